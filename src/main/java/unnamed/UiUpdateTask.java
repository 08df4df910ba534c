/*
 * Handles four UI jobs in one runnable, chosen by kind. The fields first, second and third are
 * cast differently for each kind, and number carries a request id, a decode argument or a progress
 * value. Kind 0 shows a wallpaper preview result. Kind 1 decodes and caches a bitmap, then posts a
 * task to apply it. Kind 2 builds and shows the wallpaper sources menu. Kind 3 updates download
 * progress.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dev.plume.MainActivity;
import dev.plume.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UiUpdateTask implements Runnable {
   public final int kind;
   public final MainActivity activity;
   public final Object first;
   public final int number;
   public final Object second;
   public final Object third;

   /**
    * This constructor always makes a kind 3 task, the download progress update.
    */
   public UiUpdateTask(AtomicBoolean first, TextView second, MainActivity activity, int number, ProgressBar third) {
      this.kind = 3;
      this.first = first;
      this.second = second;
      this.activity = activity;
      this.number = number;
      this.third = third;
   }

   /**
    * The objects passed must match the kind. Kind 0 takes a WallPreview, a Bitmap and an Integer.
    * Kind 1 takes a path String, a key String and an ImageView. Kind 2 takes two ArrayLists and an
    * Action.
    */
   public UiUpdateTask(int number, int kind, MainActivity activity, Object first, Object second, Object third) {
      this.kind = kind;
      this.activity = activity;
      this.first = first;
      this.number = number;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void run() {
      int i = 0;
      switch (this.kind) {
         case 0: {
            WallPreview preview = (WallPreview) this.first;
            Bitmap bitmap = (Bitmap) this.second;
            Integer color = (Integer) this.third;
            // The result is applied only while the activity is alive and this preview is still the
            // one it has open.
            if (!activity.isDestroyed() && activity.wallPreview == preview) {
               int requestId = preview.requestId;
               List photos = preview.photos;
               TextView label = preview.label;
               ImageView image = preview.image;
               // ignore results of outdated requests
               if (number == requestId) {
                  // Getting neither a bitmap nor a color counts as a failure: the preview closes
                  // and a notice explains why.
                  if (bitmap == null && color == null) {
                     activity.closeWallPreview(false, true);
                     String string = activity.getString(R.string.wall_photo_unavailable);
                     MainActivity.showNotice(activity, 4, string);
                  } else {
                     // Without a color, the image background falls back to opaque black.
                     image.setBackgroundColor(color != null ? color.intValue() : -16777216);
                     image.setImageBitmap(bitmap);
                     image.setVisibility(View.VISIBLE);
                     // A single photo gets the plain label. With several, the label shows a
                     // 1-based position: index 2 of 5 photos gives the arguments 3 and 5.
                     label.setText(photos.size() == 1 ? activity.getString(R.string.wall_preview_apply)
                             : activity.getString(R.string.wall_preview_apply_multiple, Integer.valueOf(preview.index + 1),
                             Integer.valueOf(photos.size())));
                     label.setVisibility(View.VISIBLE);
                     preview.ready = true;
                     // The loading view fades out over 180 ms once the preview is showing.
                     activity.loadingView().animate().alpha(0.0F).setDuration(180L).start();
                  }
               }
            }
            return;
         }
         case 1: {
            String path = (String) this.first;
            String key = (String) this.second;
            ImageView view = (ImageView) this.third;
            Bitmap bitmap = null;
            try {
               // number is passed as the second argument to decodeBitmap. Any exception is
               // swallowed, which leaves the bitmap null, so nothing is cached or posted.
               bitmap = activity.decodeBitmap(path, number, Bitmap.Config.ARGB_8888);
            } catch (Exception ignored) {}
            if (bitmap != null) {
               activity.bitmapCache.put(key, bitmap);
               activity.handler.post(new BitmapApplyTask(view, key, bitmap, 7));
            }
            return;
         }
         case 2: {
            ArrayList sources = (ArrayList) this.first;
            ArrayList counts = (ArrayList) this.second;
            Action action = (Action) this.third;
            if (!activity.isDestroyed()) {
               String title = activity.getString(R.string.wp_sources);
               // The list is presized to the number of sources, or to 10 if that size cannot be
               // read.
               ArrayList items = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(sources, 10));
               int size = sources.size();
               int position = 0;
               while (position < size) {
                  Object o = sources.get(position);
                  position++;
                  int next = i + 1;
                  // i is the running index. The check catches the index wrapping to a negative
                  // value.
                  if (i < 0) {
                     CollectionUtils.throwIndexOverflow();
                     throw null;
                  }
                  Triple source = (Triple) o;
                  // counts must line up with sources by index. Entry i supplies the two numbers in
                  // the wp_usable text for source i.
                  String state = activity.getString(activity.isSourceEnabled((String) source.first) ? R.string.on : R.string.off);
                  items.add(MainActivity.menuItem((String) source.third,
                          state + " \u00b7 "
                          + activity.getString(R.string.wp_usable, ((Pair) counts.get(i)).first, ((Pair) counts.get(i)).second),
                          new SourceToggle(activity, source, i, action)));
                  i = next;
               }
               MenuCallback callback = new MenuCallback(1, action, activity);
               MainActivity.showMenu(activity, title, items, this.number, null, null, null, null, callback, 120);
            }
            return;
         }
         default: {
            AtomicBoolean cancelled = (AtomicBoolean) this.first;
            TextView view = (TextView) this.second;
            ProgressBar bar = (ProgressBar) this.third;
            // Once the download is cancelled, late progress posts no longer overwrite the text or
            // the bar.
            if (!cancelled.get()) {
               view.setText(activity.getString(R.string.video_downloading, Integer.valueOf(number)));
               bar.setProgress(number);
            }
            return;
         }
      }
   }
}
