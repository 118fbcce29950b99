/*
 * Covers the quote history and pending-quote lists, and the path that reopens a saved quote into
 * the quoting screen and saves it back. The helpers look views up fresh on each call because the
 * menu's fragment and the dialogs change as the test runs; details() returns null when no dialog
 * is showing, so waits can test it. Edits and saves after reopen() reach the server's quotes
 * array, and quote(index) reads it back to check whether a quote was updated in place or added as
 * a new entry.
 */
package com.ht507.rodelagventas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

public class HistoryTest extends StoreTest {

    private MenuActivity menu;

    @Before
    public void openMenu() {
        menu = login();
    }

    private ListView quotes() {
        return menu.findViewById(R.id.lvHis);
    }

    private ListView lines() {
        return menu.findViewById(R.id.lvLineas);
    }

    private ListView details() {
        // Null when no dialog exists or the latest one is dismissed, so waits never read a stale
        // dialog's list.
        return dialog() != null && dialog().isShowing() ? dialog().findViewById(R.id.lvHistoryDetails) : null;
    }

    private void search(String text) {
        ((EditText) menu.findViewById(R.id.etHSear)).setText(text);
        // Results arrive by request, so callers wait after this click.
        click(menu.findViewById(R.id.btHSear));
    }

    /** Taps the quote's row and sends it to the quoting screen. */
    private void reopen(int row) {
        clickRow(quotes(), row);
        // The details list must be filled before the add button is pressed. The later wait also
        // checks the customer header, so callers can assert on it at once.
        waitFor(() -> details() != null && details().getCount() > 0);
        click(dialog().findViewById(R.id.btAgregarCotizador));
        waitFor(() -> lines() != null && lines().getCount() > 0
                && ((TextView) menu.findViewById(R.id.tvCliente)).getText().length() > 0);
    }

    private JsonObject quote(int index) {
        // Reads the server's live JSON, so it reflects whatever the app has posted up to this
        // point.
        return server.data().getAsJsonArray("quotes").get(index).getAsJsonObject();
    }

    @Test
    public void historyListsFiltersAndShowsTheLines() {
        menu(menu, "Historial");
        waitFor(() -> quotes().getAdapter() != null && quotes().getCount() == 3);
        // Checking the branch-only box narrows the list from 3 quotes to 2.
        click(menu.findViewById(R.id.cbSucursalOnly));
        assertTrue(((CheckBox) menu.findViewById(R.id.cbSucursalOnly)).isChecked());
        waitFor(() -> quotes().getCount() == 2);
        search("155-99-1");
        waitFor(() -> quotes().getCount() == 1);
        clickRow(quotes(), 0);
        waitFor(() -> details() != null && details().getCount() == 1);
        // A row built with getView and a null convertView lets the bound product code be read
        // without layout.
        TextView code = details().getAdapter().getView(0, null, details()).findViewById(R.id.tvQDCod);
        assertEquals("200", code.getText().toString());
    }

