/*
 * Collapsible section made of a header, with text and a CheckBox, and a content area that slides
 * in and out. The constructor reads seven custom attributes, inflates the left or right variant of
 * the header layout, applies the attributes to it and attaches it. The addView override redirects
 * every later child into contentContainer. setChecked animates contentWrap over 500 ms, down into
 * view when checked and up when not, and does nothing until content has been added.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ApkResourceReader;
import unnamed.ExpandedAnimationListener;
import unnamed.ExpandedCheckListener;
import unnamed.ExpandedToggleListener;

public class ExpandedLayout extends LinearLayout {

	/**
	 * Cleared by the first content child added; until then setChecked does nothing.
	 */
	private boolean contentEmpty = true;
	private boolean expanded = false;

	private RelativeLayout buttonLayout;	// Wrapper of ExpandButton + Content
	private TextView textView;
	private CheckBox checkBox;
	private LinearLayout expandButton;
	private LinearLayout contentContainer;
	private LinearLayout contentWrap;

	private Animation.AnimationListener animationListener = new ExpandedAnimationListener(this);

	/**
	 * Order matters: TypedArray.getIndex returns positions in this array, which the switch cases 0
	 * to 6 match, so text is case 0 and expandedContentBackground is case 6.
	 */
	private final static String[] ATTRIBUTE_NAMES = new String[] {
		"text",
		"useLeft",
		"expanded",
		"textColor",
		"textSize",
		"expandedBackground",
		"expandedContentBackground"
	};

	public static LinearLayout getContentWrap(ExpandedLayout expandedLayout) {
		return expandedLayout.contentWrap;
	}

	public static CheckBox getCheckBox(ExpandedLayout expandedLayout) {
		return expandedLayout.checkBox;
	}

	public ExpandedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater;
		int index;
		TypedArray typedArray;
		boolean useLeft = false;

		typedArray = context.obtainStyledAttributes(attrs, ApkResourceReader.getAttributeIds(context, ATTRIBUTE_NAMES));
		useLeft = false;
		final int n = typedArray.getIndexCount();
		// The first pass reads only useLeft because it picks the layout to inflate; the other
		// attributes need that layout's views and are applied in the second pass.
		for (int i = 0; i < n; ++i) {
			index = typedArray.getIndex(i);

			switch (index) {
			case 0:
				break;

			case 1:
				useLeft = typedArray.getBoolean(index, false);
				break;

			case 2:
				break;

			case 3:
				break;

			case 4:
				break;

			case 5:
				break;

			case 6:
				break;
			}
		}

		// Inflate layout
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buttonLayout = (RelativeLayout) inflater.inflate((useLeft)
			? ApkResourceReader.getResourceId(context, "layout", "expanded_button_left")
			: ApkResourceReader.getResourceId(context, "layout", "expanded_button"), null);
		textView = (TextView) buttonLayout.findViewById(ApkResourceReader.getIdResourceId(context, "expandedText"));
		checkBox = (CheckBox) buttonLayout.findViewById(ApkResourceReader.getIdResourceId(context, "expandedCheckBox"));
		contentContainer = (LinearLayout) buttonLayout.findViewById(ApkResourceReader.getIdResourceId(context, "expandContent"));
		contentWrap = (LinearLayout) buttonLayout.findViewById(ApkResourceReader.getIdResourceId(context, "expandedContentWrap"));

		expandButton = (LinearLayout) buttonLayout.findViewById(ApkResourceReader.getIdResourceId(context, "expandedButtonLayout"));
		expandButton.setClickable(true);

		for (int i = 0; i < n; ++i) {
			index = typedArray.getIndex(i);

			switch (index) {
			case 0:
				textView.setText(typedArray.getString(index));
				break;

			case 1:
				break;

			case 2:
				expanded = typedArray.getBoolean(index, false);
				break;

			case 3:
				textView.setTextColor(typedArray.getColor(index, Color.WHITE));
				break;

			case 4:
				// The dimension is applied as raw pixels, with 8 px as the fallback.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(index, 8));
				break;

			case 5:
				expandButton.setBackgroundDrawable(typedArray.getDrawable(index));
				break;

			case 6:
				contentWrap.setBackgroundResource(typedArray.getResourceId(index, -1));
				break;
			}
		}

		// Attach everything
		typedArray.recycle();
		// Set before the listener is attached, so the initial state from the expanded attribute
		// (false when absent) starts no animation.
		checkBox.setChecked(expanded);
		checkBox.setOnCheckedChangeListener(new ExpandedCheckListener(this));
		expandButton.setOnClickListener(new ExpandedToggleListener(this));
		// Goes through the addView override, which recognizes buttonLayout and adds it to this
		// layout rather than to the content container.
		addView(buttonLayout);
		invalidate();
	}

	/**
	 * Adds view, and if it's not button, add it to content container
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// contentContainer already exists here because the constructor inflates buttonLayout
		// before attaching it; children declared in XML are added later and land in the content.
		if (child.equals(buttonLayout)) {
			super.addView(child, index, params);
		} else {
			contentContainer.addView(child, index, params);

			// Content not empty
			contentEmpty = false;

			if (expanded) {
				contentWrap.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hide and show content wrapper
	 * 
	 * @param checked
	 *            - whether to show or not
	 */
	public void setChecked(boolean checked) {
		TranslateAnimation translateAnimation;

		if (!contentEmpty) {
			if (checked) {
				contentWrap.setVisibility(View.VISIBLE);
				// Example: with a wrapper 200 px tall, the slide runs from y -200 to 0, dropping
				// the content into place.
				translateAnimation = new TranslateAnimation(0.0f, 0.0f, -contentWrap.getHeight(), 0.0f);
			} else {
				// Runs from 0 to minus the wrapper's height; only this direction gets the
				// listener, so only collapsing notifies ExpandedAnimationListener.
				translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -contentWrap.getHeight());
				translateAnimation.setAnimationListener(animationListener);
			}

			translateAnimation.setDuration(500l);
			translateAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
			contentWrap.startAnimation(translateAnimation);
		}
	}

	/**
	 * Set title or button text
	 * 
	 * @param text
	 *            - text in the button
	 */
	public void setText(String text) {
		textView.setText(text);
	}
}
