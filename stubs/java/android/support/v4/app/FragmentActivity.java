package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity (com.android.support:support-v4, not served
 * here): Glide 3.7.0 names it in its with(...) overloads, so the compiler needs the type. The app uses
 * androidx; nothing makes one of these.
 */
public class FragmentActivity extends Activity {
}
