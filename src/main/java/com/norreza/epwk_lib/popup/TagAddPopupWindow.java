/*
 * A bottom popup lists skills as radio buttons and lets the user tick at most 10. The ticked set
 * is kept in oldCheckDatas, while cacheDatas holds a working copy between show and dismiss. The
 * adapter flips isShow on the shown SkillData objects and adds or removes them in cacheDatas. The
 * ok button copies the working set into the kept set, while any other dismiss restores the isShow
 * values recorded by show. Callers need show before any ticking, and a dismiss before the next
 * show.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.SkillData;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.HashMap;

public class TagAddPopupWindow {


    private PopupWindow window;
    private Activity activity;
    private View view;
    private LinearLayout tagadd_linear;
    private ListView listView;
    private TagAddAdapter adapter;
    /**
     * The kept selection returned by getCheckSkillDatas, starting as a copy of the constructor's
     * list.
     */
    private ArrayList<SkillData> oldCheckDatas;
    /**
     * Working selection, filled from oldCheckDatas by show and cleared on every dismiss.
     */
    private ArrayList<SkillData> cacheDatas;
    private ArrayList<SkillData> datas;
    /**
     * Maps a list position to the isShow value it had when show was called, used to undo
     * unconfirmed ticks.
     */
    private HashMap<Integer, Integer> defaultCheckMap;
    private OnTagAddClickListener listener;
    /**
     * Set only by the ok button so the dismiss listener keeps the changes; the listener resets it.
     */
    private boolean isOk = false;

    public TagAddPopupWindow(Activity activity, ArrayList<SkillData> datas) {

        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_tagadd_popup, null);
        window = PopupWindowUtil.getPopupWindow(activity, view);
        defaultCheckMap = new HashMap<>();
        oldCheckDatas = new ArrayList<>();
        oldCheckDatas.addAll(datas);
        cacheDatas = new ArrayList<>();
        this.datas = new ArrayList<>();
        adapter = new TagAddAdapter();

        initView();

    }

    private void initView() {
        tagadd_linear = (LinearLayout) view.findViewById(R.id.tagadd_linear);
        listView = (ListView) view.findViewById(R.id.tagadd_list);
        listView.setAdapter(adapter);


        view.findViewById(R.id.tagadd_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tagadd_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy has to happen before dismiss, because the dismiss listener clears
                // cacheDatas; isOk is set first for the same reason.
                oldCheckDatas.clear();
                oldCheckDatas.addAll(cacheDatas);
                isOk = true;
                dismiss();
                if (listener != null) {
                    listener.onTagAddClick();
                }
            }
        });


        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // With isOk false (backdrop tap or any other close) every row gets back its isShow
                // value from show time.
                cacheDatas.clear();
                if (!isOk) {
                    int size = datas.size();
                    for (int i = 0; i < size; i++) {
                        datas.get(i).setIsShow(defaultCheckMap.get(i));
                    }
                }
                isOk = false;
            }
        });


    }

    /**
     * Sets the panel height from the row count: 1 row gives 108dp and each further row adds 52dp,
     * so 3 rows give 212dp. Five or more rows are capped at 316dp. A size of 0 matches no case, so
     * the previous height stays.
     */
    private void changeLinearHeight(int size) {

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tagadd_linear.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        switch (size) {
            case 1:
                lp.height = DensityUtil.dp2px(activity, 108);
                break;
            case 2:
                lp.height = DensityUtil.dp2px(activity, 160);
                break;

            case 3:
                lp.height = DensityUtil.dp2px(activity, 212);
                break;
            case 4:
                lp.height = DensityUtil.dp2px(activity, 264);
                break;
            default:
                break;
        }
        if (size >= 5) {
            lp.height = DensityUtil.dp2px(activity, 316);
        }
        tagadd_linear.setLayoutParams(lp);
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Returns the live list, which the ok button clears and refills, so a held reference changes
     * after each confirmation.
     */
    public ArrayList<SkillData> getCheckSkillDatas() {
        return oldCheckDatas;
    }

    public void setOnTagAddClickListener(OnTagAddClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagAddClickListener {
        void onTagAddClick();
    }

    /**
     * Records each row's isShow before showing, so a cancelled session can restore it. Here
     * cacheDatas is appended to, not cleared, so it relies on the previous dismiss having emptied
     * it.
     */
    public void show(ArrayList<SkillData> datas) {
        int size = datas.size();
        changeLinearHeight(size);
        for (int i = 0; i < size; i++) {
            defaultCheckMap.put(i, datas.get(i).getIsShow());
        }
        cacheDatas.addAll(oldCheckDatas);

        this.datas.clear();
        this.datas.addAll(datas);
        adapter.notifyDataSetChanged();
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private class TagAddAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_tagadd_popup_item, null);
                holder = new TagViewHolder(convertView);
            }
            // Both new and recycled rows read the holder from the tag, which the TagViewHolder
            // constructor sets.
            holder = (TagViewHolder) convertView.getTag();
            SkillData skill = datas.get(position);
            holder.radioButton.setTag(skill);
            holder.radioButton.setText(skill.getIndus_name());
            // Any nonzero isShow counts as ticked.
            holder.radioButton.setChecked(skill.getIsShow() == 0 ? false : true);

            // Clicking a RadioButton only ever checks it, so both branches set the checked state
            // explicitly to match isShow.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RadioButton rb = (RadioButton) v;
                    SkillData skillDataTag = (SkillData) rb.getTag();
                    int conSize = cacheDatas.size();
                    if (skillDataTag.getIsShow() == 0) {
                        // With 10 entries already in the working set, ticking an eleventh shows a
                        // toast and reverts the button the click just checked.
                        if (conSize >= 10) {
                            WKToast.show(activity, activity.getString(R.string.tag_manager_full));
                            rb.setChecked(false);
                            return;
                        }


                        skillDataTag.setIsShow(1);

                        rb.setChecked(true);
                        cacheDatas.add(skillDataTag);

                    } else {
                        skillDataTag.setIsShow(0);
                        rb.setChecked(false);
                        // Removes the first entry with the same indus_id, matching by id rather
                        // than by object, since entries come from oldCheckDatas.
                        for (int i = 0; i < conSize; i++) {
                            if (cacheDatas.get(i).getIndus_id() == skillDataTag.getIndus_id()) {
                                cacheDatas.remove(cacheDatas.get(i));
                                break;
                            }
                        }
                    }

                }
            });
            return convertView;
        }

        /**
         * The holder stores itself as the row's tag, which is how getView finds it again.
         */
        private class TagViewHolder {
            RadioButton radioButton;

            TagViewHolder(View view) {

                radioButton = (RadioButton) view.findViewById(R.id.tagadd_popup_rb);
                view.setTag(this);
            }

        }
    }

}
