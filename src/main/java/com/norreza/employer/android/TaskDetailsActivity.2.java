package com.norreza.employer.android;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norreza.employer.android.adapter.BidAdapter2;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.pop.SharePopup;
import com.norreza.employer.android.rongim.messagemodel.TaskCardMessage;
import com.norreza.employer.android.util.ValidateUtil;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.ContactData;
import com.norreza.epwk_lib.model.KeyValueData;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.TaskDetailContackBean;
import com.milanix.networklib.bean.TaskFiles;
import com.milanix.networklib.bean.taskDetails;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.b_2;
import com.scwang.smartrefresh.layout.d.d_2;

import f.d.a.k0;
import f.d.a.k_2;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情页面
 */

public class TaskDetailsActivity extends BaseAsyncActivity implements SharePopup.OnPopupActionListener, SinaShareView.OnSinaShareListener, View.OnClickListener, d_2, b_2 {
    private int modelId;
    private SmartRefreshLayout refreshLayout;
    private String bidStatus = "", emptyText = "";
    ArrayList<TaskFiles> taskFileList = new ArrayList<>();
    String taskId = "";
    private ImageView avatarImage, badgeIcon7;
    private TextView tvTitle, timeText, areaText, fileText, actionTextView,
            noticeText, bottomActionText, hintText;

    /*投标集合*/
    private ArrayList<taskDetails.Task.BidUser.Bid> mData = new ArrayList<>();
    private WkRelativeLayout loadLayout;
    private LinearLayout bottomButtonLayout;
    private Button actionButtonOne, actionButtonTwo, actionButtonThree,
            actionButtonFour, actionButtonFive, acceptButton, actionButtonEight, actionButtonTen;
    private ConstraintLayout bottomLayout2;
    private TaskDetailData taskDetail;

    private String contactPhone;
    private String contactQq;
    private String contactMobileMsg;
    private String cancelReason;

    private SharedManager sharedManager;
    private int retryCount;
    private String chatStatus;
    private String serviceHint;
    private TaskDetailContackBean contactBean;
    private ShareData shareData;
    private SharePopup sharePopup;

    BidAdapter2 bidAdapter;


    LinearLayoutCompat bidListLayout;






