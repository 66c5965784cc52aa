/*
 * Signs a user in either with a password or through QQ, WeChat or Weibo authorization, then
 * fetches the full user profile before finishing. The password path checks the fields, the
 * optional captcha and the agreement checkbox in onClick, then calls submitLogin. The platform
 * path starts a ShareSDK authorization, and its listener callbacks post messages to
 * messageHandler, which calls loginWithPlatform with the stored PlatformDb. Both paths save the
 * login data and request user info with id 1001; onRequestSuccess then posts an EventBus event
 * with code 1, and onMessageEvent receives it and closes the screen. A response with no mobile
 * number sends the user to AppPhoneBindActivity instead.
 */
package com.norreza.employer.android.account

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.view.View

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
import com.norreza.employer.android.util.ActivityRouter
import com.norreza.employer.android.util.TextHelper
import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.jsonencode.JsonUtil
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.uc.UCenter
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.UserLoginBean

import kotlinx.android.synthetic.main.employer_activity_app_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import java.util.HashMap

class AppLoginActivity : BaseAsyncActivity(), View.OnClickListener, PlatformActionListener {

    /**
     * Holds persisted flags that decide whether the captcha row and each third-party login button
     * are shown; submitLogin can also turn the captcha flag on.
     */
    private val splashManager by lazy { SplashManager.getInstance(this) }
    private val sharedManager by lazy { SharedManager.getInstance(this) }

    private val commonRepository by lazy { CommonRepository() }
    private val accountRepository by lazy { AccountRepository() }

    /**
     * Set in onClick before a platform authorization starts and cleared by every messageHandler
     * message, so a second tap cannot start another authorization while one is pending.
     */
    private var loginInProgress = false

    /**
     * Written by messageHandler from the onComplete result and read by loginWithPlatform for the
     * user id and token.
     */
    private var platformDb: PlatformDb? = null
    /**
     * Kept so the success toast in onRequestSuccess can show the login response's message after
     * the later user info request finishes.
     */
    private var loginResult: BaseBean<UserLoginBean>? = null
    /**
     * Toggled by iv_check and required before the password login and each platform login.
     */
    private var agreementChecked = false
    /**
     * Captured from the input fields in onClick and read later by submitLogin.
     */
    private var username: String = ""
    private var password: String = ""
    private var graphicsCode: String = ""
    /**
     * Set only after a captcha image has loaded, so the submitted code goes with the id of the
     * image on screen; cleared when no captcha is required.
     */
    private var uuid: String = ""

    /**
     * Set in onClick before authorize and copied into the message sent by onComplete, so it must
     * match the 1, 2 and 3 cases in messageHandler.
     */
    private var platformType = 1

    companion object Launcher{
        fun start(context: Context){
            context.startActivity(Intent(context, AppLoginActivity::class.java))
        }
    }

    // Third-party authorization results: 1/2/3 carry the platform db, 101 is an error, 102 a cancel
    private val messageHandler = Handler(Handler.Callback { msg ->
        loginInProgress = false
        // Example: a WeChat authorization sets platformType to 2, onComplete sends what = 2, and
        // this branch calls loginWithPlatform("wx").
        when(msg.what){
            1 -> {
                // The nullable cast allows a null obj, which onComplete sends when its platform is
                // null.
                platformDb = msg.obj as PlatformDb?
                loginWithPlatform("qq")
            }
            2 -> {
                platformDb = msg.obj as PlatformDb?
                loginWithPlatform("wx")
            }
            3 -> {
                platformDb = msg.obj as PlatformDb?
                loginWithPlatform("sina")
            }
            101 -> {
                dissprogressDialog()
                showToast(getString(R.string.login_error))
            }
            102 -> {
                dissprogressDialog()
                showToast("授权取消")
            }
            else -> dissprogressDialog()
        }

        // Returning false hands the message on to Handler.handleMessage, which does nothing for a
        // plain Handler.
        false
    });

    /**
     * Clears the stored user with the same LoginHelper.updateUser call that clearSession makes.
     */
    override fun singleLogin() {
        LoginHelper.updateUser(this, "")
    }

    override fun setContentView(): Int = R.layout.employer_activity_app_login

