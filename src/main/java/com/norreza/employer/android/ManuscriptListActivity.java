/*
 * Shows a paged list of manuscripts for one task, filtered by a price type picked from three radio
 * buttons, with audio playback per item and a confirm button that opens a popup of price options
 * for payment. initData reads the task details from the launching Intent or from saved state, and
 * initView then makes the first list request. Each list response (request code 100) fills or
 * extends the adapter, labels the radio buttons and decides whether more pages can load. Payment
 * either calls the choose-works API directly (code 101) or, for price id 12 when no payment is
 * recorded, opens a checkout screen for result 102. Playback state is shared by onPlay, togglePlay
 * and the player's completion listener through playingGroup and playingItem.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.employer.android.adapter.ManuscriptListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.ManuscriptListData;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.parser.WorkJsonParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.listener.OnMediaListener;
import com.norreza.epwk_lib.model.PriceData;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.popup.ManuscriptPricePopupWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 稿件列表，选择稿件后按价格类型确认付款
 */

public class ManuscriptListActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener, WkListView.OnWkListViewListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, OnMediaListener, View.OnClickListener,
        ManuscriptListAdapter.OnSelectCountListener {

    /**
     * Task details from the Intent or restored state; taskType, modelId and taskStatus arrive as
     * ints but are kept as strings so they save and restore the same way.
     */
    private String taskId, taskType, modelId, taskUid, taskStatus, taskTitle, taskMoney;
    /**
     * Price filter sent with every list request; starts as "unt" and becomes a price id once a
     * radio button is checked.
     */
    private String selectedPriceId;
    /**
     * Total work count from the Intent; together with manuscriptCount it gives the checkout amount
     * when every counted manuscript is selected.
     */
    private int workCount;
    /**
     * A value of 1 stops the price-12 checkout with a message.
     */
    private int invoiceNoProcess;
    /**
     * Count parsed from each list response; it caps how many items price 12 accepts and is the
     * second number in the selected-count text.
     */
    private int manuscriptCount;
    /**
     * Numeric task money with a leading currency sign removed; stays 0 when no money was passed.
     */
    private double moneyValue;
    /**
     * priceList feeds the three filter radio buttons and popupPriceList feeds the confirm popup;
     * both are replaced only on a first load.
     */
    private ArrayList<PriceData> priceList, popupPriceList;
    private WkRelativeLayout stateLayout;
    private TextView countText;
    private RadioGroup priceGroup;
    private RadioButton firstPriceRadio, secondPriceRadio, thirdPriceRadio;
    private WkListView listView;
    private LinearLayout bottomLayout;

    private MediaPlayUtil mediaPlayUtil;
    private ManuscriptPricePopupWindow pricePopup;

    /**
     * -1 means nothing is playing; onPlay compares the next tapped group against this value.
     */
    private int playingGroup;
    private int playingItem;
    /**
     * Zero-based index of the last loaded page; the request offset is ten times this.
     */
    private int pageIndex;
    private OtherManager otherManager;
    private SharedManager sharedManager;
    /**
     * Checked ids captured when confirm is pressed and reused by the popup listener.
     */
    private String workId;
    /**
     * Set after a successful payment so back navigation reports it to the caller.
     */
    private boolean hasPaid;
    private ManuscriptListAdapter manuscriptAdapter;


    /**
     * Defaults set before initData runs; the list starts at page 0 with nothing playing.
     */
    public ManuscriptListActivity() {
        pageIndex = 0;
        manuscriptCount = 0;
        playingGroup = -1;
        playingItem = -1;
        moneyValue = 0;
        selectedPriceId = "unt";
        hasPaid = false;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_manuscript_list;
    }

    /**
     * 需要做单点登录的跳转。
     */
    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh launch reads the Intent; a recreated activity reads the keys written in
        // onSaveInstanceState, so key names in both places must match exactly.
        if (savedInstanceState == null) {
            taskId = getIntent().getStringExtra("task_id");
            taskType = String.valueOf(getIntent().getIntExtra("task_type", 0));
            modelId = String.valueOf(getIntent().getIntExtra("modelId", 0));
            taskUid = getIntent().getStringExtra("task_uid");
            taskStatus = String.valueOf(getIntent().getIntExtra("task_staus", 0));
            taskTitle = getIntent().getStringExtra("task_title");
            taskMoney = getIntent().getStringExtra("task_money");
            invoiceNoProcess = getIntent().getIntExtra("invoice_no_process", 0);
            workCount = getIntent().getIntExtra("work_count", 0);
        } else {
            taskId = savedInstanceState.getString("task_id");
            taskType = savedInstanceState.getString("task_type");
            modelId = savedInstanceState.getString("modelId");
            taskUid = savedInstanceState.getString("task_uid");
            taskStatus = savedInstanceState.getString("task_staus");
            taskTitle = savedInstanceState.getString("task_title");
            taskMoney = savedInstanceState.getString("task_money");
            invoiceNoProcess = savedInstanceState.getInt("invoice_no_process", 0);
            workCount = savedInstanceState.getInt("work_count", 0);
        }
        if (!TextUtil.isEmpty(taskMoney)) {
            // Only the first character is dropped when a sign is present, e.g. "¥120.5" becomes
            // "120.5" and then 120.5.
            moneyValue = TypeConversionUtil.stringToDouble(taskMoney.contains("¥") || taskMoney.contains("￥") ? taskMoney.substring(1) : taskMoney);
        }
        // The adapter is built here because initView attaches it to the list and onPause and the
        // player listener use it.
        manuscriptAdapter = new ManuscriptListAdapter(this, taskId);
        manuscriptAdapter.setMediaListener(this);
        manuscriptAdapter.setSelectCountListener(this);
        otherManager = OtherManager.getInstance(this);
        sharedManager = SharedManager.getInstance(this);
        initMediaPlayer();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.view_rcord));
        stateLayout = (WkRelativeLayout) findViewById(R.id.ml_wkRelativeLayout);
        priceGroup = (RadioGroup) findViewById(R.id.ml_price_radio_group);
        firstPriceRadio = (RadioButton) findViewById(R.id.ml_first_price_radio);
        secondPriceRadio = (RadioButton) findViewById(R.id.ml_second_price_radio);
        thirdPriceRadio = (RadioButton) findViewById(R.id.ml_third_price_radio);
        listView = (WkListView) findViewById(R.id.ml_wkListView);
        bottomLayout = (LinearLayout) findViewById(R.id.ml_bottom_layout);
        countText = (TextView) findViewById(R.id.ml_selected_count_text);
        // Price filter and bottom bar stay hidden until a list response succeeds.
        priceGroup.setVisibility(View.GONE);
        listView.setAdapter(manuscriptAdapter);
        bottomLayout.setVisibility(View.GONE);
        stateLayout.setOnReTryListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        priceGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.ml_confirm_btn).setOnClickListener(this);
        // First request uses pageIndex, which is 0 after construction.
        requestList(HttpResultLoadState.FISTLOAD, pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the checkout request code; result 120 marks payment done, so the flag is stored
        // in OtherManager, which later lets price 12 call requestPay directly, and the list
        // reloads from page 0.
        if (requestCode == 102 && resultCode == 120) {
            otherManager.setIsPay(true);
            hasPaid = true;
            requestList(HttpResultLoadState.FISTLOAD, 0);
        }

    }

    @Override
    public void onBackPressed() {
        // Result 151 tells the caller that a payment happened on this screen.
        if (hasPaid) {
            setResult(151);
        }
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            // Each radio button maps to the same index in priceList; if priceList is null or
            // shorter, get throws, the catch absorbs it and no reload happens.
            switch (checkedId) {
                case R.id.ml_first_price_radio:
                    selectedPriceId = priceList.get(0).getPrice_id();
                    break;
                case R.id.ml_second_price_radio:
                    selectedPriceId = priceList.get(1).getPrice_id();
                    break;
                case R.id.ml_third_price_radio:
                    selectedPriceId = priceList.get(2).getPrice_id();
                    break;
            }
            // Selection count resets to 0 because the list reloads from page 0 under the new
            // filter.
            countText.setText(getString(R.string.selected_manu_count, 0, manuscriptCount));
            requestList(HttpResultLoadState.FISTLOAD, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ml_confirm_btn) {
            workId = manuscriptAdapter.getCheckedIds();
            // An empty id string from the adapter means nothing is checked.
            if (workId.equals("")) {
                WKToast.show(this, getString(R.string.unselected_manuscript));
                return;
            }
            showPricePopup();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback so audio does not outlive the screen.
        mediaPlayUtil.playStop();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onLoadMore() {
        // pageIndex advances only after a load-more succeeds, so a failed load-more asks for the
        // same page again.
        requestList(HttpResultLoadState.LOADMORE, pageIndex + 1);
    }

    @Override
    protected void onPause() {
        try {
            // Leaving the screen resets item icons and stops audio; any exception here is ignored
            // so super.onPause still runs.
            manuscriptAdapter.resetSelection();
            mediaPlayUtil.playStop();
            playingGroup = -1;
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    public void onPlay(int group, int item, String url) {
        // Nothing playing starts the tapped item; the same group goes to togglePlay; another group
        // resets icons first, then starts.
        if (playingGroup != -1) {
            if (playingGroup == group) {
                togglePlay(group, item, url);
            } else {
                manuscriptAdapter.resetSelection();
                startPlay(group, item, url);
            }
        } else {
            startPlay(group, item, url);
        }
        playingGroup = group;
        playingItem = item;
    }

    @Override
    public void onReTryClick() {
        // Retries the first load at the current page.
        requestList(HttpResultLoadState.FISTLOAD, pageIndex);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadState, String errMessage) {
        switch (requestCode) {
            case 100:
                // Only a first load or refresh failure replaces the content with the failure view;
                // a failed load-more leaves the list and shows a toast.
                if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                    stateLayout.loadFail();
                } else {
                    WKToast.show(this, getString(R.string.no_data));
                }
                break;
            case 101:
                dissprogressDialog();
                break;
            case 103:
                dissprogressDialog();
                WKToast.show(this, errMessage);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResultLoadState loadState, String tag) {
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        switch (requestCode) {
            case 100:
                if (status == 1) {
                    ArrayList<ManuscriptListData> list = WorkJsonParser.parseManuscriptList(data);
                    // Price options are parsed only on first load, so load-more pages keep the
                    // filter and popup lists from the first response.
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        priceList = WorkJsonParser.parseTermPrices(data);
                        popupPriceList = WorkJsonParser.parseWorkTypes(data);
                    }
                    manuscriptCount = WorkJsonParser.parseHgCount(data);
                    // A null from any parser counts as failure; on a first load it shows the
                    // failure view, otherwise only a toast.
                    if (priceList == null || popupPriceList == null || list == null) {
                        if (loadState == HttpResultLoadState.FISTLOAD) {
                            stateLayout.loadFail();
                        } else {
                            WKToast.show(this, msg);
                        }
                        return;
                    }
                    priceGroup.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // Radio labels come from the first three entries of priceList.
                    firstPriceRadio.setText(priceList.get(0).getPrice_name());
                    secondPriceRadio.setText(priceList.get(1).getPrice_name());
                    thirdPriceRadio.setText(priceList.get(2).getPrice_name());
                    // The response msg carries the total count; if conversion throws
                    // NumberFormatException, maxCount stays at Integer.MAX_VALUE and loading more
                    // stays possible.
                    int maxCount = Integer.MAX_VALUE;
                    try {
                        maxCount = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {

                    }
                    if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                        countText.setText(getString(R.string.selected_manu_count, 0, manuscriptCount));
                        // A total of 0 shows the empty view and disables confirm without replacing
                        // the adapter contents.
                        if (maxCount == 0) {
                            stateLayout.loadNoData();
                            setConfirmEnabled(false);
                            return;
                        }
                        setConfirmEnabled(true);
                        manuscriptAdapter.replaceItems(list);
                    } else {
                        manuscriptAdapter.appendItems(list);
                    }
                    // canLoadMore compares the items loaded so far with the total from msg to
                    // decide whether the list offers another page.
                    if (WKStringUtil.canLoadMore(manuscriptAdapter.getCount(), maxCount)) {
                        listView.setLoadEnable(true);
                    } else {
                        listView.setLoadEnable(false);
                    }
                    if (loadState == HttpResultLoadState.LOADMORE) {
                        pageIndex++;
                    }
                    stateLayout.loadSuccess();
                } else {
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadNoData();
                        setConfirmEnabled(false);
                    } else {
                        WKToast.show(this, msg);
                    }
                }
                break;
            case 101:
                dissprogressDialog();
                WKToast.show(this, msg);
                // A successful choose-works call records payment and reloads from page 0; the
                // server message is shown either way.
                if (status == 1) {
                    hasPaid = true;
                    requestList(HttpResultLoadState.FISTLOAD, 0);
                }
                break;
            case 103:
                dissprogressDialog();
                handleRealnameCheck(data);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys mirror those read in initData.
        outState.putString("task_id", taskId);
        outState.putString("task_type", taskType);
        outState.putString("modelId", modelId);
        outState.putString("task_uid", taskUid);
        outState.putString("task_staus", taskStatus);
        outState.putString("task_title", taskTitle);
        outState.putString("task_money", taskMoney);
        outState.putInt("invoice_no_process", invoiceNoProcess);
        outState.putInt("work_count", workCount);
    }

    @Override
    public void onCountChanged(int selectedCount) {
        // Called by the adapter whenever the checked count changes.
        countText.setText(getString(R.string.selected_manu_count, selectedCount, manuscriptCount));
    }

    /**
     * A status other than 1 shows the server message and stops; otherwise the user is always sent
     * to real-name authentication, carrying the parsed data when a real name exists, or clearing
     * the cached real-name and bank fields when it does not.
     */
    private void handleRealnameCheck(String data) {
        JSONObject json;
        RealnameAndBank realnameAndBank = null;
        try {
            json = new JSONObject(data);
            int status = json.getInt("status");
            if (status != 1) {
                String msg = json.getString("msg");
                WKToast.show(this, msg);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            // A parse failure leaves realnameAndBank null, which takes the clearing branch below.
            realnameAndBank = UserInfoHelper.parseRealnameAndBank(json.getJSONObject("data"));
        } catch (Exception e) {

        }
        WKToast.show(this, "请先实名认证再进行确认付款");
        Intent intent = new Intent();
        intent.setClass(this, RealNameAndBankAuthActivity.class);
        if (realnameAndBank != null && realnameAndBank.getRealname() != null && !realnameAndBank.getRealname().isEmpty()) {
            intent.putExtra("realandbank", realnameAndBank);
        } else {
            sharedManager.set_Realname("");
            sharedManager.set_Auth_realname(0);
            sharedManager.set_Auth_bank(0);
            sharedManager.set_Bank("");
        }
        startActivity(intent);
    }

    private void requestList(HttpResultLoadState loadState, int page) {
        // A first load shows the loading state and sets pageIndex to the requested page; the
        // offset is 10 * page, e.g. page 2 asks from item 20, with request code 100.
        if (loadState == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
            pageIndex = page;
        }
        EmployerApi.getWorkList(10 * page, taskId, selectedPriceId, 100, hashCode(), loadState);
    }

    /**
     * Only the item index reaches the adapter; group is not used.
     */
    private void setItemIcon(int group, int item, int id) {
        manuscriptAdapter.setSelectedRadio(item, id);
    }

    private void togglePlay(int group, int item, String url) {
        int id;
        // On the same item: paused resumes and shows the stop icon, playing pauses and shows the
        // playing icon, and any other state shows the idle voice icon. A different item resets
        // icons and starts it.
        if (playingItem == item) {
            if (mediaPlayUtil.isPause()) {
                id = R.mipmap.stop_btn;
                mediaPlayUtil.reStart();
            } else if (mediaPlayUtil.isPlaying()) {
                id = R.mipmap.playing;
                mediaPlayUtil.pause();
            } else {
                id = R.mipmap.taskdetail_yuyin;
            }
            setItemIcon(group, item, id);
        } else {
            manuscriptAdapter.resetSelection();
            startPlay(group, item, url);
        }
    }

    private void requestPay(String priceId, String workIds) {
        // The progress dialog is dismissed in both request-code-101 handlers.
        showLoadingProgressDialog();
        EmployerApi.chooseWorks(taskId, workIds, priceId, 101, hashCode());

    }

    private void startPlay(int group, int item, String url) {
        int id;
        // When playMedia returns false, an error toast appears and the item keeps the idle icon.
        if (mediaPlayUtil.playMedia(url)) {
            id = R.mipmap.stop_btn;
        } else {
            WKToast.show(this, getString(R.string.view_rcord_error));
            id = R.mipmap.taskdetail_yuyin;
        }
        setItemIcon(group, item, id);
    }

    // 播放音频文件
    private void initMediaPlayer() {
        // The player is set up once; its completion listener resets icons and clears playingGroup
        // so the next tap starts fresh.
        if (mediaPlayUtil == null) {
            mediaPlayUtil = MediaPlayUtil.getInstance(this);
            mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                @Override
                public void playOver(MediaPlayer mediaPlayer) {
                    manuscriptAdapter.resetSelection();
                    playingGroup = -1;
                }
            });
        }
    }

    private void showPricePopup() {
        // The popup and its listener are built once and reused; each show passes the current
        // popupPriceList.
        if (pricePopup == null) {
            pricePopup = new ManuscriptPricePopupWindow(this);
            pricePopup.setOnManuscriptClickListener(new ManuscriptPricePopupWindow.OnOnManuscriptClickListener() {
                @Override
                public void onPriceClick(int position) {
                    //点击对应的Pop 弹出位置
                    if (position == -1) {
                        return;
                    }
                    String priceId = popupPriceList.get(position).getPrice_id();
                    // Price id 12 rejects a selection larger than manuscriptCount; any other
                    // price, or price 12 after a recorded payment, pays directly; otherwise the
                    // checkout path below runs.
                    if (TypeConversionUtil.stringToInteger(priceId) == 12 && manuscriptCount < manuscriptAdapter.getCheckedCount()) {
                        WKToast.show(ManuscriptListActivity.this, getString(R.string.view_defeated_max_selected_count, manuscriptCount));
                    } else if (TypeConversionUtil.stringToInteger(priceId) != 12 || otherManager.getIspay()) {
                        requestPay(priceId, workId);
                    } else {
                        if (invoiceNoProcess == 1) {
                            WKToast.show(ManuscriptListActivity.this, "任务开票税金未收取，请联系客服咨询");
                            return;
                        }
                        if (sharedManager.get_Auth_mobile() == 1) { //已经通过了手机认证
                            Intent intent = new Intent();
                            intent.putExtra("from", 1);
                            String selectTotal;
                            if (manuscriptCount == manuscriptAdapter.getCheckedCount()) {
                                // When every counted manuscript is selected, the amount is task
                                // money minus the unselected works priced at the first item's
                                // price, e.g. 500 - (5 - 3) * 100 = 300; otherwise it is the
                                // adapter's total of the selected prices.
                                selectTotal = "" + Util.doubleSubtract(moneyValue, Util.doubleMultiply(workCount - manuscriptCount, manuscriptAdapter.getItemAt(0).getWork_price()));
                            } else {
                                selectTotal = "" + manuscriptAdapter.getTotalPrice();
                            }
                            intent.putExtra("money", selectTotal);
                            intent.putExtra("pwd", SharedManager.getInstance(ManuscriptListActivity.this).getIs_security_code());
                            intent.putExtra("taskId", taskId);
                            intent.putExtra("mark", 1);
                            intent.putExtra("work_id", workId);
                            intent.putExtra("modelId", modelId);
                            intent.putExtra("price_id", popupPriceList.get(position).getPrice_id());
                            intent.setClass(ManuscriptListActivity.this, CheckPayActivity.class);
                            // Request code 102 brings the result back to onActivityResult.
                            startActivityForResult(intent, 102);
                        } else {//跳转手机认证页面
                            WKToast.show(ManuscriptListActivity.this, getString(R.string.task_auth_phone));
                            Intent intent = new Intent();
                            intent.setClass(ManuscriptListActivity.this, PhoneAuthenticationActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
        pricePopup.show(popupPriceList);
    }

    private void setConfirmEnabled(boolean enabled) {
        // Disabling removes the click listener and greys the background rather than calling
        // setEnabled.
        if (enabled) {
            findViewById(R.id.ml_confirm_btn).setOnClickListener(this);
            findViewById(R.id.ml_confirm_btn).setBackgroundResource(R.drawable.btn_red);
        } else {
            findViewById(R.id.ml_confirm_btn).setOnClickListener(null);
            findViewById(R.id.ml_confirm_btn).setBackgroundResource(R.drawable.button_gray_normal);
        }
    }
}
