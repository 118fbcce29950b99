/*
 * Drives the commissions and invoices screens of the menu through the StoreTest helpers. Each test
 * logs in with login(), opens a drawer entry by title with menu(), then polls with waitFor until
 * the server's reply shows before asserting on text views and list counts. Some tests edit
 * server.data() or the shared preferences between steps, so where an edit falls relative to a
 * click decides which request sees it.
 */
package com.ht507.rodelagventas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;

public class ComissionInvoiceTest extends StoreTest {

    /**
     * The cast means the id must name a TextView or a subclass of it.
     */
    private static String text(MenuActivity menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    /**
     * Compares each drawer item with equals, so the items must be the title strings themselves;
     * returns false for an empty list.
     */
    private static boolean hasEntry(MenuActivity menu, String title) {
        ListView options = menu.findViewById(R.id.lvMenu);
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItemAtPosition(i).equals(title)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void commissionsOfTheCurrentAndPreviousPeriod() {
        MenuActivity menu = login();
        menu(menu, "Comisiones");
        // The total sale text is the sign that the commissions reply has been bound, so the other
        // fields are read only after it.
        waitFor(() -> text(menu, R.id.tvDTotalVenta).equals("B/. 1,500.00"));
        assertEquals("B/. 35.00", text(menu, R.id.tvDTotalComi));
        // The period label is year-month with a zero-padded month (month 3 becomes 03), so this
        // assertion follows the clock.
        assertEquals(String.format("%d-%02d", LocalDate.now().getYear(), LocalDate.now().getMonthValue()), text(menu, R.id.tvDPeriod));
        assertEquals(2, ((ListView) menu.findViewById(R.id.lvComi)).getCount());

        // btPast asks for the previous period; waiting on the new total of 200.00 ensures the old
        // figures were replaced before the margin is read.
        click(menu.findViewById(R.id.btPast));
        waitFor(() -> text(menu, R.id.tvDTotalVenta).equals("B/. 200.00"));
        assertEquals("25.00%", text(menu, R.id.tvDMargenProm));
    }

    @Test
    public void pastPeriodWithoutDataClearsTheFigures() {
        MenuActivity menu = login();
        menu(menu, "Comisiones");
        waitFor(() -> text(menu, R.id.tvDTotalVenta).equals("B/. 1,500.00"));
        // The first load has already happened, so only the next request sees this removal; the
        // test then expects the past period to come back empty.
        server.data().getAsJsonArray("comissions").remove(2);
        click(menu.findViewById(R.id.btPast));
        waitFor(() -> text(menu, R.id.tvDPeriod).equals("No hay datos aun para este periodo..."));
        // With no data the total is cleared to an empty string and the list emptied, instead of
        // keeping the previous period's figures.
        assertEquals("", text(menu, R.id.tvDTotalVenta));
        assertEquals(0, ((ListView) menu.findViewById(R.id.lvComi)).getCount());
    }

    @Test
    public void sellerWithoutCommissionsIsTold() {
        MenuActivity menu = login();
        // Changing the employee code after login but before opening the screen makes the
        // commissions request go out for E002.
        prefs.edit().putString("empleado", "E002").apply();
        menu(menu, "Comisiones");
        waitFor(() -> text(menu, R.id.tvDPeriod).equals("No hay datos aun para este periodo..."));
    }

    @Test
    public void invoicesAreListedFilteredAndOpened() {
        // The flag is stored before login() builds the menu; invoiceEntryIsHiddenUnlessEnabled
        // shows the entry is absent when it is false.
        prefs.edit().putBoolean("invoiceEnabled", true).apply();
        MenuActivity menu = login();
        menu(menu, "Facturas");
        ListView invoices = menu.findViewById(R.id.lvFacturas);
        // The adapter is null until the invoice reply is bound, so it is checked before getCount.
        waitFor(() -> invoices.getAdapter() != null && invoices.getCount() == 2);
        // getView with a null convertView inflates a fresh row, so the bound state can be read
        // without the list being laid out.
        TextView state = invoices.getAdapter().getView(0, null, invoices).findViewById(R.id.tvLastEstado);
        assertEquals("FACTURADA", state.getText().toString());

        ((EditText) menu.findViewById(R.id.etInvFilter)).setText("155-99-1");
        // No wait follows setText, so the test relies on the filter applying as soon as the text
        // changes.
        assertEquals(1, invoices.getCount());
        clickRow(invoices, 0);
        ListView messages = dialog().findViewById(R.id.lvMensajes);
        assertEquals(1, messages.getCount());
        waitFor(() -> ((TextView) dialog().findViewById(R.id.tvClienteValue)).getText().toString().equals("155-99-1 - Hogar Feliz"));

        click(dialog().findViewById(R.id.btFIViewProducts));
        // A new dialog replaces the invoice dialog, so dialog() is polled until the latest one
        // holds the product details list.
        waitFor(() -> dialog().findViewById(R.id.lvHistoryDetails) != null);
        assertEquals(1, ((ListView) dialog().findViewById(R.id.lvHistoryDetails)).getCount());
    }

    @Test
    public void invoiceEntryIsHiddenUnlessEnabled() {
        prefs.edit().putBoolean("invoiceEnabled", false).apply();
        MenuActivity menu = login();
        assertFalse(hasEntry(menu, "Facturas"));
        assertTrue(hasEntry(menu, "Comisiones"));
    }
}
