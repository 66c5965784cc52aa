/*
 * Wraps a mutable ArrayList of AnliBean entries in one data class.
 */
package com.milanix.networklib.bean

import java.util.ArrayList

data class TaskInfoAnli(var list: ArrayList<AnliBean>)
