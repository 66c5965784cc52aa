/*
 * Shows a paged, filterable list of talent services fetched through a repository. When helper mode
 * is on and the first page comes back empty, it swaps in a form where the user describes a demand
 * and, if needed, confirms a phone number with an SMS code before the demand is published. The
 * sort type, classify and filter popups each write fields that loadTalentData sends on every
 * request. Each selection reloads page 1, while pull-to-refresh and load-more reuse the same call.
 * Phone and publish calls go through EmployerApi with numeric request codes that onRequestSuccess
 * dispatches on, chaining login or phone binding into submitDemand. A repository must be set
 * before any load, and views exist only after initView sets isPrepared.
 */
package com.norreza.employer.android.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.HelperZbActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.adapter.FindRcListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.CommonTypeEntity;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.parser.IndustryParser;
import com.norreza.employer.android.pop.FilterPopupWindow;
import com.norreza.employer.android.pop.ClassifyPopup;
import com.norreza.employer.android.pop.CommonTypePopup;
import com.norreza.employer.android.repository.TalentServiceRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.fragment.BaseFragment;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Relies on BaseNotifyFragment for the lazy-load flags isPrepared, isVisible and mHasLoadedOnce
 * and for the request callbacks, and acts as the one click listener for every clickable view wired
 * in bindViews and initView.
 */
public class TalentServiceFragment extends BaseNotifyFragment implements View.OnClickListener {
    private NestedScrollView scroll_view;
    private TextView tv_demand;
    private TextView tv_helper;
    private TextView phone;
    private EditText et_phone;
    private LinearLayout ll_yzm;
    private EditText et_yzm;
    private TextView tv_getyzm;
    private EditText et_ask;
    private Button btn_go_ask;
    /**
     * Persists when the last code was sent, the cooldown the server returned and the phone, so
     * startCountDown can work out how much wait is left.
     */
    private TimeCountManager timeCounter;
    private SharedManager sharedManager;
    /**
     * Null means no countdown is running; startCountDown builds a timer only while this is null,
     * and onFinish sets it back to null.
     */
    private MyCountDownTimer countDownTimer;
    /**
     * Read from the input at click time, just before each phone request is built.
     */
    private String phoneNumber;
    private String phoneCode;
    /**
     * Trimmed demand text; an empty value stops the submit click before any request.
     */
    private String demandText;
    /**
     * Dim overlay shown while the type or classify popup is open and hidden again in their
     * onDismiss callbacks.
     */
    private View viewZhe;
    private LinearLayout ll_result;
    private ImageView iv_sort;
    private TextView tv_title;
    private WkListView list_fra;
    private WkRelativeLayout wkRelativeLayout;
    private WkSwipeRefreshLayout swipe_ly;
    private FindRcListAdapter adapter;
    /**
     * All three at "0" means no classification is chosen; changeType, refreshText and initView
     * test for all three "0" to pick the neutral label style.
     */
    private String areaProvinceCode = "0", areaCityCode = "0", areaDistrictCode = "0";

    /**
     * Set only by the four-argument setAreaCode, which touches no views, so initView can use it as
     * the first classify label.
     */
    private String areaName = "";

    private TextView filter_area;
    private CommonTypePopup typePopup;
    private List<CommonTypeEntity> typeList;
    /**
     * "0" is the default sort entry; resetData restores it, and changeType styles the sort label
     * as neutral only while it is "0".
     */
    private String typeId = "0";
    private ClassifyPopup classifyPopup;
    /**
     * Last page shown in the list. Load-more asks for pageIndex+1, and the value is set to 1 on a
     * non-empty first page and raised by one only after a non-empty later page. Being static, it
     * is shared by every instance of this class.
     */
    private static int pageIndex;

    private TextView tv_filter;
    private FilterPopupWindow popupWindow;

    /**
     * Must be set before the first loadTalentData, since every list request goes through it.
     */
    private TalentServiceRepository repository;

    public void setRepository(TalentServiceRepository repository) {
        this.repository = repository;
    }

    /**
     * Filter values from FilterPopupWindow; an empty string means that filter is unset, and when
     * all seven are empty the filter label returns to the neutral color.
     */
    private String guaranteeCarryOut = "", guaranteeAftermarket = "", guaranteeOriginal = "", shopTypeId = "";
    private String shopVersionId = "", filterProvince = "", filterCity = "";
    /**
     * Filled on the executor thread by loadCityData and handed to FilterPopupWindow when it is
     * first built; later shows reuse the same lists.
     */
    private ArrayList<City> province;
    private ArrayList<ArrayList<City>> cities;
    private ExecutorService executorService;
    /**
     * When true, an empty or failed first page shows the helper form instead of the no-data state,
     * and lazyLoad skips its automatic first load.
     */
    private boolean showHelperWhenEmpty = false;

