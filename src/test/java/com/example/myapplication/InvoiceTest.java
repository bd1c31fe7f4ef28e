/*
 * Robolectric tests for the invoice screens. fromInvoice starts InvoiceActivity and follows one
 * button, and enter3 types three digits and follows where the answer leads. scan passes QR text
 * straight to InvoiceCamera's handler and waits for the result text to change. The tests cover the
 * prize display, manual checks by number tail, QR scans stored in the record and pending lists,
 * the camera handover on a rescan, and a denied camera permission.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.karumi.dexter.DexterActivity;

import java.util.Arrays;

import me.dm7.barcodescanner.core.CameraWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

// The invoice screens against the draws of stubs/server/draws.txt; the latest is 113年07-08月:
// special 91502468, grand 26053879, first 38145729 80237614 05561283, additional sixth 612 834 559
public class InvoiceTest extends Screens {

    static <T extends Activity> T fromInvoice(String button, Class<T> screen) {
        InvoiceActivity invoice = start(InvoiceActivity.class, "email", EMAIL);
        click(invoice, button);
        return opened(invoice, screen);
    }

    // the 3 digits on InvoiceEnter, then what its answer opens
    static <T extends Activity> T enter3(String digits, Class<T> screen) {
        InvoiceEnter enter = fromInvoice("btntoenter", InvoiceEnter.class);
        type(enter, "et_invoice3", digits);
        click(enter, "btn_invoice3");
        return opened(enter, screen);
    }

    static String scan(InvoiceCamera camera, String qrText) {
        String before = text(camera, "tv_invoice_qrcode");
        // Calls handleResult directly, so no camera frame is needed.
        camera.handleResult(new Result(qrText, null, null, BarcodeFormat.QR_CODE));
        // Waits for the text to differ from before, so two scans in a row must give different
        // results, as the ones below do.
        waitFor(() -> !text(camera, "tv_invoice_qrcode").equals(before));
        return text(camera, "tv_invoice_qrcode");
    }

    @Test
    public void thePrizeScreenShowsTheLatestDraw() {
        InvoicePrize prize = fromInvoice("btntoprize", InvoicePrize.class);
        // The draw arrives asynchronously, so the test waits before checking.
        waitFor(() -> !text(prize, "tv_month").isEmpty());
        assertEquals("113年07-08月", text(prize, "tv_month"));
        assertEquals("特別獎: 91502468", text(prize, "tv_special"));
        assertEquals("特獎: 26053879", text(prize, "tv_grand"));
        assertEquals("頭獎: 38145729 80237614 05561283", text(prize, "tv_first"));
        assertEquals("增開六獎: 612 834 559", text(prize, "tv_additional"));
    }

    @Test
    public void aManualCheckWinsOnAFirstPrizesTailOrSaysNoWin() {
        // 729 matches the tail of first prize 38145729, so the app asks for the five leading
        // digits.
        InvoiceEnter2 enter2 = enter3("729", InvoiceEnter2.class);
        type(enter2, "et_invoice5", "11111");
        click(enter2, "btn_invoice5");
        // 11111729 shares only its last three digits with 38145729, which is the sixth prize.
        waitFor(() -> text(enter2, "tv_invoice_enter3").equals("恭喜!六獎"));

        // 000 matches no tail and goes straight to the no-win screen.
        InvoiceEnterAgain again = enter3("000", InvoiceEnterAgain.class);
        assertEquals("未中獎，下次會更好!", text(again, "tv_month"));
        // The month on that screen arrives later from the server.
        waitFor(() -> text(again, "tv_month2").equals("113年07-08月"));
    }

    @Test
    public void eachTailOfAFirstPrizeHasItsPrize() {
        // 283 is the tail of first prize 05561283.
        InvoiceEnter2 enter2 = enter3("283", InvoiceEnter2.class);
        // Each case keeps one fewer matching leading digit: 05561283 in full is 頭獎, the last seven
        // digits are 二獎, and so on down to the last three for 六獎.
        String[][] cases = {{"05561", "恭喜!頭獎"}, {"95561", "恭喜!二獎"}, {"99561", "恭喜!三獎"}, {"99961", "恭喜!四獎"},
                {"99991", "恭喜!五獎"}, {"99999", "恭喜!六獎"}};
        for (String[] c : cases) {
            type(enter2, "et_invoice5", c[0]);
            click(enter2, "btn_invoice5");
            waitFor(() -> text(enter2, "tv_invoice_enter3").equals(c[1]));
        }
        // 468 is the tail of special 91502468; only a full eight-digit match wins, so 91503468
        // does not.
        InvoiceEnter2 special = enter3("468", InvoiceEnter2.class);
        type(special, "et_invoice5", "91502");
        click(special, "btn_invoice5");
        waitFor(() -> text(special, "tv_invoice_enter3").equals("恭喜!特別獎"));
        type(special, "et_invoice5", "91503");
        click(special, "btn_invoice5");
        waitFor(() -> text(special, "tv_invoice_enter3").equals("未中獎"));
    }

    @Test
    public void anAdditionalSixthPrizeSaysSoAndItsButtonsGoOn() {
        // 612 is an additional sixth number, answered without asking for more digits.
        InvoiceEnterAgain again = enter3("612", InvoiceEnterAgain.class);
        assertEquals("恭喜中獎!\n獲得增開六獎，獎金200元。", text(again, "tv_month"));
        // Both buttons are clicked on the same screen instance, each starting its own target.
        click(again, "btn_again");
        opened(again, InvoiceEnter.class);
        click(again, "btn_getback");
        opened(again, InvoiceActivity.class);
    }

    @Test
    public void scansAreCheckedOnceAndALaterOneWaits() throws Exception {
        member(EMAIL, "amy");
        // Camera permission is granted up front so the scanner screen opens directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InvoiceCamera camera = fromInvoice("btntocamera", InvoiceCamera.class);
        // The first ten characters AB38145729 are the invoice number and the next seven, 1130815,
        // its date, as the record rows below show.
        assertEquals("恭喜!頭獎", scan(camera, "AB381457291130815000012340000"));
        assertEquals("AB381457291130815000012340000", text(camera, "txt_result"));
        // The same invoice scanned again is reported as a repeat.
        assertEquals("重複對獎", scan(camera, "AB381457291130815000012340000"));
        // 00000559 ends in additional number 559.
        assertEquals("增開六獎", scan(camera, "AB000005591130701000012340000"));
        // Date 1130905 has no draw yet, so the invoice is kept as pending.
        assertEquals("未開獎，已存至待對獎", scan(camera, "CD123456781130905000012340000"));
        // Date 1120105 falls outside any period that is checked.
        assertEquals("非對獎月份", scan(camera, "EF123456781120105000012340000"));
        click(camera, "invoice_qrcode");
        // The rescan button reopens InvoiceCamera.
        opened(camera, InvoiceCamera.class);

        // Only winning scans are recorded, in the order they were scanned.
        assertEquals(Arrays.asList("1130815        AB38145729        頭獎", "1130701        AB00000559        增開六獎"),
                awaitRows(fromInvoice("btntorecord", InvoiceRecord.class), "lst_invoice_record"));
        InvoiceLater later = fromInvoice("btntolater", InvoiceLater.class);
        // The pending list holds the one undrawn invoice.
        assertEquals(Arrays.asList("1130905     CD12345678"), awaitRows(later, "lsvbook"));
        ((ListView) view(later, "lsvbook")).performItemClick(null, 0, 0);
        // Tapping a pending invoice opens LableTableActivity.
        opened(later, LableTableActivity.class);
    }

    // the camera that the scanner holds, or null
    static Camera held(InvoiceCamera camera) {
        // Reads the scanner view's private mCameraWrapper by reflection.
        CameraWrapper held = ReflectionHelpers.getField(view(camera, "zxscan"), "mCameraWrapper");
        return held == null ? null : held.mCamera;
    }

    @Test
    public void aRescanLeavesTheCameraToTheNewScannerUntilItIsBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<InvoiceCamera> controller = Robolectric.buildActivity(InvoiceCamera.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceCamera.class).putExtra("email", EMAIL)).setup();
        InvoiceCamera camera = controller.get();
        // The camera is opened asynchronously after setup.
        waitFor(() -> held(camera) != null);
        Camera first = held(camera);

        click(camera, "invoice_qrcode");
        controller.pause(); // under the new scanner, as Android does
        // The first camera must be released once the old screen pauses.
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        // After resume, the scanner holds a camera again.
        waitFor(() -> held(camera) != null);
    }

    @Test
    public void aDeniedCameraSaysItIsNeeded() {
        InvoiceCamera camera = start(InvoiceCamera.class, "email", EMAIL);
        // Without granted permission, Dexter's request screen opens first.
        DexterActivity dexter = opened(camera, DexterActivity.class);
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied permission ends in this toast.
        toast("You munt accept this permission");
    }
}
