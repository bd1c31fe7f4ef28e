/*
 * Shows one post with its comments and lets the user add a comment and toggle a collected mark.
 * onCreate reads email and write_id from the extras and starts two independent fetches. sentData
 * loads the title, board, author and body as JSON into the text views, and a form POST loads the
 * comment list into the ListView. writing_msg posts a new comment. writing_col and writing_coloff
 * swap btn_col's click handler between each other, so one button alternates between adding and
 * removing the mark. Several replies restart this same activity with the same email and write_id,
 * so the page reloads from the server.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for comment rows; the handler body is empty, so tapping a
 * row has no effect.
 */
public class writing extends Activity implements AdapterView.OnItemClickListener{
    //這一頁要串文章內容、網友留言
    EditText et_msg;
    private ListView lsv_msg; //網友留言的ListView
    TextView tv_user,tv_title,tv_billboard,tv_aritle; //資訊
    String email = "";
    String board="";
    /**
     * write_id exactly as received; every form request sends this text, while id holds its parsed
     * value for the JSON fetch.
     */
    String sid;
    int id;
    RequestQueue rq;
    private RequestQueue objqueue;
    /**
     * Endpoint that returns the post's comments; it is posted the form field id.
     */
    private static final String strurl = "http://203.0.113.10/accounting/writing_msg_table.php";//php 参照url
    private StringRequest getRequest;
    /**
     * Collects "name:text" rows from the comment reply; it is created anew in each onCreate, so
     * every reloaded instance starts with an empty list.
     */
    ArrayList<String> arymsgs;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);                                                                        //activity_writing2.xml
        setContentView(this.getResources().getIdentifier("activity_writing2","layout",this.getPackageName()));
        rq= Volley.newRequestQueue(this);
        //宣告資料
        tv_user=(TextView)findViewById(this.getResources().getIdentifier("tv_user","id",this.getPackageName()));
        tv_title=(TextView)findViewById(this.getResources().getIdentifier("tv_title","id",this.getPackageName()));
        tv_billboard=(TextView)findViewById(this.getResources().getIdentifier("tv_billboard","id",this.getPackageName()));
        tv_aritle=(TextView)findViewById(this.getResources().getIdentifier("tv_aritle","id",this.getPackageName()));

        // Lets a long body scroll inside its TextView instead of being cut off.
        tv_aritle.setMovementMethod(ScrollingMovementMethod.getInstance());//內文捲軸


        Bundle bundle=this.getIntent().getExtras();
        email=bundle.getString("email");
        sid=bundle.getString("write_id");

        // write_id must be decimal integer text: "42" gives 42, while anything else makes parseInt
        // throw here, before any request is sent.
        id = Integer.parseInt(sid);
        // Starts the header fetch asynchronously; the four text views are filled only when its
        // reply arrives.
        sentData(id);
        //上一頁

        Button btn_comeback=(Button)findViewById(getResources().getIdentifier("btn_comeback","id",getPackageName()));
        btn_comeback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Back button opens Billboard with email and board; this activity is not finished,
                // so it stays below the new one.
                Intent intent = new Intent(writing.this, Billboard.class );

                Bundle bundle = new Bundle();
                bundle.putString("email",email);
                bundle.putString("board",board);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //網友留言

        et_msg=(EditText)findViewById(this.getResources().getIdentifier("et_msg","id",this.getPackageName()));
                lsv_msg=(ListView)findViewById(this.getResources().getIdentifier("lsv_msg","id",this.getPackageName()));
        lsv_msg.setOnItemClickListener(this);
        //抓資料串場
        arymsgs = new ArrayList<String>();
        objqueue=Volley.newRequestQueue(this);
        // Comment fetch posts id=sid and expects a JSON array of objects, each with m_name and
        // w_msg_aritle.
        getRequest= new StringRequest(Request.Method.POST, strurl,
            //回應
            new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The whole reply must be an array; for example
                    // [{"m_name":"a","w_msg_aritle":"hi"}] adds the row "a:hi".
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String strmsgname = jsonObject.getString("m_name");
                        String strmsgaritle = jsonObject.getString("w_msg_aritle");

                        arymsgs.add(strmsgname +":"+ strmsgaritle);
                    }
                } catch (JSONException e) {
                    // A parse error stops the loop, but rows added before the failing element are
                    // kept and still shown below; a reply that is not an array leaves the list
                    // empty.
                    e.printStackTrace();
                }

                //ListView
                lsv_msg.setAdapter(new ArrayAdapter<String>(writing.this,getResources().getIdentifier("simple_spinner_dropdown_item","layout","android"),arymsgs)); //先暫時一個item一個textview
            }
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
        }
        }
        ){
            // The form body has a single field, id, holding the post id as text.
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("id",sid);
                Log.e("reclerview","params"+params);
                return params;
            }
        };
        // This queue and the one in sentData have no ordering between them, so either reply may
        // come first; they update different views.
        objqueue.add(getRequest);

    }//end onCreat





