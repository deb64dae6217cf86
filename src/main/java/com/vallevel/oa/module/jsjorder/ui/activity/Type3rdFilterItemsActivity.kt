/*
 * Searchable list of third-level types, filled from the "data" extra that JSJEntryItemsActivity2
 * sends. getOriginTitle supplies each item's name to the filtering base class. A tap opens
 * JSJMakeOrderActivity with the chosen type under "data", the same key JSJEntryItemsActivity2
 * uses.
 */
package com.vallevel.oa.module.jsjorder.ui.activity

import android.content.Intent
import android.view.View
import com.framework.lib.adapter.recycler.BaseQuickAdapter
import com.framework.lib.adapter.recycler.BaseViewHolder
import com.vallevel.oa.R
import com.vallevel.oa.activity.ListFilterActivity
import com.vallevel.oa.module.jsjorder.data.JSJType
import java.util.ArrayList

class Type3rdFilterItemsActivity : ListFilterActivity<JSJType>() {

    override fun itemConvert(holder: BaseViewHolder, item: JSJType) {
        // The `!!` throws for any type whose name is null. getOriginTitle does the same.
        holder.setText(R.id.text, item.name!!)
    }

    override fun getOriginTitle(item: JSJType): String {
        return item.name!!
    }

    override fun getItemLayoutId() = R.layout.item_normal_content

    override fun isSaveVisible() = false

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent()
        intent.setClass(this, JSJMakeOrderActivity::class.java)
        // Reads the item at this position in mData, which is the list the base class currently
        // displays.
        intent.putExtra("data", mData[position])
        startActivity(intent)
    }

    override fun queryData() {
        // The same list becomes both the displayed data and the origin data for filtering. A
        // missing extra gives null to both.
        val data = intent.getSerializableExtra("data") as ArrayList<JSJType>?
        addData(data)
        setOriginData(data)
    }

    override fun getCurrentTitle() = R.string.title_3rd_search_type
}
