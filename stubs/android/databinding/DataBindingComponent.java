// Stand-in for the android.databinding runtime 3.x (com.android.databinding:library): the generated
// per-app component interface; this app declares no binding adapters of its own (the real one cannot
// be had here).
package android.databinding;

public interface DataBindingComponent {
}
