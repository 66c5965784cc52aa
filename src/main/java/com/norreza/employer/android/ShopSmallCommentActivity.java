/*
 * Loads the comment labels for the shop whose id arrives in the "shop_id" extra, shows them in a
 * grid, and lets the user post a new one. Both requests go through EmployerApi, and their answers
 * come back to onRequestSuccess, which dispatches on request code 1 (list) or 2 (post). The
 * pageSize field is shared state that controls both the requested list size and how
 * handleCommentList shows the result. Below 100 it fills a 5-column grid, and above that it opens
 * an AllCommentPopupWindow anchored under the expand layout. A successful post clears the input
 * and reloads the list.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.ShopComment;
import com.norreza.employer.android.parser.CommentParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.FixGridLayout;
import com.norreza.employer.android.widget.LinearLineWrapLayout;
import com.norreza.employer.android.widget.AllCommentPopupWindow;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

public class ShopSmallCommentActivity extends BaseAsyncActivity implements View.OnClickListener {
    private ArrayList<ShopComment> comments;
    private String shopId;
    private FixGridLayout gridLayout;
    private AllCommentPopupWindow popupWindow;
    private WkRelativeLayout loadingLayout;
    /**
     * pageSize starts at 50 and is read by loadComments for the request and by handleCommentList
     * to choose between the grid and the popup. gridColumns is set to 5 for the grid and 0 for the
     * popup.
     */
    private int pageSize = 50, gridColumns = 5;
    private EditText inputEdit;
    private RelativeLayout emptyLayout;
    private ImageView arrowImage;

    @Override
    protected void initData(Bundle savedInstanceState) {
        shopId = getIntent().getStringExtra("shop_id");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_comment_small;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.product_comment));
        findViewById(R.id.shop_right_img).setOnClickListener(this);
        loadingLayout = (WkRelativeLayout) findViewById(R.id.loading_layout);
        arrowImage = (ImageView) findViewById(R.id.shop_comment_arrow_img);
        loadingLayout.loadState();
        emptyLayout = (RelativeLayout) findViewById(R.id.shop_comment_popup_layout);
        emptyLayout.setOnClickListener(this);
        gridLayout = (FixGridLayout) findViewById(R.id.shop_comment_gridLayout);
        // The expand layout is visible only while the grid reports exactly one row, and gone for
        // any other row count.
        gridLayout.setListener(new LinearLineWrapLayout.OnRowCountListener() {
            @Override
            public void onRowCount(int numRows) {
                if (numRows == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });


        // Each comment label in the grid is built here as a centered TextView with grey 13sp text
        // on white and 7dp horizontal, 2dp vertical padding.
        gridLayout.setTextViewFactory(new FixGridLayout.TextViewFactory() {
            @Override
            public TextView createTextView() {
                TextView textView = new TextView(ShopSmallCommentActivity.this);
                textView.setBackgroundColor(ContextCompat.getColor(ShopSmallCommentActivity.this, R.color.white_ffffff));
                textView.setTextColor(ContextCompat.getColor(ShopSmallCommentActivity.this, R.color.text_grey_969696));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ShopSmallCommentActivity.this.getResources().getDimension(R.dimen.sp_13));
                textView.setPadding(DensityUtil.dp2px(ShopSmallCommentActivity.this, 7), DensityUtil.dp2px(ShopSmallCommentActivity.this, 2),DensityUtil.dp2px(ShopSmallCommentActivity.this, 7),DensityUtil.dp2px(ShopSmallCommentActivity.this, 2));
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        });
        // loadComments runs at the end of initView, after the grid's listener and factory are set,
        // so the first response can lay out labels.
        inputEdit = (EditText) findViewById(R.id.shop_big_send_edit);
        loadComments();
    }

    private void loadComments() {
        // The 1 matches case 1 in onRequestSuccess, which hands the response to handleCommentList.
        EmployerApi.getShopCommentList(0, pageSize, shopId, 1, hashCode());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is closed after the default back handling, so an open input method does not
        // outlive the screen.
        KeyBoardUtil.closeKeyBoard(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_right_img:
                String commentLabelsContent =  inputEdit.getText().toString();
                if (commentLabelsContent != null) {
                    // Input shorter than 2 characters shows an error toast and sends nothing. For
                    // example, "a" is rejected and "ok" is posted.
                    if (commentLabelsContent.length() < 2) {
                        WKToast.show(this, getString(R.string.shop_input_comment_error1));
                        return;
                    }
                    showLoadingProgressDialog();
                    // The 2 matches case 2 in onRequestSuccess, which dismisses the progress
                    // dialog shown just above.
                    EmployerApi.postShopComment(shopId, commentLabelsContent, 2, hashCode());
                }
                break;
            case R.id.shop_comment_popup_layout:
                // The list is reloaded only when the grid's getEnoughSize() returns exactly 1. Any
                // other value leaves the tap without effect.
                if (gridLayout.getEnoughSize() == 1) {
                    // Any value of 100 or more makes handleCommentList take the popup branch.
                    // pageSize is not set back, so every later load here, including the reload
                    // after a post, also opens the popup.
                    pageSize = 11111111;
                    loadComments();
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // The progress dialog is dismissed for every request code, including the list load that
        // never showed one.
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 1:
                handleCommentList(result);
                break;
            case 2:
                // The server message is shown whatever the status. Only status 1 clears the input
                // and reloads the list so the new label appears.
                WKToast.show(this, msg);
                if (status == 1) {
                    inputEdit.setText("");
                    loadComments();
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {
        dissprogressDialog();
        // On failure the loading state set in initView is still ended with loadSuccess.
        loadingLayout.loadSuccess();
    }

    public void handleCommentList(String result) {
        comments = CommentParser.parseShopComments(result);
        loadingLayout.loadSuccess();
        // A null or empty result hides the expand layout before either branch runs.
        if (comments == null || comments.size() == 0) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (pageSize < 100) {
            gridColumns = 5;
            gridLayout.setData(this, gridColumns, comments);
        } else if (comments != null) {
            gridColumns = 0;
            popupWindow = new AllCommentPopupWindow(this, comments, arrowImage);
            int[] location = new int[2];
            // The anchor's screen x is read so the popup's x offset becomes -x + 130. For example,
            // an anchor at x = 40 gives an offset of 90.
            emptyLayout.getLocationOnScreen(location);
            // Only lists longer than 50 entries get a fixed 300dp by 300dp window. Shorter lists
            // keep the popup's own size.
            if (comments.size() > 50) {
                popupWindow.getWindow().setHeight(DensityUtil.dp2px(this, 300));
                popupWindow.getWindow().setWidth(DensityUtil.dp2px(this, 300));
            }
            popupWindow.getWindow().showAsDropDown(emptyLayout, -location[0] + 130, 0);
            // The arrow switches to the up icon once the popup is shown.
            arrowImage.setImageResource(R.drawable.ic_arrow_grey_up);
        }
    }

    @Override
    protected void singleLogin() {
        // On single login the user is updated through LoginHelper with an empty user id.
        LoginHelper.updateUser(this, "");
    }
}
