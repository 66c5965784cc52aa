package com.milanix.networklib.bean

/**
 * Home page block: recommended hot tasks. No screen reads its fields.
 */
class hostTaskRecom
