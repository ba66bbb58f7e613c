/*
 * Computes summary statistics and quantiles from a histogram that maps a value to its count.
 * computeQuantiles parses the requested fractions, picks the exact or interpolated routine from
 * the method string, and returns total count, maximum key, minimum key, count-weighted mean and
 * then one value per fraction. Both routines walk the bins in ascending key order with a running
 * cumulative count and append the mean after the quantiles.
 */
package com.amap.location.gnss.algo.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.TreeMap;

public class WeightedPercentiles {

    // 输入: 数轴的频率直方图   输出: 指定位点的百分位数(数目，最大值，最小值)
    public static List<Double> computeQuantiles(TreeMap<Double, Long> hist, String quantilesStr, String method) {
        String[] quatilesStrList = quantilesStr.split(",");
        Double[] quatilesList = new Double[quatilesStrList.length];

        int index = 0;
        for (String str : quatilesStrList) {
            quatilesList[index] = Double.parseDouble(str);
            index++;
        }

        boolean isExact = false;
        if (method != null) {
            // Case-insensitive "exact" or "e" selects exactQuantiles; null or anything else
            // interpolates.
            isExact = method.toLowerCase().equals("exact") || method.toLowerCase().equals("e");
        }
        // hist must be non-empty, since TreeMap.lastKey throws NoSuchElementException on an empty
        // map.
        Double max = hist.lastKey() * 1.0;
        Double min = hist.firstKey() * 1.0;
        Long total = 0L;
        for (Entry<Double, Long> entry : hist.entrySet()) {
            total += entry.getValue();
        }
        Double[] percentiles;
        if (isExact) {
            percentiles = exactQuantiles(hist, quatilesList);
        } else {
            percentiles = interpolatedQuantiles(hist, quatilesList);
        }
        Double avg = percentiles[quatilesStrList.length];

        List<Double> outResults = new ArrayList<>();
        outResults.add(total * 1.0);
        outResults.add(max);
        outResults.add(min);
        outResults.add(avg);
        for (index = 0; index < quatilesStrList.length; index++) {
            outResults.add(percentiles[index]);
        }
        return outResults;
    }

    private static Double[] exactQuantiles(TreeMap<Double, Long> hist, Double[] quatiles) {
        int index = 0;
        Double[] percentiles = new Double[quatiles.length + 1];
        for (index = 0; index < quatiles.length; index++) {
            percentiles[index] = Double.NaN;
        }
        int cOld = 0;
        Double avg = 0.0;
        Long total = 0L;
        for (Entry<Double, Long> entry : hist.entrySet()) {
            total += entry.getValue();
        }
        int idx = 0;
        for (Entry<Double, Long> entry : hist.entrySet()) {
            Double binNo = entry.getKey();
            Long countInBin = entry.getValue();
            int cNew = (int) (cOld + countInBin);
            Double binFreq = countInBin * 1.0 / total;
            avg += binNo * binFreq;
            // A quantile takes the first bin whose cumulative count reaches q * total; with counts
            // {1:2, 2:3, 3:5}, q = 0.5 needs 5, reached at key 2. Fractions are assumed ascending
            // since idx only moves forward, and any above 1 stays NaN.
            while (idx < quatiles.length && cNew >= quatiles[idx] * total) {
                percentiles[idx] = binNo;
                idx++;
            }
            cOld = cNew;
        }
        percentiles[quatiles.length] = avg;
        return percentiles;
    }

    private static Double[] interpolatedQuantiles(TreeMap<Double, Long> hist, Double[] quatiles) {
        int index = 0;
        Double[] percentiles = new Double[quatiles.length + 1];
        for (index = 0; index < quatiles.length; index++) {
            percentiles[index] = Double.NaN;
        }
        int idx = 0;
        double cOld, cNew;
        cOld = 0;
        Double avg = 0.0;
        Long total = 0L;
        for (Entry<Double, Long> entry : hist.entrySet()) {
            total += entry.getValue();
        }
        Double binNoOld = hist.firstKey();
        for (Entry<Double, Long> entry : hist.entrySet()) {
            Double binNo = entry.getKey();
            Long countInBin = entry.getValue();
            cNew = cOld + countInBin;
            Double binFreq = countInBin * 1.0 / total;
            avg += binNo * binFreq;
            // Each bin's count is centred with a half-unit offset and the answer is interpolated
            // back toward the previous key; the same histogram with q = 0.5 targets 5.5, reached
            // at key 3 with left = 10 - 0.5 - 5 = 4.5, giving 3 - 4.5 / 5 * (3 - 2) = 2.1.
            while (idx < quatiles.length && cNew >= total * quatiles[idx] + 0.5) {
                double left = cNew - 0.5 - total * quatiles[idx];
                // In the first bin binNoOld equals its own key, so the key is returned without
                // interpolation.
                if (binNo.equals(binNoOld)) {
                    percentiles[idx] = binNo;
                } else {
                    percentiles[idx] = binNo - left / countInBin * (binNo - binNoOld);
                }
                idx++;
            }
            cOld = cNew;
            binNoOld = binNo;
        }
        // Fractions whose target exceeds the total, such as q = 1 with total 10 needing 10.5, fall
        // back to the largest key.
        while (idx < quatiles.length) {
            percentiles[idx] = hist.lastKey() * 1.0;
            idx++;
        }
        percentiles[quatiles.length] = avg;
        return percentiles;
    }
}
