/*
 * Shows the latest invoice draw. onCreate binds five TextViews and queues one POST that carries
 * the member's email. The listener then fills the month line and four prize lines from the JSON
 * reply. The request object is built when the activity is constructed, but its callbacks read the
 * views and the email only after onCreate has set them.
 */
package com.example.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//最新一期的中獎號碼
public class InvoicePrize extends Activity {
    private RequestQueue objqueue;
    private final static String strurl = "http://203.0.113.10/accounting/invoice_prize.php";
    String email = "";
    TextView tv_month, tv_special, tv_grand, tv_first, tv_additional;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name at run time, not through R constants.
        setContentView(getResources().getIdentifier("activity_invoice_prize", "layout", getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        // There is no default here: the Intent must carry extras, or getExtras returns null and
        // this line throws.
        email = bundle.getString("email");
        tv_month = (TextView) findViewById(getResources().getIdentifier("tv_month", "id", getPackageName()));
        tv_special = (TextView) findViewById(getResources().getIdentifier("tv_special", "id", getPackageName()));
        tv_grand = (TextView) findViewById(getResources().getIdentifier("tv_grand", "id", getPackageName()));
        tv_first = (TextView) findViewById(getResources().getIdentifier("tv_first", "id", getPackageName()));
        tv_additional = (TextView) findViewById(getResources().getIdentifier("tv_additional", "id", getPackageName()));

        objqueue = Volley.newRequestQueue(this);
        // Adding the prebuilt request is what sends it; getParams then reads the email assigned
        // above.
        objqueue.add(getRequest);
    }

    /**
     * One request per activity instance, created at field initialisation and sent only once from
     * onCreate.
     */
    private StringRequest getRequest = new StringRequest(Request.Method.POST, strurl,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Expects one JSON object with the keys month, special, grand, first and
                        // additional. A missing key stops at that line, so views set earlier keep
                        // their new text and later ones stay empty.
                        JSONObject Obj = new JSONObject(response);
                        tv_month.setText(Obj.getString("month"));
                        tv_special.setText("特別獎: " + Obj.getString("special"));
                        tv_grand.setText("特獎: " + Obj.getString("grand"));
                        tv_first.setText("頭獎: " + Obj.getString("first"));
                        tv_additional.setText("增開六獎: " + Obj.getString("additional"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
            // Network or server errors are only logged, and the screen stays blank.
            Log.e("reyclerview", "onResponse" + error);
        }
    }) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();
            // The email is the only form field sent.
            params.put("email", email);
            return params;
        }
    };
}
