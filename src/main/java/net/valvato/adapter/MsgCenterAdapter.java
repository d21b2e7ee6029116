/*
 * Feeds an ExpandableListView with one group per site name and, under each group, that site's
 * messages. Callers set the ordered names with setSiteArray and each site's list with addMsgs.
 * Group positions index siteArray, and child positions index the list stored under that name.
 * Every row is a single TextView showing either the site name or the message content.
 */
package net.valvato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.valvato.model.MsgInfo;

public class MsgCenterAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Starts empty, so getGroupCount returns 0 until setSiteArray is called.
	 */
	private String[] siteArray = new String[0];
	/**
	 * Keyed by site name; a later addMsgs for the same site replaces the earlier list.
	 */
	private HashMap<String, ArrayList<MsgInfo>> msgMap = new HashMap<String, ArrayList<MsgInfo>>();

	public MsgCenterAdapter(Context _context){
		context = _context;
	}

	public void setSiteArray(String[] _siteArray){
		siteArray = _siteArray;
	}

	public void addMsgs(String site, ArrayList<MsgInfo> msgs){
		msgMap.put(site, msgs);
	}

	@Override
	public int getGroupCount() {
		return siteArray.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every name in siteArray needs a list from addMsgs first, because a site without one
		// makes msgMap.get return null here.
		return msgMap.get(siteArray[groupPosition]).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return siteArray[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return msgMap.get(siteArray[groupPosition]).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return _getTextView(convertView, parent, android.R.layout.simple_expandable_list_item_1, siteArray[groupPosition]);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		MsgInfo msg = (MsgInfo) getChild(groupPosition, childPosition);
		return _getTextView(convertView, parent, android.R.layout.simple_list_item_1, msg.getContent());
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private TextView _getTextView(View convertView, ViewGroup parent, int layout, String text){
		// Reuses the recycled row when one is given; both platform layouts used here have a
		// TextView as their root, so the cast holds.
		TextView textView = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
		textView.setText(text);
		return textView;
	}
}
