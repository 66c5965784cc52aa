/*
 * Uploads a list of local files one after another and reports the server ids, comma-joined, once
 * every file has been accepted. uploadAll resets the shared state and starts only the first path.
 * processPath sends an .mp3 as is and compresses other files with Luban first, then calls
 * sendFile. Each successful upload in sendFile records the id and starts the next path, so the
 * chain moves forward only through success callbacks. All state lives in this singleton, so
 * calling uploadAll again overwrites any batch still running. The first failure stops the chain
 * with onError.
 */
package com.norreza.employer.android.util

import android.text.TextUtils
import com.norreza.employer.android.repository.CommonRepository
import com.norreza.epwk_lib.myapplication.BaseApplication
import java.io.File
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 通用文件上传工具类
 */
object FileUploader {

    /**
     * onSuccess is called once with all collected ids. onError can come from any step and ends the
     * batch.
     */
    interface UploadCallback {
        fun onSuccess(uploadIds: String)
        fun onError(message: String)
    }

    /**
     * Ids are kept in upload order, for example "11,12".
     */
    var uploadIds = ""
    /**
     * This is the position of the file being uploaded, which also equals the number of files that
     * have succeeded so far.
     */
    var uploadIndex = 0
    val pendingFiles: MutableList<String> by lazy { mutableListOf<String>() }
    private var attrKey = ""
    private var taskKey = ""
    /**
     * Only uploadAll assigns this, so later steps report to the current batch's callback.
     */
    var callback: UploadCallback? = null
        private set

    val repository by lazy { CommonRepository() }

    /**
     * 开始上传文件列表
     */
    fun uploadAll(uploadFilePaths: List<String>, uploadCallback: UploadCallback?) {
        // An empty list is rejected before any shared state is reset.
        if (uploadFilePaths.isEmpty()) {
            uploadCallback?.onError("文件不能为空")
            return
        }
        uploadIds = ""
        uploadIndex = 0
        pendingFiles.clear()
        pendingFiles.addAll(uploadFilePaths)
        callback = uploadCallback

        attrKey = "att"
        taskKey = "task"
        // The remaining paths are started one at a time from sendFile.
        processPath(pendingFiles[0])
    }

    /**
     * 处理单个文件路径：判断类型并进行压缩或直接发送
     */
    private fun processPath(filePath: String) {
        var path = filePath
        if (path.startsWith("file://")) {
            path = path.substring(7)
        }
        val file = File(path)
        // A missing file ends the batch, and ids already uploaded are not reported.
        if (!file.exists()) {
            callback?.onError("文件不存在")
            return
        }
        
        // The extension check is case-sensitive, so ".MP3" takes the compression path.
        if (path.endsWith(".mp3")) {
            // 语音文件直接发送，不压缩
            val type = MediaType.parse("audio/mpeg")
            if (type != null) {
                sendFile(file, type)
            }
        } else {
            // 图片文件进行压缩
            Luban.with(BaseApplication.getContext())
                .load(path)
                .ignoreBy(100)
                .setFocusAlpha(true)
                .filter { filterPath ->
                    if (TextUtils.isEmpty(filterPath)) return@filter false
                    // Any path ending in .gif, in any letter case, is excluded by this filter.
                    val filename = filterPath.lowercase(Locale.getDefault())
                    !filename.endsWith(".gif")
                }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(file: File) {
                        val type = MediaType.parse("image/*")
                        if (type != null) {
                            sendFile(file, type)
                        }
                    }
                    override fun onError(e: Throwable) {
                        callback?.onError("上传失败")
                    }
                })
                .launch()
        }
    }

    /**
     * 构造请求参数并调用上传接口
     */
    private fun sendFile(file: File, type: MediaType) {
        // The file part goes out under the form field "file" with its own name. The att and task
        // keys are sent as plain text parts with every file.
        val mfile = RequestBody.create(type, file)
        val fileBody = MultipartBody.Part.createFormData("file", file.name, mfile)
        val attBody = RequestBody.create(MediaType.parse("multipart/form-data"), attrKey)
        val taskBody = RequestBody.create(MediaType.parse("multipart/form-data"), taskKey)

        repository.uploadFile(attBody, taskBody, fileBody, { baseBean ->
            if (baseBean.status && baseBean.data != null) {
                if (uploadIds.isNotEmpty()) {
                    uploadIds += ","
                }
                uploadIds += baseBean.data.id
                // The index is raised before the check, so with 3 files the third success makes it
                // 3 and finishes the batch.
                uploadIndex++
                
                // 如果所有文件都已上传完成
                if (uploadIndex >= pendingFiles.size) {
                    callback?.onSuccess(uploadIds)
                } else {
                    processPath(pendingFiles[uploadIndex])
                }
            } else {
                // A false status or missing data ends the chain here, and network errors forward
                // their display message instead.
                callback?.onError("上传失败")
            }
        }, { apiError ->
            callback?.onError(apiError.displayMessage)
        })
    }
}
