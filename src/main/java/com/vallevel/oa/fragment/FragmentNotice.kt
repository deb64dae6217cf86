/*
 * Shows a paged list of notices in a RecyclerView with a load-more footer, and puts urgent
 * repair-order notices ahead of the server notices. Every load goes through loadData into
 * queryNotSignedOrderList. On page 1, when the type is not 1, it first fetches repair orders and
 * filterOrder turns the eligible ones into urgent notices, then chains to queryNotice. Otherwise
 * it goes straight to queryNotice. mIsLoading is shared by the chain: it blocks touches and repeat
 * loads until the last callback clears it, and NoticeLoadListener is told when a load ends. Clicks
 * route by bType, and an item marked as read is removed from the list on the next onResume.
 */
package com.vallevel.oa.fragment

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.vallevel.oa.R
import com.vallevel.oa.Session
import com.vallevel.oa.activity.JwxTabActivity
import com.vallevel.oa.activity.MyOrderDetailActivity
import com.vallevel.oa.activity.WaterWebViewActivity
import com.vallevel.oa.bean.MyOrderItem
import com.vallevel.oa.bean.Notice
import com.vallevel.oa.event.bus.JWXOrderSignedEvent
import com.vallevel.oa.utils.NetUtil
import com.vallevel.oa.utils.OkHttpJsonCallback
import com.vallevel.oa.widget.mainptr.loadmore.DefaultLoadMoreViewFooter2
import com.vallevel.oa.widget.mainptr.loadmore.ILoadMoreView2
import com.vallevel.oa.widget.recyclerview.CommonAdapter
import com.vallevel.oa.widget.recyclerview.MultiItemTypeAdapter
import com.vallevel.oa.widget.recyclerview.base.ViewHolder
import com.vallevel.oa.widget.recyclerview.wrapper.LoadMoreWrapper
import com.lzy.okhttputils.OkHttpUtils

import java.text.SimpleDateFormat

