package cn.galsalor.classinsdk.classroom.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Chat messages carry emoji as bracketed names; known English and Chinese names become the emoji,
 * unknown ones stay as written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiReplacerTest {

    @Test
    public void knownNamesBecomeEmojiAndUnknownStay() {
        String smile = new String(Character.toChars(0x1F60A));
        assertEquals("hi " + smile + " " + smile + " [nothing]",
                EmojiReplacer.replaceEmojis("hi [smile] [微笑] [nothing]"));
    }
}
