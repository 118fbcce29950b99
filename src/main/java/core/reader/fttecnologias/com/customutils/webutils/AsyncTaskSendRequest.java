/*
 * Sends one HTTP request off the main thread through HttpHelper.htmlRequest with an explicit
 * content type, and passes the raw response text to an onApiResponse listener. The certificate and
 * headers stay null unless one of the longer constructors is used.
 */
package core.reader.fttecnologias.com.customutils.webutils;

import android.os.AsyncTask;

import core.reader.fttecnologias.com.customutils.interfaces.onApiResponse;

import java.security.cert.Certificate;
import java.util.HashMap;

public class AsyncTaskSendRequest  extends AsyncTask<String, Object, String>
{
	private String data;
	private HttpHelper.httpMethod method;
	private HttpHelper.contentType contentType;
	private String url;
	private onApiResponse listener;
    private Certificate certificate;
    private HashMap<String, String> headers;

	/**
	 * The argument order differs from AsyncTaskSendHttpApiRequest: the body comes first and the
	 * URL last.
	 */
	public AsyncTaskSendRequest(onApiResponse listener, String data, HttpHelper.httpMethod method, HttpHelper.contentType contentType, String url)
	{
		this.listener = listener;
		this.data = data;
		this.method = method;
		this.contentType = contentType;
		this.url = url;
	}

    public AsyncTaskSendRequest(onApiResponse listener, String data, HttpHelper.httpMethod method, HttpHelper.contentType contentType, String url, Certificate certificate)
    {
        this.listener = listener;
        this.data = data;
        this.method = method;
        this.contentType = contentType;
        this.url = url;
        this.certificate = certificate;
    }

    public AsyncTaskSendRequest(onApiResponse listener, String data, HttpHelper.httpMethod method, HttpHelper.contentType contentType, String url, Certificate certificate, HashMap<String, String> headers)
    {
        this.listener = listener;
        this.data = data;
        this.method = method;
        this.contentType = contentType;
        this.url = url;
        this.certificate = certificate;
        this.headers = headers;
    }

    @Override
	protected String doInBackground(String... params)
	{
		// Starts empty so that when htmlRequest throws, the stack trace is printed and the
		// listener receives an empty string rather than an error.
		String result = "";
		try
		{
            result = HttpHelper.htmlRequest(data, method, contentType, url, certificate, headers);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		// Called on the main thread with whatever doInBackground returned, including the empty
		// string on failure.
		listener.onCommandReturn(result);
	}
}