    @Test
    public void searchWithNoMatchShowsTheWarning() {
        menu(menu, "Historial");
        waitFor(() -> quotes().getAdapter() != null);
        search("no existe");
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tvWDescrip) != null);
        assertEquals("No existe ninguna cotización con este criterio de búsqueda",
                ((TextView) dialog().findViewById(R.id.tvWDescrip)).getText().toString());
        // A search with no match clears the adapter to null instead of keeping the previous rows.
        assertEquals(null, quotes().getAdapter());
    }

    @Test
    public void pendingQuotesOfTheSellerAndOneAlreadySentStaysThere() {
        menu(menu, "Pendientes");
        waitFor(() -> quotes().getAdapter() != null && quotes().getCount() == 2);
        // Row 1 is a quote waiting for sync; its dialog's add button is disabled and shows the
        // same label, so it cannot be reopened.
        assertEquals("Esperando Sincro.", ((TextView) quotes().getAdapter().getView(1, null, quotes()).findViewById(R.id.tvSincronizando)).getText().toString());
        clickRow(quotes(), 1);
        waitFor(() -> details() != null && details().getCount() == 1);
        Button add = dialog().findViewById(R.id.btAgregarCotizador);
        assertFalse(add.isEnabled());
        assertEquals("Esperando Sincro.", add.getText().toString());
    }

    @Test
    public void reopenedPendingQuoteIsUpdatedInPlace() {
        menu(menu, "Pendientes");
        waitFor(() -> quotes().getAdapter() != null && quotes().getCount() == 2);
        reopen(0);
        // The default x tells a stored empty idQuote apart from a missing key.
        assertEquals("", prefs.getString("idQuote", "x"));
        assertEquals("8-123-456 - Ferreteria El Sol", ((TextView) menu.findViewById(R.id.tvCliente)).getText().toString());
        waitFor(() -> "Entrega en la tarde".equals(((EditText) menu.findViewById(R.id.etComentario)).getText().toString()));

        clickRow(lines(), 0);
        AlertDialog edit = (AlertDialog) dialog();
        editText(edit.getWindow().getDecorView()).setText("2");
        click(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        // The confirmed quantity is written to the server at once, before the quote is saved, as
        // the Unidades of the first saved line shows.
        waitFor(() -> "Línea actualizada".equals(toast()));
        JsonArray saved = quote(0).getAsJsonArray("lines");
        assertEquals("2", saved.get(0).getAsJsonObject().get("Unidades").getAsString());
        // The total is recomputed from the changed line, giving 1,070.00.
        waitFor(() -> "Total: 1,070.00".equals(((TextView) menu.findViewById(R.id.tvTotal)).getText().toString()));

        click(menu.findViewById(R.id.btGuardar));
        // Saving a reopened quote keeps its number, so the PDF is named after quote 1, the server
        // still holds 3 quotes, and the total and single line are replaced in place.
        waitFor(() -> toast().endsWith("Cotizacion_1.pdf"));
        assertEquals(1070.0, quote(0).get("Total").getAsDouble(), 0.001);
        assertEquals(1, quote(0).getAsJsonArray("lines").size());
        assertEquals(3, server.data().getAsJsonArray("quotes").size());
    }

    @Test
    public void savedLineIsDeletedOrReportsAFailedUpdate() {
        menu(menu, "Pendientes");
        waitFor(() -> quotes().getAdapter() != null && quotes().getCount() == 2);
        reopen(0);
        // Emptying the server's lines leaves the next line update nothing to change, which the app
        // reports as a failed save.
        quote(0).add("lines", new JsonArray());
        clickRow(lines(), 0);
        AlertDialog edit = (AlertDialog) dialog();
        editText(edit.getWindow().getDecorView()).setText("3");
        click(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "Error, los datos no se guardaron".equals(toast()));

        JsonObject line = new JsonObject();
        // A line carrying the Mysqlid shown in the row lets the delete match; the negative button
        // then deletes, emptying both the screen list and the server array.
        line.addProperty("Mysqlid", ((TextView) lines().getAdapter().getView(0, null, lines()).findViewById(R.id.tvQDMySQLID)).getText().toString());
        quote(0).getAsJsonArray("lines").add(line);
        clickRow(lines(), 0);
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        waitFor(() -> lines().getCount() == 0);
        assertEquals(0, quote(0).getAsJsonArray("lines").size());
    }

    @Test
    public void quoteFromHistoryIsSavedAsANewQuote() {
        menu(menu, "Historial");
        waitFor(() -> quotes().getAdapter() != null && quotes().getCount() == 3);
        reopen(1);
        assertEquals("155-99-1 - Hogar Feliz", ((TextView) menu.findViewById(R.id.tvCliente)).getText().toString());
        assertEquals("ITBMS: 0.00", ((TextView) menu.findViewById(R.id.tvImpuesto)).getText().toString());
        click(menu.findViewById(R.id.btGuardar));
        waitFor(() -> "Cotización 100 guardada".equals(toast()));
        // A quote from history is saved as a new one: it gets number 100 and lands at index 3, its
        // line takes the configured branch as WareHouse, and the original at index 1 keeps its
        // single line.
        waitFor(() -> quote(3).getAsJsonArray("lines").size() == 1);
        assertEquals("Los Pueblos", quote(3).getAsJsonArray("lines").get(0).getAsJsonObject().get("WareHouse").getAsString());
        assertEquals(1, quote(1).getAsJsonArray("lines").size());
    }
}
