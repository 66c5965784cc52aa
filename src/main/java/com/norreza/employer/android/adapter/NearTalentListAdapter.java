/*
 * Backs a list of nearby shops from NearShop items, showing name, level text, distance, praise
 * rate and total sales. appendShops adds to a list the adapter owns, and replaceShops clears that
 * list first; both then call notifyDataSetChanged. Praise and sales numbers are wrapped in
 * coloured font tags, put into formatted strings and shown through Html.fromHtml.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.NearShop;

import java.util.ArrayList;
import java.util.List;

public class NearTalentListAdapter extends BaseAdapter {
    private ArrayList<NearShop> shops;
    private Context context;

    public NearTalentListAdapter(Context context) {
        this.context = context;
        shops = new ArrayList<>();
    }

    public void appendShops(List<NearShop> shops) {
        this.shops.addAll(shops);
        notifyDataSetChanged();
    }

    public void replaceShops(List<NearShop> shops) {
        this.shops.clear();
        appendShops(shops);
    }

    @Override
    public int getCount() {
        return shops == null ? 0 : shops.size();
    }

    @Override
    public Object getItem(int i) {
        return shops == null ? null : shops.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ShopViewHolder holder;

        if (view == null) {
            // Holder views are found once, when the row is inflated, and kept as the tag for
            // recycled rows.
            view = View.inflate(context, R.layout.item_near_search_talent_list, null);
            holder = new ShopViewHolder();
            holder.shopName = (TextView) view.findViewById(R.id.act_talent_detail_collect_shopname);
            holder.levelText = (TextView) view.findViewById(R.id.item_near_talent_level_text);
            holder.totalSaleText = (TextView) view.findViewById(R.id.item_near_talent_total_sale);
            holder.praiseText = (TextView) view.findViewById(R.id.act_talent_detail_collect_percent);
            holder.distanceText = (TextView) view.findViewById(R.id.item_near_talent_distance);
            view.setTag(holder);
        } else {
            holder = (ShopViewHolder) view.getTag();
        }
        // praiseText and totalSaleText end up with the HTML-formatted text set at the end of this
        // method.
        holder.praiseText.setText(shops.get(i).getHaoping());

        holder.totalSaleText.setText(shops.get(i).getTotalsale()); // 交易数量

        holder.distanceText.setText(shops.get(i).getDistance()); // 距离

        holder.shopName.setText(shops.get(i).getShop_name());
        holder.levelText.setText(shops.get(i).getW_level_txt());
        // Example: a haoping of 98 is wrapped in a font tag, placed into the haoping_percent
        // string and parsed, so only that number is coloured.
        String hp = shops.get(i).getHaoping();
        String hpStr = "<font color='#00c262'>" + hp + "</font>";
        String hpString = context.getString(R.string.haoping_percent, hpStr);
        holder.praiseText.setText(Html.fromHtml(hpString));

        // Sales go through the same steps, but with shop_total_success_num as the format string.
        String hp_cs = shops.get(i).getTotalsale();
        String hp_csStr = "<font color='#f74d4d'>" + hp_cs + "</font>";
        String hp_csString = context.getString(R.string.shop_total_success_num, hp_csStr);
        holder.totalSaleText.setText(Html.fromHtml(hp_csString));
        return view;
    }

    class ShopViewHolder {
        TextView shopName;
        TextView levelText;
        TextView totalSaleText;
        TextView praiseText;
        TextView distanceText;
    }
}
