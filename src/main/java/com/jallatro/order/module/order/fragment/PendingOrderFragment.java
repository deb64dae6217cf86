/*
 * Hosts the pending work-order screen. A PendingOrderChildFragment is always added into
 * content_fl. The title bar's left button either closes the activity or opens the message center,
 * and the right button looks up menu entries for mMenuUrl through a local action and caches them
 * in a popup. When that lookup returns for the lease main URL without building a popup, a second
 * tab is revealed and a lease fragment is obtained from the router. changeTab then shows one of
 * the two fragments and hides the other. Messages from the child fragment switch edit mode and
 * change the selected count shown in the edit bar.
 */
package com.jallatro.order.module.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.framework.lib.fragment.FragmentMessageListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FragmentUtils;
import com.framework.lib.util.KeyboardUtils;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.module.owner.ui.MessageCenterActivity;
import com.jallatro.base.utils.ImmersionBarUtils;
import com.jallatro.base.view.popup.MenuPopupWindow;
import com.jallatro.order.R;

/**
 * 待办工单
 *
 */
public class PendingOrderFragment extends BaseFragment implements OnClickListener,
        FragmentMessageListener
{
    public static final int      SYNCHRONIZE_REQUEST_CODE 	  = 1;// 同步失败需要重新同步数据请求标识
    public static final int      ORDER_NUM_REQUEST_CODE   	  = 2;// 获取待办数请求标识

    /**
     * In handleFragmentMessage this what code switches edit mode, with obj as the boolean edit
     * flag.
     */
    private final static int     REFRESH_MESSAGE_REDPOINT = 1;//刷新消息红点
    /**
     * In handleFragmentMessage this what code adds or removes one from mSelectedNum, with obj true
     * meaning add.
     */
    private final static int     REFRESH_ORDER_REDPOINT = 2;//刷新工单红点

    private ImageView            mMsgDotIv;              // 信息提示点
    private MenuPopupWindow      mMenuPopupWindow;       // 菜单弹框
    protected TextView           mEditTitle;
    /**
     * handEditStatu zeroes this and sets it to 1 on entering edit mode, and selecteAll replaces it
     * with the count the child returns.
     */
    protected int                mSelectedNum        = 0;//选择的数量

    /**
     * Also stored as the left button's tag, which onClick reads back to choose between finishing
     * and opening messages.
     */
    private boolean              mIsLoadFromAct;

    /**
     * Read in initDatas, passed as the request data of the menu lookup, and compared with the
     * request data when the result arrives.
     */
    private String               mMenuUrl;

    private RelativeLayout       mEditLayout;            // 编辑布局
    private Button               mBtnEditRight;          // 编辑右键

    private PendingOrderChildFragment mOrderFragment; //工单待办
    /**
     * Stays null until the lease branch of the menu result runs. The title listeners that lead to
     * changeTab are registered in that same step.
     */
    private BaseFragment mLeaseFragment; //租赁待办
    private TextView      mOrderTitleTv;   // 导航条标题
    private TextView     mLeaseTitleTv; //导航条二级标题
    private ImageView    mOrderUnderLineIv;//工单待办下划线
    private ImageView    mLeaseUnderLineIv; //租赁待办下划线
    private ImageView    mOrderDotIv; //工单待办一直显示提示(一直显示)

    @Override
    protected int bindLayoutId()
    {
        return R.layout.order_pending;
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        ImmersionBarUtils.initSystemBarStyleForFragment(this);
        mMsgDotIv = (ImageView) findViewById(R.id.msg_dot_iv);

        mEditLayout = (RelativeLayout) findViewById(R.id.layout_edit);
        mBtnEditRight = (Button) findViewById(R.id.edit_btn_right);
        mEditTitle = (TextView) findViewById(R.id.edit_title);
        mOrderTitleTv = (TextView)findViewById(R.id.order_title_tv);
        mOrderDotIv = (ImageView)findViewById(R.id.order_dot_iv);
        mLeaseTitleTv = (TextView)findViewById(R.id.lease_title_tv);
        mOrderUnderLineIv = (ImageView)findViewById(R.id.order_under_tv);
        mLeaseUnderLineIv = (ImageView)findViewById(R.id.lease_under_tv);


        // Defaults to false so a fragment without arguments behaves as the message-center variant.
        mIsLoadFromAct = false;
        if (getArguments() != null)
        {
            mIsLoadFromAct = getArguments().getBoolean("is_load_from_activity",
                    false);
        }
        Button leftBtn = (Button) findViewById(R.id.LButton);
        // The tag carries the flag into onClick; the cast there needs this Boolean to be set.
        leftBtn.setTag(mIsLoadFromAct);
        if (mIsLoadFromAct)
        {
            leftBtn.setCompoundDrawables(findDrawableWithSet(R.drawable.btn_back_selector), null, null,
                    null);
        }
        else
        {
            leftBtn.setCompoundDrawables(findDrawableWithSet(R.drawable.btn_mail_selector), null,
                    null, null);
        }
        leftBtn.setOnClickListener(this);

        // Only the order child is added here; the lease fragment is added later, on the first
        // switch in changeTab.
        mOrderFragment = new PendingOrderChildFragment();
        FragmentUtils.add(getChildFragmentManager(), mOrderFragment, R.id.content_fl);
    }

    @Override
    protected void initEvents()
    {
        // 左键
        findViewById(R.id.edit_btn_left).setOnClickListener(this);
        // 右键
        mBtnEditRight.setOnClickListener(this);
        // 标题栏右键（菜单）
        findViewById(R.id.RButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas()
    {
        // Stays null without arguments, so the title is set to empty text.
        String rTitle = null;
        if (getArguments() != null)
        {
            Bundle arguments = getArguments();
            mMenuUrl = arguments.getString("extra_menu_url");
            rTitle = arguments.getString("extra_menu_name");
        }
        mOrderTitleTv.setText(rTitle);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.LButton)
        {
            if ((boolean) view.getTag())
            {// 点击返回
                getActivity().finish();
            }
            else
            {// 点击消息
                // Opening the message center hides the unread dot if it is showing.
                startActivity(MessageCenterActivity.class);
                if (mMsgDotIv != null && mMsgDotIv.getVisibility() == View.VISIBLE)
                {
                    mMsgDotIv.setVisibility(View.GONE);
                }
            }
        }
        else if (id == R.id.RButton)
        {
            // The first tap starts the lookup, and the popup appears from the success callback. If
            // the lookup yields no children the popup stays null, so every later tap repeats the
            // lookup.
            if (mMenuPopupWindow == null)
            {
                processLocalAction(UserProcessor.getInstance(),
                        UserRequestSetting.GET_MENU_BY_URL_DB, mMenuUrl);
            }
            else
            {
                mMenuPopupWindow.showViewBottom(findViewById(R.id.RButton));
            }
        }
        else if (id == R.id.edit_btn_left)
        {// 左键（取消）
            // Edit mode is left first, then the child is told to drop its own selection state.
            handEditStatu(false);
            if (mOrderFragment != null)
            {
                mOrderFragment.notifyCancelEdit();
            }
        }
        else if (id == R.id.edit_btn_right)
        {//右键（全选）
            selecteAll();
        }
        else if (id == R.id.order_title_tv)
        {
            changeTab(true);
        }
        else if (id == R.id.lease_title_tv)
        {
            changeTab(false);
        }
    }

    private void changeTab(boolean isSelectOrderFragment){
        // The current tab is judged by the order underline. For example, if the underline is
        // visible and the order tab is requested, true == true and nothing changes.
        if((mOrderUnderLineIv.getVisibility() == View.VISIBLE) == isSelectOrderFragment){
            return;
        }
        // The selected tab gets the larger x30 size, the other the x28 size.
        int smallTextSize = getResources().getDimensionPixelSize(R.dimen.x28);
        int largeTextSize = getResources().getDimensionPixelSize(R.dimen.x30);

        mOrderTitleTv.getPaint().setFakeBoldText(isSelectOrderFragment);
        mLeaseTitleTv.getPaint().setFakeBoldText(!isSelectOrderFragment);

        mOrderUnderLineIv.setVisibility(isSelectOrderFragment ? View.VISIBLE : View.GONE);
        mLeaseUnderLineIv.setVisibility(isSelectOrderFragment ? View.GONE : View.VISIBLE);
        mOrderTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelectOrderFragment ? largeTextSize : smallTextSize);
        mLeaseTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelectOrderFragment ? smallTextSize : largeTextSize);
        // The order dot is hidden once the order tab is chosen and is not shown again here.
        if(isSelectOrderFragment){
            mOrderDotIv.setVisibility(View.GONE);
        }
        KeyboardUtils.hideSoftInput(getActivity());
        // The lease fragment is looked up by class and added to content_fl only on the first
        // switch.
        Fragment fragment = FragmentUtils.findFragment(getChildFragmentManager(),mLeaseFragment.getClass());
        if(fragment == null){
            FragmentUtils.add(getChildFragmentManager(), mLeaseFragment, R.id.content_fl, true);
        }
        // The first argument is shown and the second hidden.
        FragmentUtils.showHide(isSelectOrderFragment?mOrderFragment:mLeaseFragment, isSelectOrderFragment?mLeaseFragment:mOrderFragment);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response)
    {
        // Only a result code of 0 is handled; anything else is ignored.
        if(response.getResultCode()==0){
            //处理在根据url获取菜单
            if (UserRequestSetting.GET_MENU_BY_URL_DB == request.getActionId())
            {
                if(response.getResultData() != null && response.getResultData() instanceof MenuInfo){
                    MenuInfo menuInfo = (MenuInfo) response.getResultData();
                    if(menuInfo != null){
                        // The request data is the URL given when the lookup was started, which is
                        // mMenuUrl.
                        String url = (String)request.getRequestData();
                        if(TextUtils.isEmpty(url)){
                            return;
                        }
                        // A popup is built only for the current menu URL with a non-empty child
                        // list. Otherwise control falls to the lease check.
                        if(url.equals(mMenuUrl) && menuInfo.childrens != null && !menuInfo.childrens.isEmpty()){
                            mMenuPopupWindow = new MenuPopupWindow(getContext(),
                                    menuInfo.childrens);
                            mMenuPopupWindow.showViewBottom(findViewById(R.id.RButton));

                        }else if(url.equals("/lease/base/activity/lease_main")){
                            // Sets the order tab up as selected, makes both titles clickable and
                            // shows the lease title. The lease fragment is created here but not
                            // yet added.
                            mOrderTitleTv.getPaint().setFakeBoldText(true);
                            mOrderUnderLineIv.setVisibility(View.VISIBLE);
                            findViewById(R.id.order_title_tv).setOnClickListener(this);
                            mLeaseTitleTv.setVisibility(View.VISIBLE);
                            findViewById(R.id.lease_title_tv).setOnClickListener(this);
                            getLeaseFragment();
                        }
                    }
                }

            }
        }
    }

    private void getLeaseFragment(){
        // The router returns an object for this path, which is cast to BaseFragment.
        mLeaseFragment = (BaseFragment) ARouter.getInstance().build("/lease/task/fragment/my_pending_task").navigation();
    }

    @Override
    public void handleFragmentMessage(String fragmentTag, int what, Object obj)
    {
        // Messages from any other sender tag are ignored.
        if(PendingOrderChildFragment.class.getName().equals(fragmentTag)){
            switch (what)
            {
                case REFRESH_MESSAGE_REDPOINT:
                    handEditStatu((boolean)obj);
                    break;
                case REFRESH_ORDER_REDPOINT:
                // A null obj is ignored for the count case only.
                if(obj == null){
                    return;
                }
                // Example: with mSelectedNum at 1, true gives 2 and false gives 0, and the title
                // shows the new count.
                boolean isAdd = (boolean)obj;
                if(isAdd){
                    mSelectedNum ++;
                }else{
                    mSelectedNum --;
                }
                updateEditTitle();
                    break;
            }
        }
    }


    private void handEditStatu(boolean isEdit){
        // A null tag makes the next selecteAll tap select all.
        mBtnEditRight.setTag(null);
        mSelectedNum = 0;
        mEditLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The edit bar and the title bar swap visibility.
        findViewById(R.id.title_bar).setVisibility(isEdit ? View.GONE : View.VISIBLE);
        if(isEdit){
            // Entering edit mode starts the count at 1 and resets the right button to its
            // select-all text.
            mSelectedNum = 1;
            updateEditTitle();
            mBtnEditRight.setText(getString(R.string.select_all));
        }
    }
    private void selecteAll(){
        boolean isSelectAll = true;
        mSelectedNum = 0;
        //Tag为空或者true代表是全选
        if(mBtnEditRight.getTag() == null || (boolean)mBtnEditRight.getTag()){
            isSelectAll = true;
        }else{
            isSelectAll = false;
        }
        if(mOrderFragment != null){
            // The count comes from the child's return value and stays 0 if there is no child.
            mSelectedNum = mOrderFragment.notifySelectAll(isSelectAll);
        }
        mBtnEditRight.setText(isSelectAll ? R.string.select_no : R.string.select_all);
        mBtnEditRight.setTag(!isSelectAll);
        updateEditTitle();
    }

    private void updateEditTitle(){
       // Fills the select_num format string with the count as decimal text.
       mEditTitle.setText(String.format(getResources().getString(R.string.select_num),Integer.toString(mSelectedNum)));
    }

    @Override
	protected void visibleToRefreshData() {
	}
}
