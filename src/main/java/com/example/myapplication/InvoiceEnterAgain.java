/*
 * Shows the outcome of a code that InvoiceEnter answered with "2" or "3", and asks the server for
 * a month value to display alongside it. The message is chosen from invoice_num alone, before any
 * network call. The month arrives later through a form POST that carries only the email. Two
 * buttons lead on, one to InvoiceEnter to try another code and one to InvoiceActivity, and both
 * pass the email along.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceEnterAgain extends Activity{
    /**
     * Created in onCreate and used only to run getRequest.
     */
    private RequestQueue objqueue ;
    private final static String strurl = "http://203.0.113.10/accounting/invoice_month.php";
    String email="",invoice_num="";
    TextView tv_invoice_ans,tv_month,tv_month2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_invoice_enter_again", "layout", getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        email=  bundle.getString("email");
        invoice_num=bundle.getString("invoice_num");
        tv_invoice_ans=(TextView)findViewById(  getResources().getIdentifier("tv_invoice_ans", "id", getPackageName()));
        tv_month=(TextView)findViewById(  getResources().getIdentifier("tv_month", "id", getPackageName()));
        tv_month2=(TextView)findViewById(  getResources().getIdentifier("tv_month2", "id", getPackageName()));

        // invoice_num comes from InvoiceEnter as "2" or "3"; "2" gets the win message and toast,
        // while "3", like any value without a 2, gets the no-win ones.
        if(invoice_num.contains("2"))
        {
            tv_month.setText("恭喜中獎!\n獲得增開六獎，獎金200元。");
            Toast.makeText(getApplicationContext(), " 六獎!", Toast.LENGTH_SHORT).show();

        }else {
            tv_month.setText("未中獎，下次會更好!");
            Toast.makeText(getApplicationContext(), " 好可憐!", Toast.LENGTH_SHORT).show();
        }

        Button btn_again=(Button)findViewById(  getResources().getIdentifier("btn_again", "id", getPackageName()));
        btn_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new InvoiceEnter is started on top of this one; this activity is not finished,
                // so Back returns here.
                Intent it1 = new Intent(InvoiceEnterAgain.this, InvoiceEnter.class);
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                it1.putExtras(bundle);
                startActivity(it1);
            }
        });

        Button btn_getback=(Button)findViewById(  getResources().getIdentifier("btn_getback", "id", getPackageName()));
        btn_getback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it1 = new Intent(InvoiceEnterAgain.this, InvoiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                it1.putExtras(bundle);
                startActivity(it1);
            }
        });

        // The request is queued last, after email and tv_month2 are set, because its params and
        // its reply handler read those fields.
        objqueue = Volley.newRequestQueue(this);
        objqueue.add(getRequest);
    }

    /**
     * Built by a field initialiser when the activity object is constructed, before onCreate runs;
     * its anonymous classes read the activity's fields when called, so they see the values
     * onCreate sets later.
     */
    private StringRequest getRequest = new StringRequest( Request.Method.POST, strurl,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // Expects a JSON object with a value under month, so {"month":"x"} puts x
                        // into tv_month2. A reply that is not such an object leaves tv_month2
                        // unchanged and only prints a stack trace.
                        JSONObject Obj = new JSONObject(response);
                        String month = Obj.getString("month");
                        tv_month2.setText(month);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
        // Failures are ignored, so tv_month2 keeps whatever text the layout gave it.
        public void onErrorResponse(VolleyError error) //若錯誤時執行
        {

        }
    }) {
        // Only the email is sent, read when Volley builds the body.
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {

            Map<String, String> params = new HashMap<>();
            params.put("email", email);
            Log.v("reclerview", "params" + params);

            return params;
        }
    };

}
