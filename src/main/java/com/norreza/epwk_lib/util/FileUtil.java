/*
 * Reports the size of a file or a directory tree. The public methods use getFileSizes (recursive)
 * for directories and getFileSize for anything else, then format the byte total. The result is
 * either a string in a unit chosen automatically from B, KB, MB and GB, or a double in a unit the
 * caller picks. Also reads an image's MIME type from its header and checks a path for a .gif
 * suffix. All methods are instance methods reached through INSTANCE.
 */
package com.norreza.epwk_lib.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
 * File工具类
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * The constructor is private, so this is the only instance callers can use.
     */
    public static final FileUtil INSTANCE = new FileUtil();


    public final static int SIZETYPE_B = 1;//获取文件大小单位为B的double值

    public final static int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值

    public final static int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值

    public final static int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    /**
     * Divides by the power of 1024 for sizeType, rounds to two decimals through the "#.00" string,
     * then parses that string back. For example, 1536 bytes as SIZETYPE_KB is 1.5, formatted
     * "1.50". An unknown sizeType returns 0.
     */
    private final double FormetFileSize(long fileS, int sizeType) {

        DecimalFormat df = new DecimalFormat("#.00");

        double fileSizeLong = 0d;

        switch (sizeType) {

            case SIZETYPE_B:

                fileSizeLong = Double.valueOf(fileS);

                break;

            case SIZETYPE_KB:

                fileSizeLong = Double.valueOf(fileS) / 1024;

                break;

            case SIZETYPE_MB:

                fileSizeLong = Double.valueOf(fileS) / (1024 * 1024);

                break;

            case SIZETYPE_GB:

                fileSizeLong = Double.valueOf(fileS) / (1024 * 1024 * 1024d);

                break;

            default:

                return 0d;

        }

        return TypeConversionUtil.stringToDouble(df.format(fileSizeLong));

    }


    /**
     * Picks the unit from 1024-based limits (1048576 = 1024², 1073741824 = 1024³). For example,
     * 1572864 bytes gives "1.50MB", 512 gives "512.00B", and 0 is special-cased to "0B".
     */
    private final String FormetFileSize(long fileS) {

        DecimalFormat df = new DecimalFormat("#.00");

        String fileSizeString = "";

        if (fileS == 0) {

            fileSizeString = "0B";

        } else if (fileS < 1024) {

            fileSizeString = df.format((double) fileS) + "B";

        } else if (fileS < 1048576) {

            fileSizeString = df.format((double) fileS / 1024) + "KB";

        } else if (fileS < 1073741824) {

            fileSizeString = df.format((double) fileS / 1048576) + "MB";

        } else {

            fileSizeString = df.format((double) fileS / 1073741824) + "GB";

        }

        return fileSizeString;

    }

    /**
     * A missing file is created empty and reported as 0. The size is the length of the opened
     * stream's channel.
     */
    private final long getFileSize(File f) throws Exception {

        long size = 0;

        if (f.exists()) {

            try (FileInputStream fis = new FileInputStream(f)) {

                size = fis.getChannel().size();

            }

        } else {

            f.createNewFile();

        }

        return size;

    }


    /**
     * Sums file sizes depth-first through subdirectories. An exception anywhere, including from
     * getFileSize, aborts the whole sum.
     */
    private final long getFileSizes(File f) throws Exception {

        long size = 0;

        File flist[] = f.listFiles();

        for (int i = 0, len = flist.length; i < len; i++) {

            if (flist[i].isDirectory()) {

                size = size + getFileSizes(flist[i]);

            } else {

                size = size + getFileSize(flist[i]);

            }

        }

        return size;

    }


    /**
     * 自动获取文件大小
     * getAutoFileOrFilesSize(文件路径)
     */
    public final String getAutoFileOrFilesSize(String filePath) {

        File file = new File(filePath);

        long size = 0;

        // A path that doesn't exist is not a directory, so getFileSize creates it as an empty
        // file. If either helper throws, size stays 0 and the result is "0B".
        try {

            if (file.isDirectory())

                size = getFileSizes(file);

            else

                size = getFileSize(file);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return FormetFileSize(size);

    }

    /**
     * 获取指定文件指定单位的大小
     * getFileOrFilesSize(文件路径  ，文件类型)
     */
    public final double getFileOrFilesSize(String filePath, int sizeType) {

        File file = new File(filePath);

        long size = 0;

        // As in getAutoFileOrFilesSize, a missing path is created empty and a failure leaves size
        // at 0.
        try {

            if (file.isDirectory())

                size = getFileSizes(file);

            else

                size = getFileSize(file);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return FormetFileSize(size, sizeType);

    }

    /**
     * 针对图片类型文件获取MIME类型
     * getFileOutMimeType(文件路径)
     */
    public final String getFileOutMimeType(String filePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Only the header is decoded, so no bitmap is allocated. outMimeType is set when the
        // format is recognised; otherwise it stays null and the fallback text is returned.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        String type = options.outMimeType;

        return TextUtils.isEmpty(type) ? "未能识别的图片" : type;

    }

    public final static String IMAGE_JPEG = "image/jpeg";

    public final static String IMAGE_GIT = "image/gif";

    public final static String IMAGE_PNG = "image/png";

    /**
     * The suffix check is case-sensitive: "a.gif" is true and "a.GIF" false. The file is never
     * opened.
     */
    public final boolean isGif(String imagePath) {

        // Null or empty paths return false without calling endsWith.
        return !TextUtils.isEmpty(imagePath) && imagePath.endsWith(".gif");
    }


}
