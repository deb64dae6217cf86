/*
 * Pull-to-refresh fragment backed by PropertyFeeResourceAdapter over mDataList. queryData makes no
 * request; it reports a successful load with 0, so the list keeps whatever mDataList holds.
 */
package com.vallevel.oa.module.fee.ui

import com.vallevel.oa.R
import com.vallevel.oa.fragment.PtrRefreshFragment
import com.vallevel.oa.module.fee.adapter.PropertyFeeResourceAdapter
import com.vallevel.oa.module.fee.data.PropertyFeeResource

class FragmentPropertyFee : PtrRefreshFragment<PropertyFeeResource>() {
    private var mDataList = ArrayList<PropertyFeeResource>()

    override fun getContentView(): Int {
        return R.layout.fragment_property_fee
    }

    override fun initAdapter() {
        mAdapter = PropertyFeeResourceAdapter(R.layout.item_room_name, mDataList)
    }

    override fun queryData() {
        loadSucceed(0)
    }
}
