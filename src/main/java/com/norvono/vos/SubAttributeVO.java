package com.norvono.vos;

import com.norvono.comman.utils.Utility;

public class SubAttributeVO {

	String parent_key;
	String id;
	String title;
	boolean isSelected;
	boolean isAvailable;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the parent_key
	 */
	public String getParent_key() {
		return parent_key;
	}

	/**
	 * @param parent_key
	 *            the parent_key to set
	 */
	public void setParent_key(String parent_key) {
		this.parent_key = parent_key;
	}

	/**
	 * @return the isAvailable
	 */
	public boolean isAvailable() {
		return isAvailable;
	}

	/**
	 * @param isAvailable
	 *            the isAvailable to set
	 */
	public void setIsAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	/**
	 * @return the isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param isSelected
	 *            the isSelected to set
	 */
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean equals(Object obj) {

		boolean status = false;

		if (obj instanceof SubAttributeVO) {
			SubAttributeVO tempObj = (SubAttributeVO) obj;
			if (parent_key.equals(tempObj.parent_key)) {
				Utility.debugger("#@ parentkey is equal ");

				if (id.equals(tempObj.id)) {
					Utility.debugger("#@ id is equal ");
					status = true;
				} else
					Utility.debugger("#@ id is not equal ");
			} else
				Utility.debugger("#@ parentkey is not equal ");
		}

		return status;
	};

	public int hashCode() {

		return id.hashCode() * parent_key.hashCode();

	}

}
