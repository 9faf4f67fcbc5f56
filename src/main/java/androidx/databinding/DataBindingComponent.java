package androidx.databinding;

/**
 * The component the data-binding compiler generates for each app, with a getter for each binding
 * adapter that is an instance method. This app's adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
