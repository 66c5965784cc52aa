/*
 * Shows one case from a shop's portfolio: title, image strip, formatted description, buttons to
 * step to the previous or next case, and sharing. Shop and case ids come from the intent and are
 * recorded through UserBehaviorActivity. loadCaseDetail asks ShopRepository, which observes this
 * activity's lifecycle from initData until onDestroy. Its callbacks switch the load layout between
 * loading, success, empty and failed states. caseInfo holds the last loaded case; prev, next and
 * share read it, and navigation replaces caseId and loads again.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.norreza.employer.android.pop.ShareView;
import com.norreza.employer.android.repository.ShopRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.ImageListShow;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.CaseInfoBean;
import com.milanix.networklib.bean.File;

import java.util.ArrayList;

public class CaseDetailActivity extends UserBehaviorActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView shareButton;
    private WkRelativeLayout loadLayout;
    private NestedScrollView scrollView;
    private TextView titleView;
    private ImageListShow imageList;
    private TextView descView;
    private TextView prevButton;
    private TextView nextButton;

    /**
     * Reused across loads; showCaseDetail clears it before refilling, so images from an earlier
     * case do not carry over.
     */
    private ArrayList<PhotoWallModel> photos = new ArrayList<>();

    private String shopId;

    /**
     * Replaced by the prev and next buttons before each reload; shopId stays fixed.
     */
    private String caseId;

    private ShopRepository repository = new ShopRepository();

    /**
     * Null until the first successful load, and onClick ignores prev, next and share until then. A
     * failed or empty reload keeps the earlier case here.
     */
    private CaseInfoBean caseInfo;

    private ShareView sharePopup;

    @Override
    protected int setContentView() {
        return R.layout.activity_case_detail;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered before any request so the repository follows the activity's lifecycle; it is
        // removed again in onDestroy.
        getLifecycle().addObserver(repository);
        shopId = getIntent().getStringExtra("shop_id");
        caseId = getIntent().getStringExtra("case_id");
        // Missing extras become empty strings, so recording and the request never get null ids.
        if (shopId == null) shopId = "";
        if (caseId == null) caseId = "";
        recordCaseId(caseId);
        recordType("CaseDetailPage");
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.backIV);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.shareIV);
        shareButton.setOnClickListener(this);
        loadLayout = findViewById(R.id.load_layout);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry reloads the current caseId, including one set by a prev or next click
                // whose load failed.
                loadCaseDetail();
            }
        });
        scrollView = findViewById(R.id.scrollView);
        titleView = findViewById(R.id.case_name);
        imageList = findViewById(R.id.photo_image_list);
        imageList.setLeftRightDivider(20);
        imageList.setOnImageListListener(new ImageListShow.OnImageListListener() {
            @Override
            public void onImageClick(ImageView imageView, int position) {

            }
        });
        descView = findViewById(R.id.case_desc);
        prevButton = findViewById(R.id.prev_case);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.next_case);
        nextButton.setOnClickListener(this);
        loadCaseDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                onBackPressed();
                break;
            case R.id.prev_case:
                // onClick only checks caseInfo; taps with no earlier case are blocked by the
                // enabled state that showCaseDetail sets on the button.
                if (caseInfo != null) {
                    caseId = caseInfo.getLast_id();
                    loadCaseDetail();
                }
                break;
            case R.id.next_case:
                if (caseInfo != null) {
                    caseId = caseInfo.getNext_id();
                    loadCaseDetail();
                }
                break;
            case R.id.shareIV:
                if (caseInfo != null) {
                    String share_case_name = caseInfo.getCase_name();
                    // Names longer than 20 chars are cut: a 25-char name keeps its first 20.
                    // case_name_index is passed separately and uncut.
                    if (share_case_name != null && share_case_name.length() > 20)
                        share_case_name = share_case_name.substring(0, 20);
                    sharePopup = new ShareView(this, caseInfo.getUrl(), caseInfo.getPicurl(), caseInfo.getCase_name_index(), share_case_name, null);
                    sharePopup.showAtBottom(loadLayout);
                }
                break;
        }
    }

    private void loadCaseDetail() {
        // Share stays hidden until a case is shown, since it needs caseInfo's url and picture.
        shareButton.setVisibility(View.GONE);
        loadLayout.loadState();
        repository.getCaseInfo(shopId, caseId, bean -> {
            // A true status with no data counts as empty rather than as a failure.
            if (bean.getStatus() && bean.getData() != null) {
                loadLayout.loadSuccess();
                caseInfo = bean.getData();
                showCaseDetail();
            } else {
                loadLayout.loadNoData();
            }
            return null;
        }, error -> {
            loadLayout.loadFail();
            showToast(error.getErrorMessage());
            return null;
        });
    }

    private void showCaseDetail() {
        shareButton.setVisibility(View.VISIBLE);
        titleView.setText(caseInfo.getCase_name());
        photos.clear();
        // A null or empty file list hides the strip, so the cleared photos list is not shown.
        if (caseInfo.getFile() != null && caseInfo.getFile().size() > 0) {
            imageList.setVisibility(View.VISIBLE);
            for (File file : caseInfo.getFile()) {
                PhotoWallModel model = new PhotoWallModel();
                model.setPhotoUrl(file.getSave_name());
                model.setWidth(file.getWidth());
                model.setHeight(file.getHeight());
                photos.add(model);
            }
            imageList.setDatas(photos);
        } else {
            imageList.setVisibility(View.GONE);
        }
        WebTextFormat.getInstance().setWebText(this, caseInfo.getCase_desc(), descView);
        // Navigation is enabled only when the id parses to a number above zero. Example: a last_id
        // of "37" enables previous, while "0" disables it.
        if (TypeConversionUtil.stringToLong(caseInfo.getLast_id()) > 0) {
            prevButton.setBackgroundResource(R.drawable.btn_case_nav_enabled);
            prevButton.setTextColor(Color.parseColor("#fff74d4d"));
            prevButton.setEnabled(true);
        } else {
            prevButton.setBackgroundResource(R.drawable.btn_case_nav_disabled);
            prevButton.setTextColor(Color.parseColor("#cacaca"));
            prevButton.setEnabled(false);
        }
        if (TypeConversionUtil.stringToLong(caseInfo.getNext_id()) > 0) {
            nextButton.setBackgroundResource(R.drawable.btn_case_nav_enabled);
            nextButton.setTextColor(Color.parseColor("#fff74d4d"));
            nextButton.setEnabled(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.btn_case_nav_disabled);
            nextButton.setTextColor(Color.parseColor("#cacaca"));
            nextButton.setEnabled(false);
        }
        // Posted so the scroll runs after the new content is laid out, which brings the view back
        // to the top after moving between cases.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_status, String errMessage) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {

    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the repository stops observing this activity.
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    /**
     * Starts this screen with the two extras that initData reads; null ids there become empty
     * strings.
     */
    public static void newInstance(Context context, String shop_id, String case_id) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        intent.putExtra("shop_id", shop_id);
        intent.putExtra("case_id", case_id);
        context.startActivity(intent);
    }
}
