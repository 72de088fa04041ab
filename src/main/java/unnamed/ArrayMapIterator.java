/*
 * Walks the slots of a HashMapStore in index order and returns one item per occupied slot: an
 * entry reference for kind 0, the key for kind 1, and the value for any other kind. After
 * construction and after each next, skipInvalid leaves nextIndex on an occupied slot or at
 * map.length, so hasNext is only a bound check. expectedModCount mirrors the map's modCount, so
 * next and remove throw once the map changes elsewhere. remove needs a preceding next.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayMapIterator implements Iterator {
  /**
   * Slot of the element last returned by next, or -1 when there is nothing to remove.
   */
  public int lastIndex;
  public int expectedModCount;
  public int nextIndex;
  public final HashMapStore map;
  public final int kind;

  public ArrayMapIterator(HashMapStore map, int kind) {
    this.kind = kind;
    this.map = map;
    this.lastIndex = -1;
    this.expectedModCount = map.modCount;
    this.skipInvalid();
  }

  // Advances past slots that hold no entry.
  public final void skipInvalid() {
    // A negative presence value marks an empty slot; with presence {-1, 5, -1}, a walk starting at
    // 0 stops at 1.
    while (this.nextIndex < this.map.length && this.map.presence[this.nextIndex] < 0) {
      ++this.nextIndex;
    }
  }

  public final void checkForComodification() {
    if (this.map.modCount != this.expectedModCount) {
      throw new ConcurrentModificationException();
    }
  }

  @Override
  public final boolean hasNext() {
    return this.nextIndex < this.map.length;
  }

  @Override
  public final void remove() {
    this.checkForComodification();
    if (this.lastIndex != -1) {
      HashMapStore map = this.map;
      map.checkMutable();
      map.removeAt(this.lastIndex);
      this.lastIndex = -1;
      // Re-snapshot after removeAt, so a change this iterator made itself does not fail the next
      // check.
      this.expectedModCount = map.modCount;
      return;
    }
    Checks.stateError("Call next() before removing element from the iterator.");
  }

  @Override
  public final Object next() {
    switch (this.kind) {
      case 0:
        this.checkForComodification();
        if (this.nextIndex >= this.map.length) {
          throw new NoSuchElementException();
        }
        int n = this.nextIndex++;
        this.lastIndex = n;
        MapEntryRef entry = new MapEntryRef(this.map, this.lastIndex);
        this.skipInvalid();
        return entry;
      case 1:
        this.checkForComodification();
        if (this.nextIndex >= this.map.length) {
          throw new NoSuchElementException();
        }
        ++this.nextIndex;
        this.lastIndex = this.nextIndex - 1;
        Object key = this.map.keys[this.lastIndex];
        this.skipInvalid();
        return key;
      default:
        this.checkForComodification();
        if (this.nextIndex >= this.map.length) {
          throw new NoSuchElementException();
        }
        ++this.nextIndex;
        this.lastIndex = this.nextIndex - 1;
        Object value = this.map.values[this.lastIndex];
        this.skipInvalid();
        return value;
    }
  }
}
