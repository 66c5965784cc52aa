/*
 * Lets the user write a quick task (description, price, phone and verification code, plus up to
 * five attachments of which at most one is a recording) and send it through
 * TaskRepository.fastPublishTask, or edit an existing task when started with "is_edit" set to 1
 * and a "task_id". Attachments live in three lists: imgUrl and fileName run in parallel, and
 * photoWallModels holds only the images for the photo viewer. In edit mode the task detail fills
 * taskFile and those lists, and removed server files queue their ids in deletedFileIds.
 * submitQuickRelease validates the form, uploads local files through FileUploader when needed,
 * then submitTask passes the server reply to handleFastTaskResult. A draft is saved as JSON in
 * OtherManager on leaving and restored when not editing, and two separate countdowns drive the
 * code button.
 */
package com.norreza.employer.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norreza.employer.android.model.EditTaskFile
import com.norreza.employer.android.myapplication.WkApplication
import com.norreza.employer.android.pop.VoiceRecordDialog
import com.norreza.employer.android.repository.CommonRepository
import com.norreza.employer.android.repository.TaskRepository
import com.norreza.employer.android.util.FileUploader
import com.norreza.employer.android.widget.dlg.ChangePhoneDlg
import com.norreza.employer.android.widget.popupwindow.CommonPopupWindow
import com.norreza.epwk_lib.AlbumGridActivity
import com.norreza.epwk_lib.BaseActivity
import com.norreza.epwk_lib.cache.OtherManager
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.model.PhotoWallModel
import com.norreza.epwk_lib.popup.PhotoWallPopWindow
import com.norreza.epwk_lib.popup.PopDeleteWindow
import com.norreza.epwk_lib.qrcode.TextUtil
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.KeyBoardUtil
import com.norreza.epwk_lib.util.MediaPlayUtil
import com.norreza.epwk_lib.util.MyCountDownTimer
import com.norreza.epwk_lib.util.OpenCamera
import com.norreza.epwk_lib.util.SDCardPaths
import com.norreza.epwk_lib.util.TimeCountManager
import com.norreza.epwk_lib.util.WKStringUtil
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.norreza.epwk_lib.widget.EpDialog
import com.norreza.epwk_lib.widget.Mp3AndImgView
import com.norreza.epwk_lib.widget.PhotoWallLayout
import com.norreza.epwk_lib.widget.WKToast
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.FastTaskBean
import com.milanix.networklib.bean.TaskFile
import com.milanix.networklib.bean.TaskInfo
import com.milanix.networklib.bean.publish.FastPublishParam
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class QuickReleaseTaskActivity : BaseActivity(), View.OnClickListener, PhotoWallLayout.OnPhotoWallListener, MyCountDownTimer.onCountDownTimerListener {
    /**
     * Filled only by loadTaskDetail; submitQuickRelease zeroes deleted file ids inside its
     * task_file list, and handleFastTaskResult builds the edit result from that list.
     */
    private var taskInfo: TaskInfo? = null
    private var countDownTimerListen: MyCountDownTimer? = null
    /**
     * Agreement switch state read by validateAndCollectInput; initView sets it to true in edit
     * mode and false otherwise, and the ivRule click toggles it.
     */
    private var agreed = true
    private val changePhoneDlg: ChangePhoneDlg by lazy { ChangePhoneDlg(this) }
    /**
     * True while a recording is among the attachments; it blocks a second recording and is cleared
     * when the recording entry is deleted by long click.
     */
    private var hasaudio = false
    private var photoWallPopup: PhotoWallPopWindow? = null
    private var playState = 0
    /**
     * Index into imgUrl and fileName of the entry that was long-pressed, kept until the delete
     * popup confirms.
     */
    private var poppostion = 0
    /**
     * Date stamp in yyyyMMdd form that names the recording file, for example "20240102.mp3" under
     * documentDir.
     */
    private var recordDate: String? = null
    /**
     * Description and price from the loaded task, held until refreshPhoneViews writes them into
     * the edit fields.
     */
    private var describe_tmp: String? = null
    private var price_tmp: String? = null
    private var mobile = ""
    private var verCode = ""
    private var describe = ""
    private var price = ""
    private var isCanClick = false//是否正在倒计时
    private var timeCountManager: TimeCountManager? = null
    private var countDownTimer: MyCountDownTimer? = null
    /**
     * Holds the "is_edit" extra; only the value 1 turns on edit mode, and a missing extra gives 0.
     */
    private var modifyState = 0
    /**
     * Server files of the task being edited; it stays empty outside edit mode, so
     * queueDeletedFileIds finds no match there.
     */
    private val taskFile: MutableList<TaskFile> = ArrayList()
    //编辑任务时要删除的文件id
    private val deletedFileIds = ArrayList<Int>()
    /**
     * Task id from the "task_id" extra; when it is not empty, initView loads that task, and every
     * publish request sends it, or an empty string when it is empty or null.
     */
    private var shangjia_task_id: String? = ""
    private var clickCount = 0
    /**
     * imgUrl and fileName must stay index-aligned, because deletions remove the same position from
     * both; photoWallModels has no recording entries, so its indexes differ from theirs.
     */
    private var photoWallModels = ArrayList<PhotoWallModel>()
    private var imgUrl = ArrayList<String>()
    private var fileName = ArrayList<String>()
    private val sharedManager: SharedManager by lazy { SharedManager.getInstance(this) }
    private val mediaPlayUtil: MediaPlayUtil by lazy { MediaPlayUtil.getInstance(this) }
    private val otherManager: OtherManager by lazy { OtherManager.getInstance(this) }
    private val taskRepository: TaskRepository by lazy { TaskRepository() }
    private val commonRepository: CommonRepository by lazy { CommonRepository() }



    /**
     * Countdown for the logged-in code path. The timer is built once with the first duration
     * passed, and later calls reuse it. The button shows whole seconds left, for example 59000 ms
     * shows "59".
     */
    private fun startCountDownTimer(time: Long) {
        if (countDownTimerListen == null) {
            countDownTimerListen = MyCountDownTimer(time, 1000, object : MyCountDownTimer.onCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    val timer = findViewById<Button>(R.id.code_btn)
                    timer.text = (millisUntilFinished / 1000).toString()
                }

                override fun onFinish() {
                    isCanClick = false
                    val timer = findViewById<Button>(R.id.code_btn)
                    timer.text = getString(R.string.get_code)
                }
            })
        }
        // isCanClick doubles as the "counting" flag here, so a second call while the timer runs
        // does not restart it.
        if (!isCanClick) {
            isCanClick = true
            countDownTimerListen!!.start()
        }
    }

    private fun playRecording(v: ImageView, path: String) {
        // playState is one player state shared by all items. DEFAULT_TYPE starts playback, PLAY pauses
        // and PAUSE resumes. The play-over callback returns it to DEFAULT_TYPE.
        when (playState) {
            DEFAULT_TYPE -> {
                v.setImageResource(com.norreza.epwk_lib.R.mipmap.stop_btn)
                playState = PLAY
                // The play-over listener is replaced on every fresh start, so only the view whose
                // playback started last gets its icon reset.
                mediaPlayUtil.setOnPlayOverListener(object : MediaPlayUtil.onPlayOverListener {
                    override fun playOver(mp: MediaPlayer?) {
                        playState = DEFAULT_TYPE
                        v.setImageResource(R.mipmap.play_btn)
                    }

                })
                // On failure the state has already moved to PLAY, so the next tap goes to the
                // pause branch.
                if (!mediaPlayUtil.playMedia(path)){
                   WKToast.show(this, getString(com.norreza.epwk_lib.R.string.view_rcord_error))
                }
            }
            PLAY -> {
                playState = PAUSE
                mediaPlayUtil.pause()
                v.setImageResource(R.mipmap.play_btn)
            }
            PAUSE -> {
                playState = PLAY
                mediaPlayUtil.reStart()
                v.setImageResource(com.norreza.epwk_lib.R.mipmap.stop_btn)
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_quick_release_task
    }

    /** 统一处理快速发布任务的结果  */
    private fun handleFastTaskResult(result: BaseBean<FastTaskBean>) {
        // Called from submitTask's success path after the progress dialog is already dismissed, so
        // the dismiss here runs a second time.
        dissprogressDialog()
        if (result.status) {
            // When the reply carries login info, the tokens, user id and account are stored and
            // event 6 is posted; this lets a not-logged-in user who published with a phone code
            // end up logged in.
            val l = result.data.loginInfo
            if (l != null) {
                sharedManager.setUser_Access_Token(l.accessToken)
                sharedManager.setRong_Token(l.imToken)
                sharedManager.setUser_Id(l.uid)
                sharedManager.setUser_Account(l.userName)
                EventBusUtils.sendEvent(EventBusEvent<Any>(6))
            }
            //编辑任务
            if (isEditMode) {
                // In edit mode the caller gets result code 101 with the current description, the
                // price and the task's file list.
                val intent = Intent()
                val etDescribe = findViewById<EditText>(R.id.etDescribe)
                intent.putExtra("content", etDescribe.text.toString())
                val et_cash = findViewById<EditText>(R.id.price_edit)
                intent.putExtra("price", et_cash.text.toString())
                if (taskInfo?.task_file != null) {
                    val file_list = ArrayList<EditTaskFile>()
                    // The destructuring takes the first, second and fourth components of each task
                    // file as id, url and name. Entries zeroed by submitQuickRelease are included
                    // with id "0".
                    for ((file_id, file_url, _, file_name) in taskInfo!!.task_file!!) {
                        val file = EditTaskFile()
                        file.setId("" + file_id)
                        file.setName(file_name)
                        file.setShow_name(file_url)
                        file_list.add(file)
                    }
                    intent.putParcelableArrayListExtra("file", file_list)
                }
                setResult(101, intent)
                finish()
            } else {
                // The popup is created once and its listeners are attached only then; the button
                // only dismisses it, and the dismiss listener does the rest.
                if (commonPopupWindow == null) {
                    commonPopupWindow = CommonPopupWindow(this)
                    commonPopupWindow?.setOnButtonClickListener {
                        commonPopupWindow!!.dismiss()
                    }
                    // Dismissing clears the saved draft, selects home tab 3 and sub tab 5 through
                    // the WkApplication statics, and opens HomeActivity.
                    commonPopupWindow?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                        override fun onDismiss() {
                            otherManager.setQuick_releasetask_json("")
                            WkApplication.homeTab = 3
                            WkApplication.homeSubTab = 5
                            val release_intent = Intent(this@QuickReleaseTaskActivity, HomeActivity::class.java)
                            startActivity(release_intent)
                        }
                    })
                }
                commonPopupWindow!!.showPopupWindow()
            }
        } else {
            // A failed status shows the server message and leaves the form as it is, so the user
            // can retry.
            WKToast.show(this, result.msg)
        }
    }

    /**
     * Kept in a field so that a repeated successful publish shows the same popup instead of
     * building a new one.
     */
    private var commonPopupWindow: CommonPopupWindow? = null

    /** 统一提交任务（有无附件均调用此方法）  */
    private fun submitTask(param: FastPublishParam) {
        // Both success and error dismiss the progress dialog that submitQuickRelease or the upload
        // path opened before this call.
        taskRepository.fastPublishTask(param,
            { result ->
                dissprogressDialog()
                handleFastTaskResult(result)
            },
            { e ->
                dissprogressDialog()
                showToast(e.errorMsg)
            })
    }

    /** 加入一张图片到 photoWallModels  */
    private fun addPhotoWallModel(imgurl: String) {
        // Models added here have type 1 and empty id and name; only photoUrl is used later to
        // match entries against imgUrl.
        val model = PhotoWallModel()
        model.photoId = ""
        model.type = 1
        model.photoUrl = imgurl
        model.photoName = ""
        photoWallModels.add(model)
    }

    /**
     * 上传本地附件，成功后追加文件id并提交任务
     * param: fileUrls 本地文件路径, fileIds 已有的文件id
     */
    private fun uploadFilesThenSubmit(fileUrls: List<String>, fileIds: StringBuilder) {
        // The ids already in fileIds come first and the ids returned by the upload are appended as
        // given. The task is submitted only from onSuccess; onError shows the message and nothing
        // is sent.
        FileUploader.uploadAll(fileUrls, object : FileUploader.UploadCallback {
            override fun onSuccess(aids: String) {
                // A comma goes in only when both sides have text; for example "11" and "20,21"
                // give "11,20,21", and empty existing ids give just "20,21".
                if (fileIds.isNotEmpty() && aids.isNotEmpty()) fileIds.append(',')
                fileIds.append(aids)
                val param = FastPublishParam(
                    mobile, verCode, describe, price,
                    fileIds.toString(), if (TextUtils.isEmpty(shangjia_task_id)) "" else shangjia_task_id!!
                )
                submitTask(param)
            }

            override fun onError(msg: String) {
                dissprogressDialog()
                showToast(msg)
            }
        })
    }

    /** 构建任务参数  */
    private fun buildTaskParams(aids: String): FastPublishParam {
        // The request carries the collected mobile, code, description and price; the task id
        // becomes an empty string when shangjia_task_id is empty or null.
        return FastPublishParam(
            mobile, verCode, describe, price,
            aids, if (TextUtils.isEmpty(shangjia_task_id)) "" else shangjia_task_id!!
        )
    }

    /** 发送验证码  */
    private fun sendVerifyCode(mobile: String) {
        // Used by the change-phone dialog. The tag is "verify_mobile_send" when logged in and
        // "login_mobile" otherwise; the number sent is the parameter from the dialog.
        showLoadingProgressDialog()
        val tag = if (isLogin()) "verify_mobile_send" else "login_mobile"
        commonRepository.sendVerifyCode(tag, mobile, "", "",
            { result ->
                dissprogressDialog()
                showToast(result.msg)
                if (result.status) {
                    // On success both the dialog's own 60-second countdown and the persisted
                    // values for the page's code button are started.
                    changePhoneDlg.startCountDown(60000L)
                    timeCountManager!!.save_accCodeTime(System.currentTimeMillis())
                    timeCountManager!!.save_accTimeCount(60)
                    // The saved phone is the activity's mobile field, not the number passed in
                    // from the dialog.
                    timeCountManager!!.save_accPhone(this.mobile)
                    updateCodeButton()
                }
            },
            { error ->
                dissprogressDialog()
                showToast(error.errorMessage())
            })
    }

    /** 未登录时发送验证码  */
    private fun loadNoLogin() {
        // Sends a code to the field mobile, which validatePhone has just read. On success the send
        // time and a count of 60 are persisted, and updateCodeButton starts countDownTimer from
        // them.
        showLoadingProgressDialog()
        val tag = if (isLogin()) "verify_mobile_send" else "login_mobile"
        commonRepository.sendVerifyCode(tag, mobile, "", "",
            { result ->
                dissprogressDialog()
                showToast(result.msg)
                if (result.status) {
                    // Persisting the send time and count through TimeCountManager is what
                    // updateCodeButton reads to decide whether to start the countdown.
                    timeCountManager!!.save_accCodeTime(System.currentTimeMillis())
                    timeCountManager!!.save_accTimeCount(60)
                    timeCountManager!!.save_accPhone(mobile)
                    updateCodeButton()
                }
            },
            { error ->
                dissprogressDialog()
                showToast(error.errorMessage())
            })
    }

    /** 已登录时发送验证码  */
    private fun sendPhoneVerifyCode() {
        // onClick has already set isCanClick before this call. Both callbacks clear it, and on
        // success startCountDownTimer sets it again and starts the 60-second countdown.
        showLoadingProgressDialog()
        val tag = if (isLogin()) "verify_mobile_send" else "login_mobile"
        commonRepository.sendVerifyCode(tag, mobile, "", "",
            { result ->
                dissprogressDialog()
                showToast(result.msg)
                isCanClick = false
                if (result.status) {
                    startCountDownTimer(60000L)
                }
            },
            { error ->
                dissprogressDialog()
                isCanClick = false
                showToast(error.errorMessage())
            })
    }

    /** 加载要编辑的任务详情  */
    private fun loadTaskDetail() {
        // Fetches the task named by shangjia_task_id. A failure shows a toast and closes the
        // screen, because editing cannot go on without the task data.
        showLoadingProgressDialog()
        taskRepository.loadTaskInfo(shangjia_task_id!!, "", "",
            { bean ->
                dissprogressDialog()
                // Files are copied into taskFile only when the task has any, and refreshPhoneViews
                // then fills the form and the attachment lists from these values.
                if (bean!!.info != null) {
                    taskInfo = bean.info
                    val info = taskInfo
                    if (info != null) {
                        val task_file = info.task_file
                        if (task_file != null) {
                            taskFile.clear()
                            taskFile.addAll(task_file)
                        }
                        describe_tmp = info.task_desc_app
                        price_tmp = info.task_cash
                    }
                    refreshPhoneViews()
                }
            },
            {
                dissprogressDialog()
                showToast("加载任务详情失败")
                finish()
            })
    }

    /** 判断描述是否超出可显示行数  */
    private fun isDescribeOverflowing(): Boolean {
        // Below Jelly Bean this always reports no overflow, so the touch listener never keeps the
        // parent from scrolling there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return findViewById<EditText>(R.id.etDescribe).lineCount > findViewById<EditText>(R.id.etDescribe).maxLines
        }
        return false
    }

    /**
     * Logged in means a non-empty access token is stored.
     */
    private fun isLogin(): Boolean {
        return sharedManager.user_Access_Token.length > 0
    }

    /** 校验并收集所有输入字段  */
    private fun validateAndCollectInput(): Boolean {
        // 任务描述去空格
        var text: CharSequence = findViewById<EditText>(R.id.etDescribe).text.toString()
        // Manual trim that drops characters up to and including a space from both ends. "  ab "
        // gives st 2 and et 3, so "ab"; empty or all-blank text leaves an empty string, for
        // example "  " ends with st 2 and subSequence(2, 2).
        var len = text.length - 1
        var st = 0
        var et = len
        var found = false
        while (st <= len) {
            val ch = if (!found) text[st] else text[et]
            if (ch <= ' ') {
                if (!found) st++ else et--
            } else {
                if (!found) found = true else break
            }
        }
        describe = text.subSequence(st, et + 1).toString()

        // 预估价位去空格
        text = findViewById<EditText>(R.id.price_edit).text.toString()
        len = text.length - 1
        st = 0
        et = len
        found = false
        while (st <= len) {
            val ch = if (!found) text[st] else text[et]
            if (ch <= ' ') {
                if (!found) st++ else et--
            } else {
                if (!found) found = true else break
            }
        }
        price = text.subSequence(st, et + 1).toString()

        // 手机号及验证码
        mobile = findViewById<EditText>(R.id.phone_edit).text.toString()
        // A logged-in user with a bound phone sends the number shown in tvUserBindPhone and skips
        // the code field; everyone else gets the trimmed code from code_edit.
        if (isLogin() && isPhoneBound) {
            val etUserBindPhone = findViewById<TextView>(R.id.tvUserBindPhone)
            mobile = etUserBindPhone.text.toString()
        } else {
            text = findViewById<EditText>(R.id.code_edit).text.toString()
            len = text.length - 1
            st = 0
            et = len
            found = false
            while (st <= len) {
                val ch = if (!found) text[st] else text[et]
                if (ch <= ' ') {
                    if (!found) st++ else et--
                } else {
                    if (!found) found = true else break
                }
            }
            verCode = text.subSequence(st, et + 1).toString()
        }
        // The first failing rule wins: a description of fewer than 5 characters, an empty price,
        // an empty phone, then a phone that WKStringUtil.checkPhone rejects.
        val err = when {
            TextUtil.isEmpty(describe) || describe.length < 5 -> "请输入大于5个字的需求描述"
            TextUtils.isEmpty(price) -> "请输入您的预估价位"
            TextUtils.isEmpty(mobile) -> "手机号码不能为空"
            !WKStringUtil.checkPhone(mobile) -> getString(R.string.mobilenumerror)
            else -> null
        }
        if (err != null) { showToast(err); return false }
        // Without a bound phone, the code is read again from code_edit without trimming, so it
        // must be exactly 6 characters; " 12345" passes this check while "12345 " with an extra
        // space fails it.
        if (!isPhoneBound) {
            verCode = findViewById<EditText>(R.id.code_edit).text.toString()
            if (verCode.isEmpty()) {
                showToast("请输入验证码")
                return false
            }
            if (verCode.length != 6) {
                showToast("请输入有效6位数验证码")
                return false
            }
        }
        // The agreement check runs last, so form errors are reported before a missing agreement.
        if (!agreed) {
            showToast("请同意协议")
            return false
        }
        return true
    }

    /** 校验手机号  */
    private fun validatePhone(): Boolean {
        // Returns true when the phone is invalid (empty or rejected by checkPhone) after showing
        // the reason, and false when it may be used; the entered number is stored in mobile.
        mobile = findViewById<EditText>(R.id.phone_edit).text.toString()
        val errResId = when {
            mobile.isEmpty() -> R.string.codeerrortip
            !WKStringUtil.checkPhone(mobile) -> R.string.mobilenumerror
            else -> null
        }
        // Callers stop when this is true, so no code request is sent for a bad number.
        if (errResId != null) {
            WKToast.show(this, getString(errResId))
            return true
        }
        return false
    }

    /**
     * Both repositories are added as lifecycle observers here and removed in onDestroy; EventBus
     * registration pairs with the unregister there as well.
     */
    override fun initData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(taskRepository)
        lifecycle.addObserver(commonRepository)
        EventBusUtils.register(this)
        ensureInitialized()
        timeCountManager = TimeCountManager.getInstance(this)
        // The intent extras read here decide the mode for the rest of the screen, before initView
        // runs.
        modifyState = getIntent().getIntExtra("is_edit", 0)
        shangjia_task_id = getIntent().getStringExtra("task_id")
    }

    override fun initView() {
        // Editing starts with the agreement already accepted; a new quick task starts unaccepted
        // and shows the R3 button that switches to detailed publishing.
        if (isEditMode) {
            setTitleText(getString(R.string.quick_relese_edit))
            agreed = true
            findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.switch_seleted)
        } else {
            setTitleText(getString(R.string.publishfast))
            setR3BtnTextSize(14)
            setR3BtnText("切换详细发布")
            agreed = false
            findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.switch_default)
        }
        findViewById<TextView>(R.id.tvPublishDetailTask).setOnClickListener(this)
        // Lets the description box scroll its own text: while it has more lines than maxLines, the
        // parent is told not to take over the touch until ACTION_UP; returning false keeps the
        // EditText's normal handling.
        findViewById<EditText>(R.id.etDescribe).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (v.id == R.id.etDescribe && isDescribeOverflowing()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (event.action == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return false
            }
        })
        findViewById<Button>(R.id.code_btn).setOnClickListener(this)
        findViewById<Button>(R.id.btn_next_step).setOnClickListener(this)
        findViewById<Button>(R.id.btnChangePhone).setOnClickListener(this)
        findViewById<Button>(R.id.btn_camera).setOnClickListener(this)
        findViewById<Button>(R.id.btn_photo).setOnClickListener(this)
        findViewById<Button>(R.id.btn_voice).setOnClickListener(this)
        findViewById<EditText>(R.id.etDescribe).addTextChangedListener(DescribeTextWatcher())

        //查看图片或者回听录音
        findViewById<Mp3AndImgView>(R.id.imgmp3).setData(ArrayList())
        findViewById<Mp3AndImgView>(R.id.imgmp3).setListener(object : Mp3AndImgView.OnImageViewClick {
            override fun onImageViewClick(child: View, add: Int, child_position: Int) {
                DeviceUtil.closeKeyBoard(this@QuickReleaseTaskActivity)
                // The tapped index is used directly on imgUrl, so the widget's order must match
                // imgUrl; any path containing ".mp3" counts as a recording.
                val url = imgUrl[child_position]
                if (url.contains(".mp3")) { //播放录音
                    playRecording(child as ImageView, url)
                } else {//查看图片
                    if (photoWallPopup == null) {
                        photoWallPopup = PhotoWallPopWindow(this@QuickReleaseTaskActivity, 0, 0)
                        photoWallPopup!!.setOnPhotoWallListener(this@QuickReleaseTaskActivity)
                    }
                    // Finds the photo wall index by URL, because photoWallModels has no entry for
                    // the recording and its positions can differ from imgUrl.
                    for (i in 0 until photoWallModels.size) {
                        val model = photoWallModels[i]
                        if (model.photoUrl == imgUrl[child_position]) {
                            photoWallPopup!!.setDatas(photoWallModels, i)
                        }
                    }
                }
            }

            override fun onImageViewLongClick(view: View, add: Int, child_position: Int) {
                val img = view as ImageView
                poppostion = child_position
                // poppostion indexes imgUrl and fileName together. In edit mode the file id is
                // found in taskFile by the entry's URL and queued.
                val headpopwindow = PopDeleteWindow(img, this@QuickReleaseTaskActivity, object : PopDeleteWindow.HeadPopCallBack {
                    override fun check_ok() {
                        val removedUrl = imgUrl[poppostion]
                        val removedAudio = fileName[poppostion].contains(".mp3")
                        if (isEditMode) {
                            queueDeletedFileIds(removedUrl)
                        }
                        // remove by value takes out the first equal URL, which is the entry at
                        // poppostion unless the same URL was added twice.
                        imgUrl.remove(imgUrl[poppostion])
                        fileName.removeAt(poppostion)
                        photoWallModels.removeAll { it.photoUrl == removedUrl }
                        findViewById<Mp3AndImgView>(R.id.imgmp3).setData(imgUrl)
                        if (removedAudio) hasaudio = false
                        // Any playback in the PLAY state is stopped, whichever entry was removed.
                        if (playState == PLAY) mediaPlayUtil.playStop()
                    }
                })
            }
        })
        refreshPhoneViews()
        // Toggles the agreement flag and its switch image; the flag is only read at submit time.
        findViewById<ImageView>(R.id.ivRule).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (agreed) {
                    agreed = false
                    findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.switch_default)
                } else {
                    agreed = true
                    findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.switch_seleted)
                }
            }
        })
        findViewById<TextView>(R.id.tvPublishRule).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                RuleActivity.newInstance(this@QuickReleaseTaskActivity, "任务发布协议", "release")
            }
        })
        findViewById<TextView>(R.id.tvRewardRule).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                RuleActivity.newInstance(this@QuickReleaseTaskActivity, "赏金支付规则", "sj")
            }
        })
        // Only a non-empty task id triggers the load, so edit mode with no id leaves an empty
        // form.
        if (!TextUtils.isEmpty(shangjia_task_id)) {
            loadTaskDetail()
        }
    }

    /**
     * 是否是修改任务的模式
     */
    private val isEditMode: Boolean
        get() = modifyState == 1

    /**
     * 是否绑定手机
     */
    private val isPhoneBound: Boolean
        /**
         * In edit mode a phone on the loaded task also counts as bound; since taskInfo is null
         * until the detail loads, the first check depends on the auth flag alone.
         */
        private get() = if (isEditMode) {
            sharedManager.get_Auth_mobile() == 1 || !TextUtils.isEmpty(
                taskInfo?.mobile
            )
        } else sharedManager.get_Auth_mobile() == 1


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Album result: request 2 counts only with result code 1 and a "photo" list. Each path
        // keeps its last segment as the file name, for example ".../a/b.jpg" gives "b.jpg".
        if (requestCode == 2) {
            if (resultCode != 1) return
            val photos = data!!.getSerializableExtra("photo")
            if (photos is List<*>) {
                if (photos.size == 0) {
                    return
                }
                for (url in photos) {
                    url as String
                    val parts = url.split("/".toRegex()).toTypedArray()
                    fileName.add(parts[parts.size - 1])
                    imgUrl.add(url)
                    addPhotoWallModel(url)
                }
                findViewById<Mp3AndImgView>(R.id.imgmp3).setData(imgUrl)
            }
        } else if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            //相机拍照
            val photoPath = "file://" + OpenCamera.getInstance().savePhoto(this, resultCode, data)
            imgUrl.add(photoPath)
            addPhotoWallModel(photoPath)
            val parts = photoPath.split("/".toRegex()).toTypedArray()
            fileName.add(parts[parts.size - 1])
            findViewById<Mp3AndImgView>(R.id.imgmp3).setData(imgUrl)
        }
    }

    override fun onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this)
        // While editing, back asks for confirmation and saves no draft; otherwise the form is
        // saved as a draft and the screen closes at once.
        if (isEditMode) {
            val commonDialog = EpDialog(this, getString(R.string.is_modify_task),
                getString(R.string.confirm), false,
                object : EpDialog.CommonDialogListener {
                    override fun ok() {
                        finish()
                    }

                    override fun cancel(dialog: EpDialog) {

                    }
                })
            commonDialog.show()
        } else {
            saveDraft()
            finish()
        }
    }

    override fun onClick(v: View) {
        // Branches that finish their work return; only the attachment buttons fall through with
        // errorMsg set, when the five-attachment limit is reached.
        val errorMsg: String
        when (v.id) {
            R.id.btnChangePhone -> {
                // The listeners are set again each time the dialog opens. A confirmed code check
                // shows the new number in tvUserBindPhone and clears verCode.
                changePhoneDlg.setOnConfirmListener(object : ChangePhoneDlg.OnConfirmListener {
                    override fun onConfirm(phone: String, code: String) {
                        showLoadingProgressDialog()
                        taskRepository.checkPhoneCode(phone, code,
                            { resp ->
                                dissprogressDialog()
                                showToast(resp.msg)
                                if (resp.status) {
                                    findViewById<TextView>(R.id.tvUserBindPhone).text = phone
                                    verCode = ""
                                    changePhoneDlg.dismiss()
                                }
                            },
                            { e ->
                                dissprogressDialog()
                                showToast(e.errorMsg)
                            })
                    }
                })
                changePhoneDlg.setOnPhoneChangeListener(object : ChangePhoneDlg.OnPhoneChangeListener {
                    override fun onGetCode(phone: String) {
                        sendVerifyCode(phone)
                    }
                })
                changePhoneDlg.show()
                return
            }
            R.id.btn_camera -> {
                // Attachments are capped at five across images and the recording together; the
                // camera opens only after camera and storage permissions are granted.
                if (imgUrl.size < 5) {
                    val request = XXPermissions.with(this)
                    request.permission("android.permission.CAMERA")
                    request.permission(*Permission.Group.STORAGE)
                    request.request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, granted: Boolean) {
                            if (granted) {
                                OpenCamera.getInstance().openCamera(this@QuickReleaseTaskActivity)
                            } else {
                                showToast("获取权限成功，部分权限未正常授予")
                            }
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限")
                                XXPermissions.startPermissionActivity(this@QuickReleaseTaskActivity, permissions)
                            } else {
                                showToast("获取拍照存储权限失败")
                            }
                        }
                    })
                    return
                }
                errorMsg = getString(R.string.swipehit_tip)
            }
            R.id.btn_next_step -> {
                KeyBoardUtil.closeKeyBoard(this@QuickReleaseTaskActivity)
                submitQuickRelease()
                return
            }
            R.id.btn_photo -> {
                if (imgUrl.size < 5) {
                    val request = XXPermissions.with(this)
                    request.permission("android.permission.CAMERA")
                    request.permission(*Permission.Group.STORAGE)
                    request.request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, granted: Boolean) {
                            if (granted) {
                                val albumIntent = Intent()
                                albumIntent.setClass(this@QuickReleaseTaskActivity, AlbumGridActivity::class.java)
                                // The album may pick only what is left under the cap, for example
                                // two more when three are attached.
                                albumIntent.putExtra("size", 5 - imgUrl.size)
                                startActivityForResult(albumIntent, 2)
                            } else {
                                showToast("获取权限成功，部分权限未正常授予")
                            }
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限")
                                XXPermissions.startPermissionActivity(this@QuickReleaseTaskActivity, permissions)
                            } else {
                                showToast("获取拍照存储权限失败")
                            }
                        }
                    })
                    return
                }
                errorMsg = getString(R.string.swipehit_tip)
            }
            R.id.btn_voice -> {
                if (imgUrl.size < 5) {
                    // Only one recording is allowed, so a second attempt stops here with a toast.
                    if (hasaudio) {
                        WKToast.show(this, getString(R.string.only_upload_one_record))
                        return
                    }
                    val request = XXPermissions.with(this)
                    request.permission("android.permission.RECORD_AUDIO")
                    request.permission(*Permission.Group.STORAGE)
                    request.request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, granted: Boolean) {
                            if (granted) {
                                val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                                val date = Date()
                                // The recording is named by date only, so two recordings made on
                                // the same day would use the same path.
                                recordDate = format.format(date)
                                val recordDialog = VoiceRecordDialog()
                                recordDialog.show(v, this@QuickReleaseTaskActivity, recordDate, object : VoiceRecordDialog.RecordCallback {
                                    override fun onRecordFinished() {
                                        // The finished and max-time callbacks add the same entry;
                                        // the max-time one also shows a toast.
                                        imgUrl.add(documentDir + recordDate + ".mp3")
                                        fileName.add(recordDate + ".mp3")
                                        hasaudio = true
                                        findViewById<Mp3AndImgView>(R.id.imgmp3).setData(imgUrl)
                                        playState = DEFAULT_TYPE
                                    }

                                    override fun stop() {
                                        WKToast.show(this@QuickReleaseTaskActivity, getString(R.string.record_max_time))
                                        imgUrl.add(documentDir + recordDate + ".mp3")
                                        fileName.add(recordDate + ".mp3")
                                        hasaudio = true
                                        findViewById<Mp3AndImgView>(R.id.imgmp3).setData(imgUrl)
                                        playState = DEFAULT_TYPE
                                    }
                                })
                            } else {
                                showToast("获取权限成功，部分权限未正常授予")
                            }
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予录音存储权限")
                                XXPermissions.startPermissionActivity(this@QuickReleaseTaskActivity, permissions)
                            } else {
                                showToast("获取录音存储权限失败")
                            }
                        }
                    })
                    return
                }
                // With five attachments the message is the one-recording notice if a recording
                // exists, otherwise the limit tip.
                errorMsg = if (hasaudio) getString(R.string.only_upload_one_record) else getString(R.string.swipehit_tip)
            }
            R.id.code_btn -> {
                KeyBoardUtil.closeKeyBoard(this)
                // isCanClick is set while a countdown runs, so taps during the countdown are
                // ignored.
                if (isCanClick) return
                //手机号校验失败 → 退出
                if (validatePhone()) return
                //点击次数 +1
                clickCount++
                //已登录 → 直接发送验证码
                if (isLogin()) {
                    // The flag is set before the request so a quick second tap cannot send another
                    // code while the first is in flight.
                    isCanClick = true
                    sendPhoneVerifyCode()
                    return
                }
                loadNoLogin()
                return
            }
            R.id.tvPublishDetailTask -> {
                openReleaseTaskFirst()
                return
            }
            else -> return
        }
        // Reached only from the attachment branches at the five-item limit.
        WKToast.show(this, errorMsg)
    }

    /** 提交快速发布任务  */
    private fun submitQuickRelease() {
        // Nothing is sent unless every field passes; validateAndCollectInput also fills describe,
        // price, mobile and verCode used below.
        if (!validateAndCollectInput()) return
        val releaseParam: FastPublishParam
        if (imgUrl.size > 0) {
            // 收集本地文件路径（http 视为已有的远程附件，不重新上传）
            val fileList = ArrayList<String>()
            for (path in imgUrl) {
                // Paths from the server start with http (https was rewritten to http on load), so
                // they are skipped here; camera and album paths are uploaded.
                if (path.startsWith("http://") || path.startsWith("https://")) continue
                fileList.add(path)
            }
            // 已删除的旧附件从 task_file 里清零
            val fileIds = StringBuilder()
            // Ids queued in deletedFileIds are zeroed inside taskInfo.task_file itself, then the non-zero
            // ids are joined with commas. Example: ids 11, 12 and 13 with 12 removed give "11,13".
            if (taskInfo != null && taskInfo!!.task_file != null) {
                for (fid in deletedFileIds) {
                    for (tf in taskInfo!!.task_file!!) {
                        if (tf.file_id == fid) tf.file_id = 0
                    }
                }
                for ((file_id) in taskInfo!!.task_file!!) {
                    if (file_id != 0) {
                        if (fileIds.isNotEmpty()) fileIds.append(',')
                        fileIds.append(file_id)
                    }
                }
            }
            // 有待上传的文件 → 走上传流程；无 → 直接拼 aid 提交
            if (fileList.isNotEmpty()) {
                // With local files, sending waits for the upload; uploadFilesThenSubmit appends
                // the new ids to the existing ones and then submits.
                showLoadingProgressDialog("上传附件中...")
                uploadFilesThenSubmit(fileList, fileIds)
                return
            } else {
                showLoadingProgressDialog()
                // Only remote attachments are left, so the existing non-zero ids are sent without
                // an upload.
                releaseParam = FastPublishParam(
                    mobile, verCode, describe, price,
                    fileIds.toString(), if (TextUtils.isEmpty(shangjia_task_id)) "" else shangjia_task_id!!
                )
            }
        } else {
            showLoadingProgressDialog()
            // With no attachments the request carries an empty id list.
            releaseParam = buildTaskParams("")
        }
        submitTask(releaseParam)
    }

    /** 保存草稿  */
    private fun saveDraft() {
        // Uses the same trimming as validateAndCollectInput but does no checks, so a partial form
        // is stored as it is.
        var text: CharSequence = findViewById<EditText>(R.id.etDescribe).text.toString()
        var len = text.length - 1
        var st = 0
        var et = len
        var found = false
        while (st <= len) {
            val c = if (!found) text[st] else text[et]
            if (c <= ' ') { if (!found) st++ else et-- }
            else { if (!found) found = true else break }
        }
        describe = text.subSequence(st, et + 1).toString()
        text = findViewById<EditText>(R.id.price_edit).text.toString()
        len = text.length - 1; st = 0; et = len; found = false
        while (st <= len) {
            val c = if (!found) text[st] else text[et]
            if (c <= ' ') { if (!found) st++ else et-- }
            else { if (!found) found = true else break }
        }
        price = text.subSequence(st, et + 1).toString()
        // The phone is saved untrimmed, and the JSON keys match the ones refreshPhoneViews reads
        // back.
        mobile = findViewById<EditText>(R.id.phone_edit).text.toString()
        try {
            val jsonObject = JSONObject()
            jsonObject.put("describe", describe)
            jsonObject.put("price", price)
            jsonObject.put("phone", mobile)
            otherManager.setQuick_releasetask_json(jsonObject.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /** 刷新手机号及表单显示  */
    private fun refreshPhoneViews() {
        // A bound phone hides the phone and code inputs and shows the bound number instead;
        // otherwise the inputs are shown.
        findViewById<View>(R.id.lin_phone).setVisibility(if (isPhoneBound) View.GONE else View.VISIBLE)
        findViewById<View>(R.id.ll_bind_phone).visibility = if (isPhoneBound) View.VISIBLE else View.GONE
        if (isPhoneBound) {
            findViewById<TextView>(R.id.tvUserBindPhone).text = sharedManager.get_phone()
        }
        // The edit branch appends the loaded files to imgUrl and fileName without clearing them
        // first; recordings set hasaudio and stay off the photo wall, images are added to it.
        if (isEditMode) {
            findViewById<EditText>(R.id.etDescribe).setText(describe_tmp)
            val et_cash = findViewById<EditText>(R.id.price_edit)
            et_cash.setText(price_tmp)
            val etUserBindPhone = findViewById<TextView>(R.id.tvUserBindPhone)
            etUserBindPhone.text = taskInfo?.mobile
            for (i in 0 until taskFile.size) {
                // Server URLs are rewritten from https to http; queueDeletedFileIds applies the
                // same rewrite so it can match these entries later.
                val f = taskFile[i].url.replace("https://", "http://")
                fileName.add(taskFile[i].file_name)
                if (taskFile[i].file_name.contains(".mp3")) {
                    hasaudio = true
                } else {
                    addPhotoWallModel(f)
                }
                imgUrl.add(f)
            }
            findViewById<Mp3AndImgView>(R.id.imgmp3).setData(imgUrl)
        } else {
            // A new task restores the saved draft. A missing key makes getString throw, which is
            // caught, and the fields set before the failure remain.
            if (!TextUtil.isEmpty(otherManager.getQuick_releasetask_json())) {
                try {
                    val jsonObject = JSONObject(otherManager.getQuick_releasetask_json())
                    findViewById<EditText>(R.id.phone_edit).setText(jsonObject.getString("phone"))
                    findViewById<EditText>(R.id.etDescribe).setText(jsonObject.getString("describe"))
                    findViewById<EditText>(R.id.price_edit).setText(jsonObject.getString("price"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    private fun updateCodeButton() {
        // Reads the persisted send time and count. While the time elapsed since the send stays
        // below the saved count, the button turns grey, isCanClick is set and countDownTimer runs
        // for the remainder; otherwise any timer is cancelled and the button unlocks.
        val accCodeTime = timeCountManager!!.load_accCodeTime()
        val secondsPast = System.currentTimeMillis() - accCodeTime
        val countWait = timeCountManager!!.load_accTimeCount()
        if (secondsPast < countWait) {
            if (countDownTimer == null) {
                val codeTimer = findViewById<Button>(R.id.code_btn)
                codeTimer.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_gray_pressed)
                isCanClick = true
                countDownTimer = MyCountDownTimer(countWait - secondsPast, 1000, this)
                countDownTimer!!.start()
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            isCanClick = false
        }
    }

    /**
     * Nulling the timer lets updateCodeButton create a new one later.
     */
    private fun cancelCodeTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * Opens the detailed release screen with the task_release string as its data; unlike
     * onR3BtnClick, this screen stays open.
     */
    private fun openReleaseTaskFirst() {
        KeyBoardUtil.closeKeyBoard(this)
        val publishJson = getString(R.string.task_release)
        ReleaseTaskFirstActivity.start(this, publishJson)
    }

    override fun onDestroy() {
        // Playback is stopped in the PLAY and PAUSE states.
        if (playState == PLAY || playState == PAUSE) {
            mediaPlayUtil.playStop()
        }
        // Observers and the EventBus registration are removed before super.onDestroy, and both
        // code timers are cancelled after it.
        lifecycle.removeObserver(taskRepository)
        lifecycle.removeObserver(commonRepository)
        EventBusUtils.unregister(this)
        super.onDestroy()
        cancelCodeTimer()
        countDownTimerListen?.cancel()
    }

    /**
     * Tick for countDownTimer only; the seconds are filled into the code_time_left string, for
     * example 42500 ms gives "42".
     */
    override fun onTick(millisUntilFinished: Long) {
        val button = findViewById<Button>(R.id.code_btn)
        button.text = getString(R.string.code_time_left, (millisUntilFinished / 1000).toString())
    }

    /**
     * Restores the button text and green background and clears the timer and the flag, so the next
     * send can start a new countdown.
     */
    override fun onFinish() {
        val button = findViewById<Button>(R.id.code_btn)
        button.text = getString(R.string.get_verCode)
        findViewById<Button>(R.id.code_btn).setBackgroundResource(R.drawable.btn_bg_green)
        countDownTimer = null
        isCanClick = false
    }


    override fun onMessageEvent(event: EventBusEvent<*>) {
        super.onMessageEvent(event)
        // Event 5 closes this screen; all other codes are ignored.
        when (event.code) {
            5 -> {
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * Saves a draft and returns result code 100 before closing.
     */
    override fun onR2BtnClick() {
        saveDraft()
        setResult(100)
        finish()
    }

    /**
     * Switches to the detailed release screen and closes this one, without saving a draft.
     */
    override fun onR3BtnClick() {
        val publishJson = getString(R.string.task_release)
        ReleaseTaskFirstActivity.start(this, publishJson)
        finish()
    }

    /**
     * Keeps the counter below the description showing how many of 500 characters are left.
     */
    inner class DescribeTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            val describeNumText = findViewById<TextView>(R.id.decribe_num)
            // For example 120 characters show "380字".
            describeNumText.text = (500 - s.length).toString() + "字"
        }
    }

    override fun onDownClick(view: View, position: Int) {

    }

    override fun onOkClick(view: View, list: ArrayList<PhotoWallModel>) {

    }

    /**
     * Delete from the photo viewer: any server file id for the URL is queued, then the first
     * matching imgUrl entry and its fileName are removed, keeping the two lists aligned.
     */
    override fun onDelClick(view: View, position: Int) {
        val s = photoWallModels[position].photoUrl
        queueDeletedFileIds(s)
        val size = imgUrl.size
        // The loop stops at the first match, so only one entry per tap is removed even when the
        // URL appears twice.
        for (i in 0 until size) {
            if (imgUrl[i] == s) {
                imgUrl.removeAt(i)
                fileName.removeAt(i)
                break
            }
        }
        photoWallModels.removeAt(position)
        findViewById<Mp3AndImgView>(R.id.imgmp3).setData(imgUrl)
    }

    /**
     * Queued ids are zeroed in taskInfo.task_file at submit time, which keeps them out of the id
     * list sent to the server.
     */
    private fun queueDeletedFileIds(url: String?) {
        for (tf in taskFile) {
            // Existing server files went into imgUrl with https rewritten to http, so the same
            // rewrite is applied before comparing. Every matching task file is queued in deletedFileIds for
            // removal.
            if (tf.url.replace("https://", "http://") == url) {
                deletedFileIds.add(tf.file_id)
            }
        }
    }

    private fun ensureInitialized() {
    }

    companion object {
        // 录音播放状态
        private const val DEFAULT_TYPE = 0
        private const val PLAY = 1
        private const val PAUSE = 2

        /**
         * Recordings are written and read under this folder of SDCardPaths.root; VoiceRecordDialog
         * gets only the date, and onClick adds this folder when building the path.
         */
        private val DOCUMENT_DIR = SDCardPaths.root + "norreza_document/"
        val documentDir: String
            get() = DOCUMENT_DIR

        /**
         * Opens a new quick task; with no "is_edit" extra, modifyState stays 0.
         */
        @JvmStatic
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, QuickReleaseTaskActivity::class.java))
        }

        /**
         * Opens the task for editing and returns its result to the calling activity through the
         * given request code.
         */
        @JvmStatic
        fun startEdit(activity: Activity, task_id: String, requestCode: Int) {
            val intent = Intent(activity, QuickReleaseTaskActivity::class.java)
            intent.putExtra("is_edit", 1)
            intent.putExtra("task_id", task_id)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Same as startEdit, but the result goes to the fragment's onActivityResult.
         */
        @JvmStatic
        fun startEditFromFragment(context: Context, fragment: Fragment, task_id: String, requestCode: Int) {
            val intent = Intent(context, QuickReleaseTaskActivity::class.java)
            intent.putExtra("is_edit", 1)
            intent.putExtra("task_id", task_id)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
