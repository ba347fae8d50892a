/*
 * Chains escape translators. At each input position they are tried in the order given, and the
 * first one that consumes characters writes the output and decides how far to advance; 0 means
 * none matched.
 */
package cn.galsalor.classinsdk.classroom.translate.escape;

import java.io.IOException;
import java.io.Writer;

/**
 * 组合转义
 *
 */
public class CompositeTranslator extends CharSequenceTranslator {

    private final CharSequenceTranslator[] translators;

    public CompositeTranslator(CharSequenceTranslator... translators) {
        // The varargs array is copied, so later changes to the caller's array do not alter the
        // chain.
        this.translators = cloneArray(translators);
    }

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        for (CharSequenceTranslator translator : translators) {
            int consumed = translator.translate(input, index, out);
            if (consumed != 0) {
                return consumed;
            }
        }
        return 0;
    }

    public static <T> T[] cloneArray(T[] array) {
        if (array == null) {
            return null;
        }
        return array.clone();
    }
}
