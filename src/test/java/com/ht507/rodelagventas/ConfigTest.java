/*
 * Exercises the setup screen and the master-password prompt that guards the invoice checkbox. The
 * test button validates address and port and loads the branches into a spinner; save writes the
 * chosen branch and connection settings to the shared preferences and starts the main activity.
 * open() clears every preference and sets only the master password, so the address and port
 * written in StoreTest.startServer are removed before the activity is built.
 */
package com.ht507.rodelagventas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConfigTest extends StoreTest {

    private ConfigActivity open() {
        prefs.edit().clear().putString("masterPass", "maestra123").apply();
        return Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    @Test
    public void testLoadsTheBranchesAndSaveStoresTheSettings() {
        ConfigActivity config = open();
        click(config.findViewById(R.id.btTest));
        // Both fields carry Obligatorio after one click, so validation marks every empty field
        // instead of stopping at the first.
        assertEquals("Obligatorio", ((EditText) config.findViewById(R.id.etIPAddress)).getError().toString());
        assertEquals("Obligatorio", ((EditText) config.findViewById(R.id.etPort)).getError().toString());

        ((EditText) config.findViewById(R.id.etIPAddress)).setText("127.0.0.1");
        ((EditText) config.findViewById(R.id.etPort)).setText("3999");
        click(config.findViewById(R.id.btTest));
        // The server is started on 3000, not 3999, so the branch request fails and this toast is
        // the failure signal.
        waitFor(() -> "No se pudo obtener las sucursales, verifique el servidor y el puerto".equals(toast()));

        ((EditText) config.findViewById(R.id.etPort)).setText("3000");
        click(config.findViewById(R.id.btTest));
        Spinner branches = config.findViewById(R.id.spSucursal);
        // Three branches come from the reply; the saved preference shows that index 1 is Albrook.
        waitFor(() -> branches.getAdapter() != null && branches.getAdapter().getCount() == 3);
        branches.setSelection(1);
        click(config.findViewById(R.id.btSave));

        assertEquals("Albrook", prefs.getString("sucursal", ""));
        assertEquals("127.0.0.1", prefs.getString("ipaddr", ""));
        assertEquals("3000", prefs.getString("port", ""));
        // started() drains the recorded intents until one for MainActivity, skipping any others.
        assertNotNull(started(config, MainActivity.class));
    }

    @Test
    public void invoicesAreEnabledOnlyWithTheMasterPassword() {
        ConfigActivity config = open();
        CheckBox invoices = config.findViewById(R.id.cbEnableInvoice);
        click(invoices);
        // A wrong answer leaves the box unchecked, so the click alone does not check it.
        answer("otra");
        assertFalse(invoices.isChecked());

        click(invoices);
        answer("maestra123");
        assertTrue(invoices.isChecked());
        // Once enabled, the checkbox label switches to the disable_invoice string.
        assertEquals(config.getString(R.string.disable_invoice), invoices.getText().toString());
    }

    /**
     * The password dialog builds its input in code, so the first EditText in its view tree is
     * filled and the positive button pressed.
     */
    private void answer(String password) {
        AlertDialog dialog = (AlertDialog) dialog();
        editText(dialog.getWindow().getDecorView()).setText(password);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
