/*
 * Level bar that clears itself and inflates the registered or unregistered layout, depending on
 * whether SessionManager holds a session id. Only in the registered case does it send a level
 * request through RequestManager. update() reruns this, so each rebuild resends that request.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;

import com.telbevio.sdk.locale.InflaterFactory;

import unnamed.ApkResourceReader;
import unnamed.BarLevelCallback;
import unnamed.BarLevelHomeListener;
import unnamed.RequestManager;
import unnamed.SessionManager;

public class BarLevel extends AbstractBar {

	public BarLevel(Context context) {
		super(context);
		buildContent();
	}

	private void buildContent() {

		// Clearing first keeps a rebuild from stacking a second layout on the first.
		removeAllViews();

		Context context = getContext();
		LayoutInflater inflater = InflaterFactory.createLayoutInflater(context);

		if (SessionManager.getInstance(context).hasSessionId()) {
			// --- REGISTERED BAR LEVEL ---
			inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "bar_level_register"), this);
			RequestManager.getInstance(getContext()).sendWithListener(new BarLevelCallback(this));
		} else {
			// --- UNREGISTERED BAR LEVEL ---
			inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "bar_level_unregister"), this);
		}

		setOnClickListener(new BarLevelHomeListener(this));
	}

	@Override
	public void update() {
		buildContent();
	}
}
