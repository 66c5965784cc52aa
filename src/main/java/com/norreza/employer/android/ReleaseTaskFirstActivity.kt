/*
 * Drives the screen where an employer writes a new task or edits an existing one: title,
 * description, contact phone and WeChat, up to five attachments (album photos, camera shots, one
 * voice recording), and, in hire mode, price, deadline, category, extra services and a bottom
 * publish bar. All form data ends up in the shared PublishRepository.INSTANCE.currentParams, which
 * onCreate resets and which is later swapped for a model-specific subtype. Edit mode loads the
 * task, fills the params first and the form second, and then requests the config and extra
 * services. The next step shows a preview fragment, while the hire publish button uploads the
 * local files before publishing and then opens the payment or detail screen. The small classes at
 * the end supply lazily built popups, dialogs and listeners for the activity.
 */
package com.norreza.employer.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.view.MotionEvent

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.norreza.employer.android.api.EmployerApi
import com.norreza.employer.android.bean.TaskBean
import com.norreza.employer.android.pop.VoiceRecordDialog
import com.norreza.employer.android.repository.CommonRepository
import com.norreza.employer.android.repository.JsonUtils
import com.norreza.employer.android.repository.TaskRepository
import com.norreza.employer.android.util.EditTextHelper
import com.norreza.employer.android.util.FileUploader
import com.norreza.employer.android.widget.dlg.ChangePhoneDlg
import com.norreza.employer.android.widget.popupwindow.ExtraServicePopupWindow
import com.norreza.employer.android.widget.popupwindow.PaymentDetailPopupWindow
import com.norreza.employer.android.fragment.TaskPublishFragment
import com.norreza.employer.android.repository.PublishRepository
import com.norreza.epwk_lib.AlbumGridActivity
import com.norreza.epwk_lib.BaseActivity
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.model.PhotoWallModel
import com.norreza.epwk_lib.popup.PhotoWallPopWindow
import com.norreza.epwk_lib.popup.PopDeleteWindow
import com.norreza.epwk_lib.qrcode.TextUtil
import com.norreza.epwk_lib.util.DateUtil
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.KeyBoardUtil
import com.norreza.epwk_lib.util.MediaPlayUtil
import com.norreza.epwk_lib.util.OpenCamera
import com.norreza.epwk_lib.util.SDCardPaths
import com.norreza.epwk_lib.util.TimeCountManager
import com.norreza.epwk_lib.util.TypeConversionUtil
import com.norreza.epwk_lib.util.Util
import com.norreza.epwk_lib.util.WKStringUtil
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.norreza.epwk_lib.widget.EpDialog
import com.norreza.epwk_lib.widget.Mp3AndImgView
import com.norreza.epwk_lib.widget.PhotoWallLayout
import com.norreza.epwk_lib.widget.WKToast
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ExtraServiceBean
import com.milanix.networklib.bean.TaskConfig
import com.milanix.networklib.bean.TaskFile
import com.milanix.networklib.bean.TaskInfo
import com.milanix.networklib.bean.TaskInfoBean
import com.milanix.networklib.bean.TaskResultBean
import com.milanix.networklib.bean.TaskUserBean
import com.milanix.networklib.bean.VerifyCodeBean
import com.milanix.networklib.bean.publish.SingleCashTaskParam
import com.milanix.networklib.bean.publish.TaskDetail
import com.milanix.networklib.bean.publish.TaskPrizeParam
import com.milanix.networklib.bean.publish.TaskServiceParam

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

