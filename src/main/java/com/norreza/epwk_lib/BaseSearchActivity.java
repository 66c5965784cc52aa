/*
 * An abstract Android search screen that shows one of several panels in its layout: hot keywords
 * with search history, a loading and result list, or a no-data view. Typed text, or a keyword
 * taken from a hot or history tag, goes through startSearch. In map mode it returns the text to
 * the calling screen and closes; otherwise baseSearch skips repeated keywords and hands the query
 * to the subclass's search. Request callbacks reach loadSuccess, which uses oldSearch, upSearch
 * and noDataKey to choose between the result list and the no-data view. initView reads historyText
 * and mapKey, so it depends on initData having run first.
 */
package com.norreza.epwk_lib;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.adapter.SearchDefaultAdapter;
import com.norreza.epwk_lib.adapter.SearchHistoryAdapter;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.HistoryTable;
import com.norreza.epwk_lib.model.SearchData;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives tab changes through onCheckedChanged and helper-form button clicks through onClick;
 * navigation and panel clicks go through the separate clickListener field.
 */
public abstract class BaseSearchActivity extends BaseAsyncActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * 顶部
     */
    private View employer_nav;
    private View weike_nav;
    /**
     * Passed to the subclass's chooseType when the employer type selector is tapped.
     */
    private View transplant_v;
    protected RadioGroup rgTab;

    protected View layoutMatchResult;
    /**
     * Bound in initView to either the employer or the non-employer search box, depending on
     * BaseApplication.isEmployer().
     */
    protected EditText searchEdit;
    private ImageView searchDelBtn;
    private ImageButton searchOkBtn;
    private Button nav_search_btn;
    private View defaultView;
    private View historyView;
    private View nodataView;
    private View empler_search_nodata_view;
    private EditText helper_dec;
    private WkRelativeLayout loadView;
    protected WkSwipeRefreshLayout lib_refresh;
    private WkListView listView;
    private TextView nodataTV;
    private LinearGrid lib_search_grid_d;
    private LinearGrid lib_search_grid_h;
    private TagFlowLayout floatLayoutHotClassfy;
    private TagFlowLayout floatLayoutSearch;
    private TextWatcher editListener;
    /**
     * Backing list for both the hot-keyword grid and the hot tag layout, so a click position in
     * either indexes straight into it.
     */
    private ArrayList<SearchData> defaultSearchKey = new ArrayList<>();
    private HistoryTable historyTable;
    /**
     * In-memory copy of the history table, refilled in place by selectHistory; the same list
     * object is handed to both history adapters.
     */
    private ArrayList<String> historyText;
    private SearchHistoryAdapter searchHistoryAdapter;
    private HistoryTagAdapter searchTagAdapter;

    /**
     * Keywords whose search showed the no-data view during this screen's life; loadSuccess checks
     * it when the same keyword is searched again.
     */
    private ArrayList<String> noDataKey;
    /**
     * oldSearch is the keyword of the latest request and upSearch the keyword whose result
     * loadSuccess last handled; they are equal once a result has been processed.
     */
    private String oldSearch = "";
    private String upSearch = "";
    /**
     * When true, startSearch returns the keyword to the caller instead of searching here.
     */
    private boolean isMap = false;
    /**
     * Cleared when a keyword comes from a hot or history tag instead of typing; this class only
     * clears it and never reads it.
     */
    protected boolean isInput = true;
    private String mapKey;

    protected SharedManager sharedManager;

    /**
     * Tapping a hot grid cell puts its industry name in the search box and searches at once via
     * setEditText.
     */
    private LinearGrid.OnLinearGridItemClickListener_L defaultListener = new LinearGrid.OnLinearGridItemClickListener_L() {
        @Override
        public void onLinearGridClickListener(View view, int position) {
            setEditText(defaultSearchKey.get(position).getIndus_name());
        }
    };

    /**
     * Returning true consumes the tag click after the search is started.
     */
    private TagFlowLayout.OnTagClickListener defaultHotClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            isInput = false;
            setEditText(defaultSearchKey.get(position).getIndus_name());
            return true;
        }
    };
    private LinearGrid.OnLinearGridItemClickListener_L historyItemListener = new LinearGrid.OnLinearGridItemClickListener_L() {
        @Override
        public void onLinearGridClickListener(View view, int position) {
            setEditText(historyText.get(position));
        }
    };
    private TagFlowLayout.OnTagClickListener defaultHisSearchClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            isInput = false;
            setEditText(historyText.get(position));
            return true;
        }
    };

    /**
     * Shared by the navigation buttons, the three panels and the main layout. Any view with no
     * branch of its own, except the delete icon, just closes the keyboard, so tapping outside the
     * box hides it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.lib_search_clear) {
                // Asks for confirmation first; cancel leaves history untouched.
                new EpDialog(BaseSearchActivity.this, "确认清空历史记录？", new EpDialog.CommonDialogListener() {
                    @Override
                    public void cancel(EpDialog dialog) {

                    }

                    @Override
                    public void ok() {
                        delAllHistory();
                    }
                }).show();
            } else if (id == R.id.nav_search_ok) {
                startSearch();
            } else if (id == R.id.nav_search_btn) {
                // The same button acts as a back button whenever its label is not the search
                // string.
                if (!nav_search_btn.getText().equals(getString(R.string.lib_search))) {
                    onBackPressed();
                } else {
                    startSearch();
                }
            } else if (id == R.id.emp_nav_search_btn) {
                KeyBoardUtil.closeKeyBoard(BaseSearchActivity.this);
                startSearch();
            } else if (id == R.id.emp_choose_lin) {
                chooseType(transplant_v);
            } else if (id == R.id.nav_back111) {
                onBackPressed();
            } else if (id != R.id.nav_search_del) {
                KeyBoardUtil.closeKeyBoard(BaseSearchActivity.this);
            }
        }
    };

    /**
     * Handles the employer helper form. Submitting needs a non-blank description. A logged-in user
     * whose get_Auth_mobile() is 1 releases the task directly. Other logged-in users first bind
     * the typed phone and code, and logged-out users log in or register with them. The str_ fields
     * are protected so the subclass's abstract methods can read them.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.helper_btn) {
            KeyBoardUtil.closeKeyBoard(this);
            // Stored before validation so the abstract loaders read the trimmed description.
            str_decribe = helper_dec.getText().toString().trim();
            if (TextUtil.isEmpty(str_decribe)) {
                showToast("需求描述内容不得少于1个字");
                return;
            }
            if (isLogin()) {
                if (sharedManager.get_Auth_mobile() == 1) {
                    loadReleseTask();
                } else {
                    str_code = helper_edit_code.getText().toString();
                    str_phone = helper_edit_phone.getText().toString();
                    loadSetPhone();
                }
            } else {
                str_phone = helper_edit_phone.getText().toString();
                str_code = helper_edit_code.getText().toString();
                loginOrRegist();
            }
        } else if (id == R.id.btn_code) {
            // The progress dialog is shown here but not dismissed in this class; the subclass
            // request path has to close it.
            showLoadingProgressDialog();
            str_phone = helper_edit_phone.getText().toString();
            if (isLogin()) {
                loadCodeNet();
            } else {
                loadNoLogin();
            }
        }
    }

    private TextView helper_phone;
    protected TextView btn_code;
    View view_code;

    /**
     * Called only in employer mode, the only mode in which the helper fields are bound. The code
     * button is enabled only for an 11-character input that passes WKStringUtil.checkPhone. The
     * submit button is enabled only when the code is exactly 6 characters, so a 5-character code
     * keeps it disabled.
     */
    private void initEditState() {
        helper_edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                if (!TextUtil.isEmpty(text) && text.length() == 11 && WKStringUtil.checkPhone(text)) {
                    btn_code.setEnabled(true);
                } else {
                    btn_code.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        helper_edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                if (!TextUtil.isEmpty(text) && text.length() == 6) {
                    btnHelper.setEnabled(true);
                } else {
                    btnHelper.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    protected String str_phone;
    protected String str_code;
    private Button btnHelper;

    private EditText helper_edit_phone;
    private EditText helper_edit_code;
    protected String str_decribe;

    /**
     * Subclasses call this after each page so the list's load-more is switched on or off by
     * WKStringUtil.canLoadMore(listSize, total).
     */
    public void loadEnd(int listSize, int total) {
        if (WKStringUtil.canLoadMore(listSize, total)) {
            listView.setLoadEnable(true);
        } else {
            listView.setLoadEnable(false);
        }
    }

    /**
     * Runs each time the employer no-data panel appears. It puts the helper count from
     * OtherManager into the helper_show string, wrapped in a colored font tag rendered by
     * Html.fromHtml. A logged-in user with get_Auth_mobile() equal to 1 gets the stored phone
     * shown with the phone and code inputs hidden. Everyone else gets the inputs and no stored
     * phone.
     */
    private void initEmployerData() {
        String num = OtherManager.getInstance(this).getHelperNumber();
        helper_num.setText(Html.fromHtml(getString(R.string.helper_show, "<font color=\"#e2285d\">" + num + "</font>")));
        if (isLogin() && sharedManager.get_Auth_mobile() == 1) {
            btnHelper.setEnabled(true);
            helper_edit_phone.setVisibility(View.GONE);
            view_code.setVisibility(View.GONE);
            helper_phone.setText(getString(R.string.lxfs, sharedManager.get_phone()));
        } else {
            helper_phone.setVisibility(View.GONE);
        }
    }

    /**
     * Logged in means a non-empty access token in SharedManager.
     */
    private boolean isLogin() {
        return !sharedManager.getUser_Access_Token().isEmpty();
    }

    protected abstract void loadNoLogin();

    protected abstract void loadReleseTask();

    /**
     * 雇主端切换按钮
     */
    private View emp_choose_lin;
    private TextView emp_choose_show_name;
    private TextView helper_num;

    public abstract void chooseType(View view);

    /**
     * Updates the employer type label and reruns the search if the box holds non-blank text.
     */
    public void setTypeName(String name, int tid) {
        emp_choose_show_name.setText(name);
        if (!TextUtil.isEmpty(searchEdit.getText().toString().trim())) {
            startSearch();
        }

    }


    protected abstract void loginOrRegist();

    protected abstract void loadSetPhone();

    protected abstract void loadCodeNet();

    public abstract void refresh();

    /**
     * Every successful request, whatever its requestCode, funnels into loadSuccess.
     */
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        loadSuccess();
    }

    /**
     * Switches the load view to its failure state; its retry button then goes to reTryListener.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        loadView.loadFail();
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_lib_search;
    }

    public abstract void getSearchHistoryData(String text);


    public abstract void initSearchData();

    /**
     * Loads history from the table, then passes the subclass the first history entry, or "" when
     * there is none.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        historyTable = HistoryTable.getInstance(this);
        historyText = new ArrayList<>();
        noDataKey = new ArrayList<>();
        selectHistory();
        String text = "";
        if (historyText != null && historyText.size() > 0) {
            text = historyText.get(0);
        }
        getSearchHistoryData(text);
        // On recreation the saved bundle replaces the launch intent as the source of map mode and
        // the initial key.
        if (savedInstanceState == null) {
            isMap = getIntent().getBooleanExtra("ismap", false);
            mapKey = getIntent().getStringExtra("mapKey");
        } else {
            isMap = savedInstanceState.getBoolean("ismap");
            mapKey = savedInstanceState.getString("mapKey");
        }
    }

    /**
     * Only tab_rc selects onTabRcChecked; any other checked id goes to onTabFwChecked.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.tab_rc) {
            onTabRcChecked();
        } else {
            onTabFwChecked();
        }
    }

    protected abstract void onTabRcChecked();


    protected abstract void onTabFwChecked();


    /**
     * Binds views and listeners. Only one navigation bar is bound and the other is hidden. The
     * text watcher is attached before mapKey is written, so that setText already passes through
     * the watcher (spaces stripped, delete icon shown). initSearchData runs last so the subclass
     * sees every view bound.
     */
    @Override
    protected void initView() {
        transplant_v = findViewById(R.id.transplant_v);
        weike_nav = findViewById(R.id.weike_nav);
        employer_nav = findViewById(R.id.employer_nav);
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        rgTab.setOnCheckedChangeListener(this);

        // The employer branch also binds and wires the helper form, and only this branch calls
        // initEditState.
        if (BaseApplication.getInstance().isEmployer()) {
            weike_nav.setVisibility(View.GONE);
            searchEdit = (EditText) findViewById(R.id.emp_nav_search_edit);
            searchDelBtn = (ImageView) findViewById(R.id.emp_nav_search_del);
            searchOkBtn = (ImageButton) findViewById(R.id.emp_nav_search_ok);
            nav_search_btn = (Button) findViewById(R.id.emp_nav_search_btn);
            emp_choose_lin = findViewById(R.id.emp_choose_lin);
            emp_choose_lin.setOnClickListener(clickListener);
            emp_choose_show_name = (TextView) findViewById(R.id.emp_choose_show_name);
            helper_num = (TextView) findViewById(R.id.helper_num);
            btnHelper = (Button) findViewById(R.id.helper_btn);
            helper_phone = (TextView) findViewById(R.id.tv_phone);
            btn_code = (TextView) findViewById(R.id.btn_code);
            helper_edit_phone = (EditText) findViewById(R.id.helper_phone);
            helper_edit_code = (EditText) findViewById(R.id.helper_code);
            helper_dec = (EditText) findViewById(R.id.helper_dec);
            btnHelper.setOnClickListener(this);
            view_code = findViewById(R.id.view_code);
            btn_code.setOnClickListener(this);
            findViewById(R.id.helper_detail_btn).setOnClickListener(this);
            initEditState();
        } else {
            employer_nav.setVisibility(View.GONE);
            searchEdit = (EditText) findViewById(R.id.nav_search_edit);
            searchDelBtn = (ImageView) findViewById(R.id.nav_search_del);
            searchOkBtn = (ImageButton) findViewById(R.id.nav_search_ok);
            nav_search_btn = (Button) findViewById(R.id.nav_search_btn);
        }
        layoutMatchResult = findViewById(R.id.layout_match_result);
        defaultView = findViewById(R.id.search_default_view);
        historyView = findViewById(R.id.search_history_view);
        nodataView = findViewById(R.id.search_nodata_view);
        // This back button finishes directly, whereas nav_back111 goes through onBackPressed.
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        empler_search_nodata_view = findViewById(R.id.empler_search_nodata_view);
        loadView = (WkRelativeLayout) findViewById(R.id.lib_search_load);
        lib_refresh = (WkSwipeRefreshLayout) findViewById(R.id.lib_refresh);
        lib_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        listView = (WkListView) findViewById(R.id.lib_search_list);
        nodataTV = (TextView) findViewById(R.id.search_nodata);
        lib_search_grid_d = (LinearGrid) findViewById(R.id.lib_search_grid_d);
        lib_search_grid_h = (LinearGrid) findViewById(R.id.lib_search_grid_h);
        floatLayoutHotClassfy = (TagFlowLayout) findViewById(R.id.float_layout);
        floatLayoutSearch = (TagFlowLayout) findViewById(R.id.float_search_his_layout);
        lib_search_grid_d.setLine(3);
        lib_search_grid_h.setLine(1);

        searchDelBtn.setVisibility(View.GONE);
        editListener = new BaseSearchEdittextWatcher();
        searchEdit.addTextChangedListener(editListener);
        // A touch listener, not a click listener, so every touch event on the icon clears the box
        // and shows history. Clearing also triggers the watcher, which reloads history before
        // showHistoryView runs here.
        searchDelBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                searchEdit.setText("");
                showHistoryView();
                return true;
            }
        });
        lib_search_grid_d.setDividerHeight(10.0F);
        lib_search_grid_d.setDividerWidth(10.0F);
        lib_search_grid_d.setOnLinearGridItemClickListener(defaultListener);
        lib_search_grid_h.setOnLinearGridItemClickListener(historyItemListener);
        floatLayoutHotClassfy.setOnTagClickListener(defaultHotClickListener);
        floatLayoutSearch.setOnTagClickListener(defaultHisSearchClickListener);
        // A long press deletes one history tag after confirmation. The table row is removed and
        // historyText is reloaded in place; because searchTagAdapter wraps that same list,
        // notifyDataChanged redraws it, or the panel is hidden when nothing is left.
        floatLayoutSearch.setOnTagLongClickListener(new TagFlowLayout.OnTagLongClickListener() {
            @Override
            public boolean onTagLongClick(View view, final int position, FlowLayout parent) {
                new EpDialog(BaseSearchActivity.this, "确认删除该历史记录？", new EpDialog.CommonDialogListener() {
                    @Override
                    public void cancel(EpDialog dialog) {
                    }

                    @Override
                    public void ok() {
                        String text = historyText.get(position);
                        delHistory(text);
                        selectHistory();
                        if (historyText.size() > 0) {
                            searchTagAdapter.notifyDataChanged();
                        } else {
                            historyView.setVisibility(View.GONE);
                        }
                    }
                }).show();
                return true;
            }
        });
        loadView.setOnReTryListener(reTryListener);
        searchOkBtn.setOnClickListener(clickListener);
        nav_search_btn.setOnClickListener(clickListener);
        findViewById(R.id.nav_back111).setOnClickListener(clickListener);
        findViewById(R.id.lib_search_clear).setOnClickListener(clickListener);
        // Panel taps fall to clickListener's last branch and only close the keyboard.
        defaultView.setOnClickListener(clickListener);
        historyView.setOnClickListener(clickListener);
        nodataView.setOnClickListener(clickListener);
        findViewById(R.id.mainlayout).setOnClickListener(clickListener);
        searchHistoryAdapter = new SearchHistoryAdapter(this, historyListener, lib_search_grid_h);
        lib_search_grid_h.setAdapter(searchHistoryAdapter, 0);
        // showDefaultView runs after this and opens the keyboard only when the history panel
        // stayed hidden.
        if (historyText.size() > 0) {
            showHistoryView();
        } else {
            historyView.setVisibility(View.GONE);
        }
        showDefaultView();
        // The key passed from the caller is placed with the cursor at its end, but no search
        // starts automatically.
        if (mapKey != null) {
            searchEdit.setText(mapKey);
            searchEdit.setSelection(mapKey.length());
        }
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
        initSearchData();
    }

    /**
     * Clearing oldSearch stops baseSearch from treating the same text as a repeat, so a retry
     * always sends a new request.
     */
    private WkRelativeLayout.OnReTryListener reTryListener = new WkRelativeLayout.OnReTryListener() {
        @Override
        public void onReTryClick() {
            oldSearch = "";
            baseSearch(searchEdit.getText().toString());
        }
    };

    /**
     * A per-row delete in the history grid removes the table entry and reloads the list; then
     * either that single row is dropped from the adapter or the panel is hidden when history is
     * empty.
     */
    private SearchHistoryAdapter.OnSearchHistoryListener historyListener = new SearchHistoryAdapter.OnSearchHistoryListener() {
        @Override
        public void onItemDelClick(int position, String title) {
            delHistory(title);
            selectHistory();
            if (historyText.size() > 0) {
                searchHistoryAdapter.delItem(position);
            } else {
                historyView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Empty text is never stored; within this class only map mode calls it.
     */
    protected void addHistory(String text) {
        if (!TextUtil.isEmpty(text)) {
            historyTable.insertData(text);
        }
    }

    /**
     * setText passes through the space-stripping watcher first, so both the cursor and the search
     * use the stripped text.
     */
    private void setEditText(String text) {
        searchEdit.setText(text);
        searchEdit.setSelection(searchEdit.getText().length());
        startSearch();
    }


    /**
     * historyText is not cleared here; it stays stale until the next selectHistory.
     */
    private void delAllHistory() {
        historyTable.clearAll();
        historyView.setVisibility(View.GONE);
    }

    /**
     * The keyboard is opened 100 ms later, posted on the edit text, and only when no history panel
     * is showing.
     */
    private void showDefaultView() {
        defaultView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        nodataView.setVisibility(View.GONE);
        empler_search_nodata_view.setVisibility(View.GONE);
        if (historyView.getVisibility() != View.VISIBLE) {
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtil.openKeyBoard(searchEdit);
                }
            }, 100);
        }
    }

    /**
     * Clears and refills the same list instead of replacing it, which keeps the adapters holding
     * it in sync.
     */
    private void selectHistory() {
        historyText.clear();
        historyText.addAll(historyTable.selectAllData());
    }

    /**
     * The history panel becomes visible only when entries exist, but the default panel is shown
     * either way. Each call rebinds the grid data and builds a new tag adapter over historyText.
     */
    private void showHistoryView() {
        if (historyText != null & historyText.size() > 0) {
            historyView.setVisibility(View.VISIBLE);
        }
        defaultView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        nodataView.setVisibility(View.GONE);
        empler_search_nodata_view.setVisibility(View.GONE);
        searchHistoryAdapter.setDatas(historyText);
        searchTagAdapter = new HistoryTagAdapter(historyText);
        floatLayoutSearch.setAdapter(searchTagAdapter);
    }

    /**
     * Replaces the hot keywords and rebuilds both the grid and tag adapters. Any exception, such
     * as one from a null list in addAll, is printed and swallowed, leaving the panels as they were
     * before.
     */
    protected void showHotClassifyData(ArrayList<SearchData> searchData) {
        try {
            defaultSearchKey.clear();
            defaultSearchKey.addAll(searchData);
            lib_search_grid_d.setAdapter(new SearchDefaultAdapter(this, defaultSearchKey), 0);
            HotClassifyTagAdapter hotClassifyTagAdapter = new HotClassifyTagAdapter(defaultSearchKey);
            floatLayoutHotClassfy.setAdapter(hotClassifyTagAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadView() {
        historyView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        nodataView.setVisibility(View.GONE);
        empler_search_nodata_view.setVisibility(View.GONE);
    }

    private void delHistory(String text) {
        historyTable.delSearch(text);
    }

    /**
     * Public so subclasses can show it too. Employer mode shows the helper panel; otherwise the
     * keyword is shown in the no-data text. The keyword is added to noDataKey only once, so a
     * repeated search can show this view again without a request.
     */
    public void showNodataView(String text) {
        historyView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        if (BaseApplication.getInstance().isEmployer()) {
            nodataView.setVisibility(View.GONE);
            empler_search_nodata_view.setVisibility(View.VISIBLE);
            initEmployerData();
        } else {
            empler_search_nodata_view.setVisibility(View.GONE);
            nodataView.setVisibility(View.VISIBLE);
            nodataTV.setText(getString(R.string.lib_search_nodata, text));
        }
        if (!noDataKey.contains(text)) {
            noDataKey.add(text);
        }
    }

    /**
     * Rejects a null adapter up front with an explicit exception.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter == null) {
            throw new NullPointerException("adapter 是空！！");
        }
        listView.setAdapter(adapter);
    }

    /**
     * Scrolls the list back to the top 1 ms later, only when it has rows.
     */
    public void setIsSelection() {
        if (listView.getAdapter().getCount() > 0) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(0);
                }
            }, 1);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        listView.setOnItemClickListener(itemClickListener);
    }

    public void setOnWkListViewListener(WkListView.OnWkListViewListener onListViewListener) {
        listView.setOnWkListViewListener(onListViewListener);
    }

    public abstract void search(String query);

    /**
     * Employer mode stops after showing the list. Otherwise, for example: search "a" sets upSearch
     * "" and oldSearch "a". An empty result then sets upSearch to "a" and records "a" as no-data.
     * Searching "a" again skips the request, reaches the equal branch and shows the no-data view
     * straight from noDataKey.
     */
    private void loadSuccess() {
        showLoadView();
        loadView.loadSuccess();
        listView.stopLoadMore();
        if (!BaseApplication.getInstance().isEmployer()) {
            if (upSearch.equals(oldSearch)) {//上一次搜索关键词相同，判断是否要显示无数据
                if (noDataKey.contains(oldSearch)) {
                    showNodataView(oldSearch);
                }
            } else {
                upSearch = oldSearch;
                if (listView.getAdapter().getCount() > 0) {//上次搜索的有数据
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(0);
                        }
                    }, 20);
                } else {
                    showNodataView(upSearch);
                }
            }
            // With an empty box after a result, history is reloaded and shown, which also makes
            // the default panel visible and hides the result list again.
            if (searchEdit.getText().toString().trim().equals("")) {
                selectHistory();
                if (historyText.size() > 0) {
                    showHistoryView();
                }
            }
        }
    }

    /**
     * Outside employer mode a keyword equal to oldSearch skips the request and replays
     * loadSuccess; employer mode always sends a request. The query sent is the box's current text,
     * not the argument.
     */
    private void baseSearch(String text) {
        if (!BaseApplication.getInstance().isEmployer()) {
            if (oldSearch.equals(text)) {
                loadSuccess();
                return;
            }
            upSearch = oldSearch;
            oldSearch = text;
        }
        loadView.loadState();
        search(searchEdit.getText().toString());
    }

    /**
     * In map mode any text, even empty, is returned under "mapKey" with result code 100 before
     * finishing, and only non-empty text is saved to history. Otherwise the loading panel appears
     * and baseSearch decides whether a request is needed.
     */
    protected void startSearch() {
        String text = searchEdit.getText().toString().trim();
        if (isMap) {
            KeyBoardUtil.closeKeyBoard(this);
            if (!TextUtil.isEmpty(text)) {
                addHistory(text);
            }
            Intent intent = new Intent();
            intent.putExtra("mapKey", text);
            setResult(100, intent);
            finish();
        } else {
            KeyBoardUtil.closeKeyBoard(this);
            showLoadView();
            baseSearch(searchEdit.getText().toString());
        }
    }

    @Override
    protected void singleLogin() {

    }

    /**
     * Keeps the search box free of spaces. Typing "ab c" makes it setText("abc") with the cursor
     * at 3 and return; the nested onTextChanged for "abc" then does the remaining work.
     */
    public class BaseSearchEdittextWatcher implements TextWatcher {

        protected BaseSearchEdittextWatcher() {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String keyWord = charSequence.toString();
            String replaceWord = keyWord.replace(" ", "");
            int length = replaceWord.length();
            if (!keyWord.equals(replaceWord)) {
                searchEdit.setText(replaceWord);
                searchEdit.setSelection(length);
                return;
            }
            // The delete icon shows only for non-empty text. Emptying the box reloads history and
            // shows that panel when any entries exist.
            searchDelBtn.setVisibility(length <= 0 ? View.GONE : View.VISIBLE);
            if (length <= 0) {
                selectHistory();
                if (historyText.size() > 0) {
                    showHistoryView();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Persists map mode and the initial key, which initData reads back instead of the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ismap", isMap);
        outState.putString("mapKey", mapKey);
        super.onSaveInstanceState(outState);
    }

    /**
     * Renders each hot keyword as a layout_tag_item showing its industry name.
     */
    class HotClassifyTagAdapter extends TagAdapter<SearchData> {

        public HotClassifyTagAdapter(List<SearchData> list) {
            super(list);
        }

        @Override
        public View getView(FlowLayout parent, int position, SearchData s) {
            LayoutInflater mInflater = getLayoutInflater();
            View convertView = mInflater.inflate(R.layout.layout_tag_item, null);
            String name = s.getIndus_name();
            TextView txtView = (TextView) convertView.findViewById(R.id.tv_item);
            txtView.setText(name);
            return convertView;
        }
    }

    /**
     * Renders each history string with the same tag layout; it is built directly on historyText.
     */
    class HistoryTagAdapter extends TagAdapter<String> {

        public HistoryTagAdapter(List<String> list) {
            super(list);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            LayoutInflater mInflater = getLayoutInflater();
            View convertView = mInflater.inflate(R.layout.layout_tag_item, null);
            TextView txtView = (TextView) convertView.findViewById(R.id.tv_item);
            txtView.setText(s);
            return convertView;
        }
    }

}
