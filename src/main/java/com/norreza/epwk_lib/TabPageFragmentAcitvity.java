package com.norreza.epwk_lib;

import android.os.Bundle;
import android.view.View;

/**
 * Activity基类
 */
public abstract class TabPageFragmentAcitvity extends BaseTabPageFragmentActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Defaults that return 0, -1, true or null; subclasses override only what they need.
     */
    @Override
    public float setDefaultTablTextSize() {
        return 0;
    }

    @Override
    public int setDefaultTablTextColor() {
        return 0;
    }

    @Override
    public int setDefaultTbalBackgroundResource() {
        return 0;
    }

    @Override
    public int setDefaultTabHeight() {
        return 0;
    }

    @Override
    public int setNavView() {
        // 0 cannot be inflated, so the base onCreate catches the failure and adds no nav view
        // unless this is overridden.
        return 0;
    }

    @Override
    public int setTableView() {
        // 0 fails the check in initData that the id be above 0, so no custom tab views are built.
        return 0;
    }

    @Override
    public float setNavViewHeight() {
        return 0;
    }

    @Override
    public int setTableBackgroundResource() {
        return 0;
    }

    @Override
    public int setTableBackgroundColor(){
        return 0;
    }

    @Override
    public float setTableHeight() {
        return -1;
    }

    @Override
    public boolean setTableVisibility() {
        return true;
    }

    @Override
    public View setLineView() {
        return null;
    }

    @Override
    public int setPageLimit() {
        // Keeps one page on each side of the current one alive.
        return 1;
    }



    @Override
    public void pageSelected(int position) {

    }

    @Override
    public void pageScrolled(int position, float positionOffset,
                             int positionOffsetPixels) {

    }

    @Override
    public void pageScrollStateChanged(int position) {

    }

    @Override
    public int setBackgroundResource() {
        return 0;
    }

    @Override
    public int setTitleView() {
        // As with setNavView, 0 leaves the title container empty unless this is overridden.
        return 0;
    }

    @Override
    public float setTitleViewHeight() {
        // 0 means the 48 dp default height whenever a title layout is supplied.
        return 0;
    }


}
