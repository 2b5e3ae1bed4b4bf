/*
 * Shows a category's products in a staggered grid, with a sort spinner, a horizontal bar of filter
 * types and a dialog of options for each filter. onCreateView reads the category from the fragment
 * arguments and starts three async requests: the sort list, the filter types and page 0 of
 * products, using the side-menu task variants when the mType argument is "SideMenu". Results come
 * back through the callback methods, which fill productsList, the same list the grid adapter
 * holds. The ResetData, loadmoreFilter and okClick flags decide whether a page replaces or extends
 * that list, and which request paging uses. Choosing an option or a sort builds a path string in
 * filter() and requests filtered pages, while resetFilters and the Clear button drop all of that
 * and reload the plain list.
 */
package com.jalrador.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.control.HorizontalListView;
import com.control.NetworkConnectionDetector;
import com.control.Tags;
import com.etsy.android.grid.StaggeredGridView;
import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.GridOfProductListAdapter;
import com.jalrador.communication.GetFilterList;
import com.jalrador.communication.GetFilterOptionList;
import com.jalrador.communication.GetFilterResultList;
import com.jalrador.communication.GetProductList;
import com.jalrador.communication.GetSideMenuFilterList;
import com.jalrador.communication.GetSortList;
import com.jalrador.communication.GetSubProductList;
import com.jalrador.interfaces.FilterOptionSelectCallBack;
import com.jalrador.interfaces.ProductFilterCallBack;
import com.jalrador.interfaces.ProductFilterOptionCallBack;
import com.jalrador.interfaces.ProductFilterResultCallBack;
import com.jalrador.interfaces.ProductListCallBack;
import com.jalrador.interfaces.SortListCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductsFragment extends Fragment implements ProductListCallBack,
		ProductFilterCallBack, ProductFilterResultCallBack,
		ProductFilterOptionCallBack, FilterOptionSelectCallBack,
		SortListCallBack, AbsListView.OnScrollListener {

	/**
	 * Set to 1 when OK applies a filter option and set back to 0 by both resets. resetFilters acts
	 * only while it is 1. While it is 0, the option dialog gets "-1" as its preselected value
	 * instead of the last chosen id.
	 */
	int backpressed = 0;
	String catogery;
	/**
	 * Read from the fragment arguments in onCreateView and passed unchanged to every list, sort
	 * and filter request.
	 */
	String categoryStr = null;
	String categoryid = null;
	String categorykey = null;
	/**
	 * Becomes "Menu" when the mType argument is "SideMenu". It goes to the filter option and
	 * filtered result requests only.
	 */
	String type = "Main";
	/**
	 * num set to 1 lets onScroll ask for the next page, and 0 stops paging. loadmore and filter
	 * count pages added since the last reset, and LayoutSet tests whether either equals 1.
	 */
	int num = 1, loadmore = 0, filter = 0;
	FragmentTransaction ft;
	/**
	 * Checked before each request the user triggers. When offline, a toast replaces the request.
	 */
	NetworkConnectionDetector NetworkConnectionDetector;

	/**
	 * Task handles kept so that killbackgroundProcess and the Clear button can cancel whatever is
	 * still running before new tasks replace them.
	 */
	GetProductList GetProductList;
	GetSubProductList GetSubProductList;
	GetSideMenuFilterList GetSideMenuFilterList;
	GetFilterList GetFilterList;
	GetSortList GetSortList;
	GetFilterOptionList GetFilterOptionList;
	GetFilterResultList GetFilterResultList;

	private static final int SPLASH_DURATION = 3000;
	ProgressBar mProgress;
	/**
	 * Rebuilt around productsList when ResetData is 1, otherwise only notified, so it always shows
	 * the list the callbacks fill.
	 */
	GridOfProductListAdapter gridadaptor;
	/**
	 * mainText is the text view of the last spinner row built by SpinnerAdapter, and stays null
	 * until the sort list has arrived.
	 */
	TextView noproduct, titlefilterTextView, mainText;
	/**
	 * Keys used to read the category, key, id and list type from the argument bundle.
	 */
	String category = "category";
	String key = "categorykey";
	String catid = "categoryid";
	String mType = "mType";
	StaggeredGridView mGridView;
	ProgressDialog mProgressDialog;

	/**
	 * Holds the filter-types callback result. Its first entry's "Filter types" value is a JSON
	 * array of objects with a "title".
	 */
	ArrayList<HashMap<String, String>> filterList;
	/**
	 * Holds the sort callback result. Its first entry's "Sort" value is a JSON array of objects
	 * with "title" and "id".
	 */
	ArrayList<HashMap<String, String>> sortList;
	ArrayList<HashMap<String, String>> filteredProductList;
	ArrayList<HashMap<String, String>> filterOptionList;
	ArrayList<HashMap<String, String>> productsList;
	ArrayList<HashMap<String, String>> filterArray;
	ArrayList<HashMap<String, String>> catogery1;
	/**
	 * Cache of option lists, one single-key map per filter title, searched with index() so that a
	 * filter tapped again opens its dialog without a request.
	 */
	ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> TempOptions = new ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>();
	/**
	 * Stores the keyValue argument of the last option result taken while no option dialog was
	 * open.
	 */
	String optionValue;
	/**
	 * Path sent with every filtered request, built by filter() as one "title/id/" segment per
	 * chosen filter plus any sort segment.
	 */
	String FilterString = "";
	/**
	 * Id reported by the option dialog through SelectId. On OK, "-1" resets all filters, "" does
	 * nothing and any other value applies the filter.
	 */
	String selectedId = "";

	/**
	 * FilterGrid
	 */
	Boolean filterSort = false;
	HashMap<String, String> filterData;
	/**
	 * Refilled with the filter titles each time mAdapter counts its items.
	 */
	List<String> list;
	/**
	 * One "title/id/" entry per filter the user has applied, which filter() keeps and
	 * concatenates.
	 */
	ArrayList<String> filterSelect;
	/**
	 * Either "" or "sort/<id>/" from the spinner, appended to FilterString once filterSort is
	 * true.
	 */
	String filterSortString;
	/**
	 * Title of the filter button last tapped, which filter() and SelectId pair with selectedId.
	 */
	String filterTemp;
	String filterFinal;
	Typeface typeface;
	String filename = "";
	/**
	 * The mType argument. "SideMenu" makes reloads and paging use GetSubProductList instead of
	 * GetProductList.
	 */
	String mTypeTemp = "";
	/**
	 * Loading row shown under the grid while a further page is fetched, and removed once paging
	 * ends.
	 */
	View footer;
	/**
	 * Starts at 20 and is set to 0 when a filter is applied, which closes the first message branch
	 * in Productcallback from then on.
	 */
	private int visibleThreshold = 20;
	/**
	 * currentPage numbers pages of the plain list and currentfilterpage numbers pages of filtered
	 * results. Both return to 0 on a reset or a new filter.
	 */
	private int currentPage = 0;
	private int currentfilterpage = 0;
	/**
	 * Sortby
	 */
	Spinner mSortSpinner;
	/**
	 * Parallel lists of sort titles and ids, filled in SortListCallBack. Each ends with the "Sort
	 * by" hint and an empty id.
	 */
	List<String> sortListString;
	List<String> sortListId;
	JSONArray sortArray;
	/**
	 * Filter sideMenu
	 */
	HorizontalListView mSortOptionList;
	/**
	 * Filter types parsed by mAdapter.getCount. The filter bar's click listener reads the tapped
	 * title from it by position.
	 */
	JSONArray arr;
	/**
	 * Written with the title of each filter button as it is bound, and cleared on reset.
	 */
	String filters;
	int filterposition;
	Button cancel, ok, clear;
	/**
	 * List inside the option dialog that shows the options of the tapped filter.
	 */
	ListView mProductList;
	View view;
	/**
	 * Full-screen option dialog, built once in onCreateView and shown by loadOptions.
	 */
	Dialog dialog;
	JSONArray array;
	/**
	 * True once a filtered or sorted result set is showing. onScroll then pages
	 * GetFilterResultList instead of the plain list, and both resets set it back to false.
	 */
	Boolean okClick = false;
	/**
	 * Dialog shown during the first load. Productcallback, LayoutSet or onDestroyView dismiss it.
	 */
	ProgressDialog mPdialog;
	String seleceditemName;
	/**
	 * Container of the filter bar, shown only when the filter types string is non-empty.
	 */
	LinearLayout filtersLayout;
	public ProductsFragment() {

	}

	/**
	 * Keeps the given string in catogery. The category used for requests still comes from the
	 * arguments in onCreateView.
	 */
	@SuppressLint("ValidFragment")
	public ProductsFragment(String catogery) {
		this.catogery = catogery;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	/**
	 * Undoes an applied filter and reloads page 0 of the plain list. It returns 1 whenever a
	 * filter was applied, even when offline, and 0 otherwise. The running tasks are cancelled in
	 * both cases.
	 */
	public int resetFilters() {
		killbackgroundProcess();
		int resultValue = 0;

		if (backpressed == 1) {
			if (NetworkConnectionDetector.isConnectingToInternet()) {
				// Blocks onScroll from asking for more while the reload runs, until a callback
				// clears the flag.
				mHasRequestedMore = true;
				backpressed = 0;
				// Forgets the ids chosen per filter, so option dialogs opened after the reset
				// preselect nothing.
				predefindName = new ArrayList<String>();
				predefindId = new ArrayList<String>();
				selectedId = "";
				FilterString = "";
				filters = "";
				titlefilterTextView.setText("");
				titlefilterTextView.setVisibility(View.GONE);
				loadmore = 0;
				filter = 0;
				currentPage = 0;
				currentfilterpage = 0;
				filterSortString = "";
				// Emptied so that the next filter() builds FilterString from the new choice alone.
				filterSelect.clear();
				filterFinal = "";
				filterTemp = "";
				noproduct.setVisibility(View.GONE);
				// The last entry of sortListString is always the "Sort by" hint added in
				// SortListCallBack. Until that callback has filled the list, or when no sort list
				// came, there is no hint and no spinner to reset.
				if (mainText != null) {
					mainText.setText(sortListString.get(sortListString.size() - 1));
				}
				loadmoreFilter = true;
				okClick = false;
				// Makes the reloaded page replace productsList and rebuild the grid adapter
				// instead of appending.
				ResetData = 1;

				// Finds "Show all" even when its case differs. The spinner reports a changed
				// selection on a later layout pass, so showall is set before setSelection only when
				// the selection changes; the spinner listener then skips its own filter request and
				// clears showall itself.
				if (sortListString != null && !sortListString.contains("Show all")) {
					for (int i = 0; i < sortListString.size(); i++) {
						if (sortListString.get(i).toLowerCase().equals("show all")) {
							showall = mSortSpinner.getSelectedItemPosition() != i;
							mSortSpinner.setSelection(i);
							break;
						}
					}
				} else if (sortListString != null) {
					int pos = sortListString.indexOf("Show all");
					showall = mSortSpinner.getSelectedItemPosition() != pos;
					mSortSpinner.setSelection(pos);
				}

				// Shows mProgressDialog, which Productcallback dismisses when the reload returns.
				onProgress();
				if (mTypeTemp.equals("SideMenu")) {
					GetSubProductList = new GetSubProductList(this, getActivity(),
							categoryid, categorykey, categoryStr, currentPage,
							productsList);
					GetSubProductList.execute();
				} else {
					GetProductList = new GetProductList(this, getActivity(),
							categoryid, categorykey, categoryStr, currentPage,
							productsList);
					GetProductList.execute();
				}
			} else {
				Toast.makeText(getActivity(), Tags.noInternet, Toast.LENGTH_LONG)
						.show();
			}
			// Reported as handled even when the toast was shown instead of a reload.
			resultValue = 1;
		}
		return resultValue;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every list is created before the adapter and the tasks that share them.
		view = inflater.inflate(R.layout.catogrydetail, container, false);
		productsList = new ArrayList<HashMap<String, String>>();
		sortList = new ArrayList<HashMap<String, String>>();
		filteredProductList = new ArrayList<HashMap<String, String>>();
		filterOptionList = new ArrayList<HashMap<String, String>>();
		filterList = new ArrayList<HashMap<String, String>>();
		filterArray = new ArrayList<HashMap<String, String>>();
		filterSelect = new ArrayList<String>();

		NetworkConnectionDetector = new NetworkConnectionDetector(
				getActivity());

		mPdialog = new ProgressDialog(getActivity());
		mPdialog.setMessage("Please Wait...");
		mPdialog.setIndeterminate(false);
		mPdialog.setMax(100);
		mPdialog.setCancelable(true);
		mPdialog.setCanceledOnTouchOutside(false);
		// Shown for the first load and dismissed when a product page or LayoutSet arrives.
		mPdialog.show();

		// The option dialog is built once, and loadOptions only rebinds its buttons and shows it.
		dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.filterlayout);
		mProductList = (ListView) dialog.findViewById(R.id.list);
		cancel = (Button) dialog.findViewById(R.id.cancel);
		ok = (Button) dialog.findViewById(R.id.ok);

		getActivity().setProgressBarIndeterminateVisibility(false);

		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"font/proxima novaR Alt.otf");

		filtersLayout = (LinearLayout) view.findViewById(R.id.FiltersLayout);
		mGridView = (StaggeredGridView) view.findViewById(R.id.gridlist);
		mProgress = (ProgressBar) view.findViewById(R.id.progressBar1);
		mSortOptionList = (HorizontalListView) view.findViewById(R.id.listview);
		clear = (Button) view.findViewById(R.id.clear);
		noproduct = (TextView) view.findViewById(R.id.noproducts);
		titlefilterTextView = (TextView) view.findViewById(R.id.titlefilter);

		titlefilterTextView.setText("");
		titlefilterTextView.setVisibility(View.GONE);

		mProgressDialog = new ProgressDialog(getActivity());

		Bundle args = getArguments();
		if (null != args) {

			categoryStr = args.getString(category);
			categoryid = args.getString(catid);
			categorykey = args.getString(key);

		}
		loadmoreFilter = true;
		productsList.clear();
		// The adapter and each request task get the same productsList instance, so the callbacks'
		// clear and addAll calls followed by a notify or a new adapter are what the grid shows.
		gridadaptor = new GridOfProductListAdapter(getActivity(), productsList);
		footer = getActivity().getLayoutInflater().inflate(
				R.layout.list_item_header_footer, null);
		// The footer is added and then hidden, and showProgress makes it visible again during
		// paging.
		mGridView.addFooterView(footer);

		footer.setVisibility(View.GONE);
		mGridView.setAdapter(gridadaptor);
		mTypeTemp = args.getString(mType);
		// Opens the option dialog for the tapped filter title. A title already cached in
		// TempOptions is shown at once, while others are fetched with GetFilterOptionList, whose
		// callback opens the dialog.
		mSortOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filters = null;
				filterposition = position;
				try {
					filters = arr.getJSONObject(filterposition).getString(
							"title");
					filterTemp = filters;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// Reuse cached options for this filter when already loaded
					int mCheck = index(TempOptions, filters);
					
					if (mCheck == -1) {
						if (NetworkConnectionDetector.isConnectingToInternet()) {
							filterposition = position;
							getActivity().setProgressBarIndeterminateVisibility(
									true);
							GetFilterOptionList = new GetFilterOptionList(
									ProductsFragment.this,getActivity(), categoryid,
									categorykey, categoryStr,filters, type);
							GetFilterOptionList.execute();
						} else {
							Toast.makeText(getActivity(), Tags.noInternet,
									Toast.LENGTH_LONG).show();
						}
					} else {
						ArrayList<HashMap<String, String>> Tempdata = new ArrayList<HashMap<String, String>>();  
						HashMap<String, ArrayList<HashMap<String, String>>> hashmap = TempOptions.get(mCheck);
						Tempdata.addAll(hashmap.get(filters));
						// A copy, because the option callback later clears and refills
						// filterOptionList and would otherwise empty the cached list.
						filterOptionList = new ArrayList<HashMap<String, String>> (Tempdata);
						String predefindValueforagain = "";
						// With a filter applied, the dialog preselects the id last chosen for this
						// title, or "" if none was chosen. With no filter applied it gets "-1".
						if (backpressed != 0) {
							if (predefindName.contains(filterTemp)) {
								int pos = predefindName
										.indexOf(filterTemp);
								 predefindValueforagain = predefindId.get(pos);
							}
						}else{
							 predefindValueforagain = "-1";	
						}
						
						newproductfilterclasss = new newproductfilterclass(
								getActivity(),ProductsFragment.this, filterOptionList,predefindValueforagain);
						mProductList.setAdapter(newproductfilterclasss);
						loadOptions();
					}
				} catch (Exception e) {						
					// Any failure in the cache path falls back to fetching the options from the
					// network.
					if (NetworkConnectionDetector.isConnectingToInternet()) {
						filterposition = position;
						GetFilterOptionList = new GetFilterOptionList(
								ProductsFragment.this,getActivity(), categoryid,
								categorykey, categoryStr,filters, type);
						GetFilterOptionList.execute();
					} else {
						Toast.makeText(getActivity(), Tags.noInternet,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Three requests run at once and their callbacks may arrive in any order. The side-menu
		// variant uses the Menu type and the side-menu filter and product tasks.
		if (args.getString(mType).equals("SideMenu")) {
			type = "Menu";
			GetSortList = new GetSortList(this, getActivity(), categoryid,
					categorykey, categoryStr);
			GetSortList.execute();
			GetSideMenuFilterList = new GetSideMenuFilterList(this,
					getActivity(), categoryid, categorykey, categoryStr);
			GetSideMenuFilterList.execute();
			GetSubProductList = new GetSubProductList(this, getActivity(),
					categoryid, categorykey, categoryStr, currentPage,
					productsList);
			GetSubProductList.execute();

		} else {

			GetSortList = new GetSortList(this, getActivity(), categoryid,
					categorykey, categoryStr);
			GetSortList.execute();
			GetFilterList = new GetFilterList(this, getActivity(), categoryid,
					categorykey, categoryStr);
			GetFilterList.execute();

			GetProductList = new GetProductList(this, getActivity(),
					categoryid, categorykey, categoryStr, currentPage,
					productsList);
			GetProductList.execute();
		}
		mGridView.setOnScrollListener(this);

		mSortSpinner = (Spinner) view.findViewById(R.id.sort);
		// Hidden until SortListCallBack receives a non-empty sort list.
		mSortSpinner.setVisibility(View.GONE);
		return view;
	}
	/**
	 * Cancels each of the seven tasks that exists and has not finished, interrupting it if it is
	 * running. Any exception is only printed.
	 */
	public void killbackgroundProcess() {
		try {
			if (GetFilterList != null
					&& GetFilterList.getStatus() != AsyncTask.Status.FINISHED) {
				GetFilterList.cancel(true);
			}
			if (GetFilterResultList != null && GetFilterResultList.getStatus() != AsyncTask.Status.FINISHED) {
				GetFilterResultList.cancel(true);
			}
			if (GetProductList != null && GetProductList.getStatus() != AsyncTask.Status.FINISHED) {
				GetProductList.cancel(true);
			}
			if (GetSideMenuFilterList != null && GetSideMenuFilterList.getStatus() != AsyncTask.Status.FINISHED) {
				GetSideMenuFilterList.cancel(true);
			}
			if (GetSortList != null && GetSortList.getStatus() != AsyncTask.Status.FINISHED) {
				GetSortList.cancel(true);
			}		
			if (GetFilterOptionList != null && GetFilterOptionList.getStatus() != AsyncTask.Status.FINISHED) {
				GetFilterOptionList.cancel(true);
			}
			if (GetSubProductList != null && GetSubProductList.getStatus() != AsyncTask.Status.FINISHED) {
				GetSubProductList.cancel(true);
			}			
		} catch (Exception e) {
			System.out.println("" + e.getMessage());
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clear resets like resetFilters but needs no applied filter. It cancels only the filtered
		// and product requests and keeps the chosen-id lists and the page title.
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (NetworkConnectionDetector.isConnectingToInternet()) {
					// A filtered or paging request still running is cancelled, as resetFilters
					// does, so that its late result cannot mix into the reset list.
					if (GetFilterResultList != null) {
						GetFilterResultList.cancel(true);
					}
					if (GetProductList != null) {
						GetProductList.cancel(true);
					}
					if (GetSubProductList != null) {
						GetSubProductList.cancel(true);
					}
					mHasRequestedMore = true;
					backpressed = 0;
					FilterString = "";
					filters = "";
					loadmore = 0;
					filter = 0;
					currentPage = 0;
					currentfilterpage = 0;
					filterSortString = "";
					filterSelect.clear();
					filterFinal = "";
					filterTemp = "";
					noproduct.setVisibility(View.GONE);
					// As in resetFilters: no hint and no spinner to reset without a sort list.
					if (mainText != null) {
						mainText.setText(sortListString.get(sortListString.size() - 1));
					}
					loadmoreFilter = true;
					okClick = false;
					ResetData = 1;
					if (sortListString != null && !sortListString.contains("Show all")) {
						for (int i = 0; i < sortListString.size(); i++) {
							if (sortListString.get(i).toLowerCase().equals("show all")) {
								showall = mSortSpinner.getSelectedItemPosition() != i;
								mSortSpinner.setSelection(i);
								break;
							}
						}
					} else if (sortListString != null) {
						int pos = sortListString.indexOf("Show all");
						showall = mSortSpinner.getSelectedItemPosition() != pos;
						mSortSpinner.setSelection(pos);
					}

					onProgress();
					if (mTypeTemp.equals("SideMenu")) {
						GetSubProductList = new GetSubProductList(ProductsFragment.this,
								getActivity(), categoryid, categorykey,
								categoryStr, currentPage, productsList);
						GetSubProductList.execute();
					} else {
						GetProductList = new GetProductList(ProductsFragment.this,
								getActivity(), categoryid, categorykey,
								categoryStr, currentPage, productsList);
						GetProductList.execute();
					}
				} else {
					Toast.makeText(getActivity(), Tags.noInternet,
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Opens DetailFragment for the tapped product with its four ids. It is added over
		// content_frame and put on the back stack, so this fragment stays beneath. A position past
		// the list, such as the footer, throws and is ignored by the empty catch.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View child,
					int position, long id) {
				if (NetworkConnectionDetector.isConnectingToInternet()) {
					try {
						Log.d("CatID", ""
								+ productsList.get(position)
										.get("categorykey"));
						DetailFragment fragment = new DetailFragment();
						Bundle args = new Bundle();
						
						args.putString("categoryid", productsList.get(position)
								.get("categoryid"));
						args.putString("categorykey", productsList
								.get(position).get("categorykey"));
						args.putString("productid", productsList.get(position)
								.get("productid"));
						args.putString("productkey", productsList
								.get(position).get("productkey"));

						fragment.setArguments(args);
						ft = getFragmentManager().beginTransaction();
						ft.add(R.id.content_frame, fragment);
						ft.addToBackStack("Detail");
						ft.commit();
					} catch (Exception e) {

					}
				} else {
					Toast.makeText(getActivity(), Tags.noInternet,
							Toast.LENGTH_LONG).show();
				}

			}
			
		});

	}

	/**
	 * Releases the first-load dialog when the fragment's view is destroyed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The first load's dialog is not left over a screen that has gone.
		mPdialog.dismiss();
	}

	/**
	 * Rebinds both buttons and shows the dialog. It runs each time a filter's options are ready,
	 * so the listeners always see the current selectedId and filterTemp.
	 */
	public void loadOptions() {

		ok.setTypeface(typeface);
		cancel.setTypeface(typeface);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().setProgressBarIndeterminateVisibility(false);
				dialog.dismiss();

			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (selectedId.equalsIgnoreCase("-1")) {
					
					resetFilters();

				} else if (!selectedId.equalsIgnoreCase("")) {

					// Marks a filter as applied, which resetFilters and the option preselection
					// both depend on.
					backpressed = 1;
					if (NetworkConnectionDetector.isConnectingToInternet()) {
						int filterpage = 0;
						currentfilterpage = filterpage;
						mHasRequestedMore = true;
						mGridView.setVisibility(View.GONE);
						noproduct.setText("");
						mProgress.setVisibility(View.VISIBLE);
						getActivity().setProgressBarIndeterminateVisibility(true);
						// FilterString must be rebuilt before the request, which sends it.
						// ResetData and the clear make page 0 replace the grid's contents.
						filter();	
						ResetData = 1;
						
						productsList.clear();
						GetFilterResultList = new GetFilterResultList(ProductsFragment.this,
								getActivity(), categoryid, categorykey,
								categoryStr, filterpage, FilterString, type,
								productsList);
						GetFilterResultList.execute();						
						// okClick switches onScroll to filtered paging, and filter returns to 0 so
						// the first filtered page counts as 1.
						visibleThreshold = 0;
						filter = 0;
						okClick = true;
						
					} else {
						Toast.makeText(getActivity(), Tags.noInternet,
								Toast.LENGTH_LONG).show();
					}
					
				}
				// The dialog closes in every case, including when offline or when nothing was
				// chosen.
				dialog.dismiss();
			}

		});
		dialog.show();
	}



	/**
	 * Removing the footer before adding it again keeps it to a single copy at the end of the grid.
	 * Failures are ignored.
	 */
	public void showProgress() {
		footer.setVisibility(View.VISIBLE);
		noproduct.setVisibility(View.GONE);
		try {
			mGridView.removeFooterView(footer);
			mGridView.addFooterView(footer);
		} catch (Exception e) {

		}
	}

	public void hideProgress() {
		try {
			footer.setVisibility(View.GONE);
			mGridView.removeFooterView(footer);
		} catch (Exception e) {
			footer.setVisibility(View.GONE);
		}
	}	
	/**
	 * Shows the sort titles in the spinner, each row with the custom typeface.
	 */
	public class SpinnerAdapter extends ArrayAdapter<String> {
		public SpinnerAdapter(Context ctx, int txtViewResourceId,
				List<String> objects, List<String> objects2) {
			super(ctx, txtViewResourceId, objects);
		}

		// The last entry ("Sort by") is a hint and is not listed as an option
		@Override
		public int getCount() {
			// Example: three sort options plus the hint give a count of 3, so setSelection(3) in
			// SortListCallBack shows "Sort by" without listing it.
			int count = super.getCount();
			return count > 0 ? count - 1 : count;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		/**
		 * Inflates a new row for every call, stores it in mainText and registers the spinner's
		 * selection listener again.
		 */
		public View getCustomView(final int position, View convertView,
				ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.spinner_textview, null);
			mainText = (TextView) retval.findViewById(R.id.toptext);
			mainText.setTypeface(typeface);
			mainText.setText(sortListString.get(position));
			mSortSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {	
							
							// When a reset has just moved the spinner to "Show all", this one
							// event only clears showall, and the reset's own reload stands.
							if (!showall) {
								showall = false;
								filterSort = true;
								filterSortString = "";
								if (sortListString.get(position).equalsIgnoreCase(
										"Sort by")) {
								} else if (sortListString.get(position)
										.equalsIgnoreCase("Show all")) {

								}
							
								mSortSpinner.setSelection(position);
								String selState = sortListId.get(position);
								if (!selState.equals("")) {
									currentfilterpage = 0;
									// Example: choosing id "price" with "Brand/9/" applied gives
									// FilterString "Brand/9/sort/price/". The hint's empty id
									// leaves FilterString and the page as they were.
									filterSortString = "sort/" + selState + "/";
									filter();
								}
								// mFirstTimeFlag keeps the selection event fired when the adapter
								// is first attached from starting a request or clearing the list
								// that the products may already fill. Only later selections fetch
								// filtered results.
								if(mFirstTimeFlag!=0){
									mHasRequestedMore = true;
									productsList.clear();
									okClick = true;
									mGridView.setVisibility(View.GONE);
									mProgress.setVisibility(View.VISIBLE);
									getActivity().setProgressBarIndeterminateVisibility(true);
									ResetData = 1;
										noproduct.setText("");
									GetFilterResultList = new GetFilterResultList(ProductsFragment.this,
											getActivity(), categoryid, categorykey,
											categoryStr, currentfilterpage, FilterString,
											type, productsList);
									GetFilterResultList.execute();
								}
								mFirstTimeFlag = 1;
							} else {
								showall = false;
							}
						}
						public void onNothingSelected(AdapterView<?> parent) {

						}

					});
			return retval;

		}
	}
	/**
	 * Handles a filtered page. A callback re-enables paging and turns off the spinner's progress
	 * indicator, and with ResetData set, the earlier contents are dropped before the new products
	 * are added.
	 */
	@Override
	public void ProductFilterResultCallBack(
			ArrayList<HashMap<String, String>> products, String message) {
		mHasRequestedMore = false;
	
		getActivity().setProgressBarIndeterminateVisibility(false);
		
		noproduct.setVisibility(View.VISIBLE);
		if (products.size() > 0) {
			mProgress.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			if(ResetData == 1){
				productsList.clear();
			}
			productsList.addAll(products);
			loadmore++;
			filter++;
			// Any non-empty message ends paging (num = 0) at the first branch, so the two message
			// branches after it can never run. LayoutSet still shows the products, and sets num
			// to 1, so it runs before num is set to 0.
			if (message.length() > 0) {
				hideProgress();
				new LayoutSet().execute();
				num = 0;
			} else if (message.length() > 0
					&& currentfilterpage == 0) {
				footer.setVisibility(View.GONE);
				mGridView.removeFooterView(footer);
				mGridView.setVisibility(View.GONE);
				noproduct.setVisibility(View.VISIBLE);
				noproduct.setText(message);
				num = 0;
			} else if (message.length() > 0) {
				hideProgress();
				num = 0;
			} else {
				mGridView.setVisibility(View.VISIBLE);
				noproduct.setVisibility(View.GONE);
				if(ResetData == 1){
					gridadaptor = new GridOfProductListAdapter(getActivity(), productsList);
					mGridView.setAdapter(gridadaptor);
				}else{
					gridadaptor.notifyDataSetChanged();
				}		
				ResetData = 0;
				num = 1;
			}		  
		} else {
			mProgress.setVisibility(View.GONE);
			loadmore = 0;
			
			if(productsList.size()>0){
			mGridView.setVisibility(View.VISIBLE);
			noproduct.setVisibility(View.GONE);
			}else{
				noproduct.setVisibility(View.VISIBLE);
				noproduct.setText(message);	
				mGridView.setVisibility(View.GONE);
				
			}
			footer.setVisibility(View.GONE);
			mGridView.removeFooterView(footer);
			num = 0;
		}	
		loadmoreFilter = false;
	}

	/**
	 * Handles a page of the plain list. The page title and share text go to the host, which the
	 * cast requires to be MainActivity, with double quotes removed. Both progress dialogs are
	 * dismissed.
	 */
	@Override
	public void Productcallback(ArrayList<HashMap<String, String>> products,
			String messageLog, String PageTile, String sharemsg) {
		mHasRequestedMore = false;
		String shareresult = sharemsg.replace("\"", "");		
		MainActivity activity = (MainActivity)getActivity();		
		activity.SetShareMessage(shareresult,PageTile.replace("\"", ""));
		if (!PageTile.equalsIgnoreCase("")) {
			String value = PageTile.replace("\"", "");
			titlefilterTextView.setText(value);
			titlefilterTextView.setVisibility(View.VISIBLE);
		}
		try{
			if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
			}
			// The first load's dialog goes too, also when its page is empty or only a message.
			if(mPdialog.isShowing()){
			mPdialog.dismiss();
			}
		}catch(Exception e){
			
		}
		if (products.size() > 0) { 	  
			if(ResetData == 1){
				productsList.clear();
			}
			mProgress.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			// Only paging, a reset and the first load set loadmoreFilter, so any other page
			// replaces the list instead of extending it.
			if(!loadmoreFilter){
				productsList.clear();
			}
			productsList.addAll(products);
			loadmore++;
			// A message together with products is treated as the last page, so the loading footer
			// is removed and paging stops (num = 0). LayoutSet still shows the products; it sets
			// num to 1, so it runs before num is set to 0.
			if (messageLog.length() > 0 && visibleThreshold >= 20) {
				hideProgress();
				new LayoutSet().execute();
				num = 0;
			} else if (messageLog.length() > 0 && currentPage == 0) {
				footer.setVisibility(View.GONE);
				mGridView.removeFooterView(footer);
				noproduct.setVisibility(View.VISIBLE);
				noproduct.setText(messageLog);
				new LayoutSet().execute();
				num = 0;
			} else if (messageLog.length() > 0) {
				footer.setVisibility(View.GONE);
				mGridView.removeFooterView(footer);
				new LayoutSet().execute();
				num = 0;
			} else {
				new LayoutSet().execute();
				num = 1;
			}		
		
		} else {
			loadmore = 0;
			if(productsList.size()>0){
				mGridView.setVisibility(View.VISIBLE);
				noproduct.setVisibility(View.GONE);
				}else{
					noproduct.setText(messageLog);	
					mGridView.setVisibility(View.GONE);
					noproduct.setVisibility(View.VISIBLE);	
				}
			footer.setVisibility(View.GONE);
			mGridView.removeFooterView(footer);
			num = 0;
		}
		loadmoreFilter = false;
	}

	/**
	 * Shows the filter bar when the first entry's "Filter types" string is non-empty, and hides it
	 * otherwise. The result must hold at least one entry.
	 */
	@Override
	public void Productfiltercallback(
			ArrayList<HashMap<String, String>> products) {
		mHasRequestedMore = false;
		getActivity().setProgressBarIndeterminateVisibility(false);
		mProgress.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
		filterList.clear();
		filterList.addAll(products);
		
		if (filterList.get(0).get("Filter types").length() > 0) {
			filtersLayout.setVisibility(View.VISIBLE);
			mSortOptionList.setAdapter(mAdapter);
		}
		else{
			filtersLayout.setVisibility(View.GONE);
		}
		
	}

		private AdapterView.OnItemClickListener mOnButtonClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {
		
		}

	};
	/**
	 * Adapter of the horizontal filter bar. Titles are read from filterList on every count.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		
		@Override
		public int getCount() {
			// Each count parses the JSON again and replaces arr and list. getView reads arr by
			// position, so it relies on a count having run first.
			try {
				arr = new JSONArray(filterList.get(0).get("Filter types"));
				
				list = new ArrayList<String>();
				
				for (int i = 0; i < arr.length(); i++) {
					list.add(arr.getJSONObject(i).getString("title"));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return arr.length();

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.viewitem, null);
			Button button = (Button) retval.findViewById(R.id.clickbutton);
			
			try {
				
				filters = arr.getJSONObject(position)
						.getString("title");
				// The title "Os" is shown as "OS" on its button only, and the click listener still
				// reads "Os" from arr.
				if(filters.equals("Os")){
					filters = "OS";
				}
				button.setText(filters);
				button.setTypeface(typeface);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return retval;
		}

	};
	/**
	 * Runs when an option list has been fetched. While the dialog is already open the result is
	 * dropped, so the dialog is never shown twice. Otherwise the list is cached under its title if
	 * absent and shown in the dialog.
	 */
	@Override
	public void ProductFilterOptionCallBack(
			ArrayList<HashMap<String, String>> products,String keyValue,String mFilter,String categoryid, String categorykey,String category) {
		mHasRequestedMore = false;
		mProgress.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
		getActivity().setProgressBarIndeterminateVisibility(false);	
		if(!dialog.isShowing()){			
			optionValue = keyValue;	
			if(index(TempOptions, mFilter) == -1){
				productDetailsHash = new HashMap<String, ArrayList<HashMap<String,String>>>();
				productDetailsHash.put(mFilter, products);								
				TempOptions.add(productDetailsHash);
			}			
			filterOptionList.clear();
			filterOptionList.addAll(products);	
	
			String predefindValueforagain="";
			if(backpressed!=0){
				if (predefindName.contains(filterTemp)) {
					int pos = predefindName
							.indexOf(filterTemp);
					 predefindValueforagain = predefindId.get(pos);
				}
			}else{
				 predefindValueforagain = "-1";
				
			}
			newproductfilterclasss = new newproductfilterclass(
					getActivity(),ProductsFragment.this, filterOptionList,predefindValueforagain);
			
			
			mProductList.setAdapter(newproductfilterclasss);				
			loadOptions();
		}
	}
	/**
	 * Parallel lists mapping each filter title to the id last chosen for it, read to preselect
	 * options.
	 */
	ArrayList<String> predefindName = new ArrayList<String>();
	ArrayList<String> predefindId = new ArrayList<String>();
	
	newproductfilterclass newproductfilterclasss;
	/**
	 * Keeps one entry per title and moves a repeated title to the end. Example: names [Brand,
	 * Color] with Brand and id 7 become [Color, Brand] with 7 last.
	 */
	@Override
	public void SelectId(String SelectId) {
		selectedId = SelectId;
		if(!predefindName.contains(filterTemp)){
			predefindName.add(filterTemp);
			predefindId.add(selectedId);
		}else{
			
			int pos = predefindName
					.indexOf(filterTemp);
			predefindName.remove(pos);
			predefindId.remove(pos);			
				predefindName.add(filterTemp);
				predefindId.add(selectedId);
		}
	}

	@Override
	public void SelectItemName(String selectItemName) {
		seleceditemName = selectItemName;		
	} 
	

	/**
	 * Parses the "Sort" JSON into the parallel title and id lists, adds the "Sort by" hint and
	 * selects it. The first entry must exist, and an empty string hides the spinner instead.
	 */
	@Override
	public void SortListCallBack(ArrayList<HashMap<String, String>> products) {
		mHasRequestedMore = false;
		getActivity().setProgressBarIndeterminateVisibility(false);
		mProgress.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
		sortList.clear();
		sortList.addAll(products);
		if (sortList.get(0).get("Sort").length() > 0) {
			try {
				if(mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
				}
				sortArray = new JSONArray(sortList.get(0).get("Sort"));

				sortListString = new ArrayList<String>();
				sortListId = new ArrayList<String>();
				for (int i = 0; i < sortArray.length(); i++) {
					sortListString.add(sortArray.getJSONObject(i).getString(
							"title"));
					sortListId.add(sortArray.getJSONObject(i).getString("id"));
				}
				sortListString.add("Sort by");
				sortListId.add("");
				mSortSpinner.setVisibility(View.VISIBLE);
				SpinnerAdapter dataAdapter = new SpinnerAdapter(getActivity(),
						R.layout.spinner_textview, sortListString, sortListId);
				dataAdapter.setDropDownViewResource(R.layout.spinner_textview);
				mSortSpinner.setAdapter(dataAdapter);
				// Selecting the hint fires the listener's first event, which mFirstTimeFlag keeps
				// from sending a request.
				mSortSpinner.setSelection(dataAdapter.getCount());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			productsList.clear();

		} else {
			mSortSpinner.setVisibility(View.GONE);
		}
	}
	public void callFilter(){
		
	}

	
	/**
	 * Merges the current filterTemp and selectedId into filterSelect, then rebuilds FilterString.
	 * Example: ["Brand/7/"] with Brand and id 9 becomes ["Brand/9/"], while Color and id 3 then
	 * append "Color/3/". Matching is by substring, and an empty title or id adds nothing.
	 */
	public void filter() {
		String AddValue = "NO";
		filterFinal = filterTemp;
		for(String curVal : filterSelect){
			if(curVal.contains(filterFinal)){
				String replaceValue = filterFinal+"/"+selectedId+"/" ;
				int position = filterSelect.indexOf(curVal);
				filterSelect.set(position, replaceValue);
				AddValue = "NO";
			}else{
				AddValue = "YES";
			}
		}	
		if(filterSelect.size() == 0 ||  AddValue.equals("YES")){		
			if(filterFinal!=null && !filterFinal.isEmpty()){
				if(selectedId!=null && !selectedId.isEmpty()){
					filterSelect.add(filterFinal+"/"+selectedId+"/");
				}
			}
			
		}
		// The HashSet removes duplicate segments, but its iteration order is unspecified, so
		// segments may appear in FilterString in any order.
		HashSet hs = new HashSet();
		hs.addAll(filterSelect);
		filterSelect.clear();
		filterSelect.addAll(hs);
		FilterString = "";
		for (String s : filterSelect) {
			FilterString += s;
		}
		// filterSort turns true at the first spinner event, and from then on the sort segment ends
		// every path.
		if (filterSort) {
			FilterString += filterSortString;
		}
	}

	

	/**
	 * True while the next page should be appended to productsList. onScroll, resets and
	 * onCreateView set it, and each product callback sets it back to false.
	 */
	Boolean loadmoreFilter = false;
	int check = 0;
	/**
	 * All display work happens in onPreExecute, which runs on the calling thread inside execute().
	 * A caller's later num assignment therefore overrides the num = 1 set here, and ResetData
	 * returns to 0 only after the empty background step.
	 */
	public class LayoutSet extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if (loadmore == 1 || filter == 1) {	
				mGridView.setVisibility(View.VISIBLE);	
				if(ResetData == 1){
					gridadaptor = new GridOfProductListAdapter(getActivity(), productsList);
					mGridView.setAdapter(gridadaptor);
				}				
				else{
				gridadaptor.notifyDataSetChanged();
				}
				if(okClick){
				
				}
				num = 1;
			} else {
				
					if(ResetData == 1){
						gridadaptor = new GridOfProductListAdapter(getActivity(), productsList);
						mGridView.setAdapter(gridadaptor);
					}else{
						gridadaptor.notifyDataSetChanged();
				}				
				num = 1;
			}
			if (mPdialog.isShowing()) {
				mPdialog.dismiss();
			}
			
		}

		@Override
		protected Void doInBackground(Void... params) {		

			return null;

		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ResetData = 0;
		}
	}
	/**
	 * Set by a reset only when it actually changes the spinner's selection, so that exactly one
	 * selection event is skipped.
	 */
	boolean showall = false;
	int mFirstTimeFlag = 0;
	/**
	 * Shows mProgressDialog for a reset. The plain-list and sort callbacks dismiss it.
	 */
	public void onProgress() {
		mProgressDialog.setMessage("Please Wait...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();

	}

	HashMap<String, ArrayList<HashMap<String, String>>> productDetailsHash;
	/**
	 * Returns the position of the first cached map holding the title, or -1. Example: [{Brand},
	 * {Color}] with "Color" gives 1.
	 */
	public int index(ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> FeedList, String value){
		int i = -1;
		for(HashMap<String, ArrayList<HashMap<String, String>>> map: FeedList){
			if(map.containsKey(value)) {
				i= FeedList.indexOf(map);
			break;
			}
		}

		return i;
	}
	/**
	 * True from the moment a request is sent until a callback clears it, which guards onScroll
	 * against duplicate page requests.
	 */
	private boolean mHasRequestedMore;
	/**
	 * 1 means the next result replaces productsList and rebuilds the adapter. LayoutSet and the
	 * filtered-result path set it back to 0.
	 */
	int ResetData = 0;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Requests the next page only when none is pending, some products exist and the last page
		// was not the end (num = 0). Setting mHasRequestedMore to true below blocks repeat calls
		// until a callback clears it.
		if (!mHasRequestedMore && num == 1 && productsList.size() > 0) {
			// Example: the first visible item is 10, 6 items are visible and the total is 16, so
			// 16 >= 16 and the next page is requested.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount) {
				Log.d("LoadMore", "onScroll lastInScreen - so load more");
				mHasRequestedMore = true;
				showProgress();
				// After a filter or sort, the next filtered page is fetched with the same
				// FilterString. Otherwise the next page of the plain list is fetched.
				if (okClick) {
					currentfilterpage++;
					loadmoreFilter = true;					
					GetFilterResultList = new GetFilterResultList(ProductsFragment.this,
							getActivity(), categoryid, categorykey, categoryStr,
							currentfilterpage, FilterString, type, productsList);
					GetFilterResultList.execute();
				
				} else {
					Log.d("PROResponseMain: ", "> Scrolled");
					currentPage++;
					loadmoreFilter = true;
					if (mTypeTemp.equals("SideMenu")) {
						GetSubProductList = new GetSubProductList(ProductsFragment.this,
								getActivity(), categoryid, categorykey,
								categoryStr, currentPage, productsList);
						GetSubProductList.execute();
					} else {
						GetProductList = new GetProductList(ProductsFragment.this,
								getActivity(), categoryid, categorykey,
								categoryStr, currentPage, productsList);
						GetProductList.execute();
					}
				}
				// Stops further triggers until the callback for this page sets num again.
				num = 0;

			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	public void OnError() {		
		// The paging footer and the progress bar go and the grid shows again. mHasRequestedMore
		// stays true, so no further page is requested after an error.
		try {
			mProgress.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			footer.setVisibility(View.GONE);
			mGridView.removeFooterView(footer);
		} catch (Exception e) {

		}		
	}




}
