// Stand-in for the media engine's cue: its text.
package unnamed;

public final class SubtitleCue {
    public final CharSequence text;

    public SubtitleCue(CharSequence text) {
        this.text = text;
    }
}
