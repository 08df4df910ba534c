/*
 * Receives the screenshot taken before recents open: it keeps it as the preview of the app that
 * was in front (in memory, and on disk through a BackgroundTask), then lets the service open
 * recents. A failed screenshot opens recents all the same.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;

import dev.plume.HomeOverride;

public final class RecentsPreviewCallback implements AccessibilityService.TakeScreenshotCallback {
    public final HomeOverride service;
    public final ToggleEntry token;

    public RecentsPreviewCallback(HomeOverride service, ToggleEntry token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public final void onSuccess(AccessibilityService.ScreenshotResult result) {
        HardwareBuffer buffer = result.getHardwareBuffer();
        Bitmap shot = Bitmap.wrapHardwareBuffer(buffer, result.getColorSpace());
        buffer.close();
        if (shot != null) {
            Bitmap preview = Bitmap.createScaledBitmap(shot.copy(Bitmap.Config.ARGB_8888, false), 480, 270, true);
            String packageName = token.name;
            Caches.memoryCache.put(packageName, preview);
            Caches.ioExecutor.execute(new BackgroundTask(Caches.cacheFile(service, packageName), service.getApplicationContext(), preview, 11));
        }
        service.finishPendingRecents(token);
    }

    @Override
    public final void onFailure(int errorCode) {
        service.finishPendingRecents(token);
    }
}
