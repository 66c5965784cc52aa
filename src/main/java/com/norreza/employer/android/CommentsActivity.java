/*
 * Shows the paged comment list for a task or manuscript, and lets the user post a comment, reply
 * to a comment or sub-comment, copy its text, or delete their own. Each server call goes through
 * EmployerApi with a request code: 100 for the list, 101 for adding and 102 for deleting. Results
 * come back in onRequestSuccess or onRequestFail, which switch on that code. The menu methods
 * store the target comment, its positions and the mode flags in fields before a request is sent,
 * and the result handlers read those fields to update the adapter in place instead of reloading.
 * offset and commentCount follow local adds and deletes, so later pages line up and the count
 * returned on back press stays current.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.CommentsAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.CommentsData;
import com.norreza.employer.android.parser.CommentParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.listener.OnDelListener;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.CommentDelPopupWindow;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评论列表
 */

public class CommentsActivity extends BaseAsyncActivity implements WkRelativeLayout
        .OnReTryListener, WkListView.OnWkListViewListener, SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener {

    private WkRelativeLayout stateLayout;
    private RelativeLayout replyLayout;
    private Button sendButton;
    private WkSwipeRefreshLayout swipeRefresh;
    private WkListView listView;
    private EditText inputEdit;
    private LinearLayout listContainer;

    private CommentsAdapter adapter;
    /**
     * Holds -1 until initData reads it. It picks the title in initView and is sent with every
     * request.
     */
    private int type = -1;
    private String manuscriptId;
    private String taskId;
    /**
     * Net count of top-level comments added (+1) or deleted (-1) locally since the last refresh.
     * loadData adds it to page * 10 so later pages start past the rows the server list has gained
     * or lost.
     */
    private int offset = 0;
    private SharedManager sharedManager;
    /**
     * Id of the top-level comment whose menu was opened in showItemMenu; its delete request sends
     * this id.
     */
    private String commentsId;
    private String inputContent;
    private CommentDelPopupWindow selfCommentPopup;
    private CommentDelPopupWindow replyCommentPopup;
    /**
     * Target taken from the sub-comment menu. sendComment uses it as the reply target when
     * useReplyTarget is false.
     */
    private String parentCommentsId, parentUserName;
    /**
     * Reply target set from the top-level menu. It is sent empty for a new post and is cleared
     * after a successful post or a tap on the input overlay.
     */
    private String replyToCommentsId = "", replyToUserName = "";
    private CommentsData currentComment;
    /**
     * Adapter index of the top-level comment whose menu was opened. It is set to -1 once that row
     * is deleted, so a later delete result removes nothing more.
     */
    private int selectedPosition = -1;
    /**
     * Copied from selectedPosition when replying to a top-level comment. After a successful new
     * post its key is removed from indexMap and it goes back to -1.
     */
    private int pendingPosition = -1;
    private int subCommentPosition;
    /**
     * Top-level row whose sub-list a reply result or sub-comment delete result edits;
     * subCommentPosition is the index inside that sub-list.
     */
    private int replyPosition;
    /**
     * Keyed by adapter position. reindexMap moves the keys when a top-level row is inserted or
     * removed, so each key keeps pointing at the same row.
     */
    private HashMap<Integer, String> indexMap;
    private int indexShift = 0;
    /**
     * When true, a 101 success adds a top-level comment; when false, it inserts a reply into the
     * sub-list of replyPosition. Both reply menus set it to false, and it returns to true after a
     * successful post or an overlay tap.
     */
    private boolean isNewPost = true;
    /**
     * True makes sendComment use the replyTo pair, false makes it use the parent pair from the
     * sub-comment menu.
     */
    private boolean useReplyTarget = true;
    /**
     * Picks which kind of delete a 102 success undoes: the row at selectedPosition, or the
     * sub-comment at subCommentPosition.
     */
    private boolean isDeletingMainComment = true;

    /**
     * Total taken from the list response, then changed by one on each local add or delete;
     * onBackPressed returns it.
     */
    private int commentCount;
    private String dialogTitle;


    /**
     * Last page shown. It goes back to 0 on a first load or refresh and grows only when a
     * load-more page arrives.
     */
    private int pageIndex = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_comments;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh start reads the intent; after the activity is recreated, the values written in
        // onSaveInstanceState are read instead, so both places must use the same keys.
        if (savedInstanceState == null) {
            type = getIntent().getIntExtra("type", 0);
            taskId = getIntent().getStringExtra("taskId");
            manuscriptId = getIntent().getStringExtra("manuscriptId");
        } else {
            type = savedInstanceState.getInt("type");
            taskId = savedInstanceState.getString("taskId");
            manuscriptId = savedInstanceState.getString("manuscriptId");
        }
        adapter = new CommentsAdapter(this);
        sharedManager = SharedManager.getInstance(this);
        indexMap = new HashMap<>();
    }

    @Override
    protected void initView() {
        String title = "";
        String rightText = "";
        // Only types 0, 1 and 2 set a title; any other value leaves it empty.
        switch (type) {
            case 0:
                title = getString(R.string.research_work_pop);
                rightText = getString(R.string.re_answer_research_task);
                break;
            case 1:
                title = getString(R.string.work_pop);
                rightText = getString(R.string.re_answer_task);
                break;
            case 2:
                title = getString(R.string.little_pop);
                rightText = getString(R.string.re_answer_task);
                break;

        }
        setTitleText(title);
        stateLayout = (WkRelativeLayout) findViewById(R.id.stateLayout);
        replyLayout = (RelativeLayout) findViewById(R.id.reply_input_layout);
        replyLayout.setOnClickListener(this);
        swipeRefresh = (WkSwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        listView = (WkListView) findViewById(R.id.listView);
        listContainer = (LinearLayout) findViewById(R.id.listContainer);
        inputEdit = (EditText) findViewById(R.id.input_edit);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The reply bar follows input focus: it shows while the input is focused and hides
                // when focus leaves.
                replyLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        sendButton = (Button) findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        listView.setAdapter(adapter);
        // Load-more stays off until the first list response sets it from the total count.
        listView.stopLoadMore();
        listView.setLoadEnable(false);
        stateLayout.setOnReTryListener(this);
        listView.setOnWkListViewListener(this);
        swipeRefresh.setOnRefreshListener(this);
        // The list stays hidden until the first response, while stateLayout shows the loading
        // state.
        listContainer.setVisibility(View.GONE);
        loadData(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);//网络请求
        inputEdit.setHint(getString(R.string.input_edit_hint));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putString("taskId", taskId);
        outState.putString("manuscriptId", manuscriptId);
    }

    /**
     * Only a first load shows the full-screen loading state; refresh and load-more use their own
     * indicators. The start value is page * 10 + offset: page 1 after two local posts gives 12,
     * skipping the ten rows of page 0 plus the two rows added since.
     */
    private void loadData(int page, HttpResult.HttpResultLoadState state) {
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        EmployerApi.getCommentList(type, taskId, manuscriptId, page * 10 + offset, state,
                100, hashCode());//获取评论列表
    }


    @Override
    public void onRefresh() {
        // A refresh reloads from row 0, so the local offset and the index keys no longer apply.
        indexMap.clear();
        offset = 0;
        loadData(0, HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded; pageIndex moves on only when that page
        // arrives.
        loadData(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onReTryClick() {
        // Repeats the first load; after a failed first load pageIndex is 0.
        loadData(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Menu for a sub-comment at subPosition under the top-level row at position. The user's own
     * sub-comment offers delete and copy; any other offers reply and copy. The positions and
     * parent fields are stored first because the 101 or 102 result handler reads them later.
     */
    public void showCommentMenu(int position, int subPosition, final String
            commentsId, String userId, final String parentUserName,
                                final String content) {
        this.replyPosition = position;
        this.subCommentPosition = subPosition;
        this.parentCommentsId = commentsId;
        this.parentUserName = parentUserName;
        // userId must not be null. Matching the logged-in user's id decides between the delete
        // menu and the reply menu.
        if (userId.equals(sharedManager.getUser_Id())) {
            selfCommentPopup = new CommentDelPopupWindow(this, getString(R.string.lib_del),
                    getString(R.string.lib_copy), new OnDelListener() {
                @Override
                public void onDelClick() {
                    isDeletingMainComment = false;
                    showLoadingProgressDialog();
                    EmployerApi.deleteComment(taskId, commentsId, manuscriptId, type,
                            102, hashCode());//刪除评论
                }

                @Override
                public void onCopyClick() {
                    copyText(content);
                }
            });
            selfCommentPopup.show();
        } else {
            replyCommentPopup = new CommentDelPopupWindow(this, getString(R.string.lib_reply),
                    getString(R.string.lib_copy), new OnDelListener() {
                @Override
                public void onDelClick() {
                    // Reply mode for a sub-comment: the 101 result goes into the sub-list, and
                    // sendComment targets parentCommentsId and parentUserName.
                    isNewPost = false;
                    useReplyTarget = false;
                    // Focus is forced onto the input so the keyboard opens on it.
                    inputEdit.setFocusable(true);
                    inputEdit.setFocusableInTouchMode(true);
                    inputEdit.requestFocus();
                    KeyBoardUtil.openKeyBoard(CommentsActivity.this);
                    replyLayout.setVisibility(View.VISIBLE);
                    inputEdit.setHint(getString(R.string.re_answer_user, parentUserName));
                }

                @Override
                public void onCopyClick() {
                    copyText(content);
                }
            });
            replyCommentPopup.show();
        }

    }

    /**
     * Any exception from the clipboard or the toast is only printed, so a failed copy shows no
     * success toast.
     */
    public void copyText(String content) {
        try {
            DeviceUtil.copyString2Clipbord(this, content);
            WKToast.show(this, getString(R.string.lib_copy_success));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyCurrentComment() {
        try {
            DeviceUtil.copyString2Clipbord(this, currentComment.getContent());
            WKToast.show(this, getString(R.string.lib_copy_success));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Menu for the top-level comment at position. replyPosition is set too, so a reply sent from
     * here lands in this row's sub-list.
     */
    public void showItemMenu(int position) {
        currentComment = adapter.getComment(position);
        selectedPosition = position;
        replyPosition = position;
        commentsId = currentComment.getCommentsId();
        if (currentComment.getUserID().equals(sharedManager.getUser_Id())) {
            selfCommentPopup = new CommentDelPopupWindow(this, getString(R.string.lib_del),
                    getString(R.string.lib_copy), new OnDelListener() {
                @Override
                public void onDelClick() {
                    isDeletingMainComment = true;
                    showLoadingProgressDialog();
                    EmployerApi.deleteComment(taskId, commentsId, manuscriptId, type, 102,
                            hashCode());//刪除评论
                }

                @Override
                public void onCopyClick() {
                    copyCurrentComment();
                }
            });
            selfCommentPopup.show();
        } else {
            replyCommentPopup = new CommentDelPopupWindow(this, getString(R.string.lib_reply),
                    getString(R.string.lib_copy), new OnDelListener() {
                @Override
                public void onDelClick() {
                    isNewPost = false;
                    useReplyTarget = true;
                    // The reply goes to this top-level comment through the replyTo pair, since
                    // useReplyTarget is true.
                    replyToCommentsId = currentComment.getCommentsId();
                    replyToUserName = currentComment.getUserName();
                    // Saved so that, after a successful post, this position's key can be dropped
                    // from indexMap.
                    pendingPosition = selectedPosition;
                    inputEdit.setFocusable(true);
                    inputEdit.setFocusableInTouchMode(true);
                    inputEdit.requestFocus();
                    KeyBoardUtil.openKeyBoard(CommentsActivity.this);
                    replyLayout.setVisibility(View.VISIBLE);
                    inputEdit.setHint(getString(R.string
                            .re_answer_user, currentComment.getUserName()));
                }

                @Override
                public void onCopyClick() {
                    copyCurrentComment();
                }
            });

            replyCommentPopup.show();
        }

    }

    @Override
    public void onBackPressed() {
        // Returns the current count under "num" with result code 10, so the caller can update its
        // own count.
        Intent intent = new Intent();
        intent.putExtra("num", commentCount);
        setResult(10, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                replyLayout.setVisibility(View.GONE);
                KeyBoardUtil.closeKeyBoard(this);
                Intent intent = new Intent();
                // An empty access token means no user is logged in, and a dialog offers the login
                // page. Only a mobile auth flag of 1 lets the comment be sent; otherwise the user
                // is sent to phone authentication.
                if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                    dialogTitle = getString(type == 0 ? R.string.alter_research_work_message : R
                            .string.alter_message);
                    new EpDialog(this, dialogTitle, new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            ActivityRouter.openLoginPage(CommentsActivity.this);
                        }

                        @Override
                        public void cancel(EpDialog epDialog) {

                        }
                    }).show();
                } else if (SharedManager.getInstance(this).get_Auth_mobile() == 1) {
                    sendComment();
                } else {
                    WKToast.show(this, getString(R.string.auth_mobile_message));
                    intent.setClass(this, PhoneAuthenticationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.input_edit:
                replyLayout.setVisibility(View.VISIBLE);
                break;
            // A tap on the overlay cancels the reply: it clears the text and the target and goes
            // back to new-post mode.
            case R.id.reply_input_layout:
                inputEdit.setText("");
                inputEdit.setHint(getString(R.string.input_edit_hint));
                replyToCommentsId = "";
                replyToUserName = "";
                replyLayout.setVisibility(View.GONE);
                KeyBoardUtil.closeKeyBoard(this);
                isNewPost = true;
                useReplyTarget = true;
                break;
        }
    }

    /**
     * Empty text is rejected before any request is made. The target pair depends on
     * useReplyTarget: the top-level target (empty for a new post), or the parent of the
     * sub-comment.
     */
    private void sendComment() {
        inputContent = inputEdit.getText().toString();
        if (inputContent.equals("")) {
            WKToast.show(this, getString(R.string.message_error_content));
            return;
        }
        showLoadingProgressDialog();
        if (useReplyTarget) {
            EmployerApi.addComment(taskId, manuscriptId, inputContent,
                    replyToCommentsId, replyToUserName, type, 101, hashCode());
        } else {
            EmployerApi.addComment(taskId, manuscriptId, inputContent,
                    parentCommentsId, parentUserName, type, 101, hashCode());
        }
    }

    // 将 indexMap 的所有键平移 indexShift，然后清零 indexShift
    private void reindexMap() {
        // A new map is built so that a shifted key cannot overwrite an entry not yet moved. For
        // example, keys {2, 5} with indexShift -1 become {1, 4}.
        HashMap<Integer, String> tmpMap = new HashMap<>();
        for (Map.Entry<Integer, String> entry : indexMap.entrySet()) {
            int key = entry.getKey();
            String value = entry.getValue();
            key += indexShift;
            tmpMap.put(key, value);
        }
        indexShift = 0;
        indexMap.clear();
        indexMap.putAll(tmpMap);
        tmpMap.clear();
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String
            requestMessage, HttpResult.HttpResultLoadState httpResultLoadState, String url) {
        // status and message are read for every request code, and the progress dialog is closed
        // for all of them.
        int status = JsonUtil.getStatus(result);
        String message = JsonUtil.getMsg(result);
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                ArrayList<CommentsData> data = CommentParser.parseCommentsWithReplies(result);
                if (status == 1 && data != null && data.size() > 0) {
                    int count = -1;
                    try {
                        // For the list request the message holds the total count. If it does not
                        // parse, count stays -1.
                        count = TypeConversionUtil.stringToInteger(message);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    commentCount = count;
                    if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        listContainer.setVisibility(View.VISIBLE);
                        // A first load or a refresh replaces the rows; load-more appends them and
                        // advances pageIndex.
                        adapter.replaceComments(data);
                        stateLayout.loadSuccess();
                        pageIndex = 0;
                    } else if (httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                        swipeRefresh.setRefreshing(false);
                        adapter.replaceComments(data);
                        pageIndex = 0;
                    } else {
                        adapter.addComments(data);
                        pageIndex++;
                    }
                    listView.stopLoadMore();
                    // Load-more is turned on or off by comparing the rows loaded with the server
                    // total.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), count));
                } else {
                    // A first load that fails by status, or that returns an empty list, shows the
                    // no-data state without showing the message.
                    if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        listContainer.setVisibility(View.VISIBLE);
                        stateLayout.setDefault_loadNoData(getString(R.string.no_data));
                        stateLayout.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        swipeRefresh.setRefreshing(false);
                        // Status 1 with an empty list means there is nothing more to load, or no
                        // comments at all after a refresh.
                        if (status != 1) {
                            WKToast.show(this, message);
                        } else if (httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                            adapter.replaceComments(new ArrayList<CommentsData>());
                            listView.setLoadEnable(false);
                            stateLayout.setDefault_loadNoData(getString(R.string.no_data));
                            stateLayout.loadNoData();
                        } else {
                            WKToast.show(this, getString(R.string.load_data_null));
                        }
                    }
                }
                break;
            case 101:
                if (status == 1) {
                    if (isNewPost) {//新的评论
                        stateLayout.loadSuccess();
                        WKToast.show(this, message);
                        // A new top-level comment shifts the server list by one, so the offset and
                        // the count both grow.
                        offset++;
                        commentCount++;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String commentsInfo = jsonObject.getString("data");
                            CommentsData commentsData = CommentParser.parseCommentWithPuid
                                    (commentsInfo);
                            adapter.addComment(commentsData);
                            indexMap.remove(pendingPosition);
                            pendingPosition = -1;
                            // Keys move up by one to follow the inserted row.
                            indexShift = 1;
                            inputEdit.setHint(getString(R.string.input_edit_hint));
                            inputEdit.setText("");
                            reindexMap();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {//回复评论
                        try {
                            // Reply result: the parsed comment goes to the head of the row's
                            // sub-list, which is created if absent, and the adapter then redraws.
                            ArrayList<CommentsData> commentsList = adapter.getComment
                                    (replyPosition).getCommentsList();
                            if (commentsList == null) {
                                commentsList = new ArrayList<>();
                            }

                            JSONObject jsonObject = new JSONObject(result);
                            String commentsInfo = jsonObject.getString("data");
                            CommentsData commentsData = CommentParser.parseCommentWithPuid
                                    (commentsInfo);
                            commentsList.add(0, commentsData);
                            adapter.getComment(replyPosition).setCommentsList(commentsList);
                            adapter.notifyDataSetChanged();
                            inputEdit.setHint(getString(R.string.input_edit_hint));
                            inputEdit.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Mode and target are reset only on success; on failure they stay, so the same
                    // reply can be sent again.
                    isNewPost = true;
                    useReplyTarget = true;
                    replyToCommentsId = "";
                    replyToUserName = "";
                } else if (status == -1) {
                    // Status -1 means the mobile is not authenticated. Clearing the local flag
                    // makes the next send go to authentication.
                    sharedManager.set_Auth_mobile(0);
                    WKToast.show(this, getString(R.string.auth_mobile_message));
                    startActivity(new Intent(this, PhoneAuthenticationActivity.class));
                } else {
                    WKToast.show(this, message);
                }
                break;
            case 102:
                // The delete result message is shown whatever the status.
                WKToast.show(this, message);
                if (status == 1) {
                    try {
                        if (isDeletingMainComment) {
                            if (selectedPosition != -1) {
                                adapter.removeComment(selectedPosition);
                                selectedPosition = -1;
                                // The shift moves index keys down one to follow the removed row,
                                // and offset and count drop with it.
                                indexShift = -1;
                                offset--;
                                commentCount--;
                                reindexMap();
                                // Deleting the last row switches to the no-data state.
                                if (adapter.getCount() == 0) {
                                    stateLayout.setDefault_loadNoData(getString(R.string.no_data));
                                    stateLayout.loadNoData();
                                }
                            }
                        } else {
                            // A sub-comment delete removes the entry at subCommentPosition from
                            // the sub-list of the replyPosition row.
                            ArrayList<CommentsData> commentsList = adapter.getComment
                                    (replyPosition).getCommentsList();
                            commentsList.remove(subCommentPosition);
                            adapter.getComment(replyPosition).setCommentsList(commentsList);
                            adapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                // A failed first load shows the network error and resets pageIndex. A failed
                // refresh or load-more stops both indicators and falls through to the toast.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    listContainer.setVisibility(View.GONE);
                    stateLayout.loadNetError();
                    pageIndex = 0;
                    break;
                } else {
                    listView.stopLoadMore();
                    swipeRefresh.setRefreshing(false);
                }
            case 101:
            case 102:
                WKToast.show(this, message);
                break;
        }
    }
}
