package unnamed;

import static org.junit.Assert.*;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * Unit tests for assorted playback pieces under Robolectric: an audio processor chain, a box
 * header reader, track group bookkeeping, video size equality and the frame-rendered callback. It
 * also covers TaggedCallback and SwitchDispatcher, whose behaviour depends on the kind number
 * passed to their constructor, plus dispatch runnables and a few small helpers. Several tests
 * lower the static MediaUtil.sdkInt, so it is reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPiecesTest {
    /**
     * Copies each input into a new buffer; it counts as ended once end of stream is queued and its
     * output has been drained, and flush clears both.
     */
    static final class Copy implements BufferProcessor {
        final boolean active;
        ByteBuffer out = EMPTY_BUFFER;
        boolean eos;

        Copy(boolean active) { this.active = active; }
        public boolean isActive() { return active; }
        public void queueInput(ByteBuffer in) { out = ByteBuffer.allocate(in.remaining()).put(in); out.flip(); }
        public void queueEndOfStream() { eos = true; }
        public ByteBuffer getOutput() { return out; }
        public boolean isEnded() { return eos && !out.hasRemaining(); }
        public void flush() { out = EMPTY_BUFFER; eos = false; }
    }

    @After
    public void restoreSdk() {
        // Puts back the real SDK level after tests that lower MediaUtil.sdkInt.
        MediaUtil.sdkInt = android.os.Build.VERSION.SDK_INT;
    }

    @Test
    public void audioChainPassesDataAndEndOfStream() {
        Copy a = new Copy(true), off = new Copy(false), c = new Copy(true);
        AudioProcessorChain chain = new AudioProcessorChain(FixedList.of(a, off, c));
        // flush keeps only the active processors, here a and c, and sizes outputBuffers to match.
        chain.flush();
        assertEquals(List.of(a, c), chain.activeProcessors);
        assertEquals(2, chain.outputBuffers.length);
        ByteBuffer input = ByteBuffer.wrap(new byte[] {1, 2, 3});
        // Input drains fully through a into c; a's output is consumed on the way, so the chain's
        // final buffer holds the three bytes.
        chain.queueInput(input);
        assertFalse(input.hasRemaining());
        assertEquals(3, chain.outputBuffers[1].remaining());
        assertFalse(a.out.hasRemaining());
        // Moving the position to the limit marks the final output as read.
        chain.outputBuffers[1].position(3);
        a.queueEndOfStream();
        chain.inputEnded = true;
        // The chain is not ended while c has not seen end of stream, even though a has and input
        // is marked ended.
        assertFalse(chain.isEnded());
        // Queueing an empty buffer carries end of stream on to c; c is already drained, so the
        // chain ends.
        chain.queueInput(BufferProcessor.EMPTY_BUFFER);
        assertTrue(c.eos);
        assertTrue(chain.isEnded());
        chain.flush();
        // flush also resets inputEnded.
        assertFalse(chain.inputEnded);
        assertTrue(chain.hasActiveProcessors());

        // Equality and hash follow the processor list in order, inactive entries included:
        // reversing the list or dropping c breaks equality.
        assertEquals(chain, new AudioProcessorChain(FixedList.of(a, off, c)));
        assertEquals(chain.hashCode(), new AudioProcessorChain(FixedList.of(a, off, c)).hashCode());
        assertNotEquals(chain, new AudioProcessorChain(FixedList.of(c, off, a)));
        assertNotEquals(chain, new AudioProcessorChain(FixedList.of(a, off)));
        // A chain of inactive processors alone reports none active.
        assertFalse(new AudioProcessorChain(FixedList.of(off)).hasActiveProcessors());
    }

    @Test
    public void boxHeaderReadsTypeAndUnsignedSize() {
        byte[] bytes = {0x6d, 0x6f, 0x6f, 0x76, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
        // The reader copies eight bytes; the first four form the type big-endian and the last four
        // the size.
        BoxHeader header = BoxHeader.read((t, o, n) -> System.arraycopy(bytes, 0, t, o, n), new ByteArrayReader(8));
        assertEquals(0x6d6f6f76, header.boxType);
        // The size is read unsigned, so all-ones bytes give 4294967295 rather than -1.
        assertEquals(0xffffffffL, header.boxSize);
        // Negative sizes are rejected.
        assertThrows(IllegalArgumentException.class, () -> new BoxHeader(-1L, 1));
    }

    @Test
    public void trackGroupInfoRules() {
        MediaEntry entry = new MediaEntry("", null, new LocalSettings(android.net.Uri.parse("http://a/b"), null, null, null, null, 0L), null, null, null);
        long[] durations = {1, 2, 3, 4};
        TrackGroupInfo info = new TrackGroupInfo(4, 2, new int[] {1, 2, 2, 0}, new MediaEntry[] {entry, null, entry, null}, durations);
        // Each entry's local URI is copied out; a null entry leaves a null URI.
        assertEquals("http://a/b", info.uris[0].toString());
        assertNull(info.uris[1]);
        // From index 0 the next group starts at 3; from the last index the answer is the count, 4.
        assertEquals(3, info.indexOfNextGroup(0));
        assertEquals(4, info.indexOfNextGroup(3));
        TrackGroupInfo same = new TrackGroupInfo(4, 2, new int[] {1, 2, 2, 0}, new MediaEntry[] {entry, null, entry, null}, durations.clone());
        // Equality compares array contents, so a cloned durations array still matches while one of
        // all zeros does not.
        assertEquals(info, same);
        assertEquals(info.hashCode(), same.hashCode());
        assertNotEquals(info, new TrackGroupInfo(4, 2, new int[] {1, 2, 2, 0}, new MediaEntry[] {entry, null, entry, null}, new long[4]));
        // Arrays whose lengths disagree with the count are rejected.
        assertThrows(IllegalArgumentException.class, () -> new TrackGroupInfo(1, 0, new int[2], new MediaEntry[1], new long[0]));
    }

    @Test
    public void videoSizeEqualsAndHash() {
        VideoSize size = new VideoSize(1.0f, 1920, 1080);
        // The exact hash is pinned, so any change to how it is computed fails here.
        assertEquals(1067440353, size.hashCode());
        assertEquals(size, new VideoSize(1.0f, 1920, 1080));
        assertNotEquals(size, new VideoSize(1.5f, 1920, 1080));
        // Swapping width and height gives an unequal size.
        assertNotEquals(size, new VideoSize(1.0f, 1080, 1920));
    }

    @Test
    public void frameRenderedDirectFrom30AndPostedAtFrontBelow() {
        VideoRenderer renderer = new VideoRenderer(Looper.getMainLooper());
        FrameRenderedCallback callback = new FrameRenderedCallback(null, renderer, 0);
        // At the default SDK level the callback writes the render time straight into the renderer.
        callback.onFrameRendered(null, 42L, 0L);
        assertEquals(42L, renderer.lastRenderedTimeUs);
        // Below 30 the time is posted to the renderer's handler instead.
        MediaUtil.sdkInt = 29;
        long[] seen = new long[1];
        // This runnable is queued before the callback's message yet sees the new time, so that
        // message goes to the front of the queue; the value wider than 32 bits arrives intact.
        renderer.handler.post(() -> seen[0] = renderer.lastRenderedTimeUs);
        new FrameRenderedCallback(null, renderer, 1).onFrameRendered(null, 0x180000000L, 0L);
        // Until the looper runs, the renderer still holds the old time.
        assertEquals(42L, renderer.lastRenderedTimeUs);
        ShadowLooper.idleMainLooper();
        assertEquals(0x180000000L, seen[0]);
    }

    @Test
    public void taggedCallbackMediaKinds() {
        TimeMapper mapper = new TaggedCallback(0, new StreamInfo(44100, 100));
        // Kind 0 maps microseconds to a sample index at 44100 Hz, clamped to 0..99. For example,
        // 1000 µs gives 44.1, floored to 44; one second would give 44100 but clamps to 99, and
        // negative times clamp to 0.
        assertEquals(44, mapper.remapTimeUs(1000));
        assertEquals(99, mapper.remapTimeUs(1000000));
        assertEquals(0, mapper.remapTimeUs(-1000000));

        TrackGroupInfo group = new TrackGroupInfo(2, 1, new int[2], new MediaEntry[2], new long[2]);
        // One renderer track per entry in the support array, each carrying renderer index 3, the
        // group, its own track index and its support value.
        ImmutableSeq seq = new TaggedCallback(0, null).createTrackRenderers(3, group, new int[] {4, 2});
        assertEquals(2, seq.size());
        RendererTrack second = (RendererTrack) seq.get(1);
        assertEquals(3, second.rendererIndex);
        assertSame(group, second.group);
        assertEquals(1, second.trackIndex);
        assertEquals(2, second.support);

        CodecDetails eac3 = new CodecDetails("c", "audio/eac3", 6);
        // An E-AC-3 codec with 6 channels matches formats of its family, JOC variant included, up
        // to those 6 channels; 8 channels or plain AC-3 do not match.
        assertEquals(1, new TaggedCallback(0, format("audio/eac3", null, 2)).matchesMessage(eac3));
        assertEquals(1, new TaggedCallback(0, format("audio/eac3-joc", null, 6)).matchesMessage(eac3));
        assertEquals(0, new TaggedCallback(0, format("audio/eac3", null, 8)).matchesMessage(eac3));
        assertEquals(0, new TaggedCallback(0, format("audio/ac3", null, 2)).matchesMessage(eac3));
        CodecDetails hevc = new CodecDetails("v", "video/hevc", 0);
        // A dvhe codecs string matches the HEVC decoder; a dvav one does not.
        assertEquals(1, new TaggedCallback(0, format("video/dolby-vision", "dvhe.05.06", -1)).matchesMessage(hevc));
        assertEquals(0, new TaggedCallback(0, format("video/dolby-vision", "dvav.09", -1)).matchesMessage(hevc));

    }

    @Test
    public void captionReadersWriteTheCcDataOfSeiMessages() {
        List<String> log = new ArrayList<>();
        SampleOutput out = new SampleOutput() {
            // Records each sample's bytes and then a metadata line of time, flags and size.
            public void sampleData(ParsableBytes data, int length) {
                byte[] b = new byte[length];
                data.readBytes(b, 0, length);
                log.add(java.util.Arrays.toString(b));
            }
            public void sampleMetadata(long timeUs, int flags, int size) { log.add(timeUs + "/" + flags + "/" + size); }
        };
        // a type 260 message (run-coded), a GA94 message with two cc triplets, the RBSP trailing byte
        ParsableBytes data = new ParsableBytes(new byte[] {(byte) 0xFF, 5, 2, 1, 1,
            4, 16, (byte) 0xB5, 0, 0x31, 'G', 'A', '9', '4', 3, 0x42, (byte) 0xFF, 1, 2, 3, 4, 5, 6, (byte) 0x80});
        // Kind 15 sends each cc payload to every output, so the six bytes and the 10/1/6 line
        // appear twice.
        new TaggedCallback(15, new CaptionReader(new SampleOutput[] {out, out})).onSample(10L, data);
        assertEquals(List.of("[1, 2, 3, 4, 5, 6]", "10/1/6", "[1, 2, 3, 4, 5, 6]", "10/1/6"), log);
        // The reader consumes the whole buffer, trailing byte included.
        assertEquals(data.limit, data.position);
        new TaggedCallback(14, new UserDataReader(new SampleOutput[] {out})).onSample(20L,
            new ParsableBytes(new byte[] {4, 9, (byte) 0xB5, 0, 0x3C, 3, 0x41, (byte) 0xFF, 7, 8, 9}));
        // This payload differs from the next one in a single header byte and writes nothing.
        assertEquals(4, log.size());
        new TaggedCallback(14, new UserDataReader(new SampleOutput[] {out})).onSample(30L,
            new ParsableBytes(new byte[] {4, 9, (byte) 0xB5, 0, 0x2F, 3, 0x41, (byte) 0xFF, 7, 8, 9}));
        // The accepted payload writes its three cc bytes at time 30 with flag 1.
        assertEquals(List.of("[7, 8, 9]", "30/1/3"), log.subList(4, 6));
    }

    static TrackFormat format(String mime, String codecs, int channels) {
        TrackFormat f = new TrackFormat();
        f.mimeType = mime;
        f.codecs = codecs;
        f.channelCount = channels;
        return f;
    }

    /**
     * Builds a decoder or encoder entry for the shadow codec list, marking each listed feature as
     * required.
     */
    static MediaCodecInfo codec(String name, String mime, boolean encoder, String... required) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        for (String feature : required) {
            format.setFeatureEnabled(feature, true);
        }
        return MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(encoder).setRequiredFeatures(required).build())
            .build();
    }

    @Test
    public void switchDispatcherMediaKinds() throws Exception {
        SwitchDispatcher d = new SwitchDispatcher(0);
        // Kind 0 answers whether a frame id is special: versions 3 and 4 compare all four
        // characters (COMM, MLLT), while version 2 compares only the first three, so COMX still
        // matches but MLXT does not.
        assertTrue(d.isSpecialFrame(3, 'C', 'O', 'M', 'M'));
        assertFalse(d.isSpecialFrame(3, 'C', 'O', 'M', 'X'));
        assertTrue(d.isSpecialFrame(2, 'C', 'O', 'M', 'X'));
        assertTrue(d.isSpecialFrame(4, 'M', 'L', 'L', 'T'));
        assertTrue(d.isSpecialFrame(2, 'M', 'L', 'L', 0));
        assertFalse(d.isSpecialFrame(2, 'M', 'L', 'X', 'T'));

        // The two named AAC decoders rank 1; the named raw decoder ranks 0, or -1 once the SDK
        // level is 25, while another raw decoder stays at 0.
        assertEquals(1, d.getCodecRank(new CodecInfo("OMX.google.aac", "audio/mp4a-latm")));
        assertEquals(1, d.getCodecRank(new CodecInfo("c2.android.aac", "audio/mp4a-latm")));
        CodecInfo mtk = new CodecInfo("OMX.MTK.AUDIO.DECODER.RAW", "audio/raw");
        assertEquals(0, d.getCodecRank(mtk));
        MediaUtil.sdkInt = 25;
        assertEquals(-1, d.getCodecRank(mtk));
        assertEquals(0, d.getCodecRank(new CodecInfo("OMX.other", "audio/raw")));

        ShadowMediaCodecList.addCodec(codec("c2.plain", "audio/mp4a-latm", false));
        ShadowMediaCodecList.addCodec(codec("c2.secure", "audio/mp4a-latm", false, MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback));
        ShadowMediaCodecList.addCodec(codec("c2.enc", "audio/mp4a-latm", true));
        ShadowMediaCodecList.addCodec(codec("c2.opus", "audio/opus", false));
        // Lookup ignores MIME case and skips encoders and other types. Without the secure flag
        // only the plain decoder qualifies; with it the secure one comes first; with the third
        // flag set none qualify.
        List plain = d.getDecoderInfos("AUDIO/MP4A-LATM", false, false);
        assertEquals(1, plain.size());
        assertEquals("c2.plain", ((CodecInfo) plain.get(0)).name);
        assertEquals("c2.secure", ((CodecInfo) d.getDecoderInfos("audio/mp4a-latm", true, false).get(0)).name);
        assertTrue(d.getDecoderInfos("audio/mp4a-latm", false, true).isEmpty());

        // The kind picks the extractor: 16 a flagged one carrying 16 as its flags, 17 a packet
        // extractor, 19 a raw stream one, and 0 a transport one with zero timestamp offset and no
        // caption formats.
        assertTrue(new SwitchDispatcher(16).createExtractors()[0] instanceof FlaggedExtractor);
        assertEquals(16, ((FlaggedExtractor) new SwitchDispatcher(16).createExtractors()[0]).flags);
        assertTrue(new SwitchDispatcher(17).createExtractors()[0] instanceof PacketExtractor);
        assertTrue(new SwitchDispatcher(19).createExtractors()[0] instanceof RawStreamExtractor);
        TransportExtractor ts = (TransportExtractor) new SwitchDispatcher(0).createExtractors()[0];
        assertEquals(0L, ts.timestampOffset.offsetUs);
        assertTrue(ts.readerFactory.closedCaptionFormats.isEmpty());
    }

    @Test
    public void dispatchRunnableSessionAndMessageKinds() {
        int[] flushes = new int[1];
        PlaybackSession session = new PlaybackSession(() -> flushes[0]++);
        session.elapsedMs = 299999L;
        // Kind 4 flushes the session only once elapsed time reaches 300000 ms, then resets it to
        // 0; 299999 does nothing.
        new DispatchRunnable(4, session).run();
        assertEquals(0, flushes[0]);
        session.elapsedMs = 300000L;
        new DispatchRunnable(4, session).run();
        assertEquals(1, flushes[0]);
        assertEquals(0L, session.elapsedMs);

        List<Object> got = new ArrayList<>();
        QueuedPlayerMessage ok = new QueuedPlayerMessage((type, payload) -> { got.add(type); got.add(payload); }, 7, "p");
        // A message runnable hands the type and payload to the target and marks the message
        // processed and delivered.
        new DispatchRunnable(new PlaybackLoop(), ok).run();
        assertEquals(List.of(7, "p"), got);
        assertTrue(ok.processed && ok.delivered);
        PlayerError error = new PlayerError("x", null);
        QueuedPlayerMessage bad = new QueuedPlayerMessage((type, payload) -> { throw error; }, 1, null);
        // A thrown player error comes back as the cause of a RuntimeException, and the message is
        // still marked processed and delivered.
        RuntimeException thrown = assertThrows(RuntimeException.class, new DispatchRunnable(new PlaybackLoop(), bad)::run);
        assertSame(error, thrown.getCause());
        assertTrue(bad.processed && bad.delivered);
    }

    @Test
    public void smallPieces() {
        // The release thread factory gives its threads a fixed name.
        assertEquals("ExoPlayer:AudioTrackReleaseThread", new AudioTrackReleaseThreadFactory().newThread(() -> {}).getName());
        ParamSet params = new ParamSet();
        assertTrue(params.equals(params));
        assertFalse(params.equals("x"));
        assertThrows(NullPointerException.class, () -> params.equals(new ParamSet()));
        assertThrows(NullPointerException.class, params::hashCode);
        PlaybackPositionProvider provider = new PlaybackPositionProvider() {
            public long getPositionUs() { return 0; }
            public void setPlaybackParameters(PlaybackParameters p) {}
            public PlaybackParameters getPlaybackParameters() { return null; }
        };
        // An implementation that does not override hasSkippedSilenceSinceLastCall answers false.
        assertFalse(provider.hasSkippedSilenceSinceLastCall());
    }
}
