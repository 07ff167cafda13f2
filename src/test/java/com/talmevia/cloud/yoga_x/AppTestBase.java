/*
 * Base for the app tests. It starts BackendServer once per class on a free port and routes the
 * app's endpoints to it through system properties. Its helpers create unique phone numbers,
 * register and log in members over HTTP, and pump the main looper while waiting for asynchronous
 * results.
 */
package com.talmevia.cloud.yoga_x;

import android.os.Looper;

import com.talmevia.cloud.yoga_x.utils.SPManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import yoga.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in in-process and points the app at it, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Starts from the clock modulo 9000000 and goes up by one per call, so each number is new
     * within this JVM.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 9000000));
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Port 0 takes any free port, and getUrl reports the one chosen.
        server = BackendServer.start(0);
        System.setProperty("yoga.endpoint", server.getUrl());
        // All three properties point to the same local server.
        System.setProperty("yoga.wechat.endpoint", server.getUrl());
        System.setProperty("yoga.upload.host", server.getUrl());
    }

    @AfterClass
    public static void stopBackend() {
        // LoginTest calls startBackend again, which replaces server, so this stops the latest one.
        server.stop();
    }

    /** A phone number no test has used yet. */
    protected static String newPhone() {
        return String.format("138%08d", PHONES.incrementAndGet());
    }

    /** Runs the main looper until the condition holds, while the app's requests run. */
    protected static void waitFor(Callable<Boolean> condition) {
        // The limit is ten seconds of wall-clock time. Between looper passes the loop sleeps 20 ms
        // of real time, because fake time is not advanced here.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                // The condition is checked after idle, so callbacks already posted to the main
                // thread have run.
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test with its cause kept.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Calls the backend directly (test setup only). */
    protected static JSONObject call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        c.setRequestMethod(method);
        // The token is sent as the whole Authorization header, with no scheme prefix.
        if (token != null) c.setRequestProperty("Authorization", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // getInputStream throws on an error status, so a failed call surfaces as an exception, not
        // as a JSON body.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    /** Registers a member with the backend and returns its phone. */
    protected static String register(String password) throws Exception {
        String phone = newPhone();
        // The JSON body is built by concatenation, so phone and password must not contain quotes.
        call("POST", "api/member/register.json", "{\"mobile\":\"" + phone + "\",\"password\":\"" + password + "\"}", null);
        return phone;
    }

    /** Registers a member, logs it in and saves its token as the login screen does. */
    protected static String loggedIn() throws Exception {
        String phone = register("secret1");
        // Login takes its credentials in the query string, and the token is read from data.token
        // in the reply.
        String token = call("POST", "api/member/login.json?mobile=" + phone + "&password=secret1", null, null)
                .getJSONObject("data").getString("token");
        // Screens opened later find the token where the login screen would have stored it.
        SPManager.getInstance().setToken(token);
        return token;
    }
}
