package com.norvono.comman.utils.comparators;

import com.norvono.vos.ProductCategoryVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.SearchVO;

/**
 * Checks a product against the search filter: compare() returns 0 when the product's
 * price is in the filter's price range and, when categories are selected in the
 * filter, the product belongs to one of them; 1 otherwise.
 */
public class PriceAndCategoryComparator {

	public int compare(ProductDetailVO product, SearchVO filter) {
		double price = product.getEachPrice();
		if (price < filter.getFilterMinPrice() || price > filter.getFilterMaxPrice()) {
			return 1;
		}
		boolean isCategorySelected = false;
		if (filter.getProductCategoryVOs() != null) {
			for (ProductCategoryVO category : filter.getProductCategoryVOs()) {
				if (category.isSelected()) {
					isCategorySelected = true;
					if (product.getCategoryVOs() != null && product.getCategoryVOs().contains(category)) {
						return 0;
					}
				}
			}
		}
		return isCategorySelected ? 1 : 0;
	}
}
