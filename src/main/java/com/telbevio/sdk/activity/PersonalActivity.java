/*
 * Shows and edits a user profile: nick, name, surname, mail, language, country, city, sex, date of
 * birth and a notification flag. The profile comes from the saved state or the launch intent's
 * "profile" extra; if neither has one, onBound creates an empty UserProfile and fetches it through
 * SessionManager, otherwise it is shown at once. Editing widgets report to listener classes that
 * get this activity and reach its state through the static getters and the select* methods, which
 * store list indexes rather than ids in the profile. The save menu item turns the profile into an
 * UpdateRequest2 sent through RequestManager, and picking an avatar goes through a content chooser
 * and a confirmation dialog.
 */
package com.telbevio.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telbevio.sdk.ui.EditSwitcher;
import com.telbevio.sdk.ui.NotifiedTextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ApkResourceReader;
import unnamed.AccountUtil;
import unnamed.AvatarUploadCallback;
import unnamed.ChoiceCollection;
import unnamed.Category;
import unnamed.Country;
import unnamed.CityClickListener;
import unnamed.BirthdateClickListener;
import unnamed.CountryClickListener;
import unnamed.FemaleCheckedListener;
import unnamed.FlyerLoader;
import unnamed.LanguageClickListener;
import unnamed.LanguageSelectionListener;
import unnamed.LocaleLoader;
import unnamed.MaleCheckedListener;
import unnamed.NameInputWatcher;
import unnamed.NamedItem;
import unnamed.PersonalCheckListener;
import unnamed.PersonalDataCallback;
import unnamed.PersonalProfileCallback;
import unnamed.PersonalProfileListener;
import unnamed.PersonalTextListener;
import unnamed.ProfileUpdateListener;
import unnamed.RequestManager;
import unnamed.SessionManager;
import unnamed.SurnameInputWatcher;
import unnamed.UpdateRequest2;
import unnamed.SimpleDate;
import unnamed.WelcomeState;
import unnamed.MenuMode;
import unnamed.UserProfile;

public class PersonalActivity extends AbstractActivity {

	private EditSwitcher nickSwitcher;
	private EditSwitcher nameSwitcher;
	private EditSwitcher surnameSwitcher;
	private TextView languageView;
	private TextView mailView;
	private NotifiedTextView countryView;
	private NotifiedTextView cityView;
	private RadioButton maleButton;
	private RadioButton femaleButton;
	private TextView dobView;
	private CheckBox notifyCheckBox;
	
	private UserProfile profile;
	/**
	 * Country and language choices are filled from outside through setCountries and setLanguages,
	 * and must be set before any select* call reads them.
	 */
	private ChoiceCollection<Category> countries;
	private ChoiceCollection<NamedItem> languages;

	private Uri avatarUri;
	
	public static void setCountries(PersonalActivity activity,
			ChoiceCollection<Category> countries) {
		activity.countries = countries;
	}

	public static ChoiceCollection<Category> getCountries(
			PersonalActivity activity) {
		return activity.countries;
	}

	public static UserProfile getProfile(PersonalActivity activity) {
		return activity.profile;
	}

	public static TextView getLanguageView(PersonalActivity activity) {
		return activity.languageView;
	}

	public static NotifiedTextView getCountryView(PersonalActivity activity) {
		return activity.countryView;
	}

	public static NotifiedTextView getCityView(PersonalActivity activity) {
		return activity.cityView;
	}

	public static TextView getDobView(PersonalActivity activity) {
		return activity.dobView;
	}

	public static ChoiceCollection<NamedItem> getLanguages(
			PersonalActivity activity) {
		return activity.languages;
	}
	
	public static void setLanguages(PersonalActivity activity,
			ChoiceCollection<NamedItem> languages) {
		activity.languages = languages;
	}

	public static Uri getAvatarUri(PersonalActivity avatarUploadCallback) {
		return avatarUploadCallback.avatarUri;
	}
	
	public static Context getContext(PersonalActivity activity) {
		return activity;
	}

