/*
 * Reuses Main2Activity's button menu, swapping in only the accounting layout name.
 */
package com.example.myapplication;

//記帳首頁: 與 Main2Activity 一樣只有按鈕, 換成 activity_accounting.xml
public class Accounting extends Main2Activity {
    {
        layout = "activity_accounting";
    }
}
