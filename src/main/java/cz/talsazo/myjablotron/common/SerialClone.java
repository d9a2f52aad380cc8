/*
 * Makes a deep copy of a Serializable object graph by writing it to an in-memory byte array and
 * reading it back, so every object in the graph must be serializable.
 */
package cz.talsazo.myjablotron.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copy of a Serializable object graph, made by serializing it and reading it back.
 */
public final class SerialClone {

    private SerialClone() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T object) {
        // Null comes back as null without any serializing.
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the buffered object data, which has to happen before the bytes are
            // read back.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A non-serializable object in the graph raises NotSerializableException, an
            // IOException, and so it surfaces here as an unchecked exception.
            throw new IllegalArgumentException("object can't be cloned", e);
        }
    }
}
