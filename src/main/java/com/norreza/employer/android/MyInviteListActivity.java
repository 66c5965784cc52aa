/*
 * Shows the invitations made by the current user: a total amount and a list of invited users, each
 * row with four status marks. initView sets up the state layout, pull-to-refresh and the adapter,
 * turns off load-more and sends one request; the refresh gesture and retry send the same request.
 * On status 1, parseInviteList writes the data object's sum into the header and passes its list to
 * the adapter. An empty list hides the state layout in favour of a separate empty view. Failures
 * stop the spinner and show the failed state.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.InviteModel;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.EPAdapter;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInviteListActivity extends BaseAsyncActivity implements View.OnClickListener,
        WkListView.OnWkListViewListener, SwipeRefreshLayout.OnRefreshListener,
        WkRelativeLayout.OnReTryListener {
    private WkRelativeLayout stateLayout;
    private WkSwipeRefreshLayout refreshLayout;
    private WkListView listView;
    private InviteListAdapter adapter;
    private TextView totalSumView;

    /**
     * A view separate from stateLayout; only showEmptyState makes it visible, and only a non-empty
     * list hides it again.
     */
    private View emptyView;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_invite;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("我的邀请");

        stateLayout = (WkRelativeLayout) findViewById(R.id.state_layout);
        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        totalSumView = (TextView) findViewById(R.id.tv_total_sum);
        listView = (WkListView) findViewById(R.id.lv_list);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.bt_back).setOnClickListener(this);
        emptyView = findViewById(R.id.rl_nomsg);

        stateLayout.setOnReTryListener(this);
        // loadState is set a few lines below, so the screen opens in the loading state rather than
        // the no-data one.
        stateLayout.loadNoData();

        listView.setOnWkListViewListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Only one page is ever requested, so load-more is switched off and onLoadMore is empty.
        listView.setLoadEnable(false);
        stateLayout.loadState();
        adapter = new InviteListAdapter(this);
        listView.setAdapter(adapter);
        getDatas();
    }

    @Override
    public void onClick(View v) {
        // Every view registered with this listener, the two back controls, closes the activity.
        finish();
    }

    @Override
    public void onRequestSuccess(int type, String result, String
            decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // Any response with status 1 is parsed; the type code is not checked. On other statuses
        // the message is shown and the state layout switches to its failure state.
        refreshLayout.setRefreshing(false);
        int status = JsonUtil.getStatus(result);
        if (status == 1) {
            parseInviteList(result);
        } else {
            showToast(JsonUtil.getMsg(result));
            stateLayout.loadFail();
        }
    }

    private void parseInviteList(String result) {
        try {
            // If data is absent or is not an object, nothing on screen changes. Malformed JSON
            // goes to the catch block and shows the empty view.
            JSONObject data = new JSONObject(result).optJSONObject("data");
            if (data != null) {
                stateLayout.loadSuccess();
                String sum = data.optString("sum");
                // The sum is shown exactly as received, with the unit suffix appended.
                totalSumView.setText(sum + "元");
                JSONArray listArray = data.optJSONArray("list");
                if (listArray != null && listArray.length() > 0) {
                    // The anonymous TypeToken subclass keeps the generic type List<InviteModel>,
                    // so Gson builds a typed list from the array's JSON text.
                    Type listType = new TypeToken<List<InviteModel>>() {
                    }.getType();
                    List<InviteModel> list = new Gson().fromJson(listArray.toString(), listType);
                    // Shows the state layout again and hides the empty view, undoing an earlier
                    // showEmptyState.
                    stateLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.setDatas(list);
                } else {
                    showEmptyState();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showEmptyState();
        }
    }

    /**
     * Hides the whole state layout and shows a separate view. A later non-empty list turns the
     * empty view off again.
     */
    private void showEmptyState() {
        stateLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
        // The spinner is stopped on failure as well; the failed state's retry goes through
        // onReTryClick, which shows loading first.
        refreshLayout.setRefreshing(false);
        stateLayout.loadFail();
    }

    @Override
    public void onReTryClick() {
        stateLayout.loadState();
        getDatas();
    }

    private void getDatas() {
        // First load, refresh and retry all send this same request with fixed code 10086; no page
        // or offset is sent.
        EmployerApi.getPromote(10086, hashCode());
    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Uses the view-holder pattern: a new row inflates invite_list_item and its holder stores
     * itself as the view's tag, while a recycled row gets its holder back from that tag. Every
     * field is rebound on each call, so a recycled row shows no values from its previous item.
     */
    class InviteListAdapter extends EPAdapter<InviteModel> {

        public InviteListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InviteViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.invite_list_item, null);
                holder = new InviteViewHolder(convertView);
            } else {
                holder = (InviteViewHolder) convertView.getTag();
            }
            InviteModel item = getItem(position);
            holder.nameView.setText(item.getUsername());
            holder.timeView.setText(item.getOn_time());
            // The amount goes through the string resource fb_total_money_yuan, with the item's
            // money as the format argument.
            holder.moneyView.setText(MyInviteListActivity.this.getString(R.string.fb_total_money_yuan, item.getMoney()));
            // Each of the four RadioButtons is checked or unchecked from the matching auth flag of
            // the item.
            holder.realnameBox.setChecked(item.getAuth_realname());
            holder.mobileBox.setChecked(item.getAuth_mobile());
            holder.emailBox.setChecked(item.getAuth_email());
            holder.bankBox.setChecked(item.getAuth_bank());
            return convertView;
        }

        class InviteViewHolder {
            TextView nameView;
            TextView timeView;
            RadioButton realnameBox;
            RadioButton mobileBox;
            RadioButton emailBox;
            RadioButton bankBox;
            TextView moneyView;

            /**
             * The holder tags the row view with itself before looking up the children, which is
             * how getView later retrieves it.
             */
            public InviteViewHolder(View view) {
                view.setTag(this);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                timeView = (TextView) view.findViewById(R.id.tv_time);
                realnameBox = (RadioButton) view.findViewById(R.id.tv_name_ok);
                mobileBox = (RadioButton) view.findViewById(R.id.tv_mobile_ok);
                emailBox = (RadioButton) view.findViewById(R.id.tv_email_ok);
                bankBox = (RadioButton) view.findViewById(R.id.tv_bank_ok);
                moneyView = (TextView) view.findViewById(R.id.tv_money);
            }
        }
    }
}
