// Stand-in for Google Play services vision (com.google.android.gms.vision.barcode.Barcode): only what
// BarcodeCaptureActivity reads, written from this project's callers.
package com.google.android.gms.vision.barcode;

/** A barcode the detector saw. */
public class Barcode {
    public static final int ALL_FORMATS = 0;

    /** The value encoded in the barcode. */
    public String rawValue;

    /** The value in a form fit to show. */
    public String displayValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
        this.displayValue = rawValue;
    }
}
