// Stands in for IntSig's ID-card scanner screen (a camera device): it returns at once the card its launch
// intent carries under "card", else finishes with RESULT_CANCELED.
package com.intsig.idcardscan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ISCardScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle card = getIntent().getBundleExtra("card");
        if (card != null) setResult(RESULT_OK, new Intent().putExtra("card", card));
        finish();
    }
}
