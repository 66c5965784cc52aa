package com.milanix.networklib.bean

/**
 * The ads of a type (HomeRepository.loadAds); no screen reads its fields.
 */
class AD
