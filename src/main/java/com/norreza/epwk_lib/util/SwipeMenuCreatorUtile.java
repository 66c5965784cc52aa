/*
 * Factories that return SwipeMenuCreator callbacks. Each callback fills a SwipeMenu with items
 * built from parallel arrays: background resources in res, plus either title string resources in
 * text or icon resources in icon. Each creator captures its arguments and builds new items on
 * every create call, converting widths from dp to pixels through dp2px. The loops run over text or
 * icon and index res with the same counter, so res must be at least as long, or create throws
 * ArrayIndexOutOfBoundsException.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.util.TypedValue;

import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuCreator;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuItem;

public class SwipeMenuCreatorUtile {

    /**
     * The dp value is scaled by the display density, then truncated by the int cast. For example,
     * 60 dp at density 3.0 gives 180 px, and 45 dp at density 1.5 gives 67.5, truncated to 67.
     */
    private static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Only rows of view type 1 get a menu, with a single item built from res[0] and text[0]; rows
     * of any other type get no items.
     */
    public static SwipeMenuCreator swipeDifferentStringMenu2(final Context context, final int [] res , final int [] text, final int colores, final int width, final int size){
        return new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()){
                    case 1:
                        SwipeMenuItem item2 = new SwipeMenuItem(
                                context);
                        item2.setBackground(res[0]);
                        // set item title
                        item2.setTitleColor(context.getResources().getColor(colores));
                        // set item width
                        item2.setWidth(dp2px(context, width));
                        item2.setTitleSize(size);
                        item2.setTitle(text[0]);
                        // add to menu
                        menu.addMenuItem(item2);
                        break;
                }

            }
        };
    }


    /**
     * Rows of view type 0 get one item per entry in text, and rows of view type 1 get only the
     * first item; rows of any other type get no items.
     */
    public static SwipeMenuCreator swipeDifferentStringMenu(final Context context, final int [] res , final int [] text, final int colores, final int width, final int size){
        return new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
               switch (menu.getViewType()){
                   case 0:
                       for (int i = 0; i < text.length; i++){
                           SwipeMenuItem item1 = new SwipeMenuItem(
                                   context);
                           item1.setBackground(res[i]);
                           // set item title
                           item1.setTitleColor(context.getResources().getColor(colores));
                           // set item width
                           item1.setWidth(dp2px(context, width));
                           item1.setTitleSize(size);
                           item1.setTitle(text[i]);
                           // add to menu
                           menu.addMenuItem(item1);
                       }
                       break;
                   case 1:
                       SwipeMenuItem item2 = new SwipeMenuItem(
                               context);
                       item2.setBackground(res[0]);
                       // set item title
                       item2.setTitleColor(context.getResources().getColor(colores));
                       // set item width
                       item2.setWidth(dp2px(context, width));
                       item2.setTitleSize(size);
                       item2.setTitle(text[0]);
                       // add to menu
                       menu.addMenuItem(item2);
                       break;
               }

            }
        };
    }



    /**
     * Items show icons only, each with a fixed width of 60 dp.
     */
    public static SwipeMenuCreator swipeMenu(final Context context, final int [] res , final int [] icon){
        return new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                for (int i = 0; i < icon.length; i++) {
                    SwipeMenuItem item1 = new SwipeMenuItem(
                            context);
                    item1.setBackground(res[i]);
                    // set item width
                    item1.setWidth(dp2px(context, 60));
                    // set a icon
                    item1.setIcon(icon[i]);
                    // add to menu
                    menu.addMenuItem(item1);
                }

            }
        };
    }

    /**
     * The same as the variant above, except that the caller sets the width in dp.
     */
    public static SwipeMenuCreator swipeMenu(final Context context, final int [] res , final int [] icon, final int width){
        return new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                for (int i = 0; i < icon.length; i++) {
                    SwipeMenuItem item1 = new SwipeMenuItem(
                            context);
                    item1.setBackground(res[i]);
                    // set item width
                    item1.setWidth(dp2px(context, width));
                    // set a icon
                    item1.setIcon(icon[i]);
                    // add to menu
                    menu.addMenuItem(item1);
                }

            }
        };
    }

    /**
     * Title items, each with a fixed width of 60 dp and title size 14.
     */
    public static SwipeMenuCreator swipeStringMenu(final Context context , final int [] res , final int [] text, final int colores){
        return new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                for (int i = 0; i < text.length; i++) {
                    SwipeMenuItem item1 = new SwipeMenuItem(
                            context);
                    item1.setBackground(res[i]);
                    // set item title
                    item1.setTitleColor(context.getResources().getColor(colores));
                    // set item width
                    item1.setWidth(dp2px(context, 60));
                    item1.setTitleSize(14);
                    item1.setTitle(text[i]);
                    // add to menu
                    menu.addMenuItem(item1);
                }

            }
        };
    }


    /**
     * The same as the variant above, except that the caller sets the width in dp and the title
     * size.
     */
    public static SwipeMenuCreator swipeStringMenu(final Context context , final int [] res , final int [] text, final int colores, final int width, final int size){
        return new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                for (int i = 0; i < text.length; i++) {
                    SwipeMenuItem item1 = new SwipeMenuItem(
                            context);
                    item1.setBackground(res[i]);
                    // set item title
                    item1.setTitleColor(context.getResources().getColor(colores));
                    // set item width
                    item1.setWidth(dp2px(context, width));
                    item1.setTitleSize(size);
                    item1.setTitle(text[i]);
                    // add to menu
                    menu.addMenuItem(item1);
                }

            }
        };
    }
}
