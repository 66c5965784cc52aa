/*
 * Backs a two-layout message list from MessageSiteData items, with a second list, selectedItems,
 * of the items the user has chosen. getItemViewType picks layout 0 or 1 from each item's type.
 * getView binds content, time and the isChoose check icon, and for layout 1 also a status icon
 * driven by success. toggleSelection is the only method that updates isChoose and selectedItems
 * together; setChooseStateAll changes isChoose alone. Long clicks on the content and clicks on the
 * status icon pass the row position to the listeners from the two setters, which getView calls
 * without a null check, so they should be set before the user can press those views.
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
import com.norreza.employer.android.model.MessageSiteData;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.List;

public class MessageSiteAdapter extends BaseAdapter{
    private Context context;
    /**
     * Holds references to objects that are also in items; deleteSelected and getSelectedIds read
     * it.
     */
    private ArrayList<MessageSiteData> selectedItems;
    private List<MessageSiteData> items = new ArrayList<MessageSiteData>();
    public MessageSiteAdapter(Context context){
        this.context = context;
        selectedItems = new ArrayList<>();
    }
    /**
     * Empties the selection list only; the items' isChoose values and the shown rows stay as they
     * are.
     */
    public void clearSelection(){
        if(selectedItems != null){
            selectedItems.clear();
        }
    }
    /**
     * Sets isChoose on every item. getView shows the unchecked image for 0, the checked image for
     * 1 and hides the icon for any other value; selectedItems is not changed.
     */
    public void setChooseStateAll(int state){
        int len = items.size();
        for(int i=0;i<len;i++){
            items.get(i).setIsChoose(state);
        }
        notifyDataSetChanged();
    }
    /**
     * getView hides the status icon only when success is 1 and shows it for any other value, on
     * layout 1 rows.
     */
    public void setSuccessAt(int position, int success){
        items.get(position).setSuccess(success);
        notifyDataSetChanged();
    }
    /**
     * No notifyDataSetChanged here, since msg_id is not shown in any row.
     */
    public void setMsgIdAt(int position, String msg_id){
        items.get(position).setMsg_id(msg_id);
    }
    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener){
        this.itemLongClickListener = itemLongClickListener;
    }
    public void addItem(MessageSiteData item){
        items.add(item);
        notifyDataSetChanged();
    }
    public void appendItems(List<MessageSiteData> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Removes each selected object from items with List.remove(Object), which matches by equals;
     * selectedItems keeps its entries.
     */
    public void deleteSelected(){
        for(MessageSiteData data : selectedItems){
            items.remove(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Flips isChoose between 0 and 1 and adds or removes the item in selectedItems to match; any
     * other isChoose value is left alone. Example: an item at 0 becomes 1 and is appended to
     * selectedItems, and a second call on it sets 0 and removes it.
     */
    public void toggleSelection(int position){
        if(items.get(position).getIsChoose() == 0){
            items.get(position).setIsChoose(1);
            selectedItems.add(items.get(position));
        }else if(items.get(position).getIsChoose() == 1){
            items.get(position).setIsChoose(0);
            selectedItems.remove(items.get(position));
        }
        notifyDataSetChanged();
    }
    /**
     * Inserts the batch at the front in its given order, so every existing item's position rises
     * by prepends.size().
     */
    public void prependItems(List<MessageSiteData> prepends){
        items.addAll(0, prepends);
        notifyDataSetChanged();
    }
    public MessageSiteData getItemAt(int position){
        return items.get(position);
    }
    /**
     * Returns the msg_ids in the order the items were selected, in a new list.
     */
    public List<String> getSelectedIds(){
        List<String> result = new ArrayList<>();
        for(MessageSiteData data : selectedItems){
            result.add(data.getMsg_id());
        }
        return result;
    }
    /**
     * The parameter shadows the field, hence this.items in the clear.
     */
    public void replaceItems(List<MessageSiteData> items){
        this.items.clear();
        appendItems(items);
    }

    public String getMsgIdAt(int position){
        return items.get(position).getMsg_id();
    }
    public void removeAt(int position){
        items.remove(position);
        notifyDataSetChanged();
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
        return i;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns, 0 and 1, so the list
     * recycles each layout only into rows of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 gives layout 0; every other type value gives layout 1.
        if(items.get(position).getType() == 0){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The list hands back only a recycled view of the same view type, so the holder cast in
        // each branch matches the layout inflated there.
        int type = getItemViewType(position);
        if(type == 0){
            final SimpleViewHolder holder;
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.item_type_0_msg_site_list, viewGroup, false);
                holder = new SimpleViewHolder(view);
            }else{
                holder = (SimpleViewHolder) view.getTag();
            }
            holder.content.setText(items.get(position).getContent());
            // The listener is rebuilt on each bind so its captured position is the row's current
            // one; returning false leaves the long click unconsumed.
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemLongClickListener.onItemLongClick(position, view);
                    return false;
                }
            });
            // An empty on_time hides the time view; a null one throws on equals.
            if(items.get(position).getOn_time().equals("")){
                holder.time.setVisibility(View.GONE);
            }else{
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(items.get(position).getOn_time());
            }
            int isChoose = items.get(position).getIsChoose();
            if(isChoose == 0){
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(R.mipmap.ep_lib_unread);
            }else if(isChoose == 1){
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(R.mipmap.ep_lib_read);
            }else{
                holder.checkIcon.setVisibility(View.GONE);
            }
            GlideImageLoad.loadCircleImage(context, items.get(position).getIcon(), holder.avatar);
        }else if(type == 1){

            final ContentViewHolder holder;
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.item_type_1_msg_site_list, viewGroup, false);
                holder = new ContentViewHolder(view);
            }else{
                holder = (ContentViewHolder) view.getTag();
            }
            holder.content.setText(items.get(position).getContent());
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The view passed is holder.content, the same view the listener is set on.
                    itemLongClickListener.onItemLongClick(position, holder.content);
                    return false;
                }
            });
            if(items.get(position).getOn_time().equals("")){
                holder.time.setVisibility(View.GONE);
            }else{
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(items.get(position).getOn_time());
            }
            int isChoose = items.get(position).getIsChoose();
            if(isChoose == 0){
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(R.mipmap.ep_lib_unread);
            }else if(isChoose == 1){
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(R.mipmap.ep_lib_read);
            }else{
                holder.checkIcon.setVisibility(View.GONE);
            }
            // Only success 1 hides the status icon; any other value shows it, and tapping it
            // reports the position to itemClickListener.
            if(items.get(position).getSuccess() == 1){
                holder.statusIcon.setVisibility(View.GONE);
            }else{
                holder.statusIcon.setVisibility(View.VISIBLE);
            }
            holder.statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
            GlideImageLoad.loadCircleImage(context, items.get(position).getIcon(), holder.avatar);
        }
        return view;
    }

    // 点击
    public interface ItemClickListener{
        void onItemClick(int position);
    }

    // 长按
    public interface ItemLongClickListener{
        void onItemLongClick(int position, View view);
    }

    /**
     * Null until the matching setter is called.
     */
    private ItemLongClickListener itemLongClickListener;
    private ItemClickListener itemClickListener;

    private class SimpleViewHolder{
        private ImageView avatar;
        private ImageView checkIcon;
        private TextView content;
        private TextView time;
        public SimpleViewHolder(View view){
            content = (TextView) view.findViewById(R.id.msg_site_info);
            time = (TextView) view.findViewById(R.id.msg_site_time);
            checkIcon = (ImageView) view.findViewById(R.id.msg_site_check_icon);
            avatar = (ImageView) view.findViewById(R.id.msg_site_avatar);
            view.setTag(this);
        }
    }

    // 内容
    private class ContentViewHolder{
        private ImageView avatar;
        private ImageView checkIcon;
        private TextView content;
        private TextView time;
        private ImageView statusIcon;

        public ContentViewHolder(View view){
            content = (TextView) view.findViewById(R.id.msg_site_content);
            time = (TextView) view.findViewById(R.id.msg_site_content_time);
            checkIcon = (ImageView) view.findViewById(R.id.msg_site_content_check_icon);
            statusIcon = (ImageView) view.findViewById(R.id.msg_site_content_status_icon);
            avatar = (ImageView) view.findViewById(R.id.msg_site_content_avatar);
            view.setTag(this);
        }
    }
}
