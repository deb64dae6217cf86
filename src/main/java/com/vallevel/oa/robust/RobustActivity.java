package com.vallevel.oa.robust;

import android.content.Intent;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.update.PatchManipulateImp;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.RobustCallBack;

import java.util.List;

public class RobustActivity extends BaseActivity2 {

    @BindView(R.id.btn_load_patch)
    Button btnLoadPatch;
    @BindView(R.id.btn_test)
    Button btnTest;

    private class callBack implements RobustCallBack {

        @Override
        public void onPatchListFetched(boolean b,boolean b1, List<Patch> list) {
            Log.e("RobustActivity","onPatchListFetched "+b+" "+b1+" "+list.size());
        }

        @Override
        public void onPatchFetched(boolean b,boolean b1, Patch patch) {
            Log.e("RobustActivity","onPatchFetched "+b+" "+b1+" "+patch.getLocalPath());
        }

        @Override
        public void onPatchApplied(boolean b, Patch patch) {
            Log.e("RobustActivity","onPatchApplied "+b+" "+patch.getLocalPath());
        }

        @Override
        public void logNotify(String s,String s1) {
            Log.e("RobustActivity","onPatchFetched "+s+" "+s1);
        }

        @Override
        public void exceptionNotify(Throwable throwable,String s) {
            Log.e("RobustActivity","onPatchFetched "+throwable.getMessage()+" "+s);
        }
    }

    @OnClick(R.id.btn_load_patch)
    public void loadPatchClick() {
        PatchExecutor patchExecutor = new PatchExecutor(getApplicationContext(), new PatchManipulateImp(), new callBack());
        patchExecutor.start();
    }

    @OnClick(R.id.btn_test)
    public void testClick() {
        startActivity(new Intent(this, PatchActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_robust;
    }

}
