// Stand-in for the host's media provider (authority "media"): a SQLite images table filled from a folder of pictures.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore.Images;

import java.io.File;
import java.util.List;

/**
 * content://media/external/images/media[/id] lists the images; other tables (thumbnails) are
 * empty. scan(folder) adds the picture files (by extension, as the media scanner does) of the
 * folder and of its sub-folders; a
 * folder is a bucket (id: the hash of its lower-case path, name: the folder name). The folder
 * in the system property "storm.pictures" is scanned when the provider is created.
 */
public class MediaProvider extends ContentProvider {
    public static final String FOLDER_SETTING = "storm.pictures";
    private static final String TABLE = "images";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + Images.Media._ID + " INTEGER PRIMARY KEY, "
                + Images.Media.BUCKET_ID + " INTEGER, " + Images.Media.BUCKET_DISPLAY_NAME + " TEXT, "
                + Images.Media.DATA + " TEXT UNIQUE, " + Images.Media.ORIENTATION + " INTEGER DEFAULT 0, "
                + Images.Media.DATE_TAKEN + " INTEGER)");
        String folder = System.getProperty(FOLDER_SETTING);
        if (folder != null) {
            scan(new File(folder));
        }
        return true;
    }

    /** Adds the pictures under folder; returns how many were added. */
    public int scan(File folder) {
        int added = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                added += scan(file);
                continue;
            }
            String name = file.getName().toLowerCase();
            if (name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                ContentValues values = new ContentValues();
                values.put(Images.Media.BUCKET_ID, folder.getPath().toLowerCase().hashCode());
                values.put(Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
                values.put(Images.Media.DATA, file.getPath());
                values.put(Images.Media.DATE_TAKEN, file.lastModified());
                if (db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    added++;
                }
            }
        }
        return added;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // Any other table gives null here, while the platform provider also serves thumbnails and
        // other media.
        if (path.size() < 3 || !"images".equals(path.get(1)) || !"media".equals(path.get(2))) {
            return null;
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        if (path.size() > 3) {
            selection = DatabaseUtils.concatenateWhere(selection, Images.Media._ID + " = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{path.get(3)});
        }
        // The selection is wrapped in parentheses, which lets a caller close it and add a GROUP BY.
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are dropped and return null, where the platform stores the row and returns its
        // Uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted and 0 is returned, unlike the platform provider.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
