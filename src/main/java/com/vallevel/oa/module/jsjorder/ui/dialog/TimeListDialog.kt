/*
 * A dialog anchored to the bottom of the screen lets the user pick one of five consecutive days
 * starting today and one of twelve hourly slots from 9:00 to 20:00, then passes the combined date
 * and time string to a listener. initView fills the slot list and the five Calendars before it
 * builds the day labels and the grid, because both of those read that data. The chosen day and
 * slot are held in two fields that the radio handlers, the grid adapter and the OK button all
 * share. Switching to a different day resets the slot to the first entry and redraws the grid.
 */
package com.vallevel.oa.module.jsjorder.ui.dialog

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.framework.lib.adapter.recycler.BaseQuickAdapter
import com.framework.lib.adapter.recycler.BaseViewHolder
import com.vallevel.oa.R
import com.vallevel.oa.base.BaseDialog
import com.vallevel.oa.utils.DateUtils
import java.util.Calendar

class TimeListDialog : BaseDialog() {

    /**
     * 确认时间的监听器
     */
    var mOnConfirmListener: OnConfirmListener? = null

    companion object {
        /** 周日 周一 周二 周三 周四 周五 周六 */
        val DAY_OF_WEEK = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    }

    /** 从今天起五天的日期 */
    private val mDays5 = arrayOfNulls<Calendar>(5)
    /** 选中的日期  */
    private lateinit var mChoosedCalendar: Calendar
    /** 选中的时间  */
    private lateinit var mChoosedTime: String
    /** 时间 */
    private var mDataList: ArrayList<String> = ArrayList(12)

    override fun getLayoutId(): Int {
        return R.layout.dialog_jsj_service_time
    }

    override fun initBundle(bundle: Bundle) {

    }

    override fun getWidth(): Float = 1f


    override fun isCanceledOnTouchOutside(): Boolean = true

    override fun getDialogPosition(): Int {
        return Gravity.BOTTOM
    }

    /**
     * initTime must run before initDateView and initRVList, because they dereference mDays5 with
     * !! and the adapter reads the lateinit mChoosedTime. initListener only registers lambdas, so
     * it can run first.
     */
    override fun initView(view: View) {
        super.initView(view)
        initListener()
        initTime()
        initDateView()
        initRVList()
    }

