/*
 * Shows the images attached to a feedback form. An entry with a non-empty path shows a thumbnail,
 * and an empty entry shows an add button. Taps go directly to the hosting FeedbackNewActivity, so
 * the context passed in must be that activity. The list is held by reference, so the activity can
 * change it and then call notifyDataSetChanged.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.norreza.employer.android.FeedbackNewActivity;
import com.norreza.employer.android.R;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.List;

public class FeedbackImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller, not copied; getCount treats null as empty.
     */
    private List<String> images;
    private LayoutInflater inflater;

    public FeedbackImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String path = images.get(position);
        ImageViewHolder viewHolder;

        if (convertView == null) {
            // Inflated against the parent without attaching, so the cell keeps the layout params
            // from its XML.
            convertView = inflater.inflate(R.layout.item_feedback_image, parent, false);
            viewHolder = new ImageViewHolder(convertView);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }

        // An empty path becomes the add-image slot; for example ["a.jpg", ""] renders one
        // thumbnail followed by one add button.
        if (!TextUtil.isEmpty(path)) {
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.addCard.setVisibility(View.VISIBLE);
            GlideImageLoad.loadCenterCropImage(context, path, viewHolder.imageView);
            // Both branches set the visibility of both views, because a recycled cell may have
            // shown the other state. The click casts the context to FeedbackNewActivity and passes
            // the position so it knows which image to show.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FeedbackNewActivity)context).showPhotoWall(position);
                }
            });
        } else {
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.addCard.setVisibility(View.GONE);
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FeedbackNewActivity)context).addImage();
                }
            });
        }

        return convertView;
    }

    public class ImageViewHolder {

        private ImageView addButton, imageView;
        private CardView addCard;

        public ImageViewHolder(View itemView) {
            addButton = (ImageView) itemView.findViewById(R.id.iv_add_image);
            addCard = (CardView) itemView.findViewById(R.id.cv_add_image);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            itemView.setTag(this);
        }

    }
}
