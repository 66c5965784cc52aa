/*
 * Shows a paged history of system messages under a horizontal strip of message-type chips, with an
 * edit mode for selecting and deleting messages. initView wires the views and adapters and starts
 * the first load. loadMessages fetches one page through MyRepository using the shared page,
 * typeFilter and readState fields: page 1 rebuilds both the chip list and the message list, and
 * later pages append to the messages. Refresh, retry and chip taps reset page to 1 before loading,
 * while load-more increments it first. deleteMessages lowers the chip counts locally and removes
 * the deleted items from the adapter, without reloading.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.MessageAdapter;
import com.norreza.employer.android.adapter.MsgTypeAdapter;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.networklib.helper.exception.NetworkException;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MessageBean;
import com.milanix.networklib.bean.MessageItem;
import com.milanix.networklib.bean.MsgType;
import com.hjq.toast.ToastUtils;
import com.sdk.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public class SystemMsgHistoryActivity extends BaseAsyncActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, WkListView
        .OnWkListViewListener, AdapterView.OnItemClickListener {
    
    TextView title;
    ImageButton editButton;
    
    WkRelativeLayout stateLayout;
    
    RecyclerView typeList;
    WkSwipeRefreshLayout refreshLayout;
    WkListView listView;
    ConstraintLayout bottomBar;
    TextView selectAllButton;
    TextView deselectAllButton;
    TextView deleteButton;
    
    MsgTypeAdapter typeAdapter;
    MessageAdapter messageAdapter;
    
    /**
     * Backing list for the chip strip, rebuilt from the server counts on every first-page load and
     * edited in place by deleteMessages.
     */
    ArrayList<MsgType> msgTypes = new ArrayList<>();
    /**
     * Accumulates messages across pages and is handed to messageAdapter.setItems after every
     * successful load. It is cleared only when page 1 loads.
     */
    ArrayList<MessageItem> messages = new ArrayList<>();
    
    MyRepository repository = new MyRepository();
    
    /**
     * One-based page number sent with each request and compared with the response total to stop
     * load-more. The failure handler steps it back when a later page fails.
     */
    int page = 1;
    
    /**
     * Sent as the type filter on every load. Each returned type is compared with it to decide
     * which chip is drawn selected.
     */
    String typeFilter = "";
    /**
     * Sent with every load request. A chip tap sets it back to "1".
     */
    String readState = "1";
    
    Drawable unselectedIcon;
    Drawable selectedIcon;
    
    /**
     * True while checkboxes and the bottom delete bar are shown. toggleEditMode flips it, and both
     * refresh and load-more force it back to false.
     */
    boolean editMode = false;
    
    /**
     * Deletes the given ids on the server and then patches the screen locally instead of
     * reloading. The progress dialog is dismissed on both outcomes, but a response whose status is
     * false leaves the lists untouched and shows no toast.
     */
    public void deleteMessages(ArrayList<String> ids) {
        showLoadingProgressDialog();
        repository.deleteMessages(ids, new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> messageBeanBaseBean) {
                dissprogressDialog();
                if (messageBeanBaseBean.getStatus()) {
                    for (int i = 0; i < msgTypes.size(); i++) {
                        if (msgTypes.get(i).isSelect()) {
                            // Each selected chip's count drops by the number of deleted ids. The
                            // label is rebuilt from the stored plain name, so deleting 2 from a
                            // chip showing name " 4" gives name " 2".
                            int all = msgTypes.get(i).getAll() - ids.size();
                            msgTypes.get(i).setAll(all);
                            msgTypes.get(i).setName(msgTypes.get(i).getMName() + " " + all);
                            // When the selected chip is not the first one, chip 0's count is
                            // lowered as well, so chip 0 acts as a running total. For example,
                            // chip 0 at 10 and chip 2 at 4 become 8 and 2 after a two-message
                            // delete. If chip 0 itself is selected, it is lowered only once.
                            if (i != 0) {
                                all = msgTypes.get(0).getAll() - ids.size();
                                msgTypes.get(0).setAll(all);
                                msgTypes.get(0).setName(msgTypes.get(0).getMName() + " " + all);
                            }
                        }
                    }
                    typeAdapter.setData(msgTypes);
                    typeAdapter.notifyDataSetChanged();
                    // Drops the deleted rows from the adapter directly, keeping the current page
                    // position instead of refetching.
                    messageAdapter.removeItems(ids);
                    ToastUtils.show(messageBeanBaseBean.getMsg());
                }
                return null;
            }
        }, new Function1<NetworkException, Unit>() {
            @Override
            public Unit invoke(NetworkException e) {
                dissprogressDialog();
                ToastUtils.show(e.getErrorMsg());
                return null;
            }
        });
    }
    
    /**
     * Requests page number page with 20 items per page, using the current filter and read state.
     * Both numbers are passed as strings. The success callback first stops the refresh spinner,
     * the load-more footer and the progress dialog, whatever the status turns out to be.
     */
    public void loadMessages() {
        repository.loadMessages(typeFilter, page + "", "20", readState, new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> bean) {
                refreshLayout.setRefreshing(false);
                listView.stopLoadMore();
                dissprogressDialog();
                if (bean.getStatus()) {
                    // Only a first page clears both lists, so a refresh, retry or chip tap
                    // replaces the content while load-more appends to it.
                    if (page == 1) {
                        msgTypes.clear();
                        messages.clear();
                        if (bean.getData().getMsg_count() != null) {
                            for (int i = 0; i < bean.getData().getMsg_count().size(); i++) {
                                boolean isSel = typeFilter.equals(bean.getData().getMsg_count().get(i).getType());
                                // The displayed label is the name, a space and the total. The
                                // plain name, unread count, total and type are stored alongside
                                // it, because deleteMessages rebuilds the label from the plain
                                // name and total.
                                MsgType msgType = new MsgType(bean.getData().getMsg_count().get(i).getName() + " " + bean.getData().getMsg_count()
                                        .get(i).getAll(), bean.getData().getMsg_count().get(i).getUnread(), bean.getData().getMsg_count().get(i)
                                        .getAll(), isSel, bean.getData().getMsg_count().get(i).getType(), bean.getData().getMsg_count()
                                        .get(i)
                                        .getName());
                                msgTypes.add(msgType);
                            }
                            typeAdapter.setData(msgTypes);
                            typeAdapter.notifyDataSetChanged();
                        }
                    }
                    if (bean.getData().getList() != null) {
                        messages.addAll(bean.getData().getList());
                    }
                    messageAdapter.setItems(messages);
                    // The empty state appears only when the first page has no messages. A later
                    // empty page keeps the list already shown.
                    if (page == 1 && messages.size() < 1) {
                        stateLayout.loadNoData();
                    } else {
                        stateLayout.loadSuccess();
                    }
                    // The total is treated as a page count. With a total of 3, reaching page 3
                    // disables load-more and shows the end text, while page 2 keeps it enabled.
                    if (page >= bean.getData().getTotal()) {
                        listView.setLoadEnable(false, "没有更多消息了");
                    } else {
                        listView.setLoadEnable(true);
                    }
                }
                return null;
            }
        }, new Function1<NetworkException, Unit>() {
            @Override
            public Unit invoke(NetworkException e) {
                // Only a failed first page switches the whole screen to the failure state. A
                // failed later page steps the page back, stops load-more and shows the error.
                if (page == 1) {
                    stateLayout.loadFail();
                    dissprogressDialog();
                } else {
                    page--;
                }
                refreshLayout.setRefreshing(false);
                listView.stopLoadMore();
                ToastUtils.show(e.getErrorMsg());
                return null;
            }
        });
    }
    
    /**
     * Entering edit mode shows the checkboxes and the delete bar. Leaving it also resets the
     * select-all icon to unselected, which entering does not touch.
     */
    public void toggleEditMode() {
        if (editMode) {
            editMode = false;
            messageAdapter.hideCheckBoxes();
            bottomBar.setVisibility(View.GONE);
            selectAllButton.setCompoundDrawables(unselectedIcon, null, null, null);
        } else {
            editMode = true;
            messageAdapter.showCheckBoxes();
            bottomBar.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected int setContentView() {
        return R.layout.activity_system_msg_history;
    }
    
    @Override
    protected void initData(Bundle bundle) {
        getLifecycle().addObserver(repository);
    }
    
    @Override
    protected void initView() {
        getIntent().getIntExtra("type", 0);
        unselectedIcon = getResources().getDrawable(R.mipmap.dotted_circle);
        selectedIcon = getResources().getDrawable(R.mipmap.dotted_circle_selected);
        // setCompoundDrawables draws using each drawable's existing bounds, so both icons get
        // bounds matching their intrinsic minimum size here. Without this step they would not show
        // on the select-all button.
        unselectedIcon.setBounds(0, 0, unselectedIcon.getMinimumWidth(), unselectedIcon.getMinimumHeight());
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
        
        title = findViewById(R.id.title);
        title.setText("系统历史消息");
        
        editButton = findViewById(R.id.ib_btn_right);
        editButton.setOnClickListener(this);
        findViewById(R.id.ib_btn_left).setOnClickListener(this);
        
        stateLayout = (WkRelativeLayout) findViewById(com.norreza.epwk_lib.R.id.wkRelativeLayout);
        
        typeList = findViewById(R.id.recyclerList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        typeList.setLayoutManager(layoutManager);
        
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        listView = findViewById(R.id.wkListView);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        
        bottomBar = findViewById(R.id.constraintLayout_bottom);
        selectAllButton = findViewById(R.id.textView_select_all);
        deselectAllButton = findViewById(R.id.textView_deselect_all);
        deleteButton = findViewById(R.id.textView_delete);

        selectAllButton.setOnClickListener(this);
        deselectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        
        // A retry from the failure state restarts at page 1 and shows the loading state before
        // fetching again.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                page = 1;
                stateLayout.loadState();
                loadMessages();
            }
        });
        
        // Tapping a chip switches the filter and restarts at page 1. Which chip looks selected
        // afterwards comes from the reloaded counts through the comparison with typeFilter.
        typeAdapter = new MsgTypeAdapter(R.layout.item_msg_type, msgTypes, new MsgTypeAdapter.MsgTypeClickListener() {
            @Override
            public void onTypeClick(MsgType type) {
                typeFilter = type.getType();
                page = 1;
                readState = "1";
                showLoadingProgressDialog();
                loadMessages();
            }
        });
        
        typeList.setAdapter(typeAdapter);
        stateLayout.loadSuccess();
        
        messageAdapter = new MessageAdapter(this, 1);
        messageAdapter.setOnMessageActionListener(new MessageAdapter.MessageActionListener() {
            @Override
            public void onItemClick(MessageItem item) {
                // Opens the message detail, passing the message id and top flag as strings
                // together with fixed type, title and push extras.
                Intent intent = new Intent(SystemMsgHistoryActivity.this, MessageTaskSystemActivity.class);
                intent.putExtra("msg_id", item.getMsg_id() + "");
                intent.putExtra("is_top", item.is_top() + "");
                intent.putExtra("type",3);
                intent.putExtra("msg_type",3);
                intent.putExtra("title","系统消息");
                intent.putExtra("is_push","1");
                startActivity(intent);
            }
            @Override
            public void onSelectChanged(boolean noneSelected) {
                if (messageAdapter.isAllSelected()) {
                    selectAllButton.setCompoundDrawables(selectedIcon, null, null, null);
                } else {
                    selectAllButton.setCompoundDrawables(unselectedIcon, null, null, null);
                }
            }
            
            @Override
            public void onDeleteClick(MessageItem item) {
                new EpDialog(SystemMsgHistoryActivity.this, getString(R.string.delete_selected_message), getString(R.string.am_delete_tip),
                        getString(R.string.delete), new EpDialog.CommonDialogListener() {
                    @Override
                    public void cancel(EpDialog epDialog) {
                        
                    }
                    
                    @Override
                    public void ok() {
                        ArrayList<String> ids = new ArrayList<String>();
                        ids.add(item.getMsg_id());
                        deleteMessages(ids);
                    }
                }).show();
            }
            
        });
        
        listView.setOnWkListViewEndTextListener(new WkListView.OnWkListViewEndTextListener() {
            @Override
            public void onMyClick() {

            }
        });

        // The adapter is bound to the shared messages list before the loading state is shown and
        // page 1 is fetched.
        listView.setAdapter(messageAdapter);
        messageAdapter.setItems(messages);
        stateLayout.loadState();
        loadMessages();
    }
    
    @Override
    protected void singleLogin() {
    
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_btn_left:
                onBackPressed();
                break;
            case R.id.ib_btn_right:
                toggleEditMode();
                break;
            // Select-all and deselect-all set the icon immediately and then change every row's
            // checked state in the adapter.
            case R.id.textView_select_all:
                selectAllButton.setCompoundDrawables(selectedIcon, null, null, null);
                messageAdapter.setAllSelected(true);
                break;
            case R.id.textView_deselect_all:
                selectAllButton.setCompoundDrawables(unselectedIcon, null, null, null);
                messageAdapter.setAllSelected(false);
                break;
            // The dialog always appears first. An empty selection is reported only after the user
            // confirms.
            case R.id.textView_delete:
                new EpDialog(SystemMsgHistoryActivity.this, getString(R.string.delete_selected_message), getString(R.string.am_delete_tip),
                        getString(R.string.delete), new EpDialog.CommonDialogListener() {
                    @Override
                    public void cancel(EpDialog epDialog) {
                        
                    }
                    
                    @Override
                    public void ok() {
                        if (messageAdapter.getSelectedIds().size() < 1) {
                            ToastUtils.show("请选择需要删除的消息");
                        } else {
                            deleteMessages(messageAdapter.getSelectedIds());
                        }
                    }
                }).show();
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }
    
    /**
     * The page advances before the request, and the error handler undoes it on failure. An open
     * edit mode is closed with the same steps as toggleEditMode's exit branch, because appended
     * rows would arrive without checkboxes.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadMessages();
        if (editMode) {
            editMode = false;
            messageAdapter.hideCheckBoxes();
            bottomBar.setVisibility(View.GONE);
            selectAllButton.setCompoundDrawables(unselectedIcon, null, null, null);
        }
    }
    
    /**
     * A refresh restarts at page 1 and likewise leaves edit mode, so no selection survives the
     * list being replaced.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadMessages();
        if (editMode) {
            editMode = false;
            messageAdapter.hideCheckBoxes();
            bottomBar.setVisibility(View.GONE);
            selectAllButton.setCompoundDrawables(unselectedIcon, null, null, null);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    
    }
    
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
    
    }
    
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {
    
    }
}
