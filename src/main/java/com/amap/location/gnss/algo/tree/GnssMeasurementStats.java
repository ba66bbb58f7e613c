/*
 * Turns a list of GNSS measurements into signal-quality inputs from carrier-to-noise density and
 * AGC level, skipping measurements whose AGC equals Double.MAX_VALUE. Each measurement is placed
 * on one side of a straight line in that plane, and the share below the line drives both the
 * feature vector and the quality class.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.header.HeaderConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GnssMeasurementStats {

    public static double[] extractFeatures(List<AmapGnssMeasurement> amapGnssMeasurements, double[] params) {
        // Seven features: the three largest AGC values at 0-2, the three largest CN0 values at
        // 3-5, sorted separately so they are not paired by satellite, and at 6 the fraction below
        // the line; values not filled stay 0.
        double[] features = new double[3 + 3 + 1];
        List<Double> cn0s = new ArrayList<>();
        List<Double> agcs = new ArrayList<>();
        if (HeaderConfig.getSystemVersionInt() < 26) {
            // agc not supported
            return null;
        }
        int num1 = 0;
        int num0 = 0;
        for (AmapGnssMeasurement m : amapGnssMeasurements) {
            if (m.automaticGainControlLevelDb != Double.MAX_VALUE) {
                cn0s.add(m.cn0DbHz);
                agcs.add(m.automaticGainControlLevelDb);
                if (params[0] * m.cn0DbHz + m.automaticGainControlLevelDb + params[1] >= 0) {
                    num0++;
                } else {
                    num1++;
                }
            }
        }
        Collections.sort(cn0s, Collections.reverseOrder());
        Collections.sort(agcs, Collections.reverseOrder());
        int size = cn0s.size();
        for (int i = 0; i < 3 && i < size; i++) {
            features[i] = agcs.get(i);
            features[3 + i] = cn0s.get(i);
        }
        if (num1 + num0 != 0) {

            features[6] = num1 * 1.0 / (num1 + num0);
        }
        return features;
    }

    public static int classifySignalQuality(List<AmapGnssMeasurement> amapGnssMeasurements) {
        int good = 0;
        int bad = 0;
        if (HeaderConfig.getSystemVersionInt() < 26) {
            // agc not supported
            return 0;
        }
        for (AmapGnssMeasurement m : amapGnssMeasurements) {
            if (m.automaticGainControlLevelDb != Double.MAX_VALUE) {
                // With the fixed line, cn0 40 and agc -5 give -5 - 30 + 30 = -5, which is counted
                // bad.
                if (m.automaticGainControlLevelDb + m.cn0DbHz * -0.75 + 30 >= 0) {
                    good++;
                } else {
                    bad++;
                }
            }
        }
        if (good + bad == 0) {
            return -1;
        }
        double badRatio = bad * 1.0 / (good + bad);
        // Returns -1 when no measurement has usable AGC, else 1 when at least 30% are bad, for
        // example 3 of 10, otherwise 0.
        return badRatio >= 0.3 ? 1 : 0;
    }

}
