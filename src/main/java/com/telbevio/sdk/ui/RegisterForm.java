/*
 * Registration panel with mail, password and repeated-password fields, a submit button, an exit
 * button and a terms-of-use link. initViews inflates the "register" layout, finds those views by
 * resource name and attaches listener objects to them. show and hide slide the panel with two
 * translate animations. The static register method sends the three field values to the
 * SessionManager while a progress dialog is shown. A RegisterResultCallback is set as the session
 * listener before that request is made.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.locale.InflaterFactory;

import unnamed.ApkResourceReader;
import unnamed.EulaOpenTask;
import unnamed.ProgressDialog2;
import unnamed.LoginFormAnimationListener;
import unnamed.RegisterFormCloseListener;
import unnamed.RegisterFormSubmitListener;
import unnamed.RegisterResultCallback;
import unnamed.ResultCallback;
import unnamed.SessionManager;
import unnamed.UrlClickSpan;

public class RegisterForm extends LinearLayout {

    private Button exitButton;
    private Button registerButton;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    private EditText mailField;
    private TextView passwordField;
    private TextView passwordRepField;

    private ResultCallback<Boolean> registerCallback;

    public RegisterForm(Context context) {
        super(context);
        initViews(context);
    }

    public RegisterForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        final Handler kickHandler = new Handler();
        final LayoutInflater inflater = InflaterFactory.createLayoutInflater(context);
        int layoutId = ApkResourceReader.getResourceId(context, "layout", "register");
        inflater.inflate(layoutId, this);

        // The typeface is loaded from a raw file path resolved at run time and is applied only to
        // the register button.
        Typeface font = Typeface.createFromFile(ApkResourceReader.getRawFilePath(context, "plumbc_b"));
        registerButton = (Button) findViewById(ApkResourceReader.getIdResourceId(context, "registerButton"));
        registerButton.setTypeface(font);
        registerButton.setOnClickListener(new RegisterFormSubmitListener(this));

        exitButton = (Button) findViewById(ApkResourceReader.getIdResourceId(context, "registerExitButton"));
        exitButton.setOnClickListener(new RegisterFormCloseListener(this));

        showAnimation = ApkResourceReader.createSlideDownAnimation();
        hideAnimation = ApkResourceReader.createSlideUpAnimation();

        // Only the hide animation gets a listener, and hide itself never changes visibility, so
        // what happens when the slide-up ends is left to that listener.
        hideAnimation.setAnimationListener(new LoginFormAnimationListener(this));

        mailField = (EditText) findViewById(ApkResourceReader.getIdResourceId(context, "registerMail"));
        passwordField = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "registerPassword"));

        passwordRepField = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "registerPasswordRep"));
        TextView termsOfUse = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "termsOfUse"));

        // Link spans in the terms text run an EulaOpenTask, and the LinkMovementMethod set next
        // makes those spans respond to taps.
        UrlClickSpan.applyUrlTasks(termsOfUse, new EulaOpenTask(this));
        termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void show() {
        // The panel is made visible before the slide-down starts so the animation is drawn;
        // calling this while already visible does nothing.
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
            this.startAnimation(showAnimation);
        }
    }

    public final void hide() {
        if (this.getVisibility() == View.VISIBLE) {
            // Does nothing unless the panel is visible.
            this.startAnimation(hideAnimation);
        }
    }

    public void setOnRegister(ResultCallback<Boolean> onRegister) {
        this.registerCallback = onRegister;
    }

    public final String getMail() {
        return mailField.getText().toString();
    }

    /**
     * Returns only the first password field, not the repeated one.
     */
    public final String getPassword() {
        return passwordField.getText().toString();
    }

    /**
     * Exposes the stored callback, which stays null until setOnRegister is called.
     */
    public static ResultCallback getRegisterCallback(RegisterForm form) {
        return form.registerCallback;
    }

    public static void register(RegisterForm form) {
        // The dialog is created first so it can be handed to the result callback, which is set as
        // the session listener before register runs.
        ProgressDialog2 progressDialog = ProgressDialog2.create(form.getContext());
        SessionManager.getInstance(form.getContext()).setListener(new RegisterResultCallback(form, progressDialog));
        boolean registerResult = SessionManager.getInstance(form.getContext()).register(form.mailField.getText().toString(),
                form.passwordField.getText().toString(), form.passwordRepField.getText().toString());
        // On a false result the dialog is dismissed here. On true it stays open, left to the
        // RegisterResultCallback that was given it.
        if (!registerResult) {
            progressDialog.dismiss();
        }
    }

}
