package pelberen.gui;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * IndicesComparator.
 * 
 * Use for sorting ArrayList of Integers (which are references into another
 * ArrayList) by ordering referenced list.
 * 
 */
public class IndicesComparator implements Comparator {

    /**
     * Held by reference; every indexed element must be Comparable with the others.
     */
    private ArrayList values;

    public IndicesComparator(ArrayList values) {
        this.values = values;
    }

    /**
     * Compare
     * <p/>
     * 
     * @param obj1
     *            Object
     * @param obj2
     *            Object
     * @return int
     */
    public int compare(Object obj1, Object obj2
    ) {
        // Both arguments must be Integer indices within values, or a ClassCastException or
        // IndexOutOfBoundsException is thrown.
        int i1 = ((Integer) obj1).intValue();
        int i2 = ((Integer) obj2).intValue();
        return ((Comparable) values.get(i1)).compareTo(values.get(i2));
    }

    /**
     * Equals
     * <p/>
     * 
     * @param obj
     *            Object
     * @return boolean
     */
    public boolean equals(Object obj
    ) {
        // Never reports equal to any object, itself included.
        return false;
    }
}
