package com.milanix.networklib.bean

/**
 * One entry of the message home list (MyRepository.loadMsgHome); no screen reads its fields.
 */
class MsgHome
