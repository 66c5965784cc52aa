/*
 * Shows a swipeable set of invitation posters, each with a QR code laid over it, and shares the
 * visible poster as an image to a WeChat friend or to WeChat Moments. initView sizes the banner,
 * binds the page callbacks and calls loadPosterInfo. That method fetches the poster data through
 * the repository, fills bannerList, then draws the QR bitmap on a background thread. The thread
 * reports back through handler messages: 1 hands the list to the banner and 0 shows the failure
 * state. Each bound page is recorded in itemViews, and sharing takes a screenshot of the page at
 * currentIndex.
 */
package com.norreza.employer.android

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.norreza.employer.android.repository.InviteFriendRepository
import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.util.DensityUtil
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.GlideImageLoad
import com.norreza.epwk_lib.util.ScreenShot
import com.norreza.epwk_lib.util.WKStringUtil
import com.norreza.epwk_lib.widget.WKToast
import com.norreza.epwk_lib.widget.WkRelativeLayout
import com.norreza.epwk_lib.widget.xbanner.ScalePageTransformer
import com.milanix.networklib.bean.InvitationPosterBanner
import com.norreza.employer.android.service.LoginHelper
import com.stx.xhb.androidx.XBanner

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

/**
 * 邀请好友-海报
 */
class InvitationPosterActivity : BaseAsyncActivity() {

    /**
     * Index of the page selected in the banner, updated by onPageSelected; sharing uses it to pick
     * the page view from itemViews and to name the screenshot file.
     */
    private var currentIndex = 0
    /**
     * Written by the QR thread in loadPosterInfo before it sends message 1, so it is already set
     * by the time the banner binds pages; recycled and cleared in onDestroy.
     */
    private var qrBitmap: Bitmap? = null

    /**
     * Filled by loadPosterInfo from the response, one entry per poster, and indexed by position
     * when the banner binds a page.
     */
    private val bannerList by lazy {
        ArrayList<InvitationPosterBanner>()
    }

