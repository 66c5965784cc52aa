/*
 * Runs the login screen, which offers carrier one-key login, SMS code login, and QQ, WeChat or
 * Weibo sign-in. It first loads the login config from AccountRepository and caches its flags in
 * SplashManager. From those flags it picks the one-key or SMS layout, the graphic captcha row and
 * the visible third-party icons. Every successful login stores its bean in loginResult and through
 * UserInfoHelper, then requests the user info under REQUEST_CODE_USER_INFO, whose answer arrives
 * in onRequestSuccess or onRequestFail. Only a saved user info posts EventBus event 1, which this
 * screen's own onMessageEvent answers by finishing; any failure there runs resetLoginState.
 * ShareSDK results pass through a Handler before the server token exchange starts.
 */
package com.norreza.employer.android.account

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.PlatformDb
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.norreza.employer.android.R
import com.norreza.employer.android.RuleActivity
import com.norreza.employer.android.api.EmployerApi
import com.norreza.employer.android.parser.UserInfoHelper
import com.norreza.employer.android.repository.AccountRepository
import com.norreza.employer.android.repository.CommonRepository
import com.norreza.employer.android.service.LoginHelper
import com.norreza.employer.android.util.TextHelper
import com.norreza.employer.android.widget.ClearEditText
import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.jsonencode.JsonUtil
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.uc.UCenter
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.MyCountDownTimer
import com.norreza.epwk_lib.util.TimeCountManager
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.norreza.epwk_lib.widget.WkRelativeLayout
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.UserLoginBean
import com.out.proxy.yjyz.YJYZ
import com.out.proxy.yjyz.YJYZResult
import com.out.proxy.yjyz.callback.LoginResultCallback
import com.out.proxy.yjyz.callback.ResultCallback
import com.out.proxy.yjyz.callback.resultcallback.Callback
import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback
import com.out.proxy.yjyz.callback.resultcallback.ErrorCallback
import com.out.proxy.yjyz.callback.oauthactivityeventcallback.AuthActivityOtherCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.CancelCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.LoginCallCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.OtherLoginCallback
import com.out.proxy.yjyz.entity.UiConfig
import com.out.proxy.yjyz.entity.UiConfigBuilder
import com.out.proxy.yjyz.exception.YJYZException

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Acts as the click listener for every view wired in initView and as the ShareSDK
 * PlatformActionListener. It inherits the lifecycle hooks, progress dialog helpers and the
 * onRequestSuccess/onRequestFail callbacks for EmployerApi requests from BaseAsyncActivity.
 */
class AppPhoneLoginActivity : BaseAsyncActivity(), View.OnClickListener, PlatformActionListener {

    /**
     * Non-null only while a resend countdown runs. startCodeCountdown checks it so a second timer
     * is never built, and onFinish and cancelCountdown set it back to null.
     */
    private var countDownTimer: MyCountDownTimer? = null
    /**
     * While true, taps on tv_code return at once, so no new SMS code can be requested before the
     * countdown ends.
     */
    private var countingDown = false

    // false 短信登录表单才有效；true 优先一键登录布局
    private var akeyLoginShown = false
    /**
     * Set before a ShareSDK authorize call so repeated icon taps cannot start a second
     * authorization. The handler clears it on every message, whether success, error or cancel.
     */
    private var authorizing = false
    /**
     * Auth data from the platform that completed authorization; requestThirdPartyLogin reads its
     * userId and token.
     */
    private var platformDb: PlatformDb? = null
    /**
     * Kept from whichever login path succeeded, so its msg can be shown once the follow-up user
     * info request succeeds.
     */
    private var loginResult: BaseBean<UserLoginBean>? = null
    /**
     * Consent flag for the SMS layout, toggled by iv_check; submitting an SMS login or tapping a
     * third-party icon in SMS mode is refused until it is true.
     */
    private var agreementChecked = false
    /**
     * Consent flag for the one-key layout, toggled by iv_akey_login_check and checked for one-key
     * login and for third-party icons in one-key mode.
     */
    private var akeyAgreementChecked = false

    /**
     * Lazy, so getInstance(this) first runs on use, after the activity has been constructed.
     */
    private val timeCountManagerHolder = lazy { TimeCountManager.getInstance(this) }
    private val timeCountManager: TimeCountManager
        get() = timeCountManagerHolder.value

    /**
     * Read from the input fields at click time, then handed to the repository calls.
     */
    private var phoneNumber = ""
    private var verifyCode = ""
    private var graphicsCode = ""
    /**
     * The uuid under which the captcha image now on screen was fetched. It is sent with
     * graphicsCode so both refer to the same image, and it is cleared when no captcha is required.
     */
    private var captchaUuid = ""
    /**
     * Lets only the first switch to the SMS layout through tv_change_phone resume the countdown
     * and load the captcha row; later switches only change the layout.
     */
    private var codeRequestEnabled = true
    /**
     * Starts as one-key mode; loadLoginConfig sets the real mode once the config arrives.
     */
    private var loginMode = LOGIN_MODE_AKEY

