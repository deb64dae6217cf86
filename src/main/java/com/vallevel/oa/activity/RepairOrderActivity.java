/*
 * Repair order form where the user picks a problem type from a right-side drawer and a channel
 * from a wheel picker, sets an urgency flag, types text, adds up to three photos, and submits
 * through RepairOrderPresenter. The activity serves as the presenter's RepairView: the type and
 * channel clicks ask the presenter, which calls back showProblemType or shwoFromPicker with the
 * choices. mSelectPath holds photo paths plus a trailing camera placeholder. Photos arrive via
 * UtilDialog, permission checks, goAhead and onActivityResult into updatePhoto. submitSuccess
 * opens the record list and resets the form.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.common.utils.SharedPreferenceUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.adapter.ProblemTypeAdapter;
import com.vallevel.oa.bean.ProblemChannelBean;
import com.vallevel.oa.bean.ProblemTypeBean;
import com.vallevel.oa.module.repair.adapter.RepairPhotoAdapter;
import com.vallevel.oa.presenter.RepairOrderPresenter;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.StatusBarUtil;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.utils.Utils;
import com.vallevel.oa.viewUtils.SingleWheelPopWindow;
import com.vallevel.oa.widget.UtilDialog;
import com.yongchun.library.utils.GridSpacingItemDecoration;

import java.util.ArrayList;

public class RepairOrderActivity extends BaseActivity2 implements UtilDialog.UtilDialogOnClickListener, RepairOrderPresenter.RepairView {

    /**
     * Upper bound on photos; once this many paths are stored, updatePhoto stops re-adding the
     * camera placeholder.
     */
    private static final int PHOTO_MAX_NUM = 3;
    @BindView(R.id.top_view)
    View topView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tv_problem_type)
    TextView tvProblemType;
    @BindView(R.id.tv_problem_channel)
    TextView tvProblemChannel;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv_repair_photo)
    RecyclerView rvRepairPhoto;
    @BindView(R.id.rec_problem)
    RecyclerView recProblem;
    @BindView(R.id.rg_emergency)
    RadioGroup rgEmergency;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.tv_input_num)
    TextView tvInputNum;
    private ProblemTypeAdapter problemTypeAdapter;
    private UtilDialog mImageDialog;
    /**
     * Request codes matched in onActivityResult to tell a camera result from a gallery result.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 7;
    private static final int PHOTO_REQUEST_GALLERY = 8;
    private RepairPhotoAdapter mRepairPhotoAdapter;
    /**
     * Mixed list in which String entries are photo paths and the Integer drawable id is the camera
     * add tile, kept at the end; the adapter renders both kinds.
     */
    private ArrayList<Object> mSelectPath = new ArrayList<>();
    private SingleWheelPopWindow wheelPopWindow;
    /**
     * Sent as-is to the presenter; it starts as "1", and the radio listener sets "1" for yes and
     * "0" for no.
     */
    private String emergency = "1";
    private RepairOrderPresenter orderPresenter;
    /**
     * Null until the user picks one and again after clearView; submit passes these through
     * unchanged, so an unpicked type or channel reaches the presenter as null.
     */
    private ProblemTypeBean currentType;
    private ProblemChannelBean currentChannel;

    @Override
    public void initView() {
        super.initView();
        orderPresenter = new RepairOrderPresenter();
        orderPresenter.setUserId(SharedPreferenceUtils.getString(this, "userId"));
        orderPresenter.setRepairView(this);
        // Locked closed so the user cannot swipe the drawer open; showProblemType still opens it
        // programmatically.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initRepairPhoto();
        mRightAction.setText("问题记录");
        tvProblemType.setOnClickListener(v -> orderPresenter.showProblemType());
        tvProblemChannel.setOnClickListener(v -> orderPresenter.showProblemFrom());
        rgEmergency.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Comparing ids means only a change to one of these two buttons updates emergency;
                // any other id leaves it unchanged.
                if (rbYes.isChecked() && rbYes.getId() == id) {
                    emergency = "1";
                } else if (rbNo.isChecked() && rbNo.getId() == id) {
                    emergency = "0";
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 100, e.g. 37 characters gives "37/100"; nothing
                // here enforces the limit.
                tvInputNum.setText(s.toString().length() + "/100");
            }
        });
    }

    @OnClick(R.id.iv_close_right)
    protected void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @OnClick(R.id.tv_submit)
    protected void submit() {
        orderPresenter.submit(currentType, currentChannel, emergency, etContent.getText().toString(), mSelectPath);
    }

    @Override
    protected void rightActionClick() {
        startActivity(new Intent(this, ProblemRecordActivity.class));
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, mTitleBar);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        topView.setLayoutParams(layoutParams);
    }

    private void initRepairPhoto() {
        // Seeds the list with the placeholder so the grid starts with a single add tile.
        mSelectPath.add(R.drawable.byts_ico_camera_most_three);
        if (mRepairPhotoAdapter == null) {
            mRepairPhotoAdapter = new RepairPhotoAdapter(this, R.layout.item_repair_photo, mSelectPath);
            // Four-column grid with 10dp spacing converted to pixels.
            rvRepairPhoto.addItemDecoration(new GridSpacingItemDecoration(4, AppUtils.dip2px(this, 10.0F), false));
            rvRepairPhoto.setLayoutManager(new GridLayoutManager(this, 4));
            rvRepairPhoto.setAdapter(mRepairPhotoAdapter);
            mRepairPhotoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.iv_icon:
                        // A non-String entry is the placeholder, so tapping it opens the
                        // camera/gallery chooser; tapping a photo opens the viewer instead.
                        if (!(mSelectPath.get(position) instanceof String)) {
                            if (mImageDialog == null) {
                                mImageDialog = new UtilDialog(RepairOrderActivity.this);
                            }
                            mImageDialog.showDialog(RepairOrderActivity.this);
                        } else {
                            ArrayList<String> images = new ArrayList<>(PHOTO_MAX_NUM);
                            for (Object selected : mSelectPath) {
                                if (selected instanceof String) {
                                    images.add((String) selected);
                                }
                            }
                            if (images.size() > 0) {
                                Intent intent = new Intent(this, PictureViewerActivity.class);
                                intent.putExtra("images", images);
                                // The viewer page is 1-based; because photos come before the
                                // placeholder, tile position 0 becomes page 1.
                                intent.putExtra("page", position + 1);
                                startActivity(intent);
                            }
                        }
                        break;
                    case R.id.iv_delete:
                        // After a removal, a list ending in a photo has no add tile, so the
                        // placeholder is put back; e.g. deleting one of three photos leaves two
                        // photos plus the add tile.
                        mSelectPath.remove(position);
                        // re-add the camera placeholder when the last item is a photo
                        if (mSelectPath.size() > 0 && mSelectPath.get(mSelectPath.size() - 1) instanceof String) {
                            mSelectPath.add(R.drawable.byts_ico_camera_most_three);
                        }
                        mRepairPhotoAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            });
        } else {
            mRepairPhotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickPhone() {
        // Picking from the gallery needs storage permission; when it is granted goAhead runs at
        // once, otherwise the permission request is made instead.
        if (allPermissionsRequired(RepairOrderActivity.PERMISSION_STORAGE)) {
            goAhead(REQUEST_CODE_STORAGE);
        } else {
            requestPermissionsStorage();
        }
    }

    @Override
    public void onClickCancel() {

    }

    @Override
    public void onClicCamera() {
        if (allPermissionsRequired(RepairOrderActivity.PERMISSION_CAMERA_PIC)) {
            goAhead(REQUEST_CODE_CAMERA_PIC);
        } else {
            requestPermissionsCameraPic();
        }
    }

    @Override
    protected void goAhead(int requestCode) {
        // Maps the permission request code to launching the camera or the gallery, each with the
        // request code that onActivityResult checks.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_PIC:
                Utils.takePhoto(this, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case REQUEST_CODE_STORAGE:
                Utils.pickPhoto(this, PHOTO_REQUEST_GALLERY);
                break;
        }
    }

    private void updatePhoto(String path) {
        // A null or empty path, e.g. from a Uri that could not be resolved, leaves the list
        // untouched.
        if (!TextUtils.isEmpty(path)) {
            // Drops the last entry, which is the placeholder while fewer than three photos exist,
            // appends the path, and re-adds the placeholder if room remains; e.g. [p1, camera]
            // becomes [p1, p2, camera], and [p1, p2, camera] becomes [p1, p2, p3].
            mSelectPath.remove(mSelectPath.size() - 1);
            mSelectPath.add(path);
            if (mSelectPath.size() < PHOTO_MAX_NUM) {
                mSelectPath.add(R.drawable.byts_ico_camera_most_three);
            }
            mRepairPhotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns before any path lookup, so the list keeps its
        // placeholder.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // The camera result is read from Utils.tempFile rather than from the returned
                // Intent.
                updatePhoto(UiUtils.getRealPathFromUri(this, Uri.fromFile(Utils.tempFile)));
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    updatePhoto(UiUtils.getRealPathFromUri(this, data.getData()));
                }
                break;
        }
    }

    @Override
    public void mShowLoading() {
        showLoadPage();
    }

    @Override
    public void mHideLoading() {
        hideLoadPage();
    }

    @Override
    public void mShowToast(String message) {
        toast(message);
    }

    @Override
    public void shwoFromPicker(final ArrayList<ProblemChannelBean> list) {
        // The picker is built once from the first list it receives; later calls reuse it, and its
        // callback keeps indexing that first list.
        if (wheelPopWindow == null) {
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                arrayList.add(list.get(i).getName());
            }
            wheelPopWindow = new SingleWheelPopWindow(this, arrayList);
            wheelPopWindow.setCallBack(new SingleWheelPopWindow.CallBack() {
                @Override
                public void select(int pos, String fate) {
                    tvProblemChannel.setText(fate);
                    // pos indexes the name list built in the same order, so it maps back to the
                    // matching bean.
                    currentChannel = list.get(pos);
                }
            });
        }
        wheelPopWindow.bottomToShow(tvProblemChannel);
    }

    @Override
    public void showProblemType(ArrayList<ProblemTypeBean> problemTypeBeans) {
        // The adapter is built once; later calls only reopen the drawer over the same items.
        if (problemTypeAdapter == null) {
            problemTypeAdapter = new ProblemTypeAdapter(problemTypeBeans);
            recProblem.setLayoutManager(new GridLayoutManager(this, 2));
            recProblem.setAdapter(problemTypeAdapter);
            problemTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ProblemTypeBean typeBean = problemTypeBeans.get(position);
                    // Only entries with item type 2 and a name can be chosen; tapping any other
                    // entry leaves the selection unchanged and the drawer open.
                    if (typeBean.getItemType() == 2 && typeBean.getName() != null) {
                        tvProblemType.setText(typeBean.getName());
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        currentType = problemTypeBeans.get(position);
                    }
                }
            });
        }
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void submitSuccess() {
        startActivity(new Intent(this, ProblemRecordActivity.class));
        // Resets after launching the record screen, so coming back shows an empty form.
        clearView();
    }

    private void clearView() {
        currentType = null;
        tvProblemType.setText("");
        currentChannel = null;
        tvProblemChannel.setText("");
        etContent.setText("");
        // Rebuilds the list as just the placeholder, the same state initRepairPhoto sets up.
        mSelectPath.clear();
        mSelectPath.add(R.drawable.byts_ico_camera_most_three);
        mRepairPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down.
        orderPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_order_layout;
    }

    @Override
    protected String getTitleStr() {
        return "报修工单";
    }

    @Override
    protected boolean isRightActionVisible() {
        return true;
    }
}
