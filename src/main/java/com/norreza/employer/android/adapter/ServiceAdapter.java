/*
 * Shows ServiceData entries as image-and-title cells in a RecyclerView and reports taps to a
 * single ItemClickListener. The adapter itself is the click listener for every cell.
 * onCreateViewHolder attaches it, onBindViewHolder stores the bound position in the cell's tag,
 * and onClick reads that tag back to find the tapped item. setItems replaces the whole list and
 * redraws it.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.model.ServiceData;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> implements View.OnClickListener {

    private Context context;
    private ArrayList<ServiceData> items;
    private LayoutInflater inflater;
    private ItemClickListener listener;

    public ServiceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public void setListener(ServiceAdapter.ItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ServiceAdapter.ServiceViewHolder holder, int position) {
        // The tag must be refreshed on every bind because a recycled cell can move to a new
        // position, and onClick relies on this value.
        holder.itemView.setTag(position);
        holder.title.setText(items.get(position).getTitle());
        GlideImageLoad.loadCenterCropImage(context, items.get(position).getImgUrl(),
                holder.image, R.mipmap.default_jnot_photo);
    }

    /**
     * Copies the elements into the adapter's own list, so the caller's list object is not kept.
     */
    public void setItems(ArrayList newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id.
        return i;
    }

    @Override
    public void onClick(View v) {
        // Until setListener has been called, taps are ignored.
        if(listener!=null){
            // The tag set in onBindViewHolder gives both the index used to fetch the item and the
            // position reported to the listener.
            listener.onItemClick3(items.get((int)v.getTag()),(int)v.getTag());
        }
    }

    @Override
    public ServiceAdapter.ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_service_select_item, parent, false);
        view.setOnClickListener(this);
        return new ServiceViewHolder(view);
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public ServiceViewHolder(View view) {
            super(view);
            image = (ImageView)view.findViewById(R.id.service_select_item_image);
            title = (TextView)view.findViewById(R.id.service_select_item_title);
        }
    }


    public interface ItemClickListener{
        void onItemClick3(ServiceData serviceData,int position);
    }
}
