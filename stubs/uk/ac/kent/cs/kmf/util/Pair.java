/*
 * Stand-in for the pair of the Kent Modelling Framework (KMF) utilities, a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.kmf.util;

/**
 * Two values returned together.
 */
public class Pair {

    protected Object first;
    protected Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }
}
