/*
 * Base for the SDK bars. Each constructor wraps the given context in ThemedContextWrapper, so
 * getContext() returns that wrapper, and registers the bar with LocaleLoader. When a locale load
 * succeeds, update() rebuilds the subclass's content, and a failed load leaves it unchanged. The
 * show methods fill views of the current layout, resolving ids and format strings by name through
 * ApkResourceReader.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ApkResourceReader;
import unnamed.GetProfileResponse;
import unnamed.LocaleLoadListener;
import unnamed.LocaleLoader;
import unnamed.ThemedContextWrapper;

public abstract class AbstractBar extends UpdatedLayout implements LocaleLoadListener {

	public AbstractBar(Context context, AttributeSet attrs) {
		super(new ThemedContextWrapper(context), attrs);
		LocaleLoader.getInstance().addListener(this);
	}

	public AbstractBar(Context context) {
		super(new ThemedContextWrapper(context));
		LocaleLoader.getInstance().addListener(this);
	}

	/**
	 * Shows greeting to user
	 * 
	 * @param response
	 *            - profile whose user name is shown
	 */
	public final void showGreeting(GetProfileResponse response) {
		// Requires a barName view in the current layout; otherwise findViewById returns null and
		// setText throws.
		Context context = getContext();
		TextView barName = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "barName"));
		barName.setText(String.format(ApkResourceReader.getStringResource(context, "bar_hello"), response.getUserName()));
	}

	public final void showRegScore(int score) {
		Context context = getContext();
		TextView regScoreView = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "banner_reg_score"));
		regScoreView.setText(String.format(ApkResourceReader.getStringResource(context, "bar_reg_score"), score));
	}

	@Override
	public final void onSuccess() {
		update();
	}

	@Override
	public final void onFailure() {
	}
}
