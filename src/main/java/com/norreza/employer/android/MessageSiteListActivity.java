/*
 * Shows a paged list of site messages (request code 100) and deletes messages (request code 101),
 * with both responses routed by code through onRequestSuccess and onRequestFail. A swipe-menu
 * delete removes one row and remembers it in selectedPosition. Edit mode builds a batch in
 * selectedIds; confirming copies it into pendingIds and sets pendingDelete. handleDeleteResponse
 * reads pendingDelete to decide whether to drop one row or every pending id. The load state
 * decides whether a page replaces or extends the adapter and how pageIndex moves, and a 150 result
 * from the detail screen (request 102) forces a fresh first load.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.MessageInsideListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.MessageInsideListData;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSiteListActivity extends BaseAsyncActivity implements View.OnClickListener, WkRelativeLayout.OnReTryListener,
        SwipeRefreshLayout.OnRefreshListener {
    private TextView titleView;
    private ImageView backButton;
    private Button editButton;
    private ImageView deleteIcon;
    private Button cancelButton;
    private SwipeMenuListView listView;
    private WkRelativeLayout stateLayout;
    private WkSwipeRefreshLayout refreshLayout;
    private MessageInsideListAdapter adapter;
    /**
     * Ids of the rows chosen for deletion, kept as strings; a new list is created when edit mode
     * starts and when a swipe delete is confirmed.
     */
    private List<String> selectedIds;
    /**
     * Row of the last swipe-menu action; handleDeleteResponse removes this row after a successful
     * single delete.
     */
    private int selectedPosition;
    /**
     * Last page loaded. It is reset to 0 on first load and refresh, and raised only after an
     * appended page succeeds.
     */
    private int pageIndex = 0;
    private boolean editMode = false;
    /**
     * Integer copies of the batch selection, matched by adapter.removeByIds once a batch delete
     * succeeds.
     */
    private List<Integer> pendingIds = new ArrayList<>();
    /**
     * True while a batch delete is in flight; it tells the 101 handlers a batch apart from a swipe
     * delete.
     */
    private boolean pendingDelete = false;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.back);
        deleteIcon = (ImageView) findViewById(R.id.r_1);
        cancelButton = (Button) findViewById(R.id.left);
        editButton = (Button) findViewById(R.id.r_2);
        titleView = (TextView) findViewById(com.sdk.R.id.title);
        backButton.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        stateLayout = (WkRelativeLayout) findViewById(R.id.state);
        stateLayout.setOnReTryListener(this);
        listView = (SwipeMenuListView) findViewById(R.id.list_view);
        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.wk_refresh);
        refreshLayout.setOnRefreshListener(this);
        adapter = new MessageInsideListAdapter(this);
        listView.setAdapter(adapter);

        // The menu has one delete action, so the click handler only acts on index 0.
        listView.setMenuCreator(SwipeMenuCreatorUtile.swipeMenu(this, new int[]{R.color.title_color}, new int[]{R.mipmap.del_icon}, 86));
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Stored before the dialog because the row is needed again when the asynchronous
                // delete answers.
                selectedPosition = position;
                switch (index) {
                    case 0:
                        EpDialog epDialog = new EpDialog(MessageSiteListActivity.this, getString(R.string.msg_delete_title), getString(R.string.msg_delete_confirm),
                                getString(R.string.sure), new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                // A swipe delete sends a one-element id list and leaves
                                // pendingDelete unset, so success removes only selectedPosition.
                                selectedIds = new ArrayList<>();
                                showLoadingProgressDialog();
                                selectedIds.add(String.valueOf(adapter.getDataAt(selectedPosition).getHe_id()));
                                // 101 is the request code that onRequestSuccess hands to
                                // handleDeleteResponse.
                                EmployerApi.deleteMessages(selectedIds, 1, 101, MessageSiteListActivity.this.hashCode());
                            }

                            @Override
                            public void cancel(EpDialog dialog) {

                            }
                        });
                        epDialog.show();
                        break;
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports positions one higher than the adapter index, so a tap on the
                // first row arrives as 1 and is read as index 0.
                position = position - 1;
                if (editMode) {
                    // Check state and selectedIds are toggled together; remove takes a String, so
                    // it removes the matching id by value, not by index.
                    if (!adapter.getDataAt(position).isCheck) {
                        adapter.checkAt(position);
                        selectedIds.add(String.valueOf(adapter.getDataAt(position).getHe_id()));
                    } else {
                        adapter.uncheckAt(position);
                        selectedIds.remove(String.valueOf(adapter.getDataAt(position).getHe_id()));
                    }
                } else {
                    // The row is marked read locally before the detail opens; 102 is the request
                    // code onActivityResult checks.
                    adapter.markReadAt(position);
                    Intent intent = new Intent(MessageSiteListActivity.this, MessageSiteActivity.class);
                    intent.putExtra("siteMsg", adapter.getDataAt(position));
                    startActivityForResult(intent, 102);
                }
            }
        });
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page; pageIndex advances only when that page arrives, so a
                // failed load more leaves it unchanged.
                loadData(2, pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });
        titleView.setText(getString(R.string.msg_site_list_title));
        // pageIndex is still 0 here, so the first request is page 0.
        loadData(2, pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);

        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // Pull-to-refresh is turned off while a row is swiped or open, and onSwipeClose
                // turns it back on.
                refreshLayout.setFocusable(false);
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeOpen(int position) {
                refreshLayout.setFocusable(false);
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeOpenEx(int position) {
            }

            @Override
            public void onSwipeClose(int position) {
                refreshLayout.setFocusable(true);
                refreshLayout.setEnabled(true);
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_site_list;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Result 100 is also what onBackPressed returns.
                setResult(100);
                finish();
                break;
            case R.id.r_2:
                // Entering edit mode starts an empty selection, shows checkboxes, disables the
                // swipe menu and swaps edit/back for delete/cancel.
                editMode = true;
                selectedIds = new ArrayList<>();
                adapter.showCheckBoxes();
                listView.menuEnable(false);
                editButton.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.VISIBLE);
                deleteIcon.setImageResource(R.drawable.ic_msg_delete);
                backButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case R.id.left:
                selectedIds.clear();
                exitEditMode();
                break;
            case R.id.r_1:
                // Only a non-empty selection opens the confirm dialog.
                if (selectedIds.size() > 0) {
                    EpDialog epDialog = new EpDialog(MessageSiteListActivity.this, getString(R.string.msg_delete_title), getString(R.string.msg_delete_confirm),
                            getString(R.string.sure), new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            // Ids are converted to integers before sending so removeByIds can
                            // match them later; the flag marks the response as a batch.
                            pendingDelete = true;
                            pendingIds.clear();
                            for (String id : selectedIds) {
                                pendingIds.add(TypeConversionUtil.stringToInteger(id));
                            }
                            showLoadingProgressDialog();
                            EmployerApi.deleteMessages(selectedIds, 1, 101, MessageSiteListActivity.this.hashCode());
                        }

                        @Override
                        public void cancel(EpDialog dialog) {
                        }
                    });
                    epDialog.show();
                } else {
                    // nothing selected: leave edit mode like the cancel button
                    selectedIds.clear();
                    exitEditMode();
                }
                break;
        }
    }

    @Override
    public void onReTryClick() {
        stateLayout.loadState();
        // A retry always restarts at page 0 as a first load.
        loadData(2, 0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRefresh() {
        // Refresh reloads from page 0 and replaces the list.
        loadData(2, 0, HttpResult.HttpResultLoadState.REFRESH);
    }

    private void loadData(int type, int page, HttpResult.HttpResultLoadState load) {
        // Only a first load switches the state layout to loading; refresh and load more keep the
        // current rows visible.
        if (load == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        EmployerApi.getMessageList(type, page, load, 100, this.hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        switch (requestCode) {
            case 100: {
                // On success the msg field carries the maximum page count rather than text.
                int status = JsonUtil.getStatus(result);
                String serverMsg = JsonUtil.getMsg(result);
                List<MessageInsideListData> dataList = MessageParser.parseInsideMessages(result);
                // An empty list counts as no data even when status is 1, so a load more that
                // returns nothing ends in the toast branch.
                if (status == 1 && dataList != null && dataList.size() > 0) {
                    int maxPage;
                    try {
                        // If the conversion throws NumberFormatException, maxPage becomes -1
                        // before canLoadMore sees it.
                        maxPage = TypeConversionUtil.stringToInteger(serverMsg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        maxPage = -1;
                    }
                    // A first load always leaves edit mode's checkboxes hidden and shows the edit
                    // button, which onActivityResult hides before reloading.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        stateLayout.loadSuccess();

                        // 初始化 isCheckShow 和 isCheck
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).isCheckShow = false;
                            dataList.get(i).isCheck = false;
                        }

                        adapter.replaceItems(dataList);
                        editButton.setVisibility(View.VISIBLE);
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        // Refresh keeps checkbox visibility in step with edit mode but clears
                        // every check and the selection, since the rows are replaced.
                        pageIndex = 0;
                        refreshLayout.setRefreshing(false);
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).isCheckShow = editMode;
                            dataList.get(i).isCheck = false;
                        }
                        if (editMode) {
                            selectedIds.clear();
                        }
                        adapter.replaceItems(dataList);
                    } else {
                        // 更新 isCheckShow 和 isCheck
                        if (editMode) {
                            // 编辑模式下，显示复选框，但初始不选中
                            for (int i = 0; i < dataList.size(); i++) {
                                dataList.get(i).isCheckShow = true;
                                dataList.get(i).isCheck = false;
                            }
                        } else {
                            // 非编辑模式下，隐藏复选框，且取消选中
                            for (int i = 0; i < dataList.size(); i++) {
                                dataList.get(i).isCheckShow = false;
                                dataList.get(i).isCheck = false;
                            }
                        }
                        adapter.appendItems(dataList);
                        // Example: with pageIndex 0, load more asks for page 1 and this success
                        // makes pageIndex 1.
                        pageIndex++;
                    }
                    listView.stopLoadMore();
                    // Load more stays enabled only while canLoadMore accepts the row count against
                    // maxPage.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), maxPage));
                } else {
                    // A failed first load shows the empty state; other loads stop both spinners
                    // and show a toast.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        refreshLayout.setRefreshing(false);
                        // A status other than 1 shows the server message; status 1 here means the
                        // page was empty.
                        if (status != 1) {
                            WKToast.show(this, serverMsg);
                        } else {
                            WKToast.show(this, getString(R.string.talent_list_empty_toast));
                        }
                    }
                }
                break;
            }
            case 101: {
                handleDeleteResponse(result);
                break;
            }
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        switch (requestCode) {
            case 100: {
                // Both spinners are stopped whatever the load state, so neither stays active after
                // a failure.
                refreshLayout.setRefreshing(false);
                listView.stopLoadMore();
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadFail();
                    stateLayout.loadNetError();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            }
            case 101:
                // A failed delete closes the progress dialog, drops a swipe selection (a batch
                // selection stays checked) and clears the batch flag, so the next success is not
                // treated as a batch.
                dissprogressDialog();
                if (!pendingDelete) {
                    selectedIds.clear();
                }
                pendingDelete = false;
                break;
        }
    }

    /**
     * 处理服务器返回的删除结果
     */
    private void handleDeleteResponse(String result) {
        // The progress dialog is closed before parsing, so it also closes when the JSON is
        // invalid.
        dissprogressDialog();
        try {
            JSONObject object = new JSONObject(result);
            String msg;
            int deleteStatus = object.optInt("status");
            if (deleteStatus == 1) {
                // Success empties the selection in both the batch and single paths.
                selectedIds.clear();
                if (pendingDelete) {
                    pendingDelete = false;
                    // A batch success removes every pending id and leaves edit mode; otherwise
                    // only the swiped row goes.
                    adapter.removeByIds(pendingIds);
                    exitEditMode();
                } else {
                    adapter.removeAt(selectedPosition);
                }
                msg = getString(R.string.msg_delete_success);
            } else {
                // A rejected delete clears the batch flag and shows the server message, but keeps
                // the rows and their checks.
                pendingDelete = false;
                msg = object.optString("msg");
            }
            WKToast.show(this, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Undoes the edit-mode toolbar swap; it leaves selectedIds alone, so callers clear it
        // first.
        editMode = false;
        adapter.hideCheckBoxes();
        listView.menuEnable(true);
        editButton.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Result 100 is set before the default back handling so the caller receives it.
        setResult(100);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 150 from the detail screen hides the edit button and reloads from page 0; the button
        // returns once that first load brings data.
        if (requestCode == 102 && resultCode == 150) {
            editButton.setVisibility(View.GONE);
            loadData(2, 0, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }
}
