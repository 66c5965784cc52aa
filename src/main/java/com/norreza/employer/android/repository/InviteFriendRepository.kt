/*
 * Fetches the invitation poster info through the shared ApiManager service. The request is
 * composed with RxHelper.apply() and handleResult(), and the result is delivered through a success
 * or error callback. The subscription is added to the inherited disposables collection.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.InvitationPosterInfo
import com.milanix.networklib.config.ApiManager
import com.milanix.networklib.helper.RxHelper
import com.milanix.networklib.helper.exception.ApiException

class InviteFriendRepository : BaseRepository() {
    /**
     * 获取邀请海报信息
     */
    fun loadPosterInfo(
        onSuccess: ((BaseBean<InvitationPosterInfo>) -> Unit),
        onError: ((ApiException) -> Unit)
    ) {
        // The Disposable is held only by the inherited disposables collection, and errors are cast
        // to ApiException before reaching onError.
        disposables.add(
            ApiManager.INSTANCE.service.inviteFriendPosterInfo()
                .compose(RxHelper.apply())
                .compose(RxHelper.handleResult())
                .subscribe({
                    onSuccess(it)
                }, {
                    onError(it as ApiException)
                })
        )
    }
}
