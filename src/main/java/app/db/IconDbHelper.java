/*
 * Opens a SQLite database kept in device-protected storage at schema version 5. onCreate passes
 * version 0 to migrate and onUpgrade passes the stored version, so both a new install and an
 * upgrade run the same ordered steps from where the data stands. Every migrate call ends with
 * SystemUtils.ensureSecurityLevel on the device-protected context.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.fenranex.SystemUtils;

public final class IconDbHelper extends SQLiteOpenHelper {
  public final Context context;

  public IconDbHelper(Context context) {
    super(
      context.createDeviceProtectedStorageContext(),
      "fenranex_default.db",
      null,
      5);
    // The device-protected context is kept too, so ensureSecurityLevel works in the same storage
    // area as the database.
    this.context = context.createDeviceProtectedStorageContext();
  }

  /**
   * Each step runs when oldVersion is below its target; for example, oldVersion 3 runs only the
   * apps_list and drop steps. The steps must stay in ascending order, because step 3 alters the
   * table that step 2 creates.
   */
  public final void migrate(SQLiteDatabase db, int oldVersion) {
    if (oldVersion < 2) {
      db.execSQL(
              "create table if not exists icon_indices("
                      + "_id integer primary key,"
                      + "packagename text not null,"
                      + "classname text not null,"
                      + "ic_index integer not null);");
    }

    if (oldVersion < 3) {
      db.execSQL("alter table icon_indices add column icontype integer");
    }

    if (oldVersion < 4) {
      db.execSQL(
              "create table if not exists apps_list("
                      + "packagename text primary key,"
                      + "level integer not null);");
    }

    if (oldVersion < 5) {
      db.execSQL("DROP TABLE IF EXISTS icon_visibility");
    }
    SystemUtils.ensureSecurityLevel(context);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    migrate(db, 0);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    migrate(db, oldVersion);
  }
}
