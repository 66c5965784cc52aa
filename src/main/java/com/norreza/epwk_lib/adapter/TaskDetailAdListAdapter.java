/*
 * Renders TaskDetailAdData entries in a LinearGrid as two HTML-formatted lines, a title and a
 * description, each prefixed by a string resource chosen by flag. setFlag must be called before
 * the grid requests views, because flag starts null and getView calls flag.equals.
 * setFromWhere(0), the default, limits line counts. setDatas copies the entries in and redraws
 * through the grid given to the constructor.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class TaskDetailAdListAdapter implements LinearGrid.GridAdapter {


    private Context context;

    private ArrayList<TaskDetailAdData> list;
    private LayoutInflater inflater;
    private int where = 0;
    private String flag;
    private LinearGrid linearGrid;

    public TaskDetailAdListAdapter(Context context, LinearGrid linearGrid) {
        this.linearGrid = linearGrid;
        this.context = context;
        list = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView) {
        ViewHold v = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_taskdetailadlist_item, null);
            v = new ViewHold(convertView);

            convertView.setTag(v);
        } else {
            v = (ViewHold) convertView.getTag();
        }
        // Any other value of where leaves the line limits untouched, so a recycled view keeps
        // whatever limits it already had.
        if (this.where == 0) {//为0时限制行数
            v.text_ad.setMaxLines(1);
            v.text_ad.setSingleLine(true);
            v.text_desc.setMaxLines(2);
        }
        //将String转化成html
        v.text_ad.setText(Html.fromHtml((flag.equals("1")?context.getString(R.string.ad_title) :context.getString(R.string.name_title))+list.get(position).getAd()));
        // Only an exactly empty description hides the line, and getDesc must not return null.
        if (list.get(position).getDesc().equals("")) {
            v.text_desc.setVisibility(View.GONE);
        } else {
            v.text_desc.setVisibility(View.VISIBLE);
        }
        // A flag of "1" picks the ad_* prefixes and any other string picks the name_* ones. The
        // prefix and the value are joined before Html.fromHtml parses them.
        v.text_desc.setText(Html.fromHtml((flag.equals("1")?context.getString(R.string.ad_desc) :context.getString(R.string.name_desc))+list.get(position).getDesc()));
        // The dashed separator is hidden under the last item, so it appears only between items.
        // With a single item it never shows.
        if (position == getCount() - 1) {
            v.dashedline.setVisibility(View.GONE);
        } else {
            v.dashedline.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    public void notifyDataSetChanged() {
        linearGrid.notifyDataSetChanged(0);
    }

    public void setDatas(ArrayList<TaskDetailAdData> mlist) {
        this.list.clear();
        this.list.addAll(mlist);

        this.notifyDataSetChanged();
    }

    public void setFromWhere(int where) {
        this.where = where;
    }

    public void setFlag(String flag) {
        this.flag=flag;
    }

    public class ViewHold {
        TextView text_ad;
        TextView text_desc;
        View dashedline;

        public ViewHold(View convertView) {
            text_ad = (TextView) convertView.findViewById(R.id.text_ad);
            text_desc = (TextView) convertView.findViewById(R.id.text_desc);
            dashedline = convertView.findViewById(R.id.dashedline);
        }
    }
}
