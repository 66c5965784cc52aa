/*
 * Binds TalentAndServiceItem shop records to ListView rows, recycling rows through a view holder
 * stored in each row's tag. Items arrive through addItems or replaceItems, and both refresh the
 * list. Each bind loads a circular avatar and sets the shop name, the integrity and chief icons,
 * the level text, the rank widget and four labelled statistics. When the adapter was built with
 * highlightRead, each bind also greys out shop names that ShopReadTable reports as already read.
 * getItemAt returns the record at a position, while getItem returns the position itself.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.model.TalentAndServiceItem;
import com.norreza.epwk_lib.database.ShopReadTable;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.PinRankLinear;

import java.util.ArrayList;

public class TalentAndServiceListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TalentAndServiceItem> items;
    /**
     * Decides whether getView sets the shop-name colour from read state; when false, the colour is
     * left untouched.
     */
    private boolean highlightRead = false;
    private LayoutInflater inflater;

    /**
     * Defaults to no read highlighting.
     */
    public TalentAndServiceListAdapter(Context context) {
        this(context, false);
    }

    public TalentAndServiceListAdapter(Context context, boolean highlightRead) {
        this.context = context;
        this.highlightRead = highlightRead;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();

        TaskDetailTable taskTable = new TaskDetailTable(context);
    }

    /**
     * The position must be in range, or ArrayList.get throws.
     */
    public TalentAndServiceItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Appends to the current items and notifies the list so the added rows are drawn.
     */
    public void addItems(ArrayList<TalentAndServiceItem> additionalItems) {
        items.addAll(additionalItems);
        notifyDataSetChanged();
    }

    /**
     * Clearing first and then delegating to addItems gives one refresh for the whole swap.
     */
    public void replaceItems(ArrayList<TalentAndServiceItem> newItems) {
        items.clear();
        addItems(newItems);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TalentServiceViewHolder viewHolder;
        // The holder constructor tags the view with itself, and the getTag call below reads it
        // back for new and reused rows.
        if (view == null) {
            view = inflater.inflate(R.layout.view_talent_service_list_item, null);
            viewHolder = new TalentServiceViewHolder(view);
        }
        viewHolder = (TalentServiceViewHolder) view.getTag();

        TalentAndServiceItem item = items.get(i);

        GlideImageLoad.loadCircleImage(context, item.getUser_pic(), viewHolder.avatar);

        viewHolder.shopNameText.setText(item.getShop_name());
        // Any integrity value other than "0" shows the icon, including an empty string;
        // getIntegrity must not be null.
        if (!item.getIntegrity().equals("0")) {
            viewHolder.integrityIcon.setVisibility(View.VISIBLE);
            viewHolder.integrityIcon.setImageResource(R.mipmap.icon_intergity);

        }else {
            viewHolder.integrityIcon.setVisibility(View.GONE);
        }
        // Visibility follows the text just set, so an empty level string hides the view.
        viewHolder.levelText.setText(item.getShop_level_txt());
        if (viewHolder.levelText.getText().length() > 0) {
            viewHolder.levelText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.levelText.setVisibility(View.GONE);
        }
        // Only exactly "1" shows the chief icon, and getChief must not be null.
        if (item.getChief().equals("1")){
            viewHolder.chiefIcon.setVisibility(View.VISIBLE);
            viewHolder.chiefIcon.setImageResource(R.mipmap.icon_chief);
        }else {
            viewHolder.chiefIcon.setVisibility(View.GONE);
        }
        viewHolder.pinRank.setData(item.getPin_ico(), item.getW_level_txt());
        // Each statistic is its resource label joined directly to the raw value, with no separator
        // added here; a rating of 98 is shown as the label followed by 98.
        viewHolder.haopingText.setText(context.getString(R.string.haoping) + item.getHaoping());
        viewHolder.creditScoreText.setText(context.getString(R.string.credit_score) + item.getCredit_score());
        viewHolder.moneyTotalText.setText(context.getString(R.string.moneytotal) + item.getMoneytotal());
        viewHolder.totalSaleText.setText(context.getString(R.string.totalsale) + item.getTotalsale());

        if (highlightRead) {
            // This lookup by shop id hits the read table on every bind while highlighting is on.
            boolean hasRead = ShopReadTable.getInstance(context).selectShop(item.getShop_id());
            if (hasRead)
                viewHolder.shopNameText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black_939393));
            else
                viewHolder.shopNameText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black_323232));
        }
        return view;
    }

    /**
     * Caches the row's child views, so each lookup runs once per inflated row.
     */
    class TalentServiceViewHolder {
        private RelativeLayout containerLayout;
        private ImageView avatar;
        private ImageView chiefIcon;
        private ImageView integrityIcon;
        private PinRankLinear pinRank;

        private LinearLayout firstRowLayout;
        private TextView shopNameText;
        private TextView levelText;

        private LinearLayout secondRowLayout;
        private TextView haopingText;
        private TextView creditScoreText;

        private TextView totalSaleText;
        private TextView moneyTotalText;

        public TalentServiceViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.avatar);
            integrityIcon =(ImageView)view.findViewById(R.id.integrityIcon);
            chiefIcon = (ImageView)view.findViewById(R.id.chiefIcon);
            pinRank = (PinRankLinear) view.findViewById(R.id.pinRank);
            shopNameText = (TextView) view.findViewById(R.id.shopNameText);
            haopingText = (TextView) view.findViewById(R.id.haopingText);
            creditScoreText = (TextView) view.findViewById(R.id.creditScoreText);
            moneyTotalText = (TextView) view.findViewById(R.id.moneyTotalText);
            containerLayout = (RelativeLayout) view.findViewById(R.id.containerLayout);
            firstRowLayout = (LinearLayout) view.findViewById(R.id.firstRowLayout);
            secondRowLayout = (LinearLayout) view.findViewById(R.id.secondRowLayout);
            totalSaleText = (TextView) view.findViewById(R.id.totalSaleText);
            levelText = (TextView)view.findViewById(R.id.levelText);
            // The tag set here is what getView reads back on every bind.
            view.setTag(this);
        }
    }
}
