/*
 * Holds the image, selection image and name views of one RecyclerView row, looking each up once by
 * id and storing itself as the row view's tag so later code can fetch it back.
 */
package com.norreza.employer.android.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    ImageView item_img;
    ImageView item_select;
    TextView item_name;

    public MyViewHolder(View itemView) {
        super(itemView);
        item_img = (ImageView) itemView.findViewById(R.id.item_img);
        item_select = (ImageView) itemView.findViewById(R.id.item_img_select);
        item_name = (TextView) itemView.findViewById(R.id.item_name);
        itemView.setTag(this);
    }

}
