/*
 * Shows a list of test environments by name that the user cannot cancel, reports the tapped index
 * to an OnEnvironmentSelectListener, and then dismisses. setItems copies the given data into the
 * dialog's own list, which is also the list the adapter from initRecyclerView reads. Items set
 * before or after the view is built both appear, and notifyDataSetChanged runs only once the
 * adapter exists. The raw List casts let the wildcard-typed field be filled and handed to an
 * adapter typed on TestEnvironmentSelectionData.
 */
package com.norreza.employer.android.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.model.TestEnvironmentSelectionData;
import com.flyco.dialog.widget.base.BaseDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

public final class TestEnvironmentEelectionDialog extends BaseDialog<TestEnvironmentEelectionDialog> {
    /**
     * The dialog owns this list and never reassigns it, so the adapter always sees the same
     * instance that setItems refills.
     */
    private List<? extends TestEnvironmentSelectionData> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private CommonAdapter<TestEnvironmentSelectionData> adapter;

    private OnEnvironmentSelectListener listener;


    public interface OnEnvironmentSelectListener {
        void onItemSelected(int position);
    }

    public void setOnEnvironmentSelectListener(OnEnvironmentSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<? extends TestEnvironmentSelectionData> data) {
        // Copying first means passing this dialog's own list still works; without the copy, clear
        // would empty the source before addAll.
        List<TestEnvironmentSelectionData> copy = new ArrayList<>(data);
        this.items.clear();
        ((List) this.items).addAll(copy);
        // Before onCreateView the adapter is null and only the list changes; the adapter reads the
        // list when it is built.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }



    public TestEnvironmentEelectionDialog(Context context) {
        super(context, true);
        // Back presses and outside taps are disabled, so tapping a row is the only way for the
        // user to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public View onCreateView() {
        View view = View.inflate(this.mContext, R.layout.dialog_type, null);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_test);
        this.initRecyclerView();
        return view;
    }

    private final void initRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CommonAdapter<TestEnvironmentSelectionData> adapter = new CommonAdapter<TestEnvironmentSelectionData>(mContext, R.layout.simple_list_item_1_wk, (List) this.items) {
            protected void convert(ViewHolder holder, TestEnvironmentSelectionData adapterBo, final int position) {
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        // The listener is read at click time, so a listener set after the rows
                        // were bound is still used.
                        OnEnvironmentSelectListener it = TestEnvironmentEelectionDialog.this.listener;
                        if (it != null) {
                            it.onItemSelected(position);
                        }

                        TestEnvironmentEelectionDialog.this.dismiss();
                    }
                });
                holder.setText(R.id.tv_type, adapterBo.getEnvironment_name());
                // The divider is hidden under the last row; with three environments, position 2
                // has no line.
                int lastIndex = TestEnvironmentEelectionDialog.this.items.size() - 1;
                View line = holder.getView(R.id.view_line);
                line.setVisibility(position == lastIndex ? View.GONE : View.VISIBLE);
            }
        };
        this.adapter = adapter;
        this.recyclerView.setAdapter(adapter);
    }

    public void setUiBeforShow() {
    }
}
