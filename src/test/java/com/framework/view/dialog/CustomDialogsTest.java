/*
 * Drives three dialogs on a Robolectric activity and records each listener callback in mCalls,
 * checking both what is reported and whether the dialog closes. setUp runs the shared framework
 * initializer before each test, and releaseInitializer undoes it afterwards. The alert dialog is
 * clicked through its right button. The list dialog is tried in single mode without buttons and in
 * multiple mode with a confirm button, and the calendar dialog is given its colours by an
 * anonymous subclass. It then moves one month forward and picks a day.
 */
package com.framework.view.dialog;

import static com.vallevel.oa.ServerRule.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.view.R;
import com.framework.view.calendar.bizs.themes.DPTheme;
import com.framework.view.dialog.listener.OnDailogListener;
import com.framework.view.dialog.listener.OnDateChooseListener;
import com.framework.view.dialog.listener.OnListMultChooseListener;
import com.framework.view.dialog.listener.OnListSingleChooseListener;
import com.framework.view.dialog.model.IdStringInfo;
import com.framework.view.dialog.model.SelectTypeEnum;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 确认对话框、列表选择对话框与日历对话框
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogsTest {

    @After
    public void releaseInitializer() throws Exception {
        // Undoes the initialization from setUp so that the next test can initialize again from
        // scratch.
        com.framework.template.base.GroupLinearLayoutTest.Init.release();
    }
    private Activity mActivity;
    /**
     * This is the ordered callback log; its toString output, such as "[ok]", is what the
     * assertions compare against.
     */
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() {
        // The framework is initialized on the test application before the activity and any dialog
        // are created.
        new com.framework.template.base.GroupLinearLayoutTest.Init().init(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void alertDialogReportsTheButtonAndCloses() {
        CustomAlterDialog dialog = new CustomAlterDialog.Builder(mActivity).title("提示").content("确定删除吗？")
                .lbtn("取消").rbtn("删除").listener(new OnDailogListener() {
                    @Override
                    public void onPositiveButton() {
                        mCalls.add("ok");
                    }

                    @Override
                    public void onNegativeButton() {
                        mCalls.add("cancel");
                    }
                }).build();
        dialog.show();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.alert_content_tv)).getText().toString());
        // Clicking the right button is reported as the positive button, and the same click
        // dismisses the dialog.
        dialog.findViewById(R.id.alert_rbtn).performClick();
        assertEquals("[ok]", mCalls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listDialogChoosesOneOrSeveralItems() {
        // 没有按钮的单选：点击即选中并关闭
        CustomAlterListDialog single = new CustomAlterListDialog(mActivity, new OnListSingleChooseListener() {
            @Override
            public void chooseListItem(String id) {
                mCalls.add("single " + id);
            }
        }, adapter(), "选择机房", null, null);
        single.show();
        ListView list = (ListView) single.findViewById(R.id.content_lv);
        // Position 1 is the adapter's second item, r2; no row view is needed for the click.
        list.performItemClick(null, 1, 1);
        assertEquals("[single r2]", mCalls.toString());
        assertFalse(single.isShowing());

        // 多选：点击切换选中，确定后回报选中的Id
        CustomAlterListDialog multiple = new CustomAlterListDialog(mActivity, new OnListMultChooseListener() {
            @Override
            public void chooseListItems(List<String> ids) {
                mCalls.add("multiple " + ids);
            }
        }, adapter(), "选择机房", "取消", "确定", SelectTypeEnum.MULTIPLE);
        multiple.show();
        list = (ListView) multiple.findViewById(R.id.content_lv);
        // r1 is tapped once and r3 is tapped twice, so r3 toggles back off and only r1 stays
        // selected.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 2, 2);
        // In multiple mode, tapping items does not close the dialog.
        assertTrue(multiple.isShowing());
        // rbtn_tv is the button labelled "确定", which reports the selected ids.
        multiple.findViewById(R.id.rbtn_tv).performClick();
        // The single-mode entry stays first because mCalls is shared across the whole test.
        assertEquals("[single r2, multiple [r1]]", mCalls.toString());
    }

    @Test
    public void calendarDialogPicksADayOfTheShownMonth() {
        // The dialog opens on 2026 month 2, and the remaining true and null arguments are passed
        // through unchanged.
        CustomCalendarDialog dialog = new CustomCalendarDialog(mActivity, 2026, 2, new OnDateChooseListener() {
            @Override
            public void choosedDate(String date) {
                mCalls.add(date);
            }
        }, true, null, null) {
            @Override
            protected DPTheme bindTheme() {
                return new DPTheme() {
                    @Override public int colorBG() { return Color.WHITE; }
                    @Override public int colorTitle() { return Color.BLACK; }
                    @Override public int colorF() { return Color.DKGRAY; }
                    @Override public int colorWeekend() { return Color.RED; }
                    @Override public int colorToday() { return Color.BLUE; }
                };
            }

            @Override
            protected int getSelectedBgColor() {
                return Color.BLUE;
            }
        };
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        // 翻到下个月后选择3号
        find(root, ">").performClick();
        assertTrue(find(root, "2026年3月") != null);
        find(root, "3").performClick();
        // The date is reported as year-month-day without zero padding, and picking a day also
        // closes the dialog.
        assertEquals("[2026-3-3]", mCalls.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Each call builds a new list of three unselected options, so the two list dialogs never share
     * selection state.
     */
    private CommonAdapter<IdStringInfo> adapter() {
        return new CommonAdapter<IdStringInfo>(mActivity, new ArrayList<>(Arrays.asList(
                new IdStringInfo("r1", "一号机房", false), new IdStringInfo("r2", "二号机房", false),
                new IdStringInfo("r3", "三号机房", false))), R.layout.template_view_radio_item) {
            @Override
            public void convert(ViewHolder holder, IdStringInfo item, int position) {
                holder.setText(R.id.name, item.name);
            }
        };
    }
}
