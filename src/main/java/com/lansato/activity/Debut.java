/*
 * Splash screen that shows its layout and, one second later, runs DatabaseCopyTask with this
 * activity, posting the delayed start through a Handler.
 */
package com.lansato.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import quiz.app.task.DatabaseCopyTask;

import com.lansato.R;

public class Debut extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debut);

        // The no-argument Handler binds to the current thread's looper, so the task is started
        // from the main thread once the delay passes.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new DatabaseCopyTask(Debut.this).execute();
            }
        }, 1000);
    }
}
