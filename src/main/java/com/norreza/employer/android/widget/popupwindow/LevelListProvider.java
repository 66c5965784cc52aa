/*
 * Supplies, as a no-argument Kotlin function, a freshly built list of eight level options whose
 * ids count down from 9 to 2 in list order. The shared instance keeps no state, so each invoke
 * returns a new list.
 */
package com.norreza.employer.android.widget.popupwindow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

final class LevelListProvider extends Lambda<List<OptionItem>> implements Function0<List<OptionItem>> {
    public static final LevelListProvider instance = new LevelListProvider();
    LevelListProvider() {
        super(0);
    }

    @Override
    public final List<OptionItem> invoke() {
        List<OptionItem> list = new ArrayList<>();
        // Mask 12 sets bits 4 and 8. The null passed for value is therefore replaced by the
        // default before the non-null check, and every option starts unchecked.
        list.add(new OptionItem(9, "一品", null, false, 12, null));
        list.add(new OptionItem(8, "二品及以上", null, false, 12, null));
        list.add(new OptionItem(7, "三品及以上", null, false, 12, null));
        list.add(new OptionItem(6, "四品及以上", null, false, 12, null));
        list.add(new OptionItem(5, "五品及以上", null, false, 12, null));
        list.add(new OptionItem(4, "六品及以上", null, false, 12, null));
        list.add(new OptionItem(3, "七品及以上", null, false, 12, null));
        list.add(new OptionItem(2, "八品及以上", null, false, 12, null));
        return list;
    }
}
