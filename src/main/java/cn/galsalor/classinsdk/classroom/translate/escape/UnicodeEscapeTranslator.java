/*
 * Decodes one Unicode escape: a backslash, one or more u letters, an optional plus sign, then
 * exactly four hex digits, written as one char. A backslash with a single u and 0041 writes 65 and
 * returns 6; with two u letters it returns 7.
 */
package cn.galsalor.classinsdk.classroom.translate.escape;

import java.io.IOException;
import java.io.Writer;

/**
 * unicode转义
 *
 */
public class UnicodeEscapeTranslator extends CharSequenceTranslator {

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        if (input.charAt(index) == '\\' && index + 1 < input.length() && input.charAt(index + 1) == 'u') {
            int i = 2;
            while (index + i < input.length() && input.charAt(index + i) == 'u') {
                i++;
            }

            if (index + i < input.length() && input.charAt(index + i) == '+') {
                i++;
            }

            // When fewer than four characters are left, or the digits are not hex, an
            // IllegalArgumentException is thrown instead of returning 0.
            if (index + i + 4 <= input.length()) {
                CharSequence unicode = input.subSequence(index + i, index + i + 4);
                try {
                    int value = Integer.parseInt(unicode.toString(), 16);
                    out.write((char) value);
                } catch (NumberFormatException nfe) {
                    throw new IllegalArgumentException("Unable to parse unicode value: " + unicode, nfe);
                }
                return i + 4;
            } else {
                throw new IllegalArgumentException("Less than 4 hex digits in unicode value: '" + input.subSequence(index, input.length()) + "' due to end of CharSequence");
            }
        }
        return 0;
    }

}
