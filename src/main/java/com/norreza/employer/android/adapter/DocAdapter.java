package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.milanix.networklib.bean.taskDetails;

import java.util.List;

/**
 * Grid of the works handed in for a task; each cell shows the work's number, counted from 1.
 */
public class DocAdapter extends BaseAdapter {

    private Context context;
    private List<taskDetails.Task.HandWork.Doc> docs;

    public DocAdapter(Context context, List<taskDetails.Task.HandWork.Doc> docs) {
        this.context = context;
        this.docs = docs;
    }

    @Override
    public int getCount() {
        return docs == null ? 0 : docs.size();
    }

    @Override
    public Object getItem(int position) {
        return docs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_doc, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_doc_index)).setText(String.valueOf(position + 1));
        return convertView;
    }
}
