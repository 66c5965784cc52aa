package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milanix.networklib.bean.MessageItem;
import com.norreza.employer.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Message rows of the message centre lists (service, match and system messages). The adapter
 * keeps the list instance it is given, so the screen's own list and the rows stay the same
 * objects. In edit mode every row shows a check box and a tap ticks it; otherwise a tap opens the
 * message. Mode 1 (system messages) also shows a delete option on each row.
 */
public class MessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int mode;
    private List<MessageItem> items = new ArrayList<>();
    private MessageActionListener listener;

    public MessageAdapter(Context context, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    public void setOnMessageActionListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<MessageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Removes the rows whose message id is in ids.
     */
    public void removeItems(List<String> ids) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (ids.contains(items.get(i).getMsg_id())) {
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void showCheckBoxes() {
        for (MessageItem item : items) {
            item.setCheckShow(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode also clears every tick.
     */
    public void hideCheckBoxes() {
        for (MessageItem item : items) {
            item.setCheckShow(false);
            item.setCheck(false);
        }
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        for (MessageItem item : items) {
            item.setCheck(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * False for an empty list.
     */
    public boolean isAllSelected() {
        if (items.isEmpty()) {
            return false;
        }
        for (MessageItem item : items) {
            if (!item.isCheck()) {
                return false;
            }
        }
        return true;
    }

    public ArrayList<String> getSelectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (MessageItem item : items) {
            if (item.isCheck()) {
                ids.add(item.getMsg_id());
            }
        }
        return ids;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageItem item = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_center, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        holder.time.setText(item.getOn_time_format());
        // view_status "0" marks an unread message.
        holder.unread.setVisibility("0".equals(item.getView_status()) ? View.VISIBLE : View.GONE);
        // is_top "1" marks a pinned message.
        holder.top.setVisibility("1".equals(item.is_top()) ? View.VISIBLE : View.GONE);
        holder.check.setVisibility(item.isCheckShow() ? View.VISIBLE : View.GONE);
        holder.check.setChecked(item.isCheck());
        holder.delete.setVisibility(mode == 1 && !item.isCheckShow() ? View.VISIBLE : View.GONE);

        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheck(item);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(item);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isCheckShow()) {
                    toggleCheck(item);
                } else if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    private void toggleCheck(MessageItem item) {
        item.setCheck(!item.isCheck());
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectChanged(getSelectedIds().isEmpty());
        }
    }

    static class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
        View unread;
        TextView top;
        CheckBox check;
        TextView delete;

        ViewHolder(View view) {
            title = view.findViewById(R.id.message_title);
            content = view.findViewById(R.id.message_content);
            time = view.findViewById(R.id.message_time);
            unread = view.findViewById(R.id.message_unread);
            top = view.findViewById(R.id.message_top);
            check = view.findViewById(R.id.message_check);
            delete = view.findViewById(R.id.message_delete);
        }
    }

    public interface MessageActionListener {

        void onItemClick(MessageItem item);

        /**
         * Called after a row's tick changes. noneSelected is true when no row is ticked any more.
         */
        void onSelectChanged(boolean noneSelected);

        void onDeleteClick(MessageItem item);
    }
}
