/*
 * Fills one list row per processing message of an invoice, putting its date, state and text into
 * three TextViews of the given row layout. Rows are recycled: a row is inflated only when the list
 * passes none, and its three views are cached in a ViewHolder stored as the row's tag.
 */
package com.ht507.rodelagventas.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.classes.FacturacionResult;

import java.util.ArrayList;

public class MensajesAdapter extends ArrayAdapter<FacturacionResult.Mensajes> {

    private int layoutResourceId;
    private Context context;
    private ArrayList<FacturacionResult.Mensajes> data;

    public MensajesAdapter(Context context, int layoutResourceId, ArrayList<FacturacionResult.Mensajes> data){
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder;
        if (row == null) {
            // The context must be an Activity, because the inflater is taken from it; any other
            // Context fails this cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.mTvFecha = (TextView) row.findViewById(R.id.tvMsgFecha);
            holder.mTvEstado = (TextView) row.findViewById(R.id.tvMsgEstado);
            holder.mTvMensaje = (TextView) row.findViewById(R.id.tvMsgMensaje);
            row.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the findViewById lookups run once per
            // inflated row, not once per display.
            holder = (ViewHolder) row.getTag();
        }
        // The row for a position always shows data.get(position), the same list the superclass was
        // given.
        FacturacionResult.Mensajes item = data.get(position);
        holder.mTvFecha.setText(item.fecha);
        holder.mTvEstado.setText(item.estado);
        holder.mTvMensaje.setText(item.mensaje);
        return row;
    }

    static class ViewHolder {
        TextView mTvFecha;
        TextView mTvEstado;
        TextView mTvMensaje;
    }
}
