/*
 * Shows one finance record, either from a record passed in the intent when the type extra is
 * "money", or by fetching it by the id extra with request code 1. The fetched record is bound to
 * the views by bindDetail, and tapping the task line opens that task's details.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.FinanceDetailModel;
import com.norreza.employer.android.parser.FinanceParser;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.employer.android.service.LoginHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceDetailActivity extends BaseAsyncActivity implements View.OnClickListener {
    private TextView moneyText;
    private TextView typeText;
    private TextView taskText;
    private TextView descriptionText;
    private FinanceDetailModel detail;
    /**
     * "money" means the record is already in the "finance" extra and no request is sent.
     */
    private String openType;
    private TextView timeText;
    private TextView titleText;
    private ImageView statusIcon;
    private WkRelativeLayout loadLayout;
    private String financeId;
    private TextView summaryText;

    /**
     * Status 1 parses and binds the record; any other status or a JSON error shows the no-data
     * screen.
     */
    private void handleDetailResponse(String result) {
	try {
	    JSONObject object = new JSONObject(result);
	    if (object.getInt("status") == 1) {
		detail = FinanceParser.parseFinanceDetail(object.getJSONObject("data"));
		bindDetail();
		loadLayout.loadSuccess();
	    } else {
		loadLayout.loadNoData();
		WKToast.show(this, object.getString("msg"));
	    }

	} catch (JSONException e) {
	    e.printStackTrace();
	    loadLayout.loadNoData();
	}
    }

    private void requestDetail() {
	EmployerApi.getFinanceDetail(financeId, 1, hashCode());
    }

    private void bindDetail() {
	moneyText.setText(detail.getMoney());
	// The sign of the amount text sets the colour: a leading "-" is red and anything else is
	// green.
	if (moneyText.getText().toString().startsWith("-")) {
	    moneyText.setTextColor(getResources().getColor(R.color.red));
	} else {
	    moneyText.setTextColor(getResources().getColor(R.color.green));
	}
	descriptionText.setText(detail.getDetail());
	// The task icon and row only appear for a task id that is neither "" nor "0".
	if (!detail.getTask_id().equals("") && !detail.getTask_id().equals("0")) {
	    findViewById(R.id.taskIcon).setVisibility(View.VISIBLE);
	    findViewById(R.id.taskLayout).setVisibility(View.VISIBLE);
	}
	if (!detail.getSummaryl().isEmpty()) {
	    summaryText.setText(getString(R.string.format_wallet_summary, detail.getSummaryl()));
	}
	typeText.setText(Html.fromHtml(detail.getType()));
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	// The stored time is multiplied by 1000, so it is read as seconds since the epoch.
	String timeString = format.format(detail.getTime() * 1000);
	timeText.setText(timeString);
	if (detail.getTask_name() != null && !detail.getTask_name().isEmpty()) {
	    taskText.setText("#" + detail.getTask_id() + "(" + detail.getTask_name().trim() + ")");
	} else {
	    taskText.setVisibility(View.GONE);
	}
	// Statuses 0, 1 and 2 each choose an icon; any other value leaves the icon as it is.
	switch (detail.getStatus()) {
	    case 0:
		statusIcon.setImageResource(R.drawable.ic_cash_out);
		break;
	    case 1:
		statusIcon.setImageResource(R.drawable.ic_cash_ing);
		break;
	    case 2:
		statusIcon.setImageResource(R.drawable.ic_cash_success);
		break;
	}
	titleText.setText(detail.getTitle());
    }

    /**
     * Only reads the extras; initView uses them to decide whether to fetch.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
	Intent intent = getIntent();
	detail = intent.getParcelableExtra("finance");
	openType = intent.getStringExtra("type");
	financeId = intent.getStringExtra("id");
    }

    @Override
    protected void initView() {
	moneyText = (TextView) findViewById(R.id.moneyText);
	typeText = (TextView) findViewById(R.id.typeText);
	taskText = (TextView) findViewById(R.id.taskText);
	descriptionText = (TextView) findViewById(R.id.description);
	summaryText = (TextView) findViewById(R.id.summary);
	taskText.setOnClickListener(this);
	timeText = (TextView) findViewById(com.sdk.R.id.time);
	titleText = (TextView) findViewById(R.id.title);
	statusIcon = (ImageView) findViewById(R.id.statusIcon);
	loadLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
	loadLayout.loadState();
	// The record from the intent is shown at once with a fixed reward title and cash-out icon, and
	// no request is sent.
	if (openType != null && openType.equals("money")) {
	    setTitleText(getString(R.string.finance_title_detail_income));
	    // The pattern has no integer digit, so 12.5 gives "12.50" and 0.5 gives ".50".
	    DecimalFormat format = new DecimalFormat(".00");
	    moneyText.setText(format.format(TypeConversionUtil.stringToDouble(
		    detail.getMoney())));
	    moneyText.setTextColor(getResources().getColor(R.color.red));
	    typeText.setText(Html.fromHtml(detail.getDetail()));
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
		    "yyyy-MM-dd HH:mm", Locale.getDefault());
	    String timeString = simpleDateFormat.format(detail.getTime() * 1000);
	    timeText.setText(timeString);
	    if (detail.getTask_name() != null && !detail.getTask_name().isEmpty()) {
		taskText.setText("#" + detail.getTask_id() + "(" + detail.getTask_name() + ")");
	    } else {
		taskText.setVisibility(View.GONE);
	    }
	    statusIcon.setImageResource(R.drawable.ic_cash_out);
	    titleText.setText(getString(R.string.finance_reward));
	    loadLayout.loadSuccess();
	} else {
	    setTitleText(getString(R.string.finance_title_detail_pay));
	    requestDetail();
	}
    }

    @Override
    public void onClick(View v) {
	int vid = v.getId();
	if (vid == R.id.taskText) {
	    TaskDetailActivity.start(this, detail.getTask_id());
	}
    }

    @Override
    protected int setContentView() {
	return R.layout.act_finance_detail;
    }

    @Override
    protected void singleLogin() {
	LoginHelper.updateUser(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData,
	    HttpResult.HttpResultLoadState loadState, String tag) {
	switch (requestCode) {
	    case 1:
		handleDetailResponse(result);
		break;
	}
    }

    /**
     * Any failed request shows the no-data screen and the error message as a toast.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus,
	    HttpResult.HttpResultLoadState loadState, String errorMsg) {
	loadLayout.loadNoData();
	WKToast.show(this, errorMsg);
    }
}