//set title,billboard,postauthor,content
    private void sentData(final int id) {
        // The body takes the shape {"writing":{"id":42}} for id 42.
        JSONObject postObject = new JSONObject();
        RequestQueue queue = Volley.newRequestQueue(this);

        JSONObject historyObject = new JSONObject();
        String url = "http://203.0.113.10/accounting/getData/member_writingdata.php";
        try {
            historyObject.put("id", id);

            postObject.put("writing", historyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("LoginActivityJsonObject", "" + postObject);

        // JsonObjectRequest sends postObject as a JSON body and expects a single JSON object in
        // reply.
        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST, url, postObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Fields are set in order, and a missing key throws at its getString,
                            // so the later views keep their old text. For example, a reply without
                            // w_billboard sets author and title but not board or body.
                            tv_user.setText(response.getString("m_name"));
                            tv_title.setText(response.getString("w_title"));
                            tv_billboard.setText(response.getString("w_billboard"));
                            tv_aritle.setText(response.getString("w_aritle"));

                           } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("memberActivity", "OnResponse: " + response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null error message into the text "null" before logging.
                Log.e("OnError", String.valueOf(error.getMessage()));

            }
        }
        );

        queue.add(objRequest);
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
//網友留言主要串這編


    public void  writing_msg(View v){
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"http://203.0.113.10/accounting/writing_msg.php", //這支php上傳留言內容
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // On a reply containing "1", a new instance of this activity is started
                        // with the same email and write_id. Its onCreate fetches the post and
                        // comments again, so the new comment appears.
                        if(response.contains("1")){
                            //回這頁重寫
                            Intent intent = new Intent(writing.this,writing.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("email",email);
                            bundle.putString("write_id",sid);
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
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("email",email);
                // The comment text is read when Volley builds the body, not when the button is
                // pressed.
                params.put("w_msg", et_msg.getText().toString() );
                params.put("write_id",sid);

                Log.e("reclerview","params"+params);
                return  params;
            }
        };
        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }




    /**
     * Posts w_id and email to the collect endpoint, then handles the reply with two separate
     * checks.
     */
    public void writing_col(final View v){
//收藏
        StringRequest stringRequest= new StringRequest(Request.Method.POST,"http://203.0.113.10/accounting/writing_col.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This check is separate from the one below, so a reply of "2" shows this
                        // toast and also falls through to the reload branch; "12" shows the toast
                        // and switches the button.
                        if(response.contains("2")){
                            Toast.makeText(getApplicationContext(),"已收藏", Toast.LENGTH_SHORT).show();
                        }

                       if(response.contains("1")){
                            Button btn_col=(Button)findViewById(R.id.btn_col);
                            btn_col.setText("已收藏");
                            // Replaces the button's click handler so the next tap removes the
                            // mark; the label changes at once, before the removal request has a
                            // reply.
                            btn_col.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) { //去除收藏
                                    btn_col.setText("收藏");
                                    // Passes on the View v captured from the first call, not the
                                    // view just clicked.
                                    writing_coloff(v);
                                }
                            });
                        }else{
                            Intent intent = new Intent(writing.this,writing.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("email",email);
                           bundle.putString("write_id",sid);
                            intent.putExtras(bundle);
                            startActivity(intent);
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
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("w_id",sid);
                params.put("email",email);
                Log.v("reclerview","params"+params);
                return  params;
            }
        };
        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }





    //去除收藏
    public void writing_coloff(final View v){
        // Mirror of writing_col: posts the same w_id and email to the removal endpoint.
        StringRequest stringRequest= new StringRequest(Request.Method.POST,"http://203.0.113.10/accounting/writing_coloff.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // On a reply containing "1", the label reverts to "收藏" and the next tap
                        // calls writing_col again; any other reply restarts the activity to reload
                        // the page.
                        if(response.contains("1")){
                            Button btn_col=(Button)findViewById(R.id.btn_col);
                            btn_col.setText("收藏");
                            btn_col.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) { //加入收藏
                                    btn_col.setText("已收藏");
                                    writing_col(v);
                                }
                            });
                        }else{
                            Intent intent = new Intent(writing.this,writing.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("email",email);
                            bundle.putString("write_id",sid);
                            intent.putExtras(bundle);
                            startActivity(intent);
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
            // Sends the same two fields as writing_col, so both endpoints receive the same
            // post-and-user pair.
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("w_id",sid);
                params.put("email",email);
                Log.v("reclerview","params"+params);
                return  params;
            }
        };
        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }







}
