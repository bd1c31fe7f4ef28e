/*
 * Records a payment entry. At startup it fetches the top-level labels into the mlabel spinner.
 * Each mlabel selection then fetches that label's sub-labels into plabel. The date button fills
 * format, and the data button posts amount, both labels, date and email. Every call is a Volley
 * StringRequest whose callbacks run on the main thread and write into shared fields (arytags,
 * arytagsPla, format). The email extra must be present at launch and is passed to every request
 * and every next screen.
 */
package com.example.myapplication;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountingEnter2 extends Activity {
    // Log.e(str, output) --> only for log
    private Spinner mlabel;
    private Spinner plabel;
    /**
     * Top-level label names for mlabel, filled once by the startup request.
     */
    ArrayList<String> arytags;
    /**
     * Sub-label names for plabel; a fresh list replaces this on every mlabel selection.
     */
    ArrayList<String> arytagsPla;
    private EditText number;
    Button get_Data_btn;
    Button btntoincenter;
    Button dateButton;
    /**
     * Chosen date as year-month-day; it stays empty until the dialog sets it, so an insert before
     * picking a date sends an empty date.
     */
    String format = "";
    TextView textView;
    private String email = "";
    /**
     * Not read or written anywhere in this class.
     */
    String clock1 ="";
    private TextView mlaview;


    private StringRequest getRequest;
    private RequestQueue objqueue;// Request Queue

    /**
     * Endpoints for the mlabel list (GET), the insert (POST) and the plabel list for one mlabel
     * (POST).
     */
    String strurl = "http://203.0.113.10/accounting/_api_gettags_pay.php";
    String strurl2 = "http://203.0.113.10/accounting/insertNewData_pay.php";
    String strurl3 = "http://203.0.113.10/accounting/SelectMlabel_pay.php";
    // AccountingEnter (收入) sets its own
    String layout = "activity_accounting_enter2";
    /**
     * JSON field read from each object of the mlabel response.
     */
    String mkey = "pay_mla_label";
    /**
     * JSON field read from each object of the plabel response.
     */
    String pkey = "pay_pla_label";
    /**
     * Activity opened by btntoincenter; it receives the same email extra.
     */
    Class<?> other = AccountingEnter.class;

    /**
     * Only seed the date dialog; they are reset to today on every click.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is looked up by the name held in layout, so that name must match a layout
        // resource in this package; getIdentifier returns 0 when none matches.
        int layoutId = getResources().getIdentifier(layout,"layout",getPackageName());
        setContentView(layoutId);
        Bundle  bundle=getIntent().getExtras();
        // getExtras returns null when the launching Intent carried no extras, so this activity
        // must always be started with an email extra.
        email = bundle.getString("email");

        int btntoincenterId=getResources().getIdentifier("btntoincenter","id",getPackageName());
        btntoincenter=(Button)findViewById(btntoincenterId);
        btntoincenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the other screen without finishing this one, so Back returns here.
                Intent addfunc = new Intent(AccountingEnter2.this,other);
                Bundle bundle  = new Bundle();
                bundle.putString("email", email);
                addfunc.putExtras(bundle);
                AccountingEnter2.this.startActivity(addfunc);
            }
        });

        int plabelId=getResources().getIdentifier("plabel","id",getPackageName());
        plabel=(Spinner)findViewById(plabelId);
        int mlabelId=getResources().getIdentifier("mlabel","id",getPackageName());
        mlabel= (Spinner) findViewById(mlabelId);

        int numerId = getResources().getIdentifier("number","id",getPackageName());
        number   = (EditText) findViewById(numerId);
        int btnId = getResources().getIdentifier("get_Data_btn", "id",getPackageName());
        get_Data_btn=(Button) findViewById(btnId);
        // set now data and text format
        int dayId = getResources().getIdentifier("date_btn","id",getPackageName());
        dateButton = (Button) findViewById(dayId);

        dateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getting the current Date
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // start DatePicker dialog
                new DatePickerDialog(AccountingEnter2.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Method setDateFormat to set Date
                        format = setDateFormat(year, monthOfYear, dayOfMonth);
                        dateButton.setText(format);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });

        // click Button to upload data
        get_Data_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the fields and spinners hold at click time; nothing is validated
                // here.
                InsertNewData(); // click to insert data
            }
        });

        mlabel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new list per selection keeps sub-labels of the previously chosen mlabel from
                // piling up in plabel.
                arytagsPla = new ArrayList<String>();
                Toast.makeText(getApplicationContext(), mlabel.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                // A new request queue is created on every selection.
                objqueue = Volley.newRequestQueue(getApplicationContext());
                getRequest = new StringRequest(Request.Method.POST,
                        strurl3,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // words to JSON
                                try {
                                    // If parsing fails partway, the catch below still lets the
                                    // adapter be set with the names read so far, possibly none.
                                    JSONArray jsonArr = new JSONArray(response);//新建json数组

                                    for (int j = 0; j < jsonArr.length(); j++) {
                                        //get every object
                                        JSONObject jsonObj = jsonArr.getJSONObject(j);
                                        String strtagname2 = jsonObj.getString(pkey);

                                        arytagsPla.add(strtagname2);
                                        Log.e(strtagname2, "Output");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Uses the framework's dropdown item layout, looked up by name in
                                // the android package.
                                plabel.setAdapter(new ArrayAdapter<String>(
                                        AccountingEnter2.this, getResources()
                                        .getIdentifier("simple_spinner_dropdown_item","layout","android"), arytagsPla));
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("reyclerview", "onResponse" + error);
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        //r 宣告一個hashMap綁定屬性名稱為key值，輸入文字為valuew值
                        Map<String, String> params = new HashMap<String, String>();
                        // getParams runs when Volley builds the request body, so it reads the
                        // selection current at send time.
                        params.put("mlabel", mlabel.getSelectedItem().toString());
                        params.put("email",email);
                        Log.v("reclerview", "params" + params.toString());
                        return params;
                    }
                };
                objqueue.add(getRequest);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // 網路(新增)
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mlabel = (Spinner) findViewById(mlabelId);
        arytags = new ArrayList<String>();                                                //r 宣告資料集
        objqueue = Volley.newRequestQueue(this);                                     //r 宣告request queue
        // This constructor takes no method argument and sends a GET.
        getRequest = new StringRequest( strurl, new Response.Listener<String>() {           //r kind of request, API mlabel
            @Override
            public void onResponse(String response) {
                // words to JSON
                try {
                    JSONArray jsonArr = new JSONArray(response);//新建json数组

                    // Each element must be an object holding mkey; a missing key throws
                    // JSONException, which ends the loop and keeps only the earlier names.
                    for (int j = 0; j < jsonArr.length(); j++) {
                        //r get every object
                        JSONObject jsonObj = jsonArr.getJSONObject(j);
                        String strtagname = jsonObj.getString(mkey);

                        Log.e(strtagname, "Output");
                        // The adapter below wraps this list, so plabel can only load after mlabel
                        // has items to select.
                        arytags.add(strtagname);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //r label word to dropbox


                mlabel.setAdapter(new ArrayAdapter<String>(
                        AccountingEnter2.this, getResources()
                        .getIdentifier("simple_spinner_dropdown_item","layout","android"), arytags));

            }
        }, new Response.ErrorListener() {
            // Failures are ignored: mlabel stays empty, and plabel never loads because no item
            // gets selected.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        //r order
        objqueue.add(getRequest);
    }


    //r Insert New data
    public void InsertNewData() {
        // Posts the new entry; on a reply it either stays with a toast or opens Accounting with
        // the email.
        objqueue = Volley.newRequestQueue(getApplicationContext());
        getRequest = new StringRequest(Request.Method.POST,
                strurl2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any reply text containing the character 1 shows the toast and stays on
                        // this screen; every other reply moves on.
                        if (response.contains("1")) {
                            Toast.makeText(getApplicationContext(),"錯誤!!!!", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent getinfo = new Intent(AccountingEnter2.this, Accounting.class);
                            Bundle  bundle=new Bundle();
                            bundle.putString("email",email);
                            getinfo.putExtras(bundle);
                            AccountingEnter2.this.startActivity(getinfo);
                        }
                        Log.d("reyclerview", "onResponse" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("reyclerview", "onResponse" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //r 宣告一個hashMap綁定屬性名稱為key值，輸入文字為valuew值
                Map<String, String> params = new HashMap<String, String>();
                params.put("number", number.getText().toString());
                // getSelectedItem is null while a spinner has no items, so an empty string is sent
                // instead.
                params.put("mlabel", mlabel.getSelectedItem() == null ? "" : mlabel.getSelectedItem().toString());
                params.put("plabel", plabel.getSelectedItem() == null ? "" : plabel.getSelectedItem().toString());
                // The same format string the date dialog last wrote.
                params.put("date", format);
                params.put("email",email);
                Log.v("reclerview", "params" + params.toString());
                return params;
            }
        };
        //r Volley 網路功能要做的事情*Request 把內容加起來
        objqueue.add(getRequest);
    }

    // format date as year-month-day
    private String setDateFormat(int year, int monthOfYear, int dayOfMonth) {
        // No zero padding: monthOfYear 11 and dayOfMonth 9 give year-12-9, not year-12-09.
        return String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
    }
}
