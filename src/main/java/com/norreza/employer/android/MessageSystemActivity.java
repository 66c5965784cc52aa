/*
 * Shows one system message fetched with request code 2 and lets the user step to neighbouring
 * messages with the right and prev buttons. initData reads the starting id and options from the
 * intent. Each successful response supplies right_id and left_id, which updateButtons turns into
 * enabled or greyed buttons; onClick moves msgId to one of them and requests again. msgIdList
 * records each id viewed, the latest last, and back returns it with result 150.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageSystemActivity extends BaseAsyncActivity implements View.OnClickListener {

    private WkRelativeLayout stateLayout;

    // 视图组件
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private Button leftButton;
    private Button rightButton;
    private ImageButton actionButton;

    // 消息相关
    private List<String> msgIdList;
    private String isPush;
    private String msgId;
    /**
     * Stays 0 when is_top cannot be converted, and is reused for every neighbour request.
     */
    private int isTop;
    private String title;
    /**
     * A positive flag hides the navigation and action buttons.
     */
    private int flag;
    private String rightId;
    private String leftId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        msgIdList = new ArrayList<>();

        // 获取初始ID并放入列表
        msgId = getIntent().getStringExtra("msg_id");
        // Until the first response, prev points at the starting message itself.
        leftId = msgId;
        msgIdList.add(msgId);

        // 解析isTop
        try {
            isTop = TypeConversionUtil.stringToInteger(getIntent().getStringExtra("is_top"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        isPush = getIntent().getStringExtra("is_push");
        title = getIntent().getStringExtra("title");
        flag = getIntent().getIntExtra("flag", 0);
    }

    @Override
    protected void initView() {
        setTitleText(title);
        stateLayout = (WkRelativeLayout) findViewById(R.id.msg_state_layout);
        stateLayout.loadState();
        titleView = (TextView) findViewById(R.id.msg_title);
        contentView = (TextView) findViewById(R.id.msg_content);
        timeView = (TextView) findViewById(R.id.msg_time);
        rightButton = (Button) findViewById(R.id.right);
        leftButton = (Button) findViewById(R.id.msg_prev);
        actionButton = (ImageButton) findViewById(R.id.nav_right1);
        actionButton.setVisibility(View.GONE);
        // 初始化按钮状态
        updateButtons(rightId, leftId);
        int vis = View.GONE;
        // Any flag of 1 or more hides right, prev and the action button; 0 or less shows all
        // three, including the action button hidden just above.
        if (flag > 0) {
            vis = View.GONE;
            rightButton.setVisibility(vis);
        } else {
            vis = View.VISIBLE;
            rightButton.setVisibility(vis);
        }
        leftButton.setVisibility(vis);
        actionButton.setVisibility(vis);
        // The first request shows the state layout's loading view, with no progress dialog.
        requestDetail(msgId, isTop);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_system;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // Buttons with an empty or "0" id are disabled, so a click carries a usable
                // neighbour id.
                msgId = rightId;
                break;
            case R.id.msg_prev:
                msgId = leftId;
                break;
            default:
                return; // 未知点击ID直接返回
        }

        // Remove then add moves the id to the end: with [5, 7], returning to 5 gives [7, 5].
        msgIdList.remove(msgId);
        msgIdList.add(msgId);
        showLoadingProgressDialog();
        requestDetail(msgId, isTop);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        if (requestCode == 2) {
            handleDetailResponse(result);
        }
    }

    /**
     * 处理详情响应
     */
    private void handleDetailResponse(String result) {
        // Dismissed on every response, including the first request, which opened no dialog.
        dissprogressDialog();
        try {
            JSONObject jsonObj = new JSONObject(result);
            int status = jsonObj.optInt("status");
            if (status == 1) {
                stateLayout.loadSuccess();
                // If the response has no data object, optJSONObject gives null and the catch below
                // shows the empty state.
                titleView.setText(jsonObj.optJSONObject("data").optString("title"));
                WebTextFormat.getInstance().setWebText(MessageSystemActivity.this, jsonObj.optJSONObject("data").optString("content"), contentView);
                WebTextFormat.getInstance().setOnTaskUrlClickListener(new WebTextFormat.OnTaskUrlClickListener() {
                    @Override
                    public void onUrlClick(String url) {
                        TaskDetailActivity.start(MessageSystemActivity.this, url);
                    }
                });
                WebTextFormat.getInstance().setOnToActivityListener(new WebTextFormat.OnToActivityListener() {
                    @Override
                    public void toActivity() {
                        // The rename screen opens only when the stored username-edit value is 1.
                        if(SharedManager.getInstance(MessageSystemActivity.this).getUsernameEdit() == 1){
                            startActivity(new Intent(MessageSystemActivity.this, ModifiedUserNameActivity.class));
                        }
                    }
                });
                // on_time is in seconds and is scaled to milliseconds, so 60 becomes 60000.
                timeView.setText(WKStringUtil.timeFormat(jsonObj.optJSONObject("data").optLong("on_time") * 1000));
                // optString gives "" when an id is absent, and updateButtons greys out that
                // button.
                rightId = jsonObj.optJSONObject("data").optString("right_id");
                leftId = jsonObj.optJSONObject("data").optString("left_id");

                // 更新按钮状态
                updateButtons(rightId, leftId);
            } else {
                stateLayout.loadNoData();
                WKToast.show(this, jsonObj.optString("msg"));
                actionButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stateLayout.loadNoData();
        }
    }

    /**
     * 更新按钮状态
     */
    private void updateButtons(String rightId, String leftId) {
        // A button is enabled only for a non-empty id other than "0"; "0" or "" greys it out.
        if (!TextUtil.isEmpty(rightId) && !rightId.equals("0")) {
            rightButton.setEnabled(true);
            rightButton.setTextColor(getResources().getColorStateList(R.color.text_red_btn));
            rightButton.setBackgroundResource(R.drawable.btn_white);
        } else {
            rightButton.setEnabled(false);
            rightButton.setTextColor(getResources().getColorStateList(R.color.uc_line));
            rightButton.setBackgroundResource(R.drawable.button_gray_solid_pressed);
        }

        if (!TextUtil.isEmpty(leftId) && !leftId.equals("0")) {
            leftButton.setEnabled(true);
            leftButton.setTextColor(getResources().getColorStateList(R.color.text_red_btn));
            leftButton.setBackgroundResource(R.drawable.btn_white);
        } else {
            leftButton.setEnabled(false);
            leftButton.setTextColor(getResources().getColorStateList(R.color.uc_line));
            leftButton.setBackgroundResource(R.drawable.button_gray_solid_pressed);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        // The dialog is closed for any request code; only code 2 shows the empty state and toast.
        dissprogressDialog();
        if (requestCode == 2) {
            stateLayout.loadNoData();
            WKToast.show(this, msg);
        }
    }

    /**
     * 请求详情数据
     */
    private void requestDetail(String msgId, int isTop) {
        // Request code 2 routes the answer to handleDetailResponse; isPush is the intent value for
        // every request.
        EmployerApi.sendMessage(msgId, isTop, isPush, 2, this.hashCode());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The cast holds because initData creates msgIdList as an ArrayList.
        intent.putStringArrayListExtra("msgIdList", (ArrayList<String>) msgIdList);
        setResult(150, intent);
        finish();
    }

    @Override
    protected void onR1BtnClick() {
    }
}
