/*
 * Contract for a menu bound to a FloatBall. An implementer fills the RelativeLayout it is given,
 * reports its size, says which sides are enabled and reacts when a side is shown.
 */
package com.norreza.employer.android.MoveMenu;

import android.content.Context;
import android.widget.RelativeLayout;

public interface IMenu {
    //检测 悬浮球设置结束后，再次回调，添加菜单操作，把菜单添加到参数中的relativeLayout中
    void addMenu(RelativeLayout menuLayout);

    //悬浮球绑定菜单结束后，回调
    void onAttach(FloatBall floatBall, Context context);

    /**
     * The width and height reported here are the menu's own size.
     */
    int getMenuWidth();

    int getMenuHeight();

    boolean isLeftMenuEnable();

    boolean isRightMenuEnable();

    void showingLeftMenu();

    void showingRightMenu();
}
