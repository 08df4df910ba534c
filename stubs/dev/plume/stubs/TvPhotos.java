/*
 * Stand-in for the TV's photos, which Robolectric's device has none of: a media provider
 * (authority media) whose images table, laid out as MediaStore names it, lists the photos of
 * stubs/data/photos.tsv in their folders (buckets), and whose files are pictures of one colour
 * each that install() writes. The runner and the tests call install().
 */
package dev.plume.stubs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

public final class TvPhotos extends StubProvider {
    private SQLiteDatabase database;

    /** Registers the provider and adds the photos of stubs/data/photos.tsv, writing their files. */
    public static void install(Context context) throws IOException {
        TvPhotos provider = Robolectric.buildContentProvider(TvPhotos.class).create(MediaStore.AUTHORITY).get();
        File folder = new File(context.getCacheDir(), "tv-photos");
        folder.mkdirs();
        for (String line : Files.readAllLines(Paths.get("stubs/data/photos.tsv"), StandardCharsets.UTF_8)) {
            String[] photo = line.split("\t");
            if (line.startsWith("#") || photo.length < 4) {
                continue;
            }
            BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(Integer.parseInt(photo[3], 16)));
            g.fillRect(0, 0, 640, 360);
            g.dispose();
            File file = new File(folder, photo[2]);
            ImageIO.write(image, "jpg", file);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.BUCKET_ID, photo[0]);
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, photo[1]);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, photo[2]);
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            provider.database.insert("images", null, values);
        }
    }

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE images (" + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MediaStore.Images.Media.BUCKET_ID + " TEXT, " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " TEXT, "
                + MediaStore.Images.Media.DISPLAY_NAME + " TEXT, " + MediaStore.Images.Media.DATA + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only paths under /external/images/media are answered. A URI for another volume, such as
        // external_primary, throws here, although the real media provider serves it.
        if (!uri.getPath().startsWith("/external/images/media")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // A photo's own address (…/media/<id>) asks for that photo alone.
        if (uri.getLastPathSegment().matches("\\d+")) {
            selection = MediaStore.Images.Media._ID + " = ?" + (selection != null ? " AND (" + selection + ")" : "");
            java.util.List<String> args = new java.util.ArrayList<>(java.util.Arrays.asList(uri.getLastPathSegment()));
            args.addAll(java.util.Arrays.asList(selectionArgs != null ? selectionArgs : new String[0]));
            selectionArgs = args.toArray(new String[0]);
        }
        return database.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = database.query("images", new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + " = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // The mode argument is ignored and the file always opens read-only. The real media
            // provider also opens files for writing for the app that owns them.
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
