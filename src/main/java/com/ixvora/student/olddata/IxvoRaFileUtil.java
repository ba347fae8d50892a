/*
 * Builds and creates app storage directories under an ixleria folder on external storage, or under
 * the app cache when external storage is not mounted. Each named getter passes a subfolder name to
 * getDir, which picks the base path, appends the name and a separator, and creates the
 * directories, returning null if that fails. Separate helpers extract a file's extension or name
 * and resolve a cache File from a Context.
 */
package com.ixvora.student.olddata;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ixvora.student.K12App;

import java.io.File;

public class IxvoRaFileUtil {
    public final static String ROOT_DIR = "ixleria";
    public final static String DB_DIR = "database";
    public final static String CACHE_DIR = "cache";
    public final static String LOG_DIR = "ixvora_student_log";
    public final static String IMAGE_DIR = "image";
    public final static String VIDEO_DIR = "video";
    public final static String DOWNLOAD_DIR = "download";
    public final static String WORD = "word";
    
    public static String getDownloadWord(){
    	return getDir(WORD);
    }
    
    public static boolean isSDCardAvailable(){
    	return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
    }
    
    public static String getFileType(String path){
		String type = "";
		if (!TextUtils.isEmpty(path)) {
			int index = path.lastIndexOf('.');
			if (index > -1){
				// The pre-increment skips the dot itself: "clip.mp4" gives "mp4", while a path
				// with no dot, or a null or empty one, gives "".
				type = path.substring(++index);
			}
		}
		return type;
	}

    /**
     * 获取下载目录
     */
   public static String getDownloadDir() {
       return getDir(DOWNLOAD_DIR);
   }   
    
    /**
     * 获取缓存目录
     */
    public static String getCacheDir() {
        return getDir(CACHE_DIR);
    }
	
    @Deprecated
    public static String getIconDir(){
    	return getDir(IMAGE_DIR);
    }
    public static String getImageDir(){
    	return getDir(IMAGE_DIR);
    }
    
    public static String getVideoDir(){
    	return getDir(VIDEO_DIR);
    }
    
    public static String getLogDir(){
    	return getDir(LOG_DIR);
    }
    
    public static String getDBDir(){
    	return getDir(DB_DIR);
    }
    
    
    
    /**
     * 主目录：如果SDCard存在，则在SDCard根目录下，否则在应用的缓存目录下
     * 
     * @param dirName
     */
    public static String getDir(String dirName) {
        String path = null;

        StringBuilder pathBuilder = new StringBuilder();
        // The storage check runs on every call, so the same name can resolve to different bases as
        // the storage state changes.
        if (isSDCardAvailable()) {
            pathBuilder.append(getExternalStoragePath());
        } else {
            pathBuilder.append(getCachePath());
        }
        // Both base paths end with a separator, so dirName is appended directly. The result ends
        // with one too, e.g. "<external root>/ixleria/video/".
        pathBuilder.append(dirName).append(File.separator);
        path = pathBuilder.toString();
        boolean mkdirs = createDirs(path);

        // Callers must handle null, which is returned when the directory neither exists nor could
        // be created.
        return mkdirs ? path : null;
    }
    
    
    /**
     * 返回外部存储根路径
     * 末尾加上了File.separator
     */
    public static String getExternalStoragePath() {
    	// Every caller receives "<external root>/ixleria/", so all subdirectories share the
    	// ixleria root.
    	return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + IxvoRaFileUtil.ROOT_DIR + File.separator;
    }

    /**
     * 返回cache路径
     * 末尾加上了File.separator
     */
    public static String getCachePath() {
        // This relies on the application instance from K12App being available at call time.
        File cache = K12App.getBaseApplication().getCacheDir();
        if (cache == null) {
            return null;
        } else {
            // A forward slash is appended so that getDir can concatenate the folder name directly.
            return cache.getAbsolutePath() + "/";
        }
    }

    /**
     * 新建文件夹结构
     * 
     * @param path
     */
    public static boolean createDirs(String path) {
        File file = new File(path);
        // If a regular file already occupies the path, mkdirs fails and false is returned.
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
            return file.mkdirs();
        }
    }
	
	/**
	 * 获得文件名
	 * @param filePath
	 */
	public static String getFileNameFromPath(String filePath){
		File file = new File(filePath);
		return file.getName();
	}
	
	public static File makeDirs(File dir) {

        if (!dir.exists()) {

            // The result of mkdirs is not checked; the File is returned whether or not creation
            // succeeded.
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheFile(Context context) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // getExternalCacheDir can return null even when media is mounted, hence the fallback
            // to a fixed path built from the package name.
            File file = context.getExternalCacheDir();

            if (file == null) {

                file = new File(getCacheFilePath(context));

                makeDirs(file);

            }

            return file;

        } else {

            // Without mounted external storage, the app's internal cache directory is used with no
            // further checks.
            return context.getCacheDir();
        }

    }
    
    public static String getCacheFilePath(Context context) {
    	return "/mnt/sdcard/" + context.getPackageName() ;
    }

	
}
