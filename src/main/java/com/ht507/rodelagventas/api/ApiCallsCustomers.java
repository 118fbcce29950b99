/*
 * Customer lookups, credit checks and customer creation against the sales server, with results
 * sent to the quote and invoice screens through their static methods. Each method builds a URL
 * under customer/ and sends it through the Volley queue from ApiCallsUsers with caching disabled.
 * On a reply it either parses JSON array elements into model objects with Gson or checks a
 * plain-text answer. Outcomes the screens do not receive as lists are reported as integer result
 * codes through QuoteFragment.Results. The count fields are reset on each call and hold the size
 * of the array being parsed.
 */
package com.ht507.rodelagventas.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ht507.rodelagventas.classes.CreditClass;
import com.ht507.rodelagventas.classes.CustomerClass;
import com.ht507.rodelagventas.fragments.InvoiceFragment;
import com.ht507.rodelagventas.fragments.quote.QuoteFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCallsCustomers {

    /**
     * Size of the latest credit-info array.
     */
    long cCredit;
    long contador;
    /**
     * Size of the latest customer array; the customer methods share it and each resets it.
     */
    long cCustomers;

    /**
     * Searches customers by free text. Every failure path (empty array, bad JSON or network error)
     * reports result code 5, while an encoding failure reports 1.
     */
    public void SearchForCustomers(String busqueda ,Context context , String sServer , String sPort){

        try {

            ArrayList<CustomerClass> aCustomers = new ArrayList<>();
            cCustomers = 0;



            // Form encoding turns spaces into "+" and escapes reserved characters such as "&".
            String  sQuery = "customer/getCustomer?busqueda="+URLEncoder.encode(busqueda, "UTF-8");

            String URL = "http://" + sServer + ":" + sPort + "/" + sQuery;
            final RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

            JsonArrayRequest JRquest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    Log.e("respuesta", String.valueOf(response.length()));



                    try {

                        cCustomers = response.length();

                        if (response.length() >0){

                            int i = 0;
                            while (i < response.length()) {

                                JSONObject customer = response.getJSONObject(i);
                                Gson gson = new Gson();

                                final CustomerClass customerClass = gson.fromJson(String.valueOf(customer), CustomerClass.class);

                                aCustomers.add(customerClass);

                                // True only at the last element, so MostrarClientes receives the
                                // full list once.
                                if (aCustomers.size() == cCustomers) {

                                    QuoteFragment.MostrarClientes(aCustomers, context);

                                }


                                i++;
                            }

                        }else {

                            QuoteFragment.Results(5, context);


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        QuoteFragment.Results(5, context);
                    }



                }}, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("respuestaError", String.valueOf(error));
                    QuoteFragment.Results(5, context);

                }
            });
            // Volley's default policy grows the timeout by the multiplier on each retry, allowing
            // up to three attempts with timeouts of 50 s, 150 s and 450 s.
            JRquest.setRetryPolicy(new DefaultRetryPolicy(50000, 2, 2F));
            JRquest.setShouldCache(false);
            // Clearing the queue cache as well as disabling it keeps an earlier search result from
            // being reused.
            reqQueue.getCache().clear();

            reqQueue.add(JRquest);


            } catch (UnsupportedEncodingException e) {

            QuoteFragment.Results(1, context);
        }



    }

    /**
     * Checks whether a customer exists. Any rows go to QuoteFragment.CustomerExist and no rows
     * report code 2. A network error reports 8, and a JSON error is only logged.
     */
    public void VerifyCustomer(String busqueda , Context context ,  String sServer , String sPort){

        ArrayList<CustomerClass> aCustomers = new ArrayList<>();
        cCustomers = 0;

            // Surrounding spaces are trimmed first, so " abc " and "abc" send the same query.
            String  sQuery = "customer/validateCustomer?busqueda="+ApiCallsUsers.encodeParam(busqueda.trim());
            String URL = "http://" + sServer + ":" + sPort + "/" + sQuery;

            final RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

            JsonArrayRequest JRquest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    Log.e("respuesta", String.valueOf(response.length()));



                    try {

                        cCustomers = response.length();

                        if (response.length() >0){

                            int i = 0;
                            while (i < response.length()) {

                                JSONObject customer = response.getJSONObject(i);
                                Gson gson = new Gson();

                                final CustomerClass customerClass = gson.fromJson(String.valueOf(customer), CustomerClass.class);

                                aCustomers.add(customerClass);

                                if (aCustomers.size() == cCustomers) {

                                }


                                i++;
                            }
                            Log.e("**Si Existe**", busqueda);

                            // Called after the loop with every parsed row, not from inside it.
                            QuoteFragment.CustomerExist(aCustomers, context);

                        }else {
                            QuoteFragment.Results(2, context);
                            Log.e("No Existe", busqueda);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }



                }}, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("respuestaError", String.valueOf(error));
                    QuoteFragment.Results(8, context);
                }
            });

            // With multiplier 1 the timeout doubles on each retry, allowing up to six attempts at
            // 50, 100, 200, 400, 800 and 1600 s.
            JRquest.setRetryPolicy(new DefaultRetryPolicy(50000, 5, 1F));
            JRquest.setShouldCache(false);
            reqQueue.getCache().clear();

            reqQueue.add(JRquest);




    }

    /**
     * Uses the same validateCustomer endpoint as VerifyCustomer but only sends a display name to
     * the invoice screen; an empty array is only logged.
     */
    public void customerInfo(String busqueda , Context context , String sServer , String sPort){

        ArrayList<CustomerClass> aCustomers = new ArrayList<>();
        cCustomers = 0;

        String  sQuery = "customer/validateCustomer?busqueda="+ApiCallsUsers.encodeParam(busqueda.trim());
        String URL = "http://" + sServer + ":" + sPort + "/" + sQuery;

        final RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

        JsonArrayRequest JRquest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                Log.e("respuesta", String.valueOf(response.length()));



                try {

                    cCustomers = response.length();
                    String customerName = "";
                    if (response.length() >0){

                        int i = 0;
                        while (i < response.length()) {

                            JSONObject customer = response.getJSONObject(i);
                            Gson gson = new Gson();

                            final CustomerClass customerClass = gson.fromJson(String.valueOf(customer), CustomerClass.class);
                            // Overwritten for each row, so the last row wins: search "abc" with
                            // empresa "Norte" gives "abc - Norte".
                            customerName = busqueda + " - " + customerClass.getEmpresa();

                            aCustomers.add(customerClass);

                            if (aCustomers.size() == cCustomers) {

                            }


                            i++;
                        }
                        Log.e("**Si Existe**", busqueda);

                        // Reached only when at least one row came back.
                        InvoiceFragment.showCustomerName(customerName);

                    }else {
                        Log.e("No Existe", busqueda);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }



            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("respuestaError", String.valueOf(error));
                // Network errors are reported to the quote screen with code 8, not to the invoice
                // screen.
                QuoteFragment.Results(8, context);
            }
        });

        JRquest.setRetryPolicy(new DefaultRetryPolicy(50000, 5, 1F));
        JRquest.setShouldCache(false);
        reqQueue.getCache().clear();

        reqQueue.add(JRquest);




    }

    /**
     * Fetches credit data for a customer and passes all rows to QuoteFragment.DatosCredito. Empty
     * replies, JSON errors and network errors are only logged.
     */
    public void CreditInfo(String busqueda, Context context ,  String sServer ,String sPort){

        ArrayList<CreditClass> aCredit = new ArrayList<>();
        cCredit = 0;


        // Unlike the validate calls, the search text is not trimmed here.
        String  sQuery = "customer/getCreditInfo?busqueda="+ApiCallsUsers.encodeParam(busqueda);

        String URL = "http://" + sServer + ":" + sPort + "/" + sQuery;

            final RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

            JsonArrayRequest JRquest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    Log.e("respuesta", String.valueOf(response.length()));



                    try {

                        cCredit = response.length();

                        if (response.length() >0){

                            int i = 0;
                            while (i < response.length()) {

                                JSONObject credit = response.getJSONObject(i);
                                Gson gson = new Gson();

                                final CreditClass creditClass = gson.fromJson(String.valueOf(credit), CreditClass.class);

                                aCredit.add(creditClass);

                                if (aCredit.size() == cCredit) {


                                }


                                i++;
                            }

                            // Receives the list after the loop, so every row is included.
                            QuoteFragment.DatosCredito(aCredit);
                            Log.e("**Si Existe", busqueda);

                        }else {
                            Log.e("No Existe", busqueda);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }



                }}, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // No result code is reported; the quote screen gets no callback on failure.
                    Log.e("respuestaError", String.valueOf(error));

                }
            });

        JRquest.setRetryPolicy(new DefaultRetryPolicy(50000, 2, 2F));
        JRquest.setShouldCache(false);
        reqQueue.getCache().clear();

        reqQueue.add(JRquest);





    }

    /**
     * Creates a customer with a POST that carries all fields in the query string and no request
     * body. Result code 0 means the server confirmed the insert; code 1 covers every other
     * outcome.
     */
    public void CreateCustomer(String clase, String dv, String empresa, String tipo, String cedula, String nombre ,
                               String apellido, String telefono, String correo, String direccion,Context context, String sServer , String sPort){

        try {

            ArrayList<CustomerClass> aCustomers = new ArrayList<>();
            cCustomers = 0;
            String  sQuery = "customer/createCustomer?clase="+clase+"&dv="+dv+"&empresa="+URLEncoder.encode(empresa, "UTF-8") +
                    "&tipo="+URLEncoder.encode(tipo, "UTF-8") +"&cedula="+URLEncoder.encode(cedula, "UTF-8") +
                    "&nombre="+URLEncoder.encode(nombre, "UTF-8") +"&apellido="+URLEncoder.encode(apellido, "UTF-8") + "&telefono="+URLEncoder.encode(telefono, "UTF-8") +
                    "&email="+URLEncoder.encode(correo, "UTF-8") +"&direccion="+URLEncoder.encode(direccion, "UTF-8");

            Log.e("CreateCusto" , sQuery);
            String URL = "http://" + sServer + ":" + sPort + "/" + sQuery;

            final RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("respuesta", String.valueOf(response));
                            String respID = response;
                            // Only the exact text "inserted:1" counts as success; any other reply,
                            // including a change of case or extra whitespace, reports code 1.
                            if (respID.equals("inserted:1")){
                                QuoteFragment.Results(0, context);
                            }else {
                                QuoteFragment.Results(1, context);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("respuestaError", String.valueOf(error));
                            QuoteFragment.Results(1, context);
                        }
                    });
            // No retries: the insert must not be sent twice
            postRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // Each attempt waits up to 8 s before timing out.
                    return 8000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return -1;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.e("respuestaVolleyError", String.valueOf(error));
                    // Rethrowing hands the first timeout or error straight to the error listener,
                    // which reports code 1.
                    throw error;
                }
            });
            postRequest.setShouldCache(false);
            reqQueue.getCache().clear();
            reqQueue.add(postRequest);

        } catch (UnsupportedEncodingException e) {
            // An encoding failure also reports code 1, and no request is sent.
            QuoteFragment.Results(1, context);
        }



    }

}
