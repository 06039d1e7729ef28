/*
 * Builds a coupon panel whose content depends on whether AccountUtil reports a logged-in user.
 * init inflates one of two forms, wires their buttons to listener classes and hides the panel.
 * showCoupon later swaps that form for a filled-in coupon view. Listener and callback classes
 * reach the private fields through the static accessors and drive the rest: register hands the
 * pending id and credentials to FlyerHandler, while show and requestUserInfo send requests through
 * the shared RequestManager. The handler, the inflater and the views are all replaced each time
 * init runs.
 */
package com.telbevio.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.sdk.locale.InflaterFactory;

import unnamed.AccountUtil;
import unnamed.ApkResourceReader;
import unnamed.CouponResponse;
import unnamed.FlyerAnimateListener;
import unnamed.FlyerCancelListener;
import unnamed.FlyerCloseListener;
import unnamed.FlyerConfirmListener;
import unnamed.FlyerHandler;
import unnamed.FlyerLinkCallback;
import unnamed.FlyerRefreshListener;
import unnamed.FlyerResetListener;
import unnamed.FlyerSearchListener;
import unnamed.FlyerShowCallback;
import unnamed.FlyerValidateTask;
import unnamed.IconRequest;
import unnamed.MenuMode;
import unnamed.ProgressDialog2;
import unnamed.PromoUpdateRequest;
import unnamed.RequestManager;
import unnamed.SimpleDate;
import unnamed.WelcomeState;

public class Flyer extends UpdatedLayout {
    private ZeeImageView imageView;
    private OfferDiscount discountView;
    private TextView titleView;
    private EditText mailField;
    private EditText passwordField;
    private TopMenu topMenu;
    private LayoutInflater inflater;
    /**
     * -1 means no id is set yet. register refuses to send anything until setPendingId stores some
     * other value.
     */
    private int pendingId = -1;
    private CuponF coupon;
    private FlyerHandler handler;

    private SimpleDate couponValidity;
    /**
     * Built once per Flyer and bound to it. showCoupon runs it directly on the calling thread, and
     * getRefreshTask exposes the same instance to helper classes.
     */
    private Runnable refreshTask = new FlyerValidateTask(this);

    public Flyer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Flyer(Context context) {
        super(context);
        init();
    }

    /**
     * These static accessors return whatever the last init or showCoupon assigned. Any of them can
     * be null, for example coupon before showCoupon or the mail field in the logged-in layout.
     */
    public static ZeeImageView getImageView(Flyer flyer) {
        return flyer.imageView;
    }

    public static OfferDiscount getDiscountView(Flyer flyer) {
        return flyer.discountView;
    }

    public static TextView getTitleView(Flyer flyer) {
        return flyer.titleView;
    }

    public static EditText getMailField(Flyer flyer) {
        return flyer.mailField;
    }

    public static EditText getPasswordField(Flyer flyer) {
        return flyer.passwordField;
    }

    public static CuponF getCoupon(Flyer flyer) {
        return flyer.coupon;
    }

    public static FlyerHandler getFlyerHandler(Flyer flyer) {
        return flyer.handler;
    }

    public static SimpleDate getCouponValidity(Flyer flyer) {
        return flyer.couponValidity;
    }

    public static Runnable getRefreshTask(Flyer flyer) {
        return flyer.refreshTask;
    }

    /**
     * Asks for a 128 by 128 icon through the shared RequestManager and hands the result to
     * FlyerShowCallback. This method does not change the panel's visibility itself.
     */
    public void show() {
        IconRequest req = new IconRequest();
        req.setImageSize(128, 128);
        req.addListener(new FlyerShowCallback(this));
        RequestManager.getInstance(getContext()).sendRequest(req);
    }

    public static void setPendingId(Flyer flyer, int id) {
        flyer.pendingId = id;
    }

    /**
     * Runs init again, which throws away the current views and handler and rebuilds them from the
     * current login state, leaving the panel hidden.
     */
    public static void reload(Flyer flyer) {
        flyer.init();
    }

    /**
     * Uses pendingId as the gate. With an id set, the credentials go to the handler; with -1, the
     * user only sees the "register_invalid" toast and no message is sent.
     */
    public static void register(Flyer flyer, String mail, String password) {
        if (flyer.pendingId != -1) {
            flyer.handler.configure(flyer.pendingId, mail, password);
            // configure must come before this send, so that FlyerHandler already holds the id,
            // mail and password when it handles message 12.
            flyer.handler.sendEmptyMessage(12);
        } else {
            Toast.makeText(flyer.getContext(), ApkResourceReader.getStringResource(flyer.getContext(), "register_invalid"), Toast.LENGTH_LONG).show();
        }
    }

