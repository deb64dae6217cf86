/*
 * Searchable list of resources in one selected project; tapping a row opens BillMonthActivity for
 * it. queryData loads the project list and makes the first project current. filterKey runs the
 * search against the current project and replaces mData with the results. The project popup
 * changes mCurrentProject and clears the list back to the blank page. mProjects, mCurrentProject
 * and the inherited mData are the state these paths share.
 */
package com.vallevel.oa.module.fee.ui

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.framework.lib.adapter.recycler.BaseQuickAdapter
import com.framework.lib.adapter.recycler.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vallevel.oa.R
import com.vallevel.oa.activity.base.ListFilterActivity2
import com.vallevel.oa.bean.base.HttpRet2
import com.vallevel.oa.module.jsjorder.data.Resource
import com.vallevel.oa.module.main.data.Project
import com.vallevel.oa.utils.OkHttpJsonCallback
import com.vallevel.oa.utils.OkHttpJsonCallback2
import com.vallevel.oa.viewUtils.SingleWheelPopWindow
import com.vallevel.oa.widget.SearchEditText
import com.lzy.okhttputils.OkHttpUtils
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class BillWorkbenchActivity : ListFilterActivity2<Resource>() {
    /**
     * Filled by queryData. Its order matches the popup rows, because the popup is built from these
     * names in the same order.
     */
    private var mProjects = ArrayList<Project>()
    /**
     * Null until the project list arrives; until then filterKey sends nothing.
     */
    private var mCurrentProject: Project? = null

    /**
     * Built on the first switch and reused afterwards, so it lists the project names present at
     * that moment.
     */
    private var wheelPopWindow: SingleWheelPopWindow? = null

    override fun getCurrentTitle(): Int {
        return R.string.title_fee_workbench
    }

    override fun getContent(root: ViewGroup): View {
        return layoutInflater.inflate(R.layout.layout_fee_workbench, root, false)
    }

    override fun initView() {
        super.initView()

        findViewById<ImageView>(R.id.iv_switch).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                switchProject()
            }
        })

        // The screen starts blank; rows appear only after a search.
        showBlankPagePage()
    }

    override fun getItemLayoutId() = R.layout.item_normal_content

    /**
     * The base class receives fullName, while the row itself shows resourceName.
     */
    override fun getOriginTitle(item: Resource): String {
        return item.fullName
    }

    override fun itemConvert(holder: BaseViewHolder, data: Resource) {
        holder.setText(R.id.text, data.resourceName)
    }

    /**
     * position indexes mData directly and forwards five fields under the keys projectId,
     * resourceId, resourceName, customerName and customerId.
     */
    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent()
        intent.setClass(this@BillWorkbenchActivity, BillMonthActivity::class.java)
        intent.putExtra("projectId", mData[position].projectId)
        intent.putExtra("resourceId", mData[position].resourceId)
        intent.putExtra("resourceName", mData[position].resourceName)
        intent.putExtra("customerName", mData[position].customerName)
        intent.putExtra("customerId", mData[position].customerId)
        startActivity(intent)
    }

    override fun getSearchListener(): SearchEditText.SearchListener? {
        return object : SearchEditText.SearchListener {
            /**
             * Only a submitted search reaches filterKey; typing and clearing change nothing here.
             */
            override fun keyChanged(key: String) {

            }

            override fun clear() {

            }

            override fun search(key: String) {
                filterKey(key)
            }
        }
    }

    override fun queryData() {
        showLoadPage()

        OkHttpUtils.get("https://tokengateway.company.example/v1/api/workflow/projects")
                .execute(object : OkHttpJsonCallback2<HttpRet2<ArrayList<Project>>>() {
                    // The list is used only when status is "0" and data is non-empty. For example,
                    // three returned projects are all appended and the first becomes current, with
                    // its name shown.
                    override fun onJsonResponse(httpRet2: HttpRet2<ArrayList<Project>>?) {
                        hideLoadPage()

                        if (httpRet2 != null) {
                            if (httpRet2.status == "0" && httpRet2.data.size > 0) {
                                mProjects.addAll(httpRet2.data)
                                setCurrentProject(mProjects[0])
                            }
                        } else toast(null)
                    }

                    override fun onJsonError(response: Response?, e: Exception?) {
                        hideLoadPage()
                    }
                })
    }

    private fun setCurrentProject(project: Project) {
        mCurrentProject = project
        findViewById<TextView>(R.id.tv_project_name).text = project.name
    }

    /**
     * An empty key or no current project does nothing and leaves the list unchanged. The key is
     * URI-encoded, and page 1 with pageSize 10000 requests every match in a single page.
     */
    override fun filterKey(key: String?) {
        if (!TextUtils.isEmpty(key) && mCurrentProject != null) {
            showLoadPage()

            OkHttpUtils.get("https://tokengateway.company.example/v1/api/workflow/resources?projectId=" + mCurrentProject?.projectId
                    + "&conditions=" + Uri.encode(key) + "&p.page=1&p.pageSize=10000")
                    .execute(object : OkHttpJsonCallback() {
                        override fun onJsonResponse(isFromCache: Boolean, ret: JSONObject?, request: Request?, response: Response?) {
                            hideLoadPage()
                            hideLoadingPage()

                            if (ret?.optString("status") == "0") {
                                val dataObj = ret?.optJSONObject("data")
                                // The resource array sits two levels down, at data.data.
                                val dataJArray = dataObj?.optJSONArray("data")

                                val list: List<Resource> = Gson().fromJson((dataJArray).toString(),
                                        object : TypeToken<List<Resource>>() {}.type)

                                // Results replace the old rows instead of adding to them. The
                                // "tv_tip" view is shown only when nothing matched.
                                mData.clear()
                                if (!list.isEmpty()) {
                                    mData.addAll(list)

                                    findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                                } else {
                                    showNoDataPage()

                                    findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                                }
                                // The adapter is notified in both branches, so an empty result
                                // also removes the previous rows from the screen.
                                mAdapter.notifyDataSetChanged()
                            } else {
                                toast(ret?.optString("msg"))
                                showCodeErrorPage()
                            }
                        }

                        override fun onJsonError(isFromCache: Boolean, call: Call?, response: Response?, e: Exception?) {
                            hideLoadPage()
                            showCodeErrorPage()
                        }

                    })
        }
    }

    /**
     * The popup is created only when projects exist. With none loaded, wheelPopWindow stays null
     * and the show call below does nothing.
     */
    private fun switchProject() {
        if (mProjects.size > 0) {
            if (wheelPopWindow == null) {
                val strings: ArrayList<String> = arrayListOf()
                mProjects.forEach { strings.add(it.name) }

                wheelPopWindow = SingleWheelPopWindow(this, strings)
                wheelPopWindow?.setCallBack(object : SingleWheelPopWindow.CallBack {
                    override fun select(position: Int, text: String?) {
                        // The wheel position maps directly into mProjects. clearData then drops
                        // results that belonged to the previous project.
                        setCurrentProject(mProjects[position])

                        clearData()
                    }

                })
            }
        }
        wheelPopWindow?.bottomToShow(findViewById<ImageView>(R.id.iv_switch))
    }

    /**
     * After the base class clears the data, the blank page is shown again, which is the same state
     * as right after initView.
     */
    override fun clearData() {
        super.clearData()
        showBlankPagePage()
    }
}
