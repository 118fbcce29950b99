/*
 * Posts a text body to a URL and collects the reply. Both public entry points go through send,
 * which does the work in order. It opens the connection and, for HTTPS, builds a TLS 1.2 context
 * whose trust comes from the given certificate or from the platform defaults. It then writes the
 * body as UTF-8 and reads the status, phrase and body into an HttpApiResponse. Every request is a
 * POST.
 */
package core.reader.fttecnologias.com.customutils.webutils;

import core.reader.fttecnologias.com.customutils.structs.HttpApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Sends the library's requests: a POST over TLS 1.2 that, when a certificate is given, trusts
 * that certificate alone.
 */
public class HttpHelper {

    public enum httpMethod {
        TLS_1_2_POST
    }

    public enum contentType {
        APPLICATION_JSON("application/json; charset=utf-8"),
        TEXT_XML("text/xml; charset=utf-8");

        /**
         * Header value sent as Content-Type for this kind of body.
         */
        private final String mimeType;

        contentType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    /** The body of the server's answer, whatever its status. */
    public static String htmlRequest(String data, httpMethod method, contentType contentType, String url,
                                     Certificate certificate, HashMap<String, String> headers) throws Exception {
        return send(url, contentType, data, certificate, headers).getResultData();
    }

    /** The server's status code, status phrase and body. */
    public static HttpApiResponse htmlWebRequest(String url, httpMethod method, String data, Certificate certificate,
                                                 HashMap<String, String> headers) throws Exception {
        // Always sends JSON as the Content-Type, unlike htmlRequest, which lets the caller choose.
        return send(url, contentType.APPLICATION_JSON, data, certificate, headers);
    }

    private static HttpApiResponse send(String url, contentType contentType, String data, Certificate certificate,
                                        HashMap<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Plain http URLs skip this block and use the platform's socket defaults.
        if (connection instanceof HttpsURLConnection) {
            SSLContext tls = SSLContext.getInstance("TLSv1.2");
            TrustManagerFactory trust = null;
            if (certificate != null) {
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) is required to initialize an empty keystore before entries can
                // be set.
                store.load(null, null);
                // The keystore holds only this certificate, so the trust manager built from it
                // accepts only chains anchored at it.
                store.setCertificateEntry("server", certificate);
                trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(store);
            }
            // With no certificate, passing null trust managers makes init fall back to the
            // platform's default trust store; null key managers mean no client certificate is
            // sent.
            tls.init(null, trust == null ? null : trust.getTrustManagers(), null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(tls.getSocketFactory());
        }
        connection.setRequestMethod("POST");
        // setDoOutput must be set before getOutputStream can be used for the body.
        connection.setDoOutput(true);
        // Set before the caller's headers, so a Content-Type entry in headers replaces this one.
        connection.setRequestProperty("Content-Type", contentType.mimeType);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // Closing the stream ends the body before the response is read; null data sends an empty
        // body.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        }
        HttpApiResponse response = new HttpApiResponse();
        // getResponseCode sends the request if needed and blocks until the reply arrives.
        response.setResultCode(connection.getResponseCode());
        response.setResultPhrase(connection.getResponseMessage());
        // Statuses of 400 and above must be read from getErrorStream, since getInputStream throws
        // for them; getErrorStream may return null, hence the check below.
        InputStream body = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        if (body != null) {
            byte[] buffer = new byte[4096];
            for (int read; (read = body.read(buffer)) > 0; ) {
                text.write(buffer, 0, read);
            }
            body.close();
        }
        // The collected bytes are decoded as UTF-8 whatever charset the server declares.
        response.setResultData(text.toString("UTF-8"));
        connection.disconnect();
        return response;
    }
}
