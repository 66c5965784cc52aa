/*
 * Shows a drop-down picker of industry categories parsed from a JSON string. Top-level entries sit
 * in a RecyclerView, and the chosen entry's second-level entries appear as ExpandableListView
 * groups with their third-level entries as children. Selection is kept two ways: isSelect flags on
 * the parsed objects (1 on, 0 off), and the triple gId, indusPid and indusId holding the last
 * reported or restored choice, with selectedGroupId naming the highlighted top-level entry.
 * Tapping a leaf (a top-level entry with no second level, a second-level entry with no children,
 * or a child) stores the triple, reports it through SelectListener.onSelected and dismisses the
 * popup.
 */
package com.norreza.employer.android.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norreza.employer.android.R
import com.norreza.employer.android.model.IndusData
import com.norreza.epwk_lib.model.IndusDataHelper
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.PopupWindowUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Parsing and list setup both run in init, so setSelectedIndus and reset can be called right after
 * construction, before the popup is first shown.
 */
class ClassifyPopup(private val context: Context, private val dataJson: String) {
    /**
     * Lazy, but the view initializer below forces it at construction; getChildView and
     * getGroupView reuse it for row layouts.
     */
    private val inflater by lazy { LayoutInflater.from(context) }
    private val view = inflater.inflate(R.layout.popupwindow_classify, null)
    private val popupWindow = PopupWindowUtil.getPopupWindow(context, view)

    private lateinit var viewBg: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var expandableListView: ExpandableListView
    /**
     * The same instance is passed to the CommonAdapter, so loadIndusData fills it in place rather
     * than replacing it.
     */
    private val indusList by lazy { ArrayList<IndusData>() }
    private lateinit var adapter: CommonAdapter<IndusData>
    private val childAdapter by lazy { IndusExpandableAdapter() }
    private var listener: SelectListener? = null

    /**
     * The stored choice triple. It is empty after reset, and the top-level click handler compares
     * it with selectedGroupId to decide whether to restore the expansion.
     */
    private var gId = ""
    private var indusPid = ""
    private var indusId = ""
    /**
     * "-1" is the value after reset, when no top-level entry is highlighted.
     */
    private var selectedGroupId = "-1"
    private var selectedGroupName = ""
    /**
     * Index of the second-level group last expanded through these handlers, or -1. Group taps
     * collapse it before expanding another.
     */
    private var expandedGroup = -1

    /**
     * Focus and outside touches are off, so the popup is closed through the background view's
     * click handler or dismiss(). The dismiss listener forwards every dismissal, whatever closed
     * the window.
     */
    init {
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        popupWindow.setOnDismissListener {
            listener?.onDismiss()
        }
        // Must come before loadIndusData, which calls adapter.notifyDataSetChanged on the lateinit
        // adapter that initRecyclerView assigns. Swapping them would throw
        // UninitializedPropertyAccessException.
        initViews()
        loadIndusData()
    }

    /**
     * Clears isSelect on every second- and third-level entry. Top-level flags are cleared only
     * when clearTop is true, so child and group taps pass false and the left-pane highlight
     * survives.
     */
    private fun clearSelectedFlags(clearTop: Boolean) {
        indusList.forEach { data ->
            if (clearTop) data.isSelect = 0
            if (data.twoList != null && data.twoList.isNotEmpty()) {
                data.twoList.forEach { two ->
                    two.isSelect = 0
                    if (two.threeList != null && two.threeList.isNotEmpty()) {
                        two.threeList.forEach { it.isSelect = 0 }
                    }
                }
            }
        }
    }

