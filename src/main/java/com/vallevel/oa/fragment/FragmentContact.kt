/*
 * Fragment with three rows: a people search, an organization tree and a department tree. When the
 * view is created it registers the row clicks and posts one query carrying the session's full
 * name. A successful reply is parsed with Gson into mRootOgn and mRootDept, and their names are
 * written into the rows. Each tree row opens ContactActivity with its root under the extra "ogn",
 * and a click does nothing until that root has loaded. onHiddenChanged sends the query again
 * whenever the fragment becomes visible while either root is still null.
 */
package com.vallevel.oa.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.vallevel.oa.R
import com.vallevel.oa.Session
import com.vallevel.oa.activity.ContactActivity
import com.vallevel.oa.activity.ContactSearchActivity
import com.vallevel.oa.bean.RootOgn
import com.vallevel.oa.utils.OkHttpJsonCallback
import com.lzy.okhttputils.OkHttpUtils
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class FragmentContact : BaseFragmentK(), View.OnClickListener {

    /**
     * Organization tree root parsed from "rootOgn". It stays null until a successful load, and
     * while it is null the structure row click is ignored.
     */
    private var mRootOgn: RootOgn? = null
    /**
     * Department tree root parsed from "rootDept", with the same null rule as mRootOgn for the
     * department row.
     */
    private var mRootDept: RootOgn? = null

    override fun getLayoutId() = R.layout.fragment_contact

    /**
     * Uses this fragment as the single click listener for all three rows; onClick tells them apart
     * by view id. Ends by starting the first load.
     */
    override fun initViewK(view: View, savedInstanceState: Bundle?) {
        getView()!!.findViewById<LinearLayout>(R.id.ll_search_layout).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.ll_vallevel).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.ll_department).setOnClickListener(this)
        val tv = getView()!!.findViewById<TextView>(R.id.tv_search_tip)
        tv.text = "找人"

        initData()
    }

    /**
     * Retries only when the fragment is shown again and a root is missing, for example after a
     * failed request or a reply with a nonzero status. Once both roots are set, no further
     * requests are made.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            if (null == mRootDept || null == mRootOgn) {
                initData()
            }
        }
    }

    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_search_layout -> searchClick()
            R.id.ll_vallevel -> structureClick()
            R.id.ll_department -> departmentClick()
        }
    }

    private fun searchClick() {
        val intent = Intent(mContext, ContactSearchActivity::class.java)
        startActivity(intent)
    }

    private fun structureClick() {
        if (null != mRootOgn) {
            val intent = Intent(mContext, ContactActivity::class.java)
            intent.putExtra("ogn", mRootOgn)
            startActivity(intent)
        }
    }

    /**
     * Sends the same "ogn" key as structureClick; the only difference is the extra "dep" flag set
     * to true.
     */
    private fun departmentClick() {
        if (null != mRootDept) {
            val intent = Intent(mContext, ContactActivity::class.java)
            intent.putExtra("ogn", mRootDept)
            intent.putExtra("dep", true)
            startActivity(intent)
        }
    }

    /**
     * Builds the body {"queryType":"first","fullName":...}. If building it throws, the error is
     * printed and the request is still sent with whatever keys were already added.
     */
    private fun initData() {
        var obj = JSONObject()
        try {
            obj.put("queryType", "first")
            val session = Session.getInstance()
            obj.put("fullName", session.fullName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The loading page is hidden in both callbacks, so each outcome clears it.
        showLoadPage()

        // Tagging the request with this fragment lets it be matched by tag within OkHttpUtils.
        OkHttpUtils.post("https://jcp.company.example/api/employee/core/query")
                .tag(this)
                .postJson(obj.toString())
                .execute(object : OkHttpJsonCallback() {
                    override fun onJsonError(isFromCache: Boolean, call: Call?, response: Response?, e: Exception?) {
                        super.onJsonError(isFromCache, call, response, e)

                        hideLoadPage()
                    }

                    // The loading page is hidden before anything else. Only HTTP 200 with status
                    // "0" updates the roots; another status shows the server message. A non-200
                    // code or a null body does nothing, so the roots stay null and the next show
                    // retries.
                    override fun onJsonResponse(isFromCache: Boolean, jObject: JSONObject?, request: Request, response: Response) {
                        hideLoadPage()

                        if (response.code() == 200) {
                            if (null != jObject) {
                                if ("0" == jObject.optString("status")) {
                                    try {
                                        // getJSONObject throws if "data" is absent, and the outer
                                        // catch swallows that.
                                        val objContent = jObject.getJSONObject("data")

                                        var gson = Gson()
                                        try {
                                            // optString returns a nested object as its JSON text,
                                            // which Gson then parses. If a key is missing, Gson
                                            // yields null, the !! below throws, and the inner
                                            // catch leaves the row names unchanged. A root
                                            // assigned before that failure keeps its value.
                                            mRootOgn = gson.fromJson<RootOgn>(objContent.optString("rootOgn"), RootOgn::class.java)
                                            mRootDept = gson.fromJson<RootOgn>(objContent.optString("rootDept"), RootOgn::class.java)
                                            initRoot(mRootOgn!!.name, mRootDept!!.name)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    showMsg(jObject.optString("message"))
                                }
                            }
                        }
                    }
                })

    }

    /**
     * Both lookups run on the fragment's root view; a view missing from the layout is skipped by
     * the null checks.
     */
    private fun initRoot(corporation: String, department: String) {
        val view = view
        val tvCorporation = view!!.findViewById<TextView>(R.id.tv_corporation)
        if (null != tvCorporation) {
            tvCorporation.text = corporation
        }

        val tvDepartment = view!!.findViewById<TextView>(R.id.tv_department_name)
        if (null != tvDepartment) {
            tvDepartment.text = department
        }
    }

    companion object {
        private val TAG = "FragmentContact"
    }

}
