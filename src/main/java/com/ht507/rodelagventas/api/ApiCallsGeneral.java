package com.ht507.rodelagventas.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ht507.rodelagventas.ConfigActivity;
import com.ht507.rodelagventas.MainActivity;
import com.ht507.rodelagventas.classes.CuotaClass;
import com.ht507.rodelagventas.classes.StoreClass;
import com.ht507.rodelagventas.classes.VentasClass;
import com.ht507.rodelagventas.fragments.encuesta.EncuestaFragment;
import com.ht507.rodelagventas.fragments.ventas.VentasFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCallsGeneral
{
    /**
     * Number of branch objects parsed so far in the current getSucursales response; reset to zero
     * each time the request is built.
     */
    long loSucs;
    /**
     * Length of the branch array received, compared with loSucs to detect the last element.
     */
    long loSucsT;
    /**
     * Requests the branch list with a GET, the method used by the three-argument JsonArrayRequest
     * constructor, and hands every branch name to ConfigActivity.CargarSucursales once the whole
     * array is read. An empty array or a network error both call ConfigActivity.results(0); a
     * JSONException in the middle of the array is only printed, so neither callback runs.
     */
    public void getSucursales(final Context context, String sServer, String sPort)
    {
        final List<String> lstSucursales = new ArrayList<>();
        String sQuery = "general/getSucursales";
        String URL = "http://"+ sServer +":" + sPort + "/" + sQuery;
        loSucs = 0;
        RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
        JsonArrayRequest JRquest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("respuesta", String.valueOf(response.length()));
                        // Stored before the loop so the last-element check can fire; e.g. a
                        // 3-element array sets loSucsT to 3, loSucs reaches 3 on the third pass
                        // and CargarSucursales is called once with all three names.
                        loSucsT = response.length();
                        try {
                            if (response.length() > 0)
                            {
                                for (int i = 0; i < response.length(); i++)
                                {
                                    JSONObject store = response.getJSONObject(i);

                                Gson gson = new Gson();

                                    // Each element is reparsed from its JSON text into StoreClass,
                                    // and only its sucursal value is kept.
                                    StoreClass storeClass = gson.fromJson(String.valueOf(store), StoreClass.class);
                                    loSucs++;
                                    Log.w("loSucs", String.valueOf(loSucs));
                                    Log.w("loSucsT", String.valueOf(loSucsT));
                                    String sucursal = storeClass.getSucursal();
                                    Log.e("Prueba de JSON", sucursal);
                                    lstSucursales.add(sucursal);

                                    // Equality holds only on the final iteration, so the list is
                                    // handed over once, complete.
                                    if (loSucsT == loSucs)
                                    {
                                        ConfigActivity.CargarSucursales(context, lstSucursales);
                                    }
                                }
                            }
                            else
                            {
                                // An empty reply is reported with the same code as a network
                                // error.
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

    /**
     * Number of quota objects parsed so far in the current getCuotas response.
     */
    long loCuota;
    /**
     * Length of the quota array received, compared with loCuota to detect the last element.
     */
    long loCuotaT;
    /**
     * Follows the same flow as getSucursales against general/getCuotas, collecting each
     * CuotaClass.getCuota value. The finished list is passed to ConfigActivity.CargarSucursales,
     * and an empty array or a network error calls ConfigActivity.results(0).
     */
    public void getCuotas(final Context context, String sServer, String sPort)
    {
        final List<String> lstCuotas = new ArrayList<>();
        String sQuery = "general/getCuotas";
        String URL = "http://"+ sServer +":" + sPort + "/" + sQuery;
        loCuota = 0;
        RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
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

                                    // True only after the last element; e.g. a 2-element array
                                    // calls CargarSucursales when loCuota becomes 2.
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

    /**
     * Reads the first object of the returned array and passes its masterPass and appPass strings
     * to MainActivity.saveMasterPass with true. An empty array or a missing key makes org.json
     * throw JSONException, which, like a network error, leads to saveMasterPass(null, null,
     * false), so either way one saveMasterPass call follows the reply.
     */
    public void getMasterPass(final Context context, String sServer, String sPort)
    {
        String URL = "http://"+ sServer +":" + sPort + "/general/getMasterPass";
        RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
        JsonArrayRequest JRquest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            JSONObject pass = response.getJSONObject(0);
                            MainActivity.saveMasterPass(pass.getString("masterPass"), pass.getString("appPass"), true);
                        } catch (JSONException e) {
                            MainActivity.saveMasterPass(null, null, false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("respuestaError", String.valueOf(error));
                MainActivity.saveMasterPass(null, null, false);
            }
        });
        // Turns off Volley's response cache so each call reads the current values from the server.
        JRquest.setShouldCache(false);
        reqQueue.add(JRquest);
    }

    /**
     * Fetches sales per seller for one branch, with the branch name passed through
     * ApiCallsUsers.encodeParam into the query string, and parses every element into VentasClass.
     * VentasFragment.MostrarVentas is called once after the loop, with an empty list when the
     * array is empty; a JSONException skips that call, and a network error is only logged.
     */
    public void getVentasVendedores(String sucursal, final Context context, String sServer, String sPort)
    {
        final ArrayList<VentasClass> aVentas = new ArrayList<>();
        String URL = "http://"+ sServer +":" + sPort + "/general/getVentasVendedores?sucursal=" + ApiCallsUsers.encodeParam(sucursal);
        RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
        JsonArrayRequest JRquest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Gson gson = new Gson();
                            for (int i = 0; i < response.length(); i++) {
                                aVentas.add(gson.fromJson(String.valueOf(response.getJSONObject(i)), VentasClass.class));
                            }
                            VentasFragment.MostrarVentas(aVentas, context);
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
        JRquest.setShouldCache(false);
        reqQueue.add(JRquest);
    }

    /**
     * POSTs the branch and seller names as query parameters. When the reply text contains
     * surveyid, its second colon-separated piece goes to EncuestaFragment.SurveyID; e.g. a body of
     * surveyid:42 yields 42. Any other body or a network error produces no callback.
     */
    public void getSurveyID(String sucursal, String vendedorNombre, String sServer, String sPort, final Context context)
    {
        String URL = "http://"+ sServer +":" + sPort + "/survey/getSurveyID?sucursal=" + ApiCallsUsers.encodeParam(sucursal) + "&vendedor=" + ApiCallsUsers.encodeParam(vendedorNombre);
        RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("surveyid")) {
                            EncuestaFragment.SurveyID(response.split(":")[1]);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("respuestaError", String.valueOf(error));
            }
        });
        request.setShouldCache(false);
        reqQueue.add(request);
    }

    /**
     * Sends one survey answer as a POST whose parameters are all URL-encoded as UTF-8 into the
     * query string; the encoding exception is passed up to the caller rather than handled here.
     * The server's reply is only logged, so callers get no confirmation.
     */
    public void setSimpleSurvey(String surveyID, String store, String salesRep, String questionID, String answer,
                                String sServer, String sPort, final Context context) throws UnsupportedEncodingException
    {
        String URL = "http://"+ sServer +":" + sPort + "/survey/setSimpleSurvey?surveyid=" + URLEncoder.encode(surveyID, "UTF-8") +
                "&tienda=" + URLEncoder.encode(store, "UTF-8") + "&vendedor=" + URLEncoder.encode(salesRep, "UTF-8") +
                "&preguntaid=" + URLEncoder.encode(questionID, "UTF-8") + "&respuesta=" + URLEncoder.encode(answer, "UTF-8");
        RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("respuestaEncuesta", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("respuestaError", String.valueOf(error));
            }
        });
        request.setShouldCache(false);
        reqQueue.add(request);
    }

    /**
     * Requests the surveys recorded for a seller; the listener only logs how many elements came
     * back and passes nothing on.
     */
    public void getSurveyPerRep(String vendedorNombre, final Context context, String sServer, String sPort)
    {
        String URL = "http://"+ sServer +":" + sPort + "/survey/getSurveyPerRep?vendedor=" + ApiCallsUsers.encodeParam(vendedorNombre);
        RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
        JsonArrayRequest JRquest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("encuestasVendedor", String.valueOf(response.length()));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("respuestaError", String.valueOf(error));
            }
        });
        JRquest.setShouldCache(false);
        reqQueue.add(JRquest);
    }
}
