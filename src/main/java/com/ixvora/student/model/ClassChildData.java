/*
 * Serializable item with an id, a name, a selected flag and a pair of Integers.
 * serialPersistentFields limits default serialization to the first three fields, and writeObject
 * and readObject add the pair after them in a fixed order, so the two methods must always change
 * together.
 */
package com.ixvora.student.model;

import android.util.Pair;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

/**
 * ClassChildData as the API returns it.
 */
public class ClassChildData implements Serializable {
    private int id;
    private String name;
    private boolean selected;
    /** The grade id and its school (stage) id. */
    private Pair<Integer, Integer> gradeId;

    /** The grade id is written by writeObject, as Pair is not serializable. */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("id", int.class),
            new ObjectStreamField("name", String.class),
            new ObjectStreamField("selected", boolean.class)
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Pair<Integer, Integer> getGradeId() {
        return gradeId;
    }

    public void setGradeId(Pair<Integer, Integer> gradeId) {
        this.gradeId = gradeId;
    }

    /**
     * Writes a presence flag before the pair so a null gradeId round-trips as null; for example
     * Pair(3, 1) is written as true, 3, 1, and null is written as just false.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(gradeId != null);
        if (gradeId != null) {
            out.writeObject(gradeId.first);
            out.writeObject(gradeId.second);
        }
    }

    /**
     * Reads in the write order: default fields, the flag, then first and second; if the flag is
     * false gradeId keeps its default null, and the casts throw ClassCastException if the stream
     * holds other types.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (in.readBoolean()) {
            Integer first = (Integer) in.readObject();
            Integer second = (Integer) in.readObject();
            gradeId = new Pair<>(first, second);
        }
    }
}
