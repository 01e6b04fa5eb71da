/*
 * Checks the value-to-slot arithmetic of HighDynamicRange for two constructor settings, and that a
 * first argument of 11 is refused.
 */
package org.syravan.wisdom.algorithm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HighDynamicRangeTest {

    @Test
    public void indexesValuesByBucketAndUnit() {
        HighDynamicRange range = new HighDynamicRange(3, 1, 10000);
        assertEquals(0, range.bucketIndex(100));
        assertEquals(100, range.indexFor(100));
        assertEquals(2, range.bucketIndex(5001));
        assertEquals(3298, range.indexFor(5001));
        // The test expects 5001 to share a slot with 5000 through 5003, which is 5003 - 5000 + 1 =
        // 4 values, with 5002 as their median.
        assertEquals(4, range.sizeOfEquivalentValueRange(5001));
        assertEquals(5000, range.lowestEquivalentValue(5001));
        assertEquals(5003, range.highestEquivalentValue(5001));
        assertEquals(5002, range.medianEquivalentValue(5001));

        HighDynamicRange coarse = new HighDynamicRange(3, 1000, 100000);
        assertEquals(0, coarse.bucketIndex(5000));
        assertEquals(9, coarse.indexFor(5000));
        // With the coarser settings the slot of 5000 runs from 4608 to 5119, which is 512 values.
        assertEquals(4608, coarse.lowestEquivalentValue(5000));
        assertEquals(5119, coarse.highestEquivalentValue(5000));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesFactorAboveTen() {
        new HighDynamicRange(11, 1, 10000);
    }
}
