/*
 * Callback that receives a GPS on/off flag and location updates, each update given as one string.
 */
package core.reader.fttecnologias.com.customutils.interfaces;

public interface onLocationResponse {
    void onGPSStatusResponse(boolean status);

    void onLocationUpdateResponse(String latLng);
}
