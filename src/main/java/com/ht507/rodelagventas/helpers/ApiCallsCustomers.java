package com.ht507.rodelagventas.helpers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ht507.rodelagventas.classes.CustomerClass;
import com.ht507.rodelagventas.fragments.quote.QuoteFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCallsCustomers
{
    /**
     * Length of the last customer array received; SearchForCustomers uses it to spot the final
     * element.
     */
    long cCustomers;
    long contador;

    /**
     * One queue for the whole class, built from the application context so it does not hold on to
     * the calling Activity.
     */
    private static RequestQueue sReqQueue;

    /**
     * Synchronized so that two first calls at the same moment cannot each create a queue; later
     * calls return the same instance.
     */
    private static synchronized RequestQueue getRequestQueue(Context context)
    {
        if (sReqQueue == null)
        {
            sReqQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sReqQueue;
    }

    /**
     * Searches customers by free text with a GET and passes the full CustomerClass list to
     * QuoteFragment.MostrarClientes after the last element is parsed; e.g. a 4-element array
     * triggers it when the list reaches size 4. An empty array or a network error gives no
     * callback, and an encoding failure reports Results(1).
     */
    public void SearchForCustomers(final String busqueda, final Context context, String sServer, String sPort)
    {
        try
        {
            final ArrayList<CustomerClass> aCustomers = new ArrayList<CustomerClass>();
            cCustomers = 0;

            String sQuery = "customer/getCustomer?busqueda=" + URLEncoder.encode(busqueda, "UTF-8");
            String URL = "http://"+ sServer +":" + sPort + "/" + sQuery;
            RequestQueue reqQueue = getRequestQueue(context);
            JsonArrayRequest JRquest = new JsonArrayRequest(URL,
            new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
            Log.e("respuesta", String.valueOf(response.length()));
            try {
                cCustomers = response.length();
                if (response.length() > 0) {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject customer = response.getJSONObject(i);

                        Gson gson = new Gson();
                        CustomerClass customerClass = gson.fromJson(String.valueOf(customer), CustomerClass.class);
                        aCustomers.add(customerClass);
                        if (aCustomers.size() == cCustomers)
                        {
                            QuoteFragment.MostrarClientes(aCustomers, context);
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
            QuoteFragment.Results(1);
        }

    }

/**
 * Checks whether any customer matches the search text, which is encoded with Uri.encode rather
 * than URLEncoder, so a space becomes %20 instead of +. A non-empty array goes to
 * QuoteFragment.CustomerExist and an empty one to Results(2); network errors are only logged, and
 * a JSONException stops before either call.
 */
public void VerifyCustomer(final String busqueda, final Context context, String sServer, String sPort)
{
        final ArrayList<CustomerClass> aCustomers = new ArrayList<CustomerClass>();
        cCustomers = 0;

        String sQuery = "customer/getCustomer?busqueda=" + Uri.encode(busqueda);
        String URL = "http://"+ sServer +":" + sPort + "/" + sQuery;
        RequestQueue reqQueue = getRequestQueue(context);
        JsonArrayRequest JRquest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("respuesta", String.valueOf(response.length()));
                        try {
                            cCustomers = response.length();
                            if (response.length() > 0) {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject customer = response.getJSONObject(i);

                                    Gson gson = new Gson();
                                    CustomerClass customerClass = gson.fromJson(String.valueOf(customer), CustomerClass.class);
                                    aCustomers.add(customerClass);
                                }
                                QuoteFragment.CustomerExist(aCustomers);
                                Log.e("**Si Existe", busqueda);
                            }
                            else
                            {
                                QuoteFragment.Results(2);
                                Log.e("No Existe", busqueda);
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

/**
 * Creates a customer with a POST whose fields travel in the query string. clase and dv are
 * appended without encoding, so they must already be URL-safe, while every other field is UTF-8
 * encoded. The reply decides between Results(0) and Results(1).
 */
public void CreateCustomer(final String clase, final String dv, final String empresa, final String tipo
        , final String cedula, final String nombre, final String apellido, final String telefono
        , final String correo, final String direccion,  final Context context, String sServer, String sPort)
{
    try
    {
        final ArrayList<CustomerClass> aCustomers = new ArrayList<CustomerClass>();

        cCustomers = 0;

        String sQuery = "customer/createCustomer?"
                + "clase=" + clase
                + "&dv=" + dv
                + "&empresa=" + URLEncoder.encode(empresa, "UTF-8")
                + "&tipo=" + URLEncoder.encode(tipo, "UTF-8")
                + "&cedula=" + URLEncoder.encode(cedula, "UTF-8")
                + "&nombre=" + URLEncoder.encode(nombre, "UTF-8")
                + "&apellido=" + URLEncoder.encode(apellido, "UTF-8")
                + "&telefono=" + URLEncoder.encode(telefono, "UTF-8")
                + "&email=" + URLEncoder.encode(correo, "UTF-8")
                + "&direccion=" + URLEncoder.encode(direccion, "UTF-8");
        String URL = "http://"+ sServer +":" + sPort + "/" + sQuery;
        RequestQueue reqQueue = getRequestQueue(context);
        /*
        *       Metodo: StringRequest
        *       StringRequest.Method.PUT      Metodo Put                  --Para actualizaciones completas al objeto
                StringRequest.Method.POST     Método Post                 --Para registrar nuevos datos
                StringRequest.Method.DELETE   Método Delete
                StringRequest.Method.PATCH    Método Patch               --Para actualizaciones parciales al objeto
                StringRequest.Method.HEAD     Método Head
                StringRequest.Method.OPTIONS  Método Options
                StringRequest.Method.TRACE    Método Trace
                StringRequest.Method.CONNECT  Método Connect
        * */
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Log.e("respuesta", String.valueOf(response));
                        String respID = (String)response;
                        // Exact match only: any other body, including one with extra whitespace,
                        // counts as a failure.
                        if (respID.equals("inserted:1")) {
                            QuoteFragment.Results(0);
                        }
                        else
                        {
                            QuoteFragment.Results(1);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("respuestaError", String.valueOf(error));
                QuoteFragment.Results(1);
                    /**
                     * La respuesta fue negativa
                     */
            }
        });

        // Custom policy with a 3000 ms timeout and a retry method that rethrows, so Volley gives
        // up after the first failure and the error listener reports Results(1) instead of
        // resending the insert.
        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 3000;
            }

            @Override
            public int getCurrentRetryCount() {
                return -1;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.e("respuestaVolleyError", String.valueOf(error));
                throw error;
            }
        });
        //Se procede a lanzar el POST request
        reqQueue.add(postRequest);
    }
    catch (UnsupportedEncodingException e)
    {
        QuoteFragment.Results(1);
        /**
         * En caso que por un error de encoding de datos no se pueda procesar correctamente
         */
    }
}



}
