/*
 * Binds Talent records to ListView rows, recycling rows through a view holder stored in each row's
 * tag, and adds or replaces items through addItems and replaceItems. Each bind shows a rounded
 * avatar, the shop name, the integrity, chief and shijia icons, the rank widget and an optional
 * skill-tag row. It also shows the rating, sales and money figures, with the sales count coloured
 * through an HTML font tag. With highlightRead set, each bind checks ShopReadTable by shop id and
 * dims names already read. getItemAt returns the record at a position, while getItem returns the
 * position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.model.Talent;
import com.norreza.epwk_lib.database.ShopReadTable;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.PinRankLinear;

import java.util.ArrayList;

public class TalentListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Talent> items;
    /**
     * When false, getView never changes the shop-name colour.
     */
    private boolean highlightRead = false;
    private LayoutInflater inflater;

    public TalentListAdapter(Context context) {
        this(context, false);
    }

    public TalentListAdapter(Context context, boolean highlightRead) {
        this.context = context;
        this.highlightRead = highlightRead;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();

        TaskDetailTable taskTable = new TaskDetailTable(context);
    }

    /**
     * The position must be in range, or ArrayList.get throws.
     */
    public Talent getItemAt(int position) {
        return items.get(position);
    }

    public void addItems(ArrayList<Talent> additionalItems) {
        items.addAll(additionalItems);
        notifyDataSetChanged();
    }

    /**
     * Clears and then reuses addItems, so only one refresh is sent.
     */
    public void replaceItems(ArrayList<Talent> newItems) {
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
        TalentViewHolder viewHolder;
        // The holder constructor sets itself as the view's tag, which the getTag call below
        // depends on.
        if (view == null) {
            view = inflater.inflate(R.layout.view_talent_list_item, null);
            viewHolder = new TalentViewHolder(view);
        }
        viewHolder = (TalentViewHolder) view.getTag();

        Talent item = items.get(i);

        // The trailing 5 is passed to the loader together with the URL and the target view.
        GlideImageLoad.loadRoundImage(context, item.getUser_pic(), viewHolder.avatar,5);

        viewHolder.shopNameText.setText(item.getShop_name());
        // Any value other than "0" shows the integrity icon; getIntegrity must not be null.
        if (!item.getIntegrity().equals("0")) {
            viewHolder.integrityIcon.setVisibility(View.VISIBLE);
            viewHolder.integrityIcon.setImageResource(R.mipmap.icon_intergity);

        } else {
            viewHolder.integrityIcon.setVisibility(View.GONE);
        }

        if (item.getChief().equals("1")) {
            viewHolder.chiefIcon.setVisibility(View.VISIBLE);
            viewHolder.chiefIcon.setImageResource(R.mipmap.icon_chief);
        } else {
            viewHolder.chiefIcon.setVisibility(View.GONE);
        }

        // Only exactly "1" shows the shijia icon; a null value hides it.
        viewHolder.shijiaIcon.setVisibility("1".equals(item.getShijia()) ? View.VISIBLE : View.GONE);

        viewHolder.pinRank.setData(item.getPin_ico(), item.getW_level_txt());

        // An empty skill tag hides the whole second row, not just the text; getSkill_tag must not
        // be null.
        if (item.getSkill_tag().equals("")) {
            viewHolder.secondRowLayout.setVisibility(View.GONE);
        } else {
            viewHolder.secondRowLayout.setVisibility(View.VISIBLE);
            viewHolder.skillTagText.setText(item.getSkill_tag());
        }

        // Two leading spaces go before the formatted rating string.
        viewHolder.haopingText.setText("  " + context.getString(R.string.talent_haoping, item.getHaoping()));
        // Only the sales figure is wrapped in a red font tag before it goes into talent_totalsale,
        // so Html.fromHtml colours just that number; 30 sales fill the placeholder with <font
        // color='#f74d4d'>30</font>.
        String totalsale = "<font color='#f74d4d'>"+item.getTotalsale()+"</font>";
        viewHolder.totalSaleText.setText(Html.fromHtml(context.getString(R.string.talent_totalsale, totalsale)));
        // The money total is shown as given, with no label.
        viewHolder.moneyTotalText.setText(item.getMoneytotal());

        if (highlightRead) {
            // Checks the read table on every bind; a shop already read gets the lighter colour.
            boolean hasRead = ShopReadTable.getInstance(context).selectShop(item.getShop_id());
            if (hasRead)
                viewHolder.shopNameText.setTextColor(context.getResources().getColorStateList(R.color.black_939393));
            else
                viewHolder.shopNameText.setTextColor(context.getResources().getColorStateList(R.color.black_323232));
        }

        return view;
    }

    class TalentViewHolder {
        private RelativeLayout containerLayout;
        private ImageView avatar;
        private ImageView chiefIcon;
        private ImageView integrityIcon;
        private ImageView shijiaIcon;
        private PinRankLinear pinRank;
        private TextView shopNameText;
        private LinearLayout firstRowLayout;

        private LinearLayout secondRowLayout;
        private TextView skillTagText;
        private TextView haopingText;
        private TextView totalSaleText;
        private TextView moneyTotalText;

        /**
         * Finds each child once per inflated row and stores the holder as the view's tag for later
         * getView calls; totalSaleText is looked up under the creditScoreText id.
         */
        public TalentViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.avatar);
            integrityIcon = (ImageView) view.findViewById(R.id.integrityIcon);
            chiefIcon = (ImageView)view.findViewById(R.id.chiefIcon);
            shijiaIcon = (ImageView)view.findViewById(R.id.shijiaIcon);
            pinRank = (PinRankLinear) view.findViewById(R.id.pinRank);
            shopNameText = (TextView) view.findViewById(R.id.shopNameText);
            skillTagText = (TextView) view.findViewById(R.id.skillTagText);
            haopingText = (TextView) view.findViewById(R.id.haopingText);
            totalSaleText = (TextView) view.findViewById(R.id.creditScoreText);
            moneyTotalText = (TextView) view.findViewById(R.id.moneyTotalText);
            containerLayout = (RelativeLayout) view.findViewById(R.id.containerLayout);
            firstRowLayout = (LinearLayout) view.findViewById(R.id.firstRowLayout);
            secondRowLayout = (LinearLayout) view.findViewById(R.id.secondRowLayout);
            view.setTag(this);
        }
    }
}
