/*
 * Base fragment that turns the visibility hint into onVisible and onInvisible hooks; onVisible
 * calls the subclass's lazyLoad.
 */
package com.norreza.epwk_lib.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {
    protected String TAG;
    protected Context mContext;


    //懒加载
    protected boolean isPrepared;
    protected boolean isVisible;
    protected boolean mHasLoadedOnce;//用来标识是否加载过

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * 加载数据
     * 注意并没用检查isPrepared
     * 原则上只会在setUserVisibleHint(boolean isVisibleToUser)调用
     */
    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible mirrors the hint. isPrepared and mHasLoadedOnce are not set here, and lazyLoad
        // runs every time the hint turns true, not only the first time.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }
    /**
     * 可见
     */
    protected void onVisible() {

        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }
}
