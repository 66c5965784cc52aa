/*
 * Backs a list of selectable text chips, each holding a TaskChoice4AdaterData whose isCheck field
 * chooses red checked styling or gray unchecked styling. Selection state lives in the data
 * objects, so the Change methods change isCheck and then call notifyDataSetChanged to redraw. They
 * support single choice, an exact multi-choice set, toggling and clearing. The flag set at
 * construction only matters when it is 2, which gives every chip a fixed width.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskChoice4AdaterData;
import com.norreza.epwk_lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskChoice4Adapter extends BaseAdapter {
    private List<TaskChoice4AdaterData> datas;
    private Context context;
    private LayoutInflater inflater;
    private int flag;
    public TaskChoice4Adapter(int flag, Context context) {
        this.flag = flag;
        this.context = context;
        datas = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void addDatas(List<TaskChoice4AdaterData> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
    //改变多条数据
    public void ChaneMoreDatasTrue(List<Integer> datas) {
        for (int i = 0; i < this.datas.size(); i++) {
            this.datas.get(i).isCheck = false;
        }

        for (int i = 0; i < datas.size(); i++) {
            this.datas.get(datas.get(i)).isCheck = true;
        }

        notifyDataSetChanged();
    }
    //去掉全部数据选中
    public void setDatelistFalse(){
        for (int i = 0; i < this.datas.size(); i++) {
            this.datas.get(i).isCheck = false;
        }

        notifyDataSetChanged();
    }
    //改变单条数据
    public void ChangeDate(int position) {
        for (int i = 0; i < this.datas.size(); i++) {
            this.datas.get(i).isCheck = false;
        }
        this.datas.get(position).isCheck = true;
        notifyDataSetChanged();
    }
    //改变单条数据,正反选转换
    public void ChangeDate2(int position) {
        // Flips only this entry, so several entries can be checked at once.
        if(this.datas.get(position).isCheck){
            this.datas.get(position).isCheck = false;
        }else{
            this.datas.get(position).isCheck = true;
        }
        notifyDataSetChanged();
    }
    //去掉单条数据
    public void ChangeDateFalse(int position) {

        this.datas.get(position).isCheck = false;

        notifyDataSetChanged();
    }
    //改变单条数据
    public void ChangeDateTrue(int position) {

        this.datas.get(position).isCheck = true;

        notifyDataSetChanged();
    }
    /**
     * Copies the new entries into the adapter's own list, while the entry objects themselves are
     * shared. isCheck changes made here therefore show on the caller's objects.
     */
    public void setDatas(List<TaskChoice4AdaterData> datas) {
        this.datas.clear();
        addDatas(datas);

    }

    public int getCount() {
        return datas.size();
    }

    public TaskChoice4AdaterData getData(int position) {
        return datas.get(position);
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_lib_task_choice4_adapter_item, null);
            viewHold = new ViewHold(convertView);
        }
        // Works for both new and recycled views, because the ViewHold constructor stores itself as
        // the view's tag.
        viewHold = (ViewHold) convertView.getTag();
        TaskChoice4AdaterData data = datas.get(position);
        ViewGroup.LayoutParams params = viewHold.choice4_item_text.getLayoutParams();
        // Only flag 2 sets a width, from DensityUtil.dp2px(context, 70). Other values keep the
        // width from the layout file.
        if (flag == 2 ) {
            params.width = DensityUtil.dp2px(context, 70);
        }
        // Both branches set background and color, because a recycled view still carries the
        // previous item's styling.
        if (data.isCheck) {
            viewHold.choice4_item_text.setBackgroundResource(R.drawable.btn_red_solid_check);
            viewHold.choice4_item_text.setTextColor(context.getResources().getColor(R.color.title_color));
        } else {
            viewHold.choice4_item_text.setBackgroundResource(R.drawable.btn_gray_solid_check);
            viewHold.choice4_item_text.setTextColor(context.getResources().getColor(R.color.gray));
        }
        viewHold.choice4_item_text.setText(data.getContent());
        return convertView;
    }

    public class ViewHold {
        TextView choice4_item_text;

        public ViewHold(View convertView) {
            choice4_item_text = (TextView) convertView.findViewById(R.id.choice4_item_text);
            convertView.setTag(this);
        }

    }
}
