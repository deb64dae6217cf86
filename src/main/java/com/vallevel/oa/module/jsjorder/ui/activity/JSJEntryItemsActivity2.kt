/*
 * Builds a three-level category picker from a tree fetched over HTTP. First-level JSJType items
 * are shown as checkable labels in the base list. Checking one rebuilds ll_2nd with a card per
 * second-level child, each filled with a FlowLayout of third-level entries. mCheckPosition is the
 * shared state that links the label list to the card pane. Tapping a third-level entry opens
 * JSJMakeOrderActivity with it under "data". The search box passes every third-level entry to
 * Type3rdFilterItemsActivity.
 */
package com.vallevel.oa.module.jsjorder.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.framework.lib.adapter.recycler.BaseQuickAdapter
import com.framework.lib.adapter.recycler.BaseViewHolder
import com.flyco.roundview.RoundLinearLayout
import com.vallevel.oa.R
import com.vallevel.oa.activity.ListActivity2
import com.vallevel.oa.bean.base.HttpRet
import com.vallevel.oa.module.jsjorder.data.JSJType
import com.vallevel.oa.utils.OkHttpJsonCallback2
import com.lzy.okhttputils.OkHttpUtils
import com.zhy.view.flowlayout.FlowLayout
import java.util.ArrayList

class JSJEntryItemsActivity2 : ListActivity2<JSJType>() {

    /**
     * Holds the index in mData of the checked first-level type, or -1 before any selection.
     * type1stClick and queryData keep that item's isChecked true and the others false.
     */
    private var mCheckPosition = -1

    override fun initView() {
        super.initView()

        findViewById<RoundLinearLayout>(R.id.rll_search).setOnClickListener {
            open3rdFilterPage()
        }
    }

    override fun itemConvert(holder: BaseViewHolder, item: JSJType) {
        holder.setText(R.id.label, item.name)
        holder.setChecked(R.id.label, item.isChecked)
        // Registering the label as a child click target sends taps on the label to itemChildClick.
        // Both click paths end in type1stClick.
        holder.addOnClickListener(R.id.label)
    }

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        type1stClick(position)
    }

    override fun itemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        type1stClick(position)
    }

    /**
     * A new position unchecks the old item, checks the new one and rebuilds the cards. For
     * example, with 0 checked, tapping 2 sets mData[0] false and mData[2] true, then redraws
     * ll_2nd. Tapping 2 again skips the rebuild, but notifyDataSetChanged still refreshes the
     * labels.
     */
    private fun type1stClick(position: Int) {
        if (mCheckPosition != position) {
            if (mCheckPosition != -1) {
                mData[mCheckPosition].isChecked = false
            }
            mCheckPosition = position
            mData[position].isChecked = true
            rebuild2ndView()
        }
        mAdapter.notifyDataSetChanged()
    }

    // Shows the second-level cards of the checked first-level type, each filled with its third-level items
    private fun rebuild2ndView() {
        if (mCheckPosition == -1) {
            return
        }
        // Clears the previous type's cards so that switching types does not stack them.
        findViewById<LinearLayout>(R.id.ll_2nd).removeAllViews()
        val inflater = LayoutInflater.from(activity)

        mData[mCheckPosition].typeManageViewList?.forEach {
            // The card is inflated against ll_2nd without attaching, so it gets that parent's
            // layout params. It is added explicitly below.
            val ccv2 = inflater.inflate(R.layout.layout_jsj_item_2nd, findViewById<LinearLayout>(R.id.ll_2nd), false) as CardView
            val tv_name = ccv2.findViewById<TextView>(R.id.tv_name)
            val fl_content = ccv2.findViewById<FlowLayout>(R.id.fl_content)

            tv_name.text = it.name
            findViewById<LinearLayout>(R.id.ll_2nd).addView(ccv2)

            // A null child list leaves the card with only its title.
            it.typeManageViewList?.forEach { type3rd ->
                val vh = inflater.inflate(R.layout.item_jsj_item, fl_content, false) as RelativeLayout
                val tv_label = vh.findViewById<TextView>(R.id.tv_label)
                val ic_icon = vh.findViewById<ImageView>(R.id.ic_icon)
                tv_label.text = type3rd.name
                Glide.with(this)
                    .load(type3rd.imgUrl)
                    .placeholder(R.drawable.ic_loading)
                    .into(ic_icon)
                fl_content.addView(vh)
                // Each listener captures its own type3rd, so every entry opens the order page for
                // itself.
                vh.setOnClickListener {
                    openOrderPage(type3rd)
                }
            }
        }
    }

    private fun openOrderPage(type3rd: JSJType) {
        val intent = Intent()
        intent.setClass(this, JSJMakeOrderActivity::class.java)
        intent.putExtra("data", type3rd)
        startActivity(intent)
    }

    // Collects all third-level types for the search page
    private fun open3rdFilterPage() {
        val type3rdList = ArrayList<JSJType>()
        // Only third-level entries are collected. First- and second-level types are left out, and
        // null child lists are skipped.
        mData.forEach {
            it.typeManageViewList?.forEach {
                it.typeManageViewList?.forEach {
                    type3rdList.add(it)
                }
            }
        }
        val intent = Intent()
        intent.setClass(this, Type3rdFilterItemsActivity::class.java)
        // The ArrayList goes in as a Serializable extra. Type3rdFilterItemsActivity reads it back
        // under "data".
        intent.putExtra("data", type3rdList)
        startActivity(intent)
    }

    override fun queryData() {
        OkHttpUtils.get("https://m.host.example/furbish/api/v1/business/find/app/tree")
            .execute(object : OkHttpJsonCallback2<HttpRet<ArrayList<JSJType>>>() {
                override fun onJsonResponse(ret: HttpRet<ArrayList<JSJType>>) {
                    // Only a "jb_000000" state code adds data. Any other response leaves the list
                    // empty and shows nothing further.
                    if (ret.stateCode == "jb_000000") {
                        addData(ret.data)
                        // Checks the first type and builds its cards, so the second-level pane is
                        // filled as soon as data arrives.
                        if (mData.size > 0) {
                            mData[0].isChecked = true
                            mCheckPosition = 0
                            rebuild2ndView()
                        }
                    }
                }
            })
    }

    /**
     * This layout must contain rll_search and ll_2nd, which initView and rebuild2ndView look up by
     * id.
     */
    override fun getLayoutId() = R.layout.activity_jsj_entry_item_2

    override fun getItemLayoutId() = R.layout.item_check_box_text

    override fun getCurrentTitle() = R.string.title_jsj_items

    override fun getRightTitle() = R.string.title_jsj_history

    override fun isRightActionVisible() = true

    override fun rightActionClick() {
        startActivity(Intent(this, JSTOrderHistoryListActivity::class.java))
    }

}
