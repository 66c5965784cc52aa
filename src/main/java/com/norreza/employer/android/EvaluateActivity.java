/*
 * Collects one mark for a task, made of a good, normal or bad choice, a comment and three star
 * ratings, and sends them with submitMark. Each of the three EvaluateLinear rows stores its chosen
 * position in a field and enables the submit button only while all three are above zero. The radio
 * group maps the checked button to markStatus 1, 2 or 3, and its preselection comes from the
 * satisfaction extra. A reply with status 1 sets result code 100 and finishes.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.EvaluateLinear;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseAsyncActivity implements View.OnClickListener, TextWatcher {
    private RadioGroup markGroup;
    private TextView wordCountView;
    private EditText contentEdit;
    private EvaluateLinear descriptionView, serviceView, communicationView;
    private Button submitButton;
    /**
     * Zero means not yet rated, and the listeners enable submission only once all three are
     * positive.
     */
    private int descriptionStar=0, communicationStar=0, serviceStar=0;
    /**
     * Used only to compute the remaining-characters count shown in wordCountView.
     */
    private int maxTextLength = 100;
    private String taskId;
    /**
     * Stays 1 when no radio button gets checked.
     */
    private int markStatus = 1;
    /**
     * Defaults to 5, and the default stays if the conversion throws, because the exception is
     * caught.
     */
    private int satisfaction = 5;


    @Override
    protected void initData(Bundle bundle) {
        taskId = getIntent().getStringExtra("task_id");
        try {
            satisfaction = TypeConversionUtil.stringToInteger(getIntent().getStringExtra("satisfaction"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.wk_eva_detail));
        // The counter view is looked up through the com.sdk R class, not this app's.
        wordCountView = (TextView) findViewById(com.sdk.R.id.text);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.addTextChangedListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        markGroup = (RadioGroup) findViewById(R.id.rg_mark);
        descriptionView = (EvaluateLinear) findViewById(R.id.ll_evaluate_one);
        communicationView = (EvaluateLinear) findViewById(R.id.ll_evaluate_two);
        serviceView = (EvaluateLinear) findViewById(R.id.ll_evaluate_three);
        descriptionView.setData(5, getString(R.string.wk_evaluate_one_desc));
        communicationView.setData(5, getString(R.string.wk_evaluate_three_desc));
        serviceView.setData(5, getString(R.string.wk_evaluate_two_desc));
        // All three listeners repeat the same check, so whichever row changes last decides the
        // button state. For example, stars 4, 0 and 5 keep the button disabled until the middle
        // row gets a positive position.
        descriptionView.setOnItemClickListener(new EvaluateLinear.OnEvaluateClickListener() {
            @Override
            public void OnEvaluateClickListener(View view, int position) {
                descriptionStar = position;
                if (descriptionStar > 0 && communicationStar > 0 && serviceStar > 0) {
                    submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(R.color.color_c);
                    submitButton.setEnabled(false);
                }
            }
        });
        communicationView.setOnItemClickListener(new EvaluateLinear.OnEvaluateClickListener() {
            @Override
            public void OnEvaluateClickListener(View view, int position) {
                communicationStar = position;
                if (descriptionStar > 0 && communicationStar > 0 && serviceStar > 0) {
                    submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(R.color.color_c);
                    submitButton.setEnabled(false);
                }
            }
        });
        serviceView.setOnItemClickListener(new EvaluateLinear.OnEvaluateClickListener() {
            @Override
            public void OnEvaluateClickListener(View view, int position) {
                serviceStar = position;
                if (descriptionStar > 0 && communicationStar > 0 && serviceStar > 0) {
                    submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(R.color.color_c);
                    submitButton.setEnabled(false);
                }
            }
        });
        // The listener is registered before the preselection below so that check() fires it and
        // markStatus follows the satisfaction value.
        markGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                markStatus = checkedId;
                switch (checkedId) {
                    case R.id.rb_good:
                        markStatus = 1;
                        break;
                    case R.id.rb_normal:
                        markStatus = 2;
                        break;
                    case R.id.rb_bad:
                        markStatus = 3;
                        break;
                }
            }
        });
        // Satisfaction 1 or 2 selects bad, 3 selects normal, and 4 or 5 selects good; any other
        // value checks nothing and markStatus stays 1.
        if (satisfaction <= 2 && satisfaction >= 1) {
            markGroup.check(R.id.rb_bad);
        } else if (satisfaction == 3) {
            markGroup.check(R.id.rb_normal);
        } else if (satisfaction <= 5 && satisfaction >= 4) {
            markGroup.check(R.id.rb_good);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void onClick(View v) {
        //确认评论
        if (v.getId() == R.id.btn_submit) {
            // Stars go out as decimal strings in description, communication, service order to
            // match aid 1,2,3; for example 5, 3 and 4 give 5.0,3.0,4.0.
            HashMap<String, String> map = new HashMap<>();
            map.put("task_id", taskId);
            map.put("aid", "1,2,3");
            map.put("content", contentEdit.getText().toString());
            map.put("mark_status", String.valueOf(markStatus));
            map.put("aid_star", descriptionStar + ".0," + communicationStar + ".0," + serviceStar + ".0");
            showLoadingProgressDialog();
            // Uses request code 1; the result arrives in onRequestSuccess or onRequestFail.
            EmployerApi.submitMark(map, 1, hashCode());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shows the characters left: 30 typed characters show 70, and text longer than 100 characters
     * would show a negative number.
     */
    @Override
    public void afterTextChanged(Editable s) {
        wordCountView.setText(String.valueOf(maxTextLength - s.toString().length()));
    }

    /**
     * A failure only dismisses the progress dialog, and no message is shown.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState
            loadState, String msg) {
        dissprogressDialog();
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String relustMsg, HttpResult.HttpResultLoadState
            resultLoadState, String extra) {
        dissprogressDialog();
        handleResult(result);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this,"");
    }

    /**
     * Status 1 returns result code 100 and closes; other statuses keep the screen open. A reply
     * that cannot be parsed is only logged.
     */
    private void handleResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            WKToast.show(this, object.getString("msg"));
            if (status == 1) {
                setResult(100);
                finish();
            } else {
                WKToast.show(this, object.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
