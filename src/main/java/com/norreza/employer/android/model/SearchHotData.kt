/*
 * Mutable pair of indus_id and indus_name strings, both empty by default.
 */
package com.norreza.employer.android.model

data class SearchHotData(
        var indus_id: String = "",
        var indus_name: String = ""
)
