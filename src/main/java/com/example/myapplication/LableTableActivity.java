/*
 * Lists a member's labels as "parent sub" rows and opens an add-label screen. The endpoint, key
 * prefix and add screen are plain fields set at declaration, so a subclass's instance initialiser
 * replaces them before onCreate reads them. onCreate sets the add button to forward the email,
 * then POSTs the email and fills the ListView when the JSON array arrives.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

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

//收入標籤一覽 ("大標籤 小標籤"), 按鈕新增標籤
public class LableTableActivity extends Activity {
    private RequestQueue objqueue;
    String strurl = "http://203.0.113.10/accounting/inc_tag_table.php";
    // LableTable2Activity (支出) sets its own
    String label = "inc";
    /**
     * Screen that the add button opens; it receives only the email.
     */
    Class<?> add = AddIncLabel.class;

    private ListView lsv_label;
    /**
     * Created fresh in each onCreate; rows are appended in the order the server sends them.
     */
    ArrayList<String> arylabels;
    String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_lable_table", "layout", getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        email = bundle.getString("email", "");      //InvoiceLater 只帶 pname
        lsv_label = (ListView) findViewById(getResources().getIdentifier("lsv_label", "id", getPackageName()));
        arylabels = new ArrayList<String>();

        Button btn_add_label = (Button) findViewById(getResources().getIdentifier("btn_add_label", "id", getPackageName()));
        btn_add_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the field, so LableTable2Activity opens AddPayLabel here instead.
                Intent it = new Intent(LableTableActivity.this, add);
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                it.putExtras(bundle);
                startActivity(it);
            }
        });

        objqueue = Volley.newRequestQueue(this);
        StringRequest getRequest = new StringRequest(Request.Method.POST, strurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects a JSON array of objects. With label "pay",
                            // {"pay_mla_label":"行","pay_pla_label":"捷運"} becomes the row "行 捷運".
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                arylabels.add(jsonObject.getString(label + "_mla_label") + " " + jsonObject.getString(label + "_pla_label"));
                            }
                        } catch (JSONException e) {
                            // A parse error partway through keeps the rows already added.
                            e.printStackTrace();
                        }
                        // The adapter is set outside the try, so rows parsed before an error still
                        // show, and an empty array shows an empty list.
                        lsv_label.setAdapter(new ArrayAdapter<String>(LableTableActivity.this,
                                getResources().getIdentifier("simple_spinner_dropdown_item", "layout", "android"), arylabels));
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged and the list stays empty.
                Log.e("reyclerview", "onResponse" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The email is the only form field, so the server picks whose labels to return.
                params.put("email", email);
                return params;
            }
        };
        // Sends the request; the list fills only once the reply arrives.
        objqueue.add(getRequest);
    }
}
