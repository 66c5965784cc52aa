/*
 * Shows a task's photo works in a full-screen swipeable pager. It starts from a list and position
 * passed in the launching intent and, unless openType is 1, fetches more works page by page from
 * EmployerApi as the user nears the end. Each fetched page lands in pendingList and is moved into
 * photoList, the adapter's backing list, one photo at a time when the user swipes past the last
 * page; onPageSelected, onLastViewChange, onRequestSuccess and moveNextPendingPhoto share
 * pageNumber, loadedCount, allLoaded and appendMode to drive this. updateCurrentPage redraws the
 * header, icons, description and counters for currentIndex, taps on a photo toggle the bars, and
 * statuses returned from ManuscriptActivity are written back into both lists.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.ManuscriptStatusData;
import com.norreza.employer.android.parser.PhotoWallParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.AnimationUtil;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.photoview.PhotoView;
import com.norreza.epwk_lib.photoview.PhotoViewAttacher;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.PrizeUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.PhotoWallViewPager;
import com.norreza.epwk_lib.widget.WKProgressBar;
import com.norreza.epwk_lib.widget.WKToast;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

import org.json.JSONObject;

public class PhotoWallActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * When 1, the pager only shows the photos it was opened with: no page is ever fetched and the
     * last-item toast shows on the final photo.
     */
    private int openType;
    private int startPosition;
    private String taskUid;
    private String taskTitle;
    private String taskMoney;
    private int invoiceNoProcess;
    private String workStatus;
    private String sortOrder;
    private int modelId;
    private int taskStatus;
    private String taskId;
    private int taskType;
    private int page;
    private int workNum;
    /**
     * Index into photoList of the page on screen; set by onPageSelected and read by
     * updateCurrentPage and the manuscript button.
     */
    private int currentIndex;
    /**
     * Running total of works received, seeded with the workNum extra and compared against the
     * server total in onRequestSuccess to decide whether more pages remain.
     */
    private int loadedCount;
    /**
     * Last page index requested so far; the next request asks for (pageNumber + 1) * 10, so 0
     * gives 10 and 2 gives 30.
     */
    private int pageNumber;
    /**
     * The adapter's backing list; only what is in here can be paged to.
     */
    private ArrayList<PhotoWallData> photoList;
    /**
     * The list exactly as received from the intent or saved state, kept apart from photoList so
     * that only it is saved on rotation.
     */
    private ArrayList<PhotoWallData> initialPhotos;
    /**
     * Works from the latest response not yet shown; it is replaced, not appended to, on each
     * successful fetch.
     */
    private ArrayList<PhotoWallData> pendingList;

    private RelativeLayout topBar;
    private ImageView backButton;
    private TextView titleView;
    private PhotoWallViewPager viewPager;
    private TextView topCounter;
    private ImageView featuredIcon;
    private ImageView prizeIcon;
    private LinearLayout descContainer;
    private TextView descText;
    private TextView descSummary;
    private RelativeLayout bottomBar;
    private TextView bottomCounter;
    private TextView manuscriptButton;

    private View statusBarSpacer;
    private boolean barsVisible = true;
    /**
     * Lets onPageScrolled ignore its first callback so the bars stay visible when the screen
     * opens.
     */
    private boolean firstScroll = true;
    /**
     * Set once the server total is reached or a response fails its status check; stops further
     * fetching.
     */
    private boolean allLoaded;
    /**
     * True when a fetch was started by swiping past the end, so the first received photo is shown
     * at once; false when it was started in advance by selecting the last page.
     */
    private boolean appendMode;
    /**
     * Result of the last ManuscriptActivity call, handed back to the caller in onBackPressed.
     */
    private int resultCode;
    private PhotoPagerAdapter pagerAdapter;

    /**
     * Visibility is set before each animation starts. topCounter shows only while the bars are hidden. The
     * full description shows with the bars and the summary without them.
     */
    private void setBarsVisible(boolean visible) {
        if (visible) {
            topBar.setVisibility(View.VISIBLE);
            topBar.startAnimation(AnimationUtil.topEnterAnimation(300L));
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.startAnimation(AnimationUtil.bottomEnterAnimation(300L));
            topCounter.setVisibility(View.GONE);
            descText.setVisibility(View.VISIBLE);
            descSummary.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.GONE);
            topBar.startAnimation(AnimationUtil.topExitAnimation(300L));
            bottomBar.setVisibility(View.GONE);
            bottomBar.startAnimation(AnimationUtil.bottomExitAnimation(300L));
            topCounter.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            descSummary.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the head of pendingList, appends it to photoList and scrolls to it. Callers check that
     * pendingList is non-empty first. The scroll is posted 100 ms later, and the target index is
     * read from photoList when the runnable runs, so it lands on the newly appended page.
     * setChildCount keeps the custom pager's count equal to photoList's size, as initView does.
     */
    private void moveNextPendingPhoto() {
        try {
            PhotoWallData nextPhoto = pendingList.get(0);
            pendingList.remove(0);
            photoList.add(nextPhoto);
            pagerAdapter.notifyDataSetChanged();
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(photoList.size() - 1, true);
                }
            }, 100L);
            viewPager.setChildCount(photoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCurrentPage() {
        try {
            PhotoWallData currentData = photoList.get(currentIndex);
            final String newUsername = currentData.getNew_username();
            // The title width is only known after layout, so the measurement runs in a one-shot
            // global layout listener that removes itself on its first call.
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (newUsername != null) {
                            Rect bounds = new Rect();
                            TextPaint paint = titleView.getPaint();
                            paint.getTextBounds(newUsername, 0, newUsername.length(), bounds);
                            int viewWidth = titleView.getMeasuredWidth();
                            int padding = DensityUtil.dp2px(PhotoWallActivity.this, 48.0f);
                            // If the text is wider than the view less 48dp, a 48dp left padding is
                            // added. At density 3 on a 1080px-wide view, 48dp is 144px, so a
                            // 1000px-wide name (over 936) gets the padding and a 900px one does
                            // not.
                            if (viewWidth - padding < bounds.right) {
                                titleView.setPadding(DensityUtil.dp2px(PhotoWallActivity.this, 48.0f), 0, 0, 0);
                            } else {
                                titleView.setPadding(0, 0, 0, 0);
                            }
                            titleView.setText(newUsername);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A zero resource id means no prize applies to this work's status, so the icon is
            // hidden.
            int prizeResource = PrizeUtil.getPrize(this, taskUid, modelId, taskStatus, currentData.getWork_status());
            if (prizeResource == 0) {
                prizeIcon.setVisibility(View.GONE);
            } else {
                prizeIcon.setVisibility(View.VISIBLE);
                prizeIcon.setImageResource(prizeResource);
            }

            if (currentData.getWork_cunnar() == 1) {
                featuredIcon.setVisibility(View.VISIBLE);
            } else {
                featuredIcon.setVisibility(View.GONE);
            }

            if (!TextUtil.isEmpty(currentData.getWork_desc())) {
                descContainer.setVisibility(View.VISIBLE);
                descText.setText(Html.fromHtml(currentData.getWork_desc()));
                // Resets the scroll of the scrollable description so each work starts at its top.
                descText.scrollTo(0, 0);
                descSummary.setText(Html.fromHtml(currentData.getWork_desc()));
            } else {
                descContainer.setVisibility(View.GONE);
            }

            // The counters show the position and total carried by the work itself, not the pager
            // index, so they stay correct for works loaded later.
            topCounter.setText(currentData.getPostion() + "/" + currentData.getNum());
            bottomCounter.setText(currentData.getPostion() + "/" + currentData.getNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restored state and intent use the same keys, which onSaveInstanceState writes back.
        if (savedInstanceState == null) {
            initialPhotos = getIntent().getParcelableArrayListExtra("photoWallDatas");
            openType = getIntent().getIntExtra("type", 0);
            startPosition = getIntent().getIntExtra("photo_now_pos", 0);
            taskUid = getIntent().getStringExtra("task_uid");
            modelId = getIntent().getIntExtra("model_id", 0);
            taskStatus = getIntent().getIntExtra("task_status", 0);
            taskId = getIntent().getStringExtra("task_id");
            taskType = getIntent().getIntExtra("task_type", 0);
            taskMoney = getIntent().getStringExtra("task_money");
            taskTitle = getIntent().getStringExtra("task_title");
            page = getIntent().getIntExtra("Page", 0);
            workStatus = getIntent().getStringExtra("work_status");
            sortOrder = getIntent().getStringExtra("order");
            workNum = getIntent().getIntExtra("workNum", 0);
            invoiceNoProcess = getIntent().getIntExtra("invoice_no_process", 0);
        } else {
            initialPhotos = savedInstanceState.getParcelableArrayList("photoWallDatas");
            openType = savedInstanceState.getInt("type", 0);
            startPosition = savedInstanceState.getInt("photo_now_pos", 0);
            taskUid = savedInstanceState.getString("task_uid");
            modelId = savedInstanceState.getInt("model_id", 0);
            taskStatus = savedInstanceState.getInt("task_status", 0);
            taskId = savedInstanceState.getString("task_id");
            taskType = savedInstanceState.getInt("task_type", 0);
            taskMoney = savedInstanceState.getString("task_money");
            taskTitle = savedInstanceState.getString("task_title");
            page = savedInstanceState.getInt("Page", 0);
            workStatus = savedInstanceState.getString("work_status");
            sortOrder = savedInstanceState.getString("order");
            workNum = savedInstanceState.getInt("workNum", 0);
            invoiceNoProcess = savedInstanceState.getInt("invoice_no_process", 0);
        }
        // Paging state always starts from the values passed in: the first photo shown, the page
        // already fetched and the number of works already delivered.
        currentIndex = startPosition;
        pageNumber = page;
        loadedCount = workNum;
        photoList = new ArrayList<>();
        if (initialPhotos != null) {
            photoList.addAll(initialPhotos);
        }
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.black_txt);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    protected void initView() {
        statusBarSpacer = findViewById(R.id.view_photowall_status);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes the spacer to the status bar height so content starts below it; before KitKat it
        // collapses to zero.
        layoutParams.height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ImmersionBar.getStatusBarHeight(this) : 0;
        statusBarSpacer.setLayoutParams(layoutParams);

        topBar = (RelativeLayout) findViewById(R.id.rl_photowall_back);
        backButton = (ImageView) findViewById(R.id.iv_photowall_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_photowall_title);

        viewPager = (PhotoWallViewPager) findViewById(R.id.viewpager_photowall);
        viewPager.setChildCount(photoList.size());
        viewPager.setViewPagerChangeListener(new PhotoWallViewPager.ViewPagerChangeListener() {
            @Override
            public void onLastViewChange() {
                // Fires when the user tries to swipe beyond the last page. A pending photo is
                // shown at once; otherwise a fetch starts with appendMode set so its first photo
                // is appended on arrival.
                if (openType == 1) {
                    return;
                }
                if (pendingList != null && pendingList.size() > 0) {
                    moveNextPendingPhoto();
                } else if (!allLoaded) {
                    showLoadingProgressDialog();
                    appendMode = true;
                    // The 3 here is the same request code that onRequestSuccess and onRequestFail
                    // test for.
                    EmployerApi.getWorkListOrdered((pageNumber + 1) * 10, taskId, workStatus, sortOrder, 3, PhotoWallActivity.this.hashCode(), null);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll after the first hides the bars if they are shown; bringing them back
                // is left to a tap on the photo.
                if (!firstScroll) {
                    if (barsVisible) {
                        barsVisible = false;
                        setBarsVisible(barsVisible);
                    }
                }
                firstScroll = false;
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateCurrentPage();
                if (openType == 1) {
                    if (position == photoList.size() - 1) {
                        WKToast.show(PhotoWallActivity.this, "最后一张稿件");
                    }
                    return;
                }
                if (!allLoaded) {
                    // The target counts pending photos too, so a fetch starts only once they are
                    // used up. With 10 photos and none pending, selecting position 9 fetches; with
                    // 3 pending the target is 12, which a 10-page adapter can't reach, so nothing
                    // is fetched.
                    int totalMainPendingCount = photoList.size();
                    if (pendingList != null && pendingList.size() > 0) {
                        totalMainPendingCount += pendingList.size();
                    }
                    if (position == totalMainPendingCount - 1) {
                        if (pendingList == null || pendingList.size() <= 0) {
                            showLoadingProgressDialog();
                            appendMode = false;
                            // Fetched ahead with appendMode false, so the results wait in
                            // pendingList until the user swipes past the end.
                            EmployerApi.getWorkListOrdered((pageNumber + 1) * 10, taskId, workStatus, sortOrder, 3, PhotoWallActivity.this.hashCode(), null);
                        }
                    }
                    return;
                }
                int totalMainPendingCount = photoList.size();
                if (pendingList != null && pendingList.size() > 0) {
                    totalMainPendingCount += pendingList.size();
                }
                if (position == totalMainPendingCount - 1) {
                    WKToast.show(PhotoWallActivity.this, "最后一张稿件");
                }
            }
        });
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The pager is set up and positioned before the remaining views are looked up;
        // updateCurrentPage is called last because it writes to those views.
        viewPager.setCurrentItem(currentIndex);

        topCounter = (TextView) findViewById(R.id.tv_photowall_top_counter);
        featuredIcon = (ImageView) findViewById(R.id.iv_photowall_cunnar);
        prizeIcon = (ImageView) findViewById(R.id.iv_photowall_prize);

        descContainer = (LinearLayout) findViewById(io.rong.imkit.R.id.content_layout);
        descText = (TextView) findViewById(R.id.tv_photowall_desc);
        descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        descSummary = (TextView) findViewById(R.id.tv_photowall_desc_summary);

        bottomBar = (RelativeLayout) findViewById(R.id.rl_photowall_bottom);
        bottomCounter = (TextView) findViewById(R.id.tv_photowall_bottom_counter);
        manuscriptButton = (TextView) findViewById(R.id.tv_photowall_look);
        manuscriptButton.setOnClickListener(this);

        updateCurrentPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int requestResultCode, Intent data) {
        super.onActivityResult(requestCode, requestResultCode, data);
        // Both request codes come from the manuscript button, so they are handled alike.
        if (requestCode == 1 || requestCode == 2) {
            resultCode = requestResultCode;
            if (data != null) {
                try {
                    ArrayList<ManuscriptStatusData> statusList = data.getParcelableArrayListExtra("manuscriptStatusList");
                    if (statusList != null && statusList.size() > 0) {
                        for (ManuscriptStatusData status : statusList) {
                            if (photoList != null) {
                                for (PhotoWallData photo : photoList) {
                                    // A status entry is applied to every work in either list with
                                    // an equal work_id, and updateCurrentPage then redraws the
                                    // prize icon for the current work.
                                    if (status.getWork_id().equals(photo.getWork_id())) {
                                        photo.setWork_status(status.getWork_status());
                                    }
                                }
                                updateCurrentPage();
                            }
                            if (pendingList != null) {
                                for (PhotoWallData photo : pendingList) {
                                    if (status.getWork_id().equals(photo.getWork_id())) {
                                        photo.setWork_status(status.getWork_status());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Passes on the result of the last manuscript screen, or 0 if none was opened.
        setResult(resultCode);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photowall_back:
                onBackPressed();
                break;
            case R.id.tv_photowall_look:
                try {
                    Intent intent = new Intent(this, ManuscriptActivity.class);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("task_type", taskType);
                    intent.putExtra("modelId", modelId);
                    // The work is chosen by currentIndex, so the manuscript screen opens on the
                    // photo being shown.
                    String currentWorkId = photoList.get(currentIndex).getWork_id();
                    intent.putExtra("work_id", currentWorkId);
                    intent.putExtra("task_uid", taskUid);
                    intent.putExtra("task_staus", taskStatus);
                    intent.putExtra("task_title", taskTitle);
                    intent.putExtra("task_money", taskMoney);
                    intent.putExtra("invoice_no_process", invoiceNoProcess);
                    // The request code records whether the user had an access token: 1 when it is
                    // empty, 2 otherwise.
                    if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                        startActivityForResult(intent, 1);
                    } else {
                        startActivityForResult(intent, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errorMessage) {
        // Only the dialog and a toast are handled; allLoaded stays false, so selecting the last
        // page again retries the fetch.
        if (requestCode == 3) {
            dissprogressDialog();
            WKToast.show(this, errorMessage);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        int responseStatus = JsonUtil.getStatus(data);
        String message = JsonUtil.getMsg(data);
        if (requestCode == 3) {
            dissprogressDialog();
            if (responseStatus == 1) {
                // The total number of works is delivered in the msg field
                int totalCount = 0;
                try {
                    totalCount = TypeConversionUtil.stringToInteger(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int currentPageCount = 0;
                try {
                    JSONObject nestedData = new JSONObject(data).getJSONObject("data");
                    currentPageCount = nestedData.getJSONArray("data").length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: workNum 10, then a page of 10 with a total of 25 gives 20, below 25, so
                // pageNumber rises; a later page of 5 gives 25 and sets allLoaded. If the total
                // can't be parsed it stays 0 and the first response ends paging.
                loadedCount += currentPageCount;
                // Replacing pendingList drops nothing because both fetch paths start only when it
                // is empty.
                pendingList = PhotoWallParser.parsePhotoWall(data);
                if (appendMode && pendingList != null && pendingList.size() > 0) {
                    moveNextPendingPhoto();
                }
                if (loadedCount < totalCount) {
                    pageNumber++;
                } else {
                    allLoaded = true;
                    if (currentPageCount == 0) {
                        WKToast.show(this, "最后一张稿件");
                        return;
                    }
                    return;
                }
            } else {
                // A response whose status is not 1 ends paging for this screen.
                allLoaded = true;
                WKToast.show(this, "最后一张稿件");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the values read in initData are saved, so a recreated screen starts again from the
        // initial list and start position, without pages fetched since.
        outState.putParcelableArrayList("photoWallDatas", initialPhotos);
        outState.putInt("type", openType);
        outState.putInt("photo_now_pos", startPosition);
        outState.putString("task_uid", taskUid);
        outState.putInt("model_id", modelId);
        outState.putInt("task_status", taskStatus);
        outState.putString("task_id", taskId);
        outState.putInt("task_type", taskType);
        outState.putString("task_money", taskMoney);
        outState.putString("task_title", taskTitle);
        outState.putInt("Page", page);
        outState.putString("work_status", workStatus);
        outState.putString("order", sortOrder);
        outState.putInt("workNum", workNum);
        outState.putInt("invoice_no_process", invoiceNoProcess);
    }

    /**
     * Builds one page per entry in photoList, loading its photo with Glide and toggling the bars
     * when the photo is tapped.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public PhotoPagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Forces the pager to rebuild its pages after notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            // As a result every page is inflated again and its image reloaded through Glide after
            // each change to photoList.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_photowall, container, false);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photowall_image);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View v, float x, float y) {
                    barsVisible = !barsVisible;
                    setBarsVisible(barsVisible);
                }
            });
            // The spinner is shown while Glide loads and hidden once the image is ready or has
            // failed.
            final WKProgressBar progressBar = (WKProgressBar) view.findViewById(com.norreza.epwk_lib.R.id.pb_loading);
            Glide.with(PhotoWallActivity.this)
                    .load(photoList.get(position).getPhotoUrl())
                    .into(new DrawableImageViewTarget(photoView) {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            super.onResourceReady(drawable, transition);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholderDrawable) {
                            super.onLoadStarted(placeholderDrawable);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_photowall;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