    /**
     * Restores the stored choice when the user taps back onto the top-level entry gId. Within that
     * entry it looks for a child whose indus_id matches, or for a childless second-level entry
     * matching all three ids. The first case expands and selects the child, the second scrolls to
     * the group.
     */
    private fun expandToIndus(gId: String, indusPid: String, indusId: String) {
        expandedGroup = -1
        clearSelectedFlags(false)

        for (data in indusList) {
            if (!data.g_id.equals(gId)) continue
            if (data.twoList != null && data.twoList.isNotEmpty()) {
                for ((groupIndex, two) in data.twoList.withIndex()) {
                    if (two.threeList != null && two.threeList.isNotEmpty()) {
                        for ((childIndex, three) in two.threeList.withIndex()) {
                            if (three.indus_id.equals(indusId)) {
                                three.isSelect = 1
                                childAdapter.replaceItems(ArrayList())
                                childAdapter.replaceItems(data.twoList)
                                // Runs 100 ms later, after the list has handled the new items.
                                // expandedGroup is set inside the runnable so it names the group
                                // actually expanded.
                                expandableListView.postDelayed({
                                    expandedGroup = groupIndex
                                    expandableListView.expandGroup(groupIndex)
                                    expandableListView.setSelectedChild(groupIndex, childIndex, false)
                                }, 100)
                                break
                            }
                        }
                    } else if (two.g_id.equals(gId) && two.indus_pid.equals(indusPid) && two.indus_id.equals(indusId)) {
                        two.isSelect = 1
                        childAdapter.replaceItems(ArrayList())
                        childAdapter.replaceItems(data.twoList)
                        expandableListView.postDelayed({
                            expandableListView.setSelectedGroup(groupIndex)
                        }, 100)
                        return
                    }
                }
            } else {
                childAdapter.replaceItems(ArrayList())
            }
            break
        }
    }

    /**
     * Highlights and scrolls to a previously chosen category. Example: ("12","12","12") matches
     * the first branch, giving a highlighted top entry and an empty child pane. ("12","30","31")
     * highlights top entry "12", then looks for child "31" or a childless group with pid "30" and
     * id "31". The triple is stored even if nothing matches.
     */
    fun setSelectedIndus(gId: String, indusPid: String, indusId: String) {
        // reset() also clears the top-level highlight, because the category is about to be
        // chosen again from gId.
        reset()
        this.gId = gId
        this.indusPid = indusPid
        this.indusId = indusId

        loop@ for ((index, data) in indusList.withIndex()) {
            when {
                // a top-level category chosen on its own, without sub-categories
                data.g_id.equals(gId) && data.g_id.equals(indusPid) && data.g_id.equals(indusId) -> {
                    selectedGroupId = data.g_id
                    selectedGroupName = data.g_name
                    data.isSelect = 1
                    adapter.notifyDataSetChanged()
                    recyclerView.postDelayed({ recyclerView.scrollToPosition(index) }, 100)
                    childAdapter.replaceItems(ArrayList())
                    break@loop
                }
                // Entries of other top-level categories are skipped.
                !data.g_id.equals(gId) -> continue@loop
                else -> {
                    selectedGroupId = data.g_id
                    selectedGroupName = data.g_name
                    data.isSelect = 1
                    adapter.notifyDataSetChanged()
                    // Posted so the scroll runs after the adapter change is handled.
                    recyclerView.postDelayed({ recyclerView.scrollToPosition(index) }, 100)

                    if (data.twoList != null && data.twoList.isNotEmpty()) {
                        for ((groupIndex, two) in data.twoList.withIndex()) {
                            if (two.threeList != null && two.threeList.isNotEmpty()) {
                                for ((childIndex, three) in two.threeList.withIndex()) {
                                    if (three.indus_id.equals(indusId)) {
                                        three.isSelect = 1
                                        childAdapter.replaceItems(ArrayList())
                                        childAdapter.replaceItems(data.twoList)
                                        expandableListView.postDelayed({
                                            expandedGroup = groupIndex
                                            expandableListView.expandGroup(groupIndex)
                                            expandableListView.setSelectedChild(groupIndex, childIndex, false)
                                        }, 100)
                                        break
                                    }
                                }
                            } else if (two.g_id.equals(gId) && two.indus_pid.equals(indusPid) && two.indus_id.equals(indusId)) {
                                two.isSelect = 1
                                childAdapter.replaceItems(ArrayList())
                                childAdapter.replaceItems(data.twoList)
                                expandableListView.postDelayed({
                                    expandableListView.setSelectedGroup(groupIndex)
                                }, 100)
                                return
                            }
                        }
                    } else {
                        childAdapter.replaceItems(ArrayList())
                    }
                    break@loop
                }
            }
        }
    }

