/*
 * Binds talent (shop) search results to list rows, one SearchTalentData per row. setItems or
 * addItems fill the backing list and refresh it. getView reuses or inflates an item_list_talent
 * row, gets its TalentViewHolder from the view tag, and fills the avatar, badges, stat lines and
 * skill line from the data. When read highlighting is on, the shop id is checked against
 * ShopReadTable to pick the name colour.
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

import androidx.core.content.ContextCompat;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.model.SearchTalentData;
import com.norreza.employer.android.model.TagData;
import com.norreza.epwk_lib.database.ShopReadTable;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.PinRankLinear;

import java.util.ArrayList;

public class SearchTalentListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SearchTalentData> items;
    /**
     * Fixed at construction; when false, getView never sets the shop-name colour, so a row keeps
     * whatever colour it already had.
     */
    private boolean highlightRead = false;

    public SearchTalentListAdapter(Context context) {
        this(context, false);
    }

    public SearchTalentListAdapter(Context context, boolean highlightRead) {
        this.context = context;
        this.highlightRead = highlightRead;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        TaskDetailTable taskDetailTable = new TaskDetailTable(context);
    }

    public SearchTalentData getTalent(int position) {
        return items.get(position);
    }

    /**
     * Returns the backing list itself, not a copy; edits made through it appear only after a later
     * notifyDataSetChanged, such as the one addItems makes.
     */
    public ArrayList<SearchTalentData> getItems() {
        return items;
    }

    public void addItems(ArrayList<SearchTalentData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears and then appends, so the list ends up holding just the new items, with one refresh.
     */
    public void setItems(ArrayList<SearchTalentData> items) {
        this.items.clear();
        addItems(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the row data; getTalent is the
        // accessor that returns the SearchTalentData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TalentViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_talent, null);
            holder = new TalentViewHolder(convertView);
        } else {
            holder = (TalentViewHolder) convertView.getTag();
        }

        SearchTalentData data = items.get(position);

        GlideImageLoad.loadCircleImage(this.context, data.getUser_pic(), holder.avatarView);
        holder.shopNameText.setText(data.getShop_name());
        // getIntegrity and getChief must not be null, because equals is called on them. Any
        // integrity value except "0" shows the icon, while the chief icon needs exactly "1".
        if (!data.getIntegrity().equals("0")) {
            holder.integrityIcon.setVisibility(View.VISIBLE);
            holder.integrityIcon.setImageResource(R.mipmap.ic_work_list_integrity);
        } else {
            holder.integrityIcon.setVisibility(View.GONE);
        }

        // The text is set first and its length then decides visibility, so an empty level text
        // hides the view.
        holder.levelText.setText(data.getShop_level_txt());
        if (holder.levelText.getText().length() > 0) {
            holder.levelText.setVisibility(View.VISIBLE);
        } else {
            holder.levelText.setVisibility(View.GONE);
        }

        if (data.getChief().equals("1")) {
            holder.chiefIcon.setVisibility(View.VISIBLE);
            holder.chiefIcon.setImageResource(R.mipmap.ic_service_detail_pxcs);
        } else {
            holder.chiefIcon.setVisibility(View.GONE);

        }
        if ("1".equals(data.getShijia())) {
            holder.shijiaIcon.setVisibility(View.VISIBLE);
        } else {
            holder.shijiaIcon.setVisibility(View.GONE);

        }
        holder.pinRankView.setData(data.getPin_ico(), data.getW_level_txt());
        String highPraise = data.getHaoping();
        // Each stat line is a label from resources followed directly by the raw value string, with
        // no separator added between them.
        holder.praiseText.setText(context.getString(R.string.work_list_item_high_praise) + highPraise);

        String creditScroe = data.getCredit_score();
        holder.creditText.setText(context.getString(R.string.service_task_credit_title_text) + creditScroe);

        String shopTotal = data.getMoneytotal();
        holder.moneyText.setText(context.getString(R.string.work_list_item_shop_total) + shopTotal);

        String totalSale = data.getTotalsale();
        holder.saleText.setText(context.getString(R.string.work_list_item_total_sale) + totalSale);

        ArrayList<TagData> mSkill = data.getSkill();
        // Each skill name is followed by two spaces, so skills "Logo" and "UI" give "Logo  UI  ".
        // With a null or empty skill list the buffer stays empty and the whole skill container is
        // hidden.
        StringBuffer stringBuffer = new StringBuffer();
        if (mSkill != null && mSkill.size() > 0) {
            for (TagData skill : mSkill) {
                stringBuffer.append(skill.getIndus_name() + "  ");
            }
        }
        if (TextUtil.isEmpty(stringBuffer.toString())) {
            holder.skillContainer.setVisibility(View.GONE);
        } else {
            holder.skillContainer.setVisibility(View.VISIBLE);
            holder.skillText.setText(stringBuffer.toString());
        }

        // A hit in ShopReadTable means the shop was read and colours the name cg_8; a miss
        // restores the normal title colour.
        if (highlightRead) {
            if (ShopReadTable.getInstance(context).selectShop(data.getShop_id())) {
                holder.shopNameText.setTextColor(ContextCompat.getColor(context, R.color.cg_8));
            } else {
                holder.shopNameText.setTextColor(ContextCompat.getColor(context, R.color.home_item_title_color));
            }
        }
        return convertView;
    }

    /**
     * Caches child views of item_list_talent and stores itself as the row tag, so recycled rows
     * skip the lookups.
     */
    class TalentViewHolder {
        private ImageView avatarView;
        private ImageView integrityIcon;
        private ImageView chiefIcon;
        private PinRankLinear pinRankView;
        private TextView shopNameText,praiseText,creditText,moneyText,saleText;
        private ImageView shijiaIcon;
        private TextView skillText;
        private View skillContainer;
        private RelativeLayout statusLayout;
        private LinearLayout salesLayout,skillLayout;
        private TextView levelText;//显示阶加等级

        public TalentViewHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.work_list_shop_icon);
            integrityIcon = (ImageView) view.findViewById(R.id.work_list_integrity_icon);
            chiefIcon = (ImageView) view.findViewById(R.id.work_list_chief_icon);
            pinRankView = (PinRankLinear) view.findViewById(R.id.work_list_pin_rank_view);
            shopNameText = (TextView) view.findViewById(R.id.work_list_shop_name);

            praiseText = (TextView) view.findViewById(R.id.work_list_item_hight_praise);
            creditText = (TextView) view.findViewById(R.id.work_list_item_credit_score);
            moneyText = (TextView) view.findViewById(R.id.work_list_item_shop_total);

            statusLayout = (RelativeLayout) view.findViewById(R.id.work_list_catestatus_RelativeLayout);

            saleText = (TextView) view.findViewById(R.id.work_list_item_total_sales);
            salesLayout = (LinearLayout) view.findViewById(R.id.divide6);
            skillLayout = (LinearLayout) view.findViewById(R.id.divide7);
            levelText = (TextView) view.findViewById(R.id.work_list_item_level_text);
            shijiaIcon = (ImageView) view.findViewById(R.id.work_list_shijia);
            skillText = (TextView) view.findViewById(R.id.work_list_skill_text);
            skillContainer = view.findViewById(R.id.skill_linearLayout);
            view.setTag(this);
        }
    }

}
