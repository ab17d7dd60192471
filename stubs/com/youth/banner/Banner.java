// Stand-in for the youth Banner library's carousel view (com.youth.banner:banner 1.4.x, not served):
// loads each image once through the ImageLoader when it starts, shows one at a time, turns the page on a
// timer while auto-play is on (a turn loads nothing), and reports a tap on the current page to the
// OnBannerListener. No indicators, no page animation.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final List<ImageView> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) show((current + 1) % pages.size());
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Indicator style: kept, not drawn. */
    public Banner setBannerStyle(int style) {
        return this;
    }

    /** Indicator gravity: kept, not drawn. */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    /** Page animation (a Transformer class): pages change without animation here. */
    public Banner setBannerAnimation(Class<?> transformer) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) images.addAll(imageUrls);
        return this;
    }

    /** Loads each image into its own page, shows the first and starts auto-play when it is on. */
    public Banner start() {
        removeAllViews();
        pages.clear();
        for (Object image : images) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(v -> {
                if (listener != null) listener.OnBannerClick(current);
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
            if (imageLoader != null) imageLoader.displayImage(getContext(), image, page);
        }
        if (!pages.isEmpty()) show(0);
        if (autoPlay) startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(turn);
    }

    /** The page shown now (0-based). */
    public int getCurrentItem() {
        return current;
    }

    /**
     * Pages change only by the timer: this stub has no swipe, and a touch does not pause
     * auto-play, unlike the youth Banner, whose ViewPager pages swipe and whose auto-play stops
     * while a finger is down.
     */
    private void show(int index) {
        current = index;
        for (int i = 0; i < pages.size(); i++) pages.get(i).setVisibility(i == index ? VISIBLE : GONE);
    }
}
