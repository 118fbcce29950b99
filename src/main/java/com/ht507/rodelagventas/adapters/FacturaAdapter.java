/*
 * Binds invoicing search results, the nested FacturacionIntermediaBusqueda records, to list rows
 * through a ViewHolder cached as each row's tag. The item's fields are read directly, and its
 * nested quotation supplies the client and the total. Each bind alternates the row background and
 * fills quotation id, last state, client, update time, invoicing id, app id, card type and a "B/.
 * " total with two decimals.
 */
package com.ht507.rodelagventas.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.classes.FacturacionResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FacturaAdapter extends ArrayAdapter<FacturacionResult.FacturacionIntermediaBusqueda> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<FacturacionResult.FacturacionIntermediaBusqueda> data = new ArrayList<>();

    /**
     * The context must be an Activity, because getView casts it to one to obtain the inflater.
     */
    public FacturaAdapter(Context context, int layoutResourceId, ArrayList<FacturacionResult.FacturacionIntermediaBusqueda> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        FacturaAdapter.ViewHolder holder;

        // Inflation and view lookups run only for new rows, and recycled rows take their cached
        // holder from the tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new FacturaAdapter.ViewHolder();
            holder.mTvElconixID = (TextView) row.findViewById(R.id.tvElconixID);
            holder.mTvLastEstado = (TextView) row.findViewById(R.id.tvLastEstado);
            holder.mTvRucClientem = (TextView) row.findViewById(R.id.tvRucCliente);
            holder.mTvUltAct = (TextView) row.findViewById(R.id.tvUltAct);

            holder.mTvFacturacionID = (TextView) row.findViewById(R.id.tvFacturacionID);
            holder.mTvAppID = (TextView) row.findViewById(R.id.tvAppID);
            holder.mTvTipoTarjeta = (TextView) row.findViewById(R.id.tvTipoTarjetaInv);
            holder.mTvInvTotal = (TextView) row.findViewById(R.id.tvInvTotal);



            row.setTag(holder);
        } else {
            holder = (FacturaAdapter.ViewHolder)row.getTag();
        }

        // Unlike the other adapters' rows, even positions here are white and odd positions get the
        // pale teal tint, and the background is set on every bind because rows are recycled.
        if(position % 2 == 0){
            row.setBackgroundColor(Color.WHITE);
        } else {
            row.setBackgroundColor(Color.rgb(224,242,241));
        }

        FacturacionResult.FacturacionIntermediaBusqueda item = data.get(position);

        holder.mTvElconixID.setText(item.cotizacionID);
        holder.mTvLastEstado.setText(item.ultimoEstado);
        // Each item must carry a non-null cotizacion, because both the client here and the total
        // below are read from it.
        holder.mTvRucClientem.setText(item.cotizacion.cliente);
        holder.mTvUltAct.setText(item.fechaActualizacion);

        // String.valueOf turns the ids into text; an int passed straight to setText would be read
        // as a string resource id.
        holder.mTvFacturacionID.setText(String.valueOf(item.facturacionID));
        holder.mTvAppID.setText(String.valueOf(item.appID));
        holder.mTvTipoTarjeta.setText(item.tipoTarjeta);

        DecimalFormat df = new DecimalFormat("#,##0.00");
        // The total is grouped with two decimals after the currency prefix, so 1500 shows as "B/.
        // 1,500.00".
        String sTotal = "B/. " + df.format(item.cotizacion.total);
        holder.mTvInvTotal.setText(sTotal);


        return row;
    }

    /**
     * Holds the eight text views found once when a row is inflated.
     */
    static class ViewHolder {

        TextView mTvElconixID;
        TextView mTvLastEstado;
        TextView mTvRucClientem;
        TextView mTvUltAct;

        TextView mTvFacturacionID;
        TextView mTvAppID;
        TextView mTvTipoTarjeta;
        TextView mTvInvTotal;
    }
}
