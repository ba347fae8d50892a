package cn.galsalor.classinsdk.classroom.translate.escape;

import java.io.IOException;
import java.io.Writer;

/**
 * 转义基类：从 index 处读取输入，把转换结果写入 out
 */
public abstract class CharSequenceTranslator {

    /**
     * @return how many characters of input were consumed at index; 0 when nothing matched there
     */
    public abstract int translate(CharSequence input, int index, Writer out) throws IOException;
}
