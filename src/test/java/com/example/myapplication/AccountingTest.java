/*
 * Robolectric tests that drive the accounting screens against the server. Labels and entries are
 * seeded with post, screens are started with start and followed with opened, and the Screens
 * helpers such as waitFor, rows and toast wait for asynchronous replies. enter fills and submits
 * an entry form, and slices reads a pie chart once its data arrives. The tests cover charts
 * summing entries, rejected empty input, adding and listing labels, and keeping each member's data
 * separate.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// Expense and income entries, labels and the pie charts
public class AccountingTest extends Screens {

    // picks the parent and its sub label, an amount and a date, and sends the entry
    static void enter(AccountingEnter2 screen, String parent, String sub, String amount) {
        Spinner mlabel = view(screen, "mlabel");
        waitFor(() -> ((Spinner) view(screen, "plabel")).getAdapter() != null); // the first parent's sub labels came
        // Picking a parent reloads its sub labels, so the next wait is for the wanted sub label to
        // appear, not just for an adapter.
        mlabel.setSelection(awaitRows(screen, "mlabel").indexOf(parent));
        waitFor(() -> rows(screen, "plabel").contains(sub));
        ((Spinner) view(screen, "plabel")).setSelection(rows(screen, "plabel").indexOf(sub));
        // An empty amount is typed as is, which lets the error test reuse this helper.
        type(screen, "number", amount);
        click(screen, "date_btn");
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December, and the button should then read
        // 2026-12-14.
        dialog.updateDate(2026, 11, 14);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the chosen date to reach the button before submitting, so the entry carries
        // it.
        waitFor(() -> text(screen, "date_btn").equals("2026-12-14"));
        click(screen, "get_Data_btn");
    }

    // the chart's slices as "label value", once it has them
    static List<String> slices(Activity screen, String id) {
        PieChart chart = view(screen, id);
        // Chart data is set only after the server reply, so reading it earlier would give null.
        waitFor(() -> chart.getData() != null);
        PieDataSet set = chart.getData().getDataSet();
        List<String> slices = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Values are rounded to whole numbers, so a slice of 3000.0 labelled 投資 reads "投資
            // 3000".
            slices.add(set.getEntryForIndex(i).getLabel() + " " + Math.round(set.getEntryForIndex(i).getValue()));
        }
        return slices;
    }

    @Test
    public void anExpenseAndAnIncomeShowInTheCharts() throws Exception {
        // Seeds one sub label under 食 for expenses and one under 投資 for income so each spinner has
        // something to pick.
        post("add_pay.php", "labelmom", "食", "labelsub", "午餐", "email", EMAIL);
        post("add_inc.php", "labelmom", "投資", "labelsub", "股息", "email", EMAIL);
        AccountingEnter2 expense = start(AccountingEnter2.class, "email", EMAIL);
        enter(expense, "食", "午餐", "120");
        // A successful entry returns to Accounting.
        opened(expense, Accounting.class);

        click(expense, "btntoincenter");
        AccountingEnter income = opened(expense, AccountingEnter.class);
        // Income parents arrive in this order, and 一般收入 is there without being seeded.
        assertEquals(Arrays.asList("一般收入", "投資"), awaitRows(income, "mlabel"));
        enter(income, "投資", "股息", "3000");
        opened(income, Accounting.class);
        click(income, "btntoincenter");
        // From the income screen the same switch button leads to expense entry.
        opened(income, AccountingEnter2.class);

        GraphActivity graph = start(GraphActivity.class, "email", EMAIL);
        click(graph, "btntobudgetgraph");
        // The budget chart shows the income total first, then the expense total.
        assertEquals(Arrays.asList("收入 3000", "支出 120"), slices(opened(graph, GraphBudget.class), "piechart_budget"));
        click(graph, "btntoincgraph");
        // A parent with no entries still gets a zero slice.
        assertEquals(Arrays.asList("一般收入 0", "投資 3000"), slices(opened(graph, GraphInc.class), "piechart_inc"));
    }

    @Test
    public void anEmptyAmountOrSubLabelIsAnErrorAndStays() throws Exception {
        post("add_pay.php", "labelmom", "食", "labelsub", "午餐", "email", EMAIL);
        AccountingEnter2 expense = start(AccountingEnter2.class, "email", EMAIL);
        enter(expense, "食", "午餐", "");
        // An empty amount is rejected with a toast.
        toast("錯誤!!!!");

        ((Spinner) view(expense, "mlabel")).setSelection(rows(expense, "mlabel").indexOf("衣"));
        // 衣 is offered as a parent even though no sub label was seeded for it.
        waitFor(() -> rows(expense, "plabel").isEmpty()); // 衣 has no sub label
        type(expense, "number", "120");
        click(expense, "get_Data_btn");
        toast("錯誤!!!!");
        // Neither rejected entry starts another screen.
        assertNull(shadowOf(expense).getNextStartedActivity());
    }

    @Test
    public void anAddedLabelIsListedAndOfferedAndAnEmptyOneIsWrong() throws Exception {
        LableTable2Activity table = start(LableTable2Activity.class, "email", EMAIL);
        click(table, "btn_add_label");
        AddPayLabel add = opened(table, AddPayLabel.class);
        ((Spinner) view(add, "lst_pay_tag")).setSelection(awaitRows(add, "lst_pay_tag").indexOf("行"));
        click(add, "btn_add_pay");
        // A picked parent with empty label text is rejected.
        toast("Wrong budget");
        type(add, "et_add_label2", "捷運");
        click(add, "btn_add_pay");
        // After adding, the app returns to the expense table, which lists the new row.
        assertEquals(Arrays.asList("行 捷運"), awaitRows(opened(add, LableTable2Activity.class), "lsv_label"));

        AccountingEnter2 expense = start(AccountingEnter2.class, "email", EMAIL);
        // The first sub-label load has to finish before the parent changes, or its late reply
        // could overwrite the list.
        waitFor(() -> ((Spinner) view(expense, "plabel")).getAdapter() != null);
        ((Spinner) view(expense, "mlabel")).setSelection(awaitRows(expense, "mlabel").indexOf("行"));
        // The new label is offered under 行 on the entry screen.
        waitFor(() -> rows(expense, "plabel").equals(Arrays.asList("捷運")));

        LableTableActivity incomeTable = start(LableTableActivity.class, "email", EMAIL);
        click(incomeTable, "btn_add_label");
        AddIncLabel addIncome = opened(incomeTable, AddIncLabel.class);
        // Waits for the parents, then submits with empty text, which is rejected.
        awaitRows(addIncome, "lst_inc_tag");
        click(addIncome, "btn_add_inc");
        toast("Wrong Add");
        type(addIncome, "et_add_label", "薪水");
        click(addIncome, "btn_add_inc");
        // The new label falls under the default parent 一般收入.
        assertEquals(Arrays.asList("一般收入 薪水"), awaitRows(opened(addIncome, LableTableActivity.class), "lsv_label"));

        // add pressed before the parent labels are shown: the main looper, which shows them, runs only once the add is sent
        AddIncLabel early = Robolectric.buildActivity(AddIncLabel.class, addIncome.getIntent()).create().get();
        type(early, "et_add_label", "獎金");
        click(early, "btn_add_inc");
        // Polls every 20 ms, up to 250 times or about five seconds, for a log under that tag that
        // mentions 獎金, meaning the add was sent.
        for (int i = 0; i < 250 && ShadowLog.getLogsForTag("reclerview").stream().noneMatch(log -> log.msg.contains("獎金")); i++) {
            Thread.sleep(20);
        }
        // Even with text typed, pressing add before the parents appear gives Wrong Add.
        toast("Wrong Add");
    }

    @Test
    public void theExpenseChartSumsEachParent() throws Exception {
        for (String[] entry : new String[][]{{"食", "午餐", "120"}, {"食", "晚餐", "80"}, {"行", "捷運", "50"}}) {
            // Seeds entries directly: 食 totals 120 + 80 = 200 and 行 totals 50.
            post("insertNewData_pay.php", "number", entry[2], "mlabel", entry[0], "plabel", entry[1], "date", "2026-12-14", "email", EMAIL);
        }
        GraphActivity graph = start(GraphActivity.class, "email", EMAIL);
        click(graph, "btntopaygraph");
        // Every expense parent gets a slice in a fixed order, with zero for parents that have no
        // entries.
        assertEquals(Arrays.asList("食 200", "衣 0", "住 0", "行 50", "娛樂 0", "醫療 0", "稅務 0"),
                slices(opened(graph, GraphPay.class), "piechart_pay"));
    }

    @Test
    public void aMembersLabelsAndEntriesAreTheirsAlone() throws Exception {
        post("add_pay.php", "labelmom", "食", "labelsub", "午餐", "email", EMAIL);
        post("insertNewData_pay.php", "number", "120", "mlabel", "食", "plabel", "午餐", "date", "2026-12-14", "email", EMAIL);
        String other = "bob@example.com";
        // A second member adds a different sub label under the same parent.
        post("add_pay.php", "labelmom", "食", "labelsub", "宵夜", "email", other);

        AccountingEnter2 expense = start(AccountingEnter2.class, "email", other);
        awaitRows(expense, "mlabel");
        // bob is offered only his own sub label under 食.
        assertEquals(Arrays.asList("宵夜"), awaitRows(expense, "plabel"));
        // amy's 120 does not count toward bob's totals.
        assertEquals(Arrays.asList("收入 0", "支出 0"), slices(start(GraphBudget.class, "email", other), "piechart_budget"));
        // amy's table lists only her label, not bob's.
        assertEquals(Arrays.asList("食 午餐"), awaitRows(start(LableTable2Activity.class, "email", EMAIL), "lsv_label"));
    }
}
