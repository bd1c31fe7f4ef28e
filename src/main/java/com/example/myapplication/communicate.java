/*
 * Lets the user compose a post by choosing one of four boards in a spinner and typing a title and
 * a multi-line body, then sends them as a form POST. If the reply contains "1", it opens Billboard
 * with the user's email and the chosen board. onCreate fills email from the launching intent's
 * extras. The spinner listener fills board. btn_add_writing reads both fields later, when the
 * request body is built.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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

public class communicate extends Activity {

    Spinner lst_com_billboard;
    EditText et_com_aritle,et_com_title;
    String email = "";
    /**
     * Holds the label most recently chosen in the spinner; it is both posted as w_billboard and
     * forwarded to Billboard on success.
     */
    String board="";
    //確認選單是哪一個billboard

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getResources().getIdentifier("activity_communicate","layout",this.getPackageName()));//activity_communicate.xml

        //資源宣告
        lst_com_billboard=(Spinner)findViewById(this.getResources().getIdentifier("lst_com_billboard","id",this.getPackageName()));
        et_com_aritle=(EditText)findViewById(this.getResources().getIdentifier("et_com_aritle","id",this.getPackageName()));
        et_com_title=(EditText)findViewById(this.getResources().getIdentifier("et_com_title","id",this.getPackageName()));
        final Bundle bundle=this.getIntent().getExtras();
        // The intent must carry extras; if it has none, getExtras returns null and this line
        // throws before any view is set up.
        email=bundle.getString("email");

        // Spinner labels, in display order; the selected position indexes this array, so picking
        // position 2 stores billboard[2] in board.
        final String [] billboard={"動物農場","閒話家常","理財規劃","其他"};

        // A platform dropdown-row layout, looked up by name in the "android" package; each spinner
        // label is drawn with it.
        int simple_spinner_dropdown_item=getResources().getIdentifier("simple_spinner_dropdown_item","layout","android");
        final ArrayAdapter<String> billboardList=new ArrayAdapter<String>(communicate.this,simple_spinner_dropdown_item,billboard);
        lst_com_billboard.setAdapter(billboardList);


        lst_com_billboard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    Toast.makeText( communicate.this, "你選的是" + billboard[position], Toast.LENGTH_SHORT).show();
                    // The only place board changes, so what gets posted is whatever the spinner
                    // last reported.
                    board=billboard[position];
                }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });




        // The multi-line input type, top gravity, setSingleLine(false) and no horizontal scrolling
        // together let the body field wrap long lines and start its text at the top-left.
        et_com_aritle.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_com_aritle.setGravity(Gravity.TOP);
        et_com_aritle.setSingleLine(false);;
        et_com_aritle.setHorizontallyScrolling(false);

    }






    /**
     * Sends the post and returns at once; Volley delivers the reply to the listeners on the main
     * thread, which is why they can start activities and show toasts.
     */
    public void btn_add_writing(View v){
        //按下送出鈕
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"http://203.0.113.10/accounting/add_writing.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Success is a substring test, so any reply containing the digit 1, such
                        // as "1" or "10", opens Billboard; any other reply is logged and a "Wrong
                        // add" toast is shown.
                        if(response.contains("1")){
                            Intent intent = new Intent(communicate.this,Billboard.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("email",email);
                            bundle.putString("board",board);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }else{
                            Log.e("response:",response);
                            Toast.makeText(getApplicationContext(),"Wrong add", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("reyclerview","onResponse"+response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("reyclerview","onResponse"+error);
            }
        }
        ){
            // Volley calls this when it builds the form body, so the title, body and board are
            // read at send time, not when the request object is created.
            protected Map<String,String>getParams() throws AuthFailureError{
                Map<String,String> params = new HashMap<>();
                params.put("email",email);
                params.put("w_title",et_com_title.getText().toString());
                params.put("w_billboard",board);
                params.put("w_aritle", et_com_aritle.getText().toString() );

                Log.e("reclerview","params"+params);
                return  params;
            }
        };
        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);


    }


}
