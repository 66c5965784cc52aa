package com.norreza.employer.android

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.norreza.employer.android.fragment.TaskPublishFragment
import com.norreza.employer.android.repository.CommonRepository
import com.norreza.employer.android.repository.PublishRepository
import com.norreza.employer.android.repository.TaskRepository
import com.norreza.employer.android.widget.dlg.ChangePhoneDlg
import com.norreza.employer.android.widget.popupwindow.ExtraServicePopupWindow
import com.norreza.employer.android.widget.popupwindow.PaymentDetailPopupWindow
import com.norreza.epwk_lib.util.Util
import com.milanix.networklib.bean.ExtraServiceBean
import com.milanix.networklib.bean.TaskFile

class ReleaseTaskFirstActivity : BaseActivity() {

    /**
     * Built on first access and then reused for the activity's lifetime.
     */
    private val paymentDetailPopupWindow by lazy(PaymentDetailPopupProvider(this))
    private val taskFileList by lazy(TaskFileListProvider)
    private val taskPublishFragment by lazy(ReleaseTaskFragmentProvider)

}

internal class PaymentDetailClickListener(private val popup: PaymentDetailPopupWindow,
                                  private val provider: PaymentDetailPopupProvider) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.dismiss()
        // The popup's publish action reuses the bottom button's click, so both go through the same
        // publish path.
        provider.activity.findViewById<Button>(R.id.btnTaskBottomPublish).performClick()
    }

}

internal class ExtraServiceSelectHandler(private val popup: ExtraServicePopupWindow,
                                 private val activity: ReleaseTaskFirstActivity) : (List<ExtraServiceBean>) -> Unit {

    /**
     * @param services selected extra service list.
     */
    override fun invoke(services: List<ExtraServiceBean>) {
        popup.dismiss()
        var total = 0
        var unpaid = 0
        val sb = StringBuilder()
        val sb2 = StringBuilder()
        for (bean in services) {
            // The separator goes before every item but the first, and both builders take it
            // together, so codes and short names stay in matching positions. An empty list leaves
            // both strings empty and both sums 0.
            if (sb.isNotEmpty()) {
                sb.append(",")
                sb2.append(",")
            }
            sb.append(bean.item_code)
            sb2.append(bean.item_name_short)
            // the app price, when set, takes precedence over the regular price
            total += if (bean.item_cash_app != 0) {
                bean.item_cash_app
            } else {
                bean.item_cash
            }
            if (!bean.paid) {
                // Only unpaid services count toward the amount shown, with the same app-price
                // rule, while total also includes paid ones. Example: app price 30 (paid) plus app
                // 0 and cash 50 (unpaid) gives total 80 and unpaid 50.
                unpaid += if (bean.item_cash_app != 0) bean.item_cash_app else bean.item_cash
            }
        }
        PublishRepository.currentParams.payItem = sb.toString()
        PublishRepository.currentParams.payItemFormat = sb2.toString()
        PublishRepository.currentParams.attCash = total.toString()
        activity.getExtraServiceTextOf(activity).text = sb2.toString()
        activity.getPaymentPopupOf(activity).setExtraServices(services)
        // The amount label shows the unpaid sum, while attCash keeps the full total.
        activity.findViewById<TextView>(R.id.tvPaymentAmount).text = Util.formatMoney(unpaid.toString())
    }
}

internal class PaymentDetailPopupProvider(val activity: ReleaseTaskFirstActivity) : () -> PaymentDetailPopupWindow {
    override fun invoke(): PaymentDetailPopupWindow {
        return PaymentDetailPopupWindow(activity).also {
            it.setPublishClickListener(PaymentDetailClickListener(it, this))
        }
    }
}

internal class PhoneCodeConfirmListener(private val dlg: ChangePhoneDlg,
                                private val provider: ChangePhoneDlgProvider) : ChangePhoneDlg.OnPhoneCodeConfirmListener {
    override fun onPhoneCodeConfirmed(phone: String, code: String) {
        provider.activity.showLoadingProgressDialog()
        provider.activity.getTaskRepoOf(provider.activity)
            .verifyPhoneCode(phone, code, { result ->
                provider.activity.dissprogressDialog()
                showToastMessage(provider.activity, result.msg)
                // The verified flag takes the result status on failure too. The dialog closes only
                // on success, so the user can retry.
                provider.activity.setPhoneVerified(provider.activity, result.status)
                if (result.status){
                    provider.activity.getPhoneTextOf(provider.activity).text = phone
                    dlg.dismiss()
                }
            }, { e ->
                provider.activity.dissprogressDialog()
                showToastMessage(provider.activity, e.message)
            })
    }
}

internal class PhoneSelectListener(private val provider: ChangePhoneDlgProvider) : ChangePhoneDlg.OnPhoneSelectListener {
    override fun onPhoneSelected(phone: String) {
        requestVerifyCode(provider.activity, phone)
    }
}

internal class ChangePhoneDlgProvider(val activity: ReleaseTaskFirstActivity) : () -> ChangePhoneDlg {
    override fun invoke(): ChangePhoneDlg {
        return ChangePhoneDlg(activity).also { dlg ->
            dlg.setOnPhoneCodeConfirmListener(PhoneCodeConfirmListener(dlg, this))
            dlg.setOnPhoneSelectListener(PhoneSelectListener(this))
        }
    }
}

internal object TouchInterceptListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The parent may intercept this gesture again, and returning false leaves the view's own
        // handling in place.
        v.parent.requestDisallowInterceptTouchEvent(false)
        return false
    }
}

internal object TaskFileListProvider : () -> MutableList<TaskFile> {
    /**
     * Each call returns a new empty list; the lazy delegate calls it once.
     */
    override fun invoke(): MutableList<TaskFile> = ArrayList()
}

internal object ReleaseTaskFragmentProvider : () -> TaskPublishFragment {
    override fun invoke() = TaskPublishFragment()
}

internal object CommonRepositoryProvider : () -> CommonRepository {
    override fun invoke() = CommonRepository()
}

internal object TaskRepositoryProvider : () -> TaskRepository {
    override fun invoke() = TaskRepository()
}
