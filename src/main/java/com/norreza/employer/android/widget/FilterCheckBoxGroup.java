/*
 * Drives a row of up to four filter tabs, each a layout holding a check box and an arrow icon,
 * looked up by fixed ids in the activity. Clicks on a layout reach onClick, which resets every tab
 * to unchecked, checks the clicked one, picks its icon from the configured ArrowStyle and reports
 * the index to the SelectionListener. A second click on the same tab reports a clear instead.
 * setTitles shows one tab per title, and a tab's hidden flag swaps its style for Invisiable, which
 * hides the icon.
 */
package com.norreza.employer.android.widget;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.employer.android.R;

public class FilterCheckBoxGroup implements View.OnClickListener {

    LinearLayout firstLayout;
    LinearLayout secondLayout;
    LinearLayout thirdLayout;
    LinearLayout fourthLayout;

    CheckBox firstCheckBox;
    CheckBox secondCheckBox;
    CheckBox thirdCheckBox;
    CheckBox fourthCheckBox;

    ImageView firstIcon;
    ImageView secondIcon;
    ImageView thirdIcon;
    ImageView fourthIcon;

    /**
     * A set flag makes every refresh and selection use Invisiable for that tab. Only the first tab
     * has a setter here, and that setter also makes the icon visible again.
     */
    boolean firstHidden;
    boolean secondHidden;
    boolean thirdHidden;
    boolean fourthHidden;

    /**
     * Used only for the tab clicked in onClick. Refreshes and setFirstHidden draw unchecked tabs
     * with Up_Red_Dowm_Gray regardless of this value.
     */
    ArrowStyle style = ArrowStyle.Up_Red_Dowm_Gray;

    private SelectionListener listener;

    /**
     * Id of the layout clicked last, compared in onClick to detect a repeat click. A value of 0
     * means no tab is remembered.
     */
    private int lastClickedId;

    public enum ArrowStyle {
        Up_Red_Dowm_Gray, Up_Gray_Dowm_Red, Up_Red_Dowm_Red, Up_Gray_Dowm_Gray, Invisiable;
    }

