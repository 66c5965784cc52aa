/*
 * Lets the user confirm marks for several submitted works at once. The intent supplies the list,
 * task id, mold id and task status, and initView hands them to the MoreEvalluateView. On the
 * confirm button the list is read back from that view, a warning is built for each entry whose
 * isDo flag is false, and every entry becomes a JSON object in one markMany request. If any entry
 * is unmarked, the request waits until the user accepts a dialog; otherwise it is sent at once. A
 * reply with status 1 sets result code 100 and closes the screen, while a request failure only
 * toasts the message.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.MoreEvalluateView;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.model.EvalusateData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaMoreActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Entries to mark, filled from the intent and replaced in onClick by whatever the evaluate
     * view currently holds.
     */
    private ArrayList<EvalusateData> evalDatas;
    /**
     * Both ids default to -1 when the intent lacks the extra, and both are only forwarded to the
     * evaluate view.
     */
    private int moldId;
    private int taskStatus;
    private String taskId;
    private MoreEvalluateView evaluateView;
    /**
     * Rebuilt on each confirm click. It starts empty so that the first unmarked entry uses a
     * leading string and later ones append a suffix string.
     */
    private String warningText;
    /**
     * Kept as a field so the dialog's ok callback, which runs later, can still serialize the array
     * built in onClick.
     */
    private JSONArray evalJsonArray;
    /**
     * True when at least one entry in the last confirm pass had isDo false; it is reset before
     * each pass.
     */
    private boolean hasUndone = false;


    @Override
    protected void initData(Bundle bundle) {
        evalDatas = new ArrayList<>();
        Intent intent = getIntent();
        moldId = intent.getIntExtra("mold_id", -1);
        taskStatus = intent.getIntExtra("task_status", -1);
        taskId = intent.getStringExtra("task_id");
        // The parcelable list replaces the empty list created above. If the extra is absent this
        // yields null, and the view receives that value as it is.
        evalDatas = intent.getParcelableArrayListExtra("task_datalist");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.wk_eva_detail));
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        evaluateView = (MoreEvalluateView) findViewById(R.id.inview_evaluate);
        // These fields must already be set by initData when this runs, because the view takes them
        // from here.
        evaluateView.setEvaluateData(evalDatas, taskId, moldId, taskStatus);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_evaluate_more;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: a confirmation dialog appears, and only its ok
        // button finishes the activity, while cancel leaves everything as it was.
        EpDialog epDialog = new EpDialog(this, getString(R.string.wk_eva_bottom_desc),
                getString(R.string.wk_ok), new EpDialog.CommonDialogListener() {
            @Override
            public void ok() {
                EvaMoreActivity.this.finish();
            }

            @Override
            public void cancel(EpDialog epDialog) {

            }
        });
        epDialog.show();
    }

    @Override
    public void onClick(View v) {
        //确认评论
        if (v.getId() == R.id.btn_confirm) {
            // Reads the list back from the view so that the stars, content and status the user
            // entered are what gets sent.
            evalDatas = evaluateView.getDatas();
            // Nothing is sent for a null or empty list.
            if (evalDatas == null || evalDatas.size() <= 0) {
                return;
            }
            int size = evalDatas.size();
            warningText="";
            hasUndone = false;
            // 收集未评价稿件的提示文字
            for (int i = 0; i < size; i++) {
                if (!evalDatas.get(i).isDo) {
                    hasUndone = true;
                    // Only word_status values 1 to 5 add text, and any other value still sets
                    // hasUndone. Example: unmarked entries with status 2 and then 4 give
                    // wk_evalu_two followed by wk_evalu_four_end.
                    switch (evalDatas.get(i).getWord_status()) {
                        case 1:
                            warningText =
                                    warningText.equals("") ?
                                            getString(R.string.wk_evalu_one) :
                                            warningText + getString(R.string.wk_evalu_one_end);
                            break;
                        case 2:
                            warningText =
                                    warningText.equals("") ?
                                            getString(R.string.wk_evalu_two) :
                                            warningText + getString(R.string.wk_evalu_two_end);
                            break;
                        case 3:
                            warningText =
                                    warningText.equals("") ?
                                            getString(R.string.wk_evalu_three) :
                                            warningText + getString(R.string.wk_evalu_three_end);
                            break;
                        case 4:
                            warningText =
                                    warningText.equals("") ?
                                            getString(R.string.wk_evalu_four) :
                                            warningText + getString(R.string.wk_evalu_four_end);
                            break;
                        case 5:
                            warningText =
                                    warningText.equals("") ?
                                            getString(R.string.wk_evalu_five) :
                                            warningText + getString(R.string.wk_evalu_five_end);
                            break;
                    }
                }
            }
            evalJsonArray = new JSONArray();
            // Every entry is serialized, marked or not. An entry whose put throws JSONException is
            // left out of the array, while the rest are still sent.
            for (int i = 0; i < size; i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("mark_status", String.valueOf(evalDatas.get(i).getMark_status()));
                    object.put("content", evalDatas.get(i).getContent());
                    object.put("work_id", evalDatas.get(i).getWork_id());
                    // The aid list is fixed at 1,2,3 and pairs by position with the three star
                    // values in aid_star.
                    object.put("aid", "1,2,3");
                    // Stars are written as decimal strings; for example stars 5, 4 and 3 give
                    // 5.0,4.0,3.0.
                    object.put("aid_star", evalDatas.get(i).getOne_star() + ".0," + evalDatas.get(i).getTwo_star() + ".0," + evalDatas.get(i).getThree_star() + ".0");
                    evalJsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Unmarked entries need explicit consent in a dialog before the request goes out;
            // cancelling sends nothing.
            if (hasUndone) {
                EpDialog epDialog = new EpDialog(this, warningText + getString(R.string.wk_evalu_but),
                        getString(R.string.wk_ok), new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        showLoadingProgressDialog();
                        // Uses request code 100 and this activity's hash code as the tag; the
                        // reply arrives in onRequestSuccess or onRequestFail.
                        EmployerApi.markMany(taskId, evalJsonArray.toString(), 100, EvaMoreActivity.this.hashCode());
                    }

                    @Override
                    public void cancel(EpDialog epDialog) {

                    }
                });
                epDialog.show();
            } else {
                showLoadingProgressDialog();
                EmployerApi.markMany(taskId, evalJsonArray.toString(), 100, hashCode());
            }

        }
    }


    /**
     * Both callbacks dismiss the progress dialog that was shown before markMany.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState resultLoadState, String tag) {
        dissprogressDialog();
        handleResult(result);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this,"");
    }

    /**
     * Parses the server reply: msg is toasted whenever it is present, and status 1 returns result
     * code 100 to the caller and closes. Other statuses leave the screen open for another try. A
     * reply that lacks status or msg, or is not JSON, is only logged.
     */
    private void handleResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            WKToast.show(this, object.getString("msg"));
            if (status == 1) {
                setResult(100);
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
