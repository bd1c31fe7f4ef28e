/*
 * Shows the user's income and expense totals as a two-slice pie chart. The StringRequest is built
 * when the activity object is constructed. Its getParams is not called until Volley sends the
 * request, so it sees the email that onCreate stores just before the request is queued. When the
 * response arrives, the listener parses the JSON, builds the chart data, finds the chart view and
 * redraws it. Parse failures are only logged, and network errors are ignored.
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

public class GraphBudget extends Activity {

    PieChart piechart_budget;
    /**
     * The reply must be a JSON object with integer fields "inc" and "pay".
     */
    private static final String strurl ="http://203.0.113.10/accounting/graph_budget.php";   //從資料表抓預算
    private RequestQueue objqueue;
    String email = "";

    /**
     * An anonymous subclass of StringRequest whose listeners refer to the enclosing activity. It
     * is queued once, in onCreate.
     */
    private StringRequest getRequest = new StringRequest(Request.Method.POST, strurl, new Response.Listener<String>() {
        public void onResponse(String response) {

            // Labels line up by index with BudgetLabelfall: index 0 is income and index 1 is
            // expense.
            String [] BudgetName = {"收入","支出"};
            try {

                JSONObject Obj = new JSONObject(response);
                // getInt keeps only the integer part of a number, so 12.7 becomes 12 before it is
                // widened to float. A missing key throws JSONException, and no chart is drawn.
                float inc = Obj.getInt("inc");
                float pay = Obj.getInt("pay");

                float[] BudgetLabelfall = {inc,pay};

                List<PieEntry> pieEntries = new ArrayList<>();

                for(int i =0;i < BudgetLabelfall.length;i++)
                {
                    // Each slice is sized by its share of the total. For inc 300 and pay 100,
                    // income fills three quarters of the circle.
                    pieEntries.add(new PieEntry(BudgetLabelfall[i], BudgetName[i]));    //從[i]個開始 一次一個增加新的到pieEntries裡
                }

                PieDataSet dataSet = new PieDataSet(pieEntries, "預算圓餅圖(四捨五入)");
                //新增顏色
                dataSet.setColors(new int[]{Color.rgb(198,88,105),Color.rgb(125,242,147)});
                PieData data = new PieData(dataSet);
                // The view is looked up inside the callback. This works because setContentView has
                // already run in onCreate before the request was queued.
                piechart_budget = (PieChart)findViewById(getResources().getIdentifier("piechart_budget", "id",getPackageName()));

                piechart_budget.setData(data);
                piechart_budget.animateY(1000);   //動畫
                piechart_budget.invalidate();       //畫面刷新

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }, new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {

        }


    }) {

        // Volley calls this when it builds the POST body.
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
        setContentView(this.getResources().getIdentifier("activity_graph_budget", "layout",getPackageName()));    //GraphBudget.java 進入activity_graph_budget.xml

        Bundle bundle = this.getIntent().getExtras();
        // The email must be stored before the request is added to the queue, or getParams would
        // send an empty string.
        email = bundle.getString("email");

        objqueue = Volley.newRequestQueue(this);
        objqueue.add(getRequest);
    }

}
