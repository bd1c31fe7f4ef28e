/*
 * Second step of the invoice check: it takes the email and the first code from the launching
 * Intent, lets the user type a further code, and posts all three to the server. The reply is
 * searched for the digits 1 to 9, and each digit found writes its own message into the result
 * TextView. Digits 1 to 8 also show a short toast, while 9 writes a message without one. The
 * request is started only from enter5.
 */
package com.example.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class InvoiceEnter2 extends Activity{
    /**
     * Both values come from the extras set by InvoiceEnter's "1" branch and are sent back
     * unchanged with every request.
     */
    String email="",invoice3="";
    EditText et_invoice5;
    TextView tv_invoice_ans2;
    Button btn_invoice5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_invoice_enter2", "layout", getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        email=  bundle.getString("email");
        invoice3=bundle.getString("invoice3");
        et_invoice5=(EditText)findViewById(  getResources().getIdentifier("et_invoice5", "id", getPackageName()));
        // The result view is looked up under the id name tv_invoice_enter3, not the field's own
        // name, so the layout must hold a view with that id.
        tv_invoice_ans2=(TextView)findViewById(  getResources().getIdentifier("tv_invoice_enter3", "id", getPackageName()));
        btn_invoice5=(Button)findViewById(  getResources().getIdentifier("btn_invoice5", "id", getPackageName()));
    }

    /**
     * Click handler taking the View; a new Volley queue is created for each request.
     */
    public void enter5(View v) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://203.0.113.10/accounting/invoice_enter5.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Unlike InvoiceEnter, this tests for a bare digit anywhere in the reply,
                        // without quotes. The nine ifs are independent, so every digit present
                        // runs its branch in order and the label keeps the text of the highest
                        // digit found. A reply of "3" sets only the third text, while "[1,4]" sets
                        // the first and then the fourth and shows two toasts. A reply with no
                        // digit changes nothing.
                        if(response.contains("1"))
                        {
                            tv_invoice_ans2.setText("恭喜!特別獎");
                            Toast.makeText(getApplicationContext(), " 恭喜!", Toast.LENGTH_SHORT).show();
                        }
                        if(response.contains("2"))
                        {
                            tv_invoice_ans2.setText("恭喜!特獎");
                            Toast.makeText(getApplicationContext(), " 恭喜!", Toast.LENGTH_SHORT).show();
                        }
                        if(response.contains("3"))
                        {
                            tv_invoice_ans2.setText("恭喜!頭獎");
                            Toast.makeText(getApplicationContext(), " 恭喜!", Toast.LENGTH_SHORT).show();
                        }
                        if(response.contains("4"))
                        {
                            tv_invoice_ans2.setText("恭喜!二獎");
                            Toast.makeText(getApplicationContext(), " 恭喜!", Toast.LENGTH_SHORT).show();
                        }
                        if(response.contains("5"))
                        {
                            tv_invoice_ans2.setText("恭喜!三獎");
                            Toast.makeText(getApplicationContext(), " 恭喜!", Toast.LENGTH_SHORT).show();
                        }
                        if(response.contains("6"))
                        {
                            tv_invoice_ans2.setText("恭喜!四獎");
                            Toast.makeText(getApplicationContext(), " 恭喜!", Toast.LENGTH_SHORT).show();
                        }
                        if(response.contains("7"))
                        {
                            tv_invoice_ans2.setText("恭喜!五獎");
                            Toast.makeText(getApplicationContext(), " 恭喜!", Toast.LENGTH_SHORT).show();
                        }
                        if(response.contains("8"))
                        {
                            tv_invoice_ans2.setText("恭喜!六獎");
                            Toast.makeText(getApplicationContext(), " 恭喜!", Toast.LENGTH_SHORT).show();
                        }
                        // Only this branch shows no toast; if 9 appears together with a lower
                        // digit, this text replaces the earlier one while the earlier toast still
                        // appears.
                        if(response.contains("9"))
                        {
                            tv_invoice_ans2.setText("未中獎");
                        }

                        // The raw reply is logged after the checks, whatever matched.
                        Log.d("reyclerview", "onResponse" + response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, and the label keeps its previous text.
                        Log.e("reyclerview", "onResponse" + error);

                    }
                }) {
            // Read by Volley when it builds the body: the stored first code goes as invoice3 and
            // the field's current text as invoice5.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("email", email);
                params.put("invoice3", invoice3);
                params.put("invoice5", et_invoice5.getText().toString());
                Log.v("reclerview", "params" + params);

                return params;
            }
        };

        Volley.newRequestQueue(this).add(request);
    }

}
