/*
 * Maps a codec info object to an integer rank.
 */
package unnamed;

public interface CodecRanker {
    int getCodecRank(Object codecInfo);
}
