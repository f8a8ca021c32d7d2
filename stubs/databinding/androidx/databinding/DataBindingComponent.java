// Stand-in for androidx.databinding.DataBindingComponent, the interface the data-binding compiler
// generates (databinding-runtime is not served here): the app declares no binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
