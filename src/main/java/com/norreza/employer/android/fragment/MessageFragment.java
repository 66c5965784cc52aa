/*
 * Runs the message tab, which shows three summary rows (site, system, announcement) filled from an
 * HTTP summary request, plus an embedded RongCloud conversation list held as a child fragment.
 * onResume calls connectIm. If the user is logged in and the chat client is not yet connected, it
 * connects first, then shows the conversation list and requests the summary with request code 1.
 * If it is already connected, it requests the summary directly. The response arrives in
 * onRequestSuccess and goes to showMessages, which fills the rows and drives loadingLayout out of
 * its loading state. EventBus registration starts in initData and ends in onDestroy.
 */
package com.norreza.employer.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.MessageSiteListActivity;
import com.norreza.employer.android.MessageSystemListActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.model.EventBusEntity;
import com.norreza.employer.android.model.MessageData;
import com.norreza.employer.android.parser.MessageParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.gyf.immersionbar.ImmersionBar;

import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @description 消息 fragment
 */
public class MessageFragment extends BaseAsyncFragment implements View.OnClickListener {
    /**
     * Starts in the loading state in initView and is switched to success or failure by the summary
     * response, the request failure callback or a chat connection error. Its retry button
     * reconnects.
     */
    private WkRelativeLayout loadingLayout;

    private LinearLayout siteLayout;
    private LinearLayout systemLayout;
    private LinearLayout announcementLayout;

    /**
     * 第一个标题 消息
     */
    private TextView firstTitle;
    private TextView secondTitle;
    private TextView thirdTitle;

    /**
     * 消息 内容
     */
    private TextView firstContent;
    private TextView secondContent;
    private TextView thirdContent;

    /**
     * 消息 时间
     */
    private TextView firstTime;
    private TextView secondTime;
    private TextView thirdTime;

    /**
     * 消息 未读数
     */
    private TextView firstCount;
    private TextView secondCount;
    private TextView thirdCount;

    /**
     * 融云部分 会话列表
     */
    private ConversationListFragment conversationFragment;

    /**
     * Set only when the host is HomeActivity. While it is null, the status-bar spacer and the
     * unread badge update are skipped.
     */
    private HomeActivity homeActivity;

    private List<MessageData> messages = new ArrayList<>();

    /**
     * Starts as true. refreshLoginState compares it with whether an access token is stored and
     * rebuilds the conversation list only when they differ. setLoggedIn changes it without
     * rebuilding.
     */
    private boolean loggedIn = true;

    /**
     * 绑定 view
     */
    private void bindViews(View view) {

        siteLayout = view.findViewById(R.id.layout_site);
        systemLayout = view.findViewById(R.id.layout_system);
        announcementLayout = view.findViewById(R.id.layout_announcement);

        siteLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);
        announcementLayout.setOnClickListener(this);

        firstTitle = view.findViewById(R.id.first_msg_title);
        secondTitle = view.findViewById(R.id.second_msg_title);
        thirdTitle = view.findViewById(R.id.third_msg_title);

        firstContent = view.findViewById(R.id.first_msg_content);
        secondContent = view.findViewById(R.id.second_msg_content);
        thirdContent = view.findViewById(R.id.third_msg_content);

        firstTime = view.findViewById(R.id.first_msg_time);
        secondTime = view.findViewById(R.id.second_msg_time);
        thirdTime = view.findViewById(R.id.third_msg_time);

