// Stand-in: Robolectric shadow for the native YUV library behind eeo.cn.videocodec.YuvUtils
// (libyuv, not available here). It is a stand-in that does the same work in Java: NV21 to I420,
// NV21 centre crop, I420 scaling (nearest sample) and the crop size that keeps the target's aspect.
package com.syrenor.standin;

import eeo.cn.videocodec.YuvUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(YuvUtils.class)
public class ShadowYuvUtils {

    @Implementation
    protected static byte[] NV21ToI420(byte[] nv21, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        byte[] i420 = new byte[ySize * 3 / 2];
        System.arraycopy(nv21, 0, i420, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            // NV21 interleaves V then U after the Y plane
            i420[ySize + i] = nv21[ySize + 2 * i + 1];
            i420[ySize + quarter + i] = nv21[ySize + 2 * i];
        }
        return i420;
    }

    @Implementation
    protected static byte[] I420Scale(byte[] src, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        byte[] dst = new byte[dstWidth * dstHeight * 3 / 2];
        scalePlane(src, 0, srcWidth, srcHeight, dst, 0, dstWidth, dstHeight);
        int srcY = srcWidth * srcHeight;
        int dstY = dstWidth * dstHeight;
        scalePlane(src, srcY, srcWidth / 2, srcHeight / 2, dst, dstY, dstWidth / 2, dstHeight / 2);
        scalePlane(src, srcY + srcY / 4, srcWidth / 2, srcHeight / 2, dst, dstY + dstY / 4, dstWidth / 2, dstHeight / 2);
        return dst;
    }

    private static void scalePlane(byte[] src, int srcOffset, int srcWidth, int srcHeight,
                                   byte[] dst, int dstOffset, int dstWidth, int dstHeight) {
        for (int y = 0; y < dstHeight; y++) {
            int sy = y * srcHeight / dstHeight;
            for (int x = 0; x < dstWidth; x++) {
                int sx = x * srcWidth / dstWidth;
                dst[dstOffset + y * dstWidth + x] = src[srcOffset + sy * srcWidth + sx];
            }
        }
    }

    @Implementation
    protected static byte[] cropNV21(byte[] src, int srcWidth, int srcHeight, int cropWidth, int cropHeight) {
        int left = ((srcWidth - cropWidth) / 2) & ~1;
        int top = ((srcHeight - cropHeight) / 2) & ~1;
        byte[] dst = new byte[cropWidth * cropHeight * 3 / 2];
        for (int y = 0; y < cropHeight; y++) {
            System.arraycopy(src, (top + y) * srcWidth + left, dst, y * cropWidth, cropWidth);
        }
        int srcUv = srcWidth * srcHeight;
        int dstUv = cropWidth * cropHeight;
        for (int y = 0; y < cropHeight / 2; y++) {
            System.arraycopy(src, srcUv + (top / 2 + y) * srcWidth + left, dst, dstUv + y * cropWidth, cropWidth);
        }
        return dst;
    }

    /** The largest even-sized area of the source with the target's aspect ratio. */
    @Implementation
    protected static int[] computeSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        int width = srcWidth;
        int height = (int) ((long) srcWidth * dstHeight / dstWidth);
        if (height > srcHeight) {
            height = srcHeight;
            width = (int) ((long) srcHeight * dstWidth / dstHeight);
        }
        return new int[] {width & ~1, height & ~1};
    }
}