    /**
     * 更新页面
     */
    private void updateTaskViews() {

        // contactQq is reset first so that a missing contact leaves it empty instead of keeping
        // the value from an earlier update.
        contactQq = "";
        if(taskDetail.getContact()!=null)
            contactQq = taskDetail.getContact().getNo_online_chat_msg();
        hintText.setVisibility(taskDetail.getIs_participation() == 1 ? View.VISIBLE : View.GONE);
        contactPhone = taskDetail.getOpp_feedback_msg();
        // The notice starts hidden on every update. For task type 3 with status 8 it therefore
        // stays hidden.
        noticeText.setVisibility(View.GONE);
        bottomActionText.setVisibility(View.VISIBLE);
        // For task type 3 the R1 buttons are always hidden. The notice shows serviceHint unless
        // the status is 8 or chatStatus is "DISABLED".
        if (taskDetail.getTask_type() == 3) {
            setR1BtnVisibility(View.GONE);
            if (taskDetail.getTask_status() != 8) {
                if (!"DISABLED".equals(chatStatus)) {
                    noticeText.setVisibility(View.VISIBLE);
                    noticeText.setText(serviceHint);
                } else {
                    noticeText.setVisibility(View.GONE);
                }
            }
        } else {
            // For other task types, status 7 or 9 hides the R1 buttons. Otherwise the badge is
            // set, and status 8 also hides the bottom action text.
            if (taskDetail.getTask_status() == 7 || taskDetail.getTask_status() == 9) {
                setR1BtnVisibility(View.GONE);
            }else{
                badgeIcon7.setImageResource(R.mipmap.order_evaluation);
                if (taskDetail.getTask_status() == 8) {
                    bottomActionText.setVisibility(View.GONE);
                }
            }

        }
        // The customer-service link is shown for status 7 or 9, or when the viewer published the
        // task. An empty uid never counts as a match.
        if (taskDetail.getTask_status() == 7 || taskDetail.getTask_status() == 9 ||
                (!TextUtils.isEmpty(taskDetail.getUid()) && taskDetail.getUid().equals(sharedManager.getUser_Id()))) {
            fileText.setText("联系客服");
            fileText.setText("联系客服");


            fileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {

                        // The phone number is read again on every click, so a number that changes
                        // between clicks is picked up. It is shown in red through the font markup.
                        new EpDialog(TaskDetailsActivity.this, getString(R.string.call_phone), "<font color=\"#f74d4d\">" + OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum() + "</font>",
                                1, new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                // The explanation toast appears only when this check returns
                                // false. The request below runs either way.
                                if (!k0.a(TaskDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                                    toastHint("拨打电话权限使用说明\n用于拨打电话号码联系客服");
                                }
                                k0 permissionHelper = k0.b(TaskDetailsActivity.this);
                                permissionHelper.a(Manifest.permission.CALL_PHONE);
                                permissionHelper.a(new k_2() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissionsGranted, boolean isAllGranted) {
                                        // The phone is dialed only when every requested permission
                                        // is granted. A partial grant only shows a toast.
                                        if (isAllGranted) {
                                            DeviceUtil.callphone(TaskDetailsActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                                        } else {
                                            showToast("获取权限成功，部分权限未正常授予");
                                        }

                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissionsDenied, boolean isNeverAsk) {
                                        if (isNeverAsk) {
                                            showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                            k0.a(TaskDetailsActivity.this, permissionsDenied);

                                        } else {
                                            showToast("获取拨打电话权限失败");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void cancel(EpDialog dialog) {

                            }
                        }).show();
                    } else {
                        showToast("暂无客服电话");
                    }
                }
            });
        }
        // With no emptyText the bottom text is hidden, but its label is still set from modelId.
        // For example, modelId 3 gives "交稿" and modelId 4 gives "报价".
        if (TextUtil.isEmpty(emptyText)) {
            bottomActionText.setVisibility(View.GONE);
            if (modelId < 4) {
                bottomActionText.setText("交稿");
            } else {
                bottomActionText.setText("报价");
            }
        } else {
            // The task's own publisher never sees the bottom action text.
            if (!TextUtils.isEmpty(taskDetail.getUid()) && taskDetail.getUid().equals(sharedManager.getUser_Id())) {
                bottomActionText.setVisibility(View.GONE);
            }
            bottomActionText.setText(emptyText);
            if ("DISABLED".equals(bidStatus)) {
                bottomActionText.setBackgroundResource(R.drawable.button_btn_white_dp_alpha);

            }
        }

        // Each channel maps its state to a value. OK copies the value, IS_EMPTY becomes "",
        // EMPLOYER_HIDE becomes "-1" and EXPIRED becomes "-2". These markers are stored in
        // taskDetail's contact, so readers of getContact() must treat them as markers, not as real
        // values.
        if (contactBean != null && contactBean.getContact_info() != null) {
            //考虑联系方式部分
            if(contactBean.getContact_info()!=null){

                //手机部分
                contactMobileMsg = "";
                if (contactBean.getContact_info().getMobile() != null){
                    contactBean.getContact_info().getMobile().getType();
                    if (!"OK".equals(contactBean.getContact_info().getMobile().getState())) {
                        contactMobileMsg = contactBean.getContact_info().getMobile().getMsg();
                    }
                }
                //联系方式部分
                cancelReason = "";
                ContactData contactData = new ContactData();
                if (contactBean.getContact_info().getWeixin() != null) {
                    if ("OK".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contactData.setWechat(contactBean.getContact_info().getWeixin().getValue());
                    } else if ("IS_EMPTY".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contactData.setWechat("");
                    } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contactData.setWechat("-1");
                    } else if ("EXPIRED".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contactData.setWechat("-2");
                    } else {
                        // Only WeChat turns an unknown state into cancelReason. For QQ and email
                        // an unknown state leaves the field unset.
                        cancelReason = contactBean.getContact_info().getWeixin().getMsg();
                    }
                }
                if (contactBean.getContact_info().getQq() != null) {
                    if ("OK".equals(contactBean.getContact_info().getQq().getState())) {
                        contactData.setQq(contactBean.getContact_info().getQq().getValue());
                    } else if ("IS_EMPTY".equals(contactBean.getContact_info().getQq().getState())) {
                        contactData.setQq("");
                    } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getQq().getState())) {
                        contactData.setQq("-1");
                    } else if ("EXPIRED".equals(contactBean.getContact_info().getQq().getState())) {
                        contactData.setQq("-2");
                    }
                }
                if (contactBean.getContact_info().getEmail() != null) {
                    if ("OK".equals(contactBean.getContact_info().getEmail().getState())) {
                        contactData.setMail(contactBean.getContact_info().getEmail().getValue());
                    } else if ("IS_EMPTY".equals(contactBean.getContact_info().getEmail().getState())) {
                        contactData.setMail("");
                    } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getEmail().getState())) {
                        contactData.setMail("-1");
                    } else if ("EXPIRED".equals(contactBean.getContact_info().getEmail().getState())) {
                        contactData.setMail("-2");
                    }
                }
                taskDetail.setContact(contactData);
                String qq = contactData.getQq();
                String email =contactData.getMail();
                String weixin=contactData.getWechat();
                // Each of the three channels counts at most once. It is empty if null, blank,
                // "null" or "NULL", expired if "-2", and valid if anything else except "-1". A
                // hidden "-1" counts nowhere.
                int emptycount = 0;
                int validcount = 0;
                int loseefficacycount = 0;

                // "-1" 表示雇主隐藏，"-2" 表示已过期
                if (TextUtil.isEmpty(qq) || TextUtil.isEmpty(qq.trim()) || "null".equals(qq) || "NULL".equals(qq)) {
                    emptycount++;
                } else if ("-2".equals(qq)) {
                    loseefficacycount++;
                } else if (!"-1".equals(qq)) {
                    validcount++;
                }

                if (TextUtil.isEmpty(email) || TextUtil.isEmpty(email.trim()) || "null".equals(email) || "NULL".equals(email)) {
                    emptycount++;
                } else if ("-2".equals(email)) {
                    loseefficacycount++;
                } else if (!"-1".equals(email)) {
                    validcount++;
                }

                if (TextUtil.isEmpty(weixin) || TextUtil.isEmpty(weixin.trim()) || "null".equals(weixin) || "NULL".equals(weixin)) {
                    emptycount++;
                } else if ("-2".equals(weixin)) {
                    loseefficacycount++;
                } else if (!"-1".equals(weixin)) {
                    validcount++;
                }
                // The checks run in order: all empty, then all expired, then none valid. For
                // example, qq "-1", email "-2" and weixin "" give empty 1, expired 1 and valid 0,
                // so the reason becomes "雇主未留下联系方式". A reason already taken from WeChat is never
                // overwritten.
                if (emptycount == 3) {
                    //查看雇主联系方式处理
                    if(    TextUtils.isEmpty(cancelReason)){
                        cancelReason = "用户没有添加其他联系方式";
                    }
                } else if (loseefficacycount == 3) {
                    if(    TextUtils.isEmpty(cancelReason)){
                        cancelReason = "联系方式已过期";
                    }

                } else if (validcount == 0) {
                    if(    TextUtils.isEmpty(cancelReason)){
                        cancelReason = "雇主未留下联系方式";
                    }


                }


            }
            //IM联系方式部分
            boolean isShowIm = sharedManager.getImIsShow() == 1;
            // When IM is enabled, contactQq is cleared again, but only when contact info was
            // present.
            if (isShowIm) {
                contactQq = "";

            }
        }
    }

    /**
     * 聊天室
     */
    private void startChat() {
        if (!isLogin()) {
            goLogin();
        } else {
            String targetName;
            // The chat title prefers the shop name and falls back to the username.
            if (!TextUtil.isEmpty(taskDetail.getShop_name())) {
                targetName = taskDetail.getShop_name();
            } else {
                targetName = taskDetail.getUsername();
            }
            // The task card is sent only for a valid taskId. The private chat below opens in every
            // logged-in case.
            if(ValidateUtil.isValid(this.taskId)){
                JSONObject json = new JSONObject();
                MessageContent content = null;
                try {
                    json.put("extra","任务消息");
                    json.put("type","1");
                    json.put("taskServiceId",this.taskId);
                    json.put("taskServiceTitle",taskDetail.getTitle());
                    json.put("taskServiceDetail","任务编号："+this.taskId);
                    // The card JSON is sent as UTF-8 bytes. If building it throws, content stays
                    // null and no card is sent, but the chat still opens.
                    content = new TaskCardMessage(json.toString().getBytes("utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(content!=null){
                    String shopName = sharedManager.getShopname();
                    if(TextUtil.isEmpty(shopName)){
                        shopName = sharedManager.getUser_Account();
                    }
                    content.setUserInfo(new UserInfo(sharedManager.getUser_Id(),shopName,Uri.parse(sharedManager.getUser_Icon())));
                    Message message = Message.obtain(taskDetail.getUid(),Conversation.ConversationType.PRIVATE,content);
                    ChatManager.getInstance().sendMessage(message,"新的任务信息","新的任务信息");
                    // The taskId is recorded only after the card has been handed to sendMessage.
                    sharedManager.setServiceSend(this.taskId);
                }

            }
            ChatManager.getInstance().startPrivateChat(this, taskDetail.getUid(), targetName);
            requestAction("zaixian_weiliao", "chated");
        }
    }

    private void showSharePopup() {
        // The popup is built once and reused, so later changes to shareData do not reach it.
        if (sharePopup == null) {
            String task_desc = shareData.getTask_desc();
            // The description is cut to its first 20 characters. For example, a 25-character text
            // keeps characters 0 to 19.
            if (task_desc != null && task_desc.length() > 20)
                task_desc = task_desc.substring(0, 20);
            sharePopup = new SharePopup(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title_index(), task_desc,new SharePopup.OnShareClickListener() {
                @Override
                public void onShareClick() {
                    // If taskDetail is null when share is tapped, nothing opens.
                    if(taskDetail!=null){
                        Intent intent = new Intent(TaskDetailsActivity.this,TaskDetailPhotoActivity.class);
                        intent.putExtra("taskDetailData",taskDetail);
                        intent.putExtra("url",shareData.getUrl());
                        startActivity(intent);
                    }
                }
            }, this);
        }
        try {
            // If showing over rl_task_details throws, loadLayout is used as the anchor instead.
            sharePopup.show(findViewById(R.id.rl_task_details));
        } catch (Exception e) {
            e.printStackTrace();
            sharePopup.show(loadLayout);
        }
    }


    private void updateButtons() {
        // actionButtonOne starts hidden on every update. Nothing below makes it visible again; key
        // 1 only restyles it.
        actionButtonOne.setVisibility(View.GONE);
        // actionButtonTwo shows emptyText only when head1 is empty or does not contain "待审核".
        if (!TextUtils.isEmpty(emptyText) && (TextUtils.isEmpty(taskDetail.getHead1()) || !taskDetail.getHead1().contains("待审核"))) {
            Log.i("mylog", "VISIBLE");
            bottomButtonLayout.setVisibility(View.VISIBLE);
            actionButtonTwo.setVisibility(View.VISIBLE);
            actionButtonTwo.setText(emptyText);
            if ("DISABLED".equals(bidStatus)) {
                // The gray background is applied for "DISABLED" but never reverted here for other
                // states.
                actionButtonTwo.setBackgroundResource(com.norreza.epwk_lib.R.drawable.button_gray_normal);
            }
        } else {
            Log.i("mylog", "gone");
            actionButtonTwo.setVisibility(View.GONE);

        }

        // Key 33 entries are removed from the task's own button list, so every later reader of
        // getButton_arr() sees them gone. actionTextView is shown in their place.
        if (taskDetail.getButton_arr() != null && taskDetail.getButton_arr().size() > 0) {
            for (int i = 0; i < taskDetail.getButton_arr().size(); i++) {
                if (taskDetail.getButton_arr().get(i).getButton_key() == 33) {
                    taskDetail.getButton_arr().remove(i);
                    actionTextView.setVisibility(View.VISIBLE);
                }
            }

        }
        // Buttons are only made visible in this loop, never hidden. Keys that match no branch are
        // ignored.
        if (taskDetail.getButton_arr() != null && taskDetail.getButton_arr().size() >0) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            for (KeyValueData keyValueData : taskDetail.getButton_arr()) {
                if (keyValueData.getButton_key() == 1) {
                    actionButtonFive.setVisibility(View.VISIBLE);
                    // The white style for key 1 goes to actionButtonFive when actionButtonTwo is
                    // showing, and to actionButtonOne otherwise.
                    if (actionButtonTwo.getVisibility() == View.VISIBLE) {
                        actionButtonFive.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_white_dp);
                        actionButtonFive.setTextColor(Color.parseColor("#f84e4e"));
                    } else {
                        actionButtonOne.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_white_dp);
                        actionButtonOne.setTextColor(Color.parseColor("#f84e4e"));
                    }
                    actionButtonFive.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 2) {
                    // Keys 2, 4 and 5 share actionButtonFour. The last one in the list sets its
                    // text, and retryCount records which of the three it was.
                    retryCount = 2;
                    actionButtonFour.setVisibility(View.VISIBLE);
                    actionButtonFour.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 3) {
                    actionButtonThree.setVisibility(View.VISIBLE);
                    actionButtonThree.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 4) {
                    retryCount = 4;
                    actionButtonFour.setVisibility(View.VISIBLE);
                    actionButtonFour.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 5) {
                    retryCount = 5;
                    actionButtonFour.setVisibility(View.VISIBLE);
                    actionButtonFour.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 6) {
                    acceptButton.setVisibility(View.VISIBLE);
                    acceptButton.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 7) {
                    actionButtonEight.setVisibility(View.VISIBLE);
                    actionButtonEight.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 33) {
                    actionButtonTen.setVisibility(View.VISIBLE);
                    actionButtonTen.setText(keyValueData.getButton_value());
                }
            }
        }
        // This runs on every update, after all the button states above have been set.
        loadRefundState();
    }

}
