/*
 * Loads the core native libraries and declares the engine's static native entry points for
 * initialization, connection, keep-alive, DNS, proxy, transport security, presence, person info
 * and device reporting. loadLibraries has to run before any native method here is first called, or
 * the JVM throws UnsatisfiedLinkError; which libraries it loads depends on useConfLibrary and then
 * on FilterAuth.defaultType. getSerialNumber supplies the job number ISoundTouch.start hands back.
 */
package com.syrenor.sdk.core.jni;

import com.syrenor.sdk.core.model.FilterAuth;

/**
 * 功能：( jni native model)
 */
public class NativeInterface {


    //为 true 时只加载 serphone_im_conf 库
    public static boolean useConfLibrary = false;

	/**
	 * Reads useConfLibrary only here, so that flag must be set before this call; setting it
	 * afterwards changes nothing.
	 */
	public static void loadLibraries() {
		if(useConfLibrary) {
			System.loadLibrary("serphone_im_conf");
			return;
		}

		// IM loads serphone alone, IM_VOICE loads ECMedia_Voice then serphone_voice, and any other
		// type ECMedia then serphone, so the media library always comes first when one is loaded.
		// A missing library throws UnsatisfiedLinkError out of this method.
		if(FilterAuth.defaultType== FilterAuth.VERSION_TYPE.IM){
			System.loadLibrary("serphone");
		}else if(FilterAuth.defaultType== FilterAuth.VERSION_TYPE.IM_VOICE){
			System.loadLibrary("ECMedia_Voice");
			System.loadLibrary("serphone_voice");
		} else {
			System.loadLibrary("ECMedia");
			System.loadLibrary("serphone");
		}
	}

	public static native String getVersion();
	public static native int setCycleKeepAlive(final boolean keepAliveEnabled);
	public static native void setFrontToBack(boolean isRemoved);

	public static native int reportDeviceToken(String strDeviceName, String deviceToken, String cmd, String applicationArgument);
	public static native int setDNS(final int dns_port, final String mdns, final int domainIndex, final boolean supportRemote);

	public static native void setNetworkType(int reader, int processType, String inputType, String requestUrl);

    public static native int setNetworkProxy(String hostName, int port, int protocol, String userName, String password, int proxyType);

	public static native void setTraceFlag(boolean msg_found, String key, int REQUEST, String option13, String defaultOption,
	                                       int option12, int option11);


	/**
	 * Takes twelve positional arguments of mixed String and int, so argument order must follow the
	 * native signature.
	 */
	public static native String connectToCCP(String reqImei,
            String reqImsi,
            String softSurety,
            int ierror,
            String softVersion,
            int period,
            int fileDown,
            int fileSize,
            String fileArg,
            String partnerAuth,
            String snsAccesskey,
            String snsSignature);
	public static native int disConnectToCCP();
	public static native int setEncryptEnabled(final boolean status);


	public static native void setCallBackParams(final Object obj, final String cName, final String fName);


	/**
	 * initialize and unInitialize return an int status; Java does not check whether initialize ran
	 * before other calls.
	 */
	public static native int initialize();
	public static native int unInitialize();
    public static native int getSerialNumber();

	public static native int enableSecureTansport(final boolean format, final boolean qname, final boolean cacert);
	public static native void setKeepAliveTimeout(int sleepIterval, int stepIterval);
    public static native int setHttpsPort(final int port, final int httpPort, final int httpsPort);

    public static native String getUserState(String[] list);

    public static native String publishPresence(int types, int status, String note);

    public static native String getOnlineMultiDevice();

    /**
     * 通过错误码 返回错误描述
     */
    public static native String queryErrorDescribe(int code);

    public static native String getPersonInfo(String value);
    public static native String setPersonInfo(String value, int orientation, String customerText, String newValue, String applicationArgument, String value11);

    public static native void setMediaPacketTimeout(final int timeout);

    public static native String setOnlineSubState(int state);

	/**
	 * 上报设备信息
	 */
	public static native String reportDeviceInfo(String id, String bgView, String path,
            String version, String customerText, String applicationArgument,int width, int height);
}
