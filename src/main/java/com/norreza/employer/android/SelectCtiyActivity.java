/*
 * Lets the user pick a city and returns it to the caller as an activity result. initData registers
 * with the shared CityListManager and starts its city load; the manager's onComplete callback
 * builds the sectioned list, the pinned header and the letter bar. initView adds a header holding
 * the GPS city, up to three history cities from the HistoryCity table, and a hot-city block that
 * parseHotCities fills once the request from requestCityList answers. Typing switches to a
 * filtered search list. Every pick, whether from the list, search, history, hot cities or the GPS
 * row, goes through saveHistoryCity, which records it and finishes with result 101; back finishes
 * with 100.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.employer.android.adapter.CityAdapter;
import com.norreza.employer.android.adapter.CityListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.city.CityListManager;
import com.norreza.employer.android.listener.OnCompleteListener;
import com.norreza.employer.android.parser.CityParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.HotCityView;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.model.database.HistoryCity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.plistview.BladeView;
import com.norreza.epwk_lib.widget.plistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Serves as its own text watcher, click handler and city-load listener, so this instance is what
 * gets added to and removed from the manager.
 */
public class SelectCtiyActivity extends BaseAsyncActivity implements TextWatcher, View.OnClickListener, OnCompleteListener {
    private ImageButton backButton;
    private EditText searchEdit;
    private ImageButton clearButton;
    private TextView locationText;
    private PinnedHeaderListView cityListView;
    private ListView searchListView;
    private BladeView quickBar;
    private InputMethodManager inputMethodManager;
    /**
     * Assigned only in onComplete, from the manager's loaded list.
     */
    private List<City> cities;
    private CityAdapter searchAdapter;
    private CityListManager cityListManager;
    private List<String> sectionKeys;
    private Map<String, List<City>> cityGroups;
    private List<Integer> sectionPositions;
    /**
     * Maps a section letter to the list position the letter bar scrolls to.
     */
    private Map<String, Integer> sectionIndexMap;
    /**
     * Records to save on the next pick; saveHistoryCity adds the chosen city and then saves this
     * whole list.
     */
    private List<HistoryCity> historyCities;
    private Intent intent;
    private HotCityView hotCityView, historyCityView;
    private View defaultContainer;
    private View searchResultContainer;
    private TextView gpsCityText;
    /**
     * City name passed in under the gps extra. It is used as the label, and as the name saved with
     * id 0 when the GPS row is tapped.
     */
    private String gps;
    private String logTag = "SelectCtiyActivity";
    private View gpsLayout, historyLayout, hotLayout;

