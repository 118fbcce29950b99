/*
 * Binds combo-component items to list rows, using the view-holder pattern so each row's text views
 * are looked up only when the row is first inflated. getView either inflates a new row and caches
 * its views in a ViewHolder stored as the row tag, or reuses a recycled row and its holder. It
 * then fills the cached views from the item at that position. The price is formatted with two
 * decimals, and the description turns red when the item has no stock.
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
import com.ht507.rodelagventas.classes.ComboItemClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Uses the list passed to the constructor as its backing store, so getView reads items from the
 * same list the ArrayAdapter superclass counts.
 */
public class ComboItemAdapter extends ArrayAdapter<ComboItemClass> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<ComboItemClass> data = new ArrayList<>();

    /**
     * The context must be an Activity, because getView casts it to one to get a layout inflater.
     */
    public ComboItemAdapter(Context context, int layoutResourceId, ArrayList<ComboItemClass> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is non-null when the list recycles a row that has scrolled off, so inflation
        // and view lookups happen only for new rows.
        View row = convertView;
        ComboItemAdapter.ViewHolder holder;


        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ComboItemAdapter.ViewHolder();
            holder.mTvPcode = (TextView) row.findViewById(R.id.tvPCodigo);
            holder.mTvPdescrip = (TextView) row.findViewById(R.id.tvPDescrip);

            holder.mTvPprice = (TextView) row.findViewById(R.id.tvPPrice);
            holder.mTvPtaxable = (TextView) row.findViewById(R.id.tvPTax);
            holder.mTvPquantity = (TextView) row.findViewById(R.id.tvPDisponible);
            holder.mTvPQDes = (TextView) row.findViewById(R.id.tvPQDes);

            holder.mTvPType = (TextView) row.findViewById(R.id.tvPType);

            // Variables Ocultas
            holder.mTvPEmp = (TextView) row.findViewById(R.id.tvPEmp);
            holder.mTvPDesEmp = (TextView) row.findViewById(R.id.tvPDesEmp);

            holder.mTvPCatID = (TextView) row.findViewById(R.id.tvPCatID);
            holder.mTvWarehouse = (TextView) row.findViewById(R.id.tvWarehouse);
            holder.mTvRequerida = (TextView) row.findViewById(R.id.tvRequerida);

            // Storing the holder as the tag lets the recycled branch below recover the cached
            // views without calling findViewById again.
            row.setTag(holder);
        } else {
            holder = (ComboItemAdapter.ViewHolder)row.getTag();
        }

        // Every item is expected to have a non-null stock value, because it is unboxed and
        // converted to text below.
        ComboItemClass item = data.get(position);

        // Formats with grouping and exactly two decimals, so a base price of 1234.5 shows as
        // "1,234.50".
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        String quantity = (item.getInStock().toString());
        Double cant = item.getInStock();

        holder.mTvPcode.setText(item.getItemLookupCode());
        holder.mTvPdescrip.setText(item.getDescription());

        String sPrecio = formatter.format(Double.valueOf(item.getBase_Price()));
        holder.mTvPprice.setText(sPrecio);

        holder.mTvPquantity.setText(quantity);
        holder.mTvPType.setText(item.getItemType());

        holder.mTvWarehouse.setText(item.getWareHouse());
        // String.valueOf turns the required quantity into text; an int passed straight to setText
        // would be read as a string resource id.
        holder.mTvRequerida.setText(String.valueOf(item.getCantidad()));

        // INVISIBLE hides these views but keeps their layout space, so the row's columns stay
        // aligned.
        holder.mTvPDesEmp.setVisibility(View.INVISIBLE);
        holder.mTvPEmp.setVisibility(View.INVISIBLE);

        // Colors are reset on every bind because a recycled row still carries the colors set for
        // its previous item.
        holder.mTvPquantity.setTextColor(Color.parseColor("#FF666666"));

        // Positive stock keeps the description grey, while zero or negative stock turns it red, so
        // an item with 0 in stock is flagged.
        if (cant > 0) {
            holder.mTvPdescrip.setTextColor(Color.parseColor("#FF666666"));
        } else if (cant == 0 || cant < 0) {
            holder.mTvPdescrip.setTextColor(Color.RED);
        }

        return row;

    }

    /**
     * Holds the text views found once per inflated row and is attached to that row as its tag.
     */
    static class ViewHolder {
        TextView mTvPcode;
        TextView mTvPdescrip;
        TextView mTvPprice;
        TextView mTvPtaxable;
        TextView mTvPquantity;
        TextView mTvPQDes;

        TextView mTvPType;

        // Variables Ocultas
        TextView mTvPEmp;
        TextView mTvPDesEmp;

        TextView mTvPCatID;
        TextView mTvWarehouse;
        TextView mTvRequerida;
    }
}
