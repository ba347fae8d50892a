/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit.emoticon;

import android.text.Spannable;
import android.text.SpannableString;

/** Emoji handling of message text; the stand-in keeps the text as it is. */
public class AndroidEmoji {
    public static Spannable ensure(String input) {
        return input == null ? null : new SpannableString(input);
    }
}
