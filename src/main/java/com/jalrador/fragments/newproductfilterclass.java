/*
 * Adapter for a single-choice option list whose rows are maps carrying "id" and "title". _intRadio
 * keeps one flag per row, with 1 meaning checked. The constructor pre-checks rows whose id matches
 * the given value unless it is "-1". Tapping a radio button toggles that row, clears all others,
 * reports the new choice through FilterOptionSelectCallBack, and redraws so every button reflects
 * _intRadio.
 */
package com.jalrador.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrador.R;
import com.jalrador.interfaces.FilterOptionSelectCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class newproductfilterclass extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String,String>> List;
	int[] _intRadio;
	String predefindValueforagain;
	FilterOptionSelectCallBack FilterOptionSelectCallBack;
	public newproductfilterclass(Context context,FilterOptionSelectCallBack FilterOptionSelectCallBack, ArrayList<HashMap<String,String>> List, String predefindValueforagain)
	{

		this.context = context;
		this.List = List;
		// The flag array is sized once, so rows added to the list later have no slot.
		_intRadio = new int[List.size()];
		this.predefindValueforagain = predefindValueforagain;

		this.FilterOptionSelectCallBack = FilterOptionSelectCallBack;
		//mark the predefined id as selected while page loads
		if(!predefindValueforagain.equalsIgnoreCase("-1")){
			for(int i = 0;i<List.size();i++){
				pdts = List.get(i);
				if(pdts.get("id").equalsIgnoreCase(predefindValueforagain)){
					_intRadio[i] = 1;
				}
			}
		}
	
	}

	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * One view type per row stops rows from being recycled into another position, so the title
	 * bound at inflate time and the radio id stay matched to their row. An empty list still
	 * reports one type, as a list view accepts no fewer.
	 */
	@Override
	public int getViewTypeCount() {
		return Math.max(List.size(), 1);
	}
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	HashMap<String,String> pdts;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Equal to position; it serves as the radio button's view id and as the index into
		// _intRadio.
		final int _intPosition = getItemViewType(position);

		final ViewHolder holder;

		// The title and listener are bound only when a row is inflated. With one view type per
		// row, a recycled view always comes back to the same position.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.newproductfilterxml, null);
			holder = new ViewHolder();

			holder.code = (TextView) convertView.findViewById(R.id.tvDescr);

			pdts = List.get(position);

			holder.code.setText(pdts.get("title"));

			holder.name = (RadioButton) convertView.findViewById(R.id.cbBox);
			convertView.setTag(holder);
			// The position stored as the view id lets the click handler find its row through
			// v.getId().
			holder.name.setId(_intPosition);
			holder.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// With three rows and row 1 checked, tapping row 1 gives [0,0,0] and reports
					// "-1" and "". Tapping row 2 instead gives [0,0,1] and reports row 2's id and
					// title.
					for(int i=0; i < _intRadio.length; i++) {
						if(i == v.getId()){
							if(_intRadio[i] == 1 ){				
								_intRadio[i] = 0;
								FilterOptionSelectCallBack.SelectId("-1");
								FilterOptionSelectCallBack.SelectItemName("");
							}
							else{
								_intRadio[i] = 1;
								HashMap<String, String> option = List.get(i);
								String id =option.get("id");
								FilterOptionSelectCallBack.SelectId(id);
								FilterOptionSelectCallBack.SelectItemName(option.get("title"));
							}
						}
						else{
							_intRadio[i] = 0;
						}

					}	
					notifyDataSetChanged();
				}
			});

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// The checked state is applied again on every bind, so notifyDataSetChanged after a click
		// unchecks the other rows.
		if (_intRadio[_intPosition] == 1) {
			holder.name.setChecked(true);
		} else {
			holder.name.setChecked(false);
		}

		return convertView;

	}

	private class ViewHolder

	{

		TextView code;

		RadioButton name;
		Button btn;
	}

}
