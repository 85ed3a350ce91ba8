// Stand-in for the YooKassa SDK's checkout screens (not the real library).
// Never pays: it returns RESULT_CANCELED and finishes at once, with no key, token or network.
package ru.yoomoney.sdk.kassa.payments

import android.app.Activity
import android.os.Bundle

class UnpaidCheckoutActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
