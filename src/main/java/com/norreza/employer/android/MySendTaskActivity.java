/*
 * Shows the employer's released tasks in three tabs, each backed by a different fragment class in
 * one container; a tab's fragment is created the first time it is shown and afterwards only shown
 * or hidden. initData reads the starting tab from the "showPosition" extra, defaulting to 1, and
 * recovers fragments by tag after recreation. initView builds the header and tabs and then checks
 * the radio button for showPosition; the group's listener sets showPosition and calls
 * showFragment. showFragment commits a transaction that hides every existing fragment, then adds
 * the chosen one if needed and shows it.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norreza.employer.android.fragment.EmployerTaskListFragment;
import com.norreza.employer.android.fragment.QuickReleaseTaskListFragment;
import com.norreza.employer.android.fragment.TaskListFragment;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;

/**
 * 我发布的任务（分三类）
 */
public class MySendTaskActivity extends BasePageActivity implements View.OnClickListener {

    private ImageButton backButton;
    private Button releaseButton;
    private RadioGroup tabGroup;
    private TextView titleView;
    /**
     * Tab index 0, 1 or 2; it stays 1 until the extra or a tab change overwrites it.
     */
    private int showPosition = 1;
    private FragmentManager fragmentManager;
    /**
     * Tab 0 uses allTaskFragment, tab 1 ongoingTaskFragment and tab 2 completedTaskFragment. Each
     * stays null until its tab is first shown or it is recovered by tag.
     */
    private TaskListFragment ongoingTaskFragment;
    private QuickReleaseTaskListFragment allTaskFragment;
    private EmployerTaskListFragment completedTaskFragment;

    /**
     * 启动MySendTaskActivity
     *
     * @param context      上下文
     * @param showPosition 要显示的fragment位置
     */
    public static void start(Context context, int showPosition) {
        // In initView, any value other than 0 or 1 checks the third button; for example, 5 opens
        // the tab backed by completedTaskFragment.
        Intent intent = new Intent(context, MySendTaskActivity.class);
        intent.putExtra("showPosition", showPosition);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.epwk_activity_mysend_task;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.epwk_mysw_task_title));

        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        releaseButton = (Button) findViewById(R.id.bt_release);
        releaseButton.setOnClickListener(this);
        releaseButton.setVisibility(View.GONE);
        releaseButton.setTextColor(getResources().getColor(R.color.white));
        setEmployerNav();

        initTabs();

        // initTabs has to run first so that checking a button reaches its listener, which sets
        // showPosition and calls showFragment.
        tabGroup.check(showPosition == 0 ? R.id.item_tabbutton_1 : showPosition == 1 ? R.id.item_tabbutton_2 : R.id.item_tabbutton_3);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setPageName("MyReleaseListPage");
        fragmentManager = getSupportFragmentManager();
        // The tags match the ones showFragment adds fragments under, so fragments that survive
        // recreation are reused rather than added a second time.
        allTaskFragment = (QuickReleaseTaskListFragment) fragmentManager.findFragmentByTag("allTask");
        ongoingTaskFragment = (TaskListFragment) fragmentManager.findFragmentByTag("ongoingTask");
        completedTaskFragment = (EmployerTaskListFragment) fragmentManager.findFragmentByTag("completedTask");
        showPosition = getIntent().getIntExtra("showPosition", 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bt_release:
                Intent intent = new Intent();
                intent.setClass(this, QuickReleaseTaskListActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_back:
                // The back control goes through the normal back handling rather than calling
                // finish directly.
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int type, String result, String
            decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
        RadioButton tab0 = (RadioButton) findViewById(R.id.item_tabbutton_1);
        RadioButton tab1 = (RadioButton) findViewById(R.id.item_tabbutton_2);
        RadioButton tab2 = (RadioButton) findViewById(R.id.item_tabbutton_3);
        tab0.setText(getString(R.string.epwk_tabbutton_all));
        tab1.setText(getString(R.string.epwk_tabbutton_tab2));
        tab2.setText(getString(R.string.epwk_tabbutton_tab3));
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.item_tabbutton_1:
                        showPosition = 0;
                        break;
                    case R.id.item_tabbutton_2:
                        showPosition = 1;
                        break;
                    case R.id.item_tabbutton_3:
                        showPosition = 2;
                        break;

                    // An unknown id returns before showFragment, so the visible fragment stays as
                    // it is.
                    default:
                        return;
                }
                showFragment();
            }
        });
    }

    /**
     * 显示下面tab对应的内容
     */
    private void showFragment() {
        // hideFragments commits its own transaction before this one, so all fragments are hidden
        // first and only the chosen one is shown again.
        hideFragments();
        FragmentTransaction transection = fragmentManager.beginTransaction();
        switch (showPosition) {
            case 0:
                if (allTaskFragment == null) {
                    allTaskFragment = new QuickReleaseTaskListFragment();
                    transection.add(R.id.fl_content, allTaskFragment, "allTask");
                }
                // show is applied even to a fragment just added in this same transaction, so a new
                // fragment is visible.
                transection.show(allTaskFragment);
                break;
            case 1:
                if (ongoingTaskFragment == null) {
                    ongoingTaskFragment = new TaskListFragment();
                    transection.add(R.id.fl_content, ongoingTaskFragment, "ongoingTask");
                }
                transection.show(ongoingTaskFragment);
                break;
            case 2:
                if (completedTaskFragment == null) {
                    completedTaskFragment = new EmployerTaskListFragment();
                    transection.add(R.id.fl_content, completedTaskFragment, "completedTask");
                }
                transection.show(completedTaskFragment);
                break;
            default:
                break;
        }
        transection.commit();
    }

    private void hideFragments() {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        if (completedTaskFragment != null) {
            trans.hide(completedTaskFragment);
        }
        if (ongoingTaskFragment != null) {
            trans.hide(ongoingTaskFragment);
        }
        if (allTaskFragment != null) {
            trans.hide(allTaskFragment);
        }
        trans.commit();
    }

    private void setEmployerNav() {
        // The navigation styling applies only when the application reports employer mode. An
        // exception while applying it is printed and ignored, leaving the rest of the header as
        // the layout defines it.
        if (BaseApplication.getInstance().isEmployer()) {
            try {
                backButton.setImageResource(R.drawable.epwk_ic_back);
                findViewById(R.id.layout_top_bar).setBackgroundResource(R.color.nav_background);
                findViewById(R.id.ll_commiss_center_top_tab).setVisibility(View.VISIBLE);
                titleView.setTextColor(getResources().getColorStateList(R.color.employer_blue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
