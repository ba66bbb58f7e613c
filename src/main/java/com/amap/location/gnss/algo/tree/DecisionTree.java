/*
 * Evaluates a binary decision tree stored as parallel arrays indexed by node number, walking from
 * node 0 to a leaf and returning that leaf's integer value.
 */
package com.amap.location.gnss.algo.tree;

class DecisionTree {
    private int[] left;
    private int[] right;
    private double[] threshold;
    private int[] featureIndex;
    private int[] leafValue;

    public DecisionTree (int[] left, int[] right, double[] threshold, int[] featureIndex, int[] leafValue) {
        this.left = left;
        this.right = right;
        this.threshold = threshold;
        this.featureIndex = featureIndex;
        this.leafValue = leafValue;
    }

    public int predict(double[] features) {
        return predictFrom(features, 0);
    }

    public int predictFrom(double[] features, int index) {
        // A threshold of -2 marks a leaf; any other node compares one feature and recurses into
        // the child index it names, with values equal to the threshold going left.
        if (threshold[index] == -2) {
            return this.leafValue[index];
        }
        if (features[featureIndex[index]] <= threshold[index]) {
            return predictFrom(features, left[index]);
        } else {
            return predictFrom(features, right[index]);
        }
    }
}
