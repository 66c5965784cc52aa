/*
 * A Kotlin zero-argument function that builds the nine skill-level options, which the skill popup
 * loads lazily once per window.
 */
package com.norreza.employer.android.widget.popupwindow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

final class SkillLevelsSupplier extends Lambda implements Function0 {
    /**
     * The shared instance holds no state, and each invoke builds a new list, so two windows do not
     * share OptionItem objects.
     */
    public static final SkillLevelsSupplier INSTANCE = new SkillLevelsSupplier();

    @Override
    public final List<OptionItem> invoke() {
        // Ids fall from 9 at index 0 to 1 at the last index, all unchecked; selectLast and the
        // track colouring depend on this order.
        List<OptionItem> items = new ArrayList<>();
        items.add(new OptionItem(9, "一品", "一品", false));
        items.add(new OptionItem(8, "二品及以上", "二品", false));
        items.add(new OptionItem(7, "三品及以上", "三品", false));
        items.add(new OptionItem(6, "四品及以上", "四品", false));
        items.add(new OptionItem(5, "五品及以上", "五品", false));
        items.add(new OptionItem(4, "六品及以上", "六品", false));
        items.add(new OptionItem(3, "七品及以上", "七品", false));
        items.add(new OptionItem(2, "八品及以上", "八品", false));
        items.add(new OptionItem(1, "不限", "不限", false));
        return items;
    }

    SkillLevelsSupplier() {
        super(0);
    }
}
