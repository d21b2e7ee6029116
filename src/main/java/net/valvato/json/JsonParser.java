/*
 * Turns the Variables object of a profile reply into a ProfileData, with the callback's begin and
 * finish calls around the work.
 */
package net.valvato.json;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;

import net.valvato.model.ProfileData;
import net.valvato.source.InterFace.JsonParseHelperCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	public JsonParser(Context context){
	}

	//variables: 资料各项, 和extcredits: {id: {title, count, unit}}
	public void profile(JSONObject variables, JsonParseHelperCallBack<ProfileData> callBack) throws JSONException {
		callBack.onParseBegin();
		ProfileData data = new ProfileData();
		// getString throws JSONException when any of these eight keys is missing, so an empty
		// variables object ends here and onParseFinish is never called.
		for(String key : new String[]{"username", "uid", "grouptitle", "regdate", "oltime", "lastactivity", "lastpost", "credits"})
			data.getMyProfile().put(key, variables.getString(key));
		// Each extcredits entry becomes its own map under its id; for example "2":
		// {"title":"T","count":"5","unit":"u"} is stored as extCredits["2"] holding those three
		// strings.
		JSONObject extcredits = variables.getJSONObject("extcredits");
		Iterator<String> ids = extcredits.keys();
		while(ids.hasNext()){
			String id = ids.next();
			JSONObject extcredit = extcredits.getJSONObject(id);
			HashMap<String, String> credit = new HashMap<String, String>();
			for(String key : new String[]{"title", "count", "unit"})
				credit.put(key, extcredit.getString(key));
			data.getExtCredits().put(id, credit);
		}
		callBack.onParseFinish(data);
	}
}
