/*
 * Data holder for one entry in the emoji panel: a numeric id plus the bracketed text key that
 * EmojiManager maps to a drawable.
 */
package module.classroom.sxclive.emoji;

/**
 * Desc emoji数据bean
 */

public class EmojiBean {

    //emoji的id
    private int id;
    //unicode编码
    private int unicodeInt;
    /**
     * Text token such as "[赞]" used as the lookup key in EmojiManager's map.
     */
    private String key;

    public String getKey() {
        return key;
    }

    /**
     * One-based position assigned in map order by EmojiManager.getEmojiList.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "EmojiBean{" +
                "id=" + id +
                ", unicodeInt=" + unicodeInt +
                '}';
    }
}
