/*
 * Four parallel callbacks, each taking one integer, so separate click targets stay
 * distinguishable.
 */
package com.norreza.employer.android.listener;

/**
 * 给RecyclerView的Item的点击和多个子控件点击的回调接口
 */
public interface RcListClickListener {
    void onRcOneClick(int num);
    void onRcTowClick(int num);
    void onRcThreeClick(int num);
    void onRcFourClick(int num);
}
