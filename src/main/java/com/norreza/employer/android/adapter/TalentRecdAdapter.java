package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.TalentRecd;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page grid of recommended talent categories: each cell shows the category image and its
 * cat_name. The list starts empty until setData is called.
 */
public class TalentRecdAdapter extends BaseAdapter {
    private Context context;
    private List<TalentRecd> items;

    public TalentRecdAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Replaces the cells. A null list counts as empty.
     */
    public void setData(List<TalentRecd> items) {
        this.items = items == null ? new ArrayList<TalentRecd>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TalentRecd getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_talent_recd, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_talent_recd);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_talent_recd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TalentRecd item = items.get(position);
        GlideImageLoad.loadRoundImage(context, item.getImg_url(), holder.image);
        holder.nameText.setText(item.getCat_name());
        return convertView;
    }

    static class ViewHolder {
        public ImageView image;
        public TextView nameText;
    }
}
