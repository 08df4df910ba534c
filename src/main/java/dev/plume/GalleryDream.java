/*
 * Runs the gallery playback as a screensaver: on attach it turns interactive and fullscreen and
 * shows the WallpaperPlayers surface, which is released on detach. Left and right keys step both
 * the slideshow and the video player; any other key, on release, opens MainActivity as the home
 * screen and ends the dream.
 */
package dev.plume;

import android.content.Intent;
import android.service.dreams.DreamService;
import android.view.KeyEvent;

import java.util.List;

import unnamed.FolderEntry;
import unnamed.LoopingVideoPlayer;
import unnamed.SlideshowRenderer;
import unnamed.DelayedRunnable;
import unnamed.WallpaperPlayers;

public final class GalleryDream extends DreamService {
    public WallpaperPlayers playback;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Interactive mode lets dispatchKeyEvent receive keys, instead of the dream ending on the
        // first input.
        setInteractive(true);
        setFullscreen(true);
        playback = new WallpaperPlayers(this);
        setContentView(playback.surface);
    }

    @Override
    public void onDetachedFromWindow() {
        playback.release();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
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
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
            startActivity(new Intent(this, MainActivity.class)
                    .setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
            return true;
        }
        return true;
    }
}
