/*
 * Builds the home screen as one horizontal product row per category. onActivityCreated starts a
 * GetHomePage task with this fragment as its HomeScreenCallBack. Homecallback passes the share
 * text to MainActivity, copies the category list and the per-category product map into fields, and
 * runs LayoutSet, which inflates the rows and adds them to DynamiclistViewLL. Tapping a row header
 * opens ProductsFragment and tapping a product opens DetailFragment, each added over content_frame
 * with a tagged back-stack entry. A Timer started in onCreateView is cancelled in onDestroy.
 */
package com.jalrador.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.control.NetworkConnectionDetector;
import com.control.Tags;
import com.control.Timer;
import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.HomeListAdapter;
import com.jalrador.communication.GetHomePage;
import com.jalrador.interfaces.ActivityCommunicator;
import com.jalrador.interfaces.HomeScreenCallBack;
import com.jalrador.interfaces.ProductCallBack;
import com.jalrador.interfaces.TimerInteface;
import com.jalrador.libs.TwoWayView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends Fragment implements HomeScreenCallBack, ProductCallBack,TimerInteface {
	/**
	 * Each CatogryDetails_ entry is a map holding "catname", "catid" and "catkey". listDataChild_
	 * maps a catname to that category's product maps. Homecallback reads the _Temp copies only
	 * when CatogryDetails_ is already non-empty.
	 */
	ArrayList<HashMap<String, String>> CatogryDetails_,CatogryDetails_Temp;
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild_,listDataChild_Temp;
	FragmentTransaction ft;
	NetworkConnectionDetector NetworkConnectionDetector;
	LinearLayout DynamiclistViewLL;
	DetailFragment DetailFragment;
	ProductsFragment ProductsFragment;
	ProgressBar dialog;
	String catogery;
	private ActivityCommunicator activityCommunicator;
	ArrayList<HashMap<String, String>> products_Total;
	Timer Timer;

	public HomeFragment(String catogery) {
		this.catogery = catogery;
	}

	/**
	 * Android re-creates fragments through the no-arg constructor, so a catogery passed to the
	 * other constructor is not restored after re-creation.
	 */
	public HomeFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ActivityCommunicator.
		// Both click listeners call it before opening a screen.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ft = getFragmentManager().beginTransaction();

		NetworkConnectionDetector = new NetworkConnectionDetector(getActivity());
		// The Timer reports back through TimerInteface.processFinish, which is empty here. It must
		// be cancelled in onDestroy.
		Timer=new Timer(this,500,500);
		
		View v = inflater.inflate(R.layout.catogery_item, container, false);
		DynamiclistViewLL = (LinearLayout) v.findViewById(R.id.inflate_lnr);
		dialog = (ProgressBar) v.findViewById(R.id.progressBar1);


		// Fresh collections are made each time the view is created. This means the size()==0 test
		// in Homecallback treats the first result for a new view as the initial fill.
		listDataChild_ = new HashMap<String, ArrayList<HashMap<String, String>>>();
		CatogryDetails_ = new ArrayList<HashMap<String, String>>();
		
		listDataChild_Temp = new HashMap<String, ArrayList<HashMap<String, String>>>();
		CatogryDetails_Temp = new ArrayList<HashMap<String, String>>();
		
		listDataChild_.clear();
		CatogryDetails_.clear();
		
		Timer.start();
		return v;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
			// After re-creation, the screens this fragment opened are the restored ones.
			if (savedInstanceState != null) {
				ProductsFragment = (ProductsFragment) getFragmentManager().findFragmentByTag("ProductsFragment2");
				DetailFragment = (DetailFragment) getFragmentManager().findFragmentByTag("DetailFragment2");
			}
			// The task is kept in a field so that killbackgroundProcess can cancel it later.
			GetHomePage = new GetHomePage(this,getActivity());
			GetHomePage.execute();
	}

	GetHomePage GetHomePage; 

	public void killbackgroundProcess() {
		try{
			// Cancels with interrupt only while the task is still pending or running. Any
			// exception is printed and ignored.
			if(GetHomePage!=null&&GetHomePage.getStatus()!=AsyncTask.Status.FINISHED){
				GetHomePage.cancel(true);
			}	
		}
		catch (Exception e) {
			System.out.println(""+e.getMessage());
		}
	}

	@Override
	public void Homecallback(
			HashMap<String, ArrayList<HashMap<String, String>>> listDay,
			ArrayList<HashMap<String, String>> groupList,String title, String sharemessage) {
		
		
		try{
			// A null sharemessage or title, or a host that is not MainActivity, throws here. The
			// catch skips only the share step, so the list is still built.
			String shareresult = sharemessage.replace("\"","");
			MainActivity activity = (MainActivity) getActivity();
			activity.SetShareMessage(shareresult,title.replace("\"",""));
		}catch (Exception e) {
			System.out.println(""+e.getMessage());
		}


		
		try{
			dialog.setVisibility(View.GONE);
			// On the first result, the fields are filled from the callback arguments. On later
			// results, the fields are rebuilt only from the _Temp copies, and only when those are
			// non-empty; otherwise nothing changes.
			if (CatogryDetails_.size()==0) {
				listDataChild_.clear();
				CatogryDetails_.clear();
				CatogryDetails_.addAll(groupList);
				listDataChild_.putAll(listDay);
				new LayoutSet().execute();
			}else{
				if (listDataChild_Temp.size()>0) {
					listDataChild_.clear();
					CatogryDetails_.clear();
					CatogryDetails_.addAll(CatogryDetails_Temp);
					listDataChild_.putAll(listDataChild_Temp);
					new LayoutSet().execute();
				}
			}
		}catch (Exception e) {

		}

	}



	/**
	 * Inflates and wires the rows in doInBackground. Attaching each row to DynamiclistViewLL is
	 * posted to the UI thread.
	 */
	public class LayoutSet extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The font is loaded once per run. Any exception thrown in the loop, such as from
				// a detached fragment whose getActivity() is null, is caught below and stops the
				// remaining rows.
				Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/proxima novaR Alt.otf");   
				if (CatogryDetails_.size() > 0) {
					// The loop count comes from the product map, but rows are read from
					// CatogryDetails_ by index, so the two sizes need to match. An extra map entry
					// makes get(i) throw, and the catch ends the loop at that row.
					for (int i = 0; i < listDataChild_.size(); i++) {
						
						LayoutInflater vi =(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						final View vv = vi.inflate(R.layout.horzontallistinflate, null);
						// Stores the row index for the listeners below, which parse it back to
						// pick the clicked category.
						final String k=Integer.toString(i);
						LinearLayout category=(LinearLayout) vv.findViewById(R.id.category);
						category.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (NetworkConnectionDetector.isConnectingToInternet()) {
									int realpos = Integer.parseInt(k);
									activityCommunicator.passDataToActivity();
									ProductsFragment = new ProductsFragment();
									Bundle args = new Bundle();
									args.putString("category",CatogryDetails_.get(realpos).get("catname"));
									args.putString("categoryid",CatogryDetails_.get(realpos).get("catid"));
									args.putString("categorykey",CatogryDetails_.get(realpos).get("catkey"));
									args.putString("mType","Home");
									ProductsFragment.setArguments(args);
									// A new transaction is needed for each click because a
									// committed one cannot be reused. Using add rather than
									// replace keeps the home screen underneath. The
									// "ProductsFragment2" tag matches the lookup in
									// onActivityCreated.
									ft = getFragmentManager().beginTransaction();
									ft.add(R.id.content_frame, ProductsFragment, "ProductsFragment2");
									ft.addToBackStack("ProductsFragment2");
									ft.commit();
								} else {
									Toast.makeText(getActivity(), Tags.noInternet,
											Toast.LENGTH_LONG).show();

								}		
							}
						});
						TwoWayView mListView = (TwoWayView)vv. findViewById(R.id.list);
						mListView.setItemMargin(10);
						mListView.setLongClickable(true);
						mListView.setHorizontalScrollBarEnabled(false);
						mListView.setVerticalScrollBarEnabled(false);
						
						TextView categoryName=(TextView) vv.findViewById(R.id.categoryName);
						categoryName.setTypeface(typeface);
						String categoryText=CatogryDetails_.get(i).get("catname").toLowerCase();
						// For example, "MOBILES" becomes "mobiles" and then "Mobiles". An empty
						// catname throws at substring(0, 1), which ends the loop.
						categoryText=categoryText.substring(0, 1).toUpperCase()+categoryText.substring(1).toLowerCase();
						categoryName.setText(categoryText);
						Log.d("CATEGORY1: ", "> " + listDataChild_.get(CatogryDetails_.get(i).get("catname")));
						// Products are found by catname, so two categories with the same name
						// share one product list in the map.
						HomeListAdapter menuadptor = new HomeListAdapter(getActivity(), listDataChild_.get(CatogryDetails_.get(i).get("catname")));
						mListView.setAdapter(menuadptor);
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (NetworkConnectionDetector.isConnectingToInternet()) {
									activityCommunicator.passDataToActivity();
									
									int realpos = Integer.parseInt(k);

									DetailFragment = new DetailFragment();
									Bundle args = new Bundle();
									args.putString("category",CatogryDetails_.get(realpos).get("catname"));
									args.putString("categoryid",CatogryDetails_.get(realpos).get("catid"));
									args.putString("categorykey",CatogryDetails_.get(realpos).get("catkey"));
									// position indexes the same catname-keyed list that was given
									// to this row's adapter, so it selects the tapped product.
									args.putString("productid",listDataChild_.get(CatogryDetails_.get(realpos).get("catname")).get(position).get("pid"));
									args.putString("productkey",listDataChild_.get(CatogryDetails_.get(realpos).get("catname")).get(position).get("productkey"));
									DetailFragment.setArguments(args);
									ft = getFragmentManager().beginTransaction();
									ft.add(R.id.content_frame, DetailFragment, "DetailFragment2");
									ft.addToBackStack("DetailFragment2");
									ft.commit();
								} else {
									Toast.makeText(getActivity(),
											Tags.noInternet, Toast.LENGTH_LONG)
											.show();;

								}
							}
						});


						// Views may only be attached on the UI thread. The runnables are posted in
						// loop order, so rows appear in category order.
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								DynamiclistViewLL.addView(vv);
							}
						});
					}
				}
			} catch (Exception e) {
				System.out.println(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			dialog.setVisibility(View.GONE);
		}

	}

	@Override
	public void processFinish(boolean output) {
	}

	/* Reset ProductsFragment’s filters */
	public int resetProductsFragmentFilters() {


		// Throws NullPointerException if no row header has been tapped and no ProductsFragment was
		// restored. Returns whatever resetFilters returns.
		return ProductsFragment.resetFilters();
	}



	/**
	 * DetailFragment is assigned when a row item is clicked, or from the restored fragments after
	 * re-creation. Before that, this call throws NullPointerException.
	 */
	public void resetDetailFragmentFilters() {
		
		DetailFragment.killbackgroundProcess();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the Timer that was started in onCreateView.
		Timer.cancel();
	}

	/**
	 * These callbacks are required by the implemented interfaces and do nothing here.
	 */
	@Override
	public void HomeCache(HashMap<String, ArrayList<HashMap<String, String>>> listDay,
			ArrayList<HashMap<String, String>> groupList, String title,
			String sharemessage) {
		
	}

	@Override
	public void totalcallback(
			HashMap<String, ArrayList<HashMap<String, String>>> listData,
			ArrayList<HashMap<String, String>> groupList) {
		
	}

	@Override
	public void HomeCache(HashMap<String, ArrayList<HashMap<String, String>>> listDay,
			ArrayList<HashMap<String, String>> groupList) {
		
	}
}
