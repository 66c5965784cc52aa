/*
 * Base screen for the library: it builds the layout, shared title bar, status bar styling,
 * analytics and a global message popup, and it owns a progress dialog and a privacy dialog. In
 * onCreate, the subclass layout from setContentView() is applied first, then initData, then title
 * bar setup and initView, then the immersion bar and EventBus registration. The title bar helpers
 * and the analytics page name depend on views and the title captured during that sequence.
 * onDestroy undoes each registration and dismisses any dialog that is still open. A static flag in
 * BaseApplication is shared with other screens so that only one privacy dialog is open at a time.
 */
package com.norreza.epwk_lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import com.norreza.epwk_lib.dialog.HintDialog;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.StatisticsUtile;
import com.norreza.epwk_lib.util.WindowUtils;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity implements LifecycleObserver {
    protected static final String INTENT_DATA = "intent_data";
    protected static final String INTENT_TITLE = "title";
    /**
     * Broadcast action that mMsgReceiver listens for. It is registered in view() during onCreate
     * and unregistered in onDestroy.
     */
    public static final String MSG_ACTION = "MSGGGGGGACTIONNNNN";
    private ImageButton backBtn;
    private ImageButton r1Btn;
    private ImageButton r2Btn;
    private Button r3Btn;
    private TextView titleText;
    protected ImmersionBar mImmersionBar;
    private TextView nav_close;
    private String title;
    /**
     * Turns the fast-tap guard in dispatchTouchEvent on or off. It is off until a subclass calls
     * setFlag(true).
     */
    private boolean flag = false;
    /**
     * Static, so one timestamp is shared by every screen and every caller of isFastDoubleClick.
     */
    private static long lastClickTime;//记录上次点击时间
    private Progress_Dialog progressDialog;


    /**
     * Used only for the popup auto-hide runnable. onDestroy clears every pending callback on it.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable;

    protected abstract void initView();

    protected abstract int setContentView();

    protected abstract void initData(Bundle savedInstanceState);

    private void data(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before data() and view(), because view() finds the title bar
        // views with findViewById.
        setContentView(setContentView());
        data(savedInstanceState);
        // Registers this screen with the application's activity list. onDestroy removes it again.
        BaseApplication.getInstance().addActivity(this);
        view();
        initImmersionBar();
        //注册EventBus
        EventBusUtils.register(this);
    }

    /**
     * Every broadcast sent with MSG_ACTION shows the message popup on whichever screens are still
     * alive to receive it.
     */
    private BroadcastReceiver mMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            initDialog(context);
        }
    };

    private void initDialog(final Context context) {

        WindowUtils.showPopupWindow(context, R.layout.layout_msg_dialog);
        WindowUtils.setViewClickListener(R.id.dialog_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("employer.epwk.messageview");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK is set on the intent that opens the message screen, which is resolved
                // by action and default category.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                WindowUtils.hidePopupWindow();
            }
        });

        // Cancels the previous hide timer so repeated broadcasts restart the countdown. For
        // example, broadcasts at 0 s and 3 s hide the popup at 8 s, not at 5 s.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                WindowUtils.hidePopupWindow();
            }
        };
        // Hides the popup automatically after 5000 ms unless it was tapped first.
        mHandler.postDelayed(mRunnable, 5 * 1000);
    }

    /**
     * 初始化标题、返回按钮布局
     */
    private void initTitleBtn() {
        // Each view may be absent from a subclass layout, so each one gets a null check before it
        // is used.
        backBtn = (ImageButton) findViewById(R.id.nav_back);
        r1Btn = (ImageButton) findViewById(R.id.nav_right1);
        r2Btn = (ImageButton) findViewById(R.id.nav_right2);
        r3Btn = (Button) findViewById(R.id.nav_right3);
        if (backBtn != null) {
            backBtn = (ImageButton) findViewById(R.id.nav_back);
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // The right-side buttons start hidden. The setR1/R2/R3 helpers make them visible when a
        // subclass sets an image or text.
        if (r1Btn != null) {
            r1Btn.setVisibility(View.GONE);
            r1Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onR1BtnClick();
                }
            });
        }
        if (r2Btn != null) {
            r2Btn.setVisibility(View.GONE);
            r2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onR2BtnClick();
                }
            });
        }
        if (r3Btn != null) {
            r3Btn.setVisibility(View.GONE);
            r3Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onR3BtnClick();
                }
            });
        }
        try {
            nav_close = (TextView) findViewById(R.id.nav_close);
            if (nav_close != null) {
                nav_close.setVisibility(View.GONE);
                nav_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCloseClick();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCloseClick() {

    }

    /**
     * 快速双击判断
     */

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The window is inclusive, from 0 to 1000 ms. With an earlier accepted tap at 10000, a tap
        // at 10600 gives 600 and returns true, and lastClickTime does not change. A tap at 11200
        // gives 1200, returns false, and stores 11200. A negative difference also counts as a new
        // tap.
        if (0 <= timeD && timeD <= 1000) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }


    private void setEmployerNav() {
        // This styling applies only in employer mode. The try block absorbs the failure when the
        // layout lacks any of these views.
        if (BaseApplication.getInstance().isEmployer()) {
            try {
                backBtn.setImageResource(R.drawable.nav_back_e_selector);
                findViewById(R.id.layout_top).setBackgroundResource(R.color.emplory_title_color);
                findViewById(R.id.nav_b_line).setVisibility(View.VISIBLE);
                titleText.setTextColor(getResources().getColorStateList(R.color.album_list_text_color));
                r3Btn.setTextColor(getResources().getColorStateList(R.color.red_white_emp));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void view() {
        // titleText must be found before setEmployerNav, which recolours it.
        titleText = (TextView) findViewById(R.id.nav_title);
        initTitleBtn();
        setEmployerNav();
        initView();
        // Registered last, after initView, and unregistered in onDestroy.
        registerReceiver(mMsgReceiver, new IntentFilter(MSG_ACTION));

    }

    //防止快速点击
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is dropped, and only while the guard is on. Returning true consumes the
        // down event, so no view receives that tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && flag) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /*防止快速点击(全局)*/
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * 返回按钮点击及系统返回，先关闭软键盘
     */
    @Override
    public void onBackPressed() {
        // Both the nav_back button and the system back key come here, so the keyboard closes
        // before the screen finishes.
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }

    //标题栏右1点击
    protected void onR1BtnClick() {
    }

    //标题栏右2点击
    protected void onR2BtnClick() {
    }

    //标题栏右3点击
    protected void onR3BtnClick() {
    }

    protected void setBackBtnImage(int id) {
        try {
            backBtn.setImageResource(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void setBackBtnOnClickListener(View.OnClickListener listener) {
        try {
            backBtn.setOnClickListener(listener);
        } catch (Exception e) {

        }
    }

    /*返回按钮可见性*/
    protected void setBackBtnVisibility(int visibility) {
        // Unlike setBackBtnImage, this catches nothing, so the layout must contain nav_back.
        backBtn.setVisibility(visibility);
    }

    /*设置右1可见性*/
    protected void setR1BtnVisibility(int visibility) {
        r1Btn.setVisibility(visibility);
    }

    /*设置右1图片*/
    protected void setR1BtnImage(int id) {
        try {
            // Setting an image also makes the button visible.
            r1Btn.setVisibility(View.VISIBLE);
            r1Btn.setImageResource(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*设置右2可见性*/
    protected void setR2BtnVisibility(int visibility) {
        r2Btn.setVisibility(visibility);
    }

    /*设置右2图片*/
    protected void setR2BtnImage(int id) {
        try {
            // An id of 0 hides the button instead of setting an image.
            if (id == 0) {
                r2Btn.setVisibility(View.GONE);
            } else {
                r2Btn.setVisibility(View.VISIBLE);
                r2Btn.setImageResource(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*设置右3文字，为空时隐藏*/
    protected void setR3BtnText(String value) {

        // A null or empty value hides the button. Any other text shows it.
        if (value == null || value.isEmpty()) {
            r3Btn.setVisibility(View.GONE);
        } else {
            r3Btn.setVisibility(View.VISIBLE);
            r3Btn.setText(value);
        }
    }

    protected void setR3BtnTextSize(int size) {
        r3Btn.setTextSize(size);
    }

    /**
     * Always shows the button, even when value is empty.
     */
    protected void setR3BtnTextAndColor(String value, ColorStateList color) {
        r3Btn.setVisibility(View.VISIBLE);
        r3Btn.setText(value);
        r3Btn.setTextColor(color);
    }


    protected void setTitleText(String text) {
        // The title is also kept for the analytics page name built in onPause and onResume.
        title = text;
        titleText.setText(text);
    }


    protected void editMaxLengthToast(final EditText editText, final int maxLength, final String toast) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();

                // When the text is longer than maxLength, a toast is shown and the text is cut.
                // For example, pasting "abcdefg" with maxLength 5 leaves "abcde". The setText call
                // runs this listener again, but the length then equals maxLength, so no second
                // toast appears.
                if (!TextUtils.isEmpty(s1) && s1.length() > maxLength) {
                    showToast(toast);
                    editText.setText(s1.substring(0, maxLength));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void setCloseVisibility(int visibility) {
        try {
            nav_close.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);

        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.white);

        // The navigation bar is made white with dark icons only where ImmersionBar reports support
        // for dark icons.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        // None of the settings above take effect until init() is called.
        mImmersionBar.init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册EventBus
        EventBusUtils.unregister(this);
        BaseApplication.getInstance().removeActivity(this);
        // Drops a pending popup auto-hide so it cannot run after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mMsgReceiver);
        dissprogressDialog();
        // If the privacy dialog is still open, the shared guard is reset so another screen can
        // show the dialog.
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
            BaseApplication.isShowDialog = false;
        }
    }

    /**
     * @param msg EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent msg) {
        Log.i("mylog", "BaseActivity Bus");
        // Code 100 is only logged here. Any other code is ignored.
        switch (msg.getCode()) {
            case 100:
                Log.i("mylog", "BaseActivity Bus 极光");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        String name = "";
        try {
            // The name is the class name plus the title, for example "OrderActivity(Details)". If
            // setTitleText was never called, the string concatenation gives "OrderActivity(null)".
            name = this.getClass().getSimpleName() + "(" + title + ")";
        } catch (Exception e) {
            name = this.getClass().getSimpleName();
            e.printStackTrace();
        }
        StatisticsUtile.onPause(this, name);

    }

    HintDialog ruleDialog = null;

    @Override
    protected void onResume() {
        super.onResume();
        String name = "";
        try {
            name = this.getClass().getSimpleName() + "(" + title + ")";
        } catch (Exception e) {
            name = this.getClass().getSimpleName();
            e.printStackTrace();
        }
        StatisticsUtile.onResume(this, name);

        Log.i("mylog", "base onResume");


        // The dialog is shown on resume only while the stored flag is true. Both dialog buttons
        // write false, so it will not appear on later resumes.
        if (YSPUtils.getBoolean("isShowWXTS", false)) {
            showWXTSDialog();
        }

    }

    //显示隐私政策弹框
    public void showWXTSDialog() {
        // BaseApplication.isShowDialog is a static guard shared by every screen, so only one
        // privacy dialog is open at a time. Both buttons reset it, as does destroying the screen
        // while the dialog is open.
        if (!BaseApplication.isShowDialog) {

            BaseApplication.isShowDialog = true;

            ruleDialog = new HintDialog(this);
            ruleDialog.setTitle("隐私政策");
            ruleDialog.setType("yinsixieyi");
            // The dialog cannot be dismissed by the back key or an outside tap, so only its
            // buttons, or onDestroy, close it.
            ruleDialog.setCancelable(false);
            ruleDialog.setCanceledOnTouchOutside(false);
            ruleDialog.setClickListener(new HintDialog.OnClickListener() {
                @Override
                public void onNoClick() {
                    BaseApplication.isShowDialog = false;
                    YSPUtils.putBoolean("isShowWXTS", false);
                    // Event 101 goes to every EventBus subscriber, whichever button was chosen.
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
                    // Opens the link from the dialog in WebActivity, passing the title and URL as
                    // extras.
                    Intent xy = new Intent(BaseActivity.this, WebActivity.class);
                    xy.putExtra("title", title);
                    xy.putExtra("web_url", url);
                    startActivity(xy);
                }
            });
            ruleDialog.show();
            Log.i("mylog", "show");
        }

        Log.i("mylog", "no show");
    }


    public void showProgressDialog(String msg) {
        try {
            // One dialog is created lazily and reused on each later call.
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            // A null message falls back to the default loading string.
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

    public void showLoadingProgressDialog(String msg) {
        showProgressDialog(msg);
    }

    public void showProgressDialog(int msg) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            // 0 means no resource was given, so the default loading string is used. Any other
            // value is read as a string resource id.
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

    public void showLoadingProgressDialog(int msg) {
        showProgressDialog(msg);
    }

    public void showLoadingProgressDialog() {
        showProgressDialog(null);
    }

    public void dissprogressDialog() {
        try {
            // Does nothing if the dialog was never created or is not showing, so it can be called
            // from onDestroy at any time.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String string) {
        WKToast.show(this, string);
    }

    protected void showToast(int resId) {
        WKToast.show(this, getString(resId));
    }
}