import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class FragmentNotice : BaseFragmentK() {
    /**
     * Backs the adapter. After a page-1 load it holds the urgent notices first, then the server
     * notices; later pages are appended.
     */
    private val mNewestNotice = ArrayList<Notice>()
    /**
     * Rebuilt by filterOrder after each successful order query and copied to the front of the list
     * whenever page 1 is loaded.
     */
    private val urgentJWXNotices = ArrayList<Notice>()
    private var mLoadMoreWrapper: LoadMoreWrapper? = null
    private var mILoadMoreView: ILoadMoreView2? = null
    /**
     * Next page to request. The value 1 means a fresh load, which clears the list. It only
     * advances after a non-empty page, so an empty or failed page is asked for again.
     */
    private var mPageNum = 1
    /**
     * True while the request chain is in flight. onTouch, the footer click and the load-more
     * callback check it, so no second load starts on top of the first.
     */
    private var mIsLoading = false
    private var mNoticeLoadListener: NoticeLoadListener? = null
    /**
     * Adapter index that onResume removes after a delay; -1 means nothing is pending.
     */
    private var mReadNoticePosition = -1
    /**
     * Index of the urgent notice whose detail screen was opened. onEvent promotes it to
     * mReadNoticePosition when the order is reported signed.
     */
    private var mJWXOrderSignedPosition = -1
    /**
     * Taken from the arguments and sent as isRead. The value 1 skips the urgent-order query, and
     * only 0 marks a notice read on click.
     */
    private var mNoticeType = 0


    companion object {
        private const val TAG = "FragmentNotice"
        private const val JWX_URGENT = "jwx_urgent"
        private const val JWX = "jwx"
        private const val WATER = "water"
        private const val NOTICE_TYPE = "type"
        private const val PAGE_SIZE = 20
        /**
         * 60 * 1000 * 20 = 1,200,000 ms, the window in which an unsigned order counts as urgent.
         */
        private const val MINITES_20 = 60 * 1000 * 20

        /**
         * The type travels in the arguments Bundle and is read back in initViewK.
         */
        fun newInstance(type: Int): FragmentNotice {
            val fragment = FragmentNotice()
            val bundle = Bundle()
            bundle.putInt(NOTICE_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun setNoticeLoadListener(noticeLoadListener: NoticeLoadListener?) {
        mNoticeLoadListener = noticeLoadListener
    }

    /**
     * Removes the item marked as read, using a runnable posted 200 ms later on the list view. If
     * that empties the list, it shows the blank page and hides the footer. The signed-order index
     * is cleared first, so an event that arrives without a new click cannot reuse an old position.
     */
    override fun onResume() {
        super.onResume()
        mJWXOrderSignedPosition = -1
        if (mReadNoticePosition != -1) {
            requireView().findViewById<RecyclerView>(R.id.rv_notices).postDelayed({
                mNewestNotice.removeAt(mReadNoticePosition)
                mLoadMoreWrapper!!.notifyItemRemoved(mReadNoticePosition)
                mReadNoticePosition = -1
                if (mNewestNotice.isEmpty()) {
                    showBlankPagePage()
                    mILoadMoreView?.setFooterVisibility(false)
                }
            }, 200L)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_notice
    }

    override fun initViewK(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            mNoticeType = arguments.getInt(NOTICE_TYPE)
        }
        initNotices()
    }

    /**
     * Retry entry point. Without a network it only shows the error page when nothing has been
     * loaded yet, so a list that is already filled stays visible.
     */
    override fun reLoading() {
        if (NetUtil.isNetworkAvailable()) {
            hideLoadingPage()
            showLoadPage()
            doLoad()
        } else {
            if (mPageNum == 1 && mNewestNotice.isEmpty()) {
                showNetErrorPage()
            }
        }
    }

    /**
     * Sets up the adapter, the click routing, the load-more footer and touch blocking, then starts
     * the first load or shows the network error page.
     */
    private fun initNotices() {
        requireView().findViewById<RecyclerView>(R.id.rv_notices)
            .itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rv_notices)
            .layoutManager = LinearLayoutManager(mContext)
        val adapter: CommonAdapter<Notice> =
            object : CommonAdapter<Notice>(mContext, R.layout.item_notice, mNewestNotice) {
                override fun convert(holder: ViewHolder, notice: Notice, position: Int) {
                    holder.setText(R.id.tv_info_time, notice.createTime)
                    holder.setText(R.id.tv_info_detail, notice.pushMsg)
                    holder.setText(R.id.tv_info_name, "[" + notice.pushTitle + "]")
                    // bType picks the icon. Only JWX_URGENT shows the urgent flag and the booked
                    // time; the other two hide both.
                    if (notice.bType == WATER) {
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_notice_water)
                        holder.setVisible(R.id.tv_urgent_flag, false)
                        holder.setVisible(com.jallatro.sdk.R.id.tv_time, false)
                    } else if (notice.bType == JWX) {
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_notice_jwx)
                        holder.setVisible(R.id.tv_urgent_flag, false)
                        holder.setVisible(com.jallatro.sdk.R.id.tv_time, false)
                    } else if (notice.bType == JWX_URGENT) {
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_notice_jwx)
                        holder.setVisible(R.id.tv_urgent_flag, true)
                        holder.setVisible(com.jallatro.sdk.R.id.tv_time, true)
                        holder.setText(com.jallatro.sdk.R.id.tv_time, "预约时间：" + notice.time)
                    }
                }
            }

        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // A position of -1 means the holder is no longer bound to an item, so it could not
                // index mNewestNotice.
                if (position == -1) return
                val notice = mNewestNotice[position]
                if (notice.bType == WATER) {
                    waterClick()
                } else if (notice.bType == JWX) {
                    repairJWXClick(notice)
                } else if (notice.bType == JWX_URGENT) {
                    // An urgent notice opens the order detail and returns early, so it is not
                    // marked read here. It is removed only if onEvent later reports the order
                    // signed.
                    val intent = Intent(context, MyOrderDetailActivity::class.java)
                    intent.putExtra("repairId", notice.id)
                    intent.putExtra("serviceType", notice.serviceType)
                    startActivityForResult(intent, 0)
                    mJWXOrderSignedPosition = position
                    return
                }
                // Only list type 0 marks the notice read on the server and queues it for removal
                // in onResume.
                if (mNoticeType == 0) {
                    mReadNoticePosition = position
                    updateNotice(notice.id)
                }
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }

        })
        // The wrapper adds the footer row below the notices; notify calls go to it rather than to
        // the inner adapter.
        mLoadMoreWrapper = LoadMoreWrapper(adapter)
        mILoadMoreView = DefaultLoadMoreViewFooter2()
        mLoadMoreWrapper!!.setLoadMoreView(
            mILoadMoreView!!.createFooter(
                mContext,
                requireView().findViewById(R.id.rv_notices),
                View.OnClickListener {
                    // A footer click is a manual retry. It goes through the same loadData path as
                    // scrolling to the end, guarded by mIsLoading and the footer status.
                    if (!mIsLoading && mILoadMoreView!!.status != 3) {
                        mILoadMoreView!!.showLoading()
                        loadData()
                    }
                })
        )
        mLoadMoreWrapper!!.setOnLoadMoreListener(object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Scrolling to the end loads more only when the list already has items, so an
                // empty list does not trigger page loads.
                if (mNewestNotice.size > 0 && !mIsLoading && mILoadMoreView!!.status != 3) {
                    mILoadMoreView!!.showLoading()
                    loadData()
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_notices).adapter = mLoadMoreWrapper

        requireView().findViewById<RecyclerView>(R.id.rv_notices)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    // Returning true consumes every touch while a load is running, which freezes
                    // scrolling and clicks until mIsLoading clears.
                    return mIsLoading
                }

            })
        if (NetUtil.isNetworkAvailable()) {
            doLoad()
        } else {
            showNetErrorPage()
        }
    }

    /**
     * Public refresh for the host. Without a network it still calls loadComplete, so the caller's
     * refresh state ends.
     */
    fun loadNotices() {
        if (NetUtil.isNetworkAvailable()) {
            hideLoadingPage()
            doLoad()
        } else {
            if (mNoticeLoadListener != null) {
                mNoticeLoadListener!!.loadComplete()
            }
        }
    }

    /**
     * Restarting at page 1 makes the next response clear the list and re-add the urgent notices.
     */
    private fun doLoad() {
        mPageNum = 1
        loadData()
    }

    private fun loadData() {
        // requireView throws when the view is gone; this check only covers a layout that has no
        // rv_notices.
        if (requireView().findViewById<RecyclerView>(R.id.rv_notices) == null) {
            return
        }
        queryNotSignedOrderList()
    }

    /**
     * Posts userId, page number, PAGE_SIZE and the type as isRead, and merges the returned "infos"
     * array into the list.
     */
    private fun queryNotice() {
        var params = JSONObject()
        try {
            params.putOpt("userId", Session.getInstance().userId)
            params.putOpt("pageSize", PAGE_SIZE)
            params.putOpt("pageNum", mPageNum)
            params.putOpt("isRead", mNoticeType)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set again because the load-more path can reach here without going through the order
        // query.
        mIsLoading = true
        OkHttpUtils.post("https://oa-api.example/api/v1/push/server/infos").tag(this).postJson(params.toString())
            .execute(object : OkHttpJsonCallback() {
                override fun onJsonResponse(isFromCache: Boolean, jObject: JSONObject?, request: Request?, response: Response?) {
                    if (mNoticeLoadListener != null) {
                        mNoticeLoadListener!!.loadComplete()
                    }
                    hideLoadPage()
                    // A non-200 code or a null body changes nothing on screen, apart from clearing
                    // the loading flag below.
                    if (response != null && response.code() == 200 && jObject != null) {
                        if ("0" == jObject.optString("status")) {
                            try {
                                var data: JSONObject = jObject.getJSONObject("data")
                                val array: Array<Notice>? = Gson().fromJson(data.optString("infos"), Array<Notice>::class.java)
                                // Clearing happens before the empty check, so an empty page 1
                                // still leaves only the urgent notices.
                                if (mPageNum == 1) {
                                    mNewestNotice.clear()
                                    if (urgentJWXNotices.isNotEmpty()) {
                                        mNewestNotice.addAll(urgentJWXNotices)
                                    }
                                }
                                // With PAGE_SIZE 20, a page of 20 leaves the footer loading for
                                // the next request, while a page of 12 triggers showNoMore. In
                                // both cases mPageNum advances.
                                if (array != null && array.isNotEmpty()) {
                                    mNewestNotice.addAll(array)
                                    mLoadMoreWrapper!!.notifyDataSetChanged()
                                    if (mPageNum == 1) {
                                        mILoadMoreView!!.showLoading()
                                    }
                                    if (PAGE_SIZE > array.size) {
                                        mILoadMoreView!!.showNoMore()
                                    }
                                    if (mPageNum == 1) {
                                        requireView().findViewById<RecyclerView>(R.id.rv_notices).scrollToPosition(0)
                                    }
                                    mPageNum++
                                } else {
                                    // An empty page shows the blank page when there are no urgent
                                    // notices either; otherwise it ends paging with showNoMore.
                                    mLoadMoreWrapper!!.notifyDataSetChanged()
                                    if (mNewestNotice.isEmpty()) {
                                        showBlankPagePage()
                                    } else {
                                        mILoadMoreView!!.showNoMore()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // A non-"0" status replaces the screen with the error page only on
                            // page 1; later pages just show the server message.
                            if (mPageNum == 1) {
                                showCodeErrorPage()
                            }
                            showMsg(jObject.optString("message"))
                        }
                    }
                    // Cleared on every onJsonResponse path, parse errors included, because the
                    // catch sits inside.
                    mIsLoading = false
                }

                // A network failure shows the error page when nothing is displayed; otherwise it
                // switches the footer to fail so it can be tapped to retry.
                override fun onJsonError(isFromCache: Boolean, call: Call?, response: Response?, e: java.lang.Exception?) {
                    super.onJsonError(isFromCache, call, response, e)
                    if (mNoticeLoadListener != null) {
                        mNoticeLoadListener!!.loadComplete()
                    }
                    hideLoadPage()
                    if (mPageNum == 1 && mNewestNotice.isEmpty()) {
                        showCodeErrorPage()
                    } else {
                        mILoadMoreView!!.showFail()
                    }
                    mIsLoading = false
                }
            })
    }

    /**
     * Reports the notice as read to the detail endpoint and ignores the reply. Removal from the
     * list happens locally in onResume whatever the result.
     */
    private fun updateNotice(s: String) {
        var params = JSONObject()
        try {
            params.putOpt("userId", Session.getInstance().userId)
            params.putOpt("id", s)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        OkHttpUtils.post("https://oa-api.example/api/v1/push/server/detail").tag(this).postJson(params.toString())
            .execute(object : OkHttpJsonCallback() {
                override fun onJsonResponse(isFromCache: Boolean, jObject: JSONObject?, request: Request?, response: Response?) {

                }
            })
    }

    /**
     * First step of every load. It decides whether the urgent-order query runs before queryNotice.
     */
    private fun queryNotSignedOrderList() {
        mIsLoading = true
        // Later pages and type 1 skip the order query, so urgentJWXNotices keeps whatever the last
        // page-1 load built.
        if (mPageNum != 1 || mNoticeType == 1) {
            queryNotice()
            return
        }
        val params = JSONObject()
        try {
            params.put("userId", Session.getInstance().userId)
            // Fixed request: page 1 of up to 100 orders with repairStatus 1 and collectionType 1.
            params.put("repairStatus", 1)
            params.put("currentPage", 1)
            params.put("pageSize", 100)
            params.put("collectionType", 1)
            OkHttpUtils.post("https://oa-api.example/api/jwx/repair/retrieveMasterRepaires").tag(this).postJson(params.toString())
                .execute(object : OkHttpJsonCallback() {

                    override fun onJsonResponse(
                        isFromCache: Boolean,
                        jObject: JSONObject?,
                        request: Request?,
                        response: Response?,
                    ) {
                        if (jObject != null) {
                            val r: String = jObject.optString("r")
                            val m: String = jObject.optString("m")
                            // On success it rebuilds the urgent list and hands off to queryNotice,
                            // which keeps mIsLoading set and later notifies the listener and hides
                            // the loading page.
                            if ("0" == r) {
                                urgentJWXNotices.clear()
                                val data = jObject.optJSONObject("data")
                                filterOrder(data)
                                queryNotice()
                                return
                            }
                            // On an order-query failure the chain stops here, with no notice
                            // request.
                            if (mPageNum == 1) {
                                showCodeErrorPage()
                            }
                            showMsg(m)
                        }
                        // Reached when the body is null or "r" is not "0", and it ends the chain
                        // the same way queryNotice would.
                        if (mNoticeLoadListener != null) {
                            mNoticeLoadListener!!.loadComplete()
                        }
                        hideLoadPage()
                        mIsLoading = false
                    }

                    override fun onJsonError(isFromCache: Boolean, call: Call?, response: Response?, e: java.lang.Exception?) {
                        super.onJsonError(isFromCache, call, response, e)
                        if (mNoticeLoadListener != null) {
                            mNoticeLoadListener!!.loadComplete()
                        }
                        hideLoadPage()
                        if (mPageNum == 1 && mNewestNotice.isEmpty()) {
                            showCodeErrorPage()
                        } else {
                            mILoadMoreView!!.showFail()
                        }
                        mIsLoading = false
                    }

                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds to urgentJWXNotices each order with status "20" and no sign time whose start lies
     * within the next 20 minutes.
     */
    private fun filterOrder(data: JSONObject) {
        val result: JSONArray? = data.optJSONArray("result")
        if (result == null || result.length() == 0)
            return
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val length = result.length()
        for (i in 0 until length) {
            val item: MyOrderItem = MyOrderItem.parse(result.optJSONObject(i))
            // A sign time that is null or empty counts as unsigned; any other value, or a status
            // other than "20", skips the order.
            if (item.status != "20" || (item.signTime != null && item.signTime != ""))
                continue
            // The time text is cut at the last '-', and that part must match yyyy-MM-dd HH:mm. For
            // a value ending in " 09:00-10:00", the start parsed is 09:00 on that day.
            val beginStr = item.time.substring(0, item.time?.lastIndexOf("-")!!)
            val beginTime = sdf.parse(beginStr)
            // Milliseconds until the start. For example, 900,000 (15 minutes ahead) is kept,
            // 1,500,000 (25 minutes) is skipped, and a start already passed gives a negative value
            // and is skipped.
            var subMinutes = beginTime.time - System.currentTimeMillis()
            if (subMinutes in 1..MINITES_20) {
                val notice = Notice()
                notice.id = item.id
                notice.createTime = item.fillTimeStr
                notice.bType = JWX_URGENT
                notice.serviceType = item.serviceType
                notice.pushMsg = item.message
                notice.pushTitle = "嘉维修"
                // The shown time is the text after the first space and before the next '-', so "
                // 09:00-10:00" gives "09:00".
                notice.time = item.time.split(" ")[1].split("-")[0]
                urgentJWXNotices.add(notice)
            }
        }
    }

    private fun waterClick() {
        startActivity(Intent(mContext, WaterWebViewActivity::class.java))
    }

    /**
     * Passes only the service type; the notice itself is not sent to JwxTabActivity.
     */
    private fun repairJWXClick(notice: Notice) {
        val intent = Intent(context, JwxTabActivity::class.java)
        intent.putExtra("serviceType", notice.serviceType)
        startActivity(intent)
    }

    /**
     * Called once a load ends, with or without data, and when loadNotices runs without a network.
     */
    interface NoticeLoadListener {
        fun loadComplete()
    }

    /**
     * Runs on the main thread. If an urgent notice's detail was opened, its index becomes the one
     * onResume removes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JWXOrderSignedEvent) {
        if (mJWXOrderSignedPosition != -1) {
            mReadNoticePosition = mJWXOrderSignedPosition
        }
    }
}
