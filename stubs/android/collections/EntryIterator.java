// Stand-in for AndroidX arch internals (SafeIterableMap's iterator), only so the merged dispatcher compiles; nothing in the app reaches it.
package collections;

import java.util.Iterator;

public class EntryIterator implements Iterator {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        return null;
    }
}
