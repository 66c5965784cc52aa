/*
 * Renders home page entries as image-and-title cells, and a tap on a cell hands the entry to
 * HomePageFragment.openEnterpriseLink. The fragment passed in must be a HomePageFragment, or the
 * cast in the click handler fails. Items come straight from the caller's list, which must be
 * non-null for getCount.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norreza.employer.android.R;
import com.norreza.employer.android.fragment.HomePageFragment;
import com.norreza.employer.android.model.HomePageData;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.List;

public class HomeImageTitleAdapter extends BaseAdapter {
    private Context context;
    private Fragment fragment;
    private List<HomePageData> items;

    public HomeImageTitleAdapter(Context context, Fragment fragment, List<HomePageData> items) {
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
        TitleImageViewHolder holder = null;
        final HomePageData item = items.get(position);
        if (convertView == null) {
            holder = new TitleImageViewHolder();
            // Child views are looked up once per inflated cell and kept in the tag for recycled
            // calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_image_title, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (TitleImageViewHolder) convertView.getTag();
        }

        if (item != null) {
            // Shows the recommend icon as a placeholder until the rounded image loads.
            GlideImageLoad.loadRoundImageWithPlaceHolder(context, item.getImg(), holder.image, R.mipmap.recommend_icon);

            String text = item.getTitle();
            // Titles longer than 6 characters are cut to their first 5 plus "...". A 7-character
            // title therefore shows 5 characters and the ellipsis, while a 6-character title stays
            // whole.
            if (!TextUtil.isEmpty(text) && text.length() > 6) {
                text = text.substring(0, 5) + "...";
            }
            holder.titleText.setText(text);

            //跳转企业链接
            convertView.setOnClickListener(new View.OnClickListener() {
                // The whole cell is clickable. The listener is replaced on every bind so it
                // captures this row's item.
                @Override
                public void onClick(View view) {
                    ((HomePageFragment) fragment).openEnterpriseLink(item);
                }
            });
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to an adapter instance.
     */
    static class TitleImageViewHolder {
        public TextView titleText;
        public ImageView image;
    }
}
