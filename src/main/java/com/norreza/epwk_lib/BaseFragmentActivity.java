/*
 * A standalone base screen for fragment hosts, with no shared title bar, touch guard or broadcast
 * popup. onCreate registers with BaseApplication as both an activity and a network-result listener
 * keyed by hashCode, then applies the layout, initData, initView, the immersion bar and EventBus,
 * in that order. loadResult handles the same four login status codes as BaseAsyncActivity.
 * onDestroy reverses each registration, stops clients for the stored hashCode, and closes any open
 * dialog. The privacy dialog follows the same rules and uses the same static BaseApplication guard
 * as BaseActivity, so only one screen at a time shows it.
 */
package com.norreza.epwk_lib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.norreza.epwk_lib.dialog.HintDialog;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.OneLoginUtil;
import com.norreza.epwk_lib.util.StatisticsUtile;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragmentActivity extends FragmentActivity implements AsyncHttpClient.OnLoadResultListener {
    protected abstract void initView();

    protected abstract int setContentView();

    protected abstract void initData(Bundle savedInstanceState);

    private Progress_Dialog progressDialog;
    protected ImmersionBar mImmersionBar;
    private int hashCode;

    @Override
    public void loadResult(HttpResult result) {
        // Any of these four status codes shows the login dialog with the server message, then
        // calls singleLogin.
        if (JsonUtil.getStatus(result.getUnCoderData()) == -10087 ||
                JsonUtil.getStatus(result.getUnCoderData()) == -10086 ||
                JsonUtil.getStatus(result.getUnCoderData()) == -10085 ||
                JsonUtil.getStatus(result.getUnCoderData()) == -10084) {
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        }
    }

    protected abstract void singleLogin();

    private void data(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before registration so that onDestroy stops the same set of clients.
        hashCode = hashCode();
        BaseApplication.getInstance().addActivity(this);
        // Registration happens before the layout exists, unlike BaseAsyncActivity, which registers
        // after BaseActivity has finished its setup.
        BaseApplication.addOnLoadResultListener(this, hashCode);
        setContentView(setContentView());
        data(savedInstanceState);
        initView();
        initImmersionBar();
        //注册EventBus
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册EventBus
        EventBusUtils.unregister(this);
        BaseApplication.getInstance().removeActivity(this);
        BaseApplication.removeLoadResultListener(this);
        BaseApplication.stopInHashcodeClient(hashCode);
        dissprogressDialog();
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
            // The shared guard is reset so a later screen can still show the privacy dialog.
            BaseApplication.isShowDialog = false;
        }
    }

    /**
     * @param msg EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent msg) {
        Log.i("mylog", "BaseFragmentActivity Bus");
        switch (msg.getCode()) {
            // Code 100 is accepted and ignored, as are all other codes.
            case 100:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String name = "";
        try {
            // Only the class name is recorded, with no title.
            name = this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsUtile.onResume(this, name);
        Log.i("mylog", "F onReusme");


        // The dialog is shown on resume while the stored flag is true. Either button writes false
        // so it stops appearing.
        if (YSPUtils.getBoolean("isShowWXTS", false)) {
            showWXTSDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        String name = "";
        try {
            name = this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsUtile.onPause(this, name);
        Log.i("mylog", "F onReusme");
    }


    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);

        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.white);

        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    public void showProgressDialog(String msg) {
        try {
            // The dialog is created once and reused. A null message uses the default loading text.
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            if (msg == null) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(msg);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void showProgressDialog(int msg) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            // An id of 0 selects the default loading text. Any other value is looked up as a
            // string resource.
            if (msg == 0) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(getString(msg));
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showLoadingProgressDialog() {
        showProgressDialog(null);
    }

    public void showLoadingProgressDialog(int msg) {
        showProgressDialog(msg);
    }

    public void showLoadingProgressDialog(String msg) {
        showProgressDialog(msg);
    }

    public void dissprogressDialog() {
        try {
            // Safe to call when no dialog exists, which onDestroy relies on.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }

    protected void showToast(String string) {
        WKToast.show(this, string);
    }

    protected void showToast(int resId) {
        WKToast.show(this, getString(resId));
    }


    HintDialog ruleDialog = null;

    public void showWXTSDialog() {
        // The same static guard as in BaseActivity, so a dialog already open on another screen
        // blocks this one.
        if (!BaseApplication.isShowDialog) {

            BaseApplication.isShowDialog = true;

            ruleDialog = new HintDialog(this);
            ruleDialog.setTitle("隐私政策");
            ruleDialog.setType("yinsixieyi");
            ruleDialog.setCancelable(false);
            ruleDialog.setCanceledOnTouchOutside(false);
            ruleDialog.setClickListener(new HintDialog.OnClickListener() {
                @Override
                public void onNoClick() {
                    BaseApplication.isShowDialog = false;
                    YSPUtils.putBoolean("isShowWXTS", false);
                    EventBusUtils.sendEvent(new EventBusEvent(101));
                }

                @Override
                public void onYesClick() {
                    BaseApplication.isShowDialog = false;
                    YSPUtils.putBoolean("isShowWXTS", false);
                    EventBusUtils.sendEvent(new EventBusEvent(101));
                }

                @Override
                public void web(String title, String url) {
                    Intent xy = new Intent(BaseFragmentActivity.this, WebActivity.class);
                    xy.putExtra("title", title);
                    xy.putExtra("web_url", url);
                    startActivity(xy);
                }
            });
            ruleDialog.show();
        }
    }
}
