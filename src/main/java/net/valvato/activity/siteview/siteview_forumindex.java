/*
 * Shows one site's profile screen: the site id comes from the launching intent, the loading dialog
 * is created, then a ShowMyprofile view built on this activity is installed as the content and
 * loaded.
 */
package net.valvato.activity.siteview;

import android.os.Bundle;

import net.valvato.source.activity.ValvatoActivity;
import net.valvato.view.ShowMyprofile;

public class siteview_forumindex extends ValvatoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		siteAppId = getIntent().getStringExtra("siteAppId");
		_initWidget();
		ShowMyprofile showMyprofile = new ShowMyprofile(this);
		setContentView(showMyprofile.getView());
		showMyprofile.load();
	}
}
