package app.util;

import java.util.Vector;

import app.model.Comparator;

/**
 * Stable in-place insertion sort of a Vector.
 */
public final class Sorter {

    public final void sort(Vector data, Comparator comparator) {
        // Elements before i are already sorted; item is moved left past every element that
        // compares greater.
        for (int i = 1; i < data.size(); i++) {
            Object item = data.elementAt(i);
            int j = i - 1;
            // Strictly greater, so equal elements keep their order: the sort is stable.
            while (j >= 0 && comparator.compare(data.elementAt(j), item) > 0) {
                data.setElementAt(data.elementAt(j), j + 1);
                j--;
            }
            data.setElementAt(item, j + 1);
        }
    }

    /**
     * The elements compare themselves: the first one is the comparator.
     */
    public final void sort(Vector data) {
        // With fewer than two elements there is nothing to sort and the cast is skipped.
        if (data.size() > 1) {
            sort(data, (Comparator) data.elementAt(0));
        }
    }
}
