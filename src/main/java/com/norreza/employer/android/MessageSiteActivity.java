/*
 * Runs a private chat screen with one contact: it loads pages of message history through
 * EmployerApi and lets the user send, resend and delete messages. Every request carries this
 * activity's hashCode and a request code (1 list, 2 send, 3 delete selected, 4 delete single, 5
 * resend). onRequestSuccess and onRequestFail route each result by that code to a handler that
 * updates the adapter. pageIndex and refreshing decide whether a list result replaces, appends or
 * prepends rows, and editMode switches between normal use and multi-select delete. A push
 * broadcast, onNewIntent and a 10-second poll started at the list bottom all reload page 0, while
 * SharedManager is told which contact is open and whether the screen is in the foreground.
 */
package com.norreza.employer.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norreza.employer.android.adapter.MessageSiteAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.MessageInsideListData;
import com.norreza.employer.android.model.MessageInsideListDataPush;
import com.norreza.employer.android.model.MessageSiteData;
import com.norreza.employer.android.parser.MessageParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.MessageDeleteView;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.RKXListView;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scroll and top/bottom listener callbacks control the polling and close the keyboard, and the
 * item and pull listeners drive selection and history loading.
 */
public class MessageSiteActivity extends BaseAsyncActivity implements View.OnClickListener,
        RKXListView.RKXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        RKXListView.RKXTBListener {
    private RKXListView listView;
    private MessageInsideListData messageData;
    private MessageSiteAdapter adapter;
    private Button sendButton;
    private Button cancelButton;
    /**
     * selectedPosition is the row a tap resends, which handleResendResult and a type 5 failure
     * update later. pageIndex counts history pages: onRefresh raises it for older messages, and 0
     * means the newest page, which replaces the whole list.
     */
    private int selectedPosition, pageIndex;
    /**
     * Set only between onRefresh and that request's result or failure; while true, a list result
     * is prepended instead of replacing or appending.
     */
    private boolean refreshing = false;
    /**
     * Holds the local row that is shown at once when the user sends, before the server answers.
     */
    private MessageSiteData pendingMessage;
    /**
     * Saved because the delete popup and the code 4 response run later than the long press that
     * chose the row.
     */
    private int clickedPosition;
    private ImageButton editButton, backButton;
    private EditText inputEdit;
    /**
     * Keeps the typed text, because the edit field is cleared before sendMessage reads it.
     */
    private String inputContent;
    private SharedManager sharedManager;
    /**
     * True while the list is in multi-select delete mode; it changes how a list tap and the delete
     * button act.
     */
    private boolean editMode = false;
    /**
     * At most one poll chain is queued, because onBottom removes the old runnable before posting a
     * new one.
     */
    private Runnable pollRunnable;
    private Handler handler = new Handler();
    /**
     * Registered in initData for "msg_notify" broadcasts and unregistered in onDestroy. On each
     * push it switches to the push singleton's contact and reloads page 0.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            messageData = MessageInsideListDataPush.getInstance();
            pageIndex = 0;
            loadSiteMessages(messageData.getHe_id(), pageIndex);
        }
    };

    @Override
    protected void initData(Bundle data) {
        // Uses the "siteMsg" extra when the screen is opened from a list, and falls back to the
        // push singleton when no extra was passed.
        messageData = getIntent().getParcelableExtra("siteMsg");
        sharedManager = SharedManager.getInstance(this);
        if (messageData == null) {
            messageData = MessageInsideListDataPush.getInstance();
        }
        // Records the open contact's id, which onDestroy resets to 0.
        sharedManager.setChatUid(messageData.getHe_id());
        registerReceiver(pushReceiver, new IntentFilter("msg_notify"));
    }

    @Override
    protected void initView() {
        setTitleText(messageData.getHe_username());
        setR1BtnImage(R.mipmap.del_case);
        listView = (RKXListView) findViewById(R.id.message_site_listview);
        sendButton = (Button) findViewById(R.id.chat_send);
        cancelButton = (Button) findViewById(R.id.b_re_cancel);
        inputEdit = (EditText) findViewById(R.id.input_content);
        editButton = (ImageButton) findViewById(R.id.ib_refund_detail_delete);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        // Pull-down loads older history through onRefresh. Pull-up loading is turned off.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setRKXListViewListener(this);
        sendButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        adapter = new MessageSiteAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MessageSiteAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap resends that item's content as type 5. handleResendResult and the type 5
                // failure path update the row at selectedPosition, so another tap before the
                // response redirects them.
                selectedPosition = position;
                sendMessage(adapter.getItemAt(selectedPosition).getContent(), messageData.getHe_id(),
                        messageData.getHe_username(), 5);
            }
        });
        adapter.setOnItemLongClickListener(new MessageSiteAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View view) {
                // Stored before the popup opens, so check_ok and handleDeleteResult use this row.
                clickedPosition = position;
                // The delete popup only appears outside edit mode, where taps select rows instead.
                if (!editMode) {
                    new MessageDeleteView(view, R.layout.popup_message_delete, MessageSiteActivity.this,
                            new MessageDeleteView.HeadPopCallBack() {
                                @Override
                                public void check_ok() {
                                    List<String> ids = new ArrayList<String>();
                                    ids.add(adapter.getMsgIdAt(clickedPosition));
                                    // A row whose id is "0" is removed locally with no request.
                                    // Any other row sends a code 4 delete and is removed only when
                                    // handleDeleteResult sees status 1.
                                    if (!adapter.getMsgIdAt(clickedPosition).equals("0")) {
                                        deleteMessages(ids, 4, MessageSiteActivity.this.hashCode());
                                    } else {
                                        adapter.removeAt(clickedPosition);
                                    }
                                }
                            });
                }
            }
        });
        listView.setOnRKXTBListener(this);
        listView.setOnItemClickListener(this);
        // The first load uses pageIndex 0, so the result replaces the adapter contents.
        loadSiteMessages(messageData.getHe_id(), pageIndex);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_site;
    }

    // request codes: 1 list, 2 send, 3 delete selected, 4 delete single, 5 resend
    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState,
            String tag) {
        if (requestCode == 1) {
            handleListResult(result);
        } else if (requestCode == 2) {
            handleNewMessageResult(result);
        } else if (requestCode == 3) {
            handleClearResult(result);
        } else if (requestCode == 4) {
            handleDeleteResult(result);
        } else if (requestCode == 5) {
            handleResendResult(result);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
            HttpResult.HttpResultLoadState loadState, String errMessage) {
        // A failed pull-refresh undoes the increment from onRefresh, so the next pull asks for the
        // same page again. For example, page 2 becomes 3 on the pull, and the failure sets it back
        // to 2.
        if (requestCode == 1) {
            if (refreshing) {
                refreshing = false;
                pageIndex--;
                listView.stopRefresh();
            }
            WKToast.show(MessageSiteActivity.this, errMessage);
        } else if (requestCode == 2) {
            // A send failure marks the last row as failed (success 0); that is where onClick
            // appended the pending message.
            adapter.setSuccessAt(adapter.getCount() - 1, 0);
        } else if (requestCode == 5) {
            adapter.setSuccessAt(selectedPosition, 0);
        }
    }

    private void loadSiteMessages(int cid, int pageIndex) {
        L.e("getSiteMsgList   ==== page  = " + pageIndex);

        // Request code 1 routes the answer to handleListResult, and the hashCode ties the response
        // back to this activity.
        EmployerApi.getMessageTalk(cid, pageIndex,1,this.hashCode());
    }

    private void handleListResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if (status == 1) {
                // The contact's id and logo are passed so the parser can fill in the rows from
                // this conversation.
                List<MessageSiteData> data = MessageParser.parseSiteMessages(result, messageData.getHe_id(),
                        messageData.getMessage_logo(), this);
                // Without a refresh in progress, page 0 replaces the rows, any other page is
                // appended, and the list scrolls to the last row.
                if (!refreshing) {
                    if (pageIndex == 0) {
                        adapter.replaceItems(data);
                    } else {
                        adapter.appendItems(data);
                    }
                    listView.smoothScrollToPosition((adapter.getCount() - 1));

                } else {
                    // During a pull-refresh, the older page goes on top. A page with fewer than 10
                    // rows, say 7, shows the no-more-history toast, but pageIndex is not rolled
                    // back.
                    adapter.prependItems(data);
                    listView.stopRefresh();
                    refreshing = false;
                    if (data.size() < 10) {
                        WKToast.show(MessageSiteActivity.this, getString(R.string.msg_no_more_history));
                    }

                }
            } else {
                WKToast.show(MessageSiteActivity.this, jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleNewMessageResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if (status == 1) {
                // On status 1, "data" is the server id and is stored on the last row, which keeps
                // the success 1 set in onClick. A missing "data" throws JSONException, so the row
                // is left as it is.
                adapter.setMsgIdAt(adapter.getCount() - 1, jsonObject.getString("data"));
            } else {
                adapter.setSuccessAt(adapter.getCount() - 1, 0);
            }
        } catch (JSONException e) {
            // malformed response is ignored
        }
    }

    private void handleResendResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if (status == 1) {
                // A successful resend stores the new server id and marks the tapped row as sent
                // again.
                adapter.setMsgIdAt(selectedPosition, jsonObject.getString("data"));
                adapter.setSuccessAt(selectedPosition, 1);
            } else {
                adapter.setSuccessAt(selectedPosition, 0);
            }
        } catch (JSONException e) {
            // malformed response is ignored
        }
    }

    private void handleDeleteResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if (status == 1) {
                // Removes the row at clickedPosition as it stands when the response arrives.
                adapter.removeAt(clickedPosition);
            } else {
                WKToast.show(MessageSiteActivity.this, jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            // malformed response is ignored
        }
    }

    private void sendMessage(String msg, int uid, String username, int requestCode) {
        // Request code 2 (a new message) or 5 (a resend) decides which result handler and failure
        // branch apply.
        EmployerApi.sendPrivateMessage(msg,uid,username,requestCode,hashCode());
    }

    private void deleteMessages(List<String> ids, int requestCode, int listenerHash) {
        // The listenerHash routes the response to onRequestSuccess, and the request code chooses
        // single (4) or selected (3) handling.
        EmployerApi.deleteTalkMessages(ids,requestCode,listenerHash);
    }

    /**
     * Both branches leave edit mode on screen by showing back and hiding cancel. On success,
     * deleteSelected runs before clearSelection. On failure, only the selection is cleared and the
     * server's message is shown.
     */
    private void handleClearResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if (status == 1) {
                backButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                adapter.setChooseStateAll(2);
                adapter.deleteSelected();
                adapter.clearSelection();
            } else {
                backButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                adapter.clearSelection();
                adapter.setChooseStateAll(2);
                WKToast.show(MessageSiteActivity.this, jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            // malformed response is ignored
        }
    }

    @Override
    protected void onR1BtnClick() {

    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard and returns result code 150, the same as the back button in onClick.
        KeyBoardUtil.closeKeyBoard(this);
        setResult(150);
        finish();
    }

    @Override
    public void onRefresh() {
        // Marks the load as a refresh and asks for the next older page; handleListResult then
        // prepends it and clears the flag.
        refreshing = true;
        pageIndex++;
        loadSiteMessages(messageData.getHe_id(), pageIndex);
    }

    @Override
    public void onLoadMore() {
        WKToast.show(MessageSiteActivity.this, "下载");
    }

    @Override
    public void onTop() {
        // Reaching the top cancels the pending poll, so reading older history isn't replaced by a
        // page 0 reload.
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    @Override
    public void onBottom() {
        // Removing the old runnable first keeps a single poll chain even when the bottom is
        // reached several times.
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // Each poll resets to page 0, so its result replaces the adapter rows, including
                // any older pages that were prepended.
                pageIndex = 0;
                loadSiteMessages(messageData.getHe_id(), pageIndex);
                // Reposts itself every 10000 ms until onTop, scrollUp or onDestroy removes it.
                handler.postDelayed(this, 10000);
            }
        };
        handler.postDelayed(pollRunnable, 10000);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        KeyBoardUtil.closeKeyBoard(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send:

                inputContent = inputEdit.getText().toString();
                // Empty input shows a toast and sends nothing.
                if (TextUtils.isEmpty(inputContent)) {
                    WKToast.show(MessageSiteActivity.this, getString(R.string.msg_input_empty));
                    return;
                }
                // The pending row is built as type 1 with success 1 and added before the request.
                // handleNewMessageResult or onRequestFail then sets its id or marks it failed.
                pendingMessage = new MessageSiteData();
                pendingMessage.setIsChoose(2);
                pendingMessage.setType(1);
                pendingMessage.setOn_time("");
                pendingMessage.setContent(inputContent);
                pendingMessage.setSuccess(1);
                pendingMessage.setIcon(SharedManager.getInstance(this).getUser_Icon());
                adapter.addItem(pendingMessage);
                listView.setSelection(adapter.getCount() + 1);
                inputEdit.setText("");
                sendMessage(inputContent, messageData.getHe_id(), messageData.getHe_username(), 2);
                break;
            case R.id.ib_back:
                KeyBoardUtil.closeKeyBoard(this);
                setResult(150);
                finish();
                break;
            // The first press enters selection mode (choose state 0, cancel replaces back). A
            // second press asks for confirmation if rows are selected, or otherwise restores
            // choose state 2.
            case R.id.ib_refund_detail_delete:
                KeyBoardUtil.closeKeyBoard(this);
                if (!editMode) {
                    editMode = true;
                    backButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    adapter.setChooseStateAll(0);
                } else {
                    // editMode is cleared before the dialog opens. A cancel sets it back to true,
                    // so the user stays in selection mode.
                    editMode = false;
                    if (adapter.getSelectedIds().size() > 0) {
                        EpDialog dialog = new EpDialog(this, getString(R.string.msg_delete_title),
                                getString(R.string.msg_delete_confirm), getString(R.string.sure),
                                new EpDialog.CommonDialogListener() {
                                    @Override
                                    public void ok() {
                                        // Code 3 sends every selected id in one request.
                                        // handleClearResult restores the normal UI whether or not
                                        // the delete succeeds.
                                        deleteMessages(adapter.getSelectedIds(), 3,
                                                MessageSiteActivity.this.hashCode());
                                    }

                                    @Override
                                    public void cancel(EpDialog dialog) {
                                        editMode = true;
                                    }
                                });
                        dialog.show();
                    } else {
                        backButton.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.GONE);
                        adapter.setChooseStateAll(2);
                    }
                }
                break;
            case R.id.b_re_cancel:
                // Cancel leaves selection mode without a request and drops any selected rows.
                cancelButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                editMode = false;
                adapter.clearSelection();
                adapter.setChooseStateAll(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the foreground state and the open contact, so these no longer point at this
        // screen once it is gone.
        sharedManager.setMsgState(0);
        sharedManager.setChatUid(0);
        unregisterReceiver(pushReceiver);
        // Stops the poll so the runnable can't reload through a destroyed activity.
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (editMode) {
                // Only in edit mode does a tap toggle the row at position minus 2. Exceptions,
                // such as an index outside the adapter, are printed and ignored.
                adapter.toggleSelection(position - 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollUp() {
        // Scrolling up closes the keyboard and stops polling, as onTop does.
        KeyBoardUtil.closeKeyBoard(this);
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Works like the push receiver but also refreshes the title and the stored contact id for
        // the new conversation.
        messageData = MessageInsideListDataPush.getInstance();
        setTitleText(messageData.getHe_username());
        sharedManager = SharedManager.getInstance(this);
        sharedManager.setChatUid(messageData.getHe_id());
        pageIndex = 0;
        loadSiteMessages(messageData.getHe_id(), pageIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A message state of 1 marks this screen as in the foreground; onPause sets it back to 0.
        sharedManager.setMsgState(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedManager.setMsgState(1);
    }
}
