/*
 * Shows the same gallery playback as a full-screen activity, keeping the screen on and hiding the
 * system bars in sticky immersive mode. The playback is created in onCreate and released in
 * onDestroy, and onStop finishes the activity, so leaving it for any reason ends the preview
 * instead of keeping it in the background.
 */
package dev.plume;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import unnamed.FolderEntry;
import unnamed.LoopingVideoPlayer;
import unnamed.SlideshowRenderer;
import unnamed.DelayedRunnable;
import unnamed.WallpaperPlayers;

/** Full-screen preview of the gallery playback; left and right step through it, any other key closes it. */
public final class GalleryPreview extends Activity {
    public WallpaperPlayers playback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        playback = new WallpaperPlayers(this);
        setContentView(playback.surface);
    }

    @Override
    public void onDestroy() {
        playback.release();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Only key-down steps; the matching key-up is consumed as well, so one press moves
            // exactly one item.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int step = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1;
                SlideshowRenderer slideshow = playback.fallbackPlayer;
                if (slideshow != null) {
                    int next = slideshow.index + step;
                    List items = slideshow.items;
                    // wraps around in both directions
                    FolderEntry item = (FolderEntry) items.get(slideshow.index = (items.size() + next) % items.size());
                    slideshow.executor.execute(new DelayedRunnable(item, slideshow, 5));
                }
                LoopingVideoPlayer videoPlayer = playback.aerialPlayer;
                if (videoPlayer != null) {
                    videoPlayer.advance(step);
                }
            }
            return true;
        }
        // Other keys close the preview on release, and their key-down is swallowed by the final
        // return, so it reaches nothing else.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return true;
        }
        return true;
    }
}
