// Stand-in for Luban (top.zibin:Luban, not served): the builder the certification screens call. No
// compression: each loaded path comes back as its own file, on the main thread, as Luban reports it.
package top.zibin.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final List<String> paths = new ArrayList<>();
        private OnCompressListener listener;

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            return this;
        }

        public Builder setFocusAlpha(boolean focusAlpha) {
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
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
                main.post(() -> {
                    l.onStart();
                    if (path == null) l.onError(new IllegalArgumentException("no image path"));
                    else l.onSuccess(new File(path));
                });
            }
        }
    }
}
