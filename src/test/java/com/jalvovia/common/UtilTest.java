/*
 * Tests Util.getUrlString, MathUtil.calcDistance and UrlAsyncTask against a local HTTP server that
 * answers every path with the UTF-8 body "héllo". The server starts on a free port before each
 * test and is stopped after it, so each test gets a fresh url.
 */
package com.jalvovia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvovia.metromandj.TestSupport;
import com.jalvovia.metromandj.task.UrlAsyncTask;
import com.jalvovia.metromandj.task.UrlInterface;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private HttpServer server;
    private String url;
    /**
     * Slot 0 gets the callback's text and slot 1 gets "true" if the callback ran on the test
     * thread; an array lets the anonymous callback write to it.
     */
    private final String[] got = new String[2];

    @Before
    public void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                byte[] body = "héllo".getBytes("UTF-8");
                // The length is a byte count: "é" takes two bytes in UTF-8, so five characters
                // send six bytes.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getUrlString() {
        assertEquals("héllo", Util.getUrlString(url));
        server.stop(0);
        // With the server stopped the request fails, and getUrlString is expected to return ""
        // rather than throw.
        assertEquals("", Util.getUrlString(url));
    }

    @Test
    public void calcDistance() {
        // Going 0.0045 degrees north is about 500 m, and the result must fall within 5 m of that.
        assertEquals(500, MathUtil.calcDistance(31.2304, 121.4737, 31.2349, 121.4737), 5);
        // These points are 0.01 degrees of latitude apart, about 1.1 km, and the call is expected
        // to give exactly -1.
        assertEquals(-1, MathUtil.calcDistance(31.2304, 121.4737, 31.2404, 121.4737), 0);
    }

    // job 10: the text arrives through the callback, on the main thread
    @Test
    public void urlAsyncTask() {
        final Thread main = Thread.currentThread();
        // Runs the task's background work inline on the calling thread; delivering the result
        // still goes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new UrlAsyncTask(new UrlInterface() {
            public void callback(String result) {
                got[0] = result;
                got[1] = String.valueOf(Thread.currentThread() == main);
            }
        }).execute(url);
        // Nothing has arrived yet because the result is still queued on the main looper;
        // TestSupport.idle then runs it on this thread.
        assertNull(got[0]);
        TestSupport.idle();
        assertEquals("héllo", got[0]);
        assertEquals("true", got[1]);
    }
}
