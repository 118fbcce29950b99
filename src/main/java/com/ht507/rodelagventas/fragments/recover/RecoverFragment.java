/*
 * Lists pending quotes for the stored branch and seller, shows the line items of a tapped quote in
 * a dialog, and can open that quote in the quote screen. onCreateView reads connection and seller
 * settings from shared preferences, stores its views in static fields and starts the first search.
 * The public static methods fill the list, show the details dialog or show warning dialogs through
 * those static fields. A row click records idQuote, idCustomer and SendQuote, and the details
 * dialog's add button writes the first two back to preferences. onDestroyView nulls the static
 * views, so the display methods return early once the view is gone.
 */
package com.ht507.rodelagventas.fragments.recover;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.adapters.QuoteAdapter;
import com.ht507.rodelagventas.adapters.SysQuoteAdapter;
import com.ht507.rodelagventas.api.ApiCallsQuotes;
import com.ht507.rodelagventas.classes.QuoteClass;
import com.ht507.rodelagventas.classes.SysQuoteClass;
import com.ht507.rodelagventas.fragments.quote.QuoteFragment;

import java.util.ArrayList;

public class RecoverFragment extends Fragment {

    private RecoverViewModel recoverViewModel;
    EditText mEtHSear;
    Button mBtHSear;
    ImageView mIvClear;
    String solo;
    /**
     * Static so the static display methods can reach it; it is set on each onCreateView and
     * cleared in onDestroyView.
     */
    static ListView mLvHis;
    static String SendQuote;

    static ArrayList<QuoteClass> aQCArray;
    /**
     * Last list passed to MostrarCotizaciones; a row click searches it by id to find that quote's
     * send flag.
     */
    static ArrayList<SysQuoteClass> aQuotesData;
    static Dialog dialogDetalles;
    /**
     * Shared by SinResultados and SinProductos; each call loads the warning layout again and
     * attaches a fresh OK listener.
     */
    static Dialog dialogAviso;

    static SharedPreferences sharedPreferences;

    static String sSucursal;
    static String sIPAddress;
    static String sPort;
    static String sPortQuotes;
    static String sBusqueda;
    static String sBarcode;
    /**
     * Set by the latest row click and read by the details dialog's add button, so they describe
     * the last row tapped, not arguments of MostrarDetalles.
     */
    static String idQuote;
    static String idCustomer;

    ApiCallsQuotes apiCallsQuotes;
    static ProgressBar progressBar;

    static String account;
    static String name;
    static String address;
    static String phone;
    static String email;
    static String tipoCliente;
    static String direccionEntrega;
    static String priceList;
    static String quoteComments;
    static String quoteStatus;
    static String vendedor;
    static String vendedorNombre;
    static String empleado;
    static String cuota;
    static String Clase;
    static String DocType;

    /**
     * Kept so the static MostrarDetalles can swap the current screen for QuoteFragment.
     */
    static FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        recoverViewModel =
                ViewModelProviders.of(this).get(RecoverViewModel.class);
        View root = inflater.inflate(R.layout.fragment_recover, container, false);

        // VentasFragment opens the same preferences file, so both screens read and reset the same
        // keys.
        sharedPreferences = getActivity().getSharedPreferences("com.ht507.rodelagventas", Context.MODE_PRIVATE);

        mEtHSear = root.findViewById(R.id.etHSear);
        mBtHSear = root.findViewById(R.id.btHSear);
        mIvClear = root.findViewById(R.id.ivClear);
        mLvHis = root.findViewById(R.id.lvHis);
        progressBar = root.findViewById(R.id.progBar);

        apiCallsQuotes = new ApiCallsQuotes();
        dialogDetalles = new Dialog(getActivity());
        dialogAviso = new Dialog(getActivity());

        aQCArray = new ArrayList<>();
        aQuotesData = new ArrayList<>();

        fragmentManager = getFragmentManager();

