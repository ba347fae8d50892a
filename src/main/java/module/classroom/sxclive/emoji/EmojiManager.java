/*
 * Supplies the emoji set for the chat input through a lazily created singleton. Building the
 * instance copies the bundled emoji.db asset into the app's databases folder and keeps its path.
 * The emoji map from text keys to drawable resources is filled on the first getEmojiList or
 * getEmojiMap call, and the list is then derived from the map in insertion order.
 */
package module.classroom.sxclive.emoji;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import module.classroom.sxclive.R;
import module.classroom.sxclive.base.mvp_no_dagger.BaseApplication;

public class EmojiManager {

    private String dbPath;
    private LinkedHashMap<String, Integer> emojiMap;
    private static EmojiManager instance = null;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads that both passed the first one from creating two managers.
     */
    public static EmojiManager getInstance() {
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null) {
                    instance = new EmojiManager();
                }
            }
        }
        return instance;
    }

    /**
     * A failed copy is only printed, leaving dbPath null while the instance is still created.
     */
    private EmojiManager() {
        try {
            dbPath = copyAssetDb("emoji.db");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids follow the map's insertion order starting at 1: "[老师好]" gets 1, "[疑问]" 2, and "[哭]" 10.
     */
    public List<EmojiBean> getEmojiList() {
        initEmojis();
        List<EmojiBean> list = new ArrayList<>();

        int i = 1;
        for (String key : emojiMap.keySet()) {
            EmojiBean emojiBean = new EmojiBean();
            emojiBean.setKey(key);
            emojiBean.setId(i);
            i++;
            list.add(emojiBean);
        }
        return list;
    }

    /**
     * Returned as a raw type, so callers such as EmojiAdapter cast each value to Integer.
     */
    public LinkedHashMap getEmojiMap() {
        initEmojis();
        return emojiMap;
    }

    /**
     * Insertion order of a LinkedHashMap is the panel order; note "[赞]" is placed before "[谢谢]",
     * so ids do not follow the resource number suffixes.
     */
    private void initEmojis() {
        if (emojiMap == null) {
            emojiMap = new LinkedHashMap<>();

            emojiMap.put("[老师好]", R.mipmap.ic_emoj_5);
            emojiMap.put("[疑问]", R.mipmap.ic_emoj_7);
            emojiMap.put("[爱您]", R.mipmap.ic_emoj_8);
            emojiMap.put("[老师再见]", R.mipmap.ic_emoj_9);
            emojiMap.put("[好的]", R.mipmap.ic_emoj_10);
            emojiMap.put("[赞]", R.mipmap.ic_emoj_14);
            emojiMap.put("[谢谢]", R.mipmap.ic_emoj_11);
            emojiMap.put("[酷]", R.mipmap.ic_emoj_12);
            emojiMap.put("[笑]", R.mipmap.ic_emoj_6);
            emojiMap.put("[哭]", R.mipmap.ic_emoj_13);
        }
    }


    /**
     * Copies the asset only when the target file is absent; an existing file is returned as it is,
     * without comparing content.
     */
    public static String copyAssetDb(String databaseName) throws IOException {
        File dir = new File("data/data/xdf.cloud.classroom/databases");
        // mkdir creates only the last directory, so the parent directories must already exist.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
        }
        File file = new File(dir, databaseName);
        if (!file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                file.createNewFile();
                is = BaseApplication.getContext().getClass().getClassLoader().getResourceAsStream("assets/" + databaseName);
                fos = new FileOutputStream(file);
                // Copies in 1024-byte chunks, writing only count bytes each time so the final
                // partial chunk is not padded.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            }

        }
        // The path is returned whether or not the copy succeeded.
        return file.getPath();
    }
}
