// Stand-in for the android.databinding adapters library 3.x: the android:text binding adapter
// (the real one cannot be had here).
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text only when it differs; null shows as empty text. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // Spanned text with equal characters but other spans is skipped here; the real adapter
        // compares Spanned text with equals.
        if (text != null && TextUtils.equals(text.toString(), oldText)) {
            return;
        }
        view.setText(text);
    }
}
