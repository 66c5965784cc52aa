/*
 * Shows one type of message, picked by the "type" intent extra, as a paged list that supports
 * pull-to-refresh, load-more, swiping a row to delete it and an edit mode for checking rows. Every
 * network call goes through EmployerApi with a request code: 100 loads the list, 101 deletes and
 * 103 marks messages read. The answers come back in onRequestSuccess or onRequestFail, which
 * switch on that code. Fields such as selectedIds, selectMsg, selectMarkPos, isEditing and
 * isBatchDelete hold what a click handler chose until its answer arrives. Tapping a row outside
 * edit mode opens MessageSystemActivity with request code 102, and the ids it returns are marked
 * read.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.MessageListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.MessageListData;
import com.norreza.employer.android.parser.MessageParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.SwipeMenuCreatorUtile;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuListView;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles toolbar and row clicks, the retry button of the state layout and the pull-to-refresh
 * gesture of the swipe layout.
 */
public class MessageSystemListActivity extends BaseAsyncActivity implements View.OnClickListener, WkRelativeLayout.OnReTryListener, SwipeRefreshLayout.OnRefreshListener {

    private WkSwipeRefreshLayout refreshLayout;
    private SwipeMenuListView menuListView;
    private WkRelativeLayout stateLayout;
    private MessageListAdapter adapter;
    private ImageView backImg;
    private Button method_rightBtn;
    private Button cancelButton;
    private RelativeLayout cancel_layout;
    /**
     * Read from the "type" extra, with 0 as the default. Type 3 gets no swipe menu, shows no edit
     * button and sends is_push to the detail screen. Types 1 and 3 set the toolbar title.
     */
    private int msg_type;
    private TextView title;
    /**
     * Set only when a batch delete is confirmed. parseDeleteResult reads it to choose between
     * removing rows by id and removing the one swiped row by index, and both the success and the
     * failure path reset it.
     */
    private boolean isBatchDelete = false;
    /**
     * Copy of selectedIds made when a batch delete is confirmed, so the rows removed on success
     * are exactly the ids that were sent.
     */
    private List<String> batchDeleteIdList = new ArrayList<>();
    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this,"");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_system_list;
    }


    private ImageView editImg;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView needs this value for the adapter, the swipe menu, the title and the first
        // request, so it has to be set before the views are built.
        msg_type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        // Maps each checked row's msg id to its view status. It is used only to decide whether the
        // mark-read button is enabled.
        selectMsg = new HashMap<>();
        cancel_layout = (RelativeLayout) findViewById(R.id.edit_relativeLayout);

        backImg = (ImageView) findViewById(R.id.back_img);
        editImg = (ImageView) findViewById(R.id.edit_img);
        method_rightBtn = (Button) findViewById(R.id.method_right_btn);
        method_rightBtn.setOnClickListener(this);

        // Stays disabled until the selection contains at least one row whose view status is "0".
        method_rightBtn.setEnabled(false);
        findViewById(R.id.delete).setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.left);
        editButton = (Button) findViewById(R.id.method_left_btn);
        title = (TextView) findViewById(com.sdk.R.id.title);
        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.msg_refresh);
        refreshLayout.setOnRefreshListener(this);
        backImg.setOnClickListener(this);
        editImg.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        stateLayout = (WkRelativeLayout) findViewById(R.id.msg_state);
        stateLayout.setOnReTryListener(this);
        menuListView = (SwipeMenuListView) findViewById(R.id.msg_list);
        adapter = new MessageListAdapter(this, msg_type);
        menuListView.setAdapter(adapter);

        // Rows of type 3 get no swipe menu, so they can only be opened and never deleted one at a
        // time.
        if (msg_type != 3) {
            int[] menuBg = new int[]{R.color.title_color};
            int[] icon = new int[]{R.mipmap.del_icon};
            // Builds a one-item menu, so its only item has index 0, which is handled below. It
            // uses the title_color background, the delete icon and the width value 86.
            menuListView.setMenuCreator(SwipeMenuCreatorUtile.swipeMenu(this, menuBg, icon, 86));
            menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The row index is kept in a field because the delete answer arrives later,
                    // and both the confirm callback and parseDeleteResult use it to find the row.
                    selectMarkPos = position;
                    switch (index) {
                        case 0:
                            EpDialog epDialog;
                            // A pinned row (is_top "1") only gets a notice dialog whose buttons do
                            // nothing, so it is never deleted from here.
                            if (adapter.getMessage(position).getIs_top().equals("1")) {//已置顶
                                epDialog = new EpDialog(MessageSystemListActivity.this, getString(R.string.msg_top_cannot_delete), getString(R.string.msg_i_know), 0, new EpDialog.CommonOneImageDialogListener() {
                                    @Override
                                    public void ok() {
                                    }

                                    @Override
                                    public void mark_click() {

                                    }
                                });
                            } else {
                                epDialog = new EpDialog(MessageSystemListActivity.this, getString(R.string.msg_delete_title),
                                        getString(R.string.msg_delete_confirm), getString(R.string.sure),
                                        new EpDialog.CommonDialogListener() {

                                            @Override
                                            public void ok() {
                                                // A new list holding only the swiped row's id
                                                // replaces any earlier selection, so a single delete
                                                // never sends checked ids from elsewhere.
                                                selectedIds = new ArrayList<>();
                                                showLoadingProgressDialog();
                                                selectedIds.add(String.valueOf(adapter.getMessage(selectMarkPos)
                                                        .getMsg_id()));
                                                // Request code 101 sends the answer to
                                                // parseDeleteResult on success or to the 101 branch
                                                // of onRequestFail.
                                                EmployerApi.deleteMessages(selectedIds, 0, 101, MessageSystemListActivity.this.hashCode());
                                            }

                                            @Override
                                            public void cancel(EpDialog epDialog) {
                                            }
                                        });
                            }
                            epDialog.show();
                            break;
                    }
                    return false;
                }
            });
        }
        menuListView.setWkOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only at the very top of the list: the first position
                // must be visible and its view's top must be at 0. For example, if the first row
                // is scrolled up so its top is at -20, refresh is disabled. An empty list also
                // disables it.
                if (menuListView != null && menuListView.getChildCount() > 0) {
                    boolean firstItemVisible = menuListView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = menuListView.getChildAt(0).getTop() == 0;
                    refreshLayout.setEnabled(firstItemVisible && topOfFirstItemVisible);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // In edit mode a tap toggles the row's check instead of opening it, and pinned
                    // rows cannot be checked at all.
                    if (isEditing) {
                        // Every lookup subtracts 1 because the click position runs one ahead of
                        // the adapter index.
                        if (!adapter.getMessage(position - 1).getIs_top().equals("1")) {
                            if (!adapter.getMessage(position - 1).isCheck) {//如果该项没有被选中
                                adapter.checkItem(position - 1);
                                // selectedIds and selectMsg change together: a check adds the id
                                // to both and an uncheck removes it from both, so their sizes stay
                                // equal.
                                selectedIds.add(String.valueOf(adapter.getMessage(position - 1).getMsg_id()));
                                selectMsg.put(adapter.getMessage(position - 1).getMsg_id(),
                                        adapter.getMessage(position - 1).getView_status
                                                ());
                            } else {
                                adapter.uncheckItem(position - 1);
                                selectedIds.remove(String.valueOf(adapter.getMessage(position - 1).getMsg_id()));
                                selectMsg.remove(adapter.getMessage(position - 1).getMsg_id());
                            }
                        }
                        //设置按钮显示隐藏
                        unreadSelected = 0;
                        position = 0;
                        // Counts the selected rows with view status "0" in unreadSelected and the
                        // others in position, which is reused as a counter here. Example: {a:"0",
                        // b:"1"} gives 1 and 1 of 2, so the button is enabled.
                        for (Map.Entry<String, String> entry : selectMsg.entrySet()) {
                            if (entry.getValue().equals("0"))
                                unreadSelected++;
                            else
                                position++;
                        }
                        // Since every entry is counted into one of the two counters, both tests
                        // are true exactly when no selected row has view status "0". So the button
                        // is enabled only when at least one selected row has that status.
                        if (unreadSelected == 0 || position == selectMsg.size()) {
                            method_rightBtn.setBackgroundResource(R.mipmap.is_read_all);
                            method_rightBtn.setEnabled(false);
                        } else {
                            method_rightBtn.setEnabled(true);
                            method_rightBtn.setBackgroundResource(R.mipmap.is_read);
                        }
                        // An empty selection always leaves the button disabled, whatever the
                        // counters say.
                        if (selectedIds.size() == 0) {
                            method_rightBtn.setEnabled(false);
                            method_rightBtn.setBackgroundResource(R.mipmap.is_read_all);
                        }
                    } else {
                        openedIndex = position - 1;
                        Intent intent = new Intent(MessageSystemListActivity.this, MessageSystemActivity.class);
                        intent.putExtra("msg_id", "" + adapter.getMessage
                                (position - 1).getMsg_id());
                        intent.putExtra("is_top", "" + adapter.getMessage(position - 1).getIs_top());
                        // Every type except 0 gets the trade title. Type 3 then replaces it with
                        // the notice title and also passes is_push.
                        if (msg_type != 0)
                            intent.putExtra("title", getString(R.string.msg_trade_title));
                        if (msg_type == 3) {
                            intent.putExtra("title", getString(R.string.msg_notice_title));
                            intent.putExtra("is_push", adapter.getMessage(position - 1).getIs_push());
                        }
                        // Request code 102 is matched in onActivityResult, where a result of 150
                        // marks the returned ids read.
                        MessageSystemListActivity.this.startActivityForResult(intent, 102);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        menuListView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more passes the number of rows the adapter already shows as the page
                // argument, not pageIndex.
                requestList(msg_type, adapter.getCount(), HttpResult.HttpResultLoadState.LOADMORE);
            }
        });
        updateTitle();
        // pageIndex is still 0 at this point, and a FISTLOAD request puts the state layout into
        // its loading view.
        requestList(msg_type, pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
        menuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // While a row's menu is being swiped or stays open, pull-to-refresh is disabled
                // and unfocusable. onSwipeClose turns both back on.
                refreshLayout.setEnabled(false);
                refreshLayout.setFocusable(false);
            }

            @Override
            public void onSwipeOpenEx(int position) {

            }

            @Override
            public void onSwipeClose(int position) {
                refreshLayout.setEnabled(true);
                refreshLayout.setFocusable(true);
            }

            @Override
            public void onSwipeOpen(int position) {
                refreshLayout.setEnabled(false);
                refreshLayout.setFocusable(false);
            }
        });
    }

    /**
     * Only types 1 and 3 set a title here, and any other type keeps the text from the layout.
     */
    private void updateTitle() {
        switch (msg_type) {
            case 1:
                title.setText(getString(R.string.msg_trade_title));
                break;
            case 3:
                title.setText(getString(R.string.msg_notice_title));
                break;
        }
    }

    /**
     * Created when edit mode is entered or when a single delete is confirmed. It is cleared after
     * a delete or mark-read succeeds and when edit mode is left.
     */
    private List<String> selectedIds; //已选中的多个消息的Id
    private HashMap<String, String> selectMsg;
    private Button editButton;
    /**
     * Adapter index of the row whose swipe menu was used. parseDeleteResult removes this index
     * after a single delete succeeds.
     */
    private int selectMarkPos;
    private int unreadSelected;
    private int openedIndex;
    private boolean isEditing = false;
    private int pageIndex = 0;

    /**
     * All list loads use request code 100. Only a first load switches the state layout to its
     * loading view, while refresh and load-more rely on their own indicators.
     */
    private void requestList(int type, int page, HttpResult.HttpResultLoadState loadState) {

        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        EmployerApi.getMessageList(type , page, loadState, 100  ,  hashCode());

    }

    /**
     * The progress dialog is dismissed before parsing, so a JSON error still clears it and only
     * prints the stack trace, with no toast.
     */
    private void parseDeleteResult(String json) {
        dissprogressDialog();
        try {
            JSONObject object = new JSONObject(json);
            String toastText;
            if (object.optInt("status") == 1) {
                // The deleted ids no longer match any row, so the selection is emptied before the
                // rows are removed.
                selectedIds.clear();
                if (isBatchDelete) {//批量删除
                    isBatchDelete = false;
                    // A batch delete removes rows by the copied id list and then leaves edit mode.
                    // A single delete removes the stored row index and leaves edit mode as it was.
                    adapter.removeMessages(batchDeleteIdList);
                    exitEditMode();
                } else {//单条删除
                    adapter.removeMessage(selectMarkPos);
                }
                toastText = getString(R.string.msg_delete_success);
            } else {
                // On a failed status, the server's "msg" text becomes the toast.
                toastText = object.optString("msg");
            }
            WKToast.show(this, toastText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all edit-mode state and restores the normal toolbar. It runs from the cancel button,
     * before a refresh and after a successful batch delete or mark-read.
     */
    private void exitEditMode() {
        isEditing = false;
        try {
            selectedIds.clear();
            selectMsg.clear();
        } catch (Exception e) {
            // the selection lists may not exist before edit mode was entered
        }
        unreadSelected = 0;
        method_rightBtn.setBackgroundResource(R.mipmap.is_read_all);
        method_rightBtn.setEnabled(false);
        adapter.exitCheckMode(); //退出check模式
        // Swiping is turned back on, since entering edit mode disabled it.
        menuListView.menuEnable(true);

        // The edit button returns only for types below 3, the same rule used after a first load.
        if (msg_type < 3 ) {
            editButton.setVisibility(View.VISIBLE);
        }
        backImg.setVisibility(View.VISIBLE);

        cancelButton.setVisibility(View.GONE);
        cancel_layout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Result code 100 goes back to the caller, just as when the back image is tapped.
        setResult(100);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen reports result 150 with a "msgIdList" extra. If the data is null,
        // nothing is marked.
        if (requestCode == 102 && resultCode == 150) {
            if (data != null) {//标记已读
                ArrayList<String> msgIdList = data.getStringArrayListExtra("msgIdList");
                adapter.markAsRead(msgIdList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                setResult(100);
                finish();
                break;
            case R.id.delete://删除
                // A batch delete needs at least one checked row; otherwise the user is asked to
                // select first.
                if (selectedIds.size() > 0) {
                    EpDialog epDialog = new EpDialog(this, getString(R.string.msg_delete_title),
                            getString(R.string.msg_delete_confirm), getString(R.string.sure), new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            isBatchDelete = true;
                            // The ids are copied here because selectedIds can change before the
                            // answer arrives, and parseDeleteResult must remove the ids that were
                            // sent.
                            batchDeleteIdList.clear();
                            for (String id: selectedIds) {
                                batchDeleteIdList.add(id);
                            }
                            showLoadingProgressDialog();
                            EmployerApi.deleteMessages(selectedIds, 0, 101, MessageSystemListActivity.this.hashCode());
                        }

                        @Override
                        public void cancel(EpDialog epDialog) {
                        }
                    });
                    epDialog.show();
                } else {
                    WKToast.show(this, getString(R.string.msg_select_first));
                }
                break;
            case R.id.method_right_btn:
                // Request code 103 sends the answer to the mark-read branch of onRequestSuccess.
                if (selectedIds.size() > 0) {//全部标记已读
                    showLoadingProgressDialog();
                    EmployerApi.readSystemMessages(selectedIds, 103, hashCode());
                } else {
                    WKToast.show(this, getString(R.string.msg_select_first));
                }
                break;
            case R.id.left:
                exitEditMode();
                break;
            case R.id.method_left_btn:
                // Entering edit mode starts a new selectedIds list, shows the checkboxes, disables
                // swiping and swaps the back and edit buttons for the cancel bar. selectMsg is not
                // reset here; exitEditMode empties it.
                isEditing = true;
                selectedIds = new ArrayList<>();
                adapter.enterCheckMode();//进入check模式
                menuListView.menuEnable(false);
                editButton.setVisibility(View.GONE);
                backImg.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                cancel_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onReTryClick() {
        stateLayout.loadState();
        // Retry always restarts from page 0 as a first load, so the state layout shows loading,
        // then data or an error again.
        requestList(msg_type, 0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRefresh() {
        // Leaves edit mode and clears the selection before reloading page 0, so the replaced rows
        // start unchecked.
        exitEditMode();
        requestList(msg_type, 0, HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        switch (requestCode) {
            // Both indicators are stopped for a failed list load. A first load shows the error
            // page, while refresh and load-more only show a toast.
            case 100:
                refreshLayout.setRefreshing(false);
                menuListView.stopLoadMore();
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadFail();
                    stateLayout.loadNetError();
                } else {
                    WKToast.show(this, msg);
                }
                break;

            case 101:
                dissprogressDialog();
                // A failed single delete drops its id; a failed batch delete keeps the checked
                // selection. Both reset the batch flag, so the next delete starts clean.
                if (!isBatchDelete) {
                    selectedIds.clear();
                }
                isBatchDelete = false;
                break;

            case 103:
                dissprogressDialog();
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        switch (requestCode) {
            case 100:
                // On success the "msg" field carries the total count as a string; on failure it
                // carries the error text shown in the toast.
                int status = JsonUtil.getStatus(data);
                String total = JsonUtil.getMsg(data);
                List<MessageListData> list = MessageParser.parseMessageList(data);
                // Stays -1 when the count cannot be parsed, and that value is passed to
                // canLoadMore below.
                int totalCount = -1;
                // Only status 1 with a non-empty list counts as data. An empty first page shows
                // the no-data view instead of an empty list.
                if (status == 1 && list != null && list.size() > 0) {
                    try {
                        totalCount = TypeConversionUtil.stringToInteger(total);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A first load and a refresh replace the rows and reset pageIndex to 0.
                    // Load-more appends the rows and increments pageIndex.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        stateLayout.loadSuccess();
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isCheckShow = false;
                            list.get(i).isCheck = false;
                        }
                        adapter.setMessages(list);
                        if (msg_type < 3) {
                            editButton.setVisibility(View.VISIBLE);
                        } else {
                            editButton.setVisibility(View.GONE);
                        }
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        refreshLayout.setRefreshing(false);
                        adapter.setMessages(list);
                        // A refresh has already left edit mode, and the cancel bar is hidden again
                        // here.
                        cancel_layout.setVisibility(View.GONE);
                    } else {
                        // Rows loaded during edit mode show unchecked checkboxes, so they match
                        // the rows already on screen.
                        if (isEditing) {//加载的是否显示选择框
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).isCheckShow = true;
                                list.get(i).isCheck = false;
                            }
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).isCheckShow = false;
                                list.get(i).isCheck = false;
                            }
                        }
                        adapter.addMessages(list);
                        pageIndex++;
                    }
                    menuListView.stopLoadMore();
                    // Load-more stays enabled or is disabled by comparing the adapter's row count
                    // with the total count from the server.
                    menuListView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), totalCount));
                } else {
                    // When there is no data or the status fails: a first load shows the no-data
                    // view. A refresh or load-more stops its indicators and shows either the
                    // server message or the empty-list toast.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {//强制显示内容暂无内容界面
                        stateLayout.loadNoData();
                    } else {
                        menuListView.stopLoadMore();
                        refreshLayout.setRefreshing(false);
                        if (status != 1)
                            WKToast.show(this, total);
                        else
                            WKToast.show(this, getString(R.string.talent_list_empty_toast));
                    }
                }
                break;
            case 101:
                parseDeleteResult(data);
                break;
            case 103:
                // On success the selected ids are marked read in the adapter, then the selection
                // is cleared and edit mode ends. On failure the server message is shown and the
                // selection stays.
                int markStatus = JsonUtil.getStatus(data);
                dissprogressDialog();
                if (markStatus == 1) {
                    if (selectedIds != null && selectedIds.size() > 0 ) {//全部标记已读
                        adapter.markIdsAsRead(selectedIds);
                        cancel_layout.setVisibility(View.GONE);
                    }
                    selectedIds.clear();
                    exitEditMode();
                } else {
                    WKToast.show(this, JsonUtil.getMsg(data));
                }
                break;
        }
    }
}
