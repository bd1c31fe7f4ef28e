/*
 * Lets the user submit one invoice code and sends them to the next screen based on the server's
 * answer. The email arrives in the launching Intent and is posted with the entered code as a form
 * request. The reply is then checked for the quoted values "1", "2" and "3". "1" opens
 * InvoiceEnter2 with the email and the code, while "2" and "3" open InvoiceEnterAgain with the
 * email and that value as invoice_num.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class InvoiceEnter  extends Activity {
    /**
     * Account email read from the launch extras in onCreate; it is posted to the server and also
     * forwarded to whichever screen comes next.
     */
    String email="";
    EditText et_invoice3;
    TextView tv_invoice_ans;
    Button btn_invoice3;
    /**
     * Holds the last "2" or "3" result, set just before it is put into the extras for
     * InvoiceEnterAgain.
     */
    String invoice_num="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and views are resolved by resource name at run time; getIdentifier returns 0 for
        // a name it cannot find, so a renamed resource only shows up when this runs.
        setContentView(getResources().getIdentifier("activity_invoice_enter", "layout", getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        // The launching Intent must carry extras, because getExtras returns null when there are
        // none and getString is called on the result directly.
        email=  bundle.getString("email");
        et_invoice3=(EditText)findViewById(  getResources().getIdentifier("et_invoice3", "id", getPackageName()));
        tv_invoice_ans=(TextView)findViewById(  getResources().getIdentifier("tv_invoice_ans", "id", getPackageName()));
        btn_invoice3=(Button) findViewById(  getResources().getIdentifier("btn_invoice3", "id", getPackageName()));
    }

    /**
     * Has the View-parameter signature Android uses for click handlers named in a layout; each
     * call builds one request and a new Volley queue to run it.
     */
    public void enter3(View v)
    {
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://203.0.113.10/accounting/invoice_enter3.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Matches the value together with its quotes, so a JSON string value "1"
                        // takes this branch while an unquoted number such as 10 does not. The code
                        // is read from the EditText again here, at reply time.
                        if(response.contains("\"1\"")) {
                            Intent it1 = new Intent(InvoiceEnter.this, InvoiceEnter2.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("email", email);
                            bundle.putString("invoice3", et_invoice3.getText().toString());
                            it1.putExtras(bundle);
                            startActivity(it1);
                        }

                        // The checks are separate ifs rather than else-if, so a reply holding more
                        // than one quoted code would start more than one activity.
                        if(response.contains("\"2\""))
                        {
                            invoice_num="2";
                            Intent it1 = new Intent(InvoiceEnter.this, InvoiceEnterAgain.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("email", email);
                            bundle.putString("invoice_num", invoice_num);
                            it1.putExtras(bundle);
                            startActivity(it1);
                        }
                        if(response.contains("\"3\""))
                        {
                            invoice_num="3";
                            Intent it1 = new Intent(InvoiceEnter.this, InvoiceEnterAgain.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("email", email);
                            bundle.putString("invoice_num", invoice_num);
                            it1.putExtras(bundle);
                            startActivity(it1);
                        }
                        Log.d("reyclerview", "onResponse" + response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only logged; nothing changes on screen.
                        Log.e("reyclerview", "onResponse" + error);

                    }
                }) {
            // Volley calls this when it builds the form body, so the code is taken from the field
            // as it stands at send time and sent as invoice3 next to email.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("email", email);
                params.put("invoice3", et_invoice3.getText().toString());
                Log.v("reclerview", "params" + params);

                return params;
            }
        };

        Volley.newRequestQueue(this).add(request);
    }

}
