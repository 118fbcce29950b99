/*
 * Binds saved quote headers to recycled list rows, showing id, client, creation time, status,
 * branch, total, seller, tax id and a syncing marker. getView inflates a row only when none is
 * recycled, caches its views in a ViewHolder and rebinds every field on each call, alternating
 * background colors by position. The creation timestamp is parsed as UTC and shown through
 * Date.toString, and the syncing marker is hidden first and shown only for items flagged "Y". The
 * context must be an Activity, because inflation casts it to one.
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
import com.ht507.rodelagventas.classes.SysQuoteClass;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class SysQuoteAdapter extends ArrayAdapter<SysQuoteClass> {

    private Context context;
    /**
     * Holds the same list instance given to the superclass, so positions passed to getView index
     * into it directly.
     */
    private ArrayList<SysQuoteClass> data = new ArrayList<>();
    private int layoutResourceId;

    public SysQuoteAdapter(Context context, int layoutResourceId, ArrayList<SysQuoteClass> data) {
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
            holder.mTvID = (TextView) row.findViewById(R.id.tvID);
            holder.mTvCliente = (TextView) row.findViewById(R.id.tvCliente);
            holder.mTvCreado = (TextView) row.findViewById(R.id.tvCreado);
            holder.mTvEstado = (TextView) row.findViewById(R.id.tvEstado);
            holder.mTvSucursal = (TextView) row.findViewById(R.id.tvSucursal);
            holder.mTvTotal = (TextView) row.findViewById(R.id.tvTotal);
            holder.mTvVendedor = (TextView) row.findViewById(R.id.tvVendedor);
            holder.mTvRUC = (TextView) row.findViewById(R.id.tvRUC);
            holder.mTvSincronizando = (TextView) row.findViewById(R.id.tvSincronizando);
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

        final SysQuoteClass item = data.get(position);

        // Groups thousands with two fixed decimals, so a total of 15000 is shown as "15,000.00"
        // after the prefix.
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        // The syncing marker is hidden before binding so a recycled row does not keep it from an
        // earlier item.
        holder.mTvSincronizando.setVisibility((View.INVISIBLE));

        holder.mTvID.setText(item.getId());
        holder.mTvCliente.setText(item.getCliente());

        // A null creation date, or one that fails to parse, leaves the creation field blank.
        if (item.getCreatedDate()!= null) {
            try {
                // The trailing 'Z' is a quoted literal, so the parser is set to UTC explicitly,
                // and Date.toString prints in the device's default time zone. On ParseException
                // the trace is printed and the text view is cleared.
                DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                df1.setTimeZone(TimeZone.getTimeZone("UTC"));
                String string1 = item.getCreatedDate();
                Date date1 = df1.parse(string1);
                String sACT = date1.toString();
                holder.mTvCreado.setText(sACT);
            }catch (ParseException e) {
                e.printStackTrace();
                holder.mTvCreado.setText("");
            }
        }else{
            holder.mTvCreado.setText("");
        }

        holder.mTvEstado.setText(item.getStatus());
        holder.mTvSucursal.setText(item.getSucursal());
        // The formatted total is shown after a fixed currency prefix.
        holder.mTvTotal.setText("B/. " +formatter.format(item.getTotal()));
        holder.mTvVendedor.setText(item.getVendedor());
        holder.mTvRUC.setText(item.getRUC());
        // Only an exact "Y" shows the syncing marker; null or any other value leaves it hidden
        // from the reset above.
        if (item.getSendQuote() != null) {
            if (item.getSendQuote().equals("Y")){
                holder.mTvSincronizando.setVisibility((View.VISIBLE));
            }
        }

        return row;
    }

    /**
     * Caches the row's views so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView mTvID;
        TextView mTvCliente;
        TextView mTvCreado;
        TextView mTvEstado;
        TextView mTvSucursal;
        TextView mTvTotal;
        TextView mTvVendedor;
        TextView mTvRUC;
        TextView mTvSincronizando;
    }
}
