// Stand-in for the media engine's player: keeps playlist, state, a position that moves with the clock while playing, volume, speed and tracks, ends at its media's declared duration and tells its listeners; it decodes and renders nothing.
package unnamed;

import android.os.Looper;
import android.util.Pair;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Every change copies the current snapshot, edits the copy and passes it to updatePlaybackInfo,
 * which swaps it in, reschedules the ender on the playback thread's handler and notifies
 * listeners. Unlike the real player, no renderers or loaders run: a buffering player becomes ready
 * only through message 29, and tracks come from the entries its current source declares.
 */
public final class PlayerImpl {
    public final Looper looper;
    public final ListenerRegistry listeners;
    public final AnalyticsHub analytics;
    public final AudioFocusControl audioFocus = new AudioFocusControl();
    public final TrackSelector trackSelector = new TrackSelector();
    public final PlaybackThread internalPlayer;
    public final ArrayList mediaSourceHolders = new ArrayList();
    public final ShuffleSequence shuffleOrder = new ShuffleSequence();
    public final WindowInfo window = new WindowInfo();
    public final PeriodInfo period = new PeriodInfo();
    public final MediaMetadataInfo mediaMetadata = MediaMetadataInfo.EMPTY;
    public final DecoderEventDispatcher audioEvents;
    public final ComponentHolder videoEvents;
    public PlaybackSnapshot playbackInfo = new PlaybackSnapshot();
    public int pendingAcks;
    public float volume = 1.0f;
    public Surface videoSurface;
    public DecoderStats audioCounters;
    public DecoderStats videoCounters;
    public TrackFormat audioFormat;
    public TrackFormat videoFormat;
    /** Ends playback when a playing player reaches the duration of its media. */
    public final Runnable ender = () -> {
        PlaybackSnapshot ended = this.playbackInfo.withState(4);
        updatePlaybackInfo(ended, 0, false, 4, -9223372036854775807L, -1);
    };

    public PlayerImpl(PlayerBuilder builder) {
        this.looper = builder.looper;
        this.listeners = new ListenerRegistry(this);
        this.analytics = new AnalyticsHub(this);
        this.internalPlayer = new PlaybackThread(this, builder.looper);
        PlayerComponentListener component = new PlayerComponentListener(this);
        this.audioEvents = new DecoderEventDispatcher(component);
        this.videoEvents = new ComponentHolder(builder.context);
        this.videoEvents.component = component;
    }

