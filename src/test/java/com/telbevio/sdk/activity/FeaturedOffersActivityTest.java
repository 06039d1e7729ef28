package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.telbevio.sdk.ui.CheckedListView;
import com.telbevio.sdk.ui.DualCheckedListView;
import com.telbevio.sdk.ui.TopMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rewards.LocalServer;
import unnamed.ApkResourceReader;
import unnamed.ProgressDialog2;
import unnamed.SortingOption;

@RunWith(RobolectricTestRunner.class)
public class FeaturedOffersActivityTest {

    @Test
    public void loadsTheNextPageAtTheLastRowUntilAShortPage() {
        LocalServer.url();
        FeaturedOffersActivity activity = Robolectric.buildActivity(FeaturedOffersActivity.class).setup().get();
        ListView list = activity.findViewById(id(activity, "featuredList"));
        LocalServer.await(() -> list.getCount() == 6);

        list.setSelection(5);
        LocalServer.await(() -> list.getCount() == 7);

        ProgressDialog2 lastLoad = FeaturedOffersActivity.getProgressDialog(activity);
        list.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(lastLoad, FeaturedOffersActivity.getProgressDialog(activity));

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleOfferActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(list.getItemIdAtPosition(0), offer.getIntExtra("OFFER_ID", 0));
    }

    @Test
    public void filterChosenInTheFilterScreenReloadsTheListFromTheFirstPage() {
        LocalServer.url();
        FeaturedOffersActivity activity = Robolectric.buildActivity(FeaturedOffersActivity.class).setup().get();
        ListView list = activity.findViewById(id(activity, "featuredList"));
        LocalServer.await(() -> list.getCount() == 6);

        OfferFilterActivity filter = Robolectric.buildActivity(OfferFilterActivity.class).setup().get();
        CheckedListView brands = filter.findViewById(id(filter, "offerFilterBrand"));
        LocalServer.await(() -> brands.getChildCount() == 3);
        brands.getChildAt(2).performClick();
        assertEquals(3, OfferFilterActivity.getFilter(filter).getSelectedBrands().get(0).id);
        // The discount row turns to low to high and becomes the first sort order.
        DualCheckedListView sorting = filter.findViewById(id(filter, "offerFilterSorting"));
        sorting.getChildAt(2).performClick();
        SortingOption first = OfferFilterActivity.getFilter(filter).getSelection().sortingOptions.get(0);
        assertEquals("discount_asc", first.key);
        assertTrue(first.ascending);

        returnFromFilter(activity, filter);
        // The emptied list scrolls before the filtered page comes.
        list.scrollListBy(list.getHeight());
        LocalServer.await(() -> list.getCount() == 2);
        assertEquals(5, list.getItemIdAtPosition(0));

        // The empty filter: no brand chosen restricts nothing.
        brands.getChildAt(2).performClick();
        returnFromFilter(activity, filter);
        LocalServer.await(() -> list.getCount() == 6);
    }

    /** The top menu's filter button opens the filter screen; its result comes back to the list. */
    private static void returnFromFilter(FeaturedOffersActivity activity, OfferFilterActivity filter) {
        TopMenu.getFilterCallback(activity.topMenu).onResult(null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferFilterActivity.class.getName(), opened.getComponent().getClassName());
        shadowOf(activity).receiveResult(opened, shadowOf(filter).getResultCode(), null);
    }

    private static int id(Activity activity, String name) {
        return ApkResourceReader.getIdResourceId(activity, name);
    }
}
