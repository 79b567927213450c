// Stands in for Tendyron's OCR SDK (a camera device): the card the scanner "sees" is the one handed to
// setCard, given as its recognised "com.tendyron.ocrlib.*" extras (pictures as JPEG/PNG bytes); with none
// the scan is cancelled.
package com.tendyron.ocrlib.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class OcrlibInterfaceImpl implements OcrlibInterface {
    /** The extra under which the IntSig scanner stand-ins take and return the card. */
    private static final String EXTRA_CARD = "card";
    private static final OcrlibInterfaceImpl INSTANCE = new OcrlibInterfaceImpl();
    private static Bundle card;

    public static OcrlibInterface getInstance(Context context) {
        return INSTANCE;
    }

    /** The card in front of the camera; null for none. */
    public static void setCard(Bundle recognised) {
        card = recognised;
    }

    @Override
    public void ocrService(String url, String key) {
    }

    @Override
    public void startScanIDCardActivity(Intent intent, int side, int quality) {
        if (card != null) intent.putExtra(EXTRA_CARD, card);
    }

    @Override
    public void startScanBankCardActivity(Intent intent) {
        if (card != null) intent.putExtra(EXTRA_CARD, card);
    }

    @Override
    public void ScanIDCardActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_CARD)) data.putExtras(data.getBundleExtra(EXTRA_CARD));
    }

    @Override
    public void ScanBankCardActivityResult(int resultCode, Intent data) {
        ScanIDCardActivityResult(resultCode, data);
    }
}
