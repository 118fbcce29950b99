/*
 * Queries the combo endpoints of the sales server and hands the results to the quote screen. The
 * two search methods build a GET URL from URL-encoded parameters and send it through the Volley
 * queue from ApiCallsUsers. They parse each JSON array element with Gson and pass the finished
 * list to a static QuoteFragment method. getComboQuantity instead makes a blocking OkHttp call and
 * returns a ValidateComboQuantity. Every method resets the cProducts field, which holds the
 * expected element count while a response is parsed.
 */
package com.ht507.rodelagventas.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.ht507.rodelagventas.classes.ComboItemClass;
import com.ht507.rodelagventas.classes.ComboMasterClass;
import com.ht507.rodelagventas.fragments.quote.QuoteFragment;
import com.ht507.rodelagventas.validators.ValidateComboQuantity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCallsCombos {
    ApiCallsProducts apiCallsProducts = new ApiCallsProducts();
    /**
     * Element count of the latest response; a list is handed on when its size reaches this value.
     */
    long cProducts;
    long contador;


    public void SearchForCombos(String priceList, String sType, String sucursal , String busqueda , String type, Context context , String sServer ,  String sPort){

        try {
            ArrayList<ComboMasterClass> aCombo = new ArrayList<>();
            cProducts = 0;
            String  sQuery;



            // "G" selects the general combo search; any other type searches combos by product.
            if (type.equals("G")){
                 sQuery = "combos/getCombos?pricelist=" + URLEncoder.encode(priceList, "UTF-8") +
                        "&tipo=" + URLEncoder.encode(sType, "UTF-8") +
                        "&sucursal=" + URLEncoder.encode(sucursal, "UTF-8") +
                        "&busqueda=" + URLEncoder.encode(busqueda, "UTF-8");

            }else{
                 sQuery = "combos/getCombosByProduct?pricelist=" + URLEncoder.encode(priceList, "UTF-8") +
                        "&tipo=" + URLEncoder.encode(sType, "UTF-8") +
                        "&sucursal=" + URLEncoder.encode(sucursal, "UTF-8") +
                        "&busqueda=" + URLEncoder.encode(busqueda, "UTF-8");

            }


            String URL = "http://" + sServer + ":" + sPort + "/" + sQuery;
            Log.e("URL", URL );
            final RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

            JsonArrayRequest JRquest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    Log.e("respuesta", String.valueOf(response.length()));



                    try {

                        // Set before the loop so the size check below is true only after the last
                        // element, giving one MostrarMasterCombo call with the whole list.
                        cProducts = response.length();

                        if (response.length() >0){

                            int i = 0;
                            while (i < response.length()) {

                                JSONObject combo = response.getJSONObject(i);
                                Gson gson = new Gson();

                                Log.e("combo", String.valueOf(combo));

                                final ComboMasterClass comboMasterClass = gson.fromJson(String.valueOf(combo), ComboMasterClass.class);

                                aCombo.add(comboMasterClass);

                                // For a 3-element array the check fails at sizes 1 and 2 and
                                // passes at 3.
                                if (aCombo.size() == cProducts) {

                                    QuoteFragment.MostrarMasterCombo(aCombo, context);

                                }


                                i++;
                            }

                        }else{

                            // An empty array reports result code 4 to the quote screen instead of
                            // showing a list.
                            QuoteFragment.Results(4, context);
                        }






                    } catch (JSONException e) {
                        // A malformed element stops parsing at that point, so no list is shown and
                        // no result code is reported.
                        e.printStackTrace();
                    }





                }}, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network and HTTP errors are only logged; the quote screen gets no callback.
                    Log.e("respuestaError", String.valueOf(error));

                }
            });

            // Turning caching off and clearing the queue cache makes each search reach the server
            // rather than reuse a stored response.
            JRquest.setShouldCache(false);
            reqQueue.getCache().clear();

            reqQueue.add(JRquest);


        } catch (UnsupportedEncodingException e) {
        }


    }

    /**
     * Loads the items of the combo whose main item is mainitem and passes them, with tipo and
     * indice unchanged, to QuoteFragment.MostrarItemsCombo.
     */
    public void SearchForCombosProducts(String priceList , String warehouse , String mainitem, String tipo, Integer indice ,  Context context ,String sServer ,  String sPort){

        try {

            ArrayList<ComboItemClass> aCombo = new ArrayList<>();
            cProducts = 0;
            String  sQuery;

            sQuery = "combos/getComboProducts?pricelist=" + URLEncoder.encode(priceList, "UTF-8") +
                    "&warehouse=" + URLEncoder.encode(warehouse, "UTF-8") +
                    "&mainitem=" + URLEncoder.encode(mainitem, "UTF-8");

            String URL = "http://" + sServer + ":" + sPort + "/" + sQuery;

            Log.e("Query" , sQuery);

            final RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

            JsonArrayRequest JRquest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    Log.e("respuesta", String.valueOf(response.length()));



                    try {

                        cProducts = response.length();

                        // Unlike the combo search, an empty array here produces no callback at
                        // all.
                        if (response.length() >0){

                            int i = 0;
                            while (i < response.length()) {

                                JSONObject combo = response.getJSONObject(i);
                                Gson gson = new Gson();

                                final ComboItemClass comboItemClass = gson.fromJson(String.valueOf(combo), ComboItemClass.class);

                                aCombo.add(comboItemClass);

                                if (aCombo.size() == cProducts) {

                                    QuoteFragment.MostrarItemsCombo(tipo , indice , aCombo, context);


                                }


                                i++;
                            }

                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }





                }}, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("respuestaError", String.valueOf(error));

                }
            });

            JRquest.setShouldCache(false);
            reqQueue.getCache().clear();

            reqQueue.add(JRquest);


        } catch (UnsupportedEncodingException e) {
        }


    }

    /**
     * Asks how many combos are available and blocks until the reply arrives, so it must run off
     * the Android main thread, which rejects network calls. Returns the count with a "disponibles
     * N" message, 0 with a not-found or connection-error message, or null when the server answers
     * with a non-success status.
     */
    public ValidateComboQuantity getComboQuantity(String priceList, String sucursal, String busqueda, String sServer, String sPort) {
        cProducts = 0;
        String sQuery;

        try {
            sQuery = "combos/getCombosQuantity?pricelist=" + URLEncoder.encode(priceList, "UTF-8") +
                    "&sucursal=" + URLEncoder.encode(sucursal, "UTF-8") +
                    "&busqueda=" + URLEncoder.encode(busqueda, "UTF-8");
        } catch (
        UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        String URL = "http://" + sServer + ":" + sPort + "/" + sQuery;
        Log.e("URL", URL);

        OkHttpClient client = new OkHttpClient();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(URL)
                .build();

        try {
            // execute() runs the call on the current thread and waits for the response.
            okhttp3.Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String jsonData = response.body().string();

                Log.e("JSON_COMBO", jsonData);

                JSONArray jsonArray = new JSONArray(jsonData);
                // Only the first array element is read; an empty array throws here and is caught
                // below as a connection error.
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                // An object without a Quantity key yields 0 and the not-found message.
                if(jsonObject.has("Quantity")){
                    Gson gson = new Gson();

                    Results results = gson.fromJson(String.valueOf(jsonObject), Results.class);

                    Log.e("Quantity", String.valueOf(results.Quantity));

                    // For example, Quantity 5 gives a count of 5 and the message "disponibles 5".
                    return new ValidateComboQuantity(results.Quantity,"disponibles " + results.Quantity);
                }
                return new ValidateComboQuantity(0, "No se encontraron combos");
            }
        } catch (Exception e) {
            // Any failure ends here, including I/O errors, JSON parsing errors and the empty array
            // above.
            e.printStackTrace();
            return new ValidateComboQuantity(0, "Error en la conexi\u00f3n");

        }

        return null;
    }

    /**
     * Gson target whose field name matches the Quantity key of the reply.
     */
    class Results{

        Integer Quantity;

    }

}