//region 类: ReleaseTaskFirstActivity
class ReleaseTaskFirstActivity : BaseActivity(), View.OnClickListener,
    PhotoWallLayout.OnPhotoWallListener, Mp3AndImgView.OnImageViewClick {

    //region 常量: 伴生对象常量
    companion object Launcher {
        /**
         * Folder under the storage root where voice recordings live; addRecording builds a
         * recording's full path from it plus recordingName and ".mp3".
         */
        private val documentDir = SDCardPaths.root + "norreza_document/"

        //region 函数: 公开发布入口
        @JvmStatic
        fun start(activity: Activity, title: String) {
            // Create mode: with only a title extra, readIntentExtras leaves taskId empty and
            // taskType 0, so neither edit mode nor hire mode applies.
            val intent = Intent()
            intent.setClass(activity, ReleaseTaskFirstActivity::class.java)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
        //endregion

        //region 函数: 公开携带参数的发布入口
        @JvmStatic
        fun startWithData(activity: Activity, title: String, data: TaskBean) {
            // The TaskBean is unpacked by readIntentExtras into taskType, taskId, taskStatus and,
            // for type 1, the hire ids, which can turn on edit mode and hire mode.
            val intent = Intent()
            intent.setClass(activity, ReleaseTaskFirstActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("intent_data", data)
            activity.startActivity(intent)
        }
        //endregion
    }
    //endregion

    private val requestPhotoCode = 15
    //region 常量: 任务详情请求码
    private val requestTaskDetailCode = 199
    //endregion

    //region 字段(延迟): 附件列表
    private val taskFilesLazy by lazy(TaskFileListProvider)
    //endregion

    //region 字段: 业务数据
    private var photoWallModels: ArrayList<PhotoWallModel> = arrayListOf()
    /**
     * Each MP3 thumbnail the user taps is appended here. playMedia resets the icons on all of them
     * so that only currentPlayView shows the stop icon.
     */
    private var playViews: ArrayList<ImageView> = arrayListOf()
    /**
     * Set to today's date as yyyyMMdd when recording permission is granted; addRecording reuses it
     * for both the file name and the path.
     */
    private var recordingName: String = ""
    //endregion

    //region 字段(延迟): 媒体播放器
    private val mediaPlayLazy by lazy {
        // Created on first playback. The play-over listener sets playState back to 0 and restores
        // the play icon on the tapped view, so the next tap starts the file from the beginning.
        MediaPlayUtil.getInstance(this@ReleaseTaskFirstActivity).also {
            it.setOnPlayOverListener(object : MediaPlayUtil.onPlayOverListener {
                override fun playOver(mediaPlayer: MediaPlayer?) {
                    playState = 0
                    currentPlayView?.setImageResource(R.mipmap.playing)
                }
            })
        }
    }
    //endregion

    //region 字段: 任务基础数据
    private var indusPid: String = ""
    /**
     * Hire ids copied from the launch TaskBean. An empty or "0" indusId makes initHireMode fetch
     * the category from the task user and makes initEvents show the category picker.
     */
    private var indusId: String = ""
    private var tuId: String = ""
    private var serviceId: String = ""
    /**
     * A non-empty value is the only test isEditMode uses.
     */
    private var taskId: String = ""
    private var taskType = 0  // 1=雇佣
    private var taskStatus = 0  // 6=雇佣
    /**
     * Filled from the phone field by the send-code click and read by loadCodeNet.
     */
    private var phoneNumber: String = ""
    //endregion

    //region 字段(延迟): Repository
    private val sharedManagerLazy by lazy { SharedManager.getInstance(this@ReleaseTaskFirstActivity) }
    /**
     * Internal so that PhoneCodeConfirmListener below can call it; onCreate registers it as a
     * lifecycle observer and onDestroy removes it.
     */
    internal val taskRepository by lazy { TaskRepository() }
    private val commonRepoLazy by lazy { CommonRepository() }
    //endregion

    //region 字段(延迟): 消息处理器
    private val photoHandler by lazy { ActivityHandler(this) }
    //endregion

    //region 字段(延迟): 更换手机号对话框
    private val changePhoneLazy by lazy {
        // Sending a code goes through sendVerifyCode. Confirming writes the number straight into
        // the phone field and sets phoneVerified, which isFormValid requires when there is no
        // access token.
        ChangePhoneDlg(this@ReleaseTaskFirstActivity, object : ChangePhoneDlg.OnChangePhoneListener {
            override fun onSendCode(phone: String) {
                sendVerifyCode(phone)
            }

            override fun onConfirm(phone: String) {
                taskPhoneText!!.text = phone
                phoneVerified = true
            }
        })
    }
    //endregion

    //region 字段(延迟): 确认信息碎片
    private val confirmFragmentLazy by lazy(ReleaseTaskFragmentProvider)
    //endregion

    //region 字段(延迟): 支付详情弹窗
    internal val paymentPopupLazy by lazy(PaymentDetailPopupProvider(this))
    //endregion

    //region 字段: 表单控件引用
    private var taskTitleEdit: EditText? = null
    private var taskDescEdit: EditText? = null
    private var mediaView: Mp3AndImgView? = null
    private var openPhoneCheck: CheckBox? = null
    private var hireLayout: View? = null
    /**
     * Internal because ExtraServiceSelectHandler writes the chosen short service names into it.
     */
    internal var extraServiceText: TextView? = null
    private var taskPriceEdit: EditText? = null
    /**
     * Internal because PhoneCodeConfirmListener writes a verified number into it.
     */
    internal var taskPhoneText: TextView? = null
    private var wechatEdit: EditText? = null
    private var deadlineEdit: EditText? = null
    private var nextButton: Button? = null
    private var editNumText: TextView? = null
    private var cameraButton: Button? = null
    private var photoButton: Button? = null
    private var voiceButton: Button? = null
    private var changePhoneButton: Button? = null
    private var scrollView: ScrollView? = null
    private var taskKindLayout: LinearLayout? = null
    private var taskKindText: TextView? = null
    private var wechatLayout: LinearLayout? = null
    //endregion

    //region 字段: 播放状态
    // 0: 未播放; 1: 播放中; 2: 暂停
    private var playState = 0
    /**
     * Last tapped media thumbnail. onImageViewClick sets it before playMedia and the play-over
     * listener change its icon.
     */
    private var currentPlayView: ImageView? = null
    /**
     * Built on the first non-MP3 tap and reused after that, with this activity as its listener.
     */
    private var photoWallPopup: PhotoWallPopWindow? = null
    //endregion

    //region 字段: 发布状态
    private var hasAudio = false
    private var submitting = false
    /**
     * Set by the change-phone dialog or by PhoneCodeConfirmListener; only guests need it to pass
     * validation.
     */
    internal var phoneVerified = false
    /**
     * Agreement state, checked only in hire mode. initEvents sets it to true in edit mode and
     * false otherwise, and the ivRule icon mirrors it.
     */
    private var agreed = true
    /** 上传附件前的附件 id, 发布失败时还原 */
    private var savedFileIds: String = ""
    /**
     * Kept from fetchTaskDetail so the next step can update it and the extra-service popup can
     * preselect saved items.
     */
    private var taskInfoBean: TaskInfoBean? = null
    /**
     * Stays null until loadTaskConfig answers. While it is null, hire validation re-requests it
     * and fails.
     */
    private var taskConfig: TaskConfig? = null
    /**
     * Built only when the extra services load, so tapping the service field does nothing before
     * then.
     */
    private var extraServicePopup: ExtraServicePopupWindow? = null
    //endregion

    //region 函数: 初始化UI
    override fun initView() {
        // Mode checks here read taskId and taskType from readIntentExtras. The quick-publish
        // switch is offered only for a new task that is not a hire task.
        setTitleText(intent.getStringExtra("title"))
        if (!isEditMode() && !isHireMode()) {
            setR3BtnTextSize(14)
            setR3BtnText("切换快捷发布")
        }

        bindViews()
        // Contact defaults come from SharedManager. The button reads "填写" when no phone is saved
        // and "更改" otherwise.
        wechatEdit!!.setText(sharedManagerLazy.get_weixin())
        changePhoneButton!!.text = if (sharedManagerLazy.get_phone().isEmpty()) "填写" else "更改"
        taskPhoneText!!.text = sharedManagerLazy.get_phone()
        openPhoneCheck!!.setOnCheckedChangeListener { _, b ->
            showAgreementToast(b)
        }
        // Returning false leaves every touch to the EditText's own handling.
        taskDescEdit!!.setOnTouchListener { _, _ -> false }
        mediaView!!.setListener(this)
        bindTextWatchers()

        // Edit mode fills the form later, when fetchTaskDetail returns. Hire mode always starts
        // with the phone public. Otherwise the saved hide-phone value decides (1 means hidden),
        // and a hidden phone shows its tip explicitly.
        when {
            isEditMode() -> fetchTaskDetail()
            isHireMode() -> openPhoneCheck!!.isChecked = true
            else -> {
                openPhoneCheck!!.isChecked = sharedManagerLazy.getIs_hide_phone() != 1
                if (!openPhoneCheck!!.isChecked) {
                    showAgreementToast(openPhoneCheck!!.isChecked)
                }
            }
        }

        // Only hire mode keeps the bottom payment bar. The other modes drop the scroll view's
        // bottom margin and hide the bar.
        if (isHireMode()) {
            initHireMode()
        } else {
            val scrollLp = scrollView!!.layoutParams as FrameLayout.LayoutParams
            scrollLp.bottomMargin = 0
            scrollView!!.layoutParams = scrollLp
            findViewById<View>(R.id.firstTaskBottom).visibility = View.GONE
        }
    }
    //endregion

    //region 函数: 绑定所有控件
    private fun bindViews() {
        // Must run before any field access, because all later code dereferences these views with
        // !!.
        scrollView = findViewById(R.id.scrollv)
        taskKindLayout = findViewById(R.id.llFirstTaskKind)
        wechatLayout = findViewById(R.id.rly_wx)
        taskTitleEdit = findViewById(R.id.task_title)
        taskDescEdit = findViewById(R.id.task_content_edit)
        editNumText = findViewById(R.id.task_edit_num)
        mediaView = findViewById(R.id.delivery_imgmp3)

        // 微信和手机
        wechatEdit = findViewById(R.id.et_type_wx)
        taskPhoneText = findViewById(R.id.et_task_phone)
        openPhoneCheck = findViewById(R.id.yincang_img)
        changePhoneButton = findViewById(R.id.btn_change_phone)
        changePhoneButton!!.setOnClickListener(this)

        // 附件按钮
        cameraButton = findViewById(R.id.btn_camera)
        photoButton = findViewById(R.id.btn_photo)
        voiceButton = findViewById(R.id.btn_voice)
        cameraButton!!.setOnClickListener(this)
        photoButton!!.setOnClickListener(this)
        voiceButton!!.setOnClickListener(this)

        nextButton = findViewById(R.id.btn_next_step)
        nextButton!!.setOnClickListener(this)

        // 雇佣专区
        hireLayout = findViewById(R.id.llHireLayout)
        taskKindText = findViewById(R.id.tvFirstTaskKind)
        taskPriceEdit = findViewById(R.id.money_ed)
        deadlineEdit = findViewById(R.id.day_ed)
        extraServiceText = findViewById(R.id.task_service_tx)
    }
    //endregion

    //region 函数: 初始化雇佣模式控件与事件
    private fun initEvents() {
        // Called from initHireMode, and for a new task without a category only after the task-user
        // request returns. The next-step button gives way to the bottom publish bar.
        nextButton!!.visibility = View.GONE
        hireLayout!!.visibility = View.VISIBLE
        // Extra services are fixed while editing (applyTaskInfo also disables the field). For a
        // new task, a tap hides the keyboard and opens the popup once loadExtraServices has built
        // it.
        if (!isEditMode()) {
            extraServiceText!!.setOnClickListener { view ->
                if (extraServicePopup != null) {
                    KeyboardUtils.hideSoftInput(view)
                    extraServicePopup!!.showPopupWindow()
                }
            }
        }

        // The category picker appears only for a new task whose params still have an empty or "0"
        // indusId, read after initHireMode may have filled it from the task user.
        taskKindLayout!!.visibility =
            if (!isEditMode() && (TextUtils.isEmpty(PublishRepository.INSTANCE.currentParams.indusId) ||
                        PublishRepository.INSTANCE.currentParams.indusId == "0"))
                View.VISIBLE
            else View.GONE

        if (taskKindLayout!!.visibility == View.VISIBLE) {
            taskKindText!!.setOnClickListener {
                TaskKindActivity.start(this)
            }
        }

        // Each price edit stores taskCash, re-requests the config with the new cash and updates
        // the payment popup. The bottom amount is 0 once an edited task has paid items; otherwise
        // it is attCash, where an empty value shows as "0".
        EditTextHelper.INSTANCE.addSimpleTextWatcher(taskPriceEdit!!) { price ->
            PublishRepository.INSTANCE.currentParams.taskCash = price.toString()
            requestTaskConfig()
            paymentPopupLazy.setPrizeAndModel(price.toString(), PublishRepository.INSTANCE.currentParams.modelName)

            val amount = if (taskInfoBean?.info?.payed_items != null) "0"
            else if (PublishRepository.INSTANCE.currentParams.attCash.isEmpty()) "0" else PublishRepository.INSTANCE.currentParams.attCash
            findViewById<TextView>(R.id.tvPaymentAmount).text = Util.formatMoney(amount)
        }

        // Reserves 52dp under the scroll view for the bottom bar, which is made visible right
        // after.
        val scrollLayoutParams = scrollView!!.layoutParams as FrameLayout.LayoutParams
        scrollLayoutParams.bottomMargin = SizeUtils.dp2px(52f)
        scrollView!!.layoutParams = scrollLayoutParams

        findViewById<View>(R.id.firstTaskBottom).visibility = View.VISIBLE

        val tvPaymentAmount = findViewById<TextView>(R.id.tvPaymentAmount)
        tvPaymentAmount.text = Util.formatMoney("0")

        findViewById<TextView>(R.id.tvClickZone).setOnClickListener { paymentPopupLazy.showPopupWindow() }

        // An edited task starts with the agreement accepted, while a new one must tick it. Each
        // tap flips agreed and swaps the icon.
        if (isEditMode()) {
            agreed = true
            findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.icon_check_rule)
        } else {
            agreed = false
            findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.icon_uncheck_rule)
        }

        findViewById<ImageView>(R.id.ivRule)
            .setOnClickListener {
                if (agreed) {
                    agreed = false
                    findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.icon_uncheck_rule)
                } else {
                    agreed = true
                    findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.icon_check_rule)
                }
            }

        findViewById<TextView>(R.id.tvPublishRule).setOnClickListener {
            RuleActivity.newInstance(this, "任务发布协议", "release")
        }

        findViewById<TextView>(R.id.tvRewardRule).setOnClickListener {
            RuleActivity.newInstance(this, "赏金支付规则", "sj")
        }

        // Publish: validate, copy the form into currentParams, then collect the attachments with
        // file_id 0, which exist only locally. savedFileIds keeps the id list from
        // collectFormParams, and publishTask writes it back if publishing fails.
        findViewById<Button>(R.id.btnTaskBottomPublish)
            .setOnClickListener {
                if (!isFormValid()) return@setOnClickListener
                collectFormParams()

                val filePaths = ArrayList<String>()
                for (taskFile in taskFilesLazy) {
                    if (taskFile.file_id == 0) {
                        filePaths.add(taskFile.url)
                    }
                }
                savedFileIds = PublishRepository.INSTANCE.currentParams.taskFile

                if (filePaths.isNotEmpty()) {
                    showLoadingProgressDialog("上传文件中...")
                    // An upload error dismisses the dialog and shows a toast in uploadFileList.
                    // Success appends the returned ids and publishes.
                    uploadFileList(filePaths) { fileIds ->
                        if (PublishRepository.INSTANCE.currentParams.taskFile.isNotEmpty()) {
                            // The new ids follow the existing ones after a comma, e.g. existing
                            // "12" and returned "31" give "12,31"; an empty list takes the
                            // returned ids alone.
                            PublishRepository.INSTANCE.currentParams.taskFile = PublishRepository.INSTANCE.currentParams.taskFile + ","
                        }
                        PublishRepository.INSTANCE.currentParams.taskFile = PublishRepository.INSTANCE.currentParams.taskFile + fileIds

                        publishTask()
                    }
                } else {
                    publishTask()
                }
            }
    }
    //endregion

    //region 函数: 雇佣模式初始化
    private fun initHireMode() {
        // initHireParams must come first, because it turns currentParams into the hire subtype
        // that collectFormParams casts to. A new task without a category asks the server for the
        // task user's category, then requests the config and services and wires the controls
        // inside the callback; an error closes the screen.
        initHireParams()
        if (!isEditMode() && (TextUtils.isEmpty(indusId) || indusId == "0")) {
            taskRepository.loadTaskUser(serviceId, tuId, { bean: TaskUserBean? ->
                val params = PublishRepository.INSTANCE.currentParams
                params.indusPid = bean?.indus_pid ?: ""
                params.indusId = bean?.indus_id ?: ""
                requestTaskConfig()
                loadExtraServices()
                initEvents()
            }, { err ->
                showToast(err.errorMsg)
                finish()
            })
        } else {
            // Edit mode skips both requests here because fetchTaskDetail makes them once the task
            // is loaded.
            if (!isEditMode()) {
                requestTaskConfig()
                loadExtraServices()
            }
            initEvents()
        }
    }
    //endregion

    //region 函数: 写入雇佣参数
    private fun initHireParams() {
        // The params must be converted to the hire subtype first. The casts to TaskServiceParam
        // on the following lines rely on it.
        PublishRepository.INSTANCE.currentParams = PublishRepository.INSTANCE.buildHire(PublishRepository.INSTANCE.currentParams)
        (PublishRepository.INSTANCE.currentParams as TaskServiceParam).tuid = tuId
        PublishRepository.INSTANCE.currentParams.indusPid = indusPid
        PublishRepository.INSTANCE.currentParams.indusId = indusId
        (PublishRepository.INSTANCE.currentParams as TaskServiceParam).serviceId = serviceId
    }
    //endregion

    //region 函数: 添加录音文件
    private fun addRecording() {
        // The recording becomes a local attachment (file_id 0, so the publish click uploads it) at
        // the front of the list.
        val taskFile = TaskFile(0, recordingName + ".mp3", "", "", documentDir + recordingName + ".mp3")
        taskFilesLazy.add(0, taskFile)

        // hasAudio blocks a second recording until this one is deleted, and resetting playState
        // makes the next MP3 tap start fresh.
        hasAudio = true
        refreshMediaView(taskFilesLazy)
        playState = 0
    }
    //endregion

    //region 函数: 应用任务详情数据到界面
    private fun applyTaskInfo(info: TaskInfo) {
        taskTitleEdit!!.setText(info.task_title)
        taskDescEdit!!.setText(info.task_desc_app)
        // Remaining characters: 1500 minus the description length, e.g. 120 characters show
        // "1380字". A null task_desc_app throws on the !!.
        editNumText!!.text = (1500 - info.task_desc_app?.length!!).toString() + "字"
        taskPhoneText!!.text = info.mobile
        changePhoneButton!!.text = if (info.mobile.isEmpty()) "填写" else "更改"
        // The phone counts as public only when pub_mobile is exactly 1; null or any other value
        // leaves it hidden.
        openPhoneCheck!!.isChecked = info.pub_mobile != null && info.pub_mobile == 1
        if (!openPhoneCheck!!.isChecked) showAgreementToast(openPhoneCheck!!.isChecked)
        wechatEdit!!.setText(if (TextUtils.isEmpty(info.wechat)) "" else info.wechat)

        // For hire tasks, price and cycle are restored. The service field shows the saved names,
        // loses its click and icon and turns grey.
        if (isHireMode()) {
            taskPriceEdit!!.setText(info.task_cash)
            deadlineEdit!!.setText(info.work?.cycle?.toString() ?: "")
            var kinds = ""
            // Comma-joins the names, e.g. ["A", "B"] gives "A,B".
            info.pay_item_format?.forEach { if (kinds.isNotEmpty()) kinds += ","; kinds += it }
            extraServiceText!!.text = kinds
            extraServiceText!!.isClickable = false
            extraServiceText!!.setTextColor(Color.parseColor("#9e9e9e"))
            extraServiceText!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // Server files keep their file_id, so collectFormParams sends their ids and the publish
        // click does not upload them again. Picture urls also go to the photo wall, and the first
        // audio url sets hasAudio.
        val taskFileList = info.task_file
        if (taskFileList != null) {
            for (fileItem in taskFileList) {
                val fileUrl = fileItem.url
                taskFilesLazy.add(fileItem.copy(url = fileUrl))
                if (fileUrl.isNotEmpty() && WKStringUtil.isPic(fileUrl)) {
                    addPhotoWallItem(fileUrl)
                }
                if (!hasAudio) {
                    hasAudio = WKStringUtil.isAudioFile(fileUrl)
                }
            }
            refreshMediaView(taskFilesLazy)
        }

        val tvPaymentAmount = findViewById<TextView>(R.id.tvPaymentAmount)
        // Nothing is due once any item was paid; otherwise att_cash is shown.
        val amount = if (info.payed_items != null) Util.formatMoney("0") else Util.formatMoney(info.att_cash)
        tvPaymentAmount.setText(amount)

        if (isHireMode()) {
            // A null task_cash shows as price "0" in the payment popup.
            paymentPopupLazy.setPrizeAndModel(info.task_cash ?: "0", PublishRepository.INSTANCE.currentParams.modelName)
            if (info.pay_item_list != null) paymentPopupLazy.setExtraServices(info.pay_item_list!!)
        }
    }
    //endregion

    //region 函数: 应用任务详情数据到发布参数
    private fun applyTaskInfoBean(response: TaskInfoBean) {
        // Copies the loaded task into the shared params, then replaces them with a model-specific
        // subtype. A null pub_mobile, wechat, pub_wechat or task_cash throws on the !!.
        val taskInfo = response.info ?: return
        val params = PublishRepository.INSTANCE.currentParams
        params.modelName = taskInfo.model_name
        params.taskTitle = taskInfo.task_title
        params.taskDesc = taskInfo.task_desc_app
        params.indusPid = taskInfo.indus_pid.toString()
        params.indusId = taskInfo.indus_id.toString()
        params.mobile = taskInfo.mobile ?: ""
        params.pubMobile = taskInfo.pub_mobile!!
        params.wechat = taskInfo.wechat!!
        params.pubWechat = taskInfo.pub_wechat!!
        params.taskCash = taskInfo.task_cash!!
        params.payItem = taskInfo.pay_item ?: ""
        params.payItemFormat = JsonUtils.INSTANCE.join(taskInfo.pay_item_format)
        // Sums each item's app price, or its regular price when the app price is 0. Items (app 0,
        // regular 30) and (app 20, regular 50) give 50. A sum of 0 or a missing list falls back to
        // att_cash, then to "".
        val attCash = taskInfo.pay_item_list?.let { items ->
            var total = 0
            for (pl in items) total += if (pl.item_cash_app != 0) pl.item_cash_app else pl.item_cash
            if (total > 0) total.toString() else taskInfo.att_cash ?: ""
        } ?: taskInfo.att_cash ?: ""
        params.attCash = attCash
        params.wCityId = taskInfo.w_city_id ?: 0
        params.wLevel = taskInfo.w_level ?: 0
        // Changed only when the task has files; otherwise taskFile keeps its current value.
        taskInfo.task_file?.let { params.taskFile = JsonUtils.INSTANCE.join(it) }
        params.taskId = taskInfo.task_id.toString()
        // The lowercased model name picks the params subtype. The switch replaces
        // PublishRepository.INSTANCE.currentParams, so later casts to a subtype depend on this step. A null
        // model_name throws here.
        val modelName = taskInfo.model_name!!.lowercase()
        when (modelName) {
            "sreward", "mreward" -> {
                // sreward and mreward share one builder, and the boolean tells them apart.
                PublishRepository.INSTANCE.currentParams = PublishRepository.INSTANCE.buildReward(params, modelName == "sreward")
                val rewardParams = PublishRepository.INSTANCE.currentParams as TaskPrizeParam
                // Prize amounts are copied only from a non-empty list; otherwise the builder's
                // value stays.
                taskInfo.task_prize?.takeIf { it.isNotEmpty() }?.let { prizes ->
                    val prizeCashes = ArrayList<Long>()
                    for (prize in prizes) prizeCashes.add(prize.prize_cash)
                    rewardParams.taskPrize = prizeCashes
                }
                rewardParams.noticeCount = taskInfo.notice_count!!
                val endTime = taskInfo.end_time_reward ?: 0L
                // A missing end time becomes 0. The seconds value is multiplied by 1000 before
                // formatting; the same pattern repeats in every branch.
                rewardParams.endTimeReward = DateUtil.getDateTo3String(endTime * 1000)
            }
            "tender" -> {
                PublishRepository.INSTANCE.currentParams = PublishRepository.INSTANCE.buildTender(params)
                val bidParams = PublishRepository.INSTANCE.currentParams as TaskDetail
                bidParams.taskCashCoverage = taskInfo.task_cash_coverage!!
                val endTime = taskInfo.end_time_tender ?: 0L
                bidParams.endTimeTender = DateUtil.getDateTo3String(endTime * 1000)
                // Each guarantee is 1 when its key appears in integrity_format and 0 otherwise. A
                // null list leaves all three untouched.
                taskInfo.integrity_format?.let {
                    bidParams.isCarryOut = if (it.contains("is_carry_out")) 1 else 0
                    bidParams.isAftermarket = if (it.contains("is_aftermarket")) 1 else 0
                    bidParams.isOriginal = if (it.contains("is_original")) 1 else 0
                }
            }
            "preward" -> {
                PublishRepository.INSTANCE.currentParams = PublishRepository.INSTANCE.buildPreward(params)
                val pieceworkParams = PublishRepository.INSTANCE.currentParams as SingleCashTaskParam
                pieceworkParams.singleCash = taskInfo.single_cash!!
                pieceworkParams.workCount = taskInfo.work_count!!
                val endTime = taskInfo.end_time_preward ?: 0L
                pieceworkParams.endTimePreward = DateUtil.getDateTo3String(endTime * 1000)
            }
            "hire" -> {
                PublishRepository.INSTANCE.currentParams = PublishRepository.INSTANCE.buildHire(params)
                val hireParams = PublishRepository.INSTANCE.currentParams as TaskServiceParam
                // tuid and service id come from the response wrapper, not from info, and the hire
                // deadline reuses end_time_tender.
                hireParams.tuid = response.tuid.toString()
                hireParams.serviceId = response.service_id ?: ""
                val endTime = taskInfo.end_time_tender ?: 0L
                hireParams.endTimeTender = DateUtil.getDateTo3String(endTime * 1000)
            }
        }
    }
    //endregion

    //region 函数: 添加照片墙条目
    private fun addPhotoWallItem(url: String) {
        // Photo wall entries are matched to attachments only by URL (see onDelClick and
        // onImageViewClick), so the id and name stay empty.
        val photoWallModel = PhotoWallModel()
        photoWallModel.setPhotoId("")
        photoWallModel.setType(1)
        photoWallModel.setPhotoUrl(url)
        photoWallModel.setPhotoName("")
        photoWallModels.add(photoWallModel)
    }
    //endregion

    //region 函数: 创建额外服务弹窗
    private fun showExtraServicePopup(extraServices: List<ExtraServiceBean>) {
        val popup = ExtraServicePopupWindow(this)
        popup.setPopupGravity(80)
        popup.setItems(extraServices)
        // When editing a hire task, the saved pay_item_format entries are preselected. A missing
        // info or list throws inside the try, is only logged, and leaves nothing selected.
        if (isHireMode() && isEditMode()) {
            try {
                popup.selectByCodes(taskInfoBean!!.info!!.pay_item_format!!)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // Confirming runs ExtraServiceSelectHandler, which updates the params, the field text and
        // both payment displays.
        popup.setOnConfirmListener(ExtraServiceSelectHandler(popup, this))
        extraServicePopup = popup
    }
    //endregion

    //region 函数: 批量上传文件
    private fun uploadFileList(paths: List<String>, callback: (String) -> Unit) {
        FileUploader.uploadAll(paths, object : FileUploader.UploadCallback {
            // Success passes the ids on without closing the upload dialog; publishTask opens its
            // own loading dialog and closes it when the server answers.
            override fun onSuccess(fileIds: String) {
                callback(fileIds)
            }

            override fun onError(msg: String) {
                dissprogressDialog()
                showToast(msg)
            }
        })
    }
    //endregion

    //region 函数: 显示公开/隐藏手机号提示
    private fun showAgreementToast(isChecked: Boolean) {
        // Called whenever the public-phone box changes and when a loaded or saved setting leaves
        // the phone hidden.
        showToast(if (isChecked) R.string.phone_public_tip else R.string.phone_hidden_tip)
    }
    //endregion

    //region 函数: 从本地路径添加文件
    private fun addFileFromPath(path: String) {
        val parts = path.split("/")
        if (parts.isNotEmpty()) {
            val fileName = parts[parts.size - 1]
            val taskFile = TaskFile(0, fileName, "", "", path)
            taskFilesLazy.add(taskFile)
            refreshMediaView(taskFilesLazy)
            addPhotoWallItem(path)
        }
    }
    //endregion

    //region 函数: 刷新媒体查看器
    private fun refreshMediaView(files: List<TaskFile>) {
        // Rebuilds the viewer from two parallel lists, so a view index equals a position in
        // taskFilesLazy. The click callbacks index the list with it.
        val urls = ArrayList<String>()
        val names = ArrayList<String>()
        for (file in files) {
            urls.add(file.url)
            names.add(file.file_name)
        }
        mediaView!!.setData(urls, names)
    }
    //endregion

    //region 函数: 发送验证码
    internal fun sendVerifyCode(mobile: String) {
        // Logged-in users get the verify action and guests the login action. Only a success status
        // starts the dialog's 60-second countdown (60000 ms), so a failed send can be retried at
        // once.
        showLoadingProgressDialog()
        val action = if (isLogin()) "verify_mobile_send" else "login_mobile"
        commonRepoLazy.sendVerifyCode(action, mobile, "", "", { response: BaseBean<VerifyCodeBean> ->
            dissprogressDialog()
            showToast(response.msg)
            if (response.status) {
                changePhoneLazy.startCountDown(60000L)
            }
        }, { err ->
            dissprogressDialog()
            showToast(err.errorMsg)
        })
    }
    //endregion

    //region 函数: 申请录音权限并开始录音
    private fun startRecord() {
        // Needs microphone and storage. Only a full grant opens the recorder, named after today's
        // date. Both a normal finish and reaching the maximum length add the file, the latter with
        // an extra toast.
        val permissions = XXPermissions.with(this)
        permissions.permission(android.Manifest.permission.RECORD_AUDIO)
        permissions.permission(*Permission.Group.STORAGE)
        permissions.request(object : OnPermissionCallback {
            override fun onDenied(permissions: List<String>, never: Boolean) {
                if (never) {
                    showToast("被永久拒绝授权，请手动授予录音存储权限")
                    // A permanent denial sends the user to the system permission page.
                    XXPermissions.startPermissionActivity(this@ReleaseTaskFirstActivity, permissions)
                } else {
                    showToast("获取录音存储权限失败")
                }
            }

            override fun onGranted(permissions: List<String>, all: Boolean) {
                if (all) {
                    val formatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    recordingName = formatter.format(Date())
                    val pop = VoiceRecordDialog()
                    pop.show(null, this@ReleaseTaskFirstActivity, recordingName, object : VoiceRecordDialog.RecordCallback {
                        override fun onRecordFinished() {
                            addRecording()
                        }

                        override fun stop() {
                            WKToast.show(this@ReleaseTaskFirstActivity, getString(R.string.record_max_time))
                            addRecording()
                        }
                    })
                } else {
                    showToast("获取权限成功，部分权限未正常授予")
                }
            }
        })
    }
    //endregion

    //region 函数: 校验表单
    private fun isFormValid(): Boolean {
        // Checks run in order and stop at the first failure, usually focusing the field at fault.
        // Title needs at least 2 characters and the description at least 5. The phone must pass
        // checkPhone, and guests also need phoneVerified.
        val title = EditTextHelper.INSTANCE.getText(taskTitleEdit!!)
        val content = EditTextHelper.INSTANCE.getText(taskDescEdit!!)
        val phone = taskPhoneText!!.text.toString()
        val wechat = wechatEdit!!.text.toString()

        if (TextUtils.isEmpty(title)) {
            WKToast.show(this, getString(R.string.task_title_empty_tip))
            taskTitleEdit!!.requestFocus()
            return false
        }
        if (title.length < 2) {
            showToast("任务标题字数不符，建议2-28个字")
            taskTitleEdit!!.requestFocus()
            return false
        }
        if (TextUtil.isEmpty(content) || content.length < 5) {
            showToast("请输入大于5个字的需求描述")
            taskDescEdit!!.requestFocus()
            return false
        }
        if (TextUtil.isEmpty(phone) || !WKStringUtil.checkPhone(phone)) {
            showToast("请输入手机号")
            return false
        }

        // Written into params before the remaining checks, so it stays there even if a later check
        // fails.
        PublishRepository.INSTANCE.currentParams.mobile = phone

        // 验证码验证 (未登录)
        if (!isLogin() && !phoneVerified) {
            showToast("验证码错误")
            return false
        }

        if (isHireMode()) {
            // Without a config the minimums are unknown: it is re-requested under a loading
            // dialog, and the user must tap again after it arrives.
            if (taskConfig == null) {
                showLoadingProgressDialog()
                requestTaskConfig()
                return false
            }

            val category = taskKindText!!.text
            val priceStr = taskPriceEdit!!.text.toString()
            val deadlineStr = deadlineEdit!!.text.toString()
            // The category is required only when its picker is visible; an empty one opens the
            // picker through performClick.
            if (taskKindLayout!!.visibility == View.VISIBLE) {
                if (category.isEmpty()) {
                    showToast(getString(R.string.input_hint_format, "任务分类"))
                    taskKindText!!.performClick()
                    return false
                }
            }
            if (priceStr.isEmpty()) {
                showToast(getString(R.string.input_hint_format, "任务赏金"))
                taskPriceEdit!!.requestFocus()
                return false
            }
            if (deadlineStr.isEmpty()) {
                showToast(getString(R.string.input_hint_format, "完成周期"))
                deadlineEdit!!.requestFocus()
                return false
            }
            // The price is compared as a float with min_cash, e.g. min "50" rejects "49.5", and an
            // empty min_cash skips the check. A price that is not a number ends validation with
            // false.
            try {
                val priceValue = priceStr.toFloat()
                val minCash = taskConfig!!.min_cash
                if (!TextUtils.isEmpty(minCash) && priceValue < minCash.toFloat()) {
                    showToast("任务赏金不能小于" + minCash)
                    taskPriceEdit!!.requestFocus()
                    return false
                }
            } catch (e: NumberFormatException) {
                return false
            }
            try {
                // The deadline is whole days and must be at least minday, e.g. minday 3 rejects
                // "2".
                if (deadlineStr.toInt() < taskConfig!!.minday) {
                    showToast("任务周期不能少于" + taskConfig!!.minday + "天")
                    deadlineEdit!!.requestFocus()
                    return false
                }
            } catch (e: NumberFormatException) {
                return false
            }
            if (!agreed) {
                showToast("请同意协议")
                return false
            }
        }
        return true
    }
    //endregion

    //region 函数: 是否登录
    private fun isLogin(): Boolean {
        // Login is decided only by a non-empty access token in SharedManager.
        return sharedManagerLazy.user_Access_Token.isNotEmpty()
    }
    //endregion

    //region 函数: 读取Intent参数
    private fun readIntentExtras() {
        // Generic TaskBean fields carry the data: status is the type, remark the task id and count
        // the status. For type 1, title, category, name and description carry tuid, parent
        // category, category and service id.
        val intentData = intent.getParcelableExtra<TaskBean>("intent_data")
        if (intentData != null) {
            taskType = intentData.status
            taskId = intentData.remark
            taskStatus = intentData.count
            if (taskType == 1) {
                tuId = intentData.title
                indusPid = intentData.category
                indusId = intentData.name
                serviceId = intentData.description
            }
        }
    }
    //endregion

    //region 函数: 播放媒体文件
    private fun playMedia(position: Int) {
        // playState drives this method: 0 starts the file at position and gives only
        // currentPlayView the stop icon, 1 pauses and resets every icon, 2 resumes and restores
        // the stop icon. The state is shared by all thumbnails, so tapping another MP3 during
        // playback pauses and does not switch files.
        if (playState == 0) {
            playState = 1
            for (view in playViews) {
                if (currentPlayView === view) {
                    view.setImageResource(com.norreza.epwk_lib.R.mipmap.stop_btn)
                } else {
                    view.setImageResource(R.mipmap.playing)
                }
            }
            val mediaUrl: String = taskFilesLazy[position].url
            val played = mediaPlayLazy.playMedia(mediaUrl)
            if (!played) {
                WKToast.show(this, getString(com.norreza.epwk_lib.R.string.view_rcord_error))
            }
        } else if (playState == 1) {
            playState = 2
            mediaPlayLazy.pause()
            currentPlayView?.setImageResource(R.mipmap.playing)
            for (view in playViews) {
                view.setImageResource(R.mipmap.playing)
            }
        } else if (playState == 2) {
            playState = 1
            mediaPlayLazy.reStart()
            for (view in playViews) {
                if (currentPlayView === view) {
                    view.setImageResource(com.norreza.epwk_lib.R.mipmap.stop_btn)
                } else {
                    view.setImageResource(R.mipmap.playing)
                }
            }
        }
    }
    //endregion

    //region 函数: 请求验证码网络
    private fun loadCodeNet() {
        // Shows a loading dialog and sends a login code to phoneNumber, passing this activity's
        // hashCode with the request.
        showLoadingProgressDialog()
        EmployerApi.sendLoginCode(phoneNumber, 21, hashCode())
    }
    //endregion

    //region 函数: 加载额外服务
    private fun loadExtraServices() {
        // Services depend on model and category in currentParams, so this runs only after
        // initHireParams, the task-user callback or applyTaskInfoBean has set them. Success builds
        // the popup without showing it.
        taskRepository.loadExtraServices(
            PublishRepository.INSTANCE.currentParams.modelName,
            PublishRepository.INSTANCE.currentParams.indusId,
            { data: List<ExtraServiceBean> ->
                showExtraServicePopup(data)
            },
            { err -> showToast(err.errorMsg) }
        )
    }
    //endregion

    //region 函数: 发布任务
    private fun publishTask() {
        // A response without data counts as failure: its message is shown and taskFile goes back
        // to savedFileIds. With data, the screen leaves through finishBack.
        showLoadingProgressDialog()
        taskRepository.publishTask(
            PublishRepository.INSTANCE.currentParams,
            { response: BaseBean<TaskResultBean> ->
                dissprogressDialog()
                val data = response.data
                if (data == null) {
                    showToast(response.msg)
                    PublishRepository.INSTANCE.currentParams.taskFile = savedFileIds
                    return@publishTask
                }
                // 支付场景
                if (!TextUtils.isEmpty(data.orderId) && TypeConversionUtil.stringToInteger(data.orderId) > 0) {
                    PaymentActivity.launcher.startWithTask(this, data.orderId, data.taskId, 1)
                    finishBack()
                    return@publishTask
                }
                // 跳转任务详情
                TaskDetailActivity.start(this, data.taskId)
                finishBack()
            },
            { err ->
                dissprogressDialog()
                showToast(err.errorMsg)
                PublishRepository.INSTANCE.currentParams.taskFile = savedFileIds
            }
        )
    }
    //endregion

    fun finishBack() {
        // Calls the base back handling directly and skips this class's onBackPressed, so no step
        // switch or exit dialog follows a successful publish.
        super.onBackPressed()
    }

    //region 函数: 获取任务详情 (编辑模式)
    private fun fetchTaskDetail() {
        // Edit mode only. The bean is stored before the null check, and an empty response closes
        // the screen. applyTaskInfoBean must come before requestTaskConfig and loadExtraServices,
        // because both read model and category from the params it fills.
        showLoadingProgressDialog("正在获取任务信息")
        taskRepository.loadTaskInfo(
            taskId,
            onSuccess = { bean: TaskInfoBean? ->
                dissprogressDialog()
                taskInfoBean = bean
                if (bean == null || bean.info == null) {
                    showToast("任务数据为空")
                    finish()
                    return@loadTaskInfo
                }
                applyTaskInfoBean(bean)
                requestTaskConfig()
                loadExtraServices()
                val info = bean.info
                if (info != null) {
                    applyTaskInfo(info)
                    // 标记已支付项
                    info.payed_items?.forEach { paidCode ->
                        info.pay_item_list?.forEach { pl ->
                            if (pl.item_code == paidCode) {
                                pl.paid = true
                            }
                        }
                    }
                }
            },
            onError = { err ->
                dissprogressDialog()
                showToast(err.errorMsg)
            }
        )
    }
    //endregion

    //region 函数: 获取任务配置
    private fun requestTaskConfig() {
        // Coverage is sent only when the params are the TaskDetail subtype, otherwise an empty
        // string. Success stores the config and closes any loading dialog; failure also finishes
        // the activity.
        val modelId = PublishRepository.INSTANCE.currentParams.modelName
        val kindId = PublishRepository.INSTANCE.currentParams.indusId
        val taskCash = PublishRepository.INSTANCE.currentParams.taskCash
        val coverage = if (PublishRepository.INSTANCE.currentParams is TaskDetail)
            (PublishRepository.INSTANCE.currentParams as TaskDetail).taskCashCoverage.toString() else ""
        taskRepository.loadTaskConfig(
            modelId, kindId, taskCash, coverage,
            { config: TaskConfig? ->
                dissprogressDialog()
                this.taskConfig = config
            },
            { err ->
                dissprogressDialog(); showToast(err.errorMsg); finish()
            }
        )
    }
    //endregion

    //region 函数: 设置文本监听器
    private fun bindTextWatchers() {
        // The first callbacks show length tips (title under 2, description under 5). The last one
        // keeps the 1500-character counter current as the description changes.
        EditTextHelper.INSTANCE.bindFocusEnd(taskTitleEdit!!) { text ->
            if (text.length < 2) showToast("任务标题字数不符,建议2-28个字")
        }
        EditTextHelper.INSTANCE.bindFocusTextChangeWithEnd(taskDescEdit!!, { text ->
            if (text.length < 5) showToast("需求内容不得少于5个字")
        }) { text ->
            editNumText!!.text = (1500 - (text?.toString() ?: "").length).toString() + "字"
        }
    }
    //endregion

    private fun isEditMode(): Boolean = !TextUtils.isEmpty(taskId)

    /**
     * Either flag turns on hire mode, so a task with status 6 is treated as hire even when its
     * type is not 1.
     */
    private fun isHireMode(): Boolean = taskType == 1 || taskStatus == 6

    //region 函数: 收集表单到发布参数
    private fun collectFormParams() {
        // Copies the form into the shared params before the next step or publish. taskFile gets
        // only the ids of server files (file_id not 0), joined by JsonUtils; the publish click
        // appends local files after uploading them.
        val params = PublishRepository.INSTANCE.currentParams
        params.taskTitle = EditTextHelper.INSTANCE.getText(taskTitleEdit!!)
        params.taskDesc = EditTextHelper.INSTANCE.getText(taskDescEdit!!)
        params.mobile = taskPhoneText!!.text.toString()
        params.wechat = EditTextHelper.INSTANCE.getText(wechatEdit!!)
        params.pubMobile = if (openPhoneCheck!!.isChecked) 1 else 0

        val fileIdsStr = if (taskFilesLazy.isNotEmpty()) {
            val ids = ArrayList<Int>()
            for (tf in taskFilesLazy) {
                if (tf.file_id != 0) ids.add(tf.file_id)
            }
            JsonUtils.INSTANCE.join(ids)
        } else ""
        params.taskFile = fileIdsStr

        if (isHireMode()) {
            params.taskCash = EditTextHelper.INSTANCE.getText(taskPriceEdit!!)
            var duration = 0
            try {
                duration = EditTextHelper.INSTANCE.getText(deadlineEdit!!).toInt()
            } catch (e: NumberFormatException) {
                // 周期非数字时按 0 天处理
            }
            // The cast relies on initHireParams or applyTaskInfoBean having switched the params to
            // the hire subtype. The end time is today plus duration days, and workCycle keeps the
            // raw count.
            val hireParams = params as TaskServiceParam
            val endTime = DateUtil.getInstance().getAfterDate(duration)
            hireParams.endTimeTender = endTime
            hireParams.workCycle = duration
        }
    }
    //endregion

    private fun buildTaskInfo(): TaskInfo {
        // Builds the preview data for a new task from the form fields and the current attachment
        // list.
        val title = EditTextHelper.INSTANCE.getText(taskTitleEdit!!)
        val desc = EditTextHelper.INSTANCE.getText(taskDescEdit!!)
        val mobile = taskPhoneText!!.text.toString()
        val taskInfo = TaskInfo(
            task_title = title, task_desc_app = desc, mobile = mobile
        )
        taskInfo.task_file = taskFilesLazy
        taskInfo.pub_mobile = if (openPhoneCheck!!.isChecked) 1 else 0
        return taskInfo
    }

    //region 生命周期: 初始化
    override fun initData(savedInstanceState: Bundle?) {
        // Fills taskId, taskType and the hire ids that isEditMode and isHireMode read for the rest
        // of the screen.
        readIntentExtras()
        TimeCountManager.getInstance(this)
    }
    //endregion

    //region 生命周期: 设置布局
    override fun setContentView(): Int = R.layout.activity_release_task_first
    //endregion

    //region 生命周期: 创建
    override fun onCreate(savedInstanceState: Bundle?) {
        // Repositories observe this lifecycle and the event bus is joined. The shared publish
        // params are reset before super.onCreate, so setup started by the base class sees cleared
        // params and not those of a previous screen.
        lifecycle.addObserver(taskRepository)
        lifecycle.addObserver(commonRepoLazy)
        EventBusUtils.register(this)
        PublishRepository.INSTANCE.reset()
        super.onCreate(savedInstanceState)
    }
    //endregion

    //region 生命周期: 销毁
    override fun onDestroy() {
        // Undoes the registrations made in onCreate before the player is stopped.
        lifecycle.removeObserver(taskRepository)
        lifecycle.removeObserver(commonRepoLazy)
        EventBusUtils.unregister(this)
        // The player is stopped on destroy while it is playing or paused.
        if (playState == 1 || playState == 2) {
            mediaPlayLazy.playStop()
        }
        super.onDestroy()
    }
    //endregion

    //region 事件: EventBus
    override fun onMessageEvent(event: EventBusEvent<*>) {
        super.onMessageEvent(event)
        when (event.code) {
            // Event code 5 closes this screen.
            5 -> finish()
        }
    }
    //endregion

    //region 事件: Activity结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The album picker reports success with result code 1 and a list of paths under "photo";
        // each path becomes a local attachment.
        if (requestCode == requestPhotoCode) {
            if (resultCode == 1) {
                val selected = data!!.getSerializableExtra("photo") as? List<String>
                if (selected != null) {
                    val paths = selected
                    for (path in paths) {
                        addFileFromPath(path)
                    }
                }
            }
        } else if (requestCode == 9999) {
            if (resultCode == RESULT_OK) {
                var photoPath = OpenCamera.getInstance().savePhoto(this, resultCode, data)
                photoPath = "file://$photoPath"
                addFileFromPath(photoPath)
            }
        } else if (requestCode == requestTaskDetailCode) {
            taskTitleEdit!!.requestFocus()
            // Result 101 carries a created task id: the detail screen opens with the release flag,
            // and this screen returns 110 and finishes.
            if (resultCode == 101) {
                val taskId = data!!.getStringExtra("task_id")
                val intent = Intent()
                intent.putExtra("taskid", taskId)
                intent.putExtra("release", "1")
                intent.setClass(this, TaskDetailActivity::class.java)
                startActivity(intent)
                setResult(110)
                finish()
            }
        }
    }
    //endregion

    //region 事件: 返回按钮
    override fun onBackPressed() {
        // Back from the preview returns to the form without leaving. Otherwise edit mode asks
        // before discarding changes, while a new task closes at once.
        val flNext = findViewById<FrameLayout>(R.id.fl_next)
        if (flNext.visibility == View.VISIBLE) {
            findViewById<FrameLayout>(R.id.fl_first).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_next).visibility = View.GONE
        } else {
            KeyBoardUtil.closeKeyBoard(this)
            if (isEditMode()) {
                val dialog = EpDialog(this, getString(R.string.edit_task_exit_tip), getString(R.string.sure), false, object : EpDialog.CommonDialogListener {
                    override fun cancel(epDialog: EpDialog) {}

                    override fun ok() {
                        finish()
                    }
                })
                dialog.show()
            } else {
                finish()
            }
        }
    }
    //endregion

    override fun onR1BtnClick() {
        // The left title button behaves like the system back button.
        onBackPressed()
    }

    override fun onR3BtnClick() {
        // Switches to the quick-publish screen and closes this one.
        QuickReleaseTaskActivity.newInstance(this)
        finish()
    }

    //region 事件: 点击监听
    override fun onClick(view: View) {
        // Branches that act return early, and branches that refuse set msg for the toast at the
        // end. Attachments are limited to 5 in total.
        DeviceUtil.closeKeyBoard(this)
        val msg: String
        when (view.id) {
            R.id.btn_camera -> {
                // Camera and storage are both required. With a full grant OpenCamera starts, and
                // its result arrives as request 9999.
                if (taskFilesLazy.size < 5) {
                    val request = XXPermissions.with(this)
                    request.permission(android.Manifest.permission.CAMERA)
                    request.permission(*Permission.Group.STORAGE)
                    request.request(object : OnPermissionCallback {
                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限")
                                XXPermissions.startPermissionActivity(this@ReleaseTaskFirstActivity, permissions)
                            } else {
                                showToast("获取拍照存储权限失败")
                            }
                        }

                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            if (all) {
                                OpenCamera.getInstance().openCamera(this@ReleaseTaskFirstActivity)
                            } else {
                                showToast("获取权限成功，部分权限未正常授予")
                            }
                        }
                    })
                    return
                } else {
                    msg = getString(R.string.attachment_max_tip)
                }
            }
            R.id.btn_photo -> {
                if (taskFilesLazy.size < 5) {
                    val request = XXPermissions.with(this)
                    request.permission(android.Manifest.permission.CAMERA)
                    request.permission(*Permission.Group.STORAGE)
                    request.request(object : OnPermissionCallback {
                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限")
                                XXPermissions.startPermissionActivity(this@ReleaseTaskFirstActivity, permissions)
                            } else {
                                showToast("获取拍照存储权限失败")
                            }
                        }

                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            if (all) {
                                val intent = Intent()
                                intent.setClass(this@ReleaseTaskFirstActivity, AlbumGridActivity::class.java)
                                // The picker may add only the remaining room, e.g. 3 attachments
                                // allow 2 more.
                                intent.putExtra("size", 5 - taskFilesLazy.size)
                                startActivityForResult(intent, requestPhotoCode)
                            } else {
                                showToast("获取权限成功，部分权限未正常授予")
                            }
                        }
                    })
                    return
                } else {
                    msg = getString(R.string.attachment_max_tip)
                }
            }
            R.id.btn_voice -> {
                if (taskFilesLazy.size < 5) {
                    // At most one recording. When the list is full, an existing recording gives
                    // the one-recording tip and otherwise the limit tip.
                    if (!hasAudio) {
                        startRecord()
                        return
                    } else {
                        msg = getString(R.string.record_only_one_tip)
                    }
                } else if (!hasAudio) {
                    msg = getString(R.string.attachment_max_tip)
                } else {
                    msg = getString(R.string.record_only_one_tip)
                }
            }
            R.id.btn_change_phone -> {
                changePhoneLazy.show()
                return
            }
            R.id.btn_next_step -> {
                // Validate, collect, then switch from the form frame to the preview frame. Edit
                // mode updates the loaded info with the form values and replaces its files with
                // the current list; a new task gets a fresh TaskInfo. The fragment is added once,
                // and later visits only update it.
                if (!isFormValid()) return
                collectFormParams()
                findViewById<FrameLayout>(R.id.fl_first).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_next).visibility = View.VISIBLE
                if (isEditMode()) {
                    val info = taskInfoBean?.info
                    if (info != null) {
                        info.task_title = EditTextHelper.INSTANCE.getText(taskTitleEdit!!)
                        info.task_desc_app = EditTextHelper.INSTANCE.getText(taskDescEdit!!)
                        info.mobile = taskPhoneText!!.text.toString()
                        info.pub_mobile = if (openPhoneCheck!!.isChecked) 1 else 0
                        if (info.task_file == null) {
                            info.task_file = ArrayList()
                        } else {
                            info.task_file!!.clear()
                        }
                        info.task_file!!.addAll(taskFilesLazy)
                        confirmFragmentLazy.setTaskInfo(info)
                    }
                } else {
                    confirmFragmentLazy.setTaskInfo(buildTaskInfo())
                }
                if (!confirmFragmentLazy.isAdded) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(R.id.fl_task_preview, confirmFragmentLazy)
                    transaction.show(confirmFragmentLazy)
                    transaction.commit()
                }
                return
            }
            R.id.tv_send_code -> {
                KeyBoardUtil.closeKeyBoard(this)
                if (submitting) return
                // Empty or invalid numbers get a tip; a valid one sends the code through
                // loadCodeNet.
                phoneNumber = taskPhoneText!!.text.toString()
                val msgRes = if (TextUtil.isEmpty(phoneNumber)) R.string.phone_input_empty
                else if (!WKStringUtil.checkPhone(phoneNumber)) R.string.phone_invalid_tip
                else {
                    loadCodeNet()
                    return
                }
                WKToast.show(this, getString(msgRes))
                return
            }
            else -> return
        }
        WKToast.show(this, msg)
    }
    //endregion

    //region 回调: 照片墙
    override fun onDownClick(view: View, position: Int) {
    }

    override fun onDelClick(view: View, position: Int) {
        // position indexes photoWallModels. The first attachment with the same url is removed,
        // then the photo entry, and the viewer is rebuilt.
        for (file in taskFilesLazy) {
            val model = photoWallModels[position]
            if (model.photoUrl == file.url) {
                taskFilesLazy.remove(file); break
            }
        }
        photoWallModels.removeAt(position)
        refreshMediaView(taskFilesLazy)
    }

    override fun onOkClick(view: View, photos: ArrayList<PhotoWallModel>) {
    }
    //endregion

    //region 回调: 媒体view
    override fun onImageViewClick(view: View, add: Int, index: Int) {
        DeviceUtil.closeKeyBoard(this)
        // Stored first so playMedia and the play-over listener know which icon to change. index
        // points into taskFilesLazy, which matches the viewer order.
        currentPlayView = view as ImageView
        // MP3 goes to playback. Any other value opens the photo wall at the entry whose
        // URL matches the tapped file.
        if (add != Mp3AndImgView.MP3) {
            if (photoWallPopup == null) {
                photoWallPopup = PhotoWallPopWindow(this, 0, 0)
                photoWallPopup!!.setOnPhotoWallListener(this)
            }
            for (i in 0 until photoWallModels.size) {
                val model = photoWallModels[i]
                if (model.photoUrl == taskFilesLazy[index].url) {
                    photoWallPopup!!.setDatas(photoWallModels, i)
                }
            }
        } else {
            // Added on every tap, so the same view can appear in playViews more than once; icon
            // updates just repeat for it.
            playViews.add(view)
            playMedia(index)
        }
    }

    override fun onImageViewLongClick(view: View, add: Int, index: Int) {
        // After confirmation, the attachment at index and its photo entry (matched by url) are
        // removed. Deleting an audio file clears hasAudio so a new recording is allowed, and
        // playback stops if it was running.
        val imgView = view as ImageView
        PopDeleteWindow(imgView, this, object : PopDeleteWindow.HeadPopCallBack {
            override fun check_ok() {
                val removed = taskFilesLazy.removeAt(index)
                val photoIndex = photoWallModels.indexOfFirst { it.photoUrl == removed.url }
                if (photoIndex >= 0) photoWallModels.removeAt(photoIndex)
                refreshMediaView(taskFilesLazy)
                if (WKStringUtil.isAudioFile(removed.url)) hasAudio = false
                if (playState == 1) mediaPlayLazy.playStop()
            }
        })
    }
    //endregion

    //region 类: 静态 Handler 避免内存泄漏
    private class ActivityHandler(activity: ReleaseTaskFirstActivity) : Handler() {
        /**
         * Holds the activity weakly, so a queued message does not keep it alive; a message closes
         * the progress dialog only while the activity exists.
         */
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity: BaseActivity? = activityRef.get()
            if (activity != null) {
                activity.dissprogressDialog()
                val what = msg.what
            }
        }
    }
    //endregion

}
//endregion

