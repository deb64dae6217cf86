/*
 * Abstract base for screens made of a tab strip over a swipeable pager. initView first builds the
 * pager adapter from the subclass's titles and fragments, and then links the TabLayout to the
 * pager so the tabs are created from that adapter. That order matters because setupWithViewPager
 * reads the adapter that initViewPager sets. Selecting a tab restyles its label bold, and
 * unselecting restyles it normal, by walking the TabLayout's child views. setTabWidth resizes each
 * tab to its text width after layout, using reflection.
 */
package com.vallevel.oa.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.vallevel.oa.R;
import com.vallevel.oa.mvp.ui.adapter.FragmentAdapter;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 带标签页的Activity基类
 */
public abstract class TabsActivity extends BaseActivity2{

    @BindView(R.id.tl_tabs)
    TabLayout tlTabs;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Stays null when getTabTitles returns null, because the adapter is only created when titles
     * are present.
     */
    protected FragmentAdapter mFragmentAdapter;
    public TabLayout getTabLayout() {
        return tlTabs;
    }
    public ViewPager getViewPager() {
        return vpContent;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_tabs;
    }
    @Override
    public void initView() {
        initViewPager();
        initTabs();
    }
    public void initViewPager(){
        List<String> titleList = getTabTitles();
        List<Fragment> fragmentList = getFragments();
        // A null or empty fragment list is rejected outright, so a subclass must always supply at
        // least one page.
        if(fragmentList == null || fragmentList.size() == 0){
            throw new RuntimeException("The fragment list is empty");
        }
        // Titles may be null, but if present there must be exactly one per fragment; for example,
        // 3 titles with 2 fragments throws.
        if(titleList != null && fragmentList != null && titleList.size() != fragmentList.size()){
            throw new RuntimeException("The size of tabs not equal size of fragment");
        }
        if(titleList != null){
            // With a single title the strip is hidden, so a one-page screen shows only its
            // content.
            if (titleList.size() < 2) {
                tlTabs.setVisibility(View.GONE);
            }
            mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
            vpContent.setAdapter(mFragmentAdapter);
            // Keeps up to three pages on each side of the current one alive, so with four tabs no
            // page is destroyed when switching.
            vpContent.setOffscreenPageLimit(3);
        }
    }
    public void initTabs(){
        tlTabs.setupWithViewPager(vpContent);
        tlTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabUnselected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener above was added after setupWithViewPager had already selected a tab, so the
        // starting tab is styled by hand. An override of getSelectTabIndex must return the index
        // of an existing tab.
        tabSelected(tlTabs.getTabAt(getSelectTabIndex()));
    }
    protected int getSelectTabIndex(){
        return 0;
    }
    protected void tabSelected(TabLayout.Tab tab){
        // Relies on the TabLayout's first child being the strip of tab views and on the label
        // being the second child of each tab view; a different view structure makes these casts
        // fail.
        LinearLayout container = (LinearLayout) tlTabs.getChildAt(0);
        LinearLayout tabView = (LinearLayout) container.getChildAt(tab.getPosition());
        TextView textView = (TextView) tabView.getChildAt(1);
        textView.setTextAppearance(activity,R.style.TabLayoutTextStyle_bold);
    }
    protected void tabUnselected(TabLayout.Tab tab){
        LinearLayout container = (LinearLayout) tlTabs.getChildAt(0);
        LinearLayout tabView = (LinearLayout) container.getChildAt(tab.getPosition());
        TextView textView = (TextView) tabView.getChildAt(1);
        textView.setTextAppearance(activity,R.style.TabLayoutTextStyle_normal);
    }

    /**
     * 重新设置tab的宽度,左右间距
     * @param tabLayout
     * @param padding 左右间距
     */
    public void setTabWidth(final TabLayout tabLayout, final int padding) {
        // 设置Tablayout的tab之间的的左右间距
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Running inside the posted Runnable defers the work until after the pending
                // layout pass, so the label widths read below are usually already known.
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField;
                        try {
                            // Tries the field name mTextView and falls back to textView. If
                            // neither exists, the exception reaches the outer catch and the
                            // remaining tabs are left unchanged.
                            mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        } catch (NoSuchFieldException ex) {
                            mTextViewField = tabView.getClass().getDeclaredField("textView");
                        }
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // Padding is cleared so the tab's width equals the text width alone and
                        // spacing comes only from the margins.
                        tabView.setPadding(0, 0, 0, 0);
                        //测量mTextView的宽度
                        int width = 0;
                        width = mTextView.getWidth();
                        // A zero width means the label has not been laid out yet, so it is
                        // measured with unconstrained specs (0 is UNSPECIFIED) to get its natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // For example, a 120px label with padding 20 gives a 120px tab with 20px
                        // on each side, taking 160px in the strip.
                        params.width = width;
                        params.leftMargin = padding;
                        params.rightMargin = padding;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 标签名列表 */
    public abstract List<String> getTabTitles();

    /** 标签内容列表 */
    public abstract List<Fragment> getFragments();
}
