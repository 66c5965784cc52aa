/*
 * Feeds a LinearGrid with one text row per Finance_Search entry, showing its finance name. The
 * constructor's list is kept by reference, and this adapter has no method that asks the grid to
 * refresh.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.Finance_Search;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class FinanceAdapter implements LinearGrid.GridAdapter {
    private ArrayList<Finance_Search> tagArray;
    private LayoutInflater inflater;
    private Context context;

    public FinanceAdapter(Context context, ArrayList<Finance_Search> tagArray) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.tagArray = tagArray;
    }

    public int getCount() {
        if (tagArray != null) {
            return tagArray.size();
        } else {
            return 0;
        }
    }

    public View getView(int position, View convertView) {
        TextView textView = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_finance_item, null);
        }
        // Looked up on every call, so a recycled row and a new row are bound the same way.
        textView = (TextView) convertView.findViewById(R.id.financename);

        textView.setText(tagArray.get(position).getFinance_name());
        return convertView;
    }
}
