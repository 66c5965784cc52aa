/*
 * Lists feedback categories as a single-choice list. Tapping a row sets its isSelected to 1 and
 * every other row's to 0, then redraws so the check icons follow. The selection lives in the
 * TypeBean objects of the caller's list, so the caller can read the chosen type from that same
 * list. The layout, container id and icons resolve through the imported R class, while the other
 * child ids use the app's own R.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.model.FeedbackNewData;
import com.norreza.epwk_lib.qrcode.TextUtil;

import io.rong.imkit.R;

import java.util.List;

public class FeedbackTypeAdapter extends BaseAdapter {

    /**
     * Held by reference. getCount treats null as empty, but getView needs a non-null list.
     */
    private List<FeedbackNewData.TypeBean> types;
    private LayoutInflater inflater;

    public FeedbackTypeAdapter(Context context, List<FeedbackNewData.TypeBean> types) {
        this.types = types;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null entry skips all binding, and its row stays as it was inflated or recycled.
        final FeedbackNewData.TypeBean typeBean = types.get(position);
        TypeViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feedback_type, parent, false);
            viewHolder = new TypeViewHolder(convertView);
        } else {
            viewHolder = (TypeViewHolder) convertView.getTag();
        }

        if (typeBean != null) {
            // Walks the whole list so that exactly one entry ends up selected; tapping position 2
            // of 4 leaves the flags as 0, 0, 1, 0.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < types.size(); i++) {
                        if (i == position) {
                            types.get(i).setIsSelected(1);
                        } else {
                            types.get(i).setIsSelected(0);
                        }
                    }
                    FeedbackTypeAdapter.this.notifyDataSetChanged();
                }
            });

            // The description is appended after a full-width colon only when it is non-empty.
            if (!TextUtil.isEmpty(typeBean.getCate_desc())) {
                viewHolder.nameText.setText(typeBean.getCate_name() + "：" + typeBean.getCate_desc());
            } else {
                viewHolder.nameText.setText(typeBean.getCate_name());
            }

            viewHolder.checkIcon.setImageResource(typeBean.getIsSelected() == 1 ?
                    R.mipmap.usercenter_feedback_icon_selected :
                    R.mipmap.usercenter_feedback_icon_unselect);

            // Only the final row hides its divider. Both cases are set because views are recycled.
            if (position == types.size() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public class TypeViewHolder {

        private LinearLayout container;
        private TextView nameText;
        private View divider;
        private ImageView checkIcon;

        public TypeViewHolder(View itemView) {
            container = (LinearLayout) itemView.findViewById(R.id.ll_content);
            nameText = (TextView) itemView.findViewById(com.norreza.employer.android.R.id.tv_name);
            checkIcon = (ImageView) itemView.findViewById(com.norreza.employer.android.R.id.iv_check);
            divider = itemView.findViewById(com.norreza.employer.android.R.id.divider_line);
            itemView.setTag(this);
        }
    }

}
