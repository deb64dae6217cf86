/*
 * Order history screen with two tabs, each a FragmentJSJOrder created with argument 1 or 2. Titles
 * from tab_jsj_order_history are paired with the fragments by index.
 */
package com.vallevel.oa.module.jsjorder.ui.activity

import androidx.fragment.app.Fragment
import com.vallevel.oa.R
import com.vallevel.oa.activity.base.GradientTabActivity
import com.vallevel.oa.module.jsjorder.ui.fragment.FragmentJSJOrder

class JSTOrderHistoryListActivity : GradientTabActivity() {
    override fun getCurrentTitle() = R.string.title_jsj_history

    override fun getTabTitles() = resources.getStringArray(R.array.tab_jsj_order_history).asList()

    override fun getFragments() = arrayListOf<Fragment>(
            FragmentJSJOrder.newInstance(1),
            FragmentJSJOrder.newInstance(2)
    )


}
