/*
 * Shows one page-by-page list of orders for the order type passed in, and lets the user cancel an
 * order or open its transfer records. `newInstance` stores the type in the arguments, `initData`
 * reads it back into `mType`, and `queryData` sends it with the page number to fill the list
 * through `loadSucceed` or `loadErr`. `loadData` also fetches cancel reasons into `mDataList`,
 * which the cancel button reads later. A confirmed cancel posts the order and, on success, reloads
 * the whole list through `refreshData`.
 */
package com.vallevel.oa.module.jsjorder.ui.fragment

import android.content.Intent
import android.os.Bundle

import com.framework.lib.adapter.recycler.BaseQuickAdapter
import com.framework.lib.adapter.recycler.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vallevel.oa.R
import com.vallevel.oa.Session
import com.vallevel.oa.base.ConfirmDialog
import com.vallevel.oa.bean.base.HttpRet
import com.vallevel.oa.fragment.PtrRefreshFragment2
import com.vallevel.oa.module.jsjorder.data.CancelReason
import com.vallevel.oa.module.jsjorder.data.JSJOrder
import com.vallevel.oa.module.jsjorder.ui.activity.JSJTransferListActivity
import com.vallevel.oa.module.jsjorder.ui.dialog.CancelReasonListDialog
import com.vallevel.oa.utils.DateUtils
import com.vallevel.oa.utils.OkHttpJsonCallback
import com.vallevel.oa.utils.OkHttpJsonCallback2
import com.lzy.okhttputils.OkHttpUtils

import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

class FragmentJSJOrder : PtrRefreshFragment2<JSJOrder>() {

    /**
     * Cached cancel reasons, filled in the background by `getCancelReasonList`; it stays null
     * until a fetch returns the success code, and a failed fetch keeps whatever was there before.
     */
    private var mDataList: ArrayList<CancelReason>? = null
    /**
     * Stays null when the fragment has no arguments; `org.json` drops a key put with a null value,
     * so the list request then has no `orderType` field.
     */
    private var mType: Int? = null

    companion object {

        /**
         * The type is stored under the key "status", which is the same key `initData` reads.
         */
        fun newInstance(type: Int): FragmentJSJOrder {
            val f = FragmentJSJOrder()
            val b = Bundle()
            b.putInt("status", type)
            f.arguments = b
            return f
        }
    }

    /**
     * `mType` is set before `super.initData()` runs, so the base class starts with the type
     * already known.
     */
    override fun initData() {
        val args = arguments
        if (args != null) {
            mType = args.getInt("status")
        }
        super.initData()
    }

    /**
     * The reasons are fetched again on every load, so a fetch that failed earlier gets another
     * try.
     */
    override fun loadData() {
        super.loadData()
        getCancelReasonList()
    }

