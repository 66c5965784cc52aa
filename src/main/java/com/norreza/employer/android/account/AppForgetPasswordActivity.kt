/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, then submits a new
 * password typed twice. Each button handler reads and trims the input fields, checks them in order
 * and stops at the first failure with a toast; only input that passes every check reaches
 * CommonRepository or AccountRepository. The resend countdown is driven by a send time and a limit
 * saved in TimeCountManager, so reopening the screen picks up a countdown that is still running.
 * Both repositories observe the activity lifecycle from initData until onDestroy.
 */
package com.norreza.employer.android.account

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.norreza.employer.android.R
import com.norreza.employer.android.repository.AccountRepository
import com.norreza.employer.android.repository.CommonRepository
import com.norreza.employer.android.service.LoginHelper
import com.norreza.employer.android.util.TextHelper
import com.norreza.employer.android.widget.ClearEditText
import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.util.MyCountDownTimer
import com.norreza.epwk_lib.util.TimeCountManager

class AppForgetPasswordActivity : BaseAsyncActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AppForgetPasswordActivity::class.java))
        }
    }

    /**
     * Non-null only while a countdown is running; startCountdown and onFinish rely on this to
     * avoid starting a second timer.
     */
    private var countDownTimer: MyCountDownTimer? = null
    /**
     * Set while the code button is disabled, so taps on it are ignored.
     */
    private var isCountingDown = false

    private val timeCountManager by lazy { TimeCountManager.getInstance(this) }
    /**
     * Hold the last trimmed input so the request methods and their callbacks send the same values
     * that passed validation.
     */
    private var phone = ""
    private var code = ""
    private var password = ""
    private var passwordAgain = ""

    private val splashManager by lazy { SplashManager.getInstance(this) }
    private val commonRepository by lazy { CommonRepository() }
    private val accountRepository by lazy { AccountRepository() }

    override fun singleLogin() {
        LoginHelper.updateUser(this, "")
    }

    override fun setContentView(): Int = R.layout.activity_app_forget_password

    override fun initData(savedInstanceState: Bundle?) {
        // The repositories are registered before any request can be made and are removed again in
        // onDestroy.
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
    }

    override fun initView() {
        setTitleText("找回密码")
        findViewById<View>(R.id.tv_code).setOnClickListener(this)
        findViewById<View>(R.id.tv_summit).setOnClickListener(this)
        // Called on every open so that a code sent recently still locks the button until its wait
        // is over.
        startCountdown()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_code -> {
                // Blocks resending while the countdown is shown.
                if (isCountingDown) return

                phone = findViewById<ClearEditText>(R.id.cet_phone).text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                // Only a minimum length is checked, so an 11-character number passes and a
                // 10-character one is rejected; longer input is not refused here.
                if (phone.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }
                requestSmsCode()
            }

            R.id.tv_summit -> {
                phone = findViewById<ClearEditText>(R.id.cet_phone).text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                if (phone.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }

                code = findViewById<ClearEditText>(R.id.cet_code).text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码")
                    return
                }

                password = findViewById<ClearEditText>(R.id.cet_password).text.toString().trim()
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入新密码6-20位")
                    return
                }
                // The range is inclusive, so 6 and 20 characters are allowed but 5 or 21 are not;
                // the second check also receives the punctuation set as its extra character class.
                if (password.length !in 6..20 ||
                    !TextHelper.hasMixedCharTypes(password, ":,.;!@#\$%^&*")
                ) {
                    showToast("密码包含6-20位字母、数字或标点符号，至少包含2种")
                    return
                }

                passwordAgain = findViewById<ClearEditText>(R.id.cet_password_again).text.toString().trim()
                if (TextUtils.isEmpty(passwordAgain)) {
                    showToast("请再次输入新密码")
                    return
                }
                // Both values were trimmed, so surrounding spaces do not cause a mismatch.
                if (password != passwordAgain) {
                    showToast("新密码两次输入不一致，请重新输入")
                    return
                }

                submitPasswordReset()
            }
        }
    }

    private fun requestSmsCode() {
        showLoadingProgressDialog()
        commonRepository.checkVerifyCode(
            codeType = "get_password",
            phone = phone,
            onSuccess = {
                dissprogressDialog()
                if (it.status) {
                    showToast(it.msg)
                    // The send time and the limit must be saved before startCountdown runs,
                    // because it reads both back from TimeCountManager.
                    timeCountManager.save_resetCodeTime(System.currentTimeMillis())
                    timeCountManager.save_resetTimeCount(splashManager.loadSendCodeTimeLimit() * 60)
                    startCountdown()
                }
            },
            onError = {
                dissprogressDialog()
                showToast(it.errorMessage())
            }
        )
    }

    private fun submitPasswordReset() {
        showLoadingProgressDialog()
        accountRepository.resetPassword(
            mobile = phone,
            code = code,
            password = password,
            onSuccess = {
                dissprogressDialog()
                if (it.status) {
                    // After a successful reset the screen closes and returns to the previous one.
                    showToast(it.msg)
                    onBackPressed()
                }
            },
            onError = {
                dissprogressDialog()
                showToast(it.errorMessage())
            }
        )
    }

    // Resumes the resend-code countdown while the last sent code is still within its waiting time.
    private fun startCountdown() {
        val firstCodeTime = timeCountManager.load_resetCodeTime()
        val time = System.currentTimeMillis() - firstCodeTime
        val count = timeCountManager.load_resetTimeCount()
        // Example: a saved count of 60000 with 60000 or more elapsed ends any timer and re-enables
        // the button. With 20000 elapsed, the timer is started for 40000.
        if (time >= count) {
            countDownTimer?.cancel()
            isCountingDown = false
            return
        }

        // A running timer is left alone rather than replaced, which keeps a single timer when
        // requestSmsCode calls this again.
        if (countDownTimer != null) return

        findViewById<TextView>(R.id.tv_code).setTextColor(Color.parseColor("#cacaca"))
        findViewById<TextView>(R.id.tv_code).setBackgroundResource(R.drawable.cmm_shape_tab_bt_disabled)
        isCountingDown = true

        countDownTimer = MyCountDownTimer(
            (count - time).toLong(),
            1000L,
            object : MyCountDownTimer.onCountDownTimerListener {
                override fun onFinish() {
                    findViewById<TextView>(R.id.tv_code).setTextColor(Color.parseColor("#f74d4d"))
                    findViewById<TextView>(R.id.tv_code).text = "重新获取"
                    findViewById<TextView>(R.id.tv_code).setBackgroundResource(R.drawable.cmm_shape_tab_bt)
                    // Clearing the reference lets the next startCountdown call create a new timer.
                    countDownTimer = null
                    isCountingDown = false
                }

                // Shows whole seconds left; for example, 39500 is shown as 39.
                override fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView>(R.id.tv_code).text =
                        getString(R.string.phone_code_countdown, "${millisUntilFinished / 1000}")
                }
            }
        )
        countDownTimer?.start()
    }

    private fun stopCountdown() {
        // Cancelling stops further ticks, so the callbacks stop updating the button once the
        // activity is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        stopCountdown()
    }

    /**
     * The base class calls this for its own async requests; every failure is handled the same way
     * whatever the requestCode, by closing the dialog and showing the content.
     */
    override fun onRequestFail(
        requestCode: Int,
        httpResultStatus: HttpResult.HttpResultStatus?,
        loadState: HttpResult.HttpResultLoadState?,
        content: String?
    ) {
        dissprogressDialog()
        showToast(content)
    }

    override fun onRequestSuccess(
        requestCode: Int,
        httpResultStatus: String?,
        content: String?,
        loadState: HttpResult.HttpResultLoadState?,
        info: String?
    ) {
        dissprogressDialog()
    }
}
