/*
 * Feeds the drawer's expandable list from two caller-owned collections. The header list gives the
 * groups in order, and a group's children are found by using that group's menu-name value as the
 * key into the child map. Group rows show the name and an icon loaded through ImageLoader; child
 * rows show the sub-menu name. Every count, item and view call repeats that lookup, so edits to
 * either collection show once the list is notified.
 */
package com.jalrador.adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.control.Tags;
import com.lazyload.ImageLoader;
import com.jalrador.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The drawer menu: one group per header map ("menuname" and its "image"), and under it the
 * children stored in the child map under that group's "menuname", the same lookup MainActivity
 * makes on a child click. Both collections are the caller's own and are refilled in place.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	// Declare Variables
	Context context;
	/**
	 * Group order and group positions come from this list.
	 */
	ArrayList<HashMap<String, String>> listDataHeader;
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
	LayoutInflater inflater;
	ImageLoader imgLoader;
	Typeface typeface;

	public ExpandableListAdapter(Context context, ArrayList<HashMap<String, String>> listDataHeader,
			HashMap<String, ArrayList<HashMap<String, String>>> listDataChild) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
		imgLoader = new ImageLoader(context);
		typeface = Typeface.createFromAsset(context.getAssets(), "font/Proxima_Nova.otf");
	}

	// A group without children in the map has none.
	ArrayList<HashMap<String, String>> children(int groupPosition) {
		// Two headers with the same menu name share one child list.
		ArrayList<HashMap<String, String>> list = listDataChild.get(listDataHeader.get(groupPosition).get(Tags.MENUTAG_MENUNAME));
		// Returning an empty list rather than null keeps getChildrenCount at 0 and lets getChild
		// and getChildView read it without a null check.
		return list == null ? new ArrayList<HashMap<String, String>>() : list;
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and child ids restart at 0 in every group, so they are not
		// stable and hasStableIds reports false.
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
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be tapped, so child click events are delivered for all rows.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored; each group row is inflated anew.
		View itemView = inflater.inflate(R.layout.list_group, parent, false);
		HashMap<String, String> menu = listDataHeader.get(groupPosition);
		TextView lblListHeader = (TextView) itemView.findViewById(R.id.lblListHeader);
		lblListHeader.setText(menu.get(Tags.MENUTAG_MENUNAME));
		lblListHeader.setTypeface(typeface);
		ImageView menuIcon = (ImageView) itemView.findViewById(R.id.menu_iv);
		imgLoader.DisplayImage(menu.get(Tags.MENUTAG_MENUIMAGE), 1, menuIcon);
		return itemView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.list_child, parent, false);
		TextView lblListChild = (TextView) itemView.findViewById(R.id.lblListChild);
		// Fetches the child map again through children(), so the text follows the current contents
		// of the child map.
		lblListChild.setText(children(groupPosition).get(childPosition).get(Tags.MENUTAG_SUBMENUNAME));
		lblListChild.setTypeface(typeface);
		return itemView;
	}
}