internal class PaymentDetailClickListener(private val popup: PaymentDetailPopupWindow,
                                  private val provider: PaymentDetailPopupProvider) : View.OnClickListener {
    /**
     * The popup's publish button closes the popup and clicks the bottom publish button, reusing
     * its validation, upload and publish path.
     */
    override fun onClick(v: View?) {
        popup.dismiss()
        provider.activity.findViewById<Button>(R.id.btnTaskBottomPublish).performClick()
    }

}

/**
 * Applies a confirmed selection: codes and short names are comma-joined into payItem and
 * payItemFormat, the full price sum goes to attCash, and only unpaid items go into the amount due.
 * A paid item (app 0, regular 30) plus an unpaid one (app 20, regular 50) gives attCash "50" and a
 * due amount of 20.
 */
internal class ExtraServiceSelectHandler(private val popup: ExtraServicePopupWindow,
                                 private val activity: ReleaseTaskFirstActivity) : (List<ExtraServiceBean>) -> Unit {

    /**
     * @param services selected extra service list.
     */
    override fun invoke(services: List<ExtraServiceBean>) {
        popup.dismiss()
        var total = 0
        var unpaid = 0
        val itemCodes = StringBuilder()
        val itemNames = StringBuilder()
        for (bean in services) {
            if (itemCodes.isNotEmpty()) {
                itemCodes.append(",")
                itemNames.append(",")
            }
            itemCodes.append(bean.item_code)
            itemNames.append(bean.item_name_short)
            // the app price, when set, takes precedence over the regular price
            total += if (bean.item_cash_app != 0) {
                bean.item_cash_app
            } else {
                bean.item_cash
            }
            if (!bean.paid) {
                unpaid += if (bean.item_cash_app != 0) bean.item_cash_app else bean.item_cash
            }
        }
        PublishRepository.INSTANCE.currentParams.payItem = itemCodes.toString()
        PublishRepository.INSTANCE.currentParams.payItemFormat = itemNames.toString()
        PublishRepository.INSTANCE.currentParams.attCash = total.toString()
        activity.extraServiceText!!.text = itemNames.toString()
        activity.paymentPopupLazy.setExtraServices(services)
        activity.findViewById<TextView>(R.id.tvPaymentAmount).text = Util.formatMoney(unpaid.toString())
    }
}

