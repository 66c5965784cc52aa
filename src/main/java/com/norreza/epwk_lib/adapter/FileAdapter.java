/*
 * Supplies one underlined file-name row per TaskDetailFile to a LinearGrid. setDatas replaces the
 * adapter's own copy of the list, then asks the grid to rebuild. getFileName and getFileUrl let
 * callers read an entry by position.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class FileAdapter implements LinearGrid.GridAdapter {
    private LayoutInflater inflater;
    private LinearGrid linG;
    private ArrayList<TaskDetailFile> files;

    public FileAdapter(Context context, LinearGrid linG) {
        this.linG = linG;
        // Created here and never reassigned, so an out-of-range position throws from get rather
        // than reaching the empty-string fallback.
        files = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        if (files == null) {
            return 0;
        }
        return files.size();
    }

    public String getFileName(int position) {
        if (files != null) {
            return files.get(position).getName();
        }
        return "";
    }

    public String getFileUrl(int position) {
        if (files != null) {
            return files.get(position).getFileUrl();
        }
        return "";
    }

    public View getView(int position, View convertView) {
        TextView textTV = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.taskdetail_file_item, null);
            textTV = (TextView) convertView.findViewById(R.id.employ_text);
            // The underline flag is set only when a row is inflated; recycled rows keep it from
            // then on.
            textTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            textTV = (TextView) convertView.findViewById(R.id.employ_text);
        }

        textTV.setText(files.get(position).getName());
        return convertView;
    }

    public void setDatas(ArrayList<TaskDetailFile> datas) {
        files.clear();
        // Copies the entries, so later changes to the caller's list do not affect the rows until
        // setDatas runs again. A null argument throws.
        files.addAll(datas);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        linG.notifyDataSetChanged(0);
    }
}
