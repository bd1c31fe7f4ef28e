/*
 * Menu screen that keeps the member's email and opens whichever activity a clicked view names in
 * its tag, passing that email along.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Main2Activity extends Activity {

    String email = "";
    String layout = "activity_main2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier(layout, "layout", getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        // Extras are required here, and Accounting reuses this same onCreate with its own layout.
        email = bundle.getString("email");
    }

    //按鈕的 tag 是要開啟的畫面, 帶著 email 過去
    public void open(View v) {
        Intent it = new Intent();
        // The tag is appended to the app's package name, so it must be a simple class name of an
        // activity in that package.
        it.setClassName(this, getPackageName() + "." + v.getTag());
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        it.putExtras(bundle);
        startActivity(it);
    }
}
