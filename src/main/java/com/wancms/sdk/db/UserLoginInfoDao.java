/*
 * Keeps saved logins in a SQLite table keyed by user name, reached through one shared instance
 * built on the application context. The helper creates the table on first open. Because the
 * version is 1 and onUpgrade is empty, changing the schema needs a version bump together with
 * upgrade code.
 */
package com.wancms.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Logins saved on the device: user name and password.
 */
public class UserLoginInfoDao {
    private static final String TABLE = "userlogin";
    private static UserLoginInfoDao sInstance;

    private final SQLiteOpenHelper helper;

    private UserLoginInfoDao(Context context) {
        helper = new SQLiteOpenHelper(context, "wancms_user.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, password TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized UserLoginInfoDao getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept so that the singleton does not hold an activity
            // alive.
            sInstance = new UserLoginInfoDao(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Returns true when a row with exactly this name exists; try-with-resources closes the cursor.
     */
    public boolean findUserLoginInfoByName(String username) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"username"},
                "username = ?", new String[]{username}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public void deleteUserLoginByName(String username) {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
    }

    public void saveUserLoginInfo(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        // username is the primary key, so saving a name that already exists fails. insert reports
        // that by returning -1 instead of throwing, and the old row stays.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }
}
