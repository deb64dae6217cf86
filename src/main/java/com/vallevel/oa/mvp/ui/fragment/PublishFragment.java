/*
 * Lets the user choose the deal type, the resource source and the closing-line option, then opens
 * PublishHouseResourceActivity for the property category tapped. A tap on a category row maps to a
 * numeric type and passes through goToNext, which reads the current radio-button states into
 * intent extras. A tap on the internal or external source button only shows or hides the
 * closing-line group.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.mvp.contract.PublishContract;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.PublishHouseResourceActivity;
import com.vallevel.oa.mvp.ui.fragment.base.BaseFragment;

/**
 * 发布
 */
public class PublishFragment extends BaseFragment implements PublishContract.View  {
    @BindView(R.id.rb_rent)
    RadioButton rbRent;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.rb_internal_resources)
    RadioButton rbInternalResources;
    @BindView(R.id.rb_external_resources)
    RadioButton rbExternalResources;
    @BindView(R.id.rl_residential)
    RelativeLayout rlResidential;
    @BindView(R.id.rl_apartment)
    RelativeLayout rlApartment;
    @BindView(R.id.rl_office_building)
    RelativeLayout rlOfficeBuilding;
    @BindView(R.id.rl_shops)
    RelativeLayout rlShops;
    @BindView(R.id.rl_parking_space)
    RelativeLayout rlParkingSpace;
    @BindView(R.id.rb_iscolose)
    RadioButton rbIscolose;
    @BindView(R.id.rb_notcolose)
    RadioButton rbNotcolose;
    @BindView(R.id.rg_iscolose)
    RadioGroup rgIscolose;

    public static PublishFragment newInstance() {
        return new PublishFragment();
    }

    /**
     * No presenter is used; the screen only reads its own views.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_publish;
    }

    /**
     * Left empty; the click handler does all the work.
     */
    @Override
    public void initViews(View view) {

    }

    /**
     * 去下一个页面
     */
    private void goToNext(int houseRentSallType) {
        // house_resource is always 1 here. The other extras follow from which buttons are checked
        // at the moment of the tap.
        Intent intent = new Intent(mContext, PublishHouseResourceActivity.class);
        intent.putExtra("house_resource", 1);
        //出租  1    出售  0
        if(rbRent.isChecked()) {
            intent.putExtra("house_deal_type", 1);
        } else  {
            intent.putExtra("house_deal_type", 0);
        }

        // isClosingLine is 1 when rbIscolose is checked and 2 otherwise. It is read even while the
        // group is hidden after external resources is chosen.
        if (rbIscolose.isChecked()){
            intent.putExtra("isClosingLine", 1);
        }else {
            intent.putExtra("isClosingLine", 2);
        }
        //房源来源
        if(rbInternalResources.isChecked()){
            // resourcesType is stored as a String, unlike the int extras, so the receiver must
            // read it as a string.
            intent.putExtra("resourcesType", "1");
        }else {
            intent.putExtra("resourcesType", "2");
        }

        intent.putExtra("house_rent_sall_type", houseRentSallType);
        startActivity(intent);
    }

    @OnClick({R.id.rl_residential, R.id.rl_apartment,R.id.rl_office_building,
            R.id.rl_shops, R.id.rl_parking_space,R.id. rb_internal_resources,R.id.rb_external_resources})
    public void onViewClicked(View view) {
        int houseRentSallType;
        // Category ids map to types as follows: residential 1, apartment 2, office building 3,
        // parking space 4, shops 5. So a tap on shops sends house_rent_sall_type 5.
        switch (view.getId()) {
            case R.id.rl_residential:
                houseRentSallType = 1;
                goToNext(houseRentSallType);
                break;
            case R.id.rl_apartment:
                houseRentSallType = 2;
                goToNext(houseRentSallType);
                break;
            case R.id.rl_office_building:
                houseRentSallType = 3;
                goToNext(houseRentSallType);
                break;
            case R.id.rl_shops:
                houseRentSallType = 5;
                goToNext(houseRentSallType);
                break;
            case R.id.rl_parking_space:
                houseRentSallType = 4;
                goToNext(houseRentSallType);
                break;
            case R.id.rb_internal_resources:
                // The source buttons launch nothing. They only toggle the closing-line choices,
                // which are visible for internal and gone for external.
                rgIscolose.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_external_resources:
                rgIscolose.setVisibility(View.GONE);
                break;

            default:
                break;
        }


    }
}
