package com.norreza.employer.android.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.norreza.employer.android.PaymentActivity
import com.norreza.employer.android.R
import com.norreza.employer.android.RuleActivity
import com.norreza.employer.android.SelectCouponActivity
import com.norreza.employer.android.TaskDetailActivity
import com.norreza.employer.android.TaskKindActivity
import com.norreza.employer.android.model.EventBusEntity
import com.norreza.employer.android.model.IndusData
import com.norreza.employer.android.repository.JsonUtils
import com.norreza.employer.android.repository.PublishRepository
import com.norreza.employer.android.repository.TaskRepository
import com.norreza.employer.android.service.LoginHelper
import com.norreza.employer.android.util.EditTextHelper
import com.norreza.employer.android.util.FileUploader
import com.norreza.employer.android.widget.popupwindow.CalendarViewPopupWindow
import com.norreza.employer.android.widget.popupwindow.EnrollCountPopupWindow
import com.norreza.employer.android.widget.popupwindow.ExtraServicePopupWindow
import com.norreza.employer.android.widget.popupwindow.GuaranteePopupWindow
import com.norreza.employer.android.widget.popupwindow.PaymentDetailPopupWindow
import com.norreza.employer.android.widget.popupwindow.ProvinceCityDistrictPopupWindow
import com.norreza.employer.android.widget.popupwindow.SkillRequirementsPopupWindow
import com.norreza.employer.android.widget.popupwindow.TaskPaymentPopupWindow
import com.norreza.employer.android.widget.popupwindow.TaskTypePopupWindow
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.fragment.BaseAsyncFragment
import com.norreza.epwk_lib.model.database.City
import com.norreza.epwk_lib.myapplication.BaseApplication
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.qrcode.TextUtil
import com.norreza.epwk_lib.util.DateUtil
import com.norreza.epwk_lib.util.KeyBoardUtil
import com.norreza.epwk_lib.util.TypeConversionUtil
import com.norreza.epwk_lib.util.Util
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.Cashcove
import com.milanix.networklib.bean.ExtraServiceBean
import com.norreza.employer.android.model.SelectCouponData
import com.milanix.networklib.bean.TaskConfig
import com.milanix.networklib.bean.TaskInfo
import com.milanix.networklib.bean.TaskKindBean
import com.milanix.networklib.bean.TaskResultBean
import com.milanix.networklib.bean.publish.SingleCashTaskParam
import com.milanix.networklib.bean.publish.TaskDetail
import com.milanix.networklib.bean.publish.TaskPrizeParam
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.task_publish_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.norreza.employer.android.fragment.TaskPublishFragment.PrizeItem.PrizeAction
import android.content.Context
import android.text.Editable
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

@Suppress("PropertyName", "SpellCheckingInspection", "UNUSED_ANONYMOUS_PARAMETER")
class TaskPublishFragment : BaseAsyncFragment() {
    /**
     * The no-argument `Handler` binds to the `Looper` of whichever thread first reads this lazy
     * property, and messages are then handled on that thread.
     */
    private val handler by lazy { PublishHandler(this) }

    /**
     * Set again in `bindClickListeners`: false for a new task, so the agreement must be ticked,
     * and true in edit mode. `checkPublishParams` refuses to publish while it is false.
     */
    private var agreementChecked = true
    /**
     * Comma-joined ids of the coupons in use, for example "12,15". `checkPublishParams` splits it
     * into `params.couponId`, and `resetCoupons` and `applyCoupons` both start it over from an
     * empty string.
     */
    private var couponIds = ""


    /**
     * The repository is also added as a lifecycle observer in `onCreate` and removed in
     * `onDestroy`.
     */
    private val taskRepository: TaskRepository by lazy { TaskRepository() }

    /**
     * Shows the task kinds as a four-column grid. Tapping a cell goes through `applyTaskKind`,
     * which stores the industry ids and reloads coupons, extra services and, once a type is known,
     * the config.
     */
    private fun initTaskKindGrid(kinds: List<TaskKindBean>) {
        rvFastTaskKind.apply {
            adapter = object : CommonAdapter<TaskKindBean>(
                context,
                R.layout.item_task_kind,
                kinds
            ) {
                override fun convert(holder: ViewHolder, t: TaskKindBean, position: Int) {
                    holder.setText(R.id.tv_item_content, t.label)
                    holder.itemView.setOnClickListener {
                        // Reads `kinds[position]`, the same element bound as `t` for this row.
                        applyTaskKind(kinds[position])
                    }
                }
            }
            layoutManager = GridLayoutManager(context, 4)
        }
    }

    /**
     * Clamps the deadline stored for the current type into the window allowed by `taskConfig`,
     * counted in days from today, and mirrors it into `deadlineDate` and the visible field. An
     * empty deadline becomes a default date. A future date outside [min, max] is reset to that
     * default, a past date becomes today, and today itself is kept.
     */
    private fun updateDeadline() {
        // Without a loaded config the window is 1 to 15 days.
        val min = taskConfig?.minday ?: 1
        val max = taskConfig?.maxday ?: 15

        calendarViewPopupWindow.apply {
            setMinDay(min)
            setMaxDay(max)
        }
        // The same clamping is repeated once per params class, because each class stores its
        // deadline in its own field (`endTimeTender`, `endTimeReward` or `endTimePreward`). A
        // params object of any other class is left unchanged.
        val position = PublishRepository.INSTANCE.currentParams

        var customDate = min
        when (position) {
            is TaskDetail -> {
                if (TextUtils.isEmpty(position.endTimeTender)) {
                    // The default is min when min exceeds 7, otherwise 7 capped at max. With min 1
                    // and max 15 this gives 7 days; with min 10 it gives 10; with min 1 and max 5
                    // it gives 5.
                    customDate = if (customDate > 7) customDate else if (7 > max) max else 7
                    position.endTimeTender = DateUtil.getInstance().getAfterDate(customDate)
                } else {
                    // The stored date is expected as year-month-day. A string with fewer than
                    // three dash-separated parts is left as it is, and so is `deadlineDate`, which
                    // copies it below.
                    val dates = position.endTimeTender.split("-")

                    if (dates.size >= 3) {
                        val year = TypeConversionUtil.stringToInteger(dates[0])
                        val month = TypeConversionUtil.stringToInteger(dates[1])
                        val day = TypeConversionUtil.stringToInteger(dates[2])
                        // `differ` measures the stored date against the popup's today. For
                        // example, a date 20 days ahead with max 15 fails the range test and is
                        // replaced by the default date.
                        val diffDay =
                            calendarViewPopupWindow.createCalendar(year, month, day)
                                .differ(calendarViewPopupWindow.today)
                        if (diffDay > 0) {
                            if (diffDay < min || diffDay > max) {
                                customDate =
                                    if (customDate > 7) customDate else if (7 > max) max else 7
                                position.endTimeTender = DateUtil.getInstance().getAfterDate(customDate)
                            }
                        } else if (diffDay != 0) {
                            // Only dates before today (a negative difference) land here. A
                            // difference of 0, meaning today, falls through both branches and
                            // keeps the stored value.
                            position.endTimeTender = DateUtil.getCurrentDate()
                        }
                    }
                }
                // `deadlineDate` keeps the value that `showCalendar` hands to the calendar as the
                // current selection.
                deadlineDate = position.endTimeTender

                tvBidAvailableTime.text = position.endTimeTender
            }

            is TaskPrizeParam -> {
                // Reward tasks use the same rules on `endTimeReward` and show the result in the
                // reward deadline field.
                if (TextUtils.isEmpty(position.endTimeReward)) {
                    customDate = if (customDate > 7) customDate else if (7 > max) max else 7
                    position.endTimeReward = DateUtil.getInstance().getAfterDate(customDate)
                } else {
                    val dates = position.endTimeReward.split("-")

                    if (dates.size >= 3) {
                        val year = TypeConversionUtil.stringToInteger(dates[0])
                        val month = TypeConversionUtil.stringToInteger(dates[1])
                        val day = TypeConversionUtil.stringToInteger(dates[2])
                        val diffDay =
                            calendarViewPopupWindow.createCalendar(year, month, day)
                                .differ(calendarViewPopupWindow.today)
                        if (diffDay > 0) {
                            if (diffDay < min || diffDay > max) {
                                customDate =
                                    if (customDate > 7) customDate else if (7 > max) max else 7
                                position.endTimeReward = DateUtil.getInstance().getAfterDate(customDate)
                            }
                        } else if (diffDay != 0) {
                            position.endTimeReward = DateUtil.getCurrentDate()
                        }
                    }
                }
                deadlineDate = position.endTimeReward

                tvRewardTaskDeadline.text = position.endTimeReward
            }

            is SingleCashTaskParam -> {
                // Piecework tasks use the same rules on `endTimePreward` and show the result in
                // the piecework days field.
                if (TextUtils.isEmpty(position.endTimePreward)) {
                    customDate = if (customDate > 7) customDate else if (7 > max) max else 7
                    position.endTimePreward = DateUtil.getInstance().getAfterDate(customDate)
                } else {
                    val dates = position.endTimePreward.split("-")

                    if (dates.size >= 3) {
                        val year = TypeConversionUtil.stringToInteger(dates[0])
                        val month = TypeConversionUtil.stringToInteger(dates[1])
                        val day = TypeConversionUtil.stringToInteger(dates[2])
                        val diffDay =
                            calendarViewPopupWindow.createCalendar(year, month, day)
                                .differ(calendarViewPopupWindow.today)
                        if (diffDay > 0) {
                            if (diffDay < min || diffDay > max) {
                                customDate =
                                    if (customDate > 7) customDate else if (7 > max) max else 7
                                position.endTimePreward = DateUtil.getInstance().getAfterDate(customDate)
                            }
                        } else if (diffDay != 0) {
                            position.endTimePreward = DateUtil.getCurrentDate()
                        }
                    }
                }
                deadlineDate = position.endTimePreward

                tvPieceworkDays.text = position.endTimePreward
            }
        }
    }

