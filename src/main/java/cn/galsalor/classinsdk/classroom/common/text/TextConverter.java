/*
 * Resolves the escapes in a text into the characters they stand for. convert walks the input once,
 * and at each position asks the shared composite translator to consume an escape; when nothing
 * matches, it copies the character as it is.
 */
package cn.galsalor.classinsdk.classroom.common.text;

import cn.galsalor.classinsdk.classroom.translate.escape.CharSequenceTranslator;
import cn.galsalor.classinsdk.classroom.translate.escape.CompositeTranslator;
import cn.galsalor.classinsdk.classroom.translate.escape.MappedTranslator;
import cn.galsalor.classinsdk.classroom.translate.escape.OctalEscapeTranslator;
import cn.galsalor.classinsdk.classroom.translate.escape.UnicodeEscapeTranslator;

import java.io.IOException;
import java.io.StringWriter;

/**
 * 文本转换：把脚本返回的转义字符串（\n、\"、\\uXXXX、八进制等）还原成原文
 */
public class TextConverter {

    /**
     * Each pair gives an escaped form and its result; the last pair turns a lone backslash into
     * nothing.
     */
    private static final CharSequenceTranslator UNESCAPE = new CompositeTranslator(
            new OctalEscapeTranslator(),
            new UnicodeEscapeTranslator(),
            new MappedTranslator(
                    new String[]{"\\\\", "\\"},
                    new String[]{"\\\"", "\""},
                    new String[]{"\\'", "'"},
                    new String[]{"\\/", "/"},
                    new String[]{"\\b", "\b"},
                    new String[]{"\\n", "\n"},
                    new String[]{"\\t", "\t"},
                    new String[]{"\\f", "\f"},
                    new String[]{"\\r", "\r"},
                    new String[]{"\\", ""}));

    /**
     * @return the text with its escapes resolved; null stays null
     */
    public static String convert(String input) {
        if (input == null) {
            return null;
        }
        StringWriter out = new StringWriter(input.length());
        try {
            int index = 0;
            while (index < input.length()) {
                int consumed = UNESCAPE.translate(input, index, out);
                // No translator matched, so one character is copied as it is. E.g. for a,
                // backslash, t, b: a is copied, backslash-t becomes a tab and consumes 2, and b is
                // copied.
                if (consumed == 0) {
                    out.write(input.charAt(index));
                    consumed = 1;
                }
                index += consumed;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