    /**
     * Built when the activity is constructed, so it uses the main thread's looper and the QR
     * thread can switch back to the UI through it. Message 0 shows the load-failure state, and
     * message 1 shows success and gives the posters to the banner.
     */
    private var handler: Handler? = Handler {
        when (it.what) {
            0 -> {
                findViewById<WkRelativeLayout>(R.id.loadview).loadFail()
                showToast("生成二维码失败")
            }
            1 -> {
                findViewById<WkRelativeLayout>(R.id.loadview).loadSuccess()
                initData()
            }
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        false
    }

    /**
     * 保存每页的视图
     */
    private val itemViews by lazy {
        // Maps each page position to the last view bound for it, so the share flow can take a
        // screenshot of the visible page.
        HashMap<Int, View>()
    }

    private val repository by lazy {
        InviteFriendRepository()
    }

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context,InvitationPosterActivity::class.java))
        }
    }

    override fun setContentView() = R.layout.activity_invitation_poster

    override fun singleLogin() = LoginHelper.updateUser(this, "")

    override fun initData(savedInstanceState: Bundle?) {
        // Registers the repository as a lifecycle observer; onDestroy removes it again.
        lifecycle.addObserver(repository)

    }

    override fun initView() {
        setTitleText("发送邀请海报")

        val loadView = findViewById<WkRelativeLayout>(R.id.loadview)

        // Retry runs the same load as first entry, including the QR generation.
        loadView.setOnReTryListener(object : WkRelativeLayout.OnReTryListener {
            override fun onReTryClick() {
                loadPosterInfo()
            }
        })
        // Sizing happens before the banner gets any data, so pages are laid out at the final
        // height.
        adjustBannerHeight()

        findViewById<XBanner>(R.id.banner).apply {
            loadImage(object : XBanner.XBannerAdapter {
                override fun loadBanner(banner: XBanner, model: Any, view: View, position: Int) {
                    // Keeps the bound view so that requestSharePermission can capture exactly this
                    // page later.
                    itemViews[position] = view
                    val iv = view.findViewById<ImageView>(R.id.iv_banner)
                    val fl = view.findViewById<FrameLayout>(R.id.fl_share)
                    val iv_share = view.findViewById<ImageView>(R.id.iv_share)
                    val iv_logo = view.findViewById<ImageView>(R.id.iv_logo)

                    // Resizes the QR frame and the logo for every bound page, because each page
                    // inflates its own copy of the item layout.
                    adjustQrLayout(fl, iv_logo)

                    GlideImageLoad.loadFitCenterImage(
                        this@InvitationPosterActivity,
                        bannerList[position].s_pic_format,
                        iv
                    )
                    // qrBitmap is shared by every page, so all posters show the same code.
                    iv_share.setImageBitmap(qrBitmap)
                }
            })

            setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    currentIndex = position
                }

            })

        }

        //微信好友
        findViewById<LinearLayout>(R.id.ll_wxhy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val platformName = Wechat.NAME
                // Both buttons share one permission and capture path and differ only in the
                // platform name passed through to shareToPlatform.
                requestSharePermission(platformName)
            }

        })
        //微信朋友圈
        findViewById<LinearLayout>(R.id.ll_wxpyq).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                val platformName = WechatMoments.NAME
                requestSharePermission(platformName)
            }
        })

        loadPosterInfo()
    }

    /**
     * 申请存储权限
     */
    private fun requestSharePermission(platformName: String) {
        // Asks for the whole storage group because the screenshot is written to a file and only
        // its path is handed to the share call.
        XXPermissions.with(this)
            .permission(*Permission.Group.STORAGE)
            .request(object : OnPermissionCallback {
                override fun onDenied(deniedPermissionList: MutableList<String>, alwaysDenied: Boolean) {
                    if (alwaysDenied) {
                        showToast("被永久拒绝授权，请手动授予存储权限")
                        // When denial is permanent, opens the settings page for the denied
                        // permissions so the user can grant them by hand.
                        XXPermissions.startPermissionActivity(this@InvitationPosterActivity, deniedPermissionList)
                    } else {
                        showToast("获取存储权限失败")
                    }
                }

                override fun onGranted(grantedPermissionList: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) {
                        try {
                            // The client check always uses the Wechat platform, since both targets
                            // rely on the same installed client.
                            val wechat = ShareSDK.getPlatform(Wechat.NAME)
                            if (!wechat.isClientValid) {
                                WKToast.show(this@InvitationPosterActivity, "请安装微信客户端")
                                return
                            }

                            val pageView = itemViews[currentIndex]
                            // The file name carries the page index, so each poster gets its own
                            // screenshot file.
                            val path = ScreenShot.shootView(
                                this@InvitationPosterActivity,
                                pageView,
                                "inviteQr$currentIndex"
                            )
                            val sp = Platform.ShareParams()
                            sp.imagePath = path
                            sp.shareType = Platform.SHARE_IMAGE
                            // Any exception from the capture or the share setup ends in the "share
                            // failed" toast below instead of crashing.
                            shareToPlatform(sp, platformName)
                        } catch (e: Exception) {
                            showToast("分享失败")
                            e.printStackTrace()
                        }
                    } else {
                        showToast("获取权限成功，部分权限未正常授予")
                    }
                }

            })
    }

    /**
     * 微信分享
     */
    private fun shareToPlatform(sp: Platform.ShareParams, platformName: String) {
        // The listener must be in place before share is called, so the result toasts fire for this
        // request.
        val platform = ShareSDK.getPlatform(platformName)
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform, action: Int, data: HashMap<String, Any>) {
                WKToast.show(this@InvitationPosterActivity, "分享成功")

            }

            override fun onError(platform: Platform, action: Int, t: Throwable) {
                WKToast.show(this@InvitationPosterActivity, "分享失败")
            }


            override fun onCancel(platform: Platform, action: Int) {
                WKToast.show(this@InvitationPosterActivity, "分享取消")
            }
        }
        platform.share(sp)
        // The progress dialog is closed in onPause, which runs once the share client comes to the
        // front.
        showLoadingProgressDialog()
    }


    /**
     * 设置包含2维码的布局大小
     */
    private fun adjustQrLayout(fl: FrameLayout, iv_logo: ImageView) {
        val flLl = fl.layoutParams as RelativeLayout.LayoutParams

        // bw is the window width less 130dp. Example: a 1080px window at density 3 gives bw = 1080
        // - 390 = 690.
        val bw = DeviceUtil.getRealWindowWidth(this) - DensityUtil.dp2px(this, 130f)
        // Height keeps a 1920:1080 ratio to width, using integer math: 690 * 1920 / 1080 = 1226.
        val bh = bw * 1920 / 1080
        // Each offset and size is bw or bh scaled by a ratio of two dp values, so the QR frame
        // keeps its place on the poster at any screen width.
        flLl.leftMargin =
            bw * DensityUtil.dp2px(this, 80.5f) / DensityUtil.dp2px(this, 245.5f)
        flLl.bottomMargin =
            bh * DensityUtil.dp2px(this, 20.75f) / DensityUtil.dp2px(this, 436.5f)
        flLl.width = bw * DensityUtil.dp2px(this, 40f) / DensityUtil.dp2px(this, 245.5f)
        flLl.height = bw * DensityUtil.dp2px(this, 40f) / DensityUtil.dp2px(this, 245.5f)

        //设置logo的大小
        val flp = iv_logo.layoutParams as FrameLayout.LayoutParams
        // The logo is sized the same way but then hidden, so only the QR image shows in the frame.
        flp.width = bw * DensityUtil.dp2px(this, 7f) / DensityUtil.dp2px(this, 245.5f)
        flp.height = bw * DensityUtil.dp2px(this, 7f) / DensityUtil.dp2px(this, 245.5f)
        iv_logo.visibility = View.GONE
    }

    /**
     * 海报信息
     */
    private fun loadPosterInfo() {
        // Puts the load view into its loading state before the request; it stays there until the
        // QR thread sends its message or the request fails.
        findViewById<WkRelativeLayout>(R.id.loadview).loadState()
        repository.loadPosterInfo(
            {
                if (it.data != null) {
                    // The list is cleared only when new data arrived, so a retry does not add the
                    // posters twice.
                    bannerList.clear()
                    if (it.data.haibao != null && it.data.haibao.size > 0) {
                        for (poster in it.data.haibao) {
                            val invitationPosterBanner = InvitationPosterBanner(poster)
                            bannerList.add(invitationPosterBanner)
                        }
                    }
                    // QR encoding runs off the main thread; the banner gets its data only after
                    // the bitmap exists, via message 1.
                    Thread {
                        try {
                            qrBitmap = WKStringUtil.createCode(
                                this@InvitationPosterActivity,
                                it.data.url_code,
                                190,
                                190,
                                true
                            )
                            // handler is set to null in onDestroy, so a thread that finishes after
                            // the activity is gone sends nothing.
                            handler?.sendEmptyMessage(1)
                        } catch (e: Exception) {
                            handler?.sendEmptyMessage(0)
                            e.printStackTrace()
                        }
                    }.start()

                } else {
                    //数据为空
                    findViewById<WkRelativeLayout>(R.id.loadview).loadNoData()
                }
            },
            {
                // The failure callback shows the same retryable fail state as a QR error, plus the
                // error message from the request.
                findViewById<WkRelativeLayout>(R.id.loadview).loadFail()
                showToast(it.errorMessage())
            }

        )

    }

    /**
     * 动态设置轮播图大小
     */
    private fun adjustBannerHeight() {
        val banner_ll = findViewById<XBanner>(R.id.banner).layoutParams as LinearLayout.LayoutParams
        // Uses the same width formula as adjustQrLayout, so the banner and the QR overlay scale
        // together.
        val w = DeviceUtil.getRealWindowWidth(this) - DensityUtil.dp2px(this, 130f)
        // Adds 36dp to the poster height. In the 1080px example this gives 1226 + 108 = 1334.
        val h = w * 1920 / 1080 + DensityUtil.dp2px(this, 36f)
        banner_ll.height = h
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Giving data to the banner triggers loadBanner for its pages, which fills itemViews.
        findViewById<XBanner>(R.id.banner).setBannerData(R.layout.invitation_poster_banner_item, bannerList)
        findViewById<XBanner>(R.id.banner).setCustomPageTransformer(ScalePageTransformer())
    }

    override fun onRequestSuccess(
        requestCode: Int,
        data: String?,
        message: String?,
        state: HttpResult.HttpResultLoadState?,
        extra: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun onRequestFail(
        requestCode: Int,
        status: HttpResult.HttpResultStatus?,
        state: HttpResult.HttpResultLoadState?,
        message: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun onDestroy() {
        // Drops any pending result message so that none is handled after destruction.
        handler?.removeCallbacksAndMessages(null)
        handler = null

        // Recycles the shared bitmap only once the handler can no longer cause pages to bind.
        qrBitmap?.run {
            recycle()
            qrBitmap = null
        }
        lifecycle.removeObserver(repository)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Closes the dialog opened by shareToPlatform when the activity loses the foreground.
        dissprogressDialog()
    }
}
