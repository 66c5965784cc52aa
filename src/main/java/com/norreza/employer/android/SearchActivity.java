/*
 * Drives a search screen that switches between two result modes, talent (searchType 0) and service
 * (searchType 1), each with its own adapter and its own list of hot categories. Hot categories and
 * the default keyword are read from a JSON string cached in sharedManager, which the code 2
 * response refreshes. Typed text triggers debounced suggestion requests under code 10085. A search
 * or refresh resets paging, and every response reaches onRequestSuccess, which routes by request
 * code. Codes 10086 to 10090 carry a chain of phone-code login, phone binding and simple task
 * publishing, with a resumable countdown on the code button stored through timeCountManager.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norreza.employer.android.adapter.SearchResultAdapter;
import com.norreza.employer.android.adapter.SearchSerivceListAdapter;
import com.norreza.employer.android.adapter.SearchTalentListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.SearchServiceItem;
import com.norreza.employer.android.model.SearchTalentData;
import com.norreza.employer.android.parser.ServiceParser;
import com.norreza.employer.android.parser.TalentJsonParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ServiceSendThrottle;
import com.norreza.epwk_lib.BaseSearchActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.SearchData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.SearchServicePopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the refresh and load-more list callbacks, row clicks and countdown ticks; searchType
 * decides which adapter, request and hot list each callback uses.
 */
public class SearchActivity extends UserBehaviorSearchActivity implements WkListView.OnWkListViewListener, AdapterView.OnItemClickListener, MyCountDownTimer.onCountDownTimerListener{
    private MyCountDownTimer countDownTimer;
    private TimeCountManager timeCountManager;
    private SearchTalentListAdapter talentAdapter;
    private SearchSerivceListAdapter serviceAdapter;
    private String keyword = "";
    /**
     * Number of pages already loaded; requests ask for offset page * 10, so after two successful
     * loads the next load-more starts at 20. Search, refresh and a null parse reset it to 0.
     */
    private int page = 0;
    /**
     * These filter values are never assigned in this class, so talent requests send empty sort,
     * industry, region and skill values.
     */
    private String sortType = "";
    private String industryId = "";
    private String regionId = "";
    private String skillId = "";
    /**
     * 0 selects talent and 1 selects service; it is read from the whatType intent extra and
     * changed only by the popup and tab handlers.
     */
    private int searchType = 0;
    private ArrayList<SearchData> talentHotList = new ArrayList<SearchData>();
    private ArrayList<SearchData> serviceHotList = new ArrayList<SearchData>();
    /**
     * Taken from the cached default_search value; it is shown as the input hint and used as the
     * keyword when the user searches with an empty box. It stays null until a cached hot-category
     * JSON is read.
     */
    private String defaultSearch;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        recordType("SearchPage");
        // Fetched here so restoreCodeCountdown, which reads the saved code time and count, has it
        // before any code response arrives.
        timeCountManager = TimeCountManager.getInstance(this);
    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    public void initSearchData() {
        // Built before the text watcher is attached, so matchAdapter exists when the first
        // suggestion response reaches showMatchWords.
        initMatchList();
        searchType = getIntent().getIntExtra("whatType", 0);
        talentAdapter = new SearchTalentListAdapter(this, true);
        serviceAdapter = new SearchSerivceListAdapter(this, true, true);
        // The talent adapter is installed by default and replaced below when the intent asks for
        // service mode.
        setAdapter(talentAdapter);
        setOnWkListViewListener(this);
        setOnItemClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        searchEdit.addTextChangedListener(new SuggestTextWatcher());
        if(searchType == 1){
            setAdapter(serviceAdapter);
            searchType = 1;
            loadEnd(1, 0);
            setTypeName(getString(R.string.service), searchType);

            rgTab.check(R.id.rb_Fw);
        }
        // Runs after searchType is final, so the hot categories shown match the starting mode.
        loadHotClassify();

    }

