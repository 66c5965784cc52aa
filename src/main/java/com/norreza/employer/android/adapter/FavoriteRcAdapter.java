/*
 * Shows favourited shops, each with an icon, a name, two flag images, a pin rank and a level text.
 * The adapter keeps its own list, filled by setDatas or addDatas and reduced by removePosition,
 * each of which calls notifyDataSetChanged. getView binds a new or recycled row through ViewHold,
 * whose constructor stores itself as the view's tag. Callers read items through getData, because
 * getItem returns null.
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
import com.norreza.employer.android.model.FavoriteRcData;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.PinRankLinear;

import java.util.ArrayList;

public class FavoriteRcAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<FavoriteRcData> datas;
    private LayoutInflater inflater;

    public FavoriteRcAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        datas = new ArrayList<>();
    }

    /**
     * Replaces all rows by clearing first; addDatas then sends a single notify.
     */
    public void setDatas(ArrayList<FavoriteRcData> datas) {
        this.datas.clear();
        addDatas(datas);
    }

    /**
     * Copies the given items after the existing ones, and a null argument makes addAll throw.
     */
    public void addDatas(ArrayList<FavoriteRcData> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * A negative position is ignored, while one at or past the size throws.
     */
    public void removePosition(int position) {
        if (position >= 0) {
            datas.remove(position);
            notifyDataSetChanged();
        }
    }

    public FavoriteRcData getData(int position) {
        // Unlike removePosition, there is no negative check here, so any out-of-range position
        // throws.
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; use getData to read an item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold vh = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_favorite_rc_item, null);
            vh = new ViewHold(convertView);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        FavoriteRcData data = datas.get(position);
        // The shop icon is loaded center-cropped into imageView.
        GlideImageLoad.loadCenterCropImage(activity, data.getShopIcon(), vh.imageView);
        vh.shopNameTV.setText(data.getShopName());

        // A chief_designer value of 0 hides sIV and any other value shows it, and integrity drives
        // cIV the same way. Both branches set visibility so a recycled row never keeps old flags.
        if (data.getChief_designer() == 0) {
            vh.sIV.setVisibility(View.GONE);
        } else {
            vh.sIV.setVisibility(View.VISIBLE);
        }
        if (data.getIntegrity() == 0) {
            vh.cIV.setVisibility(View.GONE);
        } else {
            vh.cIV.setVisibility(View.VISIBLE);

        }
        // Passes pin_rank and w_level_txt to PinRankLinear, which does the drawing.
        vh.pin.setData(data.getPin_rank(), data.getW_level_txt());
        vh.vipTV.setText(data.getShop_level_txt());
        return convertView;
    }

    private class ViewHold {
        private ImageView imageView;
        private TextView shopNameTV;
        private ImageView sIV;
        private ImageView cIV;

        private PinRankLinear pin;
        private TextView vipTV;

        /**
         * Looks up the six child views once and tags the row with this holder.
         */
        private ViewHold(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.favorite_shop_icon);
            shopNameTV = (TextView) convertView.findViewById(R.id.favorite_shop_name);
            cIV = (ImageView) convertView.findViewById(R.id.favorite_c);
            sIV = (ImageView) convertView.findViewById(R.id.favorite_s);
            pin = (PinRankLinear) convertView.findViewById(R.id.favorite_pin);
            vipTV = (TextView) convertView.findViewById(R.id.favorite_vip);
            convertView.setTag(this);
        }
    }

}
