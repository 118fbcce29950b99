/*
 * Builds a sales quote on screen. A customer is found, verified or created; products and combo
 * items are added as lines; lines are edited or removed; and the quote is saved as new or as an
 * update of a reopened pending quote. Buttons start requests through the Api* classes with the
 * stored server address and a per-service port, and the answers come back through the public
 * static methods, which change the shared static state. aLineas is the single list of lines, and
 * CalcularTotales runs after each change to it to refresh the totals and the list view.
 * onCreateView must run first, since every callback uses the views and activity it stores.
 */
package com.ht507.rodelagventas.fragments.quote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.adapters.ComboItemAdapter;
import com.ht507.rodelagventas.adapters.ComboMasterAdapter;
import com.ht507.rodelagventas.adapters.CustomerAdapter;
import com.ht507.rodelagventas.adapters.ProductAdapter;
import com.ht507.rodelagventas.adapters.QuoteAdapter;
import com.ht507.rodelagventas.api.ApiCallsCombos;
import com.ht507.rodelagventas.api.ApiCallsCustomers;
import com.ht507.rodelagventas.api.ApiCallsProducts;
import com.ht507.rodelagventas.api.ApiCallsQuotes;
import com.ht507.rodelagventas.classes.ComboItemClass;
import com.ht507.rodelagventas.classes.ComboMasterClass;
import com.ht507.rodelagventas.classes.CreditClass;
import com.ht507.rodelagventas.classes.CustomerClass;
import com.ht507.rodelagventas.classes.ProductClass;
import com.ht507.rodelagventas.classes.QuoteClass;
import com.ht507.rodelagventas.classes.SysQuoteClass;
import com.ht507.rodelagventas.classes.shared.ServicePortsClass;
import com.ht507.rodelagventas.validators.ValidateComboQuantity;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The quoting screen. Like the other fragments it keeps its views and state in static fields, so
 * that the api classes can call back into it; the callbacks run after onCreateView.
 */
public class QuoteFragment extends Fragment {

    /** ITBMS applied to the taxable lines. */
    static final double TAX_RATE = 0.07;

    private QuoteViewModel quoteViewModel;
    /**
     * Context for every dialog, toast and request; it is set at the start of onCreateView because
     * everything after it uses it.
     */
    static Activity activity;
    static SharedPreferences sharedPreferences;
    static String sSucursal, sIPAddress, vendedor, empleado, sPortCustomers, sPortProduct, sPortQuotes, sPortCombo;
    /** The quote being edited: its server id and where it came from (C history, R pending, empty for a new one). */
    static String idQuote, type;
    /**
     * sCliente holds the selected customer's RUC, and empty means no customer yet. sCuota is "0"
     * for a new quote and takes the stored quota of a reopened one.
     */
    static String sCliente, sEmpresa, sTelefono, sPriceList, sCuota;
    /**
     * NuevaCotizacion swaps in a new list and adapter, while MostrarDetallesCotizacion refills the
     * current list in place, so code that keeps a reference to the list can end up holding an old
     * one.
     */
    static ArrayList<QuoteClass> aLineas = new ArrayList<>();
    static QuoteAdapter quoteAdapter;
    /**
     * The combo picked in MostrarMasterCombo; MostrarItemsCombo reads its code, so it must be set
     * before the items arrive.
     */
    static ComboMasterClass comboActual;
    /**
     * Kept rounded to two decimals; Guardar sends them to the server and generarPDF prints them.
     */
    static Double subTotal = 0.0, impuesto = 0.0, total = 0.0;

    static EditText mEtCliente, mEtProducto, mEtCantidad, mEtComentario, mEtDireccion;
    static TextView mTvCliente, mTvCredito, mTvSubTotal, mTvImpuesto, mTvTotal;
    static ListView mLvLineas;
    /**
     * One dialog serves every list; MostrarLista resets its layout on each use.
     */
    static Dialog dialogLista;