	@Override
	protected final int getLayoutId() {
		return ApkResourceReader.getResourceId(this, "layout", "personal");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A launch with a "profile" extra sends an update right away; saveProfile reads profile,
		// so it must be non-null at this point.
		if (intent != null && intent.hasExtra("profile")) {
			saveProfile();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The profile is kept under the same key that onRestore reads back.
		outState.putSerializable("profile", profile);
	}

	@Override
	protected final void onFreshStart() {
		onRestore(null);
	}
	
	@Override
	protected final void onRestore(Bundle savedInstanceState) {
		// A null bundle, as on a fresh start, falls back to the intent extras, but only when they
		// hold a "profile" entry; otherwise profile stays as it was.
		Bundle bundle = savedInstanceState;
		if (bundle == null) {
			Intent intent = getIntent();
			if (intent != null && intent.hasExtra("profile")) {
				bundle = intent.getExtras();
			}
		}
		if (bundle != null) {
			profile = (UserProfile) bundle.getSerializable("profile");
		}
	}
	
	@Override
	protected final void bindViews() {
		super.bindViews();
		nickSwitcher = (EditSwitcher) findViewById(
				ApkResourceReader.getIdResourceId(this, "personalNick"));
		nameSwitcher = (EditSwitcher) findViewById(
				ApkResourceReader.getIdResourceId(this, "personalName"));
		surnameSwitcher = (EditSwitcher) findViewById(
				ApkResourceReader.getIdResourceId(this, "personalSurname"));
		languageView = (TextView) findViewById(
				ApkResourceReader.getIdResourceId(this, "personalLanguage"));
		mailView = (TextView) findViewById(
				ApkResourceReader.getIdResourceId(this, "personalMail"));
		countryView = (NotifiedTextView) findViewById(
				ApkResourceReader.getIdResourceId(this, "personalCountry"));
		cityView = (NotifiedTextView) findViewById(
				ApkResourceReader.getIdResourceId(this, "personalCity"));
		maleButton = (RadioButton) findViewById(
				ApkResourceReader.getIdResourceId(this, "personalSexM"));
		femaleButton = (RadioButton) findViewById(
				ApkResourceReader.getIdResourceId(this, "personalSexW"));
		dobView = (TextView) findViewById(
				ApkResourceReader.getIdResourceId(this, "personalDob"));
		notifyCheckBox = (CheckBox) findViewById(
				ApkResourceReader.getIdResourceId(this, "personalNotify"));
		topMenu.setMenuType(WelcomeState.NON_LOGINED, MenuMode.PERSONAL);
	}
	
	@Override
	protected final void initViews() {
		nickSwitcher.setOnCompleteListener(
				new PersonalTextListener(this));
		nameSwitcher.setOnCompleteListener(
				new NameInputWatcher(this));
		surnameSwitcher.setOnCompleteListener(
				new SurnameInputWatcher(this));
		languageView.setOnClickListener(
				new LanguageClickListener(this));
		countryView.setOnClickListener(
				new CountryClickListener(this));
		cityView.setOnClickListener(new CityClickListener(this));
		maleButton.setOnCheckedChangeListener(new MaleCheckedListener(this));
		femaleButton.setOnCheckedChangeListener(
				new FemaleCheckedListener(this));
		dobView.setOnClickListener(
				new BirthdateClickListener(this));
		notifyCheckBox.setOnCheckedChangeListener(
				new PersonalCheckListener(this));
	}
	
	@Override
	protected final void onBound() {
		if (profile == null) {
			profile = new UserProfile();
			// profile is non-null from here on, even before the fetch, whose result goes to
			// PersonalProfileListener.
			SessionManager.getInstance(getApplicationContext()).fetchProfile(new PersonalProfileListener(this));
		} else {
			showProfile(profile);
		}
	}

	public final void showProfile(UserProfile profile) {
		
		// Two fetches are started first, one with a PersonalDataCallback holding this profile and
		// one for the avatar; the fields below are filled from the given profile in the same call.
		AccountUtil.fetchProfile(getApplicationContext(), new PersonalDataCallback(this, profile));
		
		AccountUtil.fetchAvatar(getApplicationContext(), new PersonalProfileCallback(this));
		
		nickSwitcher.setText(profile.getNick());
		nameSwitcher.setText(profile.getName());
		surnameSwitcher.setText(profile.getSurname());
		mailView.setText(profile.getMail());
		int sex = profile.getSex();
		// Sex is coded 1 for male and 0 for female; any other value, such as -1, leaves both
		// buttons unchecked.
		if (sex == 1) {
			maleButton.setChecked(true);
		} else if (sex == 0) {
			femaleButton.setChecked(true);
		} else {
			maleButton.setChecked(false);
			femaleButton.setChecked(false);
		}
		
		// The birth date is epoch milliseconds, so it goes through Date before formatting; a null
		// date leaves dobView's text unchanged.
		if (profile.getDob() != null) {
			Date dobDate = new Date(profile.getDob());
			String dob = FlyerLoader.formatDate(dobDate);
			dobView.setText(dob);
		}
		
		notifyCheckBox.setChecked(profile.isNotifications());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(ApkResourceReader.getResourceId(this, "menu", "personal_menu"), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Menu ids are resolved by resource name on each call and compared in turn, so an unknown
		// item falls through to false.
		if (item.getItemId() == ApkResourceReader.getIdResourceId(this, "mainMenuSave")) {
			saveProfile();
			return true;
		} else if (item.getItemId() == ApkResourceReader.getIdResourceId(this, "mainMenuLogout")) {
			AccountUtil.logout(getApplicationContext());
			Intent intent = new Intent(getApplicationContext(), TelbeVioActivity.class);
			// With CLEAR_TOP, if TelbeVioActivity is already in the task, the activities above
			// it, this one included, are finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		} else if (item.getItemId() == ApkResourceReader.getIdResourceId(this, "mainMenuChooseAvater")) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	        intent.setType("image/*");
	        startActivityForResult(intent, 1124);
	        return true;
		}
		return false;
	}
	
	@Override
	protected final void onReady() {
		super.onReady();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1124) {
			// The picked URI is kept in avatarUri, where getAvatarUri can read it after the
			// confirmation dialog; a null URI shows no dialog.
			avatarUri = data.getData();
			if (avatarUri != null) {
				String title = ApkResourceReader.getStringResource(this, "confirmation_title");
				String message = ApkResourceReader.getStringResource(this, "confirmation_avatar");
				showConfirm(title, message, new AvatarUploadCallback(this));
			}
		}
	}
	
	// The size arguments are not used; the bounds are fixed at 110x70.
	public static Bitmap decodeAvatar(PersonalActivity activity, Uri uri, int maxWidth, int maxHeight) 
			throws FileNotFoundException {
		// Opening the URI for "r" through the content resolver throws FileNotFoundException when
		// it cannot be opened; after that, the finally block closes the descriptor on every path.
		AssetFileDescriptor assetFileDescriptor = activity.getContentResolver().openAssetFileDescriptor(uri,"r");
		try {
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
	    // The first pass decodes only the size into outWidth and outHeight, with no pixel memory,
	    // so the sample size can be picked before the real decode.
	    opts.inJustDecodeBounds = true;
	    BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, opts);
	    
	    final int h = opts.outHeight;
	    final int w = opts.outWidth;
	    
	    int scale = 1;
	    // The factor comes from the shorter side: for 440x280 (w > h) it is round(280 / 70) = 4,
	    // and for 100x100 it is round(100 / 110) = 1; a factor of 1 or less decodes at full size,
	    // and the decoder may round larger factors down to a power of two.
	    if (h > 70 || w > 110) {
	    	if (w > h) {
	    		scale = Math.round((float) h / 70);
		    } else {
		    	scale = Math.round((float) w / 110);
		    }
	    }
	    
	    opts.inSampleSize = scale;
	    opts.inJustDecodeBounds = false;
		// The same descriptor is decoded a second time, now with inJustDecodeBounds off and the
		// sample size set.
		Bitmap bitmap = BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, opts);
		return bitmap;
		} finally {
			try {
				assetFileDescriptor.close();
			} catch (IOException e) {
				// Nothing more can be done if closing fails.
			}
		}
	}
	
	private void saveProfile() {
		// Profile fields map onto UpdateRequest2 setters: nick as identifier, surname as secret,
		// country id as offset, city id as count, sex as group and notifications as flag, with the
		// current locale id as the level override.
		UpdateRequest2 updateRequest = new UpdateRequest2();
		updateRequest.setLevelOverride(LocaleLoader.getInstance().getLocaleId());
		updateRequest.setIdentifier(profile.getNick());
		updateRequest.setName(profile.getName());
		updateRequest.setSecret(profile.getSurname());
		updateRequest.setOffset(profile.getCountryId());
		updateRequest.setCount(profile.getCityId());
		updateRequest.setGroup(profile.getSex());
        
		Calendar calendar = Calendar.getInstance();
		Long dobValue = profile.getDob();
		
		if(dobValue != null) {
			calendar.setTimeInMillis(dobValue);
			// Calendar months start at 0, hence the + 1: a date in March gives MONTH 2 and
			// SimpleDate month 3. The fields are read in the default time zone, and when there is
			// no date no payload is set.
			SimpleDate dob = new SimpleDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
			updateRequest.setPayload(dob);
		}
		
		updateRequest.setFlag(profile.isNotifications());
        
		updateRequest.addListener(new ProfileUpdateListener(this));
		RequestManager.getInstance(getApplicationContext()).sendRequest(updateRequest);
	}

	public static void selectCountry(PersonalActivity activity, int countryId) {
		// This is a linear search by country id: the match's name is shown and its index, not the
		// id, is stored; with no match nothing changes.
		for (int i = 0; i < activity.countries.size(); i++) {
			if (activity.countries.get(i).getId() == countryId) {
				activity.countryView.setText(activity.countries.get(i).getName());
				activity.profile.setCountryIndex(i);
				break;
			}
		}
	}

	public static void selectCity(PersonalActivity activity, int cityId) {
		// The cities come from the country at the stored country index, so selectCountry must have
		// run first; each choice is cast to Country and matched by id.
		List cityList = activity.countries.get(activity.profile.getCountryIndex()).getChoices();
		for (int i = 0; i < cityList.size(); i++) {
			if (((Country) cityList.get(i)).getId() == cityId) {
				activity.cityView.setText(((Country) cityList.get(i)).getName());
				activity.profile.setCityIndex(i);
				break;
			}
		}
	}

	public static void selectLanguage(PersonalActivity activity,
            int languageId) {
		// Same search as selectCountry, run over languages and storing the language index.
		for (int i = 0; i < activity.languages.size(); i++) {
			if (activity.languages.get(i).id == languageId) {
				activity.languageView.setText(activity.languages.get(i).name);
				activity.profile.setLanguageIndex(i);
				break;
			}
		}
	}

	public static void loadCities(final PersonalActivity activity,
            final int countryId) {
		// countryId is passed to the LocaleLoader, with a LanguageSelectionListener for this
		// activity receiving what it loads.
		LocaleLoader.getInstance().loadLocale(activity, countryId, new LanguageSelectionListener(activity));
	}
}
