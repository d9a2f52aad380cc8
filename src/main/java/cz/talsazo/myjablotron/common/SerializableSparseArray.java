/*
 * Makes a SparseBooleanArray serializable by writing its entries as an array of key/value pairs
 * and rebuilding the array from them on reading.
 */
package cz.talsazo.myjablotron.common;

import android.util.SparseBooleanArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *
 * A SparseBooleanArray that can be serialized.
 *
 */
public class SerializableSparseArray extends SparseBooleanArray implements Serializable {

    private static final long serialVersionUID = 824056059663678000L;

    public SerializableSparseArray(int capacity) {
        super(capacity);
    }

    public SerializableSparseArray() {
        super();
    }

    /**
     * These hooks are needed because SparseBooleanArray is not Serializable, so its fields are not
     * written by default; each pair is a two-element Object array holding a boxed Integer key and
     * a Boolean value.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        int size = this.size();
        Object[] data = new Object[size];
        for (int i = size - 1; i >= 0; --i) {
            Object[] entry = new Object[2];
            entry[0] = keyAt(i);
            entry[1] = valueAt(i);
            data[i] = entry;
        }
        stream.writeObject(data);
    }

    /**
     * Deserialization runs the superclass no-argument constructor, which leaves the array empty;
     * append keeps the keys sorted even though the pairs are added from the last index down.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        Object[] data = (Object[]) stream.readObject();
        for (int i = data.length - 1; i >= 0; --i) {
            Object[] entry = (Object[]) data[i];
            append((Integer) entry[0], (Boolean) entry[1]);
        }
    }
}
