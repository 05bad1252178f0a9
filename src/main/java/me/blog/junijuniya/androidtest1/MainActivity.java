/*
 * Runs an activity whose buttons send a test SMS, post a notification, show dialogs, and time
 * three workloads: repeated Math.pow calls, filling a list with ten million strings, and appending
 * a string to a private file a million times. Each timed test creates a Stopwatch, calls start,
 * does the work, calls stop, then writes the Stopwatch's toString result in milliseconds onto its
 * button. The SMS, notification and test failures go to openDialogAct, which shows a title and
 * message in a plain Dialog. getUsage and readUsage keep the previous /proc/stat counters in
 * fields, so each reading covers only the interval since the last call.
 */
package me.blog.junijuniya.androidtest1;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    public static final int NOTIFICATION_ID = 1;
    Button changeBtn;
    Button cpuButton;
    Button memoryButton;
    Button diskButton;
    TextView cpuText;
    TextView memoryText;
    public int changeCount = 0;
    /**
     * Loop count shared by cpuTest and memoryTest: ten million iterations each.
     */
    public static final int count = 10000000;

    private Handler handler = new Handler(); // 핸들러 생성

    private Runnable hMyTimeTask = new Runnable() { // 런어블 생성
        @Override
        public void run()
        {
            changeBtn.setText("Count " + changeCount);
        }
    };

    /**
     * Measures wall-clock time between start and stop; the getElapsed methods read the live clock
     * and return 0 once stop has cleared running, while toString reports the stopped span.
     */
    public class Stopwatch {
        private long startTime = 0;
        private boolean running = false;
        private long currentTime = 0;

        public void start() {
            this.startTime = System.currentTimeMillis();
            this.running = true;
        }

        public void stop() {
            this.currentTime = System.currentTimeMillis();
            this.running = false;
        }

        public long getElapsedTimeMili() {
            long elapsed = 0;
            if (running) {
                elapsed = (System.currentTimeMillis() - startTime) / 100 % 1000 ;
            }
            return elapsed;
        }

        public long getElapsedTimeSecs() {
            long elapsed = 0;
            if (running) {
                // Splits elapsed milliseconds into clock fields: at 125000 ms this gives 5
                // seconds, getElapsedTimeMin gives 2 and getElapsedTimeHour gives 0.
                elapsed = ((System.currentTimeMillis() - startTime) / 1000) % 60 ;
            }
            return elapsed;
        }

        public long getElapsedTimeMin() {
            long elapsed = 0;
            if (running) {
                elapsed = ((System.currentTimeMillis() - startTime) / 1000) / 60 % 60 ;
            }
            return elapsed;
        }

        public long getElapsedTimeHour() {
            long elapsed = 0;
            if (running) {
                elapsed = ((System.currentTimeMillis() - startTime) / 1000) / 60 / 60 ;
            }
            return elapsed;
        }

        @Override
        public String toString() {
            // Milliseconds from start to stop; meaningful only after stop has set currentTime,
            // which starts at 0.
            return String.valueOf(this.currentTime - this.startTime);
        }
    }

    long total = 0;
    long idle = 0;
    float usage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button smsBtn = findViewById(R.id.smsButton);
        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });

        cpuText = findViewById(R.id.cpuText);
        memoryText = findViewById(R.id.memoryText);
        cpuButton = findViewById(R.id.cpuButton);
        memoryButton = findViewById(R.id.memoryButton);
        diskButton = findViewById(R.id.diskButton);
    }

    /**
     * Sends to whatever text is in the phone field; with null sent and delivery intents nothing
     * reports the outcome, so the completion dialog only means sendTextMessage returned without
     * throwing, and any exception it throws is shown in the error dialog instead.
     */
    public void sendSMS() {
        try {
            EditText editText = findViewById(R.id.txtPhoneNumber);

            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(editText.getText().toString(),
                    null,
                    "문자 Test message",
                    null, null);
            openDialogAct("발송완료", "문자 Test message");
        } catch (Exception e)
        {
            openDialogAct("에러", e.getMessage());
        }

    }

    public void cpuTest(View v) {
        try {
            Stopwatch s = new Stopwatch();
            s.start();
            for (int i = 0; i < count; i++) {
                // The result is discarded; the button shows how long ten million calls took.
                Math.pow(1E07, 1E07) ;
            }
            s.stop();
            cpuButton.setText("CPU Result : " + s.toString());
        } catch (Exception e)
        {
            openDialogAct("에러", e.getMessage());
        }
    }

    public void memoryTest(View v) {
        try {
            Stopwatch s = new Stopwatch();
            s.start();
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                // Every element is the same literal, so the list holds ten million references to
                // one String and the timing covers adding references and growing the list, not
                // creating strings.
                list.add("메모리 테스트");
            }
            new Date();
            s.stop();
            memoryButton.setText("MEM Result : " + s.toString());
        } catch (Exception e)
        {
            openDialogAct("에러", e.getMessage());
        }
    }

    public void diskTest(View v) {
        Stopwatch s = new Stopwatch();
        s.start();
        // getDir creates the app-private directory if needed; the file is then opened in append
        // mode, so it grows by the same amount on every run.
        File myfile = getDir("myFile", Context.MODE_PRIVATE);
        String path = myfile.getAbsolutePath();
        File file = new File(path + "/androidJun.txt");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, true);
            String str = "12345678901234567890123456789012567890123456789012345678901234567890";
            for (int i=0 ; i < 1000000 ;i++) {
                fos.write(str.getBytes());
            }
            fos.close();
        } catch (FileNotFoundException e) {
            openDialogAct("에러", e.getMessage());
            return;
        } catch (IOException e) {
            openDialogAct("에러", e.getMessage());
            return;
        } finally {
            try {
                // Closes the stream when an exception skipped the close inside the try block.
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A failed open or write shows the error and returns above, so only a full run reports a time.
        s.stop();
        diskButton.setText("DISK Result : " + s.toString());
    }

    public void openDialog(View v)
    {
        openDialogAct("알림", "대화상자");
    }

    public void openDialogAct(String title, String content)
    {
        // The content is a bare TextView built in code, so no layout resource is needed; every
        // error path in this class ends here.
        Dialog dlg = new Dialog(this);

        TextView text = new TextView(this);
        text.setText(content);

        dlg.setContentView(text);
        dlg.setTitle(title);
        dlg.show();
    }

    public void sendNotification(View v)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sample-blog.example"));
            // Tapping the notification opens the URL through an ACTION_VIEW intent; request code 0
            // and no flags are passed.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this);

            mBuilder.setSmallIcon(R.drawable.ic_stat_notification);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setAutoCancel(true);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_launcher));
            mBuilder.setContentTitle("BasicNotifications Sample");
            mBuilder.setContentText("Time to learn about notifications!");
            mBuilder.setSubText("Tap to view documentation about notifications.");
            NotificationManager mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed NOTIFICATION_ID means a repeat call replaces the shown notification
            // instead of adding another, and setAutoCancel removes it once tapped.
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        } catch (Exception e)
        {
            openDialogAct("에러", e.getMessage());
        }
    }

    /**
     * Returns the CPU busy percentage since the previous call; if reading fails, the previous
     * value is returned unchanged.
     */
    public float getUsage() {
        readUsage();
        return usage;
    }

    private void readUsage() {
        try {
            // Only the first line is read, the aggregate cpu line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();

            // The aggregate line starts with cpu followed by two spaces, so toks[1] is empty and
            // the user, nice and system counters are toks[2] to toks[4], with idle at toks[5].
            String[] toks = load.split(" ");

            long currTotal = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]);
            long currIdle = Long.parseLong(toks[5]);

            // Busy share of the ticks elapsed since the last reading: with total going from 1000
            // to 1300 and idle from 5000 to 5700, usage is 300*100/(300+700) = 30. On the first
            // call total and idle are 0, so the figure covers all time since boot.
            usage = (currTotal - total) * 100.0f / (currTotal - total + currIdle - idle);
            // Saving these makes the next call measure only the new interval.
            total = currTotal;
            idle = currIdle;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
