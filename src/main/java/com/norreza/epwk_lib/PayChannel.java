/*
 * Lists the payment channels that can be selected.
 */
package com.norreza.epwk_lib;

public enum PayChannel {
    Balance,
    AliPay,
    YsfPay,
    UnPayChuxu,
    UnPayXinyong
}