    /**
     * Set to null when `requestTaskConfig` starts and filled when the load succeeds. While it is
     * null the publish button asks for a fresh config with message code 7 instead of validating
     * straight away.
     */
    private var taskConfig: TaskConfig? = null
    private var couponCount = 0
    /**
     * Lower and upper bounds of the bid budget range picked in `BidPaymentPopupFactory`. Both at 0
     * means no range has been picked, and `applyCoupons` then discounts the exact `taskCash`
     * instead.
     */
    private var tenderRateLow = 0
    private var tenderRateHigh = 0
    private lateinit var taskInfo: TaskInfo
    private var deadlineDate = ""
    /**
     * -1 for a new task. `refreshTaskInfo` sets 0, 1 or 2 in edit mode, and `TaskTypePopupFactory`
     * uses that value to preselect a type and limit which types are offered.
     */
    private var taskTypeIndex = -1
    /**
     * Sum of the extra-service costs still unpaid on an edited task, built up in
     * `refreshTaskInfo`. In edit mode `updatePaymentAmount` uses it as the default extra cost.
     */
    private var unpaidExtraCost = 0
    private var cityId = 0
    /**
     * Popup position of the last chosen task type. Choosing the same position again leaves the
     * params untouched and only closes the popup.
     */
    private var selectedIndex = -1
    /**
     * Visibility flags for the three task types in the type popup. It is assigned only in
     * `refreshTaskInfo`, in the same step that makes `taskTypeIndex` non-negative, and is read
     * only after that check.
     */
    private lateinit var taskTypePopupInt: Array<Int>

    /**
     * Cities grouped per province, indexed as [province][city] so they line up with
     * `provinceList`. Both lists are filled on the background thread in `loadCityData`.
     */
    private var cityList: ArrayList<ArrayList<City>>? = null
    private var provinceList: ArrayList<City>? = null

    private val sharedManager: SharedManager by lazy { SharedManager.getInstance(mContext) }

    /**
     * Wires up every control on the form. Text watchers on the amount fields write into
     * `currentParams` and post message 3, so the payable amount and config follow each keystroke.
     */
    private fun bindClickListeners() {
        tvNextTaskKind.setOnClickListener {
            TaskKindActivity.start(mContext)
        }
        tvNextTaskType.setOnClickListener {
            showTaskTypePopup()
        }
        llTaskNextExtraService.setOnClickListener {
            // Extra services can't be changed while editing, and they need a task type first,
            // because the service list is loaded per model name.
            when {
                isEditMode() -> showToast("任务编辑无法修改增值服务")
                PublishRepository.INSTANCE.currentParams.modelName.isEmpty() -> {
                    showToast("请先选择任务类型")
                    tvNextTaskType.performClick()
                }
                else -> {
                    showExtraServicePopup()
                }
            }
        }

        // Opens coupon selection with the current kind, model, amount and coupon ids. Only a bid
        // task has a budget range, so the other types send coverage 0.
        llCoupon.setOnClickListener {
            val params = PublishRepository.INSTANCE.currentParams
            val coverage: Int
            val taskId: String
            when (params) {
                is TaskDetail -> {
                    coverage = params.taskCashCoverage
                    taskId = params.taskId
                }
                is TaskPrizeParam -> {
                    coverage = 0
                    taskId = params.taskId
                }
                is SingleCashTaskParam -> {
                    coverage = 0
                    taskId = params.taskId
                }
                else -> {
                    coverage = 0
                    taskId = ""
                }
            }
            SelectCouponActivity.start(
                mContext,
                params.indusId,
                params.modelName,
                coverage.toString(), params.taskCash, taskId, couponIds
            )
        }
        tvClickZone.setOnClickListener {
            showPaymentDetailPopup()
        }
        // With a config already loaded the form is checked and published at once. Otherwise the
        // config is requested with code 7, and the handler then runs the same check and upload
        // when it arrives.
        btnTaskBottomPublish.setOnClickListener {
            taskConfig?.apply {
                if (checkPublishParams(this)) {
                    uploadTaskFiles()
                }
            } ?: requestTaskConfig(messageWhat = 7)
        }

        // A task being edited was already published, so the agreement starts ticked; a new task
        // starts unticked.
        if (isEditMode()) {
            agreementChecked = true
            ivRule.setImageResource(R.mipmap.b_icon_checked)
        } else {
            agreementChecked = false
            ivRule.setImageResource(R.mipmap.role_un_selected_icon)

        }
        ivRule.setOnClickListener {
            agreementChecked = if (agreementChecked) {
                ivRule.setImageResource(R.mipmap.role_un_selected_icon)
                false
            } else {
                ivRule.setImageResource(R.mipmap.b_icon_checked)
                true
            }
        }
        tvPublishRule.setOnClickListener {
            RuleActivity.newInstance(mContext, "任务发布协议", "release")
        }
        tvRewardRule.setOnClickListener {
            RuleActivity.newInstance(mContext, "赏金支付规则", "sj")
        }

        llBidPayment.setOnClickListener { showBidPaymentPopup() }
        // Each edit of the exact bid amount stores it as `taskCash` and posts message 3, which
        // recomputes the payable amount and reloads the config for the new amount.
        EditTextHelper.INSTANCE.addSimpleTextWatcher(etBidExactlyMoney) {
            PublishRepository.INSTANCE.currentParams.taskCash = it?.toString() ?: ""
            handler.sendEmptyMessage(3)
        }
        llBidAvailableTime.setOnClickListener { showCalendar() }

        // Shows or hides the multi-prize list. The model name follows the list: "mreward" while it
        // is shown and "sreward" while hidden. Coupons and config are loaded again because both
        // depend on the model name.
        tvRewardAddItems.setOnClickListener {
            val hasMultiItems = rvRewardPrizeList.visibility == View.VISIBLE
            rvRewardPrizeList.visibility =
                if (hasMultiItems) View.GONE else View.VISIBLE
            val remained = !hasMultiItems
            tvRewardAddItems.setCompoundDrawablesWithIntrinsicBounds(
                if (remained) R.mipmap.money_icon_reduce else R.mipmap.money_icon_add,
                0,
                if (remained) R.mipmap.money_icon_down else R.mipmap.money_icon_right,
                0
            )
            tvRewardAddItems.text = if (remained) "取消多奖项" else "添加多奖项(可选)"

            PublishRepository.INSTANCE.currentParams.modelName =
                if (remained) "mreward" else "sreward"
            loadCoupons()
            requestTaskConfig(messageWhat = 6)
        }
        setupRewardList()
        // The reward amount is stored on the `TaskPrizeParam` and triggers the same message-3
        // refresh.
        EditTextHelper.INSTANCE.addSimpleTextWatcher(etRewardTaskPayment) {
            (PublishRepository.INSTANCE.currentParams as TaskPrizeParam).taskCash =
                it?.toString() ?: ""
            handler.sendEmptyMessage(3)
        }
        tvRewardTaskEnrollCount.setOnClickListener {
            enrollCountPopup.showPopupWindow()
        }
        llRewardTaskDeadline.setOnClickListener { showCalendar() }

        // The piecework amount is stored as `taskCash` and triggers the same message-3 refresh.
        EditTextHelper.INSTANCE.addSimpleTextWatcher(etPieceWorkPayment) {
            PublishRepository.INSTANCE.currentParams.taskCash = it?.toString() ?: ""
            handler.sendEmptyMessage(3)
        }

        // The work count is parsed by `stringToInteger`. The safe cast skips the write when the
        // current params are not piecework.
        EditTextHelper.INSTANCE.addSimpleTextWatcher(etPieceworkRequireNum) {
            (PublishRepository.INSTANCE.currentParams as? SingleCashTaskParam)?.workCount =
                TypeConversionUtil.stringToInteger(it?.toString())
        }
        llPieceworkDays.setOnClickListener { showCalendar() }
        bindWitkeyListeners()
    }

