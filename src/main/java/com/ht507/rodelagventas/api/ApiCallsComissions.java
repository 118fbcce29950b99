/*
 * Fetches a seller's commission rows for an interval from the server and shows them on the
 * commission screen. GetComissions builds the GET URL and sends it through the Volley queue from
 * ApiCallsUsers. It parses each array element into a ComissionClass with Gson. It then calls
 * ComissionFragment.ShowComissions once with the full list, or NoComissions when the array is
 * empty.
 */
package com.ht507.rodelagventas.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.ht507.rodelagventas.classes.ComissionClass;
import com.ht507.rodelagventas.fragments.ComissionFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCallsComissions {
    /**
     * Element count of the latest response, used to detect when the last row has been parsed.
     */
    long cComissions;


    public void GetComissions(String vendedor, Integer interval, Context context , String sServer ,  String sPort){

        try {

            ArrayList<ComissionClass> aComissions = new ArrayList<>();
            cComissions = 0;



            // Only vendedor is URL-encoded; the Integer interval is appended as its decimal text,
            // so a null interval sends "null".
            String sQuery = "comission/getComission?vendedor=" + URLEncoder.encode(vendedor, "UTF-8") +
                    "&interval=" + interval;



            String URL = "http://" + sServer + ":" + sPort + "/" + sQuery;

            final RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

            JsonArrayRequest JRquest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    Log.e("respuesta", String.valueOf(response.length()));



                    try {

                        cComissions = response.length();

                        if (response.length() >0){

                            int i = 0;
                            while (i < response.length()) {

                                JSONObject comission = response.getJSONObject(i);
                                Gson gson = new Gson();

                                final ComissionClass comissionClass = gson.fromJson(String.valueOf(comission), ComissionClass.class);
                                comissionClass.getSucursal();
                                aComissions.add(comissionClass);

                                // For a 4-row array this first holds at the fourth row, so the
                                // fragment is called once.
                                if (aComissions.size() == cComissions) {

                                    ComissionFragment.ShowComissions(aComissions, context);

                                }


                                i++;
                            }

                        }else {

                            ComissionFragment.NoComissions(context);

                        }

                    } catch (JSONException e) {
                        // A parse error stops the loop and leaves the screen without either
                        // callback.
                        e.printStackTrace();
                    }





                }}, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Errors are only logged; neither fragment method is called.
                    Log.e("respuestaError", String.valueOf(error));

                }
            });

            // Skipping and clearing the cache makes each request reach the server.
            JRquest.setShouldCache(false);
            reqQueue.getCache().clear();

            reqQueue.add(JRquest);


        } catch (UnsupportedEncodingException e) {
        }


    }


}
