package com.milanix.networklib.bean

/**
 * The answer to sending a verification code; the screens read only the envelope's status and msg.
 */
class VerifyCodeBean
