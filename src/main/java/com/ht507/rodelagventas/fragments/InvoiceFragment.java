/*
 * Lists the seller's invoices pending processing, filters them as the user types, and opens a
 * detail dialog for a tapped invoice. onCreateView wires the views and asks ApiCallsInvoces for
 * the invoices. These arrive through the static showInvoices, which copies them into aFacturas,
 * the master list that the filter and item clicks read. showInvoicesDetails fills and shows the
 * single invoice dialog and requests the customer name. showCustomerName and MostrarDetalles then
 * update that dialog only while it is still showing. All shared state is static, so the callbacks
 * act on the last created view and dialogs.
 */
package com.ht507.rodelagventas.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.adapters.FacturaAdapter;
import com.ht507.rodelagventas.adapters.MensajesAdapter;
import com.ht507.rodelagventas.adapters.QuoteAdapter;
import com.ht507.rodelagventas.api.ApiCallsCustomers;
import com.ht507.rodelagventas.api.ApiCallsInvoces;
import com.ht507.rodelagventas.api.ApiCallsQuotes;
import com.ht507.rodelagventas.classes.FacturacionResult;
import com.ht507.rodelagventas.classes.QuoteClass;

import java.util.ArrayList;

public class InvoiceFragment extends Fragment {

    //Creación de objetos
    static View view;
    /**
     * These are static so that the static callbacks below can update them without a fragment
     * instance.
     */
    static ListView mLvFacturas;
    static Button mBtInvRefresh;
    EditText mEtInvFilter;
    ImageView mIvInvClear;
    static ProgressBar mProgBarInv;
    /**
     * The dialogs are created once per onCreateView and reused, with their content replaced on
     * each use.
     */
    static Dialog dialogInvoice, dialogQuotes, dialogExtra;
    static ApiCallsInvoces apiCallsInvoces;
    static ApiCallsCustomers apiCallsCustomers;
    static ApiCallsQuotes apiCallsQuotes;
    static SharedPreferences sharedPreferences;
    static String sIPAddress, sPortQuotes, sPortCustomers, vendedor;
    /**
     * Master copy of the last loaded invoices; the list view often shows a filtered copy of it
     * instead.
     */
    static ArrayList<FacturacionResult.FacturacionIntermediaBusqueda> aFacturas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflar el layout para este fragmento
        view = inflater.inflate(R.layout.fragment_invoice, container, false);

        //Inicialización de variables
        sharedPreferences = getActivity().getSharedPreferences("com.ht507.rodelagventas", 0);
        mLvFacturas = (ListView) view.findViewById(R.id.lvFacturas);
        mProgBarInv = (ProgressBar) view.findViewById(R.id.progBarInv);
        mBtInvRefresh = (Button) view.findViewById(R.id.btInvRefresh);
        mIvInvClear = (ImageView) view.findViewById(R.id.ivInvClear);
        mEtInvFilter = (EditText) view.findViewById(R.id.etInvFilter);
        dialogInvoice = new Dialog(getContext());
        dialogQuotes = new Dialog (getContext());
        dialogExtra = new Dialog(getContext());
        apiCallsInvoces = new ApiCallsInvoces();
        apiCallsCustomers = new ApiCallsCustomers();
        apiCallsQuotes = new ApiCallsQuotes();
        // Each new view starts with an empty master list, so the filter and item clicks find
        // nothing until showInvoices fills it.
        aFacturas = new ArrayList<>();

