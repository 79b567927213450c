// Stands in for Tendyron's OCR SDK interface, which drives the IntSig scanner screens.
package com.tendyron.ocrlib.impl;

import android.content.Intent;

public interface OcrlibInterface {
    void ocrService(String url, String key);

    /** Prepares the scanner's launch intent; side 1 is the front, 2 the back. */
    void startScanIDCardActivity(Intent intent, int side, int quality);

    void startScanBankCardActivity(Intent intent);

    /** Turns the scanner's answer into the "com.tendyron.ocrlib.*" extras of data. */
    void ScanIDCardActivityResult(int resultCode, Intent data);

    void ScanBankCardActivityResult(int resultCode, Intent data);
}
