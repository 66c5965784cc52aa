/*
 * Holds a reassignable reference to a mutable java.util.ArrayList of GjListBean items.
 */
package com.milanix.networklib.bean

import java.util.ArrayList

data class GjList(
    var list: ArrayList<GjListBean>
)
