/*
 * Persists SDK settings in one private SharedPreferences file reached through SdkConfig's context.
 * Classroom settings and pen style each live as JSON under their own fixed key, written with apply
 * and read back as null when absent. Download file beans are Java-serialized and stored as Base64
 * text under a key the caller gives. The remaining helpers read and write plain strings, keyed by
 * a string or by the decimal text of a long id.
 */
package cn.galsalor.classinsdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.classroom.model.DownloadFileBean;
import cn.galsalor.classinsdk.classroom.util.JsonUtils;
import cn.galsalor.classinsdk.classroom.util.LanguageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SettingsStore {
    private static Context getAppContext() {
        return SdkConfig.INSTANCE.getContext();
    }

    /**
     * Uses the application context of SdkConfig's context, so SdkConfig must already hold a
     * context before any method here is called.
     */
    private static SharedPreferences getPreferences() {
        return getAppContext().getApplicationContext().getSharedPreferences("cn.galsalor.class.in.app_preference", Context.MODE_PRIVATE);
    }

    /**
     * Each save overwrites the previous classroom settings, whatever their type; getSettings must
     * be given a class the stored JSON can map to.
     */
    public static void saveSettings(Object settings) {
        String json = JsonUtils.toJson(settings);
        getPreferences().edit().putString("classroom_settings", json).apply();
    }

    public static <T> T getSettings(Class<T> clz) {
        String data = getPreferences().getString("classroom_settings", null);
        T setting = null;
        if (data != null) {
            setting = JsonUtils.fromJson(data, clz);
        }
        return setting;
    }

    /**
     * 保存画笔样式到缓存中
     *
     * @param settings 画笔样式
     */
    public static void saveDrawPenSettings(Object settings) {
        String json = JsonUtils.toJson(settings);
        getPreferences().edit().putString("draw_pen_size_color", json).apply();
    }

    /**
     * 从缓存中读取画笔样式
     *
     * @param clz 画笔样式表实体
     * @param <T> 范型
     * @return 返回画笔对象
     */
    public static <T> T getDrawPenSettings(Class<T> clz) {
        String data = getPreferences().getString("draw_pen_size_color", null);
        T setting = null;
        if (data != null) {
            setting = JsonUtils.fromJson(data, clz);
        }
        return setting;
    }

    /**
     * Returns LanguageUtils' language value for the SDK context, not a stored preference.
     */
    public static String getUniqueId() {
        return LanguageUtils.getLanguage(SdkConfig.INSTANCE.getContext());
    }

    /**
     * 缓存下载文件信息
     *
     * @param key      保存文件的key
     * @param fileBean 文件信息
     */
    public static void saveDownloadFileBean(String key, DownloadFileBean fileBean) {
        // If the bean isn't Serializable, nothing is stored and only a stack trace is printed.
        if (fileBean instanceof Serializable) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(fileBean);
                // Base64.DEFAULT inserts line breaks; loadDownloadFileBean decodes with the same
                // flag.
                String value = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                getPreferences().edit().putString(key, value).apply();
                baos.flush();
                baos.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                throw new Exception("DownloadFileBean must implements Serializable");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A missing key gives an empty string, not null, unlike the settings getters.
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * Reverses saveDownloadFileBean; if decoding or deserialization throws IOException or
     * ClassNotFoundException, the stack trace is printed and null is returned.
     */
    public static DownloadFileBean loadDownloadFileBean(String key) {
        String value = getPreferences().getString(key, "");
        byte[] bytes = Base64.decode(value.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DownloadFileBean downloadFileBean = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            downloadFileBean = (DownloadFileBean) ois.readObject();
            bais.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return downloadFileBean;
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * The id's decimal text is the key, so setStringById(42, v) and setString("42", v) write the
     * same entry.
     */
    public static void setStringById(long id, String value) {
        getPreferences().edit().putString(String.valueOf(id), value).apply();
    }

    public static String getStringById(long id) {
        return getPreferences().getString(String.valueOf(id), "");
    }
}
