package com.lanriria.java.primitives;

/**
 * Mutable integer, e.g. a cursor that a method moves for its caller.
 */
public class Int
{
    private    int    value    = 0;

    /**
     * getChildByName moves such a cursor past each match, so repeated calls continue the search.
     */
    public Int(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }
}
