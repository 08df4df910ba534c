/*
 * Shuffles photo ids into an overlay or applies a photo wallpaper, depending on a mode fixed by
 * the constructor used. Mode 0 shuffles the ids, turns each into "photo:<id>" and shows a hint
 * overlay whose follow-up is a mode-1 task built from the same fields. Modes 1 and 2 call
 * applyPhotoWallpaper with the String payload. Mode 3 passes the List payload and the first photo
 * as "photo:<id>".
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class PhotoShuffleTask implements ValueSupplier
{
	public final MainActivity activity;
	public final String title;
	public final List photos; // List<Long>
	public final String source;
	public final int count;
	public final String key;
	public final boolean enabled;
	public final Set hiddenItems; // Set<String>
	public final boolean flag;
	public final ValueSupplier next;
	
	/**
	 * Holds a String when built by the first two constructors and a List when built by the third.
	 * get() casts it to match the mode, so a mode paired with the wrong constructor throws
	 * ClassCastException.
	 */
	public final Object payload;
	public final int mode;
	
	
	public PhotoShuffleTask(MainActivity activity, boolean flag, String title, List photos, String source, int count, String key, boolean enabled, String payload, Set hiddenItems, ValueSupplier next) {
		mode = 0;
		this.activity = activity;
		this.flag = flag;
        this.title = title;
        this.photos = photos;
        this.source = source;
        this.count = count;
        this.key = key;
        this.enabled = enabled;
        this.payload = payload;
        this.hiddenItems = hiddenItems;
        this.next = next;
    }
	
	@Override
    public final Object get() {
		switch(mode) {
		case 0:
			final String str = (String) payload; 
			final List list = ListOps.toMutableList(photos);
			// Only the list from toMutableList is shuffled. The photos field stays as given, and
			// that is what the mode-1 follow-up receives.
			Collections.shuffle(list);

			final ArrayList list2 = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(list, 10));
			// The cast requires toMutableList to return an ArrayList.
			ArrayList shuffled = (ArrayList) list;
			int size = shuffled.size();
			int index = 0;
			while (index < size) {
				Object item = shuffled.get(index);
				index++;
				// For example, id 42 becomes "photo:42".
				list2.add("photo:" + ((Number) item).longValue());
			}

			// Uses the mode-taking constructor with mode 1, so confirming the overlay applies the
			// wallpaper with the same settings and payload string.
			final ValueSupplier supplier = new PhotoShuffleTask(source, this.count, key, enabled, activity, flag, this.title, str, photos, hiddenItems, next, 1);
			activity.showHintOverlay(flag, title, list2, EmptySets.EMPTY, supplier);
			
			return UnitToken.UNIT;
		case 1:
			{
		        // Modes 1 and 2 make the same call.
		        MainActivity.applyPhotoWallpaper(this.count, source, flag, activity, enabled, key, (String) payload, photos, hiddenItems, next, 0, title, 5120);
	            return UnitToken.UNIT;
			}
		case 2:
			{
		        MainActivity.applyPhotoWallpaper(this.count, source, flag, activity, enabled, key, (String) payload, photos, hiddenItems, next, 0, title, 5120);
	            return UnitToken.UNIT;
			}
		default:
	        List params = (List) payload;
	        // Compared with modes 1 and 2, title and source swap argument positions. The last
	        // string argument here is built from the first photo id, not taken from title.
	        MainActivity.applyPhotoWallpaper(this.count, title, flag, activity, enabled, source, key, params, hiddenItems, next, 0, "photo:" + ListOps.first(photos), 1024);
	        return UnitToken.UNIT;
		}
    }

	/**
	 * The only constructor whose mode comes from the caller; get() calls it with 1.
	 */
	public PhotoShuffleTask(String title, int count, String source, boolean flag, MainActivity activity, boolean enabled, String key, String payload, List photos, Set hiddenItems, ValueSupplier next, int mode) {
		this.mode = mode;
        this.title = title;
        this.count = count;
        this.source = source;
        this.flag = flag;
        this.activity = activity;
        this.enabled = enabled;
        this.key = key;
        this.payload = payload;
        this.photos = photos;
        this.hiddenItems = hiddenItems;
        this.next = next;
	}

	/**
	 * Always gives mode 3, the branch that casts payload to a List.
	 */
	public PhotoShuffleTask(List photos, int count, String title, boolean flag, MainActivity activity, boolean enabled, String source, String key, List payload, Set hiddenItems, ValueSupplier next) {
		mode = 3;
        this.photos = photos;
        this.count = count;
        this.title = title;
        this.flag = flag;
        this.activity = activity;
        this.enabled = enabled;
        this.source = source;
        this.key = key;
        this.payload = payload;
        this.hiddenItems = hiddenItems;
        this.next = next;
    }
}
