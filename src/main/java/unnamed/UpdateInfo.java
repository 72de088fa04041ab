package unnamed;

// A parsed update manifest. The token checked against the accepted feed is the artifact sha.
public final class UpdateInfo {
    public final String version;
    public final long build;
    public final String url;
    public final String sha;
    public final long expectedBytes;
    public final String signer;
    public final String token;

    public UpdateInfo(String version, long build, String url, String sha, long expectedBytes, String signer) {
        this.version = version;
        this.build = build;
        this.url = url;
        this.sha = sha;
        this.expectedBytes = expectedBytes;
        this.signer = signer;
        this.token = sha;
    }
}
