/*
 * Does the one-time copy on AsyncTask's background thread and the navigation on the main thread
 * afterwards; both steps use the stored activity, first for its database path and assets, then to
 * start the next screen and finish itself.
 */
package quiz.app.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.lansato.activity.MainActivity;

import quiz.app.helper.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the question database from the assets to the app's database path when it is not there
 * yet, then opens MainActivity and finishes the splash.
 */
public class DatabaseCopyTask extends AsyncTask<Void, Void, Void> {

    public Activity activity;

    public DatabaseCopyTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // getDatabasePath resolves the same location that DatabaseHelper's SQLiteOpenHelper opens
        // by name. If a file is already there, it is kept untouched.
        File file = activity.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        if (!file.exists()) {
            // The databases directory may not exist yet, and FileOutputStream cannot create
            // missing parent directories.
            file.getParentFile().mkdirs();
            try (InputStream input = activity.getAssets().open(DatabaseHelper.DATABASE_NAME);
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
            } catch (IOException e) {
                // doInBackground cannot throw checked exceptions, so the IOException is rethrown
                // unchecked; onPostExecute then never runs.
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
