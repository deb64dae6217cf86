/*
 * Shows a fixed grid of ten service entries, four to a row, built in memory by queryData with no
 * network call and handed to the base list through addData. itemConvert fills each cell with its
 * name and icon. A tap looks up the JSJEntry in mData by position and opens JSJMakeOrderActivity
 * with it under the "type" extra. The right title action opens the order history screen.
 */
package com.vallevel.oa.module.jsjorder.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.framework.lib.adapter.recycler.BaseQuickAdapter
import com.framework.lib.adapter.recycler.BaseViewHolder
import com.vallevel.oa.R
import com.vallevel.oa.activity.ListActivity2
import com.vallevel.oa.module.jsjorder.data.JSJEntry
import java.util.ArrayList

class JSJEntryItemsActivity : ListActivity2<JSJEntry>() {

    override fun itemConvert(holder: BaseViewHolder?, item: JSJEntry?) {
        holder?.setGone(R.id.ll_rest, false)
        holder?.setText(R.id.tv_module_name, item?.name)
        // The icon field is passed to Glide as the image source. The `!!` on the holder's
        // ImageView turns a null holder into an exception instead of a skipped load.
        Glide.with(activity)
                .load(item?.icon)
                .into(holder?.getView<ImageView>(R.id.iv_module_icon)!!)

    }

    override fun itemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>?, view: View?, position: Int) {
        // mData is indexed by the adapter position directly, so this relies on the adapter rows
        // matching mData one for one, with no header offset.
        openOrderPage(mData[position])
    }

    private fun openOrderPage(type: JSJEntry) {
        val intent = Intent()
        intent.setClass(this, JSJMakeOrderActivity::class.java)
        // putExtra only accepts JSJEntry here because it is Serializable or Parcelable.
        // JSJMakeOrderActivity must read it back under the same "type" key.
        intent.putExtra("type", type)
        startActivity(intent)
    }

    override fun queryData() {
        // The initial capacity of 10 equals the number of entries added below.
        val list = ArrayList<JSJEntry>(10)

        list.add(JSJEntry(1, 15, "新房装修", R.drawable.ic_xfzx))
        list.add(JSJEntry(1, 16, "局改翻新", R.drawable.ic_jgfx))
        list.add(JSJEntry(2, 8, "房屋维修", R.drawable.ic_fwwx))
        list.add(JSJEntry(2, 9, "家电维修", R.drawable.ic_jdwx))
        list.add(JSJEntry(2, 20, "拆旧安装", R.drawable.ic_cjaz))
        list.add(JSJEntry(1, 21, "园林绿化", R.drawable.ic_yllh))
        list.add(JSJEntry(2, 23, "智能家居", R.drawable.ic_znjj))
        list.add(JSJEntry(2, 24, "室内环保", R.drawable.ic_snhb))
        list.add(JSJEntry(1, 25, "工装", R.drawable.ic_gz))
        list.add(JSJEntry(1, 22, "社区改造", R.drawable.ic_sqgz))
        addData(list)
    }

    override fun getItemLayoutId() = R.layout.item_module2

    override fun getCurrentTitle() = R.string.title_jsj_items

    override fun getRightTitle() = R.string.title_jsj_history

    override fun isRightActionVisible() = true

    /**
     * Replaces the base list setup. It adds the optional decoration, switches rv_list to a
     * four-column grid and attaches mAdapter, setting the layout manager before the adapter.
     */
    override fun initList() {
        itemDecoration?.let {
            findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(it)
        }
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
    }

    /**
     * The right title action is made visible by isRightActionVisible.
     */
    override fun rightActionClick() {
        startActivity(Intent(this, JSTOrderHistoryListActivity::class.java))
    }
}
