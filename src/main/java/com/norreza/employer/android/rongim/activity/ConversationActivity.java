/*
 * Runs a chat screen for one Rong IM conversation, whose target id and conversation type come from
 * the launching intent. initData resolves the title, places a ConversationFragment and pushes the
 * logged-in user's profile to ChatManager, then initView registers a typing listener and asks the
 * server for block status. Typing events reach the title through the handler, and server replies
 * come back through onRequestSuccess, routed by request code: 2 for report status, 6 for block
 * status. The report flow shares reportState between the toolbar button, the report-status reply
 * and the report screen's result.
 */
package com.norreza.employer.android.rongim.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.norreza.employer.android.R;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.ucenter.UCenterAuthConfig;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ConversationActivity extends BaseAsyncActivity {

    /**
     * Conversation peer from the "targetId" extra; it filters typing events and is sent with the
     * block, report-status and report requests.
     */
    private String targetId;
    /**
     * Resolved display name, falling back to targetId; the title goes back to it when the peer
     * stops typing.
     */
    private String targetName;
    /**
     * Parsed from the "ConversationType" extra; typing events must match it as well as targetId.
     */
    private Conversation.ConversationType conversationType;

    /**
     * Becomes 1 either from the report-status reply's data field or when the report screen returns
     * result code 102; once it is 1, the report button only shows a toast.
     */
    private int reportState = 0; //0：未举报， 1：已举报
    private ConversationFragment conversationFragment;

    /**
     * Handles message codes 3 (text typing), 4 (voice typing) and 5 (restore the name). It is
     * nulled in onDestroy, so posters check for null first. Returning false lets
     * Handler.handleMessage also run, and by default that does nothing.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    setTitleText(targetName);
                    break;
                case 3:
                    setTitleText("对方正在输入...");
                    break;
                case 4:
                    setTitleText("对方正在讲话...");
                    break;
            }
            return false;
        }
    });

    /**
     * Builds the current user's UserInfo from SharedManager, using the account when the shop name
     * is empty, and hands it to ChatManager. Any exception is printed and ignored, so a bad
     * profile value never blocks the conversation.
     */
    private void syncUserInfo(SharedManager sharedManager) {
        try {
            String chat_id = sharedManager.getUser_Id();
            String shopname = sharedManager.getShopname();
            if (TextUtil.isEmpty(shopname)) {
                shopname = sharedManager.getUser_Account();
            }
            String chat_icon = sharedManager.getUser_Icon();
            UserInfo userInfo = new UserInfo(chat_id, shopname, Uri.parse(chat_icon));
            ChatManager.getInstance().refreshUserInfo(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * replace leaves a single fragment in fl_conversation. commitAllowingStateLoss avoids an
     * exception if the state was already saved. The field keeps the instance because onBackPressed
     * scopes its MessageViewModel to it.
     */
    private void addConversationFragment(){
        conversationFragment = new ConversationFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_conversation, conversationFragment);
        ft.commitAllowingStateLoss();
    }

    //如果已经举报，则返回提示信息，否则跳转到举报界面
    private void startReportActivity() {
        //判断是否已经举报过
        if (reportState == 1) {
            WKToast.show(ConversationActivity.this, "该用户已被举报");
        } else {
            // The report screen reads the target through "to_uid" and "to_username". Request code
            // 1 is what onActivityResult checks to mark the user as reported.
            Intent intent = new Intent(this, ReportRongIMMessageActivity.class);
            intent.putExtra("to_uid", targetId);
            intent.putExtra("to_username", targetName);
            UIHelperUtil.startActivityForResult(ConversationActivity.this, intent, 1);
        }
    }

    /**
     * Installs a single listener on the ChatManager singleton, which replaces any earlier one and
     * is cleared in onDestroy. It compares the first reported status's content type with the
     * MessageTag value of TextMessage or VoiceMessage.
     */
    private void registerTypingListener(){
        ChatManager.getInstance().setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType conversationType,
                                              String targetId, Collection<TypingStatus> collection) {
                try {
                    // The listener sees events for every conversation, so anything not matching
                    // both this type and this target is dropped.
                    if(!conversationType.equals(ConversationActivity.this.conversationType)
                            || !targetId.equals(ConversationActivity.this.targetId))
                        return;

                    // A non-empty collection means someone is typing; for example a text-tag
                    // status posts 3 and the title becomes "对方正在输入...". An empty collection means
                    // typing stopped, so 5 restores the name.
                    if(collection.size() > 0) {
                        String type = collection.iterator().next().getTypingContentType();
                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                        if(type.equals(textTag.value())){
                            if (handler != null) handler.sendEmptyMessage(3);
                        }else if(type.equals(voiceTag.value())){
                            if (handler != null) handler.sendEmptyMessage(4);
                        }else {
                            // An unrecognised content type also restores the plain name rather
                            // than keeping a stale typing hint.
                            if (handler == null) return;
                            handler.sendEmptyMessage(5);
                        }
                    }else{
                        if (handler == null) return;
                        handler.sendEmptyMessage(5);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            if (getIntent() != null) {
                targetId = getIntent().getStringExtra("targetId");
                // 聊天的类型：讨论组、群组、聊天室、客服、公众服务会话
                String conversationTypeStr = getIntent().getStringExtra("ConversationType");
                // Without a target or type there is nothing to show, so the screen closes
                // immediately.
                if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(conversationTypeStr)) {
                    onBackPressed();
                    return;
                }

                // The extra is upper-cased with Locale.US, so "private" becomes PRIVATE. An
                // unknown name makes valueOf throw, and the catch below closes the screen.
                conversationType = Conversation.ConversationType.valueOf(conversationTypeStr.toUpperCase(Locale.US));

                //从userInfoList获取title
                UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
                if (info != null) {
                    targetName = info.getName();
                } else {
                    Bundle bundle = getIntent().getExtras();
                    if (null != bundle) {
                        targetName = bundle.getString("title");
                    }
                }

                if (TextUtils.isEmpty(targetName)) {
                    //未获取到用户名, 则显示id
                    targetName = targetId;
                }
            }
            // This runs even when getIntent() is null, in which case targetId and the title stay
            // null.
            addConversationFragment();
            SharedManager sharedManager = SharedManager.getInstance(this);
            syncUserInfo(sharedManager);
        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
        }
    }

    @Override
    protected void initView() {
        setTitleText(targetName);
        setR2BtnImage(R.drawable.ic_report);
        registerTypingListener();
        // Request code 6 routes the reply to the block-status branch of onRequestSuccess.
        EmployerApi.blockUser(targetId, 6, this.hashCode());
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the report screen started with code 1 and returning 102 marks the user as reported.
        if (requestCode == 1 && resultCode == 102) {
            reportState = 1;
        }
    }

    @Override
    public void onBackPressed() {
        // This static flag is shared outside this class. When it is set, back first gives the
        // message list a chance to leave edit mode, and it is cleared either way so the next back
        // press closes the screen.
        if(UCenterAuthConfig.messageLongPressed){
            UCenterAuthConfig.messageLongPressed = false;
            MessageViewModel viewModel = new ViewModelProvider(conversationFragment).get(MessageViewModel.class);
            if(viewModel.onBackPressed()) {
                viewModel.quitEditMode();
                return;
            }
        }

        // The soft keyboard is hidden before finishing so it does not stay over the previous
        // screen.
        KeyBoardUtil.closeKeyBoard(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the singleton's listener stops it from holding this activity. Removing pending
        // messages and nulling the handler makes late typing callbacks hit the null checks instead
        // of updating a destroyed screen.
        ChatManager.getInstance().setTypingStatusListener(null);
        if(null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onR2BtnClick() {
        //检查是否举报
        //判断是否已经举报过
        if (reportState == 1) {
            WKToast.show(ConversationActivity.this, "该用户已被举报");
        } else {
            showLoadingProgressDialog();
            EmployerApi.getReportStatus(targetId, 2, this.hashCode());
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String message) {
        // Any failed request, whatever its code, just shows the server message.
        dissprogressDialog();
        WKToast.show(ConversationActivity.this, message);
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String message, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        // Status and message are read from the reply body, and this message replaces the one
        // passed in.
        int status = JsonUtil.getStatus(json);
        message = JsonUtil.getMsg(json);
        switch (requestCode) {
            case 2:
                // The data integer becomes reportState, so a 1 makes startReportActivity show the
                // toast instead of opening the report screen. If parsing fails, reportState is
                // unchanged and startReportActivity still runs.
                if (status == 1) {
                    try {
                        JSONObject dataJson = new JSONObject(json);
                        reportState = dataJson.getInt("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startReportActivity();
                } else {
                    WKToast.show(ConversationActivity.this, message);
                }
                break;
            case 6:
                //获取屏蔽状态
                if (status == 1) {
                    try {
                        JSONObject json1 = new JSONObject(json);
                        JSONObject dataJson = json1.getJSONObject("data");
                        int blackFlag = dataJson.getInt("black");  //0否 1 是 是否被屏蔽
                        if (blackFlag == 1) {
                            //被屏蔽
                            String content = dataJson.getString("content");
                            EpDialog epDialog = new EpDialog(content, "知道了", "联系客服", this, new EpDialog.CommonDialogListener() {
                                @Override
                                public void cancel(EpDialog dialog) {
                                    onBackPressed();
                                }
                                @Override
                                public void ok() {
                                    // Calling support needs a non-empty stored number and the
                                    // CALL_PHONE permission. The call is placed only when every
                                    // requested permission is granted, and every branch below ends
                                    // by leaving the screen.
                                    String servicePhone = OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum();
                                    if (!TextUtils.isEmpty(servicePhone)) {
                                        XXPermissions request = XXPermissions.with(ConversationActivity.this);
                                        request.permission(Manifest.permission.CALL_PHONE);
                                        request.request(new OnPermissionCallback() {

                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                if(all){
                                                    DeviceUtil.callphone(ConversationActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                                                }else{
                                                    showToast("获取权限成功，部分权限未正常授予");
                                                }
                                                onBackPressed();
                                            }

                                            @Override
                                            public void onDenied(List<String> denied, boolean forever) {
                                                // For a permanent denial the user is sent to the
                                                // permission settings page, since asking again would
                                                // not show a prompt.
                                                if(forever){
                                                    showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                                    XXPermissions.startPermissionActivity(ConversationActivity.this, denied);
                                                }else{
                                                    showToast("获取拨打电话权限失败");
                                                }
                                                onBackPressed();
                                            }
                                        });
                                    } else {
                                        showToast("暂无客服电话");
                                        onBackPressed();
                                    }
                                }
                            });
                            epDialog.show();
                        } else {
                            // to_black is read only when black is not 1, so the self-blocked
                            // dialog takes priority.
                            int toBlackFlag = dataJson.getInt("to_black");
                            if (toBlackFlag == 1) {
                                //被对方屏蔽
                                String toBlackContent = dataJson.getString("to_content");
                                EpDialog toBlackDialog = new EpDialog(ConversationActivity.this, toBlackContent, "知道了", new EpDialog.CommonDialogIKnowListener() {
                                    @Override
                                    public void iKnow() {
                                        onBackPressed();
                                    }
                                });
                                toBlackDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(ConversationActivity.this, message);
                }
                break;
            // Replies with any other request code are ignored apart from dismissing the progress
            // dialog.
            default:
                break;
        }
    }
}
