/*
 * Binds commission records to list rows, caching the six text views of each inflated row in a
 * ViewHolder kept as the row tag. Each bind alternates the row background and shows branch,
 * department and category as given. It formats sale and commission as "B/. " amounts with two
 * decimals and shows the margin as a percentage.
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
import com.ht507.rodelagventas.classes.ComissionClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ComissionAdapter extends ArrayAdapter<ComissionClass> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<ComissionClass> data = new ArrayList<>();

    /**
     * The context must be an Activity, because getView casts it to one for the inflater.
     */
    public ComissionAdapter(Context context, int layoutResourceId, ArrayList<ComissionClass> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ComissionAdapter.ViewHolder holder;

        if (row == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ComissionAdapter.ViewHolder();
            holder.mTvSucursal = (TextView) row.findViewById(R.id.tvComSucursal);
            holder.mTvDepartamento = (TextView) row.findViewById(R.id.tvComDep);
            holder.mTvCategoria = (TextView) row.findViewById(R.id.tvComCate);
            holder.mTvVenta = (TextView) row.findViewById(R.id.tvComVenta);
            holder.mTvComi = (TextView) row.findViewById(R.id.tvComComi);
            holder.mTvMargen = (TextView) row.findViewById(R.id.tvComMargen);

            // The tag holds the cached views so recycled rows skip findViewById.
            row.setTag(holder);
        } else {
            holder = (ComissionAdapter.ViewHolder)row.getTag();
        }

        // Even positions get a pale teal tint and odd ones white, and the background is set on
        // every bind because rows are recycled.
        if(position % 2 != 1){
            row.setBackgroundColor(Color.rgb(224,242,241));
        } else {
            row.setBackgroundColor(Color.WHITE);
        }

        ComissionClass item = data.get(position);
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        holder.mTvSucursal.setText(item.getSucursal());
        holder.mTvDepartamento.setText(item.getDepto());
        holder.mTvCategoria.setText(item.getCateg());
        // The sale and the commission share one formatter, so a sale of 2500 shows as "B/.
        // 2,500.00".
        holder.mTvVenta.setText("B/. " + formatter.format(item.getVenta()));
        holder.mTvComi.setText("B/. " + formatter.format(item.getComision()));
        // The margin is held as a fraction and scaled to a percent, so 0.1234 becomes 12.34 and is
        // shown as "12.34%".
        Double margen = (item.getMargen() * 100);

        holder.mTvMargen.setText(String.format("%.2f", margen) + "%");

        return row;
    }

    static class ViewHolder {
        TextView mTvSucursal;
        TextView mTvDepartamento;
        TextView mTvCategoria;
        TextView mTvVenta;
        TextView mTvComi;
        TextView mTvMargen;
    }
}
