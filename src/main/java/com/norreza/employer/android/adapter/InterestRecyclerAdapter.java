/*
 * Shows interest types in a RecyclerView, each cell with an icon, a name and a badge that is
 * visible when the type is chosen. Cells whose bean id is -1 act as blanks: they are cleared and
 * get no click handling. Clicks on real cells reach the OnItemClickListener, which must be set
 * before cells are bound, since binding attaches handlers only when a listener exists.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.model.TypeBean;
import com.norreza.epwk_lib.R;

import java.util.ArrayList;

public class InterestRecyclerAdapter extends RecyclerView.Adapter<IconItemViewHolder> {

    private Context context;


    private ArrayList<TypeBean> types;
    private com.norreza.employer.android.adapter.InterestRecyclerAdapter.OnItemClickListener listener;
    private LayoutInflater inflater;

    public InterestRecyclerAdapter(Context context) {
        this.context = context;
        types = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setListener(com.norreza.employer.android.adapter.InterestRecyclerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The position is read from the holder at click time rather than captured at bind time, so it
     * stays current after items move; returning false leaves the long press unconsumed.
     */
    protected void bindItemListeners(final IconItemViewHolder holder) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, position);
                    return false;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(IconItemViewHolder holder, int position) {
        TypeBean bean = types.get(position);
        if (bean.getId() != -1) {
            holder.titleView.setText(bean.getName());
            if (bean.isChoose()) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
            // getImg is used as a drawable resource id, and a new bitmap is decoded from it on
            // each bind.
            holder.iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), bean.getImg()));
            bindItemListeners(holder);
        } else {
            // An id of -1 marks an empty placeholder cell
            holder.iconView.setImageResource(R.color.transparent);
            holder.badgeView.setVisibility(View.INVISIBLE);
            holder.titleView.setText("");
            // Listeners are cleared because a recycled holder may still carry those set for a real
            // cell.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        }

    }

    /**
     * Appends without clearing, so adding the same list twice shows its entries twice.
     */
    public void addTypes(ArrayList<TypeBean> list) {
        types.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types != null ? types.size() : 0;
    }

    @Override
    public IconItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_interest_recycler, viewGroup, false);
        return new IconItemViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
