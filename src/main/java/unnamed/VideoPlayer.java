/*
 * Wraps one PlayerImpl, built on the main looper, and runs the player operations that
 * NativePlayerHandler forwards: opening an http(s) URL, choosing audio and subtitle tracks,
 * attaching surfaces, resetting and releasing. Results go back through
 * NativePlayerHandler.sendEvent as "state", "tracks" and "subtitle" events. Surfaces are kept by
 * handle in a TreeMap; updateSurface picks which one the player draws on, and applySurface starts
 * playback only once open has set renderPending and a valid surface exists. After release sets
 * released, most methods return without touching the player.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class VideoPlayer {

    /**
     * Holds the single decoder name given in the constructor.
     */
    public final Set excludedDecoders;

    public final NativePlayerHandler channel;
    public final long instanceId;
    public final TextureEntry textureEntry;
    public final int bufferSeconds;

    public final PlayerImpl player;
    public final PlayerEventListener playerListener;
    public final AnalyticsEventListener trackListener;
    public final SwitchRunnable progressRunnable;

    /**
     * Maps a Long surface handle to its Surface; TreeMap iteration runs in ascending handle order,
     * which updateSurface depends on.
     */
    public final TreeMap surfaces;
    /**
     * The surface currently handed to the player, or null; only updateSurface and release change
     * it.
     */
    public Surface surface;

    public boolean released;
    /**
     * Set by open and cleared by applySurface once it has run, and by reset and release, so the
     * start-up step in applySurface runs at most once per open.
     */
    public boolean renderPending;

    /**
     * Cleared to "" on every open, together with lastRenderedBuffers and lastMetricsTime.
     */
    public String videoDecoderName = "";
    public String audioDecoderName = "";
    public int lastRenderedBuffers;

    public long lastMetricsTime;

    public int videoWidth;
    public int videoHeight;

    /**
     * Incremented once per open.
     */
    public long sourceGeneration;

    public VideoPlayer(NativePlayerHandler channel, long instanceId, TextureEntry textureEntry, int bufferSeconds) {
        this.channel = channel;
        this.instanceId = instanceId;
        this.textureEntry = textureEntry;
        this.bufferSeconds = bufferSeconds;
        this.surfaces = new TreeMap();
        lastMetricsTime = SystemClock.elapsedRealtime();
        this.excludedDecoders = Lists.setOf("c2.rk.avc.decoder");

        // The codec selector and renderer factory are wired into the builder before the player is
        // built.
        SwitchCallback codecSelector = new SwitchCallback(4, channel, this);
        Context context = channel.context;
        Context applicationContext = context.getApplicationContext();
        Context rendererContext = context.getApplicationContext();
        RendererFactory renderersFactory = new RendererFactory(rendererContext, 1);
        renderersFactory.extensionMode = 1;
        renderersFactory.codecSelector = codecSelector;
        renderersFactory.decoderFallback = true;
        PlayerBuilder playerBuilder = new PlayerBuilder(applicationContext, renderersFactory);
        // The player is built to run on the main looper.
        Looper looper = Looper.getMainLooper();
        Checks.checkState(!playerBuilder.buildCalled);
        playerBuilder.looper = looper;

        // A bufferSeconds of 0 keeps 15000 ms minimum and 3000 ms after-rebuffer buffering; any
        // other value sets both to bufferSeconds * 1000, e.g. 10 gives 10000 for each.
        int minBuffer = bufferSeconds == 0 ? 15000 : bufferSeconds * 1000;
        int startBuffer = bufferSeconds == 0 ? 3000 : bufferSeconds * 1000;

        // These checks require 1500 <= minBuffer, startBuffer <= minBuffer and minBuffer <= 50000,
        // so a nonzero bufferSeconds outside 2..50 fails them; 1 gives 1000, which is below 1500.
        BufferLoadControl.checkAtLeast(1500, 0, "bufferForPlaybackMs", "0");
        BufferLoadControl.checkAtLeast(startBuffer, 0, "bufferForPlaybackAfterRebufferMs", "0");
        BufferLoadControl.checkAtLeast(minBuffer, 1500, "minBufferMs", "bufferForPlaybackMs");
        BufferLoadControl.checkAtLeast(minBuffer, startBuffer, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        BufferLoadControl.checkAtLeast(50000, minBuffer, "maxBufferMs", "minBufferMs");
        BufferAllocator allocator = new BufferAllocator();
        BufferLoadControl loadControl = new BufferLoadControl(allocator, minBuffer, 1500, startBuffer);
        // Each builder change is guarded by buildCalled, and setting it to true at the end keeps
        // the builder from being used again.
        Checks.checkState(!playerBuilder.buildCalled);
        playerBuilder.loadControlSupplier = new SwitchSupplier(1, loadControl);
        Checks.checkState(!playerBuilder.buildCalled);
        playerBuilder.buildCalled = true;
        PlayerImpl nativePlayer = new PlayerImpl(playerBuilder);
        this.player = nativePlayer;

        this.playerListener = new PlayerEventListener(this, channel);
        this.trackListener = new AnalyticsEventListener(this, channel);

        this.progressRunnable = new SwitchRunnable(2, this, channel);
        // If registering either listener throws, the newly built player is released before the
        // exception is rethrown.
        try {
            nativePlayer.listeners.add(playerListener);
            AnalyticsHub analyticsCollector = nativePlayer.analytics;
                analyticsCollector.listeners.add(trackListener);
        } catch (Exception e) {
            nativePlayer.release();
            throw e;
        }
    }

    public final void removeSurface(long handle, Surface surface) {
        // Throws NullPointerException on a null surface, even after release.
        surface.getClass();
        if (this.released) return;
        // Removes the entry only while the handle still maps to this same Surface instance, so a
        // late removal for a handle that has since been given a new surface does nothing.
        if (this.surfaces.get(Long.valueOf(handle)) == surface) {
            this.surfaces.remove(Long.valueOf(handle));
            updateSurface();
        }
    }

    public final void reportState() {
        if (this.released) return;

        PlayerImpl nativePlayer = this.player;
        PeriodInfo period = nativePlayer.period;
        nativePlayer.verifyThread();
        boolean isPlayingAd = nativePlayer.isPlayingAd();
        long durationMs;
        // During an ad the reported duration is that ad's length, looked up by the current ad
        // group and index; otherwise it is the current window's duration, or TIME_UNSET when the
        // timeline is empty.
        if (isPlayingAd) {
            PlaybackSnapshot playbackInfo = nativePlayer.playbackInfo;
            PeriodId periodId = playbackInfo.periodId;
            playbackInfo.timeline.getPeriodByUid(periodId.periodUid, period);
            durationMs = MediaUtil.usToMs(period.getAdDurationUs(periodId.adGroup, periodId.adIndex));
        } else {
            MediaTimeline timeline = nativePlayer.getTimeline();
            if (timeline.isEmpty()) {
                durationMs = MediaUtil.TIME_UNSET;
            } else {
                durationMs = MediaUtil.usToMs(timeline.getWindow(nativePlayer.getCurrentIndex(), nativePlayer.window, 0L).durationUs);
            }
        }
        Long duration = durationMs;
        // TIME_UNSET marks an unknown time; it and any negative duration are reported as
        // 0.
        if (durationMs == MediaUtil.TIME_UNSET || durationMs < 0L) {
            duration = null;
        }
        long reportedDuration = duration != null ? duration.longValue() : 0L;

        // Playback states 2 and 4 are reported as "buffering" and "completed"; a negative position
        // is sent as 0.
        Object value = Boolean.valueOf(this.player.isPlaying());
        NamedValue playingEntry = new NamedValue("playing", value);
        value = Boolean.valueOf(this.player.getPlaybackState() == 2);
        NamedValue bufferingEntry = new NamedValue("buffering", value);
        value = Boolean.valueOf(this.player.getPlaybackState() == 4);
        NamedValue completedEntry = new NamedValue("completed", value);
        long position = this.player.getCurrentPosition();
        NamedValue[] pairs = new NamedValue[9];
        pairs[0] = playingEntry;
        pairs[1] = bufferingEntry;
        pairs[2] = completedEntry;
        value = Long.valueOf(position >= 0L ? position : 0L);
        pairs[3] = new NamedValue("position", value);
        value = Long.valueOf(reportedDuration);
        pairs[4] = new NamedValue("duration", value);
        value = Integer.valueOf(this.videoWidth);
        pairs[5] = new NamedValue("width", value);
        value = Integer.valueOf(this.videoHeight);
        pairs[6] = new NamedValue("height", value);
        // Volume is scaled by 100, so 0.5 is sent as 50.0; "rate" is the current playback speed.
        this.player.verifyThread();
        value = Double.valueOf(this.player.volume * 100.0D);
        pairs[7] = new NamedValue("volume", value);
        this.player.verifyThread();
        value = Double.valueOf(this.player.playbackInfo.parameters.speed);
        pairs[8] = new NamedValue("rate", value);
        // All nine entries are sent together as one "state" event.
        Map stateMap = Lists.mapOf(pairs);
        NativePlayerHandler.sendEvent(this.channel, this, "state", stateMap);
    }

    public final void reportTracks() {
        if (this.released) return;

        NamedValue[] pairs = new NamedValue[2];
        // Track type 1 fills the "audio" list and type 3 the "subtitle" list.
        ArrayList audioTracks = buildTrackList(1);
        pairs[0] = new NamedValue("audio", audioTracks);
        ArrayList subtitleTracks = buildTrackList(3);
        pairs[1] = new NamedValue("subtitle", subtitleTracks);
        Map tracksMap = Lists.mapOf(pairs);
        NativePlayerHandler.sendEvent(this.channel, this, "tracks", tracksMap);
    }

    public final void open(MethodCall call) {
        String rawUrl = (String) call.argument("url");
        // The URL is trimmed; a missing URL parses "" and so has no scheme, failing the http/https
        // requirement just like any other scheme.
        String url = rawUrl != null ? StringHelpers.trim(rawUrl).toString() : null;
        Uri uri = Uri.parse(url != null ? url : "");
        if (!(Equality.areEqual(uri.getScheme(), "http") || Equality.areEqual(uri.getScheme(), "https"))) {
            Checks.raise("Failed requirement.");
            return;
        }
        Map headers = (Map) call.argument("headers");
        if (headers == null) {
            headers = EmptyMaps.INSTANCE;
        }
        ArrayList javaEntries = new ArrayList();
        // Header entries whose value is not a String are dropped.
        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            String key = (String) entry.getKey();
            String value = entry.getValue() instanceof String ? (String) entry.getValue() : null;
            NamedValue pair = value != null ? new NamedValue(key, value) : null;
            if (pair != null) {
                javaEntries.add(pair);
            }
        }
        Map headersMap = Lists.toMap(javaEntries);
        // The first header whose key equals "User-Agent", ignoring case, supplies the user agent;
        // without one a default is built, ending in "TV" or "Phone".
        Iterator mapIterator = headersMap.entrySet().iterator();
        Object userAgentEntry = null;
        while (true) {
            if (!mapIterator.hasNext()) break;
            Object currentEntry = mapIterator.next();
            String key = (String) ((Map.Entry) currentEntry).getKey();
            boolean equals = key != null && key.equalsIgnoreCase("User-Agent");
            if (equals) {
                userAgentEntry = currentEntry;
                break;
            }
        }
        Map.Entry userAgentHeader = (Map.Entry) userAgentEntry;
        String userAgent = userAgentHeader != null ? (String) userAgentHeader.getValue() : null;
        if (userAgent == null) {
            Context context = this.channel.context;
            Object systemService = context.getSystemService("uimode");
            UiModeManager manager = systemService instanceof UiModeManager ? (UiModeManager) systemService : null;
            // TV mode, leanback support or a missing touchscreen count as a TV device
            boolean isTv = manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                    || (context.getPackageManager().hasSystemFeature("android.software.leanback")
                    || !context.getPackageManager().hasSystemFeature("android.hardware.touchscreen"));
            userAgent = "HoiPlayer/0.5.20-Android-".concat(isTv ? "TV" : "Phone");
        }
        // Redirects are followed, with 10 s connect and 15 s read timeouts.
        HttpSourceFactory httpSourceFactory = new HttpSourceFactory(0);
        httpSourceFactory.userAgent = userAgent;
        httpSourceFactory.followRedirects = true;
        httpSourceFactory.connectTimeoutMs = 10000;
        httpSourceFactory.readTimeoutMs = 15000;
        RequestProperties requestProperties = httpSourceFactory.requestProperties;
        // The request properties are replaced as a whole under the object's lock, and snapshot is
        // nulled together with the entries.
        synchronized (requestProperties) {
            requestProperties.snapshot = null;
            requestProperties.entries.clear();
            requestProperties.entries.putAll(headersMap);
        }
        Context context = this.channel.context.getApplicationContext();
        DataSourceFactory factory = new DataSourceFactory(context, httpSourceFactory);

        DefaultExtractorsFactory extractorFactory = new DefaultExtractorsFactory();
        ProgressiveSourceFactory source = new ProgressiveSourceFactory(factory, extractorFactory);

        // The media entry has an empty id, the parsed uri, empty key and subtitle lists, and
        // TIME_UNSET, and is turned into a progressive source that uses the default extractors.
        ClipBuilder clipBuilder = new ClipBuilder();
        List noKeys = Collections.EMPTY_LIST;
        ArrayBackedList subtitleConfigs = ArrayBackedList.EMPTY;
        LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
        RequestInfo requestInfo = RequestInfo.EMPTY;
        LocalSettings localSettings = new LocalSettings(uri, null, null, noKeys, subtitleConfigs, MediaUtil.TIME_UNSET);
        ClipSettings clipSettings = new ClipSettings(clipBuilder);
        LiveSettings liveSettings = new LiveSettings(liveBuilder);
        MetadataInfo metadata = MetadataInfo.EMPTY;
        MediaSourceBase mediaSource = source.createSource(new MediaEntry("", clipSettings, localSettings, liveSettings, metadata, requestInfo));
        // Per-source state is cleared before the new source is set, so sizes, decoder names and
        // metrics from the last URL are not carried over.
        this.sourceGeneration += 1L;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.videoDecoderName = "";
        this.audioDecoderName = "";
        this.lastRenderedBuffers = 0;
        this.lastMetricsTime = SystemClock.elapsedRealtime();
        PlayerImpl nativePlayer = this.player;
        // Current playback is stopped and the other side is sent an empty subtitle "lines" list
        // before the new source is loaded.
        nativePlayer.verifyThread();
        nativePlayer.audioFocus.updateFocus(1, nativePlayer.getPlayWhenReady());
        nativePlayer.stopInternal(null);
        Map subtitleMap = Collections.singletonMap("lines", EmptyLists.INSTANCE);
        NativePlayerHandler.sendEvent(this.channel, this, "subtitle", subtitleMap);

        // Overrides for types 1 and 3 are cleared and both types are enabled again, so a track
        // chosen earlier with selectTrack, including "no", does not carry over to the new URL.
        nativePlayer.verifyThread();
        TrackParameters constraints = nativePlayer.trackSelector.getParameters();
        constraints.getClass();
        TrackParametersBuilder builder = new TrackParametersBuilder(constraints);
        builder.clearOverrides(1);
        builder.clearOverrides(3);
        builder.setTypeDisabled(1, false);
        builder.setTypeDisabled(3, false);
        TrackParameters trackConstraints = new TrackParameters(builder);
        nativePlayer.setTrackParameters(trackConstraints);

        // A missing or negative startAt becomes 0; a positive value sets the source at index 0
        // with that start position, while 0 uses index -1, TIME_UNSET and a final true.
        Number startAtNum = (Number) call.argument("startAt");
        long startTime = startAtNum != null ? startAtNum.longValue() : 0L;
        if (startTime < 0) {
            startTime = 0;
        }

        if (startTime > 0) {
            nativePlayer.verifyThread();
            List mediaSources = Collections.singletonList(mediaSource);
            nativePlayer.verifyThread();
            nativePlayer.setMediaSourcesInternal(mediaSources, 0, startTime, false);
        } else {
            nativePlayer.verifyThread();
            List mediaSources = Collections.singletonList(mediaSource);
            nativePlayer.verifyThread();
            nativePlayer.verifyThread();
            nativePlayer.setMediaSourcesInternal(mediaSources, -1, MediaUtil.TIME_UNSET, true);
        }

        // Playback begins when ready unless "play" is given as false.
        Boolean play = (Boolean) call.argument("play");
        nativePlayer.setPlayWhenReady(play != null ? play.booleanValue() : true);
        // Rendering is marked pending and tried at once; without a valid surface, applySurface
        // returns and the step waits until updateSurface finds one.
        this.renderPending = true;
        applySurface();
        reportState();
    }

    public final void applySurface() {
        // Runs only while a render is pending and the current surface is valid; renderPending is
        // cleared before the player is touched, so later calls do nothing until the next open.
        if (!this.renderPending) return;
        Surface currentSurface = this.surface;
        boolean surfaceValid = currentSurface != null && currentSurface.isValid();
        if (!surfaceValid) return;
        this.renderPending = false;

        PlayerImpl nativePlayer = this.player;
        nativePlayer.verifyThread();
        boolean playWhen = nativePlayer.getPlayWhenReady();
        // Audio focus is updated with the play-when-ready flag; a status of -1 passes 2 to
        // updatePlayWhenReady, any other status passes 1.
        int status = nativePlayer.audioFocus.updateFocus(2, playWhen);
        int now = status == -1 ? 2 : 1;
        nativePlayer.updatePlayWhenReady(status, now, playWhen);

        PlaybackSnapshot playbackInfo = nativePlayer.playbackInfo;
        int state = playbackInfo.state;
        // Only a player in state 1 is moved on: its error is cleared and its state becomes 2, or 4
        // when the timeline is empty.
        if (state != 1) return;

        PlaybackSnapshot clearedInfo = playbackInfo.withError(null);
        boolean timelineEmpty = clearedInfo.timeline.isEmpty();
        int ended = timelineEmpty ? 4 : 2;
        PlaybackSnapshot endedInfo = clearedInfo.withState(ended);
        // pendingAcks is raised before message 29 is posted to the internal player's handler, and
        // the new snapshot is then published with reason 5.
        nativePlayer.pendingAcks++;
        MessageHandler playerHandler = nativePlayer.internalPlayer.handler;
        PendingMessage message = MessageHandler.obtain();
        message.message = playerHandler.handler.obtainMessage(29);
        message.send();
        int reason = 5;
        nativePlayer.updatePlaybackInfo(endedInfo, 1, false, reason, MediaUtil.TIME_UNSET, -1);
    }

    public final void release() {
        TextureEntry resource = this.textureEntry;
        // A second call returns at once; released is set first so that other methods stop acting
        // on this instance.
        if (this.released) return;
        this.released = true;
        // The progress callback is removed from the channel's handler and both listeners are
        // unregistered before the player is released.
        this.channel.handler.removeCallbacks(this.progressRunnable);

        PlayerImpl nativePlayer = this.player;
        nativePlayer.verifyThread();
        ListenerRegistry listeners = nativePlayer.listeners;
        PlayerEventListener listener = this.playerListener;
        listener.getClass();
        listeners.remove(listener);
        nativePlayer.verifyThread();
        AnalyticsHub analyticsCollector = nativePlayer.analytics;
        AnalyticsEventListener analyticsListener = this.trackListener;
        analyticsListener.getClass();
        analyticsCollector.listeners.remove(analyticsListener);
        this.renderPending = false;
        this.surfaces.clear();
        this.surface = null;
        // The nested finally blocks make the player release even if detaching the surface throws,
        // and the texture entry release even if the player release throws.
        try {
            nativePlayer.verifyThread();
            nativePlayer.setSurfaceInternal(null);
            nativePlayer.onSurfaceSizeChanged(0, 0);
        } finally {
            try {
                nativePlayer.release();
            } finally {
                resource.release();
            }
        }
    }

    public final void updateSurface() {
        if (this.released) return;

        Iterable entries = this.surfaces.entrySet();
        // The last valid surface in key order wins
        Object lastValid = null;
        // E.g. with valid surfaces under handles 3 and 7, handle 7's surface is chosen; an invalid
        // surface is never picked.
        for (Object candidate : entries) {
            if (((Surface) ((Map.Entry) candidate).getValue()).isValid()) {
                lastValid = candidate;
            }
        }
        Map.Entry bestSurface = (Map.Entry) lastValid;
        Surface live = bestSurface != null ? (Surface) bestSurface.getValue() : null;
        Surface old = this.surface;
        boolean changed = old != live;
        if (changed) {
            this.surface = live;
            PlayerImpl nativePlayer = this.player;
            // A new surface is handed to the player with a size of -1 x -1.
            if (live != null) {
                nativePlayer.verifyThread();
                nativePlayer.setSurfaceInternal(live);
                nativePlayer.onSurfaceSizeChanged(-1, -1);
            } else if (old != null) {
                nativePlayer.verifyThread();
                // When no valid surface remains, the player's surface is cleared, with size 0 x 0,
                // only if it is still the surface this instance last set.
                boolean wasOldActive = old == nativePlayer.videoSurface;
                if (wasOldActive) {
                    nativePlayer.verifyThread();
                    nativePlayer.setSurfaceInternal(null);
                    nativePlayer.onSurfaceSizeChanged(0, 0);
                }
            }
        }
        // Always called, so a render left pending by open starts as soon as a valid surface turns
        // up.
        applySurface();
    }

    public final void selectTrack(String id, int typeInt) {
        PlayerImpl nativePlayer = this.player;
        nativePlayer.verifyThread();
        TrackParameters constraints = nativePlayer.trackSelector.getParameters();
        constraints.getClass();
        TrackParametersBuilder builder = new TrackParametersBuilder(constraints);
        // Any override for this type is dropped first; "no" then disables the type, "auto" just
        // re-enables it, and any other id must be "group:track".
        builder.clearOverrides(typeInt);
        boolean disabled = id.equals("no");
        builder.setTypeDisabled(typeInt, disabled);
        boolean isSpecialId = id.equals("auto") || id.equals("no");
        if (!isSpecialId) {
            String delimiter = ":";
            // Splits on every ":", so "1:2:3" yields three parts and fails the two-part
            // requirement.
            int matchPos = StringHelpers.indexOf(id, delimiter, 0, false);
            List splitParts;
            if (matchPos != -1) {
                ArrayList tokens = new ArrayList(10);
                splitParts = tokens;
                int offset = 0;
                do {
                    tokens.add(id.subSequence(offset, matchPos).toString());
                    offset = delimiter.length() + matchPos;
                    matchPos = id.indexOf(delimiter, offset);
                } while (matchPos != -1);
                tokens.add(id.subSequence(offset, id.length()).toString());
            } else {
                splitParts = Lists.listOf(id.toString());
            }
            if (splitParts.size() != 2) {
                Checks.raise("Failed requirement.");
                return;
            }

            nativePlayer.verifyThread();
            List groups = nativePlayer.playbackInfo.trackResult.tracks.groups;
            groups.getClass();
            // The group number indexes the whole track-group list, not only groups of this type,
            // matching the ids built by buildTrackList; a part that is not a number makes
            // Integer.parseInt throw NumberFormatException.
            int groupIndex = Integer.parseInt((String) splitParts.get(0));
            boolean groupInBounds = groupIndex >= 0 && groupIndex < groups.size();
            TrackEntry group;
            if (groupInBounds) {
                group = (TrackEntry) groups.get(groupIndex);
            } else {
                group = null;
            }
            int trackIndex = Integer.parseInt((String) splitParts.get(1));
            if (group == null) {
                Checks.raise("Failed requirement.");
                return;
            }
            TrackSet trackGroup = group.group;
            // The group must have this track type, and the track index must fall within
            // 0..length-1.
            if (trackGroup.type != typeInt || trackIndex < 0 || trackIndex >= group.length) {
                Checks.raise("Failed requirement.");
                return;
            }
            // Only tracks with support value 4 can be chosen, the same filter that buildTrackList
            // uses.
            if (group.support[trackIndex] != 4) {
                Checks.raise("Failed requirement.");
                return;
            }
            // The override replaces any other override of the same type, so only one track per
            // type is forced.
            TrackOverride override = new TrackOverride(trackGroup, trackIndex);
            TrackSet overrideGroup = override.group;
            builder.clearOverrides(overrideGroup.type);
            builder.overrides.put(overrideGroup, override);
        }

        // The new parameters are applied and the updated track lists are sent as a "tracks" event.
        TrackParameters trackConstraints = new TrackParameters(builder);
        nativePlayer.setTrackParameters(trackConstraints);
        reportTracks();
    }

    public final void reset() {
        // Clearing renderPending keeps a later surface change from starting playback of the
        // removed source.
        this.renderPending = false;

        PlayerImpl nativePlayer = this.player;
        nativePlayer.verifyThread();
        nativePlayer.audioFocus.updateFocus(1, nativePlayer.getPlayWhenReady());
        nativePlayer.stopInternal(null);

        ArrayList mediaSources = nativePlayer.mediaSourceHolders;
        nativePlayer.verifyThread();
        int itemCount = mediaSources.size();
        // removeCount equals itemCount, so every media source holder is removed.
        int removeCount = Math.min(Integer.MAX_VALUE, itemCount);
        boolean removeNeeded = itemCount > 0 && removeCount != 0;
        if (removeNeeded) {
            PlaybackSnapshot playbackInfo = nativePlayer.playbackInfo;
            int oldIndex = nativePlayer.getIndexInternal(playbackInfo);
            long oldPosition = nativePlayer.getContentPositionInternal(playbackInfo);
            MediaTimeline oldTimeline = playbackInfo.timeline;
            int oldMediaItemCount = mediaSources.size();
            nativePlayer.pendingAcks++;
            nativePlayer.removeHolders(removeCount);
            ArrayList mediaSourceHolders = nativePlayer.mediaSourceHolders;
            ShuffleSequence shuffleOrder = nativePlayer.shuffleOrder;
            PlaylistTimeline timeline = new PlaylistTimeline(mediaSourceHolders, shuffleOrder);
            Pair update = null;
            // With both timelines non-empty, the old position is kept if its period survives;
            // otherwise the default position of the next surviving period is used, or an unset
            // index and position when none survives.
            if (!oldTimeline.isEmpty() && !timeline.isEmpty()) {
                Pair previousPositionInfo = oldTimeline.getPeriodPosition(nativePlayer.window, nativePlayer.period, oldIndex, MediaUtil.msToUs(oldPosition));
                Object periodUid = previousPositionInfo.first;
                boolean periodRemoved = timeline.indexOfPeriod(periodUid) == -1;
                if (periodRemoved) {
                    int firstPeriodIndexInNewTimeline = PlaybackThread.findNextPeriodIndex(nativePlayer.window, nativePlayer.period, 0, false, periodUid, oldTimeline, timeline);
                    if (firstPeriodIndexInNewTimeline != -1) {
                        WindowInfo defaultPositionInNewTimeline = nativePlayer.window;
                        timeline.getWindow(firstPeriodIndexInNewTimeline, defaultPositionInNewTimeline, 0L);
                        update = nativePlayer.maskPosition(timeline, firstPeriodIndexInNewTimeline, MediaUtil.usToMs(defaultPositionInNewTimeline.defaultPositionUs));
                    } else {
                        update = nativePlayer.maskPosition(timeline, -1, MediaUtil.TIME_UNSET);
                    }
                } else {
                    update = previousPositionInfo;
                }
            } else {
                // With an empty timeline on either side, an index of -1 and TIME_UNSET are used
                // only when the old timeline was non-empty and the new one is empty; otherwise the
                // old index and position are kept.
                boolean removingEmptyTimeline = !oldTimeline.isEmpty();
                boolean forceDefaultIndex = removingEmptyTimeline && timeline.isEmpty();
                update = nativePlayer.maskPosition(timeline, forceDefaultIndex ? -1 : oldIndex, forceDefaultIndex ? MediaUtil.TIME_UNSET : oldPosition);
            }
            PlaybackSnapshot newPlaybackInfo = nativePlayer.maskTimeline(playbackInfo, timeline, update);
            int newPlaybackState = newPlaybackInfo.state;
            // A player not in state 1 or 4 is set to 4 when all its items were removed and its old
            // index is past the new window count.
            boolean nonIdle = newPlaybackState != 1 && newPlaybackState != 4;
            boolean fullyRemoved = nonIdle && removeCount > 0 && removeCount == oldMediaItemCount;
            boolean effectivelyEnded = fullyRemoved && oldIndex >= newPlaybackInfo.timeline.getWindowCount();
            if (effectivelyEnded) {
                newPlaybackInfo = newPlaybackInfo.withState(4);
            }
            PlaybackThread internalPlayer = nativePlayer.internalPlayer;
            ShuffleSequence shuffle = nativePlayer.shuffleOrder;
            MessageHandler messageHandler = internalPlayer.handler;
            PendingMessage message = MessageHandler.obtain();
            // Message 20 with range 0..removeCount and the shuffle order is posted after
            // pendingAcks is raised, and the new snapshot is published with reason 4.
            message.message = messageHandler.handler.obtainMessage(20, 0, removeCount, shuffle);
            message.send();
            int timelineChanged = 4;
            // The period-changed flag passed on is true when the period uid differs from the
            // current one.
            boolean samePeriod = newPlaybackInfo.periodId.periodUid.equals(nativePlayer.playbackInfo.periodId.periodUid);
            nativePlayer.updatePlaybackInfo(newPlaybackInfo, 0, !samePeriod, timelineChanged, nativePlayer.getPositionUsInternal(newPlaybackInfo), -1);
        }

        // Video size is zeroed and an empty subtitle "lines" list is sent, as open does.
        this.videoWidth = 0;
        this.videoHeight = 0;
        Map subtitleMap = Collections.singletonMap("lines", EmptyLists.INSTANCE);
        NativePlayerHandler.sendEvent(this.channel, this, "subtitle", subtitleMap);
    }

    public final ArrayList buildTrackList(int type) {
        ArrayList list = new ArrayList();
        PlayerImpl nativePlayer = this.player;
        nativePlayer.verifyThread();
        FixedList trackGroups = nativePlayer.playbackInfo.trackResult.tracks.groups;
        int size = trackGroups.size();
        int group = 0;
        int position = 0;
        while (position < size) {
            Object item = trackGroups.get(position);
            position++;
            // groupIndex counts every group, of any type, so ids index the full list; e.g. for
            // groups [video, audio, audio] the audio tracks get "1:0" and "2:0".
            int groupIndex = group++;
            // The counter would turn negative only after passing Integer.MAX_VALUE groups.
            if (groupIndex < 0) throw new ArithmeticException("Index overflow has happened.");
            TrackEntry trackGroup = (TrackEntry) item;
            if (trackGroup.group.type != type) continue;
            int trackCount = trackGroup.length;
            int track = 0;
            while (track < trackCount) {
                int trackIndex = track++;
                // Tracks whose support value is not 4 are left out of the list.
                boolean supported = trackGroup.support[trackIndex] == 4;
                if (!supported) continue;
                TrackFormat format = trackGroup.group.formats[trackIndex];
                NamedValue idEntry = new NamedValue("id", groupIndex + ":" + trackIndex);
                String labelSource = format.label;
                // A null label or language is sent as "", and "selected" copies the group's flag
                // for that track.
                String label = labelSource != null ? labelSource : "";
                NamedValue labelEntry = new NamedValue("title", label);
                String langSource = format.language;
                String lang = langSource != null ? langSource : "";
                NamedValue langEntry = new NamedValue("language", lang);
                Object selectedFlag = trackGroup.selected[trackIndex];
                NamedValue selectedEntry = new NamedValue("selected", selectedFlag);
                NamedValue infoPairs[] = new NamedValue[4];
                infoPairs[0] = idEntry;
                infoPairs[1] = labelEntry;
                infoPairs[2] = langEntry;
                infoPairs[3] = selectedEntry;
                Map info = Lists.mapOf(infoPairs);
                list.add(info);
            }
        }
        return list;
    }
}
