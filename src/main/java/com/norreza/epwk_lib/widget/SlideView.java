/*
 * Runs an auto-advancing image banner on a ViewPager. A java.util.Timer fires every SLIDE_INTERVAL
 * ms and sends a message to a Handler, which moves to the next page on the UI thread and wraps to
 * the first page after the last. The inner adapter holds the ImageData list, builds one clickable
 * page per image and reports the list size to the SlideViewItemClickListener after adds, removals
 * and replacements. play and stop start and cancel the timer. Detaching stops playback, and
 * reattaching resumes it if it was running. Touch interception decides when the parent may take
 * over a gesture.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.ImageData;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SlideView extends ViewPager implements View.OnClickListener{

    private Timer timer;
    private TimerTask timerTask;
    public static final int SLIDE_INTERVAL = 5000;
    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * view; the timer thread only sends to it.
     */
    private Handler handler;
    private boolean isPlaying;
    /**
     * Set on detach when playback was running, so onAttachedToWindow can restart it.
     */
    private boolean resumeOnAttach;
    /**
     * Touch-down coordinates, compared with later move events to judge the gesture's direction.
     */
    private float x, y;
    private SlideImageAdapter adapter;
    private SlideViewItemClickListener lsitener;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint({"HandlerLeak", "NewApi"})
    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        adapter = new SlideImageAdapter(context);
        setAdapter(adapter);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    int index = getCurrentItem();
                    // The count check avoids a modulo by zero on an empty banner. With 3 pages,
                    // index 2 becomes (2 + 1) % 3 = 0.
                    if (adapter.getCount() > 0) {
                        index = (index + 1) % adapter.getCount();
                        setCurrentItem(index);
                    }
                }
            }
        };
    }

    public void addImageDatas(ArrayList<ImageData> datas) {
        // Keeps as many pages alive off screen as the passed list has entries.
        setOffscreenPageLimit(datas.size());
        adapter.addImages(datas);
    }

    public void clearImageData(){
        adapter.clearImages();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onClick(View v) {
        if(lsitener!=null){
            // Reports the current pager item; only the shown page can be tapped, so this is the
            // tapped page's position.
            int index = getCurrentItem();
            lsitener.itemClick(index);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                y = ev.getY();
                // Claims the gesture from the parent so horizontal swipes reach the pager until a
                // move decides otherwise.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = ev.getX();
                float endY = ev.getY();
                //计算x,y之间的距离，判断是竖向还是横向滑动并做出处理
                if(getCurrentItem()==0&&(endY - y) > 0){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else if (Math.abs(endY - y) > Math.abs(endX - x)+10) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void play() {
        // isPlaying makes repeated play calls a no-op, so the task is never scheduled twice.
        if (isPlaying) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
        }
        // The first advance comes after one full interval, then one every interval.
        timer.schedule(timerTask, SLIDE_INTERVAL, SLIDE_INTERVAL);
        isPlaying = true;
    }


    public void removeImageData(int position){
        adapter.removeImageAt(position);
    }

    public void setImageDatas(ArrayList<ImageData> datas){
        setOffscreenPageLimit(datas.size());
        adapter.setImages(datas);
    }

    public void setOnSlideViewItemClick(SlideViewItemClickListener listener){
        this.lsitener = listener;
    }

    public void stop() {
        if(timer != null){
            // A cancelled Timer cannot schedule again, so both the timer and its task are dropped
            // and play builds new ones.
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        isPlaying = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            play();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recorded before stop clears isPlaying.
        resumeOnAttach = isPlaying;
        stop();
        // Drops any advance the timer already queued, so the pager does not move while detached.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    private class SlideImageAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<ImageData> images;

        public SlideImageAdapter(Context context) {
            this.context = context;
            images = new ArrayList<>();
        }

        public void clearImages(){
            // Unlike the other mutators, this does not report the new size to the listener.
            images.clear();
            notifyDataSetChanged();
        }

        public void removeImageAt(int postion){
            // position must be a valid index; ArrayList.remove throws otherwise.
            images.remove(postion);
            if(lsitener!=null){
                lsitener.urlsSize(images.size());
            }
            notifyDataSetChanged();
        }

        public void addImages(ArrayList<ImageData> images){
            this.images.addAll(images);
            if(lsitener!=null){
                lsitener.urlsSize(this.images.size());
            }
            notifyDataSetChanged();
        }

        public void setImages(ArrayList<ImageData> images){
            this.images.clear();
            this.images.addAll(images);
            if(lsitener!=null){
                lsitener.urlsSize(this.images.size());
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so
            // removals and replacements appear in pages already built.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout parent = new LinearLayout(context);
            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setGravity(Gravity.CENTER);
            AdjustImageView img = new AdjustImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            parent.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            parent.setClickable(true);
            // Every page sends its taps to SlideView.onClick, which turns them into itemClick.
            parent.setOnClickListener(SlideView.this);
            ImageData iData = images.get(position);
            int h = iData.getImgHeight();
            int w = iData.getImgWidth();
            // Size hints are applied only when both dimensions are positive. A wider-than-tall
            // image such as 750x300 gets WIDTH; a square or taller one gets HEIGHT.
            if(h > 0 && w > 0) {
                AdjustImageView.AdjustImageViewType type = h < w ? AdjustImageView.AdjustImageViewType.WIDTH : AdjustImageView.AdjustImageViewType.HEIGHT;
                img.setType(type);
                img.imgW_H(w, h);
            }
            GlideImageLoad.loadCenterCropImage(context, iData.getImgUrl(), img, R.mipmap.default_ad);
            container.addView(parent);
            return parent;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages serve as their own keys, because instantiateItem returns the wrapper it added.
            return arg0 == arg1;
        }
    }


    public interface SlideViewItemClickListener{
        public void itemClick(int position);
        public void urlsSize(int size);
    }

}
