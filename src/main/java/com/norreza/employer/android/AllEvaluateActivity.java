/*
 * Shows a shop's evaluations in a paged list with filters for all, good, general and negative.
 * loadEvaluations sends the current tab and page, and onRequestSuccess either replaces the list on
 * a first load or appends it on a load-more, refreshing the three tab counts from every reply.
 * Those counts decide whether a filter may be chosen, page tracks the last page shown, and
 * isLoaded decides whether a retry or a failure may cover the list with the loading or error view.
 * Visitors other than the shop owner get contact and invite buttons, and an event with code 1
 * reloads everything.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.adapter.AllEvaluationAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.bean.TaskBean;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.model.EvaluatioTab;
import com.norreza.employer.android.model.Shop_Evaluation;
import com.norreza.employer.android.model.Shop_info;
import com.norreza.employer.android.parser.EvaluationParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AllEvaluateActivity extends BaseAsyncActivity implements AdapterView.OnItemClickListener,
        WkListView.OnWkListViewListener, WkRelativeLayout.OnReTryListener, View.OnClickListener {
    private AllEvaluationAdapter adapter;
    private WkListView listView;
    private WkRelativeLayout loadStateLayout;
    private TextView allTabText;
    private TextView goodTabText;
    private TextView generalTabText;
    private TextView negTabText;
    private LinearLayout goodTabLayout;
    private LinearLayout generalTabLayout;
    private LinearLayout negTabLayout;
    private LinearLayout bottomLayout;
    private ImageView goodIcon;
    private ImageView generalIcon;
    private ImageView negIcon;
    private Button contactButton;
    private Button inviteButton;
    private View contentView;
    /**
     * Becomes true after the first non-empty first load and is never reset, so later failures keep
     * the existing list instead of showing the error view.
     */
    private boolean isLoaded = false;
    private Shop_info shop_info;
    /**
     * Filter sent with every request. onClick sets it to "-1" for all, "1" for good, "2" for
     * general and "3" for negative.
     */
    private String tab = "-1";
    /**
     * Last page index shown. A first load resets it to 0, and only a non-empty load-more reply
     * advances it, so a failed load-more retries the same page.
     */
    private int page = 0;
    private ArrayList<Shop_Evaluation> list_evaluation;

    @Override
    protected int setContentView() {
        return R.layout.activity_all_evaluation;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events for the
        // screen's whole lifetime.
        EventBusUtils.register(this);
        adapter = new AllEvaluationAdapter(this);
        shop_info = getIntent().getParcelableExtra("shop_info");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.all_evaluation_title));
        contentView = findViewById(R.id.all_evaluation_scroll);
        contentView.setVisibility(View.GONE);
        allTabText = (TextView) findViewById(R.id.shop_evaluation_all);
        goodTabText = (TextView) findViewById(R.id.shop_evaluation_good_number);
        generalTabText = (TextView) findViewById(R.id.shop_evaluation_general_number);
        negTabText = (TextView) findViewById(R.id.shop_evaluation_neg_number);
        goodIcon = (ImageView) findViewById(R.id.shop_evaluation_good_icon);
        generalIcon = (ImageView) findViewById(R.id.shop_evaluation_general_icon);
        negIcon = (ImageView) findViewById(R.id.shop_evaluation_neg_icon);
        goodTabLayout = (LinearLayout) findViewById(R.id.shop_evaluation_good_layout);
        generalTabLayout = (LinearLayout) findViewById(R.id.shop_evaluation_general_layout);
        negTabLayout = (LinearLayout) findViewById(R.id.shop_evaluation_neg_layout);

        bottomLayout = (LinearLayout) findViewById(R.id.shop_evaluation_bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        contactButton = (Button) findViewById(R.id.shop_back_contact_button);
        inviteButton = (Button) findViewById(R.id.shop_back_invite_button);
        contactButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);

        allTabText.setOnClickListener(this);
        goodTabLayout.setOnClickListener(this);
        generalTabLayout.setOnClickListener(this);
        negTabLayout.setOnClickListener(this);

        loadStateLayout = (WkRelativeLayout) findViewById(R.id.all_evaluation_loadstate_view);
        listView = (WkListView) findViewById(R.id.all_evaluation_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        listView.setLoadEnable(false);
        loadStateLayout.setOnReTryListener(this);
        // Shows the loading view and requests page 0 of all evaluations at once.
        loadStateLayout.loadState();
        loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void loadEvaluations(int page, HttpResult.HttpResultLoadState loadState) {
        // Besides page, only tab and loadState vary. The reply carries loadState back, and that
        // value decides whether the list is replaced or appended.
        EmployerApi.getShopWorks(1, shop_info.getShop_id(), page,
                tab, 1, hashCode(), loadState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of adapter indexes, so position 1 reads evaluation 0.
        int index = position - 1;
        // Details open only while the shop's isclose is 0; otherwise taps do nothing.
        if (shop_info.getIsclose() == 0) {
            // 类型3的任务仅店主或评价对象本人可查看详情
            if (adapter.getEvaluation(index).getTask_type() == 3) {
                if (!shop_info.getUid().equals(SharedManager.getInstance(this).getUser_Id())) {
                    if (!adapter.getEvaluation(index).getBy_uid().equals(SharedManager.getInstance(this).getUser_Id())) {
                        WKToast.show(this, getString(R.string.task_detail_secret_task));
                        return;
                    }
                }
            }
            TaskDetailActivity.start(this, String.valueOf(adapter.getEvaluation(index).getTask_id()));
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one added; page itself moves only when that reply
        // succeeds.
        loadEvaluations(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onReTryClick() {
        // The loading overlay reappears only before any successful load. Afterwards the current
        // list stays visible while it reloads.
        if (!isLoaded) {
            loadStateLayout.loadState();
        }
        loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        // Responses whose status is not 1 end the pending load and toast their message.
        if (status != 1) {
            listView.stopLoadMore();
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                loadStateLayout.loadNoData();
            }
            WKToast.show(this, msg);
            return;
        }
        switch (requestCode) {
            case 1:
                if (status == 1) {
                    listView.stopLoadMore();
                    // Cleared first so that a parse failure falls to the empty-list branch instead
                    // of reusing the previous page.
                    list_evaluation = null;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        list_evaluation = EvaluationParser.parseEvaluations(jsonObject.getJSONObject("data"));
                        // Each reply refreshes the good, general and negative counts, which
                        // onClick later parses to decide whether a tab may be selected.
                        JSONObject object = jsonObject.getJSONObject("data").getJSONObject("tab");
                        JSONObject goodObject = object.getJSONObject("good");
                        JSONObject generalObject = object.getJSONObject("general");
                        JSONObject negObject = object.getJSONObject("neg");
                        EvaluatioTab tab = EvaluationParser.parseEvaluationTab(goodObject);
                        goodTabText.setText(tab.getTotal());
                        tab = EvaluationParser.parseEvaluationTab(generalObject);
                        generalTabText.setText(tab.getTotal());
                        tab = EvaluationParser.parseEvaluationTab(negObject);
                        negTabText.setText(tab.getTotal());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (status == 1 && list_evaluation != null && list_evaluation.size() > 0) {
                    // The reply's msg field is read as the total count. If conversion throws,
                    // total stays -1, and it is then passed with the adapter count to
                    // WKStringUtil.canLoadMore.
                    int total = -1;
                    try {
                        total = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadStateLayout.loadSuccess();
                        // Only visitors other than the shop owner see the bottom bar. The contact
                        // button also needs the cached IM flag to be 1.
                        if (!shop_info.getUid().equals(SharedManager.getInstance(this).getUser_Id())) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            if (SharedManager.getInstance(this).getImIsShow() == 1) {
                                contactButton.setVisibility(View.VISIBLE);
                            } else {
                                contactButton.setVisibility(View.GONE);
                            }
                        }
                        contentView.setVisibility(View.VISIBLE);
                        isLoaded = true;
                        // A first load, which includes a tab switch or a retry, restarts paging
                        // and replaces the whole list, then scrolls back to the top.
                        page = 0;
                        adapter.replaceItems(list_evaluation);
                        listView.setSelection(0);
                    } else if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                        page++;
                        adapter.addItems(list_evaluation);
                    }
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), total));
                } else {
                    // An empty first load shows the no-data view. An empty load-more disables
                    // further paging and tells the user there is nothing more.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadStateLayout.loadNoData();
                    } else if (status != 1) {
                        WKToast.show(this, msg);
                    } else {
                        listView.setLoadEnable(false);
                        WKToast.show(this, getString(R.string.no_have_more));
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        WKToast.show(this, msg);
        if (requestCode == 1) {
            listView.stopLoadMore();
        }
        // The network-error view replaces the content only when a first load fails before anything
        // has ever been shown.
        if (requestCode == 1 && loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            if (!isLoaded) {
                loadStateLayout.loadNetError();
            }
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shop_back_contact_button) {//联系卖家
            if (isLogin()) {
                // The chat is titled with the username, falling back to the shop name when the
                // username is empty.
                String name = TextUtil.isEmpty(shop_info.getUsername()) ? shop_info.getShop_name() : shop_info.getUsername();
                ChatManager.getInstance().openPrivateChat(this, shop_info.getUid(), name);
            } else {
                ActivityRouter.openLoginPage(this);
            }
        } else if (id == R.id.shop_back_invite_button) {//邀请
            if (isLogin()) {
                // The invite builds a TaskBean with status 1 and the shop owner's uid in its title
                // field, then opens the release-task screen with it.
                TaskBean taskBean = new TaskBean();
                taskBean.setStatus(1);
                taskBean.setTitle(shop_info.getUid());
                ReleaseTaskFirstActivity.startWithData(this, getString(com.norreza.epwk_lib.R.string.service_detail_item_title), taskBean);
            } else {
                ActivityRouter.openLoginPage(this);
            }
        } else if (id == R.id.shop_evaluation_all) {//全部
            resetTabs();
            tab = "-1";
            allTabText.setBackgroundResource(R.drawable.bg_orig);
            allTabText.setTextColor(getResources().getColor(R.color.white));
            loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
        } else if (id == R.id.shop_evaluation_good_layout) {//好评
            // A tab whose last known count parses to 0 or less is refused with a toast, and the
            // current filter stays in place.
            if (TypeConversionUtil.stringToInteger(goodTabText.getText().toString()) > 0) {
                resetTabs();
                tab = "1";
                goodTabLayout.setBackgroundResource(R.drawable.bg_orig);
                goodTabText.setTextColor(getResources().getColor(R.color.white));
                goodIcon.setImageResource(R.drawable.shop_good_white);
                loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
            } else {
                WKToast.show(this, getString(R.string.tab_no_more));
            }
        } else if (id == R.id.shop_evaluation_general_layout) {//中评
            if (TypeConversionUtil.stringToInteger(generalTabText.getText().toString()) > 0) {
                resetTabs();
                tab = "2";
                generalTabLayout.setBackgroundResource(R.drawable.bg_orig);
                generalTabText.setTextColor(getResources().getColor(R.color.white));
                generalIcon.setImageResource(R.drawable.shop_general_white);
                loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
            } else {
                WKToast.show(this, getString(R.string.tab_no_more));
            }
        } else if (id == R.id.shop_evaluation_neg_layout) {//差评
            if (TypeConversionUtil.stringToInteger(negTabText.getText().toString()) > 0) {
                resetTabs();
                tab = "3";
                negTabLayout.setBackgroundResource(R.drawable.bg_orig);
                negTabText.setTextColor(getResources().getColor(R.color.white));
                negIcon.setImageResource(R.drawable.shop_neg_white);
                loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
            } else {
                WKToast.show(this, getString(R.string.tab_no_more));
            }
        }
    }

    private boolean isLogin() {
        // Counts as logged in when the cached access token is not empty.
        return !TextUtils.isEmpty(SharedManager.getInstance(this).getUser_Access_Token());
    }


    /**
     * Returns all four tabs to the unselected look so that the caller can then highlight just one.
     */
    public void resetTabs() {
        allTabText.setBackgroundResource(R.drawable.apply_layout_bg);
        generalTabLayout.setBackgroundResource(R.drawable.apply_layout_bg);
        negTabLayout.setBackgroundResource(R.drawable.apply_layout_bg);
        goodTabLayout.setBackgroundResource(R.drawable.apply_layout_bg);

        allTabText.setTextColor(getResources().getColor(R.color.text_black));
        goodTabText.setTextColor(getResources().getColor(R.color.text_black));
        generalTabText.setTextColor(getResources().getColor(R.color.text_black));
        negTabText.setTextColor(getResources().getColor(R.color.text_black));

        goodIcon.setImageResource(R.drawable.shop_good_black);
        generalIcon.setImageResource(R.drawable.shop_general_black);
        negIcon.setImageResource(R.drawable.shop_neg_black);
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // Event code 1 reloads from page 0 with the current tab, the same way a retry does.
        if (event.getCode() == 1) {
            onReTryClick();
        }
    }
}
