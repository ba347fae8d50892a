/*
 * Replaces fixed substrings with mapped strings at a given position. The constructor indexes the
 * pairs by key and records each key's first character for a quick reject. It also tracks the
 * shortest and longest key lengths, which bound the substrings that translate tries.
 */
package cn.galsalor.classinsdk.classroom.translate.escape;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 映射转义
 *
 */
public class MappedTranslator extends CharSequenceTranslator {

    private final HashMap<String, String> replacements = new HashMap<String, String>();
    private final HashSet<Character> startChars = new HashSet<Character>();
    private final int minLength;
    private final int maxLength;

    /**
     * 创建实例
     *
     * @param replacements 映射配置
     */
    public MappedTranslator(CharSequence[]... replacements) {
        int min = Integer.MAX_VALUE;
        int max = 0;
        if (replacements != null) {
            for (CharSequence[] pair : replacements) {
                // Each pair is key then value; a repeated key keeps the later value.
                this.replacements.put(pair[0].toString(), pair[1].toString());
                this.startChars.add(pair[0].charAt(0));
                int length = pair[0].length();
                if (length < min) {
                    min = length;
                }
                if (length > max) {
                    max = length;
                }
            }
        }
        // With no pairs, minLength stays Integer.MAX_VALUE and startChars is empty, so translate
        // always returns 0.
        minLength = min;
        maxLength = max;
    }

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        if (startChars.contains(input.charAt(index))) {
            int len = maxLength;
            // Near the end of the input, the longest probe is cut down to what remains.
            if (index + len > input.length()) {
                len = input.length() - index;
            }
            // Lengths are tried from longest to shortest, so the longest key wins. With keys "&"
            // and "&amp;", "&amp;x" consumes 5.
            for (int i = len; i >= minLength; i--) {
                CharSequence subSeq = input.subSequence(index, index + i);
                String result = replacements.get(subSeq.toString());
                if (result != null) {
                    out.write(result);
                    return i;
                }
            }
        }
        return 0;
    }

}