    /**
     * Called once from init. When the parse yields null or an empty list, the list stays empty and
     * both panes show nothing.
     */
    private fun loadIndusData() {
        indusList.clear()
        val list = IndusDataHelper.parseIndus(dataJson)
        if (list != null && list.isNotEmpty()) {
            indusList.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object : CommonAdapter<IndusData>(context, R.layout.classify_item, indusList) {
            override fun convert(holder: ViewHolder, data: IndusData, position: Int) {
                // A tap is ignored only when the entry is already highlighted and has second-level
                // entries, so its open group is not rebuilt. Childless entries always pass and are
                // reported again.
                holder.getView<View>(R.id.ll_content).setOnClickListener {
                    if (selectedGroupId != data.g_id || data.twoList == null || data.twoList.size <= 0) {
                        selectedGroupId = data.g_id
                        selectedGroupName = data.g_name
                        indusList.forEach { it.isSelect = 0 }
                        data.isSelect = 1
                        notifyDataSetChanged()

                        if (data.twoList != null && data.twoList.size > 0) {
                            // With no stored choice (all empty or all "0"), the children are shown
                            // from the top. When the stored choice lies in this category,
                            // expandToIndus restores it. Otherwise the children are shown
                            // collapsed. Example: with gId "12", tapping "12" restores and tapping
                            // "15" lists plainly.
                            if ((TextUtils.isEmpty(gId) && TextUtils.isEmpty(indusPid) && TextUtils.isEmpty(indusId))
                                || ("0" == gId && "0" == indusPid && "0" == indusId)) {
                                expandedGroup = -1
                                childAdapter.replaceItems(ArrayList())
                                childAdapter.replaceItems(data.twoList)
                                expandableListView.postDelayed({
                                    expandableListView.setSelectedGroup(0)
                                }, 100)
                            } else if (selectedGroupId == gId) {
                                expandToIndus(gId, indusPid, indusId)
                            } else {
                                expandedGroup = -1
                                childAdapter.replaceItems(ArrayList())
                                childAdapter.replaceItems(data.twoList)
                                expandableListView.postDelayed({
                                    expandableListView.setSelectedGroup(0)
                                }, 100)
                            }
                        } else {
                            // A childless top entry is a final choice, reported with its id in all
                            // three slots. setSelectedIndus's first branch recognizes that same
                            // shape.
                            clearSelectedFlags(false)
                            childAdapter.replaceItems(ArrayList())
                            gId = selectedGroupId
                            indusPid = selectedGroupId
                            indusId = selectedGroupId
                            listener?.onSelected(selectedGroupId, selectedGroupId, selectedGroupId, selectedGroupName)
                            dismiss()
                        }
                    }
                }

                holder.setText(R.id.tv_name, data.g_name)
                // Both branches set background, text color and marker, because recycled holders
                // would otherwise keep another row's highlight.
                if (data.isSelect == 1) {
                    holder.setBackgroundColor(R.id.ll_content, Color.parseColor("#ffffff"))
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"))
                    holder.getView<View>(R.id.view_select).visibility = View.VISIBLE
                } else {
                    holder.setBackgroundColor(R.id.ll_content, Color.parseColor("#F7F7F7"))
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                    holder.getView<View>(R.id.view_select).visibility = View.INVISIBLE
                }
            }
        }
        recyclerView.adapter = adapter
    }

    private fun initViews() {
        viewBg = view.findViewById(R.id.view_bg)
        // With outside touches off, tapping this background view is how the user closes the popup.
        viewBg.setOnClickListener { dismiss() }
        recyclerView = view.findViewById(R.id.recyclerview)
        initRecyclerView()
        expandableListView = view.findViewById(R.id.expandableListView)
        expandableListView.setAdapter(childAdapter)
    }

    /**
     * Guarded so it can be called twice. A real dismissal fires the listener's onDismiss through
     * the listener set in init.
     */
    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * Does nothing while showing. On API 24 and up, the height becomes the distance from the
     * anchor's visible bottom to the screen bottom. Example: screen 1920 and anchor bottom 300
     * give height 1620.
     */
    fun showAsDropDown(view: View) {
        if (!popupWindow.isShowing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                val height = DeviceUtil.getScreenHeight(view.context) - rect.bottom
                popupWindow.height = height
            }
            popupWindow.showAsDropDown(view)
        }
    }

