/*
 * Holds the constant names for the single games table: a content URI and cursor MIME types built
 * from the authority, plus the table name and each column name. The database helper and both list
 * fragments use these names to create, query and update the table.
 */
package siren.head.mods.database;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class DbCols {
    public static final String GAMES = "games";
    public static final String CONTENT_AUTHORITY = "siren.head.mods";
    public final static Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);


    private DbCols() {
    }

    public static final class Colums implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, GAMES);
        public static final String CURSOR_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + GAMES;
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + GAMES;
        public static final String TABLE_NAME = GAMES;
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String FILENAME = "filename";
        /**
         * This column is stored under the name serenada. Its values are asset file names, read
         * from the serenada folder by the detail screen.
         */
        public static final String IMAGES = "serenada";
        /**
         * The fragments write 1 here for a favorite and 0 otherwise.
         */
        public static final String ISFAVORITE = "isFavorite";
        /**
         * Used as the row key in the fragments' updates, which match it against a row's index in a
         * full-table query.
         */
        public static final String POSITION = "position";
    }
}
