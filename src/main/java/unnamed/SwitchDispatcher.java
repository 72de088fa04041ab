/*
 * One class serves several small callback interfaces. In the methods that switch, the kind chosen
 * at construction decides which object is built or which field is read. Static helpers throw new
 * exceptions, most of them with a message made by appending values to a prefix. The ID3 frame
 * test, decoder lookup, focus test and codec ranking ignore kind and act the same for every
 * instance.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** Switches on {@code kind} to select the implementation behind each callback. */
public final class SwitchDispatcher implements
    ValueConsumer,
    CodecRanker,
    DecoderSelector,
    ValueFunction,
    Id3FramePredicate,
    ExtractorFactory,
    ViewCondition
{
  /**
   * Fixed at construction. Each switching method has its own recognised values, and any other
   * value falls to that method's default branch.
   */
  public final int kind;

  public SwitchDispatcher(int kind) {
    this.kind = kind;
  }

  public static void throwClassCast() {
    throw new ClassCastException();
  }

  public static void throwNullSubfield(int index, Object source) {
    // For example, index 2 and source X give the message Source subfield 2 is present but null: X.
    String message = "Source subfield " + index + " is present but null: " + source;
    throw new IllegalStateException(message);
  }

  public static void throwGeneralSecurity(Object value, String prefix) throws GeneralSecurityException {
    throw new GeneralSecurityException(new StringBuilder(prefix).append(value).toString());
  }

  /**
   * Lets a caller raise a checked GeneralSecurityException without a throws clause.
   */
  public static void throwGeneralSecurityUnchecked(String message) {
    try {
      throw new GeneralSecurityException(message);
    } catch (Throwable thrown) {
      // rethrows the checked exception without declaring it
      throw sneakyThrow(thrown);
    }
  }

  public static void throwGeneralSecurityJoined(String prefix, Object first, Object second) throws GeneralSecurityException {
    throw new GeneralSecurityException(new StringBuilder(prefix).append(first).append(second).toString());
  }

  public static void throwIllegalState() {
    throw new IllegalStateException();
  }

  public static void throwIllegalArgumentFor(Object value, String prefix) {
    String message = new StringBuilder(prefix).append(value).toString();
    throw new IllegalArgumentException(message);
  }

  public static void throwIllegalArgument(String message) {
    throw new IllegalArgumentException(message);
  }

  public static void throwBadArgument() {
    throw new IllegalArgumentException();
  }

  public static void throwIllegalArgumentOf(Object value, String prefix) {
    throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
  }

  public static void throwFileNotFound(Object value, String prefix) throws FileNotFoundException {
    throw new FileNotFoundException(new StringBuilder(prefix).append(value).toString());
  }

  /**
   * Kind 0 builds a plain ComponentHolder, and every other kind builds a SecureComponentHolder.
   */
  public ComponentHolder createSource(final Context context) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
    switch (kind) {
      case 0:
        return new ComponentHolder(context);
      default:
        return new SecureComponentHolder(context);
    }
  }

  @Override
  public void accept(final Object outerInstance) {
    switch (kind) {
      case 4:
      {
        ((ExecutorService) outerInstance).shutdown();
        return;
      }
      // Other kinds only call getClass on the item's value. This throws NullPointerException when
      // the value is null and otherwise does nothing.
      default:
      {
        ((PendingItem) outerInstance).value.getClass();
        return;
      }
    }
  }

  @Override
  public Object apply(final Object outerInstance) {
    // Kinds 9 and 10 read a pair's first or second element. Kind 11 maps an ItemSource's items,
    // kind 15 returns the input cast but unchanged, and all other kinds read ValueRecord.value.
    switch (kind) {
      case 9:
        return ((EntryPair) outerInstance).first;
      case 10:
        return ((EntryPair) outerInstance).second;
      case 11:
        // Kind 26 has no case of its own here, so each item is read as a ValueRecord and replaced
        // by its value before ReadOnlyList.copyOf makes the list.
        return ReadOnlyList.copyOf(ListTransforms.transform(((ItemSource) outerInstance).getContent().items, new SwitchDispatcher(26)));
      case 15:
        return (WrappedValue) outerInstance;
      default:
        return ((ValueRecord) outerInstance).value;
    }
  }

  @Override
  public boolean isSpecialFrame(final int majorVersion, final int id0, final int id1, final int id2, final int id3) {
    // Matches two four-part frame IDs. When majorVersion is 2, only the first three parts must
    // match, because the fourth is not checked.
    return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) || ( id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2));
  }

  @Override
  public List getDecoderInfos(final String mimeType, final boolean secure, final boolean tunneling) throws CodecQueryException {
    // Goes straight to CodecRegistry, whatever the kind.
    return CodecRegistry.getDecoderInfos(mimeType, secure, tunneling);
  }

  @Override
  public boolean isFocused(final View view) {
    return view.hasFocus();
  }

  @Override
  public StreamExtractor[] createExtractors() {
    // Each call returns a new one-element array with a fresh extractor: a FlaggedExtractor built
    // with 16 for kind 16, a PacketExtractor for 17, a RawStreamExtractor for 19, and a
    // TransportExtractor for any other kind.
    switch (kind) {
      case 16:
      {
        final ParserFactory parserFactory = ParserFactories.defaultFactory;
        return new StreamExtractor[]{new FlaggedExtractor(parserFactory, 16)};
      }
      case 17:
      {
        return new StreamExtractor[]{
          new PacketExtractor()
        };
      }
      case 19:
        return new StreamExtractor[]{

          new RawStreamExtractor()
        };
      default:
      {
        // The default extractor gets a zero timestamp offset and a reader factory over the shared
        // empty list.
        final TimestampOffset timestampOffset = new TimestampOffset(0L);
        final ArrayBackedList emptyList = ArrayBackedList.EMPTY;
        final ReaderFactory readerFactory = new ReaderFactory(0, emptyList);
        final ParserFactory parserFactory = ParserFactories.defaultFactory;
        return new StreamExtractor[]{new TransportExtractor(1, 1, parserFactory, timestampOffset, readerFactory)};
      }
    }
  }

  @Override
  public int getCodecRank(final Object that) {
    final String name = ((CodecInfo) that).name;
    // Names starting OMX.google or c2.android rank 1, so c2.android.aac.decoder ranks 1.
    // OMX.MTK.AUDIO.DECODER.RAW ranks -1 below SDK 26 and 0 from 26 on. Any other name ranks 0.
    return (name.startsWith("OMX.google") || name.startsWith("c2.android")) ? 1 : (MediaUtil.sdkInt >= 26 || !name.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? 0 : -1;
  }

  public ContextSink createSink(final Context context, ComponentHolder eventListener) throws Exception {
    // Kind 22 gives a plain ContextSink, and all other kinds give a DerivedContextSink.
    switch (kind) {
      case 22:
        return new ContextSink(context, eventListener);
      default:
        return new DerivedContextSink(context, eventListener);
    }
  }

  /**
   * Erasure leaves the cast to T unchecked, so the original Throwable is thrown as it is. The
   * return type only lets callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
