package com.norreza.employer.android.widget.wheel;

import android.view.View;

import com.norreza.employer.android.model.ClassifyData;
import com.norreza.epwk_lib.widget.pickerview.lib.WheelOptions;

import java.util.ArrayList;

/**
 * Three linked wheels of task classes (ClassifyData) inside the view given (which holds the
 * options1..options3 pickers).
 */
public class WheelOptionsView extends WheelOptions<ClassifyData> {

    /** Screen height in pixels, set by the popup that shows the wheels. */
    public int screenHeight;

    public WheelOptionsView(View view) {
        super(view);
    }

    public void setData(ArrayList<ClassifyData> items1, ArrayList<ArrayList<ClassifyData>> items2,
                        ArrayList<ArrayList<ArrayList<ClassifyData>>> items3, boolean linkage) {
        setPicker(items1, items2, items3, linkage);
    }

    @Override
    protected String label(ClassifyData item) {
        return item.getName();
    }

    /** Selects this item on the first wheel (and the first item on the wheels after it). */
    public void setCurrentItem(int option1) {
        setCurrentItems(option1, 0, 0);
    }
}
