/*
 * Draws the user's income split into regular income and investment as a pie chart. A POST request
 * prepared as a field is queued in onCreate after the email extra is stored. Because getParams
 * runs only when Volley sends the request, it picks up that email. The response listener reads two
 * integers from the JSON reply, pairs them with fixed labels, colours the slices and redraws the
 * chart view.
 */
package com.example.myapplication;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphInc extends Activity {

    PieChart piechart_inc;
    /**
     * The reply must be a JSON object with integer fields "general" and "investment".
     */
    private static final String strurl ="http://203.0.113.10/accounting/graph_inc.php";   //從資料表抓收入
    private RequestQueue objqueue;
    String email = "";
    private StringRequest getRequest = new StringRequest(Request.Method.POST, strurl, new Response.Listener<String>() {
        public void onResponse(String response) {
            // Labels must stay in the same order as IncLabelfall: general first, then investment.
            String [] IncLabelName = {"一般收入","投資"};
            try {

                JSONObject Obj = new JSONObject(response);
                // Values are read with getInt, so fractions are dropped. For example, 250.9
                // becomes 250.
                float general = Obj.getInt("general");
                float investment = Obj.getInt("investment");

                float[] IncLabelfall = {general,investment};

                List<PieEntry> pieEntries = new ArrayList<>();

                for(int i =0;i < IncLabelfall.length;i++)
                {
                    // With general 800 and investment 200, the slices take 80% and 20% of the
                    // circle.
                    pieEntries.add(new PieEntry(IncLabelfall[i], IncLabelName[i]));    //從[i]個開始 一次一個增加新的到pieEntries裡
                }

                PieDataSet dataSet = new PieDataSet(pieEntries, "收入圓餅圖(四捨五入)");
                //新增顏色
                dataSet.setColors(new int[]{Color.rgb(31,88,97),Color.rgb(149,195,232)});
                PieData data = new PieData(dataSet);
                // Looked up on every response. The layout set in onCreate is already inflated by
                // the time the callback runs.
                piechart_inc = (PieChart)findViewById(getResources().getIdentifier("piechart_inc", "id",getPackageName()));

                piechart_inc.setData(data);
                piechart_inc.animateY(1000);   //動畫
                piechart_inc.invalidate();       //畫面刷新


            } catch (JSONException e) {
                // A malformed or incomplete reply only prints a stack trace, and the chart stays
                // empty.
                e.printStackTrace();
            }

        }
    }, new Response.ErrorListener() {
        // Network failures are swallowed, so the user sees no message and an empty chart.
        public void onErrorResponse(VolleyError error) {

        }


    }) {

        // Evaluated when Volley sends the request, so it reads the email stored in onCreate.
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();
            params.put("email",email);
            Log.v("reclerview","params"+ params);
            return params;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getResources().getIdentifier("activity_graph_inc", "layout",getPackageName()));    //GraphInc.java 進入activity_graph_inc.xml

        Bundle bundle = this.getIntent().getExtras();
        email = bundle.getString("email");

        objqueue = Volley.newRequestQueue(this);
        objqueue.add(getRequest);
    }

}
