/*
 * Handles two kinds of user action, chosen by which constructor built the task, and runs it when
 * get() is called. Mode 0 acts on a video file: if the file is already on disk it offers a single
 * delete option, otherwise it starts one background download. Mode 1 turns a saved team entry on
 * or off in the "isl_teams" string set kept in the "home" preferences, then restarts the feed and
 * rebuilds the team list. Both modes store their inputs in the same Object fields and cast them
 * back by mode.
 */
package unnamed;

import android.content.Context;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FileActionTask implements ValueSupplier {
    /**
     * Set only by the constructors: 0 by the File constructor and 1 by the Set constructor; any
     * other value also falls into the mode 1 branch of get().
     */
    public final int mode;
    public final ValueSupplier callback;
    public final MainActivity activity;
    /**
     * Holds a VideoScene in mode 0 and a Team in mode 1.
     */
    public final Object item;
    /**
     * Holds a String label in mode 0 and a League in mode 1.
     */
    public final Object key;
    public final List list;
    /**
     * Holds the local File in mode 0 and the set of kinds that decides add or remove in mode 1.
     */
    public final Object target;
    public final int position;

    public FileActionTask(File file, MainActivity mainActivity, VideoScene videoScene, String label, List list, int i, TimingAction timingAction) {
        this.mode = 0;
        this.target = file;
        this.activity = mainActivity;
        this.item = videoScene;
        this.key = label;
        this.list = list;
        this.position = i;
        this.callback = timingAction;
    }

    public FileActionTask(Set target, Team team, MainActivity mainActivity, League league, int position, List list, ValueSupplier itemCallback) {
        this.mode = 1;
        this.target = target;
        this.item = team;
        this.activity = mainActivity;
        this.key = league;
        this.position = position;
        this.list = list;
        this.callback = itemCallback;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0: {
                File file = (File) this.target;
                MainActivity mainActivity = this.activity;
                VideoScene videoScene = (VideoScene) this.item;
                String label = (String) this.key;
                int position = this.position;
                TimingAction timingAction = (TimingAction) this.callback;
                // An existing regular file leads to the delete dialog; anything else, including a
                // missing path or a directory, leads to the download branch.
                if (file.isFile()) {
                    DeferredShowTask deleteRefresh = new DeferredShowTask(mainActivity, label, list, position, timingAction, 0);
                    // getClass() is used throughout as a null check: it throws
                    // NullPointerException before any work is done.
                    mainActivity.getClass();
                    String title = videoScene.name;
                    String deleteLabel = mainActivity.getString(R.string.delete);
                    // The same deleteRefresh task goes both to the delete action and, wrapped in
                    // ViewActionTask, to the dialog.
                    MainActivity.showOptionsDialog(mainActivity, title, AdbUtils.wrapInList(MainActivity.createMenuItem(deleteLabel, "", new UiAction(15, mainActivity, file, deleteRefresh))), 0, null, null, null, null, new ViewActionTask(7, deleteRefresh), 124);
                } else {
                    DeferredShowTask downloadRefresh = new DeferredShowTask(mainActivity, label, list, position, timingAction, 1);
                    // A non-null adbState marks a download already in progress, so a second
                    // request only shows a toast. It is set before the job is queued, so any
                    // request made while the job runs sees it as non-null.
                    if (mainActivity.adbState != null) {
                        ResourceUtils.toastResource(mainActivity, R.string.downloading, mainActivity, 6);
                    } else {
                        mainActivity.adbState = videoScene.file;
                        // The refresh runs on the calling thread before the download is handed to
                        // ioExecutor.
                        downloadRefresh.get();
                        mainActivity.ioExecutor.execute(new BackgroundTask4(videoScene, file, mainActivity, downloadRefresh, 8));
                    }
                }
                return UnitToken.UNIT;
            }
            default: {
                Set target = (Set) this.target;
                Team team = (Team) this.item;
                MainActivity mainActivity = this.activity;
                League league = (League) this.key;
                String leagueId = league.leagueId;
                String sport = league.sport;
                int position = this.position;
                ValueSupplier itemCallback = this.callback;
                String teamId = team.id;
                // If the team's id is already in the set, saved entries are removed; otherwise
                // any old entry is replaced by a fresh one.
                if (target.contains(teamId)) {
                    List leagues = SportsFeed.leagues;
                    sport.getClass();
                    leagueId.getClass();
                    // Edits a new HashSet copy and writes the whole set back, rather than changing
                    // the set that was read. apply() saves it asynchronously.
                    HashSet hashSet = new HashSet(SportsFeed.readGameSet(mainActivity, "isl_teams"));
                    Iterator iterator = hashSet.iterator();
                    while (iterator.hasNext()) {
                        String entry = (String) iterator.next();
                        entry.getClass();
                        SavedTeam savedTeam = MediaUtils.parseLaunchEntry(entry);
                        // Entries that parseLaunchEntry cannot read come back as null and are
                        // kept.
                        if (savedTeam != null && savedTeam.matches(sport, leagueId, teamId)) {
                            iterator.remove();
                        }
                    }
                    mainActivity.getSharedPreferences("home", Context.MODE_PRIVATE).edit().putStringSet("isl_teams", hashSet).apply();
                } else {
                    List leagues = SportsFeed.leagues;
                    sport.getClass();
                    leagueId.getClass();
                    // The fields are joined with "|" in this order: sport, league id, team id, name,
                    // abbreviation.
                    String newEntry = ListOps.joinToString(CollectionUtils.listOf(new String[]{sport, leagueId, teamId, team.name, team.abbreviation}), "|", new FieldExtractor(9), 30);
                    HashSet hashSet = new HashSet(SportsFeed.readGameSet(mainActivity, "isl_teams"));
                    Iterator iterator = hashSet.iterator();
                    while (iterator.hasNext()) {
                        String entry = (String) iterator.next();
                        entry.getClass();
                        SavedTeam savedTeam = MediaUtils.parseLaunchEntry(entry);
                        if (savedTeam != null && savedTeam.matches(sport, leagueId, teamId)) {
                            iterator.remove();
                        }
                    }
                    // Matching entries were removed first, so adding again replaces an entry with
                    // the same sport, league id and team id instead of storing a second one.
                    hashSet.add(newEntry);
                    mainActivity.getSharedPreferences("home", Context.MODE_PRIVATE).edit().putStringSet("isl_teams", hashSet).apply();
                }
                // Both branches end here: the feed restarts and the list is rebuilt at the same
                // position.
                SportsFeed.start(mainActivity);
                mainActivity.populateTeamList(league, position, list, itemCallback);
                return UnitToken.UNIT;
            }
        }
    }
}
