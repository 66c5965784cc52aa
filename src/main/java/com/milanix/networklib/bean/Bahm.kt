package com.milanix.networklib.bean

/**
 * The bank account agreement info (MyRepository.loadBahmInfo); no screen reads its fields.
 */
class Bahm
