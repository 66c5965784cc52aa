/*
 * Callback contract that hands a single integer id to OnClick.
 */
package com.norreza.employer.android.listener;

/**
 * 点击监听
 */
public interface Click {

    void OnClick(int id);

}
