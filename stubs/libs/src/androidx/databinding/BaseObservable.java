// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry here
// serves; the app has no data-binding layouts, so nothing is generated to bind.
// Only notifyChange()/notifyPropertyChanged(int): with no binding layouts nobody registers a property
// callback, so there is nobody to tell (the library's callback registry is not stood in for).
package androidx.databinding;

public class BaseObservable {
    public void notifyChange() {
    }

    public void notifyPropertyChanged(int fieldId) {
    }
}
