package com.jalrorel.game.dochki2.free;

import android.widget.TextView;

public class TextItem extends Item {
	public static Object defaultValue = TextItem.encodedBytes;

	public static final byte encodedBytes[] = { 35, 17, -14, -31, 35, 17, -12, 68, 35,
			25, -15, -1, 42, -19 };

	protected TextView textView = new TextView(AppCtrl.context);

	protected int appearanceMode = 0;

	protected TextFont font = TextFont.getDefaultFont();

	public TextItem(String label, String text, int appearanceMode) {
		// Only modes 0, 1 and 2 are accepted. Any other value throws before any field is set.
		if (appearanceMode != 0 && appearanceMode != 1 && appearanceMode != 2)
			throw new IllegalArgumentException();
		this.appearanceMode = appearanceMode;
		setLabel(label);
		propertyHolder = new Command(TextFont.UTFBytes2String(
				TextBox.encodedData, true),
				4, 0);
		// Runs after label and default command are set, so the state-change notice sees a complete
		// item.
		setText(text);

		setMainView(textView);
	}

	public TextItem(String label, String text) {
		this(label, text, 0);
	}

	public void setText(String s) {
		textView.setText(s);
		notifyStateChanged();
	}

	public void setFont(TextFont newFont) {
		// Null restores the default font instead of clearing it.
		font = newFont == null ? TextFont.getDefaultFont() : newFont;
	}
}
