package com.norreza.employer.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.networklib.bean.MsgType;
import com.norreza.employer.android.R;

import java.util.List;

/**
 * Strip of message-type tabs. A tap marks the tapped type as the only selected one and reports
 * it; each tab shows its label and, when there are unread messages of that type, their count.
 */
public class MsgTypeAdapter extends RecyclerView.Adapter<MsgTypeAdapter.ViewHolder> {

    private int layoutId;
    private List<MsgType> types;
    private MsgTypeClickListener listener;

    public MsgTypeAdapter(int layoutId, List<MsgType> types, MsgTypeClickListener listener) {
        this.layoutId = layoutId;
        this.types = types;
        this.listener = listener;
    }

    /**
     * Keeps the given list; the caller notifies the change.
     */
    public void setData(List<MsgType> types) {
        this.types = types;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MsgType type = types.get(position);
        holder.name.setText(type.getName());
        holder.name.setSelected(type.isSelect());
        holder.unread.setText(String.valueOf(type.getUnread()));
        holder.unread.setVisibility(type.getUnread() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MsgType t : types) {
                    t.setSelect(t == type);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onTypeClick(type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView unread;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.msg_type_name);
            unread = view.findViewById(R.id.msg_type_unread);
        }
    }

    public interface MsgTypeClickListener {
        void onTypeClick(MsgType item);
    }
}
