package observable

import androidx.lifecycle.MutableLiveData

/** A value that views observe: a MutableLiveData, with or without a first value. */
open class ObservableValue<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)
}
