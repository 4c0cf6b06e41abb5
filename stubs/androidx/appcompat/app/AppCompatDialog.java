package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for androidx.appcompat.app.AppCompatDialog (the real one would bring the whole androidx stack; this app
 * is on the support library): AndPermission's WaitDialog extends it and shows it while a permission check runs.
 */
public class AppCompatDialog extends Dialog {
    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }
}
