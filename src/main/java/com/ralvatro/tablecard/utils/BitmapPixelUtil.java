/*
 * Converts Android bitmaps to packed one-bit-per-pixel byte arrays for two-colour displays, and
 * back. Each packer reads pixels row by row, optionally reverses every row through mirror(), then
 * folds each run of eight pixels into one byte, most significant bit first, padding past the row
 * end with white. Black-white packers set a bit for pure white; red-white packers set a bit only
 * for pixels neither pure white nor pure black. Rotating packers turn the image 90 degrees first,
 * so output rows follow source columns.
 */
package com.ralvatro.tablecard.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap转换工具类
 */
public class BitmapPixelUtil {
    //1位数组 黑白
    public static byte[] getBWByte(Bitmap bitmap, int width, int height, boolean isMirror) {
        //获取图片像素数组
        int[] pixArr = new int[width * height];
        // width and height must not exceed the bitmap's size; the stride equals width, so pixel
        // (x, y) lands at y * width + x.
        bitmap.getPixels(pixArr, 0, width, 0, 0, width, height);

        //镜像翻转
        if (isMirror) {
            pixArr = mirror(width, height, pixArr);
        }

        //图片高宽
        int arr_width = (int) Math.ceil(width / 8.0);
        // Rounded up: a 250 px row gives 32 bytes, the bits past the row's end packed as white.
        // The output is height times that count.
        byte[] data = new byte[height * arr_width];

        for (int i = 0; i < height; i++) {
            for (int k = 0; k < arr_width; k++) {
                int a = 0;
                byte flag = 0;
                // Each pass shifts left before OR-ing in the new bit, so pixel j ends at bit 7 -
                // j; white, black, then six white pixels give 0xBF.
                for (int j = 0; j < 8; j++) {
                    flag = (byte) (flag << 1);
                    a = k * 8 + j < width ? pixArr[i * width + k * 8 + j] : Color.WHITE;
                    // The whole ARGB value is compared, so near-white or partly transparent white
                    // pixels pack as 0.
                    if (a == Color.WHITE) {
                        flag = (byte) (flag | 0x01);
                    } else {
                        flag = (byte) (flag | 0x00);
                    }
                }
                data[i * arr_width + k] = flag;
            }
        }


        return data;
    }

    //1位数组 红白
    public static byte[] getRWByte(Bitmap bitmap, int width, int height, boolean isMirror) {
        //获取图片像素数组
        int[] pixArr = new int[width * height];
        bitmap.getPixels(pixArr, 0, width, 0, 0, width, height);

        //镜像翻转
        if (isMirror) {
            pixArr = mirror(width, height, pixArr);
        }

        //图片高宽
        int arr_width = (int) Math.ceil(width / 8.0);
        byte[] data = new byte[height * arr_width];

        for (int i = 0; i < height; i++) {
            for (int k = 0; k < arr_width; k++) {
                int a = 0;
                byte flag = 0;
                for (int j = 0; j < 8; j++) {
                    flag = (byte) (flag << 1);
                    a = k * 8 + j < width ? pixArr[i * width + k * 8 + j] : Color.WHITE;
                    // Only the RGB channels are tested: pure white and pure black both give 0, and
                    // every other colour, grey included, gives 1. The result marks only the
                    // coloured layer, and white padding adds nothing to it.
                    if (Color.red(a) == 255 && Color.green(a) == 255 && Color.blue(a) == 255) {
                        flag = (byte) (flag | 0x00);
                    } else if (Color.red(a) == 0 && Color.green(a) == 0 && Color.blue(a) == 0) {
                        flag = (byte) (flag | 0x00);
                    } else {
                        flag = (byte) (flag | 0x01);
                    }
                }
                data[i * arr_width + k] = flag;
            }
        }


        return data;
    }

