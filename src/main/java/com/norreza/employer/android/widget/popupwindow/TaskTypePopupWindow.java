/*
 * A popup offering three task types, bid, reward and piecework, coded 0, 1 and 2, each as a row
 * with a check image. The row clicks wired in the constructor go through setSelectedType. It
 * notifies the optional listener, then checks the chosen row's image and unchecks the others.
 * setVisibleTypes hides the rows the caller does not offer.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.R;

import razerdp.basepopup.BasePopupWindow;

public final class TaskTypePopupWindow extends BasePopupWindow {

    private LinearLayout llTaskTypeBid;
    private LinearLayout llTaskTypeReward;
    private LinearLayout llTaskTypePiece;

    private ImageView ivTaskTypeBid;
    private ImageView ivTaskTypeReward;
    private ImageView ivTaskTypePiecework;

    /**
     * Optional; when it is null, a selection only updates the images.
     */
    private TaskTypePopupWindow.OnTaskTypeChangeListener listener;

    /**
     * The listener hears the value before the images change. A value other than 0, 1 or 2 still
     * reaches the listener and leaves all three images unchecked.
     */
    public final void setSelectedType(int taskType) {
        if (this.listener != null) {
            this.listener.onTypeSelected(taskType);
        }

        this.ivTaskTypeBid.setImageResource(taskType == 0 ? R.mipmap.ic_task_type_checked : R.mipmap.ic_task_type_unchecked);
        this.ivTaskTypeReward.setImageResource(taskType == 1 ? R.mipmap.ic_task_type_checked : R.mipmap.ic_task_type_unchecked);
        this.ivTaskTypePiecework.setImageResource(taskType == 2 ? R.mipmap.ic_task_type_checked : R.mipmap.ic_task_type_unchecked);
    }

    @Override
    @SuppressLint({ "InflateParams"})
    public View onCreateContentView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.popup_task_type, null);
        this.llTaskTypeBid = (LinearLayout) view.findViewById(R.id.llTaskTypeBid);
        this.llTaskTypeReward = (LinearLayout) view.findViewById(R.id.llTaskTypeReward);
        this.llTaskTypePiece = (LinearLayout) view.findViewById(R.id.llTaskTypePiece);
        this.ivTaskTypeBid = (ImageView) view.findViewById(R.id.ivTaskTypeBid);
        this.ivTaskTypeReward = (ImageView) view.findViewById(R.id.ivTaskTypeReward);
        this.ivTaskTypePiecework = (ImageView) view.findViewById(R.id.ivTaskTypePiecework);
        return view;
    }

    public final void setListener(TaskTypePopupWindow.OnTaskTypeChangeListener listener) {
        this.listener = listener;
    }

    // entries 0, 1 and 2 toggle the bid, reward and piecework rows; a value above 0 shows the row
    public final void setVisibleTypes(Integer[] ints) {
        // Fewer than three entries throws. Entries past index 2 are visited but change nothing,
        // and a null entry fails when it is unboxed. For example, {1, 0, 1} shows bid and
        // piecework and removes reward.
        if (ints.length < 3) {
            throw new IllegalArgumentException("");
        } else {
            for (int index = 0; index < ints.length; ++index) {
                int value = ints[index];
                if (index == 0) {
                    // A hidden row is GONE, so it takes no space.
                    this.llTaskTypeBid.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
                }

                if (index == 1) {
                    this.llTaskTypeReward.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
                }

                if (index == 2) {
                    this.llTaskTypePiece.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * The row views that onCreateContentView assigns must be set by the time super returns,
     * because the click listeners are attached right after it. No type is preselected, so the
     * images start as the layout defines them.
     */
    public TaskTypePopupWindow(Context context) {
        super(context);
        this.llTaskTypeBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TaskTypePopupWindow.this.setSelectedType(0);
            }
        });
        this.llTaskTypeReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TaskTypePopupWindow.this.setSelectedType(1);
            }
        });
        this.llTaskTypePiece.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TaskTypePopupWindow.this.setSelectedType(2);
            }
        });
    }

    /**
     * Receives 0, 1 or 2 from a row click, or whatever value a caller passes to setSelectedType.
     */
    @FunctionalInterface
    public interface OnTaskTypeChangeListener {

        void onTypeSelected(int taskType);
    }
}
