/*
 * Declares no fields or methods; PackageVO holds one as its offer reference.
 */
package com.norvono.vos;

public class OfferVO {
}