    private fun initListener() {
        getView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismissSelf()
        }
        getView().findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            if (mOnConfirmListener != null) {
                // The output is the date from DATE_yyyy_MM_dd, a space, the slot and ":00". For
                // example, slot "9:00" ends the string with "9:00:00", with no leading zero on the
                // hour.
                mOnConfirmListener?.confirmTime(
                    "${DateUtils.DATE_yyyy_MM_dd.format(mChoosedCalendar.time)} $mChoosedTime:00"
                )
            }
            // The dialog closes whether or not a listener was set.
            dismissSelf()
        }
        getView().findViewById<RadioButton>(R.id.rb_day_1st).setOnClickListener {
            dayChanged(0)
        }
        getView().findViewById<RadioButton>(R.id.rb_day_2nd).setOnClickListener {
            dayChanged(1)
        }
        getView().findViewById<RadioButton>(R.id.rb_day_3rd).setOnClickListener {
            dayChanged(2)
        }
        getView().findViewById<RadioButton>(R.id.rb_day_4th).setOnClickListener {
            dayChanged(3)
        }
        getView().findViewById<RadioButton>(R.id.rb_day_5th).setOnClickListener {
            dayChanged(4)
        }
    }

    private fun initRVList() {
        // The adapter holds mDataList itself, so the slots added in initTime are the rows it
        // shows.
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_jsj_service_item, mDataList) {
            override fun convert(helper: BaseViewHolder, time: String) {
                helper.setText(R.id.cb_name, time)
                helper.setChecked(R.id.cb_name, isChoosed(time))
                Log.e("----", time)
                helper.addOnClickListener(R.id.cb_name)
            }

            private fun isChoosed(time: String): Boolean {
                // The match is exact and case-sensitive, so exactly one row, the one whose text
                // equals mChoosedTime, is drawn checked.
                return mChoosedTime.equals(time, false)
            }
        }
        // Only taps on the cb_name child land here. Every row is redrawn so that the previously
        // checked slot clears.
        adapter.setOnItemChildClickListener { _, _, i ->
            mChoosedTime = mDataList[i]
            adapter.notifyDataSetChanged()
        }
        // With four columns, the twelve slots form three rows.
        getView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        getView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }

    private fun initDateView() {
        // The first two buttons use fixed words. The other three use the weekday name. Each label
        // puts the month and day on a second line.
        getView().findViewById<RadioButton>(R.id.rb_day_1st).text = "今天\n${DateUtils.DATE_MM_DD.format(mDays5[0]!!.time)}"
        getView().findViewById<RadioButton>(R.id.rb_day_2nd).text = "明天\n${DateUtils.DATE_MM_DD.format(mDays5[1]!!.time)}"
        // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 indexes
        // DAY_OF_WEEK, which starts at Sunday. For example, a Monday gives 2, which maps to index
        // 1.
        getView().findViewById<RadioButton>(R.id.rb_day_3rd).text = "${DAY_OF_WEEK[mDays5[2]!!.get(Calendar.DAY_OF_WEEK) - 1]}\n${DateUtils.DATE_MM_DD.format(mDays5[2]!!.time)}"
        getView().findViewById<RadioButton>(R.id.rb_day_4th).text = "${DAY_OF_WEEK[mDays5[3]!!.get(Calendar.DAY_OF_WEEK) - 1]}\n${DateUtils.DATE_MM_DD.format(mDays5[3]!!.time)}"
        getView().findViewById<RadioButton>(R.id.rb_day_5th).text = "${DAY_OF_WEEK[mDays5[4]!!.get(Calendar.DAY_OF_WEEK) - 1]}\n${DateUtils.DATE_MM_DD.format(mDays5[4]!!.time)}"
    }

    private fun initTime() {
        mDataList.add("9:00")
        mDataList.add("10:00")
        mDataList.add("11:00")
        mDataList.add("12:00")
        mDataList.add("13:00")
        mDataList.add("14:00")
        mDataList.add("15:00")
        mDataList.add("16:00")
        mDataList.add("17:00")
        mDataList.add("18:00")
        mDataList.add("19:00")
        mDataList.add("20:00")
        mDays5[0] = getFeatureCalendar(0)
        mDays5[1] = getFeatureCalendar(1)
        mDays5[2] = getFeatureCalendar(2)
        mDays5[3] = getFeatureCalendar(3)
        mDays5[4] = getFeatureCalendar(4)
        // By default, today and the first slot are preselected.
        mChoosedCalendar = mDays5[0]!!
        mChoosedTime = mDataList[0]

    }

    /**
     * Calendar is lenient by default, so an overflow in DAY_OF_YEAR rolls into the next year. For
     * example, day 364 of a 365-day year plus 4 gives 368, which becomes January 3.
     */
    private fun getFeatureCalendar(past: Int): Calendar {
        val result = Calendar.getInstance()
        result.set(Calendar.DAY_OF_YEAR, result.get(Calendar.DAY_OF_YEAR) + past)
        return result
    }

    /**
     * The day index follows the radio order from 0 to 4, and any other value only refreshes the
     * grid. Tapping the day that is already chosen keeps the current slot, because the equals
     * check fails and nothing is reassigned.
     */
    private fun dayChanged(day: Int) {
        when (day) {
            0 -> {
                if (mChoosedCalendar != mDays5[0]) {
                    mChoosedCalendar = mDays5[0]!!
                    mChoosedTime = mDataList[0]
                }
            }
            1 -> {
                if (mChoosedCalendar != mDays5[1]) {
                    mChoosedCalendar = mDays5[1]!!
                    mChoosedTime = mDataList[0]
                }
            }
            2 -> {
                if (mChoosedCalendar != mDays5[2]) {
                    mChoosedCalendar = mDays5[2]!!
                    mChoosedTime = mDataList[0]
                }
            }
            3 -> {
                if (mChoosedCalendar != mDays5[3]) {
                    mChoosedCalendar = mDays5[3]!!
                    mChoosedTime = mDataList[0]
                }
            }
            4 -> {
                if (mChoosedCalendar != mDays5[4]) {
                    mChoosedCalendar = mDays5[4]!!
                    mChoosedTime = mDataList[0]
                }
            }
            else -> {
            }
        }
        // The grid must be redrawn so that its checked row follows a slot that was just reset to
        // the first entry.
        getView().findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
    }


    /**
     * Called once for each OK tap, with the string built from the chosen day and slot.
     */
    interface OnConfirmListener {
        /**
         * 确认按钮的监听器
         * @param time 选中的日期和时间
         */
        fun confirmTime(time: String)
    }

}
