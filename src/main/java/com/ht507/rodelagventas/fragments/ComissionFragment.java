/*
 * Shows a sales rep's commission summary for one period. onCreateView reads the rep and server
 * address from shared preferences, shows the spinner and asks ApiCallsComissions for period 0. The
 * two buttons ask again for period 0 or period 1. Results come back through the static
 * ShowComissions or NoComissions, which write into static view fields. Those fields are filled
 * only by onCreateView, so the callbacks work only after it has run, and they always act on the
 * most recently created view.
 */
package com.ht507.rodelagventas.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.adapters.ComissionAdapter;
import com.ht507.rodelagventas.api.ApiCallsComissions;
import com.ht507.rodelagventas.classes.ComissionClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ComissionFragment extends Fragment {

    //Creación de objetos
    static View view;
    SharedPreferences sharedPreferences;
    static TextView mTvDPeriod, mTvDTotalVenta, mTvDTotalComi, mTvMargenProm;
    static ListView mLvComi;
    TextView mTvDSalesRep, mTvDSalesRepID;
    static ProgressBar mProgBar;
    Button mBtNow, mBtPast;
    ApiCallsComissions apiCallsComissions;
    String sIPAddress, sPort, sPortComi, sSucursal, vendedor, vendedorNombre, empleado;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflar el layout para este fragmento
        view = inflater.inflate(R.layout.fragment_comission, container, false);

        //Inicialización de variables
        sharedPreferences = getActivity().getSharedPreferences("com.ht507.rodelagventas", 0);
        mTvDSalesRep = (TextView) view.findViewById(R.id.tvDSalesRep);
        mTvDSalesRepID = (TextView) view.findViewById(R.id.tvDSalesRepID);
        mTvDPeriod = (TextView) view.findViewById(R.id.tvDPeriod);
        mTvDTotalVenta = (TextView) view.findViewById(R.id.tvDTotalVenta);
        mTvDTotalComi = (TextView) view.findViewById(R.id.tvDTotalComi);
        mTvMargenProm = (TextView) view.findViewById(R.id.tvDMargenProm);
        mBtNow = (Button) view.findViewById(R.id.btNow);
        mBtPast = (Button) view.findViewById(R.id.btPast);
        mLvComi = (ListView) view.findViewById(R.id.lvComi);
        mProgBar = (ProgressBar) view.findViewById(R.id.progBar);
        apiCallsComissions = new ApiCallsComissions();

        mTvDPeriod.setText("");
        mTvDTotalVenta.setText("");
        mTvDTotalComi.setText("");
        mTvMargenProm.setText("");

        // If reading the preferences or starting the request fails, the stack trace is printed,
        // and the button listeners below are still attached.
        try
        {
            sSucursal = sharedPreferences.getString("sucursal", "");
            sIPAddress = sharedPreferences.getString("ipaddr", "");
            sPort = sharedPreferences.getString("port", "");
            // Commission requests always go to port 3007, whatever port is stored in preferences.
            sPortComi = "3007";
            vendedor = sharedPreferences.getString("vendedor", "");
            vendedorNombre = sharedPreferences.getString("vendedorNombre", "");
            empleado = sharedPreferences.getString("empleado", "");

            // The name and employee ID are shown only when a name is stored; otherwise the layout
            // text stays as it is.
            if (!TextUtils.isEmpty(vendedorNombre))
            {
                mTvDSalesRep.setText(vendedorNombre);
                mTvDSalesRepID.setText(empleado);
            }

            //Mostrar barra de progreso
            mProgBar.setVisibility(View.VISIBLE);

            //Obtener comisions si es que hay. Por defecto pide las del periodo vigente
            apiCallsComissions.GetComissions(empleado, 0, getContext(), sIPAddress, sPortComi);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        mBtNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgBar.setVisibility(View.VISIBLE);
                // Period 0 is the current-period request, the same one made on creation.
                apiCallsComissions.GetComissions(empleado, 0, getContext(), sIPAddress, sPortComi);
            }
        });

        mBtPast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgBar.setVisibility(View.VISIBLE);
                // Period 1 is the only other value sent; it is what the Past button asks for.
                apiCallsComissions.GetComissions(empleado, 1, getContext(), sIPAddress, sPortComi);
            }
        });

        return view;
    }

    /**
     * Expects a non-empty list: the period comes from the first entry, and an empty list would
     * throw at get(0).
     */
    public static void ShowComissions(ArrayList<ComissionClass> aComi, Context context)
    {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        //Obtener datos para mostrarlos
        String sYear = aComi.get(0).getAño().toString();
        String sMes = aComi.get(0).getMes().toString();

        // A one-digit month gets a leading zero, so 3 becomes "03" and the period reads year-03.
        if(sMes.length() < 2){
            sMes = "0" + sMes;
        }

        mTvDPeriod.setText(sYear + "-" + sMes);

        //Variables para calcular las sumas
        Double sumVentaTotal = 0.00d;
        Double sumComiTotal = 0.00d;
        Double sumMargenProm = 0.00d;

        Integer totalItems = aComi.size();

        //sumarizar datos
        for(int i = 0; i < aComi.size(); i++){
            // The totals unbox each entry's Double, so a null venta, comision or margen throws
            // here.
            sumVentaTotal = sumVentaTotal + aComi.get(i).getVenta();
            sumComiTotal = sumComiTotal + aComi.get(i).getComision();
            sumMargenProm = sumMargenProm + aComi.get(i).getMargen();
        }

        //Calcular el margen de utilidad promedio
        sumMargenProm = (sumMargenProm/totalItems)*100.00d;

        //Mostrar totales
        mTvDTotalVenta.setText("B/. " + formatter.format(sumVentaTotal));
        mTvDTotalComi.setText("B/. " + formatter.format(sumComiTotal));
        // String.format uses the device's default locale, so the decimal separator may differ from
        // the DecimalFormat totals above.
        mTvMargenProm.setText(String.format("%.2f",sumMargenProm) + "%");

        //Mostrar la lista completa
        ComissionAdapter comissionAdapter = new ComissionAdapter(context, R.layout.comisiones_details, aComi);
        mLvComi.setAdapter(comissionAdapter);

        //Ocultar barra de progreso
        mProgBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets the screen to an empty state: it hides the spinner, shows a toast, writes a notice
     * into the period field and clears the totals and the list.
     */
    public static void NoComissions(Context context)
    {
        //Ocultar barra de progreso
        mProgBar.setVisibility(View.INVISIBLE);

        //Mensaje
        Toast.makeText(context, "No tenemos información en estos momentos, por favor regrese mas tarde.", Toast.LENGTH_LONG).show();

        //Mostrar que no hay dato
        mTvDPeriod.setText("No hay datos aun para este periodo...");
        mTvDTotalVenta.setText("");
        mTvDTotalComi.setText("");
        mTvMargenProm.setText("");
        // A null adapter empties the list shown by an earlier ShowComissions.
        mLvComi.setAdapter(null);
    }
}
