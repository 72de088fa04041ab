// Stand-in for the media engine's HTTP request properties: header entries and their cached snapshot.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class RequestProperties {
    public final Map entries = new HashMap();
    public Map snapshot;
}
