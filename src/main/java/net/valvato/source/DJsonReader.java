/*
 * Wraps a reply string. _jsonParse must succeed before _getVariables is used, and isjson turns
 * true only when it does.
 */
package net.valvato.source;

import org.json.JSONException;
import org.json.JSONObject;

public class DJsonReader {

	public boolean isjson = false;
	private String json;
	private JSONObject jsonObj;

	public DJsonReader(String _json){
		json = _json;
	}

	public void _jsonParse() throws JSONException {
		jsonObj = new JSONObject(json);
		isjson = true;
	}

	public JSONObject _getVariables(){
		// optJSONObject returns null when "Variables" is missing or is not an object.
		return jsonObj.optJSONObject("Variables");
	}
}
