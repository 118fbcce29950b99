/*
 * Shows a list of saved quotes and lets the user open one. When the view is built, the fragment
 * reads the branch, server address and seller from private preferences and starts a search. The
 * search button also starts one, and so does the branch checkbox when the search field is empty.
 * Tapping a row asks for that quote's details. The static methods further down are the entry
 * points that fill the list, show the details dialog or show a warning, and each of them hides the
 * progress bar. The details dialog's add button writes the chosen quote and customer into
 * preferences and swaps in QuoteFragment. The static fields carry state between the instance
 * listeners and those static methods.
 */
package com.ht507.rodelagventas.fragments.consulta;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * All fields the static methods touch are static, are assigned in onCreateView and the view-bound
 * ones are cleared in onDestroyView while no newer instance holds them. Calls to SinResultados,
 * SinProductos, MostrarCotizaciones or MostrarDetalles while no view exists are ignored.
 */
public class ConsultaFragment extends Fragment {

    private ConsultaViewModel consultaViewModel;
    /**
     * These are static so that static methods such as MostrarDetalles can read idQuote and
     * idCustomer, which a row tap stores before the add button is pressed.
     */
    static String sBusqueda, Clase, sSucursal, account, name, tipoCliente, address,
            email, idQuote, idCustomer, sPort, sIPAddress, sPortQuotes, quoteStatus, quoteComments, sBarcode,
            priceList, direccionEntrega, empleado, cuota, vendedor, vendedorNombre, DocType, phone;
    /**
     * Holds "1" when the branch-only checkbox is checked and "0" otherwise, and is recomputed
     * before each search.
     */
    String solo;

    EditText mEtHSear;
    CheckBox mCbSucursalOnly;
    Button mBtHSear;
    ImageView mIvClear;
    /**
     * Static so the static result methods can hide it after a search or detail request.
     */
    static ProgressBar progressBar;
    static ListView mLvHis;
    ApiCallsQuotes apiCallsQuotes;
    /**
     * Static because the add button inside MostrarDetalles writes the selected quote through it.
     */
    static SharedPreferences sharedPreferences;
    static Dialog dialogDetails, dialogWarning;
    /**
     * Replaced by the most recent details list passed to MostrarDetalles.
     */
    static ArrayList<QuoteClass> aQCArray;
    /**
     * Kept static so the add button in the details dialog can replace this screen with
     * QuoteFragment.
     */
    static FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        consultaViewModel =
                ViewModelProviders.of(this).get(ConsultaViewModel.class);
        View root = inflater.inflate(R.layout.fragment_historical, container, false);

        sharedPreferences = getActivity().getSharedPreferences("com.ht507.rodelagventas", Context.MODE_PRIVATE);
        mEtHSear = (EditText) root.findViewById(R.id.etHSear);
        mBtHSear = (Button) root.findViewById(R.id.btHSear);
        mIvClear = (ImageView) root.findViewById(R.id.ivClear);
        mLvHis = (ListView) root.findViewById(R.id.lvHis);
        progressBar = (ProgressBar) root.findViewById(R.id.progBar);
        mCbSucursalOnly = root.findViewById(R.id.cbSucursalOnly);
        apiCallsQuotes = new ApiCallsQuotes();
        // Each new view creates fresh dialogs bound to the current activity, so the static methods
        // draw into the live window.
        dialogDetails = new Dialog(getActivity());
        dialogWarning = new Dialog(getActivity());
        aQCArray = new ArrayList<>();
        fragmentManager = getFragmentManager();


        try {
            sSucursal = sharedPreferences.getString("sucursal", "");
            sIPAddress = sharedPreferences.getString("ipaddr", "");
            sPort = sharedPreferences.getString("port", "");
            vendedor = sharedPreferences.getString("vendedor", "");
            vendedorNombre = sharedPreferences.getString("vendedorNombre", "");
            empleado = sharedPreferences.getString("empleado", "");
            // Quote searches and detail requests use this fixed port, not the configured sPort.
            sPortQuotes = "3003";

            // Empties the stored selection so these keys stay blank until the add button writes
            // them again.
            sharedPreferences.edit().putString("idQuote", "").apply();
            sharedPreferences.edit().putString("idCustomer", "").apply();
            sharedPreferences.edit().putString("type", "").apply();

        } catch (Exception e) {
        }
        // Default server when none is configured
        if (TextUtils.isEmpty(sIPAddress)) {
            sIPAddress = "192.168.1.107";
            sPort = "3000";
        }


        // The first search runs as soon as the view is built, using whatever the field holds at
        // that moment.
        sBusqueda = mEtHSear.getText().toString();
        progressBar.setVisibility(View.VISIBLE);
        if(mCbSucursalOnly.isChecked()){
            solo = "1";
        }else{
            solo = "0";
        }

