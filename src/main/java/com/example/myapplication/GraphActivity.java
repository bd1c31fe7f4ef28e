/*
 * Menu screen that takes the "email" extra from the intent that opened it and passes it on to one
 * of three pie-chart screens: budget, income or expense. The layout and every view are looked up
 * by name at runtime with getIdentifier, not through the generated R class. Each button listener
 * builds its own Intent and Bundle, so nothing is shared between clicks except the email field.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class GraphActivity extends Activity {

    /**
     * Assigned in onCreate only after setContentView, because findViewById searches the layout
     * that is currently inflated.
     */
    Button btntobudgetgraph,btntoincgraph,btntopaygraph;
    /**
     * Filled once in onCreate and then read by each click listener, so every chart screen gets the
     * same address.
     */
    String email = "";
    /****************************
     *    Graph layout
     **************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is looked up by its string name, so renaming activity_graph.xml breaks this
        // at runtime rather than at compile time.
        setContentView(this.getResources().getIdentifier("activity_graph", "layout",getPackageName()));    //GraphActivity.java 進入activity_graph.xml

        Bundle bundle = this.getIntent().getExtras();
        // The opening intent must carry extras. getExtras returns null when there are none, and
        // the getString call would then throw.
        email = bundle.getString("email");

        // 抓取按鈕資訊
        btntobudgetgraph = (Button) findViewById(this.getResources().getIdentifier("btntobudgetgraph", "id",getPackageName()));
        btntoincgraph = (Button) findViewById(this.getResources().getIdentifier("btntoincgraph", "id",getPackageName()));
        btntopaygraph = (Button) findViewById(this.getResources().getIdentifier("btntopaygraph", "id",getPackageName()));

        /****************************
         * 圓餅圖 預算
         *    Graph_Budget
         **************************/
        btntobudgetgraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each target screen reads the extra under the key "email", so the key here has to
                // match it exactly.
                Intent graph_budget = new Intent(GraphActivity.this,GraphBudget.class);
                Bundle bundle = new Bundle();
                bundle.putString("email",email);
                graph_budget.putExtras(bundle);
                startActivity(graph_budget);
            }
        });

        /****************************
         * 圓餅圖 收入
         *    Graph_Inc
         **************************/
        btntoincgraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent graph_inc = new Intent(GraphActivity.this, GraphInc.class);
                Bundle bundle = new Bundle();
                bundle.putString("email",email);
                graph_inc.putExtras(bundle);
                startActivity(graph_inc);
            }
        });

        /****************************
         * 圓餅圖 支出
         *    Graph_Pay
         **************************/
        btntopaygraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent graph_pay = new Intent(GraphActivity.this, GraphPay.class);
                Bundle bundle = new Bundle();
                bundle.putString("email",email);
                graph_pay.putExtras(bundle);
                startActivity(graph_pay);
            }
        });

    }   //oncreate


}
