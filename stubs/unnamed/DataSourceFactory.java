// Stand-in for the media engine's default data source factory: a context and the HTTP factory it uses for network URIs.
package unnamed;

import android.content.Context;

public final class DataSourceFactory {
    public final Context context;
    public final HttpSourceFactory httpFactory;

    public DataSourceFactory(Context context, HttpSourceFactory httpFactory) {
        this.context = context;
        this.httpFactory = httpFactory;
    }
}
