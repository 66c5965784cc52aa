/*
 * Shows favourited services, each with title, sales count, price, badges, city and four buttons.
 * The adapter keeps its own list, filled by setDatas or addDatas and changed by removePosition and
 * setIsFav, each of which calls notifyDataSetChanged. getView binds a recycled or new row through
 * ViewHold and rewires the buttons so that every click reports the row position and a fixed code
 * to the registered OnItemButtonClickListener. Callers read items through getData, because getItem
 * returns null.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.FavoriteFwData;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

public class FavoriteFwAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Items are copied into this list with addAll, so the caller's list is not kept.
     */
    private ArrayList<FavoriteFwData> datas;
    private LayoutInflater inflater;
    private OnItemButtonClickListener onItemButtonClickListener;

    public FavoriteFwAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        datas = new ArrayList<>();
    }

    /**
     * Clears and then appends, and addDatas notifies only once at the end.
     */
    public void setDatas(ArrayList<FavoriteFwData> datas) {
        this.datas.clear();
        addDatas(datas);
    }

    /**
     * Appends after existing rows, as for a next page. A null argument makes addAll throw.
     */
    public void addDatas(ArrayList<FavoriteFwData> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * The position must be in range. Later rows shift down by one, and the notify rebinds them so
     * the click listeners get their new positions.
     */
    public void removePosition(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public FavoriteFwData getData(int position) {
        // A negative position gives null; a position at or past the size throws.
        return position < 0 ? null : datas.get(position);
    }

    /**
     * Flips is_fav, for example from true to false, and the rebind then switches qx_btn between
     * favorite_out and favorite_add.
     */
    public void setIsFav(int position) {
        datas.get(position).setIs_fav(!datas.get(position).is_fav());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so getData is the way to read an item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_favorite_fw_item, null);
            // The ViewHold constructor stores itself as the view's tag, which the else branch
            // reads back.
            vh = new ViewHold(convertView);
        } else {
            vh = (ViewHold) convertView.getTag();
        }

        FavoriteFwData data = datas.get(position);
        vh.contentTV.setText(data.getTitle());

        // The sales number is wrapped in a font tag and rendered by Html.fromHtml, so only the
        // number takes that colour inside the sale_num text.
        vh.numTV.setText(Html.fromHtml(activity.getString(R.string.sale_num,
                "<font color=\"#323232\">" + data.getSale_num_new() + "</font>")));
        //兼容手机价格
        if (data.getIs_phone_price() == 1) {
            // When is_phone_price is 1, fl_service shows the mobile price and unit and moneyTV is
            // hidden. Any other value does the reverse; for example, price 100 and unit "day" give
            // "100 / day".
            vh.fl_service.setVisibility(View.VISIBLE);
            vh.moneyTV.setVisibility(View.GONE);
            vh.tv_price_mobile.setText(data.getMobile_price() + " / " + data.getMobile_price_unit());
        } else {
            vh.fl_service.setVisibility(View.GONE);
            vh.moneyTV.setVisibility(View.VISIBLE);
            vh.moneyTV.setText(data.getPrice() + " / " + data.getUnite_price());
        }

        //价格面议时只显示面议
        if (data.getUnite_price().equals(activity.getString(R.string.mianyi)) || data.getMobile_price_unit().equals(activity.getString(R.string.mianyi)) ||
                data.getPrice().equals(activity.getString(R.string.mianyi)) || data.getMobile_price().equals(activity.getString(R.string.mianyi))) {
            // If any of the four price fields equals the mianyi string, both price views show only
            // that string and replace the text set above. Each field has equals called on it, so
            // all four must be non-null.
            vh.moneyTV.setText(activity.getString(R.string.mianyi));
            vh.tv_price_mobile.setText(activity.getString(R.string.mianyi));
        }
        vh.qx_btn.setText(data.is_fav() ? activity.getString(R.string.favorite_out) : activity.getString(R.string.favorite_add));


        // Loads the picture with rounded corners, passing 5 as the corner value.
        GlideImageLoad.loadRoundImage(activity, data.getPicUrl(), vh.head, 5);


        // Each badge shows only when its field is exactly "1", and the field must be non-null.
        vh.yuanchuang.setVisibility(data.getOriginal().equals("1") ? View.VISIBLE : View.GONE);
        vh.wancheng.setVisibility(data.getCarry_out().equals("1") ? View.VISIBLE : View.GONE);
        vh.shouhou.setVisibility(data.getAftermarket().equals("1") ? View.VISIBLE : View.GONE);
        vh.location.setText(data.getService_city());

        // Listeners are set on every bind, so the captured position always matches the row's
        // current item. The codes are 1 for gmfw_btn, 2 for lx_btn, 3 for shop_btn and 4 for
        // qx_btn.
        vh.gmfw_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {

                    onItemButtonClickListener.onItemButton(position, 1);
                }
            }
        });
        vh.lx_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemButton(position, 2);
                }
            }
        });
        vh.shop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemButton(position, 3);
                }
            }
        });

        vh.qx_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {

                    onItemButtonClickListener.onItemButton(position, 4);
                }
            }
        });
        return convertView;
    }

    private class ViewHold {
        private TextView contentTV;
        private TextView moneyTV;
        private TextView numTV;
        private ImageView head;
        private ImageView yuanchuang;
        private ImageView wancheng;
        private ImageView shouhou;
        private TextView location;

        private TextView gmfw_btn;
        private TextView lx_btn;
        private TextView shop_btn;
        private TextView qx_btn;
        private View fl_service;//手机价格兼容服务
        private TextView tv_price_mobile;//手机价格兼容

        /**
         * Looks up every child view once and stores this holder as the row's tag for reuse.
         */
        private ViewHold(View convertView) {
            contentTV = (TextView) convertView.findViewById(R.id.favorite_fw_content);
            moneyTV = (TextView) convertView.findViewById(R.id.favorite_fw_money);
            numTV = (TextView) convertView.findViewById(R.id.favorite_fw_num);
            head = (ImageView) convertView.findViewById(R.id.head);
            yuanchuang = (ImageView) convertView.findViewById(R.id.yuanchuang);
            wancheng = (ImageView) convertView.findViewById(R.id.wancheng);
            shouhou = (ImageView) convertView.findViewById(R.id.shouhou);
            location = (TextView) convertView.findViewById(R.id.location);
            gmfw_btn = (TextView) convertView.findViewById(R.id.gmfw_btn);
            lx_btn = (TextView) convertView.findViewById(R.id.lx_btn);
            shop_btn = (TextView) convertView.findViewById(R.id.shop_btn);
            qx_btn = (TextView) convertView.findViewById(R.id.qx_btn);
            fl_service = convertView.findViewById(R.id.fl_service);
            tv_price_mobile = (TextView) convertView.findViewById(R.id.tv_price_mobile);
            convertView.setTag(this);
        }
    }

    /**
     * With no listener set, the four buttons ignore clicks.
     */
    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
        this.onItemButtonClickListener = onItemButtonClickListener;
    }

    /**
     * The position is the row index, and the type is one of the button codes 1 to 4.
     */
    public interface OnItemButtonClickListener {
        void onItemButton(int position, int type);
    }
}
