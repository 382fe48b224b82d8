// Stand-in for Google Play services vision (BarcodeDetector fed by the camera): written from this project's
// callers. There is no camera here: a test hands the value the camera would see with BarcodeDetector.scan(value),
// which reaches the processor of the detector that is open (the scan screen); until then the screen just waits.
package com.google.android.gms.vision.barcode;

import android.content.Context;

public class BarcodeDetector {

    /** Receives what the detector sees. */
    public interface Processor {
        void receiveDetection(Barcode barcode);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }

    private static BarcodeDetector sOpenDetector;

    private Processor mProcessor;

    private BarcodeDetector() {
    }

    /** Starts detecting: from now on scanned values go to this processor. */
    public void setProcessor(Processor processor) {
        mProcessor = processor;
        sOpenDetector = this;
    }

    public boolean isOperational() {
        return true;
    }

    /** Stops detecting. */
    public void release() {
        mProcessor = null;
        if (sOpenDetector == this) {
            sOpenDetector = null;
        }
    }

    /** Test hook: the camera sees a barcode holding rawValue. Returns false when no detector is open. */
    public static boolean scan(String rawValue) {
        BarcodeDetector detector = sOpenDetector;
        if (detector == null || detector.mProcessor == null) {
            return false;
        }
        detector.mProcessor.receiveDetection(new Barcode(rawValue));
        return true;
    }
}
