package com.norreza.employer.android.model

/**
 * One entry of the enterprise service block (QYFWData): picture-and-text or text only.
 */
data class item(
    val enterprise_id: String,
    val title: String,
    val link_url: String,
    val img: String
)
