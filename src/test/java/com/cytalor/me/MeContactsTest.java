/*
 * Checks the flow from the QR code card to the contacts picker and back to the invitation request.
 * Contacts is registered under the contacts authority and answers every query with four fixed
 * rows. The test starts the picker with the intent the card issued, taps a row, and passes the
 * picker's result back to the card by hand. The card then sends the invite, which is checked in
 * the server's qr_invites table.
 */
package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.me.ui.qrcode.QRCodeActivity;
import com.cytalor.me.ui.qrcode.QrCodeSharePhoneActivity;
import com.cytalor.zyb.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** From the QR code card, the phone's contacts indexed by pinyin; a tapped contact is invited through /qrInvite. */
@RunWith(RobolectricTestRunner.class)
public class MeContactsTest extends MeTestSupport {

    /** The phone's contacts table as the system's contacts provider answers it. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort order and always returns the same four rows,
         * so ordering and filtering seen on screen are the app's own.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The padded number checks trimming: the invite below records it without spaces.
            c.addRow(new Object[]{"王五", " 13700000003 "});
            c.addRow(new Object[]{"Alice", "13700000001"});
            // A one-character name: the list shows three rows, so this one is dropped.
            c.addRow(new Object[]{"张", "13700000009"});
            // A name starting with a digit goes under "#", which sorts after the letters.
            c.addRow(new Object[]{"8号司机", "13700000008"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactPickedFromTheQrCodeCardIsInvited() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        QRCodeActivity card = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // The share button gets its listener only once the code has loaded, so the test waits for
        // that before clicking.
        waitFor("the code", () -> card.findViewById(R.id.tvSharePhone).hasOnClickListeners());
        card.findViewById(R.id.tvSharePhone).performClick();
        // The same intent is used to build the picker and, later, to match the result handed back
        // to the card.
        Intent toContacts = nextForResult(card);

        QrCodeSharePhoneActivity screen = Robolectric.buildActivity(QrCodeSharePhoneActivity.class, toContacts).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("the contacts", () -> list.getAdapter().getItemCount() == 3);
        IndexBar indexBar = screen.findViewById(R.id.indexBar);
        assertEquals("single-character names are left out; # last", Arrays.asList("A", "W", "#"), indexBar.getIndexes());
        // With rows ordered A, W, #, row 1 is the W contact whose number is 13700000003.
        rowAt(list, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Separately built activities do not pass results to each other, so the picker's result
        // intent is handed to the card by hand.
        shadowOf(card).receiveResult(toContacts, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitFor("the invitation", () -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Read under the state's lock; the first invite row must hold the trimmed number.
        synchronized (server.state()) {
            assertEquals("13700000003", server.state().table("qr_invites").get(0).get("mobile"));
        }
    }
}
