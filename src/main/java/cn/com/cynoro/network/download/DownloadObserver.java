package cn.com.cynoro.network.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.com.cynoro.iot.light.network.ExceptionParser;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Saves a downloaded body as destDir/fileName. The bytes go to a ".download" file beside it that
 * replaces the target only once complete, so a failed download leaves an older file untouched and
 * no partial one. Progress (0..100, reported when the whole percent changes) and the failure text
 * reach onSuccess / onError on the main thread; the last onSuccess has progress 100, done true and
 * the file's path.
 */
public abstract class DownloadObserver implements Observer<ResponseBody> {

    private final String fileName;
    private final String destDir;

    public DownloadObserver(String fileName, String destDir) {
        this.fileName = fileName;
        this.destDir = destDir;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody body) {
        File dir = new File(destDir);
        File target = new File(dir, fileName);
        File part = new File(dir, fileName + ".download");
        long contentLength = body.contentLength();
        long bytesRead = 0;
        int lastPercent = -1;
        try {
            dir.mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    bytesRead += n;
                    if (contentLength > 0) {
                        int percent = (int) (bytesRead * 100 / contentLength);
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent;
                            post(bytesRead, contentLength, percent, false, null);
                        }
                    }
                }
            }
            // the rename replaces an older copy at once, so a reader never finds the file missing
            if (!part.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
            post(bytesRead, contentLength, 100f, true, target.getAbsolutePath());
        } catch (IOException e) {
            part.delete();
            onError(e);
        } finally {
            body.close();
        }
    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = ExceptionParser.Companion.parse(e).getErrMsg();
        AndroidSchedulers.mainThread().scheduleDirect(() -> onError(errorMsg));
    }

    @Override
    public void onComplete() {
    }

    private void post(long bytesRead, long contentLength, float progress, boolean done, String filePath) {
        AndroidSchedulers.mainThread().scheduleDirect(
                () -> onSuccess(bytesRead, contentLength, progress, done, filePath));
    }

    public abstract void onSuccess(long bytesRead, long contentLength, float progress, boolean done, String filePath);

    public abstract void onError(String errorMsg);
}
