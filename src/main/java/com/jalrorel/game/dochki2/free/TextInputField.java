package com.jalrorel.game.dochki2.free;

import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Hashtable;

/**
 * Text entry item of a form over an Android EditText. Constraints as the midlet gives them: 1 mail,
 * 2 number, 3 phone number (with a button that picks a contact), 0x10000 password, 0x20000 not editable.
 */
public class TextInputField extends Item {

	private static final Hashtable gameProperties = new Hashtable();

	protected EditText editText = new EditText(AppCtrl.context);
	protected Button pickButton = null;
	private int maxSize;

	public TextInputField(String label, String text, int maxSize, int constraints) {
		this.maxSize = maxSize;
		setLabel(label);
		InputListener listener = new InputListener(this);
		LinearLayout row = new LinearLayout(AppCtrl.context);
		row.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if ((constraints & 0xFFFF) == 3) {
			pickButton = new Button(AppCtrl.context);
			pickButton.setText("...");
			pickButton.setOnClickListener(listener);
			row.addView(pickButton);
		}
		setConstraints(constraints);
		setString(text);
		editText.addTextChangedListener(listener);
		setMainView(row);
	}

	/**
	 * The properties table shared by the form classes.
	 */
	public static Object dfnc_getGameProperties(ChoiceList list, Command command) {
		return gameProperties;
	}

	public String getString() {
		return editText.getText().toString();
	}

	public void setString(String text) {
		editText.setText(text == null ? "" : text);
	}

	public int getMaxSize() {
		return maxSize;
	}

	public int getCaretPosition() {
		return editText.getSelectionStart();
	}

	public void setConstraints(int constraints) {
		int type;
		switch (constraints & 0xFFFF) {
		case 1:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			break;
		case 2:
			type = InputType.TYPE_CLASS_NUMBER;
			break;
		case 3:
			type = InputType.TYPE_CLASS_PHONE;
			break;
		default:
			type = InputType.TYPE_CLASS_TEXT;
		}
		if ((constraints & 0x10000) != 0) {
			type |= (type == InputType.TYPE_CLASS_NUMBER) ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		editText.setInputType(type);
		editText.setEnabled((constraints & 0x20000) == 0);
	}
}
