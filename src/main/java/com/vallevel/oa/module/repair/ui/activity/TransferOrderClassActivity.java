/*
 * Screen for choosing a repair class and one of its sub-classes. initData fetches the class list,
 * parses its "data" array with Gson and passes it to initClass. initClass fills the upper tag
 * layout and preselects the class matching the "class_id" extra, or the first class. Every class
 * change goes through updateSubClass, which refills the shared sub-class list and records the
 * chosen position in mSubClassIndex. Saving returns the selected class and that position, and is
 * refused while the position is -1.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.module.repair.data.RepairClass;
import com.vallevel.oa.utils.OkHttpJBCallback;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferOrderClassActivity extends BaseActivity2 {

  @BindView(R.id.tfl_classes)
  TagFlowLayout tflClasses;
  @BindView(R.id.tfl_sub_classes)
  TagFlowLayout tflSubClasses;

  private TagAdapter mClassTagAdapter;
  /**
   * Created on the first updateSubClass call and reused afterwards, always backed by
   * mSubClassList.
   */
  private TagAdapter mRepairSubTagAdapter;

  private RepairClass mSelectedRepairClass;

  /**
   * Cleared and refilled in place, so the adapter built over it and notifyDataChanged pick up the
   * new items.
   */
  private List<RepairClass> mSubClassList = new ArrayList<>();
  /**
   * -1 means no sub-class is chosen; it is the only state in which saving is refused.
   */
  private int mSubClassIndex = -1;

  @Override
  protected int getCurrentTitle() {
    return R.string.title_repair_reason;
  }

  @Override
  protected int getRightTitle() {
    return R.string.common_save;
  }

  @Override
  protected boolean isRightActionVisible() {
    return true;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_transfer_order_reason;
  }

  @Override
  protected void rightActionClick() {
    // Blocks saving until a sub-class position is set.
    if (mSubClassIndex == -1) {
      toast("请选择子类型");
      return;
    }
    Intent intent = new Intent();
    // The caller gets the whole class object plus a sub-class position, not a sub-class id.
    intent.putExtra("data", mSelectedRepairClass);
    intent.putExtra("index", mSubClassIndex);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void initData() {
    GetRequest request = OkHttpUtils.get("https://m.company.example/ucsmanager/api/v1/serviceType/bigList");
    request.tag(this);
    request.execute(new OkHttpJBCallback(this) {
      @Override
      public void onJsonResponse(JSONObject response) {
        try {
          Gson gson = new Gson();
          // A missing or non-array "data" key throws JSONException and shows the error page
          // instead of the lists.
          List<RepairClass> tempList = gson.fromJson(response.getJSONArray("data").toString(),
              new TypeToken<List<RepairClass>>() {}.getType());
          initClass(tempList);
        } catch (JSONException e) {
          showCodeErrorPage();
        }
      }

      @Override
      public void onError() {
        showCodeErrorPage();
      }
    });
  }

  private void initClass(List<RepairClass> list) {
    mClassTagAdapter = new TagAdapter<RepairClass>(list) {
      @Override
      public View getView(FlowLayout parent, int position, RepairClass repairClass) {
        TextView tv = (TextView) LayoutInflater.from(activity)
            .inflate(R.layout.item_flag2, parent, false);
        tv.setText(repairClass.getServiceTypeName());
        return tv;
      }
    };
    tflClasses.setAdapter(mClassTagAdapter);
    // Tapping the highlighted class clears the selection; this restores the stored class so one
    // class stays highlighted.
    tflClasses.setOnSelectListener(selectPosSet -> {
      if (selectPosSet.size() == 0) {
        if (mSelectedRepairClass != null) {
          mClassTagAdapter.setSelectedList(list.indexOf(mSelectedRepairClass));
        }
      }
    });
    tflClasses.setOnTagClickListener((view, position, parent) -> {
      // Reference comparison. Clicking the selected class again keeps its sub-class choice. A
      // different class shows its own sub-classes and sets the index to -1.
      if (list.get(position) != mSelectedRepairClass) {
        mSelectedRepairClass = list.get(position);
        updateSubClass(mSelectedRepairClass.getNextServiceTypes(), "", -1);
      }
      return true;
    });
    // A null or unknown classId matches no entry, so the first class stays selected; for example,
    // ids [A, B, C] with class_id "B" give defaultIndex 1.
    String classId = getIntent().getStringExtra("class_id");
    String subClassId = getIntent().getStringExtra("sub_class_id");
    int subClassIndex = getIntent().getIntExtra("sub_class_index", -1);
    if (list.size() > 0) {
      // 默认选择第一个
      int defaultIndex = 0;
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).getId().equals(classId)) {
          defaultIndex = i;
          break;
        }
      }
      mClassTagAdapter.setSelectedList(defaultIndex);
      mSelectedRepairClass = list.get(defaultIndex);
      // Passes the caller's sub-class id and index so the earlier choice is restored on entry.
      updateSubClass(mSelectedRepairClass.getNextServiceTypes(), subClassId, subClassIndex);
    }
  }

  private void updateSubClass(List<RepairClass> list, String subClassId, int subClassIndex) {
    mSubClassList.clear();
    // A class without sub-classes is shown with an empty sub-class list.
    if (list == null) {
      list = new ArrayList<>();
    }
    mSubClassList.addAll(list);
    // Reset on every call; only the preselection branches below set it again.
    mSubClassIndex = -1;
    if (mRepairSubTagAdapter == null) {
      mRepairSubTagAdapter = new TagAdapter<RepairClass>(mSubClassList) {
        @Override
        public View getView(FlowLayout parent, int position, RepairClass repairClass) {
          TextView tv = (TextView) LayoutInflater.from(activity)
              .inflate(R.layout.item_flag2, parent, false);
          tv.setText(repairClass.getServiceTypeName());
          return tv;
        }
      };
      tflSubClasses.setAdapter(mRepairSubTagAdapter);
      // Same restore step as for classes: an emptied selection re-highlights mSubClassIndex.
      tflSubClasses.setOnSelectListener(selectPosSet -> {
        if (selectPosSet.size() == 0) {
          if (mSubClassIndex != -1) {
            mRepairSubTagAdapter.setSelectedList(mSubClassIndex);
          }
        }
      });
      tflSubClasses.setOnTagClickListener((view, position, parent) -> {
        // Records the tapped position; if the tap clears the highlight, the select listener puts
        // it back.
        mSubClassIndex = position;
        return true;
      });
    } else {
      mRepairSubTagAdapter.notifyDataChanged();
    }
    // Clears any leftover highlight before preselection is applied.
    mRepairSubTagAdapter.setSelectedList();
    // An id takes priority over an index. If the id is not found, the first sub-class is chosen;
    // for example, ids [x, y] with "z" give index 0. With an empty list nothing is chosen and the
    // index stays -1.
    if (!TextUtils.isEmpty(subClassId)) {
      if (mSubClassList.size() > 0) {
        // 默认选择第一个
        int defaultIndex = 0;
        for (int i = 0; i < mSubClassList.size(); i++) {
          if (mSubClassList.get(i).getId().equals(subClassId)) {
            defaultIndex = i;
            break;
          }
        }
        mRepairSubTagAdapter.setSelectedList(defaultIndex);
        mSubClassIndex = defaultIndex;
      }
    } else if (subClassIndex != -1 && mSubClassList.size() > subClassIndex) {
      mRepairSubTagAdapter.setSelectedList(subClassIndex);
      mSubClassIndex = subClassIndex;
    }
  }
}
