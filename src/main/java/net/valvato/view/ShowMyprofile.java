/*
 * Builds a profile panel for the logged-in user of a site, which the caller gets through getView.
 * The constructor inflates the layout, prepares a cached HTTP thread and registers a listener with
 * the app singleton under the class's simple name. load shows the loading indicator, sends the
 * profile request and starts loading the avatar separately. On success the parsed profile and
 * extra credits are stored in fields, and profile_ui_runnable is posted through the activity's
 * handler to fill the views and dismiss loading. On a parse or network error the cached file is
 * deleted, loading is dismissed and a message is shown.
 */
package net.valvato.view;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.valvato.R;
import net.valvato.activity.siteview.siteview_forumindex;
import net.valvato.boardcast.HttpConnReceiver;
import net.valvato.json.JsonParser;
import net.valvato.model.ProfileData;
import net.valvato.source.AsyncImageLoader;
import net.valvato.source.DEBUG;
import net.valvato.source.DFile;
import net.valvato.source.DJsonReader;
import net.valvato.source.InterFace.JsonParseHelperCallBack;
import net.valvato.source.activity.ValvatoActivity;
import net.valvato.tools.ValvatoApp;
import net.valvato.tools.HttpConnThread;

import org.json.JSONException;

public class ShowMyprofile {
	/**
	 * The same key is used both to register the listener and on the thread, so that responses for
	 * this request are routed here.
	 */
	private final String filter = this.getClass().getSimpleName();
	private siteview_forumindex activity;
	private View profileView;	
	private AsyncImageLoader asyncImageLoader;
	private HttpConnThread httpConnThread;

	/**
	 * Both maps are written by the parse callback and read by profile_ui_runnable; while
	 * myprofiledata is null, the runnable only dismisses loading.
	 */
	private HashMap<String, String> myprofiledata = null;
	private HashMap<String, HashMap<String, String>> extcreditList = null;
	
	public ShowMyprofile(siteview_forumindex _activity){
		activity = _activity;
		_init();
	}
	
	private void _init(){
		// The view is inflated without a parent; the caller must attach it through getView.
		profileView = activity.getLayoutInflater().inflate(R.layout.tab_index_more_profilewindow, null);

		httpConnThread = new HttpConnThread(activity.siteAppId, 1);
		String url = ValvatoActivity.getSiteUrl(activity.siteAppId, "module=profile");
		httpConnThread.setUrl(url);
		httpConnThread.setCacheType(2);
		httpConnThread.setCachePath("/profile/");
		httpConnThread.setFilter(filter);
		ValvatoApp.getInstance().setHttpConnListener(filter, new HttpConnReceiver.HttpConnListener() {
			
			
			@Override
			public void onSucceed(String result, String cachePath) {
				DEBUG.o("myprofile result:"+result);
				DJsonReader djson = new DJsonReader(result);
				try {
					djson._jsonParse();
					if(djson.isjson){
						try {
							JsonParser jp = new JsonParser(activity);
							jp.profile(djson._getVariables(), new JsonParseHelperCallBack<ProfileData>(){
								@Override
								public void onParseBegin() {
								}
								
								@Override
								public void onParseFinish(ProfileData data) {
									myprofiledata = data.getMyProfile();
									extcreditList = data.getExtCredits();
									// The 500 ms delay defers the view updates onto the activity's
									// handler rather than touching views inside the parse
									// callback.
									activity.handler.postDelayed(profile_ui_runnable, 500);
								}
							});								
						} catch (Exception e) {
							e.printStackTrace();
							DFile._deleteFileOrDir(cachePath);
							activity._dismissLoading();
							activity.ShowMessageByHandler(R.string.parse_json_error, 3);
						}
					}
				} catch (NullPointerException e1) {
					e1.printStackTrace();
					DFile._deleteFileOrDir(cachePath);
					activity._dismissLoading();
					activity.ShowMessageByHandler(R.string.message_no_internet, 3);
				} catch (JSONException e1) {
					e1.printStackTrace();
					DFile._deleteFileOrDir(cachePath);
					activity._dismissLoading();
					activity.ShowMessageByHandler(R.string.message_parse_error, 3);
				}
			}
			
			@Override
			public void onFailed(Exception e) {
				activity._dismissLoading();
				activity.ShowMessageByHandler(R.string.message_no_internet, 3);
			}
		});
	}

	public void load(){
		activity._showLoading(null);
		ValvatoApp.getInstance().sendHttpConnThread(httpConnThread);
		// The avatar request runs independently of the profile request and plays no part in
		// dismissing the loading indicator.
		load_myprofile_avatar();
	}
	