        //Obtener valores
        try
        {
            sIPAddress = sharedPreferences.getString("ipaddr", "");
            // The customer and quote ports are fixed literals rather than values read from
            // preferences.
            sPortCustomers = "3001";
            sPortQuotes = "3003";
            vendedor = sharedPreferences.getString("vendedor", "");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        //Eventos
        mBtInvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgBarInv.setVisibility(View.VISIBLE);
                // Refresh stays disabled until showInvoices re-enables it, so repeated taps don't
                // start overlapping requests.
                mBtInvRefresh.setEnabled(false);

                //Borrar filtro
                mEtInvFilter.setText("");

                apiCallsInvoces.getInvoceDetails(vendedor, getContext());
            }
        });

        mIvInvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Borrar filtro
                mEtInvFilter.setText("");
            }
        });

        //Observador para el uso del filtro
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Obtener el texto
                String sFilter = String.valueOf(charSequence);

                // With no invoices loaded, typing leaves the current adapter untouched.
                if (aFacturas.size() > 0)
                {
                    ArrayList<FacturacionResult.FacturacionIntermediaBusqueda> aFacturasFilter = new ArrayList<>();

                    if (sFilter.length() > 0)
                    {
                        //Busqueda de filtro
                        for(FacturacionResult.FacturacionIntermediaBusqueda facturas : aFacturas)
                        {
                            // Case-sensitive substring match on the quote ID or the customer code;
                            // for example, "12" matches "A120". A null field here would throw.
                            if (facturas.cotizacionID.contains(sFilter) || facturas.cotizacion.cliente.contains(sFilter))
                            {
                                aFacturasFilter.add(facturas);
                            }
                        }
                    }
                    else
                    {
                        // An empty filter shows every invoice again as a fresh copy, so aFacturas
                        // itself is never changed by filtering.
                        aFacturasFilter.clear();

                        //Buscar todo
                        for(FacturacionResult.FacturacionIntermediaBusqueda facturas : aFacturas)
                        {
                            aFacturasFilter.add(facturas);
                        }
                    }

                    // A new adapter is built on each keystroke, over the filtered list only.
                    FacturaAdapter facturaAdapter = new FacturaAdapter(getContext(), R.layout.facturas_detalles, aFacturasFilter);
                    mLvFacturas.setAdapter(facturaAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mEtInvFilter.addTextChangedListener(textWatcher);

        mLvFacturas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                //Objetos necesarios
                TextView mTvCotizacionID = (TextView) view.findViewById(R.id.tvElconixID);
                TextView mTvInvTotal = (TextView) view.findViewById(R.id.tvInvTotal);

                //Variables de uso
                String sCotizacionID = mTvCotizacionID.getText().toString();
                String fechaCreacion = "";
                String sucursal = "";
                String cliente = "";
                String appID = "";
                // The total is passed on exactly as the row displays it.
                String total = mTvInvTotal.getText().toString();

                //Arreglos para mostrar datos
                ArrayList<FacturacionResult.FacturacionIntermediaBusqueda> aFacturasFilter = new ArrayList<>();
                ArrayList<FacturacionResult.Mensajes> aMensajes = new ArrayList<>();

                //Filtrar la factura
                for(FacturacionResult.FacturacionIntermediaBusqueda facturas : aFacturas)
                {
                    //Buscar coincidencia
                    if (facturas.cotizacionID.equals(sCotizacionID))
                    {
                        fechaCreacion = facturas.fechaCreacion;
                        sucursal = facturas.cotizacion.sucursal;
                        cliente = facturas.cotizacion.cliente;
                        appID = String.valueOf(facturas.appID);

                        //Agregar dato al arreglo
                        aFacturasFilter.add(facturas);
                    }
                }

                //Obtener los mensajes
                for(FacturacionResult.FacturacionIntermediaBusqueda facturas: aFacturasFilter)
                {
                    // The messages of all matching invoices are merged into one list; a null
                    // mensajes list would throw.
                    for(FacturacionResult.Mensajes msg : facturas.mensajes)
                    {
                        //Agregar mensaje
                        aMensajes.add(msg);
                    }
                }

                //Mostrar datos
                showInvoicesDetails(aMensajes, sCotizacionID, fechaCreacion, sucursal, cliente, total, appID, getContext());
            }
        });

        //Obtener las facturas pendientes de procesar
        apiCallsInvoces.getInvoceDetails(vendedor, getContext());

        return view;
    }

    /**
     * Replaces the master list and shows the new invoices, then re-enables refresh and hides the
     * spinner.
     */
    public static void showInvoices(ArrayList<FacturacionResult.FacturacionIntermediaBusqueda> facturas, Context context)
    {
        //Borrar datos previos
        aFacturas.clear();

        //Llenar datos
        for(FacturacionResult.FacturacionIntermediaBusqueda fac: facturas)
        {
            aFacturas.add(fac);
        }

        // The adapter gets the list that was passed in, not the aFacturas copy.
        FacturaAdapter facturaAdapter = new FacturaAdapter(context, R.layout.facturas_detalles, facturas);
        mLvFacturas.setAdapter(facturaAdapter);
        mBtInvRefresh.setEnabled(true);
        // GONE removes the spinner from the layout entirely.
        mProgBarInv.setVisibility(View.GONE);
    }

    /**
     * Fills the shared invoice dialog with one invoice's header and messages, shows it, and then
     * asks for the customer name.
     */
    public static void showInvoicesDetails(ArrayList<FacturacionResult.Mensajes> mensajes, String cotizacionID,
                                           String fechaCreacion, String sucursal, String cliente, String total, String appID, Context context)
    {
        //Mostrar ventana modal de información
        dialogInvoice.setContentView(R.layout.factura_info);

        //Evitar que se cierre a menos que le den al botón
        dialogInvoice.setCancelable(false);

        Window window = dialogInvoice.getWindow();
        // The invoice dialog fills the whole screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        //Objetos de la modal
        Button mBtFIClose = (Button) dialogInvoice.findViewById(R.id.btFIClose);
        Button mBtFIViewProducts = (Button) dialogInvoice.findViewById(R.id.btFIViewProducts);
        ListView mLvMensajes = (ListView) dialogInvoice.findViewById(R.id.lvMensajes);
        TextView mTvCotizacionID = (TextView) dialogInvoice.findViewById(R.id.tvCotizacionID);
        TextView mTvFechaValue = (TextView) dialogInvoice.findViewById(R.id.tvFechaValue);
        TextView mTvSucursalValue = (TextView) dialogInvoice.findViewById(R.id.tvSucursalValue);
        TextView mTvClienteValue = (TextView) dialogInvoice.findViewById(R.id.tvClienteValue);
        TextView mTvTotalValue = (TextView) dialogInvoice.findViewById(R.id.tvTotalValue);
        // The client spinner is left as the layout sets it; only showCustomerName hides it.
        ProgressBar mProgBarClient = (ProgressBar) dialogInvoice.findViewById(R.id.progBarClient);
        ProgressBar mProgBarProds = (ProgressBar) dialogInvoice.findViewById(R.id.progBarProds);

        mProgBarProds.setVisibility(View.INVISIBLE);

        //Mostrar datos
        mTvCotizacionID.setText(cotizacionID);
        mTvFechaValue.setText(fechaCreacion);
        mTvSucursalValue.setText(sucursal);
        // The customer code is shown first, and showCustomerName may later replace it with the
        // name.
        mTvClienteValue.setText(cliente);
        mTvTotalValue.setText(total);

        //Mostrar mensajes
        MensajesAdapter mensajesAdapter = new MensajesAdapter(context, R.layout.mensajes_detalles, mensajes);
        mLvMensajes.setAdapter(mensajesAdapter);

        //Eventos de la modal
        mBtFIViewProducts.setOnClickListener(view -> {
            // The products spinner stays visible until MostrarDetalles hides it.
            mProgBarProds.setVisibility(View.VISIBLE);

            //Buscar los detalles
            apiCallsQuotes.SearchForQuotesDetails("I", cotizacionID, sucursal, context, sIPAddress, sPortQuotes);
        });

        // Closing only dismisses the dialog; a products or name response that arrives afterwards
        // is ignored by the isShowing checks.
        mBtFIClose.setOnClickListener(view -> {
            dialogInvoice.dismiss();
        });

        //Mostrar la modal
        dialogInvoice.show();

        //Buscar y mostrar nombre del cliente
        apiCallsCustomers.customerInfo(cliente, context, sIPAddress, sPortCustomers);
    }

    /**
     * Puts the customer name into the invoice dialog and hides its spinner; it does nothing if
     * that dialog has been closed.
     */
    public static void showCustomerName(String customerName)
    {
        //Verificar si el dialogo está abierto
        if(dialogInvoice.isShowing())
        {
            TextView mTvClienteValue = (TextView) dialogInvoice.findViewById(R.id.tvClienteValue);
            ProgressBar mProgBarClient = (ProgressBar) dialogInvoice.findViewById(R.id.progBarClient);

            //Mostrar el nombre
            mTvClienteValue.setText(customerName);

            mProgBarClient.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens a second dialog over the invoice dialog, listing the quote's product lines, and then
     * clears the invoice dialog's products spinner.
     */
    public static void MostrarDetalles(ArrayList<QuoteClass> aQuotesDetails, Context context)
    {
        //Mostrar ventana modal de detalles de productos
        dialogQuotes.setContentView(R.layout.consulta_dialog);
        Window window = dialogQuotes.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        //Creación del objeto listview del dialog
        ListView mLvHisDetials = (ListView) dialogQuotes.findViewById(R.id.lvHistoryDetails);
        Button mBtOK = (Button) dialogQuotes.findViewById(R.id.btOK);
        Button mBtAddToQuote = (Button) dialogQuotes.findViewById(R.id.btAgregarCotizador);

        //Asignar adaptador
        QuoteAdapter quoteAdapter = new QuoteAdapter(context, R.layout.quote_details, aQuotesDetails);
        mLvHisDetials.setAdapter(quoteAdapter);

        //Ocultar boton
        mBtAddToQuote.setVisibility(View.INVISIBLE);

        //Agregar evento
        mBtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogQuotes.dismiss();
            }
        });

        mBtAddToQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //Mostrar ventana modal
        dialogQuotes.show();

        //Ocultar barra de información
        if(dialogInvoice.isShowing())
        {
            ProgressBar mProgBarProds = (ProgressBar) dialogInvoice.findViewById(R.id.progBarProds);
            mProgBarProds.setVisibility(View.INVISIBLE);
        }
    }
}
