/*
 * Header bar that swaps between a logged-in view and a guest view. showView inflates each view the
 * first time it is needed, keeps it in a field and re-attaches the cached copy on later calls. The
 * logged-in view holds name, points and avatar, which initListeners requests through
 * SessionManager and RequestManager. The guest view holds the login and register forms and their
 * buttons. menuType and menuState are read only while a view is first inflated, so setMenuType
 * must come before the first showView for that state. Many methods use fields that stay null until
 * the matching view has been inflated.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.locale.InflaterFactory;

import unnamed.AccountUtil;
import unnamed.ApkResourceReader;
import unnamed.AvatarCallback2;
import unnamed.AvatarLoadCallback;
import unnamed.GetStartedClickListener;
import unnamed.LeaderboardClickListener;
import unnamed.LoginBooleanCallback;
import unnamed.MenuMode;
import unnamed.PointsCallback;
import unnamed.PointsRefreshCallback;
import unnamed.ProfileRequest;
import unnamed.RequestManager;
import unnamed.ResultCallback;
import unnamed.SessionManager;
import unnamed.TopMenuBooleanCallback;
import unnamed.TopMenuCloseListener;
import unnamed.TopMenuExpandListener;
import unnamed.TopMenuToggleListener;
import unnamed.UserNameCallback;
import unnamed.WelcomeState;

public class TopMenu extends LinearLayout {

    private View loggedView;
    private View guestView;

    private LinearLayout pointsLayout;
    private LinearLayout buttonsLayout;
    private Button getStartedButton = null;
    private Button leaderboardButton = null;
    private Button filterButton = null;

    private TextView pointsText;
    private TextView nameText;
    private PendingImageView personalImage;

    private LoginForm loginForm;
    private RegisterForm registerForm;

    /**
     * Decides how the guest view's buttons are set up; WELCOME disables the get-started button and
     * hides the button row.
     */
    private WelcomeState menuState = WelcomeState.NON_LOGINED;
    /**
     * Decides which controls the logged-in view shows.
     */
    private MenuMode menuType = MenuMode.LOGINED;

    private LayoutInflater inflater;

    private ResultCallback<Void> loginCallback;
    private ResultCallback<Void> filterCallback;

    /**
     * Static accessors for private fields; each returns null until the matching setter or the
     * guest-view inflation has run.
     */
    public static ResultCallback getLoginCallback(TopMenu menu) { return menu.loginCallback; }
    public static ResultCallback getFilterCallback(TopMenu menu) { return menu.filterCallback; }
    public static LoginForm getLoginForm(TopMenu menu) { return menu.loginForm; }
    public static RegisterForm getRegisterForm(TopMenu menu) { return menu.registerForm; }

    public TopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflater from InflaterFactory, used for both menu layouts.
        inflater = InflaterFactory.createLayoutInflater(context);
    }

    /**
     * Has no effect on a view that is already inflated.
     */
    public void setMenuType(WelcomeState WelcomeState, MenuMode MenuMode) {
        menuState = WelcomeState;
        menuType = MenuMode;
    }

    public final void showView(boolean logined) {
        // Any current child is detached first, so the menu holds only the one view added at the
        // end.
        removeAllViews();
        View result;
        if (logined) {
            // On later calls the cached view is reused as is, and its listeners and profile
            // requests are not set up again.
            result = loggedView;
            if (loggedView == null) {
                Context context = getContext();
                // attachToRoot is false, so the view is added only at the end, after the check for
                // an existing parent.
                loggedView = inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "top_menu_logined"), this, false);

                pointsLayout = (LinearLayout) loggedView.findViewById(ApkResourceReader.getIdResourceId(context, "topMenuPoints"));
                leaderboardButton = (Button) loggedView.findViewById(ApkResourceReader.getIdResourceId(context, "topMenuLeaderboardButton"));
                filterButton = (Button) loggedView.findViewById(ApkResourceReader.getIdResourceId(context, "topMenuFilterButton"));
                pointsText = (TextView) loggedView.findViewById(ApkResourceReader.getIdResourceId(context, "topMenuPontsText"));
                nameText = (TextView) loggedView.findViewById(ApkResourceReader.getIdResourceId(context, "topMenuName"));
                personalImage = (PendingImageView) loggedView.findViewById(ApkResourceReader.getIdResourceId(context, "topMenuPersonalImg"));

                leaderboardButton.setOnClickListener(new LeaderboardClickListener(this));
                filterButton.setOnClickListener(new TopMenuCloseListener(this));

                result = loggedView;

                switch (menuType) {
                    case FILTER:
                        // The FILTER and PERSONAL changes depend on the stored login state, not
                        // only on the logged argument; when not logged in, the layout's own
                        // visibility stays. NO_POINTS does not check the login state.
                        if (AccountUtil.isLoggedIn(getContext())) {
                            filterButton.setVisibility(View.VISIBLE);
                            leaderboardButton.setVisibility(View.GONE);
                        }
                        break;
                    case PERSONAL:
                        if (AccountUtil.isLoggedIn(getContext())) {
                            filterButton.setVisibility(View.GONE);
                            leaderboardButton.setVisibility(View.GONE);
                            // With both buttons gone, the points block is centred in its row.
                            pointsLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                            pointsLayout.invalidate();
                        }
                        break;
                    case NO_POINTS:
                        if (pointsLayout != null) pointsLayout.setVisibility(View.GONE);
                        break;
                    case LOGINED:
                    default:
                        break;
                }

                // Name, points and avatar are requested once, when this view is first built.
                initListeners();

            }
        } else {
            result = guestView;
            if (guestView == null) {
                Context context = getContext();
                guestView = inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "top_menu"), this, false);

                // The same typeface is applied to both button labels and the welcome text.
                Typeface typeface = Typeface.createFromFile(ApkResourceReader.getRawFilePath(context, "plumbc_b"));

                View btnRegister = guestView.findViewById(ApkResourceReader.getIdResourceId(context, "butRegister"));
                ((TextView) btnRegister.findViewById(ApkResourceReader.getIdResourceId(context, "butText"))).setTypeface(typeface);

                View btnLogin = guestView.findViewById(ApkResourceReader.getIdResourceId(context, "butLogin"));
                ((TextView) btnLogin.findViewById(ApkResourceReader.getIdResourceId(context, "butText"))).setTypeface(typeface);

                getStartedButton = (Button) guestView.findViewById(ApkResourceReader.getIdResourceId(context, "topMenuGetStarted"));
                buttonsLayout = (LinearLayout) guestView.findViewById(ApkResourceReader.getIdResourceId(context, "topMenuButtons"));

                TextView welcomeText = (TextView) guestView.findViewById(ApkResourceReader.getIdResourceId(context, "topPanelWelcomeText"));
                welcomeText.setTypeface(typeface);

                btnRegister.setOnClickListener(new TopMenuToggleListener(this));
                btnLogin.setOnClickListener(new TopMenuExpandListener(this));
                getStartedButton.setOnClickListener(new GetStartedClickListener(this));

                // The forms live inside the guest view, so loginForm and registerForm stay null
                // until it is inflated once; showLoginForm and the other form methods that do not
                // check for null need that to have happened.
                loginForm = (LoginForm) guestView.findViewById(ApkResourceReader.getIdResourceId(context, "loginForm"));
                loginForm.setOnLogin(new TopMenuBooleanCallback(this));
                registerForm = (RegisterForm) guestView.findViewById(ApkResourceReader.getIdResourceId(context, "registerForm"));
                registerForm.setOnRegister(new LoginBooleanCallback(this));

                // Values other than WELCOME and NON_LOGINED leave the button row as the layout
                // defines it.
                switch (menuState) {
                    case WELCOME:
                        if(getStartedButton != null)
                            getStartedButton.setEnabled(false);
                        setButtonsVisibility(GONE);
                        break;
                    case NON_LOGINED:
                        setButtonsVisibility(VISIBLE);
                        break;
                }
                result = guestView;
            }
        }
        // A view can have only one parent and addView throws if it still has one, so a cached view
        // is first detached from wherever it is.
        if (result.getParent() != null) {
            ((ViewGroup) result.getParent()).removeView(result);
        }
        addView(result);
        invalidate();
    }

    public final void initListeners() {
        // Three separate requests, each given a callback that holds this menu.
        SessionManager.getInstance(getContext()).fetchProfile(new UserNameCallback(this));
        RequestManager.getInstance(getContext()).sendWithListener(new PointsRefreshCallback(this));
        SessionManager.getInstance(this.getContext()).fetchAvatar(new AvatarCallback2(this));
    }

    public void setOnLogin(ResultCallback<Void> onLogin) {
        this.loginCallback = onLogin;
    }

    private void setButtonsVisibility(int visibility) {
        // buttonsLayout is null before the guest view is inflated, and then this call does
        // nothing.
        if (buttonsLayout != null)
            buttonsLayout.setVisibility(visibility);
    }

    public void setPoints(Integer points) {
        // A null count leaves the old text; pointsText must already exist from the logged-in view.
        if (points != null)
            pointsText.setText(points.toString());
    }

    public void setAvatar(String avatar) {
        // A null or empty avatar URL shows the bundled "user" drawable instead of loading
        // anything.
        if (avatar == null || avatar.isEmpty())
            personalImage.setImg(getContext().getResources()
                    .getDrawable(ApkResourceReader.getResourceId(getContext(), "drawable", "user")));
        else
            personalImage.setImgUrl(avatar);
    }

    public void setUserName(String userName) {
        nameText.setText(userName);
    }

    public void setOnFilterClick(ResultCallback<Void> callback) {
        this.filterCallback = callback;
    }

    public final void showFilterDialog() {
        // Nothing is sent unless the user is logged in; the profile request carries a
        // PointsCallback for this menu.
        if (AccountUtil.isLoggedIn(getContext())) {
            ProfileRequest pRequest = new ProfileRequest();
            pRequest.addListener(new PointsCallback(this));
            RequestManager.getInstance(getContext()).sendRequest(pRequest);
        }
    }

    public final void showLoginForm() {
        // The register form is hidden before the login form is shown, and showRegisterForm does
        // the reverse, so the two forms are not left open together.
        registerForm.hide();
        loginForm.showForm();
    }

    public final void showRegisterForm() {
        loginForm.hideForm();
        registerForm.show();
    }

    public final void hideLoginForm() { loginForm.hideForm(); }

    public final void hideRegisterForm() { registerForm.hide(); }

    public final boolean isFormVisible() {
        // Returns false while the guest view has not been inflated, since both forms are null
        // then.
        return ((registerForm != null) && (loginForm != null) && ((registerForm.getVisibility() == View.VISIBLE) || (loginForm.getVisibility() == View.VISIBLE)));
    }

    public final void hideForms() {
        // Each form is hidden only if it is currently visible, and null forms are skipped, so this
        // can be called before any inflation.
        if ((loginForm != null) && (loginForm.getVisibility() == View.VISIBLE))
            loginForm.hideForm();
        if ((registerForm != null) && (registerForm.getVisibility() == View.VISIBLE))
            registerForm.hide();
    }

    public static void addLogoutListener(TopMenu menu) {
        // Fetches the profile again, this time with an AvatarLoadCallback for this menu.
        SessionManager.getInstance(menu.getContext()).fetchProfile(new AvatarLoadCallback(menu));
    }

}
