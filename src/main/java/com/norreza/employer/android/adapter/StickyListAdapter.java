/*
 * Feeds a sticky-header ListView with a list of Finance records and groups the rows under month
 * headers. getHeaderId returns each record's formatted time value, so neighbouring rows with equal
 * values share one header. getHeaderView draws that group's income and outgoing totals with a
 * month label. getView draws each record's type, amount, date and optional task reference. It
 * shows a divider only where the next record starts another group or at the end of the list.
 * setFinances keeps the caller's list itself and refreshes; until it is called, the count is zero.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.employer.android.model.Finance;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class StickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    /**
     * Null until setFinances runs; only getCount and getItem check for null, and the other methods
     * assume the list is set.
     */
    private ArrayList<Finance> finances;
    private LayoutInflater inflater;

    public StickyListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setFinances(ArrayList<Finance> finances) {
        // Stored by reference, not copied.
        this.finances = finances;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (finances == null) {
            return 0;
        }
        return finances.size();
    }

    @Override
    public Object getItem(int i) {
        if (finances == null) {
            return null;
        }
        return finances.get(i);
    }

    @Override
    public long getHeaderId(int i) {
        // Rows that share this value are grouped under one header; getHeaderView multiplies the
        // same value by 1000, so it is treated as seconds.
        return finances.get(i).getFina_time_fomat();
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        // A new header view is inflated on every call; the convert view passed in is not reused.
        View header = LayoutInflater.from(context).inflate(R.layout.view_finance_header, null);
        TextView timetext = (TextView) header.findViewById(R.id.month_time);
        TextView tv_in = (TextView) header.findViewById(R.id.month_in);
        TextView tv_out = (TextView) header.findViewById(R.id.month_out);
        // Missing or empty monthly totals are written back into the record as "0", so the header
        // shows zero and later calls read the stored value.
        if (finances.get(i).getIn_month() == null || finances.get(i).getIn_month().isEmpty()){
            finances.get(i).setIn_month("0");
        }
        if (finances.get(i).getOut_month() == null || finances.get(i).getOut_month().isEmpty()){
            finances.get(i).setOut_month("0");
        }

        tv_in.setText(String.format(context.getString(R.string.month_in),
                finances.get(i).getIn_month()));
        tv_out.setText(String.format(context.getString(R.string.month_out),
                finances.get(i).getOut_month()));
        // Seconds times 1000 give the milliseconds SimpleDateFormat expects; if the yyyy-MM label
        // equals the current month in the device's locale, the now_month string is shown instead.
        SimpleDateFormat format_month = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String toMonth = format_month.format(finances.get(i).getFina_time_fomat() * 1000);
        String nowMonth = format_month.format(System.currentTimeMillis());
        if (toMonth.equals(nowMonth)) {
            String str_now = context.getString(R.string.now_month);
            timetext.setText(str_now);
        } else {
            timetext.setText(toMonth);
        }
        return header;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FinanceViewHolder viewHolder;
        if (view == null) {
            viewHolder = new FinanceViewHolder();
            view = inflater.inflate(R.layout.view_finance_item, viewGroup, false);
            viewHolder.typeText = (TextView) view.findViewById(R.id.frame_category);
            viewHolder.inText = (TextView) view.findViewById(R.id.frame_amount_in);
            viewHolder.taskTitleText = (TextView) view.findViewById(R.id.frame_task_title);
            viewHolder.taskIdText = (TextView) view.findViewById(R.id.frame_task_id);
            viewHolder.timeText = (TextView) view.findViewById(com.sdk.R.id.time);
            viewHolder.divider = view.findViewById(R.id.divider);
            view.setTag(viewHolder);
        }
        viewHolder = (FinanceViewHolder) view.getTag();
        // A new formatter is created on each bind.
        SimpleDateFormat format_all = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Log.e("tttttttttt", "getView: "+finances.get(i).getType()+"========"+finances.get(i).getDesc());
        viewHolder.typeText.setText(finances.get(i).getType());
        Log.e("tttttttttt", "getView:222222 "+viewHolder.typeText.getText().toString()
        );
        // An empty in-amount marks the record as outgoing, so the out value is shown in red;
        // otherwise the in value is shown in green. getIn must not be null, since equals is called
        // on it.
        if (finances.get(i).getIn().equals("")) {
            viewHolder.inText.setText(finances.get(i).getOut());
            viewHolder.inText.setTextColor(context.getResources().getColor(R.color.red_text));
        } else {
            viewHolder.inText.setText(finances.get(i).getIn());
            viewHolder.inText.setTextColor(context.getResources().getColor(R.color.green));
        }
        // Uses the same seconds-to-milliseconds scaling as the header, formatted as yyyy-MM-dd.
        viewHolder.timeText.setText(format_all.format(finances.get(i).getFina_time() * 1000));
        viewHolder.taskTitleText.setText(finances.get(i).getTask_title());
        // A task id of "0" means no linked task, so both task views are hidden; any other id shows
        // the id and replaces the title set just above with the fina_type label.
        if (!finances.get(i).getTask_id().equals("0")) {
            viewHolder.taskIdText.setText(finances.get(i).getTask_id());
            viewHolder.taskTitleText.setText(context.getString(R.string.fina_type));
            viewHolder.taskTitleText.setVisibility(View.VISIBLE);
            viewHolder.taskIdText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.taskTitleText.setVisibility(View.GONE);
            viewHolder.taskIdText.setVisibility(View.GONE);
        }
        // Compares this row's group value with the next row's. A change shows the divider, so each
        // divider closes a group, and the last row always shows one. equals compares the boxed
        // values by value.
        if (i != (finances.size() - 1)) {
            if (!(finances.get(i).getFina_time_fomat()).equals(finances.get(i + 1).getFina_time_fomat())) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    class FinanceViewHolder {
        TextView typeText;
        TextView inText;
        TextView taskTitleText;
        TextView taskIdText;
        TextView timeText;
        View divider;
    }
}
