/*
 * Screen with two buttons: one runs Robust's PatchExecutor with PatchManipulateImp and a callback
 * that logs each stage, the other opens PatchActivity so the effect of a patch can be seen. Click
 * wiring comes from the generated RobustActivity_ViewBinding.
 */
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

    /**
     * Receives every stage of patch loading (list fetched, patch fetched, patch applied, log and
     * exception reports) and only writes it to the error log under the RobustActivity tag.
     */
    private class callBack implements RobustCallBack {

        @Override
        public void onPatchListFetched(boolean result,boolean isNet, List<Patch> list) {
            Log.e("RobustActivity","onPatchListFetched "+result+" "+isNet+" "+list.size());
        }

        @Override
        public void onPatchFetched(boolean result,boolean isNet, Patch patch) {
            Log.e("RobustActivity","onPatchFetched "+result+" "+isNet+" "+patch.getLocalPath());
        }

        @Override
        public void onPatchApplied(boolean result, Patch patch) {
            Log.e("RobustActivity","onPatchApplied "+result+" "+patch.getLocalPath());
        }

        @Override
        public void logNotify(String log,String where) {
            Log.e("RobustActivity","onPatchFetched "+log+" "+where);
        }

        @Override
        public void exceptionNotify(Throwable throwable,String where) {
            Log.e("RobustActivity","onPatchFetched "+throwable.getMessage()+" "+where);
        }
    }

    @OnClick(R.id.btn_load_patch)
    public void loadPatchClick() {
        // Each click builds and starts a fresh executor; the application context is passed so the
        // executor does not hold this activity.
        PatchExecutor patchExecutor = new PatchExecutor(getApplicationContext(), new PatchManipulateImp(), new callBack());
        patchExecutor.start();
    }

    @OnClick(R.id.btn_test)
    public void testClick() {
        // Opens PatchActivity, whose displayed text shows whether the patched code is running.
        startActivity(new Intent(this, PatchActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_robust;
    }

}
