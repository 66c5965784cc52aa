/*
 * Singleton no-argument function that builds the enroll-count choices. EnrollCountPopupWindow
 * hands it to a lazy delegate, so the list is built once per window.
 */
package com.norreza.employer.android.widget.popupwindow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

final class EnrollCountOptions extends Lambda<List<EnrollCount>> implements Function0<List<EnrollCount>> {
    @Override
    public final List<EnrollCount> invoke() {
        List<EnrollCount> list = new ArrayList<EnrollCount>();
        // Four options in ascending order, 2 through 5, each pairing a number with its string
        // label.
        list.add(new EnrollCount(2, "2", false, 4, null));
        list.add(new EnrollCount(3, "3", false, 4, null));
        list.add(new EnrollCount(4, "4", false, 4, null));
        list.add(new EnrollCount(5, "5", false, 4, null));
        return list;
    }

    public static final EnrollCountOptions INSTANCE = new EnrollCountOptions();

    EnrollCountOptions() {
        super(0);
    }
}
