/*
 * Lists service entries, where each entry is shown either as a service row or, depending on its
 * type, as a no-data or no-network layout inside the same row. getView reuses rows through a
 * ServiceViewHolder tag and then picks one of three layouts from the entry's type: 1 shows the
 * no-data layout, 2 the no-network layout, and anything else the service content. Two flags fixed
 * at construction tune the content rows: priceSearch chooses the search-style price text, and
 * markRead greys the titles of services found in ServiceReadTable. setData copies the given list
 * into the adapter's own list, addData appends to it, and getItem returns the position rather than
 * the entry.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.MyServiceListData;
import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.epwk_lib.database.ServiceReadTable;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

public class ShopSaleServiceListAdapter extends BaseAdapter {
    private ArrayList<MyServiceListData> services;
    private LayoutInflater inflater;
    private Context context;
    /**
     * When true, each content row's title colour shows whether ServiceReadTable has the service
     * id; when false, the title colour is never set by the adapter.
     */
    private boolean markRead = false;
    /**
     * When true, the price comes from getPriceTextSearch(context) instead of the plain getPrice
     * text.
     */
    private boolean priceSearch = false;

    public ShopSaleServiceListAdapter(Context context) {
        // Both flags off: plain prices, and titles are never recoloured.
        this(context, false, false);
    }

    public ShopSaleServiceListAdapter(Context context, boolean markRead, boolean priceSearch) {
        this.context = context;
        this.markRead = markRead;
        this.priceSearch = priceSearch;
        services = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with a copy of the given list.
     */
    public void setData(ArrayList<MyServiceListData> services) {
        this.services.clear();
        this.services.addAll(services);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so the existing rows keep their positions.
     */
    public void addData(ArrayList<MyServiceListData> services) {
        this.services.addAll(services);
        notifyDataSetChanged();
    }

    public MyServiceListData getData(int position) {
        return services.get(position);
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the entry; getData returns the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry skips all binding below, so the row keeps whatever it showed before,
        // including a recycled row's content.
        MyServiceListData data = services.get(position);
        ServiceViewHolder holder = null;
        // Each view is looked up only once, for a newly inflated row, and the holder is stored as
        // the tag for later reuse.
        if (convertView == null) {
            holder = new ServiceViewHolder();
            convertView = inflater.inflate(R.layout.layout_shopsaleservice_item, null);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            holder.title = (TextView) convertView.findViewById(R.id.tv_service_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.serviceNum = (TextView) convertView.findViewById(R.id.tv_service_num);
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.originalBadge = (ImageView) convertView
                    .findViewById(R.id.yuanchuang);
            holder.completedBadge = (ImageView) convertView
                    .findViewById(R.id.wancheng);
            holder.aftersaleBadge = (ImageView) convertView
                    .findViewById(R.id.shouhou);
            holder.locationIcon = (ImageView) convertView
                    .findViewById(R.id.img_loca);
            holder.classifyText = (TextView) convertView.findViewById(R.id.service_classify_tv);
            holder.shijiaBadge = (ImageView) convertView.findViewById(R.id.shijia_iv);
            holder.chiefBadge = (ImageView) convertView.findViewById(R.id.shouxi_iv);
            holder.noDataLayout = (LinearLayout) convertView.findViewById(R.id.nodata_layout);
            holder.noNetLayout = (LinearLayout) convertView.findViewById(R.id.nonet_layout);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        if (data != null) {
            // Exactly one of the three layouts stays visible: type 1 shows no-data, type 2 shows
            // no-network, and any other type shows the content.
            if (data.getType() == 1) {
                holder.contentLayout.setVisibility(View.GONE);
                holder.noNetLayout.setVisibility(View.GONE);
                holder.noDataLayout.setVisibility(View.VISIBLE);
            } else if (data.getType() == 2) {
                holder.contentLayout.setVisibility(View.GONE);
                holder.noNetLayout.setVisibility(View.VISIBLE);
                holder.noDataLayout.setVisibility(View.GONE);
            } else {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.noNetLayout.setVisibility(View.GONE);
                holder.noDataLayout.setVisibility(View.GONE);
                // Loads the avatar with the application instance as context rather than the
                // adapter's context.
                GlideImageLoad.loadRoundImage(WkApplication.getInstance(),data.getPicUrl(),holder.head,5);
                // The category label is hidden when empty, so a recycled row does not keep an
                // older category.
                if(!TextUtil.isEmpty(data.getIndus())){
                    holder.classifyText.setVisibility(View.VISIBLE);
                    holder.classifyText.setText(data.getIndus());
                }else{
                    holder.classifyText.setVisibility(View.GONE);
                }
                holder.title.setText(data.getTitle());
                // The count is wrapped in a font tag inside the sale_num string, and Html.fromHtml
                // renders it so that only the number takes that colour; for example, 12 becomes a
                // coloured 12 within the label.
                holder.serviceNum.setText(Html.fromHtml(context.getString(R.string.sale_num,
                        "<font color=\"#323232\">"+data.getNumber()+"</font>")));
                if (priceSearch) {
                    holder.price.setText(data.getPriceTextSearch(context));
                } else {
                    holder.price.setText(data.getPrice());
                }

                // Calling equals on the literal "1" makes a null flag count as unset instead of
                // throwing.
                boolean isOriginal = "1".equals(data.getOriginal());

                holder.originalBadge.setVisibility(isOriginal ? View.VISIBLE : View.GONE);
                holder.completedBadge.setVisibility("1".equals(data
                        .getCarry_out()) ? View.VISIBLE : View.GONE);
                holder.aftersaleBadge.setVisibility("1".equals(data
                        .getAftermarket()) ? View.VISIBLE : View.GONE);
                holder.shijiaBadge.setVisibility("1".equals(data.getShijia()) ? View.VISIBLE : View.GONE);
                holder.chiefBadge.setVisibility("1".equals(data.getChief_designer()) ? View.VISIBLE : View.GONE);
                // The location text and its icon are shown or hidden together, based on whether
                // the city is empty.
                if (TextUtil.isEmpty(data.getService_city())) {
                    holder.locationIcon.setVisibility(View.GONE);
                    holder.location.setVisibility(View.GONE);
                } else {
                    holder.locationIcon.setVisibility(View.VISIBLE);
                    holder.location.setVisibility(View.VISIBLE);
                    holder.location.setText(data.getService_city());
                }

                // The title is recoloured only when markRead is on, with one colour for services
                // already recorded as read and another for the rest.
                if (markRead) {
                    // The read state is queried from the database on every bind of a content row.
                    if (ServiceReadTable.getInstance(context).selectService(data.getService_id())) {
                        holder.title.setTextColor(context.getResources().getColorStateList(R.color.gray));
                    } else {
                        holder.title.setTextColor(context.getResources().getColorStateList(R.color.album_list_text_color));
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Plain holder for the looked-up views, filled once per inflated row and kept as that row's
     * tag.
     */
    static class ServiceViewHolder {
        public LinearLayout contentLayout;// 正确的显示view
        public ImageView head;// 头像
        public TextView title;// 标题
        public ImageView originalBadge;// 原创
        public ImageView completedBadge;// 完成标示
        public ImageView aftersaleBadge;// 售后标示
        public TextView price;// 服务总金额
        public TextView serviceNum;// 服务次数
        public TextView location;// 位置
        public ImageView locationIcon;// 位置icon
        public TextView classifyText;//分类文本
        public ImageView shijiaBadge;//实价
        public ImageView chiefBadge;//首席设计师
        public LinearLayout noDataLayout;// 无数据显示布局
        public LinearLayout noNetLayout;// 无网络显示布局
    }

}
