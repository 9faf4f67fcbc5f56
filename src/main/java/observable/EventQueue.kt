package observable

/** An [ObservableValue] of one-off UI events. */
class EventQueue<T> : ObservableValue<T>()
