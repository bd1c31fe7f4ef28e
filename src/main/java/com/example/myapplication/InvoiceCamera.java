/*
 * Scans an invoice QR code with the camera and shows the prize result. Once Dexter reports that
 * the CAMERA permission is granted, the scanner view is given this activity as its result handler
 * and started. Each decoded text is POSTed with the email, and the numeric code in the reply is
 * mapped to a message. The granted and restart flags make sure the camera restarts after a pause
 * only if it was opened before. invoice_qrcode opens a new instance of this screen for another
 * scan.
 */
package com.example.myapplication;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.Result;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class InvoiceCamera extends Activity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;
    private TextView txtResult;

    /**
     * Stores the last scanned text. The request parameters are read from rawResult directly, not
     * from this field.
     */
    String inc_code = "";

    TextView tv_invoice_qrcode;     //印出發票中獎結果

    String email = "";
    boolean granted = false;   //已取得權限並開了相機
    boolean restart = false;   //暫停時關了相機，回來時再開


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(this.getResources().getIdentifier("activity_invoice_camera", "layout",getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        email = bundle.getString("email");

        scannerView = (ZXingScannerView)findViewById(this.getResources().getIdentifier("zxscan", "id",getPackageName()));
        txtResult =  (TextView)findViewById(this.getResources().getIdentifier("txt_result", "id",getPackageName()));
        tv_invoice_qrcode = (TextView)findViewById(this.getResources().getIdentifier("tv_invoice_qrcode", "id",getPackageName()));

        //request runtime permission 開啟設備
        Dexter.withActivity(this).withPermission(Manifest.permission.CAMERA).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {

                // The handler is registered before startCamera so that the first decoded code
                // reaches handleResult.
                scannerView.setResultHandler(InvoiceCamera.this);
                scannerView.startCamera();
                granted = true;

            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // When permission is refused, the camera is never started and granted stays false,
                // so onResume will not start it either.
                Toast.makeText(InvoiceCamera.this,"You munt accept this permission",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
            }
        }).check();

    }

    //重新開啟掃描頁面時把相機讓給新的頁面
    @Override
    protected void onPause() {
        // The flag is copied at pause time, so a later resume restarts only a camera that was
        // actually opened after a grant.
        restart = granted;
        scannerView.stopCamera();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // False on the first resume after onCreate. The camera is then started only by the
        // permission callback.
        if (restart) {
            scannerView.startCamera();
        }
    }

    @Override
    protected void onDestroy() {

        scannerView.stopCamera();
        super.onDestroy();
    }

    @Override
    public void handleResult(Result rawResult) {

        // This code does not resume the preview after a result, so another scan goes through
        // invoice_qrcode.
        txtResult.setText(rawResult.getText());          //印出剛掃過的發票
        inc_code = rawResult.getText();

        final String url = "http://203.0.113.10/accounting/invoice_qrcode.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // These are separate ifs, not else-ifs, and each one is a substring test. Every
                // match overwrites the text, so the last match wins. For example, reply "13"
                // matches "1", then "3", then "13", and ends as 增開六獎; reply "12" ends as
                // 未開獎，已存至待對獎.
                if (response.contains("1")){
                    tv_invoice_qrcode.setText("恭喜!特別獎");
                }
                if (response.contains("2")){
                    tv_invoice_qrcode.setText("恭喜!特獎");
                }
                if (response.contains("3")){
                    tv_invoice_qrcode.setText("恭喜!頭獎");
                }
                if (response.contains("4")){
                    tv_invoice_qrcode.setText("恭喜!二獎");
                }
                if (response.contains("5")){
                    tv_invoice_qrcode.setText("恭喜!三獎");
                }
                if (response.contains("6")){
                    tv_invoice_qrcode.setText("恭喜!四獎");
                }
                if (response.contains("7")){
                    tv_invoice_qrcode.setText("恭喜!五獎");
                }
                if (response.contains("8")){
                    tv_invoice_qrcode.setText("恭喜!六獎");
                }
                if (response.contains("9")){
                    tv_invoice_qrcode.setText("未中獎");
                }
                if (response.contains("10")){
                    tv_invoice_qrcode.setText("非對獎月份");
                }
                if (response.contains("11")){
                    tv_invoice_qrcode.setText("重複對獎");
                }
                if (response.contains("12")){
                    tv_invoice_qrcode.setText("未開獎，已存至待對獎");
                }
                // The else below belongs only to this check. So the 核對成功 toast appears for every
                // reply without "13", including replies with no prize code at all.
                if (response.contains("13")){
                    tv_invoice_qrcode.setText("增開六獎");
                }

                else
                    Toast.makeText(getApplicationContext(), "核對成功", Toast.LENGTH_SHORT).show();

                Log.d("reyclerview", "onResponse" + response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only logs. The result text keeps whatever it showed before.
                Log.e("reyclerview", "onResponse" + error);
            }
        }) {
            // Reads the handleResult parameter when the request is sent, together with the email
            // from onCreate.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email",email);
                params.put("inc_code",rawResult.getText());
                Log.e("reclerview","params"+ params);
                return params;
            }
        };

        //建立Volley的RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

    }

    //重新開啟掃描頁面
    public void invoice_qrcode(View v)
    {
        // Starts a fresh copy of this screen with the same email. The current copy stops its
        // camera in onPause, so the new scanner can use it.
        Intent invoice_qrcode = new Intent(InvoiceCamera.this,InvoiceCamera.class);
        Bundle bundle = new Bundle();
        bundle.putString("email",email);
        invoice_qrcode.putExtras(bundle);
        startActivity(invoice_qrcode);
    }


}
