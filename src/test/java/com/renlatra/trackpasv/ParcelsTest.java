package com.renlatra.trackpasv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a parcel through GeneralInputDialog, and deleting one from the list's context menu. */
@RunWith(RobolectricTestRunner.class)
public class ParcelsTest extends AppTest {

    AlertDialog openAddDialog(MainActivity activity) {
        activity.findViewById(R.id.fb_addpackage).performClick();
        idle();
        return dialog(activity, "CrearD");
    }

    AlertDialog openAddDialog(MainActivity activity, String title, String number) {
        AlertDialog dialog = openAddDialog(activity);
        type(dialog, R.id.det_title, title);
        type(dialog, R.id.det_number, number);
        return dialog;
    }

    static void type(AlertDialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    @Test
    public void savesTheTypedParcelWithThePickedDate() {
        MainActivity activity = start(false);
        AlertDialog dialog = openAddDialog(activity, "Zapatos", "RR123456785US");

        dialog.findViewById(R.id.det_date).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Collections.singletonList("Zapatos"), titles());
        assertEquals("Zapatos RR123456785US 5/3/2026", row(activity, 0));
    }

    @Test
    public void saveIsEnabledOnlyWhileNameAndNumberAreTyped() {
        AlertDialog dialog = openAddDialog(start(false));
        Button save = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(save.isEnabled());
        type(dialog, R.id.det_title, "Zapatos");
        assertFalse(save.isEnabled());
        type(dialog, R.id.det_number, "RR123456785US");
        assertTrue(save.isEnabled());
        type(dialog, R.id.det_title, "");
        assertFalse(save.isEnabled());
        type(dialog, R.id.det_title, "Zapatos");
        type(dialog, R.id.det_number, "");
        assertFalse(save.isEnabled());
        type(dialog, R.id.det_number, "RR123456785US");
        assertTrue(save.isEnabled());
    }

    @Test
    public void saveStaysEnabledForTypedFieldsOnReturnAndAfterRotation() {
        AlertDialog dialog = openAddDialog(start(false), "Zapatos", "RR123456785US");
        controller.pause().stop().start().resume();
        idle();
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        dialog = dialog(rotate(), "CrearD");
        assertEquals("RR123456785US", ((EditText) dialog.findViewById(R.id.det_number)).getText().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void cancelStoresNothingAndAnEmptyDateIsToday() {
        MainActivity activity = start(false);
        AlertDialog dialog = openAddDialog(activity, "Zapatos", "RR123456785US");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Collections.emptyList(), titles());

        dialog = openAddDialog(activity, "Libros", "CP987654321CN");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Libros CP987654321CN " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), row(activity, 0));
    }

    void deleteRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_packages);
        list.getChildAt(position).performLongClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
    }

    @Test
    public void deletesThePressedRowAndKeepsTheOthersListed() {
        MainActivity activity = start(false);
        activity.applyTexts("A", "RR111111111SV", "1/12/2026");
        activity.applyTexts("B", "RR222222222SV", "2/12/2026");
        activity.applyTexts("C", "RR333333333SV", "3/12/2026");
        idle();

        deleteRow(activity, 1);
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("A", "C"), titles());
        ListView list = activity.findViewById(R.id.lv_packages);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("C RR333333333SV 3/12/2026", row(activity, 1));

        deleteRow(activity, 1);
        assertEquals(Collections.singletonList("A"), titles());
        assertEquals("A RR111111111SV 1/12/2026", row(activity, 0));
    }
}