    override fun initAdapter() {
        if (mAdapter == null) {
            // The adapter is built once and shares `dataList` from the base class.
            mAdapter = object : BaseQuickAdapter<JSJOrder, BaseViewHolder>(R.layout.item_jsj_order, dataList) {
                override fun convert(helper: BaseViewHolder, item: JSJOrder) {
                    helper.apply {
                        setText(R.id.tv_type_des, item.threeTypeName)
                        setText(R.id.tv_state, item.pcStatusName)
                        setText(R.id.tv_id, item.orderCode)
                        setText(R.id.tv_name, item.contactName)
                        setText(R.id.tv_tel, item.contactPhone)
                        setText(R.id.tv_resource, item.resourceName)
                        setText(R.id.tv_service_type, item.typeName)
                        setText(com.jallatro.sdk.R.id.tv_time, DateUtils.DATE_yyyy_MM_dd_HH_mm.format(item.createTime))
                        // Shows "￥" plus the raw value only when it converts to a number above
                        // zero. For example, 12.5 gives "￥12.5", while 0 gives "-". A null value
                        // throws at `!!` and lands in the catch, so it also shows "-".
                        val orderAmount = try {
                            if (item.orderTotalAmount!!.toDouble() > 0) {
                                "￥${item.orderTotalAmount}"
                            } else {
                                "-"
                            }
                        } catch (e: Exception) {
                            "-"
                        }
                        setText(R.id.tv_order_amount, orderAmount)

                        val deduction = try {
                            if (item.deduction!!.toDouble() > 0) {
                                "￥${item.deduction}"
                            } else {
                                "-"
                            }
                        } catch (e: Exception) {
                            "-"
                        }
                        setText(R.id.tv_order_commission, deduction)


                        // Each `setGone` here takes a condition as its second argument; for the
                        // service-type row that condition holds only when `orderType` is 2.
                        setGone(R.id.rl_service_type, item.orderType == 2)
                        // Offer not yet confirmed (or no offer list at all)
                        val hide1 = item.orderType == 1 && item.pcStatus > 0 && (item.waitConfirmOfferView == null
                                || (item.waitConfirmOfferView?.size ?: 0) > 0
                                && item.waitConfirmOfferView!![0].confirmStatus == 0)
                        // `&&` binds tighter than `||`. For `orderType` 1, `hide1` needs
                        // `pcStatus` above 0 and either no offer list or a first offer with
                        // `confirmStatus` 0; an empty offer list makes it false. For `orderType`
                        // 2, `pcStatus` 25 passes but 26 does not.
                        setGone(R.id.tv_cancel, item.orderType == 1 && hide1
                                ||
                                item.orderType == 2 && item.pcStatus in 1..25)
                        // Registering the child views routes their taps to the
                        // `onItemChildClickListener` set below.
                        addOnClickListener(R.id.tv_cancel)

                        // `isEmpty()` on a null list yields null, and `!= true` turns that into
                        // true. The condition is false only for an empty list.
                        setGone(R.id.rv_transfer_tip, item.staffOrderRelationViewList?.isEmpty() != true)
                        addOnClickListener(R.id.tv_transfer_detail)
                    }
                }
            }

            (mAdapter as BaseQuickAdapter<JSJOrder, BaseViewHolder>).onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as JSJOrder?
                when (view.id) {
                    // The cancel flow needs reasons already cached; see `chooseServiceType`.
                    R.id.tv_cancel -> {
                        chooseServiceType(item, position)
                    }
                    R.id.tv_transfer_detail -> {
                        //打开转单记录
                        openTransferList(item, position)
                    }
                }
            }
        }
    }

    /**
     * `tag(this)` marks the request with this fragment so it can be looked up or cancelled by that
     * tag.
     */
    override fun queryData() {
        var json = JSONObject()
        try {
            json.put("orderType", mType)
            json.put("pageNum", pageNum)
            json.put("pageSize", pageSize)
            json.put("staffId", Session.getInstance().userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        OkHttpUtils
                .post("https://m.service-host.example/furbish/staff/api/v1/order/list/page")
                .tag(this)
                .postJson(json.toString())
                .execute(object : OkHttpJsonCallback() {
                    override fun onJsonResponse(isFromCache: Boolean, ret: JSONObject?, request: Request, response: Response) {
                        // A null `ret` makes the comparison false, so the error branch runs and
                        // the toast gets null.
                        if ("jb_000000" == ret?.optString("stateCode")) {
                            val jsjPage = ret?.optJSONObject("page")
                            // The result array is turned back into text and parsed by Gson; the
                            // `TypeToken` subclass keeps the `JSJOrder` element type that a plain
                            // class literal would lose.
                            val list: List<JSJOrder> = Gson().fromJson<List<JSJOrder>>(jsjPage?.optJSONArray("result")
                                    .toString(),
                                    object : TypeToken<List<JSJOrder>>() {}.type)
                            loadSucceed(list)
                        } else {
                            loadErr()
                            toast(ret?.optString("description"))
                        }
                    }

                    // Network or parse failures end loading without showing a message.
                    override fun onJsonError(isFromCache: Boolean, call: Call?, response: Response?, e: Exception) {
                        loadErr()
                    }

                })


    }

    /**
     * The request has no body and no tag, and only the success code replaces `mDataList`.
     */
    private fun getCancelReasonList() {
        OkHttpUtils
                .post("https://m.service-host.example/furbish/staff/api/v1/order/cancelOrder/3")
                .execute(object : OkHttpJsonCallback2<HttpRet<ArrayList<CancelReason>>>() {
                    override fun onJsonResponse(httpRet: HttpRet<ArrayList<CancelReason>>) {
                        if (httpRet.stateCode == "jb_000000") {
                            mDataList = httpRet.data
                        }
                    }
                })
    }

    /**
     * With an empty or missing reason list, the tap only starts a new fetch and shows nothing, so
     * the user has to tap again once the reasons arrive.
     */
    private fun chooseServiceType(item: JSJOrder?, position: Int) {
        if ((mDataList?.size ?: 0) > 0) {
            val dialog = CancelReasonListDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", mDataList)
            dialog.arguments = bundle
            dialog.show(fragmentManager!!, "tag")
            dialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener<CancelReason> {
                override fun confirm(data: CancelReason?) {
                    cancelOrder(data, item, position)
                }
            })
        } else {
            getCancelReasonList()
        }
    }

    /**
     * The loading dialog opens before the request, and both callbacks close it. On success the
     * whole list reloads instead of only the row at `position`.
     */
    private fun cancelOrder(cancelReason: CancelReason?, item: JSJOrder?, position: Int) {
        var json = JSONObject()
        try {
            json.put("cancelOrder", cancelReason?.cancelReason)
            json.put("furbishCancelReasonId", cancelReason?.id)
            json.put("orderCode", item?.orderCode)
            json.put("orderId", item?.id)
            json.put("orderType", item?.orderType)
            json.put("staffId", Session.getInstance().userId)
            json.put("staffName", Session.getInstance().userName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showDialog()
        OkHttpUtils
                .post("https://m.service-host.example/furbish/staff/api/v1/order/cancel/order")
                .tag(this)
                .postJson(json.toString())
                .execute(object : OkHttpJsonCallback2<HttpRet<Any>>() {
                    override fun onJsonResponse(httpRet: HttpRet<Any>) {
                        dismissDialog()
                        if (httpRet.stateCode == "jb_000000") {
                            refreshData()
                        } else {
                            toast(httpRet.description)
                        }
                    }

                    override fun onJsonError(response: Response?, e: Exception?) {
                        dismissDialog()
                    }

                })
    }

    /**
     * The order's transfer records go to the activity as the "data" extra, which may be null.
     */
    private fun openTransferList(item: JSJOrder?, position: Int) {
        val intent = Intent(mActivity, JSJTransferListActivity::class.java)
        intent.putExtra("data", item?.staffOrderRelationViewList)
        startActivity(intent)
    }
}
