package com.milanix.networklib.bean

/**
 * One entry of a GjList; no screen reads its fields.
 */
class GjListBean
