/*
 * Shows a list of Talent records with one inflated row per item, and reuses recycled rows through
 * a ViewHolder kept as the row's tag. getView fills the avatar, badges, stat texts and favorite
 * label from the Talent at that position, then stores the position in each button's tag so the
 * click handler can report which row was tapped. setTalents keeps the caller's list itself, while
 * addTalents appends to whatever list is current, so after setTalents the appends also grow the
 * caller's list. getItem and getItemId both return the position; getTalent is the way to fetch the
 * record.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norreza.employer.android.R;
import com.norreza.employer.android.listener.ItemActionListener;
import com.norreza.employer.android.model.Talent;
import com.norreza.employer.android.widget.RcLinearLayout;
import com.norreza.employer.android.widget.RotateableTextView;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

/**
 * List adapter for Talent rows. Each row's four buttons report the row position to the
 * ItemActionListener given to setListener; with no listener set, clicks are ignored.
 */
public class City_RcAdapter extends BaseAdapter {
    /**
     * Used for image loading, string lookups and RcLinearLayout.setData in each row.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<Talent> talents;
    private ItemActionListener listener;

    public City_RcAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Starts empty so that getCount returns 0 and addTalents works before any setTalents call.
        talents = new ArrayList<>();
    }

    public Talent getTalent(int position) {
        return talents.get(position);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the reference, not a copy, then asks the list view to redraw.
     */
    public void setTalents(ArrayList<Talent> talents) {
        this.talents = talents;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which is the caller's own list if setTalents ran before.
     */
    public void addTalents(ArrayList<Talent> talents) {
        this.talents.addAll(talents);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return talents.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Talent; use getTalent for the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, inflate a new one, and the ViewHolder constructor attaches itself
        // as the tag; otherwise that tag is read back, so every row handed back here must come
        // from this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_city_rc_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Talent talent = talents.get(position);
        GlideImageLoad.loadRoundImage(activity, talent.getUser_pic(), holder.cyHead, 5);
        holder.cyName.setText(talent.getShop_name().trim());
        // Every badge branch sets visibility both ways, because a recycled row may still show the
        // badge of the talent it held before.
        if(!talent.getIntegrity().equals("0")){
            holder.cyCheng.setVisibility(View.VISIBLE);
        }else{
            holder.cyCheng.setVisibility(View.GONE);
        }
        // The VIP badge shows only for values above 1, so 0 and 1 both hide it.
        if(talent.getIs_vip() > 1){
            holder.cyVip.setVisibility(View.VISIBLE);
        }else{
            holder.cyVip.setVisibility(View.GONE);
        }
        // The company badge needs is_company to be exactly 3; any other value hides it.
        if(talent.getIs_company() == 3){
            holder.cyCompany.setVisibility(View.VISIBLE);
        }else{
            holder.cyCompany.setVisibility(View.GONE);
        }
        if(talent.getChief().equals("1")){
            holder.cyShou.setVisibility(View.VISIBLE);
        }else{
            holder.cyShou.setVisibility(View.GONE);
        }
        if(talent.getIs_favorite().equals("1")){
            holder.cyKeepBtn.setText(activity.getString(R.string.favorited));
        }else{
            holder.cyKeepBtn.setText(activity.getString(R.string.favorite));
        }
        holder.cyPinji.setText(talent.getW_level_txt());
        // Each button carries its row position as an Integer tag. For example, a tap on the case
        // button of row 4 makes ItemClickListener cast the tag back to 4 and call
        // onPrimaryAction(4).
        holder.cyCaseBtn.setTag(position);
        holder.cyContentBtn.setTag(position);
        holder.cyKeepBtn.setTag(position);
        holder.cySellBtn.setTag(position);
        holder.rclinear.setData(activity, talent.getSkill(),talent.getDistance());
        // Each bind attaches a fresh listener; it picks the action from the button's id, not from
        // the listener instance.
        holder.cyCaseBtn.setOnClickListener(new ItemClickListener());
        // Each stat line is its string-resource label followed directly by the value, with no
        // separator added between them.
        holder.cyHpl.setText(String.format("%s%s", activity.getString(R.string.hpl), talent.getHaoping()));
        holder.cyJye.setText(String.format("%s%s", activity.getString(R.string.jye), talent.getMoneytotal()));
        holder.cyCyf.setText(String.format("%s%s", activity.getString(R.string.xyf), talent.getCredit_score()));
        holder.cyZb.setText(String.format("%s%s", activity.getString(R.string.zbcs), talent.getTake_num()));
        holder.taskDistance.setText(talent.getDistance());
        holder.cyContentBtn.setOnClickListener(new ItemClickListener());
        holder.cyKeepBtn.setOnClickListener(new ItemClickListener());
        holder.cySellBtn.setOnClickListener(new ItemClickListener());
        return convertView;
    }

    /**
     * Views of one row, injected by Butter Knife from the matching R.id values.
     */
    class ViewHolder {
        @BindView(R.id.cy_head)
        ImageView cyHead;
        @BindView(R.id.cy_pinji)
        RotateableTextView cyPinji;
        @BindView(R.id.cy_vip)
        ImageView cyVip;
        @BindView(R.id.cy_name)
        TextView cyName;
        @BindView(R.id.cy_cheng)
        ImageView cyCheng;
        @BindView(R.id.cy_shou)
        ImageView cyShou;
        @BindView(R.id.cy_company)
        ImageView cyCompany;
        @BindView(R.id.cy_cyf)
        TextView cyCyf;
        @BindView(R.id.cy_hpl)
        TextView cyHpl;
        @BindView(R.id.cy_jye)
        TextView cyJye;
        @BindView(R.id.cy_zb)
        TextView cyZb;
        @BindView(R.id.rclinear)
        RcLinearLayout rclinear;
        @BindView(R.id.task_distance)
        TextView taskDistance;
        @BindView(R.id.cy_case_btn)
        TextView cyCaseBtn;
        @BindView(R.id.cy_sell_btn)
        TextView cySellBtn;
        @BindView(R.id.cy_content_btn)
        TextView cyContentBtn;
        @BindView(R.id.cy_keep_btn)
        TextView cyKeepBtn;

        /**
         * The tag must be set here because getView relies on it to recover the holder when a row
         * is recycled.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    /**
     * Turns button taps into ItemActionListener calls using the position stored in the tag, and
     * does nothing while no listener is set.
     */
    class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The case button maps to primary, content to secondary, sell to tertiary and keep to
            // quaternary; the switch lists keep before sell, so the case order does not match the
            // action order.
            switch (v.getId()){
                case R.id.cy_case_btn:
                    if (listener != null) {
                        listener.onPrimaryAction((Integer) v.getTag());
                    }
                    break;
                case R.id.cy_content_btn:
                    if (listener != null) {
                        listener.onSecondaryAction((Integer) v.getTag());
                    }
                    break;
                case R.id.cy_keep_btn:
                    if (listener != null) {
                        listener.onQuaternaryAction((Integer) v.getTag());
                    }
                    break;
                case R.id.cy_sell_btn:
                    if (listener != null) {
                        listener.onTertiaryAction((Integer) v.getTag());
                    }
                    break;
            }
        }
    }
}
