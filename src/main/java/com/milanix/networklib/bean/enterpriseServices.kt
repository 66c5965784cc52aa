package com.milanix.networklib.bean

/**
 * Home page block: one enterprise service. No screen reads its fields.
 */
class enterpriseServices
