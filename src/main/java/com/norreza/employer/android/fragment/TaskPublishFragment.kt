package com.norreza.employer.android.fragment

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norreza.employer.android.R
import com.norreza.employer.android.repository.PublishRepository
import com.norreza.employer.android.repository.TaskRepository
import com.norreza.employer.android.util.EditTextHelper
import com.norreza.employer.android.widget.popupwindow.EnrollCountPopupWindow
import com.norreza.employer.android.widget.popupwindow.GuaranteePopupWindow
import com.norreza.employer.android.widget.popupwindow.PaymentDetailPopupWindow
import com.norreza.employer.android.widget.popupwindow.SkillRequirementsPopupWindow
import com.norreza.employer.android.widget.popupwindow.TaskPaymentPopupWindow
import com.norreza.employer.android.widget.popupwindow.TaskTypePopupWindow
import com.norreza.epwk_lib.util.TypeConversionUtil
import com.milanix.networklib.bean.ExtraServiceBean
import com.milanix.networklib.bean.TaskKindBean
import com.milanix.networklib.bean.publish.SingleCashTaskParam
import com.milanix.networklib.bean.publish.TaskDetail
import com.milanix.networklib.bean.publish.TaskPrizeParam
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

@Suppress("PropertyName", "SpellCheckingInspection", "UNUSED_ANONYMOUS_PARAMETER")
class TaskPublishFragment {

    /**
     * Each call returns a new, empty list.
     */
    object ExtraServiceListFactory : () -> List<ExtraServiceBean> {
        override fun invoke(): List<ExtraServiceBean> = ArrayList()
    }

    /**
     * Each call creates a separate TaskRepository.
     */
    object TaskRepositoryFactory : () -> TaskRepository {
        override fun invoke(): TaskRepository = TaskRepository()
    }

    class TaskKindAdapter(
        recyclerView: RecyclerView,
        context: Context,
        layoutId: Int,
        mData: List<TaskKindBean>,
        private val fragment: TaskPublishFragment,
        list: List<Any>
    ) : CommonAdapter<TaskKindBean>(context, layoutId, mData) {

        /**
         * Tapping the title applies that kind; a null kind leaves the click with no effect.
         */
        override fun convert(holder: ViewHolder?, kind: TaskKindBean?, i: Int) {
            holder?.setText(R.id.tvTaskKindTitle, kind?.label)
            holder?.setOnClickListener(R.id.tvTaskKindTitle, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    kind?.let { fragment.applyTaskKindFor(it) }
                }
            })
        }
    }

    class TaskTypePopupFactory(private val fragment: TaskPublishFragment) :
        () -> TaskTypePopupWindow {
        override fun invoke(): TaskTypePopupWindow {
            // Every call builds a new popup that opens from the bottom.
            return TaskTypePopupWindow(fragment.getContextOf()).apply {
                setPopupGravity(Gravity.BOTTOM)
                setListener(object : TaskTypePopupWindow.OnTaskTypeChangeListener {
                    override fun onTypeSelected(position: Int) {
                        // Re-picking the current type skips the conversion, the layout switch and
                        // the message, but the popup is still dismissed below.
                        if (fragment.getSelectedIndex() != position) {
                            fragment.setSelectedIndex(position)
                            when (position) {
                                0 -> {
                                    // Params are rebuilt only when they are not already the tender
                                    // type, so an existing TaskDetail and its entered values are
                                    // kept as they are.
                                    if (PublishRepository.getCurrentParams() !is TaskDetail) {
                                        PublishRepository.setCurrentParams(PublishRepository.buildTender(PublishRepository.getCurrentParams()))
                                    }
                                    fragment.showBidLayoutFor()
                                    fragment.requireView().findViewById<TextView>(R.id.tvNextTaskType).text =
                                        fragment.getString(2131689571)
                                }

                                1 -> {
                                    if (PublishRepository.getCurrentParams() !is TaskPrizeParam) {
                                        PublishRepository.setCurrentParams(
                                            PublishRepository.buildReward(
                                                PublishRepository.getCurrentParams()
                                            )
                                        )
                                    }
                                    fragment.showRewardLayoutFor()
                                    fragment.requireView().findViewById<TextView>(R.id.tvNextTaskType).text =
                                        fragment.getString(R.string.norreza_publish_task)
                                }

                                2 -> {
                                    //将当前参数转为SingleCashTaskParam
                                    if (PublishRepository.getCurrentParams() !is SingleCashTaskParam) {
                                        PublishRepository.setCurrentParams(
                                            PublishRepository.buildPreward(
                                                PublishRepository.getCurrentParams()
                                            )
                                        )
                                    }
                                    fragment.showPieceworkLayoutFor()
                                    fragment.requireView().findViewById<TextView>(R.id.tvNextTaskType).text =
                                        fragment.getString(R.string.norreza_next)
                                }
                            }
                            // Posted only after a real type change, once the params and layout
                            // already match the new type.
                            fragment.getHandlerFor().sendEmptyMessage(8)
                        }
                        dismiss()
                    }
                })

                // When the index is -1, the popup keeps its own defaults for visible types and
                // selection.
                if (fragment.getTaskTypeIndexFor() != -1) {
                    setVisibleTypes(fragment.getTaskTypeValuesFor())
                    setSelectedType(fragment.getTaskTypeIndexFor())
                }
            }
        }
    }

