/*
 * Adapts one payload object to whichever callback interface a caller needs: listener notification,
 * sample output, renderer track creation, view matching, time remapping, codec matching, key-event
 * replies and two method-call channels. Each method casts the payload to the type its kind
 * expects, so a payload of another type fails with ClassCastException when that method runs. The
 * largest path serves an update channel. It maps the call name to an action and validates a feed
 * record against anti-rollback state kept in SharedPreferences. It hands downloads to the update
 * manager's executor, and any throwable inside that channel's try becomes an error result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// One callback class for several interfaces; kind selects the behaviour.
public final class TaggedCallback implements ListenerEvent, ReplyHandler, TimeMapper, MethodCallHandler, ItemConsumer, ScoreFunction, ViewFilter, TrackInfoFactory {
    public final Object payload;
    public final int kind;

    public final void onSample(long timeUs, ParsableBytes data) {
        // Kind 15 writes to a CaptionReader's outputs, and every other kind to a UserDataReader's
        // outputs cast to SampleOutput[].
        switch (this.kind) {
            case 15:
                Equality.consume(timeUs, data, ((CaptionReader) this.payload).outputs);
                return;
            default:
                Equality.consume(timeUs, data, (SampleOutput[]) ((UserDataReader) this.payload).outputs);
                return;
        }
    }

    @Override
    public final void onResult(Object obj) {
        // obj is the listener to notify; kinds 1 to 4 expect a PlaybackAnalyticsListener, and
        // kinds 7 to 11 a PlayerListener. Any other kind, including 5 and 6, falls to onCues with
        // a List payload.
        switch (this.kind) {
            case 1:
                ((PlaybackAnalyticsListener) obj).onDecoderStats(((DecoderStats) this.payload));
                return;
            case 2:
                ((PlaybackAnalyticsListener) obj).onPlaybackFailure(((PlaybackFailure) this.payload));
                return;
            case 3:
                ((PlaybackAnalyticsListener) obj).onMediaLoad(((MediaLoadDetails) this.payload));
                return;
            // Kind 4 only forces a NullPointerException on a null listener and notifies nothing.
            case 4:
                ((PlaybackAnalyticsListener) obj).getClass();
                return;
            case 7:
                ((PlayerListener) obj).onMediaMetadata(((MediaMetadataInfo) this.payload));
                return;
            case 8:
                ((PlayerListener) obj).reportAudioStats(((TrackInfo) this.payload));
                return;
            case 9:
                ((PlayerListener) obj).onSubtitles(((CueBatch) this.payload));
                return;
            case 10:
                // Kind 10 reads the player's metadata when the callback runs, not when it was
                // built.
                PlayerComponentListener listener = (PlayerComponentListener) this.payload;
                ((PlayerListener) obj).onMediaMetadata(listener.player.mediaMetadata);
                return;
            case 11:
                ((PlayerListener) obj).onMetadata(((MetadataInfo) this.payload));
                return;
            default:
                ((PlayerListener) obj).onCues(((List) this.payload));
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        ((SeqBuilder) this.payload).add((StreamItem) obj);
    }

    @Override
    public final ImmutableSeq createTrackRenderers(int rendererIndex, TrackGroupInfo group, int[] support) {
        TrackParameters params = (TrackParameters) this.payload;
        SeqBuilder builder = SeqFactory.builder();
        // Builds one RendererTrack per track in the group, so support needs at least group.length
        // entries or indexing fails.
        for (int i = 0; i < group.length; i++) {
            builder.add(new RendererTrack(rendererIndex, group, i, params, support[i]));
        }
        return builder.build();
    }

    @Override
    public final boolean matchesView(View view) {
        // Returns true on the first class the view is an instance of; an empty array matches
        // nothing.
        for (Class<?> cls : ((Class[]) this.payload)) {
            if (cls.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final long remapTimeUs(long timeUs) {
        StreamInfo info = (StreamInfo) this.payload;
        // Converts microseconds to a sample index and clamps it to 0..totalSamples-1; sampleRate
        // 48000 and timeUs 1500000 give 72000.
        return MediaUtil.constrainValue((info.sampleRate * timeUs) / 1000000, 0L, info.totalSamples - 1);
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        switch (this.kind) {
            case 16:
                Context context = (Context) this.payload;
                // Kind 16 answers only exportDefaultTrustAnchors called with no arguments;
                // arguments, or any exception while exporting, give the same error.
                if (!methodCall.method.equals("exportDefaultTrustAnchors")) {
                    methodResult.notImplemented();
                    return;
                } else if (methodCall.arguments != null) {
                    methodResult.error("PLAYBACK_TRUST_UNAVAILABLE", "Secure playback preparation failed", null);
                    return;
                } else {
                    try {
                        TrustAnchorExporter exporter = TrustAnchorExporter.INSTANCE;
                        // A null context throws here, and the catch below turns that into the
                        // error result.
                        context.getClass();
                        methodResult.success(exporter.export(context));
                        return;
                    } catch (Exception e) {
                        methodResult.error("PLAYBACK_TRUST_UNAVAILABLE", "Secure playback preparation failed", null);
                        return;
                    }
                }
            default:
                UpdateManager updateManager = (UpdateManager) this.payload;
                // This null check runs before the try, so a null call escapes as an exception
                // instead of becoming an error result.
                methodCall.getClass();
                try {
                    String method = methodCall.method;
                    int action = -1;
                    // Each hash case is confirmed with equals, so an unknown name or a mere hash
                    // match leaves action at -1 and gets notImplemented.
                    switch (method.hashCode()) {
                        case -1367724422:
                            if (method.equals("cancel")) {
                                action = 5;
                                break;
                            }
                            break;
                        case -1227404602:
                            if (method.equals("acceptFeed")) {
                                action = 1;
                                break;
                            }
                            break;
                        case -767318254:
                            if (method.equals("permissionSettings")) {
                                action = 6;
                                break;
                            }
                            break;
                        case 951530927:
                            if (method.equals("context")) {
                                action = 0;
                                break;
                            }
                            break;
                        case 1355154575:
                            if (method.equals("playbackIdle")) {
                                action = 2;
                                break;
                            }
                            break;
                        case 1427818632:
                            if (method.equals("download")) {
                                action = 4;
                                break;
                            }
                            break;
                        case 1535262903:
                            if (method.equals("openStore")) {
                                action = 3;
                                break;
                            }
                            break;
                        case 1957569947:
                            if (method.equals("install")) {
                                action = 7;
                                break;
                            }
                            break;
                    }
                    switch (action) {
                        case 0:
                            // Replies with a five-entry map describing the installed package, its
                            // build and signer digest, with external_allowed taken from
                            // isNotFromStore.
                            NamedValue[] entries = new NamedValue[5];
                            PackageInfo info = updateManager.ownPackage();
                            entries[0] = new NamedValue("channel", "website-stable");
                            entries[1] = new NamedValue("package_id", info.packageName);
                            entries[2] = new NamedValue("build", UpdateManager.versionCode(info));
                            entries[3] = new NamedValue("signer_sha256", UpdateManager.signerSha256(info));
                            Boolean externalAllowed = updateManager.isNotFromStore();
                            entries[4] = new NamedValue("external_allowed", externalAllowed);
                            methodResult.success(Lists.mapOf(entries));
                            return;
                        case 1:
                            // If fail ever returned, throw null would raise a
                            // NullPointerException, which the catch reports as update_unavailable.
                            if (!updateManager.isNotFromStore()) {
                                UpdateManager.fail("store_only");
                                throw null;
                            }
                            Map<?, ?> feed = UpdateManager.fields(methodCall,
                                    Lists.setOf(new String[]{"sequence", "payload_sha256", "release_sha256", "expires_at"}));
                            long sequence = UpdateManager.longValue(feed.get("sequence"));
                            Object payloadValue = feed.get("payload_sha256");
                            // payload_sha256 must be a string; a missing or non-string value is
                            // reported as update_rollback.
                            String payloadSha = payloadValue instanceof String ? (String) payloadValue : null;
                            if (payloadSha == null) {
                                UpdateManager.fail("update_rollback");
                                throw null;
                            }
                            Object releaseValue = feed.get("release_sha256");
                            String releaseSha = releaseValue instanceof String ? (String) releaseValue : null;
                            // release_sha256 may be absent or null, but a present non-string value
                            // is rejected.
                            if (feed.get("release_sha256") != null && releaseSha == null) {
                                UpdateManager.fail("update_rollback");
                                throw null;
                            }
                            long expiry = UpdateManager.longValue(feed.get("expires_at"));
                            long nowSeconds = System.currentTimeMillis() / 1000;
                            // The feed must expire in the future and at most 604800 seconds ahead,
                            // and the clock may lag the stored clock_floor by at most 300 seconds;
                            // with floor 1200, now 1000 passes and now 800 fails with
                            // update_expired.
                            if (expiry > nowSeconds && expiry - nowSeconds <= 604800 && nowSeconds + 300 >= updateManager.floorPrefs.getLong("clock_floor", 0L)) {
                                long storedSequence = updateManager.floorPrefs.getLong("sequence", 0L);
                                String storedPayloadSha = updateManager.floorPrefs.getString("payload_sha256", null);
                                String storedReleaseSha = updateManager.floorPrefs.getString("release_sha256", null);
                                // Rejects a sequence outside 1..9007199254740991, digests that are
                                // not SHA-256 hex, malformed stored state, and any sequence below
                                // the stored one. An equal sequence must repeat both digests, and
                                // a null release matches only a null stored one. With stored 5,
                                // sequence 4 fails, 5 with a new payload fails and 6 passes.
                                if (storedSequence < 0 || sequence < 1 || sequence > 9007199254740991L || !UpdateConstants.isSha256Hex(payloadSha)
                                        || (releaseSha != null && !UpdateConstants.isSha256Hex(releaseSha))
                                        || (storedSequence > 0 && (!UpdateConstants.isSha256Hex(storedPayloadSha) || (storedReleaseSha != null && !UpdateConstants.isSha256Hex(storedReleaseSha))))
                                        || sequence < storedSequence
                                        || (sequence == storedSequence && (!payloadSha.equals(storedPayloadSha) || (releaseSha != null ? !releaseSha.equals(storedReleaseSha) : storedReleaseSha != null)))) {
                                    UpdateManager.fail("update_rollback");
                                    throw null;
                                }
                                // clock_floor only moves forward because it takes the larger of
                                // now and the stored floor.
                                SharedPreferences.Editor editor = updateManager.floorPrefs.edit().putLong("sequence", sequence).putString("payload_sha256", payloadSha).putLong("clock_floor", Math.max(nowSeconds, updateManager.floorPrefs.getLong("clock_floor", 0L)));
                                if (releaseSha == null) {
                                    // Removing the stored release digest makes a later equal
                                    // sequence also need to omit it.
                                    editor.remove("release_sha256");
                                } else {
                                    editor.putString("release_sha256", releaseSha);
                                }
                                // commit is synchronous; on failure the in-memory token and expiry
                                // stay untouched and storage_unavailable is reported.
                                if (!editor.commit()) {
                                    UpdateManager.fail("storage_unavailable");
                                    throw null;
                                }
                                updateManager.updateToken = releaseSha;
                                // The expiry moves to the elapsedRealtime clock, which wall-clock
                                // changes do not shift; 100 seconds left gives now plus 100000 ms.
                                updateManager.expiresAt = SystemClock.elapsedRealtime() + ((expiry - nowSeconds) * 1000);
                                methodResult.success(Boolean.TRUE);
                                return;
                            }
                            UpdateManager.fail("update_expired");
                            throw null;
                        case 2:
                            Object idleValue = UpdateManager.fields(methodCall, Lists.setOf("idle")).get("idle");
                            Boolean idle = idleValue instanceof Boolean ? (Boolean) idleValue : null;
                            // A missing or non-Boolean idle counts as false, and leaving idle
                            // cancels any running update.
                            updateManager.playbackIdle = idle != null ? idle.booleanValue() : false;
                            if (!updateManager.playbackIdle) {
                                updateManager.cancel();
                            }
                            methodResult.success(null);
                            return;
                        case 3:
                            // openStore always answers with the store_only error.
                            methodResult.error("store_only", "Use the installation channel's update mechanism", null);
                            return;
                        case 4:
                        case 7:
                            // download and install share this path. compareAndSet lets only one
                            // download run, and a second request gets download_failed.
                            updateManager.checkPreconditions();
                            UpdateInfo updateInfo = updateManager.parseManifest(methodCall);
                            updateManager.verifyToken(updateInfo.token);
                            if (!updateManager.downloading.compareAndSet(false, true)) {
                                UpdateManager.fail("download_failed");
                                throw null;
                            }
                            updateManager.cancelled.set(false);
                            // UpdateTask receives methodResult and replies later, so this branch
                            // returns without answering.
                            updateManager.executor.execute(new UpdateTask(methodCall, updateManager, updateInfo, methodResult, 2));
                            return;
                        case 5:
                            updateManager.cancel();
                            methodResult.success(null);
                            return;
                        case 6:
                            updateManager.checkPreconditions();
                            // The settings screen opens only on API 26 or higher; older versions
                            // still get success.
                            if (Build.VERSION.SDK_INT >= 26) {
                                updateManager.activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + updateManager.activity.getPackageName())));
                            }
                            methodResult.success(null);
                            return;
                        default:
                            methodResult.notImplemented();
                            return;
                    }
                } catch (Throwable error) {
                    String code = null;
                    if (error instanceof UpdateException) {
                        code = ((UpdateException) error).code;
                    }
                    // An UpdateException supplies its own code, and anything else, including a
                    // null code, becomes update_unavailable; the message is always the same.
                    if (code == null) {
                        code = "update_unavailable";
                    }
                    methodResult.error(code, "The update service is unavailable", null);
                    return;
                }
        }
    }

    @Override
    public final int matchesMessage(Object obj) {
        TrackFormat format = (TrackFormat) this.payload;
        CodecDetails codec = (CodecDetails) obj;
        // Returns 1 only when the codec's MIME type equals the format's own or alternative type
        // and the codec supports the format, otherwise 0.
        return ((!codec.mimeType.equals(format.mimeType) && !codec.mimeType.equals(CodecUtil.alternativeMimeType(format))) || !codec.supports(format, false)) ? 0 : 1;
    }

    @Override
    public final void onReply(Object obj) {
        // The payload is a TaggedCallback whose payload is the KeyEventResponse; handled stays
        // false for a null reply or JSON without a readable boolean.
        TaggedCallback channel = (TaggedCallback) this.payload;
        boolean handled = false;
        if (obj != null) {
            try {
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventResponse) channel.payload).complete(handled);
    }

    public TaggedCallback(EventTimeInfo eventTime, LoadEventDetails loadInfo, MediaLoadDetails mediaLoad, IOException error, boolean cancelled) {
        // Only mediaLoad is kept, as the kind 3 payload; the other arguments are ignored.
        this.kind = 3;
        this.payload = mediaLoad;
    }

    public TaggedCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public TaggedCallback(EventTimeInfo eventTime, Object payload, int kind) {
        // eventTime is ignored; kind and payload are stored as given.
        this.kind = kind;
        this.payload = payload;
    }

    public TaggedCallback(EventTimeInfo eventTime, Object payload, long timeMs) {
        // timeMs and eventTime are ignored, and kind is fixed at 4, whose onResult only
        // null-checks the listener.
        this.kind = 4;
        this.payload = payload;
    }
}
