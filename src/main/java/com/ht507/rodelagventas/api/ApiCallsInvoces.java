/*
 * Fetches a seller's invoices from the quotes service and hands them to InvoiceFragment. The URL
 * is built from the stored server address and the quotes port, and the request goes on the queue
 * returned by ApiCallsUsers.getQueue. The answer arrives asynchronously: a reply is parsed with
 * Gson into FacturacionResult and its invoice list is passed to InvoiceFragment.showInvoices,
 * while an error is only logged.
 */
package com.ht507.rodelagventas.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.ht507.rodelagventas.classes.FacturacionResult;
import com.ht507.rodelagventas.classes.shared.ServicePortsClass;
import com.ht507.rodelagventas.fragments.InvoiceFragment;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ApiCallsInvoces {

    public void getInvoceDetails(String vendedor, final Context context){
        try {
            String sServer = context.getSharedPreferences("com.ht507.rodelagventas", Context.MODE_PRIVATE).getString("ipaddr", "");
            String sPort = new ServicePortsClass().getsPortQuotes();
            // The seller is URL-encoded so spaces or symbols can't break the query string; for
            // example, "A B" becomes "A+B".
            String sQuery = "invoice/getInvoiceDetails?vendedor=" + URLEncoder.encode(vendedor, "UTF-8");
            String URL = "http://" + sServer + ":" + sPort + "/" + sQuery;
            RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
            // With a null body, this Volley constructor sends a GET.
            JsonObjectRequest JRquest = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    FacturacionResult result = new Gson().fromJson(String.valueOf(response), FacturacionResult.class);
                    // The list is copied into an ArrayList because showInvoices takes that type.
                    InvoiceFragment.showInvoices(new ArrayList<>(result.data.facturacion_intermedia_busqueda), context);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("respuestaError", String.valueOf(error));
                }
            });
            // With caching off, every call reaches the server, so invoice state changes show up on
            // the next request.
            JRquest.setShouldCache(false);
            reqQueue.add(JRquest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
