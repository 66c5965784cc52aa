/*
 * Drives one-key login through the AuthnHelper SDK as a process-wide singleton. initOperatorSdk
 * must run first, because preGetAccessToken and doLoginAuth both read clientId and clientSecret
 * from the map it stores. getAccessToken first checks the SIM identity. It then reuses a pre-auth
 * result cached in SdkConfig while that result has more than 30 seconds left; otherwise it runs
 * preGetAccessToken and caches the new result. In both cases it then calls doLoginAuth, which
 * opens the auth page and turns the SDK's code and JSON into a LoginResult or AuthError for the
 * caller. The UiState timeout page is checked before each SDK request and reset after each login
 * answer.
 */
package aldavio.operator.cmcc;

import android.text.TextUtils;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;

import reflection.FieldAccessor;
import aldavio.common.callback.ResultCallback;
import aldavio.common.error.AuthError;
import aldavio.common.error.ErrorCode;
import sdk.verify.core.SdkConfig;
import sdk.verify.core.UiState;
import aldavio.log.LogConfig;
import aldavio.log.Logger;
import aldavio.model.CmccPreAuthResult;
import aldavio.model.CmccTokenResult;
import aldavio.model.LoginResult;
import aldavio.model.PreAuthResult;
import aldavio.model.TokenResultBase;
import aldavio.operator.AuthThemeManager;
import aldavio.operator.BaseOperatorImpl;
import login.auth.ui.AuthPageActivity;
import app.auth.CacheStore;
import app.auth.I18n;
import app.auth.TimeoutMonitor;
import app.auth.VerifyFlowTracker;
import support.AuthLog;

import java.util.HashMap;

import org.json.JSONObject;

public class CmccOneKeyImpl extends BaseOperatorImpl {
    
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile CmccOneKeyImpl instance;
    
    /**
     * Raw map set by initOperatorSdk; its clientId and clientSecret entries are passed to every
     * SDK request.
     */
    private HashMap params;
    /**
     * Stays null when the SDK classes cannot be linked; quitAuthActivity checks for that before
     * using it.
     */
    private AuthnHelper authnHelper;
    
    /**
     * Timeout handed to AuthnHelper.setOverTime. preGetAccessToken overwrites it only when
     * SdkConfig has a positive value, so a later call with no positive setting keeps the last
     * value.
     */
    public int overTime = 4000;
    
    private CmccOneKeyImpl() {
        Logger.getInstance().d("[AldaVio][%s][%s] ==>%s", "CmccOneKeyImpl", "CmccOneKeyImpl", "Initialize CmccOneKeyImpl.");
        
        // Linkage errors are swallowed so the singleton can still be built when the operator SDK
        // is absent; context comes from the base class.
        try {
            authnHelper = AuthnHelper.getInstance(context);
        } catch (NoClassDefFoundError | NoSuchMethodError ignored) {}
    }
    
    public static CmccOneKeyImpl getInstance() {
        if (instance == null) {
            synchronized (CmccOneKeyImpl.class) {
                if (instance == null) {
                    instance = new CmccOneKeyImpl();
                }
            }
        }
        return instance;
    }
    
    /**
     * Stores the caller's map itself, not a copy, so later changes to it reach the next request;
     * returns the singleton.
     */
    public CmccOneKeyImpl initOperatorSdk(HashMap params) {
        // clientSecret 不写入日志
        HashMap loggedParams = params == null ? null : new HashMap(params);
        if (loggedParams != null) {
            loggedParams.remove("clientSecret");
        }
        Logger.getInstance().d("[AldaVio][%s][%s] ==>%s", "CmccOneKeyImpl", "initOperatorSDK",
            "Initialize operator sdk. params: " + (loggedParams == null ? null : I18n.stringify(loggedParams)));
        
        this.params = params;
        
        return instance;
    }
    
    @Override
    public void releaseHelper() {
        // 反初始化授权页资源
        try {
            // Any existing auth page is told to reinitialize; linkage errors are ignored so that
            // release still works without the UI classes.
            AuthPageActivity activity = AuthPageActivity.getInstance();
            if (activity != null) {
                activity.reinitialize();
            }
        } catch (NoClassDefFoundError | NoSuchMethodError ignored) {}
    }
    
