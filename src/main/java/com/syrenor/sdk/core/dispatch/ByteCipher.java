/*
 * Turns a password and encoded text back into a string. packKey folds the password into an 8-int
 * key state, TextCodec yields bytes, and byteToInt widens each byte to 0..255. cipherBlocks then
 * transforms the values in blocks of 8. Each block depends on the previous block's input, so
 * blocks must be processed in order from the start.
 */
package com.syrenor.sdk.core.dispatch;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ByteCipher {
	
	private final static int[] sboxTable = new int[] { 0xb, 0x4, 0xf, 0x6, 0x1, 0xa, 0x3, 0x9, 0xd, 0x7, 0x5, 0x0, 0xe, 0x8, 0xc, 0x2, };
	private final static int[] roundKey = new int[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    public static String decryptToString(IntBuffers stata, byte[] data, int dataLen) {
        int[] intData = decryptToInts(stata, data, dataLen);
        byte[] bt = new byte[intData.length];
        for(int index =0; index < intData.length; index ++) {
            bt[index] = (byte) intData[index];
        }
        return new String(bt);
    }

	public static int[] decryptToInts(IntBuffers stata, byte[] data, int dataLen) {
		int[] intData = new int[data.length];
		for(int index =0; index < data.length; index ++) {
			try {
				intData[index] = byteToInt(data[index]);
			} catch (Exception e) {
				intData[index] = 0;
				e.printStackTrace();
			}
		}
		return cipherBlocks(stata, intData, dataLen);
	}

	/**
	 * Runs ceil(dataLen/8) passes on copies of the key state, so the caller's state is left
	 * unchanged. For dataLen 10, offsets 0 and 8 run and the 18-int work array is cut back to 10.
	 * Within a block, input position i lands at output position 7 - i.
	 */
	public static int[] cipherBlocks(IntBuffers stata, int[] data, int dataLen) {
		
		int[] a = new int[dataLen + 8];
		int[] b = new int[8];
		int[] bufferA = new int[8];
		int[] bufferB = new int[8];
		System.arraycopy(stata.getBufferB(), 0, bufferB, 0, stata.getBufferB().length);
		System.arraycopy(stata.getBufferA(), 0, bufferA, 0, stata.getBufferA().length);
		
		int length = dataLen;
		int offset = 0;
		int dataOffset = 0;
		while (length > 0) {
			for (int i = 0; i < 8; ++i) {
				if (data.length > offset + i) {
					b[i] = data[offset + i] ^ bufferB[i] ^ roundKey[i];
					// Substitutes and swaps nibbles: high nibble H and low nibble L give
					// sboxTable[H] + 16 * sboxTable[L]. Inputs must stay in 0..255 to index the
					// table.
					b[i] = sboxTable[b[i] >> 4] + 16 * sboxTable[b[i] & 15];
					// Chains with the previous block's input, or with the initial bufferA for the
					// first block, then saves this input for the next block.
					a[(offset + 7) - i] = bufferA[i] ^ b[i];
					bufferA[i] = data[offset + i];
				} else {
					b[i] = bufferB[i] ^ roundKey[i];
					b[i] = sboxTable[b[i] >> 4] + 16 * sboxTable[b[i] & 15];
					a[(offset + 7) - i] = bufferA[i] ^ b[i];
					bufferA[i] = 0;
				}
			}

			length -= 8;
			offset += 8;
		}
		int[] newInts = new int[dataLen];
		System.arraycopy(a, 0, newInts, 0, dataLen);
		return newInts;
	}

	public static IntBuffers toKeyState(String password) {
		char[] chars = password.toCharArray();
		int[] ints = new int[chars.length];
		for(int index = 0; index < chars.length; index ++) {
			ints[index] = chars[index];
		}
		return packKey(ints);
	}

    public static String decryptString(String password, String data) {
        IntBuffers buffers = toKeyState(password);
        byte[] buff = decodeText(data);
        return decryptToString(buffers, buff, buff.length);
    }

	/**
	 * Folds the ints into 8 slots by XOR on index mod 8. Because (index0 + index1) & 7 visits
	 * every slot, all eight bufferB entries get the same value: bit 7-k of slot k, for each k. For
	 * "ab": 0x61 & 0x80 = 0 and 0x62 & 0x40 = 0x40, so each entry is 0x40. bufferA stays zero.
	 */
	public static IntBuffers packKey(int[] data) {
        int[] mask = new int[] {0x80, 0x40, 0x20, 0x10, 0x8, 0x4, 0x2, 0x1};
        int[] bits = new int[] {0, 0, 0, 0, 0, 0, 0, 0};

		IntBuffers buffers = new IntBuffers();
		buffers.setBufferB(new int[] { 0, 0, 0, 0, 0, 0, 0, 0 });
		buffers.setBufferA(new int[] { 0, 0, 0, 0, 0, 0, 0, 0 });
		for (int a = 0; a < data.length; a++) {
            bits[a & 0x7] ^= data[a];
		}

		int index0;
		for (index0 = 0; index0 < 8; ++index0) {
			for (int index1 = 0; index1 < 8; ++index1) {
                int[] bufferB = buffers.getBufferB();
				bufferB[index0] = (int) (bufferB[index0] | mask[(index0 + index1) & 0x7] & bits[(index0 + index1) & 0x7]);
			}
		}
		return buffers;
	}

    /**
     * @param data
     *             数据。
     * @return byte[]
     */
    public static byte[] decodeText(String data) {
        byte[] datas = null;
        try {
            datas = TextCodec.decode(data);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

	/**
	 * Reads {0,0,0,b} as a big-endian int, so (byte) 0xFF gives 255.
	 */
	public static int byteToInt(byte b) throws Exception {
		int value;
		byte[] array = { 0, 0, 0, b };
		value = bytesToInt(array);
		return value;
	}

	public static int bytesToInt(byte[] b) throws Exception {

		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);
		return dis.readInt();
	}

}
