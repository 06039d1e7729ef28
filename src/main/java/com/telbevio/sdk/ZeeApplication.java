/*
 * Application subclass that prepares shared resources once per process. onCreate copies five
 * bundled raw font resources out to files, so that screens can later load them with
 * Typeface.createFromFile. It then gives the LocaleLoader singleton a private locales directory
 * and the screen density and starts it. Last, it obtains the FilterSource that activities reach
 * through getSdkCore.
 */
package com.telbevio.sdk;

import android.app.Application;
import android.content.res.Resources;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ApkResourceReader;
import unnamed.FilterDatabase;
import unnamed.FilterSource;
import unnamed.LocaleLoader;

public class ZeeApplication
  extends Application
{
  private FilterSource sdkCore;
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    String[] fontResources = { "plumbblc", "plumbc__", "plumbc_b", "plumblic", "plumbmec" };
    Resources resources = getResources();
    for (String nameFont : fontResources)
    {
      // Each font is copied on its own, and an IOException is only logged. A missing or unwritable
      // font therefore skips just that file, startup goes on, and try-with-resources closes both
      // streams.
      try (InputStream inputStream = resources.openRawResource(ApkResourceReader.getResourceId(this, "raw", nameFont));
          FileOutputStream fileOutputStream = new FileOutputStream(ApkResourceReader.getRawFilePath(this, nameFont)))
      {
        ApkResourceReader.copyStreamBuffered(inputStream, fileOutputStream);
      }
      catch (IOException e)
      {
        Log.e("RawResourcesManager", "Unable to copy resource: " + nameFont + ", exception: " + e.toString());
      }
    }
    LocaleLoader localeLoader = LocaleLoader.getInstance();
    // Mode 0 is MODE_PRIVATE, and getDir creates the directory if it does not exist yet.
    localeLoader.setStoragePath(getDir("locales", 0).getAbsolutePath());
    localeLoader.setDensity(getResources().getDisplayMetrics().densityDpi);
    localeLoader.startLocaleSelector(getApplicationContext());
    this.sdkCore = FilterDatabase.obtain(getBaseContext());
  }
  
  public final FilterSource getSdkCore()
  {
    return this.sdkCore;
  }
}
