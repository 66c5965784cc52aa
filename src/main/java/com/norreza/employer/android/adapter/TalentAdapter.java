/*
 * Shows a list of candidate talents. getView binds each Talent's avatar, name, badges, stats and
 * skills into a recycled row, and four buttons report taps through an ItemActionListener. Each
 * button's tag holds the row position, and TalentClickHandler routes the tap by view id to one of
 * the four callbacks. setTalents adopts the caller's list rather than copying it, so later
 * addTalents calls append into that caller's list. The visibility of the collect button comes from
 * a shared setting read on each bind.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.listener.ItemActionListener;
import com.norreza.employer.android.model.Talent;
import com.norreza.employer.android.widget.RcLinearLayout;
import com.norreza.employer.android.widget.RotateableTextView;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

/**
 * 候选人
 */
public class TalentAdapter extends BaseAdapter {
    /**
     * Used for string resources, image loading and reading the shared settings.
     */
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Starts empty; setTalents replaces it with the caller's list instead of copying.
     */
    private ArrayList<Talent> talents;
    private ItemActionListener listener;


    public TalentAdapter(Activity context) {
        this.activity = context;
        inflater = LayoutInflater.from(context);
        talents = new ArrayList<>();
    }

    /**
     * No bounds check is made, so an out-of-range pos throws IndexOutOfBoundsException.
     */
    public Talent getTalent(int pos) {
        return talents.get(pos);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to whichever list is current, which after setTalents is the caller's own list.
     */
    public void addTalents(ArrayList<Talent> talents) {
        this.talents.addAll(talents);
        notifyDataSetChanged();
    }

    public void setTalents(ArrayList<Talent> talents) {
        this.talents = talents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return talents.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself, not the Talent; use getTalent to
        // get the data.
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
            // The holder registers itself as the view's tag, which the recycle branch reads back.
            convertView = inflater.inflate(R.layout.item_talent, null);
            holder = new TalentViewHolder(convertView);
        } else {
            holder = (TalentViewHolder) convertView.getTag();
        }

        Talent talent = talents.get(position);

        GlideImageLoad.loadRoundImage(activity, talent.getUser_pic(), holder.avatar, 5);

        // trim removes surrounding whitespace; the shop name must be non-null.
        holder.shopName.setText(talent.getShop_name().trim());

        // The integrity badge shows for any value other than "0", including an empty string; the
        // value must be non-null.
        if (!talent.getIntegrity().equals("0")) {
            holder.integrityIcon.setVisibility(View.VISIBLE);
        } else {
            holder.integrityIcon.setVisibility(View.GONE);
        }

        // The VIP badge shows only for values above 1, so both 0 and 1 hide it.
        if (talent.getIs_vip() > 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        // The company badge shows only for the exact value 3.
        if (talent.getIs_company() == 3) {
            holder.companyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.companyIcon.setVisibility(View.GONE);
        }

        if (talent.getChief().equals("1")) {
            holder.chiefIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chiefIcon.setVisibility(View.GONE);
        }

        if (talent.getIs_favorite().equals("1")) {
            holder.favoriteButton.setText(activity.getString(R.string.talent_adapter_string_9747));
        } else {
            holder.favoriteButton.setText(activity.getString(R.string.talent_adapter_string_9739));
        }

        holder.level.setText(talent.getW_level_txt());


        // The tags carry the current position so the shared click handler can report which row was
        // tapped. They are reset on every bind because rows are recycled.
        holder.inviteButton.setTag(position);
        holder.collectButton.setTag(position);
        holder.favoriteButton.setTag(position);
        holder.chatButton.setTag(position);

        // The distance is passed along with the skills to the custom layout.
        holder.skillsLayout.setSkills(activity, talent.getSkill(), talent.getDistance());
        holder.inviteButton.setOnClickListener(new TalentClickHandler());

        // Each stat is a label resource followed directly by its value with no separator; a label
        // "L" and the value 98 give "L98".
        holder.praiseRate.setText(String.format("%s%s", activity.getString(R.string.praise_label), talent.getHaoping()));
        holder.moneyTotal.setText(String.format("%s%s", activity.getString(R.string.money_total_label), talent.getMoneytotal()));
        holder.creditScore.setText(String.format("%s%s", activity.getString(R.string.credit_score_label), talent.getCredit_score()));
        holder.takeNum.setText(String.format("%s%s", activity.getString(R.string.talent_adapter_string_1224), talent.getTake_num()));
        holder.distance.setText(talent.getDistance());

        // The value 1 shows the collect button and the indicator, and any other value hides both.
        if (SharedManager.getInstance(activity).getImIsShow() == 1) {
            holder.collectButton.setVisibility(View.VISIBLE);
            holder.imIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.collectButton.setVisibility(View.GONE);
            holder.imIndicator.setVisibility(View.GONE);
        }

        // A new handler is created per button on each bind. It reads the button's tag only at
        // click time.
        holder.collectButton.setOnClickListener(new TalentClickHandler());
        holder.favoriteButton.setOnClickListener(new TalentClickHandler());
        holder.chatButton.setOnClickListener(new TalentClickHandler());

        return convertView;
    }

    class TalentViewHolder {
        ImageView avatar, vipIcon, integrityIcon, chiefIcon, companyIcon;
        TextView shopName, creditScore, praiseRate, moneyTotal, takeNum, distance, inviteButton,
                collectButton, favoriteButton, chatButton;
        RotateableTextView level;
        RcLinearLayout skillsLayout;
        View imIndicator;

        TalentViewHolder(View convertView) {
            avatar = (ImageView) convertView.findViewById(R.id.cy_head);
            level = (RotateableTextView) convertView.findViewById(R.id.upgrade_level);
            vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
            shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            integrityIcon = (ImageView) convertView.findViewById(R.id.integrity_icon);
            chiefIcon = (ImageView) convertView.findViewById(R.id.chief_icon);
            companyIcon = (ImageView) convertView.findViewById(R.id.company_icon);
            creditScore = (TextView) convertView.findViewById(R.id.credit_code);
            praiseRate = (TextView) convertView.findViewById(R.id.tv_hp);
            moneyTotal = (TextView) convertView.findViewById(R.id.tv_transac);
            takeNum = (TextView) convertView.findViewById(R.id.tv_take);
            skillsLayout = (RcLinearLayout) convertView.findViewById(R.id.skills_layout);
            distance = (TextView) convertView.findViewById(R.id.distance);
            inviteButton = (TextView) convertView.findViewById(R.id.invite);
            chatButton = (TextView) convertView.findViewById(R.id.chat);
            collectButton = (TextView) convertView.findViewById(R.id.collect);
            favoriteButton = (TextView) convertView.findViewById(R.id.favorite);
            imIndicator = convertView.findViewById(R.id.upgrade_level_im_indicator);

            convertView.setTag(this);

        }
    }

    /**
     * Routes a tap by view id: invite calls the primary action, collect the secondary, chat the
     * tertiary and favorite the quaternary. Any other id does nothing. The tag must be an Integer.
     */
    class TalentClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.invite:
                    if (listener != null)
                        listener.onPrimaryAction((Integer) v.getTag());
                    break;
                case R.id.collect:
                    if (listener != null) {
                        listener.onSecondaryAction((Integer) v.getTag());
                    }
                    break;
                case R.id.chat:
                    if (listener != null) {
                        listener.onTertiaryAction((Integer) v.getTag());
                    }
                    break;
                case R.id.favorite:
                    if (listener != null) {
                        listener.onQuaternaryAction((Integer) v.getTag());
                    }
                    break;
            }
        }
    }

}
