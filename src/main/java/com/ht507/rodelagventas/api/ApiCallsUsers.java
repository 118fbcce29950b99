/*
 * Sends a login check to a server given as host and port, and hands the outcome to static methods
 * on MainActivity. validate builds an HTTP GET URL with the username and password as query
 * parameters escaped by encodeParam, adds a Volley JsonArrayRequest to the single queue from
 * getQueue and returns at once. The result arrives later in one of two listeners. A non-empty
 * array is read as a user and passed to UsuarioValido, an empty array calls Errores(0), and a
 * request or parse failure calls Errores(1).
 */
package com.ht507.rodelagventas.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ht507.rodelagventas.MainActivity;
import com.ht507.rodelagventas.classes.UserClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiCallsUsers {
    /**
     * Set when validate starts and read in the response listener to log the elapsed time. If
     * validate is called twice on one instance before the first reply, both replies are timed from
     * the later start.
     */
    private long mRequestStartTime;
    private static RequestQueue sReqQueue;

    /** The app's one request queue, shared by every api class. */
    static synchronized RequestQueue getQueue(Context context) {
        // The queue is created once, on first use, from the application context, so it does not
        // hold on to an Activity. synchronized stops two threads from each creating a queue.
        if (sReqQueue == null) {
            sReqQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sReqQueue;
    }

    public void validate(String username, String password, final Context context, String sServer, String sPort){

        mRequestStartTime = System.currentTimeMillis();
        // Each value is escaped before it is joined, so a username of "sales 01" becomes
        // username=sales+01 and a '&' in the password cannot start a new parameter.
        String sQuery = "login/validateCredentials?username="+encodeParam(username)+"&password="+encodeParam(password);
        String URL = "http://"+sServer+":"+sPort+"/"+sQuery;
        RequestQueue reqQueue = getQueue(context);
        JsonArrayRequest JRquest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Volley calls this listener on the main thread, so the MainActivity
                        // callbacks below also run there.
                        long totalRequestTime = System.currentTimeMillis() - mRequestStartTime;
                        Log.e("respuesta_validate", String.valueOf(totalRequestTime)+"ms");
                        String nombre, empleado;
                        try {
                            // Only the first element is read, and any further elements are
                            // ignored.
                            if(response.length() > 0) {
                                final JSONObject user = response.getJSONObject(0);
                                Gson gson = new Gson();
                                // Gson fills the UserClass fields whose names match the JSON keys,
                                // so Nombre and Empleado come from keys spelled the same way; a
                                // missing key leaves its field null.
                                UserClass userClass = gson.fromJson(String.valueOf(user), UserClass.class);
                                nombre = userClass.Nombre;
                                empleado = userClass.Empleado;
                                Log.e("NombreVendedor", nombre);
                                MainActivity.UsuarioValido(nombre,empleado, context);
                            }
                            else
                            {
                                MainActivity.Errores(0, context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("respuestaError", String.valueOf(error));
                        MainActivity.Errores(1, context);
                    }
                });
            // With setShouldCache(false) this response stays out of the cache. Clearing the shared
            // queue's cache also drops the cached responses of every other request on that queue
            // before this one is added.
            JRquest.setShouldCache(false);
        reqQueue.getCache().clear();
        reqQueue.add(JRquest);
    }

    // Escapes a value for use as a query parameter
    static String encodeParam(String value) {
        // A null value is sent as the literal text null, for example username=null.
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
