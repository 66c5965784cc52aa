/*
 * Binds a list of shops or talents to rows showing an avatar, badges, stats and a line of skills.
 * Callers fill it through addData or replaceData, and each change refreshes the list. Each row
 * keeps a view holder stored in the view's tag, so recycled views skip the lookups. When
 * highlighting is turned on, the shop name colour depends on whether ShopReadTable has a record
 * for that shop id.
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

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.TagData;
import com.norreza.employer.android.model.TalentListForHotClassifyData;
import com.norreza.epwk_lib.database.ShopReadTable;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.PinRankLinear;

import java.util.ArrayList;

public class TalentListForHotClassifyAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TalentListForHotClassifyData> items;
    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's lifetime, so recycled rows never switch between colouring modes.
     */
    private boolean highlightRead = false;

    public TalentListForHotClassifyAdapter(Context context) {
        this(context, false);
    }

    public TalentListForHotClassifyAdapter(Context context, boolean highlightRead) {
        this.context = context;
        this.highlightRead = highlightRead;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        new TaskDetailTable(context);
    }

    public TalentListForHotClassifyData getData(int index) {
        return items.get(index);
    }

    public void addData(ArrayList<TalentListForHotClassifyData> addData) {
        items.addAll(addData);
        notifyDataSetChanged();
    }

    /**
     * addData does the notify, so the list refreshes once, after both the clear and the add.
     */
    public void replaceData(ArrayList<TalentListForHotClassifyData> newData) {
        items.clear();
        addData(newData);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row object; getData gives the row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TalentViewHolder talentViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_talent_list_for_classify, null);
            // The holder's constructor stores itself as the view tag, and the reuse branch reads
            // that tag back.
            talentViewHolder = new TalentViewHolder(convertView);
        } else {
            talentViewHolder = (TalentViewHolder) convertView.getTag();
        }
        TalentListForHotClassifyData item = items.get(position);
        GlideImageLoad.loadCircleImage(context, item.getUser_pic(), talentViewHolder.avatarImage);
        talentViewHolder.nameText.setText(item.getShop_name());
        // Any value other than "0" shows the badge; getIntegrity must not be null here.
        if (!item.getIntegrity().equals("0")) {
            talentViewHolder.integrityIcon.setVisibility(View.VISIBLE);
            talentViewHolder.integrityIcon.setImageResource(R.mipmap.integrity_icon);
        } else {
            talentViewHolder.integrityIcon.setVisibility(View.GONE);
        }
        talentViewHolder.levelText.setText(item.getShop_level_txt());
        // Checks the text that was just set, so an empty level label hides the view.
        if (talentViewHolder.levelText.getText().length() > 0) {
            talentViewHolder.levelText.setVisibility(View.VISIBLE);
        } else {
            talentViewHolder.levelText.setVisibility(View.GONE);
        }
        // Only "1" shows the chief badge; unlike the shijia check below, a null value here would
        // throw.
        if (item.getChief().equals("1")) {
            talentViewHolder.chiefIcon.setVisibility(View.VISIBLE);
            talentViewHolder.chiefIcon.setImageResource(R.drawable.chief_icon);
        } else {
            talentViewHolder.chiefIcon.setVisibility(View.GONE);
        }
        // The constant comes first, so a null flag just hides the icon.
        talentViewHolder.shijiaIcon.setVisibility("1".equals(item.getShijia()) ? View.VISIBLE : View.GONE);
        talentViewHolder.pinRank.setData(item.getPin_ico(), item.getW_level_txt());
        // Each stat line is a localized label with the raw value appended, with no separator
        // added.
        talentViewHolder.praiseText.setText(context.getString(R.string.talent_pragise) + item.getHaoping());
        talentViewHolder.creditText.setText(context.getString(R.string.task_credit) + item.getCredit_score());
        talentViewHolder.moneyText.setText(context.getString(R.string.money_income) + item.getMoneytotal());
        talentViewHolder.salesText.setText(context.getString(R.string.sale_income) + item.getTotalsale());

        ArrayList<TagData> skills = item.getSkill();
        StringBuffer stringBuffer = new StringBuffer();
        if (skills != null && skills.size() > 0) {
            for (TagData one : skills) {
                // Every name is followed by two spaces, e.g. skills A and B give "A  B  ".
                stringBuffer.append(one.getIndus_name() + "  ");
            }
        }
        // A null or empty skill list leaves the buffer empty, and the whole skill block is hidden.
        if (TextUtil.isEmpty(stringBuffer.toString())) {
            talentViewHolder.skillContainer.setVisibility(View.GONE);
        } else {
            talentViewHolder.skillContainer.setVisibility(View.VISIBLE);
            talentViewHolder.skillText.setText(stringBuffer.toString());
        }

        if (highlightRead) {
            // 已浏览店铺高亮显示
            if (ShopReadTable.getInstance(context).selectShop(item.getShop_id())) {
                talentViewHolder.nameText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_3));
            } else {
                talentViewHolder.nameText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_28));
            }
        }

        return convertView;
    }

    class TalentViewHolder {
        private ImageView avatarImage;
        private ImageView integrityIcon;
        private ImageView chiefIcon;
        private TextView nameText;
        private TextView levelText;
        private View skillContainer;
        private TextView skillText;
        private PinRankLinear pinRank;
        private TextView praiseText;
        private TextView creditText;
        private TextView moneyText;
        private TextView salesText;
        private RelativeLayout rootLayout;
        private LinearLayout leftLayout;
        private LinearLayout rightLayout;
        private ImageView shijiaIcon;

        public TalentViewHolder(View view) {
            avatarImage = (ImageView) view.findViewById(R.id.avatar_image);
            integrityIcon = (ImageView) view.findViewById(R.id.task_submit_img);
            chiefIcon = (ImageView) view.findViewById(R.id.chief_img);
            pinRank = (PinRankLinear) view.findViewById(R.id.pinrank);
            nameText = (TextView) view.findViewById(R.id.task_title_text);
            praiseText = (TextView) view.findViewById(R.id.task_praise_text);
            creditText = (TextView) view.findViewById(R.id.task_credit_text);
            moneyText = (TextView) view.findViewById(R.id.task_money_text);
            rootLayout = (RelativeLayout) view.findViewById(R.id.item_root_layout);
            leftLayout = (LinearLayout) view.findViewById(R.id.task_info_left_layout);
            rightLayout = (LinearLayout) view.findViewById(R.id.task_info_right_layout);
            salesText = (TextView) view.findViewById(R.id.task_sales_text);
            levelText = (TextView) view.findViewById(R.id.shop_level_small_text);
            shijiaIcon = (ImageView) view.findViewById(R.id.shijia_img);
            skillText = (TextView) view.findViewById(R.id.skilltext);
            skillContainer = view.findViewById(R.id.skillcontainer);
            view.setTag(this);
        }
    }

}