    //旋转的1位数组 黑白
    public static byte[] getBWByteRotate(Bitmap bitmap, int width, int height, boolean isMirror) {
        Matrix matrix = new Matrix();
        // createBitmap places the mapped bounds at the origin, so the rotated bitmap is height
        // wide and width tall; that is why getPixels swaps the sizes and uses stride height.
        matrix.setRotate(90, width / 2, height / 2);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        //获取图片像素数组
        int[] pixArr = new int[width * height];
        bitmap.getPixels(pixArr, 0, height, 0, 0, height, width);

        //镜像翻转
        if (isMirror) {
            // Sizes are swapped to match the rotated layout: width rows, each height pixels long.
            pixArr = mirror(height, width, pixArr);
        }

        //图片高宽
        int arr_width = (int) Math.ceil(height / 8.0);
        byte[] data = new byte[width * arr_width];

        for (int i = 0; i < width; i++) {
            for (int k = 0; k < arr_width; k++) {
                int a = 0;
                byte flag = 0;
                for (int j = 0; j < 8; j++) {
                    flag = (byte) (flag << 1);
                    a = k * 8 + j < height ? pixArr[i * height + k * 8 + j] : Color.WHITE;
                    if (a == Color.WHITE) {
                        flag = (byte) (flag | 0x01);
                    } else {
                        flag = (byte) (flag | 0x00);
                    }
                }
                data[i * arr_width + k] = flag;
            }
        }


        return data;
    }

    //旋转的1位数组 红白
    public static byte[] getRWByteRotate(Bitmap bitmap, int width, int height, boolean isMirror) {
        Matrix matrix = new Matrix();
        matrix.setRotate(90, width / 2, height / 2);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        //获取图片像素数组
        int[] pixArr = new int[width * height];
        // Same rotated layout as getBWByteRotate; only the bit rule below differs.
        bitmap.getPixels(pixArr, 0, height, 0, 0, height, width);

        //镜像翻转
        if (isMirror) {
            pixArr = mirror(height, width, pixArr);
        }

        //图片高宽
        int arr_width = (int) Math.ceil(height / 8.0);
        byte[] data = new byte[width * arr_width];

        for (int i = 0; i < width; i++) {
            for (int k = 0; k < arr_width; k++) {
                int a = 0;
                byte flag = 0;
                for (int j = 0; j < 8; j++) {
                    flag = (byte) (flag << 1);
                    a = k * 8 + j < height ? pixArr[i * height + k * 8 + j] : Color.WHITE;
                    if (Color.red(a) == 255 && Color.green(a) == 255 && Color.blue(a) == 255) {
                        flag = (byte) (flag | 0x00);
                    } else if (Color.red(a) == 0 && Color.green(a) == 0 && Color.blue(a) == 0) {
                        flag = (byte) (flag | 0x00);
                    } else {
                        flag = (byte) (flag | 0x01);
                    }
                }
                data[i * arr_width + k] = flag;
            }
        }


        return data;
    }

    //根据字节数组生成为Bitmap 黑白
    public static Bitmap getBitmap(byte[] bytes, int mWidth, int mHeight) {

        Bitmap mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

        // Inverse of getBWByte. bytes must hold mHeight * ceil(mWidth / 8) entries; a 1 bit
        // becomes white and a 0 bit black. Bits past the row's end are skipped.
        int arr_width = (int) Math.ceil(mWidth / 8.0);

        for (int i = 0; i < mHeight; i++) {
            for (int k = 0; k < arr_width; k++) {
                int a = 0;
                a = (bytes[i * arr_width + k]);
                // Masking removes sign extension, and adding 0x100 forces a ninth leading digit so
                // toBinaryString keeps leading zeros: 0x05 becomes 100000101, then 00000101 once
                // the first digit is dropped.
                a = a & 0x000000FF;
                a = a + 0x00000100;
                String temp = Integer.toBinaryString(a);
                temp = temp.substring(1);
                // temp always has eight digits, so the x coordinate is 8k + j.
                for (int j = 0; j < temp.length() && temp.length() * k + j < mWidth; ++j) {
                    char ch = temp.charAt(j);
                    String str = String.valueOf(ch);
                    int c = 0;
                    if (str.equals("1"))
                        c = Color.WHITE;
                    else
                        c = Color.BLACK;
                    mBitmap.setPixel(temp.length() * k + j, i, c);
                }
            }
        }

        return mBitmap;
    }

