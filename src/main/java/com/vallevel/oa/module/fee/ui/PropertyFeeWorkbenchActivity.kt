/*
 * Runs a property-fee screen that loads the list of projects and shows the first project's name as
 * the title. Tapping the title opens a wheel picker that changes the current project. The screen
 * hosts two fragments in fl_content. tabSelectChanged swaps between them in one transaction, which
 * hides every created fragment and then adds or shows the chosen one. Each fragment is therefore
 * created at most once and then kept alive.
 */
package com.vallevel.oa.module.fee.ui

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.vallevel.oa.R
import com.vallevel.oa.activity.BaseActivityK2
import com.vallevel.oa.bean.base.HttpRet2
import com.vallevel.oa.module.main.data.Project
import com.vallevel.oa.utils.OkHttpJsonCallback2
import com.vallevel.oa.utils.StatusBarUtil
import com.vallevel.oa.viewUtils.SingleWheelPopWindow
import com.lzy.okhttputils.OkHttpUtils

/**
 * 物业缴费工作台
 */
class PropertyFeeWorkbenchActivity : BaseActivityK2() {

    /**
     * Tab index for the "mine" fragment; showFragments checks it only when tabIndex is not
     * INDEX_HOME.
     */
    private val INDEX_MINE = 1
    private var INDEX_HOME = 0 //首页索引，默认0

    /**
     * The project whose name is in tv_title; it stays null until a response returns a non-empty
     * list.
     */
    private var mCurrentProject: Project? = null
    /**
     * Filled in response order, so wheel positions index straight into it.
     */
    private var mProjects: ArrayList<Project> = ArrayList()
    /**
     * Built at most once, from the project names present at that moment, and reused on every later
     * tap.
     */
    private var wheelPopWindow: SingleWheelPopWindow? = null

    /**
     * Added on the first home-tab switch, then only hidden and shown, never removed.
     */
    private var mFragmentPropertyFee: FragmentPropertyFee? = null // 物业缴费列表
    private var mFragmentPropertyMine: FragmentPropertyMine? = null // 我的

    override fun getLayoutId(): Int {
        return R.layout.activity_property_fee_workbench
    }

    override fun initTitleBar() {
        // Pads the title bar by the status bar height so its content sits below the status bar.
        findViewById<RelativeLayout>(R.id.title_bar).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)

        findViewById<ImageView>(R.id.img_back)?.setOnClickListener { backClick() }

        // Tapping the title opens the project picker.
        findViewById<TextView>(R.id.tv_title)?.setOnClickListener { switchProject() }
        findViewById<TextView>(R.id.tv_switch)?.setOnClickListener { tabSelectChanged(INDEX_HOME) }
    }

    override fun initView() {
        tabSelectChanged(INDEX_HOME)
    }

    override fun initData() {
        queryProjectData()
    }

    private fun queryProjectData() {
        // With status "0" and three projects, for example, all three are appended and the first
        // becomes current. Another status or an empty list changes nothing. A null response shows
        // a toast.
        OkHttpUtils.get("https://gateway.example/v1/api/workflow/projects")
                .execute(object : OkHttpJsonCallback2<HttpRet2<ArrayList<Project>>>() {
                    override fun onJsonResponse(httpRet: HttpRet2<ArrayList<Project>>?) {
                        if (httpRet != null) {
                            if (httpRet.status.equals("0") && httpRet.data.size > 0) {
                                mProjects.addAll(httpRet.data)
                                //默认显示第一个项目，可切换
                                setCurrentProject(mProjects[0])
                            }
                        } else {
                            toast(null)
                        }
                    }
                })
    }

    /**
     * 设置当前项目
     */
    private fun setCurrentProject(project: Project) {
        mCurrentProject = project
        
        var tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.setText(project.name)
    }

    /**
     * 切换项目
     */
    private fun switchProject() {
        // The popup is built only when projects have loaded. If nothing has loaded and no popup
        // exists, the safe call below does nothing.
        if (mProjects.size > 0 && wheelPopWindow == null) {
            val datas: MutableList<String> = arrayListOf<String>()
            for (item in mProjects) {
                datas.add(item.getName())
            }
            wheelPopWindow = SingleWheelPopWindow(this, datas)
            wheelPopWindow?.setCallBack(object : SingleWheelPopWindow.CallBack {
                override fun select(postion: Int, str: String?) {
                    // The position matches mProjects because datas was filled in the same order.
                    setCurrentProject(mProjects[postion])
                }
            })
        }
        wheelPopWindow?.bottomToShow(findViewById<TextView>(R.id.tv_title))
    }

    /**
     * tab切换
     */
    private fun tabSelectChanged(tabIndex: Int) {
        // Both tab helpers are empty, so only changeFragment has a visible effect.
        resetTabs()
        selectTab(tabIndex)
        changeFragment(tabIndex)
    }

    /**
     * 切换fragment，采用add、show模式
     */
    private fun changeFragment(tabIndex: Int) {
        // Hiding and showing in one commit leaves just the target visible. For example, going
        // home, then mine, then home hides the mine fragment and shows the kept fee fragment.
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        showFragments(transaction, tabIndex)
        transaction.commit()
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        if (null != mFragmentPropertyFee) {
            transaction.hide(mFragmentPropertyFee!!)
        }
        if (null != mFragmentPropertyMine) {
            transaction.hide(mFragmentPropertyMine!!)
        }
    }

    private fun showFragments(transaction: FragmentTransaction, tabIndex: Int) {
        // An index matching neither constant shows nothing, because hideFragments already hid
        // every fragment.
        if (tabIndex == INDEX_HOME) {
            if (mFragmentPropertyFee == null) {
                mFragmentPropertyFee = FragmentPropertyFee()
                transaction.add(R.id.fl_content, mFragmentPropertyFee!!)
            } else {
                transaction.show(mFragmentPropertyFee!!)
            }
        } else if (tabIndex == INDEX_MINE) {
            if (mFragmentPropertyMine == null) {
                mFragmentPropertyMine = FragmentPropertyMine()
                transaction.add(R.id.fl_content, mFragmentPropertyMine!!)
            } else {
                transaction.show(mFragmentPropertyMine!!)
            }
        }
    }

    private fun selectTab(tabIndex: Int) {
    }

    private fun resetTabs() {
    }

}
