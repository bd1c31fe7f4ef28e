/*
 * Draws the user's spending across seven categories as a pie chart. The request is built as a
 * field, and the email that its getParams sends is set in onCreate right before the request is
 * queued. The reply is read as seven integer fields. They are placed in an array whose order
 * matches the label array, each value is paired with its label by index, and the chart view is
 * then coloured, animated and redrawn.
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

public class GraphPay extends Activity {

    PieChart piechart_pay;
    /**
     * The reply must be a JSON object with integer fields eat, cost, living, traffic, hospital,
     * entertainm and tax.
     */
    private static final String strurl ="http://203.0.113.10/accounting/graph_pay.php";   //從資料表抓支出
    private RequestQueue objqueue;
    String email = "";


    private StringRequest getRequest = new StringRequest(Request.Method.POST, strurl, new Response.Listener<String>() {
        public void onResponse(String response) {

            // The label order sets the slice order. The value array and the colour array must
            // follow it.
            String [] paylabelName = {"食","衣","住","行","娛樂","醫療","稅務"};
            try {

                JSONObject Obj = new JSONObject(response);

                float eat = Obj.getInt("eat");
                float cost = Obj.getInt("cost");
                float living = Obj.getInt("living");
                float traffic = Obj.getInt("traffic");
                // hospital is read before entertainm here, but the array below puts entertainm
                // first. That way index 4 matches the 娛樂 label and index 5 matches 醫療.
                float hospital = Obj.getInt("hospital");
                float entertainm = Obj.getInt("entertainm");
                float tax = Obj.getInt("tax");
                // Swapping two entries here would silently attach the amounts to the wrong labels.
                float[] PayLabelfall = {eat,cost,living,traffic,entertainm,hospital,tax};
                List<PieEntry> pieEntries = new ArrayList<>();

                for(int i =0;i < PayLabelfall.length;i++)
                {
                    // Each slice gets its share of the total. For example, eat 300 out of a total
                    // of 1000 fills 30% of the circle.
                    pieEntries.add(new PieEntry(PayLabelfall[i], paylabelName[i]));    //從[i]個開始 一次一個增加新的到pieEntries裡
                }

                PieDataSet dataSet = new PieDataSet(pieEntries, "支出圓餅圖(四捨五入)");
                    //新增顏色
                dataSet.setColors(new int[]{Color.rgb(65,19,97),Color.rgb(162,149,232),Color.rgb(198,88,105),Color.rgb(219,144,101),Color.rgb(125,242,147),Color.rgb(249,213,179),Color.rgb(65,115,143)});
                PieData data = new PieData(dataSet);
                piechart_pay = (PieChart)findViewById(getResources().getIdentifier("piechart_pay", "id",getPackageName()));

                piechart_pay.setData(data);
                piechart_pay.animateY(1000);   //動畫
                piechart_pay.invalidate();       //畫面刷新


            } catch (JSONException e) {
                // A missing key or a bad reply only prints a stack trace, and no chart data is
                // set.
                e.printStackTrace();
            }

        }
    }, new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {

        }


    }) {

        // Runs when the request is sent, by which point onCreate has set email.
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
        setContentView(this.getResources().getIdentifier("activity_graph_pay", "layout",getPackageName()));    //GraphPay.java 進入activity_graph_pay.xml

        Bundle bundle = this.getIntent().getExtras();
        email = bundle.getString("email");

        objqueue = Volley.newRequestQueue(this);
        objqueue.add(getRequest);
    }

}
