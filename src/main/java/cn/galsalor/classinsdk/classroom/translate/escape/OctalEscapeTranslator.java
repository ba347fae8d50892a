/*
 * Decodes one octal escape: a backslash followed by one to three octal digits becomes the single
 * character with that code. The return value is how many input characters were consumed, or 0 when
 * no escape starts here.
 */
package cn.galsalor.classinsdk.classroom.translate.escape;

import java.io.IOException;
import java.io.Writer;

/**
 * 八进制转义
 *
 */
public class OctalEscapeTranslator extends CharSequenceTranslator {

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        int remaining = input.length() - index - 1; // how many characters left, ignoring the first \
        StringBuilder builder = new StringBuilder();
        if (input.charAt(index) == '\\' && remaining > 0 && isOctalDigit(input.charAt(index + 1))) {
            builder.append(input.charAt(index + 1));

            if (remaining > 1 && isOctalDigit(input.charAt(index + 2))) {
                builder.append(input.charAt(index + 2));

                // A third digit is taken only when the first is 0 to 3, which keeps the value at
                // most 0377 (255). \101 writes 65 and consumes 4, while \477 reads only 47, writes
                // 39 and consumes 3.
                if (remaining > 2 && isZeroToThree(input.charAt(index + 1)) && isOctalDigit(input.charAt(index + 3))) {
                    builder.append(input.charAt(index + 3));
                }
            }

            out.write(Integer.parseInt(builder.toString(), 8));
            return 1 + builder.length();
        }
        return 0;
    }

    /**
     * 检查是否是八进制数
     *
     * @param ch 字符
     * @return true：是八进制数 false：不是八进制数
     */
    private boolean isOctalDigit(char ch) {

        return ch >= '0' && ch <= '7';
    }

    /**
     * 检查是否是0到3
     *
     * @param ch 字符
     * @return true：在0到3之间 false：不在0到3之间
     */
    private boolean isZeroToThree(char ch) {

        return ch >= '0' && ch <= '3';
    }

}
