/*
 * Shows a two-pane filter screen: the left list holds filter types and the right list holds the
 * sub-types of the chosen type. onCreate reads the category id from the arguments, and
 * onCreateView wires the Reset and Apply buttons and starts a loader. When the loader finishes,
 * both lists are filled from the FilterObject passed in through setFilterObject, so that object
 * must be set before the load completes or only a no-filter message appears. Reset and Apply both
 * set flags on that shared FilterObject, and Apply then leaves the screen with a back press.
 */
package com.norvono.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.RangeSeekBar;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.ui.FilterSubTypeAdapter;
import com.norvono.comman.utils.ui.FilterTypeAdapter;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.FilterSubTypeVO;
import com.norvono.vos.FilterTypeVO;
import com.norvono.vos.ProductCategoryVO;
import com.norvono.vos.SearchVO;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFilterNew extends CartFragments {
	public static final String FRAGMENT_ID = "31";
	public static final String FILTER_CATEGORY_ID="filter_category_id";
	private View fragmentView = null;
	/**
	 * Shared with the product listing screen: it supplies the filter types and receives the
	 * applied and reset flags written here.
	 */
	FragmentProductListing.FilterObject filterObject;

	ListView lstFilterTitles,lstFilterSubTypes;
	TextView mTextViewDone, mTextViewMinPrice, mTextViewMaxPrice,mTextViewReset,txtApply,txtReset;
	RangeSeekBar mRangeSeekBar;
	RelativeLayout mRelativeLayoutCategory, mRelativeLayoutPrice;
	ListView mListView;
	/**
	 * Becomes true once Apply finds any selected sub-type; nothing here sets it back to false.
	 */
	boolean isFilterApplied = false;
	private MainActivity mainActivity;
	Bundle mBundle;
	/**
	 * Starts empty so applyFilter's loop does nothing when no filters were loaded.
	 */
	ArrayList<FilterTypeVO> filterTypeVOs = new ArrayList<FilterTypeVO>(0);
	ArrayList<ProductCategoryVO> productCategoryVOArrayList;
	FilterTypeAdapter filterTypeAdapter;
	FilterSubTypeAdapter filterSubTypeAdapter;
	CommonHelper mCommonHelper;
	String categoryId = "";
	/**
	 * Flat list of the sub-type objects of every filter type, so Reset can clear all selections in
	 * one loop instead of walking each type.
	 */
	ArrayList<FilterSubTypeVO> allSubTypes = new ArrayList<FilterSubTypeVO>(
			0);
	SearchVO searchVO;
	private PostParseGet mPostParseGet;
	private GetLoginData mGetLoginData;
	ServerResponseVO serverResponseVO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
		mCommonHelper = new CommonHelper();
		// Requires arguments to be set; a missing key leaves categoryId null.
		categoryId = getArguments().getString(FILTER_CATEGORY_ID); 
		mPostParseGet = new PostParseGet(mainActivity);
		mGetLoginData = new GetLoginData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_filter_new,container, false);
		lstFilterTitles = (ListView) fragmentView.findViewById(R.id.lstFilterTitles); 
		lstFilterSubTypes = (ListView) fragmentView.findViewById(R.id.lstFilterSubTypes); 
		mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
		
		txtApply = (TextView) fragmentView.findViewById(R.id.fragment_filter_new_imageview_done);
		txtReset = (TextView) fragmentView.findViewById(R.id.fragment_filter_new_textview_reset); 
		
		txtReset.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// When offline, the only effect is the snackbar and no filter state changes.
				if (!mCommonHelper.check_Internet(mainActivity)) {
					Snackbar.with(mainActivity)
							.text(mainActivity
									.getString(R.string.error_internet))
							.show(mainActivity);
				}
				else
				{
					resetAllFilter();
				}
			}
		});
		
		txtApply.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				if (!mCommonHelper.check_Internet(mainActivity)) {
					Snackbar.with(mainActivity)
							.text(mainActivity
									.getString(R.string.error_internet))
							.show(mainActivity);
				}
				else
				{
					applyFilter();
					
				}
			}
		});
		// Runs on every view creation, so returning to this screen reloads the lists.
		getFilterFromServer();
		return fragmentView;
	}
	public void getFilterFromServer()
	{
		// Loader id 0 with restartLoader discards any earlier result, so onLoadFinished runs again
		// for each new view.
		getLoaderManager().restartLoader(0, null,
				new LoaderManager.LoaderCallbacks<TaskExecutor>() {
					@Override
					public Loader<TaskExecutor> onCreateLoader(int id,
							Bundle args) {
						// GetFilterData yields no result, so the data argument below goes unused
						// and the lists come from filterObject.
						return new LoaderTask<>(mainActivity, new GetFilterData(mainActivity, null));
					}

					@Override
					public void onLoadFinished(Loader<TaskExecutor> loader,
							TaskExecutor data) {
						// For example, a filterObject holding types [Size, Color] fills the left
						// list with both and the right list with Size's sub-types.
						if (filterObject != null
								&& filterObject.getFilterTypeVOs() != null
								&& filterObject.getFilterTypeVOs().size() > 0) {
							filterTypeVOs = filterObject.getFilterTypeVOs();
							filterTypeAdapter = new FilterTypeAdapter(mainActivity,R.layout.row_filter_title, filterTypeVOs);
							filterSubTypeAdapter = new FilterSubTypeAdapter(mainActivity,R.layout.row_filter_sub_category,filterTypeVOs.get(0).getFilterSubTypeVOs());
							lstFilterTitles.setAdapter(filterTypeAdapter);
							lstFilterSubTypes.setAdapter(filterSubTypeAdapter);
							// Add all
							for (int i = 0; i < filterTypeVOs.size(); i++) {
								allSubTypes.addAll(filterTypeVOs.get(i)
										.getFilterSubTypeVOs());
							}
							lstFilterTitles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Utility.debugger("$$$ On onItemSelected called "+position+" size "+filterTypeVOs.get(position).getFilterSubTypeVOs().size());
									// A new adapter per click wraps the same sub-type objects, so
									// selections made earlier survive switching types because they
									// live on the objects.
									lstFilterSubTypes.setAdapter(new FilterSubTypeAdapter(mainActivity,R.layout.row_filter_sub_category,filterTypeVOs.get(position).getFilterSubTypeVOs()));
									filterTypeAdapter.setSelectedPosition(position);
								}
							});
						} else {
							Snackbar.with(mainActivity)
									.text("Sorry no filter available")
									.show(mainActivity);
						}
					}

					@Override
					public void onLoaderReset(Loader<TaskExecutor> loader) {
					}
				});	
	}
	// @TODO Get Filter data from server
	public class GetFilterData extends TaskExecutor {
		protected GetFilterData(Context context, Bundle bundle) {
			super(context, bundle);
		}
 

		@Override
		protected Object executeTask() {
			// Returns no result; the loader only serves to trigger onLoadFinished.
			return null;
		}
	}

	@Override
	public void doWork() {
		onResumeData();
	}

	// @TODO Call when onResume called
	public void onResumeData()
	{
		// Hides the activity's options bar while this screen is shown; both doWork and onResume
		// route here.
		mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		onResumeData();
	}


	// @TODO Reset all the filter and refresh again
	public void resetAllFilter() {
		// A null adapter means no filters were loaded, so there is nothing to clear and
		// filterObject may be null.
		if (filterSubTypeAdapter == null) {
			return;
		}
		for (int i = 0; i < allSubTypes.size(); i++) {
			allSubTypes.get(i).setIsSelected(false);
		}
		((ArrayAdapter<FilterSubTypeVO>) lstFilterSubTypes.getAdapter()).notifyDataSetChanged();
		// Marks both reset and applied on the shared object for the listing screen to read after
		// this one closes.
		filterObject.setIsResetApplied(true);
		filterObject.setIsFilterApplied(true);
	}

	// @TODO Apply the selected filter
