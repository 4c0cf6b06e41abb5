package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment.app.Fragment, a type name only: AndPermission 2.0.x declares an overload
 * with(androidx.fragment.app.Fragment), which javac must see to resolve AndPermission.with(activity). This app is on
 * the support library and never passes an androidx Fragment; the real class would bring the whole androidx stack.
 */
public class Fragment {
}
