/*
 * Launches MainActivity with the intent a home-screen tap would use, then prints its view tree one
 * line per view. MainActivityTest reuses launch for its setup.
 */
package me.blog.junijuniya.androidtest1;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: Robolectric stands in for the phone, starts the launcher activity and
 * prints what its screen shows. Run with mvn test -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("me.blog.junijuniya.androidtest1");
        // setup takes the activity through create, start and resume until it is visible, so its
        // views exist before get returns it.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void run() {
        print(launch().findViewById(android.R.id.content));
    }

    private static void print(View v) {
        // Views without an id print an empty id; otherwise the id prints as its resource entry
        // name, such as smsButton.
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(v.getClass().getSimpleName() + " " + id + text);
        // The tree prints depth-first, a parent before its children, with no indentation to show
        // depth.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
