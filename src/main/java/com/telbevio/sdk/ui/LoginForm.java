/*
 * Provides a sliding login panel. initViews inflates the "login" layout, applies a typeface loaded
 * from a file to the login button, and wires its buttons to listener classes. showForm and
 * hideForm run slide animations. login sends the typed mail and password through the shared
 * SessionManager, and requestStatus sends a PromoUpdateRequest; each attaches a progress dialog to
 * its result callback. The callback stored by setOnLogin is read back by helpers through
 * getLoginCallback.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.graphics.Typeface;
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
import unnamed.LinkOpenCallback;
import unnamed.LoginFormAnimationListener;
import unnamed.LoginFormClickListener;
import unnamed.LoginFormCloseListener;
import unnamed.LoginFormSubmitListener;
import unnamed.LoginResultCallback;
import unnamed.ProgressDialog2;
import unnamed.PromoUpdateRequest;
import unnamed.RequestManager;
import unnamed.ResultCallback;
import unnamed.SessionManager;

public class LoginForm extends LinearLayout {
    private Button loginButton;
    private Button exitButton;
    private TextView forgotButton;
    private TranslateAnimation slideIn;
    private TranslateAnimation slideOut;
    private EditText mailField;
    private EditText passwordField;
    private ResultCallback<Boolean> loginCallback;

    public LoginForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoginForm(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Returns the raw ResultCallback type, so callers lose the Boolean type argument.
     */
    public static ResultCallback getLoginCallback(LoginForm form) {
        return form.loginCallback;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = InflaterFactory.createLayoutInflater(context);
        inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "login"), this);
        // The typeface is read from a file path that ApkResourceReader resolves for the "plumbc_b"
        // raw resource, not from assets.
        Typeface typeface = Typeface.createFromFile(ApkResourceReader.getRawFilePath(context, "plumbc_b"));
        this.loginButton = (Button) this.findViewById(ApkResourceReader.getIdResourceId(context, "loginButton"));
        this.loginButton.setTypeface(typeface);
        this.loginButton.setOnClickListener(new LoginFormClickListener(this));
        this.exitButton = (Button) this.findViewById(ApkResourceReader.getIdResourceId(context, "loginExitButton"));
        this.exitButton.setOnClickListener(new LoginFormCloseListener(this));
        this.mailField = (EditText) this.findViewById(ApkResourceReader.getIdResourceId(context, "loginMail"));
        this.passwordField = (EditText) this.findViewById(ApkResourceReader.getIdResourceId(context, "loginPassword"));
        this.slideIn = ApkResourceReader.createSlideDownAnimation();
        this.slideOut = ApkResourceReader.createSlideUpAnimation();
        // Only the slide-out animation has a listener. The slide-in finishes without any callback.
        this.slideOut.setAnimationListener(new LoginFormAnimationListener(this));
        this.forgotButton = (TextView) this.findViewById(ApkResourceReader.getIdResourceId(context, "loginFogetButton"));
        this.forgotButton.setText(ApkResourceReader.getTextResource(context, "login_fogot"));
        this.forgotButton.setOnClickListener(new LoginFormSubmitListener(this));
    }

    /**
     * The progress dialog is created before the request is sent and passed, together with this
     * form, to LinkOpenCallback, which receives the result.
     */
    public static void requestStatus(LoginForm form) {
        PromoUpdateRequest info = new PromoUpdateRequest();
        ProgressDialog2 progressDialog = ProgressDialog2.create(form.getContext());
        info.addListener(new LinkOpenCallback(form, progressDialog));
        RequestManager.getInstance(form.getContext()).sendRequest(info);
    }

    public final void showForm() {
        // 0 is View.VISIBLE, so the form only becomes visible and slides in when it was hidden.
        // Repeated calls do not restart the animation.
        if (this.getVisibility() != 0) {
            this.setVisibility(View.VISIBLE);
            this.startAnimation(this.slideIn);
        }
    }

    public final void hideForm() {
        // Only starts slideOut and never changes visibility itself. Its only listener is the
        // LoginFormAnimationListener attached in initViews.
        if (this.getVisibility() == 0) {
            this.startAnimation(this.slideOut);
        }
    }

    public void setOnLogin(ResultCallback<Boolean> callback) {
        loginCallback = callback;
    }

    /**
     * Installs a fresh LoginResultCallback, which holds this form and the new progress dialog, on
     * the shared SessionManager before starting the login. That way the listener is in place when
     * login begins.
     */
    public final void login() {
        ProgressDialog2 progressDialog = ProgressDialog2.create(getContext());
        SessionManager.getInstance(getContext()).setListener(new LoginResultCallback(this, progressDialog));
        SessionManager.getInstance(getContext()).login(this.mailField.getText().toString(), this.passwordField.getText().toString());
    }
}
