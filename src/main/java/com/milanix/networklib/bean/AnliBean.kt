package com.milanix.networklib.bean

/**
 * One case (anli) of a TaskInfoAnli list; no screen reads its fields.
 */
class AnliBean
