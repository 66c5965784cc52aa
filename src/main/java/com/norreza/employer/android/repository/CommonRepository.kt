/*
 * Wraps calls on the shared ApiManager service in callback-style methods. Each method builds an Rx
 * request, composes RxHelper.apply() and RxHelper.handleResult() onto it, and subscribes with one
 * lambda for success and one for error. The success lambda hands the whole BaseBean wrapper to the
 * caller without unwrapping it. The error lambda casts the throwable to ApiException before
 * passing it on. Every subscription goes into the disposables collection inherited from
 * BaseRepository, which is the only state the methods share, and no method calls another.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.AssociativeBean
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaptchaShowBean
import com.milanix.networklib.bean.FileBean
import com.milanix.networklib.bean.RulesBean
import com.milanix.networklib.bean.TimeStampBean
import com.milanix.networklib.bean.VerifyCodeBean
import com.milanix.networklib.config.ApiManager
import com.milanix.networklib.helper.RxHelper
import com.milanix.networklib.helper.exception.ApiException
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CommonRepository : BaseRepository() {
    /**
     * [loadSettings] 获取设置
     * */
    fun loadSettings(
        onSuccess: (BaseBean<Boolean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // The Disposable returned by subscribe is kept only in the inherited disposables
        // collection, so that collection is the sole handle for cancelling this request.
        disposables.add(
            ApiManager.INSTANCE.service
                .loadSetting()
                .compose(RxHelper.apply())
                .compose(RxHelper.handleResult())
                .subscribe({
                    onSuccess(it)
                }, {
                    // The cast assumes every error arriving here is an ApiException, so callers
                    // only ever see that type.
                    onError(it as ApiException)
                })
        )
    }

    /**
     * [searchAssociative] 搜索联想
     * */
    fun searchAssociative(
        words: String,
        onSuccess: (BaseBean<List<AssociativeBean>>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // words is forwarded unchanged, and an empty string is sent as is, since nothing here
        // checks it.
        disposables.add(
            ApiManager.INSTANCE.service
                .searchAssociative(words)
                .compose(RxHelper.apply())
                .compose(RxHelper.handleResult())
                .subscribe({
                    onSuccess(it)
                }, {
                    onError(it as ApiException)
                })
        )
    }

    /**
     * [loadCaptcha] 获取验证码信息
     * */
    fun loadCaptcha(
        channel: String,
        uuid: String,
        onSuccess: (BaseBean<CaptchaShowBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // channel and uuid are passed to the service's verifyCode call, yet the result is typed as
        // CaptchaShowBean, not VerifyCodeBean.
        disposables.add(
            ApiManager.INSTANCE.service
                .verifyCode(channel, uuid)
                .compose(RxHelper.apply())
                .compose(RxHelper.handleResult())
                .subscribe({
                    onSuccess(it)
                }, {
                    onError(it as ApiException)
                })
        )
    }

    /**
     * [sendVerifyCode] 发送验证码
     * */
    fun sendVerifyCode(
        codeType: String,
        phone: String,
        graphics_code: String,
        uuid: String,
        onSuccess: (BaseBean<VerifyCodeBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // The four strings are forwarded positionally, so codeType, phone, graphics_code and uuid
        // must stay in the order the service method declares.
        disposables.add(
            ApiManager.INSTANCE.service
                .sendVerifyCode(codeType, phone, graphics_code, uuid)
                .compose(RxHelper.apply())
                .compose(RxHelper.handleResult())
                .subscribe({
                    onSuccess(it)
                }, {
                    onError(it as ApiException)
                })
        )
    }

    /**
     * [checkVerifyCode] 校验验证码
     * */
    fun checkVerifyCode(
        codeType: String,
        phone: String,
        onSuccess: (BaseBean<VerifyCodeBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // This calls the service's verifyPhone with only codeType and phone, so no entered code
        // value travels with the request.
        disposables.add(
            ApiManager.INSTANCE.service
                .verifyPhone(codeType, phone)
                .compose(RxHelper.apply())
                .compose(RxHelper.handleResult())
                .subscribe({
                    onSuccess(it)
                }, {
                    onError(it as ApiException)
                })
        )
    }

    /**
     * [uploadFile] 上传文件
     * */
    fun uploadFile(
        fileType: RequestBody,
        objType: RequestBody,
        file: MultipartBody.Part,
        onSuccess: (BaseBean<FileBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // The request bodies and file part arrive already built, and this method neither creates
        // nor inspects them. Here handleResult is composed before apply, which reverses the order
        // most other methods use.
        disposables.add(
            ApiManager.INSTANCE.service
                .uploadFile(fileType, objType, file)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.apply())
                .subscribe({
                    onSuccess(it)
                }, {
                    onError(it as ApiException)
                })
        )
    }

    /**
     * [loadTimeStamp] 获取服务器时间
     * */
    fun loadTimeStamp(
        onSuccess: (BaseBean<TimeStampBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // As in uploadFile, handleResult is composed before apply here, unlike the other methods
        // in this class.
        disposables.add(
            ApiManager.INSTANCE.service
                .loadServiceTimeStamp()
                .compose(RxHelper.handleResult())
                .compose(RxHelper.apply())
                .subscribe({
                    onSuccess(it)
                }, {
                    onError(it as ApiException)
                })
        )
    }

    /**
     * [loadRules] 获取规则数据
     * */
    fun loadRules(
        type: String,
        onSuccess: (BaseBean<RulesBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // type is forwarded unchanged to the service's loadRules, with no validation at this
        // level.
        disposables.add(
            ApiManager.INSTANCE.service
                .loadRules(type)
                .compose(RxHelper.apply())
                .compose(RxHelper.handleResult())
                .subscribe({
                    onSuccess(it)
                }, {
                    onError(it as ApiException)
                })
        )
    }

    companion object {}

}