    private void init() {
        // Clearing first keeps repeated calls (reload) from stacking a second layout on top of the
        // old one.
        removeAllViews();
        Context context = getContext();
        inflater = InflaterFactory.createLayoutInflater(context);
        // A new handler replaces the previous one on every init, so getFlyerHandler only ever
        // returns the latest one.
        handler = new FlyerHandler(this, (byte) 0);
        if (AccountUtil.isLoggedIn(context)) {
            context = getContext();
            inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "cupon_r"), this);
            ((Button) findViewById(ApkResourceReader.getIdResourceId(context, "cuponRedeem"))).setOnClickListener(new FlyerResetListener(this));
            ((Button) findViewById(ApkResourceReader.getIdResourceId(context, "cuponLogout"))).setOnClickListener(new FlyerCloseListener(this, context));
            initMenu();
            topMenu.setMenuType(WelcomeState.NON_LOGINED, MenuMode.NO_POINTS);
        } else {
            // The mail and password fields are assigned only in this branch. The logged-in branch
            // leaves them as they were.
            context = getContext();
            inflater.inflate(ApkResourceReader.getResourceId(context, "layout", "cupon_n"), this);
            mailField = (EditText) findViewById(ApkResourceReader.getIdResourceId(context, "cuponMail"));
            passwordField = (EditText) findViewById(ApkResourceReader.getIdResourceId(context, "cuponPassword"));
            ((Button) findViewById(ApkResourceReader.getIdResourceId(context, "cuponRedeem"))).setOnClickListener(new FlyerSearchListener(this));
            ((TextView) findViewById(ApkResourceReader.getIdResourceId(context, "cuponFogetButton"))).setOnClickListener(new FlyerRefreshListener(this));
            initMenu();
            topMenu.setMenuType(WelcomeState.WELCOME, MenuMode.NO_POINTS);
        }
        // topMenu is set by initMenu in both branches, so it cannot be null here. Login status is
        // queried again rather than reused from the branch test.
        topMenu.showView(AccountUtil.isLoggedIn(context));
        imageView = (ZeeImageView) findViewById(ApkResourceReader.getIdResourceId(context, "cuponImage"));
        titleView = (TextView) findViewById(ApkResourceReader.getIdResourceId(context, "cuponTitle"));
        discountView = (OfferDiscount) findViewById(ApkResourceReader.getIdResourceId(context, "cuponDiscount"));
        // The panel starts hidden whichever layout was chosen.
        setVisibility(View.GONE);
    }

    /**
     * Looks up the menu and the exit button in whatever layout is currently inflated, so it only
     * works after an inflate. Both init and showCoupon call it right after theirs.
     */
    private void initMenu() {
        topMenu = (TopMenu) findViewById(ApkResourceReader.getIdResourceId(getContext(), "mainTopMenu"));
        Button openButton2 = (Button) findViewById(ApkResourceReader.getIdResourceId(getContext(), "cuponExitButton"));
        openButton2.setOnClickListener(new FlyerAnimateListener(this));
        openButton2.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the panel's content with the "cupon" layout and copies each field of the response
     * into the CuponF view. The image, title and discount fields from init are not refreshed and
     * still point at views from the old layout.
     */
    public static void showCoupon(Flyer flyer, CouponResponse coupon) {
        flyer.removeAllViews();
        flyer.inflater.inflate(ApkResourceReader.getResourceId(flyer.getContext(), "layout", "cupon"), flyer);
        flyer.coupon = (CuponF) flyer.findViewById(ApkResourceReader.getIdResourceId(flyer.getContext(), "cuponCupon"));
        flyer.initMenu();
        flyer.coupon.setQRImageUrl(coupon.getProductImage());
        flyer.coupon.setCouponImageUrl(coupon.getCouponImage());
        flyer.coupon.setTitle(coupon.getOrderText());
        flyer.coupon.setValid(coupon.getDetails().toString());
        flyer.coupon.setCode(coupon.getPromoCode());
        flyer.coupon.setImages(coupon.getTags());
        flyer.coupon.setPoints(String.valueOf(coupon.getCouponPoints()));
        flyer.coupon.setDescription(coupon.getOrderDate());
        // This is the coupon's own discount view, not the discountView field that init looked up.
        OfferDiscount discountView = flyer.coupon.getDiscountView();
        discountView.showOfferValues(coupon.getDiscountPercent(), coupon.getSalePrice(), coupon.getDiscountPrice(), coupon.getDiscountAmount(), coupon.getCouponSubtitle());
        flyer.couponValidity = coupon.getDetails();
        // couponValidity is stored first because the refresh task can read it through
        // getCouponValidity.
        flyer.refreshTask.run();
        flyer.coupon.update();
    }

    @Override
    public void update() {
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by back or an outside tap. The user
     * must pick yes (FlyerConfirmListener) or no (FlyerCancelListener).
     */
    public static void showLogoutDialog(Flyer flyer) {
        Context context = flyer.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(ApkResourceReader.getStringResource(context, "confirmation_out")).setCancelable(false).setTitle(ApkResourceReader.getStringResource(context, "confirmation_title")).setPositiveButton(ApkResourceReader.getStringResource(context, "dialog_yes_button"), new FlyerConfirmListener(flyer)).setNegativeButton(ApkResourceReader.getStringResource(context, "dialog_no_button"), new FlyerCancelListener(flyer));
        builder.create().show();
    }

    /**
     * Creates the progress dialog before sending and hands it to FlyerLinkCallback together with
     * this panel, so the callback has what it needs to handle the reply.
     */
    public static void requestUserInfo(Flyer flyer) {
        PromoUpdateRequest info = new PromoUpdateRequest();
        ProgressDialog2 progressDialog = ProgressDialog2.create(flyer.getContext());
        info.addListener(new FlyerLinkCallback(flyer, progressDialog));
        RequestManager.getInstance(flyer.getContext()).sendRequest(info);
    }
}
