/*
 * Creates framework views during inflation, then sets their text, text size and hint again through
 * the context's Resources. A resources object that serves locale values thereby overrides what the
 * layout attributes resolved to. Text views take text and size, edit texts also take the hint, and
 * ExpandedLayout takes its text attribute from the app namespace. When no view can be created, the
 * factory returns null and LayoutInflater builds the view itself.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbevio.sdk.ui.ExpandedLayout;

/**
 * Re-applies text, text size and hint attributes so that inflated views
 * take them from the locale resources
 */
public final class ResourceLayoutFactory implements LayoutInflater.Factory {
    private String prefix;
    private LayoutInflater inflater;

    private ResourceLayoutFactory(LayoutInflater inflater, String prefix) {
        this.inflater = inflater;
        this.prefix = prefix;
    }

    public ResourceLayoutFactory(LayoutInflater inflater, String prefix, byte flag) {
        this(inflater, prefix);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        String[] prefixes = new String[] {"android.widget.", "android.webkit."};
        // Tries the widget package first and the webkit package second, stopping at the first one
        // that creates the view; failures are only logged.
        for (String p : prefixes) {
            try {
                // names containing the prefix are created as they are, without a package prefix
                view = inflater.createView(name, name.contains(prefix) ? null : p, attrs);
                break;
            } catch (InflateException e) {
                Log.e("InflaterFactory", e.toString());
            } catch (ClassNotFoundException e) {
                Log.e("InflaterFactory", e.toString());
            }
        }
        if (view instanceof TextView) {
            TextView textView = (TextView)view;
            // The resource id of the android namespace attribute, or 0 when the text is literal or
            // absent.
            int textId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            if (textId != 0) {
                textView.setText(inflater.getContext().getResources().getText(textId));
            }
            int textSizeId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textSize", 0);
            if (textSizeId != 0) {
                TypedValue value = new TypedValue();
                inflater.getContext().getResources().getValue(textSizeId, value, true);
                // The unit is the low four bits of data. A locale dimension of 14sp, stored as 2 |
                // 14 << 8 = 3586, gives setTextSize(2, 14f).
                textView.setTextSize(value.data & 0xF, TypedValue.complexToFloat(value.data));
            }
            if (view instanceof EditText) {
                EditText editText = (EditText)view;
                int hintId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0);
                if (hintId != 0) {
                    editText.setHint(inflater.getContext().getResources().getString(hintId));
                }
            }
        } else if (view instanceof ExpandedLayout) {
            ExpandedLayout expandedLayout = (ExpandedLayout)view;
            int textId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "text", 0);
            if (textId != 0) {
                expandedLayout.setText(inflater.getContext().getResources().getString(textId));
            }
        }
        return view;
    }
}
