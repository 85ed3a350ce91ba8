// Stand-in for the code-scanner library's CodeScanner (not the real library).
// Opens no camera: it only remembers whether the preview is running and holds the
// DecodeCallback through which a decoded code reaches the app.
package com.budiyev.android.codescanner;

import android.content.Context;

public class CodeScanner {

    private DecodeCallback decodeCallback;
    private boolean previewActive;

    /** The context and view are accepted for the real library's signature; no camera is used. */
    public CodeScanner(Context context, CodeScannerView scannerView) {
    }

    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
    }

    public boolean isPreviewActive() {
        return previewActive;
    }
}
