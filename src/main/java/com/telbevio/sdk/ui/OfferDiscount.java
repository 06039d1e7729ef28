/*
 * Displays one of several price panels for an offer. The constructor reads an optional value size
 * from XML, inflates "offer_discount", finds each panel and its text fields, and adds the inflated
 * root. showOfferValues normalises nullable values and passes them to showOffer. showOffer picks
 * exactly one panel (percent sale, old and new price, fixed discount, or free), and every setter
 * hides all the panels before showing its own.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.sdk.locale.InflaterFactory;

import unnamed.ApkResourceReader;

public class OfferDiscount extends LinearLayout {
    /**
     * The atributes of this component
     */
    private static final String[] ATTRIBUTE_NAMES = {
            "discountSize" // 0
    };
    private RelativeLayout root;
    private LinearLayout saleLayout;
    private TextView saleText;
    private LinearLayout discountLayout;
    private TextView discountText;
    private TextView discountCurrency;
    private LinearLayout newPriceLayout;
    private TextView newPrice;
    private TextView newPriceCurrency;
    private TextView lastPrice;
    private TextView lastPriceCurrency;
    private LinearLayout freeLayout;
    private LinearLayout loadingLayout;
    /**
     * The text size for values
     */
    private float textSize = -1;

    public OfferDiscount(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ApkResourceReader.getAttributeIds(context, ATTRIBUTE_NAMES));
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                // Index 0 is the position of "discountSize" in ATTRIBUTE_NAMES. getDimension
                // returns the value already converted to pixels.
                case 0:
                    textSize = a.getDimension(attr, -1);
                    break;
            }
        }
        a.recycle();
        Context context2 = getContext();
        root = (RelativeLayout) InflaterFactory.createLayoutInflater(context2).inflate(ApkResourceReader.getResourceId(context2, "layout", "offer_discount"), null);
        this.saleLayout = (LinearLayout) root.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountSale"));
        this.saleText = (TextView) this.saleLayout.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountSaleText"));
        this.discountLayout = (LinearLayout) root.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountD"));
        this.discountText = (TextView) this.discountLayout.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountDText"));
        this.discountCurrency = (TextView) this.discountLayout.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountDCurrency"));
        this.newPriceLayout = (LinearLayout) root.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountNew"));
        this.newPrice = (TextView) this.newPriceLayout.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountNewPrice"));
        this.newPriceCurrency = (TextView) this.newPriceLayout.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountNewPriceCurrency"));
        this.lastPrice = (TextView) this.newPriceLayout.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountLastPrice"));
        this.lastPriceCurrency = (TextView) this.newPriceLayout.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountLastPriceCurrency"));
        this.freeLayout = (LinearLayout) root.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountFree"));
        this.loadingLayout = (LinearLayout) root.findViewById(ApkResourceReader.getIdResourceId(context2, "offerDiscountLoading"));
        // Only direct TextView children of each panel are resized, in pixel units matching
        // getDimension. Nested text is untouched.
        if (textSize > 0) {
            applyTextSize(this.saleLayout, textSize);
            applyTextSize(this.discountLayout, textSize);
            applyTextSize(this.newPriceLayout, textSize);
            applyTextSize(this.freeLayout, textSize);
            applyTextSize(this.loadingLayout, textSize);
        }
        addView(root, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    /**
     * Null values become -1, which fails the later "> 0" checks, so a missing value counts as
     * absent. Example: discountPrice 4.9 becomes 4 through intValue.
     */
    public final void showOfferValues(Integer discount, Double oldPrice, Double newPrice, Double discountPrice, String currency) {
        int discount2 = (discount != null) ? discount.intValue() : -1;
        double oldPrice2 = (oldPrice != null) ? oldPrice.doubleValue() : -1;
        double newPrice2 = (newPrice != null) ? newPrice.doubleValue() : -1;
        int discountPrice2 = (discountPrice != null) ? discountPrice.intValue() : -1;
        showOffer(discount2, oldPrice2, newPrice2, discountPrice2, currency);
    }

    /**
     * Priority order: a positive percent wins; otherwise two positive prices; otherwise a positive
     * discount amount; otherwise the free panel. Example: discount 0, old 20.0, new 15.0 shows the
     * price panel. All nulls show free.
     */
    public final void showOffer(Integer discount, Double oldPrice, Double newPrice, Integer discountPrice, String currency) {
        if (discount != null && discount.intValue() > 0) {
            this.setSale(discount.intValue());
        } else if (oldPrice != null && newPrice != null && oldPrice.doubleValue() > 0.0 && newPrice.doubleValue() > 0.0) {
            this.setNewPrice(oldPrice.doubleValue(), newPrice.doubleValue(), currency);
        } else if (discountPrice != null && discountPrice.intValue() > 0) {
            this.setDiscount(discountPrice.intValue(), currency);
        } else {
            this.setFree();
        }
    }

    public void setSale(int percent) {
        hideAll();
        saleLayout.setVisibility(View.VISIBLE);
        saleText.setText(String.valueOf(percent));
    }

    public void setDiscount(int discount, String currencyText) {
        hideAll();
        discountLayout.setVisibility(View.VISIBLE);
        discountText.setText(String.valueOf(discount));
        // A null currency leaves whatever text the layout already had.
        if (currencyText != null) {
            discountCurrency.setText(currencyText);
        }
    }

    public void setNewPrice(double oldPrice, double newPrice, String currencyText) {
        hideAll();
        newPriceLayout.setVisibility(View.VISIBLE);
        // String.valueOf on a double always prints a decimal point, e.g. 20 becomes "20.0".
        lastPrice.setText(String.valueOf(oldPrice));
        this.newPrice.setText(String.valueOf(newPrice));
        if (currencyText != null) {
            lastPriceCurrency.setText(currencyText);
            newPriceCurrency.setText(currencyText);
        }
    }

    public void setFree() {
        hideAll();
        freeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every direct child of the root, including the loading panel, so after any setter
     * exactly one panel is visible.
     */
    private void hideAll() {
        for (int i = 0; i < root.getChildCount(); ++i) {
            root.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private static void applyTextSize(LinearLayout layout, float textSize) {
        for (int i = 0; i < layout.getChildCount(); ++i) {
            if (layout.getChildAt(i) instanceof TextView) {
                TextView child = (TextView) layout.getChildAt(i);
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }
}
