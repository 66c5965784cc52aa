/*
 * Shows a drop-down filter for a task list with three panels, only one of which is visible at a
 * time. The constructor first loads a map from top-level category ids to their subcategory JSON,
 * then wires every control to this object. Panel 1 turns a top-level radio choice into an
 * expandable subcategory list through MenuAdapter and reports a tapped subcategory. Panel 2 stores
 * a money code and a task-type code, reports them on OK, and restores the earlier checks on
 * cancel. Panel 3 reports a sort value, one of which is built from the latest GPS fix.
 */
package com.norreza.epwk_lib.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.database.IndusTable;
import com.norreza.epwk_lib.location.GpsInfoListener;
import com.norreza.epwk_lib.location.GpsManager;
import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.epwk_lib.util.AssetManagerUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.WkRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务大厅筛选弹框
 */
public class TaskChoicePopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        GpsInfoListener, WkRadioGroup.OnCheckedChangeListener {

    private PopupWindow window;
    private LayoutInflater inflater;
    private View view;
    private Activity context;
    private View choiceView1;
    private RadioGroup group1_1;
    private ExpandableListView listView;
    private View choiceView2;
    private WkRadioGroup group2_1;
    private WkRadioGroup group2_2;
    private View choiceView3;

    private MenuAdapter adapter;
    /**
     * Maps each top-level "g_id" to the text of its "class" value, which desMenu parses again each
     * time that category is chosen.
     */
    private HashMap<String, String> jsonMap;
    private ArrayList<TaskMenu> taskMenus;
    private OnTaskChoiceListener listener;
    /**
     * Codes sent by onSecondChoice. They change only through the WkRadioGroup handler and are kept
     * between shows.
     */
    private String choice_money = "";
    private String choice_taskType = "";
    /**
     * Filled only by onPositionChanged. Before the first fix both are empty, so the radio5 sort
     * value is just ",".
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Top-level id that prefixes each subcategory selection key. It is reset to "0" when "all
     * categories" is picked.
     */
    private String fistIndex = "0";
    /**
     * Position of the group expanded by a title tap, or -1 when none is; desMenu collapses it
     * before the list is rebuilt.
     */
    private int nowExpandGroupPosition = -1;//用于折叠
    /**
     * 用于临时保存选中选中状态
     */
    private int defaultCh1 = -1;
    /**
     * Pairs with defaultCh1; -1 in either means no snapshot is pending.
     */
    private int defaultCh2 = -1;


    /**
     * initData must run before initViewData because it creates the adapter that initViewData
     * attaches. The window is neither focusable nor closed by outside touches, so closing goes
     * through the background and bottom views wired in initViewData.
     */
    public TaskChoicePopupWindow(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.layout_lib_task_choice, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        initData();
        initView();
        initViewData();
    }


