/*
 * Static helpers that pass list creation from an Iterator or an ItemSource to ListFactory, and
 * ItemCollection-to-List conversion to CollectionBase.
 */
package app.collection;

import java.util.Iterator;
import java.util.List;

import source.ItemSource;

public final class ListHelper extends CollectionBase {

    public static ItemCollection fromIterator(Iterator it) {
        return ListFactory.fromIterator(it);
    }

    public static ItemCollection fromSource(ItemSource source) {
        return ListFactory.fromSource(source);
    }

    public static List toList(ItemCollection collection) {
        return CollectionBase.toList(collection);
    }
}
