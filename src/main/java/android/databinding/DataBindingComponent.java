package android.databinding;

/**
 * The app-side component interface that the data-binding runtime names. The layouts of this app
 * use no binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
