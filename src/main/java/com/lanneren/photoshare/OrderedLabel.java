/*
 * Pairs a label with a sort position. Ordering uses only the position, while equality and hashing
 * use only the label, so two instances can be equal yet compare as unequal.
 */
package com.lanneren.photoshare;

/**
 * A label together with the position it is ordered by.
 * 
 */
public final class OrderedLabel implements Comparable
{
    private String label;

    private int position;

    public OrderedLabel(String label, int position)
    {
        this.label = label;
        this.position = position;
    }

    public String getLabel()
    {

        return this.label;
    }

    @Override
    public int compareTo(Object that)
    {
        OrderedLabel thatOrderedLabel = ((OrderedLabel) that);
        // Compares with < and > instead of subtracting, so extreme ints cannot overflow. For
        // example, 3 against 7 gives -1.
        return position > thatOrderedLabel.position ? 1 : position < thatOrderedLabel.position ? -1 : 0;
    }

    @Override
    public boolean equals(Object other)
    {
        OrderedLabel that = (OrderedLabel) other;
        return label.equals(that.label);
    }

    @Override
    public int hashCode()
    {
        return label.hashCode();
    }

    @Override
    public String toString()
    {
        return this.label;
    }
}
