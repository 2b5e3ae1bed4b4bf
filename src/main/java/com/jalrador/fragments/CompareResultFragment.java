/*
 * Shows two products side by side: a header per slot (image, name, price, rank, close button) and
 * a sectioned list comparing their specifications. The arguments carry the category and both
 * product ids and keys. onActivityCreated starts a GetCompareDetail task with them and passes this
 * fragment as its Compare implementation, whose compare() fills the headers and whose
 * ProductSpec() turns the returned JSON into list rows. The slot fields mCompareId/mCompareKey and
 * mCompareIdTwo/mCompareKeyTwo are shared state. A close button empties a slot, tapping the
 * emptied image opens a product search, and onActivityResult refills the slot and fetches again
 * once both slots hold different ids.
 */
package com.jalrador.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lazyload.ImageLoader;
import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.CompareAdapter;
import com.jalrador.adaptors.CompareTwoItemAdapter;
import com.jalrador.communication.GetCompareDetail;
import com.jalrador.interfaces.Compare;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Implements Compare so it can be handed to GetCompareDetail as the receiver of the comparison
 * header data and the raw specification JSON.
 */
public class CompareResultFragment extends Fragment implements Compare {

	TextView pricetag1, pricetag2, modalText;
	FragmentTransaction ft;
	CompareAdapter gridadaptor;
	ImageLoader imgLoaderOne;
	ImageLoader imgLoaderTwo;
	ArrayList<HashMap<String, String>> catogery1;
	String category = "category";
	String catid = "categoryid";
	String filename = "";
	/**
	 * Request code for the product search started from either image; onActivityResult ignores
	 * results with any other code.
	 */
	int COMPAREID = 10;
	/**
	 * Product id of the left slot; null means the slot is empty and may be filled by the next
	 * search result whose "click" extra is "1".
	 */
	String mCompareId = null;
	String mCompareKey = null;
	/**
	 * Product id of the right slot; null means it may be filled by a search result whose "click"
	 * extra is "2".
	 */
	String mCompareIdTwo = null;
	String mCompareKeyTwo = null;
	TextView mCompareItemOne, mCompareItemTwo, ranking1, ranking2;
	ImageView mProductIVOne, mProductIVTwo;
	LinkedHashMap<String, String> item_one = new LinkedHashMap<String, String>();
	LinkedHashMap<String, String> item_two = new LinkedHashMap<String, String>();

	Button closeBtnOne, closeBtnTwo;
	String catKey = "", catId = "", modelName = "", catogery;

	ListView listview;
	ProgressDialog dialog;
	HashMap<String, String> Hash_Map;
	ArrayList<HashMap<String, String>> productsList, productsListtwo;
	HashMap<String, String> ProductSpec;
	String resultproductkey1, resultcategoryid, resultcategorykey,
			resultproductkey2, resultproductid2, resultproductid1;

	public CompareResultFragment(String catogery) {
		this.catogery = catogery;

	}