    /**
     * 免密登录
     *
     * @param callback 请求回调
     */
    @Override
    public void getAccessToken(ResultCallback<LoginResult> callback) {
        Logger.getInstance().d("[AldaVio][%s][%s] ==>%s", "CmccOneKeyImpl", "getAccessToken",
            "Start getting operator token");
        
        // The theme is chosen from SdkConfig's network before every login, so a theme change takes
        // effect on the next call.
        authnHelper.setAuthThemeConfig(AuthThemeManager.getInstance().getThemeConfig(SdkConfig.getInstance().getNetwork()));
        
        // A changed SIM invalidates the cached pre-auth result. If a stored identity exists and
        // differs from the device's, the cache is cleared and the new identity saved; with no
        // stored identity, the current one is simply saved.
        if (!TextUtils.isEmpty(CacheStore.getCachedSimIdentity())) {
            if (!TextUtils.isEmpty(CacheStore.getCachedSimIdentity()) && !CacheStore.getCachedSimIdentity().equals(deviceInfo.getSimIdentity())) {
                SdkConfig.getInstance().setUploadConfig((PreAuthResult) null);
                CacheStore.setCachedSimIdentity(deviceInfo.getSimIdentity());
            }
        } else {
            CacheStore.setCachedSimIdentity(deviceInfo.getSimIdentity());
        }
        
        PreAuthResult uploadConfig = SdkConfig.getInstance().getUploadConfig();
        // The cached result is reused only with a 30-second margin: with expireTime at now + 40000
        // ms it is reused, while at now + 20000 ms a new pre-auth runs.
        if (uploadConfig != null && uploadConfig.getExpireTime() - 30000L > System.currentTimeMillis()) {
            Logger.getInstance().d("[AldaVio][%s][%s] ==>%s", "CmccOneKeyImpl", "getAccessToken",
                "Use cached access token.");
            
            doLoginAuth(callback);
            
        } else {
            Logger.getInstance().d("[AldaVio][%s][%s] ==>%s", "CmccOneKeyImpl", "getAccessToken",
                "No cache, invoke preGetAccessToken firstly.");
            
            VerifyFlowTracker.getInstance().markPreVerifyStage(LogConfig.VERIFY);
            // On success the result is cached before login, so a following call within its
            // lifetime skips pre-auth; on failure the caller gets the error and no login is
            // attempted.
            preGetAccessToken(new ResultCallback<PreAuthResult>() {
                @Override
                public void onSuccess(PreAuthResult result) {
                    VerifyFlowTracker.getInstance().finishPreVerifyStage(LogConfig.VERIFY, null);
                    SdkConfig.getInstance().setUploadConfig(result);
                    
                    doLoginAuth(callback);
                }
                
                @Override
                public void onFailure(AuthError error) {
                    callback.onFailure(error);
                    VerifyFlowTracker.getInstance().finishPreVerifyStage(LogConfig.VERIFY, error);
                }
            });
        }
    }
    
    /**
     * 预登录
     *
     * @param callback 请求回调
     */
    @Override
    public void preGetAccessToken(final ResultCallback<PreAuthResult> callback) {
        TimeoutMonitor page = UiState.getInstance().getPage();
        // Once the page's timeout has fired, the caller is treated as already answered, so neither
        // callback method is invoked.
        if (page != null && page.isTimedOut()) {
            // 超时回调已触发，视为回调已结束，停止请求
            return;
        }
        
        int openTimeout = SdkConfig.getInstance().getOpenTimeout();
        int preTimeout = SdkConfig.getInstance().getPreTimeout();
        // openTimeout wins over preTimeout: open 5000 and pre 3000 give 5000, open 0 and pre 3000
        // give 3000, and both 0 leave overTime unchanged.
        if (openTimeout > 0) {
            overTime = openTimeout;
        } else if (preTimeout > 0) {
            overTime = preTimeout;
        }
        
        authnHelper.setOverTime(overTime);
        //获取手机号码认证
        authnHelper.getPhoneInfo((String) this.params.get("clientId"),
            (String) this.params.get("clientSecret"), new TokenListener() {

                @Override
                public void onGetTokenComplete(int i, JSONObject jsonObject) {
                    Logger.getInstance().d("[AldaVio][%s][%s] ==>%s", "CmccOneKeyImpl", "preGetAccessToken",
                        "Obtain access code complete. i: " + i + ", jsonObject: " + (jsonObject == null ? null : jsonObject.toString()));
            
                    // CmccPreAuthResult decides success from the SDK code and JSON. A failure
                    // marks the pre-verify stage again and is reported under a fixed error code,
                    // with the SDK message wrapped in a Throwable.
                    PreAuthResult preAuthResult = new CmccPreAuthResult(i, jsonObject);
                    if (preAuthResult.isSuccess()) {
                        callback.onSuccess(preAuthResult);
                    } else {
                        VerifyFlowTracker.getInstance().markPreVerifyStage(LogConfig.VERIFY);
                        AuthError error = new AuthError(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR,
                            new Throwable(preAuthResult.getMessage()));
                        callback.onFailure(error);
                    }
                }

            });
    }
    