    //Bitmap转字节数组
    public static byte[] bitmap2Bytes(Bitmap bm){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect here.
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    //字节数组转Bitmap
    public static Bitmap getPicFromBytes(byte[] bytes) {
        // BitmapFactory returns null when the bytes do not decode as an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * 旋转并镜像翻转的黑白处理算法
     *
     * @param bitmap 传入的图片bitmap
     * @return 处理完成的二进制byte数组
     */
    public static byte[] get2_9_BWByte(Bitmap bitmap, int width, int height) {

        Matrix matrix = new Matrix();
        // The pivot is the bottom-right corner here, but createBitmap still moves the rotated
        // bounds to the origin, so the output size matches the other rotating packers.
        matrix.setRotate(90, width, height);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        //获取图片像素数组
        int[] pixArr = new int[width * height];
        bitmap.getPixels(pixArr, 0, height, 0, 0, height, width);

        //镜像翻转--此处需要
        pixArr = mirror(height, width, pixArr);

        //图片高宽
        int arr_width = (int) Math.ceil(height / 8.0);
        byte[] data = new byte[width * arr_width];

        for (int i = 0; i < width; i++) {
            for (int k = 0; k < arr_width; k++) {
                int a = 0;
                byte flag = 0;
                for (int j = 0; j < 8; j++) {
                    flag = (byte) (flag << 1);
                    a = k * 8 + j < height ? pixArr[i * height + k * 8 + j] : Color.WHITE;
                    if (a == Color.WHITE) {
                        flag = (byte) (flag | 0x01);
                    } else {
                        flag = (byte) (flag | 0x00);
                    }
                }
                data[i * arr_width + k] = flag;
            }
        }


        return data;

    }

    //旋转并镜像翻转的1位数组 红白
    public static byte[] get2_9_RWByte(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.setRotate(90, width, height);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        //获取图片像素数组
        int[] pixArr = new int[width * height];
        bitmap.getPixels(pixArr, 0, height, 0, 0, height, width);

        //镜像翻转--此处需要
        pixArr = mirror(height, width, pixArr);

        //图片高宽
        int arr_width = (int) Math.ceil(height / 8.0);
        byte[] data = new byte[width * arr_width];

        for (int i = 0; i < width; i++) {
            for (int k = 0; k < arr_width; k++) {
                int a = 0;
                byte flag = 0;
                for (int j = 0; j < 8; j++) {
                    flag = (byte) (flag << 1);
                    a = k * 8 + j < height ? pixArr[i * height + k * 8 + j] : Color.WHITE;
                    if (Color.red(a) == 255 && Color.green(a) == 255 && Color.blue(a) == 255) {
                        flag = (byte) (flag | 0x00);
                    } else if (Color.red(a) == 0 && Color.green(a) == 0 && Color.blue(a) == 0) {
                        flag = (byte) (flag | 0x00);
                    } else {
                        flag = (byte) (flag | 0x01);
                    }
                }
                data[i * arr_width + k] = flag;
            }
        }


        return data;
    }


    //水平镜像翻转每一行像素
    private static int[] mirror(int width, int height, int arr[]) {
        int[] tempArr = new int[width * height];

        for (int i = 0; i < height; i++) {
            for (int k = 0; k < width; k++) {
                // Row i is reversed: column k takes source column width - 1 - k, so [a, b, c, d]
                // becomes [d, c, b, a]. A new array is returned and the input is left as it was.
                tempArr[i * width + k] = arr[i * width - k + width - 1];
            }
        }
        return tempArr;

    }


}
