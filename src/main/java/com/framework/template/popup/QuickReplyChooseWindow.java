/*
 * Offers a bottom-anchored list of quick-reply strings taken from either an InitDataI or an
 * InitDataJ, and reports the tapped one as an AttrValueA before closing.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.template.R;
import com.framework.template.adapter.QuickReplyAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataI;
import com.framework.template.model.init.InitDataJ;
import com.framework.template.model.value.AttrValueA;

public class QuickReplyChooseWindow extends BaseListViewPopupWindow<String> {
    private QuickReplyAdapter mAdapter;

    public QuickReplyChooseWindow(Context context, OnChoosedListener onChoosedListener, TemplateViewInfo info) {
        super(context, onChoosedListener, info.title, null);

        // Any other initData type leaves mListData untouched here.
        if (info.initData != null) {
            if (info.initData instanceof InitDataI)
                mListData = ((InitDataI) info.initData).messages;
            else if (info.initData instanceof InitDataJ)
                mListData = ((InitDataJ) info.initData).messages;
        }
        init();
    }

    @Override
    public int bindLayoutId() {
        return R.layout.template_view_quick_reply_popup;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        outSideDismissEnable(true);
        fullScreen(true);
        gravity(Gravity.BOTTOM);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height wraps the content but is capped at two thirds of the screen height, e.g. 1280 px
        // on a screen 1920 px tall.
        setMaxHeight(getScreenHeight()*2/3);
    }

    @Override
    protected int bindAnimationOrRes() {
        return R.style.BottomToTopAnim;
    }

    @Override
    protected void initViews() {
        // Binds the list here without calling the superclass version.
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initDatas() {
        setAdapter(mAdapter = new QuickReplyAdapter(getContext(), mListData, R.layout.template_view_quick_reply_item));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null && mListData != null) {
            String name = mListData.get(position);
            // The tapped row is marked in the adapter before the listener gets its text. The
            // window closes even when there is no listener or data.
            mAdapter.setSelectItem(position);
            mListener.onChooseClick(new AttrValueA(name));
        }
        dismiss();
    }

}