        firstCount = view.findViewById(R.id.first_msg_count);
        secondCount = view.findViewById(R.id.second_msg_count);
        thirdCount = view.findViewById(R.id.third_msg_count);

    }

    /**
     * 显示 消息列表
     */
    private void showMessages(String str) {
        try {
            loadingLayout.loadSuccess();
            JSONObject json = new JSONObject(str);
            if (json.optInt("status") == 1) {
                // Only entries 1, 2 and 3 of the parsed list are read, mapped to the first, second
                // and third rows. A list with fewer than four entries throws here and ends in the
                // outer catch, which shows the failure state.
                messages = MessageParser.parseMessageSummary(str);
                int firstCount = messages.get(1).getCount();
                int secondCount = messages.get(2).getCount();
                int thirdCount = messages.get(3).getCount();
                try {
                    // If any row has unread items, setJpush is called, otherwise reSetJpush. The
                    // host badge is then refreshed. Its own try keeps a failure here from stopping
                    // the rows being filled.
                    if (firstCount > 0 || secondCount > 0 || thirdCount > 0) {
                        SharedManager.getInstance(getActivity()).setJpush();
                    } else {
                        SharedManager.getInstance(getActivity()).reSetJpush();
                    }
                    if (homeActivity != null) {
                        homeActivity.updateUnreadBadge();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.firstTitle.setText(messages.get(1).getTitle());
                this.firstContent.setText(messages.get(1).getContent());
                this.firstTime.setText(messages.get(1).getTime());
                if (firstCount <= 0) {
                    this.firstCount.setVisibility(View.GONE);
                } else {
                    this.firstCount.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped for display: 150 shows "99+", 7 shows "7", and 0
                    // or less hides the badge.
                    this.firstCount.setText(firstCount > 99 ? "99+" : String.valueOf(firstCount));
                }
                this.secondTitle.setText(messages.get(2).getTitle());
                this.secondContent.setText(messages.get(2).getContent());
                this.secondTime.setText(messages.get(2).getTime());
                if (secondCount <= 0) {
                    this.secondCount.setVisibility(View.GONE);
                } else {
                    this.secondCount.setVisibility(View.VISIBLE);
                    this.secondCount.setText(secondCount > 99 ? "99+" : String.valueOf(secondCount));
                }
                this.thirdTitle.setText(messages.get(3).getTitle());
                this.thirdContent.setText(messages.get(3).getContent());
                this.thirdTime.setText(messages.get(3).getTime());
                if (thirdCount <= 0) {
                    this.thirdCount.setVisibility(View.GONE);
                } else {
                    this.thirdCount.setVisibility(View.VISIBLE);
                    this.thirdCount.setText(thirdCount > 99 ? "99+" : String.valueOf(thirdCount));
                }
            } else {
                // Any status other than 1 shows the server's msg field and leaves the rows
                // unchanged.
                WKToast.show(getActivity(), json.optString("msg"));
            }
        } catch (Exception e) {
            // Catches JSON parse errors and short lists. loadFail has its own try so that a
            // failure there does not escape this method.
            try {
                loadingLayout.loadFail();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    private void showConversationList() {
        try {
            // A new list fragment replaces whatever is in R.id.container, so every call (from
            // initView, after connecting, or after a login change) rebuilds the list from scratch.
            conversationFragment = new ConversationListFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.container, conversationFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Returns without connecting or loading when the base-class isLogin check fails, so the
     * summary rows keep their previous content.
     */
    public void connectIm() {
        if (!isLogin()) {
            return;
        }
        if (!ChatManager.getInstance().isConnected()) {
            ChatManager.getInstance().connect(new ChatManager.ConnectListener() {
                @Override
                public void onSuccess(String userId) {
                    try {
                        //联网系统消息
                        showConversationList();
                        // Request code 1 is the only code onRequestSuccess routes to showMessages.
                        // The fragment's hash code is passed as the tag.
                        EmployerApi.getMessageIndex(1, MessageFragment.this.hashCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConnectError(RongIMClient.ConnectionErrorCode errorCode) {
                    try {
                        // A blocked user or an already-existing connection is handled like a
                        // successful connection. Every other error code shows a toast and the
                        // retry state.
                        if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED
                                || errorCode == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST) {
                            showConversationList();
                            EmployerApi.getMessageIndex(1, MessageFragment.this.hashCode());
                        } else {
                            WKToast.show(getActivity(), "融云登录失败");
                            loadingLayout.loadFail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTokenIncorrect() {
                    try {
                        // Posts an event with code 2 carrying bToHome = true. This fragment's own
                        // subscriber does not act on it.
                        EventBusEntity entity = new EventBusEntity();
                        entity.bToHome = true;
                        EventBusUtils.sendEvent(new EventBusEvent<>(2, entity));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            //联网系统消息
            EmployerApi.getMessageIndex(1, hashCode());
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    /**
     * 刷新当前fragment登录状态，进行真实登录状态判断
     */
    public void refreshLoginState() {
        try {
            // Logged in means a non-empty stored user access token.
            boolean currentStatus = !TextUtil.isEmpty(SharedManager.getInstance(getActivity()).getUser_Access_Token());
            if (loggedIn != currentStatus) {
                loggedIn = currentStatus;
                //登录状态变化时重新加载会话列表
                showConversationList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(View view) {
        // Sizes a spacer to the status-bar height, only when hosted in HomeActivity on API 19 or
        // above.
        if (homeActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View layoutStatusHeight = view.findViewById(R.id.layout_status_height);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = ImmersionBar.getStatusBarHeight(getActivity());
            layoutStatusHeight.setLayoutParams(layoutParams);
        }

        TextView titleTxt = view.findViewById(R.id.all_cate);
        titleTxt.setTextColor(getResources().getColorStateList(R.color.color_selector_black));
        titleTxt.setText(getString(R.string.message_tab2));

        // Inside HomeActivity the left title-bar item is hidden.
        if (homeActivity != null) {
            view.findViewById(R.id.layout_left).setVisibility(View.GONE);
        }

        view.findViewById(R.id.tv_title).setBackgroundResource(R.color.main_color);
        view.findViewById(R.id.img_title).setVisibility(View.VISIBLE);
        // The loading wrapper is looked up with an id from the imkit R class, not from this app's
        // R.
        loadingLayout = view.findViewById(io.rong.imkit.R.id.layout);
        loadingLayout.loadState();
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Returns to the loading state before reconnecting, so a second failure switches
                // it back to fail.
                loadingLayout.loadState();
                connectIm();
            }
        });
        bindViews(view);

        /**还原融云相关UI页面*/
        showConversationList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //获取主页
        if (context instanceof HomeActivity) {
            homeActivity = (HomeActivity) context;
        }

    }

    @Override
    public void onClick(View v) {
        // The system and announcement rows open the same list screen, told apart by the "type"
        // extra (1 or 3). Any other id returns without starting an activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_site:
                intent.setClass(getActivity(), MessageSiteListActivity.class);
                break;
            case R.id.layout_system:
                intent.setClass(getActivity(), MessageSystemListActivity.class);
                intent.putExtra("type", 1);
                break;
            case R.id.layout_announcement:
                intent.setClass(getActivity(), MessageSystemListActivity.class);
                intent.putExtra("type", 3);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Only logs, and logs a second line when the event code is 100. No state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "BaseActivity Bus");
        if (event.getCode() == 100) {
            Log.i("mylog", "BaseActivity Bus 极光");
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        // Any failed request, whatever its code, switches to the retry state and toasts the
        // message.
        loadingLayout.loadFail();
        WKToast.show(getContext(), msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // Responses with any code other than 1 are ignored.
        if (requestCode == 1) {
            showMessages(result);
        }
    }

    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();
        // Runs on every resume, so the summary is fetched again each time the tab becomes visible.
        // When the client is already connected, only the HTTP request is repeated.
        connectIm();

    }

    @Override
    protected void singleLogin() {
        // Passes an empty string to LoginHelper.updateUser when the base class triggers
        // singleLogin.
        LoginHelper.updateUser(getActivity(), "");
    }
}
