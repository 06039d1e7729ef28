/*
 * Switches between a text line and an optional "empty" placeholder view. The TextView is built in
 * code from the same XML attributes and inserted first into the inflated container.
 * updateEmptyState shows the placeholder and hides the text whenever a placeholder exists. setText
 * shows the text instead when it is non-empty.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.locale.InflaterFactory;

import unnamed.ApkResourceReader;

public class NotifiedTextView extends LinearLayout {
    private View emptyView;
    private TextView textView;

    public NotifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public NotifiedTextView(Context context) {
        super(context);
        initViews(context, null);
    }

    public NotifiedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * Always calls updateEmptyState afterwards, so a non-null placeholder is shown and the text
     * hidden even if text is already set. A null placeholder leaves visibility unchanged.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /**
     * Decides on the text read back from the TextView after setting it, so a null argument counts
     * as empty. With empty text and no placeholder, the text's visibility is left as it was.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
        CharSequence shownText = textView.getText();
        if (shownText != null && shownText.length() != 0) {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
            textView.setVisibility(VISIBLE);
        } else {
            updateEmptyState();
        }
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = InflaterFactory.createLayoutInflater(context);
        inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "notified_text"), this, true);
        if (attrs != null) {
            // Passing the same attributes lets XML text settings on this view apply to the inner
            // TextView.
            textView = new TextView(context, attrs);
        } else {
            textView = new TextView(context);
        }
        ((ViewGroup) findViewById(ApkResourceReader.getIdResourceId(context, "layout"))).addView(textView, 0);
        emptyView = findViewById(ApkResourceReader.getIdResourceId(context, "empty"));
        updateEmptyState();
    }

    /**
     * Does nothing when there is no placeholder view.
     */
    private void updateEmptyState() {
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
        }
    }
}
