/*
 * Builds the fixed list of three guarantee options, used as the lazy initializer for
 * GuaranteePopupWindow's items. Each call returns a new mutable list. The popup's lazy calls
 * INSTANCE only once, so the window keeps a single copy.
 */
package com.norreza.employer.android.widget.popupwindow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

final class GuaranteeItemsProvider extends Lambda<List<FormatItem>> implements Function0<List<FormatItem>> {

    public static final GuaranteeItemsProvider INSTANCE = new GuaranteeItemsProvider();

    GuaranteeItemsProvider() {
        // The 0 passed to Lambda is the arity, matching the no-argument invoke.
        super(0);
    }

    @Override
    public final List<FormatItem> invoke() {
        List<FormatItem> items = new ArrayList<>();
        items.add(new FormatItem(false, "is_carry_out", "保证完成", "完"));
        items.add(new FormatItem(false, "is_aftermarket", "保证售后", "售"));
        items.add(new FormatItem(false, "is_original", "保证原创", "原"));
        return items;
    }

}
