/*
 * Checks that the launcher screen hands over to the login screen.
 */
package com.jaltarel.weiyu;

import static org.junit.Assert.assertEquals;

import com.jaltarel.weiyu.ui.activity.LoginActivity;

import org.junit.Test;

public class LaunchTest extends AppTestBase {
    @Test
    public void launcherLeadsToLogin() throws Exception {
        assertEquals(LoginActivity.class, launch().getClass());
    }
}
