/*
 * Shows nearby shops as markers on a Baidu map around the device's location or a chosen city, and
 * lets the user filter them by keyword, open a shop card, favorite the shop or start a chat.
 * Control starts in initView, which asks for fine location permission; on full grant initMap wires
 * the map listeners and starts the location client. Each location fix and each finished map move
 * recompute the center and west-edge coordinates and send a nearby-shop request whose result
 * (request code 1) redraws the markers in onRequestSuccess. The fields nearShops, filteredShops,
 * markers and showAll are shared: markers[i] pairs with index i of whichever list is shown, and
 * onMarkerClick relies on that pairing. A city picked in SelectCtiyActivity is geocoded, the map
 * animates there, and the finished move sends a new request.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.model.NearShop;
import com.norreza.employer.android.parser.TaskJsonParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.employer.android.widget.RcLinearLayout;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.net.NetUtil;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own listener for map load, map movement, marker taps, map clicks, view clicks,
 * geocoding and POI search; the POI search callbacks do nothing.
 */
public class MapActivity extends BaseAsyncActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, View.OnClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, BaiduMap.OnMapClickListener {
    /**
     * Set on the first location fix, then overwritten with the map center by
     * updateCenterCoordinates and with the result location by reverse geocoding; the rl_top_title
     * click opens nothing while this is still null.
     */
    private LatLng currentLatLng;
    /**
     * Both coordinate strings are "longitude,latitude" pairs built by updateCenterCoordinates;
     * they stay null until it first succeeds, and requestNearbyShops sends nothing until both are
     * set.
     */
    private String centerCoordinates; // 地图中心点坐标
    private String boundaryCoordinates; // 地图边界点坐标

    private View cityView;
    private RcLinearLayout skillLayout;
    private TextView distanceView;
    private TextView shopNameView;
    private ImageView locateIcon;
    private TextView levelView;
    private TextView moneyView;
    private TextView ratingView;
    private Button resetButton;
    private View shopInfoView;
    private Button listButton;
    private Button cityButton;
    private MapView mapView;
    private ImageButton clearButton;

    private TextView favoriteView;
    private TextView chatView;
    private View chatDivider;
    private EditText searchEdit;

    private FrameLayout mapContainer;
    private BaiduMap baiduMap;
    /**
     * These shop fields are copied from the tapped shop by showShopInfo and are what the card's
     * favorite, chat and detail clicks act on.
     */
    private String shopId;//店铺id
    private String favoriteFlag;//是否已收藏
    private String shopName;//店铺名字
    private String username; //用户名
    private String userPic;//店铺头像
    private int userId;

    /**
     * Last list parsed from a nearby-shop response; null until the first successful response
     * arrives.
     */
    private ArrayList<NearShop> nearShops;
    /**
     * Subset of nearShops whose shop name followed by skill name contains searchKeyword; rebuilt
     * by the search watcher, by onRequestSuccess and by the map-root click.
     */
    private ArrayList<NearShop> filteredShops;
    /**
     * Allocated with the size of nearShops in onRequestSuccess; slot i holds the marker drawn for
     * index i of the list currently shown.
     */
    private Marker[] markers;
    /**
     * Null before any typing and set to "" when the search box is emptied, so readers check for
     * both.
     */
    private String searchKeyword;

    //定位相关
    private LocationClient locationClient;
    public NearbyLocationListener locationListener = new NearbyLocationListener();
    private String city;//当前地址城市
    /**
     * Only the first fix after start or after the reset button moves the camera; later fixes leave
     * the user's pan and zoom alone.
     */
    boolean firstLocate = true; // 是否首次定位
    private BitmapDescriptor locationIcon; // 自定义定位图标

    //地址相关
    private String cityName = null; //选择的城市名
    private GeoCoder geoCoder = null;

