/*
 * Holds everything shown for a single manuscript as a mutable bean: its title, time, amount, head
 * count, text, attachments, images and prices; two action buttons; a set of status markers; the
 * author's profile, shop and share data; and the ids of the manuscripts before and after it. It
 * has no logic. Each getter returns its field and each setter overwrites it, so the object is
 * filled field by field and reads back whatever was last set. List fields keep the reference they
 * are given, not a copy.
 */
package com.norreza.employer.android.model;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.model.PriceData;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.model.TaskDetailFile;

import java.util.ArrayList;

/**
 * Only the implicit no-argument constructor exists. Until a setter runs, every String and list
 * field is null and every int field is 0, so an int that reads 0 may mean either never set or an
 * explicit 0.
 */
public class ManuscriptData {

    private String workTitle;//标题
    private String time;//时间
    /**
     * The amount stays text and nothing here parses or checks it, so any arithmetic must convert
     * it first and handle a null or non-numeric value.
     */
    private String money;//金额
    /**
     * Held as a String like the amount, so a count must be parsed before it is compared or summed.
     */
    private String num;//人数
    private ArrayList<TaskDetailFile> fileArray;
    /**
     * The first button is described by an int type and a String value, and no rule here ties the
     * two together.
     */
    private int buttonType;
    private String buttonValue;
    /**
     * Second button pair: a String label with an int value (buttonvalue_two, declared further
     * down). The first pair is the other way round, with an int type and a String value.
     */
    private String buttonname_two;
    /**
     * flag and is_realname are Strings, so they must be compared as text rather than as numbers,
     * and they are null if never set.
     */
    private String flag;
    private String is_realname;
    /**
     * These yes/no markers are ints that start at 0, so an unset marker reads the same as an
     * explicit 0.
     */
    private int shijia;//是否限时接稿
    private int work_cunnar;//是否存稿赏
    private int work_compositor;//是否需要排版
    private int is_report;//是否被举报
    /**
     * This class does not enforce the lock described here, since every setter still changes its
     * field. Any screen must check this status itself before it allows edits.
     */
    private int work_status;//1或2时有下架按钮,内容不可修改
    private int hide_work;//隐藏任务
    /**
     * The setter replaces the count; nothing here increments it.
     */
    private int looked;//被点击查看次数
    private String content;//描述
    private int buttonvalue_two;

    public String getButtonname_two() {
        return buttonname_two;
    }

    public void setButtonname_two(String buttonname_two) {
        this.buttonname_two = buttonname_two;
    }

    public int getButtonvalue_two() {
        return buttonvalue_two;
    }

    public void setButtonvalue_two(int buttonvalue_two) {
        this.buttonvalue_two = buttonvalue_two;
    }

    public ArrayList<TaskDetailAdData> getAdDataArray() {
        return adDataArray;
    }

    public void setAdDataArray(ArrayList<TaskDetailAdData> adDataArray) {
        this.adDataArray = adDataArray;
    }

    /**
     * Declared after its accessors, which has no effect in Java. It is null until setAdDataArray
     * runs.
     */
    private ArrayList<TaskDetailAdData> adDataArray;

    public String getIs_realname() {
        return is_realname;
    }

    public void setIs_realname(String is_realname) {
        this.is_realname = is_realname;
    }

    public int getHide_work() {
        return hide_work;
    }

    public void setHide_work(int hide_work) {
        this.hide_work = hide_work;
    }

    public String getWork_cash() {
        return work_cash;
    }

    public void setWork_cash(String work_cash) {
        this.work_cash = work_cash;
    }

    /**
     * Stored apart from money and also as text; nothing keeps the two amounts consistent.
     */
    private String work_cash;//赏金

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    /**
     * Either id stays null until set, so a caller stepping to a neighbouring manuscript must check
     * it before use.
     */
    private String upWorkId;//上一份稿id
    private String nexWorkId;//下一份稿id

    private int isC;//是否收藏
    private int isS;//是否分享过

    private String shareUrl;//分享地址
    private String sharePic;//分享封面

    /**
     * Unlike the int markers above, this marker is a String.
     */
    private String vip;//是否是VIP
    private String uid;//用户id
    private String shopId;//店铺id
    private String pin;//频控
    private String userName;//用户昵称
    private String userIcon;//头像
    private String hp;
    private String zq;
    private String xy;
    private String dq;
    /**
     * Library object, stored as given and null until set.
     */
    private Pin_Rank pin_rank;
    private ArrayList<PhotoWallModel> imgArray;//图片
    private ArrayList<PriceData> priceDatas;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public ArrayList<TaskDetailFile> getFileArray() {
        return fileArray;
    }

    /**
     * Stores the given list itself, so changes the caller makes to it later are visible through
     * getFileArray.
     */
    public void setFileArray(ArrayList<TaskDetailFile> fileArray) {
        this.fileArray = fileArray;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public String getButtonValue() {
        return buttonValue;
    }

    public void setButtonValue(String buttonValue) {
        this.buttonValue = buttonValue;
    }

    public String getVip() {
        return vip;
    }

    public int getShijia() {
        return shijia;
    }

    public void setShijia(int shijia) {
        this.shijia = shijia;
    }

    public int getWork_cunnar() {
        return work_cunnar;
    }

    public void setWork_cunnar(int work_cunnar) {
        this.work_cunnar = work_cunnar;
    }

    public int getWork_compositor() {
        return work_compositor;
    }

    public void setWork_compositor(int work_compositor) {
        this.work_compositor = work_compositor;
    }

    public int getIs_report() {
        return is_report;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getZq() {
        return zq;
    }

    public void setZq(String zq) {
        this.zq = zq;
    }

    public String getXy() {
        return xy;
    }

    public void setXy(String xy) {
        this.xy = xy;
    }

    public String getDq() {
        return dq;
    }

    public void setDq(String dq) {
        this.dq = dq;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIsS() {
        return isS;
    }

    public void setIsS(int isS) {
        this.isS = isS;
    }

    public int getIsC() {
        return isC;
    }

    public void setIsC(int isC) {
        this.isC = isC;
    }

    public ArrayList<PriceData> getPriceDatas() {
        return priceDatas;
    }

    public void setPriceDatas(ArrayList<PriceData> priceDatas) {
        this.priceDatas = priceDatas;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUpWorkId() {
        return upWorkId;
    }

    public void setUpWorkId(String upWorkId) {
        this.upWorkId = upWorkId;
    }

    public String getNexWorkId() {
        return nexWorkId;
    }

    public void setNexWorkId(String nexWorkId) {
        this.nexWorkId = nexWorkId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<PhotoWallModel> getImgArray() {
        return imgArray;
    }

    public void setImgArray(ArrayList<PhotoWallModel> imgArray) {
        this.imgArray = imgArray;
    }

    public Pin_Rank getPin_rank() {
        return pin_rank;
    }

    public void setPin_rank(Pin_Rank pin_rank) {
        this.pin_rank = pin_rank;
    }

    public int getLooked() {
        return looked;
    }

    public void setLooked(int looked) {
        // Overwrites the stored count; a running total has to be read, increased and set back by
        // the caller.
        this.looked = looked;
    }
}
