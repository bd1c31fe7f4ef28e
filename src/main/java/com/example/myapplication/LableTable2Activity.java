/*
 * Reuses the label table screen for expense labels, with its own endpoint, JSON key prefix and add
 * screen.
 */
package com.example.myapplication;

//支出標籤一覽: 與 LableTableActivity (收入) 同樣的畫面, 換成支出的資料表
public class LableTable2Activity extends LableTableActivity {
    {
        strurl = "http://203.0.113.10/accounting/pay_tag_table.php";
        label = "pay";
        add = AddPayLabel.class;
    }
}
