/*
 * Runs a screen for rating up to five entries from one task in a single submission. initData reads
 * the task id, the two status numbers and the EvalusateData list from the launching intent.
 * initView binds five fixed slots of views, sets up the rating widgets and attaches listeners,
 * then showItems fills and reveals one slot per list entry; this means dataList must already be
 * set when initView runs. On submit, onClick copies each slot's comment into its entry, builds a
 * warning from entries whose isDo flag is false, and turns the list into a JSON array. That array
 * is either held behind a confirmation dialog or sent through EmployerApi.markMany, whose reply
 * comes back through onRequestSuccess or onRequestFail.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.model.EvalusateData;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.util.PrizeUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.EvaluateLinear;
import com.norreza.epwk_lib.widget.PinRankLinear;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多项目评价页面
 */

public class EvalusateMoreActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Starts as an empty list but initData replaces it with the intent extra, so it is null when
     * that extra is missing; every reader checks for null and for size 0 first.
     */
    ArrayList<EvalusateData> dataList = new ArrayList<EvalusateData>();
    String taskId;
    /**
     * Rebuilt from scratch on each submit tap, so it always matches the current dataList contents.
     */
    JSONArray evaluateJson;// 评价数据
    /**
     * Both are reset at the start of each submit tap, so a warning from an earlier tap never
     * carries into the next one.
     */
    private String unmarkedMessage;
    private boolean hasUnmarked = false;
    /**
     * Default to -1 when the intent lacks the extra; they are only forwarded to
     * PrizeUtil.getPrize.
     */
    private int moldId, taskStatus;


    //Item
    private FrameLayout itemLayout1, itemLayout2, itemLayout3, itemLayout4, itemLayout5;
    /**
     * Slot n of each view group belongs to dataList index n-1, so the layout holds at most five
     * entries.
     */
    private TextView shopName1, shopName2, shopName3, shopName4, shopName5;
    private EvaluateLinear rating1Attitude, rating1Speed, rating1Quality;
    private EvaluateLinear rating2Attitude, rating2Speed, rating2Quality;
    private EvaluateLinear rating3Attitude, rating3Speed, rating3Quality;
    private EvaluateLinear rating4Attitude, rating4Speed, rating4Quality;
    private EvaluateLinear rating5Attitude, rating5Speed, rating5Quality;
    private PinRankLinear pinRank1, pinRank2, pinRank3, pinRank4, pinRank5;
    private RadioGroup anonymousGroup1, anonymousGroup2, anonymousGroup3, anonymousGroup4, anonymousGroup5;
    private EditText contentInput1, contentInput2, contentInput3, contentInput4, contentInput5;
    private ImageView prizeImage1, prizeImage2, prizeImage3, prizeImage4, prizeImage5;
    TextView hintText1, hintText2, hintText3, hintText4, hintText5;


    @Override
    protected int setContentView() {
        // The layout must contain every view id that initView looks up; findViewById returns null
        // for any missing id, and the first call made on that view would then throw.
        return R.layout.activity_evalusate_more;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Each extra falls back to its default here (-1 for the ints, null for the string and the
        // list), and later code passes these values on unchecked.
        moldId = getIntent().getIntExtra("mold_id", -1);
        taskStatus = getIntent().getIntExtra("task_status", -1);
        taskId = getIntent().getStringExtra("task_id");
        dataList = getIntent().getParcelableArrayListExtra("task_datalist");

    }

    @Override
    protected void initView() {

        setTitleText(getString(R.string.more_evaluate));
        // One click handler serves the whole screen; onClick branches on the view id, so only this
        // submit button triggers any action.
        findViewById(R.id.btn_evaluate_submit).setOnClickListener(this);

        //hint文本
        hintText1 = (TextView) findViewById(R.id.evaluate_item_hint1);
        hintText2 = (TextView) findViewById(R.id.evaluate_item_hint2);
        hintText3 = (TextView) findViewById(R.id.evaluate_item_hint3);
        hintText4 = (TextView) findViewById(R.id.evaluate_item_hint4);
        hintText5 = (TextView) findViewById(R.id.evaluate_item_hint5);

        // 第一个项目
        itemLayout1 = (FrameLayout) findViewById(R.id.evaluate_item_layout1);
        // Each slot binds the same eight kinds of view; the numbered ids must line up with the
        // slot number, or a rating or comment lands on the wrong dataList entry.
        rating1Attitude = (EvaluateLinear) findViewById(R.id.rating1_attitude);
        rating1Speed = (EvaluateLinear) findViewById(R.id.rating1_speed);
        rating1Quality = (EvaluateLinear) findViewById(R.id.rating1_quality);
        anonymousGroup1 = (RadioGroup) findViewById(R.id.radio_group1);
        contentInput1 = (EditText) findViewById(R.id.evaluate_content1_input);
        shopName1 = (TextView) findViewById(R.id.evaluate_shop_name1);
        prizeImage1 = (ImageView) findViewById(R.id.prize_image1);
        pinRank1 = (PinRankLinear) findViewById(R.id.pin_rank_layout1);


        // 第二个项目
        itemLayout2 = (FrameLayout) findViewById(R.id.evaluate_item_layout2);
        rating2Attitude = (EvaluateLinear) findViewById(R.id.rating2_attitude);
        rating2Speed = (EvaluateLinear) findViewById(R.id.rating2_speed);
        rating2Quality = (EvaluateLinear) findViewById(R.id.rating2_quality);
        anonymousGroup2 = (RadioGroup) findViewById(R.id.radio_group2);
        contentInput2 = (EditText) findViewById(R.id.evaluate_content2_input);
        shopName2 = (TextView) findViewById(R.id.evaluate_shop_name2);
        prizeImage2 = (ImageView) findViewById(R.id.prize_image2);
        pinRank2 = (PinRankLinear) findViewById(R.id.pin_rank_layout2);

        // 第3个项目
        itemLayout3 = (FrameLayout) findViewById(R.id.evaluate_item_layout3);
        rating3Attitude = (EvaluateLinear) findViewById(R.id.rating3_attitude);
        rating3Speed = (EvaluateLinear) findViewById(R.id.rating3_speed);
        rating3Quality = (EvaluateLinear) findViewById(R.id.rating3_quality);
        anonymousGroup3 = (RadioGroup) findViewById(R.id.radio_group3);
        contentInput3 = (EditText) findViewById(R.id.evaluate_content3_input);
        shopName3 = (TextView) findViewById(R.id.evaluate_shop_name3);
        prizeImage3 = (ImageView) findViewById(R.id.prize_image3);
        pinRank3 = (PinRankLinear) findViewById(R.id.pin_rank_layout3);

        // 第4个项目
        itemLayout4 = (FrameLayout) findViewById(R.id.evaluate_item_layout4);
        rating4Attitude = (EvaluateLinear) findViewById(R.id.rating4_attitude);
        rating4Speed = (EvaluateLinear) findViewById(R.id.rating4_speed);
        rating4Quality = (EvaluateLinear) findViewById(R.id.rating4_quality);
        anonymousGroup4 = (RadioGroup) findViewById(R.id.radio_group4);
        contentInput4 = (EditText) findViewById(R.id.evaluate_content4_input);
        shopName4 = (TextView) findViewById(R.id.evaluate_shop_name4);
        prizeImage4 = (ImageView) findViewById(R.id.prize_image4);
        pinRank4 = (PinRankLinear) findViewById(R.id.pin_rank_layout4);

        // 第5个项目
        itemLayout5 = (FrameLayout) findViewById(R.id.evaluate_item_layout5);
        rating5Attitude = (EvaluateLinear) findViewById(R.id.rating5_attitude);
        rating5Speed = (EvaluateLinear) findViewById(R.id.rating5_speed);
        rating5Quality = (EvaluateLinear) findViewById(R.id.rating5_quality);
        anonymousGroup5 = (RadioGroup) findViewById(R.id.radio_group5);
        contentInput5 = (EditText) findViewById(R.id.evaluate_content5_input);
        shopName5 = (TextView) findViewById(R.id.evaluate_shop_name5);
        prizeImage5 = (ImageView) findViewById(R.id.prize_image5);
        pinRank5 = (PinRankLinear) findViewById(R.id.pin_rank_layout5);


        // 设置性质
        rating1Attitude.setData(5, getString(R.string.attitude));
        rating1Speed.setData(5, getString(R.string.speed));
        rating1Quality.setData(5, getString(R.string.quality));

        // Every slot gets identical rating widgets: the same 5 with an attitude, speed or quality
        // label, regardless of how many slots end up visible.
        rating2Attitude.setData(5, getString(R.string.attitude));
        rating2Speed.setData(5, getString(R.string.speed));
        rating2Quality.setData(5, getString(R.string.quality));

        rating3Attitude.setData(5, getString(R.string.attitude));
        rating3Speed.setData(5, getString(R.string.speed));
        rating3Quality.setData(5, getString(R.string.quality));

        rating4Attitude.setData(5, getString(R.string.attitude));
        rating4Speed.setData(5, getString(R.string.speed));
        rating4Quality.setData(5, getString(R.string.quality));

        rating5Attitude.setData(5, getString(R.string.attitude));
        rating5Speed.setData(5, getString(R.string.speed));
        rating5Quality.setData(5, getString(R.string.quality));


        // Each listener is constructed with this activity and is tied to one slot and one
        // criterion, so it can reach that slot's entry; the slot numbers in the class names must
        // match the widget they are attached to.
        rating1Attitude.setOnItemClickListener(new Rating1AttitudeListener(this));
        rating1Speed.setOnItemClickListener(new Rating1SpeedListener(this));
        rating1Quality.setOnItemClickListener(new Rating1QualityListener(this));

        rating2Attitude.setOnItemClickListener(new Rating2AttitudeListener(this));
        rating2Speed.setOnItemClickListener(new Rating2SpeedListener(this));
        rating2Quality.setOnItemClickListener(new Rating2QualityListener(this));

        rating3Attitude.setOnItemClickListener(new Rating3AttitudeListener(this));
        rating3Speed.setOnItemClickListener(new Rating3SpeedListener(this));
        rating3Quality.setOnItemClickListener(new Rating3QualityListener(this));

        rating4Attitude.setOnItemClickListener(new Rating4AttitudeListener(this));
        rating4Speed.setOnItemClickListener(new Rating4SpeedListener(this));
        rating4Quality.setOnItemClickListener(new Rating4QualityListener(this));

        rating5Attitude.setOnItemClickListener(new Rating5AttitudeListener(this));
        rating5Speed.setOnItemClickListener(new Rating5SpeedListener(this));
        rating5Quality.setOnItemClickListener(new Rating5QualityListener(this));


        // group监听
        anonymousGroup1.setOnCheckedChangeListener(new GroupCheckListener1(this));
        anonymousGroup2.setOnCheckedChangeListener(new GroupCheckListener2(this));
        anonymousGroup3.setOnCheckedChangeListener(new GroupCheckListener3(this));
        anonymousGroup4.setOnCheckedChangeListener(new GroupCheckListener4(this));
        anonymousGroup5.setOnCheckedChangeListener(new GroupCheckListener5(this));

        // 评论填写监听
        contentInput1.addTextChangedListener(new ContentWatcher1(this));
        contentInput2.addTextChangedListener(new ContentWatcher2(this));
        contentInput3.addTextChangedListener(new ContentWatcher3(this));
        contentInput4.addTextChangedListener(new ContentWatcher4(this));
        contentInput5.addTextChangedListener(new ContentWatcher5(this));

        // Runs last because it writes into the views bound above; calling it earlier would
        // dereference null fields.
        showItems();
    }

    private void showItems() {
        // A null or empty list leaves every slot in its layout-default state and returns without
        // touching any view.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        // The size selects how many leading slots are filled. For example, size 3 fills and shows
        // slots 1 to 3 from indexes 0 to 2, while slots 4 and 5 are never made visible here.
        switch (dataList.size()) {
            case 1:
                // Each slot shows the entry's shop name, its pin icon with level text, and a prize
                // image.
                shopName1.setText(dataList.get(0).getShopname());
                pinRank1.setData(dataList.get(0).getPin_ico(), dataList.get(0).getLevel_txt());
                // The prize drawable depends on the activity-wide task id and the two status
                // numbers plus the entry's own word status, so two entries differ only through
                // getWord_status.
                prizeImage1.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(0).getWord_status()));

                itemLayout1.setVisibility(View.VISIBLE);
                break;
            case 2:
                shopName1.setText(dataList.get(0).getShopname());
                shopName2.setText(dataList.get(1).getShopname());
                pinRank1.setData(dataList.get(0).getPin_ico(), dataList.get(0).getLevel_txt());
                pinRank2.setData(dataList.get(1).getPin_ico(), dataList.get(1).getLevel_txt());
                prizeImage1.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(0).getWord_status()));
                prizeImage2.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(1).getWord_status()));
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                break;
            case 3:
                shopName1.setText(dataList.get(0).getShopname());
                shopName2.setText(dataList.get(1).getShopname());
                shopName3.setText(dataList.get(2).getShopname());
                pinRank1.setData(dataList.get(0).getPin_ico(), dataList.get(0).getLevel_txt());
                pinRank2.setData(dataList.get(1).getPin_ico(), dataList.get(1).getLevel_txt());
                pinRank3.setData(dataList.get(2).getPin_ico(), dataList.get(2).getLevel_txt());
                prizeImage1.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(0).getWord_status()));
                prizeImage2.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(1).getWord_status()));
                prizeImage3.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(2).getWord_status()));
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                itemLayout3.setVisibility(View.VISIBLE);
                break;
            case 4:
                shopName1.setText(dataList.get(0).getShopname());
                shopName2.setText(dataList.get(1).getShopname());
                shopName3.setText(dataList.get(2).getShopname());
                shopName4.setText(dataList.get(3).getShopname());
                pinRank1.setData(dataList.get(0).getPin_ico(), dataList.get(0).getLevel_txt());
                pinRank2.setData(dataList.get(1).getPin_ico(), dataList.get(1).getLevel_txt());
                pinRank3.setData(dataList.get(2).getPin_ico(), dataList.get(2).getLevel_txt());
                pinRank4.setData(dataList.get(3).getPin_ico(), dataList.get(3).getLevel_txt());
                prizeImage1.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(0).getWord_status()));
                prizeImage2.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(1).getWord_status()));
                prizeImage3.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(2).getWord_status()));
                prizeImage4.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(3).getWord_status()));
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                itemLayout3.setVisibility(View.VISIBLE);
                itemLayout4.setVisibility(View.VISIBLE);
                break;
            case 5:
                shopName1.setText(dataList.get(0).getShopname());
                shopName2.setText(dataList.get(1).getShopname());
                shopName3.setText(dataList.get(2).getShopname());
                shopName4.setText(dataList.get(3).getShopname());
                shopName5.setText(dataList.get(4).getShopname());
                pinRank1.setData(dataList.get(0).getPin_ico(), dataList.get(0).getLevel_txt());
                pinRank2.setData(dataList.get(1).getPin_ico(), dataList.get(1).getLevel_txt());
                pinRank3.setData(dataList.get(2).getPin_ico(), dataList.get(2).getLevel_txt());
                pinRank4.setData(dataList.get(3).getPin_ico(), dataList.get(3).getLevel_txt());
                pinRank5.setData(dataList.get(4).getPin_ico(), dataList.get(4).getLevel_txt());
                prizeImage1.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(0).getWord_status()));
                prizeImage2.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(1).getWord_status()));
                prizeImage3.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(2).getWord_status()));
                prizeImage4.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(3).getWord_status()));
                prizeImage5.setImageResource(PrizeUtil.getPrize(EvalusateMoreActivity.this, taskId, moldId, taskStatus, dataList.get(4).getWord_status()));
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                itemLayout3.setVisibility(View.VISIBLE);
                itemLayout4.setVisibility(View.VISIBLE);
                itemLayout5.setVisibility(View.VISIBLE);
                break;
            // A list of six or more entries reaches this branch, so no slot is filled or shown.
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not close the page at once; it opens a dialog with a cancel option, and
        // leaving depends on ExitConfirmListener.
        EpDialog epDialog = new EpDialog(this, getString(R.string.if_cancel_evaluate), getString(R.string.cancel), new ExitConfirmListener(this));
        epDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 提交评价
            case R.id.btn_evaluate_submit:
                // Same guard as showItems: with a null or empty list, the tap does nothing, not
                // even a dialog.
                if (dataList == null || dataList.size() <= 0) {
                    return;
                }
                // Comments are not saved while the user types here; they are copied into the
                // entries only at submit time, slot n into index n-1, for the same number of slots
                // that showItems revealed.
                switch (dataList.size()) {
                    case 1:
                        dataList.get(0).setContent(contentInput1.getText().toString());
                        break;
                    case 2:
                        dataList.get(0).setContent(contentInput1.getText().toString());
                        dataList.get(1).setContent(contentInput2.getText().toString());
                        break;
                    case 3:
                        dataList.get(0).setContent(contentInput1.getText().toString());
                        dataList.get(1).setContent(contentInput2.getText().toString());
                        dataList.get(2).setContent(contentInput3.getText().toString());
                        break;
                    case 4:
                        dataList.get(0).setContent(contentInput1.getText().toString());
                        dataList.get(1).setContent(contentInput2.getText().toString());
                        dataList.get(2).setContent(contentInput3.getText().toString());
                        dataList.get(3).setContent(contentInput4.getText().toString());
                        break;
                    case 5:
                        dataList.get(0).setContent(contentInput1.getText().toString());
                        dataList.get(1).setContent(contentInput2.getText().toString());
                        dataList.get(2).setContent(contentInput3.getText().toString());
                        dataList.get(3).setContent(contentInput4.getText().toString());
                        dataList.get(4).setContent(contentInput5.getText().toString());
                        break;
                    default:
                        break;
                }

                // The entries' rating and flag fields are read as they stand now; only the comment
                // text is refreshed from the views above.
                unmarkedMessage = "";
                hasUnmarked = false;

                // 收集未评价项目的提示
                for (int i = 0; i < dataList.size(); i++) {
                    // An entry counts as unmarked when isDo is false. Its word status then picks
                    // which phrase joins the warning.
                    if (!dataList.get(i).isDo) {
                        hasUnmarked = true;
                        // The first unmarked entry contributes a leading phrase and each later one
                        // a joined "and" phrase. For example, unmarked entries with statuses 1
                        // then 3 give no_applyWork followed by and_no_select_work. A status
                        // outside 1 to 5 still sets hasUnmarked but adds no text.
                        switch (dataList.get(i).getWord_status()) {
                            case 1:
                                if (unmarkedMessage.equals("")) {
                                    unmarkedMessage = getString(R.string.no_applyWork);
                                } else {
                                    unmarkedMessage += getString(R.string.and_no_applyWork);
                                }
                                break;
                            case 2:
                                if (unmarkedMessage.equals("")) {
                                    unmarkedMessage = getString(R.string.work_did_no_evaluate);
                                } else {
                                    unmarkedMessage += getString(R.string.work_did_and_no_evaluate);
                                }
                                break;
                            case 3:
                                if (unmarkedMessage.equals("")) {
                                    unmarkedMessage = getString(R.string.no_select_work);
                                } else {
                                    unmarkedMessage += getString(R.string.and_no_select_work);
                                }
                                break;
                            case 4:
                                if (unmarkedMessage.equals("")) {
                                    unmarkedMessage = getString(R.string.being_taskNotFinish);
                                } else {
                                    unmarkedMessage += getString(R.string.and_being_taskNotFinish);
                                }
                                break;
                            case 5:
                                if (unmarkedMessage.equals("")) {
                                    unmarkedMessage = getString(R.string.being_notice);
                                } else {
                                    unmarkedMessage += getString(R.string.and_being_notice);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                // Every entry is serialized, including unmarked ones, so the array always has one
                // object per dataList entry in list order.
                evaluateJson = new JSONArray();
                for (int i = 0; i < dataList.size(); i++) {
                    JSONObject itemObject = new JSONObject();
                    try {
                        // mark_status is sent as a string, not a number, through String.valueOf.
                        itemObject.put("mark_status", String.valueOf(dataList.get(i).getMark_status()));
                        itemObject.put("content", dataList.get(i).getContent());
                        itemObject.put("work_id", dataList.get(i).getWork_id());
                        // aid is the same fixed string for every entry, and it is paired with the
                        // three values in aid_star.
                        itemObject.put("aid", "4,5");
                        // The three star values are joined with ".0" after each. For example, if
                        // the getters return 5, 4 and 3, the string is "5.0,4.0,3.0".
                        itemObject.put("aid_star", dataList.get(i).getOne_star() + ".0,"
                                + dataList.get(i).getTwo_star() + ".0," + dataList.get(i).getThree_star() + ".0");

                        evaluateJson.put(itemObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // With any unmarked entry, nothing is sent here. The dialog shows the built
                // warning followed by no_submit_evaluate, and whether a request follows depends on
                // SubmitConfirmListener.
                if (hasUnmarked) {
                    EpDialog unmarkedDialog = new EpDialog(this, unmarkedMessage + getString(R.string.no_submit_evaluate), getString(R.string.cancel), new SubmitConfirmListener(this));
                    unmarkedDialog.show();
                } else {
                    // The loading dialog opens before the request. onRequestSuccess and
                    // onRequestFail dismiss it.
                    showLoadingProgressDialog();
                    // Sends the task id with the serialized array. Because the loading dialog is
                    // already showing, each path that ends the request has to dismiss it.
                    EmployerApi.markMany(taskId, evaluateJson.toString(), 100, hashCode());
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResultLoadState state, String tag) {
        // The progress dialog is closed before the reply is parsed, so it goes away even when
        // parsing fails.
        dissprogressDialog();
        handleResult(result);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState state, String msg) {
        // A failed request only closes the dialog and shows the message; the page stays open with
        // every entry intact, so the user can tap submit again.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    protected void singleLogin() {
        // Passes the empty string to LoginHelper.updateUser.
        LoginHelper.updateUser(this, "");
    }

    private void handleResult(String result) {
        try {
            // A reply that is not a JSON object, or lacks status or msg, throws JSONException; it
            // is printed, and the page stays open with no toast.
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // The server message is shown before the status is checked, so it appears on both
            // success and failure.
            WKToast.show(this, jsonObject.getString("msg"));
            if (status == 1) {
                // Result code 100 tells the calling screen that the submission was accepted; only
                // status 1 closes the page.
                setResult(100);
                finish();
            } else {
                // On a non-1 status the page stays open, and the same msg is shown again after the
                // toast above.
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
