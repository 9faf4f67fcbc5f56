package om0

import androidx.lifecycle.MutableLiveData

/** What the signup asks: how many guests and what budget, each a number or "not decided yet". */
class SignupForm {
    private val guestCount = MutableLiveData<Amount<Int>>()
    private val budget = MutableLiveData<Amount<Int>>()

    fun guestCount(): MutableLiveData<Amount<Int>> = guestCount
    fun budget(): MutableLiveData<Amount<Int>> = budget

    sealed class Amount<out T> {
        object NotDecided : Amount<Nothing>()
        data class Value<T>(val value: T) : Amount<T>()
    }
}
