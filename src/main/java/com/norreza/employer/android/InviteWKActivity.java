/*
 * Loads a list of candidates for the task named by the taskId extra and shows them as swipeable
 * ShopInfoFragment pages, followed by one final page that carries share content. initView sets up
 * the pager and the buttons and sends request 1. Success fills inviteList, builds the adapter and
 * reveals the panel; failure leaves the screen. currentPage is updated on page selection and is
 * read by the chat, invite and shop buttons to pick the candidate. The invite button sends request
 * 2, whose success marks the current entry as invited and swaps the button image.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.fragment.ShopInfoFragment;
import com.norreza.employer.android.model.InviteWKData;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.parser.TalentJsonParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.widget.WKToast;

import io.rong.imkit.R;

import java.util.List;

import org.json.JSONObject;

public class InviteWKActivity extends BaseAsyncActivity implements OnClickListener {
    private ImageView btn_back;
    private ImageView btn_chat;

    private ViewPager viewPager;
    private LinearLayout nextLayout;
    /**
     * Index of the selected page. It starts at 0, matching the pager's first page, and only
     * onPageSelected changes it.
     */
    private int currentPage;
    private String taskId;
    /**
     * Null until request 1 succeeds. After that it holds the parsed candidates plus one trailing
     * empty entry, so its last index is the share page rather than a candidate.
     */
    private List<InviteWKData> inviteList;
    private LinearLayout dimLayout;
    private ImageView inviteButton;
    private ImageView shopButton;
    private ScrollView panelView;

    @Override
    public void onRequestFail(int requestCode,
                              HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState httpResultLoadState, String errMessage) {
        // Request 1 is the list load, so its failure closes the screen. Request 2 is an invite, so
        // its failure only shows the message.
        switch (requestCode) {
            case 1:
                dissprogressDialog();
                WKToast.show(InviteWKActivity.this, errMessage);
                onBackPressed();
                break;
            case 2:
                dissprogressDialog();
                WKToast.show(InviteWKActivity.this, errMessage);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData,
                                 HttpResult.HttpResultLoadState httpResultLoadState, String tag) {
        // Status and message are read from the raw result for both requests; a status of 1 counts
        // as success.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 1:
                dissprogressDialog();
                if (status == 1) {
                    // The dim background and the panel appear only after a successful list load
                    // with status 1.
                    dimLayout.setBackgroundColor(Color.parseColor("#88000000"));
                    panelView.setVisibility(View.VISIBLE);
                    inviteList = TalentJsonParser.parseInviteWkList(result);
                    if (inviteList != null) {
                        final ShareData shareData = new ShareData();
                        // A missing field or parse error leaves the remaining ShareData fields
                        // unset, but the pages are still built.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObject = jsonObject.getJSONObject("data");
                            shareData.setTask_title(JsonFormat.getJSONString(jsonObject, "title"));
                            shareData.setTask_desc(JsonFormat.getJSONString(jsonObject, "content"));
                            shareData.setUrl(JsonFormat.getJSONString(jsonObject, "url"));
                            shareData.setPicurl(JsonFormat.getJSONString(jsonObject, "picurl"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // trailing empty entry is the page that carries the share data
                        inviteList.add(new InviteWKData());
                        // A size of 1 after the append means the server list was empty, so the
                        // only page is the share page and the next hint is hidden. For example,
                        // two candidates give a size of 3 and the hint stays visible.
                        if (inviteList.size() == 1) {
                            nextLayout.setVisibility(View.GONE);
                        }

                        // Each page receives its own entry, and only the last position, the
                        // appended empty entry, also receives the share data.
                        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public int getCount() {
                                return inviteList.size();
                            }

                            @Override
                            public Fragment getItem(int position) {
                                ShopInfoFragment shopInfoFragment = new ShopInfoFragment();
                                shopInfoFragment.setInviteData(inviteList.get(position));
                                if (position == inviteList.size() - 1) {
                                    shopInfoFragment.setShareData(shareData);
                                }
                                return shopInfoFragment;
                            }
                        });
                        // Sets the invite button image for the first page, which is the page shown
                        // right after setAdapter.
                        if (inviteList.get(0).is_invited()) {
                            inviteButton.setImageResource(R.drawable.iiinvite_invited);
                        }
                        // Returning here keeps the screen open; every other outcome of request 1
                        // falls through to onBackPressed.
                        return;
                    } else {
                        WKToast.show(InviteWKActivity.this, InviteWKActivity.this.getResources().getString(R.string.iiinvite_explain_error));
                    }
                } else {
                    WKToast.show(InviteWKActivity.this, msg);
                }
                onBackPressed();
                break;
            case 2:
                dissprogressDialog();
                if (status == 1) {
                    try {
                        // Marks whichever entry currentPage points to when the reply arrives. The
                        // try covers an index or list that is not valid at that moment.
                        inviteList.get(currentPage).setIs_invited(true);
                        inviteButton.setImageResource(R.drawable.iiinvite_invited);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(InviteWKActivity.this, msg);
                }
                break;
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    protected void initView() {
        dimLayout = (LinearLayout) findViewById(R.id.content_layout);
        panelView = (ScrollView) findViewById(R.id.scroll_view);
        btn_back = (ImageView) findViewById(R.id.back_btn);
        btn_back.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Puts a 22 dp gap between pages, converted to pixels for the screen density.
        viewPager.setPageMargin(DensityUtil.dp2px(InviteWKActivity.this, 22));
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the last page, the share page, the next hint is hidden; every other page
                // shows it. The invite image always follows the selected entry's invited flag.
                try {
                    currentPage = position;
                    if (position == inviteList.size() - 1) {
                        nextLayout.setVisibility(View.GONE);
                    } else {
                        nextLayout.setVisibility(View.VISIBLE);
                    }
                    if (inviteList.get(position).is_invited()) {
                        inviteButton.setImageResource(R.drawable.iiinvite_invited);
                    } else {
                        inviteButton.setImageResource(R.drawable.iiinvite_invite);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        nextLayout = (LinearLayout) findViewById(R.id.next_layout);
        btn_chat = (ImageView) findViewById(R.id.iiinvite_chat_btn);
        btn_chat.setOnClickListener(this);
        // The chat button is visible only when the stored IM flag equals 1.
        btn_chat.setVisibility(SharedManager.getInstance(this).getImIsShow() == 1 ? View.VISIBLE : View.GONE);
        inviteButton = (ImageView) findViewById(R.id.iiinvite_invite_btn);
        inviteButton.setOnClickListener(this);
        shopButton = (ImageView) findViewById(R.id.iiinvite_shop_btn);
        shopButton.setOnClickListener(this);
        // The list request is sent as soon as the views are ready. The argument 1 matches the case
        // handled in onRequestSuccess and onRequestFail.
        showLoadingProgressDialog();
        EmployerApi.getInviteList(taskId, 1, hashCode());
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iiinvite_chat_btn:
                try {
                    InviteWKData inviteWKData = inviteList.get(currentPage);
                    // The chat title is the shop name, falling back to the username when the shop
                    // name is empty.
                    String title = TextUtil.isEmpty(inviteWKData.getShop_name()) ? inviteWKData.getUsername() : inviteWKData.getShop_name();
                    ChatManager chatManager = ChatManager.getInstance();
                    chatManager.openPrivateChat(InviteWKActivity.this, inviteWKData.getUid() + "", title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.iiinvite_invite_btn:
                try {
                    // An invite is sent only from a candidate page, never from the final share
                    // page, and only if that entry is not yet invited; otherwise the tap does
                    // nothing. With three candidates the size is 4, so pages 0 to 2 qualify.
                    if (currentPage < inviteList.size() - 1 && !inviteList.get(currentPage).is_invited()) {
                        showLoadingProgressDialog();
                        // Passes 2 as the request code so that the reply reaches the invite cases
                        // in both result callbacks.
                        EmployerApi.inviteTalent(inviteList.get(currentPage).getUid() + "", taskId, inviteList.get(currentPage).getShop_id(), 2, hashCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Closes the dialog in case it was opened before the call threw.
                    dissprogressDialog();
                }
                break;
            case R.id.iiinvite_shop_btn:
                try {
                    // Opens the shop page of the entry under currentPage; the try covers a tap
                    // that arrives before the list has loaded.
                    ShopHomepageActivity.launch(InviteWKActivity.this, inviteList.get(currentPage).getShop_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_invite_wk;
    }
}
