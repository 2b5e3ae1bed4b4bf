/*
 * Lists the user's expired notifications and matches the active-notification screen step for step.
 * onActivityCreated binds a NotifyListAdapter to sellerList and starts GetNotifyExpireList with
 * this fragment as its callback. Productcallback hides the progress bar and either appends the
 * rows or shows placeholder text. No row click handler is set.
 */
package com.jalrador.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lazyload.ImageLoader;
import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.NotifyListAdapter;
import com.jalrador.communication.GetNotifyExpireList;
import com.jalrador.interfaces.ProductListCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NotifyExpiredFragment extends Fragment implements ProductListCallBack{
	HashMap<String, String> Hash_Map;
	ArrayList<HashMap<String, String>> sellerList;
	ListView listview;
	JSONObject json_obj;
	View view;
	FragmentTransaction ft;
	ImageLoader imgLoader;
	String key = "categorykey";
	String catid = "categoryid";
	String filename = "";
	ProgressBar mProgress;
	String position = null;
	String JSON = null;
	HashMap<String, String> seller;
	NotifyListAdapter listadaptor;
	TextView noproduct;
	String catogery;

	/**
	 * This constructor only stores catogery. Re-creation by Android uses the no-arg constructor,
	 * which leaves catogery null.
	 */
	public NotifyExpiredFragment(String catogery) {
		this.catogery = catogery;
	}

	public NotifyExpiredFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ft = getFragmentManager().beginTransaction();
		// The adapter set in onActivityCreated holds this list by reference, so Productcallback's
		// appends become visible after notifyDataSetChanged.
		sellerList = new ArrayList<HashMap<String, String>>();
		imgLoader = new ImageLoader(getActivity());

		view = inflater.inflate(R.layout.notification_list, container, false);
		listview = (ListView) view.findViewById(R.id.list);
		noproduct = (TextView) view.findViewById(R.id.noproducts);
		final RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.mainLayout);
		mProgress = (ProgressBar) view.findViewById(R.id.progressBar1);
		// The argument values are kept only when arguments were supplied. Otherwise position and
		// JSON stay null.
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
		// The fixed string is passed through to the task unchanged.
		GetNotifyExpireList GetNotifyExpireList = new GetNotifyExpireList(
				this, getActivity(), "homeshop18");
		GetNotifyExpireList.execute();

	}

	/**
	 * Strips double quotes from the share text and title, which go to the share action only where
	 * the host is MainActivity, and throws on null values. An empty or null result shows "No Expired Notifications". Results are
	 * appended to sellerList on each call.
	 */
	@Override
	public void Productcallback(ArrayList<HashMap<String, String>> result,
			String message, String title, String sharemsg) {
		String shareresult = sharemsg.replace("\"", "");
		if (getActivity() instanceof MainActivity) {
			MainActivity activity = (MainActivity) getActivity();
			activity.SetShareMessage(shareresult, title.replace("\"", ""));
		}

		try {
			// The catch ignores any failure to hide the progress bar, so the result is still
			// applied.
			mProgress.setVisibility(View.GONE);
		} catch (Exception e) {
		}

		if (result != null && result.size() > 0) {
			noproduct.setVisibility(View.GONE);
		} else {
			listview.setVisibility(View.GONE);
			noproduct.setVisibility(View.VISIBLE);
			noproduct.setText("No Expired Notifications");
		}
		if (result != null) {
			sellerList.addAll(result);
			listadaptor.notifyDataSetChanged();
		}
	}

	/**
	 * Errors are ignored, so the progress bar stays visible and no placeholder text is shown.
	 */
	@Override
	public void OnError() {

	}

}
