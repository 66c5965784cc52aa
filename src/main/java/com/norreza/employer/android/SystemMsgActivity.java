/*
 * Shows a paged list of system messages that can be filtered by type tabs, with pull-to-refresh,
 * load-more, an edit mode for selecting messages, and deletion. initView wires the views and
 * listeners and starts the first load. Each loadMessages success rebuilds or extends the shared
 * msgTypes and messages lists and pushes them into the two adapters. The fields page, msgType and
 * keyword are shared request state: type taps, refresh, retry and load-more change them before
 * calling loadMessages. The repository is registered as a lifecycle observer in initData and
 * removed in onDestroy.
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

public class SystemMsgActivity extends BaseAsyncActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, WkListView.OnWkListViewListener, AdapterView.OnItemClickListener {
    TextView titleView;
    ImageButton editButton;
    WkRelativeLayout stateLayout;
    RecyclerView typeRecyclerView;
    WkSwipeRefreshLayout refreshLayout;
    WkListView listView;
    ConstraintLayout editLayout;
    ConstraintLayout emptyLayout;
    TextView historyTextView;
    TextView selectAllButton;
    TextView deselectAllButton;
    TextView deleteTextView;

    MsgTypeAdapter typeAdapter;
    MessageAdapter messageAdapter;


    Drawable arrowDrawable;
    Drawable arrowActiveDrawable;

    /**
     * Both lists are handed to the adapters and changed in place. A page-1 success clears and
     * refills them; later pages append to messages.
     */
    ArrayList<MsgType> msgTypes = new ArrayList<>();
    ArrayList<MessageItem> messages = new ArrayList<>();


    MyRepository repository = new MyRepository();

    /**
     * One-based page number sent with each request. onLoadMore raises it before loading, and a
     * failed later-page load lowers it again. Refresh, retry and a type tap reset it to 1.
     */
    int page = 1;
    /**
     * Set from the tapped type tab and sent with every load. Each returned type is compared with
     * it to decide which tab is marked selected.
     */
    String msgType = "";

    /**
     * Picks the end-of-list label and gates the history navigation from the end text and the
     * history link.
     */
    boolean noMore = false;
    String keyword = "";
    /**
     * True while check boxes and the edit bar are shown. toggleEdit flips it, and refresh and
     * load-more both leave edit mode.
     */
    boolean isEditing = false;
    @Override
    protected int setContentView() {
        return R.layout.activity_system_msg;
    }

    @Override
    protected void singleLogin() {

    }

    @Override
    protected void initView() {

        getIntent().getIntExtra("type",0);

        arrowDrawable = getResources().getDrawable(R.drawable.arrow_desc);
        arrowActiveDrawable = getResources().getDrawable(R.drawable.arrow_desc_active);

        // setCompoundDrawables uses the drawable's existing bounds, so both arrows get their
        // intrinsic minimum size here before they are swapped onto selectAllButton.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        arrowActiveDrawable.setBounds(0, 0, arrowActiveDrawable.getMinimumWidth(), arrowActiveDrawable.getMinimumHeight());
        titleView = findViewById(R.id.title);
        titleView.setText("系统消息");

        editButton = findViewById(R.id.right);
        editButton.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);

        // This id comes from the library's resource class, not the app's.
        stateLayout = findViewById(com.norreza.epwk_lib.R.id.wkRelativeLayout);

        typeRecyclerView = findViewById(R.id.type_rl);
        // Lays the type tabs out in one horizontal strip.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRecyclerView.setLayoutManager(manager);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        listView = findViewById(R.id.listview);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        editLayout = findViewById(R.id.edit_ly);
        selectAllButton = findViewById(R.id.asc_tv);
        deselectAllButton = findViewById(R.id.desc_tv);
        deleteTextView = findViewById(R.id.delete_tv);

        selectAllButton.setOnClickListener(this);
        deselectAllButton.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);

        emptyLayout = findViewById(R.id.empty_ly);

        historyTextView = findViewById(R.id.history_tv);

        // Retry restarts from the first page and shows the loading state. The page-1 branches of
        // both load callbacks then replace that state.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                page = 1;
                stateLayout.loadState();
                loadMessages();
            }
        });

        // Tapping a tab resets page, noMore and keyword, so the new type loads from its first
        // page. Because page is 1, the progress dialog is dismissed by either load callback.
        typeAdapter = new MsgTypeAdapter(R.layout.adapter_msg_type, msgTypes, new MsgTypeAdapter.MsgTypeClickListener() {
            @Override
            public void onTypeClick(MsgType item) {
                msgType = item.getType();
                page = 1;
                noMore = false;
                keyword = "";
                showLoadingProgressDialog();
                loadMessages();

            }
        });
        typeRecyclerView.setAdapter(typeAdapter);
        stateLayout.loadSuccess();
        // The list starts empty. stateLayout is first set to success, then switched to loading
        // just before the first request at the end of initView.
        messageAdapter = new MessageAdapter(this,1);
        messageAdapter.setOnMessageActionListener(new MessageAdapter.MessageActionListener() {
            @Override
            public void onItemClick(MessageItem item) {
                // Opens the detail screen for one message. The message id and top flag are passed
                // as strings.
                Intent intent  = new Intent(SystemMsgActivity.this,MessageTaskSystemActivity.class);
                intent.putExtra("msg_id", "" + item.getMsg_id());
                intent.putExtra("is_top", "" + item.is_top());
                intent.putExtra("type",3);
                intent.putExtra("title","系统消息");
                intent.putExtra("is_push","1");

                startActivity(intent);
            }

            @Override
            public void onSelectChanged(boolean noneSelected) {

                if(messageAdapter.isAllSelected()){
                    selectAllButton.setCompoundDrawables(arrowActiveDrawable,null,null,null);
                }else{
                    selectAllButton.setCompoundDrawables(arrowDrawable,null,null,null);
                }

            }

            @Override
            public void onDeleteClick(MessageItem item) {
                // A single-item delete wraps the one id in a list, so deleteMessages serves both
                // this path and the edit-bar delete.
                new EpDialog(SystemMsgActivity.this, getString(R.string.dialog_notice), getString(R.string.delete_msg_tip), getString(R.string.okay), new EpDialog.CommonDialogListener() {
                    @Override
                    public void cancel(EpDialog dialog) {

                    }

                    @Override
                    public void ok() {
                        ArrayList<String> selectedIds = new ArrayList<>();
                        selectedIds.add(item.getMsg_id());
                        deleteMessages(selectedIds);
                    }
                }).show();
            }
        });

        // Tapping the list's end text opens the history screen when noMore is false. It does the
        // same as the history link below.
        listView.setOnWkListViewEndTextListener(new WkListView.OnWkListViewEndTextListener() {
            @Override
            public void onMyClick() {
                if(!noMore){
                    page = 1;

                    Intent intent = new Intent(SystemMsgActivity.this,SystemMsgHistoryActivity.class);
                    startActivity(intent);
                }
            }
        });
        listView.setAdapter(messageAdapter);
        // The adapter gets the same messages list object that loadMessages later refills.
        messageAdapter.setItems(messages);

        historyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!noMore){
                    page = 1;
                    Intent intent = new Intent(SystemMsgActivity.this,SystemMsgHistoryActivity.class);
                    startActivity(intent);
                }
            }
        });

        stateLayout.loadState();
        loadMessages();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Ties the repository to this activity's lifecycle. onDestroy removes it again.
        getLifecycle().addObserver(repository);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right:
                toggleEdit();
                break;
            case R.id.asc_tv:
                // selectAllButton selects all items and deselectAllButton clears the selection. The arrow
                // on selectAllButton shows the active state after select-all and the plain state
                // after clearing.
                selectAllButton.setCompoundDrawables(arrowActiveDrawable,null,null,null);
                messageAdapter.setAllSelected(true);
                break;
            case R.id.desc_tv:
                selectAllButton.setCompoundDrawables(arrowDrawable,null,null,null);
                messageAdapter.setAllSelected(false);
                break;
            case R.id.delete_tv:
                EpDialog dialog = new EpDialog(this, getString(R.string.dialog_notice), getString(R.string.delete_msg_tip), getString(R.string.okay), new EpDialog.CommonDialogListener() {
                    @Override
                    public void cancel(EpDialog dialog) {

                    }

                    @Override
                    public void ok() {

                        // Deleting with nothing selected only shows a toast and sends no request.
                        if(messageAdapter.getSelectedIds().size()<1){
                            ToastUtils.show("请选择需要删除的消息");
                        }else {
                            deleteMessages(messageAdapter.getSelectedIds());
                        }
                    }
                });
                dialog.show();

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onRefresh() {
        // Reloads from the first page and leaves edit mode, so the check boxes and edit bar are
        // not left over the reloaded list.
        page = 1;
        loadMessages();
        if(isEditing){
            isEditing = false;
            messageAdapter.hideCheckBoxes();
            editLayout.setVisibility(View.GONE);
            selectAllButton.setCompoundDrawables(arrowDrawable,null,null,null);
        }
    }


    @Override
    public void onLoadMore() {
        // The page is raised before the request. If the request fails, the failure callback lowers
        // it back, so a retry asks for the same page.
        page++;

        loadMessages();

        if(isEditing){
            isEditing = false;
            messageAdapter.hideCheckBoxes();
            editLayout.setVisibility(View.GONE);
            selectAllButton.setCompoundDrawables(arrowDrawable,null,null,null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }

    /**
     * Entering edit mode leaves the arrow as it is. Leaving it resets the arrow to the plain
     * drawable, matching the cleared state.
     */
    public void toggleEdit(){
        if(isEditing){
            isEditing = false;
            messageAdapter.hideCheckBoxes();
            editLayout.setVisibility(View.GONE);
            selectAllButton.setCompoundDrawables(arrowDrawable,null,null,null);
        }else{
            isEditing = true;
            messageAdapter.showCheckBoxes();
            editLayout.setVisibility(View.VISIBLE);
        }
    }

    public void loadMessages(){
        // The page number and a fixed page size of 20 are sent as strings, together with the
        // current type and keyword.
        repository.loadMessages(msgType, "" + page, "20", keyword,
                new Function1<BaseBean<MessageBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<MessageBean> baseBean) {
                        // Every indicator is stopped first, whatever the status. A false status
                        // then leaves both lists and all visibility unchanged.
                        stateLayout.loadSuccess();
                        refreshLayout.setRefreshing(false);
                        listView.stopLoadMore();
                        dissprogressDialog();
                        if(baseBean.getStatus()){

                            // Only page 1 rebuilds the type tabs. Each label is the name, a space
                            // and the total, so a type named Notice with 12 messages reads "Notice
                            // 12".
                            if(page==1){
                                msgTypes.clear();
                                messages.clear();
                                if(baseBean.getData().getMsg_count()!=null){
                                    for (int i=0;i<baseBean.getData().getMsg_count().size();i++){

                                        boolean isSelect = msgType.equals(baseBean.getData().getMsg_count().get(i).getType());
                                        MsgType type = new MsgType(baseBean.getData().getMsg_count().get(i).getName() + " " + baseBean.getData().getMsg_count().get(i).getAll(),
                                                baseBean.getData().getMsg_count().get(i).getUnread(),
                                                baseBean.getData().getMsg_count().get(i).getAll(),
                                                isSelect,baseBean.getData().getMsg_count().get(i).getType(),
                                                baseBean.getData().getMsg_count().get(i).getName());
                                        msgTypes.add(type);
                                    }
                                    typeAdapter.setData(msgTypes);
                                    typeAdapter.notifyDataSetChanged();
                                }

                            }

                            if(baseBean.getData().getList()!=null){
                                // Later pages append to what is already loaded, and a null list
                                // adds nothing.
                                messages.addAll(baseBean.getData().getList());
                            }

                            messageAdapter.setItems(messages);
                            // The empty view appears only for an empty first page. The history
                            // link inside it shows only when show_history is 1.
                            if(page == 1 && messages.size()<1){
                                listView.setVisibility(View.INVISIBLE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                if(baseBean.getData().getShow_history() == 1){
                                    historyTextView.setVisibility(View.VISIBLE);
                                }else {
                                    historyTextView.setVisibility(View.GONE);
                                }
                            }else {
                                emptyLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }

                            // Total is compared with the page number. With total 3, page 3 turns
                            // load-more off and shows the end text. Page 2 keeps load-more on.
                            // Which end text is shown depends on noMore.
                            if(page >= baseBean.getData().getTotal()){
                                listView.setLoadEnable(false,!noMore?"更多历史消息":"没有更多消息了");
                            }else{
                                listView.setLoadEnable(true);
                            }
                        }
                        return null;
                    }
                }, new Function1<NetworkException, Unit>() {
                    @Override
                    public Unit invoke(NetworkException networkException) {
                        // The full failure state only replaces the screen on page 1. Failures on
                        // later pages step the page back, stop the indicators and show a toast,
                        // leaving loaded items in place.
                        if(page == 1){
                            stateLayout.loadFail();
                            dissprogressDialog();
                        }else{
                            // Stepping the page back undoes the increment from onLoadMore, so the
                            // next load-more asks for the same page again.
                            page--;
                        }
                        refreshLayout.setRefreshing(false);
                        listView.stopLoadMore();
                        ToastUtils.show(networkException.getErrorMessage());
                        return null;
                    }
                });
    }

    /**
     * Shows the progress dialog and sends the ids. On a true status it adjusts the tab counts,
     * removes the items from the list and toasts the server's message. A false status only closes
     * the dialog. A network failure closes it and toasts the error.
     */
    public void deleteMessages(ArrayList<String> selectedIds) {
        showLoadingProgressDialog();
        repository.deleteMessages(selectedIds, new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> baseBean) {
                dissprogressDialog();
                if(baseBean.getStatus()){

                    // Lower the selected type's count, and the overall count in the first entry as well
                    for(int j= 0;j<msgTypes.size();j++){

                        // For example, if the selected tab is at index 2 with 10 messages and 3
                        // are deleted, it becomes 7 and reads "Name 7". Index 0 also drops by 3.
                        // The j != 0 check stops index 0 from being lowered twice when it is
                        // itself the selected tab.
                        if(msgTypes.get(j).isSelect()){
                            int all = msgTypes.get(j).getAll();
                            msgTypes.get(j).setAll(all - selectedIds.size());
                            msgTypes.get(j).setName(msgTypes.get(j).getMName() + " " + (all - selectedIds.size()));

                            if(j != 0){
                                int oAll = msgTypes.get(0).getAll();
                                msgTypes.get(0).setAll(oAll - selectedIds.size());
                                msgTypes.get(0).setName(msgTypes.get(0).getMName() + " " + (oAll - selectedIds.size()));

                            }
                        }

                    }
                    typeAdapter.setData(msgTypes);
                    typeAdapter.notifyDataSetChanged();
                    // Items are removed from the adapter by id, so the same call serves a single
                    // delete and a multi-select delete.
                    messageAdapter.removeItems(selectedIds);
                    ToastUtils.show(baseBean.getMsg());
                }
                return null;
            }
        }, new Function1<NetworkException, Unit>() {
            @Override
            public Unit invoke(NetworkException networkException) {
                dissprogressDialog();
                ToastUtils.show(networkException.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }
}
