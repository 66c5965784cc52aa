/*
 * Supplies item views for a LinearGrid of selectable services; each G_Serivce is drawn with its
 * name, price and description and is coloured by its isCheck flag. Every method that changes the
 * list or those flags then calls refreshGrid, which asks the grid given to the constructor to
 * redraw. getService returns the stored objects themselves, so callers read the check state
 * directly from them.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.G_Serivce;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class ServiceGridAdapter implements LinearGrid.GridAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list: setServices and addServices copy entries into it rather than
     * keeping the caller's list.
     */
    private ArrayList<G_Serivce> services;
    private LinearGrid grid;

    public ServiceGridAdapter(Context context, LinearGrid grid) {
        this.context = context;
        this.grid = grid;
        services = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public G_Serivce getService(int position) {
        return services.get(position);
    }

    public void refreshGrid() {
        grid.notifyDataSetChanged(0);
    }

    public void addServices(ArrayList<G_Serivce> list) {
        services.addAll(list);
        refreshGrid();
    }

    /**
     * Sets this flag without clearing any others, so several services can be checked at the same
     * time.
     */
    public void checkService(int position) {
        services.get(position).isCheck = true;
        refreshGrid();
    }

    /**
     * Marks every service whose item_name equals one of the names. Unknown names are skipped, and
     * nothing is unchecked. For example, names A and C over services A, B and C check A and C and
     * leave B as it was. The grid redraws once, after both loops.
     */
    public void checkByNames(ArrayList<String> names){
        for(int i = 0; i < names.size(); i++){
            for(int j = 0; j < services.size(); j++){
                if(names.get(i).equals(services.get(j).getItem_name())){
                    services.get(j).isCheck = true;
                }
            }
        }
        refreshGrid();
    }

    public void uncheckService(int position) {
        services.get(position).isCheck = false;
        refreshGrid();
    }

    /**
     * Because it clears first and then reuses addServices, a replace causes only a single redraw.
     */
    public void setServices(ArrayList<G_Serivce> list) {
        services.clear();
        addServices(list);
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public View getView(int position, View convertView) {
        ServiceViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_service_grid, null);
            holder = new ServiceViewHolder(convertView);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        G_Serivce service = services.get(position);

        // Both branches set all four styles, so a reused view never keeps the colours of the
        // service it showed before.
        if (service.isCheck) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.swipe_load));
            holder.descText.setTextColor(context.getResources().getColor(R.color.pay_red2));
            holder.checkView.setBackgroundResource(R.color.pay_red1);
            holder.layout.setBackgroundResource(R.mipmap.taskpay_red);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.album_list_text_color));
            holder.descText.setTextColor(context.getResources().getColor(R.color.list_line_color));
            holder.checkView.setBackgroundResource(R.color.pay_gray);
            holder.layout.setBackgroundResource(R.mipmap.taskpay_gray);
        }

        // The name is followed by the formatted string resource, which receives item_cash as text.
        holder.nameText.setText(service.getItem_name() + context.getString(R.string.service_grid_adapter_string_1020, "" + service.getItem_cash()));
        holder.descText.setText(service.getItem_desc());

        return convertView;
    }

    public class ServiceViewHolder {
        private TextView nameText;
        private TextView descText;
        private View checkView;
        private LinearLayout layout;

        public ServiceViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.service_name);
            descText = (TextView) view.findViewById(R.id.service_desc);
            checkView = view.findViewById(R.id.check);
            layout = (LinearLayout) view.findViewById(R.id.item_layout);
            view.setTag(this);
        }
    }
}
