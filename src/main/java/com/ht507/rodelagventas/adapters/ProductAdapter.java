/*
 * Binds a list of product records to recycled list rows, showing code, alias, description, price,
 * tax, stock, type, warehouse, brand, category and id, and loading a product photo with Picasso
 * behind a shimmer placeholder. getView inflates a row only when no recycled view is offered,
 * caches its child views in a ViewHolder kept as the row tag, and on every call rebinds text,
 * colors and image from the item at that position. The branch name given to the constructor is
 * shared by all rows and stands in for a warehouse value of "NA". The context must be an Activity,
 * because inflation casts it to one.
 */
package com.ht507.rodelagventas.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.classes.ProductClass;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductAdapter extends ArrayAdapter<ProductClass> {

    private Context context;
    /**
     * Holds the same list instance handed to the superclass, so positions passed to getView match
     * the adapter's count.
     */
    private ArrayList<ProductClass> data = new ArrayList<>();
    private int layoutResourceId;
    /**
     * Branch name shown in place of a warehouse value of "NA"; it is fixed for the adapter's
     * lifetime.
     */
    private String sSucursal;

    public ProductAdapter(Context context, int layoutResourceId, ArrayList<ProductClass> data, String sSucursal) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.sSucursal = sSucursal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        View row = convertView;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; a ClassCastException follows if the context is not an
        // Activity.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.mTvCodigo = (TextView) row.findViewById(R.id.tvCodigo);
            holder.mTvDescrip = (TextView) row.findViewById(R.id.tvDescripcion);
            holder.mTvPrice = (TextView) row.findViewById(R.id.tvPrice);
            holder.mTvTax = (TextView) row.findViewById(R.id.tvTax);
            holder.mTvDisponible = (TextView) row.findViewById(R.id.tvDisponible);
            holder.mTvType = (TextView) row.findViewById(R.id.tvType);
            holder.mTvWarehouse = (TextView) row.findViewById(R.id.tvWarehouse);
            holder.mTvAlias = (TextView) row.findViewById(R.id.tvAlias);
            holder.mTvMarca = (TextView) row.findViewById(R.id.tvMarca);
            holder.mTvCategory = (TextView) row.findViewById(R.id.tvCategory);
            holder.mTvID = (TextView) row.findViewById(R.id.tvID);
            holder.mIvProd = (ImageView) row.findViewById(R.id.ivProd);
            holder.mShimmerLayout = (ShimmerFrameLayout) row.findViewById(R.id.shimmerLayout);
            holder.mPhotoLayout = (LinearLayout)row.findViewById(R.id.photoLayout);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Alternate row colors: white on even rows, light teal on odd rows
        if (position % 2 == 0) {
            row.setBackgroundColor(Color.WHITE);
        } else {
            row.setBackgroundColor(Color.rgb(224, 242, 241));

        }

        final ProductClass item = data.get(position);

        // The pattern groups thousands and always shows two decimals, so 1234.5 becomes "1,234.50"
        // and 0 becomes "0.00".
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        // Stock is shown through Double.toString, so a stock of 5 appears as "5.0"; a null stock
        // throws here before any view is bound.
        String quantity = item.getInStock().toString();
        Double cant = item.getInStock();

        holder.mTvCodigo.setText(item.getItemLookupCode());

        // The alias is cleared explicitly when empty so a recycled row does not keep the previous
        // product's alias.
        if (!TextUtils.isEmpty(item.getAlias())) {
            holder.mTvAlias.setText(item.getAlias());
        }
        else {
            holder.mTvAlias.setText("");
        }
        String descripcion;
        // Falls back to the name when the description is null or empty; the name must then be
        // non-null or trim throws.
        if (!TextUtils.isEmpty(item.getDescription())) {
            descripcion = item.getDescription().trim();
        }
        else {
            descripcion = item.getNombre().trim();
        }
        holder.mTvDescrip.setText(descripcion);
        holder.mTvPrice.setText(formatter.format(item.getBase_Price()));
        holder.mTvTax.setText(item.getTaxID());
        holder.mTvDisponible.setText(quantity);
        holder.mTvType.setText(item.getItemType());

        String warehouse = item.getWareHouse();
        // The constant is compared first so a null warehouse does not throw and is passed through
        // unchanged.
        if ("NA".equals(warehouse)) {
            warehouse = sSucursal;
        }
        holder.mTvWarehouse.setText(warehouse);
        holder.mTvMarca.setText(item.getMarca());
        holder.mTvCategory.setText(item.getCategory());
        holder.mTvID.setText(item.getId());

        // Stock text color is reset on every bind because recycled rows may carry any earlier
        // color.
        holder.mTvDisponible.setTextColor(Color.parseColor("#FF666666"));
        // Positive stock shows the description in grey and zero or negative stock shows it in red,
        // so out-of-stock products stand out.
        if(cant>0){
            holder.mTvDescrip.setTextColor(Color.parseColor("#FF666666"));
        }
        else if (cant==0||cant<0){
            holder.mTvDescrip.setTextColor(Color.RED);
        }

        //CARGAR IMAGEN
        holder.mPhotoLayout.setVisibility(View.INVISIBLE);
        // The photo stays hidden and the shimmer runs until the image request reports success or
        // failure in the callback below.
        holder.mShimmerLayout.startShimmer();
        String imageURL = item.getImageURL();
        if (imageURL != null && !imageURL.isEmpty()) {

            // The callback captures the final holder so it can reveal the photo and stop the
            // shimmer once Picasso finishes; on failure Picasso shows the error drawable instead.
            Picasso.get().load(imageURL).error(R.drawable.rodelagq).into(holder.mIvProd,new Callback() {
                @Override
                public void onSuccess() {
                    holder.mPhotoLayout.setVisibility(View.VISIBLE);
                    holder.mShimmerLayout.stopShimmer();
                    holder.mShimmerLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError(Exception e) {
                    // On failure Picasso puts the error drawable into the image view. This
                    // callback logs and shows the photo layout so the error drawable is visible.
                    e.printStackTrace();
                    holder.mPhotoLayout.setVisibility(View.VISIBLE);
                    holder.mShimmerLayout.stopShimmer();
                    holder.mShimmerLayout.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // Imagen por defecto cuando imageURL es nulo o está vacío
            Picasso.get().cancelRequest(holder.mIvProd);
            // The pending request for this recycled image view is cancelled first so an earlier
            // load cannot replace this default image.
            holder.mIvProd.setImageResource(R.drawable.rodelagq);
            holder.mPhotoLayout.setVisibility(View.VISIBLE);
            holder.mShimmerLayout.stopShimmer();
            holder.mShimmerLayout.setVisibility(View.INVISIBLE);
        }

        return row;
    }

    /**
     * Caches the row's child views so a recycled row can be rebound without repeating view
     * lookups.
     */
    static class ViewHolder {
        TextView mTvCodigo;
        TextView mTvDescrip;
        TextView mTvPrice;
        TextView mTvTax;
        TextView mTvDisponible;
        TextView mTvType;
        TextView mTvWarehouse;
        TextView mTvAlias;
        TextView mTvCategory;
        TextView mTvID;
        TextView mTvMarca;
        ImageView mIvProd;
        ShimmerFrameLayout mShimmerLayout;
        LinearLayout mPhotoLayout;
    }
}
