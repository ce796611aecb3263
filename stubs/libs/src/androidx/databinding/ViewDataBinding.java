// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry here
// serves; the app has no data-binding layouts, so nothing is generated to bind.
package androidx.databinding;

public abstract class ViewDataBinding {
}
