// Stand-in for Luban (top.zibin:Luban, not served): the builder the certification screens call, handing
// the work to the served PictureSelector's copy of Luban (com.luck.picture.lib.compress), which keeps
// files under the ignoreBy size or turned down by the filter as they are and compresses the rest into the
// app's cache. It runs off the main thread; the listener hears on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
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
            // With no path loaded, this loop calls no listener method, whereas Luban's own launch
            // reports onError with a NullPointerException. Each path also gets its own thread
            // here, so results can arrive in any order; Luban runs them one after another on
            // AsyncTask's serial executor.
            for (final String path : paths) {
                main.post(l::onStart);
                new Thread(() -> {
                    try {
                        File done = compress(path);
                        main.post(() -> l.onSuccess(done));
                    } catch (Exception e) {
                        main.post(() -> l.onError(e));
                    }
                }).start();
            }
        }

        /** The served PictureSelector's Luban does the work, with this builder's settings. */
        private File compress(String path) throws Exception {
            if (path == null) throw new IllegalArgumentException("no image path");
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setRealPath(path);
            media.setMimeType(PictureMimeType.getImageMimeType(path));
            List<LocalMedia> done = com.luck.picture.lib.compress.Luban.with(context)
                    .loadMediaData(Collections.singletonList(media))
                    .ignoreBy(ignoreKb)
                    .setFocusAlpha(focusAlpha)
                    .filter(p -> predicate == null || predicate.apply(p))
                    .setTargetDir(context.getCacheDir().getPath())
                    .get();
            LocalMedia out = done.get(0);
            return new File(out.isCompressed() ? out.getCompressPath() : out.getPath());
        }

    }
}
