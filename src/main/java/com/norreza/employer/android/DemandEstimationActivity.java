/*
 * Collects a price-estimate request: the user picks a two-level category, enters an 11-digit phone
 * number and an optional remark, and submits them. The category picker is built when first needed.
 * The first tap on the category row requests the industry list with request code 2, and
 * showClassifyPopup parses it into two index-matched lists and shows the picker. Later taps reuse
 * the same popup. Picking an option stores both ids, and submission sends them joined by a comma
 * with request code 1.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.ClassifyData;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.EditTextScrollView;
import com.norreza.employer.android.widget.popupwindow.OptionsPickerPopupWindow;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.sdk.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemandEstimationActivity extends BaseAsyncActivity implements View.OnClickListener {
    private ScrollView scrollView;

    /**
     * Null until an industry list has been parsed; onClick uses this to choose between fetching
     * the list and reusing the popup.
     */
    private OptionsPickerPopupWindow classifyPopup;
    /**
     * Index i here matches index i of subClassifyLists, which the picker relies on.
     */
    private ArrayList<ClassifyData> classifyList = new ArrayList<>();
    private ArrayList<ArrayList<ClassifyData>> subClassifyLists = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<ClassifyData>>> threeClassifyList = new
            ArrayList<>();
    private LinearLayout categoryLayout;
    /**
     * Shown behind the picker while it is open, and hidden by the popup's dismiss listener.
     */
    private View popupContainer;
    private TextView categoryText;
    private EditText phoneEdit;
    private EditText remarkEdit;
    private ImageView submitView;
    /**
     * Set only by the picker, together with categoryText. The submit check on categoryText means
     * both are set before they are sent.
     */
    private String classifyId, subClassifyId;

    @Override
    protected int setContentView() {
        return R.layout.activity_demand_estimation;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("需求估价");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Any touch on the scroll view closes the keyboard. Returning false leaves the event to
        // the scroll view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyBoardUtil.closeKeyBoard(DemandEstimationActivity.this);
                return false;
            }
        });
        categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
        categoryLayout.setOnClickListener(this);
        categoryText = (TextView) findViewById(R.id.category_text);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);

        EditTextScrollView editTextScrollView = (EditTextScrollView) findViewById(R.id
                .test_scrollview_edit);
        editTextScrollView.setViews(scrollView, remarkEdit);
        editTextScrollView.setLimitLineCount(5);

        submitView = (ImageView) findViewById(R.id.submitImage);
        submitView.setOnClickListener(this);
        popupContainer = findViewById(R.id.popup_container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_layout:
                // The first tap fetches the list, and the popup is shown when the response
                // arrives. Later taps show the popup at once.
                if (classifyPopup == null) {
                    showLoadingProgressDialog();
                    EmployerApi.getIndustries(2, hashCode());//获取行业分类
                } else {
                    popupContainer.setVisibility(View.VISIBLE);
                    classifyPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.submitImage:
                // The fields are checked in order (category, empty phone, phone length), and the
                // first failure chooses the toast text.
                String message = null;
                if (TextUtil.isEmpty(categoryText.getText().toString())) {
                    message = "请选择任务分类";
                } else {
                    String phone = phoneEdit.getText().toString();
                    if (TextUtil.isEmpty(phone)) {
                        message = "请输入您的手机号";
                    } else {
                        // Only the length is checked, so a 10-digit number gets the correct-number
                        // message.
                        if (phone.length() != 11) {
                            message = "请输入正确的手机号";
                        } else {
                            String remark = remarkEdit.getText().toString();
                            showLoadingProgressDialog();
                            // Sends the ids as "classifyId,subClassifyId"; the return skips the
                            // error toast below.
                            EmployerApi.competitionEstimate(phone, classifyId + "," + subClassifyId,
                                    remark, 1, hashCode());
                            return;
                        }
                    }
                }
                WKToast.show(this, message);
                break;
        }

    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String
            requestMessage, HttpResult.HttpResultLoadState httpResultLoadState,
                                 String url) {
        int status = JsonUtil.getStatus(result);
        String message = JsonUtil.getMsg(result);
        switch (requestCode) {
            // The submission message is shown whatever the status.
            case 1:
                dissprogressDialog();
                WKToast.show(this, message);
                break;
            case 2:
                // A status of 1 builds and shows the picker; any other status shows the message,
                // and the popup stays null, so the next tap fetches again.
                if (status == 1) {
                    showClassifyPopup(result);
                } else {
                    WKToast.show(this, message);
                }
                dissprogressDialog();
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        switch (requestCode) {
            case 1:
            case 2:
                WKToast.show(this, message);
                break;
        }
    }

    private void showClassifyPopup(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Each group with a non-empty "class" array becomes a top-level item ("g_id", "g_name")
            // with that array as its sub-list of "indus_id" and "indus_name" items.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Groups with no "class" array, or an empty one, are skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ClassifyData classifyData = new ClassifyData();
                    classifyData.setId(jsonArray.getJSONObject(i).optString
                            ("g_id"));
                    classifyData.setName(jsonArray
                            .getJSONObject(i).optString("g_name"));
                    JSONArray arr = jsonArray.getJSONObject(i).optJSONArray
                            ("class");
                    if (arr != null && arr.length() > 0) {
                        ArrayList<ClassifyData> subClassifyList = new ArrayList<>();
                        for (int j = 0; j < arr.length(); j++) {
                            ClassifyData subClassifyData = new ClassifyData();
                            subClassifyData.setId(arr.getJSONObject(j).optString
                                    ("indus_id"));
                            subClassifyData.setName(arr.getJSONObject(j)
                                    .optString("indus_name"));
                            subClassifyList.add(subClassifyData);
                        }
                        subClassifyLists.add(subClassifyList);
                        // A group is listed only with its sub-list, so both lists keep one index.
                        classifyList.add(classifyData);
                    }
                }
            }
            // The overlay is shown before the popup; the dismiss listener hides it again.
            popupContainer.setVisibility(View.VISIBLE);
            classifyPopup = new OptionsPickerPopupWindow(this);
            classifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupContainer.setVisibility(View.GONE);
                }
            });
            // Two levels only, so the third level is null.
            classifyPopup.setData(classifyList, subClassifyLists, null, true);
            classifyPopup.setCurrentItem(7);
            classifyPopup.setOnOptionsSelectListener(new OptionsPickerPopupWindow
                    .OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 indexes the group list and option2 indexes that group's sub-list.
                    // The text shown is the group name, a space, then the sub-category name.
                    classifyId = classifyList.get(options1).getId();
                    subClassifyId = subClassifyLists.get(options1).get(option2).getId();
                    String classifyName = classifyList.get(options1).getName();
                    String subClassifyName = subClassifyLists.get
                            (options1).get(option2).getName();
                    categoryText.setText(classifyName + " " + subClassifyName);
                }
            });
            // The picker is anchored to the category row, as on later taps.
            classifyPopup.showAtLocation(categoryLayout, Gravity.BOTTOM, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