    /**
     * The activity's content view must already contain all twelve ids, because the four layouts
     * are used as soon as they are found.
     */
    public FilterCheckBoxGroup(Activity activity) {
        firstLayout = (LinearLayout) activity.findViewById(R.id.check_1);
        secondLayout = (LinearLayout) activity.findViewById(R.id.check_2);
        thirdLayout = (LinearLayout) activity.findViewById(R.id.check_3);
        fourthLayout = (LinearLayout) activity.findViewById(R.id.check_4);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);
        fourthLayout.setOnClickListener(this);
        firstCheckBox = (CheckBox) activity.findViewById(R.id.check_1_tv);
        secondCheckBox = (CheckBox) activity.findViewById(R.id.check_2_tv);
        thirdCheckBox = (CheckBox) activity.findViewById(R.id.check_3_tv);
        fourthCheckBox = (CheckBox) activity.findViewById(R.id.check_4_tv);
        firstIcon = (ImageView) activity.findViewById(R.id.check_1_icon);
        secondIcon = (ImageView) activity.findViewById(R.id.check_2_icon);
        thirdIcon = (ImageView) activity.findViewById(R.id.check_3_icon);
        fourthIcon = (ImageView) activity.findViewById(R.id.check_4_icon);
    }

    /**
     * Under Up_Red_Dowm_Gray an unchecked tab shows down_gray, while a hidden tab has its icon set
     * to GONE.
     */
    private void refreshAll() {
        updateCheckState(false, firstCheckBox, firstIcon, firstHidden ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Gray);
        updateCheckState(false, secondCheckBox, secondIcon, secondHidden ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Gray);
        updateCheckState(false, thirdCheckBox, thirdIcon, thirdHidden ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Gray);
        updateCheckState(false, fourthCheckBox, fourthIcon, fourthHidden ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Gray);
    }

    /**
     * Sets the check box, then picks an icon from the style and the checked flag. For example,
     * Up_Gray_Dowm_Red shows up_red when checked and pic_taskhall when not. Invisiable only
     * changes visibility, so an icon set to GONE stays hidden until something makes it VISIBLE
     * again.
     */
    private void updateCheckState(boolean checked, CheckBox checkBox, ImageView icon, ArrowStyle style) {

        checkBox.setChecked(checked);
        switch (style) {
            case Up_Red_Dowm_Gray:
                if (checked) {
                    icon.setImageResource(R.mipmap.down_red);
                    break;
                }
                icon.setImageResource(R.mipmap.down_gray);
                break;
            case Up_Gray_Dowm_Red:
                if (checked) {
                    icon.setImageResource(R.mipmap.up_red);
                } else {
                    icon.setImageResource(R.mipmap.pic_taskhall);
                }
                break;
            case Up_Red_Dowm_Red:
                if (checked) {
                    icon.setImageResource(R.mipmap.down_red);
                } else {
                    icon.setImageResource(R.mipmap.pic_taskhall);
                }
                break;
            case Up_Gray_Dowm_Gray:
                if (checked) {
                    icon.setImageResource(R.mipmap.up_red);
                    break;
                }
                icon.setImageResource(R.mipmap.down_gray);
                break;
            case Invisiable:
                icon.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Picks the icon the same way as updateCheckState, but the check box gets the opposite of
     * checked. Passing false therefore checks the box while the icon follows the unchecked branch.
     */
    private void updateCheckStateInverted(boolean checked, CheckBox checkBox, ImageView icon, ArrowStyle style) {
        checkBox.setChecked(!checked);
        switch (style) {
            case Up_Red_Dowm_Gray:
                if (checked) {
                    icon.setImageResource(R.mipmap.down_red);
                    break;
                }
                icon.setImageResource(R.mipmap.down_gray);
                break;
            case Up_Gray_Dowm_Red:
                if (checked) {
                    icon.setImageResource(R.mipmap.up_red);
                } else {
                    icon.setImageResource(R.mipmap.pic_taskhall);
                }
                break;
            case Up_Red_Dowm_Red:
                if (checked) {
                    icon.setImageResource(R.mipmap.down_red);
                } else {
                    icon.setImageResource(R.mipmap.pic_taskhall);
                }
                break;
            case Up_Gray_Dowm_Gray:
                if (checked) {
                    icon.setImageResource(R.mipmap.up_red);
                    break;
                }
                icon.setImageResource(R.mipmap.down_gray);
                break;
            case Invisiable:
                icon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Checks one tab without going through onClick, so the listener is not called and
     * lastClickedId stays as it was. Indexes 0 to 2 pick that tab, and any other value picks the
     * fourth. Traced: all tabs are cleared, then the chosen box is checked and, with
     * Up_Red_Dowm_Red and false, its icon becomes pic_taskhall.
     */
    public FilterCheckBoxGroup selectItem(int idx) {
        refreshAll();
        CheckBox checkBox;
        ImageView icon;
        ArrowStyle arrowStyle;
        if (idx == 0) {
            checkBox = firstCheckBox;
            icon = firstIcon;
            arrowStyle = firstHidden ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Red;
        } else if (idx == 1) {
            checkBox = secondCheckBox;
            icon = secondIcon;
            arrowStyle = secondHidden ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Red;
        } else if (idx == 2) {
            checkBox = thirdCheckBox;
            icon = thirdIcon;
            arrowStyle = thirdHidden ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Red;
        } else {
            checkBox = fourthCheckBox;
            icon = fourthIcon;
            arrowStyle = fourthHidden ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Red;
        }
        updateCheckStateInverted(false, checkBox, icon, arrowStyle);
        return this;
    }

    public FilterCheckBoxGroup setStyle(ArrowStyle style) {
        this.style = style;
        return this;
    }

    public FilterCheckBoxGroup setListener(SelectionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Hiding sets the icon to GONE through Invisiable. Showing makes it VISIBLE first and then
     * draws the unchecked down_gray arrow. Either way the first box ends up unchecked.
     */
    public FilterCheckBoxGroup setFirstHidden(boolean hidden) {
        firstHidden = hidden;
        if (!hidden) {
            firstIcon.setVisibility(View.VISIBLE);
        }
        updateCheckState(false, firstCheckBox, firstIcon, hidden ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Gray);
        return this;
    }

    /**
     * Cases fall through from the highest count down, so three titles show and fill tabs three,
     * two and one. More than four titles reach default, which runs on into case 4, and the extra
     * titles are ignored. Tabs past the count are not hidden here. An empty array throws.
     */
    public FilterCheckBoxGroup setTitles(String... titles) {

        switch (titles.length) {
            default:
            case 4:
                fourthLayout.setVisibility(View.VISIBLE);
                fourthCheckBox.setText(titles[3]);
            case 3:
                thirdLayout.setVisibility(View.VISIBLE);
                thirdCheckBox.setText(titles[2]);
            case 2:
                secondLayout.setVisibility(View.VISIBLE);
                secondCheckBox.setText(titles[1]);
            case 1:
                firstLayout.setVisibility(View.VISIBLE);
                firstCheckBox.setText(titles[0]);
                break;
            case 0:
                throw new IllegalArgumentException("标题列表不能为空");
        }
        return this;
    }

    /**
     * Setting 0 makes the next click on any tab select it instead of clearing.
     */
    public void setLastClickedId(int lastClickedId) {
        this.lastClickedId = lastClickedId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A repeat click clears only when a listener is set: the remembered id returns to 0, but
        // the tab views are left unchanged. Without a listener the click falls through and selects
        // the tab again.
        if ((id == lastClickedId) && (listener != null)) {
            listener.onClearSelection();
            lastClickedId = 0;
            return;
        }
        lastClickedId = id;
        // Resetting every tab first keeps at most one tab checked.
        refreshAll();
        if (id == R.id.check_1) {
            updateCheckState(true, firstCheckBox, firstIcon, firstHidden ? ArrowStyle.Invisiable : style);
            if (listener != null)
                listener.onItemSelected(0, true);
        } else if (id == R.id.check_2) {
            updateCheckState(true, secondCheckBox, secondIcon, secondHidden ? ArrowStyle.Invisiable : style);
            if (listener != null)
                listener.onItemSelected(1, true);
        } else if (id == R.id.check_3) {
            updateCheckState(true, thirdCheckBox, thirdIcon, thirdHidden ? ArrowStyle.Invisiable : style);
            if (listener != null)
                listener.onItemSelected(2, true);
        } else if (id == R.id.check_4) {
            updateCheckState(true, fourthCheckBox, fourthIcon, fourthHidden ? ArrowStyle.Invisiable : style);
            if (listener != null)
                listener.onItemSelected(3, true);
        }
    }

    /**
     * onItemSelected receives the zero-based tab index, and every call from onClick passes true
     * for isUp. onClearSelection signals a repeat click on the selected tab.
     */
    public static interface SelectionListener {
        void onClearSelection();

        void onItemSelected(int index, boolean isUp);
    }
}