    /**
     * 1 for QQ, 2 for WeChat, 3 for Weibo. It is set just before authorize, and onComplete uses it
     * as the message code so the handler knows which type string to send.
     */
    private var thirdPartyType = 1

    private val splashManagerHolder = lazy { SplashManager.getInstance(this) }
    private val splashManager: SplashManager
        get() = splashManagerHolder.value

    private val sharedManagerHolder = lazy { SharedManager.getInstance(this) }
    private val sharedManager: SharedManager
        get() = sharedManagerHolder.value

    private val commonRepositoryHolder = lazy { CommonRepository() }
    private val commonRepository: CommonRepository
        get() = commonRepositoryHolder.value

    private val accountRepositoryHolder = lazy { AccountRepository() }
    private val accountRepository: AccountRepository
        get() = accountRepositoryHolder.value

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so the
     * ShareSDK callbacks below reach the UI and repositories through it. authorizing is reset
     * first so the icons work again after any outcome.
     */
    private val handler = Handler(Handler.Callback { msg ->
        authorizing = false
        when (msg.what) {
            // Codes 1 to 3 come from onComplete, carrying the platform's auth data, and map to the
            // type strings "qq", "wx" and "sina".
            1 -> {
                platformDb = msg.obj as PlatformDb?
                requestThirdPartyLogin("qq")
            }

            2 -> {
                platformDb = msg.obj as PlatformDb?
                requestThirdPartyLogin("wx")
            }

            3 -> {
                platformDb = msg.obj as PlatformDb?
                requestThirdPartyLogin("sina")
            }

            101 -> {  // 登录失败
                dissprogressDialog()
                showToast(getString(R.string.login_fail))
            }

            102 -> { // 登录取消
                dissprogressDialog()
                showToast("授权取消")
            }

            else -> dissprogressDialog()
        }
        // Returning false leaves the message unconsumed, so Handler's own handleMessage also runs
        // after this block.
        false
    })

    /**
     * 校验一键登录 token
     */
    private fun verifyOneKeyLogin(yjyzResult: YJYZResult?) {
        // A null result returns at once; a null tag also ends the method without a server call.
        if (yjyzResult == null) return
        // The one-key token is the result's tag. seqId and operator are forwarded as phoneOpToken and
        // phoneOperator.
        val token = yjyzResult.tag ?: return
        // On success with data, this follows the same path as SMS and third-party login. It stores
        // the bean, then requests the user info; the progress dialog stays up until
        // onRequestSuccess or onRequestFail answers.
        accountRepository.loginByPhoneToken(
            phoneToken = token,
            phoneOpToken = yjyzResult.seqId,
            phoneOperator = yjyzResult.operator,
            onSuccess = { result ->
                if (result.status) {
                    if (result.data != null) {
                        loginResult = result
                        UserInfoHelper.saveLoginInfo(this, result.data)
                        // The answer is routed back by REQUEST_CODE_USER_INFO to onRequestSuccess
                        // or onRequestFail, which finish the login or reset it.
                        EmployerApi.getUserInfo(REQUEST_CODE_USER_INFO, hashCode())
                    } else {
                        dissprogressDialog()
                        showToast("登录信息获取失败")
                    }
                } else {
                    dissprogressDialog()
                }
            },
            onError = {
                dissprogressDialog()
                showToast(it.errorMessage())
            }
        )
    }

    /**
     * 请求第三方登录
     *
     * @param type qq / wx / sina
     */
    private fun requestThirdPartyLogin(type: String) {
        // One dialog covers both the timestamp request and the login request; each failing branch
        // below dismisses it.
        showLoadingProgressDialog("登录中，请稍后...")

        // The server timestamp is fetched first because the encode call below takes it as an
        // argument.
        commonRepository.loadTimeStamp(onSuccess = { timeStampResult ->
            if (timeStampResult.status && timeStampResult.data != null) {
                try {
                    // org.json drops a key whose value is null, so if platformDb is null, usid and
                    // accessToken are left out of the payload.
                    val jsonObject = JSONObject()
                    jsonObject.put("usid", platformDb?.userId)
                    jsonObject.put("accessToken", platformDb?.token)
                    // The JSON string, 60 and the server timestamp are passed to UCenter.encode,
                    // and the encoded string is sent as json_info.
                    val encodeToken = UCenter.getInstance(this)
                        .encode(jsonObject.toString(), 60, timeStampResult.data.timestemp)
                    accountRepository.loginByType(
                        type = type,
                        json_info = encodeToken,
                        onSuccess = { result ->
                            if (result.status) {
                                if (result.data != null) {
                                    // A 303 code opens AppPhoneBindActivity with the returned
                                    // oauth_token instead of finishing the login here.
                                    if (result.code == 303) {
                                        dissprogressDialog()
                                        AppPhoneBindActivity.startWithToken(this, result.data.oauth_token)
                                    } else if (TextUtils.isEmpty(result.data.mobile)) {
                                        dissprogressDialog()
                                        AppPhoneBindActivity.startWithLoginBean(this, result.data)
                                    } else {
                                        loginResult = result
                                        UserInfoHelper.saveLoginInfo(this, result.data)
                                        EmployerApi.getUserInfo(REQUEST_CODE_USER_INFO, hashCode())
                                    }
                                } else {
                                    dissprogressDialog()
                                    showToast("登录信息获取失败")
                                }
                            } else {
                                dissprogressDialog()
                            }
                        },
                        onError = {
                            dissprogressDialog()
                            showToast(it.errorMessage())
                        }
                    )
                } catch (e: Exception) {
                    dissprogressDialog()
                    e.printStackTrace()
                }
            } else {
                dissprogressDialog()
                showToast(timeStampResult.msg)
            }
        }, onError = {
            dissprogressDialog()
            showToast(it.errorMessage())
        })
    }

