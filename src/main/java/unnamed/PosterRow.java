/*
 * A poster on the browse screen. Focus shows its title in the detail panel; a click hands it to
 * the screen's primary listener. The picture comes from the screen's image loader.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dev.plume.browse.BrowseView;

/**
 * A rounded, focusable poster tile in a genre row: focus sends it to the detail panel, a click
 * goes to the screen's primary listener, and construction starts the poster load from the loader's
 * cache or its executor.
 */
public final class PosterRow extends FrameLayout {
    public final BrowseView browseView;
    public final BrowseItem item;
    public final String genreName;
    public final ImageView image;

    public PosterRow(BrowseView browseView, BrowseItem item, String genreName) {
        super(browseView.getContext());
        this.browseView = browseView;
        this.item = item;
        this.genreName = genreName;
        // 110 by 165 dp keeps a 2:3 poster shape, and the end margin spaces the tiles along the
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(browseView.dp(110), browseView.dp(165));
        params.setMarginEnd(browseView.dp(14));
        setLayoutParams(params);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x1AFFFFFF);
        background.setCornerRadius(browseView.dp(12));
        setBackground(background);
        // Clipping to the outline makes the cropped image follow the background's rounded corners.
        setClipToOutline(true);
        setFocusable(true);
        setClickable(true);
        image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                browseView.showDetails(item, genreName, this);
            }
        });
        setOnClickListener(view -> {
            // The listener is read at click time, so one set after the tile was built still gets
            // the click; with none the click does nothing.
            BrowseListener listener = browseView.primaryListener;
            if (listener != null) {
                listener.onItem(item);
            }
        });
        ViewStyles.applyStyle(this, 12f, true, null, 104);
        loadPoster();
    }

    public final BrowseItem getCurrentItem() {
        return item;
    }

    private void loadPoster() {
        ImageLoader loader = browseView.imageLoader;
        String path = item.posterPath;
        // Without a loader or a non-empty path the tile keeps only its tinted background.
        if (loader == null || path == null || path.isEmpty()) {
            return;
        }
        // The key ties the cached bitmap to this path and to the 220 by 330 size passed to the
        // fetch below.
        String key = "w342:" + path + ":220x330";
        Bitmap cached = loader.cache.get(key);
        if (cached != null) {
            image.setImageBitmap(cached);
            return;
        }
        // A path such as /abc.jpg is appended to the w342 image base, while one starting with http
        // is used as it is.
        String url = path.startsWith("http") ? path : "https://image.tmdb.org/t/p/w342".concat(path);
        loader.executor.execute(() -> {
            new ImageFetchTask(loader, url, key, 220, 330).run();
            // The view is set on the screen's handler after the fetch; if nothing was cached, the
            // tile stays as it is.
            browseView.handler.post(() -> {
                Bitmap bitmap = loader.cache.get(key);
                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                }
            });
        });
    }
}
