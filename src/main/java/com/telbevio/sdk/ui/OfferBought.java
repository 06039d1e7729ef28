/*
 * Shows a purchase confirmation panel that displays a code. The constructor inflates
 * "offer_bought" and attaches OfferBoughtClickListener to the exit button. show makes the panel
 * visible and slides it in from the bottom. The static hide removes it from view at once, with no
 * animation.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.locale.InflaterFactory;

import unnamed.ApkResourceReader;
import unnamed.OfferBoughtClickListener;

public class OfferBought extends LinearLayout {
    private TextView codeView;

    public OfferBought(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = InflaterFactory.createLayoutInflater(context);
        inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "offer_bought"), this);
        ((Button) findViewById(ApkResourceReader.getIdResourceId(context, "cuponExitButton"))).setOnClickListener(new OfferBoughtClickListener(this));
        this.codeView = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "cuponBoughtCode"));
    }

    public void setCode(String code) {
        codeView.setText(code);
    }

    public final void show() {
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.makeInChildBottomAnimation(getContext()));
    }

    /**
     * Static so that listener classes can hide the view. GONE also frees the panel's space in the
     * layout.
     */
    public static void hide(OfferBought view) {
        view.setVisibility(GONE);
    }
}
