/*
 * Before each test, adds two devices to the server's account for PHONE under the state lock, then
 * signs that phone in. account stays the server's record for the tests to read and change.
 */
package com.cytalor.me;

import org.junit.Before;

import standin.StandInTestBase;

/** The shared stand-in set-up, with a signed-in user who has two devices. */
public abstract class MeTestSupport extends StandInTestBase {
    protected static final String PHONE = "13900000007";
    protected standin.User account;

    @Before
    public void signInWithDevices() {
        synchronized (server.state()) {
            account = server.state().findOrCreateUser(PHONE);
            account.addDevice("device-a", "Pixel 6", "我的手机");
            account.addDevice("device-b", "MatePad", "平板");
        }
        signIn(PHONE);
    }

}
