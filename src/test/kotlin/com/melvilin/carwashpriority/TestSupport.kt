package com.melvilin.carwashpriority

import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.ViewModel
import com.garvavex.mvvmrx.view.fragment.VmFactoryWrapper
import com.melvilin.carwashpriority.di.ComponentHolder
import com.melvilin.carwashpriority.di.module.NetworkModule
import com.melvilin.carwashpriority.domain.interactor.StorageInteractor
import com.melvilin.carwashpriority.network.ApiService
import com.melvilin.carwashpriority.repositories.AuthRepo
import com.melvilin.carwashpriority.ui.MainActivity
import com.melvilin.carwashpriority.ui.transactions.TransactionFragment
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.WashBackend

/**
 * The backend stand-in, started once per Robolectric sandbox; the app reaches it through the
 * backend.url setting.
 */
object Backend {
    /**
     * Port 0 lets the server pick a free port. The property is set inside lazy, so it exists
     * before the first use of server returns.
     */
    val server: WashBackend by lazy {
        WashBackend.start(0).also { System.setProperty("backend.url", it.url()) }
    }

    /**
     * Each newPhone call counts up from here, e.g. the first call gives 79000000001. Tests in one
     * sandbox therefore never share a user.
     */
    private var nextPhone = 79000000000L

    fun newPhone(): String = synchronized(this) { (++nextPhone).toString() }

    /** The last code the backend "sent by SMS" to the phone, read from its log. */
    fun codeFor(phone: String): String =
        synchronized(server.log) { server.log.last { it.startsWith("SMS to $phone: ") } }
            .substringAfter(": ")

    /**
     * getValue throws NoSuchElementException when no user has this phone.
     */
    fun user(phone: String): WashBackend.User = synchronized(server) { server.users.getValue(phone) }
}

val app: Application get() = RuntimeEnvironment.getApplication()

/** The ApiService that the app's component builds. */
fun apiService(): ApiService {
    // Touched first so backend.url is set before NetworkModule builds the client.
    Backend.server
    val network = NetworkModule()
    return network.provideRetrofitBuilder(network.provideGson(), network.provideOkHttpClient())
}

/** A view model built by the app's VmFactory. */
fun <T : ViewModel> viewModel(vmClass: Class<T>): T =
    VmFactoryWrapper().also { ComponentHolder.appComponent.inject(it) }.factory.create(vmClass)

/** Logs a new user in through the app's AuthRepo, so the token is stored as a real login stores it. */
fun signIn(phone: String = Backend.newPhone()): String {
    val auth = AuthRepo(apiService(), StorageInteractor(app))
    // The code is requested first so the log holds an SMS line for codeFor. Without it, last
    // throws NoSuchElementException.
    auth.requestCode(phone).blockingGet()
    auth.login(phone, Backend.codeFor(phone)).blockingAwait()
    return phone
}

/** Runs the main looper, moving its clock on, until the condition holds. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // The timeout counts wall-clock time, while the looper clock moves 50 ms per round. Delayed
    // posts therefore run without real waiting.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        // Throws IllegalStateException once the time is up. The condition is always checked at
        // least once.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        // Gives background threads, such as network callbacks, real time to run between rounds.
        Thread.sleep(20)
    }
}

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

fun Dialog.message(): String = findViewById<TextView>(android.R.id.message).text.toString()

/** Types the text one key at a time, as a user does. */
fun EditText.type(text: String) = text.forEach { append(it.toString()) }

/** Opens the main screen the way LoginActivity does, and waits for the profile to load. */
fun launchMain(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The safe call is needed because the balance view is absent until the profile screen
    // inflates.
    waitUntil { activity.findViewById<View>(R.id.frag_profile_balance_value_tv)?.visibility == View.VISIBLE }
    return activity
}

val MainActivity.navController: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

/** The fragment of the current destination. */
val MainActivity.screen: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

/** Waits until the current destination is [destination] and its screen is resumed. */
fun MainActivity.waitForScreen(destination: Int): Fragment {
    // The destination id changes before its fragment is resumed, so both are checked.
    waitUntil { navController.currentDestination?.id == destination && screen.isResumed }
    return screen
}

fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)

/** The transaction history that the profile holds, once the profile is shown. */
fun MainActivity.history(): TransactionFragment? =
    waitForScreen(R.id.profile_destination).childFragmentManager
        .findFragmentById(R.id.fragment_container) as? TransactionFragment

fun <T> LiveData<T>.await(): T {
    var value: T? = null
    // The observer is never removed. A null value cannot end the wait, so that case ends in a
    // timeout.
    observeForever { value = it }
    waitUntil { value != null }
    return value!!
}

/** Adds an operation of the type, dated on the day, to the user's history at the backend. */
fun addOperation(phone: String, type: String, day: String) = synchronized(Backend.server) {
    // Every added operation has the same amount and time of day. day must be a date in the form
    // the backend stores before its time.
    Backend.user(phone).operations.add(
        WashBackend.Operation(Backend.server.nextOperationId(), type, 10_000, "$day 10:00:00", "101")
    )
}