    @Override
    public void setDebugMode(boolean debugMode) {
        try {
            // Static call, so it does not depend on the instance helper; linkage errors are
            // ignored.
            AuthnHelper.setDebugMode(debugMode);
        } catch (NoClassDefFoundError | NoSuchMethodError ignored) {}
    }
    
    @Override
    public void quitAuthActivity() {
        try {
            if (authnHelper != null) {
                authnHelper.quitAuthActivity();
            }
            // The reset sits inside the try, so a linkage error from quitAuthActivity skips
            // resetting UiState.
            UiState.getInstance().reset();
        } catch (NoClassDefFoundError | NoSuchMethodError ignored) {}
    }
    
    public ResultCallback<LoginResult> getCallback() {
        return pendingCallback;
    }
    
    public boolean isCancelled() {
        return cancelled;
    }
    
    /**
     * Reads the integer field n of the current AuthPageActivity by reflection and writes back one
     * less; any Throwable is only logged.
     */
    private void decrementRetryCount() {
        try {
            // 通过反射将授权页对象的字段 n 减一
            int n = ((Integer) FieldAccessor.getFieldValue(AuthPageActivity.getInstance(), "n")).intValue() - 1;
            FieldAccessor.setFieldValue(AuthPageActivity.getInstance(), "n", Integer.valueOf(n));
        } catch (Throwable ignored) {
            Logger.getInstance().d("[AldaVio] ==>%s", "reflect cm sdk filed == n == failed,please check CMSDK");
        }
    }
    
    private void doLoginAuth(final ResultCallback<LoginResult> callback) {
        TimeoutMonitor page = UiState.getInstance().getPage();
        // A page owned by an earlier callback is released so that its listener does not receive
        // this request's result.
        if (page != null) {
            if (page.isTimedOut()) {
                // 超时回调已触发，视为回调已结束，停止请求
                return;
            }
            
            Object owner = page.getOwner();
            if (owner != null && owner instanceof ResultCallback) {
                // 释放上一次请求的监听器
                page.release();
            }
        }
        
        // Kept in the inherited pendingCallback so that getCallback can hand it out while the page
        // is open.
        pendingCallback = callback;
        VerifyFlowTracker.getInstance().markAuthPageOpen();
        try {
            authnHelper.loginAuth((String) this.params.get("clientId"),
                (String) this.params.get("clientSecret"), new TokenListener() {
                    @Override
                    public void onGetTokenComplete(int i, JSONObject jsonObject) {
                        Logger.getInstance().d("[AldaVio][%s][%s] ==>%s", "CmccOneKeyImpl", "doGetAccessToken",
                            "Obtain access token complete. i: " + i + ",jsonObject: " + (jsonObject == null ? null : jsonObject.toString()));
                        
                        // UI state is reset and field n decremented on every answer, before the
                        // result is inspected.
                        UiState.getInstance().reset();
                        decrementRetryCount();
                        TokenResultBase result = new CmccTokenResult(i, jsonObject);
                        String verifyMobile = CacheStore.getVerifyPhone();
                        // Success needs both an SDK success and a non-empty cached verify phone;
                        // anything else takes the failure path.
                        if (!result.isSuccess() || TextUtils.isEmpty(verifyMobile)) {
                            // For this code the callback is not invoked at all.
                            if (result.getCode() == 200020) {
                                return;
                            }
                            if (result.getCode() == 200060) {
                                // 用户取消授权，并点击其他登录方式
                                AuthLog.reportFailure(6119152, "User request other login", callback);
                                
                                // The page is closed here only when the inherited cancelled flag
                                // is set; this case is reported through AuthLog, not onFailure.
                                if (cancelled) {
                                    quitAuthActivity();
                                }
                                return;
                            }
                            
                            callback.onFailure(new AuthError(result.getCode(), "Obtain access token from operator error", new Throwable(result.getMessage())));
                            
                            // The inherited quitAfterSuccess flag closes the page after failures
                            // as well as after success.
                            if (quitAfterSuccess) {
                                quitAuthActivity();
                            }
                            return;
                        }
            
                        // The token comes from the SDK, but the phone number comes from
                        // CacheStore; the result is tagged "CMCC".
                        LoginResult loginResult = new LoginResult(result.getToken(), verifyMobile, "CMCC");
                        callback.onSuccess(loginResult);
                        
                        if (quitAfterSuccess) {
                            quitAuthActivity();
                        }
                    }
                });
            
        } catch (Throwable e) {
            // A throw from loginAuth itself, such as a linkage error or a null helper, is reported
            // under the same error code as a failed pre-auth.
            Logger.getInstance().d("[AldaVio] ==>%s", "cm login failed: " + e.getMessage());
            callback.onFailure(new AuthError(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR, e));
        }
    }
}
