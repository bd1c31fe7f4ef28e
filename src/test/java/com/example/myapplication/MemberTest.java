package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// Sign-in, sign-up, the reminder and the two hubs
public class MemberTest extends Screens {

    @Test
    public void signInOpensHomeWithTheEmailAndAWrongPasswordOpensNothing() throws Exception {
        member(EMAIL, "amy");
        MainActivity main = start(MainActivity.class);
        type(main, "et_email", EMAIL);
        type(main, "et_password", "wrong");
        click(main, "btn_login");
        toast("帳號或密碼錯誤");
        assertNull(shadowOf(main).getNextStartedActivity());

        type(main, "et_password", "pw");
        click(main, "btn_login");
        assertEquals(EMAIL, opened(main, Main2Activity.class).email);
    }

    @Test
    public void registerFromTheSignInScreen() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, "btn_register");
        MemberRegister register = opened(main, MemberRegister.class);
        type(register, "et_username", "amy");
        type(register, "et_email", EMAIL);
        click(register, "btn_sign");
        toast("密碼不能為空");

        type(register, "et_password", "pw");
        click(register, "btn_sign");
        toast("註冊成功!");
        opened(register, MainActivity.class);

        type(register, "et_username", "bob");
        click(register, "btn_sign");
        toast("此電子郵件已被注冊");

        // a server whose database fails answers with its error text: no sign-up
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            byte[] answer = "SQL error!".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        failing.start();
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        type(register, "et_email", "bob@example.com");
        click(register, "btn_sign");
        waitFor(() -> ShadowToast.showedToast("cannot connect to DB!"));
        assertFalse(ShadowToast.showedToast("註冊成功!"));
        assertNull(shadowOf(register).getNextStartedActivity());
        failing.stop(0);
    }

    @Test
    public void aPickedPhotoShowsAndCancellingSaysSo() {
        MemberRegister register = start(MemberRegister.class);
        click(register, "btn_img");
        Intent chooser = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Uri uri = Uri.parse("android.resource://com.example.myapplication/drawable/abc_btn_check_to_on_mtrl_000");
        shadowOf(register).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri.toString(), register.getTitle().toString());
        assertNotNull(((ImageView) view(register, "img_member")).getDrawable());

        shadowOf(register).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("取消選擇檔案 !!", register.getTitle().toString());
    }

    @Test
    public void reminderTimeAndNotification() throws Exception {
        member(EMAIL, "amy");
        TimeActivity time = start(TimeActivity.class, "email", EMAIL);
        type(time, "et_time", "25:99");
        click(time, "btn_time");
        toast("Wrong Time");

        type(time, "et_time", "21:30");
        click(time, "btn_time");
        assertEquals(EMAIL, opened(time, Main2Activity.class).email);

        NotificationManager manager = (NotificationManager) time.getSystemService(Context.NOTIFICATION_SERVICE);
        click(time, "btn_timeon");
        click(time, "btn_timeoff");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNull(shadowOf(manager).getNotification(1));

        click(time, "btn_timeon");
        assertNull(shadowOf(manager).getNotification(1)); // it is time a minute later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("記帳 Go Form", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("記帳時間到囉!", notification.extras.getString(Notification.EXTRA_TEXT));
        click(time, "btn_timeoff");
        assertNull(shadowOf(manager).getNotification(1));
    }

    // clicks each button (id, screen, ...) of a hub: the screen it opens starts with the email
    static void opensWithTheEmail(Activity hub, Object... buttons) {
        for (int i = 0; i < buttons.length; i += 2) {
            click(hub, (String) buttons[i]);
            Activity screen = opened(hub, ((Class<?>) buttons[i + 1]).asSubclass(Activity.class));
            assertEquals(EMAIL, screen.getIntent().getExtras().getString("email"));
        }
    }

    @Test
    public void eachHubButtonOpensItsScreenWithTheEmail() {
        opensWithTheEmail(start(Main2Activity.class, "email", EMAIL),
                "btntoaccounting", Accounting.class, "btntotime", TimeActivity.class,
                "btntowritingbillboard", WritingBillboard.class, "btntocommunicate", communicate.class,
                "btntocollection", MemberCollection.class);
        opensWithTheEmail(start(Accounting.class, "email", EMAIL),
                "btntoaccountingenter2", AccountingEnter2.class, "btntoaccountingenter", AccountingEnter.class,
                "btntolabletable", LableTableActivity.class, "btntolabletable2", LableTable2Activity.class,
                "btntoinvoice", InvoiceActivity.class, "btntograph", GraphActivity.class);
        opensWithTheEmail(start(InvoiceActivity.class, "email", EMAIL), "btn_comeback", Accounting.class);
        assertEquals("123", start(Invoice3.class, "email", EMAIL, "invoice3", "123").invoice3);
    }
}
