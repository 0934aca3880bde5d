/*
 * Each change replaces the node array with a new copy, so readers of getArray get a stable
 * snapshot without locking while writers synchronize on the list.
 */
package com.weldenor.media.base;

import java.util.Arrays;

/**
 * 写时复制的输出列表，按槽位存放，槽位可为空
 */
public class CopyOnWriteNodeList<E> {
    private volatile Object[] array = new Object[0];

    public synchronized int addNode(E node) {
        Object[] a = Arrays.copyOf(array, array.length + 1);
        a[array.length] = node;
        array = a;
        // Returns the slot of the new node, e.g. 2 when two slots already existed.
        return array.length - 1;
    }

    /**
     * Matches by identity, removes only the first match and shifts later nodes down one slot;
     * replaceNULL keeps the slots fixed.
     */
    public synchronized void remove(Object node) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == node) {
                Object[] a = new Object[array.length - 1];
                System.arraycopy(array, 0, a, 0, i);
                System.arraycopy(array, i + 1, a, i, array.length - i - 1);
                array = a;
                return;
            }
        }
    }

    public synchronized void replace(E node, int index) {
        // When index is past the end, the array grows and the gap is filled with null slots.
        Object[] a = Arrays.copyOf(array, Math.max(array.length, index + 1));
        a[index] = node;
        array = a;
    }

    public synchronized void replaceNULL(int index) {
        if (index < array.length) {
            Object[] a = array.clone();
            a[index] = null;
            array = a;
        }
    }

    /**
     * Returns the live snapshot itself, so callers must not write into it.
     */
    public Object[] getArray() {
        return array;
    }

    public synchronized void clear() {
        array = new Object[0];
    }
}
