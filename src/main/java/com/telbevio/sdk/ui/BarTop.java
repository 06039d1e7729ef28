/*
 * Top bar built like the bottom bar but with its own layouts, callbacks and click listener. With a
 * session it inflates bar_top_register, then fetches profile, level and avatar asynchronously.
 * Without a session it only inflates bar_top_unregister. update() rebuilds the content from
 * scratch.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;

import com.telbevio.sdk.locale.InflaterFactory;

import unnamed.ApkResourceReader;
import unnamed.BarTopAvatarCallback;
import unnamed.BarTopHomeListener;
import unnamed.BarTopLevelCallback;
import unnamed.BarTopProfileCallback;
import unnamed.RequestManager;
import unnamed.SessionManager;

public class BarTop extends AbstractBar {

	public BarTop(Context context) {
		super(context);
		buildContent();
	}
	
	private void buildContent() {

		// Removes the previous layout so update() can rebuild without leaving duplicate children.
		removeAllViews();

		Context context = getContext();
		LayoutInflater inflater = InflaterFactory.createLayoutInflater(context);

		if (SessionManager.getInstance(context).hasSessionId()) {
			// --- REGISTERED BAR TOP ---
			inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "bar_top_register"), this);
			PendingImageView imageView = (PendingImageView) findViewById(ApkResourceReader.getIdResourceId(context, "barPersonalImg"));
			SessionManager.getInstance(getContext()).fetchProfile(new BarTopProfileCallback(this));
			RequestManager.getInstance(getContext()).sendWithListener(new BarTopLevelCallback(this));
			SessionManager.getInstance(getContext()).fetchAvatar(new BarTopAvatarCallback(this, imageView));
		} else {
			// --- UNREGISTERED BAR TOP ---
			inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "bar_top_unregister"), this);
		}

		// Set on every build; the new listener replaces the previous one.
		setOnClickListener(new BarTopHomeListener(this));
	}

	@Override
	public void update() {
		buildContent();
	}
}
