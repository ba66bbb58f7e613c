/*
 * Fixed threshold rule over feature slots 0 to 3: classify returns 1 when any of five threshold
 * conjunctions holds, otherwise 0, using the split values of TreeModelHolder's built-in tree
 * rounded to two decimals.
 */
package com.amap.location.gnss.algo.tree;

public class DecisionRule {

    public static int classify(double[] feature) {
        double psdrUncPctl_1 = feature[0 + 0];
        double psdrUncPctl_2 = feature[0 + 1];
        double psdrUncPctl_3 = feature[0 + 2];
        double psdrUncPctl_4 = feature[0 + 3];

        double err = 0.0;
        if ((psdrUncPctl_4 <= 22.14 && psdrUncPctl_1 <= 9.5 && psdrUncPctl_4 > 19.74) || (psdrUncPctl_4 > 49.26 && psdrUncPctl_1 <= 18.5 && psdrUncPctl_4 <= 3882.36) || (psdrUncPctl_4 > 433681.86 && psdrUncPctl_1 <= 18.5) || (psdrUncPctl_4 > 108.21 && psdrUncPctl_1 > 18.5 && psdrUncPctl_4 <= 18766.16) || (psdrUncPctl_1 > 18.5 && psdrUncPctl_4 > 18766.16 && psdrUncPctl_2 <= -149840.56)) {
            err = 1;
        }
        // err is exactly 0 or 1, so the small offset keeps the truncating cast at that integer.
        return (int) (err + 1e-10);
    }
}
