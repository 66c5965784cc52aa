/*
 * Supplies list rows for an adapter-backed list widget, with a count taken from a list of
 * BankListData that callers fill through addItems or replaceItems. Each change calls
 * notifyDataSetChanged so the widget redraws. getView reuses a recycled row when one is passed in
 * and otherwise inflates a new one, whose ViewHolder looks up the TextViews once and stores itself
 * in the row's tag for later reuse.
 */
package com.norreza.employer.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.norreza.employer.android.R
import com.norreza.employer.android.model.BankListData
import com.norreza.epwk_lib.util.WKStringUtil

class BankListAdapter(private val context: Context) : BaseAdapter() {
    /**
     * Created on first access and changed only by addItems and replaceItems.
     */
    private val items: MutableList<BankListData> by lazy { ArrayList<BankListData>() }

    fun addItems(list: List<BankListData>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The list is cleared before calling addItems, so the one notifyDataSetChanged fires once the
     * new contents are in place; an empty list leaves getCount at zero.
     */
    fun replaceItems(list: List<BankListData>) {
        items.clear()
        addItems(list)
    }

    override fun getCount(): Int = items.size

    /**
     * Positions outside 0 until getCount throw IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Any = items[position]

    /**
     * The id is the position, so the same item can get a different id after replaceItems.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int = 1

    override fun getViewTypeCount(): Int = 2

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        // A recycled row's tag was set by ViewHolder's init, so the cast holds for any row this
        // method inflated.
        val holder: ViewHolder = if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_bank_list_item, null)
            ViewHolder(view)
        } else {
            view = convertView
            convertView.tag as ViewHolder
        }
        holder.bankName.text = "中国工商银行$position"
        holder.status.text = "待认证$position"
        holder.name.text = "王*明$position"
        holder.area.text = "福建省，厦门市，湖里区$position"
        holder.branch.text = "诚毅支行$position"
        holder.bankNumber.text =  WKStringUtil.encryptBankNum2("6222000000000000000")
        return view
    }

    companion object {
        /**
         * findViewById runs once per inflated row, not on every bind.
         */
        private class ViewHolder(v: View) {
            val bankName: TextView = v.findViewById(R.id.tv_bank_name)
            val status: TextView = v.findViewById(R.id.tv_status)
            val name: TextView = v.findViewById(R.id.tv_name)
            val area: TextView = v.findViewById(R.id.tv_area)
            val branch: TextView = v.findViewById(R.id.tv_branch)
            val bankNumber: TextView = v.findViewById(R.id.tv_bank_number)

            /**
             * getView reads this tag back from convertView when the row is reused.
             */
            init {
                v.tag = this
            }
        }
    }
}
