/*
 * Base for the SDK screens, fixing the creation order and the shared menu behaviour. onCreate
 * drops the title bar and inflates the subclass layout. It then calls its hooks in a set order:
 * onPreContent, then either onRestore or onFreshStart, then bindViews, initViews, onBound and
 * onReady. bindViews looks up the TopMenu that onResume, onPause and dispatchKeyEvent use, and
 * every subclass shown calls super.bindViews first. The class also provides date, single-choice
 * and yes/no dialogs that report through ResultCallback, plus option-menu navigation gated on
 * login.
 */
package com.telbevio.sdk.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.telbevio.sdk.ZeeApplication;
import com.telbevio.sdk.locale.LocalizedActivity;
import com.telbevio.sdk.ui.TopMenu;

import java.util.Calendar;

import unnamed.AccountUtil;
import unnamed.ApkResourceReader;
import unnamed.DateSetListener;
import unnamed.FilterSource;
import unnamed.NegativeClickListener;
import unnamed.OptionClickListener;
import unnamed.PositiveClickListener;
import unnamed.ResultCallback;

public abstract class AbstractActivity
  extends LocalizedActivity
{
  /**
   * Holds the most recent date picker; each showDatePicker call overwrites it.
   */
  public Dialog activeDialog = null;
  public TopMenu topMenu = null;
  
  protected void requestNoTitle()
  {
    // 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView, and onCreate
    // calls it first for that reason.
    requestWindowFeature(1);
  }
  
  protected void onPreContent() {}
  
  protected void onRestore(Bundle savedInstanceState) {}
  
  protected void onFreshStart() {}
  
  protected void bindViews()
  {
    // The id is resolved by name at runtime through ApkResourceReader. If the layout has no
    // mainTopMenu view, findViewById returns null and topMenu stays null.
    this.topMenu = ((TopMenu)findViewById(ApkResourceReader.getResourceId(this, "id", "mainTopMenu")));
  }
  
  protected abstract int getLayoutId();
  
  protected abstract void initViews();
  
  protected void onBound() {}
  
  protected void onReady() {}
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestNoTitle();
    setContentView(getLayoutId());
    
    onPreContent();
    // A non-null bundle means the activity is being recreated, so exactly one of onRestore or
    // onFreshStart runs, before any view is bound.
    if (savedInstanceState != null) {
      onRestore(savedInstanceState);
    } else {
      onFreshStart();
    }
    bindViews();
    initViews();
    
    onBound();
    onReady();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // The top menu is refreshed for the current login state every time the screen comes back to
    // the foreground.
    this.topMenu.showView(AccountUtil.isLoggedIn(this));
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    if (this.topMenu != null) {
      this.topMenu.hideForms();
    }
  }
  
  /**
   * The picker opens on the calendar's date, or on today when calendar is null. Fields 1, 2 and 5
   * are Calendar.YEAR, MONTH (zero-based) and DAY_OF_MONTH. maxDate, in epoch milliseconds, caps
   * the picker only on API 11 and later, since getDatePicker does not exist before that.
   */
  public final void showDatePicker(Calendar calendar, long maxDate, ResultCallback<Calendar> callback)
  {
    if (calendar == null) {
      calendar = Calendar.getInstance();
    }
    int year = calendar.get(1);
    int month = calendar.get(2);
    int day = calendar.get(5);
    
    DateSetListener dateSetListener = new DateSetListener(this, callback);
    this.activeDialog = new DatePickerDialog(this, dateSetListener, year, month, day);
    if (Build.VERSION.SDK_INT >= 11) {
      ((DatePickerDialog)this.activeDialog).getDatePicker().setMaxDate(maxDate);
    }
    this.activeDialog.show();
  }
  
  public final void showSingleChoice(int title, CharSequence[] choices, int defaultValue, ResultCallback<Integer> callback)
  {
    // The title is a string resource id. The chosen index is passed on through
    // OptionClickListener, which holds both this activity and the callback.
    new AlertDialog.Builder(this).setTitle(getString(title)).setSingleChoiceItems(choices, defaultValue, new OptionClickListener(this, callback)).create().show();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(ApkResourceReader.getResourceId(this, "menu", "main_menu"), menu);
    return true;
  }
  
  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    super.onPrepareOptionsMenu(menu);
    // Rewards and Account are enabled only for a logged-in user. An item missing from the menu is
    // skipped, so menus without it still work.
    MenuItem mainMenuRewards = menu.findItem(ApkResourceReader.getResourceId(this, "id", "mainMenuRewards"));
    if (mainMenuRewards != null) {
      mainMenuRewards.setEnabled(AccountUtil.isLoggedIn(this));
    }
    MenuItem mainMenuAccount = menu.findItem(ApkResourceReader.getResourceId(this, "id", "mainMenuAccount"));
    if (mainMenuAccount != null) {
      mainMenuAccount.setEnabled(AccountUtil.isLoggedIn(this));
    }
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    Intent intent = null;
    // Ids are looked up by name on every selection. An item matching none of the three produces no
    // intent and returns false, leaving it to the platform.
    if (item.getItemId() == ApkResourceReader.getResourceId(this, "id", "mainMenuOffers"))
    {
      intent = new Intent(getApplicationContext(), TelbeVioActivity.class);
      // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing TelbeVioActivity is brought forward
      // and the activities above it are closed.
      intent.addFlags(67108864);
    }
    else if (item.getItemId() == ApkResourceReader.getResourceId(this, "id", "mainMenuRewards"))
    {
      intent = new Intent(getApplicationContext(), RewardsActivity.class);
    }
    else if (item.getItemId() == ApkResourceReader.getResourceId(this, "id", "mainMenuAccount"))
    {
      intent = new Intent(getApplicationContext(), PersonalActivity.class);
    }
    boolean result;
    if (intent != null)
    {
      startActivity(intent);
      result = true;
    }
    else
    {
      result = false;
    }
    return result;
  }
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean result;
    // When logged out and a top-menu form is visible, Back (key code 4, KEYCODE_BACK) only closes
    // the form and returns false without calling super. Every other case goes to super unchanged.
    if (AccountUtil.isLoggedIn(this)) {
      result = super.dispatchKeyEvent(event);
    } else if ((event.getKeyCode() == 4) && (this.topMenu.isFormVisible()))
    {
      this.topMenu.hideForms();
      result = false;
    }
    else
    {
      result = super.dispatchKeyEvent(event);
    }
    return result;
  }
  
  public final void showConfirm(String title, String message, ResultCallback<Boolean> operation)
  {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    
    Resources resources = getResources();
    
    // The dialog cannot be cancelled, so the user has to press yes or no. Both buttons receive the
    // same operation callback, each through its own listener type.
    dialogBuilder.setMessage(message).setCancelable(false).setTitle(title).setPositiveButton(resources.getString(ApkResourceReader.getResourceId(this, "string", "dialog_yes_button")), new PositiveClickListener(this, operation)).setNegativeButton(resources.getString(ApkResourceReader.getResourceId(this, "string", "dialog_no_button")), new NegativeClickListener(this, operation));
    
    dialogBuilder.create().show();
  }
  
  protected final FilterSource getSdkCore()
  {
    // The cast works only when the manifest's application class is ZeeApplication; otherwise it
    // throws ClassCastException.
    return ((ZeeApplication)getApplication()).getSdkCore();
  }
}
