/*
 * View switcher that shows text in a TextView (child 0) and swaps to an EditText (child 1) for
 * editing. A click shows the editor and focuses it. Gaining focus copies the shown text into the
 * editor and opens the soft keyboard. Losing focus copies the edit back, hides the keyboard,
 * switches back and passes the text to the TextSink. Releasing Back, Enter or Menu also passes the
 * text to the sink and resets the switcher.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import unnamed.TextSink;

public class EditSwitcher extends ViewSwitcher implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

	/**
	 * Optional; every place that sends text checks it for null.
	 */
	private TextSink completeListener;
	private InputMethodManager inputMethodManager;

	public EditSwitcher(Context context) {
		super(context);
		init(context, null);
	}

	public EditSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Sets text
	 * 
	 * @param text
	 *            - text to be set in switcher
	 */
	public void setText(CharSequence text) {
		TextView textView;

		textView = (TextView) getChildAt(0);
		textView.setText(text);
	}

	/**
	 * Set text sink for this switcher. It will send the text when the result is
	 * complete
	 * 
	 * @param listener
	 *            - text sink on this switcher
	 */
	public void setOnCompleteListener(TextSink listener) {
		completeListener = listener;
	}

	@Override
	public void onClick(View v) {
		showNext();
		getCurrentView().requestFocus();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText edit;
		TextView text;
		String textString;

		edit = (EditText) v;

		if (!hasFocus) {
			textString = edit.getText().toString();

			text = (TextView) getChildAt(0);
			text.setText(textString);

			inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);

			showNext();
			if (completeListener != null) {
				completeListener.setText(edit.getText());
			}
		} else {
			text = (TextView) getChildAt(0);
			CharSequence cs = text.getText();

			edit.setText(cs);
			edit.setSelection(cs.length());

			inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		EditText edit;

		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				edit = (EditText) v;

				if (completeListener != null) {
					completeListener.setText(edit.getText());
				}

				reset();
			}
		}

		// Returning false leaves the key event to the EditText's default handling.
		return false;
	}

	/**
	 * Inits switcher on creation
	 * 
	 * @param context
	 *            - view context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		TextView text;
		EditText edit;

		// Both children receive the same XML attributes; the TextView is added first, so it is the
		// child at index 0 that setText and the focus handler use.
		text = new TextView(context, attrs);
		addView(text);
		edit = new EditText(context, attrs);
		edit.setOnFocusChangeListener(this);
		edit.setOnKeyListener(this);
		edit.setInputType(InputType.TYPE_CLASS_TEXT);
		addView(edit);

		setOnClickListener(this);

		// Fetched once here and used to show and hide the keyboard in onFocusChange.
		inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
