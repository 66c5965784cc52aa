/*
 * Maps the ordinals of AllowPayType and PayChannel constants to case numbers starting at 1, so
 * code can switch on the array value.
 */
package com.norreza.employer.android;

import com.norreza.epwk_lib.AllowPayType;
import com.norreza.epwk_lib.PayChannel;

/**
 * 按枚举序号查找的 switch 映射表（AllowPayType、PayChannel）
 */

public final class PaySwitchMap {

    /**
     * Each array is sized by values().length, so any constant's ordinal is a valid index, and a
     * constant not assigned below keeps 0.
     */
    public static final int[] ALLOW_PAY_TYPE_CASES = new int[AllowPayType.values().length];
    public static final int[] PAY_CHANNEL_CASES;

    static {
        ALLOW_PAY_TYPE_CASES[AllowPayType.PAY_TYPE_ONLY_BALANCE.ordinal()] = 1;
        ALLOW_PAY_TYPE_CASES[AllowPayType.PAY_TYPE_ALL.ordinal()] = 2;
        ALLOW_PAY_TYPE_CASES[AllowPayType.PAY_TYPE_FORBID_BALANCE.ordinal()] = 3;
        PAY_CHANNEL_CASES = new int[PayChannel.values().length];
        PAY_CHANNEL_CASES[PayChannel.Balance.ordinal()] = 1;
        PAY_CHANNEL_CASES[PayChannel.UnPayChuxu.ordinal()] = 2;
        PAY_CHANNEL_CASES[PayChannel.UnPayXinyong.ordinal()] = 3;
        PAY_CHANNEL_CASES[PayChannel.AliPay.ordinal()] = 4;
        PAY_CHANNEL_CASES[PayChannel.YsfPay.ordinal()] = 5;
    }
}
