/*
 * Contract for a pipeline stage that takes T in and emits E to linked nodes whose input type is E.
 */
package com.weldenor.media.base;

public interface Node<T, E> {

    int link(Node<E, ?> node);
    void unlink(Node<E, ?> node);
    void link(Node<E, ?> node ,int index);
    void unlink(int index);

    boolean putOut(E data);
    boolean putOut(E data, int index);
    void putIn(T data);

    void create();
    void destroy();
}
