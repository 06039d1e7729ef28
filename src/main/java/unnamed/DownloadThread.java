/*
 * Fetches a URL into a local file on its own thread and reports the result to the owning download
 * thread's handler. It streams the connection body into the file through DownloadRequest and gives
 * DownloadProgress the total size, so the owner's progress dialog can follow the transfer. It then
 * sends 2 on success, or -1 when a malformed URL, an I/O error or an interruption is caught.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

final class DownloadThread extends Thread {
    private LanguageDownloadThread owner;
    private final String url;
    private final String filePath;

    DownloadThread(LanguageDownloadThread owner, String url, String filePath) {
        this.owner = owner;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        try {
            DownloadRequest downloadRequest = new DownloadRequest(this.url, this.filePath);
            DownloadProgress downloadProgress = new DownloadProgress(this.owner.progressDialog);
            URLConnection connection = new URL(downloadRequest.url).openConnection(downloadRequest.proxy);
            InputStream inputStream = connection.getInputStream();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(downloadRequest.filePath);
                try {
                    downloadRequest.progress = downloadProgress;
                    // getContentLength returns -1 when the server sends no length, so the total
                    // may be unknown here.
                    downloadRequest.progress.setTotal(connection.getContentLength());
                    downloadRequest.transfer(inputStream, fileOutputStream);
                } finally {
                    // The nested finally blocks close the file first and then the network stream,
                    // even when the transfer throws.
                    fileOutputStream.close();
                }
            } finally {
                inputStream.close();
            }
            this.owner.handler.sendEmptyMessage(2);
        } catch (MalformedURLException exception) {
            this.owner.handler.sendEmptyMessage(-1);
        } catch (IOException exception) {
            this.owner.handler.sendEmptyMessage(-1);
        } catch (InterruptedException exception) {
            this.owner.handler.sendEmptyMessage(-1);
        }
    }
}
