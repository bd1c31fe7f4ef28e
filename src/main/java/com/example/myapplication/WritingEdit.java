/*
 * Shows one article with its messages and lets the member add a message. onCreate displays the
 * title extra, which is whatever string the caller passed. It then posts that same string to the
 * message endpoint and lists each reply row as "name__message". writing_msg posts the email, the
 * typed message and the title. On a reply containing "1" it starts a new WritingEdit with the same
 * extras, so the list reloads with the new message. Its View parameter fits the signature Android
 * uses for layout onClick handlers.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WritingEdit extends Activity implements AdapterView.OnItemClickListener {
    String email = "";
    /**
     * Holds the full row text from WritingBillboard and serves both as display text and as the key
     * sent to the server.
     */
    String title = "";
    TextView tv_writing_aritle;
    EditText et_msg;
    private RequestQueue objqueue;
    private static final String strurl = "http://203.0.113.10/accounting/writing_msg_table.php";


    private StringRequest getRequest;
    private ListView lsv_msg;

    ArrayList<String> arymsgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_writing_edit", "layout", getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        email = bundle.getString("email");
        // Both extras are required; a missing bundle makes getExtras return null and the read
        // above throws.
        title = bundle.getString("title");

        tv_writing_aritle = findViewById(getResources().getIdentifier("tv_writing_aritle", "id", getPackageName()));
        tv_writing_aritle.setText(title);

        et_msg = (EditText) findViewById(getResources().getIdentifier("et_msg", "id", getPackageName()));

        lsv_msg = (ListView) findViewById(getResources().getIdentifier("lsv_msg", "id", getPackageName()));

        lsv_msg.setOnItemClickListener(this);

        arymsgs = new ArrayList<String>();

        objqueue = Volley.newRequestQueue(this);

        // Messages are fetched once here; the list only changes when a new WritingEdit is started.
        getRequest = new StringRequest(Request.Method.POST, strurl
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for( int i =0;i<array.length();i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String strmsgname = jsonObject.getString("m_name");
                        String strmsgaritle = jsonObject.getString("w_msg_aritle");

                        // m_name "Amy" with message "ok" gives "Amy__ok".
                        arymsgs.add(strmsgname + "__" + strmsgaritle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 如果不宣告 長度不會動態調整
                lsv_msg.setAdapter(new ArrayAdapter<String>(WritingEdit.this,getResources().getIdentifier("simple_spinner_dropdown_item", "layout", getPackageName()),arymsgs));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sends exactly the string shown in tv_writing_aritle.
                params.put("title", title);
                Log.v("reclerview", "params" + params);
                return params;

            }
        };

        objqueue.add(getRequest);


    }



    /**
     * Row taps have no effect.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }


    public void writing_msg (View v){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.10/accounting/writing_msg.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Substring match: any reply containing the digit 1 counts as a stored
                        // message.
                        if (response.contains("1")) {
                            // Starts a fresh copy rather than refreshing this one, so each
                            // successful post adds another WritingEdit screen on top of the
                            // current one.
                            Intent it = new Intent(WritingEdit.this,WritingEdit.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("email", email);
                            bundle.putString("title", title);
                            it.putExtras(bundle);
                            startActivity(it);
                        }else{
                            Log.e("response:", response);
                            Toast.makeText(getApplicationContext(), "Wrong add", Toast.LENGTH_SHORT).show();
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
                params.put("email", email);
                // The message text is read when Volley builds the body, so it is whatever the
                // field holds at send time.
                params.put("w_msg",et_msg.getText().toString());

                params.put("title", title);

                Log.e("reclerview", "params" + params);
                return params;

            }
        };
        // A new queue is created for each post, separate from objqueue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }



}
