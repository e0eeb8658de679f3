/*
 * Keeps an insertion-ordered list of distinct items, compared with equals, read back by index.
 */
package com.prilato.service;

import java.util.ArrayList;

public class GenericCacheService<T> {
    private ArrayList<T> cachedItems;

    public GenericCacheService() {
        cachedItems = new ArrayList<T>();
    }

    public void addCachedEntity(T item) {
        if (!cachedItems.contains(item))
            cachedItems.add(item);
    }

    public T getCachedEntity(int index){
        // An index past the end yields null; a negative index throws from ArrayList.get.
        return (index >= cachedItems.size())?null:cachedItems.get(index);
    }

    public int size(){
        return cachedItems.size();
    }
}
