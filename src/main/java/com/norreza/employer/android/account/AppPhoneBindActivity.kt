/*
 * Binds a phone number to an account in one of two modes, picked by whether a UserLoginBean
 * arrived in the intent (verify the mobile of an existing login) or only an oauth token (log in
 * through the oauth phone call). Tapping tv_code sends a verification code, persists the send time
 * and limit in TimeCountManager, and refreshCountDown drives a timer that locks the button.
 * Tapping tv_bind calls bindPhone, which on success stores login info and requests user info with
 * request code 1001. That reply, handled in onRequestSuccess or onRequestFail, either saves the
 * user and leaves or logs out. The repositories observe the lifecycle from initData until
 * onDestroy.
 */
package com.norreza.employer.android.account

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.norreza.employer.android.R
import com.norreza.employer.android.api.EmployerApi
import com.norreza.employer.android.parser.UserInfoHelper
import com.norreza.employer.android.repository.AccountRepository
import com.norreza.employer.android.repository.CommonRepository
import com.norreza.employer.android.service.LoginHelper
import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.jsonencode.JsonUtil
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.util.MyCountDownTimer
import com.norreza.epwk_lib.util.TimeCountManager
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.UserLoginBean

import kotlinx.android.synthetic.main.activity_app_phone_bind.*

import org.json.JSONObject

class AppPhoneBindActivity : BaseAsyncActivity(), View.OnClickListener {

    //  登录信息
    private var loginBean: UserLoginBean? = null

    //  获取验证码倒计时
    private var countDownTimer: MyCountDownTimer? = null

    //  验证码发送中
    private var codeSending: Boolean = false

    //  绑定结果
    private var bindResult: BaseBean<UserLoginBean>? = null

    //  聚合登录token
    private var oauthToken: String? = ""

    //  手机号
    private var phone: String = ""

    //  验证码
    private var code: String = ""

    /**
     * Lazy so the singletons are fetched with this activity as context only on first use.
     */
    private val timeCountManager: TimeCountManager by lazy { TimeCountManager.getInstance(this) }
    private val splashManager: SplashManager by lazy { SplashManager.getInstance(this) }
    private val sharedManager: SharedManager by lazy { SharedManager.getInstance(this) }

    private val commonRepository by lazy { CommonRepository() }

    private val accountRepository by lazy { AccountRepository() }

    /**
     *  绑定手机
     */
    private fun bindPhone() {
        // Local copy lets the mutable property be smart-cast to non-null.
        val loginBean = this.loginBean
        if (loginBean != null) {
            showLoadingProgressDialog("绑定中，请稍后...")
            // Login info is stored before verification, so a later failure of the 1001 request
            // clears it via logout.
            UserInfoHelper.saveLoginInfo(this, loginBean)
            accountRepository.verifyMobileCode(phone, code, {
                if (it.status) {
                    // A synthetic successful result is built so onRequestSuccess can toast "登录成功"
                    // the same way as in the oauth path.
                    this.bindResult = BaseBean<UserLoginBean>(true, 200, "登录成功", this.loginBean!!)
                    // Request code 1001 is what onRequestSuccess and onRequestFail match to finish
                    // binding.
                    EmployerApi.getUserInfo(1001, hashCode())
                } else {
                    // A false status only closes the dialog; no message is shown.
                    dissprogressDialog()
                }
            }, {
                dissprogressDialog()
                showToast(it.errorMessage)
            })
        } else {
            showLoadingProgressDialog("绑定登录中，请稍后...")
            accountRepository.loginByOauthPhone(phone, code, oauthToken!!, {
                if (it.status) {
                    // A successful status without data cannot be saved, so it is treated as a
                    // failure.
                    if (it.data != null) {
                        this.bindResult = it
                        UserInfoHelper.saveLoginInfo(this, it.data)
                        EmployerApi.getUserInfo(1001, hashCode())
                    } else {
                        dissprogressDialog()
                        showToast("登录信息获取失败")
                    }
                } else {
                    dissprogressDialog()
                }
            }, {
                dissprogressDialog()
                showToast(it.errorMessage)
            })
        }
    }

    /**
     * 发送验证码
     */
    private fun requestVerifyCode() {
        showLoadingProgressDialog()
        // The code type sent to the server follows the same mode choice as bindPhone.
        var type = if (loginBean != null) "verify_mobile_send" else "appwap_bind_oauth"
        commonRepository.sendVerifyCode(type, phone, "", "", {
            dissprogressDialog()
            if (it.status) {
                showToast(it.msg)
                // Send time and limit are persisted so the countdown survives leaving and
                // reopening the screen.
                timeCountManager.save_setBindPhoneCodeTime(System.currentTimeMillis())
                timeCountManager.save_setBindPhoneTimeCount(splashManager.loadSendCodeTimeLimit() * 60)
                refreshCountDown()
            }
        }, {
            dissprogressDialog()
            showToast(it.errorMessage)
        })
    }

