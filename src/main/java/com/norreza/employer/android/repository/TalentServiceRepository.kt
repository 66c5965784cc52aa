/*
 * Two paged list queries send their search filters to the shared API service and pass the parsed
 * result or an ApiException to the caller's callbacks. Both first rewrite the parent industry id,
 * then run the request through the RxHelper result-handling and apply transformers, in that order.
 * Each subscription is added to the disposables set inherited from BaseRepository, so the caller
 * never handles it directly.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ServiceDocsBean
import com.milanix.networklib.bean.TalentServiceBean
import com.milanix.networklib.config.ApiManager
import com.milanix.networklib.helper.RxHelper
import com.milanix.networklib.helper.exception.ApiException

/**
 * 人才服务相关数据仓库
 */
class TalentServiceRepository : BaseRepository() {

    /**
     * 分页获取服务文档数据
     */
    fun loadServiceDocs(
        order: String,
        g_id: String,
        indus_pid: String,
        indus_id: String,
        province: String,
        city: String,
        searchKey: String,
        page: Int,
        pageSize: Int,
        onSuccess: (BaseBean<ServiceDocsBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // 如果父ID和子ID不为空，且相等，则父ID传0
        val pidToUse = if (indus_pid.isNotEmpty() && indus_id.isNotEmpty() && indus_pid == indus_id) {
            "0"
        } else {
            // The parent id goes out unchanged when either id is empty or the two differ: pid "5"
            // with id "12" sends "5", but pid "5" with id "5" sends "0".
            indus_pid
        }

        // Page numbers are sent as strings, so page 2 becomes "2". Failures reach onError cast to
        // ApiException.
        disposables.add(
            ApiManager.INSTANCE.service.serviceDocs(
                order,
                g_id,
                pidToUse,
                indus_id,
                province,
                city,
                searchKey,
                page.toString(),
                pageSize.toString()
            )
                .compose(RxHelper.handleResult())
                .compose(RxHelper.apply())
                .subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * 分页获取人才服务数据列表
     */
    fun loadTalentServices(
        order: String,
        g_id: String,
        indus_pid: String,
        indus_id: String,
        guaranteed_carry_out: String,
        guaranteed_aftermarket: String,
        guaranteed_original: String,
        shop_type: String,
        province: String,
        city: String,
        searchKey: String,
        page: Int,
        pageSize: Int,
        onSuccess: (BaseBean<TalentServiceBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // 如果父ID和子ID不为空，且相等，则父ID传0
        val pidToUse = if (indus_pid.isNotEmpty() && indus_id.isNotEmpty() && indus_pid == indus_id) {
            "0"
        } else {
            // The same parent-id rule as the document query applies: equal non-empty ids send "0",
            // and any other combination keeps indus_pid.
            indus_pid
        }

        // The arguments keep the order of the talentServiceList parameters. The three guarantee
        // flags and shop_type are forwarded exactly as given, with no checks.
        disposables.add(
            ApiManager.INSTANCE.service.talentServiceList(
                order,
                g_id,
                pidToUse,
                indus_id,
                guaranteed_carry_out,
                guaranteed_aftermarket,
                guaranteed_original,
                shop_type,
                province,
                city,
                searchKey,
                page.toString(),
                pageSize.toString()
            )
                .compose(RxHelper.handleResult())
                .compose(RxHelper.apply())
                .subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }
}
