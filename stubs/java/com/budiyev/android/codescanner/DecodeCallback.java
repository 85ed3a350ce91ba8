// Stand-in for the code-scanner library's DecodeCallback (not the real library).
// Receives the text of a decoded code.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {

    void onDecoded(Result result);
}
