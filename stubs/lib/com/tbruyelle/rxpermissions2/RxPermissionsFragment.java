// Stands in for RxPermissions' headless Fragment: it makes the request and receives the answer.
package com.tbruyelle.rxpermissions2;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {
    interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    /**
     * The library keeps its fragment across Activity recreation; this one is lost then, together
     * with its pending callbacks.
     */
    private final SparseArray<Callback> pending = new SparseArray<>();
    private int nextCode = 1;

    void request(String[] permissions, Callback callback) {
        int code = nextCode++ & 0xff;
        pending.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = pending.get(requestCode);
        pending.remove(requestCode);
        if (callback != null) callback.onResult(permissions, grantResults);
    }
}
