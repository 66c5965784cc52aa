/*
 * Backs the service list with an in-memory list of ServiceItem that setItems replaces and
 * appendItems extends, and both calls notify the list view. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag. It binds each item's picture, title, number, price, tag
 * icons and city. Price text uses the search variant when searchMode is set, and shows in one of
 * two views depending on the phone-price flag. When highlightRead is set, titles are colored by
 * whether ServiceReadTable has recorded the service.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.ServiceItem;
import com.norreza.epwk_lib.database.ServiceReadTable;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

public class SerivceListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ServiceItem> items;
    private Context context;
    /**
     * When true, each title is colored gray or black by read state. When false, the title color is
     * never set here.
     */
    private boolean highlightRead = false;
    /**
     * Chooses getPriceTextSearch over getPriceText for every row's price.
     */
    private boolean searchMode = false;

    public SerivceListAdapter(Context context) {
        this(context, false, false);
    }

    public SerivceListAdapter(Context context, boolean highlightRead, boolean searchMode) {
        this.context = context;
        this.highlightRead = highlightRead;
        this.searchMode = searchMode;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        new TaskDetailTable(context);
    }

    public void appendItems(ArrayList<ServiceItem> serviceItems) {
        items.addAll(serviceItems);
        notifyDataSetChanged();
    }

    /**
     * Clears the list, then reuses appendItems, so the view is notified once.
     */
    public void setItems(ArrayList<ServiceItem> serviceItems) {
        this.items.clear();
        appendItems(serviceItems);
    }

    /**
     * Takes an index into the items, not a list view position; the activity subtracts the header
     * row first.
     */
    public String getServiceId(int position) {
        return this.items.get(position).getService_id();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; no stable id comes from the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given. The ViewHolder constructor
        // stores itself as the row's tag, which is why the getTag below works for both new and
        // recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.service_list_item, null);
            holder = new ViewHolder(convertView);
        }
        holder = (ViewHolder) convertView.getTag();
        ServiceItem item = items.get(position);
        GlideImageLoad.loadRoundImage(context, item.getPicUrl(), holder.picture, 5);
        holder.titleText.setText(item.getTitle());
        // The number is wrapped in a font tag, placed into the task_project string, and rendered
        // with Html.fromHtml, so only the number gets that color.
        holder.numberText.setText(Html.fromHtml(context.getString(R.string.task_project,
                "<font color=\"#323232\">" + item.getNumber() + "</font>")));

        // A phone price (flag 1) shows the price in the phone-price layout's text and hides the
        // plain price. Flag 0 does the reverse.
        if(item.getIs_phone_price() == 1){
            holder.phonePriceLayout.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.GONE);
            holder.searchPriceText.setText(searchMode ? item.getPriceTextSearch(context) : item.getPriceText(context));
        }
        if(item.getIs_phone_price() == 0){
            holder.phonePriceLayout.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(searchMode ? item.getPriceTextSearch(context) : item.getPriceText(context));
        }
        // Each tag icon shows only when its field is exactly "1".
        holder.originalTag.setVisibility(item.getOriginal().equals("1") ? View.VISIBLE : View.GONE);
        holder.carryOutTag.setVisibility(item.getCarry_out().equals("1") ? View.VISIBLE : View.GONE);
        holder.aftermarketTag.setVisibility(item.getAftermarket().equals("1") ? View.VISIBLE : View.GONE);
        // An empty city hides both the city icon and its text.
        if (item.getService_city().isEmpty()) {
            holder.cityIcon.setVisibility(View.GONE);
            holder.cityText.setVisibility(View.GONE);
        } else {
            holder.cityIcon.setVisibility(View.VISIBLE);
            holder.cityText.setVisibility(View.VISIBLE);
            holder.cityText.setText(item.getService_city());
        }

        // Both colors are set explicitly because a recycled row may still carry the other color.
        if (highlightRead) {
            // services the user has already opened are shown in gray
            if (ServiceReadTable.getInstance(context).selectService(item.getService_id())) {
                holder.titleText.setTextColor(context.getResources().getColorStateList(R.color.txt_gray));
            } else {
                holder.titleText.setTextColor(context.getResources().getColorStateList(R.color.txt_black));
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        private TextView titleText, priceText, searchPriceText, numberText, cityText;
        private ImageView picture, originalTag, carryOutTag, aftermarketTag, cityIcon;
        private FrameLayout phonePriceLayout;


        public ViewHolder(View v) {
            cityText = (TextView) v.findViewById(R.id.item_service_city);
            titleText = (TextView) v.findViewById(R.id.item_service_titletext);
            priceText = (TextView) v.findViewById(R.id.item_service_servicepricetext);
            searchPriceText = (TextView) v.findViewById(R.id.item_service_searchservicepricetext);
            numberText = (TextView) v.findViewById(R.id.item_service_servicenumbertext);
            picture = (ImageView) v.findViewById(R.id.item_service_pic);
            originalTag = (ImageView) v.findViewById(R.id.service_recom_icon);
            carryOutTag = (ImageView) v.findViewById(R.id.service_bymyself_icon);
            aftermarketTag = (ImageView) v.findViewById(R.id.service_alteration_icon);
            cityIcon = (ImageView) v.findViewById(R.id.item_service_cityicon);
            phonePriceLayout = (FrameLayout) v.findViewById(R.id.layout_phone_price);
            v.setTag(this);
        }
    }
}
