/*
 * A base for pipeline nodes that receive T through putIn and send E results to linked downstream
 * nodes kept in a copy-on-write list. Subclasses override onDataIn, onCreate and onDestroy, while
 * the surrounding methods log the lifecycle and manage the links.
 */
package com.weldenor.media.base;

import com.weldenor.media.log.MLog;

public abstract class ModuleNode<T, E> implements Node<T, E>{


    protected CopyOnWriteNodeList<Node<E, ?>> mOutQueueList = new CopyOnWriteNodeList<>();

    public ModuleNode() {

    }

    @Override
    public int link(Node<E, ?> node) {
        return mOutQueueList.addNode(node);
    }

    @Override
    public void unlink(Node<E, ?> node) {
        mOutQueueList.remove(node);
    }

    @Override
    public void link(Node<E, ?> node, int out_index) {
        mOutQueueList.replace(node, out_index);
    }

    @Override
    public void unlink(int out_index) {
        mOutQueueList.replaceNULL(out_index);
    }

    @Override
    public boolean putOut(E data) {
        boolean ret = false;
        // Walks the list's array, skips null slots, and returns true if at least one node received
        // the data.
        Object[] objects = mOutQueueList.getArray();

        for(Object object:objects) {
            if(object != null){
                ((Node)object).putIn(data);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean putOut(E data, int index) {
        boolean ret = false;
        Object[] objects = mOutQueueList.getArray();
        // Returns false when the index is past the array's end or that slot is empty.
        if(index < objects.length && objects[index] != null) {
            ((Node)objects[index]).putIn(data);
            ret = true;
        }

        return ret;
    }

    @Override
    public void putIn(T data) {
        onDataIn(data);
    }

    public void onDataIn(T data){

    }

    @Override
    public void create() {
        MLog.i("node create -> ",getClass().getSimpleName()+"--------------");
        onCreate();
    }

    @Override
    public void destroy() {
        MLog.i("node destroy -> "+getClass().getSimpleName()+"--------------");
        // Subclass teardown runs before the links are cleared, so onDestroy can still send data
        // out.
        onDestroy();
        mOutQueueList.clear();
    }

    public void onCreate(){

    }

    public void onDestroy(){

    }
}
