/*
 * Fetches a supplier's categories from a web service and shows them as an expandable tree.
 * onCreateView inflates the layout and reads the supplier id. Loading starts from
 * onCreateAnimation when the transition animation ends. loadData restarts a loader whose
 * GetCategoryList task writes the response into the shared mServerResponseVO field. onLoadFinished
 * reads that field on the UI thread and turns the category list into TreeNodes via the recursive
 * getCategoryView. It wraps them in an AndroidTreeView, adds it to the container and hides the
 * progress bar.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTaskWithoutProgressDialog;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.GetCategoriesService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.HeaderHolder;
import com.norvono.comman.utils.IconTreeItemHolder;
import com.norvono.comman.utils.ProfileHolder;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.CategoryVO;
import com.norvono.vos.ResponseVO;
import com.norvono.vos.ServerResponseVO;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class FragmentCategoryList extends NonCartFragment implements BundleInterface {
    public static final String FRAGMENT_ID = "21";
    private View fragmentView = null;
    ServerResponseVO mServerResponseVO;
    private PostParseGet mPostParseGet;
    private GetLoginData mGetLoginData;
    private MainActivity mainActivity;
    ArrayList<CategoryVO> arrayListCategory;
    private String mStringSupplierId = "";
    DBService mDbService;
    private ViewGroup containerView;
    SharedPreferences mSharedPreferencesSupplier;
    TreeNode root;
    private AndroidTreeView mainTreeView;
    private ProgressBar pgbCategoryList;

    public FragmentCategoryList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        mDbService = new DBService();
        arrayListCategory = new ArrayList<>();
    }

    /**
     * Ties data loading to the fragment transition so the fetch begins after the animation rather
     * than during it.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = null;
        try {
            anim = AnimationUtils.loadAnimation(mainActivity, nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs at the end of whichever animation was loaded, entering or exiting.
                    loadData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If loading the animation throws, data is loaded immediately, but only for an
            // entering transition; null is returned, so no custom animation plays.
            if (enter) {
                loadData();
            }
        }
        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against a
        // container.
        View rootView = inflater.inflate(R.layout.fragment_category, null,
                false);
        containerView = (ViewGroup) rootView.findViewById(R.id.group_item_container);
        pgbCategoryList = (ProgressBar) rootView.findViewById(R.id.pgbCategoryList);
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(
                Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        // Defaults to Tags.SUPPLIER_ID when no supplier id is stored.
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
        // A non-null placeholder whose status stays null until the task replaces it, so
        // onLoadFinished then builds no tree.
        mServerResponseVO = new ServerResponseVO();


        return rootView;
    }

    public void loadData() {
        // restartLoader drops any existing loader with id 0, so each call triggers a new request.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                // Uses the loader variant without a dialog; the fragment's own progress bar gives
                // feedback instead.
                return new LoaderTaskWithoutProgressDialog<TaskExecutor>(mainActivity, new GetCategoryList(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                // The result is read from mServerResponseVO, which the task writes, not from the
                // loader's data argument.
                if (isAdded()) {
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.error_internet))
                                .show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.error_response))
                                .show(mainActivity);

                    } else if (mServerResponseVO != null) {
                        if (mServerResponseVO.getStatus() != null) {
                            // Any status other than STATUS_1 (compared ignoring case) shows the
                            // server's message instead of a tree.
                            if (mServerResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                // Clearing first keeps repeated loads from duplicating entries;
                                // the cast assumes the response data is a list of CategoryVO.
                                arrayListCategory.clear();
                                arrayListCategory.addAll((ArrayList<CategoryVO>)mServerResponseVO.getData());
                                // A new root is built per successful load and expanded recursively
                                // before being handed to the tree view.
                                root = TreeNode.root();
                                getCategoryView(arrayListCategory, root);

                                mainTreeView = new AndroidTreeView(getActivity(), root);
                                mainTreeView.setDefaultAnimation(true);
                                mainTreeView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
                                containerView.addView(mainTreeView.getView());
                                containerView.invalidate();
                            } else {
                                Snackbar.with(mainActivity)
                                        .text(mServerResponseVO.getMsg())
                                        .show(mainActivity);
                            }
                        }
                    }
                    // Reached for every outcome while attached, including errors, so the spinner
                    // never stays up after a load finishes.
                    if (pgbCategoryList != null) {
                        pgbCategoryList.setVisibility(View.GONE);
                    }
                    containerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {

            }
        });

    }

    /**
     * Performs the web request inside the loader; it returns null and passes its result only
     * through mServerResponseVO.
     */
    public class GetCategoryList extends TaskExecutor {
        protected GetCategoryList(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {

            GetCategoriesService service = new GetCategoriesService();
            ResponseVO vo = new ResponseVO();
            vo.setRequestParams(mStringSupplierId);
            // Concatenates the page id with the supplier id; for supplier "7" this gives "21" +
            // "7" = "217".
            vo.setResponseId(FRAGMENT_ID + mStringSupplierId);
            vo.setPageId(FRAGMENT_ID);
            try {
                // The URL is the base URL plus the category endpoint. On an exception the trace is
                // printed and mServerResponseVO keeps its previous value.
                mServerResponseVO = service.getAllCategories(mainActivity, vo, AllURL.NEW_CRM1_URL + Tags.GetCategoryWebservice, false);
            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }
    }


    /**
     * Builds the tree depth-first: each category becomes a child of parent. One with a non-empty
     * sub-list gets a HeaderHolder and its subcategories are added under it recursively; the
     * others get a ProfileHolder. For [A with subs B and C, D], parent gets A, with B and C
     * beneath it, then D. The parent passed in is returned.
     */
    public TreeNode getCategoryView(ArrayList<CategoryVO> categoryList, TreeNode parent) {
        for (int i = 0; i < categoryList.size(); i++) {
            CategoryVO tempVO = categoryList.get(i);
            TreeNode child;
            if (tempVO.getArrayListCategory() != null && tempVO.getArrayListCategory().size() > 0) {
                // categories with sub-categories get a header node and are expanded recursively
                child = new TreeNode(new IconTreeItemHolder.IconTreeItem(tempVO.getStringCategoryName())).setViewHolder(new HeaderHolder(getActivity(), tempVO.getLevel(), tempVO));
                // Tags the node's view with its CategoryVO so the VO can be read back from the
                // view.
                child.getViewHolder().getNodeView().setTag(tempVO);
                getCategoryView(tempVO.getArrayListCategory(), child);
            } else {
                child = new TreeNode(new IconTreeItemHolder.IconTreeItem(tempVO.getStringCategoryName())).setViewHolder(new ProfileHolder(getActivity(), tempVO.getLevel(), tempVO));
                child.getViewHolder().getNodeView().setTag(tempVO);
            }

            // Children are added in list order, so sibling order matches the server's order.
            parent.addChild(child);
        }
        return parent;
    }


    public static FragmentCategoryList newInstance() {
        return new FragmentCategoryList();
    }


    @Override
    public void setDrawerStatus() {
        // Keeps the activity's drawer enabled while this fragment is shown.
        mainActivity.enableDrawer();
    }

    @Override
    public void doWork() {
        super.doWork();
        onResumeData();

    }

    public void onResumeData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    @Override
    public Bundle getBundle(Object mObjects) {
        return null;
    }


}
