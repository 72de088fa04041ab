// Stand-in for the media engine's HTTP data source factory: the request settings; it opens no connection.
package unnamed;

public final class HttpSourceFactory {
    public final RequestProperties requestProperties = new RequestProperties();
    public String userAgent;
    public boolean followRedirects;
    public int connectTimeoutMs;
    public int readTimeoutMs;

    public HttpSourceFactory(int flags) {
    }
}
