/*
 * A mutable HashMap filled by its constructor; any other language code looks up as null.
 */
package cn.galsalor.classinsdk.classroom.util;

import java.util.HashMap;
import java.util.Locale;

/**
 * 支持的语言：语言代码 → Locale（"en" 英文，"zh" 中文）
 */
class SupportedLocaleMap extends HashMap<String, Locale> {

    SupportedLocaleMap() {
        put("en", Locale.ENGLISH);
        put("zh", Locale.CHINESE);
    }
}
