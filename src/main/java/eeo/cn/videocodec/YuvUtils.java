/*
 * Converts, crops, scales and rotates raw YUV frames held in byte arrays. Native methods do format
 * conversion and scaling, while Java code does I420 center-cropping and NV21 rotation. scaleNV21
 * chains these steps: it asks computeSize for a region size, converts NV21 to I420, crops that
 * centered region, and then scales it to the requested size. The static initializer loads the
 * native libraries before any native method can run.
 */
package eeo.cn.videocodec;

public class YuvUtils {
    public static native byte[] I420Scale(byte[] src_yuvdata, int src_width, int src_height, int dst_width, int dst_height);

    public static native byte[] cropNV21(byte[] src_yuvdata, int src_width, int src_height, int crop_width, int crop_height);

    public static native byte[] NV21ToI420(byte[] src_yuvdata, int src_width, int src_height);



    public static native int[] computeSize(int src_width, int src_height, int dst_width, int dst_height);
    static {
        new eeo.cn.videocodec.NativeLibraryLoader();
    }

    public static byte[] scaleNV21(byte[] src_yuvdata, int src_width, int src_height, int dst_width, int dst_height) {
        // The first two elements are taken as the width and height of the region to crop from the
        // source.
        int[] oSizes = computeSize(src_width, src_height, dst_width, dst_height);

        int dst_output_width = oSizes[0];
        int dst_output_height = oSizes[1];

        byte[] i420 = NV21ToI420(src_yuvdata, src_width, src_height);

        byte[] croppedImgData = cropI420(i420, src_width, src_height, dst_output_width, dst_output_height);

        // The scale runs only when the computed region fits inside the source. Otherwise the
        // cropped buffer is returned at the computed size, not at the requested one.
        if (dst_output_width <= src_width && dst_output_height <= src_height) {
            return I420Scale(croppedImgData, dst_output_width, dst_output_height, dst_width, dst_height);
        } else {
            return croppedImgData;
        }
    }

    /**
     * Copies a centered window of dst_image_width by dst_image_height out of a planar I420 frame
     * into a new buffer. The result holds the full Y rows, then the U plane, then the V plane,
     * each chroma plane at a quarter of the window's pixel count.
     */
    private static byte[] cropI420(
            byte[] src_yuvdata,
            int src_image_width,
            int src_image_height,
            int dst_image_width,
            int dst_image_height
    ) {

        byte[] src_croppedData = new byte[dst_image_width * dst_image_height * 3 / 2];
        int src_image_size = src_image_width * src_image_height;
        int src_crop_size = dst_image_width * dst_image_height;

        int crop_left, crop_top;
        crop_left = (src_image_width - dst_image_width) / 2;
        // Both offsets are rounded down to even values so the window lines up with the 2x2 pixel
        // blocks that share one chroma sample. For example, (640 - 426) / 2 = 107 becomes 106.
        if (crop_left % 2 != 0) {
            crop_left = crop_left - 1;
        }
        crop_top = (src_image_height - dst_image_height) / 2;
        if (crop_top % 2 != 0) {
            crop_top = crop_top - 1;
        }

        int crop_u_offset = 0;
        int crop_offest = crop_top * src_image_width + crop_left;
        int src_image_u_offset = 0;
        // Copies one Y row per pass. The source moves ahead by the full source width and the
        // destination by the window width.
        for (int v = 0; v < dst_image_height; v++) {
            for (int u = 0; u < dst_image_width; u++) {
                src_croppedData[u + crop_u_offset] = src_yuvdata[u + crop_offest];
            }
            crop_offest += src_image_width;
            crop_u_offset += dst_image_width;
        }
        // start of the cropped region inside the source U plane
        crop_u_offset = src_image_width * crop_top / 4 + src_image_size + (crop_left >> 1);
        // U and V planes are each a quarter of the Y size, so a V sample sits this far past its U
        // sample in the source.
        src_image_u_offset = src_image_size / 4;
        int dst_crop_offset = src_crop_size;

        int src_offset;
        // Source chroma rows are src_image_width / 2 bytes long. Each U byte is written at
        // dst_crop_offset, and its V byte goes a quarter of the window size later.
        for (int v = 0; v < dst_image_height / 2; v++) {
            for (int u = 0; u < dst_image_width / 2; u++) {
                src_offset = crop_u_offset + u + (v) * (src_image_width >> 1);
                src_croppedData[dst_crop_offset] = src_yuvdata[src_offset];
                src_croppedData[src_crop_size / 4 + dst_crop_offset++] = src_yuvdata[src_offset + src_image_u_offset];
            }
        }

        return src_croppedData;
    }

    /**
     * 将 横向，变为 竖向
     */
    public static byte[] rotateNV21By90(byte[] nv21_data, int width, int height) {

        int y_size = width * height;
        int buffser_size = y_size * 3 / 2;
        byte[] nv21_rotated = new byte[buffser_size];

        //旋转Y
        int i = 0;
        int startPos = (height - 1) * width;
        for (int x = 0; x < width; x++) {
            int offset = startPos;
            for (int y = height - 1; y >= 0; y--) {
                nv21_rotated[i] = nv21_data[offset + x];
                i++;
                offset -= width;
            }
        }


        //旋转U和V
        i = buffser_size - 1;
        // Walks the interleaved V/U pairs from the rightmost pair leftward and down each chroma
        // row, filling the buffer from its end backward. This keeps each pair in V-then-U order.
        for (int x = width - 1; x > 0; x = x - 2) {
            int offset = y_size;
            for (int y = 0; y < height / 2; y++) {
                nv21_rotated[i] = nv21_data[offset + x];
                i--;
                nv21_rotated[i] = nv21_data[offset + (x - 1)];
                i--;
                offset += width;
            }
        }

        return nv21_rotated;
    }

    /**
     * 旋转180度
     */
    public static byte[] rotateNV21By180(byte[] nv21_data, int width, int height) {
        int y_size = width * height;
        byte[] nv21_rotated = new byte[y_size * 3 / 2];
        //旋转Y
        int k = 0;
        for (int i = y_size - 1; i >= 0; i--) {
            nv21_rotated[k] = nv21_data[i];
            k++;
        }
        //旋转U和V
        k = y_size;
        for (int i = y_size * 3 / 2 - 1; i >= y_size; i -= 2) {
            nv21_rotated[k++] = nv21_data[i - 1];
            nv21_rotated[k++] = nv21_data[i];
        }
        return nv21_rotated;

    }

    /**
     * 旋转270度
     */
    public static byte[] rotateNV21By270(byte[] nv21_data, int width, int height) {
        int y_size = width * height;
        byte[] nv21_rotated = new byte[y_size * 3 / 2];
        //旋转y
        int k = 0;
        for (int i = width - 1; i >= 0; i--) {
            for (int j = 0; j < height; j++) {
                nv21_rotated[k] = nv21_data[j * width + i];
                k++;
            }
        }
        //旋转U和V
        k = y_size;
        // Chroma pairs are taken from the rightmost column pair leftward and written forward, with
        // V before U.
        for (int i = width - 1; i > 0; i -= 2) {
            for (int j = 0; j < height / 2; j++) {
                nv21_rotated[k] = nv21_data[y_size + j * width + i - 1];
                k++;
                nv21_rotated[k] = nv21_data[y_size + j * width + i];
                k++;
            }
        }
        return nv21_rotated;
    }
}