/**
 * Used by by lazy in the activity, so the popup and its publish listener are built once, on first
 * use.
 */
internal class PaymentDetailPopupProvider(val activity: ReleaseTaskFirstActivity) : () -> PaymentDetailPopupWindow {
    override fun invoke(): PaymentDetailPopupWindow {
        return PaymentDetailPopupWindow(activity).also {
            it.setPublishClickListener(PaymentDetailClickListener(it, this))
        }
    }
}

/**
 * Checks the phone and code with the server. phoneVerified follows the result status, and only
 * success fills the phone field and closes the dialog; errors just show their message.
 */
internal class PhoneCodeConfirmListener(private val dlg: ChangePhoneDlg,
                                private val provider: ChangePhoneDlgProvider) : ChangePhoneDlg.OnPhoneCodeConfirmListener {
    override fun onPhoneCodeConfirmed(phone: String, code: String) {
        provider.activity.showLoadingProgressDialog()
        provider.activity.taskRepository
            .checkPhoneCode(phone, code, { result ->
                provider.activity.dissprogressDialog()
                showToastMessage(provider.activity, result.msg)
                provider.activity.phoneVerified = result.status
                if (result.status){
                    provider.activity.taskPhoneText!!.text = phone
                    dlg.dismiss()
                }
            }, { e ->
                provider.activity.dissprogressDialog()
                showToastMessage(provider.activity, e.message)
            })
    }
}

