/*
 * Static wrappers around Gson convert objects to and from JSON text, and an org.json check tells
 * whether text is valid JSON.
 */
package core.reader.fttecnologias.com.customutils.webutils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper
{
	public static String ObjectToJson(Object dataObject)
	{
		Gson gson = new Gson();
		String jsonResult = gson.toJson(dataObject);
		return jsonResult;
	}

    /**
     * Returns Object, so callers must cast the result to the type they passed in classType.
     */
    public static Object JsonToObject(String jsonData, Class<?> classType)
    {
        Gson gson = new Gson();
        Object dataObject = gson.fromJson(jsonData, classType);
        return dataObject;
    }

    /**
     * Valid when the text parses as a JSON object or a JSON array.
     */
    public static boolean isJSONValid(String test)
    {
        try {new JSONObject(test);}
        catch (JSONException ex)
        {
            // Reached only when the text is not a JSON object; an array is tried next, and failing
            // both gives false.
            try {new JSONArray(test);}
            catch (JSONException ex1) {return false;}
        }
        return true;
    }

}
