/*
 * Shows a paged two-column grid of services filtered by sort order, industry category, region and
 * keyword. When a search finds nothing, it shows a form for posting a request to a helper instead.
 * Changes from the three header tabs and their popups, from search or applyFilter, from
 * pull-to-refresh, from the retry button and from scrolling to the end all go through loadPage,
 * which asks the repository for one page using the current filter fields and then updates the
 * list, the state layout and the footer. The form chains network calls by request code through
 * onRequestSuccess: request a code, then verify the phone, log in by phone, or publish directly,
 * with publishing always last. The repository must be set before the first load, and isPrepared
 * makes applyFilter, refreshText and lazyLoad do nothing until initView has built the views.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDLocation;
import com.norreza.employer.android.HelperZbActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.CommonTypeEntity;
import com.norreza.employer.android.parser.IndustryParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.pop.CityPopup;
import com.norreza.employer.android.pop.ClassifyPopup;
import com.norreza.employer.android.pop.CommonTypePopup;
import com.norreza.employer.android.repository.TalentServiceRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.HeadSelectorView;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.fragment.BaseFragment;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.location.GpsInfoListener;
import com.norreza.epwk_lib.location.GpsManager;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.networklib.bean.ServiceBean;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Registers itself as a GPS observer in initData and unregisters in onDestroy; position updates
 * arrive in onPositionChanged, which ignores them.
 */
public class HelperServiceFragment extends BaseNotifyFragment implements View.OnClickListener,GpsInfoListener {
    private TalentServiceRepository repository;

    private NestedScrollView scrollView;
    private TextView helpLink;
    private TextView helperNumberText;
    private TextView phoneText;
    private EditText phoneEdit;
    private LinearLayout phoneBlock;
    private EditText codeEdit;
    private TextView getCodeText;
    private EditText contentEdit;
    private Button submitButton;
    private View maskView;

    private HeadSelectorView headSelector;
    private WkRelativeLayout stateLayout;
    private WkSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LoadMoreWrapper loadMoreWrapper;
    private View loadingView;
    private View footerClickView;
    private TextView footerText;
    /**
     * Number of the last page shown; 0 before any result, set back to 1 on every non-empty
     * first-page result and raised by one per appended page.
     */
    private int currentPage = 0;
    private List<ServiceBean> services = new ArrayList<>();
    /**
     * Set when a request starts so overlapping loadPage calls are dropped; the error callback
     * clears it directly, the other callbacks leave it to the runnable they post.
     */
    boolean loading;

    /**
     * When true, an empty or failed first page shows the helper form instead of the no-data state,
     * and lazyLoad never starts a load.
     */
    private boolean searchMode = false;
    /**
     * Sent with every page request; a non-empty keyword also stops lazyLoad from loading
     * automatically.
     */
    private String keyword = "";

    private CommonTypePopup typePopup;
    private List<CommonTypeEntity> typeEntities = new ArrayList<>();
    /**
     * "0" is the default order and leaves tab one unmarked; any other id marks it.
     */
    private String sortId = "0";

    private ClassifyPopup classifyPopup;
    private String industryFilePath = "";
    /**
     * The three category ids all equal to "0" means no category filter, which is what
     * updateHeadSelector and initView test for.
     */
    private String indusId = "0";
    private String indusPid = "0";
    private String indusGid = "0";
    /**
     * Label given to setIndusFilter before the view exists; initView applies it to tab two.
     */
    private String twoText = "";

    private CityPopup cityPopup;
    /**
     * An empty city means no region filter for the header; resetFilters falls back to the default
     * province and city when those are non-empty.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String defaultProvince = "";
    private String defaultCity = "";
    /**
     * Created on the first city load and shut down in onDestroy, so at most one worker thread
     * reads the city database.
     */
    private ExecutorService executor;

