/*
 * Opens the app's SQLite database file and builds the games table, with the columns named in
 * DbCols, the first time the file is created.
 */
package siren.head.mods.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Dbhelp extends SQLiteOpenHelper {

    private static final String NAMEDB = "games";

    private static final int VERSION = 1;

    Context context;

    public Dbhelp(Context context) {
        super(context, NAMEDB, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key or constraints, so duplicate rows are not rejected. The
        // fragments tell rows apart by the position column alone.
        db.execSQL("CREATE TABLE " + DbCols.Colums.TABLE_NAME + " (" +
                DbCols.Colums.POSITION + " INTEGER , " +
                DbCols.Colums.NAME + " TEXT , " +
                DbCols.Colums.DESCRIPTION + " TEXT , " +
                DbCols.Colums.FILENAME + " TEXT , " +
                DbCols.Colums.IMAGES + " TEXT , " +
                DbCols.Colums.ISFAVORITE + " INTEGER " + "); ");
    }

    /**
     * VERSION is 1, so this has not yet been called. Raising VERSION calls it, and with an empty
     * body the table stays as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
