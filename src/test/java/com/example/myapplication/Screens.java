package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AccountingServer;

// The screens' tests: each starts the server stand-in with the JVM's proxy pointed at it,
// then drives the app's own screens, running the main looper where Volley delivers its answers.
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    static final String EMAIL = "amy@example.com";
    AccountingServer server;

    @Before
    public void startServer() throws IOException {
        server = new AccountingServer(Paths.get("stubs/server/draws.txt"));
        server.start();
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // a form posted to the server at the app's address, as the app posts it; its answer
    static String post(String path, String... form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10/accounting/" + path).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void member(String email, String name) throws IOException {
        post("signapp/sign.php", "username", name, "password", "pw", "email", email);
    }

    // a screen started as the app starts it, with a Bundle of these extras (key, value, ...)
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), screen);
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            bundle.putString(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, it.putExtras(bundle)).setup().get();
    }

    // the screen that a screen opened: checks its class, then starts it with the intent it was given
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent it = next(from);
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    static Intent next(Activity from) {
        Intent[] it = new Intent[1];
        waitFor(() -> (it[0] = shadowOf(from).getNextStartedActivity()) != null);
        return it[0];
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("nothing came");
    }

    // waits until this toast shows, then forgets the toasts shown so far
    static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity screen, String id) {
        return (T) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    static void type(Activity screen, String id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    static void click(Activity screen, String id) {
        view(screen, id).performClick();
    }

    // the rows a list or spinner shows now
    static List<String> rows(Activity screen, String id) {
        AdapterView<?> list = view(screen, id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    // the rows, once there are some
    static List<String> awaitRows(Activity screen, String id) {
        waitFor(() -> !rows(screen, id).isEmpty());
        return rows(screen, id);
    }
}
