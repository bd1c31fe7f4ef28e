/*
 * Registers a new member. sign posts the username, password and email fields and maps the server's
 * reply text onto a toast. It moves to MainActivity only when none of the known markers is found.
 * imgClick opens a system chooser for an image, and onActivityResult shows the picked image in
 * img_member with its URI as the window title; the image is not part of the registration request.
 * The bt button returns to MainActivity without registering.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class MemberRegister extends Activity {
    Button btn_img, btn_sign;
    EditText et_username, et_email, et_password;
    ImageView img_member;
    Button bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_member_register", "layout", getPackageName()));

        // Each view is looked up by resource name at run time, so a missing id leaves the field
        // null and the listener setup below throws.
        btn_img = findViewById(getResources().getIdentifier("btn_img", "id", getPackageName()));
        btn_sign = findViewById(getResources().getIdentifier("btn_sign", "id", getPackageName()));
        et_username = findViewById(getResources().getIdentifier("et_username", "id", getPackageName()));
        et_email = findViewById(getResources().getIdentifier("et_email", "id", getPackageName()));
        et_password = findViewById(getResources().getIdentifier("et_password", "id", getPackageName()));
        img_member = findViewById(getResources().getIdentifier("img_member", "id", getPackageName()));
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
        btn_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgClick();
            }
        });


        // Navigation only; nothing typed into the form is passed along.
        bt = findViewById(getResources().getIdentifier("bt", "id", getPackageName()));
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MemberRegister.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Builds and queues one POST per click on a fresh queue, so repeated clicks send repeated
     * registration requests.
     */
    public void sign() {

        //註冊
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.10/accounting/signapp/sign.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Checks run top to bottom with substring matching, so the first listed
                        // marker found anywhere in the body decides the message; a reply "12"
                        // shows only the duplicate-email toast.
                        if (response.contains("SQL error!")) {
                            Toast.makeText(getApplicationContext(), "cannot connect to DB!", Toast.LENGTH_SHORT).show();
                        }
                        else if (response.contains("1")) {
                            Toast.makeText(getApplicationContext(), "此電子郵件已被注冊", Toast.LENGTH_SHORT).show();
                        } else if (response.contains("2")) {
                            Toast.makeText(getApplicationContext(), "此暱稱已有人使用", Toast.LENGTH_SHORT).show();
                        } else if (response.contains("3")){
                            Toast.makeText(getApplicationContext(), "密碼不能為空", Toast.LENGTH_SHORT).show();
                        }else if (response.contains("4")){
                            Toast.makeText(getApplicationContext(), "Email 不能為空", Toast.LENGTH_SHORT).show();
                        }
                         else {
                            // Reached for any reply containing none of the markers, including an
                            // empty body.
                            Toast.makeText(getApplicationContext(), "註冊成功!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        }
                        Log.d("reyclerview", "onResponse" + response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("reyclerview", "onResponse" + error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Field values are read when Volley builds the request body rather than when sign
                // is called, so they reflect the text at send time.
                Map<String, String> params = new HashMap<>();
                params.put("username", et_username.getText().toString());
                params.put("password", et_password.getText().toString());
                params.put("email", et_email.getText().toString());



                // Only the key names are logged, not the typed values.
                Log.v("reclerview", "params" + params.keySet());
                return params;

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void imgClick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        Intent destIntent = Intent.createChooser(intent, "選擇檔案");
        // Request code 0 is not checked in onActivityResult, which handles every result the same
        // way.
        startActivityForResult(destIntent, 0);//結果會回傳到onActivityResult（）方法
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns a non-OK code, so data is only read after this check.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                img_member.setImageURI(uri);
                setTitle(uri.toString());
            } else setTitle("無效的檔案路徑 !!");
        } else setTitle("取消選擇檔案 !!");
    }
}
