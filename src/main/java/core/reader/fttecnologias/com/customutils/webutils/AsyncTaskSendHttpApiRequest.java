/*
 * Runs one HTTP API call off the main thread through HttpHelper.htmlWebRequest and hands the
 * resulting HttpApiResponse to an onHttpApiResponse listener. The constructors fix the URL,
 * method, body and, optionally, a certificate and headers. setRequestName must be called before
 * execute for the request to be logged. A failure reaches the listener as a response object with
 * an error code, not as an exception.
 */
package core.reader.fttecnologias.com.customutils.webutils;

import android.os.AsyncTask;

import core.reader.fttecnologias.com.customutils.interfaces.onHttpApiResponse;
import core.reader.fttecnologias.com.customutils.structs.HttpApiResponse;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;

import java.security.cert.Certificate;
import java.util.HashMap;

public class AsyncTaskSendHttpApiRequest extends AsyncTask<String, Object, HttpApiResponse>
{
	private String url;
	private HttpHelper.httpMethod method;
	private String data;
	private onHttpApiResponse listener;
    private String requestName;
    /**
     * Null unless the five- or six-argument constructor is used; it is passed to HttpHelper
     * unchanged.
     */
    private Certificate certificate;
    /**
     * Null unless the six-argument constructor is used.
     */
    private HashMap<String, String> headers;

    public AsyncTaskSendHttpApiRequest(onHttpApiResponse listener, String url, HttpHelper.httpMethod method, String data)
	{
		this.listener = listener;
		this.url = url;
		this.method = method;
		this.data = data;
	}

    public AsyncTaskSendHttpApiRequest(onHttpApiResponse listener, String url, HttpHelper.httpMethod method, String data, Certificate certificate)
    {
        this.listener = listener;
        this.url = url;
        this.method = method;
        this.data = data;
        this.certificate = certificate;
    }

    public AsyncTaskSendHttpApiRequest(onHttpApiResponse listener, String url, HttpHelper.httpMethod method, String data, Certificate certificate, HashMap<String, String> headers)
    {
        this.listener = listener;
        this.url = url;
        this.method = method;
        this.data = data;
        this.certificate = certificate;
        this.headers = headers;
    }

    public String getRequestName() {
		return requestName;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	@Override
	protected HttpApiResponse doInBackground(String... params)
	{
        // Created up front so the catch block has an object to fill when the helper throws before
        // returning.
        HttpApiResponse result = new HttpApiResponse();

        try
        {
            // Logs only when a name was set; a null or blank name skips the log line.
            if (!CustomUtils.isNullOrBlank(this.requestName)) CustomUtils.printLog('I', "ContactlessReaderTAG", requestName + " Request ");
            result = HttpHelper.htmlWebRequest(url, method, data, this.certificate, this.headers);
        }
        catch (Exception aex) {
            // Any exception becomes result code 96, with the exception message as the result data.
            result.setResultCode(96);
            result.setResultPhrase("Internal Async Error, verify the response management process");
            result.setResultData(aex.getMessage());
        }
		return result;
	}

	@Override
	protected void onPostExecute(HttpApiResponse result)
	{
		super.onPostExecute(result);
		// onPostExecute runs on the main thread, so the listener may update UI directly.
		listener.onCommandReturn(result);
	}
}