    @Override
    public void chooseType(View view) {
        // Picking the mode that is already active changes nothing; any type other than 0 counts as
        // service, and only a real switch swaps the adapter, relabels the type and shows that
        // mode's hot categories.
        new SearchServicePopWindow(view, this, searchType, new SearchServicePopWindow.SearchServiceClick() {
            @Override
            public void chooseType(int type) {
                if(type == 0){
                    if(searchType == 1){
                        setAdapter(talentAdapter);
                        searchType = 0;
                        loadEnd(1, 0);
                        setTypeName(getString(R.string.talent), searchType);
                        showHotClassifyData(talentHotList);
                    }
                }else if(searchType == 0){
                    setAdapter(serviceAdapter);
                    searchType = 1;
                    loadEnd(1, 0);
                    setTypeName(getString(R.string.service), searchType);
                    showHotClassifyData(serviceHotList);
                }
            }
        });
    }

    @Override
    public void getSearchHistoryData(String keywords) {
        // The 2 passed here matches the case 2 branch of onRequestSuccess, whose data
        // cacheHotClassify stores.
        EmployerApi.getHotSearchType(keywords,2,this.hashCode());
    }

    private void loadTalentList(HttpResult.HttpResultLoadState httpResultLoadState){
        // The offset is page times 10; the 1 before hashCode is the request code that
        // onRequestSuccess and onRequestFail match for result lists.
        EmployerApi.getTalentList(page * 10, sortType, industryId, regionId, skillId, keyword, "", httpResultLoadState, 1, hashCode());
    }

    private void loadServiceList(HttpResult.HttpResultLoadState httpResultLoadState){
        EmployerApi.searchServiceList(page * 10, "", "", "", keyword, httpResultLoadState, 1, hashCode());
    }

    private void loadHotClassify(){
        // Rebuilds both hot lists from the cached JSON; with nothing cached it returns at once and
        // the hint stays unset.
        String hotClassify = sharedManager.get_search_hot_classify();
        if(TextUtil.isEmpty(hotClassify)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(hotClassify);
            defaultSearch = JsonFormat.getJSONString(jsonObject, "default_search");
            searchEdit.setHint(defaultSearch);
            JSONArray talent = JsonFormat.getJSONArray(jsonObject, "talent");
            // A missing or empty talent array ends the method here, before the service array is
            // read and before anything is shown.
            if(talent == null || talent.length() <= 0){
                return;
            }
            // Lists are cleared only once a non-empty array is present, so a cache without
            // categories keeps the previous entries.
            talentHotList.clear();
            int length = talent.length();
            for (int i = 0; i < length; i++) {
                SearchData searchData = new SearchData();
                JSONObject object = talent.getJSONObject(i);
                searchData.setIndus_id(JsonFormat.getJSONString(object, "indus_id"));
                searchData.setIndus_name(JsonFormat.getJSONString(object, "indus_name"));
                talentHotList.add(searchData);
            }
            JSONArray service = JsonFormat.getJSONArray(jsonObject, "service");
            if(service != null && service.length() > 0){
                serviceHotList.clear();
                length = service.length();
                for (int i = 0; i < length; i++) {
                    SearchData searchData = new SearchData();
                    JSONObject object = service.getJSONObject(i);
                    searchData.setIndus_id(JsonFormat.getJSONString(object, "indus_id"));
                    searchData.setIndus_name(JsonFormat.getJSONString(object, "indus_name"));
                    serviceHotList.add(searchData);
                }
            }
            showHotClassifyData(searchType == 1 ? serviceHotList : talentHotList);

        } catch (Exception e) {
            // Malformed JSON or a non-object array entry lands here; entries added before the
            // failure stay in the lists.
            e.printStackTrace();
        }

    }

