package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * A service's detail page: the service, its shop, the deposit and the first evaluations.
 */
data class ServiceInfoBean(
    val service: Service,
    val shop: ServiceInfoShop,
    val integrity: ServiceInfoIntegrity?,
    @SerializedName("mark_list")
    val markList: MarkList?
)
