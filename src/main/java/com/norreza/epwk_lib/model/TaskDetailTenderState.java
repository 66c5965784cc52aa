/*
 * Names the message strings that a received tender check result is matched against, each constant
 * equal to its own name so callers can compare with equals. The private constructor leaves
 * INSTANCE as the single object this class creates, and it holds no state.
 */
package com.norreza.epwk_lib.model;

/**
 * 判断托管任务投标是否满足抢标条件时返回的message
 */

public final class TaskDetailTenderState {
    public static final TaskDetailTenderState INSTANCE = new TaskDetailTenderState();

    private TaskDetailTenderState() {
    }
    /**
     * These are compile-time constants, so their values are copied into the calling classes;
     * changing a value means recompiling those callers too.
     */
    public static final String OK = "OK";//可以申请抢标
    public static final String ENJOY_DISSATISFY = "ENJOY_DISSATISFY";
    public static final String TENDER_NUM_REMAIN_EMPTY = "TENDER_NUM_REMAIN_EMPTY";
    public static final String TENDER_IN_NUM_REMAIN_EMPTY = "TENDER_IN_NUM_REMAIN_EMPTY";
    public static final String REWARD_IN_NUM_REMAIN_EMPTY = "REWARD_IN_NUM_REMAIN_EMPTY";
    public static final String TENDER_PRICE_ULTRALIMIT = "TENDER_PRICE_ULTRALIMIT";

    /**
     * The BASIC_UNSATISFIED_ constants share one prefix, so a caller can match the whole group
     * with startsWith instead of listing each one.
     */
    public static final String BASIC_UNSATISFIED_W_LEVEL = "BASIC_UNSATISFIED_W_LEVEL";
    public static final String BASIC_UNSATISFIED_AREA = "BASIC_UNSATISFIED_AREA";
    /**
     * 不可以抢标，提示去验证手机号码
     */
    public static final String BASIC_UNSATISFIED_MOBILE_AUTH = "BASIC_UNSATISFIED_MOBILE_AUTH";//验证手机
    /**
     * 不可以抢标，提示去验证邮箱
     */
    public static final String BASIC_UNSATISFIED_EMAIL_AUTH = "BASIC_UNSATISFIED_EMAIL_AUTH";
    public static final String BASIC_UNSATISFIED_INTEGRITY = "BASIC_UNSATISFIED_INTEGRITY";
    public static final String BASIC_UNSATISFIED_SKILL = "BASIC_UNSATISFIED_SKILL";
    public static final String BASIC_UNSATISFIED_OTHERS = "BASIC_UNSATISFIED_OTHERS";

}
