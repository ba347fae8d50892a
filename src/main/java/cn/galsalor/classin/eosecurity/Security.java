/*
 * Singleton Java entry point to the native-lib library. The static block loads the library when
 * the class initializes, and all methods other than getInstance are native.
 */
package cn.galsalor.classin.eosecurity;

public class Security {

    // Used to load the 'native-lib' library on application startup.
    static {
        System.loadLibrary("native-lib");
    }

    public native byte[] Encrypt(byte[] inData, int nInLen, byte[] outData, int pOutLen);

    public native byte[] Decrypt(byte[] inData, int nInLen, byte[] outData, int pOutLen);

    public native byte[] EncryptByPubKey(byte[] inData, int nInLen, short wPubKeyIdx, int pOutLen);

    public native byte[] DecryptByPubKey(byte[] inData, int nInLen, short wPubKeyIdx, int pOutLen);

    public native short GetPubKeysNum();

    public native short GetPubKeyIdx();

    public native String getTranslateAppId();

    public native String getTranslateAppKey();

    public native String getSignKey();

    public native void Rc4Decrypt(byte[] keydata, byte[] data, int len);

    private static Security instance;

    public static Security getInstance() {
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (Security.class) {
            if (instance == null) {
                instance = new Security();
            }
            return instance;
        }
    }
}