    /**
     * The repositories observe this activity's lifecycle, and the EventBus registration lets
     * onMessageEvent receive the code 1 event.
     */
    override fun initData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
        EventBusUtils.register(this)
    }

    override fun initView() {
        setTitleText("账号密码登录")
        // Runs before the listeners are set and may start loading a captcha right away if the
        // persisted flag asks for one.
        updateCodeVisibility()
        iv_code.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        tv_phone_login.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)
        iv_qq.setOnClickListener(this)
        iv_wechat.setOnClickListener(this)
        iv_weibo.setOnClickListener(this)
        iv_check.setOnClickListener(this)

        val agreement = getString(R.string.login_register_tip)
        val agreement_name = getString(R.string.service_agreement)
        // The link span starts at the first place the agreement name appears in the tip text and
        // covers as many characters as the name has.
        val keyIndex = agreement.indexOf(agreement_name)
        TextHelper.setLinkSpan(tv_ffxy, agreement, keyIndex, agreement_name.length, R.color.color_link, object: TextHelper.OnSpanClickListener{
            override fun onClick(widget: View?) {
                RuleActivity.newInstance(this@AppLoginActivity, "星河网服务协议", "service")
            }
        })
        updateMoreLoginVisibility()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        EventBusUtils.unregister(this)
        // Drops any queued authorization results so the handler does not act on a destroyed
        // activity.
        messageHandler.removeCallbacksAndMessages(null)
    }

    private fun loadCaptcha(){
        // Each load asks with a fresh id, but the field keeps the old id until this load succeeds,
        // so a failed reload leaves the earlier image and its id paired.
        val uuid = DeviceUtil.getUUID()
        commonRepository.loadCaptcha("common_channel", uuid, onSuccess = {
            if(it.status && it.data != null){
                this.uuid = uuid
                // The response carries the image as Base64 text, which is decoded to bytes and
                // then into a bitmap.
                val bitmapArray = Base64.decode(it.data.base64, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
                iv_code.setImageBitmap(bitmap)
            }
        }, onError = {
            showToast(it.errorMessage())
        })
    }

    private fun updateCodeVisibility(){
        // The row is shown and filled only when the persisted flag is set, which happens after the
        // server reports a failed login that needs a captcha.
        if(splashManager.loadIsShowLoginNeedGraphics()){
            ll_code.visibility = View.VISIBLE
            loadCaptcha()
        }else{
            ll_code.visibility = View.GONE
        }
    }

    private fun updateMoreLoginVisibility(){
        // The container is hidden when no platform is enabled; otherwise each icon follows its own
        // flag.
        if(splashManager.loadIsShowQQLogin() || splashManager.loadIsShowWechatLogin() || splashManager.loadIsShowWeiboLogin()){
            ll_more_login.visibility = View.VISIBLE
            if(splashManager.loadIsShowQQLogin()){
                iv_qq.visibility = View.VISIBLE
            }else{
                iv_qq.visibility = View.GONE
            }
            if(splashManager.loadIsShowWechatLogin()){
                iv_wechat.visibility = View.VISIBLE
            }else{
                iv_wechat.visibility = View.GONE
            }
            if(splashManager.loadIsShowWeiboLogin()){
                iv_weibo.visibility = View.VISIBLE
            }else{
                iv_weibo.visibility = View.GONE
            }
        }else{
            ll_more_login.visibility = View.GONE
        }
    }

    private fun submitLogin(){
        showLoadingProgressDialog("登录中，请稍后...")
        // The dialog stays open on the one success path, because the user info request that
        // follows dismisses it later.
        accountRepository.loginByPassword(username, password, graphicsCode, uuid, onSuccess = {
            if(it.status){
                if(it.data != null){
                    // A login with no mobile number goes to phone binding without saving the login
                    // data or fetching user info.
                    if(TextUtils.isEmpty(it.data.mobile)){
                        dissprogressDialog()
                        AppPhoneBindActivity.startWithLoginBean(this, it.data)
                    } else {
                        loginResult = it
                        UserInfoHelper.saveLoginInfo(this, it.data)
                        // Request id 1001 is the one that onRequestSuccess and onRequestFail look
                        // for to finish the login.
                        EmployerApi.getUserInfo(1001, hashCode())
                    }
                }else{
                    dissprogressDialog()
                    showToast("登录信息获取失败")
                }
            } else {
                dissprogressDialog()
                showToast(it.msg)
                // Persisted so later launches ask for the captcha from the start.
                if(it.data != null && it.data.login_fail_need_graphics == 1){
                    splashManager.saveIsShowLoginNeedGraphics(true)
                    ll_code.visibility = View.VISIBLE
                    loadCaptcha()
                }
            }
        }, onError = {
            dissprogressDialog()
            showToast(it.errorMessage())
        })
    }

    private fun loginWithPlatform(type: String){
        showLoadingProgressDialog("登录中，请稍后...")
        // A server timestamp is fetched first, because it is an input to the UCenter encoding of
        // the platform credentials.
        commonRepository.loadTimeStamp(onSuccess = {
            if(it.status && it.data != null){
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("usid", platformDb?.userId)
                    jsonObject.put("accessToken", platformDb?.token)
                    // The user id and access token from the authorization are packed as JSON and
                    // encoded with the fixed value 60 and the server timestamp.
                    val encode = UCenter.getInstance(this).encode(jsonObject.toString(), 60, it.data.timestemp)
                    accountRepository.loginByType(type, encode, onSuccess = { baseBean ->
                        if(baseBean.status){
                            if(baseBean.data != null ){
                                // Code 303 leads to binding with the returned oauth_token; this
                                // check comes before the check for an empty mobile.
                                if(baseBean.code == 303){
                                    dissprogressDialog()
                                    AppPhoneBindActivity.startWithToken(this, baseBean.data.oauth_token)
                                } else if(TextUtils.isEmpty(baseBean.data.mobile)){
                                    dissprogressDialog()
                                    AppPhoneBindActivity.startWithLoginBean(this, baseBean.data)
                                } else {
                                    loginResult = baseBean
                                    UserInfoHelper.saveLoginInfo(this, baseBean.data)
                                    EmployerApi.getUserInfo(1001, hashCode())
                                }
                            }else{
                                dissprogressDialog()
                                showToast("登录信息获取失败")
                            }
                        }else{
                            // A response with false status only closes the dialog and shows no
                            // message.
                            dissprogressDialog()
                        }
                    }, onError = { failure ->
                        dissprogressDialog()
                        showToast(failure.errorMessage())
                    })
                }catch (e: Exception){
                    // Covers errors from building the JSON or encoding it; the dialog is closed
                    // without a toast.
                    dissprogressDialog()
                    e.printStackTrace()
                }
            }else{
                dissprogressDialog()
                showToast(it.msg)
            }
        }, onError = {
            dissprogressDialog()
            showToast(it.errorMessage())
        })
    }


    override fun onClick(view: View) {
        // Stays null for buttons other than the platform ones, so the authorize step at the end
        // runs only for QQ, WeChat and Weibo.
        var platform: Platform? = null
        when(view.id){
            R.id.iv_code->{
                loadCaptcha()
            }
            R.id.iv_check->{
                if(agreementChecked){
                    agreementChecked = false
                    iv_check.setImageResource(R.drawable.ic_login_uncheck)
                }else{
                    agreementChecked = true
                    iv_check.setImageResource(R.drawable.ic_login_check)
                }
            }
            R.id.tv_login->{
                username = cet_username.text.toString().trim()
                if(TextUtils.isEmpty(username)){
                    showToast("请输入手机号/用户名/邮箱")
                    return
                }
                password = cet_password.text.toString().trim()
                if(TextUtils.isEmpty(password)){
                    showToast("请输入密码")
                    return
                }
                // When a captcha is not required, the code and its id are cleared so values from
                // an earlier captcha are not sent.
                if(splashManager.loadIsShowLoginNeedGraphics()){
                    graphicsCode = cet_graphics_code.text.toString().trim()
                    if(TextUtils.isEmpty(graphicsCode)){
                        showToast("请输入图形验证码")
                        return
                    }
                }else{
                    graphicsCode = ""
                    uuid = ""
                }
                // The agreement is checked after the fields, so empty fields are reported first.
                if(!agreementChecked){
                    showToast("请同意《星河网服务协议》")
                    return
                }
                submitLogin()
            }
            R.id.tv_phone_login->{
                ActivityRouter.openLoginPage(this)
            }
            R.id.tv_forget_password->{
                AppForgetPasswordActivity.start(this)
            }
            R.id.iv_qq->{
                if(!agreementChecked){
                    showToast("请同意《星河网服务协议》")
                    return
                }
                // The shared platform instance is used only to check that the client app is
                // installed; a new QQ instance is the one authorized.
                platform = ShareSDK.getPlatform(QQ.NAME)
                if(!platform.isClientValid){
                    showToast("请安装QQ客户端")
                    return
                }
                // Checked after the agreement and client checks, so those messages still show
                // while an authorization is pending.
                if(loginInProgress){
                    return
                }else{
                    loginInProgress = true
                    showLoadingProgressDialog()
                }
                platformType = 1
                platform = QQ()
                platform.SSOSetting(false)
            }
            R.id.iv_wechat->{
                if(!agreementChecked){
                    showToast("请同意《星河网服务协议》")
                    return
                }
                platform = ShareSDK.getPlatform(Wechat.NAME)
                if(!platform.isClientValid){
                    showToast("请安装微信客户端")
                    return
                }
                if(loginInProgress){
                    return
                }else{
                    loginInProgress = true
                    showLoadingProgressDialog()
                }
                platformType = 2
                platform = Wechat()
                platform.SSOSetting(false)
            }
            R.id.iv_weibo->{
                if(!agreementChecked){
                    showToast("请同意《星河网服务协议》")
                    return
                }
                // Unlike QQ and WeChat, Weibo has no check that the client app is installed.
                if(loginInProgress){
                    return
                }else{
                    loginInProgress = true
                    showLoadingProgressDialog()
                }
                platformType = 3
                platform = SinaWeibo()
                platform.SSOSetting(false)
                // Only the Weibo path removes the stored account before authorizing.
                platform.removeAccount(true)
            }
        }
        // Reached with a platform only from the three platform branches, which also set the
        // listener so the results come back to onComplete, onError or onCancel.
        if(platform == null){
            return
        }
        platform.setPlatformActionListener(this)
        platform.authorize()
    }

    override fun onCancel(platform: Platform?, action: Int) {
        // Like the other callbacks, this only posts a message, so the dialog and loginInProgress
        // are handled on the handler's thread.
        val message = Message.obtain()
        message.what = 102
        messageHandler.sendMessage(message)
    }

    override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
        val message = Message.obtain()
        // The message code comes from the button tapped last, and the platform's db goes with it
        // so loginWithPlatform can read its user id and token.
        message.what = platformType
        message.obj = platform?.db
        messageHandler.sendMessage(message)
    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        val message = Message.obtain()
        // Code 101 makes the handler close the dialog and show the login error text.
        message.what = 101
        messageHandler.sendMessage(message)
    }

    // Request 1001 is the user info fetch that follows a successful login
    override fun onRequestFail(
        requestId: Int,
        requestType: HttpResult.HttpResultStatus?,
        loadstate: HttpResult.HttpResultLoadState?,
        message: String?,
    ) {
        // Any request other than 1001 only shows its message; a failed 1001 also clears the
        // session, because the login data was already saved.
        dissprogressDialog()
        if(requestId != 1001){
            showToast(message)
            return
        }
        showToast("获取用户信息失败，请重新登录")
        clearSession()
    }

    /**
     * Undoes a partial login by clearing the stored user and the shared preferences manager.
     */
    private fun clearSession(){
        LoginHelper.updateUser(this, "")
        sharedManager.clean()
    }

    override fun onRequestSuccess(
        requestId: Int,
        result: String?,
        tag: String?,
        pages: HttpResult.HttpResultLoadState?,
        info: String?,
    ) {
        // Status and message are parsed for every response, but only request 1001 is acted on.
        val status = JsonUtil.getStatus(result)
        val msg = JsonUtil.getMsg(result)
        if(requestId == 1001){
            if(status == 1){
                try {
                    // A missing or malformed data object throws here and is handled like a failed
                    // fetch, clearing the session.
                    val jsonObject = JSONObject(result)
                    val userInfo = jsonObject.getJSONObject("data")
                    UserInfoHelper.saveUserInfo(this, userInfo)
                    dissprogressDialog()
                    showToast(loginResult?.msg)
                    // Posts code 1, which this activity receives in onMessageEvent to close
                    // itself.
                    EventBusUtils.sendEvent(EventBusEvent<Any>(1))
                }catch (e: Exception){
                    e.printStackTrace()
                    dissprogressDialog()
                    showToast("获取用户信息失败，请重新登录")
                    clearSession()
                }
            } else {
                dissprogressDialog()
                showToast(msg)
                clearSession()
            }

        }

    }

    /**
     * Runs on the main thread; every event with code 1, including the one this activity posts,
     * closes the screen with onBackPressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(objectAny: EventBusEvent<Any>) {
        if(objectAny.code == 1){
            onBackPressed()
        }
    }


}
