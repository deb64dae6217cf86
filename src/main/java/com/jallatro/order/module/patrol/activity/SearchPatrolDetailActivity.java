/*
 * Offers two ways to find a patrol spot, a QR scan or an NFC read, as a menu grid. It hands
 * whatever code either one reads to ScanSpotDetailActivity. initDatas builds the two menu entries.
 * Tapping grid position 0 starts the QR scan and position 1 starts the NFC search, both inherited
 * from BaseDeviceControlActivity. The inherited callbacks then deliver the result with a type
 * telling whether it was a QR code or an NFC tag.
 */
package com.jallatro.order.module.patrol.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseDeviceControlActivity;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.module.home.adapter.GridModuleAdapter;
import com.jallatro.base.module.home.adapter.GridModuleAdapterV2;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.thridparty.ble.model.IBeaconInfo;
import com.jallatro.order.R;

import java.util.ArrayList;

public class SearchPatrolDetailActivity extends BaseDeviceControlActivity implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_rv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The id comes from the base module's R class, not from this module's R.
        mRecyclerView = (RecyclerView)findViewById(com.jallatro.base.R.id.rv);
        createLoadingDialog(true, R.string.searching);
    }

    @Override
    protected void initEvents() {
       findViewById(R.id.LButton).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                finish();
           }
       });
    }

    @Override
    protected void initDatas() {
        String title = null;
        // The title comes from "extra_menu_name" when it is present and not empty. Otherwise it
        // falls back to the patrol spot detail string.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("extra_menu_name");
        }
        if (TextUtils.isEmpty(title)) {
            title = findString(R.string.patrol_spot_detail);
        }
        ((TextView) findViewById(R.id.title)).setText(title);

        ArrayList<MenuInfo> menuList = new ArrayList<MenuInfo>();

        // The list order sets the grid positions, and onItemClick relies on the QR entry being at
        // 0 and the NFC entry at 1.
        MenuInfo qrCodeMenu = new MenuInfo();
        qrCodeMenu.name = "二维码";
        qrCodeMenu.url = qrCodeMenu.name;
        qrCodeMenu.iconResId = R.drawable.qr_icon;
        menuList.add(qrCodeMenu);

        MenuInfo nfcMenu = new MenuInfo();
        nfcMenu.name = "NFC";
        nfcMenu.url = nfcMenu.name;
        nfcMenu.iconResId = R.drawable.nfc_icon;
        menuList.add(nfcMenu);

        BaseQuickAdapter<MenuInfo, BaseViewHolder> gridModuleAdapter = null;
        // The style flag picks a white four-column grid with GridModuleAdapterV2, or a
        // three-column grid with GridModuleAdapter.
        if(FusionConfig.SEGI_STYLE_MODEL){
            mRecyclerView.setBackgroundResource(R.color.white);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            gridModuleAdapter = new GridModuleAdapterV2(menuList);
        }else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            gridModuleAdapter = new GridModuleAdapter(menuList);
        }
        gridModuleAdapter.bindToRecyclerView(mRecyclerView);
        gridModuleAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onPause() {
        // onPauseNfc runs after the platform pause on every pause.
        super.onPause();
        onPauseNfc();
    }

    @Override
    protected void searchNfcCallBack(String nfc_id) {
        //nfc的code码
        ScanSpotDetailActivity.start(this, nfc_id, 1);
    }

    /**
     * iBeacon results are not used on this screen.
     */
    @Override
    protected void searchIBeaconCallBack(IBeaconInfo iBeaconInfo) {

    }

    @Override
    protected void scanQRcodeCallBack(String nfc_id){
        // Type 0 makes ScanSpotDetailActivity send the scanned text as spotCode.
        ScanSpotDetailActivity.start(this, nfc_id, 0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions match the order in which initDatas adds the menu entries. Any other position
        // does nothing.
        if (0 == position) {
            startScanQrCode("patrol");
        } else if (1 == position) {
            startSearchNfc();
        }
    }

    /**
     * Every network response is ignored here.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

}
