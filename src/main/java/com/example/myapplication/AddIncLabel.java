/*
 * Adds a new income sub-label under a chosen parent label. On creation it fetches the parent
 * labels with a GET and fills lst_inc_tag. btn_add_inc takes a View, the signature of a click
 * handler. It posts the typed sub-label text, the selected parent and the email. A reply
 * containing 1 opens LableTableActivity with the email; any other reply shows a toast. The email
 * extra must be supplied by the launching Intent.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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

public class AddIncLabel extends Activity {
    /**
     * Queue and request for the startup parent-label fetch.
     */
    private StringRequest getRequest;
    private RequestQueue objqueue;// Request Queue

    private RequestQueue objpostqueue;
    private StringRequest postRequest;

    /**
     * Returns a JSON array of objects that each carry an inc_mla_label field.
     */
    private static final String strurl = "http://203.0.113.10/accounting/inc_tag_mom.php";
    private static final String strposturl =" http://203.0.113.10/accounting/add_inc.php ";

    Spinner lst_inc_tag;
    EditText et_add_label;
    /**
     * Parent label names; lst_inc_tag's adapter wraps this list.
     */
    ArrayList<String> arytags;

    String email="";
    String labelmom = "";
    String labelsub = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getResources().getIdentifier("activity_add_inc_label","layout",getPackageName());
        setContentView(layoutId); // set XML file

        Bundle  bundle=getIntent().getExtras();
        // getExtras is null without extras, so the launching Intent must carry an email.
        email = bundle.getString("email");
        // 網路(新增)
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        int incTagId = getResources().getIdentifier("lst_inc_tag","id",getPackageName());
        // View ids are resolved by name at run time and must match ids in activity_add_inc_label.
        lst_inc_tag=(Spinner)findViewById(incTagId);
        int addLabel = getResources().getIdentifier("et_add_label","id",getPackageName());
        et_add_label=(EditText)findViewById(addLabel);
        arytags = new ArrayList<String>();                                                //r 宣告資料集
        objqueue = Volley.newRequestQueue(this);                                     //r 宣告request queue
        // Without a method argument this StringRequest sends a GET.
        getRequest = new StringRequest( strurl, new Response.Listener<String>() {           //r kind of request, API parent labels
            @Override
            public void onResponse(String response) {
                // words to JSON
                try {
                    JSONArray jsonArr = new JSONArray(response);//新建json数组

                    for (int j = 0; j < jsonArr.length(); j++) {
                        //r get every object
                        JSONObject jsonObj = jsonArr.getJSONObject(j);
                        // A missing field throws JSONException, which ends the loop and keeps only
                        // the names already added.
                        String strtagname = jsonObj.getString("inc_mla_label");

                        arytags.add(strtagname);
                    }
                } catch (JSONException e) {
                    // Parse failures fall through, so the spinner gets whatever was read, possibly
                    // nothing.
                    e.printStackTrace();
                }
                //r label word to dropbox


                lst_inc_tag.setAdapter(new ArrayAdapter<String>(
                        AddIncLabel.this, getResources()
                        .getIdentifier("simple_spinner_dropdown_item","layout","android"), arytags));
            }
        }, new Response.ErrorListener() {
            // Failures are ignored and the spinner stays empty; btn_add_inc then sends an empty
            // parent.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        //r order
        objqueue.add(getRequest);
    }

    /**
     * Builds a POST each click and sends it on a new queue; the reply decides whether to leave the
     * screen.
     */
    public void btn_add_inc(View view) {


        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.10/accounting/add_inc.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any reply containing the character 1 counts as added and opens
                        // LableTableActivity; this screen is not finished.
                        if (response.contains("1")) {
                            Intent back  = new Intent(AddIncLabel.this, LableTableActivity.class);
                            Bundle bundle  = new Bundle();
                            bundle.putString("email", email);
                            back.putExtras(bundle);
                            AddIncLabel.this.startActivity(back);
                        } else {
                            // Every other reply leaves the user here to retry.
                            Toast.makeText(getApplicationContext(),"Wrong Add", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("reyclerview", "onResponse" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("reyclerview", "onResponse" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //r 宣告一個hashMap綁定屬性名稱為key值，輸入文字為valuew值

                Map<String, String> params = new HashMap<String, String>();
                // Read when the request body is built, so it sends the text as it is at send time,
                // even if empty.
                params.put("labelsub", et_add_label.getText().toString());
                // An empty spinner gives a null selection, which is sent as an empty string.
                params.put("labelmom", lst_inc_tag.getSelectedItem() == null ? "" : lst_inc_tag.getSelectedItem().toString());
                params.put("email",email);
                Log.v("reclerview", "params" + params.toString());
                return params;
            }
        };
        //r Volley 網路功能要做的事情*Request 把內容加起來
        Volley.newRequestQueue(this).add(postRequest);

    }

}
