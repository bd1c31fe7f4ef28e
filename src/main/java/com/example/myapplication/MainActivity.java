/*
 * Login screen. The login button POSTs the typed email and password, and a reply that contains "1"
 * opens Main2Activity with the email. Any other reply shows an error toast. The register button
 * opens MemberRegister with no extras, and each login attempt builds its own request queue.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class MainActivity extends Activity {
    Button btn_login, btn_register;
    EditText et_email, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));

        et_email = findViewById(getResources().getIdentifier("et_email", "id", getPackageName()));
        et_password = findViewById(getResources().getIdentifier("et_password", "id", getPackageName()));
        btn_login = findViewById(getResources().getIdentifier("btn_login", "id", getPackageName()));
        btn_register = findViewById(getResources().getIdentifier("btn_register", "id", getPackageName()));

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so MemberRegister starts without an email.
                startActivity(new Intent(MainActivity.this, MemberRegister.class));
            }
        });
    }

    /**
     * Sends the credentials as form fields. The email handed to Main2Activity is read from the
     * field when the reply arrives, not when the request was sent.
     */
    public void login() {
        //登入
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.10/accounting/signapp/login.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success is any reply that contains the character 1, so "1" passes and an
                        // empty reply fails.
                        if (response.contains("1")) {
                            Intent it = new Intent(MainActivity.this, Main2Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("email", et_email.getText().toString());
                            it.putExtras(bundle);
                            startActivity(it);
                        } else {
                            Toast.makeText(getApplicationContext(), "帳號或密碼錯誤", Toast.LENGTH_SHORT).show();
                        }
                        // The raw reply is logged whichever branch ran.
                        Log.d("reyclerview", "onResponse" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, with no toast, so the user sees nothing.
                Log.e("reyclerview", "onResponse" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Field names email and password are what the login endpoint reads.
                params.put("email", et_email.getText().toString());
                params.put("password", et_password.getText().toString());
                return params;
            }
        };
        // A new queue is created on every login call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
