/*
 * Supplies static sample data: image URL strings, short Chinese text labels and a download URL.
 * getString(num) returns the first num images for num 1 to 5, and all six for any other value,
 * including zero or negative. getShortString returns one label or six.
 */
package com.norreza.epwk_lib.util;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    /**
     * Builds a new ArrayList on every call. For example, getString(3) gives image1 to image3,
     * while getString(0) or getString(7) gives all six. The image fields are read at call time,
     * and they are public and non-final, so reassigning them changes later results.
     */
    public static List<String> getString(int num) {
        List<String> list = new ArrayList<>();
        switch (num) {
            case 1:
                list.add(image1);
                break;
            case 2:
                list.add(image1);
                list.add(image2);
                break;
            case 3:
                list.add(image1);
                list.add(image2);
                list.add(image3);
                break;
            case 4:
                list.add(image1);
                list.add(image2);
                list.add(image3);
                list.add(image4);
                break;
            case 5:
                list.add(image1);
                list.add(image2);
                list.add(image3);
                list.add(image4);
                list.add(image5);
                break;
            default:
                list.add(image1);
                list.add(image2);
                list.add(image3);
                list.add(image4);
                list.add(image5);
                list.add(image6);
                break;
        }
        return list;
    }

    /**
     * isShort true gives only the first label. false adds five more, six in all.
     */
    public static List<String> getShortString(boolean isShort){
        List<String> list = new ArrayList<>();
        list.add("我啦啦啦啦");
        if (!isShort){
            list.add("你说啥我都不懂");
            list.add("傻白甜");
            list.add("高富帅");
            list.add("土豪");
            list.add("吃土");

        }
        return list;
    }

    /**
     * A public, non-final static field, so any caller can reassign it at run time.
     */
    public static String downloadUrl = "http://downloads.example/app_latest.apk";

    public static String image1 = "http://uploads.5068.com/allimg/161213/1-161213144J2-51.jpg";
    public static String image2 = "http://uploads.5068.com/allimg/161213/1-161213144I9.jpg";
    public static String image3 = "http://bjcache.leju.com/zxjiaju/zx_pic/20130601/71/de/7de151477d02431166135845eb8aba08.jpg";
    public static String image4 = "https://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1599642190&t=5cdd3bbdb1f44d15f0954792012446cc";
    public static String image5 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1599050060886&di=c545fd532cee69007ce13af97c713a79&imgtype=0&src=http%3A%2F%2Fcdn.duitang.com%2Fuploads%2Fitem%2F201507%2F30%2F20150730150813_T8ZPd.jpeg";
    public static String image6 = "https://pics5.baidu.com/feed/8b13632762d0f70383dba10feac0693a2797c5bd.jpeg?token=aee6b675a6e81f14da7812203fb8b5c5";

}
