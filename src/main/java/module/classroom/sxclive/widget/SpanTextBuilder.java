/*
 * A SpannableStringBuilder whose appends ignore null text. appendSpan marks a span over exactly
 * the text it just appended and returns the builder, so calls can be chained.
 */
package module.classroom.sxclive.widget;

import android.text.SpannableStringBuilder;

public class SpanTextBuilder extends SpannableStringBuilder {

    public SpanTextBuilder() {
        super("");
    }

    public SpanTextBuilder(CharSequence text) {
        // Copies the whole given text with its spans; a null argument throws at text.length().
        super(text, 0, text.length());
    }

    @Override
    public SpannableStringBuilder append(CharSequence text) {
        if (text == null) {
            return this;
        }
        int start = length();
        // Inserting an empty range at the end appends the text along with any spans it carries.
        return replace(start, start, text, 0, text.length());
    }

    public SpanTextBuilder appendSpan(CharSequence text, Object what, int flags) {
        if (text == null) {
            return this;
        }
        // Recorded before appending, so the span covers only the new text: length 5 plus "abc"
        // marks 5 to 8.
        int start = length();
        append(text);
        setSpan(what, start, length(), flags);
        return this;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text, Object what, int flags) {
        // Routes the standard three-argument append through appendSpan, so null is ignored here as
        // well.
        return appendSpan(text, what, flags);
    }
}
