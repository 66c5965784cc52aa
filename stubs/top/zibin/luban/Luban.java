// Stand-in for Luban (top.zibin.luban, not served by Maven Central): image compression before upload.
// Images are scaled down by powers of two until their long side is at most 1280 px, then written
// as JPEG (or PNG when alpha is kept and the image has it) into the app's cache directory.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;
    private static final String CACHE_DIR = "luban_disk_cache";

    private final Context context;
    private String filename;

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Starts a compression request: load a path, set options, then launch. */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** The synchronous form: {@code get(ctx).setFilename(name).thirdCompress(file)}. */
    public static Luban get(Context context) {
        return new Luban(context);
    }

    /** Name of the compressed file in the cache directory (an extension is added when missing). */
    public Luban setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    /** Compresses the file now, on the calling thread, and returns the compressed file. */
    public File thirdCompress(File file) throws IOException {
        return compress(file, false);
    }

    private File compress(File source, boolean focusAlpha) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int sampleSize = 1;
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        while (longSide / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source.getAbsolutePath());
        }
        boolean png = focusAlpha && bitmap.hasAlpha();
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir.getAbsolutePath());
        }
        String name = TextUtils.isEmpty(filename) ? System.currentTimeMillis() + "_" + source.getName() : filename;
        int dot = name.lastIndexOf('.');
        name = (dot > 0 ? name.substring(0, dot) : name) + (png ? ".png" : ".jpg");
        File target = new File(dir, name);
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    public static class Builder {
        private final Context context;
        private String path;
        private int ignoreSizeKb = 100;
        private boolean focusAlpha;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        /** The image file to compress. */
        public Builder load(String path) {
            this.path = path;
            return this;
        }

        /** Files of at most this many KB are handed back without compression. */
        public Builder ignoreBy(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        /** Keep the alpha channel (PNG output) for images that have one. */
        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a background thread and reports on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener callback = listener;
            if (callback != null) {
                callback.onStart();
            }
            new Thread(() -> {
                try {
                    File source = new File(path);
                    if (!source.exists()) {
                        throw new IOException("file not found: " + path);
                    }
                    File result = source;
                    boolean wanted = predicate == null || predicate.apply(path);
                    if (wanted && source.length() > ignoreSizeKb * 1024L) {
                        result = new Luban(context).compress(source, focusAlpha);
                    }
                    final File done = result;
                    if (callback != null) {
                        main.post(() -> callback.onSuccess(done));
                    }
                } catch (final Throwable e) {
                    if (callback != null) {
                        main.post(() -> callback.onError(e));
                    }
                }
            }, "luban-compress").start();
        }
    }
}
