/*
 * Mutable holder for parsed profile data. The getters return the live maps, which
 * JsonParser.profile fills through them, and extCredits maps each credit id to its title, count
 * and unit.
 */
package net.valvato.model;

import java.util.HashMap;

public class ProfileData {

	private HashMap<String, String> myProfile = new HashMap<String, String>();
	private HashMap<String, HashMap<String, String>> extCredits = new HashMap<String, HashMap<String, String>>();

	public HashMap<String, String> getMyProfile(){
		return myProfile;
	}

	public HashMap<String, HashMap<String, String>> getExtCredits(){
		return extCredits;
	}
}
