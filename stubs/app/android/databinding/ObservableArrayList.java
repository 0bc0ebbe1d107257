/*
 * Stand-in for the data binding library's ObservableArrayList (com.android.databinding:library is
 * not served): an ArrayList that tells its ObservableList callbacks of inserts and removals.
 */
package android.databinding;

import java.util.ArrayList;
import java.util.Collection;

public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private final ArrayList<OnListChangedCallback> callbacks = new ArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        int start = size();
        boolean changed = super.addAll(items);
        if (changed) {
            for (OnListChangedCallback callback : new ArrayList<>(callbacks)) {
                callback.onItemRangeInserted(this, start, items.size());
            }
        }
        return changed;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();
        if (count > 0) {
            for (OnListChangedCallback callback : new ArrayList<>(callbacks)) {
                callback.onItemRangeRemoved(this, 0, count);
            }
        }
    }
}
