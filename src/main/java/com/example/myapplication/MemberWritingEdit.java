/*
 * Shows one collection entry. onCreate parses the col_id extra as an integer, and sentData posts
 * it in a JSON body as {"collection":{"id":n}}. The JSON reply fills the author, follower count,
 * title, board and article views, and sets email from m_email. The back button hands that email to
 * MemberCollection so that screen can reload the same member's list.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberWritingEdit extends Activity {
    int id;
    RequestQueue rq;
    TextView tv_followers,tv_user,tv_title,tv_billboard,tv_aritle;
    Button btn_comeback;
    String sid;
    /**
     * Stays null until a reply arrives; the back button sends whatever value it holds at click
     * time.
     */
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getResources().getIdentifier("activity_member_writing_edit", "layout", getPackageName()));
        rq = Volley.newRequestQueue(this);

        tv_followers=findViewById(getResources().getIdentifier("tv_followers", "id", getPackageName()));
        tv_user=findViewById(getResources().getIdentifier("tv_user", "id", getPackageName()));
        tv_title=findViewById(getResources().getIdentifier("tv_title", "id", getPackageName()));
        tv_billboard=findViewById(getResources().getIdentifier("tv_billboard", "id", getPackageName()));
        tv_aritle=findViewById(getResources().getIdentifier("tv_aritle", "id", getPackageName()));
        // Lets long article text scroll inside its TextView.
        tv_aritle.setMovementMethod(ScrollingMovementMethod.getInstance());

        Bundle bundle = this.getIntent().getExtras();
        sid = bundle.getString("col_id");
        // parseInt throws NumberFormatException unless col_id is a plain integer, so callers must
        // pass digits only, as MemberCollection does with the first line of its row.
        id = Integer.parseInt(sid);
        sentData(id);

        btn_comeback=findViewById(getResources().getIdentifier("btn_comeback", "id", getPackageName()));
        btn_comeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MemberWritingEdit.this,MemberCollection.class);
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                it.putExtras(bundle);
                startActivity(it);
            }
        });
    }

    private void sentData(int id) {

        JSONObject postObject = new JSONObject();
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject historyObject = new JSONObject();

        // post data
        String url = "http://203.0.113.10/accounting/getData/member_collectiondata.php";

        try {
            // Builds the nested body: id 7 gives {"collection":{"id":7}}.
            historyObject.put("id", id);
            postObject.put("collection", historyObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("LoginActivityJsonObject", "" + postObject);
        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST
                , url, postObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The assignments run in order, so a missing key throws and skips every later
                    // line, including the email assignment.
                    tv_user.setText(response.getString("m_name"));
                    tv_followers.setText(response.getString("m_followers"));
                    tv_title.setText(response.getString("col_title"));
                    tv_billboard.setText(response.getString("col_billboard"));
                    tv_aritle.setText(response.getString("col_article"));
                    email=response.getString("m_email");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("memberActivity", "OnResponse: " + response);
                // Shows the entire raw reply as a long toast.
                Toast.makeText(MemberWritingEdit.this, String.valueOf(response), Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("OnError", String.valueOf(error.getMessage()));
            }
        });
        queue.add(objRequest);
    }
}
