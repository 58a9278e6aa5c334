/*
 * Checks that LString.replace never rescans text it has inserted, and that case-insensitive search
 * honours its start index: searching from 2, "bC" is found at 4.
 */
package com.lanriria.java.primitives;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LStringTest
{
    @Test
    public void replacesEachTargetOnce()
    {
        assertEquals("a&amp;b&amp;", LString.replace("a&b&", "&", "&amp;"));
    }

    @Test
    public void findsIgnoringCase()
    {
        assertEquals(1, LString.indexOfIgnoreCase("aBcAbc", "bC"));
        assertEquals(4, LString.indexOfIgnoreCase("aBcAbc", "bC", 2));
    }
}