public void applyFilter()
{
	JSONObject attributeJSON = new JSONObject();
	try {
		// Any selected sub-type in any type marks the filter as applied; for example, Red selected
		// under Color sets both flags.
		for (int i = 0; i < filterTypeVOs.size(); i++) {
			ArrayList<FilterSubTypeVO> subTypeVOs = filterTypeVOs.get(i).getFilterSubTypeVOs();
			JSONArray jsonArray = new JSONArray();
			for (int j = 0; j < subTypeVOs.size(); j++) {
				if (subTypeVOs.get(j).isSelected()) {
					isFilterApplied = true;
					filterObject.setIsFilterApplied(true);
				}
			}
			// A type's code is added only when its array has entries.
			if (jsonArray.length() > 0)
				attributeJSON.put(filterTypeVOs.get(i).getCode(), jsonArray);
		}
		Utility.debugger("$$$ final attribute json "
				+ attributeJSON.toString());
	} catch (Exception e) {
		// Errors, such as a null filterObject when a sub-type is selected, are only printed, and
		// the back press below still runs.
		e.printStackTrace();
	}
	// Always leaves the screen, whether or not anything was selected.
	mainActivity.onBackPressed();
}
	/**
	 * Must be called before the loader finishes, because onLoadFinished reads this object.
	 */
	public void setFilterObject(FragmentProductListing.FilterObject filterObject) {
		this.filterObject = filterObject;
	}
}
