/*
 * Bottom dialog with a cascading province, city and district wheel picker, plus cancel and confirm
 * actions. onCreateView builds the WheelOptions from the stored data, linkage flag, starting
 * indexes, visible count and cyclic setting, so setPickerData and setVisibleItems must run before
 * the view is created to take effect. The listener setters use views from onCreateView, so they
 * must be called after it. Confirm reports the three selected indexes, not City objects.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.widget.pickerview.lib.WheelOptions;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;

public final class ProvinceCityDistrictPopupWindow extends BottomBaseDialog<ProvinceCityDistrictPopupWindow> {

    private TextView tvCancel;
    private TextView tvComfirm;
    private View optionspicker;

    private ArrayList<City> provinces;
    private ArrayList<ArrayList<City>> cities;
    private ArrayList<ArrayList<ArrayList<City>>> districts;

    /**
     * Passed to setPicker along with the data. setPickerData overwrites it.
     */
    private boolean linkage=false;
    private boolean cyclic = true;

    private int visibleItems = 9;

    /**
     * Initial wheel positions; nothing in this class changes them from 0.
     */
    private int selectedProvince = 0, selectedCity = 0, selectedDistrict = 0;

    private WheelOptions wheelOptions;

    public ProvinceCityDistrictPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(getContext(), R.layout.popup_province_city_district, null);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvComfirm = view.findViewById(R.id.tvComfirm);
        optionspicker = view.findViewById(R.id.optionspicker);
        wheelOptions = new WheelOptions(optionspicker);
        wheelOptions.setTextSize(20);
        // districts is whatever the fields hold at this moment; setPickerData leaves it null.
        wheelOptions.setPicker(provinces, cities,districts,linkage);
        wheelOptions.setCurrentItems(selectedProvince, selectedCity, selectedDistrict);
        wheelOptions.setCyclic(cyclic);
        wheelOptions.setVisibleItems(visibleItems);
        wheelOptions.setItemHeight(180);
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
    }

    public void setCancelListener(Function0<Unit> onClickListener) {
        // Every call replaces the previous cancel listener; the Kotlin callback is wrapped so that
        // it runs with no arguments.
        tvCancel.setOnClickListener(new CancelClickListener(onClickListener));
    }

    public void setConfirmListener(Function3<? super Integer,? super Integer,? super Integer,Unit> listener) {
        // The current indexes are read at click time, not when the listener is set, so the
        // callback always gets the wheels' latest positions in province, city, district order.
        tvComfirm.setOnClickListener(v -> listener.invoke(wheelOptions.getCurrentItems()[0], wheelOptions.getCurrentItems()[1], wheelOptions.getCurrentItems()[2]));
    }

    public void setPickerData(ArrayList<City> options1Items, ArrayList<ArrayList<City>> options2Items, boolean link) {
        this.provinces = options1Items;
        this.cities = options2Items;
        // Only two levels are supplied here, so any district data set before is cleared.
        this.districts = null;
        this.linkage = link;
    }
}