    public void verifyThread() {
        if (Looper.myLooper() != this.looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public boolean isPlayingAd() {
        return this.playbackInfo.periodId.adGroup != -1;
    }

    public MediaTimeline getTimeline() {
        return this.playbackInfo.timeline;
    }

    public int getCurrentIndex() {
        return getIndexInternal(this.playbackInfo);
    }

    public int getIndexInternal(PlaybackSnapshot info) {
        return Math.max(0, info.timeline.indexOfPeriod(info.periodId.periodUid));
    }

    public long getContentPositionInternal(PlaybackSnapshot info) {
        return MediaUtil.usToMs(info.positionUs);
    }

    public long getPositionUsInternal(PlaybackSnapshot info) {
        return info.positionUs;
    }

    public int getPlaybackState() {
        return this.playbackInfo.state;
    }

    public boolean getPlayWhenReady() {
        return this.playbackInfo.playWhenReady;
    }

    public boolean isPlaying() {
        return this.playbackInfo.state == 3 && this.playbackInfo.playWhenReady;
    }

    public long getCurrentPosition() {
        return MediaUtil.usToMs(this.playbackInfo.estimatedPositionUs());
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        verifyThread();
        int command = this.audioFocus.updateFocus(this.playbackInfo.state, playWhenReady);
        updatePlayWhenReady(command, command == -1 ? 2 : 1, playWhenReady);
    }

    /** Command -1 keeps the player from playing. */
    public void updatePlayWhenReady(int command, int reason, boolean playWhenReady) {
        boolean play = playWhenReady && command != -1;
        if (play != this.playbackInfo.playWhenReady) {
            PlaybackSnapshot info = this.playbackInfo.copy();
            info.playWhenReady = play;
            updatePlaybackInfo(info, 0, false, 5, -9223372036854775807L, -1);
        }
    }

    /** An ended player with media becomes ready again. */
    public void seekTo(long positionMs) {
        verifyThread();
        PlaybackSnapshot info = this.playbackInfo.copy();
        info.positionUs = MediaUtil.msToUs(positionMs);
        if (info.state == 4 && !info.timeline.isEmpty()) {
            info.state = 3;
        }
        updatePlaybackInfo(info, 0, true, 1, -9223372036854775807L, -1);
    }

    public void sendRendererMessages(int trackType, int messageType, Object payload) {
        // No renderers: nothing here decodes or plays.
    }

    public void setSurfaceInternal(Surface surface) {
        // The surface is only stored here; the real player hands it to its video renderers and
        // reports the surface size.
        this.videoSurface = surface;
    }

    /**
     * This body is empty; the real player tells its listeners when the surface size changes.
     */
    public void onSurfaceSizeChanged(int width, int height) {
    }

    public void stopInternal(PlaybackError error) {
        disableDecoders();
        updatePlaybackInfo(this.playbackInfo.withError(error).withState(1), 0, false, 4, -9223372036854775807L, -1);
    }

    public void setMediaSourcesInternal(List sources, int startIndex, long startPositionMs, boolean resetPosition) {
        this.mediaSourceHolders.clear();
        this.mediaSourceHolders.addAll(sources);
        MediaTimeline timeline = new PlaylistTimeline(this.mediaSourceHolders, this.shuffleOrder);
        Pair position = maskPosition(timeline, Math.max(startIndex, 0), resetPosition ? 0L : startPositionMs);
        updatePlaybackInfo(maskTimeline(this.playbackInfo, timeline, position), 0, false, 4, -9223372036854775807L, -1);
    }

    public void removeHolders(int count) {
        this.mediaSourceHolders.subList(0, count).clear();
    }

    /** The period uid and position in microseconds, or null when there is no such window. */
    public Pair maskPosition(MediaTimeline timeline, int windowIndex, long positionMs) {
        if (windowIndex < 0 || windowIndex >= timeline.getWindowCount()) {
            return null;
        }
        return Pair.create(timeline.items.get(windowIndex), MediaUtil.msToUs(Math.max(0L, positionMs)));
    }

    /** New media bring no tracks until they are prepared. */
    public PlaybackSnapshot maskTimeline(PlaybackSnapshot info, MediaTimeline timeline, Pair position) {
        PlaybackSnapshot masked = info.copy();
        masked.timeline = timeline;
        masked.periodId = position != null ? new PeriodId(position.first, -1, -1) : PeriodId.NONE;
        masked.positionUs = position != null ? (Long) position.second : 0L;
        masked.trackResult = TrackResult.EMPTY;
        return masked;
    }

    /** Stores the new info, sets when a playing player ends, and tells the listeners: tracks, error, then the change itself. */
    public void updatePlaybackInfo(PlaybackSnapshot info, int timelineChangeReason, boolean discontinuity, int discontinuityReason, long windowStartUs, int transitionReason) {
        // The reasons, discontinuity flag, window start and transition reason are ignored here,
        // whereas the real player reports timeline changes, position discontinuities and item
        // transitions from them. This stub sends only tracks, a new error and one event of flag 4.
        PlaybackSnapshot old = this.playbackInfo;
        this.playbackInfo = info;
        this.internalPlayer.handler.handler.removeCallbacks(this.ender);
        long durationUs = info.durationUs();
        if (info.state == 3 && info.playWhenReady && durationUs != -9223372036854775807L) {
            this.internalPlayer.handler.handler.postDelayed(this.ender, (long) Math.ceil(Math.max(0L, durationUs - info.positionUs) / 1000.0 / info.parameters.speed));
        }
        if (info.trackResult != old.trackResult) {
            this.listeners.sendEvent(2, new TaggedCallback(8, info.trackResult.tracks));
        }
        if (info.error != null && info.error != old.error) {
            this.listeners.sendEvent(10, listener -> ((PlayerListener) listener).onPlayerError(info.error));
        }
        this.listeners.sendEvent(4, null);
    }

    /** Message 29 from the playback thread: a buffering player becomes ready with its media's tracks. */
    public void onPrepared() {
        if (this.playbackInfo.state == 2) {
            PlaybackSnapshot info = this.playbackInfo.withState(3);
            info.trackResult = selectTracks();
            updatePlaybackInfo(info, 0, false, 4, -9223372036854775807L, -1);
        }
    }

    public void setTrackParameters(TrackParameters parameters) {
        this.trackSelector.parameters = parameters;
        if (!this.playbackInfo.trackResult.tracks.groups.isEmpty()) {
            PlaybackSnapshot info = this.playbackInfo.copy();
            info.trackResult = selectTracks();
            updatePlaybackInfo(info, 0, false, 4, -9223372036854775807L, -1);
        }
    }

    /**
     * Per group of the current media: none of a disabled type, the override's track, or else the
     * first fully supported track of a type that has no override.
     */
    public TrackResult selectTracks() {
        // The real selector ranks tracks by format and by the parameters' preferences. This stub
        // takes the first fully supported track of each type, so a later group of a type already
        // chosen or overridden gets nothing selected.
        if (this.mediaSourceHolders.isEmpty()) {
            return TrackResult.EMPTY;
        }
        TrackParameters parameters = this.trackSelector.parameters;
        HashSet chosen = new HashSet();
        for (Object value : parameters.overrides.values()) {
            chosen.add(((TrackOverride) value).group.type);
        }
        ArrayList groups = new ArrayList();
        for (Object declared : ((MediaSourceBase) this.mediaSourceHolders.get(getCurrentIndex())).tracks) {
            TrackEntry entry = (TrackEntry) declared;
            int type = entry.group.type;
            TrackOverride override = (TrackOverride) parameters.overrides.get(entry.group);
            boolean[] selected = new boolean[entry.length];
            for (int i = 0; i < entry.length; i++) {
                selected[i] = !parameters.disabledTrackTypes.contains(type)
                        && (override != null ? override.track == i : entry.support[i] == 4 && chosen.add(type));
            }
            groups.add(new TrackEntry(entry.group, entry.support, selected));
        }
        return new TrackResult(new TrackInfo(FixedList.copyOf(groups)));
    }

    /** Test hook: the media's renderer reports cues. */
    public void reportCues(List cues) {
        this.listeners.sendEvent(27, new TaggedCallback(9, new CueBatch(cues)));
    }

    /** Test hook: the media's video renderer reports a size. */
    public void reportVideoSize(VideoSize size) {
        this.listeners.sendEvent(25, listener -> ((PlayerListener) listener).onVideoSizeChanged(size));
    }

    /** Test hook: a decoder of type 1 (audio) or 2 (video) is enabled with its counters and format. */
    public void enableDecoder(int type, String name, TrackFormat format, DecoderStats counters) {
        if (type == 1) {
            new DeferredAction(this.audioEvents, counters, 0).run();
            this.audioFormat = format;
        } else {
            new RunnableTask(this.videoEvents, counters, 0).run();
            this.videoFormat = format;
        }
        this.analytics.sendEvent(this.analytics.readingEventTime(), type == 1 ? 1008 : 1021,
                listener -> ((PlaybackAnalyticsListener) listener).onDecoderInitialized(type, name));
    }

    public void disableDecoders() {
        if (this.audioCounters != null) {
            new DeferredAction(this.audioEvents, this.audioCounters, 1).run();
        }
        if (this.videoCounters != null) {
            new RunnableTask(this.videoEvents, this.videoCounters, 1).run();
        }
    }

    public void release() {
        verifyThread();
        disableDecoders();
        this.playbackInfo = this.playbackInfo.withState(1);
        this.internalPlayer.handler.handler.removeCallbacksAndMessages(null);
        new DispatchRunnable(3, this.analytics).run();
        this.listeners.release();
    }
}
