package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;

/**
 * One file download: source, target and the progress to report to while copying.
 */
final class DownloadRequest {
    final String url;
    final String filePath;
    Proxy proxy = Proxy.NO_PROXY;
    DownloadProgress progress;

    DownloadRequest(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    /**
     * Copies in to out, reporting the bytes done; stops with InterruptedException when the thread
     * is interrupted.
     */
    final void transfer(InputStream in, OutputStream out) throws IOException, InterruptedException {
        byte[] buf = new byte[8192];
        int done = 0;
        int read;
        while ((read = in.read(buf)) != -1) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            out.write(buf, 0, read);
            done += read;
            if (progress != null) {
                progress.setDone(done);
            }
        }
    }
}
