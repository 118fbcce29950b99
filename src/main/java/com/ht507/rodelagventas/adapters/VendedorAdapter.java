/*
 * Binds seller records to recycled list rows, showing name, code, type and branch. getView
 * inflates a row only when none is recycled, caches its four text views in a ViewHolder kept as
 * the row tag, sets an alternating background by position and then copies the item's fields into
 * the views. The context must be an Activity, because inflation casts it to one.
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
import com.ht507.rodelagventas.classes.VendedorClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VendedorAdapter extends ArrayAdapter<VendedorClass> {

    private Context context;
    /**
     * Holds the same list instance given to the superclass, so positions passed to getView index
     * into it directly.
     */
    private ArrayList<VendedorClass> data = new ArrayList<>();
    private int layoutResourceId;
    String strImg,mID;

    public VendedorAdapter(Context context, int layoutResourceId, ArrayList<VendedorClass> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        View row = convertView;
        if (row == null) {
            // Casts the context to Activity to get its inflater; any other context type throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.mTvNombreVendedor = (TextView) row.findViewById(R.id.tvNombreVendedor);
            holder.mTvCodigoVendedor = (TextView) row.findViewById(R.id.tvCodigoVendedor);
            holder.mTvTipoVendedor = (TextView) row.findViewById(R.id.tvTipoVendedor);
            holder.mTvSucursalVendedor = (TextView) row.findViewById(R.id.tvSucursalVendedor);
            row.setTag(holder);
        }else{
            holder = (ViewHolder)row.getTag();
        }

        // Alternate row colors: white on odd rows, light teal on even rows
        if (position % 2 == 1) {
            row.setBackgroundColor(Color.WHITE);
        } else {
            row.setBackgroundColor(Color.rgb(224, 242, 241));

        }


        final VendedorClass item = data.get(position);
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        // Each field is written on every bind, so recycled rows always show the current seller.
        holder.mTvNombreVendedor.setText(item.getNombre());
        holder.mTvCodigoVendedor.setText(item.getCod_Vendedor());
        holder.mTvTipoVendedor.setText(item.getTipo());
        holder.mTvSucursalVendedor.setText(item.getSucursal());

        return row;
    }

    static class ViewHolder {
        TextView mTvNombreVendedor;
        TextView mTvCodigoVendedor;
        TextView mTvTipoVendedor;
        TextView mTvSucursalVendedor;
    }

}