        try{
            sSucursal = sharedPreferences.getString("sucursal", "");
            sIPAddress = sharedPreferences.getString("ipaddr", "");
            sPort = sharedPreferences.getString("port", "");
            vendedor = sharedPreferences.getString("vendedor", "");
            vendedorNombre = sharedPreferences.getString("vendedorNombre", "");
            empleado = sharedPreferences.getString("empleado", "");

            // Quote searches and detail requests below use this fixed port instead of the stored
            // port value.
            sPortQuotes = "3003";

            // Clears the keys the add-to-quote button sets, so values from an earlier selection
            // are wiped whenever this view is created.
            sharedPreferences.edit().putString("idQuote", "").apply();
            sharedPreferences.edit().putString("idCustomer", "").apply();
            sharedPreferences.edit().putString("type", "").apply();

        }catch (Exception e){}

        // When no address is saved, address and port fall back to built-in defaults together; a
        // saved address with an empty port is kept as is.
        if (TextUtils.isEmpty(sIPAddress)){
            sIPAddress = "192.168.1.107";
            sPort = "3000";
        }

        //(API-CALL) Search for pending
        sBusqueda = mEtHSear.getText().toString();
        progressBar.setVisibility(View.VISIBLE);

        // Starts the search as soon as the view is built; the progress bar shown just before stays
        // visible until one of the static display methods hides it.
        apiCallsQuotes.SearchForPending("C",sSucursal, vendedor, getContext(), sIPAddress, sPortQuotes);

        mLvHis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView mTvID = view.findViewById(R.id.tvID);
                TextView mTvRUC = view.findViewById(R.id.tvRUC);

                // Id and customer are taken from the tapped row's text views, not looked up by
                // position in aQuotesData.
                idQuote = mTvID.getText().toString();
                idCustomer = mTvRUC.getText().toString();

                Log.e("ID", idQuote);

                //Obteniendo status de "Enviado A Cotización"
                for (int z = 0; z < aQuotesData.size(); z++) {
                    // Every entry is checked, so with duplicate ids the last match wins; with no
                    // match SendQuote keeps its value from an earlier click.
                    if (idQuote.equals(aQuotesData.get(z).getId())){
                        SendQuote = aQuotesData.get(z).getSendQuote();
                    }
                }