    /**
     *  刷新倒计时
     */
    private fun refreshCountDown() {
        // Elapsed time is in milliseconds and the stored count is compared with it directly, e.g.
        // count 60000 and 15000 elapsed gives a 45000 ms timer ticking every second.
        val oldTime = timeCountManager.load_setBindPhoneCodeTime()
        val time = System.currentTimeMillis() - oldTime
        val set_time: Long = this.timeCountManager.load_setBindPhoneTimeCount().toLong()
        if (time < set_time) {
            // Only one timer is created; repeated calls while it runs leave it alone.
            if (this.countDownTimer == null) {
                this.tv_code.setTextColor(Color.parseColor("#cacaca"))
                this.tv_code.setBackgroundResource(R.drawable.cmm_shape_tab_bt_disabled)
                this.codeSending = true
                this.countDownTimer =
                    MyCountDownTimer(set_time - time, 1000, object : MyCountDownTimer.onCountDownTimerListener {
                        override fun onFinish() {
                            this@AppPhoneBindActivity.tv_code.setTextColor(Color.parseColor("#f74d4d"))
                            this@AppPhoneBindActivity.tv_code.text = "重新获取"
                            this@AppPhoneBindActivity.tv_code.setBackgroundResource(R.drawable.cmm_shape_tab_bt)
                            // Clearing the reference lets the next refresh create a new timer.
                            this@AppPhoneBindActivity.countDownTimer = null
                            this@AppPhoneBindActivity.codeSending = false
                        }

                        override fun onTick(millisUntilFinished: Long) {

                            this@AppPhoneBindActivity.tv_code.text =
                                    getString(R.string.login_countdown, "" + (millisUntilFinished / 1000))

                        }

                    })
                this.countDownTimer?.start()
            }
        } else {
            // Past the limit, any running timer is stopped and sending is allowed again.
            this.countDownTimer?.cancel()
            this.codeSending = false
        }

    }

    /**
     * Also nulls the field so no stale timer is cancelled twice or reused.
     */
    private fun cancelCountDown() {
        this.countDownTimer?.cancel()
        this.countDownTimer = null
    }

    /**
     * 退出
     */
    private fun logout() {
        LoginHelper.updateUser(this, "")
        sharedManager.clean()
    }

    companion object IntentLauncher {


        /**
         * @param userLoginBean  登录信息
         */
        fun startWithLoginBean(context: Context, userLoginBean: UserLoginBean) {
            val starter = Intent(context, AppPhoneBindActivity::class.java)
            starter.putExtra("userLoginBean", userLoginBean)
            context.startActivity(starter)
        }


        /**
         * Opens the oauth mode; the token may be null and is read back under "oauth_token".
         */
        fun startWithToken(context: Context, oauthToken: String?) {
            val starter = Intent(context, AppPhoneBindActivity::class.java)
            starter.putExtra("oauth_token", oauthToken)
            context.startActivity(starter)
        }
    }

    override fun onRequestFail(
            requestCode: Int, status: HttpResult.HttpResultStatus,
            state: HttpResult.HttpResultLoadState?, description: String
    ) {
        dissprogressDialog()
        // Only the user-info request logs out on failure, since login info was already saved
        // before it.
        if (requestCode != 1001) {
            showToast(description)
        } else {
            showToast("获取用户信息失败，请重新登录")
            logout()
        }
    }

    override fun onRequestSuccess(
            requestCode: Int,
            json: String,
            extData: String,
            state: HttpResult.HttpResultLoadState?,
            description: String?
    ) {
        // Status and message are parsed before the branch; replies with other request codes are
        // ignored.
        val status = JsonUtil.getStatus(json)
        val msg = JsonUtil.getMsg(json)
        if (requestCode == 1001) {
            if (status == 1) {
                try {
                    val jsonObject = JSONObject(json)
                    // A missing "data" object throws and lands in the catch, which logs out.
                    UserInfoHelper.saveUserInfo(this, jsonObject.getJSONObject("data"))
                    dissprogressDialog()
                    showToast(bindResult?.msg)
                    // Event code 1 tells subscribers that the login state changed.
                    EventBusUtils.sendEvent(EventBusEvent<Any>(1))
                    // Leaving goes through the override below, which may still log out depending
                    // on get_Auth_mobile.
                    onBackPressed()
                } catch (e: Exception) {
                    e.printStackTrace()
                    dissprogressDialog()
                    showToast("获取用户信息失败，请重新登录")
                    logout()
                }
            } else {
                dissprogressDialog()
                showToast(msg)
                logout()
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        // Observers let the repositories follow this activity's lifecycle; they are removed again
        // in onDestroy.
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
        oauthToken = intent.getStringExtra("oauth_token")

        loginBean = intent.getParcelableExtra<UserLoginBean>("userLoginBean")
    }

    override fun initView() {
        setTitleText("手机绑定")
        this.tv_code.setOnClickListener(this)
        this.tv_bind.setOnClickListener(this)
        // Resumes a countdown still running from an earlier send, using the persisted time.
        refreshCountDown()
    }

    override fun setContentView(): Int {
        return R.layout.activity_app_phone_bind
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_code -> {
                if (codeSending) {
                    return
                }
                this.phone = this.cet_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                // Only a minimum length of 11 is checked; longer input passes.
                if (phone.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }
                requestVerifyCode()
            }
            R.id.tv_bind -> {
                this.phone = this.cet_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                if (phone.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }
                // The phone is re-read on bind, so it may differ from the number the code was sent
                // to.
                code = this.cet_code.text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码")
                    return
                }
                bindPhone()

            }

        }
    }

    override fun onBackPressed() {
        // In verify mode, leaving without an authenticated mobile discards the saved login.
        if (loginBean != null && sharedManager.get_Auth_mobile() != 1) {
            logout()
        }
        super.onBackPressed()
    }

    override fun singleLogin() {
        // On a single-login event the stored user is cleared but shared data is kept, unlike
        // logout.
        LoginHelper.updateUser(this, "")
    }


    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        // Cancelling prevents onTick or onFinish from touching views after destruction.
        cancelCountDown()
    }
}