    private fun loadCaptcha() {
        // Each load asks for a new image under a fresh uuid.
        val uuid = DeviceUtil.getUUID()
        commonRepository.loadCaptcha(
            channel = "common_channel",
            uuid = uuid,
            onSuccess = { result ->
                if (result.status && result.data != null) {
                    // captchaUuid is replaced only on success, so it always matches the image the
                    // user is looking at.
                    captchaUuid = uuid
                    // Flag 0 is Base64.DEFAULT; the decoded bytes are turned into the bitmap shown
                    // in iv_code.
                    val imgByte = Base64.decode(result.data.base64, 0)
                    val bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.size)
                    findViewById<ImageView>(R.id.iv_code).setImageBitmap(bitmap)
                }
            },
            onError = { showToast(it.errorMessage()) })
    }

    private fun updateGraphicsCodeVisibility() {
        // The flag comes from vericode_need_graphics, saved in loadLoginConfig. When it is set, a
        // fresh captcha is loaded each time the row is shown.
        if (splashManager.loadIsShowPhoneLoginNeedGraphics()) {
            findViewById<View>(R.id.ll_code).visibility = View.VISIBLE
            loadCaptcha()
        } else {
            findViewById<View>(R.id.ll_code).visibility = View.GONE
        }
    }

    private fun updateMoreLoginIcons() {
        val qqVisible = splashManager.loadIsShowQQLogin()
        val webChatVisible = splashManager.loadIsShowWechatLogin()
        val weiboVisible = splashManager.loadIsShowWeiboLogin()

        // The whole third-party row is hidden when all three flags are off. Otherwise each icon
        // follows its own flag.
        if (!qqVisible && !webChatVisible && !weiboVisible) {
            findViewById<View>(R.id.ll_more_login).visibility = View.GONE
        } else {
            findViewById<View>(R.id.ll_more_login).visibility = View.VISIBLE
            if (qqVisible) {
                findViewById<View>(R.id.iv_qq).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.iv_qq).visibility = View.GONE
            }

            if (webChatVisible) {
                findViewById<View>(R.id.iv_wechat).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.iv_wechat).visibility = View.GONE
            }

            if (weiboVisible) {
                findViewById<View>(R.id.iv_weibo).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.iv_weibo).visibility = View.GONE
            }
        }
    }

    /**
     * The dialog opened here is dismissed on failure, or later by the user info callbacks on
     * success.
     */
    private fun submitPhoneLogin() {
        showLoadingProgressDialog("登录中，请稍后...")
        accountRepository.loginBySms(
            phone = phoneNumber,
            vcode = verifyCode,
            onSuccess = { result ->
                if (result.status) {
                    if (result.data != null) {
                        loginResult = result
                        UserInfoHelper.saveLoginInfo(this, result.data)
                        EmployerApi.getUserInfo(REQUEST_CODE_USER_INFO, this.hashCode())
                        // Returning here skips the loadCaptcha below, so only a failed status or
                        // missing data reloads the captcha.
                        return@loginBySms
                    } else {
                        dissprogressDialog()
                        showToast("登录信息获取失败")
                    }
                } else {
                    dissprogressDialog()
                }
                loadCaptcha()
            },
            onError = {
                dissprogressDialog()
                showToast(it.errorMessage())
            }
        )
    }

    /**
     * Runs when the user info step fails after a login was already saved. It reloads the captcha,
     * passes an empty string to LoginHelper.updateUser and cleans SharedManager.
     */
    private fun resetLoginState() {
        loadCaptcha()
        LoginHelper.updateUser(this, "")
        sharedManager.clean()
    }

    /**
     * 启动验证码倒计时
     */
    private fun startCodeCountdown() {
        // Both values are persisted by sendVerifyCode, so the countdown survives leaving the
        // screen. Example: if timeCount is 60000 and 15000 ms have passed, timeDiff is 15000 and
        // the timer runs for the remaining 45000 ms.
        val lastSendCodeTime = timeCountManager.load_phonePasswordCodeTime()
        val timeCount = timeCountManager.load_phonePasswordTimeCount()
        val timeDiff = System.currentTimeMillis() - lastSendCodeTime
        // When the stored period has already elapsed, or nothing was ever sent, any running timer
        // is cancelled and taps on tv_code are allowed again.
        if (timeDiff >= timeCount) {
            countDownTimer?.cancel()
            countingDown = false
            return
        }

        // An existing timer is left running, so repeated calls never stack two timers on the same
        // label.
        if (countDownTimer == null) {
            findViewById<TextView>(R.id.tv_code).setTextColor(Color.parseColor("#cacaca"))
            findViewById<TextView>(R.id.tv_code).setBackgroundResource(R.drawable.border_f2f2f2)
            countingDown = true
            // The timer runs for the time left in the stored period, ticking every 1000 ms.
            countDownTimer = MyCountDownTimer(
                timeCount - timeDiff,
                1000,
                object : MyCountDownTimer.onCountDownTimerListener {

                    // Restores the red "resend" look and clears both fields, so the next
                    // startCodeCountdown can build a new timer.
                    override fun onFinish() {
                        findViewById<TextView>(R.id.tv_code).setTextColor(Color.parseColor("#f74d4d"))
                        findViewById<TextView>(R.id.tv_code).text = "重新获取"
                        findViewById<TextView>(R.id.tv_code).setBackgroundResource(R.drawable.border_fab6ab_bg)
                        countDownTimer = null
                        countingDown = false
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division drops the remainder; for example, 44500 ms left shows
                        // 44.
                        findViewById<TextView>(R.id.tv_code).text =
                            getString(R.string.resend_timer, "${millisUntilFinished / 1000}")
                    }
                },
            )

            countDownTimer?.start()
        }
    }

    /**
     * Called from onDestroy so no tick touches the views after the screen is gone.
     */
    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Only the one-key container (ll_akey_to_login) or the SMS container (ll_phone_login) is
     * visible at a time, and the title changes with the mode.
     */
    private fun switchLoginLayout() {
        when (loginMode) {
            LOGIN_MODE_AKEY -> {
                setTitleText("登录")
                findViewById<LinearLayout>(R.id.ll_akey_to_login).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_phone_login).visibility = View.GONE
            }

            LOGIN_MODE_SMS -> {
                setTitleText("手机验证码登录")
                findViewById<LinearLayout>(R.id.ll_akey_to_login).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_phone_login).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the WkRelativeLayout loading state, and on failure shows its fail state, whose retry
     * listener calls this method again.
     */
    private fun loadLoginConfig() {

        findViewById<WkRelativeLayout>(R.id.wk_relative_layout).loadState()
        accountRepository.getLoginConfig(onSuccess = { result ->
            findViewById<WkRelativeLayout>(R.id.wk_relative_layout).loadSuccess()
            var if_quick_login = false
            if (result.status && result.data != null) {
                // Each integer flag is stored as a boolean that is true only for 1. The
                // SplashManager values are read later by the captcha row, the icons and
                // sendVerifyCode.
                if_quick_login = result.data.if_quick_loign == 1
                splashManager.saveIsShowQQLogin(result.data.if_qq_login == 1)
                splashManager.saveIsShowWechatLogin(result.data.if_wx_login == 1)
                splashManager.saveIsShowWeiboLogin(result.data.if_sina_login == 1)
                splashManager.saveIsShowLoginNeedGraphics(result.data.login_fail_need_graphics == 1)
                splashManager.saveIsShowPhoneLoginNeedGraphics(result.data.vericode_need_graphics == 1)
                splashManager.saveSendCodeTimeLimit(result.data.send_code_time_limit)
            }
            // 如果没有登录验证是否支持单键 1 支持 否则 验证码登录
            if (!splashManager.loadIsLogined() && if_quick_login) {
                loginMode = LOGIN_MODE_AKEY
                akeyLoginShown = true
                preLogin()
            } else {
                loginMode = LOGIN_MODE_SMS
                akeyLoginShown = false
                // Resumes a countdown left from an earlier send and sets up the captcha row for
                // SMS mode.
                startCodeCountdown()
                updateGraphicsCodeVisibility()
            }
            switchLoginLayout()
            updateMoreLoginIcons()
        }, onError = {
            findViewById<WkRelativeLayout>(R.id.wk_relative_layout).loadFail()
            showToast(it.errorMessage())
        })
    }

    /**
     * Asks for READ_PHONE_STATE and the storage group before opening the one-key authorization
     * page. A partial grant shows a toast and does not open the page.
     */
    fun startOneKeyLogin() {
        val permissionRequest = XXPermissions.with(this)
        permissionRequest.permission("android.permission.READ_PHONE_STATE")
        permissionRequest.permission(*Permission.Group.STORAGE)
        permissionRequest.request(object : OnPermissionCallback {

            override fun onDenied(denied: List<String?>, alwaysDenied: Boolean) {
                // When the denial is permanent, the denied list is passed to startPermissionActivity.
                if (alwaysDenied) {
                    // A permanent denial opens the permission settings screen for the denied
                    // permissions.
                    showToast("被永久拒绝授权，请手动授予设备信息权限")
                    XXPermissions.startPermissionActivity(this@AppPhoneLoginActivity, denied)
                } else {
                    showToast("获取设备信息权限失败")
                }
            }

            override fun onGranted(granted: List<String?>, allGranted: Boolean) {
                if (allGranted) {
                    showLoadingProgressDialog("登录中，请稍后...")
                    // The progress dialog is opened before the auth page. Each callback below
                    // except authActivityOtherCallback dismisses it or hands off to
                    // verifyOneKeyLogin.
                    YJYZ.login().defaultImpl().setUiConfig(buildUiConfig(), null)
                        .openAuth(object : LoginResultCallback {

                            override fun register(callback: LoginCallCallback?) {
                                callback?.onComplete(object : CompleteCallback<YJYZResult> {

                                    override fun handle(result: YJYZResult?) {
                                        // Passes the result on for the server token check, which
                                        // ends in the same user info step as the other login
                                        // paths.
                                        verifyOneKeyLogin(result)
                                    }
                                })

                                callback?.onError(object : ErrorCallback {
                                    override fun handle(e: YJYZException?) {
                                        showToast(e?.message)
                                        dissprogressDialog()
                                    }
                                })

                                callback?.authActivityOtherCallback(object :
                                    AuthActivityOtherCallback {
                                    // The result code from the auth page is ignored.
                                    override fun handle(resultCode: Int) {}
                                })

                                callback?.onCancel(object : CancelCallback {
                                    override fun handle() {
                                        dissprogressDialog()
                                    }
                                })

                                // Choosing another login method on the auth page only closes the
                                // dialog; the user stays on this screen.
                                callback?.onOtherLogin(object : OtherLoginCallback {
                                    override fun handle() {
                                        dissprogressDialog()
                                    }
                                })
                            }
                        })
                } else {
                    showToast("获取权限成功，部分权限未正常授予")
                }
            }
        })
    }

    /**
     * Each 0xFF... literal is a Long, and toInt() keeps its low 32 bits, giving an ARGB int with
     * full alpha. 0xFFF74D4D is the same red the resend label uses.
     */
    fun buildUiConfig(): UiConfig {
        return UiConfigBuilder()
            .setNavTransparent(false)
            .setNavColor(0xFFF74D4D.toInt())
            .setNavReturnImgDrawable(
                YJYZ.getContext().resources.getDrawable(com.norreza.epwk_lib.R.drawable.nav_back_selector)
            )
            .setNavText("本机号码一键登录")
            .setNavTextSize(18)
            .setNavTextColor(0xFFFFFFFF.toInt())
            .setPhoneColor(0xFF000000.toInt())
            .setPhoneSize(24)
            .setPhoneBold(true)
            .setSwitchAccHidden(true)
            .setLoginBtnImgDrawable(YJYZ.getContext().resources.getDrawable(R.drawable.border_gradient_btn_selector))
            .setLoginBtnTextSize(15)
            .setLoginBtnLeftMargin(35)
            .setLoginBtnRightMargin(35)
            .setLoginBtnHeight(45)
            .setStartActivityAnim(
                com.norreza.epwk_lib.R.anim.activity_none,
                com.norreza.epwk_lib.R.anim.activity_none
            )
            .setFinishActivityAnim(
                com.norreza.epwk_lib.R.anim.activity_none,
                com.norreza.epwk_lib.R.anim.activity_none
            )
            .build()
    }

    /**
     * Called from loadLoginConfig when one-key mode is chosen. It asks for the same permissions as
     * startOneKeyLogin, then requests a token ahead of the user's tap.
     */
    fun preLogin() {
        val permissionRequest = XXPermissions.with(this)
        permissionRequest.permission("android.permission.READ_PHONE_STATE")
        permissionRequest.permission(*Permission.Group.STORAGE)
        permissionRequest.request(object : OnPermissionCallback {

            override fun onDenied(denied: List<String?>, alwaysDenied: Boolean) {
                if (alwaysDenied) {
                    showToast("被永久拒绝授权，请手动授予设备信息权限")
                    XXPermissions.startPermissionActivity(this@AppPhoneLoginActivity, denied)
                } else {
                    showToast("获取设备信息权限失败")
                }
            }

            override fun onGranted(granted: List<String?>, allGranted: Boolean) {
                if (allGranted) {
                    // The call is made with debug on and disableOperator(false, false, false);
                    // only an error produces visible feedback.
                    YJYZ.preLogin().defaultImpl().setDebug(true).disableOperator(false, false, false)
                        .getToken(object : ResultCallback<Void?> {

                            override fun register(callback: Callback<Void?>?) {
                                callback?.onComplete(object : CompleteCallback<Void?> {
                                    // A successful pre-login needs no handling here.
                                    override fun handle(result: Void?) {}
                                })

                                callback?.onError(object : ErrorCallback {
                                    override fun handle(e: YJYZException?) {
                                        showToast(e?.message)
                                    }
                                })
                            }
                        })
                } else {
                    showToast("获取权限成功，部分权限未正常授予")
                }
            }
        })
    }

    /**
     * The repositories observe this activity's lifecycle, and the screen registers for EventBus
     * events; onDestroy undoes all three.
     */
    override fun initData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
        EventBusUtils.register(this@AppPhoneLoginActivity)

    }

    /**
     * All taps go to onClick. Both agreement texts get the same link span, and loadLoginConfig
     * starts the first config request.
     */
    override fun initView() {
        setTitleText("登录")
        findViewById<WkRelativeLayout>(R.id.wk_relative_layout).setOnReTryListener(object :
            WkRelativeLayout.OnReTryListener {

            override fun onReTryClick() {
                loadLoginConfig()
            }
        })

        findViewById<TextView>(R.id.tv_akey_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_change_phone).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_akey_login_check).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_code).setOnClickListener(this)
        findViewById<View>(R.id.iv_code).setOnClickListener(this)
        findViewById<View>(R.id.tv_login).setOnClickListener(this)
        findViewById<View>(R.id.tv_username_login).setOnClickListener(this)
        findViewById<View>(R.id.iv_qq).setOnClickListener(this)
        findViewById<View>(R.id.iv_wechat).setOnClickListener(this)
        findViewById<View>(R.id.iv_weibo).setOnClickListener(this)
        findViewById<View>(R.id.iv_check).setOnClickListener(this)
        val registerTip = getString(R.string.login_register_tip)
        val agreementName = getString(R.string.service_agreement)
        // The span covers the service agreement name where it appears inside the register tip,
        // starting at this index and spanning the name's length.
        val startIndex = registerTip.indexOf(agreementName)
        TextHelper.setLinkSpan(
            findViewById<TextView>(R.id.tv_ffxy),
            registerTip,
            startIndex,
            agreementName.length,
            R.color.line_white,
            object : TextHelper.OnSpanClickListener {
                override fun onClick(v: View) {
                    RuleActivity.newInstance(this@AppPhoneLoginActivity, "一品威客网服务协议", "service")
                }
            })
        // The one-key layout's agreement text uses the same text and span range as the SMS layout.
        TextHelper.setLinkSpan(
            findViewById<TextView>(R.id.tv_akey_login_ffxy),
            registerTip,
            startIndex,
            agreementName.length,
            R.color.line_white,
            object : TextHelper.OnSpanClickListener {
                override fun onClick(v: View) {
                    RuleActivity.newInstance(this@AppPhoneLoginActivity, "一品威客网服务协议", "service")
                }
            })

        loadLoginConfig()
    }

    /**
     * Back from the SMS layout returns to the one-key layout when that layout was offered; in
     * every other case the activity closes.
     */
    override fun onBackPressed() {
        if (akeyLoginShown && loginMode == LOGIN_MODE_SMS) {
            loginMode = LOGIN_MODE_AKEY
            switchLoginLayout()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Routed through the handler as code 102, which dismisses the dialog and shows a cancel toast.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        handler.sendMessage(Message.obtain().apply { what = 102 })
    }

    override fun onClick(v: View) {
        when (v.id) {

            // Requesting an SMS code is blocked during the countdown. The phone number must be
            // non-empty and at least 11 characters; an 11-digit number passes.
            R.id.tv_code -> {
                if (countingDown) {
                    return
                }
                phoneNumber = findViewById<ClearEditText>(R.id.cet_phone).text.toString().trim()
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast("请输入手机号")
                    return
                }
                if (phoneNumber.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }

                // A typed captcha is required only when the config asked for one.
                if (splashManager.loadIsShowPhoneLoginNeedGraphics()) {
                    graphicsCode =
                        findViewById<ClearEditText>(R.id.cet_graphics_code).text.toString().trim()
                    if (TextUtils.isEmpty(graphicsCode)) {
                        showToast("请输入图形验证码")
                        return
                    }
                } else {
                    // With no captcha required, both values are cleared so sendVerifyCode sends
                    // empty ones.
                    graphicsCode = ""
                    captchaUuid = ""
                }
                sendVerifyCode()
            }

            R.id.iv_code -> loadCaptcha()
            // Checks run in order: phone, length, code, then consent. The first one that fails
            // shows its toast and stops the login.
            R.id.tv_login -> {
                phoneNumber = findViewById<ClearEditText>(R.id.cet_phone).text.toString().trim()
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast("请输入手机号")
                    return
                }
                if (phoneNumber.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }
                verifyCode = findViewById<ClearEditText>(R.id.cet_code).text.toString().trim()
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast("请输入验证码")
                    return
                }
                if (!agreementChecked) {
                    showToast("请同意《一品威客网服务协议》")
                    return
                }
                submitPhoneLogin()
            }

            // One-key login starts only after the one-key consent box is checked.
            R.id.tv_akey_login -> {
                if (!akeyAgreementChecked) {
                    showToast("请同意《一品威客网服务协议》")
                    return
                }
                startOneKeyLogin()
            }

            // Switches from the one-key layout to the SMS form; the first switch also resumes any
            // countdown and loads the captcha row.
            R.id.tv_change_phone -> {
                if (codeRequestEnabled) {
                    codeRequestEnabled = false
                    startCodeCountdown()
                    updateGraphicsCodeVisibility()
                }
                loginMode = LOGIN_MODE_SMS
                switchLoginLayout()
            }

            R.id.tv_username_login -> AppLoginActivity.start(this)
            //QQ
            R.id.iv_qq -> {
                // Each third-party icon checks the consent flag of the layout now showing.
                if(loginMode == LOGIN_MODE_SMS){
                    if (!agreementChecked) {
                        showToast("请同意《一品威客网服务协议》")
                        return
                    }
                }else if(loginMode == LOGIN_MODE_AKEY){
                    if (!akeyAgreementChecked) {
                        showToast("请同意《一品威客网服务协议》")
                        return
                    }
                }
                val qq = ShareSDK.getPlatform(QQ.NAME)
                // QQ and WeChat login stop with a toast when the app is not installed.
                if (!qq.isClientValid) {
                    showToast("请安装QQ客户端")
                    return
                }
                // While an authorization is in progress, further taps do nothing until the handler
                // clears authorizing.
                if (!authorizing) {
                    authorizing = true
                    showLoadingProgressDialog()

                    thirdPartyType = 1
                    val qqPlatform = QQ()
                    // SSOSetting(false) is applied and this activity is set as the listener, so
                    // onComplete, onError and onCancel receive the result.
                    qqPlatform.SSOSetting(false)
                    qqPlatform.setPlatformActionListener(this)
                    qqPlatform.authorize()
                }
            }

            //微信
            R.id.iv_wechat -> {
                if(loginMode == LOGIN_MODE_SMS){
                    if (!agreementChecked) {
                        showToast("请同意《一品威客网服务协议》")
                        return
                    }
                }else if(loginMode == LOGIN_MODE_AKEY){
                    if (!akeyAgreementChecked) {
                        showToast("请同意《一品威客网服务协议》")
                        return
                    }
                }
                val wach = ShareSDK.getPlatform(Wechat.NAME)
                if (!wach.isClientValid) {
                    showToast("请安装微信客户端")
                    return
                }
                if (!authorizing) {
                    authorizing = true
                    showLoadingProgressDialog()

                    thirdPartyType = 2
                    val wechat = Wechat()
                    wechat.SSOSetting(false)
                    wechat.setPlatformActionListener(this)
                    wechat.authorize()
                }
            }

            //新浪微博
            R.id.iv_weibo -> {
                if(loginMode == LOGIN_MODE_SMS){
                    if (!agreementChecked) {
                        showToast("请同意《一品威客网服务协议》")
                        return
                    }
                }else if(loginMode == LOGIN_MODE_AKEY){
                    if (!akeyAgreementChecked) {
                        showToast("请同意《一品威客网服务协议》")
                        return
                    }
                }
                // Weibo skips the installed-client check that QQ and WeChat perform.
                if (!authorizing) {
                    authorizing = true
                    showLoadingProgressDialog()

                    thirdPartyType = 3
                    val sinaWeibo = SinaWeibo()
                    sinaWeibo.SSOSetting(false)
                    // For Weibo, removeAccount(true) is called before authorize.
                    sinaWeibo.removeAccount(true)
                    sinaWeibo.setPlatformActionListener(this)
                    sinaWeibo.authorize()
                }
            }

            // Each tap flips the one-key consent flag and swaps the checkbox icon to match.
            R.id.iv_akey_login_check -> {
                if (akeyAgreementChecked) {
                    akeyAgreementChecked = false
                    findViewById<ImageView>(R.id.iv_akey_login_check).setImageResource(R.drawable.icon_uncheck2)
                } else {
                    akeyAgreementChecked = true
                    findViewById<ImageView>(R.id.iv_akey_login_check).setImageResource(R.drawable.icon_checked2)
                }
            }

            // Each tap flips the SMS consent flag and swaps the checkbox icon to match.
            R.id.iv_check -> {
                if (agreementChecked) {
                    agreementChecked = false
                    findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.icon_uncheck2)
                } else {
                    agreementChecked = true
                    findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.icon_checked2)
                }
            }
        }
    }

    /**
     * The message code is the type chosen at tap time, so handler cases 1 to 3 must keep matching
     * the values set in onClick.
     */
    override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {
        handler.sendMessage(Message.obtain().apply {
            what = thirdPartyType  // 1 qq 2 微信 3 微博
            obj = platform?.db
        })
    }

    /**
     * Removing pending messages stops a late ShareSDK result from starting a login after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        EventBusUtils.unregister(this)
        handler.removeCallbacksAndMessages(null)
        cancelCountdown()
    }

    /**
     * Routed as code 101, which dismisses the dialog and shows the login-failed text.
     */
    override fun onError(platform: Platform?, action: Int, arg: Throwable?) {
        handler.sendMessage(Message.obtain().apply {
            what = 101
        })
    }

    /**
     * Delivered on the main thread. Code 1 is the event this screen posts after a successful
     * login, so the screen finishes itself along with any other subscriber that reacts to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: EventBusEvent<Any>) {
        if (event.code == 1) {
            finish()
        }
    }

    /**
     * A failed user info request undoes the saved login; other request codes only show the
     * message.
     */
    override fun onRequestFail(
        requestCode: Int,
        resultStatus: HttpResult.HttpResultStatus,
        loadState: HttpResult.HttpResultLoadState?,
        msg: String?,
    ) {
        dissprogressDialog()
        if (requestCode != REQUEST_CODE_USER_INFO) {
            showToast(msg)
        } else {
            showToast("获取用户信息失败，请重新登录")
            resetLoginState()
        }
    }

    /**
     * Only REQUEST_CODE_USER_INFO is handled. Status 1 saves the data object and posts the finish
     * event; any other status resets the login.
     */
    override fun onRequestSuccess(
        requestCode: Int,
        result: String,
        returnParams: String,
        loadState: HttpResult.HttpResultLoadState?,
        msg: String?,
    ) {
        val status = JsonUtil.getStatus(result)
        val resultMsg = JsonUtil.getMsg(result)
        when (requestCode) {
            REQUEST_CODE_USER_INFO -> if (status == 1) {
                try {
                    // getJSONObject throws if "data" is missing, which sends control to the catch
                    // block and its reset.
                    UserInfoHelper.saveUserInfo(this, JSONObject(result).getJSONObject("data"))
                    dissprogressDialog()
                    showToast(loginResult?.msg)

                    // Posted only after the user info is saved, so subscribers see a complete
                    // login.
                    EventBusUtils.sendEvent(EventBusEvent<Any>(1))
                } catch (e: Exception) {
                    e.printStackTrace()
                    dissprogressDialog()
                    showToast("获取用户信息失败，请重新登录")
                    resetLoginState()
                }
            } else {
                dissprogressDialog()
                showToast(resultMsg)
                resetLoginState()
            }

        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onResume() {
        super.onResume()
    }

    companion object Launcher {

        /**
         * The two values loginMode can hold; switchLoginLayout handles exactly these two.
         */
        private const val LOGIN_MODE_AKEY = 10001
        private const val LOGIN_MODE_SMS = 10002

        /**
         * Tags the user info request so its result can be told apart in onRequestSuccess and
         * onRequestFail.
         */
        private const val REQUEST_CODE_USER_INFO = 1001

        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, AppPhoneLoginActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun setContentView(): Int = R.layout.activity_login_phone_layout

    /**
     * Passes an empty string to LoginHelper.updateUser, as resetLoginState does.
     */
    override fun singleLogin() {
        LoginHelper.updateUser(this, "")
    }

    /**
     * The typed captcha is sent as graphics_code and the captcha uuid as uuid. Both are empty when no
     * graphics captcha is required.
     */
    private fun sendVerifyCode() {
        // The dialog is dismissed as soon as the send request returns, whatever the outcome.
        showLoadingProgressDialog()
        commonRepository.sendVerifyCode(
            codeType = "login_mobile",
            phone = phoneNumber,
            graphics_code = graphicsCode,
            uuid = captchaUuid,
            onSuccess = { result ->
                dissprogressDialog()
                if (result.status) {
                    showToast(result.msg)

                    // The send time and period are saved before startCodeCountdown reads them
                    // back. The period is loadSendCodeTimeLimit() times 60, so a limit of 2 stores
                    // 120.
                    timeCountManager.save_phonePasswordCodeTime(System.currentTimeMillis())
                    timeCountManager.save_phonePasswordTimeCount(splashManager.loadSendCodeTimeLimit() * 60)
                    startCodeCountdown()
                } else {
                    // A false status reloads the captcha so the user can retry with a new image.
                    loadCaptcha()
                }
            },
            onError = {
                dissprogressDialog()
                showToast(it.errorMessage())
            })
    }
}
