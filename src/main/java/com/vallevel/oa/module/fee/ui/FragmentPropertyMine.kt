/*
 * Fragment that inflates the fragment_property_mine layout and does no further setup on its
 * content view.
 */
package com.vallevel.oa.module.fee.ui

import android.view.View
import com.vallevel.oa.R
import com.vallevel.oa.fragment.BaseFragment

class FragmentPropertyMine: BaseFragment() {
    override fun getContentView(): Int {
        return R.layout.fragment_property_mine
    }

    override fun initContentView(viewContent: View?) {
    }
}
