/*
 * Bottom bar whose content depends on whether SessionManager holds a session id. buildContent
 * clears the bar and inflates the registered or unregistered layout. For a registered user it also
 * starts profile, level and avatar requests whose callbacks hold this bar. update() reruns
 * buildContent, so a locale reload rebuilds the bar and restarts those requests.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;

import com.telbevio.sdk.locale.InflaterFactory;

import unnamed.ApkResourceReader;
import unnamed.BarBottomAvatarCallback;
import unnamed.BarBottomHomeListener;
import unnamed.BarBottomLevelCallback;
import unnamed.BarBottomProfileCallback;
import unnamed.RequestManager;
import unnamed.SessionManager;

public class BarBottom extends AbstractBar {
	
	public BarBottom(Context context) {
		super(context);
		buildContent();
	}

	private void buildContent() {

		removeAllViews();

		Context context = getContext();
		LayoutInflater inflater = InflaterFactory.createLayoutInflater(context);
		
		if (SessionManager.getInstance(context).hasSessionId()) {
			// --- REGISTERED BAR BOTTOM ---
			inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "bar_bottom_register"), this);
			// Looked up before fetchAvatar so the avatar callback receives the image view from the
			// layout just inflated.
			PendingImageView imageView = (PendingImageView) findViewById(ApkResourceReader.getIdResourceId(context, "barPersonalImg"));
			
			SessionManager.getInstance(getContext()).fetchProfile(new BarBottomProfileCallback(this));
			
			RequestManager.getInstance(getContext()).sendWithListener(new BarBottomLevelCallback(this));
			
			SessionManager.getInstance(getContext()).fetchAvatar(new BarBottomAvatarCallback(this, imageView));
		} else {
			// --- UNREGISTERED BAR BOTTOM ---
			inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "bar_bottom_unregister"), this);
		}

		setOnClickListener(new BarBottomHomeListener(this));
	}

	@Override
	public void update() {
		buildContent();
	}

}
