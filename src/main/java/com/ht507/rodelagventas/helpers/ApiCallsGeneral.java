package com.ht507.rodelagventas.helpers;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ht507.rodelagventas.ConfigActivity;
import com.ht507.rodelagventas.classes.CuotaClass;
import com.ht507.rodelagventas.classes.StoreClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCallsGeneral
{
    long loSucs;
    long loSucsT;
    public void getSucursales(final Context context, String sServer, String sPort)
    {
        final List<String> lstSucursales = new ArrayList<>();
        String sQuery = "general/getSucursales";
        String URL = "http://"+ sServer +":" + sPort + "/" + sQuery;
        loSucs = 0;
        RequestQueue reqQueue = Volley.newRequestQueue(context);
        JsonArrayRequest JRquest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("respuesta", String.valueOf(response.length()));
                        loSucsT = response.length();
                        try {
                            if (response.length() > 0)
                            {
                                for (int i = 0; i < response.length(); i++)
                                {
                                    JSONObject store = response.getJSONObject(i);

                                Gson gson = new Gson();

                                    StoreClass storeClass = gson.fromJson(String.valueOf(store), StoreClass.class);
                                    loSucs++;
                                    Log.w("loSucs", String.valueOf(loSucs));
                                    Log.w("loSucsT", String.valueOf(loSucsT));
                                    String sucursal = storeClass.getSucursal();
                                    Log.e("Prueba de JSON", sucursal);
                                    lstSucursales.add(sucursal);

                                    if (loSucsT == loSucs)
                                    {
                                        ConfigActivity.CargarSucursales(context, lstSucursales);
                                    }
                                }
                            }
                            else
                            {
                                ConfigActivity.results(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("respuestaError", String.valueOf(error));
                ConfigActivity.results(0);
            }
        });
        reqQueue.add(JRquest);
    }

    long loCuota;
    long loCuotaT;
    public void getCuotas(final Context context, String sServer, String sPort)
    {
        final List<String> lstCuotas = new ArrayList<>();
        String sQuery = "general/getCuotas";
        String URL = "http://"+ sServer +":" + sPort + "/" + sQuery;
        loCuota = 0;
        RequestQueue reqQueue = Volley.newRequestQueue(context);
        JsonArrayRequest JRquest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("respuesta", String.valueOf(response.length()));
                        loCuotaT = response.length();
                        try {
                            if (response.length() > 0)
                            {
                                for (int i = 0; i < response.length(); i++)
                                {
                                    JSONObject jCuota = response.getJSONObject(i);

                                    Gson gson = new Gson();

                                    CuotaClass cuotaClass = gson.fromJson(String.valueOf(jCuota), CuotaClass.class);
                                    loCuota++;
                                    Log.w("loSucs", String.valueOf(loCuota));
                                    Log.w("loSucsT", String.valueOf(loCuotaT));
                                    String cuota = cuotaClass.getCuota();
                                    Log.e("Prueba de JSON", cuota);
                                    lstCuotas.add(cuota);

                                    if (loCuotaT == loCuota)
                                    {
                                        ConfigActivity.CargarSucursales(context, lstCuotas);
                                    }
                                }
                            }
                            else
                            {
                                ConfigActivity.results(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("respuestaError", String.valueOf(error));
                ConfigActivity.results(0);
            }
        });
        reqQueue.add(JRquest);
    }
}