        apiCallsQuotes.SearchForQuotes("C", sSucursal, sBusqueda, solo, getContext(), sIPAddress, sPortQuotes);
        mLvHis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The quote id, customer id and branch are read from the tapped row's own
                // TextViews, not from a backing list.
                TextView mTvID = (TextView) view.findViewById(R.id.tvID);
                TextView mTvRUC = (TextView) view.findViewById(R.id.tvRUC);
                TextView mTvSuc = (TextView) view.findViewById(R.id.tvSucursal);
                idQuote = mTvID.getText().toString();
                idCustomer = mTvRUC.getText().toString();
                String warehouse = mTvSuc.getText().toString();
                Log.e("ID", idQuote);
                apiCallsQuotes.SearchForQuotesDetails("C", idQuote,warehouse, getContext(), sIPAddress, sPortQuotes);

            }
        });

        mCbSucursalOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    solo = "1";
                }else{
                    solo = "0";
                }
                // A checkbox change only re-runs the search when the field is empty; with text
                // typed, the search button must be pressed to apply the new filter.
                sBusqueda = mEtHSear.getText().toString();
                if (TextUtils.isEmpty(sBusqueda)) {
                    progressBar.setVisibility(View.VISIBLE);
                    apiCallsQuotes.SearchForQuotes("C", sSucursal, sBusqueda, solo, getContext(), sIPAddress, sPortQuotes);
                }
            }
        });

        mBtHSear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sBusqueda = mEtHSear.getText().toString();
                if(mCbSucursalOnly.isChecked()){
                    solo = "1";
                }else{
                    solo = "0";
                }

                progressBar.setVisibility(View.VISIBLE);
                apiCallsQuotes.SearchForQuotes("C", sSucursal, sBusqueda, solo, getContext(), sIPAddress, sPortQuotes);
            }
        });

        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not start a new search.
                mEtHSear.setText("");
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Comparing this view's list with the static one shows whether a newer instance has
        // already replaced the statics; if it has, they are left alone.
        if (getView() != null && getView().findViewById(R.id.lvHis) == mLvHis) {
            // The dialogs are dismissed before their references are dropped, so they do not stay
            // attached to the activity window.
            dialogDetails.dismiss();
            dialogWarning.dismiss();
            progressBar = null;
            mLvHis = null;
            dialogDetails = null;
            dialogWarning = null;
            fragmentManager = null;
        }
    }

    public static void SinResultados() {
        // A null list means no view is alive, so the call is ignored.
        if (mLvHis == null) return;
        // The list adapter is removed so earlier results do not remain under the warning.
        mLvHis.setAdapter(null);
        progressBar.setVisibility(View.INVISIBLE);
        // The warning layout is set again and its OK listener reattached on every call, because
        // dialogWarning is shared with SinProductos.
        dialogWarning.setContentView(R.layout.warning);
        Button mBtWOk = (Button) dialogWarning.findViewById(R.id.btWOk);
        TextView mTvWDescrip = (TextView) dialogWarning.findViewById(R.id.tvWDescrip);
        mTvWDescrip.setText("No existe ninguna cotización con este criterio de búsqueda");

        mBtWOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogWarning.dismiss();
            }
        });
        dialogWarning.show();
    }

    public static void SinProductos() {
        // The progress bar is checked instead of the list because onDestroyView clears both of
        // them together.
        if (progressBar == null) return;
        progressBar.setVisibility(View.INVISIBLE);
        dialogWarning.setContentView(R.layout.warning);
        Button mBtWOk = (Button) dialogWarning.findViewById(R.id.btWOk);
        TextView mTvWDescrip = (TextView) dialogWarning.findViewById(R.id.tvWDescrip);
        mTvWDescrip.setText("No hay productos registrados en esta cotización");

        mBtWOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogWarning.dismiss();
            }
        });
        dialogWarning.show();
    }

    public static void MostrarCotizaciones(ArrayList<SysQuoteClass> aQuotes, Context context) {
        if (mLvHis == null) return;
        // Every call installs a new adapter, fully replacing the rows from the previous search.
        SysQuoteAdapter sysQuoteAdapter = new SysQuoteAdapter(context, R.layout.consulta_detalle, aQuotes);
        mLvHis.setAdapter(sysQuoteAdapter);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public static void MostrarDetalles(ArrayList<QuoteClass> aQuotesDetails, Context context) {
        if (dialogDetails == null) return;
        aQCArray = aQuotesDetails;
        dialogDetails.setContentView(R.layout.consulta_dialog);
        Window window = dialogDetails.getWindow();
        // The details dialog fills the screen width and sizes its height to the list content.
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        ListView mLvHisDetials = (ListView) dialogDetails.findViewById(R.id.lvHistoryDetails);
        Button mBtOK = (Button) dialogDetails.findViewById(R.id.btOK);
        Button mBtAddToQuote = (Button) dialogDetails.findViewById(R.id.btAgregarCotizador);

        QuoteAdapter quoteAdapter = new QuoteAdapter(context, R.layout.quote_details, aQuotesDetails);
        mLvHisDetials.setAdapter(quoteAdapter);


        mBtOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogDetails.dismiss();
            }
        });

        mBtAddToQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button stores the quote and customer taken from the last tapped row,
                // together with type "C", before opening QuoteFragment.
                sharedPreferences.edit().putString("idQuote", idQuote).apply();
                sharedPreferences.edit().putString("idCustomer", idCustomer).apply();
                sharedPreferences.edit().putString("type", "C").apply();
                Fragment fragment = new QuoteFragment();
                // The commit is asynchronous, so the dialog is dismissed right after queuing the
                // replacement.
                fragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();

                dialogDetails.dismiss();
            }
        });

        dialogDetails.show();

    }
}
