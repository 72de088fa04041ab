/*
 * Turns callbacks from a VideoPlayer's underlying player into events for the native handler, or
 * into log output. Subtitle cues become a list of non-blank lines, and errors become a message
 * naming the code. Size changes and general events update the VideoPlayer's recorded state and
 * report it. Audio track details, volume and disabled state are gathered into one JSON object and
 * logged. reportAudioStats and onVideoSizeChanged return early once the VideoPlayer is marked
 * released.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class PlayerEventListener implements PlayerListener {

    public PlayerEventListener(final VideoPlayer player, final NativePlayerHandler eventSink) {
        this.player = player;
        this.eventSink = eventSink;
    }

    public final VideoPlayer player;
    public final NativePlayerHandler eventSink;


    @Override
    public final void onSubtitles(final CueBatch cues) {
        Objects.requireNonNull(cues);
        final var cueList = cues.cues;
        final List<String> lines = new ArrayList<>();
        for (var index = 0; index < cueList.size(); index++) {
            final CharSequence text = ((SubtitleCue) cueList.get(index)).text;
            final String line = (text != null) ? text.toString() : null;
            // Null text and blank strings are skipped. If every cue is dropped, the lines list is
            // still sent, empty.
            if (line != null && !TextUtil.isBlank(line)) {
                lines.add(line);
            }
        }
        // Sent on every call, under the event name subtitle, with a single lines key.
        NativePlayerHandler.sendEvent(this.eventSink, this.player, "subtitle", Collections.singletonMap("lines", lines));
    }

    @Override
    public final void reportAudioStats(TrackInfo tracks) {
        Objects.requireNonNull(tracks);
        // Track reporting runs before the released check, so it happens even for a released
        // player. The stats below are built only while the player is not released.
        this.player.reportTracks();
        var player = this.player.player;
        if (this.player.released) {
            return;
        }
        List<Map<String, Object>> audioTracks = new ArrayList<>();
        final var groups = tracks.groups;
        // Groups are scanned in order, and only type 1 groups add entries, one map per track.
        for (var groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
            final var trackGroup = (TrackEntry) groups.get(groupIndex);
            // track type 1 is audio
            if (trackGroup.group.type == 1) {
                for (var trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    var mediaFormat = trackGroup.group.formats[trackIndex];
                    Objects.requireNonNull(mediaFormat);
                    // The key joins the group and track index, for example 1:2 for the third track
                    // of group 1, so it names a track by its position in this TrackInfo.
                    var trackKey = groupIndex + ":" + trackIndex;
                    var id = new NamedValue("track", trackKey);
                    // A missing mime type or codecs becomes an empty string, so each key in the
                    // map has a non-null value.
                    var mime = new NamedValue("mime", mediaFormat.mimeType != null ? mediaFormat.mimeType : "");
                    var codecs = new NamedValue("codecs", mediaFormat.codecs != null ? mediaFormat.codecs : "");
                    var channels = new NamedValue("channels", mediaFormat.channelCount);
                    var sampleRate = new NamedValue("sampleRate", mediaFormat.sampleRate);
                    // support level 4 means the format is fully handled
                    var isSupported = trackGroup.support[trackIndex] == 4;
                    var supported = new NamedValue("supported", isSupported);
                    var selected = new NamedValue("selected", trackGroup.selected[trackIndex]);
                    var trackInfo = Lists.mapOf(
                            id,
                            mime,
                            codecs,
                            channels,
                            sampleRate,
                            supported,
                            selected
                    );
                    audioTracks.add(trackInfo);
                }
            }
        }
        // Each read of player state below is preceded by its own verifyThread call.
        player.verifyThread();
        // Volume is scaled to a percentage, for example 0.5 becomes 50.0.
        final double volume = player.volume * 100.0;
        player.verifyThread();
        // Audio counts as disabled when type 1 is among the track selector's disabled track types.
        final boolean audioDisabled = player.trackSelector.getParameters().disabledTrackTypes.contains(1);
        final Map<String, Object> map = Lists.mapOf(
                new NamedValue("id", this.player.instanceId),
                new NamedValue("generation", this.player.sourceGeneration),
                new NamedValue("mode", this.player.channel.playbackMode),
                new NamedValue("volume", volume),
                new NamedValue("disabled", audioDisabled),
                new NamedValue("tracks", audioTracks)
        );
        final var json = new JSONObject(map);
        // The result is logged at info level under the HOI_AUDIO_STATS tag rather than sent as an
        // event.
        Log.i("HOI_AUDIO_STATS", json.toString());
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Objects.requireNonNull(videoSize);
        if (this.player.released) {
            return;
        }
        // Width is multiplied by the pixel aspect ratio. For example, 1440 at ratio 1.3333 gives
        // 1919.95, which rounds to 1920. Height is stored unchanged.
        float width = videoSize.width * videoSize.pixelAspectRatio;
        if (!Float.isNaN(width)) {
            this.player.videoWidth = Math.round(width);
            this.player.videoHeight = videoSize.height;
            // Both dimensions are stored before reportState, so the report carries the new size.
            this.player.reportState();
        } else {
            // A NaN width, for instance from a NaN aspect ratio, throws instead of storing a size.
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
    }

    @Override
    public final void onPlayerError(PlaybackError error) {
        Objects.requireNonNull(error);
        // Maps the numeric code to its constant name, for example 2004 to
        // ERROR_CODE_IO_BAD_HTTP_STATUS. Only the name is sent, not the number.
        var errorMessage = switch (error.errorCode) {
            case -100 -> "ERROR_CODE_DISCONNECTED";
            case -6 -> "ERROR_CODE_NOT_SUPPORTED";
            case -4 -> "ERROR_CODE_PERMISSION_DENIED";
            case -3 -> "ERROR_CODE_BAD_VALUE";
            case -2 -> "ERROR_CODE_INVALID_STATE";
            case 1004 -> "ERROR_CODE_FAILED_RUNTIME_CHECK";
            case 1003 -> "ERROR_CODE_TIMEOUT";
            case 7000 ->
                    "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
            case 7001 ->
                    "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
            case 1001 -> "ERROR_CODE_REMOTE_ERROR";
            case 1002 -> "ERROR_CODE_BEHIND_LIVE_WINDOW";
            case 1000 -> "ERROR_CODE_UNSPECIFIED";
            case 5001 -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
            case 5002 -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
            case 5003 ->
                    "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
            case 5004 ->
                    "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
            case 4001 -> "ERROR_CODE_DECODER_INIT_FAILED";
            case 4002 -> "ERROR_CODE_DECODER_QUERY_FAILED";
            case 4003 -> "ERROR_CODE_DECODING_FAILED";
            case 4004 ->
                    "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
            case 4005 ->
                    "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
            case 4006 ->
                    "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
            case 3001 ->
                    "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
            case 3002 ->
                    "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
            case 3003 ->
                    "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
            case 3004 ->
                    "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
            case 2000 -> "ERROR_CODE_IO_UNSPECIFIED";
            case 2007 ->
                    "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
            case 2001 ->
                    "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
            case 2004 -> "ERROR_CODE_IO_BAD_HTTP_STATUS";
            case 2005 -> "ERROR_CODE_IO_FILE_NOT_FOUND";
            case 2006 -> "ERROR_CODE_IO_NO_PERMISSION";
            case 2002 ->
                    "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
            case 2008 ->
                    "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
            case 2003 ->
                    "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
            case 6000 -> "ERROR_CODE_DRM_UNSPECIFIED";
            case 6003 -> "ERROR_CODE_DRM_CONTENT_ERROR";
            case 6007 -> "ERROR_CODE_DRM_DEVICE_REVOKED";
            case 6005 ->
                    "ERROR_CODE_DRM_DISALLOWED_OPERATION";
            case 6004 ->
                    "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
            case 6008 -> "ERROR_CODE_DRM_LICENSE_EXPIRED";
            case 6002 ->
                    "ERROR_CODE_DRM_PROVISIONING_FAILED";
            case 6001 ->
                    "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
            case 6006 -> "ERROR_CODE_DRM_SYSTEM_ERROR";
            case -104 ->
                    "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
            case -102 ->
                    "ERROR_CODE_AUTHENTICATION_EXPIRED";
            case -105 ->
                    "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
            case -103 ->
                    "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
            case -106 ->
                    "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
            case -107 -> "ERROR_CODE_SKIP_LIMIT_REACHED";
            case -108 -> "ERROR_CODE_SETUP_REQUIRED";
            case -109 -> "ERROR_CODE_END_OF_PLAYLIST";
            case -110 ->
                    "ERROR_CODE_CONTENT_ALREADY_PLAYING";
            default -> {
                // Unlisted codes of 1000000 or more, such as 1000005, count as custom. Any other
                // unlisted code, such as 42 or -1, counts as invalid.
                if (error.errorCode >= 1000000) {
                    yield "custom error code";
                }
                yield "invalid error code";
            }
        };
        Map<String, String> map = Collections.singletonMap("message", errorMessage);
        NativePlayerHandler.sendEvent(this.eventSink, this.player, "error", map);
        // Keep-screen-on is refreshed only after the error event has been sent.
        this.eventSink.updateKeepScreenOn();
    }

    @Override
    public final void onEvents(PlayerImpl player, PlayerEvents events) {
        Objects.requireNonNull(player);
        // Every batch triggers a full state report and a keep-screen-on refresh, whatever it
        // holds, because the events argument is never read.
        this.player.reportState();
        this.eventSink.updateKeepScreenOn();
    }
}
