package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.bean.PhoneContacts;
import com.cytalor.me.ui.qrcode.QrCodeSharePhoneActivity;
import com.cytalor.me.vm.QRCodeViewModel;
import com.cytalor.zyb.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** M5: the phone's contacts, indexed by pinyin; a tapped contact is invited through /qrInvite. */
@RunWith(RobolectricTestRunner.class)
public class MeContactsTest extends MeTestSupport {

    /** The phone's contacts table as the system's contacts provider answers it. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"王五", " 13700000003 "});
            c.addRow(new Object[]{"Alice", "13700000001"});
            c.addRow(new Object[]{"张", "13700000009"});
            c.addRow(new Object[]{"8号司机", "13700000008"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void tappedContactIsReturnedAndInvitedOnce() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<QrCodeSharePhoneActivity> c = Robolectric.buildActivity(QrCodeSharePhoneActivity.class).setup();
        QrCodeSharePhoneActivity screen = c.get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("the contacts", () -> list.getAdapter().getItemCount() == 3);
        IndexBar indexBar = screen.findViewById(R.id.indexBar);
        assertEquals("single-character names are left out; # last", Arrays.asList("A", "W", "#"), indexBar.getIndexes());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PhoneContacts picked = (PhoneContacts) shadowOf(screen).getResultIntent().getSerializableExtra("KeyIntentForData");
        assertEquals("13700000003", picked.getPhone());

        assertEquals("邀请已发送", answer(new QRCodeViewModel().scanQrCode(picked.getPhone())).getMsg());
        assertFalse("not twice", answer(new QRCodeViewModel().scanQrCode(picked.getPhone())).isSuccessful());
    }
}
