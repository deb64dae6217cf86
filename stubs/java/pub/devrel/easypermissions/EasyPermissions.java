/*
 * Checks runtime permissions, asks for them through the activity or fragment (behind a rationale
 * dialog when the system would show one), and turns the grant results into PermissionCallbacks
 * calls.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for pub.devrel.easypermissions.EasyPermissions (EasyPermissions, not served): runtime
 * permission checks and requests on the framework's calls, with the rationale shown in a dialog
 * first where the system says it should be, and the results handed to PermissionCallbacks.
 */
public class EasyPermissions {

    /**
     * In the library this interface extends ActivityCompat.OnRequestPermissionsResultCallback;
     * here it does not, so implementing it brings no onRequestPermissionsResult.
     */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        requestPermissions(host, rationale, android.R.string.ok, android.R.string.cancel, requestCode, perms);
    }

    public static void requestPermissions(final Activity host, String rationale, int positiveButton, int negativeButton,
                                          final int requestCode, final String... perms) {
        request(host, host, host, rationale, positiveButton, negativeButton, requestCode, perms);
    }

    public static void requestPermissions(final Fragment host, String rationale, int positiveButton, int negativeButton,
                                          final int requestCode, final String... perms) {
        request(host, host.getActivity(), host, rationale, positiveButton, negativeButton, requestCode, perms);
    }

    private static void request(final Object host, Activity activity, final Object receiver, String rationale,
                                int positiveButton, int negativeButton, final int requestCode, final String... perms) {
        if (hasPermissions(activity, perms)) {
            int[] granted = new int[perms.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(requestCode, perms, granted, receiver);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) showRationale |= shouldShowRationale(host, perm);
        if (!showRationale) {
            ask(host, requestCode, perms);
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(rationale)
                .setPositiveButton(positiveButton == 0 ? android.R.string.ok : positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask(host, requestCode, perms);
                    }
                })
                .setNegativeButton(negativeButton == 0 ? android.R.string.cancel : negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (receiver instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }

    @SuppressWarnings("deprecation")
    private static void ask(Object host, int requestCode, String... perms) {
        if (host instanceof Fragment) ((Fragment) host).requestPermissions(perms, requestCode);
        else ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
    }

    private static boolean shouldShowRationale(Object host, String perm) {
        return host instanceof Fragment ? ((Fragment) host).shouldShowRequestPermissionRationale(perm)
                : ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
    }

    /** Hands the result to each receiver that is a PermissionCallbacks: the granted, then the denied. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        // After the callbacks, the library also runs each receiver's @AfterPermissionGranted
        // method for this requestCode when every permission was granted; this stub calls only the
        // two callbacks, so code behind that annotation never runs.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(permissions[i]);
            else denied.add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) continue;
            if (!granted.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
        }
    }

    /** True when one of the denied perms may no longer be asked for (the system shows no rationale). */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> deniedPerms) {
        return somePermanentlyDenied(host, deniedPerms);
    }

    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> deniedPerms) {
        return somePermanentlyDenied(host, deniedPerms);
    }

    private static boolean somePermanentlyDenied(Object host, List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            if (!shouldShowRationale(host, perm)) return true;
        }
        return false;
    }
}
