/*
 * Builds a detector for all barcode formats and hands each detection to onBarcodeDetected on the
 * UI thread. There, the first detection with a non-null raw value becomes the activity result and
 * finishes the activity, and onDestroy releases the detector.
 */
package com.norvono.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.norvono.R;
import com.norvono.comman.utils.Tags;

/**
 * Scan screen started by FragmentSearch for result 999: the first barcode the detector sees is returned as the
 * String extra Tags.BARCODE_DATA with RESULT_OK. Back cancels (RESULT_CANCELED).
 */
public class BarcodeCaptureActivity extends Activity {
    private BarcodeDetector mBarcodeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        mBarcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build();
        mBarcodeDetector.setProcessor(new BarcodeDetector.Processor() {
            @Override
            public void receiveDetection(final Barcode barcode) {
                // detections arrive on the detector's thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBarcodeDetected(barcode);
                    }
                });
            }
        });
    }

    private void onBarcodeDetected(Barcode barcode) {
        // Once finish() has been called, isFinishing() is true, so later detections are dropped
        // and the result is set only once; a null raw value is ignored and scanning continues.
        if (isFinishing() || barcode.rawValue == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(Tags.BARCODE_DATA, barcode.rawValue);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBarcodeDetector != null) {
            // The null check covers an onCreate that failed before the detector was assigned.
            mBarcodeDetector.release();
        }
    }
}
