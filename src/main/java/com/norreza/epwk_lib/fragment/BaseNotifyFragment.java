/*
 * Adds hint-driven lazy loading on top of BaseAsyncFragment's request handling, plus an abstract
 * notifyData hook.
 */
package com.norreza.epwk_lib.fragment;

public abstract class BaseNotifyFragment extends BaseAsyncFragment {
    //懒加载
    protected boolean isPrepared;
    protected boolean isVisible;
    protected boolean mHasLoadedOnce;//用来标识是否加载过
    /**
     * 加载数据
     * 注意并没用检查isPrepared
     * 原则上只会在setUserVisibleHint(boolean isVisibleToUser)调用
     */
    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // lazyLoad runs on every change to visible; isPrepared and mHasLoadedOnce are left for
        // subclasses to set.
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

   /**
    * Subclasses must implement it; nothing in this class calls it.
    */
   public abstract void notifyData();
}
