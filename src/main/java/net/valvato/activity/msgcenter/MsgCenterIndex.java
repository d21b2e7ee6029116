/*
 * Shows a notification screen whose messages are grouped by site id in an expandable list.
 * onCreate sets up the header and widgets, shows the loading indicator, registers the listener
 * with the app singleton under a filter key and then sends the request thread. The listener's
 * onSucceed parses the JSON "res" object, shows its totalNum, appends each message to msgMap under
 * its site id and calls refreshList. refreshList pushes the groups into the adapter and expands
 * them. The widgets must exist before the request goes out, because the listener writes to
 * msg_total_count and the adapter.
 */
package net.valvato.activity.msgcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.valvato.R;
import net.valvato.adapter.MsgCenterAdapter;
import net.valvato.boardcast.HttpConnReceiver;
import net.valvato.model.MsgInfo;
import net.valvato.source.activity.ValvatoBaseActivity;
import net.valvato.source.storage.SiteInfoDBHelper;
import net.valvato.tools.ValvatoApp;
import net.valvato.tools.HttpConnThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterIndex extends ValvatoBaseActivity {

	private Button backBtn = null;
	private Button settingBtn = null;
	private ExpandableListView listView = null;
	private MsgCenterAdapter adapter = null;
	private HttpConnThread httpConnThread = null;

	//把msgMap按照SiteInfo的ID来保存
	private HashMap<String, ArrayList<MsgInfo>> msgMap = new HashMap<String, ArrayList<MsgInfo>>();
	private HttpConnReceiver.HttpConnListener httpConnListener = new HttpConnReceiver.HttpConnListener() {
		@Override
		public void onSucceed(String result, String cachePath) {
			
			// Loading is dismissed before parsing, so it is hidden even if the JSON turns out to
			// be malformed.
			_dismissLoading();
			try{
				JSONObject jObj  = new JSONObject(result);
				JSONObject resObj = jObj.optJSONObject("res");
				if(resObj != null){
					// optInt yields 0 when totalNum is absent, so the header then reads "0条新通知".
					int totalNum = resObj.optInt("totalNum");
					msg_total_count.setText(totalNum + "条新通知");
							
					JSONArray jsonArray = resObj.optJSONArray("list");
					if(jsonArray != null){
						final int size = jsonArray.length();
						for(int i = 0; i < size; i++){
							JSONObject msgObj = jsonArray.optJSONObject(i);
							if(msgObj != null){
								MsgInfo msg = new MsgInfo(msgObj);
								//这里需要把msg加入到msgMap里面
								String siteId = String.valueOf(msg.getsId());
								ArrayList<MsgInfo> list = msgMap.get(siteId);
								if(list == null){
									list = new ArrayList<MsgInfo>();
									msgMap.put(siteId, list);
								}
								list.add(msg);
							}
						}
					}
				}
			}catch(JSONException je){
				je.printStackTrace();
			}	
			// This runs even after a JSONException, so the list shows whatever was grouped before
			// the error.
			refreshList();
		}

		@Override
		public void onFailed(Exception e) {
			// On failure the list stays as it was and the count text is left untouched.
			_dismissLoading();
		}
	};
	
	private ValvatoApp valvatoApp;
	private String filter;
	private SiteInfoDBHelper siteInfoDBHelper;
	private TextView msg_total_count; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_center_index);
		
		_initHeader();
		
		_initWidget();

		// _initWidget has already run, so backBtn and settingBtn exist when _initListener attaches
		// click handlers to them.
		_showLoading(null);
		
		_initListener();
		
		String url = "http://m.valvato.qq.com/mobile/notification/list";
		httpConnThread = new HttpConnThread();
		httpConnThread.setUrl(url);
		// The simple class name is the key that ties the registered listener to this thread's
		// results.
		filter = getClass().getSimpleName();
		httpConnThread.setFilter(filter);
		valvatoApp = ValvatoApp.getInstance();
		valvatoApp.setHttpConnListener(filter, httpConnListener);
		valvatoApp.sendHttpConnThread(httpConnThread);
		
		siteInfoDBHelper = SiteInfoDBHelper.getInstance();
		
	}
	
	public void refreshList(){
		// Group order follows HashMap key order, not site id order.
		String[] siteIds = msgMap.keySet().toArray(new String[0]);
		adapter.setSiteArray(siteIds);
		for(int i = 0; i < siteIds.length; i++){
			ArrayList<MsgInfo> msgList = msgMap.get(siteIds[i]);
			adapter.addMsgs(siteIds[i], msgList);
		}
		adapter.notifyDataSetInvalidated();
		// Every group is expanded after the data is invalidated; together with the group click
		// listener, this keeps all groups open.
		final int groupCount = adapter.getGroupCount();
		for(int i = 0; i < groupCount; i++)
			listView.expandGroup(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void _initHeader() {
		title_name = (TextView) findViewById(R.id.header_title);
		title_name.setText("通知中心");
	}
	
	@Override
	protected void _initWidget() {
		super._initWidget();
		
		backBtn = (Button) findViewById(R.id.back);
		backBtn.setVisibility(View.VISIBLE);
		
		settingBtn = (Button) findViewById(R.id.done);
		settingBtn.setText("");
		
		listView = (ExpandableListView) findViewById(R.id.msg_list);
		adapter = new MsgCenterAdapter(this);
		listView.setAdapter(adapter);
		
		//here to add listview listener
		
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				return true;//consume the click so groups stay expanded
			}
		});
		
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// Child clicks are consumed and do nothing.
				return true;
			}
		});
		// This must be set before any response arrives, because onSucceed writes the total count
		// here.
		msg_total_count = (TextView)findViewById(R.id.msg_total_count);
	}
	
	private void _initListener(){
		backBtn.setOnClickListener(new ClickListener());
		settingBtn.setOnClickListener(new ClickListener());
	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back:
				// Loading is dismissed before finish so the indicator does not outlive the screen.
				_dismissLoading();
				finish();
				break;
			}
		}
	}
}
