/*
 * Integer codes naming event kinds, declared in an interface so they are implicitly static final;
 * codes 1 to 12 run in sequence, and 100 and 101 form a separate range.
 */
package com.norreza.epwk_lib.util.eventbus;

public interface EventBusConfig {

    int LOGIN_SUCCESS_TO_RONG = 1;
    int LOGIN_RONG_FAIL_OF_TOKENINCORRECT = 2;
    int SELECT_COUPON = 3; //选择了优惠券
    int PAY_SUCCESS = 4;
    int PUBLISH_TASK_SUCCESS = 5;

    int TOKEN_UPDATE = 6;
    int CLOSE_TASK_DETAIL = 7;

    int UPDATE_PROGRESS = 8;

    int UPDATE_CANCEL = 9;

    int PUBLISH_QUICK_TASK_SUCCESS = 10;

    int UPDATE_FORCE_DOWNLOAD_FAIL = 11;

    int LOGINOUT_SUCCESS = 12;

    int WXTS = 100;
    int HOME = 101;  /** 返回首页 */
}