    /**
     * Holds one listener; a later call replaces it.
     */
    fun setListener(listener: SelectListener) {
        this.listener = listener
    }

    fun isShowing(): Boolean = popupWindow.isShowing

    /**
     * Clears the triple, all flags including the top level, and the child pane. It does not
     * dismiss the popup.
     */
    fun reset() {
        gId = ""
        indusPid = ""
        indusId = ""
        selectedGroupId = "-1"
        selectedGroupName = ""
        expandedGroup = -1
        clearSelectedFlags(true)
        adapter.notifyDataSetChanged()
        childAdapter.replaceItems(ArrayList())
    }

    /**
     * onSelected receives the top-level id, indus_pid, indus_id and a display name. onDismiss is
     * called on every dismissal.
     */
    interface SelectListener {
        fun onSelected(groupId: String, indusPid: String, indusId: String, indusName: String)
        fun onDismiss()
    }

    /**
     * Groups are the second-level entries of the highlighted top category, and children are each
     * group's threeList. As an inner class it reads and writes the popup's selection state
     * directly.
     */
    inner class IndusExpandableAdapter : BaseExpandableListAdapter() {
        private val items = ArrayList<IndusData.Two>()

        fun addItems(list: List<IndusData.Two>) {
            items.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * Clears and refills the same list, with one notify coming from addItems.
         */
        fun replaceItems(list: List<IndusData.Two>) {
            items.clear()
            addItems(list)
        }

        /**
         * Positions are returned in place of data objects, and ids are constant. Both view methods
         * read items directly.
         */
        override fun getChild(groupPosition: Int, childPosition: Int): Any = childPosition
        override fun getChildId(groupPosition: Int, childPosition: Int): Long = 0

        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ChildHolder
            if (convertView == null) {
                view = inflater.inflate(R.layout.indus_child_item, null)
                holder = ChildHolder(view)
            } else {
                view = convertView
                holder = view.tag as ChildHolder
            }
            val child = items[groupPosition].threeList[childPosition]
            // The child's name color follows its own isSelect flag.
            holder.nameView.setTextColor(Color.parseColor(if (child.isSelect == 1) "#f74d4d" else "#323232"))
            holder.nameView.text = child.indus_name
            holder.layout.setOnClickListener {
                clearSelectedFlags(false)
                child.isSelect = 1
                notifyDataSetChanged()
                // The first child reports its parent group's name, while others report their own.
                // Example: tapping child 0 of group "A" reports "A".
                val indusName = if (childPosition == 0) items[groupPosition].indus_name else child.indus_name
                // Storing selectedGroupId as gId means a later tap on this top category sees
                // selectedGroupId == gId and restores the choice through expandToIndus.
                gId = selectedGroupId
                indusPid = child.indus_pid
                indusId = child.indus_id
                listener?.onSelected(selectedGroupId, child.indus_pid, child.indus_id, indusName)
                this@ClassifyPopup.dismiss()
            }
            // The last child of a group shows the full-width line; other children show the margin
            // line.
            if (childPosition == items[groupPosition].threeList.size - 1) {
                holder.lineMargin.visibility = View.GONE
                holder.line.visibility = View.VISIBLE
            } else {
                holder.lineMargin.visibility = View.VISIBLE
                holder.line.visibility = View.GONE
            }
            return view
        }

        override fun getChildrenCount(groupPosition: Int): Int = items[groupPosition].threeList.size
        override fun getGroup(groupPosition: Int): Any = groupPosition
        override fun getGroupCount(): Int = items.size

        override fun getGroupId(groupPosition: Int): Long = 0
        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: GroupHolder
            if (convertView == null) {
                view = inflater.inflate(R.layout.indus_group_item, null)
                holder = GroupHolder(view)
            } else {
                view = convertView
                holder = view.tag as GroupHolder
            }
            val group = items[groupPosition]
            // A group with children toggles expansion, collapsing the previously expanded group
            // first. A childless group acts as a final choice, reporting the top-level name in
            // selectedGroupName rather than its own.
            holder.layout.setOnClickListener {
                if (group.threeList != null && group.threeList.size > 0) {
                    if (expandedGroup == groupPosition) {
                        expandedGroup = -1
                        expandableListView.collapseGroup(groupPosition)
                    } else {
                        if (expandedGroup != -1) {
                            expandableListView.collapseGroup(expandedGroup)
                        }
                        expandableListView.expandGroup(groupPosition)
                        expandableListView.setSelectedGroup(groupPosition)
                        expandedGroup = groupPosition
                    }
                } else {
                    clearSelectedFlags(false)
                    group.isSelect = 1
                    notifyDataSetChanged()
                    if (expandedGroup != -1) {
                        expandableListView.collapseGroup(expandedGroup)
                        expandedGroup = -1
                    }
                    gId = selectedGroupId
                    indusPid = group.indus_pid
                    indusId = group.indus_id
                    listener?.onSelected(selectedGroupId, group.indus_pid, group.indus_id, selectedGroupName)
                    this@ClassifyPopup.dismiss()
                }
            }
            // Color and arrow are reset on every bind because views are reused. Only childless
            // groups can take the highlight color, and they hide the arrow.
            holder.nameView.setTextColor(Color.parseColor("#323232"))
            holder.switchIcon.visibility = View.VISIBLE
            if (group.threeList == null || group.threeList.size <= 0) {
                if (group.isSelect == 1) {
                    holder.nameView.setTextColor(Color.parseColor("#f74d4d"))
                }
                holder.switchIcon.visibility = View.INVISIBLE
            }
            holder.nameView.text = group.indus_name
            // The arrow follows the list view's live expansion state, not expandedGroup.
            holder.switchIcon.setImageResource(
                if (expandableListView.isGroupExpanded(groupPosition)) R.drawable.arrow_rise
                else R.drawable.arrow_fall)
            return view
        }

        override fun hasStableIds(): Boolean = false
        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

        /**
         * Stores itself in the row's tag so getChildView can recover it when the view is passed
         * back as convertView.
         */
        inner class ChildHolder(convertView: View) {
            val layout: LinearLayout = convertView.findViewById(R.id.ll_content)
            val nameView: TextView = convertView.findViewById(R.id.tv_name)
            val lineMargin: View = convertView.findViewById(R.id.view_line_margin)
            val line: View = convertView.findViewById(R.id.view_line)

            init {
                convertView.tag = this
            }
        }

        /**
         * Same tag pattern for group rows, recovered in getGroupView.
         */
        inner class GroupHolder(convertView: View) {
            val layout: LinearLayout = convertView.findViewById(R.id.ll_content)
            val nameView: TextView = convertView.findViewById(R.id.tv_name)
            val switchIcon: ImageView = convertView.findViewById(R.id.iv_switch)

            init {
                convertView.tag = this
            }
        }
    }
}
