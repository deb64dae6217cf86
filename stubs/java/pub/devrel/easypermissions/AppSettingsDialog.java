/*
 * Builds and shows a dialog for an activity or fragment host, whose OK button opens the app's
 * details settings for a result.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for pub.devrel.easypermissions.AppSettingsDialog (EasyPermissions, not served): a dialog
 * that sends the user to this app's system settings; the host's onActivityResult gets
 * DEFAULT_SETTINGS_REQ_CODE on the way back.
 */
public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private final Fragment fragment;
    private final String title;
    private final String rationale;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        fragment = builder.fragment;
        title = builder.title;
        rationale = builder.rationale;
    }

    public void show() {
        final Activity context = fragment != null ? fragment.getActivity() : activity;
        // Cancel only closes the dialog here, so the host gets no onActivityResult, unlike the
        // library, whose cancel also returns DEFAULT_SETTINGS_REQ_CODE.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressWarnings("deprecation")
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (fragment != null) fragment.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        else activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private String title;
        private String rationale;

        public Builder(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
