/*
 * Tracks a TextView with a typeface and a pending flag, which stay null and false until they are
 * set.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TextTypefaceHelper {
    public final TextView textView;
    public Typeface typeface;
    public boolean typefacePending;

    public TextTypefaceHelper(TextView textView) {
        this.textView = textView;
    }
}
