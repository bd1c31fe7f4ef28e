/*
 * Lists the user's stored invoices fetched from the server and opens a detail screen for the one
 * tapped. onCreate reads the email from the launch extras and posts it in a form request. The
 * reply, a JSON array of objects, becomes one text row per invoice in aryinvoice, which then backs
 * the ListView. A tap passes that row's text to LableTableActivity and closes this screen.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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

public class InvoiceLater extends Activity implements AdapterView.OnItemClickListener{

    private RequestQueue objqueue ;
    private final static String strurl = "http://203.0.113.10/accounting/invoice_later_table.php";

    private ListView lsvbook;
    /**
     * Rows are only appended; it is created empty in onCreate and filled once by the single
     * request, and each row's text is what onItemClick later forwards.
     */
    ArrayList<String> aryinvoice;
    String email="";
    private StringRequest getRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_invoice_later", "layout", getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        email=  bundle.getString("email");
        // Replaces the thread policy of the calling main thread with one that permits every
        // operation, so StrictMode reports nothing for work done on it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        lsvbook = (ListView)findViewById(  getResources().getIdentifier("lsvbook", "id", getPackageName()));
        //實作OnItemClickListener
        lsvbook.setOnItemClickListener(this);
        aryinvoice = new ArrayList<String>();

        //建立 Volley queue
        objqueue = Volley.newRequestQueue(this);
        // Kept in a field and built after aryinvoice and lsvbook exist, since the reply handler
        // writes to both.
        getRequest=new StringRequest(Request.Method.POST, strurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // An element {"inv_date":"A","inv_no":"B"} becomes the row "A     B",
                            // joined by five spaces. A missing key or a reply that is not an array
                            // throws JSONException and ends the loop, keeping the rows already
                            // added.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String strtagdate = jsonObject.getString("inv_date");
                                String strtagno = jsonObject.getString("inv_no");
                                String str = strtagdate+"     "+strtagno;
                                aryinvoice.add(str);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        // Runs after the try block even when parsing failed, so the list always
                        // gets an adapter, possibly an empty one; the row layout is the platform's
                        // simple_spinner_dropdown_item, looked up by name in the android package.
                        lsvbook.setAdapter(new ArrayAdapter<String>(InvoiceLater.this,
                                getResources().getIdentifier("simple_spinner_dropdown_item" ,"layout", "android"),aryinvoice));
                    }
                }, new Response.ErrorListener() {
            // Errors are swallowed, so on failure no adapter is set and the list stays empty.
            public void onErrorResponse(VolleyError error) //若錯誤時執行
            {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("email", email);

                Log.v("reclerview", "params" + params);

                return params;
            }
        };


        objqueue.add(getRequest);
    }
    /**
     * The whole row text, date and number with their spacing, goes as the pname extra; finish
     * closes this list, so Back from the next screen skips it.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String strinvoice = parent.getItemAtPosition(position).toString();
        Intent it = new Intent(this, LableTableActivity.class);
        it.putExtra("pname", strinvoice);
        startActivity(it);
        InvoiceLater.this.finish();
    }
    /**
     * Shows the given text as a short toast.
     */
    public void prc_showmessage(String strmessage)
    {
        Toast objtoast = Toast.makeText(this, strmessage, Toast.LENGTH_SHORT);
        objtoast.show();
    }
}
