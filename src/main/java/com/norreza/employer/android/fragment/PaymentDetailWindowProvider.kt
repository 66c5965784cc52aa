/*
 * Creates a new payment detail popup on each invocation from the fragment's context, which
 * requireContext needs attached.
 */
package com.norreza.employer.android.fragment

import com.norreza.employer.android.widget.popupwindow.PaymentDetailPopupWindow

internal class PaymentDetailWindowProvider(val fragment: TaskPublishFragment) : () -> PaymentDetailPopupWindow {

    override fun invoke(): PaymentDetailPopupWindow {
        return PaymentDetailPopupWindow(fragment.requireContext()).apply {
            // The listener gets the popup and this provider, giving it access to the fragment.
            setPublishClickListener(TaskPublishFragment.PaymentDetailClickListener(this, this@PaymentDetailWindowProvider))
        }
    }
}
