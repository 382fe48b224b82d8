/*
 * Narrows a product's packages to those whose attribute values match the user's picks, and tells
 * each attribute's adapter which values are still reachable. setAtribute records a key/value pick,
 * then searchAttributes scans the packages and collects, per attribute key, the ids found in every
 * matching package. notifyAdapters pushes those sets to the adapters registered through
 * addAdapter. When every attribute is down to one value, it sends an id built from those values to
 * the fragment's onItemSelected, and onAttributeChanged then receives the current uniqueId.
 * Adapters must be added for every attribute key before any pick, since lookups by key are not
 * null-checked.
 */
package com.norvono.comman.utils.ui;

import com.norvono.comman.utils.Utility;
import com.norvono.views.FragmentProductDetailsNew;
import com.norvono.vos.AttributeVO;
import com.norvono.vos.PackageVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.SubAttributeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AttributeSelectionManager {


    private String parentKey;
    private String uniqueId;
    FragmentProductDetailsNew mFragmentProductDetailsNew;
    private AttributeSelectionManager instance;
    private ProductDetailVO productDetailVO;
    private ArrayList<PackageVO> packageVOs;
    private ArrayList<AttributeVO> attributeVOs;
    private HashSet<String> selectedAttributeKeySet;
    /**
     * Per attribute key, the ids present in packages that match all current picks; it is cleared
     * and rebuilt by each searchAttributes call.
     */
    private HashMap<String, HashSet<SubAttributeVO>> currentlyAvailableSubAtrributesMap;
    private HashMap<String,String> selectedSubAttributeMap;
    private HashSet<String> attributeKeySet;
    private HashMap<String, HorizontalListAdapterAttribute> adapterMap;
    private String searchAttributeString = "";
    /**
     * Starts true, so the first pick becomes the parent; notifyAdapters turns it false once any
     * attribute has more than one available value, and no shown code sets it true again.
     */
    private boolean isSingleProductConfigured = true;

    public AttributeSelectionManager(FragmentProductDetailsNew mFragmentProductDetailsNew
            , ArrayList<PackageVO> packageVOs, ArrayList<AttributeVO> attributeVOs, ProductDetailVO mProductDetailVO) {
        this.productDetailVO = mProductDetailVO;
        this.packageVOs = packageVOs;
        for (int i = 0; i < packageVOs.size(); i++) {
            Utility.debugger("jvs% Package Details  id "+packageVOs.get(i).getPackageID()+" "+packageVOs.get(i).getAttributeMap().toString());
        }
        this.attributeVOs = attributeVOs;
        currentlyAvailableSubAtrributesMap = new HashMap<>(0);
        selectedSubAttributeMap = new HashMap<>(0);
        selectedAttributeKeySet = new HashSet<>(0);
        this.mFragmentProductDetailsNew = mFragmentProductDetailsNew;
        // Each attribute key is held once here; notifyAdapters and resetAll iterate this set to
        // reach the adapters.
        attributeKeySet = new HashSet<>(0);
        for(AttributeVO temp : attributeVOs){
            attributeKeySet.add(temp.getKey());
        }
        adapterMap = new HashMap<>(0);
    }

    public void setAtribute(String key, String value) {
        // While a single product is configured, any pick becomes the new parent pick and discards
        // all earlier picks.
        if (isSingleProductConfigured) {
            selectedSubAttributeMap.clear();
            selectedAttributeKeySet.clear();
            adapterMap.get(key).setIsParent(true);
            parentKey = key;
        }

        // Picking the parent attribute again restarts the selection from that value; a pick on any
        // other attribute is added to the existing picks.
        if (this.adapterMap.get(key).isParent) {

            selectedSubAttributeMap.clear();
            selectedAttributeKeySet.clear();

            this.adapterMap.get(key).setIsParent(true);
            parentKey = key;
        } else {


            this.adapterMap.get(key).setIsParent(false);
        }

        // Example: parent "color"=red, then "size"=M, gives picks {color:red, size:M}, so only
        // packages having both values survive the search.
        selectedSubAttributeMap.put(key, value);
        selectedAttributeKeySet.add(key);
        searchAttributes();
    }

    public void searchAttributes() {


        currentlyAvailableSubAtrributesMap.clear();
        boolean flag;
        for (PackageVO packageVO : packageVOs) {
            flag = true;
            Utility.debugger("jvs% selectedSubAttributeMap " + selectedSubAttributeMap.toString());
            Utility.debugger("jvs% selectedAttributeKeySet " + selectedAttributeKeySet.toString());
            Utility.debugger("jvs% package map " + packageVO.getAttributeMap());

            // A package matches only if every selected attribute has the selected value
            for (String key : selectedAttributeKeySet) {
                Utility.debugger("jvs% first   value "+ packageVO.getAttributeMap().get(key).getId());
                Utility.debugger("jvs% second  value "+ selectedSubAttributeMap.get(key));


                // Once flag is false it stays false for this package. Each package's attribute map
                // must hold every selected key, since get(key).getId() is called without a null
                // check.
                if (flag && packageVO.getAttributeMap().get(key).getId().equals(selectedSubAttributeMap.get(key))){
                    flag = true;
                } else {
                    flag = false;
                }

            }

            // With no picks the inner loop never runs and flag stays true, so every package
            // contributes its values.
            if (flag) {

                Set<String> keySet = packageVO.getAttributeMap().keySet();

                Utility.debugger("jvs Key Set packageVO " + keySet.toString());

                for (String key : keySet) {
                    SubAttributeVO subAttributeVO = new SubAttributeVO();
                    subAttributeVO.setId(packageVO.getAttributeMap().get(key).getId());
                    subAttributeVO.setParent_key(key);
                    if (currentlyAvailableSubAtrributesMap.get(key) != null) {
                        currentlyAvailableSubAtrributesMap.get(key).add(subAttributeVO);
                    } else {
                        HashSet<SubAttributeVO> tempSubAttributeVO = new HashSet<>(0);
                        tempSubAttributeVO.add(subAttributeVO);
                        currentlyAvailableSubAtrributesMap.put(key, tempSubAttributeVO);
                    }
                }
            }
        }

        // notifyAdapters recomputes uniqueId, so it must run before the fragment is told about the
        // change.
        notifyAdapters();
        Utility.debugger("jvs SelectedPackageId "+uniqueId);
        mFragmentProductDetailsNew.onAttributeChanged(uniqueId);

    }

    /**
     * Adapters are keyed by their attribute key; adding a second adapter for the same key replaces
     * the first.
     */
    public void addAdapter(HorizontalListAdapterAttribute attributeAdapter) {
        adapterMap.put(attributeAdapter.getAttributeKey(), attributeAdapter);
    }

    public void notifyAdapters() {

        Utility.debugger("jvs currentlyAvailableSubAtrributesMap " + currentlyAvailableSubAtrributesMap.toString());

        boolean isProductSet = true;

        uniqueId = productDetailVO.getProductId();

        for (String key : attributeKeySet) {



            // Expects an entry for every attribute key, which holds only if some package matched
            // and every package map carries all keys.
            if (currentlyAvailableSubAtrributesMap.get(key).size() == 1) {
                isProductSet = isProductSet ? true : false;
                isSingleProductConfigured = isSingleProductConfigured ? true : false;
                uniqueId = uniqueId + currentlyAvailableSubAtrributesMap.get(key).iterator().next().getId();
            } else {

                // Any attribute with several remaining values means no single package is chosen
                // yet.
                isProductSet = false;
                isSingleProductConfigured = isSingleProductConfigured ? false : false;

            }

            adapterMap.get(key).updateAttrbutes(currentlyAvailableSubAtrributesMap.get(key));
        }

        // The id sent on is the first package's product id followed by each attribute's single
        // remaining id in attributeVOs order, e.g. "P1" with ids "3" and "7" gives "P137".
        uniqueId = packageVOs.get(0).getProductId();
        // The fragment is told of a selected item only when every attribute has exactly one value
        // left.
        if (isProductSet) {

            for(AttributeVO tempKey : attributeVOs){
                uniqueId =  uniqueId + currentlyAvailableSubAtrributesMap.get(tempKey.getKey()).iterator().next().getId();
            }
            mFragmentProductDetailsNew.onItemSelected(uniqueId);
        }
    }

    /**
     * Applies a starting selection by calling setAtribute once per attribute in attributeVOs
     * order, each call running a full search; the map needs an entry for every attribute key.
     */
    public void setInitialPackage(HashMap<String, SubAttributeVO> intialAttributeMap) {
        Utility.debugger("jvs% " + intialAttributeMap.toString());
        Set<String> keySet = intialAttributeMap.keySet();

        for (AttributeVO tempKey : attributeVOs) {
            Utility.debugger("jvs% " + intialAttributeMap.get(tempKey.getKey()).getId());

            setAtribute(tempKey.getKey(), intialAttributeMap.get(tempKey.getKey()).getId());

        }

    }


    /**
     * Clears all picks and marks every value in each adapter's list as available and unselected,
     * then redraws; it runs no search and does not notify the fragment.
     */
    public void resetAll(){

        selectedSubAttributeMap.clear();
        selectedAttributeKeySet.clear();
        currentlyAvailableSubAtrributesMap.clear();
        for(String key : attributeKeySet){
            ArrayList<SubAttributeVO> mSubAttributeVOs = adapterMap.get(key).getDataList();
            for(SubAttributeVO mTempVo : mSubAttributeVOs)
            {
                mTempVo.setIsAvailable(true);
                mTempVo.setIsSelected(false);
            }
            adapterMap.get(key).refreshView();
        }


    }

    public interface OnAttributeChangeListener{
        public void onAttributeChanged(String uniqueProductId);
    }
}
