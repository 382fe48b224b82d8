/*
 * Declares an empty class with no fields or methods.
 */
package com.norvono.vos;

public class StoreBanner {
}
