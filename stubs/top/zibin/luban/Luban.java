// Stand-in for Luban (top.zibin.luban image compression, not served by Maven Central), with only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images one after another on a worker thread: each file the filter accepts and larger
 * than ignoreBy KB is re-encoded as JPEG (quality 60) into the target dir; any other file is passed
 * on as it is.
 */
public class Luban {
    private static final int QUALITY = 60;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<File> files = new ArrayList<>();
    private int ignoreSizeKb = 100;
    private String targetDir;
    private CompressionPredicate predicate;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<File> files) {
        this.files.addAll(files);
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        ignoreSizeKb = sizeKb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        new Thread(() -> {
            for (File file : files) {
                post(() -> listener.onStart());
                try {
                    File result = compress(file);
                    post(() -> listener.onSuccess(result));
                } catch (IOException e) {
                    post(() -> listener.onError(e));
                }
            }
        }, "luban").start();
    }

    private File compress(File file) throws IOException {
        boolean wanted = predicate == null || predicate.apply(file.getPath());
        if (!wanted || file.length() <= ignoreSizeKb * 1024L) return file;
        // Decodes the whole image at full size and re-encodes it with no downscaling or EXIF
        // rotation, unlike Luban, which computes a sample size to shrink the bitmap and rotates
        // JPEGs by their orientation tag before compressing.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) throw new IOException("not an image: " + file);
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        dir.mkdirs();
        File target = File.createTempFile("luban_", ".jpg", dir);
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private void post(Runnable runnable) {
        if (listener != null) mainHandler.post(runnable);
    }
}
