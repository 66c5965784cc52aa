/*
 * Shows each item as one row with up to three thumbnails taken from that item's sub-list. Tapping
 * a thumbnail passes that picture's work id to the listener registered through
 * setOnItemClickListener. Rows are recycled through a holder kept in the view tag. replaceData
 * clears the list and then goes through addData, which refreshes it.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.model.TaskDetailItemPics;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailPics3Adapter extends BaseAdapter {
    private Context context;
    private List<TaskDetailItemPics> pics;
    /**
     * Optional; taps are dropped while it is null.
     */
    private OnItemClickListener itemClickListener;

    public TaskDetailPics3Adapter(Context context) {
        this.context = context;
        pics = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void addData(List<TaskDetailItemPics> addData) {
        pics.addAll(addData);
        notifyDataSetChanged();
    }

    public void replaceData(List<TaskDetailItemPics> newData) {
        pics.clear();
        addData(newData);
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public TaskDetailItemPics getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThreePicsViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_detail_three_pics, null);
            viewHolder = new ThreePicsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ThreePicsViewHolder) convertView.getTag();
        }

        TaskDetailItemPics itemPics = getItem(position);
        // The sub-list must be non-null; entries after the third are never shown.
        List<TaskDetailItemPics> subPics = itemPics.getDatas();
        int totalSubSize = subPics.size();
        // Hiding all three first stops a recycled row from keeping pictures it had for a larger
        // group.
        viewHolder.firstImage.setVisibility(View.GONE);
        viewHolder.secondImage.setVisibility(View.GONE);
        viewHolder.thirdImage.setVisibility(View.GONE);
        // The checks run from the third picture down, so each one also covers the smaller sizes:
        // with two sub pictures the first two are shown and the third stays hidden.
        if (totalSubSize >= 3) {
            GlideImageLoad.loadCenterCropImage(context, subPics.get(2).getPic(), viewHolder.thirdImage);
            viewHolder.thirdImage.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind so that it carries this row's work id and
            // not the id of the row the view last showed.
            viewHolder.thirdImage.setOnClickListener(new PicClickListener(subPics.get(2).getWork_id()));
        }
        if (totalSubSize >= 2) {
            GlideImageLoad.loadCenterCropImage(context, subPics.get(1).getPic(), viewHolder.secondImage);
            viewHolder.secondImage.setVisibility(View.VISIBLE);
            viewHolder.secondImage.setOnClickListener(new PicClickListener(subPics.get(1).getWork_id()));
        }
        if (totalSubSize >= 1) {
            GlideImageLoad.loadCenterCropImage(context, subPics.get(0).getPic(), viewHolder.firstImage);
            viewHolder.firstImage.setVisibility(View.VISIBLE);
            viewHolder.firstImage.setOnClickListener(new PicClickListener(subPics.get(0).getWork_id()));
        }
        return convertView;
    }

    /**
     * Holds only the three image views; the RecyclerView superclass just keeps the item view.
     */
    class ThreePicsViewHolder extends RecyclerView.ViewHolder {
        private ImageView firstImage;
        private ImageView secondImage;
        private ImageView thirdImage;

        public ThreePicsViewHolder(View itemView) {
            super(itemView);
            firstImage = (ImageView) itemView.findViewById(R.id.first_pic_image);
            secondImage = (ImageView) itemView.findViewById(R.id.second_pic_image);
            thirdImage = (ImageView) itemView.findViewById(R.id.third_pic_image);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(String clickId);
    }

    public class PicClickListener implements View.OnClickListener {
        private String workId;

        public PicClickListener(String id) {
            workId = id;
        }

        @Override
        public void onClick(View v) {
            // The listener is read when the tap happens, so one set after binding still receives
            // it.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(workId);
            }
        }
    }

}
