/*
 * Loads the genres of a media type on the repository's executor and hands them to the callback
 * on the main thread (null when there are none to show).
 */
package unnamed;

import java.util.List;

public final class LoadRowsTask implements Runnable {
    public final String type;
    public final BrowseRepository repository;
    public final Callback callback;
    public final int mask;

    public LoadRowsTask(String type, BrowseRepository repository, Callback callback, int mask) {
        this.type = type;
        this.repository = repository;
        this.callback = callback;
        this.mask = mask;
    }

    @Override
    public final void run() {
        List genres = repository.loadGenres(type);
        repository.mainHandler.post(() -> callback.onResult(genres));
    }
}
