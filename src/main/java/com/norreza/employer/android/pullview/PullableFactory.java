/*
 * Adapts a view to Pullable so that a pull layout can ask whether the view is scrolled to its top
 * or bottom edge. createPullable returns the view itself when it already implements Pullable. It
 * wraps an AbsListView, ScrollView, WebView or RecyclerView in a private adapter whose checks read
 * that widget's scroll offset, child bounds and padding, and it returns null for null or any other
 * type. Empty content counts as both top and bottom in the list and RecyclerView adapters, and a
 * ScrollView with no child counts as bottom.
 */
package com.norreza.employer.android.pullview;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PullableFactory {

    /**
     * The Pullable test comes first, so a list or scroll view that implements Pullable keeps its
     * own edge logic instead of being wrapped.
     */
    public static Pullable createPullable(View v) {

        if (v == null) {
            return null;
        }

        if (v instanceof Pullable) {
            return (Pullable) v;
        } else if (v instanceof AbsListView) {
            return new AbsListViewPullable((AbsListView) v);
        } else if (v instanceof ScrollView) {
            return new ScrollViewPullable((ScrollView) v);
        } else if (v instanceof WebView) {
            return new WebViewPullable((WebView)v);
        }else if(v instanceof RecyclerView){
            return new RecyclerViewPullable((RecyclerView)v);
        } else {
            return null;
        }

    }

    private static class RecyclerViewPullable implements Pullable {
        RecyclerView recyclerView;
        LinearLayoutManager layoutManager;

        public RecyclerViewPullable(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Resolves the manager lazily because it may be set after this wrapper is made. Once a
         * LinearLayoutManager or subclass is cached, it is never read again; with any other
         * manager, both checks return false.
         */
        private void ensureLayoutManager(){
            if(layoutManager==null){
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager != null && manager instanceof LinearLayoutManager) {
                    layoutManager = (LinearLayoutManager) manager;
                }
            }
        }

        @Override
        public boolean isAtBottom() {
            ensureLayoutManager();
            if(layoutManager!=null){
                boolean isAtBottom = false;
                int count = layoutManager.getItemCount();
                if(count == 0){
                    isAtBottom = true ;
                }else if(layoutManager.findLastCompletelyVisibleItemPosition() == count -1){
                    isAtBottom = true;
                }
                return isAtBottom ;
            }
            return false;
        }

        @Override
        public boolean isAtTop() {
            ensureLayoutManager();
            if(layoutManager!=null){
                boolean isAtTop = false;
                int count = layoutManager.getItemCount();
                if(count == 0){
                    isAtTop = true ;
                }else{
                    // Child 0 is the first visible item here. Its top at or below the top padding
                    // means nothing is scrolled off; e.g. with paddingTop 10, a top of 10 is at
                    // the top, while a top of 4 is 6px scrolled.
                    if(layoutManager.findFirstVisibleItemPosition() == 0){
                        View topChild = recyclerView.getChildAt(0);
                        if(topChild.getTop() >= recyclerView.getPaddingTop()){
                            isAtTop = true;
                        }
                    }
                }
                return isAtTop;
            }
            return false;
        }
    }

    private static class AbsListViewPullable implements Pullable {
        AbsListView listView;

        public AbsListViewPullable(AbsListView listView) {
            this.listView = listView;
        }

        @Override
        public boolean isAtBottom() {

            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            boolean isAtBottom = false;

            int count = listView.getCount();
            if(count == 0){
                isAtBottom = true;
            }else if(last == count -1){
                int padding = listView.getPaddingBottom();
                // Children are indexed from the first visible position, so adapter position last
                // is child last - first; e.g. first 5 and last 9 give child 4.
                View bottomChild = listView.getChildAt(last - first);
                // The last row's bottom must lie within the measured height minus the bottom
                // padding, so a row cut off by the edge does not count.
                if(bottomChild != null && bottomChild.getBottom() <= listView.getMeasuredHeight() - padding){
                    isAtBottom = true;
                }
            }

            return isAtBottom;

        }

        @Override
        public boolean isAtTop() {

            boolean isAtTop = false;

            int padding = listView.getPaddingTop();
            int count = listView.getCount();
            if(count == 0){
                isAtTop = true;
            }else{
                int first = listView.getFirstVisiblePosition();

                if(first == 0){
                    View topChild = listView.getChildAt(0);
                    // Same top-padding test as in the RecyclerView case.
                    if(topChild.getTop() >= padding){
                        isAtTop = true;
                    }
                }
            }
            return isAtTop;
        }

    }

    private static class ScrollViewPullable implements Pullable {
        ScrollView scrollView;

        public ScrollViewPullable(ScrollView scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public boolean isAtBottom() {
            boolean isAtBottom = false;
            if(scrollView.getChildCount() == 0){
                isAtBottom = true;
            }else {
                // The child is the scrolled content, and the furthest scroll is its height minus
                // the view's; e.g. content 1500 and view 1000 put the bottom at scrollY 500 or
                // more.
                isAtBottom = scrollView.getScrollY() >= (scrollView.getChildAt(0).getHeight() - scrollView.getMeasuredHeight()) ;
            }
            return isAtBottom;
        }

        @Override
        public boolean isAtTop() {

            return scrollView.getScrollY() <= 0;
        }

    }
    private static class WebViewPullable implements Pullable {
        WebView webView;

        public WebViewPullable(WebView webView) {
            this.webView = webView;
        }
        @Override
        public boolean isAtBottom() {
            boolean isAtBottom = false;
            // contentHeight is unscaled, so it is multiplied by the zoom scale first; e.g. 1000 at
            // scale 2.0 in a view 1200 high reaches the bottom at scrollY 800.
            if(webView.getScrollY() >= (float)webView.getContentHeight()*webView.getScale()-webView.getMeasuredHeight()){
                isAtBottom = true ;
            }
            return isAtBottom;
        }
        @Override
        public boolean isAtTop() {

            return webView.getScrollY() <= 0;
        }

    }
}
