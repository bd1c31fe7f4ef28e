/*
 * Lists articles for one board chosen from a fixed spinner of five names. Selecting a board stores
 * its name in board and calls fetch, which posts that name and rebuilds arywriting from the JSON
 * reply. Each row is a four-line string of id, title, board and article. Tapping a row sends that
 * whole string as "title", together with the email, to WritingEdit. The selection listener is
 * registered before objqueue exists, but the spinner's first selection callback only arrives after
 * onCreate returns.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WritingBillboard extends Activity implements AdapterView.OnItemClickListener  {

    Spinner lst_billboard;
    String email = "";
    /**
     * Matches the spinner's first entry, which is selected when the screen opens.
     */
    String board = "全部";
    /**
     * One queue shared by all fetches, created at the end of onCreate.
     */
    private RequestQueue objqueue;
    private static final String strurl = "http://203.0.113.10/accounting/writing_billboard.php";

    private ListView lsvwriting;
    /**
     * Holds only the most recent fetch; earlier requests may still be in the queue.
     */
    private StringRequest getRequest;
    ArrayList<String> arywriting;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_writing_billboard","layout",getPackageName()));

        Bundle bundle = this.getIntent().getExtras();
        email = bundle.getString("email");

        lst_billboard=findViewById(getResources().getIdentifier("lst_billboard", "id", getPackageName()));
        final String billboard[]={"全部","動物農場","閒話家常","理財規劃","其他"};

        final ArrayAdapter<String> billboardList=new ArrayAdapter<String>(this,getResources().getIdentifier("simple_spinner_dropdown_item","layout",getPackageName()),billboard);

        lst_billboard.setAdapter(billboardList);

        lst_billboard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(WritingBillboard.this,"你選的是"+billboard[position],Toast.LENGTH_SHORT).show();
                // getParams reads board when the body is built, so it must be set before fetch
                // queues the request.
                board = billboard[position];
                fetch();   //選了看板 (開啟時也會選第一個) 就抓該看板的文章
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 網路無效能正常執行
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Removes all StrictMode thread checks for the current thread.
        StrictMode.setThreadPolicy(policy);

        lsvwriting=(ListView)findViewById(getResources().getIdentifier("lsvwriting", "id", getPackageName()));
        lsvwriting.setOnItemClickListener(WritingBillboard.this);
        arywriting = new ArrayList<String>();

        objqueue = Volley.newRequestQueue(this);
    }

    void fetch() {
        getRequest = new StringRequest(Request.Method.POST, strurl
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing first keeps rows from the previous board out of the new list;
                // overlapping replies each clear and refill the same list.
                arywriting.clear();
                try {
                    JSONArray array = new JSONArray(response);
                    for( int i =0;i<array.length();i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String strid = jsonObject.getString("w_id");
                        String strtitle = jsonObject.getString("w_title");
                        String strbillboard = jsonObject.getString("w_billboard");
                        String straritle = jsonObject.getString("w_aritle");

                        // w_id 3 and title "Hi" start the string "3\nHi\n...", with the board and
                        // article text on the next two lines.
                        String strdata = strid + "\n" + strtitle + "\n" + strbillboard + "\n" + straritle;
                        arywriting.add(strdata);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 如果不宣告 長度不會動態調整
                lsvwriting.setAdapter(new ArrayAdapter<String>(WritingBillboard.this,getResources().getIdentifier("simple_spinner_dropdown_item", "layout", getPackageName()),arywriting));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("board",board);

                Log.e("reclerview", "params" + params);
                return params;
            }
        };

        objqueue.add(getRequest);

    }
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        String strdata = adapterView.getItemAtPosition(i).toString();

        Intent it = new Intent(WritingBillboard.this,WritingEdit.class);
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        // The full four-line row string is sent as "title"; WritingEdit displays it and posts it
        // back to the server unchanged.
        bundle.putString("title", strdata);
        it.putExtras(bundle);
        startActivity(it);

    }


    public void prc_showmessage(String strmessage)
    {
        Toast objtoast = Toast.makeText(WritingBillboard.this, strmessage, Toast.LENGTH_SHORT);
                objtoast.show();
    }

}
