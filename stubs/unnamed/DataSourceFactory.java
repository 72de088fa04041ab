// Stand-in for the media engine's default data source factory: the HTTP factory it uses for network URIs.
package unnamed;

import android.content.Context;

public final class DataSourceFactory {
    public final HttpSourceFactory httpFactory;

    public DataSourceFactory(Context context, HttpSourceFactory httpFactory) {
        this.httpFactory = httpFactory;
    }
}