    private SharedManager sharedManager;
    /**
     * Keeps the code send time, the resend interval and the phone, so startCountDown can work out
     * how much waiting time is left.
     */
    private TimeCountManager timeCountManager;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_helper_service, container, false);
    }

    /**
     * Must be called before any load, because loadPage calls the repository without a null check.
     */
    public void setRepository(TalentServiceRepository repository) {
        this.repository = repository;
    }

    /**
     * Marking the fragment as loaded stops a later lazyLoad from firing a second first-page
     * request with the default filters.
     */
    public void search(String keyword) {
        KeyBoardUtil.closeKeyBoard(getActivity());
        this.keyword = keyword;
        mHasLoadedOnce = true;
        loadPage(1, false);
    }

    /**
     * Ignored when gid is empty; it only stores the values, and the header picks them up in
     * initView.
     */
    public void setIndusFilter(String id, String pid, String gid, String text) {
        if (!TextUtils.isEmpty(gid)) {
            indusId = id;
            indusPid = pid;
            indusGid = gid;
            twoText = text;
        }
    }

    /**
     * Unlike search, this resets every filter whose popup exists before it applies the given
     * category and keyword.
     */
    public void applyFilter(String text, String id, String pid, String gid, boolean resetKeyword) {
        if (!isPrepared) {
            return;
        }
        // With resetKeyword set, applying the same text twice reloads only once, because the
        // second call returns before touching filters or the list.
        if (resetKeyword) {
            if (keyword.equals(text)) {
                return;
            }
        }
        // The reset must run first, so the category passed in replaces the "0" values that
        // resetFilters writes.
        resetFilters();
        setIndusSelection(text, id, pid, gid);
        KeyBoardUtil.closeKeyBoard(getActivity());
        keyword = text;
        mHasLoadedOnce = true;
        loadPage(1, false);
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Does nothing before initView has run. It closes the type, category and city popups.
     */
    public void refreshText() {
        if (!isPrepared) return;
        dismissTypePopup();
        dismissClassifyPopup();
        dismissCityPopup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logged-in users ask for a change-phone code (10090) and everyone else asks for a
            // login code (10086); onRequestSuccess handles both answers in the same case.
            case R.id.tv_get_code:
                showLoadingProgressDialog();
                phone = phoneEdit.getText().toString();
                if (isLogin()) {
                    requestChangePhoneCode();
                } else {
                    requestHelperCode();
                }
                break;
            case R.id.tv_help:
                startActivity(new Intent(mContext, HelperZbActivity.class));
                break;
            // The trimmed description must hold at least one character before any request is sent.
            case R.id.tv_btn_publish_simple_task:
                KeyBoardUtil.closeKeyBoard(getActivity());
                content = contentEdit.getText().toString().trim();
                if (TextUtil.isEmpty(content)) {
                    showToast("需求描述内容不得少于1个字");
                    return;
                }
                if (isLogin()) {
                    // A logged-in user whose phone is not verified sends the code for verification
                    // first; the 10088 handler then publishes, and the break skips publishing
                    // here.
                    if (sharedManager.get_Auth_mobile() != 1) {
                        phoneCode = codeEdit.getText().toString();
                        phone = phoneEdit.getText().toString();
                        verifyPhone();
                        break;
                    }
                    publishHelperTask();
                } else {
                    phone = phoneEdit.getText().toString();
                    phoneCode = codeEdit.getText().toString();
                    loginByPhone();
                }

                break;
            default:
                break;
        }
    }

    /**
     * The answer comes back to onRequestSuccess under 10090, where the countdown starts.
     */
    protected void requestChangePhoneCode() {
        showLoadingProgressDialog();
        HashMap<String,String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "2");
        EmployerApi.changePhoneByType(params, 10090, hashCode());
    }

    protected void requestHelperCode() {
        showLoadingProgressDialog();
        EmployerApi.sendHelperLoginCode(phone, 10086, hashCode());
    }

    /**
     * Only the description is filled in, with source "helper"; a 10087 response with status 1
     * closes the host activity.
     */
    protected void publishHelperTask() {
        showLoadingProgressDialog();
        EmployerApi.publishSimpleTask(mContext, content, "", null, null, null, "helper", 10087, hashCode());
    }

    /**
     * Sends the phone and code with an empty password; success is handled under 10088.
     */
    protected void verifyPhone() {
        showLoadingProgressDialog();
        HashMap<String,String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phone_code", phoneCode);
        params.put("password", "");
        EmployerApi.verifyPhone(params, 10088, hashCode());
    }

    /**
     * Checks run in order and the first failure shows its toast and sends nothing; for example, a
     * valid phone with code "1234" fails the length check.
     */
    protected void loginByPhone() {
        if (phone == null || phone.equals("") || !WKStringUtil.checkPhone(phone)) {
            WKToast.show(mContext, getString(R.string.phone_invalid_tip));
            return;
        }

        if (phoneCode.isEmpty()) {
            WKToast.show(mContext, getString(R.string.phone_code_empty));
            return;
        }

        if (phoneCode.length() < 6) {
            WKToast.show(mContext, getString(R.string.code_length_tip));
            return;
        }
        showLoadingProgressDialog();
        HashMap<String,String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phone_code", phoneCode);
        EmployerApi.loginByMobile(mContext, params, 10089, hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String resultJson, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        int status = JsonUtil.getStatus(resultJson);
        String msg = JsonUtil.getMsg(resultJson);
        switch (requestCode) {
            case 10086:
            // Saves the current time, data.spacetime and the phone before starting the countdown;
            // if msg or data.spacetime is missing, the exception is caught and no countdown runs.
            case 10090:
                dissprogressDialog();
                try {
                    JSONObject object = new JSONObject(resultJson);
                    WKToast.show(mContext, object.getString("msg"));
                    object = object.getJSONObject("data");
                    int spacetime = object.getInt("spacetime");
                    timeCountManager.save_accCodeTime(System.currentTimeMillis());
                    timeCountManager.save_accTimeCount(spacetime);
                    timeCountManager.save_accPhone(phone);
                    startCountDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10087:
                dissprogressDialog();
                WKToast.show(mContext, msg);
                // Status 1 means the task was posted; any other status only shows the message.
                if (status == 1) {
                    getActivity().finish();
                }
                break;
            case 10088:
                dissprogressDialog();
                WKToast.show(mContext, msg);
                // Saving the phone and setting the verified flag to 1 means later visits show the
                // bound phone in showEmptyState and skip verification in onClick.
                if (status == 1) {
                    sharedManager.set_phone(phone);
                    sharedManager.set_Auth_mobile(1);
                    publishHelperTask();
                } else {
                    showToast(msg);
                }
                break;
            case 10089:
                // The progress dialog stays open until saving the user info ends; each callback
                // branch, and the parse failure, closes it.
                if (status == 1) {
                    try {
                        JSONObject object = new JSONObject(resultJson);
                        object = object.getJSONObject("data");
                        UserInfoHelper.saveUserInfoAsync(mContext, object, getCodeText, new UserInfoHelper.ResultCallback2() {
                            @Override
                            public void onFail() {
                                dissprogressDialog();
                            }

                            @Override
                            public void onSuccess() {
                                // The login event is sent before publishing, and the task is
                                // posted as the now logged-in user.
                                EventBusUtils.sendEvent(new EventBusEvent(1));
                                dissprogressDialog();
                                publishHelperTask();
                            }
                        });
                    } catch (Exception e) {
                        dissprogressDialog();
                        e.printStackTrace();
                    }
                } else {
                    dissprogressDialog();
                    showToast(msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {
        dissprogressDialog();
        WKToast.show(mContext, errMessage);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(mContext);
        timeCountManager = TimeCountManager.getInstance(mContext);
        GpsManager.getInstance(mContext).addObserver(this);
    }

    @Override
    protected void initView(View view) {
        bindViews(view);
        maskView = view.findViewById(R.id.view_header_mask);
        headSelector = (HeadSelectorView) view.findViewById(R.id.header_staff);
        headSelector.setChooseButtonShowNumber(3);
        headSelector.setOneText("综合排序");
        // A label from setIndusFilter replaces the "分类" default; the tab is marked unless all
        // three category ids are still "0".
        if (!TextUtils.isEmpty(twoText)) {
            headSelector.setTwoText(twoText);
            if ("0".equals(indusId) && "0".equals(indusPid) && "0".equals(indusGid)) {
                headSelector.resetTwoItem();
            } else {
                headSelector.markTwoItem();
            }
        } else {
            headSelector.setTwoText("分类");
        }
        headSelector.setThreeText("地区");
        headSelector.setViewLineVisibility(false);
        headSelector.setContentHeight(45);
        // Each tab handler closes the other popups before it opens or closes its own.
        headSelector.setOnChooseChangeListener(new HeadSelectorView.ChooseChangeListener() {
            @Override
            public void onTwoChanged(boolean isMark) {
                dismissTypePopup();
                dismissCityPopup();
                if (isMark) {
                    // The first opening of the category tab loads the industry file, which then
                    // opens the popup; later openings reuse the popup that was built.
                    if (classifyPopup == null) {
                        loadIndustries();
                    } else {
                        showClassifyPopup();
                    }
                } else {
                    dismissClassifyPopup();
                }
            }

            @Override
            public void onThreeChanged(boolean isMark) {
                dismissTypePopup();
                dismissClassifyPopup();
                if (isMark) {
                    if (cityPopup == null) {
                        loadCities();
                    } else {
                        showCityPopup();
                    }
                } else {
                    dismissCityPopup();
                }
            }

            @Override
            public void onFourChanged(boolean isMark) {
                dismissTypePopup();
                dismissClassifyPopup();
                dismissCityPopup();
            }

            @Override
            public void changeOne(boolean isMark) {
                dismissClassifyPopup();
                dismissCityPopup();
                if (isMark) {
                    showTypePopup();
                } else {
                    dismissTypePopup();
                }
            }
        });
        // Stays hidden until the first page response or error makes it visible in loadPage.
        headSelector.setVisibility(View.GONE);
        stateLayout = (WkRelativeLayout) view.findViewById(com.norreza.epwk_lib.R.id.wkRelativeLayout);
        stateLayout.loadState();
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadPage(1, false);
            }
        });
        refreshLayout = (WkSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing refreshing=true keeps the current list on screen instead of swapping in
                // the full-screen loading state.
                loadPage(1, true);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        setupList();
        // Set only after every view is bound, because loadPage and the popups use these fields.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Loads automatically once, and only for a visible browse view with no keyword; search and
        // applyFilter set mHasLoadedOnce themselves.
        if (isPrepared && isVisible && !mHasLoadedOnce && !searchMode && TextUtils.isEmpty(keyword)) {
            mHasLoadedOnce = true;
            loadPage(1, false);
        }
    }

    @Override
    public void notifyData() {

    }

    private void loadPage(final int page, final boolean refreshing) {
        // Calls made while a request is running or while the fragment is hidden are dropped, not
        // queued.
        if(loading || !isVisible) {
            return;
        }
        loading = true;
        // Only a fresh first-page load hides the helper form and shows the loading state;
        // refreshes and later pages keep the list visible.
        if (page == 1 && !refreshing) {
            stateLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            stateLayout.loadState();
        }
        repository.loadServiceDocs(sortId, indusId, indusPid, indusGid, selectedProvince, selectedCity, keyword
                , page, BaseFragment.PAGE_SIZE, result -> {
                    refreshLayout.setRefreshing(false);
                    headSelector.setVisibility(View.VISIBLE);
                    if (result.getStatus()) {
                        // A missing data object or doc list is treated like an empty page.
                        if (null == result.getData() || null == result.getData().getDocs()
                                || result.getData().getDocs().size() <= 0) {
                            if (page == 1) {
                                // In search mode, an empty first page shows the helper form;
                                // otherwise it shows the no-data state.
                                if (searchMode) {
                                    showEmptyState();
                                } else {
                                    stateLayout.loadNoData();
                                }
                            } else {
                                loadingView.setVisibility(View.GONE);
                                footerClickView.setVisibility(View.VISIBLE);
                                footerText.setText("别拉了，人家是有底线的");
                            }
                            loading = false;
                            return null;
                        }
                        // For example, after page 1 with 20 docs and page 2 with 20 docs, services
                        // holds 40 items and currentPage is 2.
                        if (page == 1) {
                            currentPage = 1;
                            stateLayout.loadSuccess();
                            services.clear();
                            services.addAll(result.getData().getDocs());
                            loadMoreWrapper.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else {
                            services.addAll(result.getData().getDocs());
                            loadMoreWrapper.notifyDataSetChanged();
                            currentPage++;
                        }
                        // With pageSum 3, the footer shows the end text once currentPage reaches
                        // 3; before that the spinner stays visible so onLoadMoreRequested can ask
                        // for the next page.
                        if (result.getData().getPageSum() <= currentPage) {
                            loadingView.setVisibility(View.GONE);
                            footerClickView.setVisibility(View.VISIBLE);
                            footerText.setText("别拉了，人家是有底线的");
                        } else {
                            loadingView.setVisibility(View.VISIBLE);
                            footerClickView.setVisibility(View.GONE);
                        }
                    } else {
                        if (page == 1) {
                            if (searchMode) {
                                showEmptyState();
                            } else {
                                stateLayout.loadNoData();
                            }
                        } else {
                            // The footer text set here is the exact string the footer click
                            // handler checks before it retries.
                            loadingView.setVisibility(View.GONE);
                            footerClickView.setVisibility(View.VISIBLE);
                            footerText.setText("点击加载更多");
                        }
                    }
                    // Unlike the error path, these paths do not clear loading themselves; they
                    // post a PendingFlagClearer built with the fragment, delayed by 100 ms.
                    stateLayout.postDelayed(new PendingFlagClearer(this), 100L);
                    return null;
                }, error -> {
                    refreshLayout.setRefreshing(false);
                    headSelector.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        stateLayout.loadFail();
                    } else {
                        loadingView.setVisibility(View.GONE);
                        footerClickView.setVisibility(View.VISIBLE);
                        footerText.setText("点击加载更多");
                    }
                    // Clears the flag at once so the retry button or the footer can start a new
                    // request.
                    loading = false;
                    showToast(error.getErrorMessage());
                    return null;
                });
    }

    private void bindViews(View view) {
        scrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
        helpLink = (TextView) view.findViewById(R.id.tv_help);
        helpLink.setOnClickListener(this);
        helperNumberText = (TextView) view.findViewById(R.id.tv_helper_number);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        phoneEdit = (EditText) view.findViewById(R.id.et_phone_num);
        phoneBlock = (LinearLayout) view.findViewById(R.id.ll_phone_block);
        codeEdit = (EditText) view.findViewById(R.id.et_code);
        getCodeText = (TextView) view.findViewById(R.id.tv_get_code);
        getCodeText.setOnClickListener(this);
        contentEdit = (EditText) view.findViewById(R.id.et_content);
        submitButton = (Button) view.findViewById(R.id.tv_btn_publish_simple_task);
        submitButton.setOnClickListener(this);
        // The code button is enabled only for exactly 11 characters that also pass checkPhone.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneNumber = s.toString();
                if (TextUtil.isEmpty(phoneNumber)
                        || phoneNumber.length() != 11 || !WKStringUtil.checkPhone(phoneNumber)) {
                    getCodeText.setEnabled(false);
                } else {
                    getCodeText.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                // Submit is enabled only with a 6-character code; showEmptyState enables it
                // directly for users whose phone is already verified.
                if (TextUtil.isEmpty(code) || code.length() != 6) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Marks each tab whose filter differs from its default; with markOthers set, it also selects
     * tab 1, 2 or 3, matching the popup being opened.
     */
    private void updateHeadSelector(boolean markOthers, int selection) {
        if ("0".equals(sortId)) {
            headSelector.resetOneItem();
        } else {
            headSelector.markOneItem();
        }
        // When the category is back to all "0", the label is also reset to the placeholder text.
        if ("0".equals(indusId) && "0".equals(indusPid) && "0".equals(indusGid)) {
            headSelector.setTwoText("分类");
            headSelector.resetTwoItem();
        } else {
            headSelector.markTwoItem();
        }
        // Only the city decides the region mark; a province alone leaves the tab reset.
        if (!TextUtils.isEmpty(selectedCity)) {
            headSelector.markThreeItem();
        } else {
            headSelector.resetThreeItem();
        }
        if (markOthers) {
            switch (selection) {
                case 1:
                    headSelector.selectOneItem();
                    break;
                case 2:
                    headSelector.selectTwoItem();
                    break;
                case 3:
                    headSelector.selectThreeItem();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same rule as setIndusFilter (empty gid is ignored), but it writes the label straight to the
     * header because the view exists.
     */
    private void setIndusSelection(String text, String id, String pid, String gid) {
        if (!TextUtils.isEmpty(gid)) {
            indusId = id;
            indusPid = pid;
            indusGid = gid;
            headSelector.setTwoText(text);
        }
    }

    private void dismissCityPopup() {
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
        }
    }

    private void dismissClassifyPopup() {
        if (classifyPopup != null && classifyPopup.isShowing()) {
            classifyPopup.dismiss();
        }
    }

    private void dismissTypePopup() {
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
        }
    }

    /**
     * The progress dialog opened here is closed by the handler once the lists are read.
     */
    private void loadCities() {
        showLoadingProgressDialog();
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // City data is read off the main thread; the handler shows the popup when done
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CityDB cityDB = BaseApplication.getInstance().getCityDB();
                cityDB.getProvince(1);
                provinceList = cityDB.getAllprovince();
                cityData = cityDB.getAllcity();
                // The message is sent only after both lists are assigned, so showCityPopup always
                // gets filled lists.
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Filled by loadCities on the worker thread and passed once to the CityPopup constructor.
     */
    private ArrayList<City> provinceList;

    private ArrayList<ArrayList<City>> cityData;

    /**
     * Any message closes the dialog and opens the city popup; returning false lets the Handler's
     * own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dissprogressDialog();
            showCityPopup();
            return false;
        }
    });

    /**
     * An empty file path counts as failure; classifyPopup stays null, so the next tap on the tab
     * tries to load again.
     */
    private void loadIndustries() {
        showLoadingProgressDialog();
        IndustryParser.loadIndustries(getActivity(), new SDCardUtil.FileCallback() {
            @Override
            public void onSuccess(String filePath) {
                dissprogressDialog();
                if (!TextUtils.isEmpty(filePath)) {
                    industryFilePath = filePath;
                    showClassifyPopup();
                } else {
                    WKToast.show(getContext(), "数据异常，请重试");
                }
            }

            @Override
            public void onFail() {
                dissprogressDialog();
                WKToast.show(getContext(), "数据异常，请重试");
            }
        });
    }

    private void setupList() {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // For example, with a 1080 px wide window at density 3, 126 dp is 378 px and each item
        // image is (1080 - 378) / 2 = 351 px square.
        int itemSize = (DeviceUtil.getWindowWidth(getActivity()) - DensityUtil.dp2px(mContext,126)) / 2;
        ServiceAdapter2 adapter = new ServiceAdapter2(this, mContext, R.layout.item_helper_service, services, itemSize);
        loadMoreWrapper = new LoadMoreWrapper<>(adapter);
        View footerView = LayoutInflater.from(mContext).inflate(com.norreza.epwk_lib.R.layout.layout_common_listview_footer, null);
        loadingView = footerView.findViewById(R.id.ll_loading);
        footerClickView = footerView.findViewById(R.id.footer_click_view);
        footerClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the footer shows the retry text set after a failed page; the
                // end-of-list text makes the click do nothing.
                if ("点击加载更多".equals(footerText.getText().toString())) {
                    loadingView.setVisibility(View.VISIBLE);
                    footerClickView.setVisibility(View.GONE);
                    loadPage(currentPage + 1, false);
                }
            }
        });
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Loads automatically only when no request is running and the spinner is showing,
                // which loadPage sets up only while more pages remain.
                if (!loading && loadingView.getVisibility() == View.VISIBLE && footerClickView.getVisibility() == View.GONE) {
                    loadPage(currentPage + 1, false);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * Only filters whose popup has been created are reset, and each popup's own selection is reset
     * with it.
     */
    private void resetFilters() {
        if (typePopup != null) {
            sortId = "0";
            headSelector.setOneText("综合排序");
            headSelector.resetOneItem();
            typePopup.resetSelection();
        }
        if (classifyPopup != null) {
            indusId = "0";
            indusPid = "0";
            indusGid = "0";
            headSelector.setTwoText("分类");
            headSelector.resetTwoItem();
            classifyPopup.reset();
        }
        if (cityPopup != null) {
            // Falls back to the default province and city when they are non-empty; with no default
            // city, the tab shows "地区" and is unmarked.
            selectedCity = selectedProvince = "";
            if (!TextUtils.isEmpty(defaultProvince)) {
                selectedProvince = defaultProvince;
            }
            if (!TextUtils.isEmpty(defaultCity)) {
                selectedCity = defaultCity;
            }
            if (!TextUtils.isEmpty(selectedCity)) {
                headSelector.setThreeText(selectedCity);
                headSelector.markThreeItem();
            } else {
                headSelector.setThreeText("地区");
                headSelector.resetThreeItem();
            }
            cityPopup.reset();
        }
    }

    /**
     * Opening toggles: a second tap on a showing popup dismisses it, and onDismiss then hides the
     * mask and refreshes the tab marks.
     */
    private void showCityPopup() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (cityPopup == null) {
            cityPopup = new CityPopup(mContext, provinceList, cityData);
            cityPopup.setListener(new CityPopup.CityPopupListener() {
                @Override
                public void onCitySelected(String province, String city) {
                    selectedProvince = province;
                    selectedCity = city;
                    // Clearing both values changes only the label; selectedCity stays empty, so
                    // updateHeadSelector unmarks the tab.
                    if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                        city = "地区";
                        headSelector.setThreeText(city);
                    } else {
                        headSelector.setThreeText(city);
                    }
                    loadPage(1, false);
                }

                @Override
                public void onDismiss() {
                    maskView.setVisibility(View.GONE);
                    updateHeadSelector(false, 0);
                }
            });
        }
        if (cityPopup.isShowing()) {
            cityPopup.dismiss();
        } else {
            updateHeadSelector(true, 3);
            // Syncs the popup with the current selection before it is shown, so it reflects a
            // reset or a restored default.
            cityPopup.onCitySelected(selectedProvince, selectedCity);
            cityPopup.showAsDropDown(headSelector);
            maskView.setVisibility(View.VISIBLE);
        }
    }

    private void showClassifyPopup() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (classifyPopup == null) {
            classifyPopup = new ClassifyPopup(mContext, industryFilePath);
            classifyPopup.setListener(new ClassifyPopup.SelectListener() {
                @Override
                public void onSelected(String indusId, String parentId, String grandId, String text) {
                    HelperServiceFragment.this.indusId = indusId;
                    HelperServiceFragment.this.indusPid = parentId;
                    HelperServiceFragment.this.indusGid = grandId;
                    headSelector.setTwoText(text);
                    loadPage(1, false);
                }

                @Override
                public void onDismiss() {
                    maskView.setVisibility(View.GONE);
                    updateHeadSelector(false, 0);
                }
            });
        }
        if (classifyPopup.isShowing()) {
            classifyPopup.dismiss();
        } else {
            updateHeadSelector(true, 2);
            // The previous category is preselected only when gid is non-empty.
            if (!TextUtils.isEmpty(indusGid)) {
                classifyPopup.setSelectedIndus(indusId, indusPid, indusGid);
            }
            classifyPopup.showAsDropDown(headSelector);
            maskView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyState() {
        stateLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        // The helper count is wrapped in a colored font tag and rendered through Html.fromHtml
        // inside the formatted resource string.
        String style = "<font color=\"#e2285d\">" + OtherManager.getInstance(mContext).getHelperNumber() + "</font>";
        helperNumberText.setText(Html.fromHtml(getString(R.string.helper_demand_number, style)));
        // Only a logged-in user with the verified flag set to 1 sees the bound phone and a submit
        // button that is already enabled; everyone else must enter a phone and code.
        if (isLogin()) {
            if (sharedManager.get_Auth_mobile() == 1) {
                phoneText.setVisibility(View.VISIBLE);
                phoneEdit.setVisibility(View.GONE);
                phoneBlock.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                phoneText.setText(getString(R.string.helper_bound_phone, sharedManager.get_phone()));
            } else {
                phoneText.setVisibility(View.GONE);
                phoneEdit.setVisibility(View.VISIBLE);
                phoneBlock.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
            }
        } else {
            phoneText.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneBlock.setVisibility(View.VISIBLE);
            submitButton.setEnabled(false);
        }
    }

    private void showTypePopup() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (typePopup == null) {
            typeEntities = new ArrayList<>();
            String[] names = getContext().getResources().getStringArray(R.array.service_sort);
            String[] ids = getContext().getResources().getStringArray(R.array.service_sort_id);
            if (names != null && names.length > 0) {
                // names and ids are parallel arrays, so ids needs at least as many entries as
                // names; the first entry starts out selected.
                for (int i = 0; i < names.length; i++) {
                    CommonTypeEntity typeEntity = new CommonTypeEntity();
                    if (i == 0) {
                        typeEntity.setIsSelect(1);
                    }
                    typeEntity.setId(ids[i]);
                    typeEntity.setName(names[i]);
                    typeEntities.add(typeEntity);
                }
            }
            typePopup = new CommonTypePopup(mContext, typeEntities);
            typePopup.setListener(new CommonTypePopup.OnTypeSelectListener() {
                @Override
                public void onTypeSelected(int position) {
                    // The position indexes typeEntities, the same list given to the popup, so the
                    // id and label come from one entry.
                    sortId = typeEntities.get(position).getId();
                    headSelector.setOneText(typeEntities.get(position).getName());
                    loadPage(1, false);
                }

                @Override
                public void onDismiss() {
                    maskView.setVisibility(View.GONE);
                    updateHeadSelector(false, 0);
                }
            });
        }
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            updateHeadSelector(true, 1);
            typePopup.show(headSelector);
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Captured from the inputs in onClick, then read by the request methods; phone is also saved
     * by the response handlers.
     */
    private String phone;
    private String phoneCode;
    private String content;
    private MyCountDownTimer countDownTimer;

    // Resumes the code resend countdown from the saved send time and interval
    private void startCountDown() {
        // For example, with a saved interval of 60000 and 15000 ms elapsed, the timer runs for
        // 45000 ms, ticks every second and shows whole seconds left (remaining ms / 1000, rounded
        // down).
        long timeout = System.currentTimeMillis() - timeCountManager.load_accCodeTime();
        long timeoutCount = timeCountManager.load_accTimeCount();
        if (timeout < timeoutCount) {
            // A timer that is already running is left alone; no second one is created.
            if (countDownTimer == null) {
                countDownTimer = new MyCountDownTimer((timeoutCount - timeout), 1000,
                        new MyCountDownTimer.onCountDownTimerListener() {
                            @Override
                            public void onFinish() {
                                getCodeText.setText(getString(R.string.phone_code_resend));
                                // Clearing the field lets the next code request create a new
                                // timer.
                                countDownTimer = null;
                                getCodeText.setEnabled(true);
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                getCodeText.setText(getString(R.string.phone_code_countdown, (millisUntilFinished / 1000) + ""));
                            }
                        });
                countDownTimer.start();
                getCodeText.setEnabled(false);
            }

        } else {
            // Once the interval has passed, any existing timer is cancelled and no new one starts.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        GpsManager.getInstance(mContext).removeObserver(this);
        cancelCountDown();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPositionChanged(BDLocation bdLocation) {

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }
}
