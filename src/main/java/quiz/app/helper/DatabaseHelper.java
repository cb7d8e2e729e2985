package quiz.app.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the question database that DatabaseCopyTask copied from the assets. The file already holds
 * table questiondata, so there is nothing to create or upgrade.
 */
public class DatabaseHelper {

    /**
     * The name of the file in the assets and at the app's database path.
     */
    public static final String DATABASE_NAME = "quiz.db";

    public SQLiteOpenHelper openHelper;

    public DatabaseHelper(Context context) {
        openHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
    }
}
