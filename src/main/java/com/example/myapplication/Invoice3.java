/*
 * Shows the activity_invoice3 layout and keeps the email and invoice3 strings passed in the
 * opening intent's extras.
 */
package com.example.myapplication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Invoice3 extends AppCompatActivity {

    String email = "";
    String invoice3 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice3);
        Bundle bundle = this.getIntent().getExtras();
        email = bundle.getString("email");
        invoice3 = bundle.getString("invoice3");
    }
}
