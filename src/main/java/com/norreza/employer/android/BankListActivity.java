/*
 * Shows a swipeable bank card list with a dismissable header and an add-card footer. initView
 * wires the back button, retry, refresh and list listeners, then attaches the header and footer,
 * sets the lazily built adapter and calls loadData. loadData fills the adapter and sets the
 * footer's visibility from the item count. Views are fetched through findCachedView, which keeps
 * one id-to-view map for the activity's lifetime. onClick serves the back button, the header close
 * button and the footer, whose id is matched after the switch. Pull-to-refresh is switched off in
 * initView and again whenever a row swipe starts.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.BankListAdapter;
import com.norreza.employer.android.model.BankListData;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.SwipeMenuCreatorUtile;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuListView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.HashMap;

public final class BankListActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Set in initHeader; onClick checks it for null before hiding it.
     */
    private LinearLayout headerLayout;

    private ImageView headerCloseButton;

    /**
     * Set in initFooter from the library's id; loadData returns early when it is null, which also
     * skips the footer visibility update.
     */
    private LinearLayout footerLayout;

    /**
     * Built by Kotlin's lazy on the first getAdapter call, which is the setAdapter step in
     * initView; every later call gets the same instance.
     */
    private final Lazy adapterDelegate = LazyKt.lazy(new Function0<BankListAdapter>() {
        @Override
        public BankListAdapter invoke() {
            return new BankListAdapter(BankListActivity.this);
        }
    });

    /**
     * Raw id-to-view cache filled by findCachedView and created on its first call.
     */
    private HashMap viewCache;

    /**
     * state only decides whether the full loading view is shown first: FISTLOAD, used by initView
     * and retry, shows it, and REFRESH, used by pull-to-refresh, does not.
     */
    private final void loadData(HttpResult.HttpResultLoadState state) {
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            ((WkRelativeLayout) findCachedView(R.id.load_layout)).loadState();
        }
        // Two default BankListData entries are made (i takes 1 and 2), so allData.size() is 2 and
        // the check below takes the branch that shows the footer.
        ArrayList<BankListData> allData = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            BankListData bankListData = new BankListData();
            allData.add(bankListData);
        }
        getAdapter().replaceItems(allData);
        ((WkRelativeLayout) findCachedView(R.id.load_layout)).loadSuccess();
        // The footer is hidden at three or more items and shown otherwise. If no footer has been
        // inflated, the method returns without touching it.
        if (allData.size() >= 3) {
            if (footerLayout == null)
                return;
            footerLayout.setVisibility(View.GONE);
        } else {
            if (footerLayout == null)
                return;
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    private final BankListAdapter getAdapter() {
        return (BankListAdapter) adapterDelegate.getValue();
    }

    /**
     * The footer's content id comes from the library's R, so onClick must match it against
     * com.norreza.epwk_lib.R and not the app's R.
     */
    private final void initFooter() {
        // Inflated with a null parent, so the footer's root gets no layout params from a parent
        // before it is added to the list.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_bank_list_footer, null);
        footerLayout = (LinearLayout) footerView.findViewById(com.norreza.epwk_lib.R.id.ll_footer_content);
        LinearLayout linearLayout = footerLayout;
        // The null check lets the footer still be added to the list when the inflated layout has
        // no content view with that id.
        if (linearLayout != null) {
            linearLayout.setOnClickListener(this);
        }
        ((SwipeMenuListView) findCachedView(R.id.smlv_layout)).addFooterView(footerView);
    }

    private final void initHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_bank_list_header, null);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.ll_header_content);
        headerCloseButton = (ImageView) headerView.findViewById(R.id.iv_header_close);
        // Only the close icon gets the click listener; the content row is kept in headerLayout so
        // onClick can hide it.
        ImageView imageView = headerCloseButton;
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        ((SwipeMenuListView) findCachedView(R.id.smlv_layout)).addHeaderView(headerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(this);
        ((WkRelativeLayout) findCachedView(R.id.load_layout)).setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public final void onReTryClick() {
                BankListActivity.this.loadData(HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        ((WkSwipeRefreshLayout) findCachedView(R.id.refresh_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                BankListActivity.this.loadData(HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        ((WkSwipeRefreshLayout) findCachedView(R.id.refresh_layout)).setFocusable(false);
        ((WkSwipeRefreshLayout) findCachedView(R.id.refresh_layout)).setEnabled(false);
        ((SwipeMenuListView) findCachedView(R.id.smlv_layout)).setLoadEnable(false);
        // Header and footer are attached before setAdapter below, the order ListView has required
        // on older platform releases; refresh and load-more were switched off just above, so the
        // list reloads only through loadData calls such as retry.
        initHeader();
        initFooter();
        SwipeMenuListView swipeMenuListView = (SwipeMenuListView) findCachedView(R.id.smlv_layout);
        swipeMenuListView.setAdapter(getAdapter());
        ((SwipeMenuListView) findCachedView(R.id.smlv_layout)).setMenuCreator(SwipeMenuCreatorUtile.swipeDifferentStringMenu2(this, new int[]{R.color.title_color}, new int[]{R.string.bank_menu_delete}, R.color.white, 50, 13));
        ((SwipeMenuListView) findCachedView(R.id.smlv_layout)).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the button within a row's swipe menu; the menu built above has a single
                // delete entry, at index 0.
                if (index == 0)
                    showToast("删除");
                return false;
            }
        });
        ((SwipeMenuListView) findCachedView(R.id.smlv_layout)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header view, so the header reports 0 and the first bank row
                // reports 1.
                showToast("position = " + position);
            }
        });
        ((SwipeMenuListView) findCachedView(R.id.smlv_layout)).setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            // Each row swipe disables the refresh layout again, so it cannot be switched back on
            // while a row is being swiped.
            @Override
            public void onSwipeStart(int position) {
                ((WkSwipeRefreshLayout) findCachedView(R.id.refresh_layout)).setFocusable(false);
                ((WkSwipeRefreshLayout) findCachedView(R.id.refresh_layout)).setEnabled(false);
            }

            @Override
            public void onSwipeOpen(int position) {
            }

            @Override
            public void onSwipeOpenEx(int position) {
            }

            @Override
            public void onSwipeClose(int position) {
            }
        });
        // Runs last, after the adapter and footer exist, since loadData touches both.
        loadData(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    // looks a view up once by id and caches it
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        // A null lookup is stored too, but get returns null for it, so such ids are searched again
        // on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_header_close:
                // Returning here also skips the footer check below, which cannot match this id
                // anyway.
                if (headerLayout == null)
                    return;
                headerLayout.setVisibility(View.GONE);
                break;
        }
        // Checked outside the switch against the library's R class, since the footer content id
        // comes from there.
        if (v.getId() == com.norreza.epwk_lib.R.id.ll_footer_content) {
            showToast("添加银行卡");
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_status, String errMessage) {
        // Only shows the error text; the list and load layout are left as they are.
        WKToast.show(this, errMessage);
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        JsonUtil.getStatus(unCoderData);
        JsonUtil.getMsg(unCoderData);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.handleSingleLogin(this, "");
    }

    public BankListActivity() {
    }
}
