/*
 * Opens a tapped post in writing, passing on the member's email and the post id taken from the row
 * text.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

//文章列表: 與 WritingBillboard 相同, 點一篇文章開啟 writing (第一行是 w_id)
public class Billboard extends WritingBillboard {

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String strdata = adapterView.getItemAtPosition(i).toString();

        Intent it = new Intent(Billboard.this, writing.class);
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        // A row holds fields joined by newlines with the id first, so the row
        // "2\n存錢\n理財規劃\n每月先存一成" sends write_id "2".
        bundle.putString("write_id", strdata.split("\n")[0]);
        it.putExtras(bundle);
        startActivity(it);
    }
}
