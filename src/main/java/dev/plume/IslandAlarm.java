/*
 * Handles an alarm broadcast: it refreshes Appearance using the application context, then holds
 * the broadcast open with goAsync.
 */
package dev.plume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import unnamed.Appearance;
import unnamed.BackgroundWorker;
import unnamed.PlumeGlobals;

public final class IslandAlarm extends BroadcastReceiver {
    public static final int defaultId = 0;

    @Override
    public void onReceive(Context context, Intent alarm) {
        context.getClass();
        alarm.getClass();
        Appearance.appContext = context.getApplicationContext();
        PlumeGlobals.appContext = context.getApplicationContext();
        Appearance.refresh();
        PendingResult pending = goAsync();
        Handler handler = new Handler(Looper.getMainLooper());
        // The PendingResult is handed to a BackgroundWorker that runs 5 seconds later on the main
        // thread.
        handler.postDelayed(new BackgroundWorker(4, pending), 5000L);
    }
}