// ====================== 悬赏 ======================

    /**
     * 奖项输入框
     */
    class RewardAdapterFactory(private val fragment: TaskPublishFragment) :
        () -> RewardAdapterFactory.RewardItemAdapter {
        override fun invoke(): RewardItemAdapter {
            return RewardItemAdapter(
                this,
                fragment.getContextOf(),
                R.layout.norreza_item_reward,
                fragment.getPrizeItemsFor()
            )
        }

        inner class RewardItemAdapter(
            private val factory: RewardAdapterFactory,
            context: Context,
            layoutId: Int,
            mData: List<PrizeItem>
        ) : CommonAdapter<PrizeItem>(context, layoutId, mData) {

            override fun convert(holder: ViewHolder, item: PrizeItem?, position: Int) {
                // A null item leaves the recycled row as it was last bound.
                item ?: return
                holder.setText(R.id.tvRewardTaskLabel, item.firstPrizeLabel)
                val editText: EditText = holder.getView(R.id.etRewardTaskMoney)
                editText.hint = item.rankLabel + "的金额"
                // If prize2 cannot be parsed as an integer, the field is shown empty rather than
                // failing the bind.
                try {
                    editText.setText(item.prize2.toInt().toString())
                } catch (e: NumberFormatException) {
                    editText.setText("")
                }
                // Edits are written back to prize, while the displayed value is read from prize2.
                EditTextHelper.bindFocusTextChange(editText) { editable ->
                    item.prize = editable.toString()
                }
                var desc: String = ""
                val prizeStatusTv: TextView = holder.getView(R.id.tvRewardPrizeStatus)
                when (item.action) {
                    PrizeAction.ADD -> {
                        prizeStatusTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.norreza_add_prize, 0, 0, 0
                        )
                        prizeStatusTv.visibility = View.VISIBLE
                        desc = "添加奖项"
                    }

                    PrizeAction.DELETE -> {
                        prizeStatusTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.norreza_delete_prize, 0, 0, 0
                        )
                        prizeStatusTv.visibility = View.VISIBLE
                        desc = "删除"
                    }

                    PrizeAction.NONE -> {
                        prizeStatusTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        prizeStatusTv.visibility = View.INVISIBLE
                    }
                }
                prizeStatusTv.text = desc
                prizeStatusTv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Any focused field loses focus before rows are changed or removed.
                        val currentFocus: View? = fragment.getActivity()?.currentFocus
                        currentFocus?.clearFocus()
                        when (item.action) {
                            PrizeAction.ADD -> {

                                // Caps the list at 5 prizes; a sixth add shows a toast and changes
                                // nothing.
                                if (fragment.getPrizeItemsFor().size >= 5) {
                                    fragment.showToast("奖项最多不超过5个")
                                    return
                                }

                                // With more than one row, the current last row loses its icon, so
                                // only the newest row offers delete. With 3 rows, row 2 becomes
                                // NONE and the added row gets DELETE.
                                if (fragment.getPrizeItemsFor().size > 1) {
                                    fragment.getPrizeItemsFor()
                                        .get(fragment.getPrizeItemsFor().size - 1).action =
                                        PrizeAction.NONE
                                    this@RewardItemAdapter.notifyItemChanged(factory.fragment.getPrizeItemsFor().size - 1)
                                }
                                var realLabel = 1
                                var i2 = 0
                                if (fragment.getPrizeItemsFor().size > 1) {
                                    i2 = 1
                                }
                                // The rank is taken before the add, so with 2 rows the new item
                                // gets rank 3. A second row added to a single row gets no icon,
                                // because i2 stays 0.
                                fragment.getPrizeItemsFor().add(
                                    PrizeItem(
                                        fragment.getPrizeItemsFor().size + 1,
                                        realLabel,
                                        "",
                                        if (i2 != 0) PrizeAction.DELETE else PrizeAction.NONE //i2决定新奖项显示删除还是无
                                    )
                                )
                                this@RewardItemAdapter.notifyItemInserted(factory.fragment.getPrizeItemsFor().size - 1)
                            }

                            PrizeAction.DELETE -> {
                                // Deleting a row at index 3 or later hands the delete icon to the
                                // row above if it shows none. With rows 0..3, deleting row 3 turns
                                // row 2 to DELETE, so the new last row can still be removed.
                                if (position >= 3 && fragment.getPrizeItemsFor()
                                        .get(position - 1).action === PrizeAction.NONE
                                ) {
                                    fragment.getPrizeItemsFor()[position - 1].action =
                                        PrizeAction.DELETE
                                    this@RewardItemAdapter.notifyItemChanged(position - 1)
                                }
                                // Uses the position passed to this bind, not a position re-read at
                                // click time.
                                fragment.getPrizeItemsFor().removeAt(position)
                                this@RewardItemAdapter.notifyItemRemoved(position)
                            }

                            else -> {}
                        }
                    }
                })
            }
        }
    }

    /**
     * The current params must be a SingleCashTaskParam; any other type makes the cast throw.
     */
    object PieceworkAmountListener : (Editable?) -> Unit {
        override fun invoke(editable: Editable?) {
            val taskCount: SingleCashTaskParam =
                PublishRepository.getCurrentParams() as SingleCashTaskParam
            // Null, empty or non-numeric text such as "12a" stores a work count of 0.
            val i: Int = try {
                editable?.toString()?.toInt() ?: 0
            } catch (e: NumberFormatException) {
                0
            }
            taskCount.workCount = i
        }
    }

    class EnrollCountPopupFactory(private val fragment: TaskPublishFragment) :
        () -> EnrollCountPopupWindow {
        override fun invoke(): EnrollCountPopupWindow {
            return EnrollCountPopupWindow(fragment.getContextOf()).apply {
                setOnItemSelected {
                    dismiss()
                    // Assumes TaskPrizeParam; the visible label and noticeCount both come from the
                    // same selected text.
                    fragment.requireView().findViewById<TextView>(R.id.tvRewardTaskEnrollCount).text =
                        it.text
                    (PublishRepository.getCurrentParams() as TaskPrizeParam).noticeCount =
                        TypeConversionUtil.stringToInteger(it.text)
                }
            }
        }
    }

    // ====================== S优，A优 ======================
    class SkillRequirementsPopupFactory(private val fragment: TaskPublishFragment) :
        () -> SkillRequirementsPopupWindow {
        override fun invoke(): SkillRequirementsPopupWindow {
            return SkillRequirementsPopupWindow(fragment.getContextOf()).apply {
                setOnLevelClickListener {
                    dismiss()
                    fragment.requireView().findViewById<TextView>(R.id.tvWitkeyLevel).text = it.text
                    // Sets wLevel on whatever params type is current, with no cast.
                    PublishRepository.getCurrentParams().wLevel = it.id
                }
            }
        }
    }

    /**
     *雇主保障
     */
    class GuaranteePopupFactory(private val fragment: TaskPublishFragment) :
        () -> GuaranteePopupWindow {
        override fun invoke(): GuaranteePopupWindow {
            return GuaranteePopupWindow(fragment.getContextOf()).apply {
                setOnSelectedListener { list ->
                    var strBuilder = StringBuilder()
                    // Each known code sets its flag to 1 when checked and to 0 when not; other
                    // codes are ignored. Checked labels are joined in list order, so two checked
                    // items give "A,B".
                    for (item in list) {
                        val params = PublishRepository.getCurrentParams()
                        if (item.code.equals("is_carry_out")) {
                            if (item.isChecked) {
                                // A comma goes in only after a label already written, so there is
                                // no leading comma.
                                if (!TextUtils.isEmpty(strBuilder.toString())) {
                                    strBuilder.append(",")
                                }
                                strBuilder.append(item.format)
                                params.isCarryOut = 1
                            } else {
                                params.isCarryOut = 0
                            }
                        }
                        if (item.code.equals("is_aftermarket")) {
                            if (item.isChecked) {
                                if (!TextUtils.isEmpty(strBuilder.toString())) {
                                    strBuilder.append(",")
                                }
                                strBuilder.append(item.format)
                                params.isAftermarket = 1
                            } else {
                                params.isAftermarket = 0
                            }
                        }
                        if (item.code.equals("is_original")) {
                            if (item.isChecked) {
                                if (!TextUtils.isEmpty(strBuilder.toString())) {
                                    strBuilder.append(",")
                                }
                                strBuilder.append(item.format)
                                params.isOriginal = 1
                            } else {
                                params.isOriginal = 0
                            }
                        }
                    }
                    fragment.requireView().findViewById<TextView>(R.id.tvWitkeyCredit)
                        .setText(strBuilder.toString())
                    dismiss()
                }
            }
        }
    }

    class BidPaymentPopupFactory(private val fragment: TaskPublishFragment) :
        () -> TaskPaymentPopupWindow {
        override fun invoke(): TaskPaymentPopupWindow {
            val context = fragment.getContextOf()
            return TaskPaymentPopupWindow(context).apply {
                setOnCashcoveClickListener {
                    val taskDetail = PublishRepository.getCurrentParams() as TaskDetail
                    fragment.requireView().findViewById<TextView>(R.id.tvBidPayment).text = it.cove_desc
                    fragment.setTenderRateLow(it.start_cove)
                    // An end_cove of 0 means there is no separate upper bound, so the high rate
                    // equals the low one. start_cove 500 with end_cove 0 gives 500 to 500.
                    fragment.setTenderRateHigh(if (it.end_cove == 0) fragment.getTenderRateLowFor() else it.end_cove)
                    val taskCash: String
                    // Only rule id 0 takes an exact amount from the field; any other rule hides
                    // the field and stores an empty cash value.
                    if (it.cash_rule_id == 0) {
                        fragment.requireView().findViewById<LinearLayout>(R.id.llBidExactlyMoney)
                            .visibility = View.VISIBLE
                        taskCash = fragment.requireView().findViewById<EditText>(R.id.etBidExactlyMoney).text
                            .toString()
                    } else {
                        fragment.requireView().findViewById<LinearLayout>(R.id.llBidExactlyMoney)
                            .visibility = View.GONE
                        taskCash = ""
                    }
                    // The cash value and the coverage rule are stored before the coupons and
                    // config are requested, so both requests see the new values.
                    taskDetail.taskCash = taskCash
                    taskDetail.taskCashCoverage = it.cash_rule_id
                    fragment.loadCouponsFor()
                    fragment.requestTaskConfig(
                        null,
                        null,
                        taskDetail.taskCash,
                        it.cash_rule_id.toString(),
                        6
                    )
                    dismiss()
                }
            }
        }
    }

    class PaymentDetailClickListener(
        private val window: PaymentDetailPopupWindow,
        private val provider: PaymentDetailWindowProvider
    ) : View.OnClickListener {
        /**
         * The popup closes first, then publishing runs through the bottom publish button's own
         * click handler.
         */
        override fun onClick(v: View?) {
            window.dismiss()
            provider.fragment.requireView().findViewById<Button>(R.id.btnTaskBottomPublish)
                .performClick()
        }
    }
}
