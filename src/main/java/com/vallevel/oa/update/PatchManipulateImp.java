/*
 * Supplies the patch executor with one locally stored patch and prepares it for loading.
 * fetchPatchList describes the patch and its location under PatchUtil.getPatchDir(), and
 * ensurePatchExist checks that file is there. verifyPatch copies it to a temp path in the cache
 * dir, which PatchUtil's callback deletes once the patch has been applied.
 */
package com.vallevel.oa.update;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.RobustApkHashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PatchManipulateImp extends PatchManipulate {

    /**
     * Base name shared by the patch under the patch dir and by its temp copy in the cache dir.
     */
    private final String mPatchName;

    public PatchManipulateImp() {
        this.mPatchName = "patch_20240409";
    }

    @Override
    protected List<Patch> fetchPatchList(Context context) {
        // The APK hash is only logged; nothing here compares it before the patch is returned.
        String robustApkHash = RobustApkHashUtils.readRobustApkHash(context);
        Log.w("robust", "robustApkHash :" + robustApkHash);
        Patch patch = new Patch();
        //创建patch对象
        patch.setName("local_20240409");
        //获取patch path
        patch.setLocalPath(PatchUtil.getPatchDir() + File.separator + mPatchName);

        // Fully qualified name of the class that the executor looks up inside the patch.
        patch.setPatchesInfoImplClassFullName("com.vallevel.oa.patch.PatchesInfoImpl");

        List<Patch> patches = new ArrayList<>();
        patches.add(patch);
        return patches;
    }

    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        //设置temp path
        File parent = context.getCacheDir();
        String tempPatchPath = parent + File.separator + "robust" + File.separator + mPatchName;
        // The temp path has to be set before the copy, because copy receives it back through
        // getTempPath().
        patch.setTempPath(tempPatchPath);
        //将patch文件拷贝本地的其他路径
        try {
            copy(patch.getLocalPath(), patch.getTempPath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any copy failure, including a missing source file, surfaces as a RuntimeException
            // rather than a false return.
            throw new RuntimeException("copy source patch to local patch error, no patch execute in path " + patch.getTempPath());
        }
    }

    public void copy(String src, String dst) throws IOException {
        File src_ = new File(src);
        if (!src_.exists()) {
            throw new RuntimeException("source patch does not exist ");
        }
        File dst_ = new File(dst);
        // Missing parent folders, such as cache/robust on a first run, are created before the
        // output stream is opened.
        if (!dst_.getParentFile().exists()) {
            dst_.getParentFile().mkdirs();
        }
        InputStream in = new FileInputStream(src_);
        // The nested finally blocks close the input stream even if opening or writing the output
        // throws.
        try {
            OutputStream out = new FileOutputStream(dst_);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    protected boolean ensurePatchExist(Patch patch) {
        File file = new File(patch.getLocalPath());
        return file.exists();
    }

}
