/*
 * Recycler adapter over a list of PropertyFeeResource items, built from a row layout id and the
 * backing list passed straight to BaseQuickAdapter.
 */
package com.vallevel.oa.module.fee.adapter

import com.framework.lib.adapter.recycler.BaseQuickAdapter
import com.framework.lib.adapter.recycler.BaseViewHolder
import com.vallevel.oa.module.fee.data.PropertyFeeResource

class PropertyFeeResourceAdapter(layoutResId: Int, data: List<PropertyFeeResource>) : BaseQuickAdapter<PropertyFeeResource, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: PropertyFeeResource?) {

    }
}
