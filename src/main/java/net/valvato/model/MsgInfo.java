/*
 * One message built from a JSON object; optInt and optString make a missing "sId" read as 0 and a
 * missing "content" read as an empty string.
 */
package net.valvato.model;

import org.json.JSONObject;

public class MsgInfo {

	private int sId;
	private String content;

	public MsgInfo(JSONObject msgObj){
		sId = msgObj.optInt("sId");
		content = msgObj.optString("content");
	}

	public int getsId(){
		return sId;
	}

	public String getContent(){
		return content;
	}
}
