/*
 * Builds a right-anchored filter popup with three option grids (guarantees, shop type, shop
 * version) and two stacked area lists (province, then city). The choices are written into string
 * fields, and the confirm button hands those fields to OnFilterSelectedListener. The constructor
 * reads view fields that onCreateContentView must already have bound, then attaches adapters and
 * click handlers and starts GPS with this window as observer. Province and city rows live in two
 * lazily created lists that the adapters hold, so every update clears and refills those same lists
 * and then notifies the adapter. applyFilters pushes an earlier selection back in, resetFilters
 * returns everything to its defaults, and removeGpsObserver detaches from GPS.
 */
package com.norreza.employer.android.pop;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.norreza.employer.android.model.CommonTypeEntity;
import com.norreza.employer.android.widget.GridSpacingItemDecoration;
import com.norreza.epwk_lib.location.GpsInfoListener;
import com.norreza.epwk_lib.location.GpsManager;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import razerdp.basepopup.BasePopupWindow;

public final class FilterPopupWindow extends BasePopupWindow implements GpsInfoListener {
    /**
     * Adapter over getProvinceList(). Its row clicks change selectedProvince and refill the city
     * list shown through cityAdapter.
     */
    private CommonAdapter<City> provinceAdapter;
    private CommonAdapter<City> cityAdapter;
    /**
     * Outer layout. Any touch that reaches it dismisses the popup.
     */
    private LinearLayout allView;
    private LinearLayout contentLayout;
    private NestedScrollView nestedScrollView;
    private RecyclerView guaranteeRecycler;
    private RecyclerView shoptypeRecycler;
    private RecyclerView shopversionRecycler;
    private LinearLayout addressLayout;
    private TextView addressText;
    private LinearLayout provinceLayout;
    private TextView provinceText;
    private ImageView provinceArrow;
    private LinearLayout cityLayout;
    private TextView cityText;
    private ImageView cityArrow;
    private RecyclerView provinceRecycler;
    private RecyclerView cityRecycler;
    private TextView confirmText;
    private TextView resetText;
    private CommonAdapter<CommonTypeEntity> guaranteeAdapter;
    private CommonAdapter<CommonTypeEntity> shoptypeAdapter;
    private CommonAdapter<CommonTypeEntity> shopversionAdapter;
    /**
     * Each guarantee field holds its item's id while that item is marked and is empty otherwise.
     * Adapter positions 0, 1 and 2 map to carry-out, aftermarket and original, in that order.
     */
    private String guaranteeCarryOut = "";
    private String guaranteeAftermarket = "";
    private String guaranteeOriginal = "";
    /**
     * Single-choice ids. The empty string matches the first entry of each list, which is the entry
     * resetSelections marks.
     */
    private String shoptypeId = "";
    private String shopversionId = "";
    /**
     * Province and city from the last non-null GPS report. They stay empty until onPositionChanged
     * runs, and the address row copies them into the selection.
     */
    private String locatedProvince = "";
    private String locatedCity = "";
    /**
     * Current area choice mirrored in the province and city labels. An empty province means the
     * whole-country entry at index 0.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    /**
     * Each list is created on first access and never replaced, so the adapters built over it see
     * every later clear and addAll.
     */
    private final Lazy provinceList$delegate = LazyKt.lazy(ProvinceListFactory.INSTANCE);
    private final Lazy cityList$delegate = LazyKt.lazy(CityListFactory.INSTANCE);

    /**
     * Province rows from the caller, without the leading whole-country entry. Index i here matches
     * cities.get(i), so province list index = this index + 1.
     */
    private ArrayList<City> provinces;

    /**
     * Cities per province, parallel to provinces. findCitiesByProvince returns these inner lists
     * themselves.
     */
    private ArrayList<ArrayList<City>> cities;
    private List<CommonTypeEntity> guaranteeItems;
    private List<CommonTypeEntity> shoptypeItems;
    private List<CommonTypeEntity> shopversionItems;
    /**
     * Only receiver of the confirm result. While it is null, confirm just dismisses.
     */
    private OnFilterSelectedListener listener;

    public interface OnFilterSelectedListener {
        /**
         * Receives the seven filter values in field order. An empty guarantee means not required,
         * an empty shop id means the first entry, and an empty province or city means no area.
         */
        void onFilterSelected(String guaranteed_carry_out, String guaranteed_aftermarket, String guaranteed_original, String shoptype_id, String shopversion_id, String select_province, String select_city);
    }

