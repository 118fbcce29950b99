/*
 * Searches products on the HTTP server by price list, search text, stock flag and warehouse, and
 * delivers the parsed ProductClass list to QuoteFragment.MostrarProductos. The request is a Volley
 * GET placed on the queue from ApiCallsUsers.getQueue; the method returns at once, and the display
 * call happens later from the response listener.
 */
package com.ht507.rodelagventas.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.ht507.rodelagventas.classes.ProductClass;
import com.ht507.rodelagventas.fragments.quote.QuoteFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCallsProducts
{

    /**
     * Length of the current response array; the listener compares the growing product list against
     * it.
     */
    long cProducts;
    long contador;

    public void SearchForProducts(final String priceList, final String busqueda, final Integer existencia,
                                  final String warehouse, final Context context, String sServer, String sPort)
    {

        try
        {

            // Each call gets its own list, captured by the listener, so results of two searches
            // are kept apart.
            final ArrayList<ProductClass> aProducts = new ArrayList<ProductClass>();
            cProducts = 0;

            // Text parameters are UTF-8 URL-encoded, while existencia is appended by its toString;
            // e.g. 1 becomes existencia=1.
            String sQuery = "product/getProduct?" +
                    "pricelist=" + URLEncoder.encode(priceList, "UTF-8") +
                    "&busqueda=" + URLEncoder.encode(busqueda, "UTF-8") +
                    "&existencia=" + existencia +
                    "&warehouse=" + URLEncoder.encode(warehouse, "UTF-8");
            String URL = "http://"+ sServer +":" + sPort + "/" + sQuery;
            Log.e("Query", sQuery);
            RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
            JsonArrayRequest JRquest = new JsonArrayRequest(URL,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.e("respuesta", String.valueOf(response.length()));
                            try {
                                cProducts = response.length();
                                if (response.length() > 0) {
                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject product = response.getJSONObject(i);

                                        Gson gson = new Gson();
                                        ProductClass productClass = gson.fromJson(String.valueOf(product), ProductClass.class);
                                        aProducts.add(productClass);

                                        // Matches only after the last element is added, so
                                        // MostrarProductos runs once per non-empty response; an
                                        // empty array reaches no callback and leaves the screen
                                        // unchanged.
                                        if (aProducts.size() == cProducts)
                                        {
                                            QuoteFragment.MostrarProductos(aProducts, context);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("respuestaError", String.valueOf(error));
                }
            });
            reqQueue.add(JRquest);
        }
        catch (UnsupportedEncodingException e)
        {

        }

    }
}
