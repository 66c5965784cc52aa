/*
 * Shows the chat conversation list once the chat connection is ready. initView puts the state
 * layout into its success state and then calls initIm. initIm does nothing unless a stored access
 * token exists. It reuses an existing ChatManager connection or opens a new one. On success, or on
 * two specific error codes, it swaps a new ConversationListFragment into the container. Any other
 * connect error shows a toast and the layout's failure state. A bad token only posts an event.
 * Both the back key and the click handler close the soft keyboard before leaving.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.norreza.employer.android.model.EventBusEntity;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imlib.RongIMClient;

public class ImMsgActivity extends BaseAsyncActivity implements View.OnClickListener {

    FrameLayout fragmentContainer;
    WkRelativeLayout stateLayout;

    private ConversationListFragment imFragment;


    /**
     * Login means a non-empty stored access token; TextUtils.isEmpty treats both null and zero
     * length as logged out.
     */
    protected boolean isLogin() {
        String access_token = SharedManager.getInstance(this).getUser_Access_Token();
        return !TextUtils.isEmpty(access_token);
    }

    /**
     * Without a token it returns at once, so the screen stays in its success state with no
     * fragment shown.
     */
    public void initIm() {
        if (!isLogin()) {
            return;
        }
        if (!ChatManager.getInstance().isConnected()) {
            // The listener methods catch and print every exception, so a failure while showing the
            // fragment never escapes into the connection callback.
            ChatManager.getInstance().connect(new ChatManager.ConnectListener() {
                @Override
                public void onSuccess(String s) {
                    try {
                        showImFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTokenIncorrect() {
                    try {
                        // A rejected token shows no fragment; it only posts event code 2 with
                        // bToHome set, for subscribers of that code to act on.
                        EventBusEntity entity = new EventBusEntity();
                        entity.bToHome = true;
                        EventBusUtils.sendEvent(new EventBusEvent(2, entity));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConnectError(RongIMClient.ConnectionErrorCode errorCode) {
                    try {
                        // A blocked user and an already existing connection both still get the
                        // list; every other code counts as a failed login.
                        if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED ||
                                errorCode == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST) {
                            showImFragment();
                        } else {
                            WKToast.show(ImMsgActivity.this, "融云登录失败");
                            stateLayout.loadFail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            showImFragment();
        }
    }

    private void showImFragment() {
        try {
            // Each call builds a fresh fragment, and replace drops whatever fragment the container
            // held before.
            imFragment = new ConversationListFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(com.norreza.employer.android.R.id.v6, imFragment);
            // commitAllowingStateLoss lets the transaction run even if the connect callback
            // arrives after the activity saved its state, where commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentView() {
        return com.norreza.employer.android.R.layout.activity_im_msg;
    }

    @Override
    protected void singleLogin() {
        // Left empty so the base class's single-login handling does nothing on this screen.
        return;
    }

    @Override
    protected void initView() {

        findViewById(com.norreza.employer.android.R.id.hu).setOnClickListener(this);
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        fragmentContainer = (FrameLayout) findViewById(com.norreza.employer.android.R.id.v6);

        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {

            }
        });
        // The layout goes through loading straight to success before connecting, so only
        // onConnectError's loadFail can later switch it to the failure view.
        stateLayout.loadState();
        stateLayout.loadSuccess();
        initIm();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.norreza.employer.android.R.id.hu) {
            onBackPressed();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errMessage) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String resultStr, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {

    }

    @Override
    public void onBackPressed() {
        // The keyboard is closed before the activity is popped.
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }
}
