package com.vallevel.oa.update;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.vallevel.oa.ServerRule;
import com.vallevel.stub.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * At start (SplashActivity.goAhead) the hot-fix patch is fetched from the patch storage into
 * the app's robust folder, where the patch loader picks it up.
 */
@RunWith(RobolectricTestRunner.class)
public class PatchUtilTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    @Test
    public void patchIsDownloadedIntoTheRobustFolder() throws Exception {
        File patch = new File(PatchUtil.getPatchDir(), "patch_20240409.jar");
        PatchUtil.loadPatch();
        assertNotNull(server.await("/patch/staff/product/patch_20240409.jar", 5000));
        waitFor(() -> patch.length() > 0);
        assertEquals("stand-in patch product/patch_20240409.jar", new String(Files.readAllBytes(patch.toPath()), StandardCharsets.UTF_8));
    }
}
