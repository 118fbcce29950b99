/*
 * Binds master combo records to list rows, caching each row's text views in a ViewHolder kept as
 * the row tag so recycled rows skip lookups. Each bind alternates the row background, fills code,
 * alias, description, price, stock, type, warehouse, category and expiration, and colors the
 * description by stock. The description's text size and minimum line count depend on its trimmed
 * length. The branch name given to the constructor replaces a warehouse value of "NA". Any
 * exception while filling a row is printed, and the row is still returned.
 */
package com.ht507.rodelagventas.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.classes.ComboMasterClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ComboMasterAdapter extends ArrayAdapter<ComboMasterClass> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<ComboMasterClass> data = new ArrayList<>();
    /**
     * Branch name shown in place of the warehouse whenever an item's warehouse is the literal
     * "NA".
     */
    private String sSucursal;

    public ComboMasterAdapter(Context context, int layoutResourceId, ArrayList<ComboMasterClass> data, String sSucursal) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.sSucursal = sSucursal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ComboMasterAdapter.ViewHolder holder;

        if (row == null) {

            // The context must be an Activity, because it is cast to one here to obtain the
            // inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ComboMasterAdapter.ViewHolder();
            holder.mTvCodigo = row.findViewById(R.id.tvCodigo);
            holder.mTvDescrip = row.findViewById(R.id.tvDescripcion);

            holder.mTvPrice = row.findViewById(R.id.tvPrice);
            holder.mTvTax = (TextView) row.findViewById(R.id.tvTax);
            holder.mTvDisponible = (TextView) row.findViewById(R.id.tvDisponible);
            holder.mTvType = (TextView) row.findViewById(R.id.tvType);
            holder.mTvExpira = (TextView) row.findViewById(R.id.tvExpira);
            holder.mTvWarehouse = (TextView) row.findViewById(R.id.tvWarehouse);
            holder.mTvAlias = (TextView) row.findViewById(R.id.tvAlias);
            holder.mTvMarca = (TextView) row.findViewById(R.id.tvMarca);

            holder.mTvCategory = (TextView) row.findViewById(R.id.tvCategory);
            holder.mTvID = (TextView) row.findViewById(R.id.tvID);

            // The holder rides on the row as its tag so the else branch can reuse the cached views
            // when the row is recycled.
            row.setTag(holder);

        } else {
            holder = (ComboMasterAdapter.ViewHolder)row.getTag();
        }

        // For the non-negative positions a list passes, this tints even rows (0, 2, 4…) light blue
        // and leaves odd rows white. Because recycled rows keep their old background, it is set on
        // every bind.
        if(position % 2 != 1){
            row.setBackgroundColor(Color.rgb(165,241,242));
        } else {
            row.setBackgroundColor(Color.WHITE);
        }

        // If any item getter or view call throws, the stack trace is printed and the partly filled
        // row is still returned, so a bad record does not stop the list.
        try {

            ComboMasterClass item = data.get(position);
            DecimalFormat formatter = new DecimalFormat("#,##0.00");

            String quantity = (item.getInStock().toString());
            Double cant = item.getInStock();

            holder.mTvCodigo.setText(item.getItemLookupCode());


            // A null or empty alias is written as "" so a recycled row does not keep the previous
            // item's alias.
            if(!TextUtils.isEmpty(item.getAlias())){
                holder.mTvAlias.setText(item.getAlias());
            } else {
                holder.mTvAlias.setText("");
            }

            // The description defaults to "" so that the length checks below never see null.
            String descripcion = "";
            if(!TextUtils.isEmpty(item.getDescription())){
                descripcion = item.getDescription().trim();
            }
            holder.mTvDescrip.setText(descripcion);

            // Text size depends on the description length
            if(descripcion.length() < 33){
                holder.mTvDescrip.setMinLines(1);
                holder.mTvDescrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            } else if (descripcion.length() > 32 && descripcion.length() < 66) {
                holder.mTvDescrip.setMinLines(2);
                holder.mTvDescrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else if (descripcion.length() > 65){
                holder.mTvDescrip.setMinLines(3);
                holder.mTvDescrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

            holder.mTvPrice.setText(formatter.format(item.getBase_Price()));

            holder.mTvTax.setText("");
            holder.mTvDisponible.setText(quantity);
            holder.mTvType.setText(item.getItemType());

            String warehouse = item.getWareHouse();
            // A null warehouse is shown as empty.
            if("NA".equals(warehouse)){
                warehouse = this.sSucursal;
            }
            holder.mTvWarehouse.setText(warehouse);

            holder.mTvMarca.setText("");
            holder.mTvCategory.setText(item.getCategory());
            // The ID view is filled from the alias, the same value the alias view shows.
            holder.mTvID.setText(item.getAlias());

            // Logs each item's expiration value at error level under the tag "FechaExp" on every
            // bind.
            Log.e("FechaExp", String.valueOf(item.getExpiracion()));

            // Only the text before the first "T" is shown; without a "T" the whole string is kept.
            // A null expiration is shown as empty.
            String[] fechaExpira = item.getExpiracion() != null ? item.getExpiracion().split("T") : new String[]{""};
            holder.mTvExpira.setText(fechaExpira[0]);

            // Reset on every bind because recycled rows keep their earlier colors.
            holder.mTvDisponible.setTextColor(Color.parseColor("#FF666666"));

            // Positive stock keeps the description grey, while zero or negative stock marks it
            // red.
            if(cant > 0){
                holder.mTvDescrip.setTextColor(Color.parseColor("#FF666666"));
            } else if (cant == 0 || cant < 0){
                holder.mTvDescrip.setTextColor(Color.RED);
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        return row;
    }

    static class ViewHolder {
        TextView mTvCodigo;
        TextView mTvDescrip;
        TextView mTvPrice;
        TextView mTvTax;
        TextView mTvDisponible;
        TextView mTvMarca;
        TextView mTvCategory;
        TextView mTvID;
        TextView mTvExpira;
        TextView mTvType;
        TextView mTvAlias;
        TextView mTvWarehouse;
    }
}
