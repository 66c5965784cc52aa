/*
 * Shows like and dislike counts for the mall page and lets the user cast one vote or send written
 * feedback. initView sends a neutral "0" recordVisit with request code 1. That response, like the
 * ones for the like ("1") and dislike ("2") taps, reaches onRequestSuccess, which passes it to
 * applyData to refresh the counts, the vote state and recordId. Feedback goes out through
 * submitFeedback with code 2, whose response is not read, and failed requests are ignored.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;

import org.json.JSONObject;

public class EpMallActivity extends BaseAsyncActivity implements View.OnClickListener{
	private TextView goodCount ;
	private TextView badCount ;
	private ImageView dislikeButton;
	private ImageView likeButton;
	private EditText commentInput;
	/**
	 * Null until the first response is applied, so the initial neutral request sends a null id.
	 * Later votes send the id from the latest response.
	 */
	private String recordId;

	/**
	 * A status other than 1, missing keys or invalid JSON leave the views as they were, because
	 * the catch below is empty.
	 */
	private void applyData(String data) {
		try {
			JSONObject result = new JSONObject(data);
			int status = result.getInt("status");
			if (status == 1) {
				JSONObject jsonObject = result.getJSONObject("data");
				badCount.setText(JsonFormat.getJSONString(jsonObject,"bad"));
				goodCount.setText(JsonFormat.getJSONString(jsonObject,"good"));
				// 1 means the user already liked and 2 means already disliked. Any other value,
				// such as 0, leaves both buttons enabled.
				int praised = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject,"is_praised"));

				switch (praised) {
					case 1:{
						likeButton.setImageResource(R.mipmap.like_solid);
						likeButton.setEnabled(false);
						// Both buttons are disabled, so only one vote can be cast.
						dislikeButton.setEnabled(false);
						break;
					}

					case 2:{
						dislikeButton.setImageResource(R.mipmap.dislike_solid);
						likeButton.setEnabled(false);
						dislikeButton.setEnabled(false);
						break;
					}
				}
				recordId = JsonFormat.getJSONString(jsonObject,"id");
			}
		} catch (Exception e) {
		}
	}

	private void submitEvaluate(String praise){
		// Uses the same request code 1 as the neutral request, so the vote's response refreshes
		// the counts and buttons through applyData.
		EmployerApi.recordVisit(this, recordId, praise, 1, hashCode());
	}

	private void submitNeutralEvaluate(){
		EmployerApi.recordVisit(this, recordId, "0", 1, hashCode());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.ep_mall));
		commentInput = (EditText) findViewById(R.id.comment);
		findViewById(R.id.submit).setOnClickListener(this);
		badCount =(TextView) findViewById(R.id.ep_mall_bad_count);
		goodCount = (TextView) findViewById(R.id.ep_mall_good_count);
		dislikeButton =(ImageView) findViewById(R.id.ep_mall_bad);
		likeButton = (ImageView) findViewById(R.id.ep_mall_be_good);
		dislikeButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		findViewById(R.id.faq_main).setOnClickListener(this);
		// Fetches the current counts and vote state. Without this call nothing fills the counts
		// before the user votes.
		submitNeutralEvaluate();
	}
	@Override
	protected int setContentView() {
		return R.layout.wk_activity_ep_mall;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ep_mall_bad:{
				submitEvaluate("2");
				break;
			}

			case R.id.ep_mall_be_good:{
				submitEvaluate("1");
				break;
			}

			case R.id.submit:{
				String input = commentInput.getText().toString();
				// A string made only of spaces is not empty and is sent.
				if (input.isEmpty()) {
					WKToast.show(this,getString(R.string.please_input_error));
					return;
				}
				EmployerApi.submitFeedback(this, input, 2, hashCode());
				// The field is cleared and thanks are shown right away, without waiting for the
				// response to request code 2.
				commentInput.setText("");
				WKToast.show(this,getString(R.string.thank_user_feedback));
				break;

			}

			case R.id.faq_main:{
				// Tapping this area hides the soft keyboard.
				KeyBoardUtil.closeKeyBoard(this);
				break;
			}
		}
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
	}

	@Override
	public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState,
			String tag) {
		// Only code 1, used by the vote and neutral requests, updates the screen.
		if (requestCode == 1) {
			applyData(data);
		}
	}

	@Override
	protected void singleLogin() {
		LoginHelper.updateUser(this, "");
	}
}
