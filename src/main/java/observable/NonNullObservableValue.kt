package observable

/** An [ObservableValue] that always holds a value. */
class NonNullObservableValue<T : Any>(value: T) : ObservableValue<T>(value) {

    fun requireValue(): T = value!!
}
