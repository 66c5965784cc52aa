package com.milanix.networklib.bean

/**
 * A graphic captcha: the image as Base64 text.
 */
data class CaptchaShowBean(
    val base64: String
)