    /**
     * One descriptor is shared by every shop marker drawn in this class.
     */
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka);
    private InfoWindow infoWindow;

    private LatLng centerPoint;
    private LatLng boundaryPoint;

    /**
     * True while the search box is empty; decides whether markers, marker taps and fresh responses
     * use nearShops or filteredShops.
     */
    public boolean showAll = true;

    /**
     * Once set, nothing in this class sets it back to false, so the network-error toast appears at
     * most once for the activity's life.
     */
    private boolean networkErrorShown = false;
    /**
     * Set after the empty-list toast and cleared by the next non-empty response, so one toast is
     * shown per run of empty results.
     */
    private boolean emptyToastShown = false;

    /**
     * Starts the map screen with no extras; all its data comes from location and network requests.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, MapActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration is matched by the unregister in onDestroy; events arrive in onMessageEvent.
        EventBusUtils.register(this);
        // Forward and reverse geocoding results are routed back to onGetGeoCodeResult and
        // onGetReverseGeoCodeResult; the coder is destroyed in onDestroy.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected void initView() {
        findViewById(R.id.nd_iv_top_back).setOnClickListener(this);
        chatView = (TextView) findViewById(R.id.tv_mc_chat);
        chatView.setOnClickListener(this);
        chatDivider = findViewById(R.id.zc_div_chat);
        favoriteView = (TextView) findViewById(R.id.tv_mc_footprint);
        favoriteView.setOnClickListener(this);
        findViewById(R.id.tv_mc_detail).setOnClickListener(this);
        listButton = (Button) findViewById(R.id.nd_btn_top_add);
        skillLayout = (RcLinearLayout) findViewById(R.id.rc_ll_skill_label);
        listButton.setOnClickListener(this);
        clearButton = (ImageButton) findViewById(R.id.imgbtn_clear);
        clearButton.setOnClickListener(this);
        cityView = (View) findViewById(R.id.rl_top);
        cityView.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.mapView);
        mapContainer = findViewById(R.id.fl_container);
        cityButton = (Button) findViewById(R.id.btn_departure_city);
        distanceView = (TextView) findViewById(R.id.tv_md_working);
        shopNameView = (TextView) findViewById(R.id.tv_mc_name);
        levelView = (TextView) findViewById(R.id.tv_mc_category);
        moneyView = (TextView) findViewById(R.id.tv_mc_earnest);
        ratingView = (TextView) findViewById(R.id.tv_mc_rating);
        shopInfoView = (View) findViewById(R.id.rl_info_container);
        shopInfoView.setOnClickListener(this);
        resetButton = findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        findViewById(R.id.rl_map_root).setOnClickListener(this);
        findViewById(R.id.rl_top_title).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.et_mm_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        // initMap runs only when every requested permission is granted; on partial grant or denial
        // the map listeners and location client are never set up and only a toast is shown.
        XXPermissions request = XXPermissions.with(this);
        request.permission(Manifest.permission.ACCESS_FINE_LOCATION);
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean isAll) {
                if (isAll) {
                    initMap();
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // A permanent denial can no longer be asked for in a dialog, so the user is sent
                // to the permission settings page for the denied permissions.
                if (never) {
                    showToast("被永久拒绝授权，请手动授予位置权限");
                    XXPermissions.startPermissionActivity(MapActivity.this, denied);
                } else {
                    showToast("获取位置权限失败");
                }
            }
        });
    }


    /**
     * Redraws the shop markers on every edit of the search box, either for all shops or for the
     * shops matching the current text.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text returns to showing every shop and hides the clear button.
            if (TextUtils.isEmpty(s)) {
                showAll = true;
                searchKeyword = "";
                clearButton.setVisibility(View.GONE);
                if (nearShops != null) {
                    // The old markers are removed first so each shop in nearShops gets exactly one
                    // marker, stored at the same index as the shop.
                    baiduMap.clear();
                    int i = 0;
                    OverlayOptions[] options = new OverlayOptions[nearShops.size()];
                    for (NearShop shop : nearShops) {
                        LatLng latLng = new LatLng(shop.getTaskLat(), shop.getTaskLng());
                        options[i] = new MarkerOptions().position(latLng).icon(markerIcon);
                        markers[i] = (Marker) baiduMap.addOverlay(options[i]);
                        i++;
                    }
                    // The list button is hidden here even though all shops are drawn again.
                    listButton.setVisibility(View.GONE);
                }


            } else {
                // The keyword is matched case-sensitively against shop name and skill name joined
                // with no separator; for name "Ace" and skill "Paint" the text "AcePaint" is
                // searched, so "ePa" also matches.
                searchKeyword = s.toString();
                showAll = false;
                if (nearShops != null) {
                    filteredShops = new ArrayList<>();
                    for (NearShop shop : nearShops) {
                        if ((shop.getShop_name() + shop.getSkill_name()).contains(s)) {
                            filteredShops.add(shop);
                        }
                    }
                    baiduMap.clear();
                    int i = 0;
                    for (NearShop shop : filteredShops) {
                        LatLng latLng = new LatLng(shop.getTaskLat(), shop.getTaskLng());
                        markers[i] = (Marker) baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(markerIcon));
                        i++;
                    }
                }
                // filteredShops is rebuilt here and the markers are redrawn from it, so marker
                // positions follow filteredShops.
                clearButton.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Must run after permission is granted; it fills baiduMap, which nearly every other callback
     * here dereferences.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(this);
        locationClient = new LocationClient(this);
        baiduMap.setOnMapClickListener(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Asks for bd09ll coordinates, Baidu's latitude/longitude system, so fixes can be placed
        // on this map without conversion.
        option.setCoorType("bd09ll");
        // A 1000 ms scan span makes the client report a fix every second until onReceiveLocation
        // stops it once a city is known.
        option.setScanSpan(1000);
        // Address data is required for BDLocation.getCity and getAddrStr used later.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationIcon = BitmapDescriptorFactory
                .fromResource(R.mipmap.loccation);
        // The custom icon replaces the default marker for the device location layer enabled just
        // above.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(null, true, locationIcon));
        // Tapping the location dot shows a bubble with the last known address at the last known
        // position, with no offset.
        baiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
            @Override
            public boolean onMyLocationClick() {
                Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.bus_bubble);
                BDLocation lastLocation = locationClient.getLastKnownLocation();
                String address = lastLocation.getAddrStr();

                button.setText(getString(R.string.current_position) + address);
                button.setTextColor(getResources().getColor(R.color.black));
                button.setTextColor(getResources().getColor(R.color.text_color_depth));
                infoWindow = new InfoWindow(button, new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 0); // 不偏移
                baiduMap.showInfoWindow(infoWindow);
                return false;
            }
        });
        // Fixes arrive in NearbyLocationListener.onReceiveLocation from here on.
        locationClient.start();
        // Scans the map view's direct children and hides any ZoomControls among them.
        int childCount = mapView.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View child = mapView.getChildAt(i);

            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Logged in means the stored access token is non-empty; favorite and chat clicks open the
     * login page otherwise.
     */
    private boolean isLogin() {
        return !SharedManager.getInstance(this).getUser_Access_Token().isEmpty();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_map;
    }

    /**
     * Delegates to LoginHelper.updateUser with an empty string.
     */
    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void loadResult(HttpResult data) {

    }

    /**
     * Dispatches on request code: 1 is the nearby-shop request from requestNearbyShops, 22 adds a
     * favorite and 33 removes one.
     */
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState state, String tag) {
        JsonUtil.getMsg(data);
        switch (requestCode) {
            case 1:
                findViewById(R.id.loading).setVisibility(View.GONE);
                // Hides the loading view shown in onReceiveLocation before parsing the shop list.
                nearShops = TaskJsonParser.parseNearShopList(data); // 解析附近达人列表

                // With no shops the map is cleared and the method returns early, skipping marker
                // building and leaving the list button hidden.
                if (nearShops == null || nearShops.size() == 0) {
                    // 处理地图上是否清空标记
                    baiduMap.clear();

                    if (!emptyToastShown) {
                        WKToast.show(this, getString(R.string.list_empty));
                        emptyToastShown = true;
                    }

                    listButton.setVisibility(View.GONE);
                    return;
                } else {
                    // Resets so that a later empty result shows the empty toast again.
                    emptyToastShown = false;
                }

                int size = nearShops.size();
                // 重置状态之后再添加标记
                baiduMap.clear();

                // Sized to the full list; the filtered list is a subset of it, so both drawing
                // loops below stay within bounds.
                markers = new Marker[size];
                OverlayOptions[] options = new OverlayOptions[size];
                // While a keyword is active the new list is filtered again with searchKeyword, so
                // moving the map keeps the search applied.
                if (!showAll) {
                    if (nearShops != null) {
                        filteredShops = new ArrayList<>();
                        for (NearShop shop : nearShops) {
                            if ((shop.getShop_name() + shop.getSkill_name()).contains(searchKeyword)) {
                                filteredShops.add(shop);
                            }
                        }
                    }

                    int i = 0;
                    for (NearShop shop : filteredShops) {
                        LatLng latLng = new LatLng(shop.getTaskLat(), shop.getTaskLng());
                        options[i] = new MarkerOptions().position(latLng).icon(markerIcon);
                        markers[i] = (Marker) baiduMap.addOverlay(options[i]);
                        i++;
                    }
                } else {
                    int i = 0;
                    for (NearShop shop : nearShops) {
                        LatLng latLng = new LatLng(shop.getTaskLat(), shop.getTaskLng());
                        options[i] = new MarkerOptions().position(latLng).icon(markerIcon);
                        markers[i] = (Marker) baiduMap.addOverlay(options[i]);
                        i++;
                    }
                }

                // The list of the shops on the map is offered when the map shows any.
                listButton.setVisibility((showAll ? nearShops : filteredShops).isEmpty() ? View.GONE : View.VISIBLE);
                break;
            // Finds the current shop in nearShops and marks it favorited, so reopening its card
            // shows the remove label; the footer label and progress dialog are updated for that
            // shop.
            case 22:
                for (int i = 0; i < nearShops.size(); i++) {
                    if (nearShops.get(i).getShop_id().equals(shopId)) {
                        String resultMsg = JsonUtil.getMsg(data);
                        nearShops.get(i).setIs_favorite("1");
                        favoriteFlag = "1";
                        WKToast.show(this, resultMsg);
                        favoriteView.setText(getString(R.string.shop_remove_favorite));
                        dissprogressDialog();
                    }
                }
                break;
            // Mirror of case 22: marks the current shop not favorited and switches the label back
            // to add.
            case 33:
                for (int i = 0; i < nearShops.size(); i++) {
                    if (nearShops.get(i).getShop_id().equals(shopId)) {
                        String resultMsg = JsonUtil.getMsg(data);
                        nearShops.get(i).setIs_favorite("0");
                        favoriteFlag = "0";
                        WKToast.show(this, resultMsg);
                        favoriteView.setText(getString(R.string.shop_add_favorite));
                        dissprogressDialog();
                    }
                }
                break;
        }

    }

    /**
     * Every failure shows the server message; favorite failures only close their progress dialog,
     * while any other code is treated as the nearby-shop request and clears the map.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String msg) {
        WKToast.show(this, msg);
        switch (requestCode) {
            case 33:
                dissprogressDialog();
                break;
            case 22:
                dissprogressDialog();
                break;

            default:
                findViewById(R.id.loading).setVisibility(View.GONE);
                if (!networkErrorShown) {
                    networkErrorShown = true;
                    WKToast.show(this, getString(R.string.network_exception));
                }
                baiduMap.clear();
                break;
        }


    }

    /**
     * Handled cases return directly; only nd_btn_top_add and rl_top_title break out to the shared
     * startActivity(intent) at the end.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        Intent intent = new Intent();
        switch (id) {
            case R.id.imgbtn_clear:
                // setText("") fires SearchTextWatcher right away, and it clears the map and adds
                // a marker for every shop.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    searchEdit.setText("");
                }
                return;
            // Restarting the client with firstLocate true makes the next fix recenter the camera,
            // and clearing cityName lets that fix set it to the located city again.
            case R.id.btn_reset:
                if (locationClient == null) {
                    return;
                }
                locationClient.start();
                firstLocate = true; // 重置定位点
                cityName = null;
                return;
            // favoriteFlag comes from showShopInfo: "1" sends the remove request, anything else
            // the add request; the answer arrives as request code 22 or 33.
            case R.id.tv_mc_footprint:
                if (isLogin()) {
                    if (favoriteFlag.equals("1")) {
                        removeFavorite(shopId);
                    } else {
                        addFavorite(shopId);
                    }
                } else {
                    ActivityRouter.openLoginPage(this);
                }
                return;
            // Opens the shop homepage for the current shopId with selection value 2.
            case R.id.nd_iv_top_back:
                ShopHomepageActivity.launchWithSelect(MapActivity.this, shopId, 2);
                return;
            // The list screen gets nearShops when the search box is empty and filteredShops
            // otherwise, under the "talent" extra.
            case R.id.nd_btn_top_add:
                intent.setClass(MapActivity.this, NearRcActivity.class);
                intent.putParcelableArrayListExtra("talent", TextUtils.isEmpty(searchEdit.getText().toString())?nearShops:filteredShops);
                break;
            // Opens the city picker with request code 100, which onActivityResult matches; if the
            // city button shows the network-error text, the last located city is restored first.
            case R.id.rl_top:
                if (NetUtil.networkState(this)) {
                    if (cityButton.getText().toString().equals(getString(R.string.please_check_network))) {
                        cityButton.setText(city);
                    }
                    shopInfoView.setVisibility(View.GONE);
                    intent.setClass(this, SelectCtiyActivity.class);
                    intent.putExtra("gps", city);
                    startActivityForResult(intent, 100);
                } else {
                    WKToast.show(this, getString(R.string.network_unavailable));
                }
                return;

            case R.id.tv_mc_detail:

                ShopHomepageActivity.launchWithSelect(MapActivity.this, shopId, 1);
                return;
            // The chat title prefers the shop name and falls back to the user name; the chat
            // target is the shop owner's uid as a string.
            case R.id.tv_mc_chat:
                if (isLogin()) {
                    String showName = !TextUtil.isEmpty(shopName) ? shopName : username;
                    ChatManager.getInstance().openPrivateChat(MapActivity.this, userId + "", showName);
                } else {
                    ActivityRouter.openLoginPage(MapActivity.this);
                }
                return;
            case R.id.rl_info_container:
                ShopHomepageActivity.launch(MapActivity.this, shopId);
                return;
            // Hides the card; with no keyword it only shows the search hint, otherwise it redraws
            // the filtered markers and closes the keyboard.
            case R.id.rl_map_root:
                shopInfoView.setVisibility(View.GONE);
                if (searchKeyword == null || searchKeyword.isEmpty()) {
                    WKToast.show(this, getString(R.string.search_hint));
                } else {
                    if (filteredShops != null) {
                        int size1 = filteredShops.size();
                        if (size1 > 0) {
                            baiduMap.clear();
                            OverlayOptions[] options = new OverlayOptions[size1];
                            int i = 0;
                            for (NearShop shop : filteredShops) {
                                LatLng latLng = new LatLng(shop.getTaskLat(), shop.getTaskLng());
                                options[i] = new MarkerOptions().position(latLng).icon(markerIcon);
                                markers[i] = (Marker) baiduMap.addOverlay(options[i]);
                                i++;
                            }
                            listButton.setVisibility(View.GONE);
                            DeviceUtil.closeKeyBoard(this);
                        } else {
                            // When the filtered list is empty it is rebuilt from nearShops; if
                            // still empty, the map is cleared and a no-result toast is shown.
                            if (nearShops != null) {
                                filteredShops = new ArrayList<>();
                                for (NearShop shop : nearShops) {
                                    if ((shop.getShop_name() + shop.getSkill_name()).contains(searchKeyword)) {
                                        filteredShops.add(shop);
                                    }
                                }
                                if (filteredShops.size() == 0) {
                                    // 清除地图标记
                                    baiduMap.clear();

                                    WKToast.show(this, getString(R.string.search_no_result));
                                    listButton.setVisibility(View.GONE);
                                    return;
                                }
                                OverlayOptions[] options = new OverlayOptions[size1];
                                int i = 0;
                                if (size1 > 0) {
                                    for (NearShop shop : filteredShops) {
                                        LatLng latLng = new LatLng(shop.getTaskLat(), shop.getTaskLng());
                                        options[i] = new MarkerOptions().position(latLng).icon(markerIcon);
                                        markers[i] = (Marker) baiduMap.addOverlay(options[i]);
                                        i++;
                                    }
                                }
                                listButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                return;
            // CityRcActivity receives cityName and the current position as latitude and longitude
            // strings; nothing opens until currentLatLng is known.
            case R.id.rl_top_title:
                intent.setClass(this, CityRcActivity.class);
                intent.putExtra("city", cityName);
                if (currentLatLng == null) {
                    return;
                }
                intent.putExtra("lat", String.valueOf(currentLatLng.latitude));
                intent.putExtra("longt", String.valueOf(currentLatLng.longitude));
                break;
            // Tapping the center icon recomputes the map center and reverse-geocodes it; the
            // address bubble appears in onGetReverseGeoCodeResult.
            case R.id.imgv_locate:
                updateCenterCoordinates();
                Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.bus_bubble);
                // 根据坐标获取地址
                ReverseGeoCodeOption option = new ReverseGeoCodeOption();

                option.location(centerPoint);

                geoCoder.reverseGeoCode(option);
                return;
            default:
                return;
        }
        // Reached only from the cases that break, each of which has set the target class on
        // intent.
        startActivity(intent);
    }

    /**
     * Copies the tapped shop into the shared shop fields and fills the card; the chat entry is
     * shown only when getImIsShow() returns 1, the same rule onMessageEvent applies.
     */
    private void showShopInfo(NearShop shop) {
        if (SharedManager.getInstance(this).getImIsShow() == 1) {
            chatView.setVisibility(View.VISIBLE);
            chatDivider.setVisibility(View.VISIBLE);
        } else {
            chatView.setVisibility(View.GONE);
            chatDivider.setVisibility(View.GONE);
        }
        // These fields must be set before the card is shown, because the card's click handlers
        // read them rather than the shop object.
        shopId = shop.getShop_id();
        favoriteFlag = shop.getIs_favorite();
        shopName = shop.getShop_name();
        username = shop.getUsername();
        userPic = shop.getUser_pic();
        userId = shop.getUid();

        ratingView.setText(getString(R.string.rating_text) + shop.getHaoping());
        shopNameView.setText(shop.getShop_name());
        levelView.setText(shop.getW_level_txt());
        distanceView.setText(shop.getDistance());
        moneyView.setText(getString(R.string.shop_money_format_text) + shop.getMoneytotal());
        TextView textView = findViewById(R.id.zc_info);
        textView.setText(getString(R.string.shop_score_format_text) + shop.getCredit_score());
        textView = findViewById(R.id.zc_tasknum);
        textView.setText(getString(R.string.shop_tasknum_format_text) + shop.getTake_num());

        shopInfoView.setVisibility(View.VISIBLE);
        skillLayout.setSkills(this, shop.getSkill(), shop.getDistance());

        // "1" means already favorited, so the button offers removal; any other value offers
        // adding.
        if (favoriteFlag.equals("1")) {
            favoriteView.setText(getString(R.string.shop_remove_favorite));
        } else {
            favoriteView.setText(getString(R.string.shop_add_favorite));
        }
        // Loads the avatar with corner radius 5.
        GlideImageLoad.loadRoundImage(MapActivity.this, userPic, (ImageView) findViewById(R.id.iv_avatar), 5);

        // The integrity badge shows for any value other than "0", while the chief badge shows only
        // for exactly "1".
        if (!shop.getIntegrity().equals("0")) {
            findViewById(R.id.zc_integrity).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.zc_integrity).setVisibility(View.GONE);
        }

        if (shop.getChief().equals("1")) {
            findViewById(R.id.zc_chief).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.zc_chief).setVisibility(View.GONE);
        }

    }

    /**
     * Shows a progress dialog that is closed when request code 22 succeeds or fails; the
     * activity's hashCode is passed as the request tag.
     */
    private void addFavorite(String shopId) {
        showLoadingProgressDialog();
        EmployerApi.storeTalent(shopId, 22, hashCode());
    }

    /**
     * Same pattern as addFavorite with request code 33.
     */
    private void removeFavorite(String shopId) {
        showLoadingProgressDialog();
        EmployerApi.unstoreTalent(shopId, 33, hashCode());
    }

    /**
     * Result code 101 from the city picker carries "city_name"; it is geocoded as both city and
     * address, and the resulting map animation ends in onMapStatusChangeFinish, which requests
     * shops for the new area.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {

            cityName = data.getStringExtra("city_name");
            geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
            cityButton.setText(cityName);
        }
    }

    /**
     * The listener is unregistered before the client stops, and baiduMap is nulled so any late fix
     * is ignored by the null check in onReceiveLocation.
     */
    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        geoCoder.destroy();
        super.onDestroy();
        mapView.onDestroy();
        baiduMap = null;
    }

    /**
     * Adds a centered icon over the map container with id imgv_locate; it marks the screen point
     * updateCenterCoordinates projects, and its taps reach the imgv_locate case in onClick.
     */
    @Override
    public void onMapLoaded() {
        // 自定义定位图标
        locateIcon = new ImageView(this);
        locateIcon.setId(R.id.imgv_locate);
        locateIcon.setOnClickListener(this);
        locateIcon.setImageResource(R.mipmap.loccation1);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mapContainer.addView(locateIcon, params);
    }

    /**
     * Any pan or zoom first closes the keyboard and hides an open address bubble.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        DeviceUtil.closeKeyBoard(this);
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onMapStatusChange(MapStatus status) {

    }

    /**
     * After each move ends the network-error label is repaired, either by restarting location when
     * no city is known or by showing the known city; then the center is recomputed and shops are
     * requested for the new view.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (cityButton.getText().equals(getString(R.string.please_check_network))) {
            if (city == null || city.isEmpty()) {
                // 未能获取当前定位城市
                locationClient.start();
            } else {
                cityButton.setText(city);
            }

        }
        updateCenterCoordinates();
        requestNearbyShops();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    /**
     * Compares the tapped marker by identity with markers[0..size) of the visible list; a match at
     * index i opens the card for shop i of that list, and both paths return false.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        int size = showAll ?  nearShops.size() : filteredShops.size();
        for (int i = 0; i < size; i++) {
            if (marker == markers[i]) {
                showShopInfo(showAll ? nearShops.get(i) : filteredShops.get(i));
                return false;
            }
        }
        return false;
    }

    /**
     * Receives fixes from the LocationClient started in initMap and in the reset and status-finish
     * paths.
     */
    public class NearbyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive before the map exists or after onDestroy nulls baiduMap are
            // dropped.
            if (location != null && mapView != null && baiduMap != null) {
                // Each fix clears the shop markers; they come back when the nearby-shop request
                // sent below succeeds.
                baiduMap.clear();

                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(0).direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(data);
                city = location.getCity();

                // On the first fix the position is stored, cityName defaults to the located city
                // unless one was picked, and the camera jumps to the fix at zoom 17.
                if (firstLocate) {
                    firstLocate = false;
                    currentLatLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    if (cityName == null) {
                        cityName = city;
                    }

                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(currentLatLng, 17f);
                    baiduMap.setMapStatus(status);
                }

                // Without a city the client keeps running and the one-second scan span brings
                // another fix; once a city is known updates stop and the city is shown.
                if (city == null || city.isEmpty()) {
                    // 未能获取当前定位城市
                    if (!locationClient.isStarted()) {
                        locationClient.start();
                    }

                } else {
                    locationClient.stop();
                    cityButton.setText(city);
                }

                // Offline, updates stop, the city button shows the network-error text and no
                // request is sent; onMapStatusChangeFinish repairs the label later.
                if (!NetUtil.networkState(MapActivity.this)) {
                    locationClient.stop();
                    cityButton.setText(getString(R.string.please_check_network));

                    if (!networkErrorShown) {
                        networkErrorShown = true;
                        WKToast.show(MapActivity.this, getString(R.string.network_exception));
                    }

                    return;
                }

                updateCenterCoordinates(); // 更新中心点坐标和边界点坐标

                // Requests are sent only once a city is known; the loading view shown here is
                // hidden by the request's success or failure callback.
                if (!(city == null || city.isEmpty())) {
                    findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    requestNearbyShops();
                }
            }
        }
    }

    // 更新中心点坐标和边界点坐标
    private void updateCenterCoordinates() {
        // Projects the screen point targetScreen and the point at x 0 on the same row to map
        // coordinates; for a target of (540, 960) the west point is (0, 960), so the pair spans
        // half the map width. Strings are longitude first; any exception is printed and the
        // previous values are kept.
        try {
            Point center = baiduMap.getMapStatus().targetScreen;
            Point boundaryWest = new Point(0, center.y);
            centerPoint = baiduMap.getProjection().fromScreenLocation(center);
            boundaryPoint = baiduMap.getProjection().fromScreenLocation(boundaryWest);
            centerCoordinates = centerPoint.longitude + "," + centerPoint.latitude;
            currentLatLng = baiduMap.getProjection().fromScreenLocation(center);
            boundaryCoordinates = boundaryPoint.longitude + "," + boundaryPoint.latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // 请求附近达人信息
    private void requestNearbyShops() {
        // The "distance" parameter carries the west-edge coordinate string rather than a number;
        // nothing is sent until both strings exist, and the answer arrives as request code 1.
        HashMap<String, String> params = new HashMap<>();
        if (centerCoordinates == null || boundaryCoordinates == null) {
            return;
        }
        params.put("coordinates", centerCoordinates);
        params.put("distance", boundaryCoordinates);
        EmployerApi.getMapTalent(params, 1, hashCode());
    }


    /**
     * Zooms to 18 when the found address contains either of two string resources and to 17
     * otherwise; the animated move then triggers onMapStatusChangeFinish and a new shop request.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        try {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                showToast("抱歉，未能找到结果");
                return;
            }
            MapStatusUpdate statusUpdate;
            if (result.getAddress().contains(getString(R.string.zhuxiao_location))) {
                statusUpdate = MapStatusUpdateFactory.newLatLngZoom(result.getLocation(), 18F);
            } else if (result.getAddress().contains(getString(R.string.zongbu_location))) {
                statusUpdate = MapStatusUpdateFactory.newLatLngZoom(result.getLocation(), 18F);
            } else {
                statusUpdate = MapStatusUpdateFactory.newLatLngZoom(result.getLocation(), 17F);
            }

            if (baiduMap != null) {
                baiduMap.animateMapStatus(statusUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        try {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                showToast("抱歉，未能找到结果");
                return;
            }

            // The reverse-geocoded position becomes currentLatLng and the full address becomes
            // cityName, so a later CityRcActivity launch receives the address text.
            currentLatLng = result.getLocation();
            cityName = result.getAddress();
            Button button = new Button(getApplicationContext());
            button.setBackgroundResource(R.drawable.bus_bubble);
            button.setText(result.getAddress());

            button.setTextColor(getResources().getColor(R.color.text_color_depth));
            // The bubble is anchored at the projected map center with a y offset of -47 pixels.
            infoWindow = new InfoWindow(button, centerPoint, -47);
            baiduMap.showInfoWindow(infoWindow);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by OnGetPoiSearchResultListener; all four POI callbacks are empty.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    /**
     * A tap on empty map closes the keyboard and hides the shop card.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        DeviceUtil.closeKeyBoard(this);
        shopInfoView.setVisibility(View.GONE);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
    }

    /**
     * Event code 1 re-evaluates chat visibility with the same getImIsShow() rule as showShopInfo;
     * other codes are left to the base class.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        int code = event.getCode();
        switch (code) {
            case 1:
                if (SharedManager.getInstance(this).getImIsShow() == 1) {
                    chatView.setVisibility(View.VISIBLE);
                    chatDivider.setVisibility(View.VISIBLE);
                } else {
                    chatView.setVisibility(View.GONE);
                    chatDivider.setVisibility(View.GONE);
                }
                break;
        }
    }
}