    /**
     * Wires up the worker restriction rows: skill level, guarantees and location. The delete icons
     * follow the text of their fields through watchers, so clearing a field in code also hides its
     * icon.
     */
    private fun bindWitkeyListeners() {
        llWitkeyLevel.setOnClickListener { showSkillPopup() }
        ivWitkeyLevelDelete.setOnClickListener {
            tvWitkeyLevel.text = ""
            // A level of 0 stands for no level requirement. The popup's `selectLast` is called as
            // well, so its selection moves off the cleared level.
            PublishRepository.INSTANCE.currentParams.wLevel = 0
            skillRequirementsPopup.selectLast()
        }
        EditTextHelper.INSTANCE.addSimpleTextWatcher(tvWitkeyLevel) {
            ivWitkeyLevelDelete.visibility = if (it!!.isNotEmpty()) View.VISIBLE else View.GONE
        }
        llWitkeyCredit.setOnClickListener { showGuaranteePopup() }
        llWitkeyLocale.setOnClickListener { showLocalePopup() }
        ivWitkeyLocaleDelete.setOnClickListener {
            tvWitkeyLocale.text = ""
            // A city id of 0 stands for no location requirement.
            PublishRepository.INSTANCE.currentParams.wCityId = 0

        }
        EditTextHelper.INSTANCE.addSimpleTextWatcher(tvWitkeyLocale) {
            ivWitkeyLocaleDelete.visibility =
                if (it!!.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Items whose code is in payed_items are marked paid. payItem holds their codes and attCash the
     * cost of every selected item, but the amount shown counts only unpaid ones. For example, a
     * paid 30 and an unpaid 50 give attCash "80" and a displayed extra of 50.
     */
    private fun refreshExtraServices() {
        // Paid codes from the loaded task are flagged on the popup's selected items before the
        // costs are summed.
        taskInfo.payed_items?.forEach { code ->
            extraServicePopup.selectedItems.forEach {
                if (it.item_code == code)
                    it.paid = true
            }
        }

        // The payment popup receives the items with their paid flags already set.
        paymentDetailPopup.setExtraServices(extraServicePopup.selectedItems)
        val code = StringBuilder()
        val name = StringBuilder()
        var cost = 0

        var realCost = 0


        extraServicePopup.selectedItems.forEach {
            if (code.isNotEmpty()) {
                code.append(",")
                name.append(",")
            }
            code.append(it.item_code)
            name.append(it.item_name_short)


            // The app price is used unless it is 0. An item with `item_cash` 100 and
            // `item_cash_app` 80 costs 80; with `item_cash_app` 0 it costs 100.
            val payCost = if (it.item_cash_app == 0) {
                it.item_cash
            } else {
                it.item_cash_app
            }
            cost += payCost
            if (!it.paid) {
                realCost += payCost
            }
        }
        tvTaskNextExtraService.text = name
        // `payItem` and `payItemFormat` are built in the same order, so code n and name n describe
        // the same service.
        PublishRepository.INSTANCE.currentParams.payItem = code.toString()
        Log.d("增值服务", "已选中增值服务Params==: $code")
        PublishRepository.INSTANCE.currentParams.payItemFormat = name.toString()
        PublishRepository.INSTANCE.currentParams.attCash = cost.toString()
        updatePaymentAmount(extraCost = realCost.toString(), needUpdateExtraService = true)
    }


    /**
     * Entries in `task_file` with `file_id` 0 have their `url` uploaded first, and the returned
     * ids are appended to `taskFile` before submitting. When there are no such entries the task is
     * submitted at once.
     */
    private fun uploadTaskFiles() {
        val oldFileIds = ArrayList<String>()
        taskInfo.task_file?.forEach {
            if (it.file_id == 0) {
                oldFileIds.add(it.url)
            }
        }

        // Snapshot taken before the append. For example, "11,12" becomes "11,12,13" after
        // uploading one file, and `submitTask` puts back "11,12" if publishing fails, so a retry
        // does not append the same ids twice.
        savedFileIds = PublishRepository.INSTANCE.currentParams.taskFile

        if (oldFileIds.size > 0) {
            showLoadingProgressDialog("正在上传附件...")
            // When the upload fails, `uploadFiles` shows the error and never calls this block, so
            // nothing is submitted.
            uploadFiles(oldFileIds) {

                dissprogressDialog()

                with(PublishRepository.INSTANCE.currentParams) {
                    if (taskFile.isNotEmpty()) {
                        taskFile += ","
                    }
                    taskFile += it
                }


                Log.d("文件id", PublishRepository.INSTANCE.currentParams.taskFile)

                submitTask()
            }

        } else {
            submitTask()
        }
    }

    /**
     * Loads the task kinds for the grid; on failure only a toast is shown.
     */
    private fun loadTaskKinds() {

        taskRepository.loadTaskKinds({
            initTaskKindGrid(it)
        }, {
            showToast(it.errorMsg)
        })
    }

    private var savedFileIds = ""

    /**
     * Publishes `currentParams`. Success needs both `status` and non-null `data`. Any other
     * result, including a network error, restores `taskFile` from `savedFileIds`.
     */
    private fun submitTask() {
        showLoadingProgressDialog()
        taskRepository.publishTask(PublishRepository.INSTANCE.currentParams, {
            dissprogressDialog()
            showToast(it.msg)
            if (it.status && it.data != null) {
                handleSubmitResult(it)
            } else {
                PublishRepository.INSTANCE.currentParams.taskFile =
                    savedFileIds
            }
        }, {
            dissprogressDialog()
            showToast(it.errorMsg)
            PublishRepository.INSTANCE.currentParams.taskFile =
                savedFileIds
        })
    }

    /**
     * Checks the form against the loaded config and copies the visible fields into
     * `currentParams`. It stops at the first problem with a toast and returns false. It runs
     * before `uploadTaskFiles`, both from the publish button and from message 7.
     */
    private fun checkPublishParams(config: TaskConfig): Boolean {
        val params = PublishRepository.INSTANCE.currentParams
        if (params.indusId.isEmpty() || params.indusPid.isEmpty()) {
            showToast("请选择任务分类")
            return false
        }
        if (params.modelName.isEmpty()) {
            showToast("请选择任务类型")
            return false
        }
        when (params) {
            is TaskDetail -> {
                // For bid tasks, a coverage of -1 means no budget has been chosen, and 0 means an
                // exact amount typed by the user.
                if (params.taskCashCoverage == -1) {
                    showToast("请选择任务赏金")
                    return false
                }
                if (params.taskCashCoverage == 0) {
                    params.taskCash = etBidExactlyMoney.text.toString()
                    if (params.taskCash.isEmpty()) {
                        // An empty amount always fails; the toast is shown only when the
                        // exact-amount field is visible.
                        if (llBidExactlyMoney.visibility == View.VISIBLE) {
                            showToast("请填写具体的金额")
                        }
                        return false
                    }
                    // Amounts are compared as doubles. An amount of "50" against a `min_cash` of
                    // "100" fails.
                    if (params.taskCash.isNotEmpty() && TypeConversionUtil.stringToDouble(params.taskCash)
                        < TypeConversionUtil.stringToDouble(config.min_cash)
                    ) {
                        showToast("赏金不得少于" + config.min_cash)
                        return false
                    }
                }
                if (TextUtils.isEmpty(tvBidAvailableTime.text.toString())) {
                    showToast("请选择投标周期")
                    return false
                }
                // The deadline shown on screen is what gets submitted, whatever was stored before.
                params.endTimeTender = tvBidAvailableTime.text.toString()
            }
            is TaskPrizeParam -> {
                params.taskCash = etRewardTaskPayment.text.toString()
                if (TextUtils.isEmpty(params.taskCash)) {
                    showToast("请输入任务赏金")
                    return false
                }
                if (TypeConversionUtil.stringToDouble(params.taskCash)
                    < TypeConversionUtil.stringToDouble(config.min_cash)
                ) {
                    showToast("赏金不得少于" + config.min_cash)
                    return false
                }
                // With the multi-prize list shown, every prize needs a positive amount, and the
                // prizes must add up to `taskCash` exactly. For example, 200 + 100 against 300
                // passes, while 200 + 50 against 300 fails.
                if (rvRewardPrizeList.visibility == View.VISIBLE) {
                    var total = 0L
                    val prizeCashList = ArrayList<Long>()
                    for (item in prizeItems) {
                        if (TextUtils.isEmpty(item.prize)) {
                            showToast("请设置" + item.rankLabel() + "的金额")
                            return false
                        }
                        if (TypeConversionUtil.stringToInteger(item.prize) <= 0) {
                            showToast(item.rankLabel() + "需大于0")
                            return false
                        }
                        // `stringToInteger` has just checked the prize, and `toLong` parses the
                        // same string again for the sum.
                        prizeCashList.add(item.prize.toLong())
                        total += item.prize.toLong()
                    }
                    params.taskPrize = prizeCashList
                    // An amount that is not a whole number, such as "300.5", gives null here, and
                    // the check fails.
                    val taskCash = params.taskCash.toLongOrNull()
                    if (taskCash == null || total != taskCash) {
                        showToast("奖项金额总和不等于任务赏金")
                        return false
                    }
                    // The model name is set from whether the prize list is visible, so the
                    // submitted model matches what the form shows.
                    params.modelName = "mreward"
                } else {
                    params.modelName = "sreward"
                }
                // A `noticeCount` of 0 means no entry count has been picked in
                // `EnrollCountPopupFactory`.
                if (params.noticeCount == 0) {
                    showToast("请选择入围人数")
                    return false
                }
                if (TextUtils.isEmpty(tvRewardTaskDeadline.text.toString())) {
                    showToast("请选择投稿周期")
                    return false
                }
                params.endTimeReward = tvRewardTaskDeadline.text.toString()
            }
            is SingleCashTaskParam -> {
                params.taskCash = etPieceWorkPayment.text.toString()
                if (TextUtils.isEmpty(params.taskCash)) {
                    showToast("请输入任务赏金")
                    return false
                }
                if (TypeConversionUtil.stringToDouble(params.taskCash)
                    < TypeConversionUtil.stringToDouble(config.min_cash)
                ) {
                    showToast("赏金不得少于" + config.min_cash)
                    return false
                }
                // A `workCount` of 0 covers both an empty and a non-numeric count field, because
                // the watcher parses it with `stringToInteger`.
                if (params.workCount == 0) {
                    showToast("请输入所需稿件数")
                    return false
                }
                if (TextUtils.isEmpty(tvPieceworkDays.text.toString())) {
                    showToast("请选择投稿周期")
                    return false
                }
                params.endTimePreward = tvPieceworkDays.text.toString()
            }
        }
        // The agreement is checked last. Coupon ids go into the params only when some are
        // selected; otherwise any earlier `couponId` value stays.
        if (agreementChecked) {
            if (!TextUtils.isEmpty(couponIds)) {
                params.couponId = couponIds.split(",")
            }
            return true
        }
        showToast("请同意协议")
        return false
    }

    private fun showTaskTypePopup() {
        taskTypePopup.showPopupWindow()
    }

    /**
     * The other popups are closed, and the keyboard hidden, before a new one opens;
     * `showBidPaymentPopup` and `showPaymentDetailPopup` do the same.
     */
    private fun showSkillPopup() {
        dismissPopups()
        skillRequirementsPopup.showPopupWindow()
    }

    /**
     * Without city data it starts `loadCityData(true)`, which posts message 1 once loading is
     * done, and the handler calls this method again.
     */
    private fun showLocalePopup() {
        if (provinceList != null && cityList != null) {
            provinceCityDistrictPopupWindow.apply {
                show()
                setCancelListener {
                    provinceCityDistrictPopupWindow.dismiss()
                }
                // The label joins the province and city names. The district argument is ignored,
                // so the location is stored at city level through `wCityId`.
                setConfirmListener { province, city, _ ->
                    tvWitkeyLocale.text =
                        provinceList!![province].name + cityList!![province][city].name
                    cityId = cityList!![province][city].id

                    PublishRepository.INSTANCE.currentParams.wCityId = cityId

                    provinceCityDistrictPopupWindow.dismiss()
                }
            }
        } else {
            loadCityData(true)
        }
    }

    /**
     * The popup list is refreshed first, so it reflects the latest `setItems` from
     * `loadExtraServices`.
     */
    private fun showExtraServicePopup() {
        dismissPopups()
        extraServicePopup.refreshList()
        extraServicePopup.showPopupWindow()
    }

    /**
     * The confirm listener is set again on each open. A picked date is written to the deadline
     * field of the current params class and shown in that type's field, and `deadlineDate` is then
     * given to the popup as the current selection.
     */
    private fun showCalendar() {
        calendarViewPopupWindow.setOnConfirmClick {
            deadlineDate = it
            val params = PublishRepository.INSTANCE.currentParams
            when (params) {
                is TaskDetail -> {
                    params.endTimeTender = deadlineDate
                    tvBidAvailableTime.text = params.endTimeTender
                }
                is TaskPrizeParam -> {
                    params.endTimeReward = deadlineDate
                    tvRewardTaskDeadline.text = params.endTimeReward
                }
                is SingleCashTaskParam -> {
                    params.endTimePreward = deadlineDate
                    tvPieceworkDays.text = params.endTimePreward
                }
            }
            calendarViewPopupWindow.dismiss()
        }
        calendarViewPopupWindow.selectDate(deadlineDate)
    }

    private fun showPaymentDetailPopup() {
        dismissPopups()
        paymentDetailPopup.showPopupWindow()
    }

    private fun showGuaranteePopup() {
        dismissPopups()
        guaranteePopup.showPopupWindow()

    }

    private fun showBidPaymentPopup() {
        dismissPopups()
        taskPaymentPopup.showPopupWindow()

    }


    /**
     * A `cash_status` above 0 counts as already paid. It reads `taskInfo`, so it needs
     * `setTaskInfo` to have run.
     */
    private fun isCashPaid(): Boolean {
        return taskInfo.cash_status > 0
    }

    /**
     * Relies on `data` being non-null, which `submitTask` checks first. When the response has
     * login info, the tokens and account are stored and events 6 and 4 are sent; event 5 is sent
     * in every case.
     */
    private fun handleSubmitResult(it: BaseBean<TaskResultBean>) {
        val loginInfo = it.data?.loginInfo
        if (loginInfo != null) {

            sharedManager.apply {
                user_Access_Token = loginInfo.accessToken
                rong_Token = loginInfo.imToken
                user_Id = loginInfo.uid
                user_Account = loginInfo.userName
            }
            EventBusUtils.sendEvent(EventBusEvent<Any>(6))
            EventBusUtils.sendEvent(EventBusEvent<Any>(4))

        }

        EventBusUtils.sendEvent(EventBusEvent<Any>(5))

        // An `orderId` that parses to more than 0 opens payment, unless the task cash is already
        // paid. An `orderId` of "0" or an empty one opens the task detail instead.
        if (!TextUtils.isEmpty(it.data!!.orderId) && TypeConversionUtil.stringToInteger(it.data!!.orderId) > 0) {
            if (isCashPaid()) {
                TaskDetailActivity.start(mContext, it.data!!.taskId)
            } else {
                PaymentActivity.launcher.startWithTask(mContext, it.data!!.orderId, it.data!!.taskId, 1)
            }
        } else {
            TaskDetailActivity.start(mContext, it.data!!.taskId)

        }

    }

    /**
     * Entries 2 and 1 of `bean.value` become `indusId` and `indusPid`, so `value` needs at least
     * three entries. The config is requested only once a model name exists, because
     * `requestTaskConfig` needs one.
     */
    private fun applyTaskKind(bean: TaskKindBean) {
        tvNextTaskKind.text = bean.label
        PublishRepository.INSTANCE.currentParams.indusId = bean.value[2].toInt().toString()
        PublishRepository.INSTANCE.currentParams.indusPid = bean.value[1].toInt().toString()

        loadCoupons()

        loadExtraServices(indusId = PublishRepository.INSTANCE.currentParams.indusId)

        if (PublishRepository.INSTANCE.currentParams.modelName.isNotEmpty()) {
            requestTaskConfig(indusId = PublishRepository.INSTANCE.currentParams.indusId, messageWhat = 6)
        }
    }

    /**
     * The defaults take the model and industry from `currentParams`, and callers override
     * `indusId` when it has just changed.
     */
    private fun loadExtraServices(
        modelName: String = PublishRepository.INSTANCE.currentParams.modelName,
        indusId: String = PublishRepository.INSTANCE.currentParams.indusId
    ) {
        // On success the shared list backing the popup is replaced in place, earlier selections
        // are reapplied by code, and message 9 then finishes the update on the handler.
        taskRepository.loadExtraServices(modelName, indusId, { data ->
            extraServiceList.clear()
            extraServiceList.addAll(data)
            extraServicePopup.setItems(extraServiceList)
            // Earlier selected codes are reapplied to the fresh list. payItem is then
            // rebuilt from what the popup reports as selected, so only those codes stay.
            if (!TextUtils.isEmpty(PublishRepository.INSTANCE.currentParams.payItem)) {
                extraServicePopup.selectByCodes(
                    PublishRepository.INSTANCE.currentParams.payItem.split(',')
                )
            }
            val serviceCodes = StringBuilder()
            extraServicePopup.selectedItems.forEach {
                if (serviceCodes.isNotEmpty()) {
                    serviceCodes.append(",")
                }
                serviceCodes.append(it.item_code)
            }
            PublishRepository.INSTANCE.currentParams.payItem = serviceCodes.toString()
            Message.obtain().also { msg ->
                msg.what = 9
                msg.obj = extraServiceList
                handler.sendMessage(msg)
            }
        }, { e ->
            showToast(e.errorMsg)
        })
    }

    // The loaded config is handed to the handler with messageWhat as the message code.
    private fun requestTaskConfig(
        modelName: String = PublishRepository.INSTANCE.currentParams.modelName,
        indusId: String = PublishRepository.INSTANCE.currentParams.indusId,
        taskCash: String = PublishRepository.INSTANCE.currentParams.taskCash,
        cashCoverage: String = if (PublishRepository.INSTANCE.currentParams is TaskDetail)
            (PublishRepository.INSTANCE.currentParams as TaskDetail).taskCashCoverage.toString() else "",
        messageWhat: Int
    ) {
        // Without a model name no request is made. Only the publish path (code 7) explains why
        // with a toast, naming the missing kind or type.
        if (modelName.isEmpty()) {
            if (messageWhat == 7) {
                if (PublishRepository.INSTANCE.currentParams.indusId.isNotEmpty() && PublishRepository.INSTANCE.currentParams.indusPid.isNotEmpty()) {
                    if (modelName.isEmpty()) {
                        showToast("请选择任务类型")
                        return
                    }
                } else {
                    showToast("请选择任务分类")
                }
            }
            return
        }
        // Cleared before the request, so the publish button cannot validate against a config
        // loaded for older inputs.
        taskConfig = null

        taskRepository.loadTaskConfig(
            modelName,
            indusId,
            taskCash,
            if (cashCoverage == "-1") "0" else cashCoverage,
            {
                // A null config is ignored: `taskConfig` stays null and nothing is posted.
                it?.let {
                    taskConfig = it

                    Message.obtain().also { msg ->
                        msg.what = messageWhat
                        msg.obj = it
                        handler.sendMessage(msg)
                    }


                }
            },
            {
                showToast(it.errorMsg)
            })
    }


    /**
     * Recomputes the amount in the bottom bar. For a bid task only the extra services are charged
     * up front, while reward and piecework tasks pay cash plus extras. For example, a reward of
     * 500 with 80 of extras shows 580.
     */
    private fun updatePaymentAmount(
        taskCash: String = PublishRepository.INSTANCE.currentParams.taskCash,
        extraCost: String = if (isEditMode()) unpaidExtraCost.toString() else PublishRepository.INSTANCE.currentParams.attCash,
        needUpdateExtraService: Boolean = false
    ) {
        val item = PublishRepository.INSTANCE.currentParams
        val payment = when (item) {
            is TaskDetail -> {
                TypeConversionUtil.stringToInteger(extraCost)
            }
            is TaskPrizeParam -> {
                TypeConversionUtil.stringToInteger(taskCash) +
                        TypeConversionUtil.stringToInteger(extraCost)
            }
            is SingleCashTaskParam -> {
                TypeConversionUtil.stringToInteger(taskCash) +
                        TypeConversionUtil.stringToInteger(extraCost)
            }
            else -> 0

        }

        // Used from `refreshExtraServices`. A task whose cash is already paid shows only the
        // unpaid extra cost it was given, for example 30; otherwise it shows the full payment. On
        // the other path a paid task shows 0.
        if (needUpdateExtraService) {
            tvPaymentAmount.apply {
                text = Util.formatMoney(
                    if (!isCashPaid()) {
                        payment.toString()
                    } else extraCost
                )
            }
        } else {
            tvPaymentAmount.apply {
                text = Util.formatMoney(
                    if (isCashPaid()) {
                        "0"
                    } else payment.toString()
                )
            }
        }

        // The detail popup gets the raw task cash and model name, whichever branch set the label.
        paymentDetailPopup.setPrizeAndModel(taskCash, item.modelName)

    }


    private fun dismissPopups() {
        // The keyboard is closed first so it does not cover the popup that opens next.
        KeyBoardUtil.closeKeyBoard(activity)

        extraServicePopup.takeIf { it.isShowing }?.dismiss()

        guaranteePopup.takeIf { it.isShowing }?.dismiss()

        // For other task types `taskPaymentPopup` is not touched here.
        if (PublishRepository.INSTANCE.currentParams is TaskDetail) {
            taskPaymentPopup.takeIf { it.isShowing }?.dismiss()
        }

        paymentDetailPopup.takeIf { it.isShowing }?.dismiss()

        skillRequirementsPopup.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Must be called before the view is created; a `task_id` of 0 means a new task.
     */
    fun setTaskInfo(taskInfo: TaskInfo) {
        this.taskInfo = taskInfo
    }


    /**
     * Fills the form from an existing task in edit mode. It is called once from `initView`, which
     * matters because `unpaidExtraCost` is added to rather than reset.
     */
    private fun refreshTaskInfo() {
        val info = taskInfo
        with(taskInfo) {
            tvNextTaskKind.text = indus_id_format
            // `taskTypePopupInt` holds flags for bid, reward and piecework in that order, and
            // `taskTypeIndex` is the type selected in the popup. Bid and reward tasks may switch
            // between each other, while a piecework task can only stay piecework, so its type row
            // is disabled below.
            when (model_name) {
                "tender" -> {
                    tvNextTaskType.text = "投标任务"
                    showBidLayout()
                    applyTaskInfo(info)
                    taskTypePopupInt = arrayOf(1, 1, 0)
                    taskTypeIndex = 0
                }
                "preward" -> {
                    tvNextTaskType.text = "计件任务"

                    tvNextTaskType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    showPieceworkLayout()
                    fillPieceworkForm(info)
                    taskTypePopupInt = arrayOf(0, 0, 1)
                    taskTypeIndex = 2
                }
                "sreward", "mreward" -> {
                    tvNextTaskType.text = "悬赏任务"
                    showRewardLayout()
                    fillRewardForm(info)
                    taskTypePopupInt = arrayOf(1, 1, 0)
                    taskTypeIndex = 1
                }
            }
            tvNextTaskType.isEnabled = model_name != "preward"

            paymentDetailPopup.apply {
                setPrizeAndModel(
                    task_cash ?: "0", PublishRepository.INSTANCE.currentParams.modelName

                )
                setPaid(isCashPaid())
                pay_item_list?.let { setExtraServices(it) }
            }

            // The cash counts only for an unpaid reward or piecework task. A bid task, a paid
            // task, a null `task_cash` or an unparsable one gives 0.
            val cash: Int = try {
                (if (isCashPaid() || model_name == "tender") 0 else task_cash?.toInt()) ?: 0
            } catch (e: NumberFormatException) {
                0
            }

            // Unpaid extras use the same price rule as `refreshExtraServices`. For example, an
            // unpaid reward of "500" with 30 of unpaid extras shows 530.
            pay_item_list?.forEach {
                if (!it.paid) {
                    unpaidExtraCost += if (it.item_cash_app == 0) {
                        it.item_cash
                    } else it.item_cash_app
                }
            }

            tvPaymentAmount.text = Util.formatMoney((cash + unpaidExtraCost).toString())

            // In edit mode the chosen services appear only as a hint, and the arrow icon is
            // removed because the row can't be changed.
            tvTaskNextExtraService.hint =
                if (pay_item_format == null) "" else JsonUtils.INSTANCE.join(pay_item_format!!)
            tvTaskNextExtraService.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }


    }

    /**
     * The bid and reward forms show the worker restriction section; the piecework form hides it.
     */
    private fun showBidLayout() {
        llIncludeTaskTypeBid.visibility = View.VISIBLE
        llIncludeWitkey.visibility = View.VISIBLE

        llIncludeTaskTypeReward.visibility = View.GONE
        llIncludeTaskTypePieceWork.visibility = View.GONE
    }

    private fun showPieceworkLayout() {
        llIncludeTaskTypeBid.visibility = View.GONE
        llIncludeTaskTypeReward.visibility = View.GONE
        llIncludeTaskTypePieceWork.visibility = View.VISIBLE
        llIncludeWitkey.visibility = View.GONE
    }

    private fun showRewardLayout() {
        llIncludeTaskTypeBid.visibility = View.GONE
        llIncludeTaskTypeReward.visibility = View.VISIBLE
        llIncludeWitkey.visibility = View.VISIBLE
        llIncludeTaskTypePieceWork.visibility = View.GONE
    }

    /**
     * Feeds the budget ranges from the config into the bid payment popup.
     */
    private fun updateTaskPaymentList(it: List<Cashcove>) {
        taskPaymentPopup.setCashcoves(it)
    }

    /**
     * Each worker restriction row is shown only when its flag in the config's `task_user_limit` is
     * 1, and the section label is hidden when all three rows are hidden.
     */
    private fun applyTaskConfig(taskConfig: TaskConfig) {

        llWitkeyLevel.visibility =
            if (taskConfig.task_user_limit.w_level == 1) View.VISIBLE else View.GONE
        llWitkeyCredit.visibility =
            if (taskConfig.task_user_limit.integrity == 1) View.VISIBLE else View.GONE
        llWitkeyLocale.visibility =
            if (taskConfig.task_user_limit.task_area == 1) View.VISIBLE else View.GONE

        llWitkeyLabel.visibility = if (llWitkeyLevel.visibility == View.GONE && llWitkeyCredit.visibility == View.GONE && llWitkeyLocale.visibility == View.GONE) {
            View.GONE
        } else View.VISIBLE
    }

    private fun applyTaskInfo(taskInfo: TaskInfo) {
        taskInfo.apply {
            // A coverage of 0 means an exact budget, so the amount field is shown and filled; any
            // other coverage shows its formatted range text.
            if (task_cash_coverage != 0) {
                tvBidPayment.text = task_cash_coverage_format
            } else {
                tvBidPayment.text = "有具体的预算"
                llBidExactlyMoney.visibility = View.VISIBLE
                etBidExactlyMoney.setText(task_cash)
            }
            tvBidAvailableTime.text =
                (PublishRepository.INSTANCE.currentParams as TaskDetail).endTimeTender
            // Requires `w_level` to be non-null. The label is rebuilt from the levels the popup
            // reports as checked.
            skillRequirementsPopup.selectLevel(w_level!!)
            tvWitkeyLevel.text = JsonUtils.INSTANCE.join(skillRequirementsPopup.checkedLevels)
            ivWitkeyLevelDelete.visibility = if (tvWitkeyLevel.text.isEmpty()) View.GONE else View.VISIBLE

            // Guarantees are reselected by their codes, and the label is joined from the popup's
            // selection.
            integrity_format?.apply {
                guaranteePopup.selectByCodes(this)
                tvWitkeyCredit.text = JsonUtils.INSTANCE.join(guaranteePopup.selectedItems)
            }
            tvWitkeyLocale.text = w_province + w_city

        }
    }

    /**
     * Requires the current params to be a `SingleCashTaskParam` for the deadline read.
     */
    private fun fillPieceworkForm(taskInfo: TaskInfo) {
        etPieceWorkPayment.setText(taskInfo.task_cash)
        etPieceworkRequireNum.setText("${taskInfo.work_count}")
        tvPieceworkDays.text = (PublishRepository.INSTANCE.currentParams as SingleCashTaskParam).endTimePreward
    }

    /**
     * Rebuilds the prize rows from the task. The first row gets ADD, the second NONE, and with
     * three or more rows the last gets DELETE. For example, three prizes give ADD, NONE, DELETE,
     * and two give ADD, NONE, because the branch for index 1 comes before the one for the last
     * index.
     */
    private fun fillRewardForm(taskInfo: TaskInfo) {
        etRewardTaskPayment.setText(taskInfo.task_cash)
        val prizes = taskInfo.task_prize
        prizes?.let {
            prizeItems.clear()
            val size = it.size
            (0 until size).forEach { i ->
                prizeItems.add(
                    PrizeItem(
                        it[i].prize,
                        it[i].prize_count,
                        it[i].prize_cash.toString(),
                        when (i) {
                            0 -> PrizeItem.PrizeAction.ADD
                            1 -> PrizeItem.PrizeAction.NONE
                            it.size - 1 -> PrizeItem.PrizeAction.DELETE
                            else -> PrizeItem.PrizeAction.NONE
                        }
                    )
                )
            }
        }
        // The multi-prize list is open exactly when the saved model is "mreward".
        val remained = taskInfo.model_name == "mreward"
        tvRewardAddItems.setCompoundDrawablesWithIntrinsicBounds(
            if (remained) R.mipmap.money_icon_reduce else R.mipmap.money_icon_add,
            0,
            if (remained) R.mipmap.money_icon_down else R.mipmap.money_icon_right,
            0
        )
        tvRewardAddItems.text = if (remained) "取消多奖项" else "添加多奖项(可选)"
        rvRewardPrizeList.visibility = if (remained) View.VISIBLE else View.GONE
        prizeAdapter.notifyDataSetChanged()

        tvWitkeyLocale.text =
            (taskInfo.w_province + taskInfo.w_city)
        // Requires the current params to be a `TaskPrizeParam`, whose values were set before this
        // fragment.
        tvRewardTaskEnrollCount.text = (PublishRepository.INSTANCE.currentParams as TaskPrizeParam).noticeCount.toString()
        tvRewardTaskDeadline.text = (PublishRepository.INSTANCE.currentParams as TaskPrizeParam).endTimeReward
        skillRequirementsPopup.selectLevel(taskInfo.w_level!!)
        tvWitkeyLevel.text = JsonUtils.INSTANCE.join(skillRequirementsPopup.checkedLevels)
    }

    /**
     * Kinds are always loaded. An edited task already has a kind and a model, so its coupons and
     * config are requested right away.
     */
    private fun loadTaskData() {
        loadTaskKinds()

        if (isEditMode()) {
            loadCoupons()
            requestTaskConfig(messageWhat = 6)
        }
    }

    private fun initView() {
        bindClickListeners()
        if (isEditMode()) {
            // A task whose cash is paid keeps its piecework amount, count and days locked.
            if (isCashPaid()) {
                etPieceWorkPayment.isEnabled = false
                etPieceworkRequireNum.isEnabled = false
                llPieceworkDays.isEnabled = false
                tvPieceworkDays.isEnabled = false
                ivPieceworkDays.visibility = View.INVISIBLE
            }
            refreshTaskInfo()
            tvTaskNextExtraService.isEnabled = false
        }
    }

    private fun setupRewardList() {
        rvRewardPrizeList.layoutManager = LinearLayoutManager(rvRewardPrizeList.context)
        rvRewardPrizeList.adapter = prizeAdapter
    }

    /**
     * The prize rows start with two items, ranks 1 and 2. The same list is read by `prizeAdapter`,
     * `RewardItemAdapter` and `checkPublishParams`.
     */
    private val prizeItems = arrayListOf(
        PrizeItem(1, 1, "", PrizeItem.PrizeAction.ADD),
        PrizeItem(2, 1, "", PrizeItem.PrizeAction.NONE)
    )

    private val prizeAdapter: CommonAdapter<PrizeItem>
            by lazy {
                object : CommonAdapter<PrizeItem>(
                    mContext,
                    R.layout.item_multi_reward_item_fragment,
                    prizeItems
                ) {
                    /**
                     * A recycled row keeps the watchers of its earlier binds, so each bind adds
                     * one more.
                     */
                    override fun convert(holder: ViewHolder, t: PrizeItem, position: Int) {

                        val prizeCount = holder.getView<EditText>(R.id.etRewardCount)

                        prizeCount.setText(t.num.toString())


                        val prizeAmount = holder.getView<EditText>(R.id.etRewardAmount)
                        // The tag records which item the field shows now.
                        prizeAmount.tag = t
                        prizeAmount.setText(t.prize)
                        EditTextHelper.INSTANCE.addSimpleTextWatcher(prizeAmount) {
                            // A watcher added for an earlier item finds a different tag after the
                            // row is reused, so it ignores the edit. Typing therefore updates only
                            // the item currently shown.
                            if (prizeAmount.tag === t) {
                                t.prize = it?.toString() ?: ""
                            }
                        }
                        if (t.action == PrizeItem.PrizeAction.DELETE) {
                            holder.setVisible(R.id.ivRewardAdd, true)
                            holder.setImageResource(R.id.ivRewardAdd, R.mipmap.money_icon_reduce)
                            holder.setOnClickListener(R.id.ivRewardAdd
                            ) {
                                // Removing a row shifts the later rows up, and each gets a copy
                                // with its rank lowered by one, because `rank` is read-only. Ranks
                                // 1, 2, 3, 4 with the second removed become 1, 2, 3.
                                prizeItems.removeAt(position)
                                for (i in position until prizeItems.size) {
                                    prizeItems[i] = prizeItems[i].copy(rank = prizeItems[i].rank - 1)
                                }
                                notifyDataSetChanged()
                            }
                        } else if (t.action == PrizeItem.PrizeAction.ADD) {
                            holder.setVisible(R.id.ivRewardAdd, true)
                            holder.setImageResource(R.id.ivRewardAdd, R.mipmap.money_icon_add)
                            holder.setOnClickListener(R.id.ivRewardAdd
                            ) {
                                // The new row gets the next rank and a DELETE control.
                                prizeItems.add(
                                    PrizeItem(
                                        prizeItems.size + 1,
                                        1,
                                        "",
                                        PrizeItem.PrizeAction.DELETE
                                    )
                                )
                                notifyDataSetChanged()
                            }
                        } else {
                            holder.setVisible(R.id.ivRewardAdd, false)
                        }

                        holder.setText(R.id.tvRewardLevel, t.firstPrizeLabel())
                    }
                }
            }

    /**
     * One prize row: `rank` drives the label, `num` is the count shown, `prize` is the amount as
     * typed, and `action` decides which control the row shows.
     */
    data class PrizeItem(
        val rank: Int,
        var num: Int,
        var prize: String,
        var action: PrizeAction
    ) {
        /**
         * Ranks 0 to 6 map to one label character each; any other rank gets an empty prefix.
         */
        private fun rankText(rank: Int) = when (rank) {
            0 -> "特"
            1 -> "一"
            2 -> "二"
            3 -> "三"
            4 -> "四"
            5 -> "五"
            6 -> "六"
            else -> ""
        }

        fun rankLabel() = rankText(rank) + "等奖"
        /**
         * Unlike `rankLabel`, this adds a fixed count suffix to the label.
         */
        fun firstPrizeLabel() = rankText(rank) + "等奖1名"

        enum class PrizeAction {
            ADD, DELETE, NONE
        }
    }

    /**
     * The factory objects are function types `() -> T` passed to `lazy` as the initializer, so
     * each popup is built on first use with the fragment in hand.
     */
    private val skillRequirementsPopup: SkillRequirementsPopupWindow by lazy(SkillRequirementsPopupFactory(this))

    private val paymentDetailPopup: PaymentDetailPopupWindow by lazy(PaymentDetailWindowProvider(this))
    private val guaranteePopup: GuaranteePopupWindow by lazy(GuaranteePopupFactory(this))


    private val taskPaymentPopup: TaskPaymentPopupWindow by lazy(BidPaymentPopupFactory(this))

    private val calendarViewPopupWindow: CalendarViewPopupWindow by lazy {
        CalendarViewPopupWindow(mContext)
    }

    /**
     * The same list instance is handed to the popup and refilled in place by `loadExtraServices`.
     */
    private val extraServiceList: MutableList<ExtraServiceBean> by lazy {
        ArrayList<ExtraServiceBean>()
    }


    private val extraServicePopup: ExtraServicePopupWindow by lazy {
        ExtraServicePopupWindow(mContext).apply {
            setItems(extraServiceList)
            setOnConfirmListener {
                // Confirming recomputes codes, names and amounts from the popup's selection.
                refreshExtraServices()
                extraServicePopup.dismiss()
            }
        }
    }

    private val enrollCountPopup: EnrollCountPopupWindow by lazy(EnrollCountPopupFactory(this))


    private val taskTypePopup: TaskTypePopupWindow by lazy(TaskTypePopupFactory(this))

    /**
     * The lists are passed in when the popup is first read, which `showLocalePopup` does only
     * after both are loaded.
     */
    private val provinceCityDistrictPopupWindow: ProvinceCityDistrictPopupWindow by lazy {
        ProvinceCityDistrictPopupWindow(mContext).apply {
            setPickerData(provinceList, cityList, true)
            setVisibleItems(5)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens before `super.onCreate`, and the matching unregister is in
        // `onDestroy`.
        EventBusUtils.register(this)
        lifecycle.addObserver(taskRepository)
        super.onCreate(savedInstanceState)
    }

    override fun initView(view: View) {
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.task_publish_fragment, container, false)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(taskRepository)
        super.onDestroy()

        EventBusUtils.unregister(this)


    }

    /**
     * Both callbacks from the base fragment's request mechanism are left empty; this screen's
     * requests go through `TaskRepository`.
     */
    override fun onRequestSuccess(
        type: Int,
        url: String?,
        jsonString: String?,
        state: HttpResult.HttpResultLoadState?,
        errorMsg: String?
    ) {

    }

    override fun onRequestFail(
        type: Int,
        status: HttpResult.HttpResultStatus?,
        state: HttpResult.HttpResultLoadState?,
        errorMsg: String?
    ) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data loading is started before `initView`, and both read `taskInfo` through
        // `isEditMode`.
        loadTaskData()
        initView()
    }

    override fun singleLogin() {
        LoginHelper.updateUser(activity, "")
    }

    /**
     * The city database is read on a new thread. The result is reported to the handler as 1 (open
     * the picker) or 2, and as 0 if an exception is thrown. Each message dismisses the progress
     * dialog shown here.
     */
    private fun loadCityData(showDistree: Boolean) {
        showLoadingProgressDialog()
        Thread {
            try {
                val mCityDB = BaseApplication.getInstance().cityDB
                mCityDB.getProvince(1)
                provinceList = mCityDB.allprovince
                cityList = mCityDB.allcity
                if (showDistree)
                    handler.sendEmptyMessage(1)
                else
                    handler.sendEmptyMessage(2)
            } catch (e: Exception) {
                handler.sendEmptyMessage(0)
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Coupons are looked up only for a logged-in user with a kind and a model chosen, and, for an
     * exact bid, a typed amount. A missing input or a failed request hides the coupon row.
     */
    private fun loadCoupons() {
        if (!isLogin()) return
        val params = PublishRepository.INSTANCE.currentParams

        if (params.indusId.isEmpty()) {
            resetCoupons(true)
            return
        }

        if (params.modelName.isEmpty()) {
            resetCoupons(true)
            return
        }

        if (params is TaskDetail && params.taskCashCoverage == 0 && params.taskCash.isEmpty()) {
            resetCoupons(true)
            return
        }
        if (!isLogin()) return

        taskRepository.loadSelectCoupons(
            params.indusId,
            params.modelName,
            params.let {
                if (it is TaskDetail) {
                    it.taskCashCoverage.toString()
                } else ""
            },
            params.taskCash,
            params.taskId,
            {
                // A non-empty result shows the row, and every returned coupon is applied as a
                // default.
                if (it.status && it.data != null && it.data!!.size > 0) {
                    llCoupon.visibility = View.VISIBLE
                    applyCoupons(it.data!!, true)
                } else resetCoupons(true)
            },
            {
                resetCoupons(true)
            })
    }

    /**
     * With true the whole coupon row is hidden. With false the row stays but its tag is hidden and
     * a placeholder is shown. Both clear `couponIds` and the popup description.
     */
    private fun resetCoupons(clearCouponIds: Boolean) {
        if (clearCouponIds) {
            llCoupon.visibility = View.GONE

        } else {
            tvCoupon.visibility = View.GONE
            tvCouponMoney.text = "请选择优惠券"
        }
        couponIds = ""
        paymentDetailPopup.setCouponDesc("")

    }

    /**
     * Sums the value of the coupons in use and updates the coupon tag, amount and the payment
     * popup. With `isDefault` every coupon counts; otherwise only those with `select` 1.
     */
    private fun applyCoupons(
        it: List<SelectCouponData>,
        isDefault: Boolean
    ) {
        couponCount = 0
        couponIds = ""
        var couponName = ""

        var lowTotal = 0.0
        var heightTotal = 0.0
        var singleTotal = 0.0
        var percentCoupon = false
        val taskCash = PublishRepository.INSTANCE.currentParams.taskCash

        it.forEach { coupon ->
            if (isDefault || coupon.select == 1) {
                couponCount++
                if (!TextUtil.isEmpty(couponIds)) {
                    couponIds += ","
                }
                couponIds += coupon.id

                // Only the first coupon's name is shown; the tag background marks how many are in
                // use.
                if (TextUtil.isEmpty(couponName)) {
                    couponName += coupon.coupon_name
                }


                // Type 1 is a percentage coupon: the discount is (10 - percent) / 10 of the
                // amount, capped at `max_money`. Percent "8" on 500 gives 100; with `max_money`
                // "50" it becomes 50.
                if (coupon.coupon_type == 1) {

                    when (PublishRepository.INSTANCE.currentParams.modelName) {
                        "tender" -> {
                            if (tenderRateHigh == 0 && tenderRateLow == 0) {
                                // With no bid range chosen, a bid is discounted on its exact
                                // `taskCash`, and the low and high totals move together.
                                var single = Util.doubleMultiply(
                                    Util.doubleDivide(
                                        Util.doubleSubtract(
                                            10.0,
                                            TypeConversionUtil.stringToDouble(coupon.percent)
                                        )
                                        , 10.0
                                    ),
                                    TypeConversionUtil.stringToDouble(
                                        taskCash
                                    )
                                )
                                //单笔折扣
                                if (single > TypeConversionUtil.stringToDouble(
                                        coupon.max_money
                                    )
                                ) {
                                    single = TypeConversionUtil.stringToDouble(
                                        coupon.max_money
                                    )
                                }
                                lowTotal = Util.doubleAdd(lowTotal, single)
                                heightTotal =
                                        Util.doubleAdd(heightTotal, single)
                            } else {
                                //按区间任务金额取高低任务金额折扣
                                var low = Util.doubleMultiply(
                                    Util.doubleDivide(
                                        Util.doubleSubtract(
                                            10.0,
                                            TypeConversionUtil.stringToDouble(coupon.percent)
                                        )
                                        , 10.0
                                    ),
                                    tenderRateLow.toDouble()
                                )

                                // With a range chosen, both ends are discounted. Percent 9 on 1000
                                // to 5000 with a cap of 300 gives 100 and 500, and the high end is
                                // cut to 300.
                                var high =
                                    Util.doubleMultiply(
                                        Util.doubleDivide(
                                            Util.doubleSubtract(
                                                10.0,
                                                TypeConversionUtil.stringToDouble(coupon.percent)
                                            )
                                            , 10.0
                                        ), tenderRateHigh.toDouble()
                                    )

                                val max: Double =
                                    TypeConversionUtil.stringToDouble(coupon.max_money)
                                if (low == high) {
                                    if (low > max) {
                                        low = max
                                        high = max
                                    }
                                } else {
                                    // When the low end already reaches the cap, both ends become
                                    // the cap.
                                    if (low >= max) {
                                        low = max
                                        high = max
                                    } else if (low < max) {
                                        if (max <= high) {
                                            high = max
                                        }
                                    }
                                }
                                lowTotal = Util.doubleAdd(lowTotal, low)
                                heightTotal = Util.doubleAdd(heightTotal, high)
                            }
                        }

                        else -> {
                            var single = Util.doubleMultiply(
                                Util.doubleDivide(
                                    Util.doubleSubtract(
                                        10.0,
                                        TypeConversionUtil.stringToDouble(coupon.percent)
                                    )
                                    , 10.0
                                ),
                                TypeConversionUtil.stringToDouble(
                                    taskCash
                                )
                            )
                            //单笔折扣
                            if (single > TypeConversionUtil.stringToDouble(
                                    coupon.max_money
                                )
                            ) {
                                single = TypeConversionUtil.stringToDouble(
                                    coupon.max_money
                                )
                            }
                            singleTotal =
                                    Util.doubleAdd(singleTotal, single)
                        }
                    }
                    percentCoupon = true
                } else {
                    // Coupons of any other type add their fixed `money`.
                    when (PublishRepository.INSTANCE.currentParams.modelName) {
                        "tender" -> {
                            //单笔优惠
                            lowTotal = Util.doubleAdd(lowTotal, coupon.money)
                            heightTotal = Util.doubleAdd(heightTotal, coupon.money)
                        }
                        else -> {
                            singleTotal = Util.doubleAdd(singleTotal, coupon.money)
                        }
                    }

                }

            }
        }

        tvCoupon.visibility = View.VISIBLE

        // Tag backgrounds: one for at most one coupon, one for two and one for more; the trailing
        // spaces differ with them.
        if (couponCount > 2) {
            tvCoupon.setBackgroundResource(R.drawable.b_gift_icon_green_times)
            tvCoupon.text = couponName + "   "
        } else if (couponCount <= 1) {
            tvCoupon.setBackgroundResource(R.drawable.b_gift_icon_green)
            tvCoupon.text = couponName
        } else {
            tvCoupon.setBackgroundResource(R.drawable.b_gift_icon_green_2_times)
            tvCoupon.text = couponName + "  "
        }
        when (PublishRepository.INSTANCE.currentParams.modelName) {
            "tender" -> {
                // Unequal totals show a low-high range. Equal totals show one amount, and a
                // percentage coupon on a chosen fixed-point range (`tenderRateLow` equal to
                // `tenderRateHigh`, both non-zero, coverage above 0) gets an extra suffix.
                tvCouponMoney.text =
                    if (lowTotal == heightTotal) {
                        if (tenderRateHigh == 0 && tenderRateLow == 0 || tenderRateLow != tenderRateHigh) {
                            Util.formatMoney(lowTotal.toString())
                        } else if (!((PublishRepository.INSTANCE.currentParams as TaskDetail).taskCashCoverage > 0 && percentCoupon))
                            Util.formatMoney(lowTotal.toString()) else
                            Util.formatMoney(lowTotal.toString()) + "以上"

                    } else
                        Util.formatMoney(lowTotal.toString()) + "-" + Util.formatMoney(heightTotal.toString())

                // The popup description embeds the amount text just shown; bid tasks get a longer
                // text.
                paymentDetailPopup.setCouponDesc("使用优惠券" + tvCouponMoney.text + "将在任务完成后返现到您的账号，投标任务将根据实际成交金额计算优惠")
            }
            else -> {

                tvCouponMoney.text =
                    Util.formatMoney(singleTotal.toString())

                paymentDetailPopup.setCouponDesc("使用优惠券" + tvCouponMoney.text + "将在任务完成后返现到您的账号")
            }
        }

    }


    /**
     * `sender` gets the joined ids only on success. On error the dialog is closed and the message
     * shown, and the chain stops.
     */
    private fun uploadFiles(oldFileIds1: java.util.ArrayList<String>, sender: (String) -> Unit) {
        FileUploader.uploadAll(
            oldFileIds1,
            object : FileUploader.UploadCallback {
                override fun onError(message: String) {
                    dissprogressDialog()
                    showToast(message)
                }

                override fun onSuccess(fileIds: String) {
                    sender(fileIds)
                }

            })
    }

    /**
     * A non-zero `task_id` means an existing task is being edited.
     */
    private fun isEditMode(): Boolean {
        return taskInfo.task_id != 0
    }

    /**
     * Event code 3 carries the coupon choice from the selection screen. A non-empty list is
     * applied using only coupons marked `select` 1, and an empty one clears the selection while
     * keeping the row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusEvent<EventBusEntity>) {
        if (event.code == 3 && event.data != null) {
            val eventBusEntity = event.data
            if (eventBusEntity.selectCouponDataArrayList != null) {
                if (eventBusEntity.selectCouponDataArrayList.size > 0) {
                    applyCoupons(eventBusEntity.selectCouponDataArrayList, false)
                } else {
                    resetCoupons(false)
                }
            }
        }
    }

    /**
     * Receives a kind picked in `TaskKindActivity`. The safe call covers a fragment without a
     * view, where the synthetic lookup returns null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskKindEvent(event: IndusData.Two.Three) {
        tvNextTaskKind?.text = event.indus_name
        PublishRepository.INSTANCE.currentParams.indusId = event.indus_id
        PublishRepository.INSTANCE.currentParams.indusPid = event.indus_pid
        loadCoupons()
        // Config and extra services both need a model name, so they are skipped until a type is
        // chosen.
        if (PublishRepository.INSTANCE.currentParams.modelName.isEmpty()) return
        requestTaskConfig(indusId = event.indus_id, messageWhat = 6)
        loadExtraServices(indusId = event.indus_id)

    }

    // 0: city data failed, 1: city data loaded, 3: amount changed,
    // 6/7: task config loaded, 8: bid payment chosen, 9: extra services loaded
    private class PublishHandler(fragment: TaskPublishFragment) : Handler() {
        /**
         * A weak reference, so a message still queued does not keep a destroyed fragment alive;
         * such messages are dropped.
         */
        private val targetRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = targetRef.get() ?: return
            // Every message closes the progress dialog, whichever request opened it.
            fragment.dissprogressDialog()
            when (msg.what) {
                0 -> fragment.showToast("获取地址失败")
                1 -> fragment.showLocalePopup()

                3 -> {
                    fragment.updatePaymentAmount()
                    fragment.requestTaskConfig(messageWhat = 6)
                }

                // Code 6 applies a freshly loaded config. For bid tasks the budget ranges are
                // refreshed and the label follows the range whose `cash_rule_id` matches the
                // chosen coverage. Hints, restriction rows and the deadline window follow.
                6 -> {
                    val config = msg.obj as? TaskConfig
                    if (config != null) {
                        val cashcoves = config.cashcove
                        if (PublishRepository.INSTANCE.currentParams.modelName == "tender" && cashcoves != null) {
                            fragment.updateTaskPaymentList(cashcoves)
                            val params = PublishRepository.INSTANCE.currentParams as? TaskDetail
                            if (params != null) {
                                cashcoves.firstOrNull { it.cash_rule_id == params.taskCashCoverage }?.let {
                                    fragment.tvBidPayment.text = it.cove_desc
                                }
                            }
                        }
                        fragment.etBidExactlyMoney.hint = "赏金不少于" + config.min_cash
                        fragment.etRewardTaskPayment.hint = "赏金不少于" + config.min_cash
                        fragment.etPieceWorkPayment.hint = "赏金不少于" + config.min_cash
                        fragment.tvRewardTaskEnrollCount.hint =
                            "入围人数将均分赏金的" + config.notice_rate + "%"
                        fragment.applyTaskConfig(config)
                        // Runs after the config is stored, so the deadline is clamped to the new
                        // min and max days.
                        fragment.updateDeadline()
                    }
                }


                // Code 7 finishes a publish tap that had to wait for the config.
                7 -> {
                    val config = msg.obj as? TaskConfig
                    if (config != null && fragment.checkPublishParams(config)) {
                        fragment.uploadTaskFiles()
                    }
                }
                // Code 8 follows a task type change. The amount is read from the field of the new
                // type (for a bid only when an exact amount is chosen) and defaults to "0". It
                // then drives the payable amount, coupons and config, and for a new task the extra
                // services.
                8 -> {
                    val params = PublishRepository.INSTANCE.currentParams
                    var taskCash = "0"
                    if (params is TaskDetail) {
                        if ((PublishRepository.INSTANCE.currentParams as TaskDetail).taskCashCoverage == 0) {
                            if (EditTextHelper.INSTANCE.getText(fragment.etBidExactlyMoney).isNotEmpty()) {
                                taskCash = EditTextHelper.INSTANCE.getText(fragment.etBidExactlyMoney)
                            }
                        }
                    } else if (params is TaskPrizeParam) {
                        if (EditTextHelper.INSTANCE.getText(fragment.etRewardTaskPayment).isNotEmpty()) {
                            taskCash = EditTextHelper.INSTANCE.getText(fragment.etRewardTaskPayment)
                        }
                    } else if (params is SingleCashTaskParam) {
                        if (EditTextHelper.INSTANCE.getText(fragment.etPieceWorkPayment).isNotEmpty()) {
                            taskCash = EditTextHelper.INSTANCE.getText(fragment.etPieceWorkPayment)
                        }
                    }
                    PublishRepository.INSTANCE.currentParams.taskCash = taskCash
                    fragment.updatePaymentAmount(taskCash = taskCash)
                    fragment.loadCoupons()
                    fragment.requestTaskConfig(taskCash = taskCash, messageWhat = 6)
                    if (!fragment.isEditMode()) {
                        fragment.loadExtraServices()
                    }
                }
                // Code 9 reapplies the stored service codes to the fresh list and recomputes the
                // totals.
                9 -> {
                    Log.d("增值服务", "获取了增值服务,当前已经选中 ${PublishRepository.INSTANCE.currentParams.payItem}")
                    PublishRepository.INSTANCE.currentParams.payItem.takeIf { it.isNotEmpty() }?.let {
                        Log.d("增值服务", "设置选中$it")
                        fragment.extraServicePopup.selectByCodes(it.split(','))
                    }
                    fragment.refreshExtraServices()
                }


                else -> {
                }

            }
        }

    }

    companion object


    /**
     * Each call returns a new empty list.
     */
    object ExtraServiceListFactory : () -> List<ExtraServiceBean> {
        override fun invoke(): List<ExtraServiceBean> = ArrayList()
    }

    /**
     * Each call returns a new repository instance.
     */
    object TaskRepositoryFactory : () -> TaskRepository {
        override fun invoke(): TaskRepository = TaskRepository()
    }

    /**
     * Binds the kind title and sends a tap on it to `applyTaskKind` of the given fragment.
     */
    class TaskKindAdapter(
        recyclerView: RecyclerView,
        context: Context,
        layoutId: Int,
        mData: List<TaskKindBean>,
        private val fragment: TaskPublishFragment,
        list: List<Any>
    ) : CommonAdapter<TaskKindBean>(context, layoutId, mData) {

        override fun convert(holder: ViewHolder?, kind: TaskKindBean?, i: Int) {
            holder?.setText(R.id.tvTaskKindTitle, kind?.label)
            holder?.setOnClickListener(R.id.tvTaskKindTitle, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    kind?.let { fragment.applyTaskKind(it) }
                }
            })
        }
    }

    /**
     * Builds the bottom type popup. Picking a different position converts `currentParams` to that
     * type's class, keeping the shared fields through the `build*` calls, switches the form and
     * label, and posts message 8. Re-picking the current position only closes the popup.
     */
    class TaskTypePopupFactory(private val fragment: TaskPublishFragment) :
        () -> TaskTypePopupWindow {
        override fun invoke(): TaskTypePopupWindow {
            return TaskTypePopupWindow(fragment.mContext).apply {
                setPopupGravity(Gravity.BOTTOM)
                setListener(object : TaskTypePopupWindow.OnTaskTypeChangeListener {
                    override fun onTypeSelected(position: Int) {
                        if (fragment.selectedIndex != position) {
                            fragment.selectedIndex = position
                            when (position) {
                                0 -> {
                                    if (PublishRepository.INSTANCE.getCurrentParams() !is TaskDetail) {
                                        PublishRepository.INSTANCE.setCurrentParams(PublishRepository.INSTANCE.buildTender(PublishRepository.INSTANCE.getCurrentParams()))
                                    }
                                    fragment.showBidLayout()
                                    fragment.requireView().findViewById<TextView>(R.id.tvNextTaskType).text =
                                        fragment.getString(R.string.next_task_type_bid)
                                }

                                1 -> {
                                    if (PublishRepository.INSTANCE.getCurrentParams() !is TaskPrizeParam) {
                                        PublishRepository.INSTANCE.setCurrentParams(
                                            PublishRepository.INSTANCE.buildReward(
                                                PublishRepository.INSTANCE.getCurrentParams(), true
                                            )
                                        )
                                    }
                                    fragment.showRewardLayout()
                                    fragment.requireView().findViewById<TextView>(R.id.tvNextTaskType).text =
                                        fragment.getString(R.string.norreza_publish_task)
                                }

                                2 -> {
                                    //将当前参数转为SingleCashTaskParam
                                    if (PublishRepository.INSTANCE.getCurrentParams() !is SingleCashTaskParam) {
                                        PublishRepository.INSTANCE.setCurrentParams(
                                            PublishRepository.INSTANCE.buildPreward(
                                                PublishRepository.INSTANCE.getCurrentParams()
                                            )
                                        )
                                    }
                                    fragment.showPieceworkLayout()
                                    fragment.requireView().findViewById<TextView>(R.id.tvNextTaskType).text =
                                        fragment.getString(R.string.norreza_next)
                                }
                            }
                            // Message 8 carries over the amount typed for the new type and reloads
                            // everything that depends on the model.
                            fragment.handler.sendEmptyMessage(8)
                        }
                        dismiss()
                    }
                })

                // In edit mode only the types allowed by `taskTypePopupInt` are shown, with the
                // saved type preselected. For a bid task the flags [1, 1, 0] with index 0 allow
                // bid and reward.
                if (fragment.taskTypeIndex != -1) {
                    setVisibleTypes(fragment.taskTypePopupInt)
                    setSelectedType(fragment.taskTypeIndex)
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
        /**
         * Creates the reward prize adapter on the fragment's shared `prizeItems`.
         */
        override fun invoke(): RewardItemAdapter {
            return RewardItemAdapter(
                this,
                fragment.mContext,
                R.layout.norreza_item_reward,
                fragment.prizeItems
            )
        }

        inner class RewardItemAdapter(
            private val factory: RewardAdapterFactory,
            context: Context,
            layoutId: Int,
            mData: List<PrizeItem>
        ) : CommonAdapter<PrizeItem>(context, layoutId, mData) {

            /**
             * Rows bound with a null item are skipped. The label and hint come from the item's
             * rank.
             */
            override fun convert(holder: ViewHolder, item: PrizeItem?, position: Int) {
                item ?: return
                holder.setText(R.id.tvRewardTaskLabel, item.firstPrizeLabel())
                val editText: EditText = holder.getView(R.id.etRewardTaskMoney)
                editText.hint = item.rankLabel() + "的金额"
                // If prize cannot be parsed as an integer, the field is shown empty rather than
                // failing the bind.
                try {
                    editText.setText(item.prize.toInt().toString())
                } catch (e: NumberFormatException) {
                    editText.setText("")
                }
                // Edits are written back to prize, the same value the field shows.
                EditTextHelper.INSTANCE.bindFocusTextChange(editText) { editable ->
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
                        val currentFocus: View? = fragment.getActivity()?.currentFocus
                        currentFocus?.clearFocus()
                        when (item.action) {
                            PrizeAction.ADD -> {

                                // No more than five prize rows are allowed.
                                if (fragment.prizeItems.size >= 5) {
                                    fragment.showToast("奖项最多不超过5个")
                                    return
                                }

                                // The row that was last loses its delete control, so only the
                                // newest row offers delete.
                                if (fragment.prizeItems.size > 1) {
                                    fragment.prizeItems
                                        .get(fragment.prizeItems.size - 1).action =
                                        PrizeAction.NONE
                                    this@RewardItemAdapter.notifyItemChanged(factory.fragment.prizeItems.size - 1)
                                }
                                var realLabel = 1
                                var showDelete = 0
                                if (fragment.prizeItems.size > 1) {
                                    showDelete = 1
                                }
                                // The rank is taken before the add, so with 2 rows the new item
                                // gets rank 3. A second row added to a single row gets no icon,
                                // because showDelete stays 0.
                                fragment.prizeItems.add(
                                    PrizeItem(
                                        fragment.prizeItems.size + 1,
                                        realLabel,
                                        "",
                                        if (showDelete != 0) PrizeAction.DELETE else PrizeAction.NONE //showDelete决定新奖项显示删除还是无
                                    )
                                )
                                this@RewardItemAdapter.notifyItemInserted(factory.fragment.prizeItems.size - 1)
                            }

                            PrizeAction.DELETE -> {
                                // Removing a row from the fourth position onward passes the delete
                                // control to the row above when that row had none. With ADD, NONE,
                                // NONE, DELETE, removing the fourth row makes the third DELETE.
                                if (position >= 3 && fragment.prizeItems
                                        .get(position - 1).action === PrizeAction.NONE
                                ) {
                                    fragment.prizeItems[position - 1].action =
                                        PrizeAction.DELETE
                                    this@RewardItemAdapter.notifyItemChanged(position - 1)
                                }
                                fragment.prizeItems.removeAt(position)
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
     * Parses the count into `workCount`; empty or non-numeric text gives 0. The current params
     * must be a `SingleCashTaskParam`.
     */
    object PieceworkAmountListener : (Editable?) -> Unit {
        override fun invoke(editable: Editable?) {
            val taskCount: SingleCashTaskParam =
                PublishRepository.INSTANCE.getCurrentParams() as SingleCashTaskParam
            val i: Int = try {
                editable?.toString()?.toInt() ?: 0
            } catch (e: NumberFormatException) {
                0
            }
            taskCount.workCount = i
        }
    }

    /**
     * The picked count is shown and stored as `noticeCount`, parsed from the option text.
     */
    class EnrollCountPopupFactory(private val fragment: TaskPublishFragment) :
        () -> EnrollCountPopupWindow {
        override fun invoke(): EnrollCountPopupWindow {
            return EnrollCountPopupWindow(fragment.mContext).apply {
                setOnItemSelected {
                    dismiss()
                    fragment.requireView().findViewById<TextView>(R.id.tvRewardTaskEnrollCount).text =
                        it.text
                    (PublishRepository.INSTANCE.getCurrentParams() as TaskPrizeParam).noticeCount =
                        TypeConversionUtil.stringToInteger(it.text)
                }
            }
        }
    }

    // ====================== S优，A优 ======================
    class SkillRequirementsPopupFactory(private val fragment: TaskPublishFragment) :
        () -> SkillRequirementsPopupWindow {
        /**
         * The picked level's text is shown and its id stored as `wLevel`.
         */
        override fun invoke(): SkillRequirementsPopupWindow {
            return SkillRequirementsPopupWindow(fragment.mContext).apply {
                setOnLevelClickListener {
                    dismiss()
                    fragment.requireView().findViewById<TextView>(R.id.tvWitkeyLevel).text = it.text
                    PublishRepository.INSTANCE.getCurrentParams().wLevel = it.id
                }
            }
        }
    }

    /**
     *雇主保障
     */
    class GuaranteePopupFactory(private val fragment: TaskPublishFragment) :
        () -> GuaranteePopupWindow {
        /**
         * Each of the three known codes sets its flag to 1 when checked and 0 otherwise, and
         * checked items add their `format` text to a comma-joined label. For example, checking the
         * first and third gives flags 1, 0, 1 and a label of two parts.
         */
        override fun invoke(): GuaranteePopupWindow {
            return GuaranteePopupWindow(fragment.mContext).apply {
                setOnSelectedListener { list ->
                    var strBuilder = StringBuilder()
                    for (item in list) {
                        val params = PublishRepository.INSTANCE.getCurrentParams()
                        if (item.code.equals("is_carry_out")) {
                            if (item.isChecked) {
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
        /**
         * A picked range stores its bounds, its rule id as the coverage and the amount that
         * applies, then reloads coupons and the config.
         */
        override fun invoke(): TaskPaymentPopupWindow {
            val context = fragment.mContext
            return TaskPaymentPopupWindow(context).apply {
                setOnCashcoveClickListener {
                    val taskDetail = PublishRepository.INSTANCE.getCurrentParams() as TaskDetail
                    fragment.requireView().findViewById<TextView>(R.id.tvBidPayment).text = it.cove_desc
                    fragment.tenderRateLow = it.start_cove
                    // An `end_cove` of 0 makes the high end equal the low end. A start of 5000
                    // with end 0 gives 5000 to 5000.
                    fragment.tenderRateHigh = if (it.end_cove == 0) fragment.tenderRateLow else it.end_cove
                    val taskCash: String
                    // Rule id 0 is the exact-amount option: the amount field is shown and its text
                    // used. Other rules hide the field and clear the amount.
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
                    taskDetail.taskCash = taskCash
                    taskDetail.taskCashCoverage = it.cash_rule_id
                    fragment.loadCoupons()
                    fragment.requestTaskConfig(
                        taskCash = taskDetail.taskCash,
                        cashCoverage = it.cash_rule_id.toString(),
                        messageWhat = 6
                    )
                    dismiss()
                }
            }
        }
    }

    /**
     * Closes the payment detail popup and performs a click on the publish button, so the usual
     * check, upload and submit path runs.
     */
    internal class PaymentDetailClickListener(
        private val window: PaymentDetailPopupWindow,
        private val provider: PaymentDetailWindowProvider
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            window.dismiss()
            provider.fragment.requireView().findViewById<Button>(R.id.btnTaskBottomPublish)
                .performClick()
        }
    }
}
