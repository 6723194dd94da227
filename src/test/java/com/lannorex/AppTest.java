package com.lannorex;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.StubServer;

/** Base of the app's tests: a fresh stub server per test class, with every server address pointed at it. */
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("lannorex.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected int requests(String path) {
        int count = 0;
        for (String request : server.requests) {
            if (request.endsWith(path)) {
                count++;
            }
        }
        return count;
    }
}
