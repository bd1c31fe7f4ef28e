package com.example.myapplication;

import android.app.Activity;
import android.os.Bundle;

public class MemberCollection extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_member_collection", "layout", getPackageName()));
    }
}
