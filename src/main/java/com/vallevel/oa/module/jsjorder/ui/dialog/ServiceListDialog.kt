/*
 * Shows a full-width, bottom-docked three-column grid of services from the bundle's "data" list
 * and reports the picked one through OnConfirmListener. Selection is kept both in each
 * JSJService's selected flag and in mSelectedService. Tapping a name checkbox clears every flag,
 * marks that service and redraws the grid. OK always reports and dismisses, passing null if
 * nothing was picked. Flags are not reset on open, so services that arrive already selected show
 * as checked while mSelectedService is still null.
 */
package com.vallevel.oa.module.jsjorder.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.framework.lib.adapter.recycler.BaseQuickAdapter
import com.framework.lib.adapter.recycler.BaseViewHolder
import com.vallevel.oa.R
import com.vallevel.oa.base.BaseDialog
import com.vallevel.oa.module.jsjorder.data.JSJService

class ServiceListDialog : BaseDialog() {


    private var mDataList: ArrayList<JSJService>? = null
    private var mSelectedService: JSJService? = null

    override fun getLayoutId() = R.layout.dialog_jsj_service_list

    override fun initBundle(bundle: Bundle) {
        @Suppress("UNCHECKED_CAST")
        mDataList = bundle.get("data") as ArrayList<JSJService>
    }

    override fun initView(view: View) {
        super.initView(view)
        this.view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismissSelf() }
        this.view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            mOnConfirmListener?.confirmService(mSelectedService)
            dismissSelf()
        }
        initRVList()
    }

    private fun initRVList() {
        val adapter = object : BaseQuickAdapter<JSJService, BaseViewHolder>(R.layout.item_jsj_service_item, mDataList) {
            override fun convert(helper: BaseViewHolder, service: JSJService) {
                helper.setText(R.id.cb_name, service.scopeName)
                helper.setChecked(R.id.cb_name, service.selected)
                helper.addOnClickListener(R.id.cb_name)
            }
        }
        // Only cb_name is registered in convert, so only its clicks arrive here. For example,
        // tapping index 4 after index 1 clears both flags, then stores and flags index 4 alone.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            when (view.id) {
                R.id.cb_name -> {
                    mDataList?.forEach { it.selected = false }
                }
            }
            mSelectedService = mDataList!![i]
            mSelectedService!!.selected = true
            baseQuickAdapter.notifyDataSetChanged()
        }
        // The grid has three columns and scrolls vertically. It shares its layout file with the
        // cancel-reason dialog, which supplies rv_list, iv_close and tv_ok.
        view.findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }

    override fun getWidth(): Float = 1.0f

    override fun getDialogPosition(): Int = Gravity.BOTTOM

    override fun isCanceledOnTouchOutside() = true

    /**
     * The caller sets this before showing the dialog. If it is left null, OK still dismisses the
     * dialog but reports nothing.
     */
    var mOnConfirmListener: OnConfirmListener? = null

    /**
     * Receives null when OK is tapped before any service was chosen.
     */
    interface OnConfirmListener {
        fun confirmService(service: JSJService?)
    }
}
