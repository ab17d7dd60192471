// Stand-in for Luban (top.zibin:Luban, not served): the builder the certification screens call. A file
// under the ignoreBy size, or one the filter turns down, comes back as it is; any other is scaled down
// (halved until its long side is at most 1280 px) and written again as a JPEG (a PNG with focusAlpha) in
// the app's cache. The work runs off the main thread; the listener hears on the main thread.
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

public class Luban {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private boolean focusAlpha;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreKb = sizeKb;
            return this;
        }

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

        public void launch() {
            final OnCompressListener l = listener;
            if (l == null) return;
            Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                main.post(l::onStart);
                new Thread(() -> {
                    try {
                        File done = compress(path);
                        main.post(() -> l.onSuccess(done));
                    } catch (IOException | RuntimeException e) {
                        main.post(() -> l.onError(e));
                    }
                }).start();
            }
        }

        private File compress(String path) throws IOException {
            if (path == null) throw new IllegalArgumentException("no image path");
            File in = new File(path);
            if (in.length() <= ignoreKb * 1024L || (predicate != null && !predicate.apply(path))) return in;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0) throw new IOException("not an image: " + path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > 1280) opts.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) throw new IOException("cannot decode " + path);
            File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + (focusAlpha ? ".png" : ".jpg"));
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(focusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
