/*
 * Exercises MainActivity under Robolectric. The @Before method gives every test a freshly launched
 * activity, which the helpers share. Tests drive it by clicking views by id or by visible label,
 * then check results through Robolectric shadows for SMS, dialogs and notifications, through the
 * file in the app's private directory, and through button texts. dialogTitle reads the most
 * recently shown dialog, so it only means something after the click that opens one. The last two
 * tests call getUsage and the inner Stopwatch directly and depend on real wall-clock time.
 */
package me.blog.junijuniya.androidtest1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // The cast holds because launch builds a MainActivity.
        activity = (MainActivity) RunApp.launch();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void clickByText(String label) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case, so a
        // longer label holding the same word also matches.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Clicks only the first match; an empty list throws IndexOutOfBoundsException, which fails
        // the test when no view shows the label.
        found.get(0).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogTitle() {
        return shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    @Test
    public void startShowsTheScreen() {
        for (int id : new int[] {R.id.txtPhoneNumber, R.id.smsButton, R.id.cpuText, R.id.memoryText,
                R.id.cpuButton, R.id.memoryButton, R.id.diskButton}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void smsGoesToTheTypedNumberAndAnEmptyNumberShowsAnError() {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        click(R.id.smsButton);
        // With the number field empty, nothing is sent, so no message parameters are recorded.
        assertNull(sms.getLastSentTextMessageParams());
        assertEquals("에러", dialogTitle());

        ((EditText) activity.findViewById(R.id.txtPhoneNumber)).setText("01012345678");
        click(R.id.smsButton);
        assertEquals("01012345678", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("문자 Test message", sms.getLastSentTextMessageParams().getText());
        assertEquals("발송완료", dialogTitle());
    }

    @Test
    public void cpuAndMemoryTestsShowTheirTimes() {
        click(R.id.cpuButton);
        // The pattern needs the label followed by one or more digits, such as "CPU Result : 42"; a
        // sign or a decimal point would fail it.
        assertTrue(text(R.id.cpuButton).matches("CPU Result : \\d+"));
        click(R.id.memoryButton);
        assertTrue(text(R.id.memoryButton).matches("MEM Result : \\d+"));
    }

    @Test
    public void diskTestAppends68MillionBytesEachRun() {
        File file = new File(activity.getDir("myFile", Context.MODE_PRIVATE), "androidJun.txt");
        click(R.id.diskButton);
        // One click writes 68,000,000 bytes.
        assertEquals(68000000L, file.length());
        click(R.id.diskButton);
        // The second click doubles the length to 136,000,000, so the activity appends to this file
        // rather than overwriting it.
        assertEquals(136000000L, file.length());
        assertTrue(text(R.id.diskButton).matches("DISK Result : \\d+"));
    }

    @Test
    public void dialogButtonOpensTheDialog() {
        clickByText("Dialog");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("알림", dialogTitle());
        // The dialog's message is expected as the first child of its content frame.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertEquals("대화상자", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void notificationButtonPostsOneNotification() {
        clickByText("Notification");
        clickByText("Notification");
        ShadowNotificationManager manager = shadowOf((NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // Two clicks but one notification, so the second post reuses NOTIFICATION_ID and replaces
        // the first.
        assertEquals(1, manager.size());
        Notification n = manager.getNotification(MainActivity.NOTIFICATION_ID);
        assertEquals("BasicNotifications Sample", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Time to learn about notifications!", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Tap to view documentation about notifications.",
                n.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(R.drawable.ic_stat_notification, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // getSavedIntent yields the Intent wrapped inside the PendingIntent that a tap would fire.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://sample-blog.example"), intent.getData());
    }

    @Test
    public void cpuUsageIsTheBusyPercentSinceTheLastCall() {
        // This call only sets the baseline; its result is ignored.
        activity.getUsage();
        long end = System.currentTimeMillis() + 300;
        // A busy loop keeps the CPU working for 300 ms; sleeping would leave it idle, and the
        // reading could then be 0.
        while (System.currentTimeMillis() < end) { }
        float usage = activity.getUsage();
        assertTrue(usage > 0 && usage <= 100);
    }

    @Test
    public void stopwatchReadsTheRunningTimeAndReportsItWhenStopped() throws InterruptedException {
        // Stopwatch is an inner class, so it needs the activity as its enclosing instance.
        MainActivity.Stopwatch s = activity.new Stopwatch();
        long before = System.currentTimeMillis();
        s.start();
        Thread.sleep(1100);
        // After 1100 ms the whole-second count is 1, as long as the check runs before two seconds
        // have passed.
        assertEquals(1, s.getElapsedTimeSecs());
        assertEquals(0, s.getElapsedTimeMin());
        assertEquals(0, s.getElapsedTimeHour());
        s.stop();
        long elapsed = Long.parseLong(s.toString());
        // toString gives elapsed milliseconds, bounded by the 1100 ms slept and by the wall time
        // measured since before start.
        assertTrue(elapsed >= 1100 && elapsed <= System.currentTimeMillis() - before);
    }
}
