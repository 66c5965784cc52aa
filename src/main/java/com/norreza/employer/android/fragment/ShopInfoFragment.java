/*
 * Shows either a share panel for a task or an invitation card with a shop's profile, chosen by
 * whether a ShareData was supplied. Callers pass data through setShareData or setInviteData, and
 * setSomeData reads it, so the setters must run before that call. Tapping a share button builds
 * platform-specific ShareParams and hands them to share(), which starts the share and a progress
 * dialog. The platform listener reports the outcome as a Message whose arg1 the handler turns into
 * a toast. The network callbacks do nothing.
 */
package com.norreza.employer.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.employer.android.adapter.TagGridAdapter;
import com.norreza.employer.android.model.InviteWKData;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.model.TagData;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.PinRankLinear;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopInfoFragment extends BaseAsyncFragment implements View.OnClickListener {
    private LinearLayout inviteContainer;
    private ImageView avatar;
    private TextView shopName;
    private PinRankLinear levelRank;
    private TextView shopLevel;
    private ImageView integrityIcon;
    private ImageView chiefIcon;
    private ImageView shijiaIcon;
    private TextView moneyTotal;
    private TextView goodReview;
    private TextView creditScore;
    private TextView ratingText;
    private LinearGrid skillGrid;
    private TextView serviceNum;

    private LinearLayout shareContainer;
    private LinearLayout wechatButton;
    private LinearLayout wechatMomentsButton;
    private LinearLayout weiboButton;
    private LinearLayout qqButton;
    private LinearLayout qzoneButton;
    private LinearLayout copyButton;

    /**
     * Used only when shareData is null.
     */
    private InviteWKData inviteData;
    private ShareData shareData;


    /**
     * Copied from shareData in setSomeData and read by onClick. They stay null in invite mode,
     * where the share buttons are hidden.
     */
    private String shareUrl;
    private String shareImageUrl;
    private String shareTitle;
    private String shareText;
    /**
     * Holds the platform last used by share(); each share replaces it.
     */
    private Platform platform;

    public void setInviteData(InviteWKData inviteData) {
        this.inviteData = inviteData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_info, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        inviteContainer = (LinearLayout) view.findViewById(R.id.invite_container);

        avatar = (ImageView) view.findViewById(R.id.avatar);
        shopName = (TextView) view.findViewById(R.id.shop_name);
        levelRank = (PinRankLinear) view.findViewById(R.id.rank_Linear);
        // getDimension returns a pixel value, so the text size is passed in pixels.
        levelRank.setTextSize(getActivity().getResources().getDimension(R.dimen.text_size_xxs));
        shopLevel = (TextView) view.findViewById(R.id.shop_level);
        integrityIcon = (ImageView) view.findViewById(R.id.integrity_icon);
        chiefIcon = (ImageView) view.findViewById(R.id.chief_icon);
        shijiaIcon = (ImageView) view.findViewById(R.id.shijia_icon);
        moneyTotal = (TextView) view.findViewById(R.id.money_total);
        goodReview = (TextView) view.findViewById(R.id.good_review);
        creditScore = (TextView) view.findViewById(R.id.credit_score);
        ratingText = (TextView) view.findViewById(R.id.rating_text);
        skillGrid = (LinearGrid) view.findViewById(R.id.skill_grid);
        skillGrid.setLine(3);
        skillGrid.setDividerWidth(12.0F);
        skillGrid.setDividerHeight(11.0F);

        serviceNum = (TextView) view.findViewById(R.id.service_num);

        shareContainer = (LinearLayout) view.findViewById(R.id.share_container);
        wechatButton = (LinearLayout) view.findViewById(R.id.wechat_button);
        // All six buttons go to this fragment's onClick, which switches on the view id.
        wechatButton.setOnClickListener(this);
        wechatMomentsButton = (LinearLayout) view.findViewById(R.id.wechat_moments_button);
        wechatMomentsButton.setOnClickListener(this);
        weiboButton = (LinearLayout) view.findViewById(R.id.weibo_button);
        weiboButton.setOnClickListener(this);
        qqButton = (LinearLayout) view.findViewById(R.id.qq_button);
        qqButton.setOnClickListener(this);
        qzoneButton = (LinearLayout) view.findViewById(R.id.qzone_button);
        qzoneButton.setOnClickListener(this);
        copyButton = (LinearLayout) view.findViewById(R.id.copy_button);
        copyButton.setOnClickListener(this);
    }

    @Override
    protected void setSomeData() {
        // A non-null shareData wins even when inviteData is also set. Both containers are toggled
        // each time, so only one is shown.
        if (shareData != null) {
            inviteContainer.setVisibility(View.GONE);
            shareContainer.setVisibility(View.VISIBLE);
            shareUrl = shareData.getUrl();
            shareImageUrl = shareData.getPicurl();
            shareTitle = shareData.getTask_title();
            shareText = shareData.getTask_desc();
        } else {
            inviteContainer.setVisibility(View.VISIBLE);
            shareContainer.setVisibility(View.GONE);
            // With neither object set, the invite card is shown with its views unfilled.
            if (inviteData != null) {
                GlideImageLoad.loadCircleImage(getActivity(), inviteData.getUser_pic(), avatar);
                shopName.setText(inviteData.getShop_name());
                levelRank.setData(inviteData.getPin_ico(), inviteData.getW_level_txt());
                // Empty level text hides its view so no blank gap is left.
                if (!TextUtil.isEmpty(inviteData.getShop_level_txt())) {
                    shopLevel.setVisibility(View.VISIBLE);
                    shopLevel.setText(inviteData.getShop_level_txt());
                } else {
                    shopLevel.setVisibility(View.GONE);
                }
                // The integrity icon shows for any value other than "0", null included, while the
                // chief and shijia icons need exactly "1".
                if (!"0".equals(inviteData.getIntegrity())) {
                    integrityIcon.setVisibility(View.VISIBLE);
                    integrityIcon.setImageResource(R.mipmap.honesty);
                } else {
                    integrityIcon.setVisibility(View.GONE);
                }
                if ("1".equals(inviteData.getChief())) {
                    chiefIcon.setVisibility(View.VISIBLE);
                    chiefIcon.setImageResource(R.drawable.comm_icon_checkeddwon);
                } else {
                    chiefIcon.setVisibility(View.GONE);
                }
                shijiaIcon.setVisibility("1".equals(inviteData.getShijia()) ? View.VISIBLE : View.GONE);
                moneyTotal.setText(inviteData.getMoneytotal());
                goodReview.setText(inviteData.getHaoping());
                creditScore.setText(inviteData.getCredit_score());
                serviceNum.setText(inviteData.getService_num() + "个");
                // Trim long skill lists to 8 plus an ellipsis tag, pad short ones with blank tags
                List<TagData> tagDataList = inviteData.getSkill();
                // Worked sizes: 12 skills become the first 8 plus the marker tag, 9 in all; 7 to 9
                // skills stay as they are; 3 gain 4 blank tags to reach 7; a null or empty list
                // becomes 9 blank tags.
                if (tagDataList != null && tagDataList.size() > 0) {
                    if (tagDataList.size() > 9) {
                        tagDataList = tagDataList.subList(0, 8);
                        TagData tagData = new TagData();
                        tagData.setIndus_name("点点点");
                        tagDataList.add(tagData);
                    } else if (tagDataList.size() < 7) {
                        for (int i = tagDataList.size(); i < 7; i++) {
                            TagData tagData = new TagData();
                            tagData.setIndus_name("");
                            tagDataList.add(tagData);
                        }
                    }
                } else {
                    tagDataList = new ArrayList<>();
                    for (int i=0;i<9;i++) {
                        TagData tagData = new TagData();
                        tagData.setIndus_name("");
                        tagDataList.add(tagData);
                    }
                }
                TagGridAdapter tagGridAdapter = new TagGridAdapter(getActivity(), tagDataList);
                skillGrid.setAdapter(tagGridAdapter, 0);
            }
        }
    }

    @Override
    public void onResume() {
        // Closes any progress dialog when the screen resumes, so one opened by share() does not
        // stay up after the user returns from the sharing app.
        dissprogressDialog();
        super.onResume();
    }

    private void share(Platform.ShareParams shareParams, String platfromType) {
        // Looks up the platform by name on each call and attaches a fresh listener, replacing any
        // earlier one.
        platform = null;
        platform = ShareSDK.getPlatform(platfromType);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Each outcome is posted to the handler with its code in arg1 instead of showing a
                // toast here. The dialog is dismissed in all three outcomes.
                Message msg = handler.obtainMessage();
                msg.arg1 = 0;
                handler.sendMessage(msg);
                dissprogressDialog();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = handler.obtainMessage();
                msg.arg1 = 1;
                handler.sendMessage(msg);
                dissprogressDialog();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = handler.obtainMessage();
                msg.arg1 = 2;
                handler.sendMessage(msg);
                dissprogressDialog();
            }
        });
        // The progress dialog opened here stays until a listener callback or onResume dismisses
        // it.
        platform.share(shareParams);
        showLoadingProgressDialog();
    }
    @Override
    public void onClick(View v) {
        // A fresh ShareParams is made per tap, and each case fills only the fields that platform
        // is given.
        Platform.ShareParams sp = new Platform.ShareParams();
        switch (v.getId()) {
            case R.id.wechat_button:
                // WeChat and Moments both check the Wechat platform's client. A missing client
                // toasts and returns before share(), so no dialog opens.
                if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                    WKToast.show(getActivity(), "请安装微信客户端");
                    return;
                }
                sp.setTitle(shareTitle);
                sp.setText(shareText);
                sp.setUrl(shareUrl);
                sp.setImageUrl(shareImageUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                share(sp, Wechat.NAME);
                break;
            case R.id.wechat_moments_button:
                if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                    WKToast.show(getActivity(), "请安装微信客户端");
                    return;
                }
                sp.setTitle(shareTitle);
                sp.setText(shareText);
                sp.setUrl(shareUrl);
                sp.setImageUrl(shareImageUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                share(sp, WechatMoments.NAME);
                break;
            // Weibo skips the client check and puts the title and link together in the text, with
            // no separate title or URL field.
            case R.id.weibo_button:
                sp.setText(shareTitle + " " + shareUrl);
                sp.setImageUrl(shareImageUrl);
                share(sp, SinaWeibo.NAME);
                break;
            case R.id.qq_button:
                // QQ and QZone carry the link as the title URL rather than the page URL, and set
                // no share type.
                if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                    WKToast.show(getActivity(), "请安装QQ客户端");
                    return;
                }
                sp.setTitle(shareTitle);
                sp.setText(shareText);
                sp.setImageUrl(shareImageUrl);
                sp.setTitleUrl(shareUrl);
                share(sp, QQ.NAME);
                break;
            case R.id.qzone_button:
                if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                    WKToast.show(getActivity(), "请安装QQ客户端");
                    return;
                }
                sp.setTitle(shareTitle);
                sp.setText(shareText);
                sp.setImageUrl(shareImageUrl);
                sp.setTitleUrl(shareUrl);
                share(sp, QZone.NAME);
                break;
            case R.id.copy_button:
                // Copying needs no client and opens no dialog; only the link is copied.
                DeviceUtil.copyString2Clipbord(getActivity(), shareUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonResult, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    // arg1: 0 = shared, 1 = error, 2 = cancelled
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message can arrive after the fragment detaches, when getActivity is null, so it is
            // dropped then.
            if (getActivity() == null) {
                return;
            }
            // Created with the fragment, the no-argument Handler runs messages on the creating
            // thread's looper rather than on the thread that called the listener. Codes 1 and 2
            // share the failure toast, and any other code does nothing.
            switch (msg.arg1) {
                case 0:
                    WKToast.show(getActivity(), getActivity().getString(R.string.lib_share_success));
                    break;
                case 1:
                case 2:
                    WKToast.show(getActivity(), getActivity().getString(R.string.lib_share_false));
                    break;
                default:

                    break;
            }
        }
    };
}
