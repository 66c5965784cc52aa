package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.LoginConfigBean
import com.milanix.networklib.bean.UserLoginBean
import com.milanix.networklib.config.ApiManager
import com.milanix.networklib.helper.RxSchedulers
import com.milanix.networklib.helper.exception.ApiException

/**
 * Every method builds one request from ApiManager's service, passes RxSchedulers.io() before
 * RxSchedulers.ui(), and hands the chain to disposables. Callers get results only through the two
 * callbacks.
 */
class AccountRepository : BaseRepository() {
    fun getLoginConfig(
        onSuccess: (BaseBean<LoginConfigBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // onError takes only ApiException. The as-cast throws ClassCastException for any other
        // Throwable that reaches the error lambda, so every failure must already arrive as an
        // ApiException. The same cast appears in each method below.
        disposables.b(
            ApiManager.getService().getLoginConfig()
                .a(RxSchedulers.io())
                .a(RxSchedulers.ui())
                .a(
                    { onSuccess(it) },
                    { onError(it as ApiException) })
        )
    }

    /**
     * json_info is forwarded as a raw string and is not parsed or checked here, so the caller must
     * supply it in the form thirdPartyLogin expects.
     */
    fun loginByType(
        type: String,
        json_info: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.b(
            ApiManager.getService().thirdPartyLogin(type, json_info)
                .a(RxSchedulers.io())
                .a(RxSchedulers.ui())
                .a(
                    { onSuccess(it) },
                    { onError(it as ApiException) })
        )
    }

    fun loginByOauthPhone(
        phone: String,
        vcode: String,
        oauth_token: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.b(
            ApiManager.getService().oauthPhoneLogin(phone, vcode, oauth_token)
                .a(RxSchedulers.io())
                .a(RxSchedulers.ui())
                .a(
                    { onSuccess(it) },
                    { onError(it as ApiException) })
        )
    }

    fun loginByPassword(
        username: String,
        password: String,
        code: String,
        uuid: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.b(
            ApiManager.getService().passwordLogin(username, password, code, uuid)
                .a(RxSchedulers.io())
                .a(RxSchedulers.ui())
                .a(
                    { onSuccess(it) },
                    { onError(it as ApiException) })
        )
    }
    /**
     * Success is typed BaseBean<Void>, so the wrapper itself carries the outcome and there is no
     * typed payload to read.
     */
    fun verifyMobileCode(
        mobile: String,
        code: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.b(
            ApiManager.getService().verifyMobileCode(mobile, code)
                .a(RxSchedulers.io())
                .a(RxSchedulers.ui())
                .a({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * json_info is forwarded unchanged to bindThirdAccount, along with type and op.
     */
    fun bindAccount(
        type: String,
        op: String,
        json_info: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.b(
            ApiManager.getService().bindThirdAccount(type, op, json_info)
                .a(RxSchedulers.io())
                .a(RxSchedulers.ui())
                .a({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun loginBySms(
        phone: String,
        vcode: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.b(
            ApiManager.getService().smsLogin(phone, vcode)
                .a(RxSchedulers.io())
                .a(RxSchedulers.ui())
                .a({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    fun loginByPhoneToken(
        phoneToken: String,
        phoneOpToken: String,
        phoneOperator: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.b(
            ApiManager.getService().phoneTokenLogin(phoneToken, phoneOpToken, phoneOperator)
                .a(RxSchedulers.io())
                .a(RxSchedulers.ui())
                .a({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }
    /**
     * Like verifyMobileCode, success yields BaseBean<Void> with no typed payload.
     */
    fun resetPassword(
        mobile: String,
        code: String,
        password: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.b(
            ApiManager.getService().resetPassword(mobile, code, password)
                .a(RxSchedulers.io())
                .a(RxSchedulers.ui())
                .a({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }
}
