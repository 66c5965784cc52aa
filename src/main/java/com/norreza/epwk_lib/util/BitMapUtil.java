/*
 * Measures, downsamples and writes Android bitmaps to files. getBitmapCompressFromFile first reads
 * only the image bounds using bitmapOptions. It then either picks a sample size via inSampleSize
 * (above 1280x720) or a smaller pixel config via cQuality, and decodes again. saveBitmap writes
 * PNG or JPEG to a lowercased path with image extensions removed, and getBitMapSizeSD uses it to
 * learn a bitmap's encoded size by writing and then deleting a temporary file.
 */
package com.norreza.epwk_lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;

public class BitMapUtil {
    /*******************************************************************
     * 设置BitMapFactory参数
     ****************************************************************************/

    private static BitmapFactory.Options bitmapOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A 200 KiB scratch buffer for the decoder (100 * 2 * 1024 = 204800 bytes). The two
        // purgeable flags below are ignored from API 21 onward.
        options.inTempStorage = new byte[100 * 2 * 1024];
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;//同时设置才会有效
        options.inInputShareable = true;//当系统内存不够时候图片自动被回收
        // With bounds-only decoding, decodeFile returns null and only fills outWidth and
        // outHeight, so the first decode is cheap.
        options.inJustDecodeBounds = true;
        return options;
    }

    /*******************************************************************
     * 读取Bitmapsize大小（B）
     ****************************************************************************/
    public static long bitmapSizeByt(File file) {
        // A missing file gives -1. Callers that divide by 1024 then get 0 through integer
        // division, so getBitmapCompressFromFile returns null for a missing file.
        if (file.exists())
            return file.length();
        return -1;
    }

    /*******************************************************************
     * 质量压缩inPreferredConfig
     ****************************************************************************/
    private static void cQuality(long length, BitmapFactory.Options options) {
        // length is in KB here, so div is whole MB. Callers reach this only above 1024 KB, so div
        // is at least 1. For example, 1500 KB gives div 1 (ARGB_4444), 3000 KB gives 2
        // (ARGB_4444), and 3100 KB gives 3 (ALPHA_8).
        int div = (int) length / (1024 * 1);
        switch (div) {
            case 1:
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                break;
            case 2:
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                break;
            default:
                options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        }
    }

    /*******************************************************************
     * 读取Bitmapsize大小
     ****************************************************************************/

    public static long getBitMapSizeSD(Bitmap bitmap, String fileName) {
        // saveBitmap appends .png or .jpg, so the returned path is measured rather than the given
        // name. If saving failed, the file is absent and the result is -1.
        String filePath = saveBitmap(bitmap, SDCardPaths.FOLDERNAME + "/" + fileName);
        File newfile = new File(filePath);
        long length = bitmapSizeByt(newfile);
        //删除临时文件
        SDCardUtil.deleteFile(newfile);
        return length;
    }

    /*******************************************************************
     * 读取压缩后的Bitmap大小
     ****************************************************************************/

    public static Bitmap getBitmapCompressFromFile(String filePath) {
        // Converts the size to KB. Files up to 1024 KB, or missing files, return null so the
        // caller keeps the original.
        long length = bitmapSizeByt(new File(filePath)) / 1024;
        //大小不超过1M不作处理
        if (length <= 1024)
            return null;

        BitmapFactory.Options options = bitmapOptions();
        BitmapFactory.decodeFile(filePath, options);
        //判断图片实际大小 进行大小和质量选择
        int width = outWidth(options);
        int height = outHeight(options);
        if (width > 1280 || height > 720) {
            int maxH = 600;
            int maxW = 800;
            // Example: 4000x3000 gives round(4000/800)=5 and round(3000/600)=5, so inSampleSize is
            // 5. The decoder itself may round this to a power of two.
            options.inSampleSize = inSampleSize(height, width, maxH, maxW);
            options.inJustDecodeBounds = false;
        } else {
            cQuality(length, options);
        }
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int inSampleSize(int outH, int outW, int maxH, int maxW) {
        int inSampleSize = 1;
        // The smaller ratio is chosen so neither side shrinks far below its maximum. For 2000x700,
        // round(2.5)=3 and round(1.17)=1, giving 1. For 900x200 the height ratio rounds to 0, and
        // BitmapFactory treats values below 1 as 1.
        if (outW > maxW || outH > maxH) {
            int widthRatio = Math.round((float) outW / (float) maxW);
            int heightRatio = Math.round((float) outH / (float) maxH);
            //取较小的缩放比
            inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    private static int outWidth(BitmapFactory.Options options) {
        return options.outWidth;
    }

    private static int outHeight(BitmapFactory.Options options) {
        return options.outHeight;
    }

    public static int getWkPercent(long length) {
        // length is in bytes. Up to 1 MiB returns 0. Above that the result is whole MiB plus 2, so
        // 3,500,000 bytes gives 3 + 2 = 5.
        long length_M = length / 1024;
        if (length_M <= 1024)
            return 0;

        int length_mb = (int) length / (1024 * 1024);
        return length_mb + 2;

    }

    /*******************************************************************
     * 图片SD卡压缩
     ****************************************************************************/
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        return saveBitmap(bitmap, fileName, 0);
    }

    public static String saveBitmap(Bitmap bitmap, String fileName, int pt) {
        String filePath = "";
        //压缩程度=100-压缩百分比
        int quality = 100 - pt;
        // This creates the CACHE folder, but the file is written to the path built from fileName,
        // which need not lie inside it.
        File bitmapFile = new File(SDCardPaths.CACHE);
        if (!bitmapFile.exists())
            bitmapFile.mkdirs();
        try {
            // Lowercasing applies to the whole path, directories included, and replace removes
            // each extension wherever it occurs. For example, "Photo.JPG" becomes "photo" before
            // ".jpg" is appended.
            filePath = fileName.toLowerCase()
                    .replace(".png", "")
                    .replace(".jpg", "")
                    .replace(".jpeg", "")
                    .replace(".gif", "")
                    .replace(".bmp", "")
                    .replace(".wbmp", "")
                    .replace(".ico", "")
                    .replace(".jpe", "");
            FileOutputStream fos;
            // Bitmaps with an alpha channel are saved as PNG to keep transparency. Opaque ones are
            // saved as the smaller JPEG.
            if (bitmap.hasAlpha()) {
                filePath += ".png";
                fos = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
            } else {
                filePath += ".jpg";
                fos = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            }
            fos.flush();
            fos.close();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        } catch (java.lang.OutOfMemoryError oo) {
            oo.printStackTrace();
        }
        return filePath;
    }

    //视平台版本选用对应方法获取

    public static long getBitmapsize(Bitmap bitmap) {
        // API 19+ reports the allocation size, which can exceed the pixel size for a reused
        // bitmap. API 12+ reports the pixel byte count. Older versions compute rowBytes times
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) return bitmap.getAllocationByteCount();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) return bitmap.getByteCount();
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
