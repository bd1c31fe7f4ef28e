/*
 * Handles a timed reminder for the member whose email arrived in the launching Intent. time posts
 * the typed time with the email, and on a reply containing "1" it opens Main2Activity with the
 * email. btn_timeon builds an ongoing notification and posts it after one minute through the
 * shared reminder Handler. timeoff removes every pending callback on that Handler and cancels
 * notification id 1, so on and off must use the same id and the same Handler.
 */
package com.example.myapplication;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class TimeActivity extends Activity {
    Button btn_time, btn_timeon, btn_timeoff;
    EditText et_time;
    String email = "";
    /**
     * Pattern in milliseconds alternating wait and vibrate: 0, 100, 200, 300.
     */
    long[] vibrate = {0, 100, 200, 300};
    /**
     * Static and bound to the main looper, so every instance of this activity shares one Handler
     * and pending reminders outlive the activity that posted them.
     */
    static final Handler reminder = new Handler(Looper.getMainLooper());   //開啟後一分鐘提醒，關閉時取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_time", "layout", getPackageName()));


        btn_time = findViewById(getResources().getIdentifier("btn_time", "id", getPackageName()));
        btn_timeon = findViewById(getResources().getIdentifier("btn_timeon", "id", getPackageName()));
        btn_timeoff = findViewById(getResources().getIdentifier("btn_timeoff", "id", getPackageName()));
        et_time = findViewById(getResources().getIdentifier("et_time", "id", getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        // Requires extras on the launching Intent; without them getExtras returns null and this
        // throws.
        email = bundle.getString("email");


        btn_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time();
            }
        });

        btn_timeoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeoff();
            }
        });

        btn_timeon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NotificationManager Manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notifyIntent = new Intent(TimeActivity.this, TimeActivity.class);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0; tapping the notification reopens TimeActivity in a new task
                // because of the flag set above.
                PendingIntent appIntent = PendingIntent.getActivity(TimeActivity.this, 0, notifyIntent, 0);
                Notification notification = new Notification.Builder(TimeActivity.this)
                        .setContentIntent(appIntent)
                        .setTicker("記帳時間")
                        .setWhen(System.currentTimeMillis()+1000*60)
                        .setAutoCancel(false)
                        .setContentTitle("記帳 Go Form")
                        .setContentText("記帳時間到囉!")
                        .setOngoing(true)
                        .build();
                // Each click posts another delayed runnable; all of them notify with id 1, so they
                // replace a single notification rather than stacking.
                reminder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Manager.notify(1, notification);
                    }
                }, 1000*60);
                // These writes run before the runnable fires, so they apply to the object that
                // notify later receives; each plain assignment replaces the whole flags field.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.flags = Notification.FLAG_NO_CLEAR;
            }
        });
    }

    public void time() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.10/accounting/time.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Substring match: any reply containing the digit 1 counts as success and
                        // moves on with the email.
                        if (response.contains("1")) {
                            Intent it = new Intent(TimeActivity.this, Main2Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("email", email);
                            it.putExtras(bundle);
                            startActivity(it);

                        } else {
                            Toast.makeText(getApplicationContext(), "Wrong Time", Toast.LENGTH_SHORT).show();
                        }



                        Log.d("reyclerview", "onResponse" + response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("reyclerview", "onResponse" + error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The time text is sent as typed, with no format checked here.
                params.put("time", et_time.getText().toString());
                params.put("email", email);


                Log.v("reclerview", "params" + params);
                return params;

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    public void timeoff(){

        NotificationManager Manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A null token removes every pending runnable and message on the shared Handler, so a
        // reminder that has not fired yet never shows.
        reminder.removeCallbacksAndMessages(null);
        // Removes a notification already shown under id 1; both steps are needed because the
        // reminder may still be pending or may already be posted.
        Manager.cancel(1);
    }

}
