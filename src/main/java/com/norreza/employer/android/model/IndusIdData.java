/*
 * Pairs a g_id with an indus_id as public fields, set and read directly.
 */
package com.norreza.employer.android.model;

public class IndusIdData {
    public String g_id;
    public String indus_id;
}
