/*
 * Turns bracketed emoji codes in a chat message into emoji characters. A regex finds each
 * bracketed token, Emojicon looks it up, and a found emoji replaces the token text in the returned
 * string.
 */
package cn.galsalor.classinsdk.classroom.util;

import android.text.Spannable;
import android.text.SpannableString;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiReplacer {

    private final static AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * 将聊天内容的表情字符替换成真正的表情
     */
    public static String replaceEmojis(String message) {

        SpannableString spannableString = new SpannableString(message);
        // Matches a literal "[", then one or more characters from a single character class (the
        // CJK range U+4E00–U+9FA5, word characters and some punctuation), then "]". The pattern is
        // compiled again on every call.
        Pattern pattern = Pattern.compile("\\[([(\u4e00-\u9fa5)|(^[！.a-zA-Z\\-]*)\\w])+\\]");
        Matcher matcher = pattern.matcher(spannableString);
        int start;
        while (matcher.find()) {

            String group = matcher.group();
            start = matcher.start();
            Emojicon emojicon = null;
            // Tokens with any CJK character go to Emojicon.fromChineseName, others to Emojicon.fromEnglishName. A null result
            // leaves the token as is.
            if (containsChinese(group)) {
                emojicon = Emojicon.fromChineseName(group);
            } else {
                emojicon = Emojicon.fromEnglishName(group);
            }
            if (emojicon != null) {
                // String.replace swaps every occurrence of the token at once, but the matcher
                // keeps scanning the unchanged original text. A repeated token is therefore found
                // again, and replacing it then changes nothing.
                message = message.replace(group, emojicon.getEmoji());
                spannableString.setSpan(emojicon.getEmoji(), start, start + group.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return message;
    }

    public static boolean containsChinese(String str) {
        // True when at least one character lies in U+4E00–U+9FA5, so "[ab中]" counts as Chinese.
        if (Pattern.compile("[\\u4e00-\\u9fa5]+").matcher(str).find()) {
            return true;
        }
        return false;
    }
}
