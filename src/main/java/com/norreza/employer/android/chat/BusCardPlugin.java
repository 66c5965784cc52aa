/*
 * Adds a "my card" button to the chat panel that sends the current user's business card as a
 * BusCardMessage. A click first checks a cached flag: with no card yet, it shows a toast and opens
 * PersonalDataActivity. Otherwise it builds a JSON payload from values cached in SharedManager and
 * encodes it as UTF-8 bytes. It then attaches the sender's user info and sends the message through
 * ChatManager to the extension's current target and conversation type.
 */
package com.norreza.employer.android.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norreza.employer.android.PersonalDataActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.rongim.messagemodel.BusCardMessage;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

public class BusCardPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.selector_btn_chat_card);
    }

    @Override
    public String obtainTitle(Context context) {
        return "我的名片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        SharedManager sharedManager = SharedManager.getInstance(currentFragment.getContext());
        // A value of 0 from getCreatedBusCard sends the user off to create a card; any other value
        // sends the card at once.
        if (sharedManager.getCreatedBusCard() == 0) {
            WKToast.show(currentFragment.getContext(), "请先生成您的专属名片");
            Intent intent = new Intent();
            intent.setClass(currentFragment.getContext(), PersonalDataActivity.class);
            currentFragment.getActivity().startActivity(intent);
        } else {
            sendBusCard(currentFragment, extension);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    private void sendBusCard(final Fragment currentFragment, RongExtension extension) {
         final SharedManager sharedManager = SharedManager.getInstance(currentFragment.getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            // Each contact field uses the same rule. When its auth flag equals 1 (for WeChat, when
            // the value is non-empty), the raw value is stored if the matching hide flag equals 2,
            // and the WKStringUtil-processed value otherwise. If not, the literal "not set" text
            // is stored.
            jsonObject.put("phone", sharedManager.get_Auth_mobile() == 1 ? (sharedManager.getCardHidePhone() == 2 ? sharedManager.get_phone() : WKStringUtil.encryptPhoneNum(sharedManager.get_phone()))  : "未设置");
            jsonObject.put("name", sharedManager.get_Auth_realname() == 1 ? (sharedManager.getCardHideUserName() == 2 ? sharedManager.getRealname()  : WKStringUtil.encryptReanName(sharedManager.getRealname())) : "未设置");
            jsonObject.put("wxNum", !TextUtil.isEmpty(sharedManager.get_weixin()) ? (sharedManager.getCardHideWeixin() == 2 ? sharedManager.get_weixin()  : WKStringUtil.encryptWXNum(sharedManager.get_weixin())) : "未设置");
            jsonObject.put("mailAddress", sharedManager.get_Auth_email() == 1 ? (sharedManager.getCardHideEmail() == 2 ? sharedManager.get_email()  : WKStringUtil.encryptEmail(sharedManager.get_email())) : "未设置");
            // The three credit figures are put in only when the credit hide flag equals 2;
            // otherwise those keys are absent from the payload.
            if (sharedManager.getCardHideCredit() == 2) {
                jsonObject.put("taskNum", sharedManager.getTaskNum());
                jsonObject.put("wkNum", sharedManager.getHireNum());
                jsonObject.put("price", sharedManager.getTaskCashSum());
            }
            jsonObject.put("roleType", "1");
            MessageContent content = new BusCardMessage(jsonObject.toString().getBytes("utf-8"));
            // 消息中携带当前用户的用户信息
            try {
                // An empty shop name falls back to the account name.
                String name = sharedManager.getShopname();
                if (TextUtil.isEmpty(name)) {
                    name = sharedManager.getUser_Account();
                }
                content.setUserInfo(new UserInfo(sharedManager.getUser_Id(), name, Uri.parse(sharedManager.getUser_Icon())));
            } catch (Exception e) {
            e.printStackTrace();
            }
            Message message = Message.obtain(extension.getTargetId(), extension.getConversationType(), content);
            ChatManager.getInstance().sendMessage(message,"新的名片信息", "新的名片信息");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
