package com.norvono.views;

/**
 * Base of the checkout and sign-in screens; each of them does its own doWork()
 */
public abstract class CartFragments extends ParentFragment {
}
