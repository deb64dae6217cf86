package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment (com.android.support:support-v4, not served here): Glide
 * 3.7.0 names it in its with(...) overloads, so the compiler needs the type. The app uses androidx;
 * nothing makes one of these.
 */
public class Fragment {
}
