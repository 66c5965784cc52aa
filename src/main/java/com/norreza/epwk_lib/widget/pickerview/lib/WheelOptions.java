package com.norreza.epwk_lib.widget.pickerview.lib;

import android.view.View;
import android.widget.NumberPicker;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.database.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three linked wheels (the NumberPickers options1, options2, options3 inside the given view):
 * with linkage the second wheel lists the children of the first wheel's item and the third the
 * children of the second's. Wheels without data are hidden.
 */
public class WheelOptions<T> {
    private final NumberPicker wv_option1;
    private final NumberPicker wv_option2;
    private final NumberPicker wv_option3;
    private List<T> mOptions1Items;
    private List<? extends List<T>> mOptions2Items;
    private List<? extends List<? extends List<T>>> mOptions3Items;
    private boolean linkage;
    private int visibleItems = 3;
    private int itemHeight = 0;

    public WheelOptions(View view) {
        wv_option1 = (NumberPicker) view.findViewById(R.id.options1);
        wv_option2 = (NumberPicker) view.findViewById(R.id.options2);
        wv_option3 = (NumberPicker) view.findViewById(R.id.options3);
        for (NumberPicker picker : new NumberPicker[]{wv_option1, wv_option2, wv_option3}) {
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
        wv_option1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillSecond(newVal, 0);
                    fillThird(newVal, 0, 0);
                }
            }
        });
        wv_option2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillThird(wv_option1.getValue(), newVal, 0);
                }
            }
        });
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items, boolean linkage) {
        this.linkage = linkage;
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        fill(wv_option1, options1Items, 0);
        if (linkage) {
            fillSecond(0, 0);
            fillThird(0, 0, 0);
        } else {
            fill(wv_option2, options2Items == null || options2Items.isEmpty() ? null : options2Items.get(0), 0);
            fill(wv_option3, options3Items == null || options3Items.isEmpty() || options3Items.get(0).isEmpty()
                    ? null : options3Items.get(0).get(0), 0);
        }
    }

    private void fillSecond(int option1, int selected) {
        fill(wv_option2, mOptions2Items == null || option1 >= mOptions2Items.size() ? null : mOptions2Items.get(option1), selected);
    }

    private void fillThird(int option1, int option2, int selected) {
        List<T> items = null;
        if (mOptions3Items != null && option1 < mOptions3Items.size() && option2 < mOptions3Items.get(option1).size()) {
            items = mOptions3Items.get(option1).get(option2);
        }
        fill(wv_option3, items, selected);
    }

    private void fill(NumberPicker picker, List<T> items, int selected) {
        if (items == null || items.isEmpty()) {
            picker.setVisibility(View.GONE);
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(0);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(items.get(i));
        }
        picker.setVisibility(View.VISIBLE);
        // displayed values must never be shorter than the range, so shrink the range first
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(Math.max(selected, 0), labels.length - 1));
    }

    /** The text a wheel shows for an item. */
    protected String label(T item) {
        return item instanceof City ? ((City) item).getName() : String.valueOf(item);
    }

    public void setCyclic(boolean cyclic) {
        wv_option1.setWrapSelectorWheel(cyclic);
        wv_option2.setWrapSelectorWheel(cyclic);
        wv_option3.setWrapSelectorWheel(cyclic);
    }

    /**
     * Number of items the wheels show at once (NumberPicker shows at most 3); with setItemHeight it
     * fixes the wheels' height.
     */
    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        applyHeight();
    }

    /** Height of one item in px; the wheels are made visibleItems items tall. */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        applyHeight();
    }

    private void applyHeight() {
        if (itemHeight <= 0) {
            return;
        }
        for (NumberPicker picker : new NumberPicker[]{wv_option1, wv_option2, wv_option3}) {
            if (picker.getLayoutParams() != null) {
                picker.getLayoutParams().height = itemHeight * Math.min(visibleItems, 3);
                picker.requestLayout();
            }
        }
    }

    /** Text size of the wheel items, in sp. */
    public void setTextSize(float textSize) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            float px = textSize * wv_option1.getResources().getDisplayMetrics().scaledDensity;
            wv_option1.setTextSize(px);
            wv_option2.setTextSize(px);
            wv_option3.setTextSize(px);
        }
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        if (mOptions1Items == null || mOptions1Items.isEmpty()) {
            return;
        }
        wv_option1.setValue(Math.min(Math.max(option1, 0), mOptions1Items.size() - 1));
        if (linkage) {
            fillSecond(wv_option1.getValue(), option2);
            fillThird(wv_option1.getValue(), wv_option2.getValue(), option3);
        } else {
            if (wv_option2.getVisibility() == View.VISIBLE) {
                wv_option2.setValue(Math.min(Math.max(option2, 0), wv_option2.getMaxValue()));
            }
            if (wv_option3.getVisibility() == View.VISIBLE) {
                wv_option3.setValue(Math.min(Math.max(option3, 0), wv_option3.getMaxValue()));
            }
        }
    }

    /** The selected index of each wheel (0 for a hidden wheel). */
    public int[] getCurrentItems() {
        return new int[]{
                wv_option1.getVisibility() == View.VISIBLE ? wv_option1.getValue() : 0,
                wv_option2.getVisibility() == View.VISIBLE ? wv_option2.getValue() : 0,
                wv_option3.getVisibility() == View.VISIBLE ? wv_option3.getValue() : 0};
    }
}