    /**
     * Reads the stored category JSON and falls back to the bundled asset when the table returns an
     * empty string. A parse error is only printed; entries added before the failing element
     * remain, and categories that are missing later show no submenu.
     */
    private void initData() {
        adapter = new MenuAdapter();
        IndusTable table = new IndusTable(context);
        String data = table.selectData();
        jsonMap = new HashMap<>();
        taskMenus = new ArrayList<>();
        String json = data;
        if (data.equals("")) {
            json = AssetManagerUtil.getInstance(context).openFile("requirement.txt");
        }
        try {
            JSONArray array = new JSONArray(json);
            JSONObject object;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                object = array.getJSONObject(i);
                // The value is kept as text because the subcategories are only built when a
                // category is selected.
                jsonMap.put(object.getString("g_id"), object.getString("class"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * radio1 to radio6 are the panel-3 sort buttons, and lib_task_choice2_ok confirms panel 2; all
     * of them are handled in onClick.
     */
    private void initView() {
        choiceView1 = view.findViewById(R.id.lib_task_choice1);
        group1_1 = (RadioGroup) view.findViewById(R.id.lib_choice1_group);
        listView = (ExpandableListView) view.findViewById(R.id.lib_task_choice1_expandL);

        choiceView2 = view.findViewById(R.id.lib_task_choice2);
        group2_1 = (WkRadioGroup) view.findViewById(R.id.lib_choice2_group1);
        group2_2 = (WkRadioGroup) view.findViewById(R.id.lib_choice2_group2);
        view.findViewById(R.id.lib_task_choice2_ok).setOnClickListener(this);

        choiceView3 = view.findViewById(R.id.lib_task_choice3);

        view.findViewById(R.id.radio1).setOnClickListener(this);
        view.findViewById(R.id.radio2).setOnClickListener(this);
        view.findViewById(R.id.radio3).setOnClickListener(this);
        view.findViewById(R.id.radio4).setOnClickListener(this);
        view.findViewById(R.id.radio5).setOnClickListener(this);
        view.findViewById(R.id.radio6).setOnClickListener(this);
    }


    private void initViewData() {
        listView.setAdapter(adapter);

        group1_1.setOnCheckedChangeListener(this);
        group2_1.setOnCheckedChangeListener(this);
        group2_2.setOnCheckedChangeListener(this);

        // Panels 1 and 3 both contain a view with the id lib_task_choice_bottom, so each lookup is
        // scoped to its own panel rather than to the whole layout.
        choiceView1.findViewById(R.id.lib_task_choice_bottom).setOnClickListener(this);
        choiceView3.findViewById(R.id.lib_task_choice_bottom).setOnClickListener(this);
        view.findViewById(R.id.task_choice1_bg).setOnClickListener(this);
        view.findViewById(R.id.task_choice2_bg).setOnClickListener(this);
        view.findViewById(R.id.task_choice3_bg).setOnClickListener(this);

        // Every dismiss path, including the internal dismiss() calls, reports to the listener
        // here. The popup leaves GpsManager until showAsDropDown registers it again.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                GpsManager.getInstance(context).removeObserver(TaskChoicePopupWindow.this);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    /**
     * Guarded so it can be called from every handler, even twice in one click, without acting on a
     * hidden window.
     */
    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    /**
     * The overload of showAsDropDown that takes a gravity argument exists only from API 19, hence
     * the annotation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        window.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    private void showAsDropDown(View anchor, int xOff, int yOff) {
        window.showAsDropDown(view, xOff, yOff);
    }

    private void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Registers for GPS updates and starts them on every show; the dismiss listener unregisters.
     * company_type 1, 2 or 3 selects the panel; any other value leaves all three hidden. If the
     * window is already showing, only the visible panel changes.
     */
    public void showAsDropDown(View anchor, int company_type) {
        GpsManager.getInstance(context).addObserver(this);
        GpsManager.getInstance(context).start();
        showChoice(company_type);

        if (!window.isShowing()) {
            window.showAsDropDown(anchor);
        }
    }

    private void showChoice(int num) {
        // Hides all panels first so switching type never leaves two visible.
        reSet();
        switch (num) {
            case 1:
                choiceView1.setVisibility(View.VISIBLE);
                break;
            case 2:
                choiceView2.setVisibility(View.VISIBLE);
                // Snapshots the panel-2 checks so that cancelling can put them back with
                // setDefaultCheck.
                getDefaultCheck();
                break;
            case 3:
                choiceView3.setVisibility(View.VISIBLE);
        }
    }

    private void reSet() {
        choiceView1.setVisibility(View.GONE);
        choiceView2.setVisibility(View.GONE);
        choiceView3.setVisibility(View.GONE);
    }

    /**
     * Callbacks: onFistChoice for panel 1 (name and id, or "所有分类" with an empty id for all),
     * onSecondChoice on the panel-2 OK, onThreadChoice for a panel-3 sort value, and onDismiss
     * whenever the window closes.
     */
    public interface OnTaskChoiceListener {
        void onFistChoice(String menuText, String menuId);

        void onSecondChoice(String avg_money, String task_status);

        void onThreadChoice(String order_type);

        void onDismiss();
    }

    public void setOnTaskChoiceListener(OnTaskChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the panel-1 radios to top-level ids; the mapping is not sequential, because radio5
     * gives "5" and radio6 gives "4". Only "all" closes the popup and reports. The other radios
     * just rebuild the submenu, and unknown ids are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String menuId;
        if (checkedId == R.id.choice1_radio1) {
            dismiss();
            setDefaultCheck();
            // The list is emptied both here and in the adapter, so no stale subcategories show
            // after "all".
            taskMenus.clear();
            adapter.replaceData(taskMenus);
            fistIndex = "0";
            if (listener != null) {
                listener.onFistChoice("所有分类", "");
            }
            return;
        } else if (checkedId == R.id.choice1_radio2) {
            menuId = "1";
        } else if (checkedId == R.id.choice1_radio3) {
            menuId = "2";
        } else if (checkedId == R.id.choice1_radio4) {
            menuId = "3";
        } else if (checkedId == R.id.choice1_radio5) {
            menuId = "5";
        } else if (checkedId == R.id.choice1_radio6) {
            menuId = "4";
        } else if (checkedId == R.id.choice1_radio7) {
            menuId = "6";
        } else if (checkedId == R.id.choice1_radio8) {
            menuId = "7";
        } else {
            return;
        }
        desMenu(menuId);
    }

    /**
     * Builds the two-level menu for the chosen id from jsonMap. Each element supplies indus_id,
     * indus_name and a "data" array of children with the same two keys. The adapter is refreshed
     * only after the whole parse succeeds, so on an error or an unknown id it keeps showing the
     * previous list.
     */
    private void desMenu(String id) {
        fistIndex = id;
        taskMenus.clear();
        // Collapse before rebuilding, because the stored position refers to the old groups.
        if (nowExpandGroupPosition > -1) {
            listView.collapseGroup(nowExpandGroupPosition);
            nowExpandGroupPosition = -1;
        }
        if (jsonMap.containsKey(id)) {
            String menu_array = jsonMap.get(id);
            try {
                JSONArray array = new JSONArray(menu_array);
                JSONObject object;
                JSONObject object2;
                JSONArray array2;
                TaskMenu taskMenu;
                TaskMenu taskMenu2;
                ArrayList<TaskMenu> lists;
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    object = array.getJSONObject(i);
                    taskMenu = new TaskMenu();
                    taskMenu.setId(object.getString("indus_id"));
                    taskMenu.setName(object.getString("indus_name"));
                    array2 = object.getJSONArray("data");
                    int length2 = array2.length();
                    lists = new ArrayList<>();
                    for (int j = 0; j < length2; j++) {
                        object2 = array2.getJSONObject(j);
                        taskMenu2 = new TaskMenu();
                        taskMenu2.setId(object2.getString("indus_id"));
                        taskMenu2.setName(object2.getString("indus_name"));
                        lists.add(taskMenu2);
                    }
                    taskMenu.setLists(lists);
                    taskMenus.add(taskMenu);
                }
                adapter.replaceData(taskMenus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by both panel-2 groups. The radio2_* ids set the task type and the radio1_* ids set
     * the money code; money codes are not in button order, since radio1_7 gives "11" and radio1_8
     * gives "10". Values are only stored here and are sent on OK.
     */
    @Override
    public void onCheckedChanged(WkRadioGroup group, int checkedId) {
        if (checkedId == R.id.radio2_1) {
            choice_taskType = "";
        } else if (checkedId == R.id.radio2_2) {
            choice_taskType = "4";
        } else if (checkedId == R.id.radio2_3) {
            choice_taskType = "5";
        } else if (checkedId == R.id.radio2_4) {
            choice_taskType = "1";
        } else if (checkedId == R.id.radio2_5) {
            choice_taskType = "2";
        } else if (checkedId == R.id.radio2_6) {
            choice_taskType = "3";
        } else if (checkedId == R.id.radio1_1) {
            choice_money = "0";
        } else if (checkedId == R.id.radio1_2) {
            choice_money = "1";
        } else if (checkedId == R.id.radio1_3) {
            choice_money = "2";
        } else if (checkedId == R.id.radio1_4) {
            choice_money = "3";
        } else if (checkedId == R.id.radio1_5) {
            choice_money = "4";
        } else if (checkedId == R.id.radio1_6) {
            choice_money = "5";
        } else if (checkedId == R.id.radio1_7) {
            choice_money = "11";
        } else if (checkedId == R.id.radio1_8) {
            choice_money = "10";
        }
    }

    @Override
    public void onClick(View v) {
        // Every click closes the popup first; the branches below then decide what is reported.
        dismiss();
        int id = v.getId();
        if (id == R.id.radio1) {
            taskOtherChange("all");
        } else if (id == R.id.radio2) {
            taskOtherChange("cash_status");
        } else if (id == R.id.radio3) {
            taskOtherChange("time");
        } else if (id == R.id.radio4) {
            taskOtherChange("num");
        } else if (id == R.id.radio5) {
            // Builds "longitude,latitude" from the stored strings; for example, longitude 116.4
            // and latitude 39.9 give "116.4,39.9".
            taskOtherChange(longitude+","+latitude);
        } else if (id == R.id.radio6) {
            taskOtherChange("pub_time");
        } else if (id == R.id.lib_task_choice2_ok) {
            // OK reports the current codes and does not restore the snapshot, so the new checks
            // stay for the next show.
            if (listener != null) {
                listener.onSecondChoice(choice_money, choice_taskType);
            }
        } else if (id == R.id.lib_task_choice_bottom
                || id == R.id.task_choice1_bg
                || id == R.id.task_choice2_bg
                || id == R.id.task_choice3_bg) {
            // Cancel paths restore the panel-2 checks saved when the panel was opened, dropping
            // unconfirmed changes.
            setDefaultCheck();
        }
    }

    @Override
    public void onPositionChanged(BDLocation location) {
        if (location == null) {
            return;
        }
        GpsManager.getInstance(context).stop();
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Shared by the panel-3 sort buttons. dismiss is guarded, so the second close after onClick's
     * does nothing.
     */
    private void taskOtherChange(String value){
        dismiss();
        setDefaultCheck();
        if (null != listener) {
            listener.onThreadChoice(value);
        }
    }

    /**
     * 获取选中的RadioButtonId
     */
    private void getDefaultCheck() {
        // Called only when panel 2 is shown, so the snapshot reflects the state before the user
        // edits it.
        defaultCh1 = group2_1.getCheckedRadioButtonId();
        defaultCh2 = group2_2.getCheckedRadioButtonId();
    }

    /**
     * 设置之前选中的RadioButton
     */
    private void setDefaultCheck() {
        // Restores only when both ids were saved, then clears them so later calls do nothing until
        // panel 2 is opened again. It is also called from panels 1 and 3, where it finds no
        // pending snapshot unless one was left over from panel 2.
        if (defaultCh1 != -1 && defaultCh2 != -1) {
            ((RadioButton) view.findViewById(defaultCh1)).setChecked(true);
            ((RadioButton) view.findViewById(defaultCh2)).setChecked(true);
            defaultCh1 = -1;
            defaultCh2 = -1;
        }
    }

    /**
     * Holds its own copy of the groups: clearing the outer taskMenus does not change what is shown
     * until replaceData copies the new contents in.
     */
    class MenuAdapter extends BaseExpandableListAdapter {

        //存放父组
        private ArrayList<TaskMenu> taskMenus = new ArrayList<>();

        //记录选中子项的key
        private String selectedKey;

        public MenuAdapter() {
        }

        //刷新数据
        public void replaceData(ArrayList<TaskMenu> lists) {
            // Clearing before appending lets the outer list be passed in even though it is a
            // separate list from this one.
            this.taskMenus.clear();
            appendData(lists);
        }

        //追加数据
        public void appendData(ArrayList<TaskMenu> lists) {
            taskMenus.addAll(lists);
            notifyDataSetChanged();
        }


        @Override
        public int getGroupCount() {
            return taskMenus.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on every group having a non-null child list, which desMenu sets for each
            // group it builds.
            return taskMenus.get(groupPosition).getLists().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Item and id lookups are unused by this adapter; the view methods read taskMenus
            // directly.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.task_choicefist_item_group, null);
                // The holder sets itself as the view's tag in its constructor, so no reference
                // needs to be kept here.
                new GroupViewHolder(convertView);
            }
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            final int position = groupPosition;
            final TaskMenu groupMenu = taskMenus.get(groupPosition);
            holder.titleButton.setText(groupMenu.getName());

            // A title tap toggles its group. Tapping the open group collapses it. Otherwise the
            // previous group is collapsed, this one is expanded and scrolled to the top, and the
            // position is recorded so that only one group stays open.
            holder.titleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nowExpandGroupPosition == position) {
                        nowExpandGroupPosition = -1;
                        listView.collapseGroup(position);
                    } else {
                        listView.collapseGroup(nowExpandGroupPosition);
                        listView.expandGroup(position);
                        listView.setSelectedGroup(position);
                        nowExpandGroupPosition = position;
                    }
                }
            });

            // The checkbox mirrors the expanded state on every bind, including recycled views.
            if (isExpanded)
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.task_choicefist_item_child, null);
                new ChildViewHolder(convertView);
            }
            final ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

            final TaskMenu childMenu = taskMenus.get(groupPosition).getLists().get(childPosition);
            // Concatenates strings: fistIndex "2", group 1 and child 3 give "213". The prefix
            // keeps a selection from one top-level category from highlighting the same position in
            // another.
            final String key = fistIndex + groupPosition + childPosition;
            // Reset to grey first because a recycled view may still carry the red of a previous
            // selection.
            holder.textButton.setTextColor(0xFF7F7F7F);
            if (key.equals(selectedKey)) {
                holder.textButton.setTextColor(0xFFF74D4D);
            }
            holder.textButton.setText(childMenu.getName());

            holder.textButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a subcategory closes the popup, restores the panel-2 snapshot if one
                    // is pending, records the key so that later binds draw this child red, and
                    // reports the name and id.
                    dismiss();
                    setDefaultCheck();
                    selectedKey = key;
                    TextView v1 = (TextView) v;
                    v1.setTextColor(0xFF7F7F7F);
                    if (null != listener) {
                        listener.onFistChoice(childMenu.getName(), childMenu.getId());
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupViewHolder {

            private Button titleButton;

            private CheckBox checkBox;

            public GroupViewHolder(View convertView) {
                titleButton = (Button) convertView.findViewById(R.id.choice1_item_group_textV);
                checkBox = (CheckBox) convertView.findViewById(R.id.choice1_item_group_check);
                convertView.setTag(this);
            }

        }

        class ChildViewHolder {

            private Button textButton;

            public ChildViewHolder(View convertView) {
                // The child layout reuses the id name choice1_item_group_textV for its button.
                textButton = (Button) convertView.findViewById(R.id.choice1_item_group_textV);
                convertView.setTag(this);
            }
        }

    }
}
