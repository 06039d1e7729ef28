/*
 * Chooses a language pack on its own looper thread through up to two server requests, then hands
 * the choice to LocaleLoader. Message 1 sends a lookup for the device language, and its callback
 * sends either 0 with a locale id or 2. Message 2 sends a second request, whose callback sends 0
 * or 3. Message 0 starts the download and falls through to 3, which quits the thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Selects a locale for the device language through server requests,
 * unless the device language is English
 */
public final class LocaleSelectorThread extends HandlerThread implements Handler.Callback {
    /**
     * Package-visible so the request callbacks can post their results to this thread.
     */
    Handler handler;
    private Context context;
    private LocaleLoadListener listener;

    public LocaleSelectorThread(Context context, LocaleLoadListener listener) {
        super("HandlerSelector");
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected final void onLooperPrepared() {
        String currentLanguage = currentLanguage();
        // For English, the thread quits at once without creating a handler, so no request is made.
        if (!LocaleResources.ENGLISH_LANGUAGE.equals(currentLanguage)) {
            this.handler = new Handler(getLooper(), this);
            this.handler.sendEmptyMessage(1);
        } else {
            quit();
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                LocaleLoader.getInstance().loadLocale(this.context, message.arg1, this.listener);
            }
            case 3: {
                // the pack is chosen (its download runs on its own thread) or none is wanted
                quit();
                break;
            }
            case 1: {
                NameRequest nameRequest = new NameRequest(currentLanguage());
                nameRequest.addListener(new FirstLocaleCallback(this));
                RequestManager.getInstance(this.context).sendRequest(nameRequest);
                break;
            }
            case 2: {
                PlayListRequest playListRequest = new PlayListRequest();
                playListRequest.addListener(new SecondLocaleCallback(this));
                RequestManager.getInstance(this.context).sendRequest(playListRequest);
                break;
            }
        }
        return true;
    }

    private String currentLanguage() {
        return this.context.getResources().getConfiguration().locale.getLanguage();
    }
}
