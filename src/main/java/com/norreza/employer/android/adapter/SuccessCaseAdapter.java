/*
 * Binds SuccessCaseData items into RecyclerView rows, each showing a round cover image, an HTML
 * title with the task cash in red, the username and the end date. The fragment passed in must be a
 * HomePageFragment. Taps on the cover or the name go to its onSuccessCaseClick, and taps on the
 * divider layout go to openSuccessCase with the task id. setCases copies the given items into the
 * adapter's own list and redraws everything.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.fragment.HomePageFragment;
import com.norreza.employer.android.model.SuccessCaseData;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SuccessCaseAdapter extends RecyclerView.Adapter<SuccessCaseAdapter.CaseViewHolder>{
    private Context context;
    private ArrayList<SuccessCaseData> cases;
    private LayoutInflater inflater;
    private Fragment fragment;
    public SuccessCaseAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.cases = new ArrayList();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public CaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView without adding the view to it.
        return new CaseViewHolder(this.inflater.inflate(R.layout.item_success_case, parent, false));
    }

    @Override
    public void onBindViewHolder(CaseViewHolder holder, int position) {
        // The listeners are set on every bind and capture this item, so a recycled holder always
        // acts on its current data.
        final SuccessCaseData caseData = cases.get(position);

        GlideImageLoad.loadCircleImage(context, caseData.getPic(), holder.coverImage);

        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePageFragment)fragment).onSuccessCaseClick(caseData);
            }
        });

        //标题
        String htmlTitle = "<font color=\"#fc4646\">¥" + caseData.getTask_cash() +
                "</font> " + caseData.getTask_title();
        // The title is built as HTML: the cash, prefixed by the yuan sign, is wrapped in a red
        // font tag, followed by a space and the task title.
        holder.titleText.setText(Html.fromHtml(htmlTitle));

        //雇主昵称
        holder.nameText.setText(caseData.getUsername());
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePageFragment)fragment).onSuccessCaseClick(caseData);
            }
        });

        //完结时间
        Date date = new Date(caseData.getEnd_time() * 1000L);
        // end_time is taken as seconds. Multiplying by 1000L converts it to milliseconds in long
        // arithmetic, so 86400 becomes 86400000. The date is then printed as year-month-day in the
        // default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        holder.dateText.setText(sf.format(date));

        // The last row gets 9dp padding on all four sides; every other row gets 9dp on the left,
        // top and bottom but none on the right.
        if(position == getItemCount()-1){
            holder.divider.setPadding(DensityUtil.dp2px(context, 9),
                    DensityUtil.dp2px(context, 9),
                    DensityUtil.dp2px(context, 9),
                    DensityUtil.dp2px(context, 9));
        } else {
            holder.divider.setPadding(DensityUtil.dp2px(context, 9),
                    DensityUtil.dp2px(context, 9),
                    0,
                    DensityUtil.dp2px(context, 9));
        }

        // Passes an empty string as the second argument.
        holder.divider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePageFragment)fragment).openSuccessCase(caseData.getTask_id(), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return cases.size();
    }


    /**
     * Copies the items, so later changes to the caller's list do not reach the adapter until
     * setCases is called again.
     */
    public void setCases(ArrayList<SuccessCaseData> cases) {
        this.cases.clear();
        this.cases.addAll(cases);
        notifyDataSetChanged();
    }

    public class CaseViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleText;
        private TextView nameText;
        private TextView dateText;
        private View divider;

        public CaseViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.iv_cover);
            titleText = view.findViewById(R.id.tv_title);
            nameText = view.findViewById(R.id.tv_name);
            dateText = view.findViewById(R.id.tv_date);
            divider = view.findViewById(R.id.l_divider);
        }
    }
}
