/*
 * Shows a two-column province and city picker in a drop-down window and reports the chosen pair to
 * a CityPopupListener. The constructor builds the province list as a leading whole-country entry
 * followed by the given provinces, inflates the layout, and wires both lists. A province click
 * refills the shared city list from the city table at the matching index, and a city click reports
 * the pair and closes the window. selectedProvince and selectedCity hold the current choice, while
 * the isSelect flag on each City drives the row highlight, so code that changes one must also
 * update the other and notify the adapter. onCitySelected and reset restore a choice from outside
 * and rely on the adapters the constructor builds.
 */
package com.norreza.employer.android.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CityPopup {
    private Context context;
    private PopupWindow popupWindow;
    private View popupView;
    private View viewBg;
    private RecyclerView provinceRecycler;
    private RecyclerView cityRecycler;
    /**
     * provinceData and cityData are parallel: cityData at index i holds the cities of provinceData
     * at index i, and findCities relies on that alignment.
     */
    private ArrayList<City> provinceData;
    private ArrayList<ArrayList<City>> cityData;
    private CommonAdapter<City> provinceAdapter;
    private CommonAdapter<City> cityAdapter;
    /**
     * An empty string means nothing is chosen. Both fields start empty and are only ever assigned
     * checked non-null names, so they are never null and equals calls on them cannot fail.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    /**
     * Optional; each call site checks it for null before calling.
     */
    private CityPopupListener listener;
    private final Lazy inflater;
    /**
     * These lists back the two adapters, which are given the same list objects. The code therefore
     * clears and refills them in place and calls notifyDataSetChanged, instead of replacing them.
     */
    private final Lazy provinceList$delegate = LazyKt.lazy(ProvinceListFactory.INSTANCE);
    private final Lazy cityList$delegate = LazyKt.lazy(CityListFactory.INSTANCE);

    public interface CityPopupListener {
        void onDismiss();
        void onCitySelected(String provinceName, String cityName);
    }

    public CityPopup(Context context, @NonNull ArrayList<City> province_db,@NonNull ArrayList<ArrayList<City>> city_db) {
        this.inflater = LazyKt.lazy(new InflaterFactory(context));
        this.context = context;
        this.provinceData = province_db;
        this.cityData = city_db;
        // Clearing first leaves the list holding exactly the whole-country entry plus province_db,
        // so the whole-country entry is always at position 0.
        getProvinceList().clear();
        // The first entry stands for the whole country
        City model = new City(0,"全国","",0,"","","");
        // The whole-country entry starts selected, which matches the empty selectedProvince and
        // selectedCity. reset returns to this same state.
        model.setIsSelect(1);
        getProvinceList().add(model);
        getProvinceList().addAll(province_db);
        popupView = getInflater().inflate(R.layout.window_province_city,null);
        popupWindow = PopupWindowUtil.getPopupWindow(context, popupView);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // This fires on every dismissal, whether from a backdrop tap, a selection or a call to
        // dismiss(), so the listener hears about each close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // This must come after popupView is inflated, because initViews looks up its child views
        // there.
        initViews();
    }

    @NotNull
    private List<City> getProvinceList() {
        // The first call creates the list through the lazy delegate. Later calls return that same
        // object, which the province adapter also holds.
        return (List) provinceList$delegate.getValue();
    }

    @NotNull
    private List<City> getCityList() {
        return (List) cityList$delegate.getValue();
    }

    /**
     * Binds the backdrop and both lists, then builds the adapters. Both adapters exist before any
     * row click can reach cityAdapter.
     */
    private void initViews(){
        View found = popupView.findViewById(R.id.view_bg);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.view_bg)");
        this.viewBg = found;
        if (this.viewBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view_bg");
        }

        this.viewBg.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dismiss();
            }
        });
        found = popupView.findViewById(R.id.recyclerview_province);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.recyclerview_province)");
        this.provinceRecycler = (RecyclerView) found;
        found = popupView.findViewById(R.id.recyclerview_city);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.recyclerview_city)");
        this.cityRecycler = (RecyclerView) found;
        this.setupProvinceList();
        this.setupCityList();
    }

    private void setupProvinceList(){
        RecyclerView recycler = this.provinceRecycler;
        if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_province");
        }

        recycler.setLayoutManager(new LinearLayoutManager(this.context));
        // Position 0 is always the whole-country entry that the constructor added, so the click
        // handler treats that position specially.
        this.provinceAdapter = new CommonAdapter<City>(this.context, R.layout.item_province, getProvinceList()) {
            protected void convert(@NotNull final ViewHolder holder, @NotNull final City data, final int position) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(data, "data");
                // The listener is reattached on every bind so that it captures this row's data and
                // position.
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        // Choosing the whole-country row clears any choice. It highlights only
                        // this row, empties the city column, reports two empty strings and closes
                        // the window.
                        if (position == 0) {
                            for (City model : getProvinceList()) {
                                model.setIsSelect(0);
                            }

                            data.setIsSelect(1);
                            notifyDataSetChanged();
                            getCityList().clear();
                            cityAdapter.notifyDataSetChanged();
                            selectedProvince = "";
                            selectedCity = "";
                            if (listener != null) {
                                listener.onCitySelected(selectedProvince, selectedCity);
                            }

                            CityPopup.this.dismiss();
                        } else {
                            // Clicking the province that is already chosen does nothing. A
                            // province click never reports or closes; only a city click does.
                            if (!selectedProvince.equals(data.getName())) {
                                for (City model : getProvinceList()) {
                                    model.setIsSelect(0);
                                }

                                data.setIsSelect(1);
                                notifyDataSetChanged();
                                String name = data.getName();
                                Intrinsics.checkExpressionValueIsNotNull(name, "data.name");
                                selectedProvince = name;
                                getCityList().clear();
                                // selectedCity is kept across a province change. If the new
                                // province has a city with the same name, that city is marked
                                // again. For example, with selectedCity "X" and cities A, X, B,
                                // row 1 is marked, and the column scrolls to 1. With no match, no
                                // row is marked and the column scrolls to 0.
                                getCityList().addAll(findCities(selectedProvince));
                                Iterator<City> iterator = getCityList().iterator();
                                int selectedIndex = 0;

                                for (int index = 0; iterator.hasNext(); ++index) {
                                    City cityModel = iterator.next();
                                    if (cityModel.getName().equals(selectedCity)) {
                                        cityModel.setIsSelect(1);
                                        selectedIndex = index;
                                    } else {
                                        cityModel.setIsSelect(0);
                                    }
                                }

                                cityAdapter.notifyDataSetChanged();
                                cityRecycler.scrollToPosition(selectedIndex);
                            }

                        }
                    }
                });
                holder.setText(R.id.tv_name, data.getName());
                int viewId;
                int color;
                // A selected row gets the highlight background and a visible marker. Other rows
                // hide the marker with INVISIBLE, which keeps its space so the row layout does
                // not shift.
                if (data.getIsSelect() == 1) {
                    viewId = R.id.ll_content;
                    color = Color.parseColor("#ffffff");
                    holder.setBackgroundColor(viewId, color);
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"));
                    viewId = R.id.view_select;
                    View selectView = holder.getView(viewId);
                    Intrinsics.checkExpressionValueIsNotNull(selectView, "holder.getView<View>(R.id.view_select)");
                    selectView.setVisibility(View.VISIBLE);
                } else {
                    viewId = R.id.ll_content;
                    color = Color.parseColor("#F7F7F7");
                    holder.setBackgroundColor(viewId, color);
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"));
                    viewId = R.id.view_select;
                    View selectView = holder.getView(viewId);
                    Intrinsics.checkExpressionValueIsNotNull(selectView, "holder.getView<View>(R.id.view_select)");
                    selectView.setVisibility(View.INVISIBLE);
                }

            }
        };
        recycler = this.provinceRecycler;
        if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_province");
        }

        CommonAdapter adapter = this.provinceAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAdapter");
        }

        recycler.setAdapter(adapter);
    }

    private void setupCityList(){
        RecyclerView recycler = this.cityRecycler;
        if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_city");
        }

        recycler.setLayoutManager(new LinearLayoutManager(this.context));
        this.cityAdapter = new CommonAdapter<City>(this.context, R.layout.item_city,getCityList()) {
            protected void convert(@NotNull ViewHolder holder, @NotNull final City data,final int position) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");

                Intrinsics.checkParameterIsNotNull(data, "data");

                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        String value;
                        // A city click always reports and closes, even for the city already
                        // chosen; only the highlight update is skipped. The province reported is
                        // whatever selectedProvince holds from the last province click or
                        // onCitySelected.
                        if (!selectedCity.equals(data.getName())) {
                            for (City model :getCityList()) {
                                model.setIsSelect(0);
                            }

                            data.setIsSelect(1);
                            notifyDataSetChanged();
                            value = data.getName();
                            Intrinsics.checkExpressionValueIsNotNull(value, "data.name");
                            selectedCity = value;
                        }

                        if (listener != null) {
                            CityPopupListener cityListener = listener;
                            value = selectedProvince;
                            cityListener.onCitySelected(value, selectedCity);
                        }

                        CityPopup.this.dismiss();
                    }
                });
                holder.setText(R.id.tv_name, data.getName());
                int textId = R.id.tv_name;
                int textColor = 0;
                if (data.getIsSelect() == 1) {
                    textColor = Color.parseColor("#F74D4D");
                } else {
                    textColor = Color.parseColor("#323232");
                }

                holder.setTextColor(textId, textColor);
                // The divider is GONE only on the last row. For 5 cities lastIndex is 4.
                int lastIndex = getCityList().size() - 1;
                View lineView = holder.getView(R.id.view_line);
                Intrinsics.checkExpressionValueIsNotNull(lineView, "holder.getView<View>(R.id.view_line)");
                lineView.setVisibility(position == lastIndex ? View.GONE : View.VISIBLE);
            }
        };
        recycler = this.cityRecycler;
        if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_city");
        }

        CommonAdapter adapter = this.cityAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityAdapter");
        }

        recycler.setAdapter(adapter);
    }


    /**
     * Finds provinceName by name in provinceData and returns the cityData list at the same index.
     * For example, a match on the third province returns cityData.get(2). The search runs over
     * provinceData, which lacks the whole-country entry, so the offset in the province list does
     * not matter here. An unknown name or an empty provinceData gives a new empty list. On a
     * match, the list returned is the element of cityData itself.
     */
    private ArrayList<City> findCities(String provinceName){
        ArrayList<City> cityList;
        if (this.provinceData.size() > 0) {
            int index = 0;
            for (City model: this.provinceData) {
                if (model.getName().equals(provinceName)) {
                    cityList = this.cityData.get(index);
                    Intrinsics.checkExpressionValueIsNotNull(cityList, "city_db.get(index)");
                    return cityList;
                }
                ++index;
            }
        }

        cityList = new ArrayList();
        return cityList;
    }


    /**
     * Calling this while the window is hidden or not created does nothing.
     */
    public final void dismiss() {
        if (popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

    }

    /**
     * Does nothing while the window is already showing.
     */
    public final void showAsDropDown(@NonNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (this.popupWindow != null && !this.popupWindow.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Let the window fill the screen below the anchor's visible bottom
                Rect visibleRect = new Rect();
                view.getGlobalVisibleRect(visibleRect);
                // For example, a screen height of 2000 with the anchor's visible bottom at 300
                // gives a height of 1700. On older versions, the height set up by PopupWindowUtil
                // is kept.
                int windowHeight = DeviceUtil.getScreenHeight(view.getContext()) - visibleRect.bottom;
                this.popupWindow.setHeight(windowHeight);
                this.popupWindow.showAsDropDown(view);
            } else {
                this.popupWindow.showAsDropDown(view);
            }
        }

    }

    public final void setListener(@NonNull CityPopupListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }



    /**
     * Restores a choice from outside without calling the listener. If both names are empty, it
     * falls through to reset. Otherwise it marks the province row and city row whose names match
     * and scrolls each column to its match. A name with no match leaves no row marked in that
     * column and scrolls it to position 0. Unlike a province click, this always refills the city
     * column, even when the province is unchanged.
     */
    public final void onCitySelected(@NonNull String provinceName, @NonNull String cityName) {
        Intrinsics.checkParameterIsNotNull(provinceName, "provinceName");
        Intrinsics.checkParameterIsNotNull(cityName, "cityName");
        if (TextUtils.isEmpty(provinceName) && TextUtils.isEmpty(cityName)) {
            this.reset();
        } else {
            this.selectedProvince = provinceName;
            this.selectedCity = cityName;
            Iterator<City> iterator = getProvinceList().iterator();
            int selectedIndex = 0;

            // The province list includes the whole-country entry at index 0, so selectedIndex is a
            // position in the displayed list and not an index into provinceData.
            for (int index = 0; iterator.hasNext(); ++index) {
                City provinceModel =  iterator.next();
                if (provinceModel.getName().equals(this.selectedProvince)) {
                    provinceModel.setIsSelect(1);
                    selectedIndex = index;
                } else {
                    provinceModel.setIsSelect(0);
                }
            }

            CommonAdapter adapter = this.provinceAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("provinceAdapter");
            }

            adapter.notifyDataSetChanged();
            RecyclerView recycler = this.provinceRecycler;
            if (recycler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerview_province");
            }

            recycler.scrollToPosition(selectedIndex);
            this.getCityList().clear();
            // The city column is refilled before the flags are set, so the flags are set on the
            // list the adapter is about to show.
            this.getCityList().addAll(this.findCities(this.selectedProvince));
            Iterator cityIterator = this.getCityList().iterator();
            int citySelectedIndex = 0;

            for (int cityIndex = 0; cityIterator.hasNext(); ++cityIndex) {
                City cityModel = (City)cityIterator.next();
                if (cityModel.getName().equals(this.selectedCity)) {
                    cityModel.setIsSelect(1);
                    citySelectedIndex = cityIndex;
                } else {
                    cityModel.setIsSelect(0);
                }
            }

            adapter = this.cityAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cityAdapter");
            }

            adapter.notifyDataSetChanged();
            recycler = this.cityRecycler;
            if (recycler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerview_city");
            }

            recycler.scrollToPosition(citySelectedIndex);
        }
    }

    /**
     * Returns false before the window exists as well as while it is hidden.
     */
    public final boolean isShowing() {
        return popupWindow != null && this.popupWindow.isShowing();
    }

    /**
     * Returns to the constructor's starting state: the whole-country row is selected, nothing is
     * chosen, and the city column is empty. It neither notifies the listener nor closes the
     * window.
     */
    public final void reset() {
        this.selectedProvince = "";
        this.selectedCity = "";
        Iterator iterator = this.getProvinceList().iterator();

        for (int index = 0; iterator.hasNext(); ++index) {
            City provinceModel = (City)iterator.next();
            if (index == 0) {
                provinceModel.setIsSelect(1);
            } else {
                provinceModel.setIsSelect(0);
            }
        }

        CommonAdapter adapter = this.provinceAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAdapter");
        }

        adapter.notifyDataSetChanged();
        RecyclerView recycler = this.provinceRecycler;
        if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview_province");
        }

        recycler.scrollToPosition(0);
        this.getCityList().clear();
        adapter = this.cityAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityAdapter");
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The inflater is created from the constructor's context on first use, here during the
     * constructor's own inflate call.
     */
    private final LayoutInflater getInflater() {
        return (LayoutInflater) inflater.getValue();
    }

}
