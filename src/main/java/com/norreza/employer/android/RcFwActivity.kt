/*
 * Implements a search-and-browse screen with two pager pages: a talent fragment and a service
 * fragment. It also has a search box, a history tag cloud kept in HistoryTable, a hot-category tag
 * cloud filled from a network reply, and a debounced list of associative suggestions. Intent
 * extras read in initData set the filters and starting tab. initView wires the listeners, builds
 * the pager and may request the search config, whose reply flows through onRequestSuccess into
 * applySearchConfig. Every search entry point (history tag, hot tag, suggestion row, search
 * button, keyboard action) ends in startSearch, which records history and forwards the keyword to
 * the current tab's fragment. The allowWatch flag is cleared there and restored on the next page
 * selection.
 */
package com.norreza.employer.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.norreza.employer.android.api.EmployerApi
import com.norreza.employer.android.fragment.HelperServiceFragment
import com.norreza.employer.android.fragment.TalentServiceFragment
import com.norreza.employer.android.model.SearchHotData
import com.norreza.employer.android.repository.CommonRepository
import com.norreza.employer.android.repository.TalentServiceRepository
import com.norreza.employer.android.service.LoginHelper
import com.norreza.employer.android.widget.PagerSlidingTabStrip
import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.database.HistoryTable
import com.norreza.epwk_lib.jsonencode.JsonFormat
import com.norreza.epwk_lib.jsonencode.JsonUtil
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.widget.EpDialog
import com.norreza.epwk_lib.widget.WKToast
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.milanix.networklib.bean.AssociativeBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_classify.*
import org.json.JSONObject

class RcFwActivity : BaseAsyncActivity(), View.OnClickListener {

    /**
     * Current pager index, 0 or 1 matching the pager positions; it picks which fragment
     * startSearch feeds and which hot list is shown.
     */
    private var selectedTab = TAB_TALENT
    /**
     * Hint text and the fallback term for the search button when the box is blank; when it is
     * non-empty by initView, no config request is sent.
     */
    private var defaultKeyword = ""
    /**
     * Last committed, trimmed search term, shared with the fragments on page changes.
     */
    private var keyword = ""
    /**
     * Set from the "bSearch" extra; it switches the text watcher between suggestion mode and
     * keyword-reset mode and decides whether nestedScrollView starts visible.
     */
    private var fromSearch = false

    private val historyTable by lazy { HistoryTable.getInstance(this) }
    /**
     * historyAdapter wraps this same list, so it is only refilled in place (clear/addAll) and
     * never reassigned.
     */
    private val historyList by lazy { arrayListOf<String>() }
    private lateinit var historyAdapter: TagAdapter<String>
    /**
     * Backing list of hotAdapter, likewise refilled in place from talentList or serviceList.
     */
    private val hotList by lazy { arrayListOf<SearchHotData>() }
    private lateinit var hotAdapter: TagAdapter<SearchHotData>
    private val talentList by lazy { arrayListOf<SearchHotData>() }
    private val serviceList by lazy { arrayListOf<SearchHotData>() }

    private val associativeList by lazy { arrayListOf<AssociativeBean>() }
    private lateinit var associativeAdapter: CommonAdapter<AssociativeBean>
    private val talentFragment by lazy { TalentServiceFragment() }
    private val serviceFragment by lazy { HelperServiceFragment() }
    /**
     * Filled in initViewPager in the order talent then service, so indices match TAB_TALENT and
     * TAB_SERVICE and tabTitles.
     */
    private val fragments by lazy { arrayListOf<Fragment>() }
    private val tabTitles by lazy { arrayListOf("人才", "服务") }
    /**
     * Filter values taken from the intent; every startSearch caller passes empty strings, so any
     * search clears them.
     */
    private var gId = ""
    private var indusPid = ""
    private var indusId = ""
    private var indusName = ""

    /**
     * Handler() binds to the looper of the thread that first touches it; every access here is from
     * UI callbacks.
     */
    private val handler by lazy { Handler() }
    /**
     * The single outstanding debounced suggestion query; each edit replaces it and startSearch
     * cancels it so no suggestion list reopens after a search is committed.
     */
    private var pendingSearch: Runnable? = null

