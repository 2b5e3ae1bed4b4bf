/*
 * Lists the user's active notifications. onCreateView inflates the layout and creates the empty
 * sellerList, and onActivityCreated binds a NotifyListAdapter to that list and starts
 * GetNotifyActiveList with this fragment as its ProductListCallBack. Productcallback then fills
 * the list or shows placeholder text. Tapping a row adds a DetailFragment over content_frame and
 * puts it on the back stack.
 */
package com.jalrador.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lazyload.ImageLoader;
import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.NotifyListAdapter;
import com.jalrador.communication.GetNotifyActiveList;
import com.jalrador.interfaces.ProductListCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NotifyActiveFragment extends Fragment implements ProductListCallBack{
	HashMap<String, String> Hash_Map;
	ArrayList<HashMap<String, String>> sellerList;
	ListView listview;
	JSONObject json_obj;
	View view;
	FragmentTransaction ft;
	ImageLoader imgLoader;
	String key="categorykey";
	String catid="categoryid";
	String filename = "";
	ProgressBar   mProgress;
	String position = null;
	String JSON = null;
	HashMap<String, String> seller;
	NotifyListAdapter listadaptor;
	String catogery;
	TextView noproduct;
	public NotifyActiveFragment(){}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ft = getFragmentManager().beginTransaction();
		// The adapter holds this same list object. Appending to it in Productcallback and calling
		// notifyDataSetChanged updates the rows, so the list must exist before onActivityCreated
		// runs.
		sellerList = new ArrayList<HashMap<String, String>>();
		imgLoader=new ImageLoader(getActivity());
		
		view=inflater.inflate(R.layout.notification_list,
				container, false);
		listview = (ListView)view.findViewById(R.id.list);
		noproduct=(TextView) view.findViewById(R.id.noproducts);
		final RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.mainLayout);
		mProgress = (ProgressBar)view.findViewById(R.id.progressBar1);

		// "position" and "sellerDetails" are read only when arguments were set. Without arguments
		// both stay null.
		Bundle args = getArguments();
		if (args != null) {
			position = args.getString("position");
			JSON = args.getString("sellerDetails");
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listadaptor = new NotifyListAdapter(getActivity(), sellerList);
		listview.setAdapter(listadaptor);
		// The third argument is a fixed string that is passed through to the task.
		GetNotifyActiveList GetNotifyActiveList =new GetNotifyActiveList(this, getActivity(), "homeshop18");
		GetNotifyActiveList.execute();



		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View child, int pos,
									long id) {

				DetailFragment fragmentSeller = new DetailFragment();
				Bundle args = new Bundle();
				// The row's "productname" is sent under the "category" key that DetailFragment
				// receives.
				args.putString("category", sellerList.get(pos).get("productname"));
				args.putString("categoryid", sellerList.get(pos).get("categoryid"));
				args.putString("categorykey", sellerList.get(pos).get("categorykey"));
				args.putString("productid", sellerList.get(pos).get("productid"));
				args.putString("productkey", sellerList.get(pos).get("productkey"));
				fragmentSeller.setArguments(args);
				ft = getFragmentManager().beginTransaction();
				// The fragment is added without a tag, so HomeFragment's findFragmentByTag lookups
				// do not find it.
				ft.add(R.id.content_frame, fragmentSeller);
				// The back-stack entry is named by the row's "catname". That name is null if the
				// row has no such key.
				ft.addToBackStack(sellerList.get(pos).get("catname"));
				ft.commit();

			}});


	}             
	
	/**
	 * Strips double quotes from the share text and title, which go to the share action only where
	 * the host is MainActivity. It throws if sharemsg or title is null. An empty or null result hides the list and shows the
	 * placeholder text instead. A non-null result is appended, never replaced, so repeated
	 * callbacks add duplicates.
	 */
	@Override
	public void Productcallback(ArrayList<HashMap<String, String>> result,String message, String title, String sharemsg) {
		String shareresult = sharemsg.replace("\"","");
		if (getActivity() instanceof MainActivity) {
		MainActivity activity = (MainActivity) getActivity();
		activity.SetShareMessage(shareresult,title.replace("\"",""));
		}
		
		try{
			mProgress.setVisibility(View.GONE);	
		}catch (Exception e) {
		}
		if(result != null && result.size()>0){
			noproduct.setVisibility(View.GONE);
		}
		else{
			listview.setVisibility(View.GONE);
			noproduct.setVisibility(View.VISIBLE);
			noproduct.setText("No Active Notifications");
		}	
		if(result != null){
			sellerList.addAll(result);
			listadaptor.notifyDataSetChanged();
		}
	}


	/**
	 * Errors leave the views unchanged, so the progress bar stays visible.
	 */
	@Override
	public void OnError() {

	}


}
