/*
 * Lists decoders for a mime type and may fail with CodecQueryException.
 */
package unnamed;

import java.util.List;

public interface DecoderSelector {
    List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws CodecQueryException;
}
