/*
 * Runs an in-app self-update for builds not installed from an app store. parseManifest turns a
 * method-channel call into an UpdateInfo after strict checks against the installed package.
 * download streams the APK over HTTPS into a temporary file under the cache directory and renames
 * it to its SHA-256 name once verified. install writes that verified file into a PackageInstaller
 * session whose result goes to a broadcast receiver. Each long loop calls ensureNotCancelled,
 * which rechecks the install source, the foreground and playback-idle flags, the update token and
 * its expiry, and the cancel flag, so changing any of them from another thread aborts work in
 * progress. Failures surface as UpdateException codes raised by fail.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;

import com.hoiplayer.app.HoiUpdateInstallReceiver;
import com.hoiplayer.app.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;

public final class UpdateManager {
    // Names of partial downloads currently being written; these are never reclaimed as stale.
    public static final ConcurrentHashMap.KeySetView<String, Boolean> partialFiles = ConcurrentHashMap.newKeySet();
    /**
     * Set by the constructor to the newest manager; dispose clears it only if it still points to
     * that same manager, so a newer one stays reachable.
     */
    public static WeakReference<UpdateManager> instance = new WeakReference<>(null);
    /**
     * Both flags start false and must be set true from outside before checkPreconditions lets any
     * step run.
     */
    public volatile boolean foreground;
    public volatile boolean playbackIdle;
    public volatile boolean disposed;
    /**
     * Holds the in-flight download connection so cancel, running on another thread, can disconnect
     * it and unblock a pending read; download resets it to null when it finishes.
     */
    public volatile HttpsURLConnection connection;
    /**
     * A deadline on the SystemClock.elapsedRealtime clock; the default 0 makes verifyToken fail
     * until a real expiry is set.
     */
    public volatile long expiresAt;
    /**
     * verifyToken compares this against the artifact SHA-256 of the update being worked on.
     */
    public volatile String updateToken;
    public final Activity activity;
    public final ChannelBridge channel;
    public final ExecutorService executor;
    public final AtomicBoolean downloading;
    public final AtomicBoolean cancelled;
    public final SharedPreferences floorPrefs;

    /**
     * Replaces the static instance with this manager and registers the channel handler last, after
     * every field it may touch has been set.
     */
    public UpdateManager(MainActivity activity, BinaryMessenger messenger) {
        this.activity = activity;
        channel = new ChannelBridge(messenger, "com.hoiplayer/updates");
        this.executor = Executors.newSingleThreadExecutor();
        downloading = new AtomicBoolean(false);
        cancelled = new AtomicBoolean(false);
        floorPrefs = activity.getSharedPreferences("hoi_update_floor_v1", Context.MODE_PRIVATE);
        instance = new WeakReference<>(this);
        channel.setMethodCallHandler(new TaggedCallback(17, this));
    }

    /**
     * On API 28 and later this is the full long version code; below that only the int versionCode
     * exists.
     */
    public static long versionCode(PackageInfo info) {
        if (Build.VERSION.SDK_INT >= 28) {
            return info.getLongVersionCode();
        }
        return info.versionCode;
    }

    /**
     * Never returns: it always throws an UpdateException with the given code.
     */
    public static void fail(String message) {
        throw rethrow(new UpdateException(message));
    }

    /**
     * The argument map's key set must equal the expected set exactly, so a missing key, an extra
     * key or a non-map argument all fail with invalid_package.
     */
    public static Map<?, ?> fields(MethodCall call, Set<?> expected) {
        Object arguments = call.arguments;
        Map<?, ?> result;
        if (arguments instanceof Map) {
            result = (Map<?, ?>) arguments;
        } else {
            result = null;
        }
        if (result == null) {
            fail("invalid_package");
        }
        if (!Lists.toSet(result.keySet()).equals(expected)) {
            fail("invalid_package");
        }
        return result;
    }

    /**
     * Accepts only Integer, widened to long, or Long; any other type, including null or a floating
     * value, fails with invalid_package.
     */
    public static long longValue(Object value) {
        if (value instanceof Integer) {
            return ((Number) value).intValue();
        }
        if (!(value instanceof Long)) {
            fail("invalid_package");
        }
        return ((Number) value).longValue();
    }

    /**
     * Requires exactly one signer certificate; none or several fail with invalid_signer. The
     * digest bytes are joined with no separator, and the result is compared as a string with
     * manifest values that isSha256Hex must accept.
     */
    public static String signerSha256(PackageInfo info) {
        try {
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = info.signingInfo;
                if (signingInfo != null) {
                    signatures = signingInfo.getApkContentsSigners();
                } else {
                    signatures = null;
                }
            } else {
                signatures = info.signatures;
            }
            if (signatures == null || signatures.length != 1) {
                fail("invalid_signer");
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            return ByteArrays.joinToString(digest, "", new ByteFormatter());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Sets the flag before disconnecting, so a loop woken by the closed connection already sees
     * the cancellation on its next ensureNotCancelled call.
     */
    public final void cancel() {
        cancelled.set(true);
        HttpsURLConnection current = this.connection;
        if (current != null) {
            current.disconnect();
        }
        this.connection = null;
    }

    /**
     * Order matters: store and foreground checks first, then token expiry, then explicit
     * cancellation or thread interruption. The first failing check decides the error code.
     */
    public final void ensureNotCancelled(UpdateInfo info) {
        checkPreconditions();
        verifyToken(info.sha);
        if (cancelled.get() || Thread.currentThread().isInterrupted()) {
            fail("update_cancelled");
        }
    }

    /**
     * API 28 and later asks for signing certificates, older releases for signatures; API 33 and
     * later needs the PackageInfoFlags overload.
     */
    public final PackageInfo ownPackage() {
        try {
            int sdk = Build.VERSION.SDK_INT;
            int flags;
            if (sdk >= 28) {
                flags = PackageManager.GET_SIGNING_CERTIFICATES;
            } else {
                flags = PackageManager.GET_SIGNATURES;
            }
            if (sdk >= 33) {
                return activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), PackageManager.PackageInfoFlags.of(flags));
            }
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), flags);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Creates the update directory if needed and builds the file name from the SHA-256. If the
     * canonical path differs from the absolute path, the name escaped the directory, for example
     * through a sha containing "../", or a symlink is involved; either way it fails with
     * storage_unavailable.
     */
    public final File artifactFile(String sha) {
        try {
            File dir = updatesDir();
            if (!dir.exists() && !dir.mkdirs()) {
                fail("storage_unavailable");
            }
            if (!dir.isDirectory()) {
                fail("storage_unavailable");
            }
            File file = new File(dir, sha.concat(".apk"));
            if (!Equality.areEqual(file.getCanonicalPath(), file.getAbsolutePath())
                    || !Equality.areEqual(file.getCanonicalFile().getParentFile(), dir)) {
                fail("storage_unavailable");
            }
            return file;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Marks the manager disposed so checkPreconditions fails with backgrounded, cancels any
     * download, detaches the channel handler and interrupts executor work.
     */
    public final void dispose() {
        disposed = true;
        cancel();
        channel.setMethodCallHandler(null);
        executor.shutdownNow();
        if (instance.get() == this) {
            instance.clear();
        }
    }

    /**
     * Runs the preconditions, cleans the directory, reuses an existing verified artifact or
     * downloads a fresh one, and verifies the result before it gets its final name. Every failure
     * is rethrown unchanged.
     */
    public final void download(UpdateInfo info) {
        try {
            ensureNotCancelled(info);
            File target = artifactFile(info.sha);
            File dir = updatesDir();
            long now = System.currentTimeMillis();
            // Best-effort removal of partial downloads older than a day that no worker still owns.
            if (now > 0L) {
                try {
                    // Only cleans when the directory path has no symlink indirection.
                    if (dir.isDirectory() && dir.getCanonicalFile().equals(dir.getAbsoluteFile())) {
                        File[] files = dir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                try {
                                    long lastModified = file.lastModified();
                                    // Only names matching the partial-download pattern are
                                    // candidates, and names a running download has registered are
                                    // kept.
                                    if (!UpdateConstants.PARTIAL_FILE_PATTERN.matcher(file.getName()).matches()
                                            || partialFiles.contains(file.getName())) {
                                        continue;
                                    }
                                    boolean regular;
                                    try {
                                        // lstat does not follow symlinks, so a symlink named like
                                        // a partial file is not treated as regular and is left
                                        // alone.
                                        regular = OsConstants.S_ISREG(Os.lstat(file.getPath()).st_mode);
                                    } catch (Exception e) {
                                        regular = false;
                                    }
                                    // Deletes only real files directly inside the directory whose
                                    // timestamp is not in the future and is at least 86400000 ms
                                    // (24 hours) old. A file modified 23 hours ago survives.
                                    if (regular && file.isFile()
                                            && file.getCanonicalFile().equals(file.getAbsoluteFile())
                                            && dir.equals(file.getCanonicalFile().getParentFile())
                                            && lastModified > 0L && lastModified <= now
                                            && now - lastModified >= 86400000L) {
                                        file.delete();
                                    }
                                } catch (IOException | SecurityException e) {
                                    // Skip entries that cannot be inspected.
                                }
                            }
                        }
                    }
                } catch (IOException | SecurityException e) {
                    // Cleanup is best effort.
                }
            }
            String sha = info.sha;
            File artifactsDir = updatesDir();
            // The artifact last handed to the installer is read from the installer preferences
            // that install writes, so a pending install keeps its file.
            String pendingSha = activity.getSharedPreferences("hoi_update_installer_v1", Context.MODE_PRIVATE)
                    .getString("artifact_sha256", null);
            File[] artifacts = artifactsDir.listFiles();
            if (artifacts == null) {
                artifacts = new File[0];
            }
            // Drop older artifacts except the requested one and the one handed to the installer.
            for (File file : artifacts) {
                String name = file.getName();
                // Matches only final artifact names: exactly 64 lowercase hex characters plus
                // ".apk".
                Pattern pattern = Pattern.compile("[a-f0-9]{64}\\.apk");
                if (pattern.matcher(name).matches()) {
                    String baseName = file.getName();
                    if (baseName.endsWith(".apk")) {
                        baseName = baseName.substring(0, baseName.length() - 4);
                    }
                    if (!baseName.equals(sha) && !baseName.equals(pendingSha) && file.isFile()
                            && Equality.areEqual(file.getCanonicalPath(), file.getAbsolutePath())
                            && Equality.areEqual(file.getCanonicalFile().getParentFile(), artifactsDir)) {
                        file.delete();
                    }
                }
            }
            // An already complete artifact is re-verified instead of downloaded again; if
            // verification fails the exception propagates.
            if (target.exists()) {
                verifyArtifact(target, info);
                return;
            }
            // Requires 33554432 bytes (32 MiB) of headroom beyond the artifact. A 100 MiB artifact
            // needs at least 132 MiB of usable space.
            if (updatesDir().getUsableSpace() < info.expectedBytes + 33554432L) {
                fail("storage_unavailable");
            }
            // A random name keeps concurrent downloads apart, and createNewFile fails rather than
            // reuse an existing file.
            File temp = new File(updatesDir(), "partial-" + UUID.randomUUID() + ".tmp");
            if (!temp.createNewFile()) {
                fail("storage_unavailable");
            }
            // Registered before any byte is written, so stale-file cleanup in another download
            // skips this file.
            partialFiles.add(temp.getName());
            HttpsURLConnection http = null;
            try {
                // Clears read and write access for everyone, then grants it back to the owner
                // only.
                temp.setReadable(false, false);
                temp.setReadable(true, true);
                temp.setWritable(false, false);
                temp.setWritable(true, true);
                URLConnection opened = new URL(info.url).openConnection();
                if (opened instanceof HttpsURLConnection) {
                    http = (HttpsURLConnection) opened;
                }
                // Any non-HTTPS connection, for instance from a plain http URL, fails before a
                // request is sent.
                if (http == null) {
                    fail("download_failed");
                }
                // Published before connecting, so cancel can also interrupt the connect and header
                // phase.
                connection = http;
                // An overall limit of 900000 ms (15 minutes), checked each chunk; the 10-second
                // timeouts only bound single connect or read waits.
                long deadline = SystemClock.elapsedRealtime() + 900000L;
                // Redirects are not followed, so any 3xx response fails the status check below.
                http.setInstanceFollowRedirects(false);
                http.setConnectTimeout(10000);
                http.setReadTimeout(10000);
                http.setRequestProperty("Accept",
                        "application/vnd.android.package-archive, application/octet-stream");
                http.setRequestProperty("Accept-Encoding", "identity");
                // The status must be 200. A Content-Length of -1 (unknown) is allowed, but a
                // declared length must equal the expected size.
                if (http.getResponseCode() != 200 || http.getContentLengthLong() != -1L
                        && http.getContentLengthLong() != info.expectedBytes) {
                    fail("download_failed");
                }
                // Only an absent, empty or "identity" encoding is accepted, so the bytes on disk
                // are the raw APK.
                String encoding = http.getHeaderField("Content-Encoding");
                if (encoding != null && encoding.length() != 0
                        && !Equality.areEqual(http.getHeaderField("Content-Encoding"), "identity")) {
                    fail("download_failed");
                }
                long written = 0L;
                try (InputStream input = http.getInputStream()) {
                    try (FileOutputStream output = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[65536];
                        while (true) {
                            // Checked before every read, so cancellation, backgrounding or token
                            // expiry stop the download within one chunk.
                            ensureNotCancelled(info);
                            if (SystemClock.elapsedRealtime() >= deadline) {
                                fail("download_failed");
                            }
                            int count = input.read(buffer);
                            if (count < 0) {
                                break;
                            }
                            written += count;
                            // Fails as soon as the server sends more than expected, before the
                            // excess chunk is written.
                            if (written > info.expectedBytes) {
                                fail("invalid_package");
                            }
                            output.write(buffer, 0, count);
                        }
                        // Flushes the file to storage before it is hashed and renamed.
                        output.getFD().sync();
                    }
                }
                // Catches a body that ended early: a 10-byte shortfall fails even though the
                // stream closed normally.
                if (written != info.expectedBytes) {
                    fail("invalid_package");
                }
                verifyArtifact(temp, info);
                // The rename never overwrites: if a target appeared meanwhile, this download fails
                // with storage_unavailable.
                if (target.exists() || !temp.renameTo(target)) {
                    fail("storage_unavailable");
                }
            } finally {
                // Runs on every outcome: closes the connection, unregisters the partial name and
                // deletes the temporary file if it still lies in the update directory. After a
                // successful rename the temp file no longer exists.
                if (http != null) {
                    http.disconnect();
                }
                connection = null;
                partialFiles.remove(temp.getName());
                if (temp.exists() && Equality.areEqual(temp.getCanonicalFile().getParentFile(), updatesDir())) {
                    temp.delete();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns true when the installer package is not in a fixed set of store package names; a null
     * installer also yields true. If the lookup throws, the install counts as a store install.
     */
    public final boolean isNotFromStore() {
        String installer;
        try {
            installer = Build.VERSION.SDK_INT >= 30
                    ? activity.getPackageManager().getInstallSourceInfo(activity.getPackageName())
                            .getInstallingPackageName()
                    : activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
        } catch (Exception e) {
            // An unknown install source is treated like a store install.
            return false;
        }
        return !Lists.setOf(new String[]{"com.android.vending", "com.amazon.venezia", "com.huawei.appmarket",
                "com.sec.android.app.samsungapps"}).contains(installer);
    }

    /**
     * Canonical, so it compares equal to the canonical parent files checked elsewhere.
     */
    public final File updatesDir() throws IOException {
        return new File(activity.getCacheDir(), "hoi-updates").getCanonicalFile();
    }

    /**
     * Re-verifies the artifact, streams it into a new full-install session for this package,
     * records the session in preferences and commits. Returns needs_permission before any session
     * is created when installs from this app are not allowed; otherwise returns
     * installer_requested once the commit is handed off.
     */
    public final String install(UpdateInfo info) {
        try {
            String sha = info.sha;
            File artifact = artifactFile(sha);
            verifyArtifact(artifact, info);
            ensureNotCancelled(info);
            int sdk = Build.VERSION.SDK_INT;
            // From API 26 the user must allow this app to request package installs; this is
            // reported as a result, not an error.
            if (sdk >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
                return "needs_permission";
            }
            PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params =
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(activity.getPackageName());
            params.setSize(info.expectedBytes);
            if (sdk >= 31) {
                InstallerSupport.configure(params);
            }
            // From here on any failure abandons the session in the catch block below.
            int sessionId = installer.createSession(params);
            try {
                try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                    try (FileInputStream source = new FileInputStream(artifact)) {
                        try (OutputStream sink = session.openWrite("base.apk", 0L, info.expectedBytes)) {
                            byte[] buffer = new byte[65536];
                            while (true) {
                                // Rechecked per chunk, so the copy into the session stops as soon
                                // as the update becomes invalid.
                                ensureNotCancelled(info);
                                int count = source.read(buffer);
                                if (count < 0) {
                                    break;
                                }
                                sink.write(buffer, 0, count);
                            }
                            // Makes the written bytes durable in the session before commit.
                            session.fsync(sink);
                        }
                    }
                    ensureNotCancelled(info);
                    String nonce = UUID.randomUUID().toString();
                    // commit is synchronous and must succeed before the session is committed, so
                    // the receiver can match the session and nonce, and download keeps this
                    // artifact from deletion.
                    if (!activity.getSharedPreferences("hoi_update_installer_v1", Context.MODE_PRIVATE).edit()
                            .putInt("session", sessionId).putString("nonce", nonce)
                            .putString("artifact_sha256", sha).commit()) {
                        fail("storage_unavailable");
                    }
                    Intent receiver = new Intent(activity, HoiUpdateInstallReceiver.class)
                            .setAction(activity.getPackageName() + ".UPDATE_STATUS")
                            .putExtra("callback_nonce", nonce);
                    // The session id doubles as the request code, so concurrent sessions get
                    // distinct PendingIntents. From API 31 the intent must be mutable so the
                    // installer can add its status extras.
                    session.commit(PendingIntent.getBroadcast(activity, sessionId, receiver,
                            PendingIntent.FLAG_UPDATE_CURRENT
                                    | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0))
                            .getIntentSender());
                }
                return "installer_requested";
            } catch (Throwable t) {
                try {
                    installer.abandonSession(sessionId);
                } catch (Exception ignored) {
                    // The session may already be gone.
                }
                throw t;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads exactly the expected manifest keys, checks types, formats and ranges, and checks the
     * build and signer against the installed package. Returns an UpdateInfo only when every check
     * passes; all other paths throw.
     */
    public final UpdateInfo parseManifest(MethodCall call) {
        Map<?, ?> manifestFields = fields(call,
                Lists.setOf(new String[]{"version", "build", "artifact_url", "artifact_sha256", "artifact_bytes",
                        "package_id", "signer_sha256", "signing_kind", "installer_kind", "architectures"}));
        Object versionValue = manifestFields.get("version");
        String version = versionValue instanceof String ? (String) versionValue : null;
        if (version == null) {
            fail("invalid_version");
        }
        Object urlValue = manifestFields.get("artifact_url");
        String url = urlValue instanceof String ? (String) urlValue : null;
        if (url == null) {
            fail("invalid_package");
        }
        Object shaValue = manifestFields.get("artifact_sha256");
        String sha = shaValue instanceof String ? (String) shaValue : null;
        if (sha == null) {
            fail("invalid_package");
        }
        Object signerValue = manifestFields.get("signer_sha256");
        String signer = signerValue instanceof String ? (String) signerValue : null;
        if (signer == null) {
            fail("invalid_signer");
        }
        long artifactBytes = longValue(manifestFields.get("artifact_bytes"));
        long build = longValue(manifestFields.get("build"));
        // Three numeric parts of up to six digits without leading zeros, plus an optional suffix
        // of 1 to 16 characters. "1.2.3-beta.1" matches; "01.2.3" does not.
        Pattern releaseVersion = Pattern.compile("(?:0|[1-9][0-9]{0,5})\\.(?:0|[1-9][0-9]{0,5})\\.(?:0|[1-9][0-9]{0,5})(?:-[A-Za-z0-9][A-Za-z0-9.-]{0,15})?");
        // Any break out of this block falls through to the final invalid_package failure.
        validation:
        {
            if (releaseVersion.matcher(version).matches() && version.length() <= 32) {
                // The URL must stay within 512 characters, start with the fixed release prefix and
                // end in ".apk".
                if (url.length() <= 512 && url.startsWith("https://downloads.example/releases/android/")
                        && url.endsWith(".apk")) {
                    // Only a plain https URL on the release host with safe path segments is accepted.
                    try {
                        URI parsed = new URI(url);
                        // Rejects user info, an explicit port, a query or a fragment, and any
                        // authority other than the expected host.
                        if (!"https".equals(parsed.getScheme()) || !"downloads.example".equals(parsed.getRawAuthority())
                                || parsed.getRawUserInfo() != null || parsed.getPort() != -1
                                || parsed.getRawQuery() != null || parsed.getRawFragment() != null) {
                            break validation;
                        }
                        // The -1 limit keeps empty trailing segments, so a double or trailing
                        // slash yields an empty segment that fails the character check.
                        String[] segments = parsed.getRawPath().substring(1).split("/", -1);
                        if (segments.length < 3) {
                            break validation;
                        }
                        for (String segment : segments) {
                            if (!segment.matches("[A-Za-z0-9._-]+") || segment.equals(".") || segment.equals("..")) {
                                break validation;
                            }
                        }
                    } catch (Exception e) {
                        break validation;
                    }
                    // The artifact must be 1 byte to 536870912 bytes (512 MiB), and the build 1 to
                    // Integer.MAX_VALUE. package_id must equal both the running package name and
                    // the fixed expected one, and architectures must equal NATIVE_ABIS exactly.
                    if (UpdateConstants.isSha256Hex(sha) && UpdateConstants.isSha256Hex(signer)
                            && artifactBytes >= 1L && artifactBytes <= 536870912L
                            && build >= 1L && build <= Integer.MAX_VALUE
                            && Equality.areEqual(manifestFields.get("package_id"), activity.getPackageName())
                            && Equality.areEqual(manifestFields.get("package_id"), "com.hoiplayer.app")
                            && Equality.areEqual(manifestFields.get("installer_kind"), "apk")
                            && Equality.areEqual(manifestFields.get("signing_kind"), "apk-certificate")
                            && Equality.areEqual(manifestFields.get("architectures"), UpdateConstants.NATIVE_ABIS)) {
                        // The offered build must be strictly newer: installed 41 with manifest
                        // build 41 fails with invalid_version, and 42 passes.
                        PackageInfo info = ownPackage();
                        if (versionCode(info) >= build) {
                            fail("invalid_version");
                        }
                        if (!signerSha256(info).equals(signer)) {
                            fail("invalid_signer");
                        }
                        return new UpdateInfo(version, build, url, sha, artifactBytes, signer);
                    }
                }
            }
        }
        fail("invalid_package");
        // fail always throws
        throw null;
    }

    /**
     * Fails when expiresAt is at or before the current elapsedRealtime, or when the stored token
     * differs from the given one.
     */
    public final void verifyToken(String token) {
        if (expiresAt <= SystemClock.elapsedRealtime() || !Equality.areEqual(updateToken, token)) {
            fail("update_expired");
        }
    }

    /**
     * The store check comes first, so on a store install the code is store_only even while
     * backgrounded.
     */
    public final void checkPreconditions() {
        if (!isNotFromStore()) {
            fail("store_only");
        }
        if (!foreground || disposed) {
            fail("backgrounded");
        }
        if (!playbackIdle) {
            fail("playback_busy");
        }
    }

    /**
     * Checks, in order: size, SHA-256 of the content, archive metadata parsed by PackageManager,
     * package, version and signer against both the installed app and the manifest, then the native
     * libraries. Cancellation is rechecked per chunk while hashing.
     */
    public final void verifyArtifact(File file, UpdateInfo info) {
        try {
            ensureNotCancelled(info);
            long expectedBytes = info.expectedBytes;
            // Comparing the size first avoids hashing a file that cannot match.
            if (!file.isFile() || file.length() != expectedBytes) {
                fail("invalid_package");
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (FileInputStream input = new FileInputStream(file)) {
                byte[] buffer = new byte[65536];
                long consumed = 0L;
                while (true) {
                    ensureNotCancelled(info);
                    int count = input.read(buffer);
                    if (count < 0) {
                        break;
                    }
                    consumed += count;
                    if (consumed > expectedBytes) {
                        fail("invalid_package");
                    }
                    digest.update(buffer, 0, count);
                }
            }
            if (!ByteArrays.joinToString(digest.digest(), "", new ByteFormatter()).equals(info.sha)) {
                fail("invalid_package");
            }
            int sdk = Build.VERSION.SDK_INT;
            int flags;
            if (sdk >= 28) {
                flags = PackageManager.GET_SIGNING_CERTIFICATES;
            } else {
                flags = PackageManager.GET_SIGNATURES;
            }
            PackageInfo archivePackage;
            if (sdk >= 33) {
                archivePackage = activity.getPackageManager()
                        .getPackageArchiveInfo(file.getPath(), PackageManager.PackageInfoFlags.of(flags));
            } else {
                archivePackage = activity.getPackageManager().getPackageArchiveInfo(file.getPath(), flags);
            }
            if (archivePackage == null) {
                fail("invalid_package");
            }
            ApplicationInfo archiveAppInfo = archivePackage.applicationInfo;
            // An archive needing a newer SDK than this device fails here rather than in the
            // installer.
            if (archiveAppInfo == null || archiveAppInfo.minSdkVersion > sdk) {
                fail("invalid_package");
            }
            PackageInfo ownPackage = ownPackage();
            String pinnedPackage = ownPackage.packageName;
            long pinnedVersion = versionCode(ownPackage);
            String pinnedSigner = signerSha256(ownPackage);
            long expectedBuild = info.build;
            String expectedSigner = info.signer;
            String incomingPackage = archivePackage.packageName;
            long incomingVersion = versionCode(archivePackage);
            String incomingSigner = signerSha256(archivePackage);
            // Both packages must be the fixed package. The archive's version code must equal the
            // manifest build and exceed the installed version. The installed signer must match
            // both the manifest signer and the archive signer, and versionName must equal the
            // manifest version.
            if (!"com.hoiplayer.app".equals(pinnedPackage) || !"com.hoiplayer.app".equals(incomingPackage)
                    || pinnedVersion <= 0L || expectedBuild <= pinnedVersion || expectedBuild > Integer.MAX_VALUE
                    || expectedBuild != incomingVersion || !UpdateConstants.isSha256Hex(pinnedSigner)
                    || !pinnedSigner.equals(expectedSigner) || !pinnedSigner.equals(incomingSigner)
                    || !Equality.areEqual(archivePackage.versionName, info.version)) {
                fail("invalid_package");
            }
            Set<String> architectures = new LinkedHashSet<>();
            try (ZipFile archive = new ZipFile(file)) {
                Enumeration<? extends ZipEntry> entries = archive.entries();
                int entryCount = 0;
                while (entries.hasMoreElements()) {
                    // Caps the scan at 20000 entries so an oversized central directory fails
                    // instead of running on.
                    if (++entryCount > 20000) {
                        fail("invalid_package");
                    }
                    String name = entries.nextElement().getName();
                    // Collects the ABI folder name from each entry of the form
                    // lib/<abi>/<name>.so.
                    Matcher match = Pattern.compile("^lib/([^/]+)/[^/]+\\.so$").matcher(name);
                    if (match.matches()) {
                        architectures.add(match.group(1));
                    }
                }
            }
            // The archive must contain every ABI in NATIVE_ABIS and at least one ABI the device
            // supports; otherwise it fails with invalid_package.
            if (architectures.containsAll(UpdateConstants.NATIVE_ABIS)) {
                for (String abi : Build.SUPPORTED_ABIS) {
                    if (architectures.contains(abi)) {
                        return;
                    }
                }
            }
            fail("invalid_package");
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so checked exceptions pass
        // through without being declared. The return type lets callers write "throw rethrow(t)" so
        // the compiler treats the call as ending the method.
        throw (T) thrown;
    }
}