    static ApiCallsCustomers apiCallsCustomers;
    static ApiCallsProducts apiCallsProducts;
    static ApiCallsCombos apiCallsCombos;
    static ApiCallsQuotes apiCallsQuotes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        quoteViewModel = ViewModelProviders.of(this).get(QuoteViewModel.class);
        View root = inflater.inflate(R.layout.fragment_quote, container, false);
        // Assigned before anything else here, because NuevaCotizacion and every request below use
        // it.
        activity = getActivity();
        activity.setTitle("Cotizador");
        sharedPreferences = activity.getSharedPreferences("com.ht507.rodelagventas", Context.MODE_PRIVATE);

        mEtCliente = root.findViewById(R.id.etCliente);
        mEtProducto = root.findViewById(R.id.etProducto);
        mEtCantidad = root.findViewById(R.id.etCantidad);
        mEtComentario = root.findViewById(R.id.etComentario);
        mEtDireccion = root.findViewById(R.id.etDireccion);
        mTvCliente = root.findViewById(R.id.tvCliente);
        mTvCredito = root.findViewById(R.id.tvCredito);
        mTvSubTotal = root.findViewById(R.id.tvSubTotal);
        mTvImpuesto = root.findViewById(R.id.tvImpuesto);
        mTvTotal = root.findViewById(R.id.tvTotal);
        mLvLineas = root.findViewById(R.id.lvLineas);
        dialogLista = new Dialog(activity);

        apiCallsCustomers = new ApiCallsCustomers();
        apiCallsProducts = new ApiCallsProducts();
        apiCallsCombos = new ApiCallsCombos();
        apiCallsQuotes = new ApiCallsQuotes();

        // Each service (customers, products, quotes, combos) has its own port on the same server
        // address.
        ServicePortsClass ports = new ServicePortsClass();
        sPortCustomers = ports.getsPortCustomers();
        sPortProduct = ports.getsPortProduct();
        sPortQuotes = ports.getsPortQuotes();
        sPortCombo = ports.getsPortCombo();
        // Missing preferences read as empty strings.
        sSucursal = sharedPreferences.getString("sucursal", "");
        sIPAddress = sharedPreferences.getString("ipaddr", "");
        vendedor = sharedPreferences.getString("vendedor", "");
        empleado = sharedPreferences.getString("empleado", "");

        // A quote sent here from the history or pending screens is read once, then forgotten.
        String idCustomer = sharedPreferences.getString("idCustomer", "");
        String idQuoteGuardado = sharedPreferences.getString("idQuote", "");
        String tipo = sharedPreferences.getString("type", "");
        // The keys are cleared right after reading, so a later visit to this screen starts empty
        // instead of reopening the same quote.
        sharedPreferences.edit().putString("idQuote", "").putString("idCustomer", "").putString("type", "").apply();

        // Resetting first matters: NuevaCotizacion blanks idQuote and type, so they are set only
        // after it for a reopened quote.
        NuevaCotizacion();
        // A customer passed in is verified rather than searched, so its answer goes straight to
        // selection without a list.
        if (!TextUtils.isEmpty(idCustomer)) {
            apiCallsCustomers.VerifyCustomer(idCustomer, activity, sIPAddress, sPortCustomers);
        }
        if (!TextUtils.isEmpty(idQuoteGuardado)) {
            idQuote = idQuoteGuardado;
            type = tipo;
            // Pending quotes ("R") are read from the pending endpoints; any other type, such as
            // "C", is read from the history endpoints with "0" as the fourth argument.
            if (type.equals("R")) {
                apiCallsQuotes.SearchForPending("Q", sSucursal, vendedor, activity, sIPAddress, sPortQuotes);
                apiCallsQuotes.SearchForPendingDetails("Q", idQuote, "", activity, sIPAddress, sPortQuotes);
            } else {
                apiCallsQuotes.SearchForQuotes("Q", sSucursal, idQuote, "0", activity, sIPAddress, sPortQuotes);
                apiCallsQuotes.SearchForQuotesDetails("Q", idQuote, sSucursal, activity, sIPAddress, sPortQuotes);
            }
        }

