package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx.fragment.app.FragmentActivity, a type name only (the real one would bring the whole androidx
 * stack): the JVM verifier loads it when it checks AndPermission, whose androidx-Fragment overloads hand
 * Fragment.getActivity() on as a Context. The app never creates one.
 */
public class FragmentActivity extends Activity {
}
