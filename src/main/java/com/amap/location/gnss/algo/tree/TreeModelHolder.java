/*
 * Keeps the active decision tree in static fields; predict uses a model installed by setModel and
 * otherwise a built-in tree that getModel creates on first access.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.support.log.ALLog;

public class TreeModelHolder {

    public static DecisionTree tree = null;

    public static String modelName = "";

    /**
     * Largest feature index seen across every indices array passed to setModel; it only grows and
     * is not reset when a new model replaces the old one.
     */
    public static int maxIndex = 0;

    /**
     * Returns 1 after replacing tree and modelName, or 0 if building the tree throws, in which
     * case the previous tree and name stay.
     */
    public static int setModel(String name, int[] leftChilds, int[] rightChilds, double[] thresholds, int[] indices, int[] classes) {
        try {
            tree = new DecisionTree(leftChilds, rightChilds, thresholds, indices, classes);
            modelName = name;
            if (indices != null) {
                for (int i : indices) {
                    if (i > maxIndex) {
                        maxIndex = i;
                    }
                }
            }
            return 1;
        } catch (Exception e) {
            ALLog.d(e);
            return 0;
        }
    }

    public static int predict(double[] features) {
        return getModel().predict(features);
    }

    public static DecisionTree getModel() {
        // built-in tree used until a downloaded model is set
        if (tree == null) {
            // In these arrays a child of -1 marks a leaf, and leaves carry -2 as threshold and
            // feature index.
            int[] leftChilds = new int[]{1, 2, 3, -1, 5, -1, -1, -1, 9, 10, -1, 12, -1, -1, 15, 16, -1, -1, 19, -1, -1};
            int[] rightChilds = new int[]{8, 7, 4, -1, 6, -1, -1, -1, 14, 11, -1, 13, -1, -1, 18, 17, -1, -1, 20, -1, -1};
            double[] thresholds = new double[]{49.255014419555664, 9.5, 19.73576831817627, -2.0, 22.13767147064209, -2.0, -2.0, -2.0, 18.5, 3882.3555908203125, -2.0, 433681.859375, -2.0, -2.0, 18766.16162109375, 108.20772552490234, -2.0, -2.0, -149840.5625, -2.0, -2.0};
            int[] indices = new int[]{3, 0, 3, -2, 3, -2, -2, -2, 0, 3, -2, 3, -2, -2, 3, 3, -2, -2, 1, -2, -2};
            tree = new DecisionTree(leftChilds, rightChilds, thresholds, indices, new int[]{0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0});
            modelName = "default";
        }
        return tree;
    }
}
