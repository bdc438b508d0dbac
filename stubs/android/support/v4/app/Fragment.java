// Stand-in for the Android support library's Fragment (not served): Glide 3.7 names it in its with(...) overloads.
package android.support.v4.app;

public class Fragment {
}