                //(API-CALL) Obtener los detalles de la cotización seleccionada
                    apiCallsQuotes.SearchForPendingDetails("C", idQuote, SendQuote, getContext(), sIPAddress, sPortQuotes);
            }
        });

        mBtHSear.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //(API-CALL) Search for pending (press Search button)
                sBusqueda = mEtHSear.getText().toString();
                progressBar.setVisibility(View.VISIBLE);
                // Reruns the same search as onCreateView and shows the progress bar again until
                // results or a warning arrive.
                apiCallsQuotes.SearchForPending("C",sSucursal, vendedor, getContext(), sIPAddress, sPortQuotes);
            }
        });

        mIvClear.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the text box is cleared; the list keeps its current results.
                mEtHSear.setText("");
            }
        });


        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only release the static references if they still belong to this instance's views.
        if (getView() != null && getView().findViewById(R.id.lvHis) == mLvHis) {
            // Both dialogs are dismissed before their references are dropped, so none stays on
            // screen after the view is gone.
            dialogDetalles.dismiss();
            dialogAviso.dismiss();
            dialogDetalles = null;
            dialogAviso = null;
            // All five fields are nulled together, which lets each static method test just one of
            // them before using the others.
            mLvHis = null;
            progressBar = null;
            fragmentManager = null;
        }
    }

    public static void SinResultados() {
        // Returns quietly once the view is destroyed; otherwise empties the list and replaces the
        // progress bar with a warning dialog.
        if (mLvHis == null) return;
        mLvHis.setAdapter(null);
        progressBar.setVisibility(View.INVISIBLE);
        dialogAviso.setContentView(R.layout.warning);

        final Button mBtWOk;
        final TextView mTvWDescrip;

        mBtWOk = dialogAviso.findViewById(R.id.btWOk);
        mTvWDescrip = dialogAviso.findViewById(R.id.tvWDescrip);

        mTvWDescrip.setText("No existe ninguna cotización con este criterio de búsqueda");

        mBtWOk.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAviso.dismiss();
            }
        });

        dialogAviso.show();
    }

    public static void SinProductos() {
        // Unlike SinResultados, this leaves the list as it is and only hides the progress bar and
        // shows the warning.
        if (progressBar == null) return;
        progressBar.setVisibility(View.INVISIBLE);
        dialogAviso.setContentView(R.layout.warning);

        final Button mBtWOk;
        final TextView mTvWDescrip;

        mBtWOk = dialogAviso.findViewById(R.id.btWOk);
        mTvWDescrip = dialogAviso.findViewById(R.id.tvWDescrip);

        mTvWDescrip.setText("No hay productos registrados en esta cotización");

        mBtWOk.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAviso.dismiss();
            }
        });

        dialogAviso.show();
    }

    public static void MostrarCotizaciones(ArrayList<SysQuoteClass> aQuotes, Context context) {
        //Llenado de los datos en un ArrayList
        aQuotesData = aQuotes;
        // The list is stored before the view check, so the data a row click searches is updated
        // even when no view is bound.
        if (mLvHis == null) return;
        //Creación y vinculación del Adapter al Listview
        SysQuoteAdapter sysQuoteAdapter = new SysQuoteAdapter(context, R.layout.consulta_detalle, aQuotes);
        mLvHis.setAdapter(sysQuoteAdapter);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the details dialog for one quote, binds its items, sets the add button by the send
     * flag and shows the dialog; the SendQuote parameter hides the static field of the same name.
     */
    public static void MostrarDetalles(ArrayList<QuoteClass> aQuotesDetails, String SendQuote, Context context) {
        aQCArray = aQuotesDetails;
        if (dialogDetalles == null) return;
        dialogDetalles.setContentView(R.layout.consulta_dialog);
        Window window = dialogDetalles.getWindow();
        // Full screen width, height fitted to the content, centered on screen.
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        final ListView mLvHisDetials;
        final Button mBtOK;
        final Button mBtAddToQuote;
        mLvHisDetials = dialogDetalles.findViewById(R.id.lvHistoryDetails);
        mBtOK = dialogDetalles.findViewById(R.id.btOK);
        mBtAddToQuote = dialogDetalles.findViewById(R.id.btAgregarCotizador);

        QuoteAdapter quoteAdapter = new QuoteAdapter(context, R.layout.quote_details, aQuotesDetails);
        mLvHisDetials.setAdapter(quoteAdapter);

        //Si ya fue enviada a cotización ("Y"), no se permite agregarla al cotizador
        if (SendQuote.equals("Y")){
            // The button is only disabled here; because setContentView inflates new views on each
            // call, a later quote with another flag starts with an enabled button.
            mBtAddToQuote.setEnabled(false);
            mBtAddToQuote.setText("Esperando Sincro.");
        }

        mBtOK.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetalles.dismiss();
            }
        });

        mBtAddToQuote.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses idQuote and idCustomer from the last row click; "R" is stored under the
                // same type key that onCreateView resets to empty.
                sharedPreferences.edit().putString("idQuote", idQuote).apply();
                sharedPreferences.edit().putString("idCustomer", idCustomer).apply();
                sharedPreferences.edit().putString("type", "R").apply();

                Fragment fragment = new QuoteFragment();
                // Replaces whatever fragment is in nav_host_fragment; commit runs the transaction
                // asynchronously, and the dialog is dismissed right after.
                fragmentManager.beginTransaction().replace(R.id.nav_host_fragment,fragment).commit();
                dialogDetalles.dismiss();
            }
        });

        dialogDetalles.show();
    }
}
