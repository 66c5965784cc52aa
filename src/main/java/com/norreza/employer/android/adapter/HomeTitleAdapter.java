/*
 * Shows home page entries as text-only titles, and tapping a title forwards its entry to
 * HomePageFragment.openEnterpriseLink. The fragment must be a HomePageFragment and the items list
 * must be non-null.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norreza.employer.android.R;
import com.norreza.employer.android.fragment.HomePageFragment;
import com.norreza.employer.android.model.HomePageData;
import com.norreza.epwk_lib.qrcode.TextUtil;

import java.util.List;

public class HomeTitleAdapter extends BaseAdapter {
    private Context context;
    private Fragment fragment;
    private List<HomePageData> items;

    public HomeTitleAdapter(Context context, Fragment fragment, List<HomePageData> items) {
        this.context = context;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TitleViewHolder holder = null;
        final HomePageData item = items.get(position);
        if (convertView == null) {
            holder = new TitleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_title, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        if (item != null) {
            String text = item.getTitle();
            // Same shortening rule as the image version: more than 6 characters becomes the first
            // 5 plus "...".
            if (!TextUtil.isEmpty(text) && text.length() > 6) {
                text = text.substring(0, 5) + "...";
            }
            holder.titleText.setText(text);
            // Only the title view takes clicks, not the whole row. The listener is rebuilt on each
            // bind so it captures the current item.
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomePageFragment) fragment).openEnterpriseLink(item);
                }
            });
        }
        return convertView;
    }

    static class TitleViewHolder {
        public TextView titleText;
    }
}