	/**
	 * Android recreates fragments through the public no-argument constructor, so state must come
	 * from getArguments() rather than the other constructor.
	 */
	public CompareResultFragment() {

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		System.out.println("================CompareResultFragment");
		// Begins a transaction from the fragment's manager; navigation in the click handlers uses
		// the activity's support manager instead.
		ft = getFragmentManager().beginTransaction();

		productsList = new ArrayList<HashMap<String, String>>();

		productsListtwo = new ArrayList<HashMap<String, String>>();

		View view = inflater
				.inflate(R.layout.comparefulllistview, container, false);

		imgLoaderOne = new ImageLoader(getActivity());
		imgLoaderTwo = new ImageLoader(getActivity());

		mProductIVOne = (ImageView) view.findViewById(R.id.image1);
		mProductIVTwo = (ImageView) view.findViewById(R.id.image2);
		// Tag "1": image shows a product and opens its detail; otherwise it opens a search
		mProductIVOne.setTag("1");
		mProductIVTwo.setTag("1");

		mCompareItemOne = (TextView) view.findViewById(R.id.pdtname1);
		mCompareItemTwo = (TextView) view.findViewById(R.id.pdtname2);

		pricetag1 = (TextView) view.findViewById(R.id.pricetag1);
		pricetag2 = (TextView) view.findViewById(R.id.pricetag2);
		modalText = (TextView) view.findViewById(R.id.key);

		closeBtnOne = (Button) view.findViewById(R.id.close1);
		closeBtnTwo = (Button) view.findViewById(R.id.close2);

		ranking1 = (TextView) view.findViewById(R.id.ranking1);
		ranking2 = (TextView) view.findViewById(R.id.ranking2);

		ProductSpec = new HashMap<String, String>();

		// Arguments may be absent here; the category fields and model title then keep their empty
		// defaults.
		Bundle args = this.getArguments();

		if (args != null) {
			catId = args.getString("categoryid");
			catKey = args.getString("categorykey");
			modelName = args.getString("title");
			try {
				// Capitalises the first letter: "phone" becomes "Phone  Model". An empty title
				// makes substring(0, 1) throw, so the catch shows "  Model"; a null title throws
				// too and the catch shows "null  Model".
				modalText.setText(modelName.substring(0, 1).toUpperCase()
						+ modelName.substring(1) + "  " + "Model");
			} catch (Exception e) {
				modalText.setText(modelName + "  " + "Model");
			}

		}

		mProductIVTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("===" + mProductIVTwo.getTag());
				// A tag of "1" means the slot holds a product, so the tap opens that product's
				// detail; after the close button sets "2", the tap clears the id and starts a
				// search with click "2" so the result fills this slot.
				if (mProductIVTwo.getTag().equals("1")) {

					DetailFragment fragment = new DetailFragment();
					Bundle argss = new Bundle();

					argss.putString("productid", mCompareIdTwo);
					argss.putString("productkey", mCompareKeyTwo);
					argss.putString("categoryid", catId);
					argss.putString("categorykey", catKey);
					fragment.setArguments(argss);

					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();
					// Pops the top back-stack entry before adding the detail, so the detail takes
					// that entry's place instead of stacking on it; the pop is queued and runs
					// with pending transactions.
					fragmentManager.popBackStack();
					fragmentManager.beginTransaction()
							.add(R.id.content_frame, fragment)
							.addToBackStack("Detail").commit();

				} else {
					mCompareIdTwo = null;
					Intent myIntent = new Intent(getActivity(),
							SearchFragment.class).putExtra("categoryid", catId)
							.putExtra("categorykey", catKey)
							.putExtra("click", "2");
					startActivityForResult(myIntent, COMPAREID);
				}

			}
		});

		mProductIVOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("===" + mProductIVOne.getTag());
				// Same handling as the right image, but for the left slot and with click "1"
				// passed to the search.
				if (mProductIVOne.getTag().equals("1")) {

					DetailFragment fragment = new DetailFragment();
					Bundle argss = new Bundle();

					argss.putString("productid", mCompareId);
					argss.putString("productkey", mCompareKey);
					argss.putString("categoryid", catId);
					argss.putString("categorykey", catKey);
					fragment.setArguments(argss);

					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();
					fragmentManager.popBackStack();
					fragmentManager.beginTransaction()
							.add(R.id.content_frame, fragment)
							.addToBackStack("Detail").commit();

				} else {
					mCompareId = null;
					Intent myIntent = new Intent(getActivity(),
							SearchFragment.class).putExtra("categoryid", catId)
							.putExtra("categorykey", catKey)
							.putExtra("click", "1");
					startActivityForResult(myIntent, COMPAREID);
				}

			}
		});

		// Empties the left slot: clearing the id lets the next search result with click "1" fill
		// it, and tag "2" turns the image into the search trigger. The spec list is left as it was
		// until a new comparison arrives.
		closeBtnOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCompareId = null;

				mCompareItemOne.setText("");
				mProductIVOne.setImageResource(R.drawable.add_compare);
				mProductIVOne.setTag("2");
				pricetag1.setText("");
				closeBtnOne.setVisibility(View.GONE);
			}
		});

		closeBtnTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCompareIdTwo = null;

				mCompareItemTwo.setText("");
				mProductIVTwo.setImageResource(R.drawable.add_compare);
				mProductIVTwo.setTag("2");
				pricetag2.setText("");
				closeBtnTwo.setVisibility(View.GONE);
			}
		});

		listview = (ListView) view.findViewById(R.id.list);

		return view;
	}

	/**
	 * Arguments are required here: getArguments() is used without a null check, unlike in
	 * onCreateView.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle args = this.getArguments();

		mCompareId = args.getString("productid");
		mCompareIdTwo = args.getString("productid2");
		mCompareKey = args.getString("productkey");
		mCompareKeyTwo = args.getString("productkey2");

		// Sends both products to the task. compare() and ProductSpec() below are the Compare
		// methods that display what comes back.
		GetCompareDetail GetCompareDetail = new GetCompareDetail(this,
				getActivity(), args.getString("categoryid"),
				args.getString("categorykey"), args.getString("productid"),
				args.getString("productkey"), args.getString("productid2"),
				args.getString("productkey2"));

		GetCompareDetail.execute();
		// Shows an adapter over the still-empty ProductSpec map until ProductSpec() installs a
		// CompareTwoItemAdapter.
		gridadaptor = new CompareAdapter(getActivity(), ProductSpec);
		listview.setAdapter(gridadaptor);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == COMPAREID) {

			if (resultCode == getActivity().RESULT_OK) {

				// The "click" extra names the slot the search was started from. A slot is filled
				// only if its id is null, so a stray result cannot overwrite a product already
				// shown.
				if (mCompareId == null
						&& data.getStringExtra("click").equals("1")) {
					mCompareId = data.getStringExtra("productid");
					mCompareKey = data.getStringExtra("productkey");

					// With the other slot empty there is nothing to clash with, so the header is
					// filled straight away.
					if (mCompareIdTwo == null) {
						imgLoaderOne.DisplayImage(
								data.getStringExtra("productimage"),
								1, mProductIVOne);
						mProductIVOne.setTag("1");
						mCompareItemOne.setText(data
								.getStringExtra("productname").toString());
						closeBtnOne.setVisibility(View.VISIBLE);
						String tagprice = data.getStringExtra("tagprice");

						if (tagprice != null) {
							// Price rules, shared by all four header updates: null or the literal
							// text "null" (any case) shows "Price Not available"; text containing
							// "Not" or "Rs" (case-sensitive) is shown as is; anything else gets a
							// prefix, so "4999" becomes "Rs. 4999".
							if (!tagprice.contains("Not")
									&& !tagprice.contains("Rs")) {

								if (tagprice.equalsIgnoreCase("null")) {

									pricetag1.setText("Price Not available");
								} else {

									pricetag1.setText("Rs. " + tagprice);
								}
							} else {
								pricetag1.setText(tagprice);
							}
						} else {
							pricetag1.setText("Price Not available");
						}

					} else if (!mCompareId.equals(mCompareIdTwo)) {

						imgLoaderOne.DisplayImage(
								data.getStringExtra("productimage"),
								1, mProductIVOne);
						mProductIVOne.setTag("1");
						mCompareItemOne.setText(data
								.getStringExtra("productname").toString());
						closeBtnOne.setVisibility(View.VISIBLE);
						String tagprice = data.getStringExtra("tagprice");

						if (tagprice != null) {
							if (!tagprice.contains("Not")
									&& !tagprice.contains("Rs")) {

								if (tagprice.equalsIgnoreCase("null")) {

									pricetag1.setText("Price Not available");
								} else {

									pricetag1.setText("Rs. " + tagprice);
								}

							} else {
								pricetag1.setText(tagprice);
							}
						} else {
							pricetag1.setText("Price Not available");
						}

					}
				}
				// Mirror of the left-slot handling for results from the right image's search.
				if (mCompareIdTwo == null
						&& data.getStringExtra("click").equals("2")) {
					mCompareIdTwo = data.getStringExtra("productid");
					mCompareKeyTwo = data.getStringExtra("productkey");

					if (mCompareId == null) {
						imgLoaderTwo.DisplayImage(
								data.getStringExtra("productimage"),
								1, mProductIVTwo);
						mProductIVTwo.setTag("1");
						mCompareItemTwo.setText(data
								.getStringExtra("productname").toString());
						closeBtnTwo.setVisibility(View.VISIBLE);
						String tagprice = data.getStringExtra("tagprice");
						System.out.println("============1---" + tagprice);
						if (tagprice != null) {
							if (!tagprice.contains("Not")
									&& !tagprice.contains("Rs")) {

								if (tagprice.equalsIgnoreCase("null")) {

									pricetag2.setText("Price Not available");
								} else {
									pricetag2.setText("Rs. " + tagprice);
								}

							} else {
								pricetag2.setText(tagprice);
							}
						} else {
							pricetag2.setText("Price Not available");
						}

					} else if (!mCompareId.equals(mCompareIdTwo)) {

						imgLoaderTwo.DisplayImage(
								data.getStringExtra("productimage"),
								1, mProductIVTwo);
						mProductIVTwo.setTag("1");
						mCompareItemTwo.setText(data
								.getStringExtra("productname").toString());
						closeBtnTwo.setVisibility(View.VISIBLE);
						String tagprice = data.getStringExtra("tagprice");
						System.out.println("============2---" + tagprice);

						if (tagprice != null) {
							if (!tagprice.contains("Not")
									&& !tagprice.contains("Rs")) {

								if (tagprice.equalsIgnoreCase("null")) {

									pricetag2.setText("Price Not available");
								} else {
									pricetag2.setText("Rs. " + tagprice);
								}

							} else {
								pricetag2.setText(tagprice);
							}
						} else {
							pricetag2.setText("Price Not available");
						}

					}
				}

				// A new comparison is fetched only when both slots are filled and differ; in every
				// other case this branch shows the toast instead.
				if (mCompareId != null && mCompareIdTwo != null
						&& !mCompareId.equals(mCompareIdTwo)) {

					GetCompareDetail GetCompareDetail = new GetCompareDetail(
							this, getActivity(), catId, catKey, mCompareId,
							mCompareKey, mCompareIdTwo, mCompareKeyTwo);

					GetCompareDetail.execute();

				} else {
					Toast.makeText(getActivity(), "Same Products Cant be Compare", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Fills both headers from the task's results: image, tag "1" so taps open the detail, name,
	 * formatted price, and both close buttons shown. The key set and the two item maps are not
	 * used here. Any exception is caught and printed, so a failure leaves the headers partly
	 * filled.
	 */
	@Override
	public void compare(Set<String> key, HashMap<String, String> item1,
			HashMap<String, String> item2, String pdtname1, String pdtimage1,
			String pdtname2, String pdtimage2, String pdtpricetag1,
			String pdtpricetag2) {
		try {
			imgLoaderOne.DisplayImage(pdtimage1, 1, mProductIVOne);
			mProductIVOne.setTag("1");
			mCompareItemOne.setText(pdtname1);
			if (pdtpricetag1 != null) {
				if (!pdtpricetag1.contains("Not")
						&& !pdtpricetag1.contains("Rs")) {

					if (pdtpricetag1.equalsIgnoreCase("null")) {

						pricetag1.setText("Price Not available");
					} else {
						pricetag1.setText("Rs. " + pdtpricetag1);
					}

				} else {

					pricetag1.setText(pdtpricetag1);
				}
			} else {

				pricetag1.setText("Price Not available");
			}
			System.out.println("============3---" + pdtpricetag2);
			if (pdtpricetag2 != null) {
				if (!pdtpricetag2.contains("Not")
						&& !pdtpricetag2.contains("Rs")) {

					if (pdtpricetag2.equalsIgnoreCase("null")) {

						pricetag2.setText("Price Not available");
					} else {

						pricetag2.setText("Rs. " + pdtpricetag2);
					}

				} else {
					pricetag2.setText(pdtpricetag2);
				}
			} else {

				pricetag2.setText("Price Not available");
			}
			imgLoaderTwo.DisplayImage(pdtimage2, 1, mProductIVTwo);
			mProductIVTwo.setTag("1");
			mCompareItemTwo.setText(pdtname2);
			closeBtnOne.setVisibility(View.VISIBLE);
			closeBtnTwo.setVisibility(View.VISIBLE);

			// dialog is only read here, never assigned in this class.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {

			System.out.println("EXcep" + e);

		}
	}

	@Override
	public void ProductSpec(String data) {
		String resultProdSpec = data;

		if (!resultProdSpec.equals("JsonError")) {

			CompareTwoItemAdapter CompareTwoItemAdapter = new CompareTwoItemAdapter(
					getActivity());
			Gson mGson = new Gson();
			JsonParser jsonParser = new JsonParser();
			JsonObject result = jsonParser.parse(resultProdSpec)
					.getAsJsonObject();
			Set<Entry<String, JsonElement>> entrySet = result.entrySet();

			// One CompareTwoItemAdapter collects rows from every qualifying key, and it is set on
			// the list after each key, so the list ends up showing all of them.
			for (Entry<String, JsonElement> key : entrySet) {

				if (!key.getKey().equals("success")) {

					int size = jsonParser.parse(resultProdSpec)
							.getAsJsonObject().get(key.getKey())
							.getAsJsonArray().size();

					if (size == 2) {
						String productA = null;
						String productB = null;

						// toString() on the "specification" element yields its JSON text, which
						// Gson parses again below into a section → attribute → value map.
						productA = jsonParser.parse(resultProdSpec)
								.getAsJsonObject().get(key.getKey())
								.getAsJsonArray().get(0).getAsJsonObject()
								.getAsJsonObject().get("specification")
								.toString();

						productB = jsonParser.parse(resultProdSpec)
								.getAsJsonObject().get(key.getKey())
								.getAsJsonArray().get(1).getAsJsonObject()
								.getAsJsonObject().get("specification")
								.toString();

						// The share link comes only from the second product; the outer quotes of
						// the JSON string are removed before it is passed to MainActivity.
						String shareURl = jsonParser.parse(resultProdSpec)
								.getAsJsonObject().get(key.getKey())
								.getAsJsonArray().get(1).getAsJsonObject()
								.getAsJsonObject().get("share_url").toString();

						if (!shareURl.equalsIgnoreCase("") && shareURl != null) {
							String shareresult = shareURl.replace("\"", "");
							MainActivity activity = (MainActivity) getActivity();
							activity.SetShareMessage(shareresult, "Compare");

						}
						// rank is read as raw JSON, so "3" arrives as "\"3\""; stripping the
						// quotes gives "Rank 3". An empty JSON string strips to "" and the rank
						// view stays hidden.
						String rank1 = jsonParser.parse(resultProdSpec)
								.getAsJsonObject().get(key.getKey())
								.getAsJsonArray().get(0).getAsJsonObject()
								.getAsJsonObject().get("rank").toString();

						if (!rank1.equalsIgnoreCase("") && rank1 != null) {
							String fianlrank1 = rank1.replace("\"", "");
							if (!fianlrank1.equalsIgnoreCase("")) {
								ranking1.setText("Rank " + fianlrank1);
								ranking1.setVisibility(View.VISIBLE);
							}

						}
						String rank2 = jsonParser.parse(resultProdSpec)
								.getAsJsonObject().get(key.getKey())
								.getAsJsonArray().get(1).getAsJsonObject()
								.getAsJsonObject().get("rank").toString();

						if (!rank2.equalsIgnoreCase("") && rank2 != null) {
							String fianlrank2 = rank2.replace("\"", "");
							if (!fianlrank2.equalsIgnoreCase("")) {
								ranking2.setText("Rank " + fianlrank2);
								ranking2.setVisibility(View.VISIBLE);
							}

						}

						// Specifications are grouped by section, each holding attribute/value pairs
						Type mapType = new TypeToken<Map<String, Map<String, String>>>() {
						}.getType();
						Type mapType1 = new TypeToken<Map<String, String>>() {
						}.getType();
						Map<String, Map<String, String>> mapData1 = mGson
								.fromJson(productA, mapType);
						Map<String, Map<String, String>> mapData2 = mGson
								.fromJson(productB, mapType);

						Set<Entry<String, Map<String, String>>> mSetEntry = null;

						// Iterating over the product with more sections keeps every section of
						// that product. A section present only on the other side is not listed. A
						// section missing on one side gets an empty sub-map for that side.
						if (mapData2.size() > mapData1.size()) {
							mSetEntry = mapData2.entrySet();

						} else {
							mSetEntry = mapData1.entrySet();

						}

						for (Entry<String, Map<String, String>> entry : mSetEntry) {

							Map<String, String> mapDataSub1 = mapData1.get(entry
									.getKey().toString());

							Map<String, String> mapDataSub2 = mapData2.get(entry
									.getKey().toString());
							// An empty map stands in for a section one side lacks, so lookups
							// below return null for that side rather than failing.
							if (mapDataSub1 == null) {
								mapDataSub1 = new HashMap<String, String>();
							}
							if (mapDataSub2 == null) {
								mapDataSub2 = new HashMap<String, String>();
							}

							CompareTwoItemAdapter.addSectionHeaderItem(entry
									.getKey());

							Set<Entry<String, String>> mSetSubEntry = null;

							// As with sections, attributes are taken from the larger map. Example:
							// a "Display" section with {size, type} on the left and {size} on the
							// right adds rows size (both values) and type (left value, null on the
							// right); an attribute found only in the smaller map is not listed.
							if (mapDataSub2.size() > mapDataSub1.size()) {
								mSetSubEntry = mapDataSub2.entrySet();

							} else {
								mSetSubEntry = mapDataSub1.entrySet();

							}

							for (Entry<String, String> entry2 : mSetSubEntry) {

								CompareTwoItemAdapter.addItem(entry2.getKey(),
										mapDataSub1
												.get(entry2.getKey().toString()),
										mapDataSub2
												.get(entry2.getKey().toString()));
							}
						}

					}

				}

				listview.setAdapter(CompareTwoItemAdapter);

			}

		}

	}

}
