package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

/**
 * One row of up to MAX_COUNT square thumbnails, each with a delete mark, followed by an "add" tile
 * while there is room. Taps on a thumbnail, its delete mark and the add tile go to the
 * OnWkImageViewListListener.
 */
public class WkImageViewList extends LinearLayout {
    public static final int MAX_COUNT = 5;
    private final ArrayList<String> imgUrls = new ArrayList<>();
    private OnWkImageViewListListener listener;

    public WkImageViewList(Context context) {
        this(context, null);
    }

    public WkImageViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        refresh();
    }

    public void setOnWkImageViewListListener(OnWkImageViewListListener listener) {
        this.listener = listener;
    }

    /** Shows these images instead of the current ones (a copy of the list is kept). */
    public void setImgUrls(ArrayList<String> urls) {
        imgUrls.clear();
        imgUrls.addAll(urls);
        refresh();
    }

    public void addImgUrl(String url) {
        imgUrls.add(url);
        refresh();
    }

    public void removePic(int position) {
        imgUrls.remove(position);
        refresh();
    }

    /** Number of images shown. */
    public int getCount() {
        return imgUrls.size();
    }

    private void refresh() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < imgUrls.size() && i < MAX_COUNT; i++) {
            final int position = i;
            View item = inflater.inflate(R.layout.layout_wk_image_item, this, false);
            final SquareWidthImageView imageView = (SquareWidthImageView) item.findViewById(R.id.wk_image);
            final View delView = item.findViewById(R.id.wk_image_del);
            GlideImageLoad.loadCenterCropImage(getContext(), imgUrls.get(i), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.imageClick(imageView, position);
                    }
                }
            });
            delView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.delImageClick(delView, imgUrls.get(position), position);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
        if (imgUrls.size() < MAX_COUNT) {
            View add = inflater.inflate(R.layout.layout_wk_image_item, this, false);
            ((ImageView) add.findViewById(R.id.wk_image)).setImageResource(R.mipmap.lib_add_image);
            add.findViewById(R.id.wk_image_del).setVisibility(GONE);
            add.findViewById(R.id.wk_image).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.addImage();
                    }
                }
            });
            addView(add, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
        // empty cells keep the thumbnails at a fifth of the width each
        for (int i = getChildCount(); i < MAX_COUNT; i++) {
            addView(new View(getContext()), new LayoutParams(0, 1, 1.0f));
        }
    }

    public interface OnWkImageViewListListener {
        void addImage();

        void delImageClick(View view, String imageName, int position);

        void imageClick(SquareWidthImageView imageView, int position);
    }
}
