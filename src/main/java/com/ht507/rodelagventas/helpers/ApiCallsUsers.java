/*
 * Checks a username and password against the HTTP server and reports the result to MainActivity.
 * validate sends both values Uri-encoded in the query string of a Volley GET. A non-empty reply
 * passes the first user's Nombre to MainActivity.UsuarioValido, an empty reply calls
 * MainActivity.Errores(0), and a network error calls Errores(1).
 */
package com.ht507.rodelagventas.helpers;

import android.content.Context;
import android.net.Uri;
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

public class ApiCallsUsers
{
    /**
     * Shared by all instances; created on the first validate call and reused after that.
     */
    private static RequestQueue sReqQueue;

    public void validate(String username, String password, final Context context, String sServer, String sPort)
    {
        String sQuery = "login/validateCredentials?username=" + Uri.encode(username) +"&password=" + Uri.encode(password);
        String URL = "http://"+ sServer +":" + sPort + "/" + sQuery;
        if (sReqQueue == null) {
            // The application context keeps this long-lived queue from holding the calling
            // Activity.
            sReqQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        RequestQueue reqQueue = sReqQueue;
        JsonArrayRequest JRquest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("respuesta", String.valueOf(response.length()));
                        try {
                            if (response.length() > 0)
                            {
                                // Only the first element is read, even when the server returns
                                // several matches.
                                JSONObject user = response.getJSONObject(0);

                                Gson gson = new Gson();

                                UserClass userClass = gson.fromJson(String.valueOf(user), UserClass.class);

                                String nombre = userClass.Nombre;
                                Log.e("Prueba de JSON", nombre);
                                // Success is signalled by passing the user's name, while a
                                // JSONException is only printed and leaves MainActivity without
                                // any callback.
                                MainActivity.UsuarioValido(nombre, context);
                            }
                            else
                            {
                                Log.e("No", "Existe");
                                MainActivity.Errores(0, context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("respuestaError", String.valueOf(error));
                MainActivity.Errores(1, context);
            }
        });
        reqQueue.add(JRquest);
    }
}
