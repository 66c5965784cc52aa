package com.norreza.employer.android;

import com.norreza.epwk_lib.AllowPayType;
import com.norreza.epwk_lib.PayChannel;

/**
 * 按枚举序号查找的 switch 映射表（AllowPayType、PayChannel）
 */

public final class PaySwitchMap {

    /**
     * Indexed by AllowPayType ordinal. Listed constants map to case numbers from 1, and any other
     * constant reads 0.
     */
    public static final int[] $SwitchMap$com$norreza$epwk_lib$AllowPayType = new int[AllowPayType.values().length];
    public static final int[] $SwitchMap$com$norreza$epwk_lib$PayChannel;

    static {
        $SwitchMap$com$norreza$epwk_lib$AllowPayType[AllowPayType.PAY_TYPE_ONLY_BALANCE.ordinal()] = 1;
        $SwitchMap$com$norreza$epwk_lib$AllowPayType[AllowPayType.PAY_TYPE_ALL.ordinal()] = 2;
        $SwitchMap$com$norreza$epwk_lib$AllowPayType[AllowPayType.PAY_TYPE_FORBID_BALANCE.ordinal()] = 3;
        // Sized from values(), so a new PayChannel constant still has a slot but reads 0 until
        // given a number here.
        $SwitchMap$com$norreza$epwk_lib$PayChannel = new int[PayChannel.values().length];
        $SwitchMap$com$norreza$epwk_lib$PayChannel[PayChannel.Balance.ordinal()] = 1;
        $SwitchMap$com$norreza$epwk_lib$PayChannel[PayChannel.UnPayChuxu.ordinal()] = 2;
        $SwitchMap$com$norreza$epwk_lib$PayChannel[PayChannel.UnPayXinyong.ordinal()] = 3;
        $SwitchMap$com$norreza$epwk_lib$PayChannel[PayChannel.AliPay.ordinal()] = 4;
        $SwitchMap$com$norreza$epwk_lib$PayChannel[PayChannel.YsfPay.ordinal()] = 5;
    }
}
