/*
 * Walks the platform codec list and collects a CodecInfo for each decoder type that matches a mime
 * type, filtered by the secure and tunneled playback features. Runtime errors become
 * CodecQueryException.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

public final class CodecRegistry {
    private CodecRegistry() {}

    /** The platform's decoders for mimeType; secure or tunneled ones only when asked, secure-only ones only then. */
    public static List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws CodecQueryException {
        ArrayList result = new ArrayList();
        try {
            // ALL_CODECS also lists codecs that are unfit for regular buffer-to-buffer decoding,
            // such as secure or tunneled ones, which the filters below need to see.
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    // The match ignores case, so "VIDEO/AVC" finds a codec listing "video/avc",
                    // and the codec's own spelling is what gets stored.
                    if (!type.equalsIgnoreCase(mimeType)) {
                        continue;
                    }
                    MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
                    String securePlayback = MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback;
                    // When secure output is asked for, the codec must support secure playback;
                    // when it isn't, the codec must not require it, so a secure-only decoder is
                    // skipped.
                    if (secure ? caps.isFeatureSupported(securePlayback) : !caps.isFeatureRequired(securePlayback)) {
                        if (!tunneling || caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback)) {
                            // Each matching supported type adds its own entry, so a codec listing
                            // two spellings of the type appears twice.
                            result.add(new CodecInfo(info.getName(), type));
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // Wrapping the runtime error makes callers handle a codec-list failure as a checked
            // error.
            throw new CodecQueryException(e);
        }
        return result;
    }
}
