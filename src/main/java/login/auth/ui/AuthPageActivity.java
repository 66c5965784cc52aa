/*
 * Hosts the operator's one-key login screen but shows its own AuthView in its place. onCreate lets
 * the parent activity build its layout; bindViews takes that layout's checkbox, login box, close
 * button, other-login text and number text, then hides it; setupContentView puts AuthView on
 * screen. The LoginPageListener methods work the hidden views through setChecked and performClick,
 * or fall back to logging to the result callback and finishing. Shared singletons (UiState,
 * SdkConfig, LoginFlow) are set when the page opens and reset by cancelLogin, finish and
 * onDestroy.
 */
package login.auth.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.sso.sdk.activity.LoginAuthActivity;

import sdk.common.report.log.AuthLog;
import sdk.verify.core.ActionHandlers;
import sdk.verify.core.EventReporter;
import sdk.verify.core.callback.error.AuthError;
import sdk.verify.core.callback.result.ResultCallback;
import sdk.verify.core.login.LoginFlow;
import sdk.verify.core.login.LoginPageListener;
import aldavio.operator.cmcc.CmccOneKeyImpl;
import sdk.verify.core.login.operator.config.AuthPageConfig;
import sdk.verify.core.model.LoginResult;
import sdk.verify.core.SdkConfig;
import sdk.verify.core.UiState;
import app.auth.I18n;
import app.auth.NetworkState;
import app.auth.PageRouter;
import app.auth.VerifyFlowTracker;
import widget.auth.page.view.login.AuthSession;
import widget.auth.page.view.login.AuthView;
import widget.auth.res.util.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class AuthPageActivity extends LoginAuthActivity implements LoginPageListener {
    /**
     * Set only in the fresh-start branch of onCreate and cleared in onDestroy, so getInstance
     * returns null outside that window.
     */
    private static AuthPageActivity instance;
    private ViewGroup rootView;
    private AuthView authView;
    private CheckBox checkBox;
    private RelativeLayout loginBox;
    private ImageButton closeButton;
    private TextView otherLoginButton;
    private TextView phoneNumberView;
    private ActionHandlers.ButtonActions uiActions;
    private ResultCallback<LoginResult> resultCallback;
    private AuthPageConfig pageConfig;
    /**
     * Carries AuthView's checkbox state across a rebuild so the new view can be restored to it.
     */
    private boolean viewChecked = false;
    /**
     * Text read from the operator page's number view in bindViews; getFakeNumber returns an empty
     * string when it is null or empty.
     */
    private String fakeNumber;

    public static AuthPageActivity getInstance() {
        return instance;
    }

    @Override
    public void finish() {
        // Shared state is reset before the null check, so the reset happens whether or not a page
        // config exists.
        UiState.getInstance().reset();
        SdkConfig.getInstance().getSequence().set(1);
        LoginFlow.getInstance().setActive(true);
        if (pageConfig == null) {
            super.finish();
            return;
        }
        int enterAnimation;
        int exitAnimation;
        // Only the first option that matches is used: a custom pair beats every built-in style,
        // then translate, right, bottom, zoom and fade in that order; with none set, the system
        // default transition stays.
        if (pageConfig.hasCustomAnim()) {
            enterAnimation = pageConfig.getEnterAnim();
            exitAnimation = pageConfig.getExitAnim();
            overridePendingTransition(enterAnimation, exitAnimation);
        } else if (pageConfig.isTranslateAnim()) {
            enterAnimation = ResHelper.getAnimId(this, "yjyz_translate_in");
            exitAnimation = ResHelper.getAnimId(this, "yjyz_translate_out");
            overridePendingTransition(enterAnimation, exitAnimation);
        } else if (pageConfig.isRightTranslateAnim()) {
            enterAnimation = ResHelper.getAnimId(this, "yjyz_translate_right_in");
            exitAnimation = ResHelper.getAnimId(this, "yjyz_translate_left_out");
            overridePendingTransition(enterAnimation, exitAnimation);
        } else if (pageConfig.isBottomTranslateAnim()) {
            enterAnimation = ResHelper.getAnimId(this, "yjyz_translate_bottom_in");
            exitAnimation = ResHelper.getAnimId(this, "yjyz_translate_bottom_out");
            overridePendingTransition(enterAnimation, exitAnimation);
        } else if (pageConfig.isZoomAnim()) {
            enterAnimation = ResHelper.getAnimId(this, "yjyz_zoom_in");
            exitAnimation = ResHelper.getAnimId(this, "yjyz_zoom_out");
            overridePendingTransition(enterAnimation, exitAnimation);
        } else if (pageConfig.isFadeAnim()) {
            enterAnimation = ResHelper.getAnimId(this, "yjyz_fade_in");
            exitAnimation = ResHelper.getAnimId(this, "yjyz_fade_out");
            overridePendingTransition(enterAnimation, exitAnimation);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every step up to super.onCreate runs first, so the page-opened event fires and
        // pageConfig exists even on the restore path that finishes at once.
        notifyPageOpened();
        PageRouter.init();
        NetworkState.init();
        PageRouter.attach(this);
        resultCallback = getCallback();
        pageConfig = PageRouter.createConfig(getResources().getConfiguration().orientation);
        PageRouter.attach(this, pageConfig);
        super.onCreate(savedInstanceState);
        // A restored instance is closed rather than rebuilt; reinitialize passes null here to
        // force the full rebuild path.
        if (savedInstanceState != null) {
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            PageRouter.apply(this, pageConfig);
            PageRouter.prepare(this);
            instance = this;
            // The first child of android.R.id.content is the layout the parent activity just set;
            // bindViews must read it before setContentView replaces it.
            ViewGroup contentWrapper = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            rootView = (ViewGroup) contentWrapper.getChildAt(0);
            if (rootView != null) {
                rootView.setOnClickListener(this);
            }
            bindViews();
            setupContentView();
            // LoginFlow is inactive while the page is shown; finish and cancelLogin set it back to
            // active.
            LoginFlow.getInstance().setActive(false);
            VerifyFlowTracker.getInstance().finishAuthPage((AuthError) null);
        }
    }

    private void notifyPageOpened() {
        // The listeners are kept in a field for customizeLogin and onDestroy, and the click action
        // fires each time onCreate runs, including through reinitialize.
        uiActions = UiState.getInstance().getListener();
        if (uiActions != null && uiActions.clickAction != null) {
            uiActions.clickAction.handle();
        }
        EventReporter eventReporter = UiState.getInstance().getOverlay();
        if (eventReporter != null) {
            String message = I18n.getString("oauthpage_opened", "oauthpage opened");
            eventReporter.report(6119140, message);
        }
        // Turned back off in onDestroy and cancelLogin.
        SdkConfig.getInstance().setDebug(true);
    }

    private void setupContentView() {
        authView = new AuthView(this, this);
        setContentView(authView);
        // rootView is read again because setContentView replaced the parent's layout, so
        // background taps on AuthView's root now reach onClick.
        ViewGroup contentWrapper = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) contentWrapper.getChildAt(0);
        if (rootView != null) {
            rootView.setOnClickListener(this);
        }
    }

    // Picks up the operator page's own views, then hides that page.
    @SuppressLint("ResourceType")
    private void bindViews() {
        // With no content child, nothing is bound, and the listener methods skip their view steps
        // or take their fallback branches.
        if (rootView != null) {
            List<View> children = collectChildViews(rootView);
            // The whole subtree is scanned, and the last CheckBox found wins.
            for (View child : children) {
                if (child instanceof CheckBox) {
                    checkBox = (CheckBox) child;
                }
            }
            // Views are looked up by fixed numeric ids, and any that are absent stay null.
            loginBox = (RelativeLayout) rootView.findViewById(17476);
            closeButton = (ImageButton) rootView.findViewById(26214);
            otherLoginButton = (TextView) rootView.findViewById(21845);
            phoneNumberView = (TextView) rootView.findViewById(30583);
            // Hidden, not removed, so its views stay attached for the performClick calls in the
            // listener methods.
            rootView.setVisibility(View.GONE);
        }
        if (phoneNumberView != null) {
            fakeNumber = phoneNumberView.getText().toString();
        }
    }

    /**
     * Depth-first pre-order, with each child listed before its own descendants; a non-ViewGroup
     * yields an empty list. Example: a root with children A (holding a1) and B gives [A, a1, B].
     */
    private static List<View> collectChildViews(View parent) {
        List<View> allChildren = new ArrayList<>();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                allChildren.add(child);
                allChildren.addAll(collectChildViews(child));
            }
        }
        return allChildren;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (authView != null) {
            // Saves the checkbox state before the rebuild discards the old AuthView.
            viewChecked = authView.isChecked();
        }
        int orientation = newConfig.orientation;
        reinitialize();
    }

    public void reinitialize() {
        if (authView != null) {
            viewChecked = authView.isChecked();
        }
        // onCreate(null) reruns the whole setup, including super.onCreate, and creates a new
        // AuthView and a config for the current orientation.
        onCreate(null);
        if (authView != null) {
            // Applies the saved checkbox state to the new AuthView.
            authView.setChecked(viewChecked);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (authView != null && authView.getDelegate() != null) {
            authView.getDelegate().resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared first; SDK state is reset before super.onDestroy, and
        // the delegate is released after it.
        instance = null;
        SdkConfig.getInstance().getSequence().set(1);
        SdkConfig.getInstance().setUploadEnabled(true);
        SdkConfig.getInstance().setDebug(false);
        AuthSession.shutdown();
        super.onDestroy();
        if (authView != null && authView.getDelegate() != null) {
            authView.getDelegate().release();
        }
        UiState.getInstance().reset();
        // uiActions was captured in notifyPageOpened, so the close action still fires even though
        // UiState has just been reset.
        if (uiActions != null && uiActions.closeAction != null) {
            uiActions.closeAction.handle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key cancels, and the method returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            super.onKeyDown(keyCode, event);
            cancelLogin();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int clickedId = view.getId();
        // Only taps on the root background count, and they cancel only when the config allows it.
        if (rootView != null && clickedId == rootView.getId()) {
            if (pageConfig != null && pageConfig.isCancelOnBackgroundClick()) {
                cancelLogin();
            }
        }
    }

    @Override
    public ResultCallback<LoginResult> getCallback() {
        // onCreate reads this once into resultCallback, which the fallback log calls use.
        return CmccOneKeyImpl.getInstance().getCallback();
    }

    @Override
    public void customizeLogin() {
        // The hidden checkbox is ticked before its login box is clicked, so the box is already
        // checked when the click reaches the operator page; the custom action fires after the
        // click.
        VerifyFlowTracker.getInstance().markVerify();
        if (checkBox != null) {
            checkBox.setChecked(true);
        }
        if (loginBox != null) {
            loginBox.performClick();
        }
        if (uiActions != null && uiActions.customizeAction != null) {
            uiActions.customizeAction.handle();
        }
    }

    @Override
    public String getFakeNumber() {
        return TextUtils.isEmpty(fakeNumber) ? "" : fakeNumber;
    }

    @Override
    public void doOtherLogin() {
        // Clicking the hidden other-login view is preferred; without it, the request is logged to
        // the callback, and the page finishes only if the CMCC implementation reports that it is
        // cancelled.
        if (otherLoginButton != null) {
            otherLoginButton.performClick();
        } else {
            if (resultCallback != null) {
                AuthLog.log(6119152, "User request other login", resultCallback);
            }
            if (CmccOneKeyImpl.getInstance().isCancelled()) {
                finish();
            }
        }
    }

    @Override
    public void cancelLogin() {
        // Flow state is reset before the close click, so it is reset whether the hidden close
        // button handles closing or the fallback logs and finishes.
        SdkConfig.getInstance().getSequence().set(1);
        LoginFlow.getInstance().setActive(true);
        SdkConfig.getInstance().setUploadEnabled(true);
        SdkConfig.getInstance().setDebug(false);
        if (closeButton != null) {
            closeButton.performClick();
        } else {
            if (resultCallback != null) {
                AuthLog.log(6119150, "User cancel grant", resultCallback);
            }
            finish();
        }
    }
}
