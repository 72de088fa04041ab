// Stand-in for the media engine's elementary-stream reader factory: keeps its flags and caption formats.
package unnamed;

import java.util.List;

public final class ReaderFactory {
    public final int flags;
    public final List closedCaptionFormats;

    public ReaderFactory(int flags, List closedCaptionFormats) {
        this.flags = flags;
        this.closedCaptionFormats = closedCaptionFormats;
    }
}