    private void cacheHotClassify(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 when status is missing, so such a response is not cached.
            int status = jsonObject.optInt("status");
            if(status == 1){
                JSONObject data = JsonFormat.getJSONObject(jsonObject, "data");
                String res = data.toString();
                sharedManager.set_search_hot_classify(res);
                // The new cache is applied at once only when no default keyword has been set yet,
                // meaning nothing usable was read at start; otherwise it takes effect the next
                // time loadHotClassify runs.
                if(TextUtil.isEmpty(defaultSearch)){
                    loadHotClassify();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    public void refresh() {
        // A refresh starts over at offset 0 and keeps the current keyword.
        page = 0;
        if(searchType == 0){
            loadTalentList(HttpResult.HttpResultLoadState.REFRESH);
        }else{
            loadServiceList(HttpResult.HttpResultLoadState.REFRESH);
        }

    }

    @Override
    public void search(String keywords) {
        // An empty box falls back to defaultSearch and writes it into the box; isInput is cleared
        // first, so the watcher hides suggestions and resets the flag instead of requesting
        // suggestions for the inserted text.
        if(TextUtil.isEmpty(keywords)){
            keyword = defaultSearch;
            isInput = false;
            searchEdit.setText(keyword);
            searchEdit.setSelection(searchEdit.length());
        }else{
            keyword = keywords;
        }
        // The keyword and time are recorded and added to history before the request goes out.
        recordSearchContent(keyword);
        recordSearchTime(ServiceSendThrottle.getNow());
        addHistory(keyword);
        hideMatchWords();
        // A new search restarts paging at offset 0.
        page = 0;
        if(searchType == 0){
            loadTalentList(HttpResult.HttpResultLoadState.FISTLOAD);
        }else{
            loadServiceList(HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    public void onLoadMore() {
        if(searchType == 0){
            loadTalentList(HttpResult.HttpResultLoadState.LOADMORE);
        }else{
            loadServiceList(HttpResult.HttpResultLoadState.LOADMORE);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState,
                              String errMessage) {
        dissprogressDialog();
        // Only list requests stop the refresh spinner and reach the base handler; codes 2 and 133
        // show the error text, and any other code only closes the dialog.
        if(requestCode == 1){
            lib_refresh.setRefreshing(false);
            super.onRequestFail(requestCode, httpResultStatus, httpResultLoadState, errMessage);
        }else if(requestCode == 2 || requestCode == 133){
            WKToast.show(this, errMessage);
        }

    }

    @Override
    public void onRequestSuccess(int requestCode, String res, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState,
                                 String tag) {
        // status and msg are read once from the raw response and shared by every branch below.
        int status = JsonUtil.getStatus(res);
        String msg = JsonUtil.getMsg(res);
        switch (requestCode) {
            case 1:
                dissprogressDialog();
                lib_refresh.setRefreshing(false);
                // A non-success status shows the no-data view for the keyword, whatever the load
                // state.
                if(status != 1){
                    showNodataView(keyword);
                    return;
                }

                // The total result count is taken from msg; if it is not numeric, total stays -1
                // and is still passed to loadEnd.
                int total = -1;
                try {
                    total = TypeConversionUtil.stringToInteger(msg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (searchType == 0) {
                    ArrayList<SearchTalentData> talents = TalentJsonParser.parseSearchTalentData(res);
                    // A null parse resets paging; on a first load it shows the no-data view, and
                    // otherwise a failure toast while the current items stay.
                    if(talents == null){
                        page = 0;
                        if(httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD){
                            showNodataView(keyword);
                            return;
                        }
                        WKToast.show(this, getString(R.string.request_fail));
                        return;
                    }
                    // An empty page during load-more calls loadEnd(1, 0) and keeps the loaded
                    // items; on a first load or refresh it means no results.
                    if (talents.size() <= 0) {
                        if(httpResultLoadState == HttpResult.HttpResultLoadState.LOADMORE){
                            loadEnd(1, 0);
                            return;
                        }
                        showNodataView(keyword);
                        return;
                    }
                    // First loads and refreshes replace the list and call setIsSelection, while
                    // load-more appends. Example: a first load of 10 items sets page to 1, and the
                    // next load-more asks for offset 10.
                    if(httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH){
                        talentAdapter.setItems(talents);
                        setIsSelection();
                    } else {
                        talentAdapter.addItems(talents);
                    }
                    // page advances only after the items were applied, and loadEnd then receives
                    // the adapter's count and the total.
                    page ++;
                    loadEnd(talentAdapter.getCount(), total);
                } else {
                    // Service results follow the same rules as the talent branch, using
                    // serviceAdapter.
                    ArrayList<SearchServiceItem> services = ServiceParser.parseSearchItems(res);
                    if(services == null){
                        page = 0;
                        if(httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD){
                            showNodataView(keyword);
                            return;
                        }
                        WKToast.show(this, getString(R.string.request_fail));
                        return;
                    }
                    if (services.size() <= 0) {
                        if(httpResultLoadState == HttpResult.HttpResultLoadState.LOADMORE){
                            loadEnd(1, 0);
                            return;
                        }
                        showNodataView(keyword);
                        return;
                    }
                    if(httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH){
                        serviceAdapter.setItems(services);
                        setIsSelection();
                    } else {
                        serviceAdapter.addItems(services);
                    }
                    page ++;
                    loadEnd(serviceAdapter.getCount(), total);
                }
                // The base handler sees only list responses that produced items, because every
                // early return above skips it.
                super.onRequestSuccess(requestCode, res, decodedData, httpResultLoadState, tag);
                break;
            case 2:
                dissprogressDialog();
                if(status != 1){
                    return;
                }
                // cacheHotClassify parses res again and checks status itself.
                cacheHotClassify(res);
                break;
            case 133:
                dissprogressDialog();
                WKToast.show(this, msg);
                break;
            // Codes 10086 and 10090 share one handler: the server message is shown, then the send
            // time, the data.spacetime count and the phone are saved before the countdown is
            // rebuilt from them.
            case 10086://验证码
            case 10090:
                dissprogressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    WKToast.show(this, jsonObject.getString("msg"));
                    JSONObject data = jsonObject.getJSONObject("data");
                    // getJSONObject and getInt throw when data or spacetime is absent, so in that
                    // case nothing is saved and no countdown starts.
                    int spacetime = data.getInt("spacetime");
                    //存储当前请求验证码时间
                    timeCountManager.save_accCodeTime(System.currentTimeMillis());
                    //存储验证码时常
                    timeCountManager.save_accTimeCount(spacetime);
                    //存储手机号码
                    timeCountManager.save_accPhone(str_phone);
                    //开始倒计时
                    restoreCodeCountdown();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 10087://发布需求
                dissprogressDialog();
                WKToast.show(this, msg);
                // On success the screen closes; on failure it stays with the toast.
                if (status == 1) {
                    finish();
                }
                break;
            case 10088://设置手机
                dissprogressDialog();
                WKToast.show(this, msg);
                // After the phone is stored locally, the flow goes straight on to publishing the
                // task, whose result comes back as code 10087.
                if (status == 1) {//改变本地phone
                    sharedManager.set_phone(str_phone);
                    sharedManager.set_Auth_mobile(1);
                    loadReleseTask();
                } else {
                    showToast(msg);
                }
                break;
            case 10089://登录
                // On success the dialog stays open until saveUserInfoAsync calls back: onSuccess
                // posts event 1 and then publishes the task, while onFail only closes the dialog.
                if (status == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        JSONObject data = jsonObject.getJSONObject("data");
                        UserInfoHelper.saveUserInfoAsync(this, data, btn_code, new UserInfoHelper.ResultCallback2() {
                            @Override
                            public void onSuccess() {
                                EventBusUtils.sendEvent(new EventBusEvent<>(1));
                                dissprogressDialog();
                                loadReleseTask();
                            }

                            @Override
                            public void onFail() {
                                dissprogressDialog();
                            }
                        });
                    } catch (Exception e) {
                        dissprogressDialog();
                        e.printStackTrace();
                    }
                } else {
                    dissprogressDialog();
                    showToast(JsonUtil.getMsg(res));
                }
                break;
            case 10085:
                dissprogressDialog();
                // Failed suggestion responses are ignored, leaving any shown suggestions as they
                // are.
                if(status != 1){
                    return;
                }
                parseMatchWords(res);
                break;
            default:
                break;
        }

    }

    @Override
    protected void loadNoLogin() {
        showLoadingProgressDialog();
        // Sends a login code to str_phone; the result comes back as 10086 and starts the
        // countdown.
        EmployerApi.sendHelperLoginCode(str_phone, 10086, this.hashCode());
    }

    @Override
    protected void loadSetPhone() {
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", str_phone);
        map.put("phone_code", str_code);
        // The password is sent empty, and the result is handled as code 10088.
        map.put("password", "");
        EmployerApi.verifyPhone(map, 10088,hashCode());
    }

    @Override
    protected void loginOrRegist() {
        // Checks run in order: a valid phone, then a non-empty code, then a code of at least 6
        // characters; the mobile login is sent as 10089 only when all of them pass.
        if (str_phone == null || str_phone.equals("") || !WKStringUtil.checkPhone(str_phone)) {
            WKToast.show(this, getString(R.string.hint_circle_tel_number));
            return;
        }else if(str_code.isEmpty()){
            WKToast.show(this, getString(R.string.code_hint));
        }else if(str_code.length()<6){
            WKToast.show(this, getString(R.string.hint_code));
        }else{
            showLoadingProgressDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("phone", str_phone);
            map.put("phone_code", str_code);
            EmployerApi.loginByMobile(SearchActivity.this, map, 10089, this.hashCode());
        }
    }

    @Override
    protected void loadReleseTask() {
        showLoadingProgressDialog();
        // Publishes str_decribe with the other fields blank or null and tagged helper; code 10087
        // closes the screen on success.
        EmployerApi.publishSimpleTask(SearchActivity.this, str_decribe, "", null, null, null, "helper", 10087,this.hashCode());
    }

    @Override
    protected void loadCodeNet() {
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", str_phone);
        // Type 2 with code 10090 gets the same code-send handling as 10086.
        map.put("type", "2");
        EmployerApi.changePhoneByType(map,10090,this.hashCode());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicked positions are shifted down by one before indexing the adapter, so position 1
        // maps to item 0; any exception from the lookup or launch is printed and the click is
        // dropped.
        position -= 1;
        try {
            if(searchType == 0){
                String sid = talentAdapter.getTalent(position).getShop_id();
                ShopHomepageActivity.launch(SearchActivity.this, sid);
            }else{
                ServiceDetailActivity.newInstance(SearchActivity.this, "",
                        serviceAdapter.getServiceId(position));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so it stops ticking once the activity is destroyed; the
        // saved time stays in timeCountManager for restoreCodeCountdown.
        cancelCodeCountdown();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only talent results are saved, under dataList; service results are not.
        if (talentAdapter != null && talentAdapter.getCount() > 0) {
            outState.putParcelableArrayList("dataList", talentAdapter.getItems());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws only the active mode's adapter; the null checks return early if the adapters
        // have not been created yet.
        if(searchType == 0){
            if(talentAdapter == null){
                return;
            }
            talentAdapter.notifyDataSetChanged();
        }else{
            if(serviceAdapter == null){
                return;
            }
            serviceAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onTabRcChecked() {
        // The tab handlers follow the popup's rule of switching only when the other mode is
        // active.
        if(searchType == 1){
            setAdapter(talentAdapter);
            searchType = 0;
            loadEnd(1, 0);
            setTypeName(getString(R.string.talent), searchType);
            showHotClassifyData(talentHotList);
        }

    }

    @Override
    protected void onTabFwChecked() {
        if(searchType == 0){
            setAdapter(serviceAdapter);
            searchType = 1;
            loadEnd(1, 0);
            setTypeName(getString(R.string.service), searchType);
            showHotClassifyData(serviceHotList);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handler runs first; tv_task opens HelperZbActivity, and txt_cancel, wired in
        // initSearchData, goes back.
        switch (v.getId()) {
            case R.id.tv_task:
                startActivity(new Intent(this, HelperZbActivity.class));
                break;
            case R.id.txt_cancel:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    private void cancelCodeCountdown(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
            // Nulling the field lets restoreCodeCountdown create a new timer later.
            countDownTimer=null;
        }
    }

    private void restoreCodeCountdown(){
        // The saved count is compared directly with the milliseconds elapsed since the saved time.
        // Example: a count of 60000 with 15000 ms elapsed starts a 45000 ms timer that ticks every
        // 1000 ms and disables the button.
        long saveTime= timeCountManager.load_accCodeTime();
        long nowTime=System.currentTimeMillis();
        long interval=nowTime-saveTime;
        long time=timeCountManager.load_accTimeCount();
        if(interval<time){
            // A timer that is already running is kept, so repeated code responses do not start a
            // second one.
            if(countDownTimer==null){
                countDownTimer=new MyCountDownTimer(time-interval, 1000, this);
                countDownTimer.start();
                btn_code.setEnabled(false);
            }
        }else{
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public void onTick(long l) {
        // Shows whole seconds left by integer division, so 45000 ms becomes 45 and 44999 ms
        // becomes 44.
        btn_code.setText(getString(R.string.code_aggin_time, "" + l / 1000));
    }

    @Override
    public void onFinish() {
        btn_code.setText(getString(R.string.send_code));
        // Clearing the field lets the next code response start a fresh countdown.
        countDownTimer=null;
        btn_code.setEnabled(true);
    }

    /**
     * Words from the latest suggestion response; the list is cleared at the start of each parse.
     */
    private List<String> matchWords = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so the debounced suggestion runnables run
     * there.
     */
    private Handler handler = new Handler();
    private SearchResultAdapter matchAdapter;
    protected class SuggestTextWatcher extends BaseSearchActivity.BaseSearchEdittextWatcher{

        protected SuggestTextWatcher() {
            super();
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before,
                                  int count) {
            super.onTextChanged(cs, start, before, count);
            // Each keystroke cancels the pending request, so only text left unchanged for 500 ms
            // is sent; typing three letters quickly sends one request.
            if (suggestRunnable != null) {
                handler.removeCallbacks(suggestRunnable);
            }
            // When the text is empty or isInput was cleared before a programmatic setText,
            // suggestions are hidden and isInput is set back to true for the next real edit.
            if (!TextUtil.isEmpty(cs.toString()) && isInput) {
                // The runnable reads cs when it fires, 500 ms later, and trims it before
                // requesting code 10085.
                suggestRunnable = new Runnable() {

                    @Override
                    public void run() {
                        //搜索
                        requestMatchWords(cs.toString().trim());
                    }

                };
                handler.postDelayed(suggestRunnable, 500);

            } else {
                hideMatchWords();
                isInput = true;
            }
        }
    }

    private Runnable suggestRunnable;
    private boolean matchShown;
    /**
     * The adapter gets the new words on every call; the flag limits the visibility change to the
     * first show after a hide.
     */
    private void showMatchWords(List<String> words) {
        matchAdapter.setResults(words);
        if (matchShown) {
            return;
        }
         matchShown = true;
         layoutMatchResult.setVisibility(View.VISIBLE);
    }

    private void hideMatchWords(){
        if (matchShown) {
            matchShown = false;
            layoutMatchResult.setVisibility(View.GONE);
        }
    }

    private void parseMatchWords(String json){
        try {
            matchWords.clear();
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("data");
            String search_key = data.optString("search_key");
            // A response for text no longer in the box returns without calling showMatchWords, so
            // a slow reply cannot replace the suggestions on screen.
            if(!search_key.equals(searchEdit.getText().toString().trim())){
                return;
            }
            JSONArray word_arr = data.optJSONArray("word_arr");
            // An empty word array also returns without showing or hiding the list.
            if(word_arr == null || word_arr.length() <= 0){
                return;
            }
            for (int i = 0; i < word_arr.length(); i++) {

                JSONObject obj = word_arr.optJSONObject(i);
                matchWords.add(obj.optString("indus_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a full parse or after an exception; in the second case the words collected
        // before it are shown.
        showMatchWords(matchWords);
    }

    private void initMatchList(){
        ListView listView = findViewById(R.id.list_match);
        matchAdapter = new SearchResultAdapter(this);
        listView.setAdapter(matchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing isInput stops the setText below from requesting suggestions, and the
                // chosen word then goes straight into startSearch.
                isInput = false;
                String title = matchAdapter.getItem(i);
                searchEdit.setText(title);
                searchEdit.setSelection(searchEdit.length());
                startSearch();

            }
        });
    }

    private void requestMatchWords(String word){
        EmployerApi.getSearchSuggestions(word, 10085, hashCode());
    }
}
