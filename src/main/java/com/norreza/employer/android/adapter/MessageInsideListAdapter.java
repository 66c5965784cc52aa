/*
 * Backs a ListView of inside messages from a list of MessageInsideListData that the adapter owns
 * and that starts empty. Callers fill it with appendItems or replaceItems. They switch a select
 * mode on and off with showCheckBoxes and hideCheckBoxes, which set the per-item isCheckShow and
 * isCheck flags that getView reads. Each mutator calls notifyDataSetChanged so the list redraws at
 * once, and rows are recycled through ViewHolder2, which its constructor stores as the row's tag.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.MessageInsideListData;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.List;

public class MessageInsideListAdapter extends BaseAdapter{
    /**
     * Owned by the adapter; appendItems copies the element references in, so adding to or removing
     * from the caller's list later does not change this one.
     */
    private List<MessageInsideListData> items;
    private LayoutInflater inflater;
    private Context context;
    public MessageInsideListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();

    }

    /**
     * Leaves select mode: every row hides its check icon and loses its checked state, so entering
     * select mode again starts with nothing checked.
     */
    public void hideCheckBoxes(){
        for (int i=0;i<items.size();i++){
            items.get(i).isCheckShow = false;
            items.get(i).isCheck = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Position indexes items directly; a position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public void uncheckAt(int position){
        items.get(position).isCheck = false;
        notifyDataSetChanged();
    }
    public void appendItems(List<MessageInsideListData> datas){
        items.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Enters select mode with every item shown but unchecked, so earlier checks never carry over.
     */
    public void showCheckBoxes(){
        for (int i=0;i<items.size();i++){
            items.get(i).isCheckShow = true;
            items.get(i).isCheck = false;
        }
        notifyDataSetChanged();
    }

    public void checkAt(int position){
        items.get(position).isCheck = true;
        notifyDataSetChanged();
    }

    /**
     * Removes each item whose he_id matches any id in ids by the == test. After a removal j is
     * decremented so the element that shifted into slot j is tested too; without it, of two
     * adjacent matching items only the first would go. Cost is ids.size() times items.size()
     * checks.
     */
    public void removeByIds(List<Integer> ids){
        for (int i=0;i<ids.size();i++){
            for (int j=0;j<items.size();j++){
                if (ids.get(i) == items.get(j).getHe_id()){
                    items.remove(j);
                    j--;
                }
            }
        }
        notifyDataSetChanged();
    }
    public void removeAt(int position){
        items.remove(position);
        notifyDataSetChanged();
    }
    /**
     * Clears first and then reuses appendItems, so one notify covers both steps.
     */
    public void replaceItems(List<MessageInsideListData> datas){
        items.clear();
        appendItems(datas);
    }
    /**
     * Sets view_status to "1", which getView shows without the status icon, since only "0" shows
     * it.
     */
    public void markReadAt(int position){
        items.get(position).setView_status("1");
        notifyDataSetChanged();
    }
    public MessageInsideListData getDataAt(int position){
        return items.get(position);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder2 holder;
        // A recycled row brings its holder as the tag; a new row is inflated only when none is
        // given.
        if(view == null){
            view = inflater.inflate(R.layout.item_msg_inside_list, viewGroup, false);
            holder = new ViewHolder2(view);
        }else{
            holder = (ViewHolder2) view.getTag();
        }
        MessageInsideListData data = items.get(i);
        // The check icon appears only in select mode, and its image then shows whether isCheck is
        // set.
        if(data.isCheckShow){
            holder.checkIcon.setVisibility(View.VISIBLE);
            if(data.isCheck){
                holder.checkIcon.setImageResource(R.mipmap.ep_lib_read);
            }else{
                holder.checkIcon.setImageResource(R.mipmap.ep_lib_unread);
            }
        }else{
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.container.setVisibility(View.VISIBLE);
        // Only a view_status of exactly "0" shows the status icon; any other string hides it, and
        // a null status throws here.
        if(data.getView_status().equals("0")){
            holder.statusIcon.setVisibility(View.VISIBLE);
        }else{
            holder.statusIcon.setVisibility(View.GONE);
        }
        GlideImageLoad.loadCircleImage(context, data.getMessage_logo(), holder.logo);
        holder.content.setText(data.getMessage_content());
        holder.username.setText(data.getHe_username());
        holder.time.setText(data.getMessage_time());
        return view;
    }

    class ViewHolder2{
        private TextView username;// 用户名
        private TextView content;// 内容
        private TextView time;// 时间
        private ImageView logo;// logo
        private ImageView checkIcon;// 选择
        private ImageView statusIcon;// 状态
        private FrameLayout container;
        public ViewHolder2(View view){
            username = (TextView) view.findViewById(R.id.msg_inside_list_username);
            content = (TextView) view.findViewById(R.id.msg_inside_list_content);
            time = (TextView) view.findViewById(R.id.msg_inside_list_time);
            logo = (ImageView) view.findViewById(R.id.msg_inside_list_logo);
            checkIcon = (ImageView) view.findViewById(R.id.msg_inside_list_check_icon);
            statusIcon = (ImageView) view.findViewById(R.id.msg_inside_list_status_icon);
            container = (FrameLayout) view.findViewById(R.id.msg_inside_item_container);
            // Keeps the holder on the row so getView can take it from a recycled view without
            // calling findViewById again.
            view.setTag(this);
        }
    }
}
