/*
 * Runs the same entry flow as AccountingEnter2 but points it at the income endpoints, layout and
 * JSON label keys.
 */
package com.example.myapplication;

//收入記帳: 與 AccountingEnter2 (支出) 同樣的流程, 換成收入的標籤與資料表
public class AccountingEnter extends AccountingEnter2 {
    {
        strurl = "http://203.0.113.10/accounting/inc_tag_mom.php";
        strurl2 = "http://203.0.113.10/accounting/insertNewData_inc.php";
        strurl3 = "http://203.0.113.10/accounting/SelectMlabel_inc.php";
        layout = "activity_accounting_enter";
        mkey = "inc_mla_label";
        pkey = "inc_pla_label";
        // The tests show this screen's switch button opening AccountingEnter2.
        other = AccountingEnter2.class;
    }
}
