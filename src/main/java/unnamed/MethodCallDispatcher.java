/*
 * Answers each MethodCall by switching on its method name, and ends each call with a success, an
 * error or a not-implemented reply. It reports the form factor, the television flag, the playback
 * mode and whether direct video decoding is preferred. It opens only allow-listed activation links
 * in a browser, and derives a hashed device alias from the Android ID. Its fields are set once in
 * the constructor and only read afterwards, while the playback mode is read from the activity on
 * each call.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;

import com.hoiplayer.app.MainActivity;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

public final class MethodCallDispatcher implements MethodCallHandler {
    public final MainActivity activity;
    public final boolean directDecodingAllowed;
    public final boolean isTelevision;
    public final UiModeManager uiModeManager;

    public MethodCallDispatcher(MainActivity activity, boolean isTelevision, UiModeManager uiModeManager, boolean directDecodingAllowed) {
        this.activity = activity;
        this.isTelevision = isTelevision;
        this.uiModeManager = uiModeManager;
        this.directDecodingAllowed = directDecodingAllowed;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) throws IOException, NoSuchAlgorithmException {
        // A null call throws NullPointerException here, before anything else runs.
        call.getClass();
        String method = call.method;
        // Also serves as the error code for the device-alias errors, and later holds the form
        // factor.
        String answer = "ANDROID_ID_UNAVAILABLE";
        String text = "";
        boolean flag = true;
        String input;
        // Matches on the hash code first, then equals confirms the name, since different strings
        // can share a hash; a mismatch gets notImplemented.
        switch (method.hashCode()) {
            case -1871254739:
                if (!method.equals("preferDirectVideoDecoding")) {
                    result.notImplemented();
                    return;
                } else {
                    flag = this.directDecodingAllowed;
                    // Direct decoding is preferred only when it was allowed at construction and
                    // the playback mode is not mpv-fast.
                    if (!flag || Equality.areEqual(this.activity.playbackMode, "mpv-fast")) flag = false;
                    result.success(flag);
                    return;
                }
            case -1027981745:
                if (!method.equals("openActivationUrl")) {
                    result.notImplemented();
                    return;
                } else {
                    input = (String) call.argument("url");
                    // A missing url becomes an empty string, which has no https scheme and so is
                    // rejected below.
                    if (input == null) input = text;
                    Uri uri = Uri.parse(input);
                    // The path must equal one of the three upload paths exactly; a trailing slash
                    // or any other prefix does not match.
                    boolean isUploadPath = Lists.listOf(new String[]{"/upload", "/de/upload", "/tr/upload"}).contains(uri.getPath());
                    boolean isKnownPath;
                    if (isUploadPath || Equality.areEqual(uri.getPath(), "/activation")) {
                        isKnownPath = true;
                    } else {
                        isKnownPath = false;
                    }
                    boolean hasRecovery;
                    // A recovery token is accepted only on an upload path with no query, and the
                    // whole fragment must be recovery= followed by exactly 64 lowercase hex
                    // digits.
                    if (isUploadPath && uri.getQuery() == null) {
                        text = uri.getFragment();
                        input = text;
                        if (text == null) {
                            input = "";
                        }
                        hasRecovery = Pattern.compile("recovery=[a-f0-9]{64}").matcher(input).matches();
                    } else {
                        hasRecovery = false;
                    }
                    boolean hasHandoff;
                    // A handoff token is accepted on either known path when there is no query,
                    // again only as the entire fragment.
                    if (uri.getQuery() == null) {
                        text = uri.getFragment();
                        input = text;
                        if (text == null) {
                            input = "";
                        }
                        hasHandoff = Pattern.compile("handoff=[a-f0-9]{64}").matcher(input).matches();
                    } else {
                        hasHandoff = false;
                    }
                    boolean hasMac;
                    // The mac form needs a hierarchical URI with no fragment whose only query
                    // parameter is mac, given once; the value must be PL plus five colon-prefixed
                    // uppercase hex pairs, e.g. PL:0A:1B:2C:3D:4E.
                    if (uri.isHierarchical() && uri.getFragment() == null && Equality.areEqual(uri.getQueryParameterNames(), Lists.setOf("mac")) && uri.getQueryParameters("mac").size() == 1) {
                        text = uri.getQueryParameter("mac");
                        input = text;
                        if (text == null) {
                            input = "";
                        }

                        hasMac = Pattern.compile("PL(:[A-F0-9]{2}){5}").matcher(input).matches();
                    } else {
                        hasMac = false;
                    }

                    // Only allow-listed HTTPS links on the activation host are opened.
                    if (!Equality.areEqual(uri.getScheme(), "https") || !Equality.areEqual(uri.getHost(), "mediaapp.example") || uri.getPort() != -1 && uri.getPort() != 443 || uri.getUserInfo() != null || !isKnownPath || !hasHandoff && !hasRecovery && !hasMac) {
                        result.success(false);
                        return;
                    }

                    try {
                        MainActivity target = this.activity;
                        // The BROWSABLE category restricts the VIEW intent to activities that
                        // declare they can be opened from a link.
                        Intent intent = (new Intent("android.intent.action.VIEW", uri)).addCategory("android.intent.category.BROWSABLE");
                        target.startActivity(intent);
                        result.success(true);
                        return;
                    } catch (ActivityNotFoundException e) {
                        result.success(false);
                        return;
                    }
                }
            case -764016855:
                if (!method.equals("getFormFactor")) {
                    result.notImplemented();
                    return;
                } else {
                    boolean tvMode = false;
                    // TV wins when the UI mode is television or the device has the leanback
                    // feature.
                    if (this.uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) tvMode = true;

                    boolean hasLeanback = this.activity.getPackageManager().hasSystemFeature("android.software.leanback");
                    boolean hasTouchscreen = this.activity.getPackageManager().hasSystemFeature("android.hardware.touchscreen");
                    boolean hasTelephony = this.activity.getPackageManager().hasSystemFeature("android.hardware.telephony");
                    int smallestWidth = this.activity.getResources().getConfiguration().smallestScreenWidthDp;
                    if (!tvMode && !hasLeanback) {
                        // Phone needs a touchscreen, telephony and a smallest width of 1 to 599
                        // dp; e.g. 411 dp gives phone, while 600 dp or a device without telephony
                        // gives unknown.
                        if (!hasTouchscreen || !hasTelephony || smallestWidth <= 0 || smallestWidth >= 600) {
                            answer = "unknown";
                        } else {
                            answer = "phone";
                        }
                    } else {
                        answer = "tv";
                    }

                    result.success(answer);
                    return;
                }
            case -154407255:
                if (!method.equals("getStableDeviceAlias")) {
                    result.notImplemented();
                    return;
                } else {
                    // text stays null when the Android ID is missing; trimming and lowercasing
                    // happen only when it is present.
                    input = null;
                    text = input;

                    try {
                        String androidId = Settings.Secure.getString(this.activity.getContentResolver(), "android_id");
                        if (androidId != null) {
                            CharSequence trimmed = StringHelpers.trim(androidId);
                            if (trimmed != null) {
                                text = trimmed.toString();
                            } else {
                                text = input;
                            }

                            if (text != null) {
                                input = text.toLowerCase(Locale.ROOT);
                            }
                        }

                        text = input;
                    } catch (Exception e) {
                        text = null;
                    }

                    if (text == null) {
                        result.error(answer, "Stable device identity is temporarily unavailable", null);
                        return;
                    }

                    // After trimming and lowercasing, the ID must be 1 to 16 lowercase hex
                    // characters; an empty string fails here.
                    if (!Pattern.compile("[a-f0-9]{1,16}").matcher(text).matches()) {
                        result.error(answer, "Stable device identity is temporarily unavailable", null);
                        return;
                    }

                    // Reject an all-zero ID and this fixed ID.
                    int firstNonZero = 0;
                    // Counts leading zeros; reaching the end means every character is 0, e.g. 0000
                    // gives 4, which equals the length.
                    while (firstNonZero < text.length() && text.charAt(firstNonZero) == '0') {
                        ++firstNonZero;
                    }

                    if (firstNonZero == text.length() || text.equals("9774d56d682e549c")) {
                        result.error(answer, "Stable device identity is temporarily unavailable", null);
                        return;
                    }

                    // A NoSuchAlgorithmException from this lookup propagates out of onMethodCall,
                    // which declares it.
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");

                    // Left-pad the ID with zeros to 16 characters.
                    String padded;
                    // The pattern check caps the length at 16, so this branch only copies an ID of
                    // exactly 16 characters.
                    if (16 <= text.length()) {
                        CharSequence whole = text.subSequence(0, text.length());
                        padded = whole.toString();
                    } else {
                        StringBuilder builder = new StringBuilder(16);
                        int count = 1;
                        // For example, abc has 3 characters, so 13 zeros are prepended to give
                        // 0000000000000abc.
                        int missing = 16 - text.length();
                        if (missing >= 1) {
                            while (true) {
                                builder.append('0');
                                if (count == missing) break;

                                ++count;
                            }
                        }

                        builder.append(text);
                        padded = builder.toString();
                    }

                    // Hashes a fixed prefix ending in a NUL character, followed by the padded ID,
                    // encoded as UTF-8; SHA-256 yields 32 bytes, so the alias is 64 hex
                    // characters.
                    byte[] hash = digest.digest(Concatenation.plus("mediaapp:android-id:v1\0", padded).getBytes(TextCharsets.UTF_8));

                    // The hash bytes are joined with no separator, each as two lowercase hex digits.
                    result.success(ByteArrays.joinToString(hash, "", new ByteFormatter()));
                    return;
                }
            case 853521628:
                if (!method.equals("isTelevision")) {
                    result.notImplemented();
                    return;
                } else {
                    // Reports the flag passed at construction, not the live UI mode that
                    // getFormFactor checks.
                    result.success(this.isTelevision);
                    return;
                }
            case 1355284062:
                if (!method.equals("playbackMode")) {
                    result.notImplemented();
                    return;
                } else {
                    // Read from the activity at call time, so later changes to its playbackMode
                    // show up here.
                    result.success(this.activity.playbackMode);
                    return;
                }
            // Reached by any name whose hash matches no case.
            default:
                result.notImplemented();
        }
    }
}
