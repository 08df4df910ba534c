/*
 * Holds one of several deferred jobs for MainActivity and runs it in run(), which switches on kind
 * and casts first, second and third to the types that kind expects. The download branches (gallery
 * images, an update package, a video) and the API key check do blocking work, then post their
 * outcome to mainHandler as a new task. The key check posts kind 6 of this same class, which reads
 * the slots it filled. Most other kinds check isDestroyed before touching views. Each constructor
 * decides which argument lands in which slot, so a caller must match the slots the chosen case
 * reads.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AtomicFile;
import android.util.Log;
import android.util.LruCache;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

// Runnable whose work is selected by kind; first, second and third carry that kind's arguments.
public final class BackgroundTask4 implements Runnable {

    /**
     * Selects the branch in run(): 0 text colour, 1 wallpaper list result, 2 update install, 3
     * gallery download, 4 key check and save, 5 drawable swap, 6 key check result, 7 deferred
     * pick; any other value runs the video download branch.
     */
    public final int kind;

    public final MainActivity activity;
    /**
     * These slots are typed as Object and cast in run(), so a value of the wrong type for the kind
     * fails with ClassCastException only when the task runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    // api key
    public BackgroundTask4(MenuActionTask menuActionTask, Holder holder, MainActivity activity, String value) {
        // Builds the kind 4 task: the key string goes in first, the field holder in third and the
        // follow-up action in second, the slots case 4 reads and hands on to kind 6.
        this.kind = 4;
        this.first = value;
        this.activity = activity;
        this.third = holder;
        this.second = menuActionTask;
    }

    // label text colour
    public BackgroundTask4(MainActivity activity, TextView first, List fields, TextView debugCount) {
        this.kind = 0;
        this.activity = activity;
        this.first = first;
        this.second = fields;
        this.third = debugCount;
    }

    /**
     * Generic constructor for kinds without a dedicated one, taking activity, first, third,
     * second, kind in that order; case 4 uses it to post kind 6.
     */
    public BackgroundTask4(MainActivity activity, Object first, Object third, Object second, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    // wallpaper list refresh result
    public BackgroundTask4(MainActivity activity, ArrayList items, BooleanHolder failedHolder, LinkedHashSet deletedKeys) {
        this.kind = 1;
        this.activity = activity;
        this.second = items;
        this.first = failedHolder;
        this.third = deletedKeys;
    }

    // gallery download
    public BackgroundTask4(File folder, List newItems, MainActivity activity, Callback isFinalHolder) {
        this.kind = 3;
        this.first = folder;
        this.second = newItems;
        this.activity = activity;
        this.third = isFinalHolder;
    }

    /**
     * Second generic form, where the activity is the third argument and first, third, second keep
     * their relative order.
     */
    public BackgroundTask4(Object first, Object third, MainActivity activity, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.activity = activity;
        this.second = second;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;

        // Set in kind 1 only, where it records whether the refreshed list differs from the cached
        // one.
        boolean z = false;

        switch (this.kind) {
            // label text colour
            case 0:
                TextView textView = (TextView) first;
                List list = (List) second;
                TextView textView2 = (TextView) third;
                boolean z2 = mainActivity.canDismiss;
                if (z2) {
                    // The colour is picked from the first view plus debugCount when fields is
                    // empty, or from the first view twice otherwise, then applied to both views;
                    // with canDismiss false nothing changes.
                    int intValue = mainActivity.pickTextColour(CollectionUtils.listOf(new TextView[]{textView, list.isEmpty() ? textView2 : textView}));
                    Iterator it = CollectionUtils.listOf(new TextView[]{textView, textView2}).iterator();

                    while (it.hasNext()) {
                        TextView textView3 = (TextView) it.next();
                        mainActivity.applyTextColour(textView3, intValue, false);
                    }
                }
                break;

            // wallpaper list refresh result
            case 1:
                List items = (List) second;
                BooleanHolder flagHolder = (BooleanHolder) first;
                LinkedHashSet linkedHashSet = (LinkedHashSet) third;

                // Cleared before the destroyed check, so it is reset even when the rest of this
                // branch is skipped.
                mainActivity.hasDisplayPower = false;
                LruCache lruCache = mainActivity.appImageLoader;
                if (!mainActivity.isDestroyed()) {
                    // A null items means nothing was fetched; the check time is stamped only for a
                    // non-null list with the failure flag unset, so a failed refresh keeps the
                    // previous time.
                    if (items != null && !flagHolder.value) {
                        mainActivity.lastPackCheckTime = SystemClock.elapsedRealtime();
                    }

                    // Only a non-null list unequal to cachedItems counts as a change; a null list
                    // leaves the cache untouched.
                    if (items != null && !items.equals(mainActivity.cachedItems)) {
                        z = true;
                    }

                    if (items != null) {
                        mainActivity.cachedItems = items;
                    }

                    Iterator it2 = linkedHashSet.iterator();
                    while (it2.hasNext()) {
                        String str = (String) it2.next();
                        // Each deleted key may sit in the cache under two entries, one per boolean
                        // suffix, so both go; e.g. key abc evicts abc|false and abc|true.
                        lruCache.remove(str + "|false");
                        lruCache.remove(str + "|true");
                    }

                    String wallpaperPref = mainActivity.getWallpaperPref(mainActivity.darkTheme);
                    // The popup is cleared only when the wallpaper chosen for the current theme is
                    // among the deleted keys.
                    if (linkedHashSet.contains(wallpaperPref)) {
                        mainActivity.clearPopup(null);
                    }

                    // The toast shows when the failure flag is set, or when nothing was fetched
                    // and no local wallpapers are listed; a null list with local wallpapers
                    // present stays silent.
                    if (flagHolder.value || (items == null && mainActivity.listWallpaperNames().isEmpty())) {
                        ResourceUtils.toastResource(mainActivity, R.string.wallpapers_failed, mainActivity, 4);
                    }

                    // dataStore is refreshed only if the list changed or at least one key was
                    // deleted, and only when it has been set.
                    if (z || !linkedHashSet.isEmpty()) {
                        MainActivityAction mainActivityAction = mainActivity.dataStore;
                        if (mainActivityAction != null) {
                            mainActivityAction.get();
                        }
                    }
                }
                break;

            // gallery download
            case 3:
                File file = (File) first;
                List list2 = (List) second;
                Callback resultHolder = (Callback) third;
                // Files go into a sibling staging folder named after the target plus .part, and
                // the target is replaced only after the loop finishes, so a partial set never sits
                // at the target path.
                File file2 = new File(file.getPath() + ".part");
                FileLabels.clear(file2);
                file2.mkdirs();

                boolean z3 = false;
                try {
                    Iterator it3 = list2.iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            FileLabels.clear(file);
                            // The rename result becomes the success flag; an empty name list still
                            // renames the empty staging folder and reports that result.
                            z3 = file2.renameTo(file);
                            break;
                        }
                        String str5 = (String) it3.next();
                        // Each name is appended to the fixed gallery base address and saved under
                        // the same name in the staging folder.
                        InputStream inputStreamOpenStream = mainActivity.openStream("https://releases.example/launcher/download/gallery-1/" + str5);
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(new File(file2, str5));
                            try {
                                // On failure the stream is closed with the error added as
                                // suppressed and the error rethrown; on success the output closes
                                // before the input, the same order try-with-resources uses.
                                MediaUtils.copyStream(inputStreamOpenStream, fileOutputStream);
                            } catch (Throwable t) {
                                MediaUtils.closeWithSuppressed(fileOutputStream, t);
                                throw t;
                            }
                            fileOutputStream.close();
                        } catch (Throwable t) {
                            MediaUtils.closeWithSuppressed(inputStreamOpenStream, t);
                            throw t;
                        }
                        inputStreamOpenStream.close();
                    }
                } catch (Exception e) {
                    // Any exception from opening, copying or closing lands here: the staging
                    // folder goes through FileLabels.clear and the result is false.
                    Log.w("Plume", "download from https://releases.example/launcher/download/gallery-1/ failed (" + e + ")");
                    FileLabels.clear(file2);
                    z3 = false;
                }

                // The outcome returns through mainHandler as a kind 1 LoadTask carrying the
                // caller's callback.
                mainActivity.mainHandler.post(new LoadTask(mainActivity, z3, resultHolder, 1));
                break;

            // API key check result
            case 6:
                Integer errorRes = (Integer) first;
                Holder fieldHolder = (Holder) third;
                MenuActionTask menuActionTask2 = (MenuActionTask) second;

                if (!mainActivity.isDestroyed()) {
                    // A null errorRes means case 4 accepted and saved the key.
                    if (errorRes == null) {
                        // Listings are requested only when the current theme's wallpaper
                        // preference equals shows.
                        if (mainActivity.getWallpaperPref(mainActivity.darkTheme).equals("shows")) {
                            mainActivity.requestTvListings();
                        }

                        // The keyboard is hidden and the follow-up action runs only while the
                        // field is still attached; a detached field skips both, and the error
                        // branch below needs attachment too.
                        if (((EditText) fieldHolder.value).isAttachedToWindow()) {
                            InputMethodManager inputMethodManager = mainActivity.getSystemService(InputMethodManager.class);
                            inputMethodManager.hideSoftInputFromWindow(((EditText) fieldHolder.value).getWindowToken(), 0);

                            menuActionTask2.get();
                        }
                    } else if (((EditText) fieldHolder.value).isAttachedToWindow()) {
                        ((EditText) fieldHolder.value).setEnabled(true);
                        ((EditText) fieldHolder.value).requestFocus();
                        ((EditText) fieldHolder.value).setError(mainActivity.getString(errorRes.intValue()));
                    }
                }
                break;

            // update download and install
            case 2:
                File file3 = (File) first;
                String version = (String) third;
                Handler handler = mainActivity.mainHandler;
                PackageInstaller packageInstaller = (PackageInstaller) second;

                boolean z4;
                try {
                    // Any earlier package file is removed so the download starts from nothing.
                    file3.delete();
                    URLConnection connection = new URL("https://releases.example/launcher/download/v" + version + "/Plume.apk").openConnection();

                    HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
                    // Connect and read each time out after 5000 ms; a timeout is caught below like
                    // any other failure.
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(5000);
                    // getContentLengthLong connects and returns -1 when the server sends no
                    // length, which the progress code treats as unknown.
                    long contentLengthLong = httpURLConnection.getContentLengthLong();
                    // Posted before streaming starts; DelayedAction 26 follows once the file is
                    // complete.
                    handler.post(new DelayedAction(25, mainActivity));
                    InputStream inputStream = httpURLConnection.getInputStream();
                    try {
                        FileOutputStream fileOutputStream2 = new FileOutputStream(file3);
                        try {
                            byte[] bArr = new byte[65536];
                            int i3 = 0;
                            int iRead;

                            long fileTotal = 0L;
                            while ((iRead = inputStream.read(bArr)) >= 0) {

                                fileOutputStream2.write(bArr, 0, iRead);

                                // progress in percent, only when the length is known
                                fileTotal += iRead;
                                int i4;
                                if (contentLengthLong > 0L) {
                                    // Multiplying before dividing in long arithmetic keeps whole
                                    // percents and cannot overflow for large files.
                                    i4 = (int) (100L * fileTotal / contentLengthLong);
                                } else {
                                    i4 = 0;
                                }
                                // A new value is posted only when the percent changes; e.g. with a
                                // length of 2,000,000 the first 65,536 bytes give 100 * 65536 /
                                // 2000000 = 3, so 3 is posted once and later chunks still at 3
                                // post nothing. An unknown length keeps 0, equal to the start
                                // value, so nothing is posted.
                                if (i4 != i3) {
                                    handler.post(new UiUpdateRunnable(mainActivity, i4, 1));
                                    i3 = i4;
                                }
                            }
                        } catch (Throwable t) {
                            MediaUtils.closeWithSuppressed(fileOutputStream2, t);
                            throw t;
                        }
                        fileOutputStream2.close();
                    } catch (Throwable t) {
                        MediaUtils.closeWithSuppressed(inputStream, t);
                        throw t;
                    }
                    inputStream.close();
                    handler.post(new DelayedAction(26, mainActivity));
                    PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(1);
                    // The session is tied to this app's own package name.
                    sessionParams.setAppPackageName(mainActivity.getPackageName());
                    if (Build.VERSION.SDK_INT >= 31) {
                        // On API 31 and higher the params pass through
                        // InstallSessionConfig.requireUserAction before the session is created.
                        InstallSessionConfig.requireUserAction(sessionParams);
                    }
                    PackageInstaller.Session sessionOpenSession = packageInstaller.openSession(packageInstaller.createSession(sessionParams));
                    try {
                        try {
                            FileInputStream fileInputStream = new FileInputStream(file3);
                            try {
                                // The whole file is written as a single entry of its exact length,
                                // and fsync flushes it before the stream is closed.
                                OutputStream outputStreamOpenWrite = sessionOpenSession.openWrite("Plume.apk", 0L, file3.length());
                                try {
                                    MediaUtils.copyStream(fileInputStream, outputStreamOpenWrite);
                                    sessionOpenSession.fsync(outputStreamOpenWrite);
                                } catch (Throwable t) {
                                    MediaUtils.closeWithSuppressed(outputStreamOpenWrite, t);
                                    throw t;
                                }
                                outputStreamOpenWrite.close();
                            } catch (Throwable t) {
                                MediaUtils.closeWithSuppressed(fileInputStream, t);
                                throw t;
                            }
                            fileInputStream.close();
                        } catch (Exception e) {
                            // a failed copy abandons the install session
                            sessionOpenSession.abandon();
                            throw e;
                        }
                        // Commit hands the session to the system installer, with status going to a
                        // PendingIntent that starts MainActivity with an update-status action.
                        sessionOpenSession.commit(PendingIntent.getActivity(mainActivity, 0, new Intent(mainActivity, (Class<?>) MainActivity.class).setAction("dev.plume.UPDATE_STATUS"), 167772160).getIntentSender());
                    } catch (Throwable t) {
                        // A failure in the copy or the commit closes the session with the error
                        // suppressed; only a copy failure also abandons it.
                        MediaUtils.closeWithSuppressed(sessionOpenSession, t);
                        throw t;
                    }
                    sessionOpenSession.close();
                    z4 = true;
                } catch (Exception e2) {
                    Log.w("Plume", "update download failed (" + e2 + ")");
                    // Any failure, during download or install setup, deletes the package file and
                    // reports false.
                    file3.delete();
                    z4 = false;
                }
                // The outcome is posted to the main handler as a kind 2 BackgroundTask2.
                handler.post(new BackgroundTask2(2, mainActivity, z4));
                break;

            // deferred pick
            case 7:
                AtomicBoolean atomicBoolean = (AtomicBoolean) first;
                String str7 = (String) third;
                MenuActionTask menuActionTask3 = (MenuActionTask) second;
                // Clearing the flag before this runs, or a destroyed activity, suppresses the
                // pick.
                if (!mainActivity.isDestroyed() && atomicBoolean.get()) {
                    mainActivity.pickItem(str7, menuActionTask3);
                }
                break;

            // video download
            default:
                // Any kind not listed lands here; the video is downloaded into file4 with a fresh
                // false AtomicBoolean and FieldExtractor(16), and the result is posted as a kind 4
                // LoadTask.
                VideoScene videoScene = (VideoScene) first;
                File file4 = (File) third;
                DeferredShowTask deferredShowTask = (DeferredShowTask) second;

                boolean downloaded = MediaUtils.downloadFile(videoScene, file4, new AtomicBoolean(false), new FieldExtractor(16));
                mainActivity.mainHandler.post(new LoadTask(mainActivity, downloaded, deferredShowTask, 4));
                break;

            // API key check and save
            case 4:
                String str3 = (String) first;
                Holder holder = (Holder) third;
                MenuActionTask menuActionTask5 = (MenuActionTask) second;
                // Stays null on success; otherwise holds the string resource of the message case 6
                // shows on the field.
                Integer numValueOf = null;
                try {
                    // A null key skips the remote check and is saved as an empty string below.
                    if (str3 != null) {
                        JSONObject jSONObjectRequestJson = TmdbApi.requestJson("authentication", str3);
                        // A null reply, or one whose success field is absent or false, counts as
                        // an invalid key and is not written.
                        if (jSONObjectRequestJson == null || !jSONObjectRequestJson.optBoolean("success")) {
                            numValueOf = Integer.valueOf(R.string.tmdb_key_invalid);
                        }
                    }
                    // a rejected key is reported without being saved
                    if (numValueOf == null) {
                        Holder holder2 = TmdbApi.API_KEY_PATTERN;
                        // The key is stored in the no-backup files directory, which auto backup
                        // skips; failWrite drops a partial write and keeps the previous contents.
                        AtomicFile atomicFile = new AtomicFile(new File(mainActivity.getNoBackupFilesDir(), "tmdb-key"));
                        FileOutputStream fileOutputStreamStartWrite = atomicFile.startWrite();
                        try {
                            if (str3 == null) {
                                str3 = "";
                            }

                            fileOutputStreamStartWrite.write(str3.getBytes(StandardCharsets.UTF_8));
                            atomicFile.finishWrite(fileOutputStreamStartWrite);
                        } catch (IOException e3) {
                            atomicFile.failWrite(fileOutputStreamStartWrite);
                            throw e3;
                        }
                        mainActivity.settingsMap.clear();
                    }
                } catch (Exception e4) {
                    // Any exception from the request or the write reports the general key error
                    // instead of the invalid-key one.
                    numValueOf = Integer.valueOf(R.string.tmdb_key_error);
                }

                // The generic constructor puts numValueOf in first, holder in third and the action
                // in second, the slots case 6 reads.
                mainActivity.mainHandler.post(new BackgroundTask4(mainActivity, numValueOf, holder, menuActionTask5, 6));
                break;
                
            // swap in the final drawable once the transition is still shown
            case 5:
                ImageView imageView = (ImageView) first;
                TransitionDrawable transitionDrawable = (TransitionDrawable) third;
                BitmapDrawable bitmapDrawable = (BitmapDrawable) second;
                
                // The identity check leaves the view alone if any other drawable replaced the
                // transition in the meantime.
                if (!mainActivity.isDestroyed() && imageView.getDrawable() == transitionDrawable) {
                    imageView.setImageDrawable(bitmapDrawable);
                }
                break;
        }
    }
}
