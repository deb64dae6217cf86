/*
 * Lets the user pick a resource linked to a phone number and returns it to the calling screen. The
 * phone arrives under "data" and is put into the request path. A tapped row, or a house returned
 * from BoundHouseActivity with RESULT_OK, becomes mChoosedResource. confirmResource then finishes
 * with RESULT_OK and that Resource under "data".
 */
package com.vallevel.oa.module.jsjorder.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.framework.lib.adapter.recycler.BaseQuickAdapter
import com.framework.lib.adapter.recycler.BaseViewHolder
import com.vallevel.oa.R
import com.vallevel.oa.activity.ListActivity
import com.vallevel.oa.bean.base.HttpRet
import com.vallevel.oa.module.jsjorder.data.Resource
import com.vallevel.oa.module.resource.activity.BoundHouseActivity
import com.vallevel.oa.utils.OkHttpJsonCallback2
import com.lzy.okhttputils.OkHttpUtils
import java.util.ArrayList
import okhttp3.Response

/**
 * 绑定资源
 */
class JSJResourceActivity : ListActivity<Resource>() {

    /**
     * Set in initData before super.initData runs, and used by queryData to build the request URL.
     */
    private var mPhone: String? = null
    /**
     * Either a row from mData or a Resource built from BoundHouseActivity's result extras.
     */
    private var mChoosedResource: Resource? = null

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_other_resource).setOnClickListener {
            // Request code 0 is the only code that onActivityResult acts on.
            startActivityForResult(Intent(this, BoundHouseActivity::class.java), 0)
        }
    }

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        mChoosedResource = mData[position]
        confirmResource()
    }

    override fun itemConvert(holder: BaseViewHolder?, item: Resource?) {
        holder?.setText(R.id.tv_project_name, item?.projectName)
        holder?.setText(R.id.tv_full_name, item?.resourceName)
    }

    override fun initData() {
        mPhone = intent.getStringExtra("data")
        super.initData()
    }

    override fun queryData() {
        showLoadPage()
        OkHttpUtils.get("https://m.host.example/soi/api/v1/contact/relations/$mPhone")
                .execute(object : OkHttpJsonCallback2<HttpRet<ArrayList<Resource>>>() {
                    override fun onJsonResponse(httpRet: HttpRet<ArrayList<Resource>>?) {
                        // Both loading indicators are hidden before the outcome is shown.
                        hideLoadPage()
                        hideLoadingPage()
                        // A successful response with rows fills the list. A successful response
                        // with no rows, another state code or a null body all show the blank page.
                        // A transport or parse failure goes to onJsonError instead.
                        if (httpRet != null && httpRet.stateCode == "jb_000000") {
                            if (httpRet.data.size > 0)
                                addData(httpRet.data)
                            else
                                showBlankPagePage()

                        } else {
                            showBlankPagePage()
                        }
                    }

                    override fun onJsonError(response: Response?, e: Exception?) {
                        hideLoadPage()
                        showCodeErrorPage()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or any other request code leaves this screen open with nothing
        // chosen.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setBackInfo(data)
            confirmResource()
        }
    }

    private fun setBackInfo(data: Intent?) {
        // Builds a fresh Resource from the four extras. The result does not carry contactId, so it
        // is copied from the first fetched row. If that list is empty, contactId keeps its default
        // value.
        mChoosedResource = Resource()
        mChoosedResource?.let {
            it.projectId = data?.getStringExtra("projectId")
            it.projectName = data?.getStringExtra("projectName")
            it.resourceId = data?.getStringExtra("resourceId")
            it.resourceName = data?.getStringExtra("resourceName")
            if(mData.size > 0) {
                it.contactId = mData[0].contactId
            }
        }
    }

    private fun confirmResource() {
        val intent = Intent()
        // Whatever mChoosedResource holds at this point is returned, and the caller reads it from
        // "data" in its own onActivityResult.
        intent.putExtra("data", mChoosedResource)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getItemLayoutId() = R.layout.item_jsj_resource

    override fun getLayoutId() = R.layout.activity_jsj_resource_list

    override fun getCurrentTitle() = R.string.title_resource_list
}
