package com.milanix.networklib.bean

/**
 * The deposit behind a service: is_deposit is 1 when one is kept.
 */
data class ServiceInfoIntegrity(
    val is_deposit: Int,
    val integrity_info: IntegrityInfo?
)