    /**
     * The data object is parsed twice, once to test for entries and once to fill the view; an
     * empty result leaves the hot block as it was. A status other than 1 shows the server message
     * instead.
     */
    private void parseHotCities(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getInt("status") == 1) {
                if (CityParser.parseCityHistory(obj.getJSONObject("data")).size() > 0) {
                    hotLayout.setVisibility(View.VISIBLE);
                    hotCityView.setData(CityParser.parseCityHistory(obj.getJSONObject("data")));
                }
            } else {
                WKToast.show(this, obj.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveHistoryCity(String city, int id) {
        HistoryCity historyCity;
        // When the name ends with the city_add_dot text, its last character is dropped before the
        // name is stored and returned.
        if (city.endsWith(getString(R.string.city_add_dot))) {

            city = city.substring(0, city.length() - 1);
        }

        // Any existing row with the same name is deleted before the new record is made, so each
        // name appears in the table only once.
        if (DataSupport.where("name = ?", city).find(HistoryCity.class).size() == 0) {
            historyCity = new HistoryCity(id, city);
        } else {
            DataSupport.deleteAll(HistoryCity.class, "name = ?", city);
            historyCity = new HistoryCity(id, city);
        }
        historyCities.add(historyCity);
        // historyCities starts empty in initView and only gains the picked city, so this saves
        // that single record.
        DataSupport.saveAll(historyCities);

        Intent intent = new Intent();
        intent.putExtra("city_name", city);
        intent.putExtra("city_id", id);
        // The caller gets code 101 with city_name and city_id; back uses code 100 with no data.
        setResult(101, intent);
        finish();

    }

    private void requestCityList() {
        showLoadingProgressDialog();
        // The loading dialog opened here is closed in both onRequestSuccess and onRequestFail.
        EmployerApi.getHotCityTaskList(9, 100, hashCode());
    }

    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A fresh adapter over the full list is built on every change, so filtering always starts
        // from all cities rather than from the previous result.
        searchAdapter = new CityAdapter(this, cities);
        searchListView.setAdapter(searchAdapter);
        searchListView.setTextFilterEnabled(true);
        // An empty query, or no loaded cities, returns to the default list and hides the clear
        // button. Otherwise the search list shows and the adapter filters by the text.
        if (cities.size() < 1 || TextUtils.isEmpty(s)) {
            defaultContainer.setVisibility(View.VISIBLE);
            searchResultContainer.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            defaultContainer.setVisibility(View.INVISIBLE);
            searchResultContainer.setVisibility(View.VISIBLE);
            searchAdapter.getFilter().filter(s);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field also closes the keyboard, whether it was emptied by typing or by the
        // clear button.
        if (TextUtils.isEmpty(s)) {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        cityListManager = CityListManager.getInstance(this);
        // The manager is shared through getInstance and is registered before loadCities, so the
        // completion callback can reach this screen.
        cityListManager.addListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        cityListManager.loadCities();
    }

    @Override
    protected void initView() {
        intent = getIntent();
        historyCities = new ArrayList<>();
        backButton = (ImageButton) findViewById(R.id.back_Btn);
        backButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_Edt);
        locationText = (TextView) findViewById(R.id.location_Txt);
        searchEdit.addTextChangedListener(this);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        defaultContainer = findViewById(R.id.list_default_Lay);
        searchResultContainer = findViewById(R.id.list_search_Lay);
        cityListView = (PinnedHeaderListView) findViewById(R.id.listview_all_city);
        quickBar = (BladeView) findViewById(R.id.promptLl);
        // The letter bar stays hidden until onComplete has sections to show.
        quickBar.setVisibility(View.GONE);
        searchListView = (ListView) findViewById(R.id.listview_search_city);
        searchListView.setEmptyView(findViewById(R.id.emptyview));
        searchResultContainer.setVisibility(View.GONE);
        //头部
        View headView = View.inflate(this, R.layout.activity_city_list_head, null);
        historyCityView = (HotCityView) headView.findViewById(R.id.history_layout);
        historyCityView.setLinstener(new HistoryCityListener());
        hotCityView = (HotCityView) headView.findViewById(R.id.hot_city);
        hotCityView.setLinstener(new HotCityListener());
        gpsCityText = (TextView) headView.findViewById(R.id.gps_city);
        gpsCityText.setOnClickListener(this);

        historyLayout = headView.findViewById(R.id.historyLayout);
        hotLayout = headView.findViewById(R.id.hotLayout);
        gpsLayout = headView.findViewById(R.id.gpsLayout);

        // Adding the header shifts list positions by one, which the item click handler below
        // undoes.
        cityListView.addHeaderView(headView);

        searchListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the search results hides the keyboard; returning false lets the list
                // still scroll and receive clicks.
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                return false;
            }
        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the header, so it is ignored; other positions map to position - 1
                // in the adapter, so a tap on position 3 picks adapter item 2.
                if (position != 0) {
                    Log.e(logTag, "onItemClick position" + position + "   name=" + cityAdapter.getItem(position - 1).getName() + " id=" + cityAdapter.getItem(position - 1).getId());
                    selectCity(cityAdapter.getItem(position - 1).getName(), cityAdapter.getItem(position - 1).getId());
                }
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectCity(searchAdapter.getItem(position).getName(), searchAdapter.getItem(position).getId());
            }
        });

        try {
            gps = intent.getStringExtra("gps");
            // Without a GPS name, the label shows only the base text and the GPS row is hidden, so
            // it cannot be tapped.
            if (gps != null && !gps.isEmpty()) {
                locationText.setText(getString(R.string.location_current_Str) + "-" + (getIntent().getStringExtra("gps")));
                gpsCityText.setText(getIntent().getStringExtra("gps"));
            } else {
                locationText.setText(getString(R.string.location_current_Str));
                gpsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the three rows with the largest id for the history block and hides the block when
        // there are none; this local list is separate from the historyCities field.
        List<HistoryCity> historyCities = DataSupport.limit(3).order("id desc").find(HistoryCity.class);
        if (historyCities == null || historyCities.size() <= 0) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyCityView.setData(historyCities);
        }

        requestCityList();
    }

    @Override
    public void onBackPressed() {
        setResult(100);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_clear) {
            // Acts only when there is text. Setting the text to empty runs onTextChanged, which
            // restores the default list.
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                searchEdit.setText("");
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        } else if (view.getId() == R.id.back_Btn) {
            onBackPressed();
        } else if (view.getId() == R.id.gps_city) {
            saveHistoryCity(this.gps, 0);
        }
    }


    @Override
    public void onComplete() {
        this.cities = cityListManager.getCities();
        this.sectionKeys = cityListManager.getSections();
        this.cityGroups = cityListManager.getCityMap();
        this.sectionPositions = cityListManager.getPositions();
        this.sectionIndexMap = cityListManager.getIndexer();

        // With no cities, the letter bar is hidden, and the adapter below is still set over the
        // empty list.
        if (this.cities.size() == 0) {
            if (this.quickBar != null) {
                this.quickBar.setVisibility(View.GONE);
            }
        } else {
            int size = this.sectionKeys.size();
            // The bar gets a "?" entry ahead of the section keys, so keys [A, B] give [?, A, B].
            String[] sections = new String[size + 1];
            sections[0] = "?";

            for (int i = 1; i < sections.length; ++i) {
                sections[i] = this.sectionKeys.get(i - 1);
            }

            this.quickBar = (BladeView) findViewById(R.id.promptLl);
            this.quickBar.setOnCharItemClickListener(
                    new BladeView.OnCharItemClickListener() {
                        public void onItemClick(String character) {
                            // Letters with no entry in the index map leave the list where it is;
                            // this includes the added "?" unless the map holds it.
                            if (SelectCtiyActivity.this.sectionIndexMap.get(character) != null) {
                                cityListView
                                        .setSelection(SelectCtiyActivity.this.sectionIndexMap
                                                .get(character));
                            }
                        }
                    });

            this.quickBar.initQuickBarIndex(sections);
            this.quickBar.setVisibility(View.VISIBLE);
        }

        cityAdapter = new CityListAdapter(this, this.cities, this.cityGroups, this.sectionKeys, this.sectionPositions);
        cityListView.setAdapter(this.cityAdapter);
        // The same adapter that fills the list also receives its scroll events.
        cityListView.setOnScrollListener(this.cityAdapter);
        View pinnedHeaderView = LayoutInflater.from(this).inflate(
                R.layout.item_cities_head, this.cityListView, false);
        this.cityListView.setPinnedHeaderView(pinnedHeaderView);
    }

    private CityListAdapter cityAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.cityListManager != null) {
            // The manager is shared, so the listener is removed here to stop it calling back into
            // a destroyed screen.
            cityListManager.removeListener(this);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_city_id;
    }

    private void selectCity(String city, int id) {
        saveHistoryCity(city, id);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState state, String tag) {
        dissprogressDialog();
        // Only request code 100 is treated as the hot-city response; any other code just closes
        // the dialog.
        switch (requestCode) {
            case 100:
                parseHotCities(result);
                break;

            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * History and hot-city taps both end in selectCity, which saves the choice and returns it to
     * the caller.
     */
    class HistoryCityListener implements HotCityView.CityClickListener {

        @Override
        public void onCityClick(String cityName, int id) {
            SelectCtiyActivity.this.selectCity(cityName, id);
        }
    }

    class HotCityListener implements HotCityView.CityClickListener {
        @Override
        public void onCityClick(String name, int id) {
            SelectCtiyActivity.this.selectCity(name, id);
        }
    }
}
