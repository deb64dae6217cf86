/*
 * Lists transferred orders passed in through the "data" extra, with no network call. Each row
 * shows the order code, formatted creation time, status and two money values. A money value gets a
 * "￥" prefix only when it converts to a positive number.
 */
package com.vallevel.oa.module.jsjorder.ui.activity

import com.framework.lib.adapter.recycler.BaseViewHolder
import com.vallevel.oa.R
import com.vallevel.oa.activity.ListActivity2
import com.vallevel.oa.module.jsjorder.data.JSJTransferedOrder
import com.vallevel.oa.utils.DateUtils
import java.util.ArrayList

class JSJTransferListActivity : ListActivity2<JSJTransferedOrder>(){

    override fun itemConvert(helper: BaseViewHolder?, item: JSJTransferedOrder?) {
        helper?.setText(R.id.tv_id, item?.orderCode)
        helper?.setText(com.jallatro.sdk.R.id.tv_time, DateUtils.DATE_yyyy_MM_dd_HH_mm.format(item?.createTime))
        helper?.setText(R.id.tv_order_status, item?.pcStatusName)
        helper?.setText(R.id.tv_order_amount, try {
            val v = item?.orderTotalAmount
            if (v!!.toDouble() > 0) {
                "￥" + item?.orderTotalAmount
            } else "-"
        } catch (e: Exception) {
            "-"
        })
        // Uses the same rule as the order amount for the deduction value.
        helper?.setText(R.id.tv_order_commission, try {
            val v = item?.deduction
            if (v!!.toDouble() > 0) {
                "￥" + item?.deduction
            } else "-"
        } catch (e: Exception) {
            "-"
        })
    }

    override fun getItemLayoutId() = R.layout.item_jsj_transfered_order

    override fun queryData() {
        // The list comes straight from the caller's "data" extra, cast to
        // ArrayList<JSJTransferedOrder>.
        addData(intent.getSerializableExtra("data") as ArrayList<JSJTransferedOrder>)
    }

    override fun getCurrentTitle() = R.string.title_jsj_transfer
}
