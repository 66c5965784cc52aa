/*
 * Binds a list of ServiceAndTalentItem records to ListView rows, recycling rows through a view
 * holder stored in each row's tag. Callers fill the list with addItems or replaceItems, and both
 * refresh the list so it calls getCount and getView again. getView fills the image, title,
 * industry, count, price, badge icons and city from the item at that position. When the adapter
 * was built with highlightRead, getView also looks up each service id in ServiceReadTable and
 * greys out titles already read. The searching flag only decides which of the item's two
 * price-text getters is shown.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.model.ServiceAndTalentItem;
import com.norreza.epwk_lib.database.ServiceReadTable;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

public class SerivceAndTalentListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ServiceAndTalentItem> items;
    private LayoutInflater inflater;
    /**
     * When true, getView sets the title colour from read state; when false, the title colour is
     * left as the layout or a recycled row set it.
     */
    private boolean highlightRead = false;
    /**
     * Makes every row use getPriceTextSearch instead of getPriceText.
     */
    private boolean searching = false;

    /**
     * Defaults to no read highlighting and the non-search price text.
     */
    public SerivceAndTalentListAdapter(Context context) {
        this(context, false, false);
    }

    public SerivceAndTalentListAdapter(Context context, boolean highlightRead, boolean searching) {
        this.context = context;
        this.highlightRead = highlightRead;
        this.searching = searching;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();

        TaskDetailTable taskTable = new TaskDetailTable(context);
    }

    /**
     * The position must lie in 0..getCount()-1, or ArrayList.get throws; the id is read straight
     * from the item at that index.
     */
    public String getServiceId(int position){
        return items.get(position).getService_id();
    }

    /**
     * Appends after the existing items rather than replacing them, then notifies the list so the
     * new rows are drawn.
     */
    public void addItems(ArrayList<ServiceAndTalentItem> additionalItems) {
        items.addAll(additionalItems);
        notifyDataSetChanged();
    }

    /**
     * Clears first and then delegates to addItems, so a full swap triggers only one
     * notifyDataSetChanged.
     */
    public void replaceItems(ArrayList<ServiceAndTalentItem> newItems) {
        items.clear();
        addItems(newItems);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id points to a different item after replaceItems.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ServiceTalentViewHolder viewHolder;
        // The holder constructor stores itself as the view's tag, so the getTag call below works
        // for new and recycled rows alike.
        if (view == null) {
            view = inflater.inflate(R.layout.view_service_talent_list_item, null);
            viewHolder = new ServiceTalentViewHolder(view);
        }
        viewHolder = (ServiceTalentViewHolder) view.getTag();

        ServiceAndTalentItem item = items.get(i);

        // The trailing 5 is passed to the loader together with the picture URL and the target
        // view.
        GlideImageLoad.loadRoundImage(context, item.getPicUrl(), viewHolder.picImage,5);

        // An empty industry hides its view; the else branch makes it visible again, which a
        // recycled row may need.
        if (TextUtil.isEmpty(item.getIndus())){
            viewHolder.industryText.setVisibility(View.GONE);
        }else {
            viewHolder.industryText.setVisibility(View.VISIBLE);
            viewHolder.industryText.setText(item.getIndus());
        }
        viewHolder.titleText.setText(item.getTitle());
        // Only the number is wrapped in a colour tag before it goes into the string resource, so
        // Html.fromHtml colours just that value; a number of 12 fills the placeholder with <font
        // color="#323232">12</font>.
        viewHolder.numberText.setText(Html.fromHtml(
                context.getString(R.string.talent_list_number,
                        "<font color=\"#323232\">" + item.getNumber() + "</font>")));

        // A flag of 1 shows the phone-price layout and hides the plain price text, and 0 does the
        // reverse; both branches set visibility explicitly because a recycled row may carry the
        // other state.
        if (item.getIs_phone_price() == 1) {
            viewHolder.phonePriceLayout.setVisibility(View.VISIBLE);
            viewHolder.normalPriceText.setVisibility(View.GONE);
            viewHolder.phonePriceText.setText(searching ? item.getPriceTextSearch(context) : item.getPriceText(context));
        }
        if (item.getIs_phone_price() == 0) {
            viewHolder.phonePriceLayout.setVisibility(View.GONE);
            viewHolder.normalPriceText.setVisibility(View.VISIBLE);
            viewHolder.normalPriceText.setText(searching ? item.getPriceTextSearch(context) : item.getPriceText(context));
        }

        // Each badge flag is a string, and only exactly "1" shows its icon; "1".equals also treats
        // a null flag as hidden.
        viewHolder.originalImage.setVisibility("1".equals(item.getOriginal()) ? View.VISIBLE : View.GONE);
        viewHolder.carryOutImage.setVisibility("1".equals(item.getCarry_out()) ? View.VISIBLE : View.GONE);

        viewHolder.aftermarketImage.setVisibility("1".equals(item.getAftermarket()) ? View.VISIBLE : View.GONE);
        viewHolder.shijiaImage.setVisibility("1".equals(item.getShijia()) ? View.VISIBLE : View.GONE);
        viewHolder.shouxiImage.setVisibility("1".equals(item.getShouxi()) ? View.VISIBLE : View.GONE);

        // getService_city must not be null here, since isEmpty is called on it directly; an empty
        // city hides both the icon and the text.
        if (item.getService_city().isEmpty()) {
            viewHolder.cityIcon.setVisibility(View.GONE);
            viewHolder.cityText.setVisibility(View.GONE);
        } else {
            viewHolder.cityIcon.setVisibility(View.VISIBLE);
            viewHolder.cityText.setVisibility(View.VISIBLE);
            viewHolder.cityText.setText(item.getService_city());
        }

        //--是否高亮设置
        if (highlightRead) {
            // This database lookup runs on every bind of every row while highlighting is on.
            boolean hasRead = ServiceReadTable.getInstance(context).selectService(item.getService_id());
            if (hasRead)
                viewHolder.titleText.setTextColor(context.getResources().getColorStateList(R.color.black_939393));
            else
                viewHolder.titleText.setTextColor(context.getResources().getColorStateList(R.color.black_323232));
        }

        return view;
    }

    /**
     * Caches the row's child views, so findViewById runs once per inflated row instead of once per
     * bind.
     */
    class ServiceTalentViewHolder {
        private TextView cityText;
        private TextView titleText;
        private TextView normalPriceText;
        private TextView phonePriceText;
        private TextView industryText;

        private TextView numberText;
        private ImageView picImage;
        private ImageView originalImage;
        private ImageView carryOutImage;
        private ImageView aftermarketImage;
        private ImageView cityIcon;
        private ImageView shijiaImage;
        private ImageView shouxiImage;

        private FrameLayout phonePriceLayout;

        public ServiceTalentViewHolder(View view) {
            cityText = (TextView) view.findViewById(R.id.cityText);
            titleText = (TextView) view.findViewById(R.id.titleText);
            normalPriceText = (TextView) view.findViewById(R.id.normalPriceText);
            phonePriceText = (TextView) view.findViewById(R.id.phonePriceText);
            numberText = (TextView) view.findViewById(R.id.numberText);
            picImage = (ImageView) view.findViewById(R.id.avatar);
            originalImage = (ImageView) view.findViewById(R.id.originalImage);
            carryOutImage = (ImageView) view.findViewById(R.id.carryOutImage);
            aftermarketImage = (ImageView) view.findViewById(R.id.aftermarketImage);
            cityIcon = (ImageView) view.findViewById(R.id.cityIcon);
            phonePriceLayout = (FrameLayout) view.findViewById(R.id.phonePriceLayout);
            industryText = (TextView)view.findViewById(R.id.industryText);
            shijiaImage = (ImageView)view.findViewById(R.id.shijiaImage);
            shouxiImage =(ImageView)view.findViewById(R.id.shouxiImage);
            // Attaching the holder as the tag is what lets getView recover it from a recycled
            // view.
            view.setTag(this);
        }
    }
}
