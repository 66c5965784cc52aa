/*
 * Backs a list view of case entries with an in-memory list that starts empty; each add, delete,
 * modify and set method calls notifyDataSetChanged so the view redraws. getView inflates a row
 * only when there is none to recycle, caches its child views in a ViewHolder kept as the row's
 * tag, and fills them from the item at that position, loading the picture through GlideImageLoad.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.CaseItemData;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.List;

public class CaseItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<CaseItemData> caseItemList;
    private LayoutInflater inflater;

    public CaseItemAdapter(Context mContext) {
        this.mContext = mContext;
        this.caseItemList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    public void addCases(List<CaseItemData> itemList) {
        // Appends after existing items, so earlier positions keep their items.
        caseItemList.addAll(itemList);
        notifyDataSetChanged();
    }

    public void addCase(CaseItemData item) {
        // Inserting at index 0 puts the new case first and moves every earlier item down one
        // position.
        caseItemList.add(0, item);
        notifyDataSetChanged();
    }

    public void delCase(int position) {
        // Later items shift up one; a position outside 0 to size minus 1 throws
        // IndexOutOfBoundsException.
        caseItemList.remove(position);
        notifyDataSetChanged();
    }

    public void delCases(){
        caseItemList.clear();
        notifyDataSetChanged();
    }

    public void modifyCasePhoto(int pos, String pic, String name, String date){
        // Updates the stored object in place, so any holder of the same object from getData sees
        // the new values.
        caseItemList.get(pos).setCase_pic(pic);
        caseItemList.get(pos).setCase_name(name);
        caseItemList.get(pos).setCate_date(date);
        notifyDataSetChanged();
    }

    public void setData(List<CaseItemData> list) {
        // No notify is needed here because addCases notifies once after refilling.
        caseItemList.clear();
        addCases(list);
    }

    @Override
    public int getCount() {
        return caseItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return caseItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever addCase or delCase shifts it.
        return position;
    }

    public CaseItemData getData(int position) {
        return caseItemList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CaseItemData item = getData(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_case_list_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(item.getCase_name());
        holder.tv_cate.setText(item.getCate_name());
        // Keeps the first ten characters of the date text; a shorter string throws
        // StringIndexOutOfBoundsException.
        holder.tv_date.setText(item.getCate_date().substring(0,10));
        GlideImageLoad.loadCenterCropImage(mContext, item.getCase_pic(), holder.iv_head);
        return convertView;
    }

    public class ViewHolder {

        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_cate;
        private TextView tv_date;

        public ViewHolder(View v) {
            this.iv_head = (ImageView) v.findViewById(R.id.iv_list_head);
            this.tv_name = (TextView) v.findViewById(R.id.tv_list_name);
            this.tv_cate = (TextView) v.findViewById(R.id.tv_list_cate);
            this.tv_date = (TextView) v.findViewById(R.id.tv_list_date);
            // Storing the holder as the tag is what lets getView fetch it from a recycled row
            // instead of looking up the views again.
            v.setTag(this);
        }
    }

}