    private val commonRepository by lazy { CommonRepository() }
    private val talentServiceRepository by lazy { TalentServiceRepository() }

    private val sharedManager by lazy { SharedManager.getInstance(this) }
    /**
     * False from startSearch until the next onPageSelected, which passes the current value to the
     * shown fragment and then sets it back to true.
     */
    private var allowWatch = true


    /**
     * Asks the repository for suggestions for s; a non-empty result replaces associativeList in
     * place and shows the overlay, while null or empty data and a failed call both hide it.
     */
    private fun search(s: String) {
        commonRepository.searchAssociative(s, {
            if (it.data != null && it.data.size > 0) {
                findViewById<FrameLayout>(R.id.fl_recyclerview).visibility = View.VISIBLE
                associativeList.clear()
                associativeList.addAll(it.data)
                associativeAdapter.notifyDataSetChanged()
            } else {
                findViewById<FrameLayout>(R.id.fl_recyclerview).visibility = View.GONE
            }
        }, {
            findViewById<FrameLayout>(R.id.fl_recyclerview).visibility = View.GONE
        })
    }

    /**
     * Blank names are not stored.
     */
    private fun addHistory(name: String) {
        if (!TextUtils.isEmpty(name)) {
            historyTable.insertData(name)
        }
    }

    /**
     * Reads the reply's "data" object, caches its JSON through sharedManager, takes
     * "default_search" as the hint and rebuilds the talent and service lists from their
     * indus_id/indus_name items. Example: with selectedTab 1, the parsed serviceList is shown in
     * the hot cloud. Any parsing exception is printed and the remaining steps are skipped, after
     * the cache write has already happened.
     */
    private fun applySearchConfig(data: String) {
        try {
            val obj = JsonFormat.getJSONObject(JSONObject(data), "data")
            sharedManager.set_search_hot_classify(obj.toString())
            defaultKeyword = JsonFormat.getJSONString(obj, "default_search")
            findViewById<EditText>(R.id.et_search).hint = defaultKeyword

            val talentArr = JsonFormat.getJSONArray(obj, "talent")
            // An absent or empty "talent" array leaves both lists and the hot cloud as they were.
            if (talentArr != null && talentArr.length() > 0) {
                talentList.clear()
                (0 until talentArr.length()).forEach { index ->
                    val typeData = SearchHotData()
                    val itemObj = talentArr.getJSONObject(index)
                    typeData.indus_id = JsonFormat.getJSONString(itemObj, "indus_id")
                    typeData.indus_name = JsonFormat.getJSONString(itemObj, "indus_name")
                    talentList.add(typeData)
                }
                val serviceArr = JsonFormat.getJSONArray(obj, "service")
                if (serviceArr != null && serviceArr.length() > 0) {
                    serviceList.clear()
                    (0 until serviceArr.length()).forEach { index ->
                        val typeData = SearchHotData()
                        val itemObj = serviceArr.getJSONObject(index)
                        typeData.indus_id = JsonFormat.getJSONString(itemObj, "indus_id")
                        typeData.indus_name = JsonFormat.getJSONString(itemObj, "indus_name")
                        serviceList.add(typeData)
                    }
                }
                // Any tab index other than the two constants returns from the method without
                // touching the hot cloud.
                val datalist = when (selectedTab) {
                    TAB_TALENT -> talentList
                    TAB_SERVICE -> serviceList
                    else -> return
                }
                showHotClassifyData(datalist)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * historyList itself is left as is; the next selectHistory resyncs it from the table.
     */
    private fun delAllHistory() {
        historyTable.clearAll()
        findViewById<LinearLayout>(R.id.history_view).visibility = View.GONE
    }

    private fun delHistory(name: String) {
        historyTable.delSearch(name)
    }

    /**
     * Refills historyList from the table and toggles the panel; it does not notify historyAdapter,
     * which its callers do when entries remain.
     */
    private fun selectHistory() {
        historyList.clear()
        historyList.addAll(historyTable.selectAllData())
        findViewById<LinearLayout>(R.id.history_view).visibility =
                if (historyList.size > 0) View.VISIBLE else View.GONE
    }


    /**
     * An empty list is ignored, so switching to a tab with no parsed data keeps the previous tags
     * on screen.
     */
    private fun showHotClassifyData(data: ArrayList<SearchHotData>) {
        if (data.size > 0) {
            hotList.clear()
            hotList.addAll(data)
            hotAdapter.notifyDataChanged()
        }
    }


    /**
     * Clear-all asks for confirmation first. Tapping a tag searches its text with empty filters.
     * Long-pressing confirms and then deletes that one entry, reloads the list, and either
     * refreshes the cloud or hides the panel when nothing is left.
     */
    private fun initHistoryView() {
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EpDialog(this@RcFwActivity, "确认清空历史记录？",
                        object : EpDialog.CommonDialogListener {
                            override fun cancel(dialog: EpDialog) {
                            }

                            override fun ok() {
                                delAllHistory()
                            }
                        }).show()
            }
        })
        findViewById<TagFlowLayout>(R.id.tagFlowLayout_history).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                startSearch(historyList.get(position), "", "", "")
                return true
            }
        })
        findViewById<TagFlowLayout>(R.id.tagFlowLayout_history).setOnTagLongClickListener(object : TagFlowLayout.OnTagLongClickListener {
            override fun onTagLongClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                EpDialog(this@RcFwActivity, "确认删除该历史记录？", object : EpDialog.CommonDialogListener {
                    override fun cancel(dialog: EpDialog) {
                    }

                    override fun ok() {
                        // The entry is read from historyList only when the dialog is confirmed,
                        // using the position captured at long-press time.
                        val name = historyList[position]
                        delHistory(name)
                        selectHistory()
                        if (historyList.size > 0) {
                            historyAdapter.notifyDataChanged()
                        } else {
                            val hisView = findViewById<LinearLayout>(R.id.history_view)
                            hisView.visibility = View.GONE
                        }
                    }
                }).show()
                return true
            }
        })
        // The adapter keeps the historyList reference, so in-place refills followed by
        // notifyDataChanged show the new entries.
        historyAdapter = object : TagAdapter<String>(historyList) {
            override fun getView(parent: FlowLayout, position: Int, item: String): View {
                val view = layoutInflater.inflate(R.layout.flow_layout_tv, null)
                (view.findViewById<View>(R.id.tv) as TextView).text = item
                return view
            }
        }
        findViewById<TagFlowLayout>(R.id.tagFlowLayout_history).adapter = historyAdapter
    }

    /**
     * A hot tag searches by its indus_name text, not by its id, and clears the filters.
     */
    private fun initHotView() {
        findViewById<TagFlowLayout>(R.id.tagFlowLayout_hot).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                startSearch(hotList.get(position).indus_name, "", "", "")
                return true
            }
        })
        hotAdapter = object : TagAdapter<SearchHotData>(hotList) {

            override fun getView(parent: FlowLayout, position: Int, item: SearchHotData): View {
                val view = layoutInflater.inflate(R.layout.flow_layout_tv, null)
                (view.findViewById<View>(R.id.tv) as TextView).text = item.indus_name
                return view
            }
        }
        findViewById<TagFlowLayout>(R.id.tagFlowLayout_hot).adapter = hotAdapter
    }

    /**
     * Gives both fragments the search-mode flag and the shared talentServiceRepository. When the
     * intent carried a non-empty indus_id, the intent's filters go to setAreaCode on the talent
     * fragment and setIndusFilter on the service fragment. Then the pager, tab strip and page
     * listener are attached.
     */
    private fun initViewPager() {
        // FragmentPagerAdapter tags its fragments by item id, so this offset makes a new adapter
        // add the fragments from this list instead of reusing ones the fragment manager already
        // holds under the plain ids.
        val startTime = System.currentTimeMillis()
        talentFragment.apply {
            setShowHelperWhenEmpty(fromSearch)
            setRepository(talentServiceRepository)
            if (!TextUtils.isEmpty(indusId)) {
                setAreaCode(gId, indusPid, indusId, indusName)
            }
        }
        fragments.add(talentFragment)
        serviceFragment.apply {
            setSearchMode(fromSearch)
            setRepository(talentServiceRepository)
            if (!TextUtils.isEmpty(indusId)) {
                setIndusFilter(gId, indusPid, indusId, indusName)
            }
        }
        fragments.add(serviceFragment)
        viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments.get(position)
            }

            // Item ids are offset by the time this adapter was set up
            override fun getItemId(position: Int): Long {
                return super.getItemId(position) + startTime
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitles.get(position)
            }
        }
        psts_tab.setViewPager(viewpager)
        psts_tab.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPx: Int) {
            }

            // Records the tab, swaps the hot cloud to that tab's list, and pushes the keyword,
            // filters and current allowWatch to the newly shown fragment. Only after that does it
            // reset allowWatch and refresh both fragments.
            override fun onPageSelected(position: Int) {
                selectedTab = position
                when (selectedTab) {
                    TAB_TALENT -> {
                        showHotClassifyData(talentList)
                        talentFragment.setAreaCode(keyword, gId, indusPid, indusId, allowWatch)
                    }
                    TAB_SERVICE -> {
                        showHotClassifyData(serviceList)
                        serviceFragment.applyFilter(keyword, gId, indusPid, indusId, allowWatch)
                    }
                }
                allowWatch = true
                refreshFragments()
            }

        })
        // The tab from the intent is applied 100 ms later; the page listener then runs the per-tab
        // sync when the page actually changes.
        viewpager.postDelayed({
            viewpager.currentItem = selectedTab
        }, 100)
    }

    /**
     * Each suggestion row starts a search for its name with empty filters.
     */
    private fun initAssociativeList() {
        recyclerview.layoutManager = LinearLayoutManager(this)
        associativeAdapter = object : CommonAdapter<AssociativeBean>(this, R.layout.item_associative_list, associativeList) {
            override fun convert(holder: ViewHolder, data: AssociativeBean, position: Int) {
                holder.getView<View>(R.id.ll).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startSearch(data.name, "", "", "")
                    }
                })
                holder.setText(R.id.tv_name, data.name)
            }

        }
        recyclerview.adapter = associativeAdapter
    }

    /**
     * Common path for every search. It stores the filters, cancels the pending suggestion query
     * and hides both panels. Then it records the term in history, writes it into the box and sends
     * the trimmed keyword to the fragment of the current tab.
     */
    protected fun startSearch(s: String, gId: String, indusPid: String, indusId: String) {
        this.gId = gId
        this.indusPid = indusPid
        this.indusId = indusId
        pendingSearch?.let { handler.removeCallbacks(it) }

        // Hiding nestedScrollView before setText matters: setText runs the text watcher, which in
        // search mode takes its panel-hidden branch, so a non-empty term schedules no suggestion
        // query and an empty one reopens the panel.
        nestedScrollView.visibility = View.GONE
        fl_recyclerview.visibility = View.GONE

        addHistory(s)
        selectHistory()
        if (historyList.size > 0) {
            historyAdapter.notifyDataChanged()
        }
        et_search.setText(s)
        et_search.setSelection(et_search.length())
        // Read back from the box and trimmed, so a term like " a " is forwarded as "a".
        keyword = et_search.text.toString().trim()
        // The service fragment gets the keyword even when the talent tab is current.
        serviceFragment.setKeyword(keyword)
        // Cleared before forwarding; the direct calls below pass a literal false, and the flag
        // stays false until a page change consumes it.
        this.allowWatch = false
        when (selectedTab) {
            TAB_TALENT -> {
                talentFragment.setAreaCode(keyword, gId, indusPid, indusId, false)
            }
            TAB_SERVICE -> {
                serviceFragment.applyFilter(keyword, gId, indusPid, indusId, false)
            }
        }
    }

    fun refreshFragments() {
        talentFragment.refreshText()
        serviceFragment.refreshText()
    }

    override fun setContentView(): Int {
        return R.layout.activity_classify
    }

    /**
     * Missing string extras become empty strings. A non-empty indus_name becomes both the hint and
     * defaultKeyword, which skips the config request in initView.
     */
    override fun initData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(talentServiceRepository)
        fromSearch = intent.getBooleanExtra("bSearch", false)
        gId = intent.getStringExtra("g_id") ?: ""
        indusPid = intent.getStringExtra("indus_pid") ?: ""
        indusId = intent.getStringExtra("indus_id") ?: ""
        indusName = intent.getStringExtra("indus_name") ?: ""
        if (!TextUtils.isEmpty(indusName)) {
            defaultKeyword = indusName
            findViewById<EditText>(R.id.et_search).hint = defaultKeyword
        }
        selectedTab = intent.getIntExtra("selectTab", TAB_TALENT)
    }

    override fun initView() {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this)
        // Refreshes both fragments on each press; returning false lets the EditText still handle
        // the touch for focus and cursor.
        et_search.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    refreshFragments()
                }
                return false
            }
        })
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Editor action code 3 searches the trimmed text and consumes the event; other
                // actions are left to the default handling.
                if (actionId == 3) {
                    val s = et_search.text.toString()
                    startSearch(s.trim(), "", "", "")
                    return true
                }
                return false
            }
        })
        et_search.addTextChangedListener(object : TextWatcher {
            // In search mode, with results showing (panel hidden), emptying the box reopens the
            // panel and hides suggestions. With the panel showing, non-empty text schedules a
            // query 500 ms out and empty text hides suggestions. Outside search mode, emptying the
            // box after a committed keyword resets the keyword to "" and reloads the current tab
            // with it.
            override fun afterTextChanged(editable: Editable?) {
                if (fromSearch) {
                    if (nestedScrollView.visibility == View.GONE) {
                        if (TextUtils.isEmpty(editable?.toString())) {

                            nestedScrollView.visibility = View.VISIBLE
                            fl_recyclerview.visibility = View.GONE
                            refreshFragments()
                        }
                    } else {
                        if (!TextUtils.isEmpty(editable?.toString())) {
                            // Query associative words 500 ms after the last edit
                            pendingSearch?.let {
                                handler.removeCallbacks(it)
                            }
                            pendingSearch = object : Runnable {
                                override fun run() {
                                    // The runnable reads the editable when it fires, so it queries
                                    // the text as it stands after the delay, not when it was
                                    // scheduled.
                                    if (!TextUtils.isEmpty(editable?.toString())) {
                                        search(editable!!.toString())
                                    } else {
                                        fl_recyclerview.visibility = View.GONE
                                    }
                                }
                            }
                            handler.postDelayed(pendingSearch!!, 500)
                        } else {
                            fl_recyclerview.visibility = View.GONE
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(editable?.toString()) && !TextUtils.isEmpty(keyword)) {
                        keyword = ""
                        when (selectedTab) {
                            getTalentTab() -> {
                                talentFragment.setKeyWords(keyword)
                            }
                            getServiceTab() -> {
                                serviceFragment.search(keyword)
                            }
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon shows only while the box has text.
                findViewById<ImageView>(R.id.iv_search_clear).visibility = if (!TextUtils.isEmpty(s?.toString())) View.VISIBLE else View.GONE
            }
        })

        findViewById<ImageView>(R.id.iv_search_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.et_search).setText("")
            }
        })

        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)

        initViewPager()
        et_search.visibility = View.VISIBLE
        tv_search.visibility = View.VISIBLE
        tv_title.visibility = View.GONE
        fl_recyclerview.visibility = View.GONE

        // History must load before loadDefaultSearch reads its first entry. The two tag-cloud
        // setups assign the lateinit adapters that startSearch and showHotClassifyData use.
        selectHistory()
        initHistoryView()
        initHotView()
        initAssociativeList()
        if (TextUtils.isEmpty(defaultKeyword)) {
            loadDefaultSearch()
        }
        if (fromSearch) {
            nestedScrollView.visibility = View.VISIBLE
        } else {
            nestedScrollView.visibility = View.GONE
        }
    }

    /**
     * Sends the newest history entry, or "" when there is none, under REQUEST_SEARCH_CODE; the
     * reply returns through onRequestSuccess or onRequestFail.
     */
    private fun loadDefaultSearch() {
        val curName = if (historyList.size > 0) historyList[0] else ""
        EmployerApi.getHotSearchType(curName, REQUEST_SEARCH_CODE, hashCode())
    }

    /**
     * The search button uses the trimmed box text, falling back to defaultKeyword. Example: box "
     * " with defaultKeyword "X" searches "X"; with both blank, a toast is shown and no search
     * runs.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_search -> {
                refreshFragments()
                val search = et_search.text.toString()
                val searchKeyword = if (!TextUtils.isEmpty(search.trim())) {
                    et_search.text.toString().trim()
                } else {
                    if (TextUtils.isEmpty(defaultKeyword)) {
                        showToast("请输入搜索关键字")
                        return
                    } else {
                        defaultKeyword
                    }
                }
                startSearch(searchKeyword, "", "", "")
            }
            R.id.ib_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * Removing all handler callbacks drops a pending suggestion query so it cannot run after the
     * activity is gone.
     */
    override fun onDestroy() {
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(talentServiceRepository)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onMessageEvent(event: EventBusEvent<*>?) {
        super.onMessageEvent(event)
        Log.i("mylog", "RcFW bus")
    }

    /**
     * Only failures of the config request show their error text; other codes are ignored.
     */
    override fun onRequestFail(code: Int, status: HttpResult.HttpResultStatus, loadState: HttpResult.HttpResultLoadState?, erroLog: String) {
        if (code == REQUEST_SEARCH_CODE) {
            WKToast.show(this, erroLog)
        }
    }

    /**
     * The config reply is applied only when its status is 1; replies for other codes are not
     * handled here.
     */
    override fun onRequestSuccess(code: Int, response: String, decodedData: String, loadState: HttpResult.HttpResultLoadState?, tag: String) {
        val status = JsonUtil.getStatus(response)
        JsonUtil.getMsg(response)
        when (code) {
            REQUEST_SEARCH_CODE -> {
                if (status == 1) {
                    applySearchConfig(response)
                }
            }
        }
    }


    override fun singleLogin() {
        LoginHelper.updateUser(this, "")
    }

    /**
     * The launch helpers set the extras that initData reads. launchForResult starts from a
     * fragment so the result returns to it; launchWithIndus passes the same filter extras with no
     * result.
     */
    companion object {
        private var REQUEST_SEARCH_CODE = 100
        private const val TAB_TALENT = 0
        private var TAB_SERVICE = 1

        fun getTalentTab(): Int {
            return TAB_TALENT
        }

        fun getServiceTab(): Int {
            return TAB_SERVICE
        }

        fun launch(context: Context) {
            context.startActivity(Intent(context, RcFwActivity::class.java))
        }

        /**
         * Tab values other than 0 or 1 make startSearch forward to neither fragment and make
         * applySearchConfig return before showing hot tags.
         */
        fun launchWithTab(context: Context, tab: Int) {
            val intent = Intent(context, RcFwActivity::class.java)
            intent.putExtra("selectTab", tab)
            context.startActivity(intent)
        }

        fun launchSearch(context: Context) {
            val intent = Intent(context, RcFwActivity::class.java)
            intent.putExtra("bSearch", true)
            context.startActivity(intent)
        }

        fun launchForResult(context: Context, fragment: Fragment,
                            g_id: String, indus_pid: String, indus_id: String, indus_name: String, requestCode: Int) {
            val intent = Intent(context, RcFwActivity::class.java)
            intent.putExtra("g_id", g_id)
            intent.putExtra("indus_pid", indus_pid)
            intent.putExtra("indus_id", indus_id)
            intent.putExtra("indus_name", indus_name)
            fragment.startActivityForResult(intent, requestCode)
        }

        fun launchWithIndus(context: Context, g_id: String, indus_pid: String, indus_id: String, indus_name: String) {
            val intent = Intent(context, RcFwActivity::class.java)
            intent.putExtra("g_id", g_id)
            intent.putExtra("indus_pid", indus_pid)
            intent.putExtra("indus_id", indus_id)
            intent.putExtra("indus_name", indus_name)
            context.startActivity(intent)
        }
    }
}
