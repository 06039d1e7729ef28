/*
 * Shows a screen of offer filters made of five lists: brand and type are multi-select checked
 * lists, location and category are single-choice radio lists, and sorting is a dual-checked list.
 * bindViews looks up each list and the sorting control ids by resource name. onBound then asks the
 * SDK core to load filters with an OfferFilterResultListener bound to this activity. The set*
 * methods fill one list each by building its adapter and restoring the current selection; all but
 * setSorting also attach one of the four click listeners held in fields. The current FilterDao is
 * kept in a field that other classes read and replace through getFilter and setFilter.
 */
package com.telbevio.sdk.activity;

import android.view.Menu;

import com.telbevio.sdk.ui.CheckedListView;
import com.telbevio.sdk.ui.DualCheckedListView;
import com.telbevio.sdk.ui.RadioListView;

import java.util.Collections;
import java.util.List;

import unnamed.ApkResourceReader;
import unnamed.CategoryInfo;
import unnamed.CategoryListAdapter;
import unnamed.CheckableCategoryAdapter;
import unnamed.CheckableOfferAdapter;
import unnamed.CheckedItemListener;
import unnamed.FilterDao;
import unnamed.FilterSelection;
import unnamed.ItemCategoryClickListener;
import unnamed.OfferFilterCheckListener;
import unnamed.OfferFilterClickListener;
import unnamed.OfferFilterResultListener;
import unnamed.OfferFilterToggleListener;
import unnamed.OfferListAdapter;
import unnamed.OfferInfo;
import unnamed.SortOrderAdapter;
import unnamed.SortingOption;
import unnamed.TypedItem;
import unnamed.WelcomeState;
import unnamed.MenuMode;

public class OfferFilterActivity extends AbstractActivity {

	private CheckedListView brandList;
	private CheckedListView typeList;
	private RadioListView locationList;
	private RadioListView categoryList;
	private DualCheckedListView sortingList;
	
	/**
	 * Each listener is built with the activity itself at construction, before any view exists, and
	 * is attached only when its list gets its data.
	 */
	private CheckedItemListener locationListener = new OfferFilterClickListener(this);
	private CheckedItemListener categoryListener = new ItemCategoryClickListener(this);
	private CheckedItemListener brandListener = new OfferFilterCheckListener(this);
	private CheckedItemListener typeListener = new OfferFilterToggleListener(this);
	
	private FilterDao filter;
	
	@Override
	protected final int getLayoutId() {
		return ApkResourceReader.getResourceId(this, "layout", "offer_filter");
	}
	
	@Override
	protected final void bindViews() {
		super.bindViews();
		brandList = (CheckedListView) findViewById(ApkResourceReader.getIdResourceId(this, "offerFilterBrand"));
		typeList = (CheckedListView) findViewById(ApkResourceReader.getIdResourceId(this, "offerFilterType"));
		locationList = (RadioListView) findViewById(ApkResourceReader.getIdResourceId(this, "offerFilterLocation"));
		categoryList = (RadioListView) findViewById(ApkResourceReader.getIdResourceId(this, "offerFilterCategory"));
		sortingList = (DualCheckedListView) findViewById(ApkResourceReader.getIdResourceId(this, "offerFilterSorting"));
		// The sorting list is told which child ids act as the group, the descending and the
		// ascending choice; all three are resolved by name, like the lists.
		sortingList.setCheckedItemIds(
				ApkResourceReader.getIdResourceId(this, "offerFilterSortGroup"),
				ApkResourceReader.getIdResourceId(this, "offerFilterSortDown"),
				ApkResourceReader.getIdResourceId(this, "offerFilterSortUp"));
		topMenu.setMenuType(WelcomeState.NON_LOGINED, MenuMode.NO_POINTS);
	}
	
	@Override
	protected final void initViews() {
	}
	
	@Override
	protected final void onBound() {
		getSdkCore().loadFilters(new OfferFilterResultListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown on this screen.
		return false;
	}
	
	public final void setCategories(List<CategoryInfo> categories, CategoryInfo selectedItem) {
		CategoryListAdapter adapter = new CategoryListAdapter(this, this, 0, categories);
		
		categoryList.setAdapter(adapter);
		// binarySearch needs categories sorted in CategoryInfo's own order. If selectedItem is not
		// found, the result is negative (-(insertion point) - 1), not a valid row.
		int selected = Collections.binarySearch(categories, selectedItem);
		categoryList.setItemChecked(selected, true);
		
		categoryList.setOnItemClickListener(categoryListener);
	}
	
	public final void setLocations(List<TypedItem> locations, TypedItem selectedItem) {
		OfferListAdapter locationAdapter = new OfferListAdapter(this, this, 0, locations);
		
		locationList.setAdapter(locationAdapter);
		// As with categories, locations must already be sorted for binarySearch to find
		// selectedItem's row.
		int selected = Collections.binarySearch(locations, selectedItem);
		locationList.setItemChecked(selected, true);
		
		locationList.setOnItemClickListener(locationListener);
	}
	
	public final void setTypes(List<OfferInfo> offerTypes, 
			List<OfferInfo> selectedTypes) {
		CheckableCategoryAdapter brandAdapter = new CheckableCategoryAdapter(this, this, 0, offerTypes);
		// The selection is handed to the adapter rather than to typeList itself, unlike the radio
		// lists, which use setItemChecked.
		brandAdapter.setSelectedItems(selectedTypes);
		
		typeList.setAdapter(brandAdapter);
		typeList.setOnItemClickListener(typeListener);
	}
	
	public static void setBrands(OfferFilterActivity activity,
            List brands,
            List selectedBrands) {
		CheckableOfferAdapter brandAdapter = new CheckableOfferAdapter(activity, activity, 0, brands);
		brandAdapter.setSelectedItems(selectedBrands);
		
		activity.brandList.setAdapter(brandAdapter);
		activity.brandList.setOnItemClickListener(activity.brandListener);
	}
	
	public static void setSorting(OfferFilterActivity activity,
            FilterSelection selection) {
		List<SortingOption> options = selection.sortingOptions;
		// Each option's label is filled from the string resource named by its resourceName, which
		// changes the options inside selection itself before the adapter reads them.
		for (SortingOption option : options) {
			option.label = 
					ApkResourceReader.getStringResource(activity, option.resourceName);
		}
		
		SortOrderAdapter sortAdapter = new SortOrderAdapter(activity, activity, 0, options);
		// No click listener is attached here, unlike the other four lists.
		activity.sortingList.setAdapter(sortAdapter);
	}

	public static FilterDao getFilter(OfferFilterActivity activity) {
		return activity.filter;
	}

	public static void setFilter(OfferFilterActivity activity,
			FilterDao filter) {
		activity.filter = filter;
	}
}
