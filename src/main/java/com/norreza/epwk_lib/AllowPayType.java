package com.norreza.epwk_lib;

/**
 * Which payment channels an order allows: balance only, every channel, or every channel except
 * the balance. Switch maps index by ordinal, so the order of the constants matters.
 */
public enum AllowPayType {
    PAY_TYPE_ONLY_BALANCE,
    PAY_TYPE_ALL,
    PAY_TYPE_FORBID_BALANCE
}
