/*
 * A value pair of a codec name and the mime type it was found for.
 */
package unnamed;

public final class CodecInfo {
    public final String name;
    public final String mimeType;

    public CodecInfo(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }
}
