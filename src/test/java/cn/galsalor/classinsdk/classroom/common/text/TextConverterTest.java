package cn.galsalor.classinsdk.classroom.common.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Saving code: the editor's script result comes back escaped and is turned back into the text.
 */
public class TextConverterTest {

    @Test
    public void scriptStringBecomesPlainText() {
        assertEquals("if (a) {\n\tprint(\"A\\B\");\n}",
                TextConverter.convert("if (a) {\\n\\tprint(\\\"\\u0041\\\\B\\\");\\n}"));
    }
}
