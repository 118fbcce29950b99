/*
 * Loads sales per seller for the stored branch and shows them in a list. onCreateView reads the
 * branch, server address, port and seller data from the preferences file RecoverFragment also
 * uses, clears the quote hand-off keys, then calls getVentasVendedores. The static MostrarVentas
 * binds whatever list it receives to the list view held in a static field.
 */
package com.ht507.rodelagventas.fragments.ventas;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.adapters.VentasAdapter;
import com.ht507.rodelagventas.api.ApiCallsGeneral;
import com.ht507.rodelagventas.classes.VentasClass;

import java.util.ArrayList;

public class VentasFragment extends Fragment {

    private VentasViewModel ventasViewModel;
    /**
     * Static so the static MostrarVentas can reach it; it always points at the list view of the
     * most recently created view.
     */
    static ListView mLVentas;

    ApiCallsGeneral apiCallsGeneral;
    SharedPreferences sharedPreferences;

    static String sSucursal;
    static String sIPAddress;
    static String sPort;
    static String vendedor;
    static String vendedorNombre;
    static String empleado;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        sharedPreferences = getActivity().getSharedPreferences("com.ht507.rodelagventas", Context.MODE_PRIVATE);

        ventasViewModel =
                ViewModelProviders.of(this).get(VentasViewModel.class);
        View root = inflater.inflate(R.layout.fragment_ventas, container, false);

        apiCallsGeneral = new ApiCallsGeneral();
        mLVentas = root.findViewById(R.id.lvVentas);

        try{
            sSucursal = sharedPreferences.getString("sucursal", "");
            sIPAddress = sharedPreferences.getString("ipaddr", "");
            sPort = sharedPreferences.getString("port", "");
            vendedor = sharedPreferences.getString("vendedor", "");
            vendedorNombre = sharedPreferences.getString("vendedorNombre", "");
            empleado = sharedPreferences.getString("empleado", "");

            // Resets the same quote hand-off keys that RecoverFragment clears and sets.
            sharedPreferences.edit().putString("idQuote", "").apply();
            sharedPreferences.edit().putString("idCustomer", "").apply();
            sharedPreferences.edit().putString("type", "").apply();

        }catch (Exception e){}

        // With no saved address, address and port fall back to built-in defaults together.
        if (TextUtils.isEmpty(sIPAddress)){
            sIPAddress = "192.168.1.107";
            sPort = "3000";
        }

        //(API-CALL) Obtener ventas de los vendedores de la sucursal
        apiCallsGeneral.getVentasVendedores(sSucursal, getContext(), sIPAddress, sPort);

        return root;
    }

    /**
     * Wraps the list in a VentasAdapter with the ventas row layout and sets it on mLVentas,
     * replacing any adapter already there.
     */
    public static void MostrarVentas(ArrayList<VentasClass> aVentas, Context context) {
        VentasAdapter ventasAdapter = new VentasAdapter(context, R.layout.ventas, aVentas);
        mLVentas.setAdapter(ventasAdapter);
    }
}
