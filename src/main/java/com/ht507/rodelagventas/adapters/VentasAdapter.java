/*
 * Binds a list of per-seller sales records to list rows, showing the seller name and four sales
 * totals (today, week, month, year) with two decimals. getView inflates a row only when the list
 * view offers no recycled one, caches the row's five TextViews in a ViewHolder kept as the row
 * tag, then fills them from the record at that position.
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
import com.ht507.rodelagventas.classes.VentasClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VentasAdapter extends ArrayAdapter<VentasClass> {

    private int layoutResourceId;
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    private Context context;
    private ArrayList<VentasClass> data = new ArrayList<>();
    String mID , strImg ;


    public VentasAdapter(Context context, int layoutResourceId, ArrayList<VentasClass> data){

        super(context,layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        // Keeps the caller's list itself, not a copy, so getView reads whatever that list holds
        // when a row is drawn.
        this.data = data;

    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        ViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.mTvName = (TextView) row.findViewById(R.id.txtNombre);
            holder.mTvToday = (TextView) row.findViewById(R.id.txtHoy);
            holder.mTvWeek  =(TextView) row.findViewById(R.id.txtSemana);
            holder.mTvMonth = (TextView) row.findViewById(R.id.txtMes);
            holder.mTvYear =(TextView) row.findViewById(R.id.txtYear);


            row.setTag(holder);
        } else {
            // A recycled row already carries the ViewHolder set when it was first inflated, so the
            // findViewById lookups are not repeated.
            holder = (ViewHolder) row.getTag();
        }


        VentasClass item = data.get(position);
        // Groups thousands and forces two decimals: 1234.5 becomes "1,234.50" and 0 becomes
        // "0.00", with separators taken from the default locale.
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        holder.mTvName.setText(item.getVendedor());
        holder.mTvToday.setText(formatter.format(item.getVtaHoy()));
        holder.mTvWeek.setText(formatter.format(item.getVtaSem()));
        holder.mTvMonth.setText(formatter.format(item.getVtaMes()));
        holder.mTvYear.setText(formatter.format(item.getVtaYear()));



        return row;
    }


    /**
     * Lets each inflated row look up its TextViews only once.
     */
    static class ViewHolder {

        TextView mTvName, mTvToday,mTvWeek,mTvMonth,mTvYear;

    }



}
