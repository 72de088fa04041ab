/*
 * Drives the updates channel end to end under Robolectric, checking the string or null that each
 * call answers. A loopback HTTPS server poses as a tunnelling proxy for downloads.example, and the
 * package manager shadow supplies signing, install source and archive info. Each test walks a
 * sequence of channel calls such as context, acceptFeed, playbackIdle, download and install. A
 * download only succeeds after an accepted feed and an idle signal, and install needs the file
 * that download left in the cache directory. The installer preferences hold the nonce and session
 * that the install receiver checks on each status broadcast.
 */
package com.hoiplayer.app;

import static com.hoiplayer.app.DeviceChannelTest.HEX;
import static com.hoiplayer.app.DeviceChannelTest.sha256;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.content.pm.PackageInstaller.*;

import android.content.*;
import android.content.pm.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.zip.*;
import javax.net.ssl.*;
import mockwebserver3.*;
import okhttp3.tls.*;
import okio.Buffer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdatesChannelTest {
    static final String PACKAGE = "com.hoiplayer.app";
    /**
     * setup() runs the activity through create, start and resume, so the channel sees a
     * foregrounded app until a test pauses it.
     */
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    ShadowPackageManager packages = shadowOf(activity.getPackageManager());
    SigningInfo signing = new SigningInfo();
    /**
     * Same preferences file the installer writes, read here to see the stored artifact hash, nonce
     * and session.
     */
    SharedPreferences installer = activity.getSharedPreferences("hoi_update_installer_v1", 0);
    File dir;
    byte[] apk;
    String sha, signer;
    MockWebServer server = new MockWebServer();
    /**
     * Written by the test thread and read by the server's dispatcher thread.
     */
    volatile MockResponse response;
    /**
     * JVM-wide defaults saved here and restored in tearDown, since setUp replaces both.
     */
    ProxySelector proxies = ProxySelector.getDefault();
    SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        // The app's signer digest is the SHA-256 of these three signature bytes, which manifest()
        // sends as signer_sha256.
        shadowOf(signing).setSignatures(new Signature[]{new Signature(new byte[]{1, 2, 3})});
        signer = sha256(new byte[]{1, 2, 3});
        packages.getInternalMutablePackageInfo(PACKAGE).signingInfo = signing;
        // A package-installer source marks a sideloaded build; switching to the store source later
        // makes calls answer store_only.
        packages.setInstallSourceInfo(PACKAGE, "com.android.packageinstaller", "com.android.packageinstaller");
        // Canonical form of the cache subdirectory where a finished download is named after its
        // hash.
        dir = new File(activity.getCacheDir(), "hoi-updates").getCanonicalFile();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The fake APK is a zip holding one native library per ABI, matching the manifest's
        // architectures list.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String abi : new String[]{"arm64-v8a", "armeabi-v7a"}) {
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/libhoi.so"));
                zip.write(1);
            }
        }
        apk = bytes.toByteArray();
        sha = sha256(apk);
        // The server answers for downloads.example as a tunnelling proxy, with its own trust.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("downloads.example").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory());
        server.setDispatcher(new Dispatcher() {
            // Requests through the proxy come in pairs, first the CONNECT and then the tunnelled
            // request, so the flag alternates between a tunnel reply and the prepared response.
            volatile boolean connect = true;

            @Override
            public MockResponse peek() {
                return connect ? new MockResponse.Builder().inTunnel().build() : response;
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse next = peek();
                connect = !connect;
                // Registers verified package info for every file already in the download directory
                // when a request arrives.
                for (File file : dir.listFiles()) {
                    archive(file);
                }
                return next;
            }
        });
        // Port 0 takes any free port, which getPort then reads back for the proxy selector.
        server.start(InetAddress.getLoopbackAddress(), 0);
        // Trusts only the server's generated certificate, whose subject alternative name matches
        // the artifact host.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getPort())));
    }

    @After
    public void tearDown() {
        // Tests may lower SDK_INT, so it is set back to 35 after each one.
        ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 35);
        ProxySelector.setDefault(proxies);
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
        server.close();
    }

    /** Robolectric parses no archive: the test gives the file the package info of a verified update (its shadow answers the call made below API 33). */
    void archive(File file) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "0.6.0";
        info.setLongVersionCode(2);
        info.applicationInfo = new ApplicationInfo();
        info.signingInfo = signing;
        packages.setPackageArchiveInfo(file.getPath(), info);
    }

    Object send(String method, Object arguments) {
        return DeviceChannelTest.call(activity, "com.hoiplayer/updates", method, arguments);
    }

    Object feed(long sequence, String payload, String release, long expiresIn) throws Exception {
        // expires_at is in epoch seconds: current milliseconds divided by 1000 plus the offset, so
        // 3600 is an hour ahead and -1 is already past.
        Map<String, Object> feed = new HashMap<>(Map.of("sequence", sequence, "payload_sha256", payload, "expires_at", System.currentTimeMillis() / 1000 + expiresIn));
        // Added with put because Map.of rejects null values, and some feeds pass a null release
        // hash.
        feed.put("release_sha256", release);
        return send("acceptFeed", feed);
    }

    Map<String, Object> manifest(Object... change) {
        Map<String, Object> manifest = new HashMap<>(Map.of("version", "0.6.0", "build", 2, "artifact_url", "https://downloads.example/releases/android/hoi-0.6.0.apk",
                "artifact_sha256", sha, "artifact_bytes", (long) apk.length, "package_id", PACKAGE, "signer_sha256", signer,
                "signing_kind", "apk-certificate", "installer_kind", "apk", "architectures", List.of("arm64-v8a", "armeabi-v7a")));
        // An optional key and value replace one manifest entry; a third element, if present, is
        // ignored here and the caller uses it as the expected answer.
        if (change.length > 0) {
            manifest.put((String) change[0], change[1]);
        }
        return manifest;
    }

    void serve(int code, byte[] body) {
        // The body streams in 64-byte chunks, so the client reads it in several pieces.
        response = new MockResponse.Builder().code(code).chunkedBody(new Buffer().write(body), 64).build();
    }

    @Test
    public void downloadsAndInstallsAnAcceptedRelease() throws Exception {
        // Below API 33, so the archive lookup goes through the call that the archive() shadow
        // answers.
        ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 32);
        assertEquals(Map.of("channel", "website-stable", "package_id", PACKAGE, "build", 1L, "signer_sha256", signer, "external_allowed", true), send("context", null));
        // Sequence 1, payload digest HEX, release digest equal to the APK's hash, valid for an
        // hour.
        assertEquals(true, feed(1, HEX, sha, 3600));
        assertNull(send("playbackIdle", Map.of("idle", true)));
        serve(200, apk);
        // Null means the download succeeded; the file is named after the artifact hash.
        assertNull(send("download", manifest()));
        File file = new File(dir, sha + ".apk");
        assertEquals(apk.length, file.length());
        archive(file);
        packages.setCanRequestPackageInstalls(false);
        // Without permission to request installs, the channel answers needs_permission instead of
        // opening a session.
        assertEquals("needs_permission", send("install", manifest()));
        packages.setCanRequestPackageInstalls(true);
        assertEquals("installer_requested", send("install", manifest()));
        assertEquals(sha, installer.getString("artifact_sha256", null));
        assertTrue(installer.contains("nonce") && installer.getInt("session", 0) > 0);
        // The committed status intent reaches the receiver; the real installer adds the session id.
        Intent committed = null;
        // Picks the broadcast that carries the stored nonce, the one the receiver will accept.
        for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (installer.getString("nonce", "").equals(sent.getStringExtra("callback_nonce"))) {
                committed = sent;
            }
        }
        assertEquals(HoiUpdateInstallReceiver.class.getName(), committed.getComponent().getClassName());
        // Adds the session id and a success status, then idles the main looper so the receiver
        // runs.
        activity.sendBroadcast(new Intent(committed).putExtra(EXTRA_SESSION_ID, installer.getInt("session", 0)).putExtra(EXTRA_STATUS, STATUS_SUCCESS));
        ShadowLooper.idleMainLooper();
        // Success clears both nonce and session.
        assertFalse(installer.contains("nonce") || installer.contains("session"));
    }

    @Test
    public void feedsCannotRollBackOrOutliveAWeekAndStoreInstallsAreRefused() throws Exception {
        // The same sequence with the same digests is accepted again, even with a shorter expiry.
        assertEquals(true, feed(5, HEX, sha, 3600));
        assertEquals(true, feed(5, HEX, sha, 60));
        // A lower sequence, or the same sequence with a different payload or no release hash,
        // counts as rollback.
        assertEquals("update_rollback", feed(4, HEX, sha, 3600));
        assertEquals("update_rollback", feed(5, sha, sha, 3600));
        assertEquals("update_rollback", feed(5, HEX, null, 3600));
        // Expiry must lie in the future and within a week: 604900 seconds is past 7 × 86400 =
        // 604800.
        assertEquals("update_expired", feed(6, HEX, sha, -1));
        assertEquals("update_expired", feed(6, HEX, sha, 604900));
        // Rejected feeds leave the stored floor at 5.
        assertEquals(5L, activity.updateManager.floorPrefs.getLong("sequence", 0));
        assertNull(send("cancel", null));
        send("playbackIdle", Map.of("idle", true));
        assertNull(send("permissionSettings", null));
        // The settings intent targets this app's package URI.
        assertEquals("package:" + PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        // Once the install source is the store, feeds and the settings and store calls answer
        // store_only.
        packages.setInstallSourceInfo(PACKAGE, "com.android.vending", "com.android.vending");
        assertEquals("store_only", feed(6, HEX, sha, 3600));
        assertEquals("store_only", send("permissionSettings", null));
        assertEquals("store_only", send("openStore", null));
    }

    @Test
    public void downloadsCheckEveryPreconditionAndTheManifest() throws Exception {
        // Checks run in order: playback must be idle first, then an accepted, unexpired feed must
        // exist.
        assertEquals("playback_busy", send("download", manifest()));
        send("playbackIdle", Map.of("idle", true));
        assertEquals("update_expired", send("download", manifest()));
        // This feed's release hash is HEX rather than the APK's hash, and install still answers
        // update_expired.
        feed(1, HEX, HEX, 3600);
        assertEquals("update_expired", send("install", manifest()));
        feed(2, HEX, sha, 3600);
        // Each case changes one entry: a non-default port, a dot-dot path segment, a byte count
        // given as a double, a missing architecture, an unknown key or a leading zero in the
        // version. Two-element cases expect invalid_package; three-element ones name their own
        // answer, such as build 1, equal to the build that context reports.
        Object[][] cases = {{"package_id", "com.other.app"}, {"artifact_url", "https://downloads.example:8443/releases/android/a.apk"},
                {"artifact_url", "https://downloads.example/releases/android/../a.apk"}, {"artifact_bytes", 5.0}, {"architectures", List.of("arm64-v8a")},
                {"extra", 1}, {"version", "01.2.3"}, {"version", 7, "invalid_version"}, {"build", 1, "invalid_version"}, {"signer_sha256", HEX, "invalid_signer"}};
        for (Object[] change : cases) {
            assertEquals(Arrays.toString(change), change.length > 2 ? change[2] : "invalid_package", send("download", manifest(change)));
        }
        // A paused activity makes download answer backgrounded; resume restores the foreground for
        // the last check.
        controller.pause();
        assertEquals("backgrounded", send("download", manifest()));
        controller.resume();
        packages.setInstallSourceInfo(PACKAGE, "com.android.vending", "com.android.vending");
        assertEquals("store_only", send("download", manifest()));
    }

    @Test
    public void badDownloadsFailAndLeaveNoPartialFile() throws Exception {
        send("playbackIdle", Map.of("idle", true));
        feed(1, HEX, sha, 3600);
        // A 404 answers download_failed; one extra byte or one flipped bit answers
        // invalid_package.
        serve(404, apk);
        assertEquals("download_failed", send("download", manifest()));
        serve(200, Arrays.copyOf(apk, apk.length + 1));
        assertEquals("invalid_package", send("download", manifest()));
        byte[] other = apk.clone();
        other[0] ^= 1;
        serve(200, other);
        assertEquals("invalid_package", send("download", manifest()));
        // No failed attempt leaves a file behind in the download directory.
        assertEquals(0, dir.list().length);
    }

    @Test
    public void receiverActsOnlyOnItsOwnSession() {
        // commit writes synchronously, so the receiver sees session 7 and nonce n1.
        installer.edit().putInt("session", 7).putString("nonce", "n1").commit();
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // A wrong nonce with the right session, then the right nonce with the wrong session;
        // neither starts an activity nor clears the stored state.
        status("n2", 7, STATUS_PENDING_USER_ACTION, confirm);
        status("n1", 8, STATUS_SUCCESS, null);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals("n1", installer.getString("nonce", null));
        // Only the matching pair starts the confirmation intent, with NEW_TASK set because the
        // start goes through the application rather than an activity.
        status("n1", 7, STATUS_PENDING_USER_ACTION, confirm);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(confirm.getAction(), started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A terminal failure status also clears nonce and session.
        status("n1", 7, STATUS_FAILURE_ABORTED, null);
        assertFalse(installer.contains("nonce") || installer.contains("session"));
    }

    void status(String nonce, int session, int status, Intent confirm) {
        // Explicit intent to the receiver carrying the nonce, session id, status and confirmation
        // intent extras.
        activity.sendBroadcast(new Intent(activity, HoiUpdateInstallReceiver.class).putExtra("callback_nonce", nonce)
                .putExtra(EXTRA_SESSION_ID, session).putExtra(EXTRA_STATUS, status).putExtra(Intent.EXTRA_INTENT, confirm));
        // Broadcasts are delivered on the main looper, so it is idled before the caller checks
        // results.
        ShadowLooper.idleMainLooper();
    }
}
