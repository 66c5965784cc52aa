/*
 * Feeds a LinearGrid one row per ShopFileSkill, showing its industry name and marking only the
 * first entry with a check icon. The adapter reads the list passed to its constructor directly, so
 * later changes to that list appear whenever the grid next asks for views.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.milanix.networklib.bean.ShopFileSkill;

import java.util.List;

/**
 * 店铺模块擅长列表适配器
 */
public class ShopSkillAdapter implements LinearGrid.GridAdapter {
    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports 0.
     */
    private List<ShopFileSkill> skills;

    public ShopSkillAdapter(Context context, List<ShopFileSkill> list) {
        inflater = LayoutInflater.from(context);
        this.skills = list;
    }

    @Override
    public int getCount() {
        return skills == null ? 0 : skills.size();
    }

    @Override
    public View getView(int position, View convertView) {
        SkillViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop_skill, null);
            holder = new SkillViewHolder(convertView);
        } else {
            holder = (SkillViewHolder) convertView.getTag();
        }
        holder.nameText.setText(skills.get(position).getIndus_name());

        // Only position 0 gets the check icon; every other row hides it explicitly so a reused
        // view does not keep it.
        if(position == 0) holder.checkIcon.setVisibility(View.VISIBLE);
        else holder.checkIcon.setVisibility(View.GONE);

        return convertView;
    }

    public class SkillViewHolder {
        private TextView nameText;
        private ImageView checkIcon;

        public SkillViewHolder(View view) {
            nameText =  view.findViewById(R.id.tv_name);
            checkIcon = view.findViewById(R.id.iv_check);
            view.setTag(this);
        }
    }
}