/**
 * Picking a phone sends a verification code to it through the activity.
 */
internal class PhoneSelectListener(private val provider: ChangePhoneDlgProvider) : ChangePhoneDlg.OnPhoneSelectListener {
    override fun onPhoneSelected(phone: String) {
        requestVerifyCode(provider.activity, phone)
    }
}

/**
 * Builds a ChangePhoneDlg wired with the code-confirm and phone-select listeners above; each
 * listener reaches the activity through this provider.
 */
internal class ChangePhoneDlgProvider(val activity: ReleaseTaskFirstActivity) : () -> ChangePhoneDlg {
    override fun invoke(): ChangePhoneDlg {
        return ChangePhoneDlg(activity).also { dlg ->
            dlg.setOnPhoneCodeConfirmListener(PhoneCodeConfirmListener(dlg, this))
            dlg.setOnPhoneSelectListener(PhoneSelectListener(this))
        }
    }
}

/**
 * Lets the parent intercept touches again and returns false, so the view still handles the event
 * normally.
 */
internal object TouchInterceptListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(false)
        return false
    }
}

/**
 * Supplies the empty list behind taskFilesLazy, the one store of attachments, kept in viewer
 * order.
 */
internal object TaskFileListProvider : () -> ArrayList<TaskFile> {
    override fun invoke(): ArrayList<TaskFile> = ArrayList()
}

/**
 * Supplies the preview fragment; the lazy field builds it once and reuses it for every next step.
 */
internal object ReleaseTaskFragmentProvider : () -> TaskPublishFragment {
    override fun invoke() = TaskPublishFragment()
}

/**
 * Shows msg through WKToast for the listener classes above.
 */
internal fun showToastMessage(context: Context, msg: String?) {
    WKToast.show(context, msg)
}

/**
 * Lets PhoneSelectListener reach the activity's internal sendVerifyCode.
 */
internal fun requestVerifyCode(activity: ReleaseTaskFirstActivity, phone: String) {
    activity.sendVerifyCode(phone)
}
