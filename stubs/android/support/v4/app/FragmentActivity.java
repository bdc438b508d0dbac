// Stand-in for the Android support library's FragmentActivity (not served): Glide 3.7 names it in its with(...)
// overloads and checks for it at run time; the app's activities are androidx ones, so Glide takes its Activity path.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
