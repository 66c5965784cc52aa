/*
 * Screen for publishing a task quickly: the user picks or types a task kind, gives a phone number
 * with an SMS code when not signed in, agrees to the rules and submits. initData records the
 * sign-in state and fills the shared task-kind list that the arrow button hands to TaskKindPopup.
 * initView then shapes the form from that state and the "type" and "id" extras and sets the click
 * handlers. The code button runs requestSmsCode, whose success starts a 60-second countdown that
 * blocks resending. The submit button runs submitQuickTask, whose reply goes to
 * handlePublishResult; repository replies arrive through success and failure callbacks, which
 * close the loading dialog.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.employer.android.pop.TaskKindPopup;
import com.norreza.employer.android.repository.CommonRepository;
import com.norreza.employer.android.repository.TaskRepository;
import com.norreza.employer.android.widget.dlg.ChangePhoneDlg;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.milanix.networklib.api.exception.ApiError;
import com.milanix.networklib.bean.publish.FastPublishParam;
import com.milanix.networklib.helper.exception.ApiException;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.FastTaskBean;
import com.milanix.networklib.bean.LoginInfo;
import com.milanix.networklib.bean.TaskKindBean;
import com.milanix.networklib.bean.VerifyCodeBean;
import com.google.android.material.button.MaterialButton;
import com.hjq.toast.ToastUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.List;

public final class QuickReleaseActivity extends BaseAsyncActivity implements MyCountDownTimer.onCountDownTimerListener, TaskKindPopup.OnItemSelectedListener {
    /**
     * Maps a boxed view id to its view; created on the first getCachedView call.
     */
    private HashMap viewCache;

    /**
     * Holds the launch helpers that the static newInstance methods delegate to.
     */
    public static final Companion Companion = new Companion();

    /**
     * Screen-level sign-in flag, set from the stored token in initData; the change-phone link
     * clears it without touching the token, which makes submitQuickTask ask for an SMS code.
     */
    private boolean isLoggedIn;
    /**
     * True from the start of a countdown until its onFinish; the send-code click handler and
     * startCountDown both check it, so a running countdown is neither restarted nor followed by a
     * new request.
     */
    private boolean isCountingDown;
    /**
     * Toggled by the iv_rule image; submitQuickTask refuses to send until it is true.
     */
    private boolean isRuleAgreed;

    private final Lazy otherManagerLazy;
    /**
     * Phone number sent on publish: read from et_phone, or, for a signed-in user with an
     * authenticated mobile, the raw stored number while the field shows a masked copy.
     */
    private String phone = "";
    private Drawable drawableUp;
    private Drawable drawableDown;
    private final Lazy taskRepositoryLazy;
    /**
     * Lazily created mutable list shared with each TaskKindPopup; initData fills it in place.
     */
    private final Lazy taskKindsLazy;
    private final Lazy commonRepositoryLazy;
    /**
     * Value of the "id" extra, or "" when the extra is missing or empty; passed as the last
     * FastPublishParam argument.
     */
    private String taskId;
    private final Lazy sharedManagerLazy;
    /**
     * Replaced by a new popup on every tap of the arrow image.
     */
    private TaskKindPopup popupWindow;
    /**
     * Built on the first startCountDown call and reused afterwards, so its duration is fixed by
     * that first call.
     */
    private MyCountDownTimer countDownTimer;

    /**
     * Runs a countdown with one tick per second that relabels tv_sendCode; for example 59500 ms
     * left shows "59s", since integer division drops the fraction. The view stays selected while
     * counting and the label returns to get_code when it ends.
     */
    private void startCountDown(long millisInFuture) {
        if (countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(millisInFuture, 1000, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onFinish() {
                    isCountingDown = false;
                    TextView tv_sendCode = (TextView) getCachedView(R.id.tv_sendCode);
                    tv_sendCode.setText(getString(R.string.get_code));
                    tv_sendCode.setSelected(false);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    TextView tv_sendCode = (TextView) getCachedView(R.id.tv_sendCode);
                    tv_sendCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
                    tv_sendCode.setSelected(true);
                }
            });
        }
        // Starting only when idle keeps a running countdown from being reset by a second call.
        if (!isCountingDown) {
            isCountingDown = true;
            countDownTimer.start();
        }
    }

    /**
     * On status true, any login info in the reply is saved to SharedManager and announced before
     * the success layout is shown; on status false the server message is shown as a toast instead.
     */
    private void handlePublishResult(BaseBean<FastTaskBean> result) {
        dissprogressDialog();
        if (result.getStatus()) {
            LoginInfo loginInfo = result.getData().getLoginInfo();
            if (loginInfo != null) {
                // The quick release also signs the user in
                SharedManager manager = getSharedManager();
                manager.setUser_Access_Token(loginInfo.getAccessToken());
                manager.setRong_Token(loginInfo.getImToken());
                manager.setUser_Id(loginInfo.getUid());
                manager.setUser_Account(loginInfo.getUserName());
                // Posts event code 6 after the credentials are stored, so listeners see the new
                // token.
                EventBusUtils.sendEvent(new EventBusEvent<>(6));
            }
            ConstraintLayout cl_pub_success;
            cl_pub_success = (ConstraintLayout) getCachedView(R.id.cl_pub_success);
            cl_pub_success.setVisibility(View.VISIBLE);
        } else {
            WKToast.show(this, result.getMsg());
        }
    }

    /**
     * Each getter below casts its Lazy; the first call creates the object and later calls return
     * the same instance.
     */
    private CommonRepository getCommonRepository() {
        return (CommonRepository) commonRepositoryLazy.getValue();
    }

    /**
     * Always the same list instance, which lets initData refill it while popups keep their
     * reference.
     */
    private List<TaskKindBean> getTaskKinds() {
        return (List) taskKindsLazy.getValue();
    }

    private OtherManager getOtherManager() {
        return (OtherManager) otherManagerLazy.getValue();
    }

    private TaskRepository getTaskRepository() {
        return (TaskRepository) taskRepositoryLazy.getValue();
    }

    private SharedManager getSharedManager() {
        return (SharedManager) sharedManagerLazy.getValue();
    }

    /**
     * Reads the phone into the phone field and stops with a toast if it is empty; otherwise asks
     * CommonRepository to send a code with the "verify_mobile_send" action and two empty strings.
     * Either callback closes the loading dialog and shows the server or error message.
     */
    private void requestSmsCode() {
        isLogin();
        EditText et_phone = (EditText) getCachedView(R.id.et_phone);
        phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        showLoadingProgressDialog();
        Function1<BaseBean<VerifyCodeBean>, Unit> successCallback = new Function1<BaseBean<VerifyCodeBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<VerifyCodeBean> result) {
                dissprogressDialog();
                showToast(result.getMsg());
                if (result.getStatus()) {
                    // 60000 ms with a 1000 ms interval gives about sixty ticks before onFinish
                    // clears isCountingDown.
                    startCountDown(60000);
                }
                return Unit.INSTANCE;
            }
        };

        Function1<ApiException, Unit> failureCallback = new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException error) {
                dissprogressDialog();
                showToast(error.getErrorMsg());
                return Unit.INSTANCE;
            }
        };
        getCommonRepository().sendVerifyCode("verify_mobile_send", phone, "", "", successCallback, failureCallback);
    }

    /**
     * Checks run in a fixed order: task type, then phone and SMS code only when isLoggedIn is
     * false, then rule agreement. The first failing check shows a toast and returns before any
     * request or loading dialog.
     */
    private void submitQuickTask() {
        String identifyCode;
        EditText tv_type = (EditText) getCachedView(R.id.tv_type);
        if (TextUtils.isEmpty(tv_type.getText())) {
            ToastUtils.show("输入或选择需要类型");
            return;
        }
        // Users who are not signed in verify their phone number with an SMS code
        if (!isLoggedIn) {
            EditText et_phone = (EditText) getCachedView(R.id.et_phone);
            phone = et_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show("请输入手机号码");
                return;
            }
            EditText et_code = (EditText) getCachedView(R.id.et_code);
            if (TextUtils.isEmpty(et_code.getText())) {
                ToastUtils.show("请输入验证码");
                return;
            }
            identifyCode = et_code.getText().toString();
        } else {
            // A signed-in user sends no code; phone keeps whatever initView or an earlier read
            // stored, which can still be the initial empty string.
            identifyCode = "";
        }
        if (!isRuleAgreed) {
            ToastUtils.show("请先同意《任务发布协议》和《赏金支付规则》");
            return;
        }
        showLoadingProgressDialog();
        Function1<BaseBean<FastTaskBean>, Unit> successCallback = new Function1<BaseBean<FastTaskBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<FastTaskBean> result) {
                dissprogressDialog();
                // A refusal (status false) comes here too: handlePublishResult shows its message.
                handlePublishResult(result);
                return Unit.INSTANCE;
            }
        };
        Function1<ApiError, Unit> failureCallback = new Function1<ApiError, Unit>() {
            @Override
            public Unit invoke(ApiError error) {
                dissprogressDialog();
                showToast(error.getErrorMsg());
                return Unit.INSTANCE;
            }
        };

        TaskRepository taskRepo = getTaskRepository();
        // Copies the fields at submit time, so the values sent are those present when the button
        // was pressed.
        String taskId = this.taskId;
        String phone = this.phone;
        // Arguments in order: phone, code, the typed task kind, two empty strings, then taskId.
        taskRepo.fastPublishTask(new FastPublishParam(phone, identifyCode, tv_type.getText().toString(), "", "", taskId), successCallback, failureCallback);
    }

    // Looks views up by id once and caches them
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Signed in means a stored access token; TextUtils.isEmpty counts both null and "" as not
     * signed in.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(getSharedManager().getUser_Access_Token());
    }

    /**
     * Only sets up the lazy holders; nothing is created until a getter runs. The OtherManager and
     * SharedManager lambdas pass this activity as the Context when first read.
     */
    public QuickReleaseActivity() {
        this.otherManagerLazy = LazyKt.lazy(new Function0<OtherManager>() {
            @Override
            public OtherManager invoke() {
                return OtherManager.getInstance(QuickReleaseActivity.this);
            }
        });
        this.taskRepositoryLazy = LazyKt.lazy(TaskRepositoryProvider.INSTANCE);
        this.taskKindsLazy = LazyKt.lazy(TaskKindListProvider.INSTANCE);
        this.commonRepositoryLazy = LazyKt.lazy(CommonRepositoryProvider.INSTANCE);
        LazyKt.lazy(new Function0<ChangePhoneDlg>() {
            @Override
            public ChangePhoneDlg invoke() {
                return new ChangePhoneDlg(QuickReleaseActivity.this);
            }
        });
        this.sharedManagerLazy = LazyKt.lazy(new Function0<SharedManager>() {
            @Override
            public SharedManager invoke() {
                return SharedManager.getInstance(QuickReleaseActivity.this);
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String log) {
    }

    /**
     * Writes the kind chosen in the popup into tv_type, the field submitQuickTask checks first.
     */
    @Override
    public void onItemSelected(String item) {
        ((EditText) this.getCachedView(R.id.tv_type)).setText(item);
    }

    /**
     * Layout id the base activity inflates for this screen.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_quickrel;
    }

    @Override
    protected void singleLogin() {
    }

    /**
     * Registers both repositories as lifecycle observers, removed again in onDestroy, records the
     * sign-in state that initView and submitQuickTask read, and starts loading task kinds behind a
     * loading dialog.
     */
    @Override
    protected void initData(Bundle state) {
        // This is the first getter call, so the repository instances are created here.
        this.getLifecycle().addObserver(this.getTaskRepository());
        this.getLifecycle().addObserver(this.getCommonRepository());
        TimeCountManager.getInstance(this);
        this.isLoggedIn = this.isLogin();
        this.showLoadingProgressDialog();
        Function1<List<? extends TaskKindBean>, Unit> successCallback = new Function1<List<? extends TaskKindBean>, Unit>() {
            @Override
            public Unit invoke(List<? extends TaskKindBean> kinds) {
                dissprogressDialog();
                // Clearing before addAll replaces the contents rather than appending if kinds are
                // delivered twice.
                getTaskKinds().clear();
                getTaskKinds().addAll(kinds);
                return Unit.INSTANCE;
            }
        };

        Function1<ApiError, Unit> failureCallback = new Function1<ApiError, Unit>() {
            @Override
            public Unit invoke(ApiError error) {
                dissprogressDialog();
                ToastUtils.show(error.getErrorMsg());
                return Unit.INSTANCE;
            }
        };
        this.getTaskRepository().loadTaskKinds(successCallback, failureCallback);
    }

    /**
     * Sets the screen title, reads the "type" and "id" extras, then shows or hides the code and
     * change-phone rows according to isLoggedIn.
     */
    @Override
    protected void initView() {
        this.setTitleText("快捷发布");
        this.drawableUp = this.getResources().getDrawable(R.mipmap.ic_jtxs);
        int upMinimumWidth = drawableUp.getMinimumWidth();
        drawableUp.setBounds(0, 0, upMinimumWidth, drawableUp.getMinimumHeight());
        this.drawableDown = this.getResources().getDrawable(R.mipmap.ic_xxtb);
        int downMinimumWidth = drawableDown.getMinimumWidth();
        drawableDown.setBounds(0, 0, downMinimumWidth, drawableDown.getMinimumHeight());
        String type = this.getIntent().getStringExtra("type");
        String intentId = this.getIntent().getStringExtra("id");
        // For a non-empty extra String.valueOf returns the same text, so taskId is either the
        // extra or "".
        this.taskId = !TextUtils.isEmpty(intentId) ? String.valueOf(intentId) : "";
        // With a type passed in, the field is prefilled with the cursor at its end, the
        // change-phone link is disabled and mb_qh, which opens the full release flow, is hidden.
        if (!TextUtils.isEmpty(type)) {
            ((EditText) this.getCachedView(R.id.tv_type)).setText(type);
            EditText editText = (EditText) this.getCachedView(R.id.tv_type);
            editText.setSelection(type.length());
            TextView tv_alterPhone = (TextView) this.getCachedView(R.id.tv_alterPhone);
            tv_alterPhone.setEnabled(false);
            MaterialButton mb_qh = (MaterialButton) this.getCachedView(R.id.mb_qh);
            mb_qh.setVisibility(View.GONE);
        }

        if (this.isLoggedIn) {
            TextView tv_yzm = (TextView) this.getCachedView(R.id.tv_yzm);
            tv_yzm.setVisibility(View.GONE);
            LinearLayout ll_yzm = (LinearLayout) this.getCachedView(R.id.ll_yzm);
            ll_yzm.setVisibility(View.GONE);
            // Only when the auth-mobile value is 1 and a stored phone exists is the raw number
            // kept in phone, the masked form shown, and the field made unfocusable so it cannot be
            // edited.
            if (getSharedManager().get_Auth_mobile() == 1 && !TextUtils.isEmpty(getSharedManager().get_phone())) {
                this.phone = this.getSharedManager().get_phone();
                ((EditText) this.getCachedView(R.id.et_phone)).setText(WKStringUtil.encryptPhoneNum(this.getSharedManager().get_phone()));
                EditText et_phone = (EditText) this.getCachedView(R.id.et_phone);
                et_phone.setFocusable(false);
                et_phone.setFocusableInTouchMode(false);
            }
        } else {
            // Users who are not signed in enter a number anyway, so the change-phone link is
            // hidden.
            TextView tv_alterPhone = (TextView) this.getCachedView(R.id.tv_alterPhone);
            tv_alterPhone.setVisibility(View.GONE);
        }
        ((ImageView) this.getCachedView(R.id.iv_jt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DeviceUtil.closeKeyBoard(QuickReleaseActivity.this);
                ((ImageView) QuickReleaseActivity.this.getCachedView(R.id.iv_jt)).setImageResource(R.mipmap.ic_jtxs);
                popupWindow = new TaskKindPopup(QuickReleaseActivity.this, getTaskKinds());
                popupWindow.setOnItemSelectedListener(QuickReleaseActivity.this);
                ((ImageView) QuickReleaseActivity.this.getCachedView(R.id.iv_jt)).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        LinearLayout ll_wxy = (LinearLayout) QuickReleaseActivity.this.getCachedView(R.id.ll_wxy);
                        popupWindow.show(ll_wxy);
                    }
                }, 400);
            }
        });
        ((TextView)this.getCachedView(R.id.tv_alterPhone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((EditText) QuickReleaseActivity.this.getCachedView(R.id.et_phone)).setText("");
                EditText et_phone = (EditText) QuickReleaseActivity.this.getCachedView(R.id.et_phone);
                et_phone.setFocusable(true);
                et_phone.setFocusableInTouchMode(true);
                TextView tv_alterPhone = (TextView) QuickReleaseActivity.this.getCachedView(R.id.tv_alterPhone);
                tv_alterPhone.setVisibility(View.GONE);
                isLoggedIn = false;
                TextView tv_yzm = (TextView) QuickReleaseActivity.this.getCachedView(R.id.tv_yzm);
                tv_yzm.setVisibility(View.VISIBLE);
                LinearLayout ll_yzm = (LinearLayout) QuickReleaseActivity.this.getCachedView(R.id.ll_yzm);
                ll_yzm.setVisibility(View.VISIBLE);
            }
        });
        ((ImageView)this.getCachedView(R.id.iv_rule)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Each tap flips the agreement flag and swaps the check icon to match.
                if (isRuleAgreed) {
                    isRuleAgreed = false;
                    ((ImageView)QuickReleaseActivity.this.getCachedView(R.id.iv_rule)).setImageResource(R.mipmap.ic_uncheked);
                } else {
                    isRuleAgreed = true;
                    ((ImageView)QuickReleaseActivity.this.getCachedView(R.id.iv_rule)).setImageResource(R.mipmap.ic_cheked);
                }
            }
        });
        ((TextView)this.getCachedView(R.id.tv_sendCode)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Taps during a countdown are ignored, so no second code request is sent.
                if (QuickReleaseActivity.this.isCountingDown) {
                    return;
                }
                KeyBoardUtil.closeKeyBoard(QuickReleaseActivity.this);
                requestSmsCode();
            }
        });
        ((MaterialButton)this.getCachedView(R.id.mb_tj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                submitQuickTask();
            }
        });
        ((MaterialButton)this.getCachedView(R.id.mb_qh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Leaves this screen for the full release flow, finishing it so it is not left on
                // the back stack.
                ReleaseTaskFirstActivity.start(QuickReleaseActivity.this, QuickReleaseActivity.this.getString(R.string.task_release));
                QuickReleaseActivity.this.finish();
            }
        });
        ((TextView)this.getCachedView(R.id.tvPublishRule)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Opens the rule page with a title and the key "release"; the next handler uses
                // "sj".
                RuleActivity.newInstance(QuickReleaseActivity.this, "任务发布协议", "release");
            }
        });
        ((TextView)this.getCachedView(R.id.tvRewardRule)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                RuleActivity.newInstance(QuickReleaseActivity.this, "赏金支付规则", "sj");
            }
        });
        ((MaterialButton)this.getCachedView(R.id.mb_hint)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Clears the stored quick-release JSON, sets the static home tab indices, then
                // starts HomeActivity.
                getOtherManager().setQuick_releasetask_json("");
                WkApplication.homeTab = 3;
                WkApplication.homeSubTab = 5;
                Intent intent = new Intent(QuickReleaseActivity.this, HomeActivity.class);
                QuickReleaseActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Static entry points that forward to Companion; the second adds the "type" and "id" extras.
     */
    public static final void newInstance(Context context) {
        Companion.launch(context);
    }

    public static final void newInstance(Context context, String type, String id) {
        Companion.launchWithTypeAndId(context, type, id);
    }

    /**
     * Removes the observers added in initData; the lazy getters return the same instances, so the
     * same objects are removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.getLifecycle().removeObserver(this.getTaskRepository());
        this.getLifecycle().removeObserver(this.getCommonRepository());
    }

    /**
     * Formats the whole seconds left into the toast_resent string, for example 30000 ms gives
     * "30".
     */
    @Override
    public void onTick(long millisUntilFinished) {
        TextView tv_sendCode = (TextView) this.getCachedView(R.id.tv_sendCode);
        tv_sendCode.setText(this.getString(R.string.toast_resent, String.valueOf(millisUntilFinished / 1000)));
    }

    /**
     * Restores the send_code label and background and clears isCountingDown so a new code can be
     * requested.
     */
    @Override
    public void onFinish() {
        TextView tv_sendCode = (TextView) this.getCachedView(R.id.tv_sendCode);
        tv_sendCode.setText(this.getString(R.string.send_code));
        ((TextView)this.getCachedView(R.id.tv_sendCode)).setBackgroundResource(R.drawable.text_bg);
        this.isCountingDown = false;
    }

    /**
     * Puts back the arrow icon set in initView once the popup closes.
     */
    @Override
    public void onDismiss() {
        ((ImageView)this.getCachedView(R.id.iv_jt)).setImageResource(R.mipmap.ic_xxtb);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context) {
            context.startActivity(new Intent(context, QuickReleaseActivity.class));
        }

        /**
         * Puts the "type" and "id" extras that initView reads to prefill the kind and set taskId.
         */
        public final void launchWithTypeAndId(Context context, String type, String id) {
            Intent intent = new Intent(context, QuickReleaseActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
    }
}
