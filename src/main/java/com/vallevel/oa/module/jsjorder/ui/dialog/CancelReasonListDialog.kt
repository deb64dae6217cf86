/*
 * Shows a full-width, bottom-docked list of cancel reasons taken from the bundle's "data" list. It
 * lets the user pick at most one reason and passes that reason to mOnConfirmListener when OK is
 * tapped. initBundle clears every reason's flag, and initView wires the close and OK buttons and
 * builds the list. A tap on a row or on its checkbox goes through changeCancelReason, which clears
 * all flags, marks the tapped reason, stores it in mCancelReason and redraws the list.
 */
package com.vallevel.oa.module.jsjorder.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.framework.lib.adapter.recycler.BaseQuickAdapter
import com.framework.lib.adapter.recycler.BaseViewHolder
import com.common.utils.ToastUtils
import com.vallevel.oa.R
import com.vallevel.oa.base.ConfirmDialog
import com.vallevel.oa.module.jsjorder.data.CancelReason

class CancelReasonListDialog : ConfirmDialog() {
    private var mDataList: ArrayList<CancelReason>? = null
    /**
     * The picked reason. It stays null until the first tap, and OK will not confirm while it is
     * null.
     */
    private var mCancelReason: CancelReason? = null
    private var mAdapter: BaseQuickAdapter<CancelReason, BaseViewHolder>? = null

    override fun getLayoutId() = R.layout.dialog_jsj_service_list

    /**
     * Clearing isSelect here makes every row start unchecked, even if the passed objects still
     * carry a flag from an earlier use of the same list.
     */
    override fun initBundle(bundle: Bundle) {
        @Suppress("UNCHECKED_CAST")
        mDataList = bundle.get("data") as ArrayList<CancelReason>
        mDataList?.forEach {
            it.isSelect = false
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        this.view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismissSelf() }
        this.view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // With no reason picked, a toast asks the user to choose one and the dialog stays
            // open.
            if (mCancelReason == null) {
                ToastUtils.show("请选择订单取消原因")
            } else {
                // The !! holds because the null case is handled in the branch above.
                mOnConfirmListener?.confirm(mCancelReason!!)
                dismissSelf()
            }
        }
        val tvDes = this.view.findViewById<TextView>(R.id.tv_des)
        tvDes.text = "订单取消原因"
        initRVList()
    }

    private fun initRVList() {
        mAdapter = object : BaseQuickAdapter<CancelReason, BaseViewHolder>(R.layout.item_repair_class, mDataList) {
            override fun convert(helper: BaseViewHolder, cancelReason: CancelReason) {
                helper.setText(R.id.tv_name, cancelReason.cancelReason)
                helper.setChecked(R.id.cb_check, cancelReason.isSelect)
                helper.addOnClickListener(R.id.cb_check)
            }
        }
        // Row clicks and checkbox clicks go to the same method, so tapping any part of a row has
        // the same effect. Index i reads from mDataList, the same list the adapter was built on.
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            val cancelReason = mDataList!![i]
            changeCancelReason(cancelReason)
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val cancelReason = mDataList!![i]
            changeCancelReason(cancelReason)
        }
        view.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(mContext)
        view.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
    }

    /**
     * Clearing first and then setting keeps at most one reason flagged. For example, picking row 2
     * after row 0 leaves only row 2 checked. notifyDataSetChanged rebinds every row so convert
     * redraws each checkbox from isSelect.
     */
    private fun changeCancelReason(cancelReason: CancelReason) {
        unSelectPreCancelReason()
        selectCancelReason(cancelReason)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 取消选择之前的订单取消原因
     */
    private fun unSelectPreCancelReason() {
        mDataList?.forEach {
            it?.isSelect = false
        }
    }

    /**
     * 选择订单取消原因
     */
    private fun selectCancelReason(cancelReason: CancelReason?) {
        mCancelReason = cancelReason
        mCancelReason?.isSelect = true
    }

    override fun getWidth(): Float = 1.0f

    override fun getDialogPosition(): Int = Gravity.BOTTOM

}
