/*
 * Process-wide singleton that prepares the native whiteboard engine and passes connection settings
 * to it. getOrCreate builds the instance once and runs initialize, which loads the native library,
 * reads logging switches from the app's manifest meta-data and points the native trace log at
 * external storage. configure must come after that: it stores and checks the credentials, creates
 * a private per-user database directory, normalizes the server address into JSON and hands
 * everything to NetworkManager2. getWhiteboard returns the WhiteboardImpl singleton.
 */
package com.syrenor.wbsssdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.syrenor.wbsssdk.WhiteboardApi;
import com.syrenor.wbsssdk.core.exception.ECWbssException;
import com.syrenor.wbsssdk.core.jni.JCommon;
import com.syrenor.wbsssdk.logging.Logger;
import com.syrenor.wbsssdk.logging.SdkUtils;

import java.io.File;

public class CoreControlManager {

  public static final String TAG = Logger.tagFor(CoreControlManager.class);
  /**
   * volatile is needed for the double-checked locking in getOrCreate, so other threads never see a
   * partly built instance.
   */
  static volatile CoreControlManager instance = null;

  private String appId;
  private String authKey;
  private String userId;
  private String serverAddress;
  private String dbPath;
  Context context;

  /**
   * Only the first call's context is kept; later calls return the existing instance and ignore
   * their argument. Any failure in initialize surfaces as an ECWbssException carrying the original
   * message.
   */
  public static CoreControlManager getOrCreate(Context context) throws ECWbssException {
    if (instance == null) {
      synchronized (CoreControlManager.class) {
        if (instance == null) {
          instance = new CoreControlManager(context);
          try {
            instance.initialize();
          } catch (Exception e) {
            throw new ECWbssException(e.getMessage());
          }
        }
      }
    }
    return instance;
  }

  /**
   * The four values are stored on the instance before any check, so even a call that is rejected
   * below replaces the stored settings. The checks run in the order server address, appId, userId;
   * each rejects null or empty strings, and authKey is not checked.
   */
  public void configure(String appId,String authKey,String userId,String serverAddress) {
     instance.appId = appId;
     instance.authKey = authKey;
     instance.userId = userId;
     instance.serverAddress = serverAddress;

    if(context == null){
       Logger.error(TAG,"please first call init");
      return;
    }

    if (TextUtils.isEmpty(serverAddress)) {
      Logger.error(TAG,"please set ServerAddress");
      return;
    }
    if (TextUtils.isEmpty(appId)) {
      Logger.error(TAG,"please set appId");
      return;
    }
    if (TextUtils.isEmpty(userId)) {
      Logger.error(TAG,"please set userId");
      return;
    }

    // getDir creates the directory if needed, under the app's private storage with an "app_"
    // prefix; for userId "u1" the directory is "app_u1wbssdb".
    File f = context.getDir(userId+"wbssdb", Context.MODE_PRIVATE);
    if(f != null && f.exists()){
      instance.dbPath = f.getAbsolutePath();
    }else{
      f.mkdir();
      instance.dbPath = f.getAbsolutePath();
    }

    // a plain address is wrapped into the json server list
    if(!serverAddress.contains("{") && !serverAddress.contains("restServers") && !serverAddress.contains("}")){
      serverAddress = "{\"restServers\": [\""+serverAddress+"\"]}";
    }
    instance.serverAddress = serverAddress;
    Logger.debug(TAG,"set dbpath is"+instance.dbPath);
    // The auth key is masked as "***" so it never reaches the log.
    Logger.debug(TAG,"appId is %s,auth is %s,userId is %s,serverAddr is %s",appId,"***",userId,this.serverAddress);
    NetworkManager2.setSdkVars(userId,authKey,appId,instance.dbPath,instance.serverAddress);
  }

  protected Context getContext(){
    return this.context;
  }

  private CoreControlManager(Context context) {
    this.context = context;
    Logger.verbose(TAG,"ECCoreControlManager constructor ");
  }

  /**
   * The native library must be loaded before any other JCommon call. The CORE_LOG and
   * CORE_LOG_LEVEL meta-data keys fall back to false and 0 when absent.
   */
  public void initialize() {
    JCommon.loadNativeLibrary();
    JCommon.initialize();

    boolean traceFlag = isMetaFlagEnabled("CORE_LOG");
    int logLevel = getMetaInt("CORE_LOG_LEVEL");

    if (!isMetaFlagEnabled("SDK_LOG")) {
      // When SDK_LOG is missing or false, level 99 is above every Logger threshold, so all
      // Java-side logging is silenced.
      Logger.setLevel(99);
    }

    // native log
    String filename = "";

    // The filename stays empty when no SD card is mounted or the directory cannot be created, and
    // the native trace is then set up with an empty name.
    if (getSdCardPath() != null) {
      String tempFile =
              getSdCardPath()
                      + File.separator
                      + "wbss"
                      + File.separator
                      + "file";
      File dir = new File(tempFile);

      if (!dir.exists()) {
        if (!dir.mkdirs()) {
          filename = "";
        } else {
          filename = dir.getAbsolutePath() + "/wbss.log";
        }
      } else {
        filename = dir.getAbsolutePath() + "/wbss.log";
      }
    }


    JCommon.setTraceFlag(traceFlag, filename, logLevel);
  }

  public static String getSdCardPath() {
    if (SdkUtils.isSdcardMounted()) {
      return Environment.getExternalStorageDirectory().getAbsolutePath();
    } else {
      return null;
    }
  }

  /**
   * Returns false for a null context, a package without meta-data, a missing key or a failed
   * package lookup.
   */
  public boolean isMetaFlagEnabled(String flagName) {
    Context context = this.getContext();
    if (context == null) {
      return false;
    }

    Context cxt = this.getContext();
    try {
      ApplicationInfo ai =
              cxt.getPackageManager()
                      .getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA);

      if (ai == null || ai.metaData == null) {
        return false;
      }

      return ai.metaData.getBoolean(flagName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return false;
  }

  public int getMetaInt(String flagName) {
    if (this.getContext() == null) {
      return 0;
    }
    Context cxt = this.getContext();
    try {
      ApplicationInfo ai =
              cxt.getPackageManager()
                      .getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA);

      if (ai == null || ai.metaData == null) {
        return 0;
      }

      // The int-to-string-to-int round trip yields the same value; a missing key reads as 0.
      String integer = ai.metaData.getInt(flagName) + "";
      return Integer.parseInt(integer);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return 0;
  }

  public WhiteboardApi getWhiteboard() {
    return WhiteboardImpl.getInstance();
  }
}