    /**
     * Every view field is read right after super returns, so each must be bound by then or the
     * null check throws. The province list becomes a preselected whole-country entry at index 0,
     * followed by province_db in order.
     */
    public FilterPopupWindow(Context context, ArrayList<City> province_db, ArrayList<ArrayList<City>> city_db) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(province_db, "province_db");
        Intrinsics.checkParameterIsNotNull(city_db, "city_db");
        // Anchors the popup to the right edge.
        setPopupGravity(Gravity.RIGHT);
        provinces = province_db;
        cities = city_db;
        // Cleared first so the lazy list holds exactly the entries added here.
        getProvinceList().clear();
        // This synthetic entry at index 0 stands for no area. clearSelection marks it, and the
        // province row handler treats position 0 as clearing the area.
        City nationwide = new City(0, "全国", "", 0, "", "", "");
        nationwide.setIsSelect(1);
        getProvinceList().add(nationwide);
        getProvinceList().addAll(province_db);
        // Guarantee ids line up with adapter positions 0 to 2, which the guarantee click handler
        // relies on when choosing which field to set.
        guaranteeItems = new ArrayList<>();
        guaranteeItems.add(new CommonTypeEntity("carry_out", "保证完成"));
        guaranteeItems.add(new CommonTypeEntity("aftermarket", "保证售后"));
        guaranteeItems.add(new CommonTypeEntity("original", "保证原创"));
        shoptypeItems = new ArrayList<>();
        // The empty id at index 0 matches the empty default shoptypeId. So resetSelections marking
        // index 0 and applyFilters receiving an empty shoptype_id give the same state.
        shoptypeItems.add(new CommonTypeEntity("", "不限"));
        shoptypeItems.add(new CommonTypeEntity("1", "个人"));
        shoptypeItems.add(new CommonTypeEntity("2", "工作室"));
        shoptypeItems.add(new CommonTypeEntity("3", "公司"));
        shopversionItems = new ArrayList<>();
        shopversionItems.add(new CommonTypeEntity("", "不限"));
        shopversionItems.add(new CommonTypeEntity("1", "基础商铺"));
        shopversionItems.add(new CommonTypeEntity("2", "V客优享商铺"));
        LinearLayout outerLayout = allView;
        // A null view here means binding did not happen, and the helper throws before any listener
        // is attached.
        if (outerLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ll_allview");
            throw null;
        }
        // Returning true consumes the touch after dismissing.
        outerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                FilterPopupWindow.this.dismiss();
                return true;
            }
        });
        // Adapters must exist before applyFilters, resetFilters or any row click runs, because
        // those paths notify the adapter fields directly.
        initGuaranteeRecycler();
        initShoptypeRecycler();
        initShopversionRecycler();
        initProvinceRecycler();
        initCityRecycler();
        LinearLayout addressRow = addressLayout;
        if (addressRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ll_address");
            throw null;
        }
        addressRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Acts only once GPS has written a real place. An empty label means no report yet,
                // the failure label means a null location, and either case leaves the selection
                // unchanged.
                if (!TextUtils.isEmpty(addressText.getText().toString())
                        && !"定位失败".equals(addressText.getText().toString())) {
                    // Routed through updateSelectedAreaLabels so the labels, flags, city list and
                    // selection fields change together.
                    updateSelectedAreaLabels(locatedProvince, locatedCity);
                }
            }
        });
        LinearLayout provinceRow = provinceLayout;
        if (provinceRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ll_province");
            throw null;
        }
        provinceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The province list counts as open only when it is VISIBLE.
                if (provinceRecycler.getVisibility() != View.GONE
                        && provinceRecycler.getVisibility() != View.INVISIBLE) {
                    // Closing. While the city list is open, the province list goes INVISIBLE
                    // instead of GONE, so its space stays reserved as the city row handler
                    // expects.
                    provinceArrow.setImageResource(R.mipmap.icon_24x12_arrow_down);
                    if (cityRecycler.getVisibility() == View.VISIBLE) {
                        provinceRecycler.setVisibility(View.INVISIBLE);
                    } else {
                        provinceRecycler.setVisibility(View.GONE);
                    }
                } else {
                    provinceRecycler.setVisibility(View.VISIBLE);
                    provinceArrow.setImageResource(R.mipmap.icon_24x12_arrow_up);
                    // Queued so the scroll to the bottom runs after this click handler has
                    // finished changing visibility.
                    new Handler().post(new Runnable() {
                        @Override
                        public final void run() {
                            nestedScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
        LinearLayout cityRow = cityLayout;
        if (cityRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ll_city");
            throw null;
        }
        cityRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A city choice needs a province first, since the city list is only filled from
                // the selected province.
                if (TextUtils.isEmpty(selectedProvince)) {
                    WKToast.show(context, "请先选择省份");
                    return;
                }
                // Opening turns a GONE province list INVISIBLE so its space is held while the city
                // list shows. Closing turns only that INVISIBLE state back to GONE and leaves an
                // open province list as it is.
                if (cityRecycler.getVisibility() == View.GONE) {
                    if (provinceRecycler.getVisibility() == View.GONE) {
                        provinceRecycler.setVisibility(View.INVISIBLE);
                    }
                    cityRecycler.setVisibility(View.VISIBLE);
                    cityArrow.setImageResource(R.mipmap.icon_24x12_arrow_up);
                    new Handler().post(new Runnable() {
                        @Override
                        public final void run() {
                            nestedScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    // Closing the city list.
                    cityArrow.setImageResource(R.mipmap.icon_24x12_arrow_down);
                    cityRecycler.setVisibility(View.GONE);
                    if (provinceRecycler.getVisibility() == View.INVISIBLE) {
                        provinceRecycler.setVisibility(View.GONE);
                    }
                }
            }
        });
        TextView resetButton = resetText;
        if (resetButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_reset");
            throw null;
        }
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Options first, then the area. The popup stays open.
                FilterPopupWindow.this.resetFilters();
            }
        });
        TextView confirmButton = confirmText;
        if (confirmButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_comfirm");
            throw null;
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Without a selected city the province is not passed on either
                if (TextUtils.isEmpty(selectedCity)) {
                    // The field itself is cleared, not only the value passed on, so a lone
                    // province does not survive a confirm. The city rows already loaded stay in
                    // the list.
                    selectedProvince = "";
                }
                OnFilterSelectedListener filterListener = listener;
                if (filterListener != null) {
                    filterListener.onFilterSelected(guaranteeCarryOut, guaranteeAftermarket,
                            guaranteeOriginal, shoptypeId,
                            shopversionId, selectedProvince,
                            selectedCity);
                }
                // Dismisses whether or not a listener is set.
                FilterPopupWindow.this.dismiss();
            }
        });
        // Registers before starting so the first report reaches onPositionChanged. GPS is stopped
        // only when a non-null location arrives, and the observer is removed only by
        // removeGpsObserver.
        GpsManager.getInstance(context).addObserver(this);
        GpsManager.getInstance(context).start();
    }

    @Override
    public View onCreateContentView() {
        // Binds every view field. The constructor and all the listeners depend on these
        // assignments, and a missing id fails here on the null check.
        View popupView = createPopupById(R.layout.item_filter_popup_window);
        View foundAllView = popupView.findViewById(R.id.ll_allview);
        Intrinsics.checkExpressionValueIsNotNull(foundAllView, "findViewById(R.id.ll_allview)");
        allView = (LinearLayout) foundAllView;
        View foundContentLayout = popupView.findViewById(R.id.ll_content);
        Intrinsics.checkExpressionValueIsNotNull(foundContentLayout, "findViewById(R.id.ll_content)");
        contentLayout = (LinearLayout) foundContentLayout;
        View foundNestedScrollView = popupView.findViewById(R.id.nestedScrollView);
        Intrinsics.checkExpressionValueIsNotNull(foundNestedScrollView, "findViewById(R.id.nestedScrollView)");
        nestedScrollView = (NestedScrollView) foundNestedScrollView;
        View foundGuaranteeRecycler = popupView.findViewById(R.id.recyclerview_guarantee);
        Intrinsics.checkExpressionValueIsNotNull(foundGuaranteeRecycler, "findViewById(R.id.recyclerview_guarantee)");
        guaranteeRecycler = (RecyclerView) foundGuaranteeRecycler;
        View foundShoptypeRecycler = popupView.findViewById(R.id.recyclerview_shoptype);
        Intrinsics.checkExpressionValueIsNotNull(foundShoptypeRecycler, "findViewById(R.id.recyclerview_shoptype)");
        shoptypeRecycler = (RecyclerView) foundShoptypeRecycler;
        View foundShopversionRecycler = popupView.findViewById(R.id.recyclerview_shopversion);
        Intrinsics.checkExpressionValueIsNotNull(foundShopversionRecycler, "findViewById(R.id.recyclerview_shopversion)");
        shopversionRecycler = (RecyclerView) foundShopversionRecycler;
        View foundAddressLayout = popupView.findViewById(R.id.ll_address);
        Intrinsics.checkExpressionValueIsNotNull(foundAddressLayout, "findViewById(R.id.ll_address)");
        addressLayout = (LinearLayout) foundAddressLayout;
        View foundAddressText = popupView.findViewById(R.id.tv_address);
        Intrinsics.checkExpressionValueIsNotNull(foundAddressText, "findViewById(R.id.tv_address)");
        addressText = (TextView) foundAddressText;
        View foundProvinceLayout = popupView.findViewById(R.id.ll_province);
        Intrinsics.checkExpressionValueIsNotNull(foundProvinceLayout, "findViewById(R.id.ll_province)");
        provinceLayout = (LinearLayout) foundProvinceLayout;
        View foundProvinceText = popupView.findViewById(R.id.tv_province);
        Intrinsics.checkExpressionValueIsNotNull(foundProvinceText, "findViewById(R.id.tv_province)");
        provinceText = (TextView) foundProvinceText;
        View foundProvinceArrow = popupView.findViewById(R.id.iv_province);
        Intrinsics.checkExpressionValueIsNotNull(foundProvinceArrow, "findViewById(R.id.iv_province)");
        provinceArrow = (ImageView) foundProvinceArrow;
        View foundCityLayout = popupView.findViewById(R.id.ll_city);
        Intrinsics.checkExpressionValueIsNotNull(foundCityLayout, "findViewById(R.id.ll_city)");
        cityLayout = (LinearLayout) foundCityLayout;
        View foundCityText = popupView.findViewById(R.id.tv_city);
        Intrinsics.checkExpressionValueIsNotNull(foundCityText, "findViewById(R.id.tv_city)");
        cityText = (TextView) foundCityText;
        View foundCityArrow = popupView.findViewById(R.id.iv_city);
        Intrinsics.checkExpressionValueIsNotNull(foundCityArrow, "findViewById(R.id.iv_city)");
        cityArrow = (ImageView) foundCityArrow;
        View foundProvinceRecycler = popupView.findViewById(R.id.recyclerview_province);
        Intrinsics.checkExpressionValueIsNotNull(foundProvinceRecycler, "findViewById(R.id.recyclerview_province)");
        provinceRecycler = (RecyclerView) foundProvinceRecycler;
        View foundCityRecycler = popupView.findViewById(R.id.recyclerview_city);
        Intrinsics.checkExpressionValueIsNotNull(foundCityRecycler, "findViewById(R.id.recyclerview_city)");
        cityRecycler = (RecyclerView) foundCityRecycler;
        View foundResetText = popupView.findViewById(R.id.tv_reset);
        Intrinsics.checkExpressionValueIsNotNull(foundResetText, "findViewById(R.id.tv_reset)");
        resetText = (TextView) foundResetText;
        View foundConfirmText = popupView.findViewById(R.id.tv_comfirm);
        Intrinsics.checkExpressionValueIsNotNull(foundConfirmText, "findViewById(R.id.tv_comfirm)");
        confirmText = (TextView) foundConfirmText;
        // The message is text for the null failure. popupView was already used for every lookup
        // above.
        Intrinsics.checkExpressionValueIsNotNull(popupView, "createPopupById(R.layout\u2026.id.tv_comfirm)\n        }");
        return popupView;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
    }

    /**
     * Replaces any earlier listener. A null argument throws from the parameter check.
     */
    public final void setListener(OnFilterSelectedListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    /**
     * Restores a saved selection. For each option list it sets the field, recomputes every
     * isSelect flag by id match and notifies the adapter, then sends the area through
     * updateSelectedAreaLabels. Example: shoptype_id "2" marks the third shop type entry and
     * unmarks the rest. An id that matches no entry leaves that list with nothing marked, while
     * the field still holds the id.
     */
    public final void applyFilters(String guaranteed_carry_out, String guaranteed_aftermarket, String guaranteed_original, String shoptype_id, String shopversion_id, String select_province, String select_city) {
        Intrinsics.checkParameterIsNotNull(guaranteed_carry_out, "guaranteed_carry_out");
        Intrinsics.checkParameterIsNotNull(guaranteed_aftermarket, "guaranteed_aftermarket");
        Intrinsics.checkParameterIsNotNull(guaranteed_original, "guaranteed_original");
        Intrinsics.checkParameterIsNotNull(shoptype_id, "shoptype_id");
        Intrinsics.checkParameterIsNotNull(shopversion_id, "shopversion_id");
        Intrinsics.checkParameterIsNotNull(select_province, "select_province");
        Intrinsics.checkParameterIsNotNull(select_city, "select_city");
        guaranteeCarryOut = guaranteed_carry_out;
        guaranteeAftermarket = guaranteed_aftermarket;
        guaranteeOriginal = guaranteed_original;
        // An item is marked when its id equals any of the three arguments, whichever slot it came
        // in. Empty arguments mark nothing, because every guarantee id is non-empty.
        for (CommonTypeEntity item : guaranteeItems) {
            if (item.getId().equals(guaranteed_carry_out) || item.getId().equals(guaranteed_aftermarket) || item.getId().equals(guaranteed_original)) {
                item.setIsSelect(1);
            } else {
                item.setIsSelect(0);
            }
        }
        CommonAdapter<CommonTypeEntity> guaranteeItemsAdapter = guaranteeAdapter;
        if (guaranteeItemsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("guaranteeAdapter");
            throw null;
        }
        guaranteeItemsAdapter.notifyDataSetChanged();
        shoptypeId = shoptype_id;
        for (CommonTypeEntity item : shoptypeItems) {
            if (item.getId().equals(shoptype_id)) {
                item.setIsSelect(1);
            } else {
                item.setIsSelect(0);
            }
        }
        CommonAdapter<CommonTypeEntity> shoptypeItemsAdapter = shoptypeAdapter;
        if (shoptypeItemsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shoptypeAdapter");
            throw null;
        }
        shoptypeItemsAdapter.notifyDataSetChanged();
        shopversionId = shopversion_id;
        for (CommonTypeEntity item : shopversionItems) {
            if (item.getId().equals(shopversion_id)) {
                item.setIsSelect(1);
            } else {
                item.setIsSelect(0);
            }
        }
        CommonAdapter<CommonTypeEntity> shopversionItemsAdapter = shopversionAdapter;
        if (shopversionItemsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shopversionAdapter");
            throw null;
        }
        shopversionItemsAdapter.notifyDataSetChanged();
        // Both empty sends the area back to whole country through clearSelection.
        updateSelectedAreaLabels(select_province, select_city);
    }

    public final void resetFilters() {
        // Resets guarantee, shop type and shop version state.
        resetSelections();
        // Resets the area, while locatedProvince and locatedCity are kept.
        clearSelection();
    }

    /**
     * Sets the labels and selection fields, marks the province whose name equals province, and
     * scrolls to it. It then refills the city list from findCitiesByProvince and marks and scrolls
     * to the matching city. Example: with provinces [A, B], "B" sits at list index 2 after the
     * whole-country entry, giving provinceIndex 2. An unknown name clears every province flag,
     * index 0 included, and yields an empty city list.
     */
    private final void updateSelectedAreaLabels(String province, String city) {
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            clearSelection();
            return;
        }
        TextView provinceLabel = provinceText;
        if (provinceLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_province");
            throw null;
        }
        provinceLabel.setText(province);
        TextView cityLabel = cityText;
        if (cityLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_city");
            throw null;
        }
        cityLabel.setText(city);
        selectedProvince = province;
        selectedCity = city;
        // Index of the last matching row, or 0 when none match.
        int provinceIndex = 0;
        int i = 0;
        for (City item : getProvinceList()) {
            if (item.getName().equals(selectedProvince)) {
                item.setIsSelect(1);
                provinceIndex = i;
            } else {
                item.setIsSelect(0);
            }
            i++;
        }
        CommonAdapter<City> provinceListAdapter = provinceAdapter;
        if (provinceListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAdapter");
            throw null;
        }
        provinceListAdapter.notifyDataSetChanged();
        RecyclerView provinceListView = provinceRecycler;
        if (provinceListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_province");
            throw null;
        }
        provinceListView.scrollToPosition(provinceIndex);
        // Refilled in place because cityAdapter holds this same list instance.
        getCityList().clear();
        // The entries are the City objects stored in cities, so the flags set below also land on
        // the caller's objects.
        getCityList().addAll(findCitiesByProvince(selectedProvince));
        int cityIndex = 0;
        int j = 0;
        for (City item : getCityList()) {
            if (item.getName().equals(selectedCity)) {
                item.setIsSelect(1);
                cityIndex = j;
            } else {
                item.setIsSelect(0);
            }
            j++;
        }
        CommonAdapter<City> cityListAdapter = cityAdapter;
        if (cityListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityAdapter");
            throw null;
        }
        cityListAdapter.notifyDataSetChanged();
        RecyclerView cityListView = cityRecycler;
        if (cityListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_city");
            throw null;
        }
        // Scrolls to the last city whose name matched, or to the top when none did.
        cityListView.scrollToPosition(cityIndex);
    }

    /**
     * On a non-null location GPS is stopped after this first report, a null province or city
     * becomes empty, and the address label shows the city. On null the label shows the failure
     * text, which the address row checks for, and the located fields keep their earlier values.
     */
    @Override
    public void onPositionChanged(BDLocation location) {
        String label = "定位失败";
        if (location != null) {
            GpsManager.getInstance(getContext()).stop();
            String province = location.getProvince();
            if (province == null) {
                province = "";
            }
            locatedProvince = province;
            String city = location.getCity();
            String cityName = city == null ? "" : city;
            locatedCity = cityName;
            // Only the city is displayed. The province is kept in locatedProvince for the address
            // row.
            label = cityName;
            TextView addressLabel = addressText;
            if (addressLabel != null) {
                addressLabel.setText(label);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tv_address");
                throw null;
            }
        } else {
            TextView addressLabel = addressText;
            if (addressLabel != null) {
                addressLabel.setText(label);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tv_address");
                throw null;
            }
        }
    }

    /**
     * Three-column grid with 11 dp spacing converted to pixels. Each cell is a multi-select toggle
     * that writes its id into the guarantee field chosen by its position.
     */
    private final void initGuaranteeRecycler() {
        int spacing = DensityUtil.dp2px(getContext(), 11.0f);
        RecyclerView recyclerForLayout = guaranteeRecycler;
        if (recyclerForLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_guarantee");
            throw null;
        }
        recyclerForLayout.setLayoutManager(new GridLayoutManager(getContext(), 3));
        RecyclerView recyclerForSpacing = guaranteeRecycler;
        if (recyclerForSpacing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_guarantee");
            throw null;
        }
        // The spacing decoration uses the same column count, 3, as the layout manager.
        recyclerForSpacing.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
        CommonAdapter<CommonTypeEntity> guaranteeItemsAdapter = new CommonAdapter<CommonTypeEntity>(getContext(), R.layout.item_filter_popup_window2, guaranteeItems) {

            @Override
            protected void convert(ViewHolder holder, CommonTypeEntity data, int position) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(data, "data");
                // Attached on every bind, so the listener closes over this bind's data and
                // position.
                holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // A tap on a marked item unmarks it and empties its field, and a tap on an
                        // unmarked one marks it and stores its id. Example: tapping the unmarked
                        // item at position 1 sets guaranteeAftermarket to "aftermarket".
                        if (data.getIsSelect() == 1) {
                            data.setIsSelect(0);
                            switch (position) {
                                case 0:
                                    guaranteeCarryOut = "";
                                    break;
                                case 1:
                                    guaranteeAftermarket = "";
                                    break;
                                case 2:
                                    guaranteeOriginal = "";
                                    break;
                            }
                        } else {
                            data.setIsSelect(1);
                            switch (position) {
                                case 0:
                                    guaranteeCarryOut = data.getId();
                                    break;
                                case 1:
                                    guaranteeAftermarket = data.getId();
                                    break;
                                case 2:
                                    guaranteeOriginal = data.getId();
                                    break;
                            }
                        }
                        // Rebinds every cell so text color and background follow the new flags.
                        notifyDataSetChanged();
                    }
                });
                holder.setText(R.id.tv_name, data.getName());
                int resId = 0;
                // Marked cells get the selected text color and background, and the rest get the
                // normal pair.
                if (data.getIsSelect() == 1) {
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"));
                    resId = R.mipmap.bg_filter_select;
                } else {
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"));
                    resId = R.drawable.bg_filter_item_normal;
                }
                holder.setBackgroundRes(R.id.tv_name, resId);
            }
        };
        guaranteeAdapter = guaranteeItemsAdapter;
        RecyclerView recyclerForAdapter = guaranteeRecycler;
        if (recyclerForAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_guarantee");
            throw null;
        }
        // guaranteeItemsAdapter was just assigned a new object, so only the first branch runs.
        if (guaranteeItemsAdapter != null) {
            recyclerForAdapter.setAdapter(guaranteeItemsAdapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("guaranteeAdapter");
            throw null;
        }
    }

    /**
     * Same grid setup as the guarantee grid, but single choice. A tap clears every flag, marks the
     * tapped item and stores its id, so exactly one entry is marked after any tap.
     */
    private final void initShoptypeRecycler() {
        int spacing = DensityUtil.dp2px(getContext(), 11.0f);
        RecyclerView recyclerForLayout = shoptypeRecycler;
        if (recyclerForLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_shoptype");
            throw null;
        }
        recyclerForLayout.setLayoutManager(new GridLayoutManager(getContext(), 3));
        RecyclerView recyclerForSpacing = shoptypeRecycler;
        if (recyclerForSpacing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_shoptype");
            throw null;
        }
        recyclerForSpacing.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
        CommonAdapter<CommonTypeEntity> shoptypeItemsAdapter = new CommonAdapter<CommonTypeEntity>(getContext(), R.layout.item_filter_popup_window2, shoptypeItems) {

            @Override
            protected void convert(ViewHolder holder, CommonTypeEntity data, int position) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(data, "data");
                holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Tapping the marked entry keeps it marked. The choice changes only by
                        // picking another entry, resetting or applyFilters.
                        for (CommonTypeEntity item : shoptypeItems) {
                            item.setIsSelect(0);
                        }
                        data.setIsSelect(1);
                        notifyDataSetChanged();
                        shoptypeId = data.getId();
                    }
                });
                holder.setText(R.id.tv_name, data.getName());
                int resId = 0;
                if (data.getIsSelect() == 1) {
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"));
                    resId = R.mipmap.bg_filter_select;
                } else {
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"));
                    resId = R.drawable.bg_filter_item_normal;
                }
                holder.setBackgroundRes(R.id.tv_name, resId);
            }
        };
        shoptypeAdapter = shoptypeItemsAdapter;
        RecyclerView recyclerForAdapter = shoptypeRecycler;
        if (recyclerForAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_shoptype");
            throw null;
        }
        if (shoptypeItemsAdapter != null) {
            recyclerForAdapter.setAdapter(shoptypeItemsAdapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("shoptypeAdapter");
            throw null;
        }
    }

    /**
     * Mirrors initShoptypeRecycler for the shop version list and shopversionId.
     */
    private final void initShopversionRecycler() {
        int spacing = DensityUtil.dp2px(getContext(), 11.0f);
        RecyclerView recyclerForLayout = shopversionRecycler;
        if (recyclerForLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_shopversion");
            throw null;
        }
        recyclerForLayout.setLayoutManager(new GridLayoutManager(getContext(), 3));
        RecyclerView recyclerForSpacing = shopversionRecycler;
        if (recyclerForSpacing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_shopversion");
            throw null;
        }
        recyclerForSpacing.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
        CommonAdapter<CommonTypeEntity> shopversionItemsAdapter = new CommonAdapter<CommonTypeEntity>(getContext(), R.layout.item_filter_popup_window2, shopversionItems) {

            @Override
            protected void convert(ViewHolder holder, CommonTypeEntity data, int position) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(data, "data");
                holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        for (CommonTypeEntity item : shopversionItems) {
                            item.setIsSelect(0);
                        }
                        data.setIsSelect(1);
                        notifyDataSetChanged();
                        shopversionId = data.getId();
                    }
                });
                holder.setText(R.id.tv_name, data.getName());
                int resId = 0;
                if (data.getIsSelect() == 1) {
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"));
                    resId = R.mipmap.bg_filter_select;
                } else {
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"));
                    resId = R.drawable.bg_filter_item_normal;
                }
                holder.setBackgroundRes(R.id.tv_name, resId);
            }
        };
        shopversionAdapter = shopversionItemsAdapter;
        RecyclerView recyclerForAdapter = shopversionRecycler;
        if (recyclerForAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_shopversion");
            throw null;
        }
        if (shopversionItemsAdapter != null) {
            recyclerForAdapter.setAdapter(shopversionItemsAdapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("shopversionAdapter");
            throw null;
        }
    }

    /**
     * Vertical list over getProvinceList(). Position 0 clears the area and closes both lists. Any
     * other position selects that province, loads its cities and closes the province list. A tap
     * on the province already selected does nothing.
     */
    private final void initProvinceRecycler() {
        RecyclerView recyclerForLayout = provinceRecycler;
        if (recyclerForLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_province");
            throw null;
        }
        recyclerForLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonAdapter<City> provinceListAdapter = new CommonAdapter<City>(getContext(), R.layout.item_filter_popup_window3, getProvinceList()) {

            @Override
            protected void convert(ViewHolder holder, City data, int position) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(data, "data");
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The first entry stands for the whole country and clears the area
                        if (position == 0) {
                            for (City item : getProvinceList()) {
                                item.setIsSelect(0);
                            }
                            data.setIsSelect(1);
                            notifyDataSetChanged();
                            // cityAdapter is read without a check here. It is set once the
                            // constructor has run initCityRecycler, which happens before any tap.
                            getCityList().clear();
                            cityAdapter.notifyDataSetChanged();
                            selectedProvince = "";
                            selectedCity = "";
                            provinceText.setText("");
                            cityText.setText("");
                            provinceRecycler.setVisibility(View.GONE);
                            cityRecycler.setVisibility(View.GONE);
                            provinceArrow.setImageResource(R.mipmap.icon_24x12_arrow_down);
                            cityArrow.setImageResource(R.mipmap.icon_24x12_arrow_down);
                        } else if (!selectedProvince.equals(data.getName())) {
                            for (City item : getProvinceList()) {
                                item.setIsSelect(0);
                            }
                            data.setIsSelect(1);
                            notifyDataSetChanged();
                            selectedProvince = data.getName();
                            // A new province drops any earlier city. So the loop below marks a
                            // city only if its name is the empty string, and cityIndex otherwise
                            // stays 0.
                            selectedCity = "";
                            provinceText.setText(selectedProvince);
                            cityText.setText("");
                            getCityList().clear();
                            // findCitiesByProvince gives the stored list for this name, and its
                            // entries are copied by reference into the city list.
                            getCityList().addAll(findCitiesByProvince(selectedProvince));
                            int cityIndex = 0;
                            int i = 0;
                            for (City city : getCityList()) {
                                if (city.getName().equals(selectedCity)) {
                                    city.setIsSelect(1);
                                    cityIndex = i;
                                } else {
                                    city.setIsSelect(0);
                                }
                                i++;
                            }
                            cityAdapter.notifyDataSetChanged();
                            cityRecycler.scrollToPosition(cityIndex);
                            provinceArrow.setImageResource(R.mipmap.icon_24x12_arrow_down);
                            // Same INVISIBLE-versus-GONE rule as the province row: space stays
                            // reserved while the city list is open.
                            if (cityRecycler.getVisibility() == View.VISIBLE) {
                                provinceRecycler.setVisibility(View.INVISIBLE);
                            } else {
                                provinceRecycler.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                holder.setText(R.id.tv_name, data.getName());
                // Selected rows use the highlight text color, all others the normal one.
                holder.setTextColor(R.id.tv_name, Color.parseColor(data.getIsSelect() == 1 ? "#F74D4D" : "#323232"));
                // The last row hides its divider. Every other row shows it again, since a recycled
                // holder may carry either state.
                if (position == getProvinceList().size() - 1) {
                    View divider = holder.getView(R.id.view_line);
                    Intrinsics.checkExpressionValueIsNotNull(divider, "holder.getView<View>(R.id.view_line)");
                    divider.setVisibility(View.GONE);
                    return;
                }
                View divider = holder.getView(R.id.view_line);
                Intrinsics.checkExpressionValueIsNotNull(divider, "holder.getView<View>(R.id.view_line)");
                divider.setVisibility(View.VISIBLE);
            }
        };
        provinceAdapter = provinceListAdapter;
        RecyclerView recyclerForAdapter = provinceRecycler;
        if (recyclerForAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_province");
            throw null;
        }
        if (provinceListAdapter != null) {
            recyclerForAdapter.setAdapter(provinceListAdapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAdapter");
            throw null;
        }
    }

    /**
     * Vertical list over getCityList(), which starts empty and is filled only by selecting a
     * province or by updateSelectedAreaLabels.
     */
    private final void initCityRecycler() {
        RecyclerView recyclerForLayout = cityRecycler;
        if (recyclerForLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_city");
            throw null;
        }
        recyclerForLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonAdapter<City> cityListAdapter = new CommonAdapter<City>(getContext(), R.layout.item_filter_popup_window3, getCityList()) {

            @Override
            protected void convert(ViewHolder holder, City data, int position) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(data, "data");
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Blocks a city choice while no province is selected. Example: after a
                        // confirm with no city, selectedProvince is cleared but the city rows stay
                        // loaded.
                        if (TextUtils.isEmpty(selectedProvince)) {
                            WKToast.show(FilterPopupWindow.this.getContext(), "请先选择省份");
                            return;
                        }
                        // Reselecting the current city skips this and only closes the lists.
                        if (!selectedCity.equals(data.getName())) {
                            for (City item : getCityList()) {
                                item.setIsSelect(0);
                            }
                            data.setIsSelect(1);
                            notifyDataSetChanged();
                            selectedCity = data.getName();
                            cityText.setText(selectedCity);
                        }
                        // Both lists close after any accepted tap, including a province list left
                        // INVISIBLE.
                        cityArrow.setImageResource(R.mipmap.icon_24x12_arrow_down);
                        cityRecycler.setVisibility(View.GONE);
                        provinceRecycler.setVisibility(View.GONE);
                    }
                });
                holder.setText(R.id.tv_name, data.getName());
                holder.setTextColor(R.id.tv_name, Color.parseColor(data.getIsSelect() == 1 ? "#F74D4D" : "#323232"));
                if (position == getCityList().size() - 1) {
                    View divider = holder.getView(R.id.view_line);
                    Intrinsics.checkExpressionValueIsNotNull(divider, "holder.getView<View>(R.id.view_line)");
                    divider.setVisibility(View.GONE);
                    return;
                }
                View divider = holder.getView(R.id.view_line);
                Intrinsics.checkExpressionValueIsNotNull(divider, "holder.getView<View>(R.id.view_line)");
                divider.setVisibility(View.VISIBLE);
            }
        };
        cityAdapter = cityListAdapter;
        RecyclerView recyclerForAdapter = cityRecycler;
        if (recyclerForAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_city");
            throw null;
        }
        if (cityListAdapter != null) {
            recyclerForAdapter.setAdapter(cityListAdapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cityAdapter");
            throw null;
        }
    }

    /**
     * Empties the guarantee fields and unmarks all three guarantee items. It then marks index 0 of
     * the shop type and version lists, whose empty ids match the emptied fields.
     */
    private final void resetSelections() {
        guaranteeCarryOut = "";
        guaranteeAftermarket = "";
        guaranteeOriginal = "";
        shoptypeId = "";
        shopversionId = "";
        for (CommonTypeEntity item : guaranteeItems) {
            item.setIsSelect(0);
        }
        CommonAdapter<CommonTypeEntity> guaranteeItemsAdapter = guaranteeAdapter;
        if (guaranteeItemsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("guaranteeAdapter");
            throw null;
        }
        guaranteeItemsAdapter.notifyDataSetChanged();
        int shoptypeIndex = 0;
        for (CommonTypeEntity item : shoptypeItems) {
            if (shoptypeIndex == 0) {
                item.setIsSelect(1);
            } else {
                item.setIsSelect(0);
            }
            shoptypeIndex++;
        }
        CommonAdapter<CommonTypeEntity> shoptypeItemsAdapter = shoptypeAdapter;
        if (shoptypeItemsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shoptypeAdapter");
            throw null;
        }
        shoptypeItemsAdapter.notifyDataSetChanged();
        int shopversionIndex = 0;
        for (CommonTypeEntity item : shopversionItems) {
            if (shopversionIndex == 0) {
                item.setIsSelect(1);
            } else {
                item.setIsSelect(0);
            }
            shopversionIndex++;
        }
        CommonAdapter<CommonTypeEntity> shopversionItemsAdapter = shopversionAdapter;
        if (shopversionItemsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shopversionAdapter");
            throw null;
        }
        shopversionItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the area to whole country: index 0 marked, city list emptied in place, labels
     * cleared, and both lists hidden with their arrows pointing down. locatedProvince and
     * locatedCity are untouched, so the address row can restore the GPS place afterwards.
     */
    private final void clearSelection() {
        selectedProvince = "";
        selectedCity = "";
        int i = 0;
        // Only the first entry, the whole-country row, stays marked.
        for (City item : getProvinceList()) {
            if (i == 0) {
                item.setIsSelect(1);
            } else {
                item.setIsSelect(0);
            }
            i++;
        }
        CommonAdapter<City> provinceListAdapter = provinceAdapter;
        if (provinceListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAdapter");
            throw null;
        }
        provinceListAdapter.notifyDataSetChanged();
        RecyclerView provinceListView = provinceRecycler;
        if (provinceListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_province");
            throw null;
        }
        provinceListView.scrollToPosition(0);
        // Emptied in place because cityAdapter holds this list.
        getCityList().clear();
        CommonAdapter<City> cityListAdapter = cityAdapter;
        if (cityListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityAdapter");
            throw null;
        }
        cityListAdapter.notifyDataSetChanged();
        TextView provinceLabel = provinceText;
        if (provinceLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_province");
            throw null;
        }
        provinceLabel.setText("");
        TextView cityLabel = cityText;
        if (cityLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_city");
            throw null;
        }
        cityLabel.setText("");
        ViewGroup provinceListToHide = provinceRecycler;
        if (provinceListToHide == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_province");
            throw null;
        }
        provinceListToHide.setVisibility(View.GONE);
        ViewGroup cityListToHide = cityRecycler;
        if (cityListToHide == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_city");
            throw null;
        }
        cityListToHide.setVisibility(View.GONE);
        ImageView provinceArrowIcon = provinceArrow;
        if (provinceArrowIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iv_province");
            throw null;
        }
        provinceArrowIcon.setImageResource(R.mipmap.icon_24x12_arrow_down);
        ImageView cityArrowIcon = cityArrow;
        if (cityArrowIcon != null) {
            cityArrowIcon.setImageResource(R.mipmap.icon_24x12_arrow_down);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("iv_city");
            throw null;
        }
    }

    /**
     * Linear scan of provinces by name, where the first match's index picks the parallel entry of
     * cities. Example: provinces [A, B] and cities [[a1], [b1, b2]] with "B" give i = 1 and return
     * [b1, b2]. No match, or an empty provinces list, gives a new empty list. cities needs an
     * entry at every matched index or get throws.
     */
    private final ArrayList<City> findCitiesByProvince(String province) {
        if (provinces.size() > 0) {
            int i = 0;
            for (City data : provinces) {
                if (data.getName().equals(province)) {
                    // This is the caller's inner list itself. The callers here only read it
                    // through addAll.
                    ArrayList provinceCities = cities.get(i);
                    Intrinsics.checkExpressionValueIsNotNull(provinceCities, "city_db.get(index)");
                    return provinceCities;
                }
                i++;
            }
        }
        return new ArrayList<>();
    }

    /**
     * The lazy value, which is the same instance on every call after the first.
     */
    private final List<City> getCityList() {
        return (List<City>) cityList$delegate.getValue();
    }

    /**
     * The lazy value, which is the same instance on every call after the first. Adapters and
     * handlers all share it.
     */
    private final List<City> getProvinceList() {
        return (List<City>) provinceList$delegate.getValue();
    }

    /**
     * The owner has to call this, since the constructor registers this window and nothing else
     * here unregisters it.
     */
    public final void removeGpsObserver() {
        GpsManager.getInstance(getContext()).removeObserver(this);
    }
}
