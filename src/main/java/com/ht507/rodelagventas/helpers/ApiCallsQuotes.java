/*
 * Saves a quote on the HTTP server in two stages: PostQuote POSTs the header, reads the quote id
 * from the reply and then calls PostQuoteDetails once per line item. The fields contador and
 * longQuote are shared between those callbacks. PostQuote resets both and sets longQuote to the
 * line count when the header succeeds; each successful detail reply increments contador, and
 * QuoteFragment.Results(3) fires when the two meet, while failures report Results(1). Detail
 * requests all go through one lazily created static queue, but each PostQuote call builds a new
 * queue of its own.
 */
package com.ht507.rodelagventas.helpers;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ht507.rodelagventas.classes.QuoteClass;
import com.ht507.rodelagventas.fragments.quote.QuoteFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ApiCallsQuotes
{
    /**
     * Count of detail replies received for the current quote; it only goes up, starting from zero.
     */
    long contador;
    /**
     * Number of detail lines expected, or -1 once a detail has failed, so that completion can no
     * longer be reported.
     */
    long longQuote;
    /**
     * Shared queue for detail requests, built from the application context.
     */
    private static RequestQueue detailQueue;

    /**
     * Synchronized lazy creation, so concurrent first calls still end up with one queue.
     */
    private static synchronized RequestQueue getDetailQueue(Context context) {
        if (detailQueue == null) {
            detailQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return detailQueue;
    }

    /**
     * Posts the quote header with all values in the query string. Cliente is appended unencoded
     * and the Double amounts by their toString: 12.5 is sent as 12.5, but values of ten million or
     * more take scientific form, e.g. 12500000.0 becomes 1.25E7. The text fields are UTF-8
     * encoded.
     */
    public void PostQuote(final String Cliente, final String WareHouse, final Double SubTotal, final Double Taxes
            , final Double Total, final String Agente, final String Status, final String Comentario
            , final String Sucursal, final String Cuota, final ArrayList<QuoteClass> arrayList
            , final Context context, String sServer, String sPort)
    {
        try
        {
            final ArrayList<String> aQuotes = new ArrayList<String>();

            // Reset before queuing so counts from an earlier quote on this instance do not carry
            // into this one.
            contador = 0;
            longQuote = 0;
            String sQuery = "quote/postQuote?"
                    + "Cliente=" + Cliente
                    + "&WareHouse=" + URLEncoder.encode(WareHouse, "UTF-8")
                    + "&SubTotal=" + SubTotal
                    + "&Taxes=" + Taxes
                    + "&Total=" + Total
                    + "&Agente=" + URLEncoder.encode(Agente, "UTF-8")
                    + "&Status=" + URLEncoder.encode(Status, "UTF-8")
                    + "&Comentario=" + URLEncoder.encode(Comentario, "UTF-8")
                    + "&Sucursal=" + URLEncoder.encode(Sucursal, "UTF-8")
                    + "&Cuota=" + URLEncoder.encode(Cuota, "UTF-8");

            String URL = "http://"+ sServer +":" + sPort + "/" + sQuery;
            // A fresh queue for every call, unlike the shared queue used by PostQuoteDetails.
            RequestQueue reqQueue = Volley.newRequestQueue(context);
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
                            String quoteID = (String)response;
                            // A reply containing quoteid carries the new id as its second
                            // colon-separated piece; e.g. quoteid:105 gives bill 105.
                            if (quoteID.contains("quoteid")) {
                                String bill = quoteID.split(":")[1];
                                // Set before the loop queues any detail, because every detail
                                // reply compares contador against it. With an empty item list it
                                // stays 0, no detail is sent, and no Results call follows the
                                // header's success.
                                longQuote = arrayList.size();
                                for (int i = 0; i < arrayList.size() ; i++) {
                                    String Codigo = arrayList.get(i).getCodigo();
                                    String Descripcion = arrayList.get(i).getDescrip();
                                    String Unidades = arrayList.get(i).getCant();
                                    String Precio_Unitario = arrayList.get(i).getPrecio();
                                    String Total = arrayList.get(i).getTotal();
                                    String WareHouse = arrayList.get(i).getWarehouse();
                                    // Every line is sent with delivery type N and tied to the
                                    // header only through bill.
                                    String Tipo_Entrega = "N";
                                    PostQuoteDetails(bill, Codigo, Descripcion, Unidades, Precio_Unitario
                                    , Total, WareHouse, Tipo_Entrega, context, sServer, sPort);
                                    Log.e("I mas 1", String.valueOf(i+1));
                                    Log.e("longQuote", String.valueOf(longQuote));
                                }

                            } else {
                                // A header reply without an id counts as a failure, and no details
                                // are sent.
                                QuoteFragment.Results(1);
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("respuestaError", String.valueOf(error));
                    QuoteFragment.Results(1);
                }
            });

            // A 3000 ms timeout and a retry method that rethrows, so a failed header is not resent
            // and the error listener reports Results(1).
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

    /**
     * Posts one quote line linked to the header by Bill. Bill and Total are appended unencoded and
     * the other fields UTF-8 encoded. Volley delivers the replies on the main thread, so the
     * shared counters change one reply at a time.
     */
    public void PostQuoteDetails(final String Bill, final String Codigo, final String Descripcion
            , final String Unidades, final String Precio_Unitario, final String Total, final String WareHouse
            , final String Tipo_Entrega, final Context context, String sServer, String sPort)
    {
        try
        {
            String sQuery = "quote/postQuoteDetails?"
                    + "Bill=" + Bill
                    + "&Codigo=" + URLEncoder.encode(Codigo, "UTF-8")
                    + "&Descripcion=" + URLEncoder.encode(Descripcion, "UTF-8")
                    + "&Unidades=" + URLEncoder.encode(Unidades, "UTF-8")
                    + "&Precio_Unitario=" + URLEncoder.encode(Precio_Unitario, "UTF-8")
                    + "&Total=" + Total
                    + "&WareHouse=" + URLEncoder.encode(WareHouse, "UTF-8")
                    + "&Tipo_Entrega=" + URLEncoder.encode(Tipo_Entrega, "UTF-8");

            String URL = "http://"+ sServer +":" + sPort + "/" + sQuery;
            RequestQueue reqQueue = getDetailQueue(context);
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
                            Log.e("respuestaDetalle", String.valueOf(response));
                            // Counts every reply as a success, whatever its body; e.g. with
                            // longQuote 3, the third reply makes contador 3 and Results(3) is
                            // shown.
                            contador++;
                            if (contador == longQuote)
                            {
                                QuoteFragment.Results(3);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("respuestaError", String.valueOf(error));
                    // Only the first failure reports. It sets longQuote to -1, which later errors
                    // skip and which contador, counting up from 0, can never equal, so Results(3)
                    // no longer fires. E.g. with 3 lines and the second failing, one Results(1) is
                    // shown and contador ends at 2.
                    if (longQuote > 0)
                    {
                        longQuote = -1;
                        QuoteFragment.Results(1);
                    }
                }
            });

            // Same policy as the header: each line gets a single attempt with a 3000 ms timeout.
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
