/*
 * Shows the logged-in member's saved collection as a list and opens the chosen entry. onCreate
 * reads the email extra and posts it to the collection endpoint. It fills arycollection with one
 * "col_id\ncol_title" string per JSON row, then attaches the adapter. onItemClick depends on that
 * layout: it takes the text before the first line break as the id and passes it to
 * MemberWritingEdit with the email.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

public class MemberCollection extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Collection endpoint; the request body carries only the email form field built in getParams.
     */
    private static final String strurl = "http://203.0.113.10/accounting/member_collection.php";
    String email = "";
    private ListView lsv_collection;
    ArrayList<String> arycollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and view ids are looked up by name at run time, so a renamed resource is not
        // caught at compile time.
        setContentView(getResources().getIdentifier("activity_member_collection", "layout", getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        // The launching Intent must carry extras; with none, getExtras returns null and this line
        // throws.
        email = bundle.getString("email");
        lsv_collection = (ListView) findViewById(getResources().getIdentifier("lsv_collection", "id", getPackageName()));
        lsv_collection.setOnItemClickListener(this);
        arycollection = new ArrayList<String>();

        //收藏列表: 每列第一行是 col_id
        StringRequest getRequest = new StringRequest(Request.Method.POST, strurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Each row keeps the id on its first line: col_id 7 with title "Trip"
                        // becomes "7\nTrip", which onItemClick splits back apart.
                        arycollection.add(jsonObject.getString("col_id") + "\n" + jsonObject.getString("col_title"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is set after the try, so if a later element fails to parse, the rows
                // added before it are still shown.
                lsv_collection.setAdapter(new ArrayAdapter<String>(MemberCollection.this, getResources().getIdentifier("simple_spinner_dropdown_item", "layout", getPackageName()), arycollection));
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
                // email is read when Volley builds the body, which happens after onCreate has set
                // it.
                params.put("email", email);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(getRequest);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent it = new Intent(MemberCollection.this, MemberWritingEdit.class);
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        // Splitting "7\nTrip" on line breaks gives ["7", "Trip"]; element 0 is sent as col_id, and
        // MemberWritingEdit parses it as an integer.
        bundle.putString("col_id", adapterView.getItemAtPosition(i).toString().split("\n")[0]);
        it.putExtras(bundle);
        startActivity(it);
    }
}
