/*
 * Keeps key-value pairs in a java.util.Hashtable alongside a java.util.Vector that lists each key
 * once, in the order it was first put, so entries can be read both by key and by position. Every
 * method that touches either structure does so inside a block synchronized on one private lock,
 * which keeps the two in step. put trims the oldest keys once the table grows past its capacity,
 * and removeHalfElements trims them on demand.
 */
package com.drameria.collections;

/**
 * A size-bounded hashtable that keeps the insertion order of its keys.
 */
public class Hashtable {

    /**
     * Single monitor for both table and keyOrder, so no caller sees a key in one structure without
     * the other.
     */
    private final Object lock = new Object();

    private final java.util.Hashtable table;
    private final java.util.Vector keyOrder;
    private final int capacity;

    public Hashtable() {
        this(10);
    }
    
    public Hashtable(final int capacity) {
        this.capacity = capacity;
        table = new java.util.Hashtable(capacity);
        keyOrder = new java.util.Vector(capacity);
    }

    public void addElement(final Object el) {
        put(el, el);
    }

    public void clear() {
        synchronized (lock) {
            keyOrder.removeAllElements();
            table.clear();
        }
    }

    public boolean contains(final Object el){
        synchronized (lock) {
            return table.contains(el);
        }
    }

    public boolean containsKey(final Object key){
        synchronized (lock) {
            return table.containsKey(key);
        }
    }
    
    public Object elementAt(final int index) {
        synchronized (lock) {
            return table.get(keyOrder.elementAt(index));
        }
    }
    
    public Object firstElement() {
        synchronized (lock) {
            return table.get(keyOrder.firstElement());
        }
    }

    public Object get(final Object key){
        synchronized (lock) {
            return table.get(key);
        }
    }

    public boolean isEmpty(){
        synchronized (lock) {
            return table.isEmpty();
        }
    }

    public Object keyAt(final int index) {
        synchronized (lock) {
            return  keyOrder.elementAt(index);
        }
    }

    public Object lastElement() {
        synchronized (lock) {
            return table.get(keyOrder.lastElement());
        }
    }
    
    public Object put(final Object key, final Object el) {
        synchronized (lock) {
            // Trimming runs before the insert and only once size exceeds capacity, so up to
            // capacity+1 entries are held. With capacity 10, putting a new key onto 11 entries
            // drops the 5 oldest and leaves 7. With capacity 0 or 1, capacity/2 is 0 and nothing
            // is removed.
            if (table.size() > capacity) {
                // Removing Half of keys in table.
                for (int i=0; i < capacity/2; i++) {
                    final Object o = keyOrder.firstElement();
                    table.remove(o);
                    keyOrder.removeElement(o);
                }
            }
            final Object obj = table.put(key, el);

            // A key that is put again keeps its original position.
            if(!keyOrder.contains(key)) {
                keyOrder.addElement(key);
            }

            return obj;
        }
    }

    public Object remove(final Object key) {
        synchronized (lock) {
            keyOrder.removeElement(key);
            return table.remove(key);
        }
    }    

    public void removeAllElements() {
        synchronized (lock) {
            keyOrder.removeAllElements();
            table.clear();
        }
    }

    public void removeHalfElements() {
        synchronized (lock) {
            final int size = table.size();
            // Removes size/2 of the oldest keys, rounding down: 7 entries leave 4, and 1 entry
            // leaves 1.
            for (int i=0; i < (size/2); i++) {
                final Object o = keyOrder.firstElement();
                table.remove(o);
                keyOrder.removeElement(o);
            }
        }
    }
        
    public int size(){
        synchronized (lock) {
            return table.size();
        }
    }

    public String toString() {
        synchronized (lock) {
            final StringBuffer sb = new StringBuffer();
            sb.append(keyOrder.toString());
            sb.append(table.toString());
            return sb.toString();
        }
    }
}
