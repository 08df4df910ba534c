package unnamed;

import java.nio.charset.StandardCharsets;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AtomicFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class PlumeSettings {
    public static final Map settingSpecs = MapUtils.mapOf(new Pair[]{
        new Pair("theme", SetUtils.setOf(new String[]{"light", "dark", "wallpaper", "auto"})),
        new Pair("glass_style", SetUtils.setOf(new String[]{"off", "frosted", "clear"})),
        new Pair("icon_style", SetUtils.setOf(new String[]{"mono", "colour", "banner", "bannermono"})),
        new Pair("row_size", SetUtils.setOf(new String[]{"standard", "large", "largest"})),
        new Pair("row_align", SetUtils.setOf(new String[]{"left", "centre", "right"})),
        new Pair("names", SetUtils.setOf(new String[]{"focus", "always", "never"})),
        new Pair("row_show", SetUtils.setOf(new String[]{"always", "down", "never"})),
        new Pair("sort", SetUtils.setOf(new String[]{"manual", "usage"})),
        new Pair("clock_size", SetUtils.setOf(new String[]{"38", "48", "60"})),
        new Pair("clock_style", SetUtils.setOf(new String[]{"light", "bold", "serif"})),
        new Pair("weather", SetUtils.setOf(new String[]{"off", "c", "f"})),
        new Pair("wx_unit", SetUtils.setOf(new String[]{"c", "f"}))
    });
    public static final Set booleanKeys = SetUtils.setOf(new String[]{"glass", "colour_icons", "app_anim", "row_drop", "cw_colour", "geo_manual", "extras_moved", "all_apps_mobile"});
    public static final LinkedHashMap pickerSpecs;

    static {
        // Index the picker preferences by their key
        EnumConstantList entries = HomePref.entries;
        int capacity = MapUtils.mapCapacity(CollectionUtils2.collectionSizeOrDefault(entries, 10));
        LinkedHashMap map = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        ReadOnlyIterator iterator = new ReadOnlyIterator(0, entries);
        while (iterator.hasNext()) {
            Object next = iterator.next();
            map.put(((HomePref) next).key, next);
        }
        pickerSpecs = map;
    }

    public static final LinkedHashSet allKeys = SetUtils.plus(SetUtils.plus(SetUtils.plus(settingSpecs.keySet(), booleanKeys), pickerSpecs.keySet()), SetUtils.setOf(new String[]{"order", "row_hidden", "row_extras", "row_apps", "cw_off", "row_name", "top_bar", "wp_every", "geo_city", "geo_lat", "geo_lon", "icon_pack"}));
    public static final Holder packageNamePattern = new Holder("[A-Za-z0-9_]+(?:\\.[A-Za-z0-9_]+)+");

    public static File backupFile(Context context) throws IOException {
        File[] externalMediaDirs = context.getExternalMediaDirs();
        File file = externalMediaDirs.length == 0 ? null : externalMediaDirs[0];
        if (file == null) {
            throw new IOException("External media storage is unavailable");
        }
        return new File(file, "backup/plume-settings.json");
    }

    public static LinkedHashMap parseSettings(byte[] bArr) throws JSONException {
        LinkedHashMap linkedHashMap;
        Object opt;
        if (bArr.length > 65536) {
            Checks.fail("Settings file is too large");
            return null;
        }
        String str = new String(bArr, StandardCharsets.UTF_8);
        int length = str.length();
        boolean z = false;
        boolean z2 = false;
        int i = 0;
        // Reject deeply nested input before handing it to the JSON parser
        for (int i2 = 0; i2 < length; i2++) {
            char cCharAt = str.charAt(i2);
            if (z) {
                if (z2) {
                    z2 = false;
                } else if (cCharAt == '\\') {
                    z2 = true;
                } else if (cCharAt == '\"') {
                    z = false;
                }
            } else if (cCharAt != '\"') {
                if (cCharAt == '[' || cCharAt == '{') {
                    i++;
                    if (i > 8) {
                        Checks.fail("Settings file is too deeply nested");
                        return null;
                    }
                } else if (cCharAt == ']' || cCharAt == '}') {
                    i--;
                }
            } else {
                z = true;
            }
        }
        JSONTokener jSONTokener = new JSONTokener(str);
        Object objNextValue = jSONTokener.nextValue();
        if ((objNextValue instanceof JSONObject) && jSONTokener.nextClean() == 0) {
            JSONObject jSONObject = (JSONObject) objNextValue;
            if (!MediaUtils.safeEquals(jSONObject.opt("format"), "plume-settings") || !MediaUtils.safeEquals(jSONObject.opt("version"), 1)) {
                Checks.fail("Unsupported settings file");
                return null;
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("settings");
            LinkedHashMap linkedHashMap2 = new LinkedHashMap();
            Iterator<String> itKeys = jSONObject2.keys();
            while (itKeys.hasNext()) {
                String next = itKeys.next();
                Object objOpt = jSONObject2.get(next);
                if (objOpt instanceof JSONArray) {
                    JSONArray array = (JSONArray) objOpt;
                    IntRange intRangeUntil = AdbUtils.until(0, array.length());
                    ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(intRangeUntil, 10));
                    Iterator it = intRangeUntil.iterator();
                    while (true) {
                        IntRangeIterator intRangeIterator = (IntRangeIterator) it;
                        if (!intRangeIterator.hasMore) {
                            break;
                        }
                        arrayList.add(array.get(intRangeIterator.nextInt()));
                    }
                    opt = arrayList;
                } else {
                    opt = objOpt;
                }
                linkedHashMap2.put(next, opt);
            }
            linkedHashMap = linkedHashMap2;
        } else {
            linkedHashMap = null;
        }
        if (linkedHashMap == null) {
            Checks.fail("Invalid settings file");
            return null;
        }
        return sanitizeSettings(linkedHashMap);
    }

    public static final boolean writePreferences(SharedPreferences sharedPreferences, LinkedHashMap linkedHashMap) {
        boolean zCommit;
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        Iterator it = SetUtils.plus(allKeys, SetUtils.setOf(new String[]{"geo_time", "wx_time"})).iterator();
        while (it.hasNext()) {
            editorEdit.remove((String) it.next());
        }
        Iterator it2 = linkedHashMap.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            String str = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                editorEdit.putString(str, (String) value);
            } else if (value instanceof Boolean) {
                editorEdit.putBoolean(str, ((Boolean) value).booleanValue());
            } else if (value instanceof Integer) {
                editorEdit.putInt(str, ((Number) value).intValue());
            } else if (value instanceof Long) {
                editorEdit.putLong(str, ((Number) value).longValue());
            } else if (value instanceof Float) {
                editorEdit.putFloat(str, ((Number) value).floatValue());
            } else if (value instanceof Set) {
                Iterable iterable = (Iterable) value;
                ArrayList arrayList = new ArrayList();
                for (Object str2 : iterable) {
                    if (str2 instanceof String) {
                        arrayList.add(str2);
                    }
                }
                editorEdit.putStringSet(str, ListOps.toSet(arrayList));
            }
        }
        zCommit = editorEdit.commit();
        return zCommit;
    }

    public static LinkedHashMap sanitizeSettings(LinkedHashMap linkedHashMap) {
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            String str = (String) entry.getKey();
            Object value = entry.getValue();
            if (allKeys.contains(str)) {
                if (settingSpecs.containsKey(str)) {
                    if (!(value instanceof String) || !((Set) MapUtils.getOrThrow(settingSpecs, str)).contains(value)) {
                        throw new IllegalArgumentException(ResourceUtils.concat("Unsupported ", str).toString());
                    }
                } else if (booleanKeys.contains(str)) {
                    if (!(value instanceof Boolean)) {
                        throw new IllegalArgumentException(ResourceUtils.concat("Invalid ", str).toString());
                    }
                } else if (MediaUtils.safeEquals(str, "icon_pack")) {
                    if (!(value instanceof String) || ((String) value).length() > 255 || !packageNamePattern.matches((CharSequence) value)) {
                        throw new IllegalArgumentException(ResourceUtils.concat("Invalid ", str).toString());
                    }
                } else if (pickerSpecs.containsKey(str)) {
                    if (!(value instanceof String) || !((HomePref) MapUtils.getOrThrow(pickerSpecs, str)).accepts((String) value)) {
                        throw new IllegalArgumentException(ResourceUtils.concat("Invalid ", str).toString());
                    }
                } else {
                    if (MediaUtils.safeEquals(str, "geo_lat") || MediaUtils.safeEquals(str, "geo_lon")) {
                        if (!(value instanceof Number)) {
                            throw new IllegalArgumentException(ResourceUtils.concat("Invalid ", str).toString());
                        }
                        double dDoubleValue = ((Number) value).doubleValue();
                        double d = MediaUtils.safeEquals(str, "geo_lat") ? 90.0d : 180.0d;
                        if (!(Math.abs(dDoubleValue) <= Double.MAX_VALUE) || -d > dDoubleValue || dDoubleValue > d) {
                            throw new IllegalArgumentException(ResourceUtils.concat("Invalid ", str).toString());
                        }
                        value = Float.valueOf((float) dDoubleValue);
                    } else if (MediaUtils.safeEquals(str, "wp_every")) {
                        if ((value instanceof Number) && SetUtils.setOf(new Double[]{Double.valueOf(1.0d), Double.valueOf(5.0d), Double.valueOf(10.0d), Double.valueOf(15.0d), Double.valueOf(30.0d), Double.valueOf(60.0d), Double.valueOf(1440.0d), Double.valueOf(10080.0d), Double.valueOf(43200.0d)}).contains(Double.valueOf(((Number) value).doubleValue()))) {
                            value = Integer.valueOf(((Number) value).intValue());
                        } else {
                            throw new IllegalArgumentException(ResourceUtils.concat("Invalid ", str).toString());
                        }
                    } else if (SetUtils.setOf(new String[]{"row_hidden", "row_extras", "row_apps", "cw_off"}).contains(str)) {
                        if (!(value instanceof Collection) || ((Collection) value).size() > 512) {
                            throw new IllegalArgumentException(ResourceUtils.concat("Invalid ", str).toString());
                        }
                        Iterable iterable = (Iterable) value;
                        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                            Iterator it = iterable.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                if (!(next instanceof String) || !packageNamePattern.matches((CharSequence) next)) {
                                    throw new IllegalArgumentException(ResourceUtils.concat("Invalid ", str).toString());
                                }
                            }
                        }
                        ArrayList arrayList = new ArrayList();
                        for (Object item : iterable) {
                            if (item instanceof String) {
                                arrayList.add(item);
                            }
                        }
                        value = ListOps.toSet(arrayList);
                    } else {
                        if (!(value instanceof String) || ((String) value).length() > 16384 || Strings.indexOfChar((CharSequence) value, '\u0000', 2) >= 0) {
                            throw new IllegalArgumentException(ResourceUtils.concat("Invalid ", str).toString());
                        }
                        CharSequence sequence = (CharSequence) value;
                        if (MediaUtils.safeEquals(str, "order") && sequence.length() != 0) {
                            List listSplit = Strings.split(sequence, new char[]{','}, 0, 6);
                            if (listSplit.size() > 512) {
                                Checks.fail("Invalid order");
                                return null;
                            }
                            if (!listSplit.isEmpty()) {
                                Iterator it2 = listSplit.iterator();
                                while (it2.hasNext()) {
                                    if (!packageNamePattern.matches((CharSequence) it2.next())) {
                                        Checks.fail("Invalid order");
                                        return null;
                                    }
                                }
                            }
                        }
                        if (MediaUtils.safeEquals(str, "top_bar") && sequence.length() != 0) {
                            List listSplit2 = Strings.split(sequence, new char[]{','}, 0, 6);
                            if (!listSplit2.isEmpty()) {
                                Iterator it3 = listSplit2.iterator();
                                while (it3.hasNext()) {
                                    if (!SetUtils.setOf(new String[]{"wifi", "sources", "apps", "system", "plume", "timer", "power", "recents", "screensaver"}).contains((String) it3.next())) {
                                        Checks.fail("Invalid top bar");
                                        return null;
                                    }
                                }
                            }
                        }
                    }
                }
                linkedHashMap2.put(str, value);
            }
        }
        if (MediaUtils.safeEquals(linkedHashMap2.get("geo_manual"), Boolean.TRUE)) {
            Iterator it4 = CollectionUtils.listOf(new String[]{"geo_city", "geo_lat", "geo_lon"}).iterator();
            while (it4.hasNext()) {
                if (!linkedHashMap2.containsKey((String) it4.next())) {
                    Checks.fail("Incomplete weather location");
                    return null;
                }
            }
        } else {
            for (String str2 : (List<String>) CollectionUtils.listOf(new String[]{"geo_city", "geo_lat", "geo_lon"})) {
                linkedHashMap2.remove(str2);
            }
        }
        return linkedHashMap2;
    }

    public static void restoreSettings(SharedPreferences sharedPreferences, LinkedHashMap linkedHashMap, Set set) throws IOException {
        LinkedHashMap linkedHashMapSanitizeSettings = sanitizeSettings(linkedHashMap);
        LinkedHashMap linkedHashMap2 = new LinkedHashMap(linkedHashMapSanitizeSettings);
        Object value = linkedHashMap2.get("row_hidden");
        Set set2 = value instanceof Set ? (Set) value : null;
        Set extras = EmptySets.EMPTY;
        Set hidden;
        if (set2 != null) {
            ArrayList arrayList = new ArrayList();
            for (Object obj : set2) {
                if (obj instanceof String) {
                    arrayList.add(obj);
                }
            }
            hidden = ListOps.toSet(arrayList);
        } else {
            hidden = extras;
        }
        Object objRemove = linkedHashMap2.remove("row_extras");
        Set set6 = objRemove instanceof Set ? (Set) objRemove : null;
        if (set6 != null) {
            ArrayList arrayList = new ArrayList();
            for (Object obj : set6) {
                if (obj instanceof String) {
                    arrayList.add(obj);
                }
            }
            extras = ListOps.toSet(arrayList);
        }
        Object appsValue = linkedHashMap2.remove("row_apps");
        Set set7 = appsValue instanceof Set ? (Set) appsValue : null;
        Set apps = null;
        if (set7 != null) {
            ArrayList arrayList = new ArrayList();
            for (Object obj : set7) {
                if (obj instanceof String) {
                    arrayList.add(obj);
                }
            }
            apps = ListOps.toSet(arrayList);
        }
        if (!MediaUtils.safeEquals(linkedHashMap2.get("extras_moved"), Boolean.TRUE)) {
            hidden = SetUtils.minus(hidden, set);
        } else if (apps != null) {
            // Entries that are in exactly one of the hidden and extra rows
            LinkedHashSet changed = SetUtils.plus(SetUtils.minus(hidden, extras), SetUtils.minus(extras, hidden));
            Set kept = SetUtils.minus(changed, set);
            LinkedHashSet shown = new LinkedHashSet(set);
            shown.retainAll(apps);
            hidden = SetUtils.plus(kept, SetUtils.minus(shown, changed));
        }
        linkedHashMap2.put("row_hidden", hidden);
        linkedHashMap2.put("extras_moved", Boolean.TRUE);
        LinkedHashMap linkedHashMap3 = new LinkedHashMap();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            if (allKeys.contains(key) || MediaUtils.safeEquals(key, "geo_time") || MediaUtils.safeEquals(key, "wx_time")) {
                linkedHashMap3.put(entry.getKey(), entry.getValue());
            }
        }
        if (!writePreferences(sharedPreferences, linkedHashMap2)) {
            // Put the previous values back when the new ones cannot be written
            if (!writePreferences(sharedPreferences, linkedHashMap3)) {
                throw new IOException("Cannot save or restore settings");
            }
            throw new IOException("Cannot save settings");
        }
    }

    public static void saveSettings(File file, LinkedHashMap linkedHashMap) throws IOException, JSONException {
        LinkedHashMap known = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            String key = (String) entry.getKey();
            if (allKeys.contains(key)) {
                known.put(entry.getKey(), entry.getValue());
            }
        }
        LinkedHashMap linkedHashMap2 = new LinkedHashMap(known);
        Object value = linkedHashMap2.get("order");
        String str = value instanceof String ? (String) value : null;
        if (str != null) {
            Iterable iterableSplit = Strings.split(str, new char[]{','}, 0, 6);
            ArrayList arrayList = new ArrayList();
            for (Object str2 : iterableSplit) {
                if (packageNamePattern.matches((String) str2)) {
                    arrayList.add(str2);
                }
            }
            linkedHashMap2.put("order", ListOps.joinToString(arrayList, ",", null, 62));
        }
        Object value2 = linkedHashMap2.get("row_hidden");
        Set set = value2 instanceof Set ? (Set) value2 : null;
        if (set != null) {
            Iterable iterable = (Iterable) set;
            ArrayList arrayList2 = new ArrayList();
            for (Object obj : iterable) {
                if (obj instanceof String) {
                    arrayList2.add(obj);
                }
            }
            ArrayList arrayList3 = new ArrayList();
            for (Object obj2 : arrayList2) {
                if (packageNamePattern.matches((String) obj2)) {
                    arrayList3.add(obj2);
                }
            }
            linkedHashMap2.put("row_hidden", ListOps.toSet(arrayList3));
        }
        if (!MediaUtils.safeEquals(linkedHashMap2.get("geo_manual"), Boolean.TRUE)) {
            for (String str3 : (List<String>) CollectionUtils.listOf(new String[]{"geo_city", "geo_lat", "geo_lon"})) {
                linkedHashMap2.remove(str3);
            }
        }
        JSONObject jSONObject = new JSONObject();
        for (Map.Entry entry : (Set<Map.Entry>) sanitizeSettings(linkedHashMap2).entrySet()) {
            String str4 = (String) entry.getKey();
            Object value3 = entry.getValue();
            if (value3 instanceof Set) {
                value3 = new JSONArray(ListOps.toList((Iterable) value3));
            }
            jSONObject.put(str4, value3);
        }
        String string = new JSONObject().put("format", "plume-settings").put("version", 1).put("settings", jSONObject).toString(2);
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 65536) {
            Checks.fail("Settings file is too large");
            return;
        }
        File parentFile = file.getParentFile();
        if (!parentFile.isDirectory()) {
            File parentFile2 = file.getParentFile();
            if (!parentFile2.mkdirs()) {
                throw new IOException("Cannot create backup folder");
            }
        }
        AtomicFile atomicFile = new AtomicFile(file);
        FileOutputStream fileOutputStreamStartWrite = atomicFile.startWrite();
        try {
            fileOutputStreamStartWrite.write(bytes);
            atomicFile.finishWrite(fileOutputStreamStartWrite);
        } catch (Exception e) {
            atomicFile.failWrite(fileOutputStreamStartWrite);
            throw e;
        }
    }
}
