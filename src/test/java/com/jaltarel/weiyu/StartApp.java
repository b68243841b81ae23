package com.jaltarel.weiyu;

import android.app.Activity;

import org.junit.Test;

/**
 * The start command (see README): the replacement server and the app's launcher, printing the screen it reaches.
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("服务器: " + server.url());
        System.out.println("界面: " + screen.getClass().getSimpleName());
        System.out.println(texts(screen.getWindow().getDecorView()));
    }
}
