/*
 * Exercises the quoting screen: picking or verifying a customer, searching products and combos in
 * a results dialog, editing or removing lines, and saving the quote to the server with or without
 * a PDF. customer() and product() are the steps most tests chain; product() asserts that each pick
 * adds exactly one line, so later totals depend on the lines added earlier in the same test. A
 * newly saved quote is read from the server's quotes array at index 3, after the three seeded
 * quotes.
 */
package com.ht507.rodelagventas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class QuoteTest extends StoreTest {

    private MenuActivity menu;

    @Before
    public void openQuotingScreen() {
        menu = login();
    }

    private EditText field(int id) {
        return menu.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    private ListView lines() {
        return menu.findViewById(R.id.lvLineas);
    }

    /** The list of the dialog on screen, if one is showing. */
    private ListView results() {
        // Null unless the latest dialog is showing, so waits never read a dismissed list.
        return dialog() != null && dialog().isShowing() ? dialog().findViewById(R.id.lvHistoryDetails) : null;
    }

    private void customer(String ruc) {
        field(R.id.etCliente).setText(ruc);
        click(menu.findViewById(R.id.btVerificarCliente));
        // The header starts with the RUC only after the verification reply arrives.
        waitFor(() -> text(R.id.tvCliente).startsWith(ruc));
    }

    private void product(String search, String quantity) {
        field(R.id.etProducto).setText(search);
        field(R.id.etCantidad).setText(quantity);
        // The count is taken before the search, so the assertion holds whatever lines already
        // exist.
        int before = lines().getCount();
        click(menu.findViewById(R.id.btBuscarProducto));
        waitFor(() -> results() != null && results().getCount() > 0);
        // Picking the first result adds the line at once, with no wait.
        clickRow(results(), 0);
        assertEquals(before + 1, lines().getCount());
    }

    @Test
    public void customerIsSearchedPickedAndShowsItsCredit() {
        click(menu.findViewById(R.id.btBuscarCliente));
        // An empty search is refused with a field error and sends no request.
        assertEquals("Obligatorio", field(R.id.etCliente).getError().toString());

        field(R.id.etCliente).setText("sol");
        click(menu.findViewById(R.id.btBuscarCliente));
        waitFor(() -> results() != null && results().getCount() == 1);
        clickRow(results(), 0);
        assertEquals("8-123-456 - Ferreteria El Sol", text(R.id.tvCliente));
        assertEquals("Via Espana 10", field(R.id.etDireccion).getText().toString());
        // The credit limit comes by its own request, hence its own wait; verifying another
        // customer clears it to an empty string.
        waitFor(() -> text(R.id.tvCredito).contains("Límite: 5000.00"));
        customer("155-99-1");
        assertEquals("", text(R.id.tvCredito));
    }

    @Test
    public void unknownCustomerAndEmptySearchAreReported() {
        field(R.id.etCliente).setText("nadie");
        click(menu.findViewById(R.id.btBuscarCliente));
        waitFor(() -> "No se encontraron clientes".equals(toast()));
        field(R.id.etCliente).setText("1-1-1");
        click(menu.findViewById(R.id.btVerificarCliente));
        waitFor(() -> "El cliente no existe, puede crearlo como nuevo cliente".equals(toast()));
    }

    @Test
    public void newCustomerIsCreatedFromTheForm() {
        click(menu.findViewById(R.id.btNuevoCliente));
        AlertDialog form = (AlertDialog) dialog();
        // With an empty form the first field gets an error and the dialog stays showing.
        click(form.getButton(DialogInterface.BUTTON_POSITIVE));
        EditText empresa = editText(form.getWindow().getDecorView());
        assertEquals("Obligatorio", empresa.getError().toString());
        assertTrue(form.isShowing());

        // The form's fields are siblings under one parent and are filled by position; the two
        // empty strings are accepted, since the customer is still created.
        android.view.ViewGroup fields = (android.view.ViewGroup) empresa.getParent();
        String[] values = {"N", "", "Comercial Luna", "CONTADO", "4-44-444", "Ana", "Luna", "6600-3333", "", "Calle 1"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        click(form.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "Cliente creado".equals(toast()));
        customer("4-44-444");
        assertEquals("4-44-444 - Comercial Luna", text(R.id.tvCliente));
    }

    @Test
    public void productsBecomeLinesAndTaxFollowsTheTaxableOnes() {
        customer("8-123-456");
        product("televisor", "2");
        product("arroz", "1");
        // Rice costs 4.00 with no tax (5 units give 20.00 in unsavedLineChangesOnlyOnScreen), so
        // 1,004.00 is two televisions at 500.00 plus one rice, and 70.00 is 7% of the 1,000.00
        // taxable part.
        assertEquals("Subtotal: 1,004.00", text(R.id.tvSubTotal));
        assertEquals("ITBMS: 70.00", text(R.id.tvImpuesto));
        assertEquals("Total: 1,074.00", text(R.id.tvTotal));
    }

    @Test
    public void comboItemsAreAddedWhenItsStockAllows() {
        customer("8-123-456");
        field(R.id.etProducto).setText("cine");
        // A combo search lists combos; picking one shows its two items, which the add button adds
        // together.
        click(menu.findViewById(R.id.btBuscarCombo));
        waitFor(() -> results() != null && results().getCount() == 1);
        clickRow(results(), 0);
        waitFor(() -> results() != null && results().getCount() == 2);
        click(dialog().findViewById(R.id.btAgregarCotizador));
        waitFor(() -> lines().getCount() == 2);
        clickRow(lines(), 0);
        View comboLine = lines().getAdapter().getView(1, null, lines());
        assertEquals("C10", ((TextView) comboLine.findViewById(R.id.tvQComboID)).getText().toString());
        // Combo lines carry the combo id and the branch stored as sucursal as their warehouse.
        assertEquals("Los Pueblos", ((TextView) comboLine.findViewById(R.id.tvWarehouse)).getText().toString());

        // At quantity 4 the combo's stock falls short, so the add is refused with a toast and the
        // lines stay at 2.
        field(R.id.etCantidad).setText("4");
        click(menu.findViewById(R.id.btBuscarCombo));
        waitFor(() -> results() != null && results().getCount() == 1);
        clickRow(results(), 0);
        waitFor(() -> results() != null && results().getCount() == 2);
        click(dialog().findViewById(R.id.btAgregarCotizador));
        waitFor(() -> toast() != null && toast().startsWith("El combo no tiene existencia suficiente"));
        assertEquals(2, lines().getCount());
    }

    @Test
    public void unsavedLineChangesOnlyOnScreen() {
        customer("8-123-456");
        product("arroz", "1");
        clickRow(lines(), 0);
        AlertDialog edit = (AlertDialog) dialog();
        editText(edit.getWindow().getDecorView()).setText("5");
        click(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        // The change stays on screen only: 5 × 4.00 = 20.00 with no tax. The negative button then
        // removes the line.
        assertEquals("Total: 20.00", text(R.id.tvTotal));

        clickRow(lines(), 0);
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0, lines().getCount());
    }

    @Test
    public void savedQuoteKeepsItsLinesOnTheServer() {
        // Save checks for a customer first and then for lines; both refusals show their toast with
        // no wait.
        click(menu.findViewById(R.id.btGuardar));
        assertEquals("Debe seleccionar un cliente", toast());
        customer("8-123-456");
        click(menu.findViewById(R.id.btGuardar));
        assertEquals("Debe agregar productos a la cotización", toast());

        product("televisor", "1");
        product("arroz", "3");
        click(menu.findViewById(R.id.btGuardar));
        waitFor(() -> "Cotización 100 guardada".equals(toast()));
        assertEquals(0, lines().getCount());
        JsonObject quote = server.data().getAsJsonArray("quotes").get(3).getAsJsonObject();
        assertEquals("8-123-456", quote.get("Cliente").getAsString());
        assertEquals("jperez", quote.get("Agente").getAsString());
        assertEquals("E001", quote.get("Vendor").getAsString());
        // 547.00 = 500.00 for one television + 3 × 4.00 for rice + 35.00, which is 7% tax on the
        // television; the lines are posted after the quote, hence the wait below.
        assertEquals(547.0, quote.get("Total").getAsDouble(), 0.001);
        waitFor(() -> quote.getAsJsonArray("lines").size() == 2);
    }

    @Test
    public void quoteTheServerDoesNotTakeIsReportedUnsaved() {
        customer("8-123-456");
        product("televisor", "1");
        // Stopping the server before saving makes the request fail; StoreTest's @After calls stop
        // again.
        server.stop();
        click(menu.findViewById(R.id.btGuardar));
        waitFor(() -> "Error, los datos no se guardaron".equals(toast()));
    }

    @Test
    public void saveWithDocumentWritesThePdf() {
        customer("8-123-456");
        product("televisor", "1");
        click(menu.findViewById(R.id.btGuardarPDF));
        waitFor(() -> toast() != null && toast().endsWith("Cotizacion_100.pdf"));
        // The toast ends with the file path, read from the first slash onward; a size above 500
        // bytes shows the PDF has content.
        File pdf = new File(toast().substring(toast().indexOf("/")));
        assertTrue(pdf.length() > 500);
    }
}
