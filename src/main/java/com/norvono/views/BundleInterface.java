/*
 * Declares a single method that turns an arbitrary object into a Bundle.
 */
package com.norvono.views;

import android.os.Bundle;

public interface BundleInterface {
	public Bundle getBundle(Object mObjects);
}
