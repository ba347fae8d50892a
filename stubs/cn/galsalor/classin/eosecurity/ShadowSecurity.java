// Stand-in: Robolectric shadow for the native crypto library behind cn.galsalor.classin.eosecurity.Security
// ("native-lib", not available here). It is a stand-in, not the real cipher: header and body bytes are
// transformed in place by a reversible keystream, so the client and the classroom server stand-in
// (stubs/cn/galsalor/standin) read each other's frames. The hidden strings (sign key, translate app id and
// key) are not stood in for and stay hidden.
package cn.galsalor.classin.eosecurity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Security.class)
public class ShadowSecurity {

    /** Number of public keys the stand-in offers; a header picks one of 0..14. */
    private static final short PUBLIC_KEY_COUNT = 15;

    /**
     * XORs the first length bytes of data with a keystream drawn from seed; applying it twice restores
     * the bytes, so encrypting and decrypting are the same step.
     */
    private static void transform(byte[] data, int length, byte[] key, int seed) {
        int state = seed;
        int count = Math.min(length, data.length);
        for (int index = 0; index < count; index++) {
            state = state * 1103515245 + 12345;
            int keyByte = key.length == 0 ? 0 : key[index % key.length];
            data[index] ^= (byte) ((state >>> 16) ^ keyByte);
        }
    }

    /** With the session key: an empty key (no session yet) leaves the bytes as they are. */
    private static void transformWithKey(byte[] data, int length, byte[] key) {
        if (key == null || key.length == 0) {
            return;
        }
        int seed = 0;
        for (byte b : key) {
            seed = seed * 31 + b;
        }
        transform(data, length, key, seed);
    }

    @Implementation
    protected byte[] Encrypt(byte[] inData, int nInLen, byte[] outData, int pOutLen) {
        transformWithKey(inData, nInLen, outData);
        return inData;
    }

    @Implementation
    protected byte[] Decrypt(byte[] inData, int nInLen, byte[] outData, int pOutLen) {
        transformWithKey(inData, nInLen, outData);
        return inData;
    }

    @Implementation
    protected byte[] EncryptByPubKey(byte[] inData, int nInLen, short wPubKeyIdx, int pOutLen) {
        transform(inData, nInLen, new byte[0], 0x2F6B + (wPubKeyIdx & 0xFF));
        return inData;
    }

    @Implementation
    protected byte[] DecryptByPubKey(byte[] inData, int nInLen, short wPubKeyIdx, int pOutLen) {
        transform(inData, nInLen, new byte[0], 0x2F6B + (wPubKeyIdx & 0xFF));
        return inData;
    }

    @Implementation
    protected short GetPubKeysNum() {
        return PUBLIC_KEY_COUNT;
    }
}
