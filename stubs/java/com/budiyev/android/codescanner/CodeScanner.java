// Stand-in for the code-scanner library's CodeScanner (not the real library).
// Opens no camera: it holds the DecodeCallback through which a decoded code reaches the app.
package com.budiyev.android.codescanner;

import android.content.Context;

public class CodeScanner {

    private DecodeCallback decodeCallback;

    /** The context and view are accepted for the real library's signature; no camera is used. */
    public CodeScanner(Context context, CodeScannerView scannerView) {
    }

    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    /** No camera, so there is no preview to start. */
    public void startPreview() {
    }

    /** No camera, so there is nothing to release. */
    public void releaseResources() {
    }
}
