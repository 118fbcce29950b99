/*
 * Binds quote line items to recycled list rows, showing description, code, price, quantity, total,
 * tax, comment, type, availability, warehouse, delivery type, category, brand, record ids, a combo
 * marker and a stock status icon. getView inflates a row only when none is recycled, caching its
 * views plus the type label's default colors and background in a ViewHolder. Each bind then writes
 * every field from the item, mostly replacing empty values with blank text so recycled rows do not
 * show stale data. Price, quantity and total arrive as strings and are parsed to numbers before
 * formatting. The context must be an Activity, because inflation casts it to one.
 */
package com.ht507.rodelagventas.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.classes.QuoteClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class QuoteAdapter extends ArrayAdapter<QuoteClass> {

    private Context context;
    /**
     * Holds the same list instance given to the superclass, so positions passed to getView index
     * into it directly.
     */
    private ArrayList<QuoteClass> data = new ArrayList<>();
    private int layoutResourceId;

    public QuoteAdapter(Context context, int layoutResourceId, ArrayList<QuoteClass> data) {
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
            holder.mTvQDescrip = (TextView) row.findViewById(R.id.tvQDDescrip);
            holder.mTvQCodigo = (TextView) row.findViewById(R.id.tvQDCod);
            holder.mTvQPrecio = (TextView) row.findViewById(R.id.tvQDPrecio);
            holder.mTvQCant = (TextView) row.findViewById(R.id.tvQDCant);
            holder.mTvQTotal = (TextView) row.findViewById(R.id.tvQDTotalL);
            holder.mTvQTax = (TextView) row.findViewById(R.id.tvQTax);
            holder.mtvQComment = (TextView) row.findViewById(R.id.tvQComment);
            holder.mTvQType = (TextView) row.findViewById(R.id.tvQType);
            holder.mTvQDispo = (TextView) row.findViewById(R.id.tvQDispo);
            holder.mTvQItemType = (TextView) row.findViewById(R.id.tvQTipo);
            holder.mTvQWarehouse = (TextView) row.findViewById(R.id.tvWarehouse);
            holder.mTvQDelivery = (TextView) row.findViewById(R.id.tvDelivery);
            holder.mTvQCategory = (TextView) row.findViewById(R.id.tvQCategory);
            holder.mTvQMarca = (TextView) row.findViewById(R.id.tvQMarca);
            holder.mIvStatus = (ImageView) row.findViewById(R.id.ivStatus);
            holder.mTvQMySQLID = (TextView) row.findViewById(R.id.tvQDMySQLID);
            holder.mTvQComboID = (TextView) row.findViewById(R.id.tvQComboID);
            holder.mTvQIsCombo = (TextView) row.findViewById(R.id.tvQIsCombo);
            holder.mTvQID = (TextView) row.findViewById(R.id.tvQDID);
            // The type label's default text colors and background are captured once per row,
            // before any binding changes them, so a row recycled from a combo item can be
            // restored.
            holder.mTypeTextColors = holder.mTvQType.getTextColors();
            holder.mTypeBackground = holder.mTvQType.getBackground() != null ? holder.mTvQType.getBackground().getConstantState() : null;
            row.setTag(holder);
        }else{
            holder = (ViewHolder)row.getTag();
        }

        final QuoteClass item = data.get(position);
        Double precio=0.0;
        // The pattern groups thousands with two fixed decimals, so a price of 1234.5 is shown as
        // "1,234.50".
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        if(!TextUtils.isEmpty(item.getDescrip()))
            holder.mTvQDescrip.setText(item.getDescrip().trim());
        else
            holder.mTvQDescrip.setText(item.getNombre());
        if(!TextUtils.isEmpty(item.getCodigo()))
            holder.mTvQCodigo.setText(item.getCodigo());
        else
            holder.mTvQCodigo.setText("");
        // Commas are stripped before parsing, so "1,234.5" parses as 1234.5 and is shown as
        // "1,234.50"; any other non-numeric text throws NumberFormatException.
        if(!TextUtils.isEmpty(item.getPrecio()))
        {
            String sPrecio = item.getPrecio().replace(",","");
            precio = Double.valueOf(sPrecio);
            holder.mTvQPrecio.setText(formatter.format(precio));
        }
        else
            holder.mTvQPrecio.setText("");
        Double cant=0.0;
        // The quantity string is shown as given and then parsed without stripping commas, so
        // "1,000" throws NumberFormatException while "3" parses to 3.0.
        if(!TextUtils.isEmpty(item.getCant())) {
            holder.mTvQCant.setText(item.getCant());
            cant = Double.valueOf(item.getCant());
        }
        else
            holder.mTvQCant.setText("");
        // The total follows the same path as the price: "2,500" loses its comma, parses to 2500.0
        // and is shown as "2,500.00".
        if(!TextUtils.isEmpty(item.getTotal())) {
            String sTotal = item.getTotal().replace(",","");
            Double total = Double.valueOf(sTotal);
            holder.mTvQTotal.setText(formatter.format(total));
        }
        else
            holder.mTvQTotal.setText("");

        // When taxable is empty the tax view is left unchanged, keeping whatever text the row
        // already had.
        if(!TextUtils.isEmpty(item.getTaxable()))
            holder.mTvQTax.setText(item.getTaxable());

        if(!TextUtils.isEmpty(item.getComment()))
            holder.mtvQComment.setText(item.getComment());
        else{
            holder.mtvQComment.setText("");
        }
        if(!TextUtils.isEmpty(item.getItemType()))
            holder.mTvQType.setText(item.getItemType());
        else{
            holder.mTvQType.setText("");
        }
        // Combo products get a light blue background with blue text; all other types get back the
        // defaults cached in the holder.
        if("PRODUCTO-COMBO".equals(item.getItemType())){
            holder.mTvQType.setBackgroundColor(Color.parseColor("#BBDEFB")); //BLUE LIGHTEN-4
            holder.mTvQType.setTextColor(Color.parseColor("#1E88E5")); //BLUE DARKEN 1
        }else{
            // newDrawable builds a fresh drawable from the cached constant state, so each row
            // restores its own background instance.
            holder.mTvQType.setBackgroundDrawable(holder.mTypeBackground != null ? holder.mTypeBackground.newDrawable() : null);
            holder.mTvQType.setTextColor(holder.mTypeTextColors);
        }

        if(!TextUtils.isEmpty(item.getDispo()))
            holder.mTvQDispo.setText(item.getDispo());
        else
            holder.mTvQDispo.setText("");
        // Shows the same item type in a second view; when it is empty this view is left unchanged.
        if(!TextUtils.isEmpty(item.getItemType()))
            holder.mTvQItemType.setText(item.getItemType());
        if(!TextUtils.isEmpty(item.getWarehouse()))
            holder.mTvQWarehouse.setText(item.getWarehouse());
        else
            holder.mTvQWarehouse.setText("");
        // An empty delivery type is shown as in-store delivery.
        if(!TextUtils.isEmpty(item.getTipoEntrega())){
            holder.mTvQDelivery.setText(item.getTipoEntrega());
        }else{
            holder.mTvQDelivery.setText("ENTREGA EN TIENDA");
        }

        if(!TextUtils.isEmpty(item.getCategory()))
            holder.mTvQCategory.setText(item.getCategory());
        else
            holder.mTvQCategory.setText("");

        if(!TextUtils.isEmpty(item.getMarca()))
            holder.mTvQMarca.setText(item.getMarca());
        else
            holder.mTvQMarca.setText("");

        // An empty record id is shown as "0" rather than blank.
        if(!TextUtils.isEmpty(item.getMysqlid())){
            holder.mTvQMySQLID.setText(item.getMysqlid());
        }else{
            holder.mTvQMySQLID.setText("0");
        }

        if(!TextUtils.isEmpty(item.getComboid())){
            holder.mTvQComboID.setText(item.getComboid());
        }else{
            holder.mTvQComboID.setText("");
        }

        // The null check comes first so a missing combo flag is treated as false instead of
        // failing when unboxed.
        if(item.getCombo() != null && item.getCombo()){
            holder.mTvQIsCombo.setVisibility(View.VISIBLE);
        }
        else{
            holder.mTvQIsCombo.setVisibility(View.INVISIBLE);
        }

        if(!TextUtils.isEmpty(item.getID())){
            holder.mTvQID.setText(item.getID());
        }else{
            holder.mTvQID.setText("");
        }


        // Stock status: 0 = no stock, 1 = minimum stock, 2 = in stock
        if (item.getStatus() != null){
            holder.mIvStatus.setVisibility(ImageView.VISIBLE);
            // A status other than 0, 1 or 2 makes the icon visible but keeps whatever image the
            // row already showed.
            if (item.getStatus().equals(0)){
                holder.mIvStatus.setImageResource(android.R.drawable.presence_invisible);
            }
            else if (item.getStatus().equals(1)){
                holder.mIvStatus.setImageResource(android.R.drawable.presence_busy);
            }
            else if (item.getStatus().equals(2)){
                holder.mIvStatus.setImageResource(android.R.drawable.presence_online);
            }
        }
        else{
            holder.mIvStatus.setVisibility(ImageView.INVISIBLE);
        }


        return row;
    }

    /**
     * Caches the row's views together with the type label's default colors and background.
     */
    static class ViewHolder {
        TextView mTvQDescrip;
        TextView mTvQCodigo;
        TextView mTvQPrecio;
        TextView mTvQCant;
        TextView mTvQTotal;
        TextView mTvQTax;
        TextView mtvQComment;
        TextView mTvQType;
        TextView mTvQDispo;
        TextView mTvQItemType;
        TextView mTvQWarehouse;
        TextView mTvQDelivery;
        TextView mTvQCategory;
        TextView mTvQMarca;
        ImageView mIvStatus;
        TextView mTvQMySQLID;
        TextView mTvQComboID;
        TextView mTvQIsCombo;
        TextView mTvQID;
        ColorStateList mTypeTextColors;
        Drawable.ConstantState mTypeBackground;
    }
}
