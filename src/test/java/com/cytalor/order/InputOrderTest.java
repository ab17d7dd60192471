package com.cytalor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.cytalor.common.dialog.SelectUnitDialog;
import com.cytalor.order.ui.input.InputOrderActivity;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;

import standin.StandInTestBase;

/** O8 entering an order on InputOrderActivity, and the form's rules as the screen applies them. */
@RunWith(RobolectricTestRunner.class)
public class InputOrderTest extends StandInTestBase {
    private static final String PHONE = "13800000018";

    private void orderUser() {
        standin.User u = signIn(PHONE);
        synchronized (server.state()) {
            u.userType = 3;
            u.realNameCertified = true;
        }
    }

    private static InputOrderActivity open(Intent intent) {
        InputOrderActivity form = Robolectric.buildActivity(InputOrderActivity.class, intent).setup().get();
        waitFor("the form", () -> form.findViewById(R.id.tvDispatch).isShown());
        return form;
    }

    private static ViewGroup details(Activity form) {
        return form.findViewById(R.id.layoutDetail);
    }

    /** The cargo rows of the detail. */
    private static ViewGroup cargo(Activity form, int detail) {
        return details(form).getChildAt(detail).findViewById(R.id.layoutCargo);
    }

    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Name, quantity, unit (the unit picker's first unit) and weight of a cargo row. */
    private static void fillCargo(InputOrderActivity form, View row, String name) {
        type(row, R.id.etCargoName, name);
        type(row, R.id.etQuantity, "2");
        type(row, R.id.etWeight, "3.5");
        click(row.findViewById(R.id.tvUnit));
        SelectUnitDialog units = null;
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectUnitDialog) units = (SelectUnitDialog) f;
        }
        RecyclerView list = units.requireView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(0).itemView);
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detailsAndCargoMustBeCompleteAndTheDraftComesBack() {
        orderUser();
        InputOrderActivity form = open(new Intent());
        assertEquals("历史订单", form.getTitleRightTextView().getText().toString());
        assertEquals(1, details(form).getChildCount());          // a new form starts with one detail and one cargo
        assertEquals(1, cargo(form, 0).getChildCount());

        // Nothing is sent while a required field of a detail is empty.
        click(form.findViewById(R.id.tvSave));
        assertEquals("货物装卸明细1：请选择发货联系人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        // Another detail or cargo is added only when the ones above are complete.
        click(form.findViewById(R.id.tvAddInputOrderDetail));
        assertEquals(1, details(form).getChildCount());
        View row = cargo(form, 0).getChildAt(0);
        click(row.findViewById(R.id.tvAddCargo));
        assertEquals("货物1：请填写货物名称", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cargo(form, 0).getChildCount());
        fillCargo(form, row, "钢材");
        click(row.findViewById(R.id.tvAddCargo));
        assertEquals(2, cargo(form, 0).getChildCount());
        assertEquals("货物2", text(cargo(form, 0).getChildAt(1), R.id.tvTitle));

        // Leaving keeps the draft; the form opened again shows it, and "清除" empties it.
        View detail = details(form).getChildAt(0);
        type(detail, R.id.etStartContactPerson, "张三");
        type(form.getWindow().getDecorView(), R.id.etCargoValue, "5000");
        back(form);
        assertTrue(form.isFinishing());
        InputOrderActivity again = open(new Intent());
        assertEquals("清除", again.getTitleRightTextView().getText().toString());
        assertEquals("张三", text(details(again).getChildAt(0), R.id.etStartContactPerson));
        assertEquals("5000", text(again.getWindow().getDecorView(), R.id.etCargoValue));
        assertEquals(2, cargo(again, 0).getChildCount());
        assertEquals("钢材", text(cargo(again, 0).getChildAt(0), R.id.etCargoName));
        click(again.getTitleRightTextView());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, details(again).getChildCount());
        assertEquals("历史订单", again.getTitleRightTextView().getText().toString());
        click(again.findViewById(R.id.tvAddInputOrderDetail));
        assertEquals(1, details(again).getChildCount());
        assertEquals("", text(details(again).getChildAt(0), R.id.etStartContactPerson));
    }
}
