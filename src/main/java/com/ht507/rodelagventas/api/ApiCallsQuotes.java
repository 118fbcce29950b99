/*
 * Sends a quote's header and line items to an HTTP service through Volley, and reads saved and
 * pending quotes back, reporting each outcome to UI fragments through their static methods. Header
 * saves run first, and only when the response text carries the expected marker does the callback
 * walk the item list and post one detail request per line. Each detail result goes back to
 * QuoteFragment.NotificarLinea under the line's index. Search calls fetch JSON arrays, map each
 * element with Gson and hand the finished list to a fragment chosen by a mode letter. Every
 * request uses a plain HTTP URL built from the server and port arguments, carries its parameters
 * in the query string and bypasses the response cache.
 */
package com.ht507.rodelagventas.api;

import android.content.Context;
import android.text.TextUtils;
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
import com.ht507.rodelagventas.classes.QuoteClass;
import com.ht507.rodelagventas.classes.SysQuoteClass;
import com.ht507.rodelagventas.fragments.InvoiceFragment;
import com.ht507.rodelagventas.fragments.consulta.ConsultaFragment;
import com.ht507.rodelagventas.fragments.quote.QuoteFragment;
import com.ht507.rodelagventas.fragments.recover.RecoverFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-quote data except the longQuote counter, which every method resets and which
 * callbacks use to detect the last element, so overlapping calls on one instance share it.
 */
public class ApiCallsQuotes {
    /**
     * Expected element count for the request in flight: the item list size for header saves, the
     * JSON array length for searches; a callback fires its final step when an index or list size
     * reaches it.
     */
    long longQuote;
    long contador;

