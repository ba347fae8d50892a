// Stand-in for the Emojicon library (io.github.rockerhieu.emojicon), which no registry here serves.
// Maps the bracketed emoji names that chat messages carry, such as "[smile]" or "[微笑]", to
// the emoji character; an unknown name gives null.
package io.github.rockerhieu.emojicon.emoji;

import java.util.HashMap;
import java.util.Map;

public class Emojicon {

    private static final Map<String, String> ENGLISH_NAMES = new HashMap<>();
    private static final Map<String, String> CHINESE_NAMES = new HashMap<>();

    static {
        name("[smile]", "[微笑]", 0x1F60A);
        name("[laugh]", "[大笑]", 0x1F604);
        name("[cry]", "[大哭]", 0x1F62D);
        name("[angry]", "[发怒]", 0x1F620);
        name("[surprised]", "[惊讶]", 0x1F62E);
        name("[like]", "[赞]", 0x1F44D);
        name("[heart]", "[爱心]", 0x2764);
        name("[flower]", "[鲜花]", 0x1F339);
    }

    private static void name(String english, String chinese, int codePoint) {
        String emoji = new String(Character.toChars(codePoint));
        ENGLISH_NAMES.put(english, emoji);
        CHINESE_NAMES.put(chinese, emoji);
    }

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromEnglishName(String name) {
        String emoji = ENGLISH_NAMES.get(name);
        return emoji == null ? null : new Emojicon(emoji);
    }

    public static Emojicon fromChineseName(String name) {
        String emoji = CHINESE_NAMES.get(name);
        return emoji == null ? null : new Emojicon(emoji);
    }

    public String getEmoji() {
        return emoji;
    }
}
