/*
 * Keeps the user's remote-button bindings and turns them into labels and actions. Bindings are
 * stored as text in the "home" preferences under "keymap", one line per key holding an id, a type
 * and a value separated by tabs. parseKeymap reads that text once into a static cache, and
 * lookupEntry finds the binding for a pressed key. saveKeyBinding edits the cached map in place
 * and writes the whole map back. labelFor and displayName turn a binding and a key id into text,
 * and openInput switches to a TV input by a route that depends on a device feature check.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.view.KeyEvent;
import android.widget.Toast;

import dev.plume.HomeOverride;
import dev.plume.InputActivity;
import dev.plume.MainActivity;
import dev.plume.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class KeyMapper {
    /**
     * Set by setListener.
     */
    public static Callback listener;
    public static String keymapSource;
    /**
     * Null until the first parseKeymap call; after that, every caller gets this same map object
     * and saveKeyBinding mutates it. The preference is never re-read, so writes to "keymap" that
     * bypass saveKeyBinding are not seen here.
     */
    public static LinkedHashMap<String, StringPair> keymapCache;

    public static final int[] remoteKeyCodes = {19, 20, 21, 22, 23, 66, 160, 4, 3, 26, 24, 25, KeyEvent.KEYCODE_VOLUME_MUTE, 62, 111, 61, 96, 97, 109};

    /**
     * Maps a "media:" binding value to a pair of the key code it stands for and the string
     * resource that labelFor shows; insertion order is kept when iterating.
     */
    public static final LinkedHashMap mediaKeyLabels = MapUtils.linkedMapOf(new Pair[]{new Pair("playpause", new Pair(Integer.valueOf(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE), Integer.valueOf(R.string.act_play_pause))), new Pair("next", new Pair(Integer.valueOf(KeyEvent.KEYCODE_MEDIA_NEXT), Integer.valueOf(R.string.act_next))), new Pair("previous", new Pair(Integer.valueOf(KeyEvent.KEYCODE_MEDIA_PREVIOUS), Integer.valueOf(R.string.act_previous))), new Pair("stop", new Pair(Integer.valueOf(KeyEvent.KEYCODE_MEDIA_STOP), Integer.valueOf(R.string.act_stop))), new Pair("rewind", new Pair(Integer.valueOf(KeyEvent.KEYCODE_MEDIA_REWIND), Integer.valueOf(R.string.act_rewind))), new Pair("forward", new Pair(Integer.valueOf(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD), Integer.valueOf(R.string.act_forward))), new Pair("mute", new Pair(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_MUTE), Integer.valueOf(R.string.act_mute)))});

    /**
     * Maps a "sys:" binding value to a pair of a number and a label resource; labelFor reads only
     * the label.
     */
    public static final LinkedHashMap systemKeyLabels = MapUtils.linkedMapOf(new Pair[]{new Pair("back", new Pair(Integer.valueOf(1), Integer.valueOf(R.string.act_back))), new Pair("recents", new Pair(Integer.valueOf(3), Integer.valueOf(R.string.act_recents))), new Pair("notifications", new Pair(Integer.valueOf(4), Integer.valueOf(R.string.act_notifications))), new Pair("quick", new Pair(Integer.valueOf(5), Integer.valueOf(R.string.act_quick))), new Pair("power", new Pair(Integer.valueOf(6), Integer.valueOf(R.string.act_power)))});

    /**
     * Maps an "open:" binding value to an intent action and a label; "allapps" and "recents" share
     * the same action, so the action alone does not tell them apart.
     */
    public static final LinkedHashMap openActions = MapUtils.linkedMapOf(new Pair[]{new Pair("settings", new Pair("android.settings.SETTINGS", Integer.valueOf(R.string.act_settings))), new Pair("network", new Pair("android.settings.WIFI_SETTINGS", Integer.valueOf(R.string.act_network))), new Pair("allapps", new Pair("android.intent.action.MAIN", Integer.valueOf(R.string.act_all_apps))), new Pair("recents", new Pair("android.intent.action.MAIN", Integer.valueOf(R.string.act_plume_recents)))});

    /**
     * Service component that openInput starts, with an "inputType" extra, on devices that report
     * the feature it checks.
     */
    public static final ComponentName inputSwitchComponent = new ComponentName("com.amazon.tv.inputpreference.service", "com.amazon.tv.inputpreference.service.KaminoInputSwitchService");

    public static LinkedHashMap<String, StringPair> loadKeymap(Context context) {
        return parseKeymap(context.getSharedPreferences("home", Context.MODE_PRIVATE));
    }

    /**
     * Builds the map on the first call and caches it; later calls ignore the passed preferences
     * and return the cached map. Example: the stored line "k24\tapp\tcom.example" becomes the key
     * "k24" mapped to StringPair("app", "com.example").
     */
    public static LinkedHashMap<String, StringPair> parseKeymap(SharedPreferences sharedPreferences) {
        List list;
        LinkedHashMap<String, StringPair> linkedHashMap = keymapCache;
        if (linkedHashMap == null) {
            linkedHashMap = new LinkedHashMap<>();
            LineIterator lines = new LineIterator(sharedPreferences.getString("keymap", ""));
            // Gathers the lines into a list, using a shared empty list for no lines and a
            // one-element list for a single line.
            if (!lines.hasNext()) {
                list = EmptyLists.EMPTY;
            } else {
                Object next = lines.next();
                if (!lines.hasNext()) {
                    list = AdbUtils.wrapInList(next);
                } else {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(next);
                    while (lines.hasNext()) {
                        arrayList.add(lines.next());
                    }
                    list = arrayList;
                }
            }
            for (String str : (List<String>) list) {
                // A line that does not split into exactly three tab-separated fields is skipped
                // without error, so a value that contains a tab loses the whole entry.
                List<String> parts = Strings.split(str, new char[]{'\t'}, 0, 6);
                if (parts.size() == 3) {
                    linkedHashMap.put(parts.get(0), new StringPair(parts.get(1), parts.get(2)));
                }
            }
            keymapCache = linkedHashMap;
        }
        return linkedHashMap;
    }

    /**
     * Expects a "type:value" string. Example: "media:next" gives the type "media" and the value
     * "next", which is shown as the act_next string. A string with no colon becomes the type
     * itself with an empty value, and an unknown type returns the input unchanged.
     */
    public static String labelFor(MainActivity mainActivity, String str) {
        String value = Strings.substringAfter(str, ':', "");
        String type = Strings.substringBefore(str, ':');
        switch (type) {
            // An empty type, as produced by an empty binding string, shows as unset.
            case "":
                return mainActivity.getString(R.string.key_unset);
            case "app":
                String applicationLabel;
                // If the package cannot be found or read, any exception falls back to showing the
                // raw package name.
                try {
                    applicationLabel = mainActivity.getPackageManager().getApplicationLabel(mainActivity.getPackageManager().getApplicationInfo(value, 0)).toString();
                } catch (Exception unused) {
                    applicationLabel = value;
                }
                return applicationLabel;
            case "hdmi":
                try {
                    // Any failure here, including an input id the manager does not know, gives the
                    // fixed label "HDMI".
                    TvInputInfo tvInputInfo = mainActivity.getSystemService(TvInputManager.class).getTvInputInfo(value);
                    return tvInputInfo.loadLabel(mainActivity).toString();
                } catch (Exception unused2) {
                    return "HDMI";
                }
            case "media":
                // An unknown media name falls through and shows the raw value; the "open" and
                // "sys" branches below follow the same pattern.
                Pair pair = (Pair) mediaKeyLabels.get(value);
                if (pair != null) {
                    String string3 = mainActivity.getString(((Number) pair.second).intValue());
                    if (string3 != null) {
                        value = string3;
                    }
                }
                return value;
            case "none":
                return mainActivity.getString(R.string.key_block);
            case "open":
                Pair pair2 = (Pair) openActions.get(value);
                if (pair2 != null) {
                    String string5 = mainActivity.getString(((Number) pair2.second).intValue());
                    if (string5 != null) {
                        value = string5;
                    }
                }
                return value;
            case "sys":
                Pair pair3 = (Pair) systemKeyLabels.get(value);
                if (pair3 != null) {
                    String string6 = mainActivity.getString(((Number) pair3.second).intValue());
                    if (string6 != null) {
                        value = string6;
                    }
                }
                return value;
            default:
                return str;
        }
    }

    /**
     * Encodes a key as a map key. Example: (24, 0) gives "k24", (24, 3) gives "k24s3" and (0, 5)
     * gives "s5". When the first number is zero, only the second is kept, with an "s" prefix.
     */
    public static String keyId(int i, int i2) {
        return i == 0 ? "s" + i2 : i2 != 0 ? "k" + i + 's' + i2 : "k" + i;
    }

    /**
     * Tries the exact id first, then, when the first number is nonzero, falls back to the plain
     * "k" entry. Example: (24, 3) checks "k24s3" and then "k24", while (0, 5) checks only "s5" and
     * returns null if it is absent.
     */
    public static StringPair lookupEntry(LinkedHashMap<String, StringPair> linkedHashMap, int i, int i2) {
        StringPair stringPair = linkedHashMap.get(keyId(i, i2));
        if (stringPair != null) {
            return stringPair;
        }
        if (i != 0) {
            return linkedHashMap.get("k" + i);
        }
        return null;
    }

    /**
     * Turns a keyId string back into readable text. It parses the digits between the prefix and
     * the first 's', so "k24s3" gives 24; a malformed id makes parseInt throw
     * NumberFormatException.
     */
    public static String displayName(MainActivity mainActivity, String str) {
        int i = Integer.parseInt(Strings.substringBefore(str.substring(1), 's'));
        // Only "k" ids are named through KeyEvent; "s" ids always use the numbered string
        // resource.
        String keyCodeToString = str.charAt(0) == 'k' ? KeyEvent.keyCodeToString(i) : "";
        String string;
        // Strips "KEYCODE_", lowercases the rest, replaces underscores with spaces and capitalizes
        // the first letter, so "KEYCODE_VOLUME_UP" becomes "Volume up". A code without such a name
        // falls back to the numbered label.
        if (keyCodeToString.startsWith("KEYCODE_")) {
            String lowerCase = keyCodeToString.substring(8).toLowerCase(Locale.ROOT);
            String strReplace = lowerCase.replace('_', ' ');
            if (strReplace.length() > 0) {
                String firstChar = String.valueOf(strReplace.charAt(0));
                String upperCase = firstChar.toUpperCase(Locale.ROOT);
                strReplace = upperCase + strReplace.substring(1);
            }
            string = strReplace;
        } else {
            string = mainActivity.getString(R.string.key_number, Integer.valueOf(i));
        }
        // For "k" ids, the search for 's' starts at index 2 to skip the prefix and the first
        // digit, and whatever follows the first 's' is appended, so "k24s3" shows as "Volume up
        // (3)".
        return (str.charAt(0) != 'k' || Strings.indexOfChar(str, 's', 2) < 0) ? string : string + " (" + Strings.substringAfter(str, 's', str) + ')';
    }

    /**
     * Without the device feature, opens the passthrough channel for the input id as a new task.
     * With the feature, ids under the listed tvinput prefix go to InputActivity, and every other
     * id needs a trailing "/HW" number.
     */
    public static void openInput(ContextWrapper context, String id) {
        if (!context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            context.startActivity(new Intent("android.intent.action.VIEW", TvContract.buildChannelUriForPassthroughInput(id)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        if (id.startsWith("com.droidlogic.tvinput/")) {
            context.startActivity(new Intent(context, InputActivity.class).putExtra("input", id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return;
        }
        // Example: an id ending in "/HW5" gives inputType 5; an id without that ending skips the
        // service and goes straight to the toast.
        Pattern pattern = Pattern.compile("/HW(\\d+)$");
        Matcher matcher = pattern.matcher(id);
        Integer inputType = null;
        LazyMatchResult matchResult;
        if (!matcher.find(0)) {
            matchResult = null;
        } else {
            matchResult = new LazyMatchResult(matcher, id);
        }
        if (matchResult != null) {
            String str = (String) matchResult.getSegments().get(1);
            if (str != null) {
                inputType = Integer.parseInt(str);
            }
        }
        if (inputType != null) {
            try {
                // A null result from startService, meaning no matching service was found, or any
                // exception falls through to the toast.
                if (context.startService(new Intent().setComponent(inputSwitchComponent).putExtra("inputType", inputType.intValue())) != null) {
                    return;
                }
            } catch (Exception unused) {
            }
        }
        Toast.makeText(context, R.string.fire_os_no_input, Toast.LENGTH_LONG).show();
    }

    /**
     * An empty type together with an empty value removes the binding; anything else adds or
     * replaces it. Replacing an existing key keeps its position in the LinkedHashMap, so the saved
     * order stays stable.
     */
    public static void saveKeyBinding(Context context, String str, String type, String str2) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("home", Context.MODE_PRIVATE);
        // Edits the shared cached map directly, so lookupEntry sees the change at once, before the
        // preference write completes.
        LinkedHashMap<String, StringPair> keymap = parseKeymap(sharedPreferences);
        if (type.length() == 0 && str2.length() == 0) {
            keymap.remove(str);
        } else {
            keymap.put(str, new StringPair(type, str2));
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set entries = keymap.entrySet();
        // Rewrites the full map as newline-separated entries and saves it with apply, which writes
        // asynchronously.
        editor.putString("keymap", ListOps.joinToString(entries, "\n", new FieldExtractor(18), 30)).apply();
        // Tells a running HomeOverride to recompute its service flags after every save.
        HomeOverride homeOverride = HomeOverride.instance;
        if (homeOverride != null) {
            homeOverride.updateServiceFlags();
        }
    }

    /**
     * Replacing the listener also refreshes the service flags, in the same way saving a binding
     * does.
     */
    public static void setListener(SettingsChangeHandler settingsChangeHandler) {
        listener = settingsChangeHandler;
        HomeOverride homeOverride = HomeOverride.instance;
        if (homeOverride != null) {
            homeOverride.updateServiceFlags();
        }
    }
}
