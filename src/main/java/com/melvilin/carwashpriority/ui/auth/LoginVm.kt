/*
 * Drives a phone-and-code login screen by pushing state into BehaviorSubjects that the view
 * observes. On bind it waits two seconds, reads the stored token and fetches user info: success
 * emits readyToNavigate true, and failure hides the splash and emits false. A code request checks
 * the returned retry delay and starts a per-second countdown, which ends by showing the repeat
 * button. Login emits readyToNavigate true on success. Most subscriptions go into binds, but the
 * countdown is kept by key in a synchronized map, so a new request replaces a running timer.
 */
package com.melvilin.carwashpriority.ui.auth

import com.garvavex.mvvmrx.vm.BaseVm
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import com.melvilin.carwashpriority.repositories.IAuthRepo
import com.melvilin.carwashpriority.repositories.IUserRepository
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LoginVm @Inject constructor(
    private val authRepo: IAuthRepo,
    private val storageInteractor: IStorageInteractor,
    private val userRepo: IUserRepository
) : BaseVm() {

    /**
     * Keyed subscriptions that must be replaceable. Only the "timer" key is used. The map is
     * touched only through the synchronized helpers and in onCleared.
     */
    private val subscribes = hashMapOf<String, Disposable>()

    private val _splashVisibility = BehaviorSubject.createDefault(true)
    val splashVisibility get() = _splashVisibility as Observable<Boolean>

    private val _hasPasswordButtonVisibility = BehaviorSubject.createDefault(false)
    val hasPasswordButtonVisibility get() = _hasPasswordButtonVisibility as Observable<Boolean>

    private val _getPasswordButtonVisibility = BehaviorSubject.create<Boolean>()
    val getPasswordButtonVisibility get() = _getPasswordButtonVisibility as Observable<Boolean>

    private val _getPasswordButtonEnable = BehaviorSubject.createDefault(false)
    val getPasswordButtonEnable get() = _getPasswordButtonEnable as Observable<Boolean>

    private val _getRepeatButtonVisibility = BehaviorSubject.createDefault(false)
    val getRepeatButtonVisibility get() = _getRepeatButtonVisibility as Observable<Boolean>

    private val _passwordInputLayoutVisibility = BehaviorSubject.create<Boolean>()
    val passwordInputLayoutVisibility get() = _passwordInputLayoutVisibility as Observable<Boolean>

    private val _loginButtonVisibility = BehaviorSubject.create<Boolean>()
    val loginButtonVisibility get() = _loginButtonVisibility as Observable<Boolean>

    private val _timerVisibility = BehaviorSubject.create<Boolean>()
    val timerVisibility get() = _timerVisibility as Observable<Boolean>

    private val _readyToNavigate = BehaviorSubject.create<Boolean>()
    val readyToNavigate get() = _readyToNavigate as Observable<Boolean>

    private val _isLoading = BehaviorSubject.create<Boolean>()
    val isLoading get() = _isLoading as Observable<Boolean>

    private val _errorMessage = BehaviorSubject.create<String>()
    /**
     * Empty strings are filtered out, so an empty emission never reaches the view.
     */
    val errorMessage get() = _errorMessage.filter { it.isNotEmpty() }

    private val _timeToNextAttempt = BehaviorSubject.create<Int>()
    val timeToNextAttempt get() = _timeToNextAttempt as Observable<Int>

    override fun createVmBinds() {
        // The delay comes before the token read, so the splash stays up for at least two seconds.
        // An error from either the token read or the user-info fetch ends in the second handler.
        val disposable = Observable.just(Any())
            .delay(2, TimeUnit.SECONDS)
            .flatMapSingle { storageInteractor.getTokenSingle() }
            .flatMapSingle { userRepo.getUserInfo() }
            .subscribeOn(Schedulers.io())
            .subscribe({
                _readyToNavigate.onNext(true)
            }, {
                _splashVisibility.onNext(false)
                _readyToNavigate.onNext(false)
            })

        disposable.addTo(binds)

    }

    fun requestCode(number: String) {

        val disposable = authRepo.requestCode(number)
            .timeout(8, TimeUnit.SECONDS)
            .doOnSubscribe { _isLoading.onNext(true) }
            .subscribeOn(Schedulers.io())
            .map {
                // A delay of zero or less is turned into an error. Tick values start at 1, so the
                // equality check in startTimerForRequest could never match, and the countdown
                // would never stop.
                if (it.canRetryIn <= 0) throw IllegalStateException("Error with time response")
                it
            }
            .subscribe({ model ->
                startTimerForRequest(model.canRetryIn)
                _isLoading.onNext(false)
                _hasPasswordButtonVisibility.onNext(false)
                _getPasswordButtonVisibility.onNext(false)
                _getRepeatButtonVisibility.onNext(false)
                _passwordInputLayoutVisibility.onNext(true)
                _timerVisibility.onNext(true)
            }, { e ->
                _getPasswordButtonVisibility.onNext(true)
                _errorMessage.onNext("Произошла ошибка, повторите позднее")
                _isLoading.onNext(false)
                Timber.e(e)
            })

        disposable.addTo(binds)
    }

    private fun startTimerForRequest(startTime: Int) {
        // Example: with startTime 3, ticks 1, 2 and 3 emit 2, 1 and 0. On tick 3 the timer is
        // hidden, the repeat button is shown and the timer disposes itself.
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
            // seconds elapsed since the timer started
            .map { it + 1 }
            .subscribe({
                _timeToNextAttempt.onNext(startTime - it.toInt())

                if (startTime == it.toInt()) {
                    _timerVisibility.onNext(false)
                    _getRepeatButtonVisibility.onNext(true)

                    clearSubscribe("timer")
                }

            }, {})

        // Any earlier timer is disposed first, so a second code request restarts the countdown
        // instead of running two at once.
        addSubscribe(disposable, "timer")
    }

    fun login(number: String, password: String) {
        val disposable = authRepo.login(number, password)
            .timeout(8, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { _isLoading.onNext(true) }
            .subscribe({
                _isLoading.onNext(false)
                _readyToNavigate.onNext(true)
            }, { e ->
                _isLoading.onNext(false)
                _errorMessage.onNext("Произошла ошибка при входе, проверьте правильность кода и интернет соединение")
                Timber.e(e)
            })

        disposable.addTo(binds)
    }

    /**
     * The same flag both enables the get-password button and shows the has-password button.
     */
    fun setVisibilityForEnterPassword(fullNumber: Boolean) {
        _getPasswordButtonEnable.onNext(fullNumber)
        _hasPasswordButtonVisibility.onNext(fullNumber)
    }

    fun setLoginButtonVisible(visible: Boolean) {
        _loginButtonVisibility.onNext(visible)
    }

    /**
     * Switches to entry for a code the user already has. The password field and the get-password
     * button are shown, and the has-password button is hidden.
     */
    fun setHasPasswordVisibility() {
        _getPasswordButtonVisibility.onNext(true)
        _passwordInputLayoutVisibility.onNext(true)
        _hasPasswordButtonVisibility.onNext(false)
    }

    override fun onCleared() {
        // Disposes only the keyed subscriptions, before the base cleanup runs.
        subscribes.forEach { it.value.dispose() }
        super.onCleared()
    }

    // Synchronized, since a code request stores the timer on an I/O thread while a tick clears it
    // on the interval thread.
    @Synchronized
    private fun addSubscribe(disposable: Disposable, key: String) {
        clearSubscribe(key)
        subscribes[key] = disposable
    }

    @Synchronized
    private fun clearSubscribe(key: String) {
        // The entry is removed after disposal, so a repeated clear for the same key does nothing.
        // This also lets the timer safely clear itself from inside its own tick.
        subscribes[key]?.let { disposable ->
            disposable.dispose()
            subscribes.remove(key)
        }
    }
}
