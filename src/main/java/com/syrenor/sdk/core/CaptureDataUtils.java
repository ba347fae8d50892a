/*
 * Parses JSON capture metadata strings into AudioCodec and VideoCodec objects, and converts an
 * Android Bitmap into a planar YUV 4:2:0 byte buffer. Both parsers return null for empty input and
 * copy only the keys that are present. On a JSON error they log it and still return the object,
 * holding any fields set before the failure. bitmapToYuv reads the bitmap's ARGB pixels and hands
 * them to pixelsToYuv420, which writes the full Y plane, then a quarter-size U plane, then a
 * quarter-size V plane.
 */
package com.syrenor.sdk.core;

import android.graphics.Bitmap;

import com.syrenor.sdk.media.AudioCodec;
import com.syrenor.sdk.media.VideoCodec;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.dispatch.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureDataUtils {

    private static final String TAG = Logger.getTag(CaptureDataUtils.class);

    /**
     * For input {"length":10,"callid":"a"}, length becomes 10 and callId becomes "a", while
     * samples, sampleRate and num are never set.
     */
    public static AudioCodec parseVoiceData(String data) {
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        AudioCodec audioData = new AudioCodec();
        try {
            JSONObject jdata = new JSONObject(data);
            if (jdata.has("length")) {
                audioData.setLength(jdata.getInt("length"));
            }
            if (jdata.has("samples")) {
                audioData.setSamples(jdata.getInt("samples"));
            }
            if (jdata.has("sampleRate")) {
                audioData.setSampleRate(jdata.getInt("sampleRate"));
            }
            if (jdata.has("num")) {
                audioData.setNum(jdata.getInt("num"));
            }
            if (jdata.has("callid")) {
                audioData.setCallId(jdata.getString("callid"));
            }
        } catch (JSONException e) {
            // A malformed string still yields a non-null, possibly partly filled object, so
            // callers cannot use null to detect bad JSON.
            Logger.e(TAG, "getVoiceData error ");
        }

        return audioData;
    }


    /**
     * Reads the keys length, width, height, y, uv and callid, with the same empty-input and
     * partial-result behaviour as parseVoiceData.
     */
    public static VideoCodec parseVideoData(String data) {

        if (StringUtil.isEmpty(data)) {
            return null;
        }

        VideoCodec videoData = new VideoCodec();
        try {
            JSONObject jdata = new JSONObject(data);
            if (jdata.has("length")) {
                videoData.setLength(jdata.getInt("length"));
            }
            if (jdata.has("width")) {
                videoData.setWidth(jdata.getInt("width"));
            }
            if (jdata.has("height")) {
                videoData.setHeight(jdata.getInt("height"));
            }
            if (jdata.has("y")) {
                videoData.setY(jdata.getInt("y"));
            }
            if (jdata.has("uv")) {
                videoData.setUv(jdata.getInt("uv"));
            }
            if (jdata.has("callid")) {
                videoData.setCallId(jdata.getString("callid"));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "getVideoData error ");
        }

        return videoData;
    }

    /**
     * The output holds w*h luma bytes plus w*h/2 chroma bytes; for a 4x2 bitmap that is 8 + 2 + 2
     * = 12 bytes. getPixels reads a w-by-h region from the top-left corner, so w and h must fit
     * inside the bitmap.
     */
    public static byte[] bitmapToYuv(int w, int h, Bitmap bitmap) {
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] yuv = new byte[w * h * 3 / 2];
        pixelsToYuv420(yuv, pixels, w, h);
        return yuv;
    }


    /*
	 * Planar YUV420: Y plane, then U plane, then V plane
	 */
    public static void pixelsToYuv420(byte[] buffer, int[] pixels, int width, int height) {
        int R, G, B, Y, U, V;
        int index = 0;
        int h = 0;
        // U starts right after the Y plane and V starts a quarter-plane later; for 4x2 pixels, u
        // starts at 8 and v at 10.
        int u = width * height;
        int v = width * height * 5 / 4;

        for (; h < height; h++) {
            int w = 0;
            while (w < width) {
                // Pixels are packed ARGB ints, and the alpha byte is ignored.
                R = (pixels[index] & 0x00ff0000) >> 16;
                G = (pixels[index] & 0x0000ff00) >> 8;
                B = (pixels[index] & 0x000000ff) >> 0;

                // These are the integer BT.601 studio-range coefficients. For white (255,255,255),
                // Y = (56100+128)>>8 + 16 = 235 and U = 128>>8 + 128 = 128.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;


                // Each value is clamped to 0..255 before the byte cast so it cannot wrap. index
                // walks pixels in row order, so the Y plane mirrors the pixel layout.
                buffer[index++] = (byte) (Y < 0 ? 0 : (Y > 255 ? 255 : Y));
                // one U and one V sample per 2x2 block
                if (h % 2 == 0 && w % 2 == 0) {
                    // Chroma comes from the top-left pixel of each 2x2 block rather than an
                    // average of the four.
                    buffer[u++] = (byte) (U < 0 ? 0 : (U > 255 ? 255 : U));
                    buffer[v++] = (byte) (V < 0 ? 0 : (V > 255 ? 255 : V));
                }
                w++;
            }
        }
    }


}
