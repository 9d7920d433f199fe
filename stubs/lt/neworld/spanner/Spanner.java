// Stand-in for Spanner (lt.neworld.spanner, not served by Maven Central), with only the members this app calls.
package lt.neworld.spanner;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Text built by appending pieces, each with the spans of its builders. */
public class Spanner extends SpannableStringBuilder {

    public Spanner append(CharSequence text, SpanBuilder... spans) {
        int start = length();
        super.append(text);
        for (SpanBuilder span : spans) {
            setSpan(span.build(), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    @Override
    public Spanner append(CharSequence text) {
        super.append(text);
        return this;
    }
}