    /**
     * Creates a quote header, then in the success callback posts every line item under the
     * returned bill number; modo decides what follows the last line ("N" notifies, "F" builds a
     * PDF, anything else does nothing more).
     */
    public void PostQuote(String Cliente, String WareHouse, Double SubTotal, Double Taxes,
                             Double Total, String Agente, String Status,
                             String Comentario, String Sucursal, String Cuota, String empleado, String Direccion, String modo, String phone, ArrayList<QuoteClass> arrayList, Context context, String sServer, String sPort){
        try{
            ArrayList<SysQuoteClass> aQuotes = new ArrayList<>();
            contador = 0;
            longQuote = 0;
            // Text values are URL-encoded, but the Double totals are concatenated with
            // Double.toString, so 12.5 becomes "12.5" and 10000000.0 becomes "1.0E7"; modo and
            // phone are not sent and are only used in the callback.
            String sQuery = "quote/postQuote?Cliente=" + URLEncoder.encode(Cliente, "UTF-8") + "&WareHouse=" + URLEncoder.encode(WareHouse, "UTF-8") +
                    "&SubTotal=" + SubTotal + "&Taxes=" + Taxes + "&Total=" + Total + "&Agente=" + URLEncoder.encode(Agente, "UTF-8") +
                    "&Status=" + URLEncoder.encode(Status, "UTF-8") + "&Comentario=" + URLEncoder.encode(Comentario, "UTF-8") +
                    "&Sucursal=" + URLEncoder.encode(Sucursal,"UTF-8") + "&Cuota=" + URLEncoder.encode(Cuota,"UTF-8") + "&Vendor=" + URLEncoder.encode(empleado,"UTF-8") + "&Direccion_Entrega=" + URLEncoder.encode(Direccion,"UTF-8");

            // The parameters travel in the URL's query string; the POST itself carries no body.
            final String URL = "http://" + sServer+ ":" + sPort +"/" + sQuery;

            // The queue comes from ApiCallsUsers.getQueue, so all methods here add to the queue
            // that call returns for this context.
            RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any response that lacks the "quoteid" marker is dropped with no
                            // fragment callback, so the screen gets neither a success nor a
                            // failure notice in that case.
                            String quoteID = response;

                            if(quoteID.contains("quoteid")) {
                                // The bill number is the piece between the first and second colon,
                                // so a response "quoteid:57" yields "57"; a response with no colon
                                // would fail on index 1.
                                String[] splitStr = quoteID.split(":");
                                String bill = splitStr[1];

                                // Set here rather than earlier because the callback runs later;
                                // the loop compares against it to find the last item.
                                longQuote = arrayList.size();

                                // Runs once per item; with an empty list nothing is posted and
                                // neither NotificarCotizador nor generarPDF is called.
                                for(int i = 0; i < arrayList.size(); i++){
                                    String Codigo = arrayList.get(i).getCodigo();
                                    String Descripcion = arrayList.get(i).getDescrip();
                                    String Nombre = arrayList.get(i).getNombre();
                                    String Unidades = arrayList.get(i).getCant();
                                    String Precio_Unitario = arrayList.get(i).getPrecio();
                                    String Total = arrayList.get(i).getTotal();
                                    // This local shadows the WareHouse parameter, so the PDF step
                                    // below receives the last item's warehouse, not the header's.
                                    String WareHouse = arrayList.get(i).getWarehouse();
                                    String Tipo_Entrega = arrayList.get(i).getTipoEntrega();
                                    String Taxable = arrayList.get(i).getTaxable();
                                    String Category = arrayList.get(i).getCategory();
                                    String Marca = arrayList.get(i).getMarca();
                                    String Disponible = arrayList.get(i).getDispo();
                                    String Tipo = arrayList.get(i).getItemType();
                                    String ComboID = arrayList.get(i).getComboid();
                                    Boolean isCombo = arrayList.get(i).getCombo();
                                    String id= arrayList.get(i).getID();

                                    // TextUtils.isEmpty is true for both null and "", so either
                                    // one falls back to in-store delivery before the value is
                                    // URL-encoded in PostQuoteDetails.
                                    if(TextUtils.isEmpty(Tipo_Entrega)){
                                        Tipo_Entrega = "ENTREGA EN TIENDA";
                                    }

                                    // Passes the loop index as lineId so QuoteFragment can match
                                    // each detail result to the row it came from.
                                    PostQuoteDetails(i,bill,Codigo,Descripcion,Nombre,Unidades,Precio_Unitario,Taxable,Total,WareHouse,Tipo_Entrega,Category,Marca,Disponible,Tipo, ComboID, isCombo,id, context, sServer, sPort);

                                    // The last iteration triggers the follow-up right after the
                                    // last detail request is queued, not after the detail
                                    // responses arrive, since those come back asynchronously.
                                    if(longQuote ==( i + 1)){
                                        if(modo.equals("N")){
                                            QuoteFragment.NotificarCotizador(bill);
                                        }else if(modo.equals("F")){
                                            // Here Direccion and phone are the method arguments,
                                            // while WareHouse is the last item's value.
                                            QuoteFragment.generarPDF(WareHouse,bill, phone, Direccion, context);
                                        }
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("respuestaError", String.valueOf(error));
                            // Status code 1 is what this file passes to QuoteFragment.Results on
                            // every failure path.
                            QuoteFragment.Results(1, context);
                        }
                    });

            // Custom policy used by the write calls: one attempt with a 5000 ms timeout, because
            // retry rethrows at once and Volley then hands the error to the error listener.
            postRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 5000;
                }

                @Override
                public int getCurrentRetryCount() {
                    // Only reported to Volley; the retry count has no effect because retry never
                    // returns normally.
                    return -1;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.e("respuestaVolleyError", String.valueOf(error));
                    // Rethrowing ends the request instead of sending it again, which keeps a POST
                    // from creating the same quote twice after a timeout.
                    throw error;
                }
            });

            // Disabling caching plus clearing the cache keeps every result fresh; clearing affects
            // the whole queue's cache, not just this request.
            postRequest.setShouldCache(false);
            reqQueue.getCache().clear();
            reqQueue.add(postRequest);
        } catch (UnsupportedEncodingException e) {
            // Only reachable if UTF-8 encoding fails, which Java guarantees it supports; it
            // reports failure through code 1.
            QuoteFragment.Results(1,context);
        }
    }

    /**
     * Updates an existing quote header, then re-posts the lines that are not yet saved under the
     * same documentid and always ends by generating the PDF.
     */
    public void PutQuote(String documentid, String Cliente, String WareHouse, Double SubTotal, Double Taxes,
                         Double Total, String Agente, String Status,
                         String Comentario, String Sucursal, String Cuota, String empleado, String Direccion, String phone, ArrayList<QuoteClass> arrayList, Context context, String sServer, String sPort){
        try{
            ArrayList<SysQuoteClass> aQuotes = new ArrayList<>();
            contador = 0;
            longQuote = 0;

            // The documentid value is inserted as given, without URL encoding, unlike the text
            // fields after it.
            String sQuery = "quote/putQuote?documentid=" + documentid + "&Cliente=" + URLEncoder.encode(Cliente,"UTF-8") + "&WareHouse=" + URLEncoder.encode(WareHouse, "UTF-8") +
                    "&SubTotal=" + SubTotal + "&Taxes=" + Taxes + "&Total=" + Total + "&Agente=" + URLEncoder.encode(Agente, "UTF-8") +
                    "&Status=" + URLEncoder.encode(Status, "UTF-8") + "&Comentario=" + URLEncoder.encode(Comentario, "UTF-8") +
                    "&Sucursal=" + URLEncoder.encode(Sucursal,"UTF-8") + "&Cuota=" + URLEncoder.encode(Cuota,"UTF-8") + "&Vendor=" + URLEncoder.encode(empleado,"UTF-8") + "&Direccion_Entrega=" + URLEncoder.encode(Direccion,"UTF-8");

            final String URL = "http://" + sServer+ ":" + sPort +"/" + sQuery;

            RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
            StringRequest putRequest = new StringRequest(Request.Method.PUT, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String quoteID = response;

                            // The update marker is "quoteUpdated"; other responses are ignored
                            // silently, as in PostQuote.
                            if(quoteID.contains("quoteUpdated")) {

                                longQuote = arrayList.size();

                                for(int i = 0; i < arrayList.size(); i++){
                                    String Codigo = arrayList.get(i).getCodigo();
                                    String Descripcion = arrayList.get(i).getDescrip();
                                    String Nombre = arrayList.get(i).getNombre();
                                    String Unidades = arrayList.get(i).getCant();
                                    String Precio_Unitario = arrayList.get(i).getPrecio();
                                    String Total = arrayList.get(i).getTotal();
                                    String WareHouse = arrayList.get(i).getWarehouse();
                                    String Tipo_Entrega = arrayList.get(i).getTipoEntrega();
                                    String Taxable = arrayList.get(i).getTaxable();
                                    String Category = arrayList.get(i).getCategory();
                                    String Marca = arrayList.get(i).getMarca();
                                    String Disponible = arrayList.get(i).getDispo();
                                    String Tipo = arrayList.get(i).getItemType();
                                    String ComboID = arrayList.get(i).getComboid();
                                    // This int shadows the String Status parameter inside the
                                    // callback; it is the line's own save state.
                                    int Status = arrayList.get(i).getStatus();
                                    Boolean isCombo = arrayList.get(i).getCombo();
                                    String id= arrayList.get(i).getID();

                                    if(TextUtils.isEmpty(Tipo_Entrega)){
                                        Tipo_Entrega = "ENTREGA EN TIENDA";
                                    }

                                    // Status 2 is what this file assigns after a successful detail
                                    // save, so lines with 0 or 1 are posted and lines with any
                                    // other status are skipped; for example a list with statuses
                                    // 2, 1, 0 posts only the last two.
                                    if(Status == 1 || Status == 0) {
                                        PostQuoteDetails(i,documentid, Codigo, Descripcion, Nombre, Unidades, Precio_Unitario, Taxable, Total, WareHouse, Tipo_Entrega, Category, Marca, Disponible, Tipo,ComboID, isCombo, id, context, sServer, sPort);
                                    }

                                    // Fires on the last index even when that line was skipped, so
                                    // the PDF is always requested once per non-empty list.
                                    if(longQuote ==( i + 1)){
                                        QuoteFragment.generarPDF(WareHouse,documentid, phone, Direccion, context);
                                    }
                                }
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

            putRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 5000;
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

            putRequest.setShouldCache(false);
            reqQueue.getCache().clear();
            reqQueue.add(putRequest);
        } catch (UnsupportedEncodingException e) {
            QuoteFragment.Results(1,context);
        }
    }

    /**
     * Saves one line item under a bill number and always reports the line back to
     * QuoteFragment.NotificarLinea with status 2 and the new row id on success, or status 1 and id
     * "0" otherwise.
     */
    public void PostQuoteDetails(int lineId, final String Bill, final String Codigo, final String Descripcion, final String Nombre, final String Unidades, final String Precio_Unitario,
                                 final String Taxable,final String Total, final String WareHouse, final String Tipo_Entrega, final String Category, final String Marca, final String Disponible, final String Tipo, final String ComboID, final Boolean isCombo, final String id,
                                 final Context context, String sServer, String sPort){
        String sComboID = "";

        // Null becomes "" only for the query string; the QuoteClass objects below still receive
        // the original ComboID, which may be null.
        if(ComboID != null){
            sComboID = ComboID;
        }

        try{
            // Thousands separators are removed so the service gets plain numbers, for example
            // "1,234.50" becomes "1234.50"; Unidades and Bill are sent as given.
            String sUnitario = Precio_Unitario.replace(",","");
            String sTotal = Total.replace(",", "");

            // Nombre, Taxable, Category, Marca, Disponible and Tipo are not sent; they only
            // round-trip into the QuoteClass built from the result.
            String sQuery = "quote/postQuoteDetails?Bill=" + Bill + "&Codigo=" + URLEncoder.encode(Codigo, "UTF-8") +
                    "&Descripcion=" + URLEncoder.encode(Descripcion, "UTF-8") + "&Unidades=" + Unidades +
                    "&Precio_Unitario=" + sUnitario + "&Total=" + sTotal + "&WareHouse=" + URLEncoder.encode(WareHouse, "UTF-8") +
                    "&Tipo_Entrega=" + URLEncoder.encode(Tipo_Entrega, "UTF-8") + "&ComboID=" + URLEncoder.encode(sComboID,"UTF-8");

            final String URL = "http://" + sServer+ ":" + sPort +"/" + sQuery;

            // Logs the full query at error level on every call.
            Log.e("sQuery", sQuery);

            RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("respuestaDetalle", String.valueOf(response));
                            String respID = response;

                            // The success marker "quotedetailsid" carries the new row id, which
                            // later edit and delete calls need as mysqlid.
                            if (respID.contains("quotedetailsid")) {
                                String[] resp = respID.split(":");
                                // Same colon split as the header: "quotedetailsid:88" gives "88".
                                String mysqlid = resp[1];
                                // Status 2 marks the line as saved, which is what PutQuote checks
                                // to avoid posting it again.
                                QuoteClass quoteClass = new QuoteClass(Descripcion,Nombre,Codigo,Precio_Unitario,Unidades,Total,Taxable,"",Tipo_Entrega,Disponible,Tipo,WareHouse,Category,Marca,2,mysqlid,ComboID,isCombo,id);
                                QuoteFragment.NotificarLinea(lineId, quoteClass, context);
                            } else {
                                // A response without the marker still notifies the line, with
                                // status 1 and id "0", so PutQuote will re-post it on the next
                                // save.
                                QuoteClass quoteClass = new QuoteClass(Descripcion,Nombre,Codigo,Precio_Unitario,Unidades,Total,Taxable,"",Tipo_Entrega,Disponible,Tipo,WareHouse,Category,Marca,1,"0",ComboID,isCombo,id);
                                QuoteFragment.NotificarLinea(lineId, quoteClass, context);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("respuestaError", String.valueOf(error));
                            QuoteClass quoteClass = new QuoteClass(Descripcion,Nombre,Codigo,Precio_Unitario,Unidades,Total,Taxable,"",Tipo_Entrega,Disponible,Tipo,WareHouse,Category,Marca,1,"0",ComboID,isCombo,id);
                            QuoteFragment.NotificarLinea(lineId, quoteClass, context);
                        }
                    });

            postRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 5000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return -1;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.e("respuestaVolleyError", String.valueOf(error));
                    // The retry hook also reports the line as failed before rethrowing, so a
                    // timed-out line reaches the fragment with status 1.
                    QuoteClass quoteClass = new QuoteClass(Descripcion,Nombre,Codigo,Precio_Unitario,Unidades,Total,Taxable,"",Tipo_Entrega,Disponible,Tipo,WareHouse,Category,Marca,1,"0",ComboID,isCombo,id);
                    QuoteFragment.NotificarLinea(lineId, quoteClass, context);
                    throw error;
                }
            });

            postRequest.setShouldCache(false);
            reqQueue.getCache().clear();
            reqQueue.add(postRequest);
        } catch (UnsupportedEncodingException e) {
            // Here a failure is reported both to the screen and for the single line.
            QuoteFragment.Results(1,context);
            Integer status = 1;
            QuoteClass quoteClass = new QuoteClass(Descripcion,Nombre,Codigo,Precio_Unitario,Unidades,Total,Taxable,"",Tipo_Entrega,Disponible,Tipo,WareHouse,Category,Marca,status,"0",ComboID,isCombo,id);
            QuoteFragment.NotificarLinea(lineId, quoteClass, context);
        }
    }

    /**
     * Updates one saved line identified by mysqlid, reporting success through Results(6) and
     * status 2 and failure through Results(1) and status 1.
     */
    public void PutQuoteDetails(int lineId,final String mysqlid, final String Codigo, final String Descripcion, final String Nombre, final String Unidades, final String Precio_Unitario,
                                final String Taxable,final String Total, final String WareHouse, final String Tipo_Entrega, final String Category, final String Marca, final String Disponible, final String Tipo,
                                final String ComboID, final Boolean isCombo, final String id, final Context context, String sServer, String sPort){
        String sComboID = "";

        if(ComboID != null){
            sComboID = ComboID;
        }

        try{
            Log.e("mysqlid", mysqlid);
            String sUnitario = Precio_Unitario.replace(",","");
            String sTotal = Total.replace(",","");

            // Only the fields the server can change are sent; the product code is not part of the
            // update query.
            String sQuery = "quote/putQuoteDetails?lineid=" + mysqlid + "&Descripcion=" + URLEncoder.encode(Descripcion,"UTF-8") +
                    "&Unidades=" + Unidades + "&Precio_Unitario=" + sUnitario + "&Total=" + sTotal + "&WareHouse=" + URLEncoder.encode(WareHouse, "UTF-8") +
                    "&Tipo_Entrega=" + URLEncoder.encode(Tipo_Entrega, "UTF-8") + "&ComboID=" + URLEncoder.encode(sComboID,"UTF-8");
            final String URL = "http://" + sServer+ ":" + sPort +"/" + sQuery;

            RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
            StringRequest putRequest = new StringRequest(Request.Method.PUT, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("respuestaDetalle", String.valueOf(response));
                            String respID = response;

                            // On success the line keeps its mysqlid and goes back to status 2.
                            if(respID.contains("updatedrows")) {
                                QuoteFragment.Results(6, context);
                                QuoteClass quoteClass = new QuoteClass(Descripcion,Nombre,Codigo,Precio_Unitario,Unidades,Total,Taxable,"",Tipo_Entrega,Disponible,Tipo,WareHouse,Category,Marca,2,mysqlid,ComboID,isCombo, id);
                                QuoteFragment.NotificarLinea(lineId, quoteClass, context);
                            }else{
                                QuoteFragment.Results(1, context);
                                // Unlike the post path, a failed update keeps the existing mysqlid
                                // instead of "0", so the line still points at its server row for a
                                // later attempt.
                                QuoteClass quoteClass = new QuoteClass(Descripcion,Nombre,Codigo,Precio_Unitario,Unidades,Total,Taxable,"",Tipo_Entrega,Disponible,Tipo,WareHouse,Category,Marca,1,mysqlid,ComboID,isCombo, id);
                                QuoteFragment.NotificarLinea(lineId, quoteClass, context);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("respuestaError", String.valueOf(error));
                            Integer status = 1;
                            // The local status variable holds the same value 1 used elsewhere for
                            // failures, for both the screen message and the line.
                            QuoteFragment.Results(status, context);
                            QuoteClass quoteClass = new QuoteClass(Descripcion,Nombre,Codigo,Precio_Unitario,Unidades,Total,Taxable,"",Tipo_Entrega,Disponible,Tipo,WareHouse,Category,Marca,status,mysqlid,ComboID,isCombo, id);
                            QuoteFragment.NotificarLinea(lineId, quoteClass, context);
                        }
                    });

            putRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 5000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return -1;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.e("respuestaVolleyError", String.valueOf(error));
                    QuoteClass quoteClass = new QuoteClass(Descripcion,Nombre,Codigo,Precio_Unitario,Unidades,Total,Taxable,"",Tipo_Entrega,Disponible,Tipo,WareHouse,Category,Marca,1,mysqlid,ComboID,isCombo, id);
                    QuoteFragment.NotificarLinea(lineId, quoteClass, context);
                    throw error;
                }
            });

            putRequest.setShouldCache(false);
            reqQueue.getCache().clear();
            reqQueue.add(putRequest);
        } catch (UnsupportedEncodingException e) {
            QuoteFragment.Results(1,context);
            Integer status = 1;
            QuoteClass quoteClass = new QuoteClass(Descripcion,Nombre,Codigo,Precio_Unitario,Unidades,Total,Taxable,"",Tipo_Entrega,Disponible,Tipo,WareHouse,Category,Marca,status,mysqlid,ComboID,isCombo, id);
            QuoteFragment.NotificarLinea(lineId, quoteClass, context);
        }
    }

    /**
     * Deletes one saved line by mysqlid; totalCombo is not sent and is only passed back to the
     * fragment with the confirmation.
     */
    public void deleteQuoteDetails(int lineId, final String mysqlid, Integer totalCombo, final Context context, String sServer,String sPort){
        try{
            // Only the row id is sent; it is inserted without URL encoding.
            String sQuery = "quote/deleteQuoteDetails?lineid=" + mysqlid;
            final String URL = "http://" + sServer+ ":" + sPort +"/" + sQuery;


            RequestQueue reqQueue = ApiCallsUsers.getQueue(context);
            StringRequest deleteRequest = new StringRequest(Request.Method.DELETE, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("respuestaDetalle", String.valueOf(response));
                            String respID = response;

                            // Only the "deletedrows" marker confirms removal; the fragment removes
                            // the row itself in confirmarEliminadoLinea.
                            if(respID.contains("deletedrows")) {
                                QuoteFragment.confirmarEliminadoLinea(lineId, totalCombo, mysqlid, context);
                            }else{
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

            deleteRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 5000;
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

            deleteRequest.setShouldCache(false);
            reqQueue.getCache().clear();
            reqQueue.add(deleteRequest);
        } catch (Exception e) {
            QuoteFragment.Results(1,context);
         }
    }

    /**
     * Searches quotes for a branch and forwards the full list to ConsultaFragment when mode is
     * "C", or to QuoteFragment for any other mode.
     */
    public void SearchForQuotes(final String mode, String sucursal, String busqueda, String solo, final Context context, String sServer, String sPort){
        try {
            // A fresh list per call, so results from separate searches never mix even though
            // longQuote is shared.
            final ArrayList<SysQuoteClass> aQuotes = new ArrayList<>();

            Log.e("MODO", mode);
            contador = 0;
            longQuote = 0;

            // The solo value is appended without encoding, while sucursal and busqueda are
            // URL-encoded.
            String sQuery = "quote/getQuotePerStore?sucursal=" + URLEncoder.encode(sucursal,"UTF-8") + "&busqueda=" + URLEncoder.encode(busqueda,"UTF-8") + "&solo=" + solo;
            final String URL = "http://" + sServer+ ":" + sPort +"/" + sQuery;

            Log.e("Query", sQuery);

            RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

            // This constructor issues a GET and parses the body as a JSON array before the
            // listener runs.
            JsonArrayRequest JRquest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.e("respuesta", String.valueOf(response.length()));
                    try{
                        // Stored before the loop so the size check inside it knows when the last
                        // element has been added.
                        longQuote = response.length();

                        if(response.length() > 0){
                            for(int i = 0; i < response.length(); i++){
                                JSONObject product = response.getJSONObject(i);
                                Gson gson = new Gson();
                                // Each element is re-serialized to text and mapped by Gson onto
                                // SysQuoteClass fields by name.
                                SysQuoteClass sysQuoteClass = gson.fromJson(String.valueOf(product), SysQuoteClass.class);

                                aQuotes.add(sysQuoteClass);

                                // True only after the last element is added, so the fragment gets
                                // the complete list exactly once; a JSONException partway through
                                // skips this and nothing is shown.
                                if(aQuotes.size() == longQuote){
                                    if(mode.equals("C")){
                                        ConsultaFragment.MostrarCotizaciones(aQuotes, context);
                                    }else{
                                        Log.e("QuoteInfo", "Triggered");
                                        QuoteFragment.DatosDeCotizacion(aQuotes, context);
                                    }
                                }
                            }
                        }else{
                            // An empty array is reported as no results, code 4 for QuoteFragment.
                            if(mode.equals("C")){
                                ConsultaFragment.SinResultados();
                            }else {
                                Log.e("QuoteInfo", "Triggered");
                                QuoteFragment.Results(4, context);
                            }
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("respuestaError", String.valueOf(error));
                    // On error only mode "C" tells its screen; other modes just log.
                    if(mode.equals("C")){
                        ConsultaFragment.SinResultados();
                    }
                }
            });

            // Starts with a 50000 ms timeout and allows up to 5 retries, with Volley's backoff
            // multiplier of 1.0 raising the timeout on each retry.
            JRquest.setRetryPolicy(new DefaultRetryPolicy(50000, 5, 1.0f));
            JRquest.setShouldCache(false);
            reqQueue.getCache().clear();
            reqQueue.add(JRquest);
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Loads the lines of one quote, stamps each with the given warehouse, and routes the list by
     * mode: "C" to ConsultaFragment, "Q" to QuoteFragment, "I" to InvoiceFragment.
     */
    public void SearchForQuotesDetails(final String mode, String idQuote, final String warehouse, final Context context, String sServer, String sPort){
        try{
            final ArrayList<QuoteClass> aQuotes = new ArrayList<>();
            contador = 0;
            longQuote = 0;

            String sQuery = "quote/getQuoteDetails?idQuote=" + URLEncoder.encode(idQuote, "UTF-8");
            final String URL = "http://" + sServer+ ":" + sPort +"/" + sQuery;

            Log.e("Query", sQuery);

            RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

            JsonArrayRequest JRquest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.e("respuesta", String.valueOf(response.length()));
                    try{
                        longQuote = response.length();

                        if(response.length() > 0){
                            for(int i = 0; i < response.length(); i++){
                                JSONObject product = response.getJSONObject(i);
                                Gson gson = new Gson();
                                QuoteClass sysQuoteClass = gson.fromJson(String.valueOf(product), QuoteClass.class);
                                // The warehouse comes from the caller, replacing whatever Gson
                                // mapped for that field.
                                sysQuoteClass.setWarehouse(warehouse);

                                aQuotes.add(sysQuoteClass);

                                if(aQuotes.size() == longQuote){
                                    if(mode.equals("C")){
                                        ConsultaFragment.MostrarDetalles(aQuotes, context);
                                    } else if (mode.equals("Q")) {
                                        QuoteFragment.MostrarDetallesCotizacion(aQuotes, context);
                                    } else if(mode.equals("I")){
                                        InvoiceFragment.MostrarDetalles(aQuotes, context);
                                    }
                                }
                            }
                        }else{
                            // Empty results go to ConsultaFragment for "C" and to QuoteFragment
                            // code 4 for every other mode, including "I".
                            if(mode.equals("C")){
                                ConsultaFragment.SinProductos();
                            }else{
                                QuoteFragment.Results(4,context);
                            }
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, so no fragment is told the load failed.
                    Log.e("respuestaError", String.valueOf(error));
                }
            });

            // No retry policy is set here, so Volley's default policy applies.
            JRquest.setShouldCache(false);
            reqQueue.getCache().clear();
            reqQueue.add(JRquest);
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Lists pending quotes for a branch and salesperson, sending the list to RecoverFragment for
     * mode "C" and to QuoteFragment otherwise.
     */
    public void SearchForPending(final String mode, String sucursal, String vendedor, final Context context, String sServer, String sPort){
        try {
            ArrayList<SysQuoteClass> aQuotes = new ArrayList<>();
            contador = 0;
            longQuote = 0;

            String sQuery = "quote/getPendingQuotes?sucursal=" + URLEncoder.encode(sucursal, "UTF-8") + "&vendedor=" + URLEncoder.encode(vendedor, "UTF-8");
            final String URL = "http://" + sServer + ":" + sPort + "/" + sQuery;

            Log.e("Query", sQuery);

            RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

            JsonArrayRequest JRquest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.e("respuesta", String.valueOf(response.length()));
                    try {
                        longQuote = response.length();

                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject product = response.getJSONObject(i);
                                Gson gson = new Gson();
                                SysQuoteClass sysQuoteClass = gson.fromJson(String.valueOf(product), SysQuoteClass.class);

                                aQuotes.add(sysQuoteClass);

                                // Same last-element check as SearchForQuotes, so the list is
                                // delivered once and only when complete.
                                if (aQuotes.size() == longQuote) {
                                    if (mode.equals("C")) {
                                        RecoverFragment.MostrarCotizaciones(aQuotes, context);
                                    } else {
                                        Log.e("QuoteInfo", "Triggered");
                                        QuoteFragment.DatosDeCotizacion(aQuotes, context);
                                    }
                                }
                            }
                        } else {
                            if (mode.equals("C")) {
                                RecoverFragment.SinResultados();
                            } else {
                                Log.e("QuoteInfo", "Triggered");
                                QuoteFragment.Results(4, context);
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
                    // Only the recover screen is told about a failed request; other modes just
                    // log.
                    if (mode.equals("C")) {
                        RecoverFragment.SinResultados();
                    }
                }
            });

            // Same long timeout and retry settings as SearchForQuotes.
            JRquest.setRetryPolicy(new DefaultRetryPolicy(50000, 5, 1.0f));
            JRquest.setShouldCache(false);
            reqQueue.getCache().clear();
            reqQueue.add(JRquest);
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Loads the lines of a pending quote and passes SendQuote through to RecoverFragment for mode
     * "C"; unlike SearchForQuotesDetails, no warehouse is stamped on the items.
     */
    public void SearchForPendingDetails(final String mode, String idQuote, final String SendQuote, final Context context, String sServer, String sPort){
        try{
            ArrayList<QuoteClass> aQuotes = new ArrayList<>();
            contador = 0;
            longQuote = 0;

            String sQuery = "quote/getPendingDetails?idQuote=" + URLEncoder.encode(idQuote, "UTF-8");
            final String URL = "http://" + sServer+ ":" + sPort +"/" + sQuery;

            Log.e("Query", sQuery);

            RequestQueue reqQueue = ApiCallsUsers.getQueue(context);

            JsonArrayRequest JRquest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.e("respuesta", String.valueOf(response.length()));
                    try{
                        longQuote = response.length();

                        if(response.length() > 0){
                            for(int i = 0; i < response.length(); i++){
                                JSONObject product = response.getJSONObject(i);
                                Gson gson = new Gson();
                                QuoteClass sysQuoteClass = gson.fromJson(String.valueOf(product), QuoteClass.class);

                                aQuotes.add(sysQuoteClass);

                                if(aQuotes.size() == longQuote){
                                    if(mode.equals("C")){
                                        // SendQuote is not sent to the server; it only reaches
                                        // RecoverFragment with the lines.
                                        RecoverFragment.MostrarDetalles(aQuotes, SendQuote, context);
                                    } else {
                                        QuoteFragment.MostrarDetallesCotizacion(aQuotes, context);
                                    }
                                }
                            }
                        }else{
                            if(mode.equals("C")){
                                RecoverFragment.SinProductos();
                            }else{
                                QuoteFragment.Results(4, context);
                            }
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // As in SearchForQuotesDetails, failures are only logged and use Volley's
                    // default retry policy.
                    Log.e("respuestaError", String.valueOf(error));
                }
            });

            JRquest.setShouldCache(false);
            reqQueue.getCache().clear();
            reqQueue.add(JRquest);
        } catch (UnsupportedEncodingException e) {
        }
    }
}
