// Stand-in for androidx.databinding.DataBindingUtil of the data-binding runtime (not served here):
// only the default component, which the app never sets.
package androidx.databinding;

public class DataBindingUtil {
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }
}
