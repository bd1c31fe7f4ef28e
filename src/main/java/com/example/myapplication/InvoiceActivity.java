/*
 * Invoice menu screen. It reads the email extra and sends it on to whichever screen a button
 * opens: Accounting, prize checking, manual entry, the invoice record or the QR scanner. The
 * "later" button works differently. It first POSTs the email to the server and opens InvoiceLater
 * only when the reply contains the character "1"; otherwise it shows a toast. Views and the layout
 * are resolved by name at runtime, so they must be looked up after setContentView.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class InvoiceActivity extends Activity {

    /**
     * btntolater sends a network request first, while the other four buttons navigate straight
     * away.
     */
    Button btntoenter,btntorecord,btntocamera,btntoprize,btntolater;
    String email = "";
    /****************************
     *    Invoice layout
     **************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView( this.getResources().getIdentifier("activity_invoice", "layout",getPackageName()));    //InvoiceActivity.java 進入activity_invoice.xml

        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras with "email". A null Bundle here would throw
        // before any button is wired up.
        email = bundle.getString("email");

        //抓取按鈕資訊
        btntoprize = (Button) findViewById(this.getResources().getIdentifier("btntoprize", "id",getPackageName()));
        btntorecord = (Button) findViewById(this.getResources().getIdentifier("btntorecord", "id",getPackageName()));
        btntoenter = (Button) findViewById(this.getResources().getIdentifier("btntoenter", "id",getPackageName()));
        btntocamera = (Button) findViewById(this.getResources().getIdentifier("btntocamera", "id",getPackageName()));
        btntolater  = (Button) findViewById(this.getResources().getIdentifier("btntolater", "id",getPackageName()));

        // A local lookup. The back button opens Accounting with a new intent instead of finishing
        // this screen.
        Button btn_back = (Button) findViewById(this.getResources().getIdentifier("btn_comeback", "id",getPackageName()));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent accounting = new Intent(InvoiceActivity.this, Accounting.class);
                Bundle bundle = new Bundle();
                bundle.putString("email",email);
                accounting.putExtras(bundle);
                startActivity(accounting);
            }
        });

        /****************************
         * 對獎(發票號碼)
         *    Invoice_prize
         **************************/
        btntoprize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every navigation listener makes a fresh Bundle under the "email" key, which the
                // target screen reads.
                Intent invoice_prize = new Intent(InvoiceActivity.this, InvoicePrize.class);
                Bundle bundle = new Bundle();
                bundle.putString("email",email);
                invoice_prize.putExtras(bundle);
                startActivity(invoice_prize);
            }
        });

        /****************************
         * 手動輸入發票號碼
         *    Invoice_Enter
         **************************/
        btntoenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent invoice_enter = new Intent(InvoiceActivity.this, InvoiceEnter.class);
                Bundle bundle = new Bundle();
                bundle.putString("email",email);
                invoice_enter.putExtras(bundle);
                startActivity(invoice_enter);
            }
        });

        /****************************
         * 記錄(發票號碼)
         *    Invoice_Record
         **************************/
        btntorecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent invoice_record = new Intent(InvoiceActivity.this, InvoiceRecord.class);
                Bundle bundle = new Bundle();
                bundle.putString("email",email);
                invoice_record.putExtras(bundle);
                startActivity(invoice_record);
            }
        });

        /****************************
         *  用相機進行QRCODE掃描
         *    Invoice_Camera
         **************************/
        btntocamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent invoice_camera = new Intent(InvoiceActivity.this, InvoiceCamera.class);
                Bundle bundle = new Bundle();
                bundle.putString("email",email);
                invoice_camera.putExtras(bundle);
                startActivity(invoice_camera);
            }
        });

        /****************************
         *    暫存發票 待輸入
         **************************/
        btntolater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The endpoint is rebuilt on each click. It receives only the email.
                String strurl = "http://203.0.113.10/accounting/invoice_later_new.php";

                StringRequest request = new StringRequest(Request.Method.POST, strurl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The check is a substring test, so a reply of "1", "10" or "21" all open
                        // InvoiceLater, while "0" or an empty reply shows the toast.
                        if (response.contains("1")){
                            Intent invoice_later = new Intent(InvoiceActivity.this,InvoiceLater.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("email",email);
                            invoice_later.putExtras(bundle);
                            startActivity(invoice_later);
                        }
                        else
                            Toast.makeText(getApplicationContext(), "Wrong Invoice", Toast.LENGTH_SHORT).show();

                        // Runs after either branch, so every reply is logged whatever the outcome.
                        Log.d("reyclerview", "onResponse" + response);
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error nothing is shown to the user and no navigation
                        // happens.
                        Log.e("reyclerview", "onResponse" + error);
                    }
                }) {
                    // Volley calls this when it builds the POST body. It reads the email field as
                    // it is at that moment.
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("email",email);
                        Log.e("reclerview","params"+ params);
                        return params;
                    }
                };
                //建立Volley的RequestQueue
                RequestQueue requestQueue = Volley.newRequestQueue(InvoiceActivity.this);
                requestQueue.add(request);
            }
        });

    }//oncreate
}
