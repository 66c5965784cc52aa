/*
 * Chooses which grade badge image, if any, to show beside a user. It returns a drawable resource
 * id, or 0 for no badge.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;

public class PrizeUtil {


    /**
     * Levels 1 to 5 and 11 to 15 map to background images; any other level gives 0.
     */
    private static int getPrize(int level) {
        int i;
        switch (level) {
            case 1:
                i = R.mipmap.one_bg;
                break;
            case 2:
                i = R.mipmap.two_bg;
                break;
            case 3:
                i = R.mipmap.three_bg;
                break;
            case 4:
                i = R.mipmap.four_bg;
                break;
            case 5:
                i = R.mipmap.five_bg;
                break;
            case 11:
                i = R.mipmap.zb_bg;
                break;
            case 12:
                i = R.mipmap.hg_bg;
                break;
            case 13:
                i = R.mipmap.rw_bg;
                break;
            case 14:
                i = R.mipmap.bx_bg;
                break;
            case 15:
                i = R.mipmap.tt_bg;
                break;
            default:
                i = 0;
                break;
        }


        return i;
    }


    public static int getPrize(Context context, String uid, int i, int type, int grade) {

        // On the viewer's own profile, or for any i above 2, every grade is shown.
        if (SharedManager.getInstance(context).getUser_Id().equals(uid) || i > 2) {//用户能看自己的等级标记
            return getPrize(grade);
        }
        if (type == 5 || type == 8) {//企业服务和任务雇主查看大神标志
            return getPrize(grade);
        }
        // For types 2 and 3 only grades 14 and 15 are shown. Example: another user's type 3, grade
        // 12 entry with i=1 gets 0.
        if (type == 2 || type == 3) {//企业和个人服务大神标志
            if (grade == 14 || grade == 15) {
                return getPrize(grade);
            } else {
                return 0;
            }
        }
        return 0;

    }


}
