/*
 * Full-screen photo browser: a WKViewPager of PhotoViews loaded by Glide from a list of
 * PhotoWallModel, with a page indicator, a "position/size" title, a check box for each photo and
 * download, delete and ok buttons. setData or setDatas must run before the other data calls,
 * because they create the urls list; they also reset checkMap, which records by page index whether
 * each photo is selected. Page events come through the indicator and update nowPosition, the check
 * box, the title and the download button before they are passed to an outer listener. Button taps
 * go to OnPhotoWallListener; photo taps toggle the bars in type 1 or go to
 * OnPhotoWallClickListener.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.photoview.PhotoView;
import com.norreza.epwk_lib.photoview.PhotoViewAttacher;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoWallLayout extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context context;
    private OnPhotoWallListener pwListener;
    private OnPhotoWallClickListener clickListener;
    private ViewPager.OnPageChangeListener pcListener;
    private View rootView;//主布局
    private CirclePageIndicator indicator;
    private TextView titleText, navText;
    private CheckBox ckeckCB;
    private ImageButton downBtn, delBtn;
    private View delView;//删除的弹窗
    private WKViewPager viewPage;
    private PhotoWallAdapter adapter;
    private ArrayList<PhotoWallModel> urls;//图片地址集合
    private HashMap<Integer, Boolean> checkMap;//是否选中的集合
    /**
     * Set by changeTypeView: 0 shows only photo_btn_bottom; 1 shows the top bar and btn_bottom,
     * and photo taps then toggle them.
     */
    private int type = 0;//0初始,1查看;
    /**
     * -1 until data is set, then the list size; the adapter treats -1 as zero pages.
     */
    private int size = -1;
    private int nowPosition = 0;
    /**
     * Holds the first value passed to setDownBtnVisibility; while it is VISIBLE, each page change
     * re-decides the download button from the photo URL.
     */
    private int defaultDownVisibility = -1;
    private View photo_nav;//顶部的条
    private RelativeLayout btn_bottom, photo_btn_bottom;//底部的条

    public PhotoWallLayout(Context context) {
        this(context, null);
    }

    public PhotoWallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoWallLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhotoWallLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * A page with no entry yet counts as checked, so a photo stays selected until the user unticks
     * it.
     */
    private void changeCheck() {
        if (!checkMap.containsKey(nowPosition)) {
            checkMap.put(nowPosition, true);
        }
        ckeckCB.setChecked(checkMap.get(nowPosition));
    }

    private void changeDownBtn(String url) {
        if (defaultDownVisibility == VISIBLE) {
            boolean visibility = false;
            if (!url.startsWith("file://")) {
                try {
                    URL url1 = new URL(url);
                    visibility = true;
                } catch (MalformedURLException e) {

                }
            }
            setDownBtnVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /**
     * The adapter is set before indicator.setViewPager, and this class is registered on the
     * indicator, not on the pager, so page selection runs onPageSelected here. changeTypeView(0)
     * at the end sets the starting bars.
     */
    private void init(Context context) {
        this.context = context;
        checkMap = new HashMap<>();
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_lib_photowall, null);
        titleText = (TextView) rootView.findViewById(R.id.photowall_text);
        navText = (TextView) rootView.findViewById(R.id.photowall_nav_title);
        ckeckCB = (CheckBox) rootView.findViewById(R.id.photowall_check);
        viewPage = (WKViewPager) rootView.findViewById(R.id.photo_viewPage);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.photo_indicator);
        downBtn = (ImageButton) rootView.findViewById(R.id.photo_down);
        delBtn = (ImageButton) rootView.findViewById(R.id.photo_del);
        photo_btn_bottom = (RelativeLayout) rootView.findViewById(R.id.photo_btn_bottom);
        btn_bottom = (RelativeLayout) rootView.findViewById(R.id.photo_ok_bar);
        photo_nav = rootView.findViewById(R.id.photo_nav);
        delView = rootView.findViewById(R.id.photo_pop);
        delView.setVisibility(GONE);
        addView(rootView);
        downBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        rootView.findViewById(R.id.photo_ok).setOnClickListener(this);
        rootView.findViewById(R.id.photo_darkbg).setOnClickListener(this);
        rootView.findViewById(R.id.photo_del_ok).setOnClickListener(this);
        rootView.findViewById(R.id.photo_del_quit).setOnClickListener(this);
        rootView.findViewById(R.id.photowall_nav_back).setOnClickListener(this);
        adapter = new PhotoWallAdapter();
        viewPage.setAdapter(adapter);
        indicator.setViewPager(viewPage);
        indicator.setOnPageChangeListener(this);
        ckeckCB.setOnClickListener(this);
        changeTypeView(type);
    }


    private void photoViewClick(View v, float x, float y) {
        // In view mode a tap shows or hides the top and bottom bars together and keeps
        // photo_btn_bottom hidden; in other modes the tap goes to clickListener instead.
        if (type == 1) {
            if (photo_nav.getVisibility() == VISIBLE) {
                photo_nav.setVisibility(GONE);
                btn_bottom.setVisibility(GONE);
            } else {
                photo_nav.setVisibility(VISIBLE);
                btn_bottom.setVisibility(VISIBLE);
            }
            photo_btn_bottom.setVisibility(GONE);
        }
        if (clickListener != null && type != 1) {
            clickListener.onPohotoClick();
        }
    }

    /**
     * Takes a 1-based position: page index 2 of 5 shows "3/5", and an empty list shows nothing.
     */
    private void setTitle(int position) {
        if (size == 0) {
            titleText.setText("");
        } else {
            titleText.setText(position + "/" + size);
        }
    }

    /*添加一条数据
     * data*/
    public void addData(PhotoWallModel data) {
        // Needs urls to exist already (setData or setDatas). No checkMap entry is added here;
        // changeCheck marks the new page checked when it is first shown.
        urls.add(data);
        size = urls.size();
        adapter.notifyDataSetChanged();
        setTitle(1);
    }

    /*添加数据
     * datas*/
    public void addDatas(ArrayList<PhotoWallModel> datas) {
        urls.addAll(datas);
        size = urls.size();
        // Marks every index up to the new size as checked, which replaces any earlier unticks.
        for (int i = 0; i < size; i++) {
            checkMap.put(i, true);
        }
        adapter.notifyDataSetChanged();
    }

    /*改变显示视图
     * type*/
    public void changeTypeView(int type) {
        this.type = type;
        if (type == 0) {
            photo_nav.setVisibility(GONE);
            btn_bottom.setVisibility(GONE);
            photo_btn_bottom.setVisibility(VISIBLE);
        } else if (type == 1) {
            photo_nav.setVisibility(VISIBLE);
            btn_bottom.setVisibility(VISIBLE);
            photo_btn_bottom.setVisibility(GONE);
        }
    }

    public void delData(int position) {
        // A position at or beyond size is ignored. With 3 photos, delData(3) does nothing, while
        // delData(1) leaves 2 photos and the title "2/2".
        if (size <= position) {
            return;
        }
        urls.remove(position);
        size = urls.size();
        setTitle(position + 1);
        adapter.notifyDataSetChanged();
    }

    public int getCount() {
        return size;
    }

    /**
     * Any exception from the lookup, such as an index out of range, is printed and null is
     * returned.
     */
    public PhotoWallModel getData(int position) {
        PhotoWallModel photoWallModel = null;
        try {
            photoWallModel = urls.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoWallModel;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every button, including the delete dialog and the check box, does nothing while
        // pwListener is null.
        if (pwListener != null) {
            if (id == R.id.photo_down) {
                pwListener.onDownClick(v, nowPosition);
            } else if (id == R.id.photo_del) {
                // Deleting takes two steps: photo_del only opens delView, photo_del_ok closes it
                // and reports nowPosition, and the dark background or the quit button just close
                // it.
                delView.setVisibility(VISIBLE);
            } else if (id == R.id.photo_ok) {
                ArrayList<PhotoWallModel> datas = new ArrayList<PhotoWallModel>();
                // Builds the result from checked keys in HashMap iteration order, skipping any key
                // at or past urls.size().
                for (Map.Entry<Integer, Boolean> entry : checkMap.entrySet()) {
                    if (entry.getValue() == true && entry.getKey() < urls.size()) {
                        datas.add(urls.get(entry.getKey()));
                    }
                }
                pwListener.onOkClick(v, datas);
            } else if (id == R.id.photo_darkbg || id == R.id.photo_del_quit) {
                delView.setVisibility(GONE);
            } else if (id == R.id.photo_del_ok) {
                delView.setVisibility(GONE);
                pwListener.onDelClick(v, nowPosition);
            } else if (R.id.photowall_check == id) {
                // Saves the box's new state for this page so that changeCheck restores it when the
                // user returns.
                checkMap.put(nowPosition, ckeckCB.isChecked() ? true : false);
            } else if (R.id.photowall_nav_back == id) {
                if (clickListener != null) {
                    clickListener.onPohotoClick();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pcListener != null) {
            pcListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pcListener != null) {
            pcListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Local state is updated before the outer listener runs, so that listener sees the new
        // nowPosition, check state and title.
        nowPosition = position;
        changeCheck();
        setTitle(nowPosition + 1);
        changeDownBtn(urls.get(position).getPhotoUrl());
        if (pcListener != null) {
            pcListener.onPageSelected(position);
        }
    }

    /**
     * Needs a valid index: urls.get throws for anything outside the list. The state and UI are
     * updated before the indicator moves.
     */
    public void setCurrentItem(int position) {
        this.nowPosition = position;
        changeCheck();
        indicator.setCurrentItem(position);
        setTitle(this.nowPosition + 1);
        changeDownBtn(urls.get(position).getPhotoUrl());
    }

    /*设置一条数据
     * data*/
    public void setData(PhotoWallModel data) {
        checkMap.clear();
        checkMap.put(0, true);
        if (urls == null) {
            urls = new ArrayList<PhotoWallModel>();
        }
        urls.clear();
        addData(data);
    }

    /*设置数据
     * datas*/
    public void setDatas(ArrayList<PhotoWallModel> datas) {
        checkMap.clear();
        if (urls == null) {
            urls = new ArrayList<PhotoWallModel>();
        }
        urls.clear();
        addDatas(datas);
    }

    public void setDelBtnVisibility(int visibility) {
        delBtn.setVisibility(visibility);
    }

    public void setDownBtnVisibility(int visibility) {
        // Only the first call sets defaultDownVisibility, so calling this with VISIBLE first turns
        // on the per-URL checks in changeDownBtn.
        if (defaultDownVisibility == -1) {
            defaultDownVisibility = visibility;
        }
        downBtn.setVisibility(visibility);
    }

    /*设置viewpage的监听
     * listener*/
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pcListener = listener;
    }

    public void setOnPhotoWallListener(OnPhotoWallListener listener) {
        pwListener = listener;

    }

    /*设置查看图片的时候点击的事件
     * OnPhotoWallClickListener*/
    public void setOnPhotowallClickListener(OnPhotoWallClickListener OnPhotoWallClickListener) {
        this.clickListener = OnPhotoWallClickListener;
    }

    /**
     * Reads the outer layout's size and urls directly, so calling notifyDataSetChanged after
     * changing them is what refreshes the pages.
     */
    public class PhotoWallAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            int count = 0;
            if (size != -1) {
                count = size;
            }
            return count;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged destroy and re-create the live pages
            // from the current list.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new PhotoView whose taps go to photoViewClick; the image is loaded
            // fit-center from the model's photo URL.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    photoViewClick(view, x, y);
                }
            });
            container.addView(photoView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            GlideImageLoad.loadFitCenterImage(context, urls.get(position).getPhotoUrl(), photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    public interface OnPhotoWallClickListener {
        void onPohotoClick();
    }

    public interface OnPhotoWallListener {
        void onDownClick(View v, int position);

        void onDelClick(View v, int position);

        void onOkClick(View v, ArrayList<PhotoWallModel> datas);
    }

}
