package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norreza.employer.android.R;
import com.milanix.networklib.bean.workFile;

import java.util.List;

/**
 * The image files of a task, shown with their picture and name. A tap hands the file and its
 * position to the listener. type (0 the plain file grid) changes nothing here.
 */
public class BidAdapter2 extends DetailListAdapter<workFile> {

    public interface OnFileClickListener {
        void onFileClick(workFile bean, int position);
    }

    private OnFileClickListener listener;

    public BidAdapter2(int layoutId, List<workFile> data, int type, OnFileClickListener listener) {
        super(layoutId, data);
        this.listener = listener;
    }

    @Override
    protected void bind(View itemView, workFile item, int position) {
        ImageView image = (ImageView) itemView.findViewById(R.id.iv_work_file);
        Glide.with(itemView.getContext()).load(item.getUrl()).into(image);
        ((TextView) itemView.findViewById(R.id.tv_file_name)).setText(item.getFile_name());
    }

    @Override
    protected void onItemClick(workFile item, int position) {
        if (listener != null) {
            listener.onFileClick(item, position);
        }
    }
}
