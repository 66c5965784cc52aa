/*
 * Carries a card of contact and trading details as a custom chat message type for the Rong IM
 * library. Every detail is held as a nullable string, alongside the sender info kept by
 * MessageContent. encode turns the object into UTF-8 JSON bytes for sending, and the byte[]
 * constructor rebuilds it from such bytes. writeToParcel and the Parcel constructor, reached
 * through CREATOR, copy it between Android components. The JSON pair works by key name, while the
 * Parcel pair works strictly by position, so the Parcel pair's field orders must match each other
 * but not the JSON order.
 */
package com.norreza.employer.android.rongim.messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 自定义名片消息
 */

@MessageTag(value = "app:buscardmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BusCardMessage extends MessageContent {

    /*****************接口中需要实现的方法*********************/
    public static final Parcelable.Creator<BusCardMessage> CREATOR = new Parcelable.Creator<BusCardMessage>() {

        // Rebuilds a message through the Parcel constructor, which must read the values in the
        // order writeToParcel wrote them.
        public BusCardMessage createFromParcel(Parcel source) {
            return new BusCardMessage(source);
        }

        public BusCardMessage[] newArray(int size) {
            return new BusCardMessage[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors, as only strings and user info are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Each detail stays null until a setter, the JSON decoder or the Parcel constructor fills it;
     * values are copied as given, with no parsing or checks.
     */
    String headUrl;
    String name;
    String phone;
    String wxNum;
    String mailAddress;
    String taskNum;
    String wkNum;
    String price;
    String roleType;
    String tradingTimes;
    String tradingMoney;
    String creditPoints;
    String rateNum;
    String originalIcon;
    String completeIcon;
    String afterSalesIcon;

    String extra;

    /**
     * Decodes the JSON payload received for this message type, applying each key only if it is
     * present, so absent keys leave their field null. Example: bytes of {name: A, phone: 1} set
     * name and phone, and leave the other fifteen strings and the user info unset.
     */
    public BusCardMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Every Java platform supports UTF-8, so this catch is not reached in practice, but
            // the checked exception still has to be handled.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            // Malformed or non-JSON input throws here and is caught below, leaving the fields at
            // their defaults instead of failing construction.
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The sender's user info travels as a nested object and is turned back into a UserInfo
            // by the MessageContent helper.
            if (jsonObj.has("user"))
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            if (jsonObj.has("headUrl"))
                setHeadUrl(jsonObj.optString("headUrl"));
            if (jsonObj.has("name"))
                setName(jsonObj.optString("name"));
            if (jsonObj.has("wxNum"))
                setWxNum(jsonObj.optString("wxNum"));
            if (jsonObj.has("mailAddress"))
                setMailAddress(jsonObj.optString("mailAddress"));
            if (jsonObj.has("taskNum"))
                setTaskNum(jsonObj.optString("taskNum"));
            if (jsonObj.has("wkNum"))
                setWkNum(jsonObj.optString("wkNum"));
            if (jsonObj.has("price"))
                setPrice(jsonObj.optString("price"));
            if (jsonObj.has("phone"))
                setPhone(jsonObj.optString("phone"));
            if (jsonObj.has("roleType"))
                setRoleType(jsonObj.optString("roleType"));
            if (jsonObj.has("tradingTimes"))
                setTradingTimes(jsonObj.optString("tradingTimes"));
            if (jsonObj.has("tradingMoney"))
                setTradingMoney(jsonObj.optString("tradingMoney"));
            if (jsonObj.has("creditPoints"))
                setCreditPoints(jsonObj.optString("creditPoints"));
            if (jsonObj.has("rateNum"))
                setRateNum(jsonObj.optString("rateNum"));
            if (jsonObj.has("originalIcon"))
                setOriginalIcon(jsonObj.optString("originalIcon"));
            if (jsonObj.has("completeIcon"))
                setCompleteIcon(jsonObj.optString("completeIcon"));
            if (jsonObj.has("afterSalesIcon"))
                setAfterSalesIcon(jsonObj.optString("afterSalesIcon"));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (Exception e) {
            // Any parse error is logged and swallowed, and fields set before the failing key keep
            // their values.
            e.printStackTrace();
        }
    }

    /**
     * Reads the values back in exactly the order writeToParcel writes them: user info, extra,
     * roleType, headUrl and so on. A parcel holds no names, so any mismatch shifts every later
     * value into the wrong field.
     */
    protected BusCardMessage(Parcel in) {
        setUserInfo(ParcelUtils.<UserInfo>readFromParcel(in, UserInfo.class));
        extra = in.readString();
        roleType = in.readString();
        headUrl = in.readString();
        name = in.readString();
        phone = in.readString();
        wxNum = in.readString();
        mailAddress = in.readString();
        taskNum = in.readString();
        wkNum = in.readString();
        price = in.readString();
        tradingTimes = in.readString();
        tradingMoney = in.readString();
        creditPoints = in.readString();
        rateNum = in.readString();
        originalIcon = in.readString();
        completeIcon = in.readString();
        afterSalesIcon = in.readString();
    }

    /**
     * Writes user info first and then the seventeen strings in a fixed order; a new field must be
     * added at the same position here and in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(this.extra);
        dest.writeString(this.roleType);
        dest.writeString(this.headUrl);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.wxNum);
        dest.writeString(this.mailAddress);
        dest.writeString(this.taskNum);
        dest.writeString(this.wkNum);
        dest.writeString(this.price);
        dest.writeString(this.tradingTimes);
        dest.writeString(this.tradingMoney);
        dest.writeString(this.creditPoints);
        dest.writeString(this.rateNum);
        dest.writeString(this.originalIcon);
        dest.writeString(this.completeIcon);
        dest.writeString(this.afterSalesIcon);
    }

    /**
     * Builds the JSON payload sent for this message type, using the same keys the byte[]
     * constructor reads. It returns the payload as UTF-8 bytes, or null if building or encoding
     * throws.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // User info is optional: the key is added only when sender info is set, and the
            // decoder skips it when absent.
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
            // JSONObject.put with a null value removes the key instead of writing a JSON null, so
            // unset fields are left out and come back as null after decoding.
            jsonObj.put("headUrl", headUrl);
            jsonObj.put("name", name);
            jsonObj.put("phone", phone);
            jsonObj.put("wxNum", wxNum);
            jsonObj.put("mailAddress", mailAddress);
            jsonObj.put("taskNum", taskNum);
            jsonObj.put("wkNum", wkNum);
            jsonObj.put("price", price);
            jsonObj.put("roleType", roleType);
            jsonObj.put("tradingTimes", tradingTimes);
            jsonObj.put("tradingMoney", tradingMoney);
            jsonObj.put("creditPoints", creditPoints);
            jsonObj.put("rateNum", rateNum);
            jsonObj.put("originalIcon", originalIcon);
            jsonObj.put("completeIcon", completeIcon);
            jsonObj.put("afterSalesIcon", afterSalesIcon);
            jsonObj.put("extra", extra);
            // Key order in the output does not matter, since the decoder looks up each key by
            // name.
            return jsonObj.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Plain accessors follow; every getter may return null for a detail that was never set or was
     * absent from the received payload.
     */
    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWxNum() {
        return wxNum;
    }

    public void setWxNum(String wxNum) {
        this.wxNum = wxNum;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public String getWkNum() {
        return wkNum;
    }

    public void setWkNum(String wkNum) {
        this.wkNum = wkNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getTradingTimes() {
        return tradingTimes;
    }

    public void setTradingTimes(String tradingTimes) {
        this.tradingTimes = tradingTimes;
    }

    public String getTradingMoney() {
        return tradingMoney;
    }

    public void setTradingMoney(String tradingMoney) {
        this.tradingMoney = tradingMoney;
    }

    public String getCreditPoints() {
        return creditPoints;
    }

    public void setCreditPoints(String creditPoints) {
        this.creditPoints = creditPoints;
    }

    public String getRateNum() {
        return rateNum;
    }

    public void setRateNum(String rateNum) {
        this.rateNum = rateNum;
    }

    public String getOriginalIcon() {
        return originalIcon;
    }

    public void setOriginalIcon(String originalIcon) {
        this.originalIcon = originalIcon;
    }

    public String getCompleteIcon() {
        return completeIcon;
    }

    public void setCompleteIcon(String completeIcon) {
        this.completeIcon = completeIcon;
    }

    public String getAfterSalesIcon() {
        return afterSalesIcon;
    }

    public void setAfterSalesIcon(String afterSalesIcon) {
        this.afterSalesIcon = afterSalesIcon;
    }
}
