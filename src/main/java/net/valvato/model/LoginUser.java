/*
 * Holds one site's logged-in uid, which ValvatoApp.getLoginUser reads from the siteinfo table.
 */
package net.valvato.model;

public class LoginUser {

	private String uid;

	public LoginUser(String _uid){
		uid = _uid;
	}

	public String getUid(){
		return uid;
	}
}