	private void load_myprofile_avatar(){
		ValvatoApp valvatoApp = ValvatoApp.getInstance();
		asyncImageLoader = AsyncImageLoader.getAsyncImageLoader();
		// The avatar URL is the site's UCenter URL plus the avatar path, the user's uid and
		// size=middle; the site info and the login user are dereferenced without checks.
		asyncImageLoader.loadDrawable(activity.siteAppId, valvatoApp.getSiteInfo(activity.siteAppId).getUCenterUrl()+"/avatar.php?uid="+valvatoApp.getLoginUser(activity.siteAppId).getUid()+"&size=middle", new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void imageCacheLoaded(Drawable imageDrawable, String imageUrl) {
				// A cache hit is applied directly in this callback, while a freshly loaded image
				// is posted through the handler below.
				ImageView avatar_view = (ImageView) profileView.findViewById(R.id.tab_index_more_profile_avatar);
				avatar_view.setImageDrawable(imageDrawable);
				avatar_view.postInvalidate();
			}
			
			@Override
			public void imageLoaded(final Drawable imageDrawable, String imageUrl) {
				// If the activity or its handler is gone, the downloaded image is dropped.
				if(activity == null) return ;
				if(activity.handler == null) return ;
				activity.handler.post(new Runnable() {
					
					@Override
					public void run() {
						ImageView avatar_view = (ImageView) profileView.findViewById(R.id.tab_index_more_profile_avatar);
						avatar_view.setImageDrawable(imageDrawable);
						avatar_view.postInvalidate();
					}
				});
			}
			
			@Override
			public void imageError(String imageUrl) {
				
			}
		});
	}
	
	public Runnable profile_ui_runnable = new Runnable() {
		@Override
		public void run() {
			if(myprofiledata != null){
				TextView profile_username = (TextView) profileView.findViewById(R.id.tab_index_more_profile_username);
				TextView profile_uid = (TextView) profileView.findViewById(R.id.tab_index_more_profile_uid);
				TextView profile_grouptitle = (TextView) profileView.findViewById(R.id.tab_index_more_profile_grouptitle);
				TextView profile_regdate = (TextView) profileView.findViewById(R.id.tab_index_more_profile_regdate);
				TextView profile_oltime = (TextView) profileView.findViewById(R.id.tab_index_more_profile_oltime);
				TextView profile_lastactivity = (TextView) profileView.findViewById(R.id.tab_index_more_profile_lastactivity);
				TextView profile_lastpost = (TextView) profileView.findViewById(R.id.tab_index_more_profile_lastpost);
				
				profile_username.setText(myprofiledata.get("username"));
				profile_uid.setText("(UID:"+myprofiledata.get("uid")+")");
				// The group title is parsed as HTML, so markup in it is rendered rather than shown
				// as text.
				profile_grouptitle.setText(Html.fromHtml(myprofiledata.get("grouptitle")));
				profile_regdate.setText(myprofiledata.get("regdate"));
				// Online time gets the "小时" unit appended, e.g. "12" becomes "12小时".
				profile_oltime.setText(myprofiledata.get("oltime")+"小时");
				profile_lastactivity.setText(myprofiledata.get("lastactivity"));
				profile_lastpost.setText(myprofiledata.get("lastpost"));
				
				LinearLayout profile_other = (LinearLayout) profileView.findViewById(R.id.tab_index_more_profile_other);
				// Clearing first keeps repeated runs from stacking duplicate credit rows.
				profile_other.removeAllViews();
				Drawable item_bg_top = activity.getResources().getDrawable(R.drawable.iphone_more_bg_top);
				Drawable item_bg_bottom = activity.getResources().getDrawable(R.drawable.iphone_more_bg_bottom);
				
				// The first row always shows total credits with the top background.
				RelativeLayout profile_item_tmp = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.tab_index_more_profilewindow_item, null);
				TextView credits_name = (TextView) profile_item_tmp.findViewById(R.id.profile_name);
				credits_name.setText("积分");
				TextView credits_value = (TextView) profile_item_tmp.findViewById(R.id.profile_value);
				credits_value.setText(myprofiledata.get("credits"));
				profile_item_tmp.setBackgroundDrawable(item_bg_top);
				profile_other.addView(profile_item_tmp, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				if(extcreditList != null){
					int extcredit_size = extcreditList.size();
					// i counts from 1, so the row where i equals the size gets the bottom
					// background. Example: with 3 extra credits, only the third row gets it, and
					// the middle rows keep the layout's default. With an empty map no row gets the
					// bottom background.
					int i = 1;
					for(Map.Entry<String, HashMap<String, String>> extcredit:extcreditList.entrySet()){
						RelativeLayout profile_item_other = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.tab_index_more_profilewindow_item, null);
						TextView extcredits_name = (TextView) profile_item_other.findViewById(R.id.profile_name);
						extcredits_name.setText(extcredit.getValue().get("title"));
						TextView extcredits_value = (TextView) profile_item_other.findViewById(R.id.profile_value);
						// Count and unit are concatenated with no space, e.g. "15" and "枚" give
						// "15枚".
						extcredits_value.setText(extcredit.getValue().get("count")+extcredit.getValue().get("unit"));

						if(extcredit_size == i){
							profile_item_other.setBackgroundDrawable(item_bg_bottom);
						}
						profile_other.addView(profile_item_other, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						i++;
					}
				}
			}
			// Loading is dismissed even when no profile data arrived.
			activity._dismissLoading();
		}
	};
	
	public View getView(){
		return profileView;
	}
}