        root.findViewById(R.id.btBuscarCliente).setOnClickListener(v -> {
            if (requerido(mEtCliente)) {
                apiCallsCustomers.SearchForCustomers(mEtCliente.getText().toString(), activity, sIPAddress, sPortCustomers);
            }
        });
        root.findViewById(R.id.btVerificarCliente).setOnClickListener(v -> {
            if (requerido(mEtCliente)) {
                apiCallsCustomers.VerifyCustomer(mEtCliente.getText().toString(), activity, sIPAddress, sPortCustomers);
            }
        });
        root.findViewById(R.id.btNuevoCliente).setOnClickListener(v -> NuevoCliente());
        // Product search needs a selected customer because it searches within that customer's
        // price list.
        root.findViewById(R.id.btBuscarProducto).setOnClickListener(v -> {
            if (clienteSeleccionado() && requerido(mEtProducto)) {
                apiCallsProducts.SearchForProducts(sPriceList, mEtProducto.getText().toString(), 0, sSucursal, activity, sIPAddress, sPortProduct);
            }
        });
        // Unlike the product search, the combo search doesn't require text; whatever is in the
        // product field is passed along, empty or not.
        root.findViewById(R.id.btBuscarCombo).setOnClickListener(v -> {
            if (clienteSeleccionado()) {
                apiCallsCombos.SearchForCombos(sPriceList, "", sSucursal, mEtProducto.getText().toString(), "G", activity, sIPAddress, sPortCombo);
            }
        });
        // The mode only reaches PostQuote; updating a pending quote in Guardar ignores it.
        root.findViewById(R.id.btGuardar).setOnClickListener(v -> Guardar("N"));
        root.findViewById(R.id.btGuardarPDF).setOnClickListener(v -> Guardar("F"));
        mLvLineas.setOnItemClickListener((parent, view, position, id) -> EditarLinea(position));
        return root;
    }

    /** Empties the screen for a new quote. */
    static void NuevaCotizacion() {
        idQuote = "";
        type = "";
        sCliente = "";
        sEmpresa = "";
        sTelefono = "";
        sPriceList = "";
        sCuota = "0";
        // A new list and adapter replace the old ones instead of clearing them.
        aLineas = new ArrayList<>();
        quoteAdapter = new QuoteAdapter(activity, R.layout.quote_details, aLineas);
        mLvLineas.setAdapter(quoteAdapter);
        mTvCliente.setText("");
        mTvCredito.setText("");
        mEtComentario.setText("");
        mEtDireccion.setText("");
        // With no lines, this sets all three totals to 0.00 and refreshes the emptied list.
        CalcularTotales();
    }

    /**
     * Whitespace-only text fails too, since it is trimmed; for example, "  " sets the error. A
     * pass clears any earlier error on the field.
     */
    static boolean requerido(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError("Obligatorio");
            return false;
        }
        editText.setError(null);
        return true;
    }

    static boolean clienteSeleccionado() {
        if (TextUtils.isEmpty(sCliente)) {
            Toast.makeText(activity, "Debe seleccionar un cliente", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * An empty quantity field counts as 1; otherwise its text is parsed as a whole number.
     */
    static int cantidad() {
        String sCant = mEtCantidad.getText().toString();
        return TextUtils.isEmpty(sCant) ? 1 : Integer.parseInt(sCant);
    }

    /**
     * Locale.US keeps the decimal point a dot, so the result parses back with Double.valueOf; for
     * example, 30.0 gives "30.00". No thousands separator is added.
     */
    static String monto(double valor) {
        return String.format(Locale.US, "%.2f", valor);
    }

    /** Lines are taxable unless their product's TaxID is "0". */
    static void CalcularTotales() {
        subTotal = 0.0;
        impuesto = 0.0;
        for (QuoteClass linea : aLineas) {
            // Commas are stripped because a total may hold a thousands separator, so "1,234.50" is
            // read as 1234.5.
            double lineTotal = Double.parseDouble(linea.getTotal().replace(",", ""));
            subTotal += lineTotal;
            if (!"0".equals(linea.getTaxable())) {
                impuesto += lineTotal * TAX_RATE;
            }
        }
        // Each part is rounded to cents, and the total is the sum of the rounded parts, so the
        // three shown figures always add up; for example, one taxable line of 10.00 gives 0.70 tax
        // and a 10.70 total.
        subTotal = Double.valueOf(monto(subTotal));
        impuesto = Double.valueOf(monto(impuesto));
        total = Double.valueOf(monto(subTotal + impuesto));
        // Screen format with grouping; in a US-style locale, 1234.5 shows as "1,234.50".
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        mTvSubTotal.setText("Subtotal: " + formatter.format(subTotal));
        mTvImpuesto.setText("ITBMS: " + formatter.format(impuesto));
        mTvTotal.setText("Total: " + formatter.format(total));
        quoteAdapter.notifyDataSetChanged();
    }

    /** Shows a list in the shared dialog; a tap on a row calls the listener and closes it. */
    static void MostrarLista(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        // Setting the layout again on every call undoes whatever a previous caller changed, such
        // as the add button being shown.
        dialogLista.setContentView(R.layout.consulta_dialog);
        ListView mLvLista = dialogLista.findViewById(R.id.lvHistoryDetails);
        // The add button is hidden by default, and only MostrarItemsCombo shows it again.
        dialogLista.findViewById(R.id.btAgregarCotizador).setVisibility(View.GONE);
        dialogLista.findViewById(R.id.btOK).setOnClickListener(v -> dialogLista.dismiss());
        mLvLista.setAdapter(adapter);
        mLvLista.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the listener runs, so the listener can open the next
            // list in the same dialog, as picking a combo does.
            dialogLista.dismiss();
            // A null listener makes the list view-only.
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
        });
        dialogLista.show();
    }

    /**
     * Shows the customer search results; picking one selects it.
     */
    public static void MostrarClientes(ArrayList<CustomerClass> aCustomers, Context context) {
        MostrarLista(new CustomerAdapter(context, R.layout.customer_details, aCustomers),
                (parent, view, position, id) -> SeleccionarCliente(aCustomers.get(position)));
    }

    /**
     * Verifying an id selects the first returned customer directly.
     */
    public static void CustomerExist(ArrayList<CustomerClass> aCustomers, Context context) {
        SeleccionarCliente(aCustomers.get(0));
    }

    static void SeleccionarCliente(CustomerClass customer) {
        sCliente = customer.getRUC();
        sEmpresa = customer.getEmpresa();
        sTelefono = customer.getTelefono_1();
        sPriceList = customer.getPrice_List();
        mTvCliente.setText(sCliente + " - " + sEmpresa);
        // An address the user already typed is kept; the customer's own address only fills an
        // empty field.
        if (TextUtils.isEmpty(mEtDireccion.getText().toString())) {
            mEtDireccion.setText(customer.getDireccion());
        }
        // The old customer's credit line is cleared until DatosCredito brings the new one.
        mTvCredito.setText("");
        apiCallsCustomers.CreditInfo(sCliente, activity, sIPAddress, sPortCustomers);
    }

    /**
     * Only the first credit record is shown.
     */
    public static void DatosCredito(ArrayList<CreditClass> aCredit) {
        CreditClass credit = aCredit.get(0);
        mTvCredito.setText("Límite: " + credit.getLimite_credito() + "  Saldo: " + credit.getUltimo_saldo()
                + "  Pago mínimo: " + credit.getPago_minimo() + "  Última transacción: " + credit.getFecha_ult_tran());
    }

    /** A form for a new customer; every field but DV and email is required. */
    static void NuevoCliente() {
        // Index order matters: index 1 (DV) and index 8 (Email) are the optional fields, and the
        // values are passed to CreateCustomer in this same order.
        String[] campos = {"Clase", "DV", "Empresa", "Tipo", "Cédula / RUC", "Nombre", "Apellido", "Teléfono", "Email", "Dirección"};
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText[] valores = new EditText[campos.length];
        for (int i = 0; i < campos.length; i++) {
            valores[i] = new EditText(activity);
            valores[i].setHint(campos[i]);
            form.addView(valores[i]);
        }
        // The positive button gets a null listener here and is rewired below, so an invalid form
        // keeps the dialog open instead of closing it on tap.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Nuevo cliente").setView(form)
                .setPositiveButton("Guardar", null).setNegativeButton("Cancelar", null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            boolean valido = true;
            for (int i = 0; i < campos.length; i++) {
                if (i != 1 && i != 8) {
                    // Using &= rather than stopping at the first failure checks every field, so
                    // all missing fields show their error at once.
                    valido &= requerido(valores[i]);
                }
            }
            if (!valido) {
                return;
            }
            String[] s = new String[campos.length];
            for (int i = 0; i < campos.length; i++) {
                s[i] = valores[i].getText().toString().trim();
            }
            apiCallsCustomers.CreateCustomer(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], activity, sIPAddress, sPortCustomers);
            dialog.dismiss();
        });
    }

    public static void MostrarProductos(ArrayList<ProductClass> aProducts, Context context) {
        MostrarLista(new ProductAdapter(context, R.layout.product_details, aProducts, sSucursal),
                (parent, view, position, id) -> AgregarProducto(aProducts.get(position)));
    }

    /** An item whose warehouse is "NA" is served from the branch. */
    static String deposito(String warehouse) {
        return "NA".equals(warehouse) ? sSucursal : warehouse;
    }

    /**
     * Price and total are formatted by monto; for example, a 2.5 base price with quantity 4 gives
     * "2.50" and "10.00". The line starts unsaved, with status 0, Mysqlid "0" and no combo.
     */
    static void AgregarProducto(ProductClass product) {
        int cant = cantidad();
        String warehouse = deposito(product.getWareHouse());
        aLineas.add(new QuoteClass(product.getDescription(), product.getNombre(), product.getItemLookupCode(),
                monto(product.getBase_Price()), String.valueOf(cant), monto(product.getBase_Price() * cant), product.getTaxID(), "",
                "", String.valueOf(product.getInStock()), product.getItemType(), warehouse, product.getCategory(),
                product.getMarca(), 0, "0", null, false, product.getId()));
        CalcularTotales();
    }

    /**
     * Keeps the chosen combo, then requests its items; its list position is passed along with the
     * request.
     */
    public static void MostrarMasterCombo(ArrayList<ComboMasterClass> aCombo, Context context) {
        MostrarLista(new ComboMasterAdapter(context, R.layout.product_details, aCombo, sSucursal),
                (parent, view, position, id) -> {
                    comboActual = aCombo.get(position);
                    apiCallsCombos.SearchForCombosProducts(sPriceList, sSucursal, comboActual.getItemLookupCode(), "G", position, activity, sIPAddress, sPortCombo);
                });
    }

    /** Shows the items of the combo; "Agregar al cotizador" checks its stock off the main thread, then adds them. */
    public static void MostrarItemsCombo(String tipo, Integer indice, ArrayList<ComboItemClass> aItems, Context context) {
        // The items are view-only; a tap on a row just closes the dialog.
        MostrarLista(new ComboItemAdapter(context, R.layout.combo_item_details, aItems), null);
        Button mBtAgregar = dialogLista.findViewById(R.id.btAgregarCotizador);
        mBtAgregar.setVisibility(View.VISIBLE);
        // The combo code and the number of combos are captured when the list opens, so later edits
        // to the quantity field don't change what gets added.
        String comboID = comboActual.getItemLookupCode();
        int combos = cantidad();
        mBtAgregar.setOnClickListener(v -> {
            // Disabled so repeated taps can't start more checks while one is running.
            mBtAgregar.setEnabled(false);
            // getComboQuantity returns its answer directly, so it runs on its own thread to keep
            // the UI responsive.
            new Thread(() -> {
                ValidateComboQuantity disponible = apiCallsCombos.getComboQuantity(sPriceList, sSucursal, comboID, sIPAddress, sPortCombo);
                // The dialog, toasts and list changes must happen on the main thread.
                activity.runOnUiThread(() -> {
                    dialogLista.dismiss();
                    // A null answer is treated as a connection error. Otherwise the request is
                    // rejected when fewer combos are available than asked for; for example, asking
                    // for 3 with 2 available.
                    if (disponible == null || disponible.getQuantity() < combos) {
                        String mensaje = disponible == null ? "Error en la conexión" : disponible.getErrorMessage();
                        Toast.makeText(activity, "El combo no tiene existencia suficiente: " + mensaje, Toast.LENGTH_LONG).show();
                        return;
                    }
                    for (ComboItemClass item : aItems) {
                        // Per-combo quantity times the number of combos; for example, 2 per combo
                        // and 3 combos gives 6.
                        int cant = item.getCantidad() * combos;
                        double precio = Double.parseDouble(item.getBase_Price());
                        aLineas.add(new QuoteClass(item.getDescription(), item.getNombre(), item.getItemLookupCode(),
                                monto(precio), String.valueOf(cant), monto(precio * cant), item.getTaxID(), "", "",
                                String.valueOf(item.getInStock()), item.getItemType(), deposito(item.getWareHouse()), item.getCategory(),
                                item.getMarca(), 0, "0", comboID, true, item.getId()));
                    }
                    CalcularTotales();
                });
            }).start();
        });
    }

    /** Only the lines of a reopened pending quote are saved under it on the server. */
    static boolean guardada(QuoteClass linea) {
        // Lines added on screen carry "0" or an empty Mysqlid, so they never count as saved.
        return type.equals("R") && !TextUtils.isEmpty(linea.getMysqlid()) && !linea.getMysqlid().equals("0");
    }

    /** A line saved on the server is changed there; one not yet saved changes only on screen. */
    static void EditarLinea(int position) {
        QuoteClass linea = aLineas.get(position);
        EditText mEtCant = new EditText(activity);
        // The field only accepts digits.
        mEtCant.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtCant.setText(linea.getCant());
        new AlertDialog.Builder(activity).setTitle(linea.getCodigo()).setView(mEtCant)
                .setPositiveButton("Actualizar", (d, w) -> {
                    // An empty entry leaves the line unchanged.
                    if (TextUtils.isEmpty(mEtCant.getText().toString())) {
                        return;
                    }
                    String cant = mEtCant.getText().toString();
                    // The total is recomputed from the unit price, with commas removed; for
                    // example, "1,200.00" times 2 gives "2400.00".
                    String lineTotal = monto(Double.parseDouble(linea.getPrecio().replace(",", "")) * Integer.parseInt(cant));
                    // The edited line is a new object carrying every field of the old one except
                    // the quantity and the total.
                    QuoteClass nueva = new QuoteClass(linea.getDescrip(), linea.getNombre(), linea.getCodigo(), linea.getPrecio(),
                            cant, lineTotal, linea.getTaxable(), linea.getComment(), linea.getTipoEntrega(), linea.getDispo(),
                            linea.getItemType(), linea.getWarehouse(), linea.getCategory(), linea.getMarca(), linea.getStatus(),
                            linea.getMysqlid(), linea.getComboid(), linea.getCombo(), linea.getID());
                    if (guardada(linea)) {
                        // For a saved line the local list is not changed here. An empty delivery
                        // type is sent as "ENTREGA EN TIENDA".
                        apiCallsQuotes.PutQuoteDetails(position, nueva.getMysqlid(), nueva.getCodigo(), nueva.getDescrip(), nueva.getNombre(),
                                nueva.getCant(), nueva.getPrecio(), nueva.getTaxable(), nueva.getTotal(), nueva.getWarehouse(),
                                TextUtils.isEmpty(nueva.getTipoEntrega()) ? "ENTREGA EN TIENDA" : nueva.getTipoEntrega(), nueva.getCategory(),
                                nueva.getMarca(), nueva.getDispo(), nueva.getItemType(), nueva.getComboid(), nueva.getCombo(), nueva.getID(),
                                activity, sIPAddress, sPortQuotes);
                    } else {
                        aLineas.set(position, nueva);
                        CalcularTotales();
                    }
                })
                .setNegativeButton("Eliminar", (d, w) -> {
                    // A plain line counts as 1. A combo line counts every line with the same
                    // Comboid, itself included, so a three-item combo gives 3.
                    int totalCombo = 1;
                    if (!TextUtils.isEmpty(linea.getComboid())) {
                        totalCombo = 0;
                        for (QuoteClass otra : aLineas) {
                            if (linea.getComboid().equals(otra.getComboid())) {
                                totalCombo++;
                            }
                        }
                    }
                    if (guardada(linea)) {
                        // For a saved line the local list is not changed here.
                        apiCallsQuotes.deleteQuoteDetails(position, linea.getMysqlid(), totalCombo, activity, sIPAddress, sPortQuotes);
                    } else {
                        EliminarLinea(linea);
                    }
                })
                .setNeutralButton("Cancelar", null)
                .show();
    }

    /** Removes the line and, when it belongs to a combo, the combo's other lines. */
    static void EliminarLinea(QuoteClass linea) {
        ArrayList<QuoteClass> quitar = new ArrayList<>();
        for (QuoteClass otra : aLineas) {
            // The line itself is matched by identity, and combo lines by Comboid, so identical
            // copies of a non-combo line are left alone.
            if (otra == linea || (!TextUtils.isEmpty(linea.getComboid()) && linea.getComboid().equals(otra.getComboid()))) {
                quitar.add(otra);
            }
        }
        // Matches are collected first and then removed together, because removing from aLineas
        // while looping over it would throw.
        aLineas.removeAll(quitar);
        CalcularTotales();
    }

    /**
     * Finds the line by its server id rather than its position, so lines that moved meanwhile are
     * still matched. Only the first match is removed, and no match does nothing.
     */
    public static void confirmarEliminadoLinea(int lineId, Integer totalCombo, String mysqlid, Context context) {
        for (QuoteClass linea : aLineas) {
            if (mysqlid.equals(linea.getMysqlid())) {
                EliminarLinea(linea);
                Toast.makeText(context, "Línea eliminada", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /** The saved state of a line; it may come from Volley's network thread, so the list changes on the main thread. */
    public static void NotificarLinea(int lineId, QuoteClass quoteClass, Context context) {
        mLvLineas.post(() -> {
            // The line is replaced only if the position still exists and still holds the same
            // product code, so a line removed or moved meanwhile isn't overwritten.
            if (lineId < aLineas.size() && aLineas.get(lineId).getCodigo().equals(quoteClass.getCodigo())) {
                aLineas.set(lineId, quoteClass);
                CalcularTotales();
            }
        });
    }

    /**
     * Needs a selected customer and at least one line; otherwise it shows a message and sends
     * nothing.
     */
    static void Guardar(String modo) {
        if (!clienteSeleccionado()) {
            return;
        }
        if (aLineas.isEmpty()) {
            Toast.makeText(activity, "Debe agregar productos a la cotización", Toast.LENGTH_SHORT).show();
            return;
        }
        String comentario = mEtComentario.getText().toString();
        String direccion = mEtDireccion.getText().toString();
        // A reopened pending quote is updated under its idQuote; anything else, including a
        // reopened history quote, is posted as a new quote. Both calls pass "P" and send the
        // branch twice.
        if (type.equals("R")) {
            apiCallsQuotes.PutQuote(idQuote, sCliente, sSucursal, subTotal, impuesto, total, vendedor, "P", comentario, sSucursal,
                    sCuota, empleado, direccion, sTelefono, aLineas, activity, sIPAddress, sPortQuotes);
        } else {
            apiCallsQuotes.PostQuote(sCliente, sSucursal, subTotal, impuesto, total, vendedor, "P", comentario, sSucursal,
                    sCuota, empleado, direccion, modo, sTelefono, aLineas, activity, sIPAddress, sPortQuotes);
        }
    }

    /**
     * Confirms the saved number, then clears the screen for a new quote.
     */
    public static void NotificarCotizador(String bill) {
        Toast.makeText(activity, "Cotización " + bill + " guardada", Toast.LENGTH_LONG).show();
        NuevaCotizacion();
    }

    /** Writes the saved quote as a PDF into the app's documents folder, then starts a new quote. */
    public static void generarPDF(String warehouse, String bill, String phone, String direccion, Context context) {
        File carpeta = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File archivo = new File(carpeta, "Cotizacion_" + bill + ".pdf");
        FileOutputStream salida = null;
        try {
            // mkdirs is inside the try, so a folder that can't be created ends up in the failure
            // message.
            carpeta.mkdirs();
            Document document = new Document();
            salida = new FileOutputStream(archivo);
            PdfWriter.getInstance(document, salida);
            document.open();
            document.add(new Paragraph("Cotización No. " + bill));
            document.add(new Paragraph("Sucursal: " + sSucursal + "   Depósito: " + warehouse));
            document.add(new Paragraph("Cliente: " + sCliente + " - " + sEmpresa));
            document.add(new Paragraph("Teléfono: " + phone));
            document.add(new Paragraph("Dirección de entrega: " + direccion));
            document.add(new Paragraph(" "));
            // Five columns are filled row by row: five headers, then five cells per line, so each
            // line lands on its own row.
            PdfPTable table = new PdfPTable(5);
            for (String titulo : new String[]{"Código", "Descripción", "Cantidad", "Precio", "Total"}) {
                table.addCell(titulo);
            }
            for (QuoteClass linea : aLineas) {
                table.addCell(linea.getCodigo());
                // The name is printed when the description is empty.
                table.addCell(TextUtils.isEmpty(linea.getDescrip()) ? linea.getNombre() : linea.getDescrip());
                table.addCell(linea.getCant());
                table.addCell(linea.getPrecio());
                table.addCell(linea.getTotal());
            }
            document.add(table);
            // The totals printed are the rounded static ones, the same figures that were sent.
            document.add(new Paragraph("Subtotal: " + monto(subTotal)));
            document.add(new Paragraph("ITBMS: " + monto(impuesto)));
            document.add(new Paragraph("Total: " + monto(total)));
            document.close();
            Toast.makeText(context, "Cotización " + bill + " guardada en " + archivo.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("generarPDF", String.valueOf(e));
            // On failure the output stream is closed so the partly written file isn't left open.
            if (salida != null) {
                try {
                    salida.close();
                } catch (Exception ignored) {
                }
            }
            Toast.makeText(context, "Cotización " + bill + " guardada, no se pudo crear el documento", Toast.LENGTH_LONG).show();
        }
        // Runs after both success and failure, so the screen is reset whether or not the PDF was
        // written.
        NuevaCotizacion();
    }

    /** Header of a quote reopened from history or pending quotes. */
    public static void DatosDeCotizacion(ArrayList<SysQuoteClass> aQuotes, Context context) {
        for (SysQuoteClass quote : aQuotes) {
            // Only the entry with the reopened quote's id is applied.
            if (idQuote.equals(quote.getId())) {
                mEtComentario.setText(quote.getComentario());
                mEtDireccion.setText(quote.getDelivery_Direccion());
                sCuota = String.valueOf(quote.getQuota());
                // The quote's price list replaces the customer's only when it is present.
                if (!TextUtils.isEmpty(quote.getPrice_List())) {
                    sPriceList = quote.getPrice_List();
                }
            }
        }
    }

    public static void MostrarDetallesCotizacion(ArrayList<QuoteClass> aQuotes, Context context) {
        // Refilling in place keeps the list object the adapter holds, so CalcularTotales' refresh
        // shows the new lines.
        aLineas.clear();
        aLineas.addAll(aQuotes);
        CalcularTotales();
    }

    /**
     * Maps a result code to a message; for example, 6 gives "Línea actualizada". Any code not
     * listed, such as 1, shows the generic save error.
     */
    public static void Results(int code, Context context) {
        String mensaje;
        switch (code) {
            case 0: mensaje = "Cliente creado"; break;
            case 2: mensaje = "El cliente no existe, puede crearlo como nuevo cliente"; break;
            case 4: mensaje = "No se encontraron resultados"; break;
            case 5: mensaje = "No se encontraron clientes"; break;
            case 6: mensaje = "Línea actualizada"; break;
            case 8: mensaje = "Error de conexión al verificar el cliente"; break;
            default: mensaje = "Error, los datos no se guardaron"; break;
        }
        Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
    }
}