    /**
     * Sent as the keyword with every list request; setKeyWords and the five-argument setAreaCode
     * replace it.
     */
    private String keyWords = "";

    /**
     * Sort-icon toggle, 0 or 1, passed to the adapter's setMode without reloading data.
     */
    private int iState = 0;

    /**
     * Path returned by IndustryParser; ClassifyPopup is built with it, so it must be set before
     * showAreaPopup first runs.
     */
    private String filePath = "";

    // Shows the filter popup once the city data has been loaded in the background
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any message, whatever its what value, closes the progress dialog and opens the
            // filter popup; returning false also lets the handler's own handleMessage run, which
            // does nothing by default.
            dissprogressDialog();
            showFilterPopup();
            return false;
        }
    });

    /**
     * Stores the keyword and reloads page 1 straight away. It calls loadTalentData without
     * checking isPrepared, so views and the repository must already exist. Marking mHasLoadedOnce
     * keeps lazyLoad from firing a second first-page load.
     */
    public void setKeyWords(String keyWords) {
        KeyBoardUtil.closeKeyBoard(getActivity());
        this.keyWords = keyWords;
        mHasLoadedOnce = true;
        loadTalentData(1, false);
    }

    /**
     * Touches only fields, so it can run before the view exists. An empty district code leaves all
     * four stored values unchanged.
     */
    public void setAreaCode(String areaProvinceCode, String areaCityCode, String areaDistrictCode, String areaName) {
        if (!TextUtils.isEmpty(areaDistrictCode)) {
            this.areaProvinceCode = areaProvinceCode;
            this.areaCityCode = areaCityCode;
            this.areaDistrictCode = areaDistrictCode;
            this.areaName = areaName;
        }
    }

    /**
     * Ignored until initView has run. With isEqua true and a name equal to the current keyword it
     * returns without reloading, so a second call with the same name is a no-op. Otherwise it
     * clears every filter, applies the new classification and uses the name as the keyword for a
     * fresh page 1.
     */
    public void setAreaCode(String name, String areaProvinceCode, String areaCityCode, String areaDistrictCode, boolean isEqua) {
        if (!isPrepared) return;
        if (isEqua) {
            if (keyWords.equals(name)) return;
        }
        // The reset must come first; run after applyClassify, it would put the new codes back to
        // "0".
        resetData();
        applyClassify(name, areaProvinceCode, areaCityCode, areaDistrictCode);
        KeyBoardUtil.closeKeyBoard(getActivity());
        this.keyWords = name;
        mHasLoadedOnce = true;
        loadTalentData(1, false);
    }

    /**
     * Writes the codes and label only when the district code is non-empty; otherwise the "0"
     * values left by resetData stay.
     */
    private void applyClassify(String name, String areaProvinceCode, String areaCityCode, String areaDistrictCode) {
        if (!TextUtils.isEmpty(areaDistrictCode)) {
            this.areaProvinceCode = areaProvinceCode;
            this.areaCityCode = areaCityCode;
            this.areaDistrictCode = areaDistrictCode;
            filter_area.setText(name);
        }
    }

    /**
     * Each block runs only if its popup has been built, because each ends by calling that popup's
     * reset. Before a popup exists its values are still at their defaults.
     */
    private void resetData() {
        if (typePopup != null) {
            typeId = "0";
            tv_title.setText("综合排序");
            tv_title.setTextColor(Color.parseColor("#323232"));
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_sz, 0);
            typePopup.resetSelection();
        }
        if (classifyPopup != null) {
            areaProvinceCode = "0";
            areaCityCode = "0";
            areaDistrictCode = "0";
            filter_area.setText("分类");
            filter_area.setTextColor(Color.parseColor("#323232"));
            filter_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_sz, 0);
            classifyPopup.reset();
        }
        // The sort mode is reset whether or not any popup exists, and the adapter is told so its
        // display matches the icon.
        iState = 0;
        iv_sort.setImageResource(R.drawable.order_icon);
        if (adapter != null) {
            adapter.setMode(iState);
        }
        if (popupWindow != null) {
            guaranteeCarryOut = "";
            guaranteeAftermarket = "";
            guaranteeOriginal = "";
            shopTypeId = "";
            shopVersionId = "";
            filterProvince = "";
            filterCity = "";
            tv_filter.setTextColor(Color.parseColor("#323232"));
            popupWindow.resetFilters();
        }
    }

    public void setShowHelperWhenEmpty(boolean showHelperWhenEmpty) {
        this.showHelperWhenEmpty = showHelperWhenEmpty;
    }


    /**
     * Pages are 1-based. isChange is true only for pull-to-refresh, which keeps the current list
     * on screen instead of switching the container to its loading state.
     */
    private void loadTalentData(final int page, boolean isChange) {
        // A first page that is not a refresh hides the helper form and overlay, so a new search
        // always starts from the list view.
        if (page == 1 && !isChange) {
            wkRelativeLayout.setVisibility(View.VISIBLE);
            scroll_view.setVisibility(View.GONE);
            viewZhe.setVisibility(View.GONE);
            wkRelativeLayout.loadState();
        }
        repository.loadTalentServices(typeId, areaProvinceCode, areaCityCode, areaDistrictCode, guaranteeCarryOut, guaranteeAftermarket,
                guaranteeOriginal, shopTypeId, filterProvince, filterCity, keyWords,
                page, BaseFragment.PAGE_SIZE,
                talentServiceBeanHttpResult -> {
                    // Every response first stops the refresh spinner and load-more footer and
                    // reveals the result area, before the body is inspected.
                    swipe_ly.setRefreshing(false);
                    ll_result.setVisibility(View.VISIBLE);
                    list_fra.stopLoadMore();
                    if (talentServiceBeanHttpResult.getStatus()) {
                        // Null data, null docs and an empty docs list are all treated as an empty
                        // page.
                        if(talentServiceBeanHttpResult.getData() == null || talentServiceBeanHttpResult.getData().getDocs() == null || talentServiceBeanHttpResult.getData().getDocs().size() <= 0) {
                            // An empty first page shows the helper form or the no-data state; an
                            // empty later page only turns off load-more with the end-of-list
                            // message.
                            if (page == 1) {
                                if (showHelperWhenEmpty) {
                                    showHelperInfo();
                                } else {
                                    wkRelativeLayout.loadNoData();
                                }
                            } else {
                                list_fra.setLoadEnable(false, "别拉了，人家是有底线的");
                            }
                        } else {
                            // A non-empty first page replaces the list and scrolls to the top; a
                            // later page is appended and only then counted in pageIndex.
                            if (page == 1) {
                                pageIndex = 1;
                                wkRelativeLayout.loadSuccess();
                                adapter.setTalents(talentServiceBeanHttpResult.getData().getDocs());
                                list_fra.setSelection(0);
                            } else {
                                adapter.addTalents(talentServiceBeanHttpResult.getData().getDocs());
                                pageIndex++;
                            }
                            // Load-more stays on while the server's page count is above pageIndex.
                            // With pageSum 3 it stays on after pages 1 and 2 (pageIndex 1, 2) and
                            // turns off after page 3.
                            list_fra.setLoadEnable(talentServiceBeanHttpResult.getData().getPageSum() > pageIndex, "别拉了，人家是有底线的");
                        }
                    } else {
                        // A false status on the first page is treated like an empty page; on a
                        // later page nothing further happens beyond stopping the footer.
                        if(page == 1) {
                            if (showHelperWhenEmpty) {
                                showHelperInfo();
                            } else {
                                wkRelativeLayout.loadNoData();
                            }
                        }
                    }
                    return null;
                }, error -> {
                    // On a network error only a first-page load switches to the fail state, whose
                    // retry reloads page 1; the error message is toasted in every case.
                    swipe_ly.setRefreshing(false);
                    ll_result.setVisibility(View.VISIBLE);
                    list_fra.stopLoadMore();
                    if (page == 1) {
                        wkRelativeLayout.loadFail();
                    }
                    showToast(error.getErrorMsg());
                    return null;
                });
    }

    /**
     * Wires the helper form. The two watchers enable its buttons, so the send-code and submit
     * buttons follow what the user has typed.
     */
    private void bindViews(View root) {
        scroll_view = (NestedScrollView) root.findViewById(R.id.scroll_view);
        tv_helper = (TextView) root.findViewById(R.id.tv_helper);
        tv_helper.setOnClickListener(this);
        tv_demand = (TextView) root.findViewById(R.id.tv_demand);
        phone = (TextView) root.findViewById(R.id.phone);
        et_phone = (EditText) root.findViewById(R.id.et_phone);
        ll_yzm = (LinearLayout) root.findViewById(R.id.ll_yzm);
        et_yzm = (EditText) root.findViewById(R.id.et_yzm);
        tv_getyzm = (TextView) root.findViewById(R.id.tv_getyzm);
        tv_getyzm.setOnClickListener(this);
        et_ask = (EditText) root.findViewById(R.id.et_ask);
        btn_go_ask = (Button) root.findViewById(R.id.btn_go_ask);
        btn_go_ask.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Send-code is enabled only for exactly 11 characters that also pass checkPhone.
                if(!TextUtil.isEmpty(str) && str.length() == 11 && WKStringUtil.checkPhone(str)) {
                    tv_getyzm.setEnabled(true);
                } else {
                    tv_getyzm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Submit is enabled only when the code is exactly 6 characters long.
                if(!TextUtil.isEmpty(str) && str.length() == 6) {
                    btn_go_ask.setEnabled(true);
                } else {
                    btn_go_ask.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Recomputes both header labels from the current typeId and classify codes, then, if isClick,
     * gives the tapped label the open-state arrow. Popups call it with true before showing and
     * with false from onDismiss, so closing restores the selected or neutral look.
     */
    private void changeType(TextView tv, boolean isClick) {
        if("0".equals(typeId)) {
            tv_title.setTextColor(Color.parseColor("#323232"));
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_sz, 0);
        } else {
            tv_title.setTextColor(Color.parseColor("#F74D4D"));
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shaixuan_r, 0);
        }

        if("0".equals(areaProvinceCode) && "0".equals(areaCityCode) && "0".equals(areaDistrictCode)) {
            filter_area.setText("分类");
            filter_area.setTextColor(Color.parseColor("#323232"));
            filter_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_sz, 0);
        } else {
            filter_area.setTextColor(Color.parseColor("#F74D4D"));
            filter_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shaixuan_r, 0);
        }

        if(isClick) {
            tv.setTextColor(Color.parseColor("#F74D4D"));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shaixuan_cg, 0);
        }
    }

    private void dismissTypePopup() {
        if(typePopup !=null && typePopup.isShowing()) {
            typePopup.dismiss();
        }
    }

    /**
     * Closes the classify popup if it is open.
     */
    private void dismissFilterPopup() {
        if(classifyPopup !=null && classifyPopup.isShowing()) {
            classifyPopup.dismiss();
        }
    }

    /**
     * Builds the type popup on first use from two parallel string arrays, with entry 0
     * preselected; after that, each call toggles it open or closed.
     */
    private void showTypePopup() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (typePopup == null) {
            typeList = new ArrayList<>();
            String[] allTitle = getContext().getResources().getStringArray(R.array.find_rc);
            String[] allid = getContext().getResources().getStringArray(R.array.find_rc_id);
            if (allTitle != null && allTitle.length > 0) {
                // Titles and ids are paired by index, so find_rc_id needs at least as many entries
                // as find_rc.
                for(int i = 0; i < allTitle.length; i++) {
                    CommonTypeEntity entity = new CommonTypeEntity();
                    if (i == 0) {
                        entity.setIsSelect(1);
                    }
                    entity.setId(allid[i]);
                    entity.setName(allTitle[i]);
                    typeList.add(entity);
                }
            }
            typePopup = new CommonTypePopup(mContext, typeList);
            typePopup.setListener(new CommonTypePopup.OnTypeSelectListener() {
                @Override
                public void onTypeSelected(int position) {
                    // Stores the chosen id and reloads page 1, keeping the classification, filters
                    // and keyword as they are.
                    typeId = typeList.get(position).getId();
                    tv_title.setText(typeList.get(position).getName());
                    loadTalentData(1, false);
                }

                @Override
                public void onDismiss() {
                    viewZhe.setVisibility(View.GONE);
                    changeType(tv_title, false);
                }
            });
        }
        if(typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            changeType(tv_title, true);
            typePopup.show(tv_title);
            viewZhe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs filePath. The first tap on the classify label goes through loadFileData, which sets
     * the path and then calls here.
     */
    private void showAreaPopup() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if(classifyPopup == null) {
            classifyPopup = new ClassifyPopup(mContext, filePath);
            classifyPopup.setListener(new ClassifyPopup.SelectListener() {
                @Override
                public void onSelected(String province, String city, String district, String name) {
                    areaProvinceCode = province;
                    areaCityCode = city;
                    areaDistrictCode = district;
                    filter_area.setText(name);
                    loadTalentData(1, false);
                }

                @Override
                public void onDismiss() {
                    viewZhe.setVisibility(View.GONE);
                    changeType(filter_area, false);
                }
            });
        }
        if(classifyPopup.isShowing()) {
            classifyPopup.dismiss();
        } else {
            changeType(filter_area, true);
            // The current codes are passed for preselection whenever the district code is
            // non-empty, which includes the "0" defaults.
            if(!TextUtils.isEmpty(areaDistrictCode)) {
                classifyPopup.setSelectedIndus(areaProvinceCode, areaCityCode, areaDistrictCode);
            }
            classifyPopup.showAsDropDown(filter_area);
            viewZhe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the province and city lists on a single-thread executor, created once and reused. The
     * results go into fields, and the message to mHandler continues with showFilterPopup on the
     * handler's thread.
     */
    private void loadCityData() {
        showLoadingProgressDialog();
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                CityDB cityDB = BaseApplication.getInstance().getCityDB();
                cityDB.getProvince(1);
                province = cityDB.getAllprovince();
                cities = cityDB.getAllcity();
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * The progress dialog is closed on both outcomes, and an empty path is treated like a failure
     * with the same toast.
     */
    private void loadFileData() {
        showLoadingProgressDialog();
        IndustryParser.loadIndustries(getActivity(), new SDCardUtil.FileCallback() {
            @Override
            public void onFail() {
                dissprogressDialog();
                WKToast.show(getContext(), "数据异常，请重试");
            }

            @Override
            public void onSuccess(String filePath) {
                dissprogressDialog();
                if(!TextUtils.isEmpty(filePath)) {
                    TalentServiceFragment.this.filePath = filePath;
                    showAreaPopup();
                } else {
                    WKToast.show(getContext(), "数据异常，请重试");
                }
            }
        });
    }

    /**
     * Builds the filter popup once, with the city lists present at that moment; later calls toggle
     * it. Before showing, the stored values are pushed back in so the popup reflects the current
     * selection.
     */
    private void showFilterPopup() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if(popupWindow == null) {
            popupWindow = new FilterPopupWindow(mContext, province, cities);
            popupWindow.setListener(new FilterPopupWindow.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(String guaranteed_carry_out, String guaranteed_aftermarket, String guaranteed_original, String shoptype_id, String shopversion_id, String select_province, String select_city) {
                    guaranteeCarryOut = guaranteed_carry_out;
                    guaranteeAftermarket = guaranteed_aftermarket;
                    guaranteeOriginal = guaranteed_original;
                    shopTypeId = shoptype_id;
                    shopVersionId = shopversion_id;
                    filterProvince = select_province;
                    filterCity = select_city;

                    // The filter label is highlighted when at least one of the seven values is
                    // non-empty, then page 1 reloads with the new filters.
                    if (TextUtils.isEmpty(guaranteeCarryOut) && TextUtils.isEmpty(guaranteeAftermarket) && TextUtils.isEmpty(guaranteeOriginal)
                            && TextUtils.isEmpty(shopTypeId) && TextUtils.isEmpty(shopVersionId)
                            && TextUtils.isEmpty(filterProvince) && TextUtils.isEmpty(filterCity)) {
                        tv_filter.setTextColor(Color.parseColor("#323232"));
                    } else {
                        tv_filter.setTextColor(Color.parseColor("#f74d4d"));
                    }
                    loadTalentData(1, false);
                }
            });
        }
        if(popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.applyFilters(guaranteeCarryOut, guaranteeAftermarket, guaranteeOriginal, shopTypeId, shopVersionId, filterProvince, filterCity);
            popupWindow.showPopupWindow();
        }
    }

    /**
     * Used for logged-in users. It sends the phone with a fixed type value, and its response,
     * tagged 10090, is handled together with 10086 to start the cooldown.
     */
    protected void requestCode() {
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phoneNumber);
        map.put("type", "2");
        EmployerApi.changePhoneByType(map, 10090, this.hashCode());
    }

    /**
     * Used for logged-out users; tagged 10086.
     */
    protected void requestPhoneStatus() {
        showLoadingProgressDialog();
        EmployerApi.sendHelperLoginCode(phoneNumber, 10086, this.hashCode());
    }

    /**
     * Publishes the demand text with fixed "helper" and empty or null arguments; the 10087
     * response closes the host activity on status 1.
     */
    protected void submitDemand() {
        showLoadingProgressDialog();
        EmployerApi.publishSimpleTask(mContext, demandText,
                "", null, null, null, "helper", 10087, this.hashCode());
    }

    /**
     * Checks run in order: a missing or invalid phone, then an empty code, then a code shorter
     * than 6. Each shows its toast and stops before any request; only then is the code login sent
     * as 10089.
     */
    protected void verifyPhoneCode() {
        if (phoneNumber == null || phoneNumber.equals("") || !WKStringUtil.checkPhone(phoneNumber)) {
            WKToast.show(mContext, getString(R.string.getMobileToast));
            return;
        }
        if (phoneCode.isEmpty()) {
            WKToast.show(mContext, getString(R.string.error_empty_mobilephone));
            return;
        }
        if (phoneCode.length() < 6) {
            WKToast.show(mContext, getString(R.string.error_max_digits));
            return;
        }
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phoneNumber);
        map.put("phone_code", phoneCode);
        EmployerApi.loginByMobile(mContext, map, 10089, this.hashCode());
    }

    /**
     * Used for logged-in users whose mobile is not yet marked verified; sends the phone, code and
     * an empty password as 10088 with no local checks.
     */
    protected void bindPhone() {
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phoneNumber);
        map.put("phone_code", phoneCode);
        map.put("password", "");
        EmployerApi.verifyPhone(map, 10088, this.hashCode());
    }

    /**
     * Dispatches on the request code. A logged-out submit runs a code send (10086), then login
     * (10089), saving the user info, then publish (10087). A logged-in user without a verified
     * mobile runs a code send (10090), then verify (10088), then publish (10087).
     */
    @Override
    public void onRequestSuccess(int requestCode, String json, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
        JSONObject dataJson = null;
        switch (requestCode) {
            case 10086:
            case 10090:
                dissprogressDialog();
                try {
                    JSONObject codeJson = new JSONObject(json);
                    WKToast.show(mContext, codeJson.getString("msg"));
                    // The cooldown comes from data.spacetime. Send time, cooldown and phone are
                    // saved before the countdown starts; any parse failure, such as a missing data
                    // object, skips the countdown.
                    int spacetime = codeJson.getJSONObject("data").getInt("spacetime");
                    timeCounter.save_accCodeTime(System.currentTimeMillis());
                    timeCounter.save_accTimeCount(spacetime);
                    timeCounter.save_accPhone(phoneNumber);
                    startCountDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10087:
                dissprogressDialog();
                WKToast.show(mContext, msg);
                // Only status 1 closes the activity; otherwise the user stays on the form with the
                // message shown.
                if (status == 1) {
                    getActivity().finish();
                }
                break;
            case 10088:
                dissprogressDialog();
                WKToast.show(mContext, msg);
                // Storing the phone and the verified flag makes later submits skip binding and go
                // straight to submitDemand.
                if (status == 1) {
                    sharedManager.set_phone(phoneNumber);
                    sharedManager.set_Auth_mobile(1);
                    submitDemand();
                } else {
                    showToast(msg);
                }
                break;
            case 10089:
                // The progress dialog stays open while user info is saved and is closed in each
                // callback; a login event goes out on the event bus before the demand is
                // published.
                if (status == 1) {
                    try {
                        dataJson = new JSONObject(json);
                        UserInfoHelper.saveUserInfoAsync(mContext, dataJson.getJSONObject("data"), tv_getyzm, new UserInfoHelper.ResultCallback2() {
                            @Override
                            public void onFail() {
                                dissprogressDialog();
                            }

                            @Override
                            public void onSuccess() {
                                EventBusUtils.sendEvent(new EventBusEvent<>(1));
                                dissprogressDialog();
                                submitDemand();
                            }
                        });
                    } catch (Exception e) {
                        dissprogressDialog();
                        e.printStackTrace();
                    }
                } else {
                    dissprogressDialog();
                    showToast(JsonUtil.getMsg(json));
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        // Every failed request closes the dialog and toasts the message, with no retry.
        dissprogressDialog();
        WKToast.show(mContext, msg);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.layout_talent_service, null);
    }

    @Override
    protected void initData(Bundle bundle) {
        sharedManager = SharedManager.getInstance(mContext);
        timeCounter = TimeCountManager.getInstance(mContext);
    }

    @Override
    protected void initView(View view) {
        bindViews(view);
        viewZhe = view.findViewById(R.id.viewZhe);
        ll_result = view.findViewById(R.id.ll_result);
        ll_result.setVisibility(View.GONE);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        filter_area = view.findViewById(R.id.filter_area);
        filter_area.setOnClickListener(this);
        // A preset areaName becomes the label, and its color depends on whether any classify code
        // differs from "0".
        if(!TextUtils.isEmpty(areaName)) {
            filter_area.setText(areaName);
            if ("0".equals(areaProvinceCode) && "0".equals(areaCityCode) && "0".equals(areaDistrictCode)) {
                filter_area.setTextColor(Color.parseColor("#323232"));
                filter_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_sz, 0);
            } else {
                filter_area.setTextColor(Color.parseColor("#F74D4D"));
                filter_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shaixuan_r, 0);
            }
        } else {
            filter_area.setText("分类");
        }
        iv_sort = view.findViewById(R.id.iv_sort);
        iv_sort.setOnClickListener(this);
        tv_filter = view.findViewById(R.id.tv_filter);
        tv_filter.setOnClickListener(this);
        wkRelativeLayout = view.findViewById(com.norreza.epwk_lib.R.id.wkRelativeLayout);
        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadTalentData(1, false);
            }
        });
        swipe_ly = view.findViewById(R.id.swipe_ly);
        swipe_ly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with isChange true, so the list stays visible
                // while loading.
                loadTalentData(1, true);
            }
        });
        list_fra = view.findViewById(R.id.list_fra);
        list_fra.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last one counted in pageIndex.
                loadTalentData((pageIndex+1), false);
            }
        });
        adapter = new FindRcListAdapter(mContext);
        list_fra.setAdapter(adapter);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if(!isPrepared || !isVisible) {
            return;
        }
        if (!mHasLoadedOnce && !showHelperWhenEmpty) {
            mHasLoadedOnce = true;
            loadTalentData(1, false);
        }
    }

    /**
     * Restores both header label styles from the current state and closes both dropdown popups;
     * the sort and filter taps call it first.
     */
    public void refreshText() {
        if (!isPrepared) return;
        if ("0".equals(typeId)) {
            tv_title.setTextColor(Color.parseColor("#323232"));
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_sz, 0);
        } else {

            tv_title.setTextColor(Color.parseColor("#F74D4D"));
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shaixuan_r, 0);
        }

        if ("0".equals(areaProvinceCode) && "0".equals(areaCityCode) && "0".equals(areaDistrictCode)) {
            filter_area.setTextColor(Color.parseColor("#323232"));
            filter_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_sz, 0);
        }else {
            filter_area.setTextColor(Color.parseColor("#F74D4D"));
            filter_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shaixuan_r, 0);
        }
        dismissTypePopup();
        dismissFilterPopup();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_helper:
                Intent intent = new Intent(mContext, HelperZbActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_getyzm:
                // The dialog is shown before branching; both request methods show it again, and
                // the response or failure handler closes it.
                showLoadingProgressDialog();
                phoneNumber = et_phone.getText().toString();
                // Logged-in users get a code through requestCode and others through
                // requestPhoneStatus; onRequestSuccess handles both responses the same way.
                if (isLogin())
                    requestCode();
                else
                    requestPhoneStatus();
                break;
            case R.id.btn_go_ask:
                KeyBoardUtil.closeKeyBoard(getActivity());
                demandText = et_ask.getText().toString().trim();
                if (TextUtil.isEmpty(demandText)) {
                    showToast("需求描述内容不得少于1个字");
                    return;
                }
                // Three paths: verified logged-in users publish directly, logged-in users without
                // a verified mobile bind the phone first, and logged-out users log in with the
                // code first.
                if (isLogin()) {
                    if (sharedManager.get_Auth_mobile() != 1) {
                        phoneCode = et_yzm.getText().toString();
                        phoneNumber = et_phone.getText().toString();
                        bindPhone();
                    } else {
                        submitDemand();
                    }
                } else {
                    phoneNumber = et_phone.getText().toString();
                    phoneCode = et_yzm.getText().toString();
                    verifyPhoneCode();
                }
                break;
            case R.id.tv_title:
                dismissFilterPopup();
                showTypePopup();
                break;
            case R.id.filter_area:
                dismissTypePopup();
                // The first tap only loads the industry file, whose success callback opens the
                // popup, hence the early return.
                if(classifyPopup == null) {
                    loadFileData();
                    return;
                }
                showAreaPopup();
                break;
            case R.id.iv_sort:
                refreshText();
                // Flips between the two modes, changing only the icon and the adapter's mode; no
                // request is made.
                if (iState == 0) {
                    iState = 1;
                    iv_sort.setImageResource(R.drawable.order_icon_jt);
                } else {
                    iState = 0;
                    iv_sort.setImageResource(R.drawable.order_icon);
                }
                if (adapter != null) {
                    adapter.setMode(iState);
                }
                break;
            case R.id.tv_filter:
                refreshText();
                // Location permission is requested on every tap; the city data is loaded only when
                // the cached lists are missing or empty.
                XXPermissions permissionRequest = XXPermissions.with(getActivity());
                permissionRequest.permission(Manifest.permission.ACCESS_FINE_LOCATION);
                permissionRequest.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean isAllGranted) {
                        if(isAllGranted) {
                            if (province != null && province.size() > 0 && cities != null && cities.size() > 0) {
                                showFilterPopup();
                            } else {
                                loadCityData();
                            }
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean isAllDenied) {
                        // When every permission is denied, the app settings page opens after the
                        // toast; a partial denial only toasts.
                        if(isAllDenied) {
                            showToast("被永久拒绝授权，请手动授予位置权限");
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            showToast("获取位置权限失败");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void notifyData() {

    }

    @Override
    public void onDestroy() {
        if(popupWindow !=null) {
            popupWindow.removeGpsObserver();
        }
        cancelCountDown();
        if (executorService != null) {
            executorService.shutdown();
        }
        super.onDestroy();
    }

    /**
     * The remaining wait is the saved cooldown minus the milliseconds elapsed since the saved send
     * time. Saved at T with a cooldown of 60000 and now at T+15000, the timer runs 45000 ms,
     * ticking each second. A timer is created only when none exists, so repeated calls do not
     * stack.
     */
    private void startCountDown() {
        long firstTime = timeCounter.load_accCodeTime();
        long secondTime = System.currentTimeMillis();
        long space = secondTime - firstTime;
        long spaceTime = timeCounter.load_accTimeCount();
        if (space < spaceTime) {
            if (countDownTimer == null) {
                countDownTimer = new MyCountDownTimer(spaceTime - space, 1000, new MyCountDownTimer.onCountDownTimerListener() {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the fraction, so 44999 ms left shows as 44.
                        tv_getyzm.setText(getString(R.string.get_code_again, millisUntilFinished / 1000 + ""));
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the field lets the next successful send start a new timer, and
                        // the send-code button is enabled again.
                        tv_getyzm.setText(getString(R.string.sms_send_code));
                        countDownTimer = null;
                        tv_getyzm.setEnabled(true);
                    }
                });
                countDownTimer.start();
                tv_getyzm.setEnabled(false);
            }
        } else {
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    private void cancelCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Replaces the list container with the helper form and embeds the stored helper number,
     * wrapped in a colored font tag, through Html.fromHtml.
     */
    private void showHelperInfo() {
        wkRelativeLayout.setVisibility(View.GONE);
        scroll_view.setVisibility(View.VISIBLE);

        tv_demand.setText(Html.fromHtml(getString(R.string.help_demand,
                "<font color=\"#e2285d\">" + OtherManager.getInstance(mContext).getHelperNumber() + "</font>")));
        // A logged-in user with a verified mobile sees the stored phone and can submit at once.
        // Everyone else gets the phone and code inputs, with submit disabled until the code
        // watcher enables it.
        if (isLogin() && sharedManager.get_Auth_mobile() == 1) {
            phone.setVisibility(View.VISIBLE);
            et_phone.setVisibility(View.GONE);
            ll_yzm.setVisibility(View.GONE);
            btn_go_ask.setEnabled(true);
            phone.setText(getString(R.string.phone_num, sharedManager.get_phone()));
        } else {
            phone.setVisibility(View.GONE);
            et_phone.setVisibility(View.VISIBLE);
            ll_yzm.setVisibility(View.VISIBLE);
            btn_go_ask.setEnabled(false);
        }
    }
}
