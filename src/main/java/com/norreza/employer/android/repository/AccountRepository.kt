/*
 * Wraps nine account endpoints of the shared ApiManager service as callback-style calls: login
 * configuration, several login flows, mobile code checks, third-party binding and password reset.
 * Each method subscribes to one service call, adds that subscription to the inherited disposables,
 * and passes the response or error to the caller's lambdas. The class keeps no state of its own
 * besides disposables, so one call's result never feeds another here.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.LoginConfigBean
import com.milanix.networklib.bean.UserLoginBean
import com.milanix.networklib.config.ApiManager
import com.milanix.networklib.helper.RxHelper
import com.milanix.networklib.helper.exception.ApiException

/**
 * Every method builds one request from ApiManager's service, passes RxHelper.io() before
 * RxHelper.main(), and hands the chain to disposables. Callers get results only through the two
 * callbacks.
 */
class AccountRepository : BaseRepository() {
    /**
     * Fetches the login configuration and takes no request arguments, unlike every other method in
     * this class.
     */
    fun getLoginConfig(
        onSuccess: (BaseBean<LoginConfigBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The subscription is added to the inherited disposables rather than returned, so the
        // caller holds no handle to this request.
        disposables.add(
            ApiManager.INSTANCE.service.getLoginConfig()
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) })
        )
    }

    /**
     * Logs in through a third-party account: type and json_info are passed unchanged, in that
     * order, to thirdPartyLogin.
     */
    fun loginByType(
        type: String,
        json_info: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiManager.INSTANCE.service.thirdPartyLogin(type, json_info)
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) })
        )
    }

    /**
     * Phone login that also sends oauth_token, calling oauthPhoneLogin with phone, vcode and
     * oauth_token in that order.
     */
    fun loginByOauthPhone(
        phone: String,
        vcode: String,
        oauth_token: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiManager.INSTANCE.service.oauthPhoneLogin(phone, vcode, oauth_token)
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) })
        )
    }

    /**
     * Password login; code and uuid travel with the username and password and are not checked here
     * before the request.
     */
    fun loginByPassword(
        username: String,
        password: String,
        code: String,
        uuid: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiManager.INSTANCE.service.passwordLogin(username, password, code, uuid)
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) })
        )
    }
    /**
     * The success type is BaseBean<Void>, so onSuccess gets the wrapper with no typed payload.
     */
    fun verifyMobileCode(
        mobile: String,
        code: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiManager.INSTANCE.service.verifyMobileCode(mobile, code)
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Unlike loginByType, this passes an extra op argument between type and json_info to
     * bindThirdAccount, and still returns a UserLoginBean.
     */
    fun bindAccount(
        type: String,
        op: String,
        json_info: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiManager.INSTANCE.service.bindThirdAccount(type, op, json_info)
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * SMS login with phone and vcode; the same pair, with oauth_token added, goes through
     * loginByOauthPhone.
     */
    fun loginBySms(
        phone: String,
        vcode: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiManager.INSTANCE.service.smsLogin(phone, vcode)
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * The three phone values are forwarded to phoneTokenLogin in the same order they are declared.
     */
    fun loginByPhoneToken(
        phoneToken: String,
        phoneOpToken: String,
        phoneOperator: String,
        onSuccess: (BaseBean<UserLoginBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiManager.INSTANCE.service.phoneTokenLogin(phoneToken, phoneOpToken, phoneOperator)
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }
    /**
     * Like verifyMobileCode, this yields BaseBean<Void>; mobile, code and password are sent
     * together in one request.
     */
    fun resetPassword(
        mobile: String,
        code: String,
        password: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiManager.INSTANCE.service.resetPassword(mobile, code, password)
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }
}
