/*
 * Binds task rows, each showing a title prefixed by a model icon, money, join and time text,
 * service tags and action buttons, and passes button taps to a TaskButtonListener with the row
 * position. The list starts empty; setTasks and addTasks fill it, updateTask patches a row in
 * place and removeTask drops one, each refreshing the list. On every bind, getView resets the
 * button state of the recycled view and picks buttons from the join data and button_arr. It counts
 * the visible buttons and moves the first behind a more button once the count passes four.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.model.TaskListData;
import com.norreza.employer.android.model.TaskSendData;
import com.norreza.employer.android.widget.VerticallyAlignedImageSpan;
import com.norreza.epwk_lib.model.KeyValueData;
import com.norreza.epwk_lib.widget.TaskServiceView;

import java.util.ArrayList;

public class TaskListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<TaskListData> taskList;
    /**
     * Receives every button tap; each click handler checks it for null, so a null listener makes
     * all buttons do nothing.
     */
    private TaskButtonListener listener;

    /**
     * Callbacks for the row buttons. position is the adapter index of the tapped row; type carries
     * the button value or key from the row data, or -1 for edit.
     */
    public interface TaskButtonListener {
        void onFirstButtonClick(int position, int type);

        void onEditClick(int position, int type);

        void onSecondButtonClick(int position, int type);

        void onDelayClick(int position);

        void onPayClick(int position);

        void onCancelClick(int position);

        void onTagButtonClick(int position, int type);

        void onReviewClick(int currentPosition);
    }

    public TaskListAdapter(Activity activity, TaskButtonListener listener) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        taskList = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Returns a fresh empty TaskListData when the list is empty; with a non-empty list, an
     * out-of-range position still throws IndexOutOfBoundsException.
     */
    public TaskListData getTask(int position) {
        if (taskList != null && taskList.size() > 0) {
            return taskList.get(position);
        } else {
            return new TaskListData();
        }
    }

    /**
     * Copies the given task's fields into the object already at position instead of swapping it,
     * so the row keeps the same object; position must be inside the list.
     */
    public void updateTask(int position, TaskListData taskData) {

        taskList.get(position).setTaskID(taskData.getTaskID());
        taskList.get(position).setTitle(taskData.getTitle());
        taskList.get(position).setMoney(taskData.getMoney());
        taskList.get(position).setMoney_pay(taskData.getMoney_pay());
        taskList.get(position).setJoin(taskData.getJoin());
        taskList.get(position).setTime(taskData.getTime());
        taskList.get(position).setModel_id(taskData.getModel_id());
        taskList.get(position).setModel_name(taskData.getModel_name());
        taskList.get(position).setTask_type(taskData.getTask_type());
        taskList.get(position).setWork_id(taskData.getWork_id());
        taskList.get(position).setLeft_work_id(taskData.getLeft_work_id());
        taskList.get(position).setUid(taskData.getUid());
        taskList.get(position).setJoinData(taskData.getJoinData());
        taskList.get(position).setEvalusateDataList(taskData.getEvalusateDataList());
        taskList.get(position).setServicetag(taskData.getServicetag());

        // These fields are copied inside a try block. If one getter or setter throws, the fields
        // before it keep their new values and the rest keep their old ones, and the refresh below
        // still runs.
        try {
            taskList.get(position).setIs_delay(taskData.getIs_delay());
            taskList.get(position).setDelay_max_day(taskData.getDelay_max_day());
            taskList.get(position).setDelay_min_cash(taskData.getDelay_min_cash());
            taskList.get(position).setDelay_count(taskData.getDelay_count());
            taskList.get(position).setPart_cash(taskData.getPart_cash());
            taskList.get(position).setTotal_cash(taskData.getTotal_cash());
            taskList.get(position).setFinal_cash(taskData.getFinal_cash());
            taskList.get(position).setButton_arr(taskData.getButton_arr());
            taskList.get(position).setDelay_rule_tip(taskData.getDelay_rule_tip());
            taskList.get(position).setDelay_min_count(taskData.getDelay_min_count());
            taskList.get(position).setIs_hege(taskData.getIs_hege());
            taskList.get(position).setDelay_day_count_fee(taskData.getDelay_day_count_fee());
            taskList.get(position).setCost_fee(taskData.getCost_fee());
            taskList.get(position).setSingle_cash(taskData.getSingle_cash());
            taskList.get(position).setTask_cash(taskData.getTask_cash());
            taskList.get(position).setWork_count(taskData.getWork_count());
            taskList.get(position).setIndus_id(taskData.getIndus_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();

    }

    /**
     * addAll copies the element references, so later changes to the argument list's structure do
     * not affect the adapter.
     */
    public void addTasks(ArrayList<TaskListData> taskList) {
        this.taskList.addAll(taskList);
        notifyDataSetChanged();
    }

    public void removeTask(int position) {
        taskList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Clearing first makes addTasks replace the rows instead of appending to them.
     */
    public void setTasks(ArrayList<TaskListData> taskList) {
        this.taskList.clear();
        addTasks(taskList);
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    /**
     * Always returns null, and getItemId always returns 0; row data is available from getTask.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {

        TaskViewHolder viewHolder;

        // A new row view builds its holder, which stores itself as the view's tag; a recycled view
        // yields that holder back.
        if (view == null) {
            view = inflater.inflate(R.layout.task_list_item, null);
            viewHolder = new TaskViewHolder(view);
        } else {
            viewHolder = (TaskViewHolder) view.getTag();
        }

        // Only the last row shows the bottom divider; the GONE branch clears a divider that a
        // recycled view showed for an earlier last row.
        if (position == taskList.size() - 1) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }

        final TaskListData taskData = taskList.get(position);
        ArrayList<Integer> servicetag = taskData.getServicetag();
        // The two characters 类型 are a placeholder that the model icon span covers at indices 0 to
        // 2; the space keeps the icon apart from the title text.
        final SpannableStringBuilder title = new SpannableStringBuilder("类型" + " " + taskData.getTitle());
        Drawable imgDrawable = null;

        // Model ids 1 to 6 each pick an icon; any other id leaves imgDrawable null, so the
        // placeholder text stays visible in the title.
        switch (taskData.getTask_model_id()) {
            case 1:
                imgDrawable = activity.getResources().getDrawable(R.drawable.sweikebao);
                break;
            case 2:
                imgDrawable = activity.getResources().getDrawable(R.drawable.tflogo);
                break;
            case 3:
                imgDrawable = activity.getResources().getDrawable(R.drawable.twlogo);
                break;
            case 4:
                imgDrawable = activity.getResources().getDrawable(R.drawable.xflogo);
                break;
            case 5:
                imgDrawable = activity.getResources().getDrawable(R.drawable.sflogo);
                break;
            case 6:
                imgDrawable = activity.getResources().getDrawable(R.drawable.zflogo);
                break;
        }
        if (imgDrawable != null) {
            imgDrawable.setBounds(0, 0, imgDrawable.getIntrinsicWidth(), imgDrawable.getIntrinsicHeight());//设置要显示的图片的范围
            //用这个drawable对象代替标题前两个字
            VerticallyAlignedImageSpan vis = new VerticallyAlignedImageSpan(imgDrawable);

            // The range 0 to 2 covers exactly the two placeholder characters.
            title.setSpan(vis, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        viewHolder.titleView.setText(title);
        viewHolder.moneyView.setText(taskData.getMoney());
        viewHolder.joinView.setText(taskData.getJoin());
        viewHolder.timeView.setText(taskData.getTime());
        // Guarded so that a failure in TaskServiceView.setData is logged and the rest of the row
        // still binds.
        try {
            viewHolder.serviceTagView.setData(servicetag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each row's join data must be non-null; its button values are read here so the click
        // listeners below report the values from this bind.
        TaskSendData mJoinData = taskData.getJoinData();

        int btn_one_value = mJoinData.getBtnOneValue();

        String btn_one_text = mJoinData.getBtnOneText();
        int btn_two_value = mJoinData.getBtnTwoValue();

        String btn_two_text = mJoinData.getBtnTwoText();

        // Counts the visible buttons for the overflow rule at the end; every button shown below
        // adds one.
        int btnCount = 0;

        // Empty first-button text hides the button. Its listener is still reassigned so a recycled
        // view never reports an older position.
        if (TextUtils.isEmpty(btn_one_text)) {
            viewHolder.firstButton.setVisibility(View.GONE);
        } else {
            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.firstButton.setText(btn_one_text);
            btnCount++;
        }
        viewHolder.firstButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFirstButtonClick(position, btn_one_value);
                }
            }
        });

        // The edit button appears only when is_edit is 1 and always reports -1 as its type.
        if (mJoinData.getIs_edit() == 1) {
            viewHolder.editButton.setVisibility(View.VISIBLE);
            btnCount++;
        } else {
            viewHolder.editButton.setVisibility(View.GONE);
        }
        viewHolder.editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(position, -1);
                }
            }
        });

        // The second button needs non-empty text and is hidden when the time text contains 待审核; an
        // empty time text counts as not containing it.
        if (!TextUtils.isEmpty(btn_two_text) && (TextUtils.isEmpty(taskData.getTime()) || !taskData.getTime().contains("待审核"))) {
            viewHolder.secondButton.setVisibility(View.VISIBLE);
            viewHolder.secondButton.setText(btn_two_text);
            btnCount++;
        } else {
            viewHolder.secondButton.setVisibility(View.GONE);
            mJoinData.getIs_edit();
        }
        viewHolder.secondButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondButtonClick(position, btn_two_value);
                }
            }
        });


        // These five buttons are driven only by button_arr, so they are hidden first to clear what
        // the recycled view showed for its previous row.
        viewHolder.delayButton.setVisibility(View.GONE);
        viewHolder.tagButton.setVisibility(View.GONE);
        viewHolder.payButton.setVisibility(View.GONE);

        viewHolder.reviewButton.setVisibility(View.GONE);
        viewHolder.cancelButton.setVisibility(View.GONE);
        if (taskData.getButton_arr() != null && taskData.getButton_arr().size() > 0) {
            // Each entry's button_key picks a button: 1 pay, 2/4/5 tag, 3 delay, 6 review, 7
            // cancel; other keys are ignored. Keys 2, 4 and 5 share one button, so entries with
            // keys 2 then 4 show key 4's text and tag, yet btnCount still grows by two.
            for (KeyValueData kv : taskData.getButton_arr()) {
                if (kv.getButton_key() == 1) {
                    viewHolder.payButton.setVisibility(View.VISIBLE);

                    btnCount++;

                    int paddingLeft = viewHolder.payButton.getPaddingLeft();
                    int paddingRight = viewHolder.payButton.getPaddingRight();
                    int paddingTop = viewHolder.payButton.getPaddingTop();
                    int paddingBottom = viewHolder.payButton.getPaddingBottom();
                    viewHolder.payButton.setText(kv.getButton_value());
                } else if (kv.getButton_key() == 2) {
                    viewHolder.tagButton.setVisibility(View.VISIBLE);

                    btnCount++;

                    viewHolder.tagButton.setText(kv.getButton_value());
                    // The key is stored as the button's tag and read back on click as the type
                    // passed to onTagButtonClick.
                    viewHolder.tagButton.setTag(kv.getButton_key());

                } else if (kv.getButton_key() == 3) {
                    viewHolder.delayButton.setVisibility(View.VISIBLE);

                    btnCount++;
                    viewHolder.delayButton.setText(kv.getButton_value());


                } else if (kv.getButton_key() == 4 || kv.getButton_key() == 5) {
                    viewHolder.tagButton.setVisibility(View.VISIBLE);

                    btnCount++;

                    viewHolder.tagButton.setText(kv.getButton_value());
                    viewHolder.tagButton.setTag(kv.getButton_key());

                } else if (kv.getButton_key() == 6) {
                    viewHolder.reviewButton.setVisibility(View.VISIBLE);

                    btnCount++;
                    viewHolder.reviewButton.setText(kv.getButton_value());

                } else if (kv.getButton_key() == 7) {
                    viewHolder.cancelButton.setVisibility(View.VISIBLE);

                    btnCount++;
                    viewHolder.cancelButton.setText(kv.getButton_value());

                }
            }
        }

        viewHolder.delayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelayClick(position);
                }
            }
        });
        // The cast reads the tag set in the loop above; the button is visible only after an entry
        // with key 2, 4 or 5 has set that tag.
        viewHolder.tagButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagButtonClick(position, (Integer) viewHolder.tagButton.getTag());
                }
            }
        });
        viewHolder.payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayClick(position);
                }
            }
        });

        viewHolder.reviewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReviewClick(position);
                }
            }
        });
        viewHolder.cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(position);
                }
            }
        });

        //按钮超过4个时隐藏第一个按钮，改由更多按钮触发
        if (viewHolder.firstButton.getVisibility() == View.VISIBLE && btnCount > 4) {
            // For example, first, edit, second, pay and delay give btnCount 5, so the first button
            // is hidden and the more button reports the same value through onFirstButtonClick.
            viewHolder.firstButton.setVisibility(View.GONE);
            viewHolder.moreLayout.setVisibility(View.VISIBLE);
            viewHolder.moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFirstButtonClick(position, btn_one_value);
                    }
                }
            });
        } else {
            // Hides a more layout left visible by an earlier bind of this recycled view.
            viewHolder.moreLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Looks up every row widget once and registers itself as the row's tag, which getView reads
     * back for recycled views.
     */
    private class TaskViewHolder {
        private View divider;
        private TextView titleView;
        private TextView moneyView;
        private TextView joinView;
        private TextView timeView;
        private Button firstButton;
        private Button editButton;
        private Button secondButton;
        private Button reviewButton;
        private Button cancelButton;

        private TaskServiceView serviceTagView;
        private Button delayButton;
        private Button tagButton;
        private Button payButton;

        private LinearLayout moreLayout;
        private Button moreButton;

        TaskViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(com.norreza.epwk_lib.R.id.task_item_title);
            divider = (View) convertView.findViewById(R.id.divider);
            moneyView = (TextView) convertView.findViewById(com.norreza.epwk_lib.R.id.task_item_money);
            joinView = (TextView) convertView.findViewById(com.norreza.epwk_lib.R.id.task_item_join);
            timeView = (TextView) convertView.findViewById(com.norreza.epwk_lib.R.id.task_item_time);
            firstButton = (Button) convertView.findViewById(R.id.task_item_btn_1);
            editButton = (Button) convertView.findViewById(R.id.task_item_btn_edit);
            secondButton = (Button) convertView.findViewById(R.id.task_item_btn_2);
            reviewButton = (Button) convertView.findViewById(R.id.task_item_btn_2_review);
            cancelButton = (Button) convertView.findViewById(R.id.task_item_btn_2_cancel);

            serviceTagView = (TaskServiceView) convertView.findViewById(com.norreza.epwk_lib.R.id.task_item_taskservice);
            delayButton = (Button) convertView.findViewById(R.id.task_item_btn_delay);
            tagButton = (Button) convertView.findViewById(R.id.task_item_btn_tag);
            payButton = (Button) convertView.findViewById(R.id.task_item_btn_pay);

            moreLayout = (LinearLayout) convertView.findViewById(R.id.task_item_more);
            moreButton = (Button) convertView.findViewById(R.id.task_item_btn_more);

            convertView.setTag(this);
        }
    }

}
