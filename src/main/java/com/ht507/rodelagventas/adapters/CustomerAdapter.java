/*
 * Binds customer records to list rows, caching each row's text views in a ViewHolder stored as the
 * row tag so recycled rows reuse them. Each bind alternates the row background and fills company
 * name, tax id, phone, address, email, price list and type from the item at that position. The
 * employee view is always cleared.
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
import com.ht507.rodelagventas.classes.CustomerClass;

import java.util.ArrayList;

public class CustomerAdapter extends ArrayAdapter<CustomerClass> {

    String strImg;
    String mID;

    private Context context;
    private int layoutResourceId;
    private ArrayList<CustomerClass> data = new ArrayList<>();


    /**
     * The context must be an Activity, because getView casts it to one to reach the layout
     * inflater.
     */
    public CustomerAdapter(Context context, int layoutResourceId, ArrayList<CustomerClass> data){
        super(context, layoutResourceId, data);
        this.layoutResourceId    = layoutResourceId;
        this.context           = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder ;

        // Only new rows are inflated and searched for their views, while a recycled row reuses the
        // holder found in its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CustomerAdapter.ViewHolder();

            holder.mTvCName = (TextView) row.findViewById(R.id.tvCName);
            holder.mTvCAccount = (TextView) row.findViewById(R.id.tvCAccount);
            holder.mTvCPhone = (TextView) row.findViewById(R.id.tvCPhone);
            holder.mTvCAddress = (TextView) row.findViewById(R.id.tvCAddress);
            holder.mTvCEmail = (TextView) row.findViewById(R.id.tvCEmail);
            holder.mTvCEmployee = (TextView) row.findViewById(R.id.tvCEmployee);
            holder.mTvCPriceListType = (TextView) row.findViewById(R.id.tvPriceListType);
            holder.mTvTipo = (TextView) row.findViewById(R.id.tvTipo);

            row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }

        // Even rows get a pale teal tint and odd rows white, and the background is reset each time
        // because rows are recycled.
        if(position % 2 != 1){
            row.setBackgroundColor(Color.rgb(224,242,241));
        } else {
            row.setBackgroundColor(Color.WHITE);
        }

        CustomerClass item = data.get(position);


        // The name column shows the company and the account column shows the RUC.
        holder.mTvCName.setText(item.getEmpresa());
        holder.mTvCAccount.setText(item.getRUC());
        holder.mTvCPhone.setText(item.getTelefono_1());
        holder.mTvCAddress.setText(item.getDireccion());
        holder.mTvCEmail.setText(item.getEmail());
        // The employee view is explicitly cleared on each bind so a recycled row never keeps text
        // from a previous item.
        holder.mTvCEmployee.setText("");
        holder.mTvCPriceListType.setText(item.getPrice_List());
        holder.mTvTipo.setText(item.getTipo());

        return row;
    }

    /**
     * Caches the text views of one inflated row so they are found only once.
     */
    static class ViewHolder{
        TextView mTvCName;
        TextView mTvCAccount;
        TextView mTvCPhone;
        TextView mTvCAddress;
        TextView mTvCEmail;
        TextView mTvCEmployee;
        TextView mTvCPriceListType;
        TextView mTvTipo;
    }

}
