/*
 * Shows a bank card list screen: a swipe-menu list view with an inflated header and footer, filled
 * by loadData with two locally built entries rather than with a network response. initView wires
 * the back button, retry, refresh, swipe and click listeners, adds the header and footer, sets the
 * adapter and then runs the first load. The repository and adapter are created lazily. The
 * repository is registered as a lifecycle observer in initData and removed in onDestroy. Every
 * view lookup goes through findCachedView, which memoizes findViewById results in viewCache.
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
import com.norreza.employer.android.repository.MyRepository;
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

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BankListActivity1 extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * The Lazy builds one MyRepository on the first getRepository() call and keeps it, so initData
     * and onDestroy add and remove the same observer object.
     */
    private final kotlin.Lazy repository = LazyKt.lazy(RepositoryFactory.INSTANCE);
    /**
     * Assigned in the constructor rather than here, because its provider is an inner class bound
     * to this activity.
     */
    private final kotlin.Lazy adapter;
    private LinearLayout headerLayout;
    private ImageView headerCloseView;
    private LinearLayout footerLayout;
    /**
     * Maps boxed view ids to views. Created on the first findCachedView call and filled as ids are
     * looked up.
     */
    private HashMap viewCache;

    public BankListActivity1() {
        // A local class, so invoke() can reach BankListActivity1.this when the Lazy first asks for
        // the adapter.
        final class BankListAdapterProvider extends Lambda<BankListAdapter> implements kotlin.jvm.functions.Function0<BankListAdapter> {
            BankListAdapterProvider() {
                super(0);
            }

            @Override
            public final BankListAdapter invoke() {
                return new BankListAdapter(BankListActivity1.this);
            }
        }
        // Built in the constructor so the provider's invoke() can pass this activity to the adapter.
        this.adapter = LazyKt.lazy(new BankListAdapterProvider());
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_list1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getRepository() forces the lazy repository into existence here, which is the instance
        // onDestroy later removes.
        this.getLifecycle().addObserver(this.getRepository());
    }

    @Override
    protected void initView() {
        ((ImageView)this.findCachedView(R.id.iv_back)).setOnClickListener(this);
        ((WkRelativeLayout)this.findCachedView(R.id.load_layout)).setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public final void onReTryClick() {
                BankListActivity1.this.loadData(HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        ((WkSwipeRefreshLayout)this.findCachedView(R.id.refresh_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                BankListActivity1.this.loadData(HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        ((WkSwipeRefreshLayout)this.findCachedView(R.id.refresh_layout)).setFocusable(false);
        ((WkSwipeRefreshLayout)this.findCachedView(R.id.refresh_layout)).setEnabled(false);
        ((SwipeMenuListView)this.findCachedView(R.id.smlv_layout)).setLoadEnable(false);
        // Header and footer are added to the list view before setAdapter runs on the next lines.
        this.initHeader();
        this.initFooter();
        SwipeMenuListView listView = (SwipeMenuListView)this.findCachedView(R.id.smlv_layout);
        // Throws if findCachedView returned null, before the adapter is attached.
        Intrinsics.checkExpressionValueIsNotNull(listView, "smlv_layout");
        listView.setAdapter(this.getAdapter());
        ((SwipeMenuListView)this.findCachedView(R.id.smlv_layout)).setMenuCreator(SwipeMenuCreatorUtile.swipeDifferentStringMenu2(this, new int[]{R.color.transparent_70}, new int[]{R.string.bank_menu_delete}, R.color.bank_menu_text, 50, 13));
        ((SwipeMenuListView)this.findCachedView(R.id.smlv_layout)).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu creator above gets one-element colour and string arrays, so index 0 is
                // its single button.
                if (index == 0) {
                    BankListActivity1.this.showToast("删除");
                }

                return false;
            }
        });
        ((SwipeMenuListView)this.findCachedView(R.id.smlv_layout)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes straight from the list view; no adapter item is read.
                BankListActivity1.this.showToast("position = " + position);
            }
        });
        ((SwipeMenuListView)this.findCachedView(R.id.smlv_layout)).setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            // Refresh is already disabled during initView. Starting a swipe only repeats that
            // disabled state, and nothing in this class turns it back on.
            @Override
            public void onSwipeStart(int position) {
                ((WkSwipeRefreshLayout)BankListActivity1.this.findCachedView(R.id.refresh_layout)).setFocusable(false);
                ((WkSwipeRefreshLayout)BankListActivity1.this.findCachedView(R.id.refresh_layout)).setEnabled(false);
            }

            @Override
            public void onSwipeOpen(int position) {
            }

            @Override
            public void onSwipeClose(int position) {
            }

            @Override
            public void onSwipeOpenEx(int position) {
            }
        });
        // Runs last, once listeners, header, footer and adapter are all in place.
        this.loadData(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * FISTLOAD (initial load and retry) shows the loading state first, while REFRESH skips it.
     * Either way the list is built locally and no request is sent.
     */
    private final void loadData(HttpResult.HttpResultLoadState loadState) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            ((WkRelativeLayout)this.findCachedView(R.id.load_layout)).loadState();
        }

        // two placeholder entries
        List<BankListData> data = new ArrayList<>();

        // Adds exactly two entries, each built with the constructor's default arguments.
        for(int i = 1; i <= 2; ++i) {
            data.add(new BankListData());
        }

        // The adapter's items are replaced before the load layout switches to its success state.
        this.getAdapter().replaceItems(data);
        ((WkRelativeLayout)this.findCachedView(R.id.load_layout)).loadSuccess();
        // the add-card footer is shown only while fewer than three cards are listed
        LinearLayout footer;
        // With the two entries above, size is 2, so 2 >= 3 is false and the else branch makes the
        // footer visible.
        if (data.size() >= 3) {
            footer = this.footerLayout;
            // footerLayout is null only if the inflated footer had no ll_footer_content view.
            // Returning early has the same effect in both branches.
            if (footer == null) {
                return;
            }

            footer.setVisibility(View.GONE);
        } else {
            footer = this.footerLayout;
            if (footer == null) {
                return;
            }

            footer.setVisibility(View.VISIBLE);
        }

    }

    private final BankListAdapter getAdapter() {
        // getValue() runs BankListAdapterProvider once, then returns the cached adapter on every
        // later call.
        return (BankListAdapter)this.adapter.getValue();
    }

    private final MyRepository getRepository() {
        return (MyRepository)this.repository.getValue();
    }

    private final void initFooter() {
        // Inflated without a parent, since addFooterView below attaches it to the list.
        View footView = LayoutInflater.from(this).inflate(R.layout.layout_bank_list_footer1, null);
        // This id comes from the library's R class, the same one onClick compares against.
        this.footerLayout = (LinearLayout)footView.findViewById(com.norreza.epwk_lib.R.id.ll_footer_content);
        LinearLayout footer = this.footerLayout;
        if (footer != null) {
            footer.setOnClickListener(this);
        }

        ((SwipeMenuListView)this.findCachedView(R.id.smlv_layout)).addFooterView(footView);
    }

    private final void initHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_bank_list_header1, null);
        // headerLayout is the part hidden when headerCloseView is clicked in onClick.
        this.headerLayout = (LinearLayout)headerView.findViewById(R.id.msg_list);
        this.headerCloseView = (ImageView)headerView.findViewById(R.id.layout_match_result);
        ImageView closeView = this.headerCloseView;
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }

        ((SwipeMenuListView)this.findCachedView(R.id.smlv_layout)).addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        // Each view registered with this listener is told apart by its id: the back arrow, the
        // header close icon and the footer.
        int id = v.getId();
        // The second id is the same literal used for headerCloseView in initHeader.
        if (id == R.id.iv_back) {
            this.onBackPressed();
        } else if (id == R.id.layout_match_result) {
            LinearLayout header = this.headerLayout;
            if (header != null) {
                // Only the header content is hidden; the header view itself stays attached to the
                // list.
                header.setVisibility(View.GONE);
            }
        } else if (id == com.norreza.epwk_lib.R.id.ll_footer_content) {
            this.showToast("添加银行卡");
        }

    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        Intrinsics.checkParameterIsNotNull(unCoderData, "unCoderData");
        Intrinsics.checkParameterIsNotNull(enCoderData, "enCoderData");
        Intrinsics.checkParameterIsNotNull(load_status, "load_status");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        JsonUtil.getStatus(unCoderData);
        JsonUtil.getMsg(unCoderData);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_status, String erroLog) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(load_status, "load_status");
        Intrinsics.checkParameterIsNotNull(erroLog, "erroLog");
        // The failure log text is shown to the user as a toast.
        WKToast.show(this, erroLog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(). Because of the Lazy, this removes the very instance added
        // in initData.
        this.getLifecycle().removeObserver(this.getRepository());
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Keys are autoboxed ints. For example, the first lookup of iv_back misses, calls
        // findViewById and stores the result, and later lookups return the stored view.
        View view = (View)this.viewCache.get(id);
        // A null from findViewById is stored as well, but get() then returns null again, so the
        // lookup is simply repeated next time.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
