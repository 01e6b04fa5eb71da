/*
 * Maps int values to slots in power-of-two buckets, each split into linear sub-buckets whose count
 * follows from factor, so a slot's width doubles from one bucket to the next. The constructor
 * derives the unit magnitude from minValue and builds the Bucket layout that every index and value
 * method reads. Those methods all go through bucketIndex and subBucketIndex.
 */
package org.syravan.wisdom.algorithm;

import org.syravan.wisdom.common.Checker;

public class HighDynamicRange {

    private final int factor;

    private final long minValue;

    private final long maxValue;

    private final Bucket bucket;

    private int unitMagnitude;

    private int bucketCount;

    private int bucketCountSize;

    public HighDynamicRange(int factor, long minValue, long maxValue){
        this.factor = Checker.arg().checkAmid(factor, 0, 10);
        this.minValue = minValue;
        this.maxValue = maxValue;

        // Takes floor(log2(minValue)), clamped to 0; minValue 1000 gives 9, so bucket 0 slots are
        // 512 wide. A minValue of 0 or below also ends at 0 through the clamp.
        unitMagnitude = (int)Math.floor(Math.log(minValue)/Math.log(2));
        unitMagnitude = unitMagnitude < 0 ? 0 : unitMagnitude;
        bucket = new Bucket(factor, unitMagnitude);

        // Doubles the first value past bucket 0 until it exceeds maxValue. With factor 2,
        // unitMagnitude 0 and maxValue 1000, min goes 256, 512, 1024 and bucketCount ends at 3.
        // The guard stops before a shift could leave the long range.
        long min = ((long)bucket.count) << unitMagnitude;
        bucketCount = 1;
        while (min <= maxValue) {
            if (min > Long.MAX_VALUE / 2) {
                ++bucketCount;
                break;
            }
            min <<= 1;
            ++bucketCount;
        }
        // For the example above: (3 + 1) * 128 = 512.
        bucketCountSize = (bucketCount + 1) * (bucket.count / 2);
    }

    /**
     * ORing in mask puts every value below count << unitMagnitude into bucket 0. With factor 2 and
     * unitMagnitude 0, 300 | 255 is 511, which has 55 leading zeros, so 64 - 55 - 0 - 7 - 1 = 1.
     */
    public int bucketIndex(int value){
        return 64 - Long.numberOfLeadingZeros(value | bucket.mask) - unitMagnitude - bucket.halfMagnitude - 1;
    }

    /**
     * Shifts out the slot width: in bucket 0 the result runs from 0 to count - 1, and in later
     * buckets from halfCount to count - 1. 300 in bucket 1 gives 150.
     */
    public int subBucketIndex(int value, int bucketIndex){
        return value >>> (bucketIndex + unitMagnitude);
    }

    /**
     * Bucket b starts at (b + 1) * halfCount and adds only its upper sub-buckets, hence the
     * halfCount offset. 300 maps to 256 + 22 = 278, and 100 in bucket 0 maps to 128 - 28 = 100.
     */
    public int indexFor(int value){
        final int bucketIndex = bucketIndex(value);
        final int bucketBaseIndex = ((bucketIndex + 1) << bucket.halfMagnitude);
        final int offsetInBucket = subBucketIndex(value, bucketIndex) - (bucket.halfCount);
        return bucketBaseIndex + offsetInBucket;
    }

    /**
     * The shift amount is unitMagnitude + adjustedBucket, because + binds tighter than <<; 300
     * gives a width of 2.
     */
    public int sizeOfEquivalentValueRange(int value){
        final int bucketIndex = bucketIndex(value);
        final int subBucketIndex = subBucketIndex(value, bucketIndex);
        final int adjustedBucket = subBucketIndex < bucket.count ? bucketIndex : bucketIndex + 1;
        return (1 << unitMagnitude + adjustedBucket);
    }

    public int valueFromIndex(int bucketIndex, int subBucketIndex){
        return (subBucketIndex << (bucketIndex + unitMagnitude));
    }

    public int lowestEquivalentValue(int value) {
        final int bucketIndex = bucketIndex(value);
        return valueFromIndex(bucketIndex, subBucketIndex(value, bucketIndex));
    }

    /**
     * For 300: lowest 300, width 2, highest 301, and medianEquivalentValue also gives 301.
     */
    public int highestEquivalentValue(int value) {
        return (lowestEquivalentValue(value) + sizeOfEquivalentValueRange(value)) - 1;
    }

    public int medianEquivalentValue(int value){
        return lowestEquivalentValue(value) + (sizeOfEquivalentValueRange(value) >> 1);
    }

    /**
     * Layout from factor: with factor 2, 200 needs 8 bits, so halfMagnitude is 7, count 256,
     * halfCount 128 and mask 255 shifted by unitMagnitude.
     */
    private class Bucket {

        int count;
        long mask;
        int halfCount;
        int magnitude;
        int halfMagnitude;

        Bucket(int factor, int unitMagnitude){
            long largestValueWithSingleUnitResolution = 2 * (long)Math.pow(10, factor);
            magnitude = (int)Math.ceil(Math.log(largestValueWithSingleUnitResolution)/Math.log(2));
            // magnitude is floored at 1 here, so factor 0 still gives halfMagnitude 0 and count 2.
            halfMagnitude = (magnitude > 1 ? magnitude : 1) - 1;
            count = (int)Math.pow(2, halfMagnitude + 1);
            halfCount = (count / 2);
            mask = ((long)count - 1) << unitMagnitude;
        }
    }
}
