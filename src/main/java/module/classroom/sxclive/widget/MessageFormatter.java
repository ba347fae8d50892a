/*
 * The instance methods prepend a coloured prefix to the message, which is appended as plain text:
 * a role tag plus name for teacher and manager, a grey name for classmates and a fixed label for
 * the user's own lines. The static format works separately on raw message text and replaces emoji
 * keys in place. A null name, message or content is treated as empty.
 */
package module.classroom.sxclive.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import module.classroom.sxclive.emoji.EmojiManager;

/**
 * Builds the styled prefix of a chat line (role tag and sender name) and turns emoji keys such as
 * "[老师好]" in a message into their pictures.
 */
public class MessageFormatter {
    /**
     * Matches one bracketed run with no brackets inside: "[a][b]" yields two keys, and "[[a]"
     * yields "[a]".
     */
    private static final Pattern EMOJI_KEY = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final int TAG_TEXT_SIZE = 30;
    private static MessageFormatter instance;

    /**
     * Created lazily under a class lock; the second null check stops two threads that both saw
     * null from each creating an instance.
     */
    public static MessageFormatter getInstance() {
        if (instance == null) {
            synchronized (MessageFormatter.class) {
                if (instance == null) {
                    instance = new MessageFormatter();
                }
            }
        }
        return instance;
    }

    public SpannableStringBuilder getTeacherSpan(String message, String name) {
        return buildRoleSpan("老师", Color.parseColor("#FF9800"), message, name);
    }

    public SpannableStringBuilder getManagerSpan(String message, String name) {
        return buildRoleSpan("管理员", Color.parseColor("#2196F3"), message, name);
    }

    public SpannableStringBuilder getClassmateSpan(String message, String name) {
        SpanTextBuilder builder = new SpanTextBuilder();
        builder.appendSpan(safe(name) + "：", new ForegroundColorSpan(Color.parseColor("#888888")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(safe(message));
        return builder;
    }

    public SpannableStringBuilder getSelfSpan(String message) {
        SpanTextBuilder builder = new SpanTextBuilder();
        builder.appendSpan("我：", new ForegroundColorSpan(Color.parseColor("#4CAF50")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(safe(message));
        return builder;
    }

    private SpannableStringBuilder buildRoleSpan(String role, int color, String message, String name) {
        SpanTextBuilder builder = new SpanTextBuilder();
        // The role word gets a RoundBackgroundSpan in the role colour and the name gets the same
        // colour as text, so teacher and manager lines differ only in word and colour.
        builder.appendSpan(role, new RoundBackgroundSpan(color, TAG_TEXT_SIZE, 8, 16), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.appendSpan(" " + safe(name) + "：", new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(safe(message));
        return builder;
    }

    private static String safe(String text) {
        return text == null ? "" : text;
    }

    /**
     * Known emoji keys become image spans; unknown bracketed text stays as typed.
     */
    public static SpannableStringBuilder format(Context context, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(safe(content));
        Map emojiMap = EmojiManager.getInstance().getEmojiMap();
        // Matching runs over the builder itself; setting spans leaves the text unchanged, so the
        // match offsets stay valid throughout the loop.
        Matcher matcher = EMOJI_KEY.matcher(builder);
        // 20dp in pixels, truncated rather than rounded.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        while (matcher.find()) {
            // The whole match, brackets included, is the lookup key.
            Integer resId = (Integer) emojiMap.get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
