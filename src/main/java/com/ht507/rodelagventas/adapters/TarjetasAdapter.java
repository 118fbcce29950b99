/*
 * Binds card entries to recycled list rows, showing each card and its type, with only one literal
 * card type selectable. getView inflates a row only when none is recycled, caching its views and
 * the default text colors of the two labels in a ViewHolder. Every row gets an alternating
 * background; rows of the selectable type are enabled with their default colors restored, and
 * other rows are disabled, greyed out and marked not available. The context must be an Activity,
 * because inflation casts it to one.
 */
package com.ht507.rodelagventas.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.classes.FacturacionData;

import java.util.ArrayList;
import java.util.List;

public class TarjetasAdapter extends ArrayAdapter<FacturacionData.TarjetaInfo> {

    private Context context;
    /**
     * Holds the same list instance given to the superclass, so positions passed to getView index
     * into it directly.
     */
    private List<FacturacionData.TarjetaInfo> data = new ArrayList<FacturacionData.TarjetaInfo>();
    private int layoutResourceId;
    String strImg,mID;

    public TarjetasAdapter(Context context, int layoutResourceId, List<FacturacionData.TarjetaInfo> data) {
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
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.mTvTarjeta = (TextView) row.findViewById(R.id.tvTarjeta);
            holder.mTvTipoTarjeta = (TextView) row.findViewById(R.id.tvTipoTarjeta);
            holder.mTvNoDisponible = (TextView) row.findViewById(R.id.tvNoDisponible);
            // Default text colors are captured once, before any greying, so a recycled row that
            // was disabled can be returned to normal colors.
            holder.mTarjetaColors = holder.mTvTarjeta.getTextColors();
            holder.mTipoTarjetaColors = holder.mTvTipoTarjeta.getTextColors();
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

        final FacturacionData.TarjetaInfo item = data.get(position);

        holder.mTvTarjeta.setText(item.getTarjeta());
        holder.mTvTipoTarjeta.setText(item.getTipo());
        // Only cards whose type equals this literal exactly are enabled; the comparison is
        // case-sensitive and a null type counts as not equal.
        String tipo = "TCRODELAG";

        // Only cards of this type are selectable; others are greyed out
        if (tipo.equals(item.getTipo())){
            // Restores the cached default colors and hides the not-available label, undoing any
            // greying left from a recycled row.
            row.setEnabled(true);
            holder.mTvTarjeta.setTextColor(holder.mTarjetaColors);
            holder.mTvTipoTarjeta.setTextColor(holder.mTipoTarjetaColors);
            holder.mTvNoDisponible.setVisibility(View.INVISIBLE);
        }
        else{
            row.setFocusable(true);
            row.setEnabled(false);
            row.setClickable(false);
            // The grey background replaces the alternating color set above for every unavailable
            // card.
            row.setBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            holder.mTvTarjeta.setTextColor(getContext().getResources().getColor(R.color.lightGrayText));
            holder.mTvTipoTarjeta.setTextColor(getContext().getResources().getColor(R.color.lightGrayText));

            // Shows the not-available label so disabled rows explain why they cannot be chosen.
            holder.mTvNoDisponible.setVisibility(View.VISIBLE);
        }

        return row;

    }

    /**
     * Caches the row's views and the labels' default text colors.
     */
    static class ViewHolder {
        TextView mTvTarjeta;
        TextView mTvTipoTarjeta;
        TextView mTvNoDisponible;
        ColorStateList mTarjetaColors;
        ColorStateList mTipoTarjetaColors;

    }

}
