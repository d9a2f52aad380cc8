package cz.talsazo.myjablotron.model;

import java.util.LinkedList;

/**
 * A list that keeps at most limit elements: adding to a full queue drops the oldest (index 0).
 */
public class FixedSizeQueue<E> extends LinkedList<E> {

    private final int limit;

    public FixedSizeQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E element) {
        super.add(element);
        while (size() > limit) {
            removeFirst();
        }
        return true;
    }
}
