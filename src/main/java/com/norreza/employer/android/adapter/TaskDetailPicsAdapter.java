/*
 * Binds a list of pictures to a RecyclerView, one image per entry, loaded with center-crop.
 * replaceData swaps in the whole list and refreshes every row.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.model.TaskDetailItemPics;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.L;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailPicsAdapter extends RecyclerView.Adapter<TaskDetailPicsAdapter.PicViewHolder> {
    
    private Context context;
    private List<TaskDetailItemPics> pics;

    public TaskDetailPicsAdapter(Context context) {
        this.context = context;
        pics = new ArrayList<>();
    }

    public void replaceData(List<TaskDetailItemPics> newData) {
        pics.clear();
        // Items are copied into this adapter's own list, so later changes to newData do not reach
        // it.
        pics.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, int position) {
        TaskDetailItemPics itemPics = pics.get(position);
        GlideImageLoad.loadCenterCropImage(context, itemPics.getPic(), holder.image);
        // Logs every bound picture address at error level.
        L.e(itemPics.getPic());
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the three-picture row layout without a parent; the holder only binds its first
        // image view.
        return new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_detail_three_pics, null));
    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public PicViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.first_pic_image);
        }
    }
}
