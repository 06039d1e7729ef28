package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telbevio.sdk.TelbeVio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Loads, stores and provides an interface
 * to obtain and use the given locale information
 */
public final class LocaleLoader implements Handler.Callback {
    private static LocaleLoader instance;
    private int density = 160;
    private int localeId = 1;
    /** The path to be used for the storage */
    private String storagePath;
    private Handler handler;

    /** Registered listeners */
    private Vector<LocaleLoadListener> listeners;

    private LocaleLoader() {
        this.handler = new Handler(this);
        this.listeners = new Vector<LocaleLoadListener>();
    }

    public static synchronized LocaleLoader getInstance() {
        if (instance == null) {
            instance = new LocaleLoader();
        }
        return instance;
    }

    /** Listeners **/

    /** Registers the given listener with locale loader */
    public final void addListener(LocaleLoadListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    /** Retrieves the ID of the preferred locale */
    public final int getLocaleId() {
        return localeId;
    }

    /** Interaction **/

    /** Starts the locale selection */
    public final void startLocaleSelector(Context context) {
        if (!TelbeVio.isAuthorized(context)) {
            new LocaleSelectorThread(context, null).start();
        }
    }

    /** Loads and sets up to the given locale */
    public final void loadLocale(Context context, int locale, LocaleLoadListener listener) {
        addListener(listener);
        Message message = this.handler.obtainMessage(11);
        if (this.storagePath != null) {
            new LanguageDownloadThread(context, locale, message).start();
            return;
        }
        throw new IllegalArgumentException("Call setStoragePrefix() before");
    }

    /**
     * Saves the ID of the current locale
     * @param locale The locale ID
     */
    final void saveLocaleId(int locale) {
        if (this.storagePath == null) {
            throw new IllegalArgumentException("Call setStoragePrefix() before");
        }
        File dataFile = new File(this.storagePath + "storage.txt");
        try (FileOutputStream fileOutputStream = new FileOutputStream(dataFile)) {
            DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
            dataOutputStream.writeInt(locale);
            this.localeId = locale;
            dataOutputStream.close();
            fileOutputStream.close();
        } catch (IOException exception) {
        }
    }

    /**
     * Reads the locale from the previously stored storage file.
     * Returns the default (1) if the file is missing or can't
     * be read. Requires the storage path to be set.
     *
     * @return locale The ID of the locale, in storage
     */
    private int readLocaleId() {
        if (this.storagePath == null) {
            throw new IllegalArgumentException("Call setStoragePrefix() before");
        }
        File dataFile = new File(this.storagePath + "storage.txt");
        int locale = 1;
        try (FileInputStream fileInputStream = new FileInputStream(dataFile)) {
            DataInputStream dataInputStream = new DataInputStream(fileInputStream);
            locale = dataInputStream.readInt();
            dataInputStream.close();
            fileInputStream.close();
        } catch (IOException e) {
        }
        return locale;
    }

    public final String getStoragePath() {
        return this.storagePath;
    }

    /**
     * Sets the path to be used for storing locales
     * Puts '/' to the path if missing
     *
     * @param path The path to use for the storage
     */
    public final void setStoragePath(String path) {
        Character lastChar = Character.valueOf(path.charAt(path.length() - 1));
        synchronized (instance) {
            this.storagePath = path;
            if (lastChar.charValue() != '/') {
                this.storagePath += '/';
            }
            this.localeId = readLocaleId();
        }
    }

    /**
     * Checks whether the locale is cached already
     * @param locale The locale ID
     * @return Whether the locale is available without a download
     */
    public final boolean isLocaleCached(int locale) {
        if (this.storagePath == null) {
            throw new IllegalArgumentException("Call setStoragePrefix() before");
        }
        return locale == 1 || new File(getLocaleFile(locale)).canRead();
    }

    /**
     * Builds the locale file path in the storage from the locale ID
     * @param locale The ID of the locale
     * @return The file path of the locale
     */
    public final String getLocaleFile(int locale) {
        return buildLocaleFileName(locale, this.storagePath);
    }

    /** Locale packaging */

    /**
     * Builds the name of the locale
     * @param locale The locale ID
     * @param path The path where it resides
     * @return Full filename
     */
    public static String buildLocaleFileName(int locale, String path) {
        StringBuilder localeName = new StringBuilder(path);
        localeName.append("locale.").append(locale).append(".zip");
        return localeName.toString();
    }

    /** Setters / Getters */

    public final void setDensity(int density) {
        this.density = density;
    }

    /**
     * Provides the dpi used to pick drawables
     * @return The density set through setDensity(), 160 by default
     */
    public final int getDensity() {
        return this.density;
    }

    /** Handlers */

    @Override
    public final boolean handleMessage(Message message) {
        boolean success = false;
        switch (message.what) {
            case 11: {
                success = message.arg1 == 0;
                for (LocaleLoadListener listener : this.listeners) {
                    if (success) {
                        listener.onSuccess();
                        continue;
                    }
                    listener.onFailure();
                }
                break;
            }
            default: {
                Log.e("Loader", "Message:" + message.what + " wasn't recognised");
                break;
            }
        }
        return true;
    }
}
