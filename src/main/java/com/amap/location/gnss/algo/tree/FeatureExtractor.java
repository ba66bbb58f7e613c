/*
 * Turns one epoch of GNSS measurements and its clock into a 17-slot feature vector, or null below
 * API 26 or on null input. Each call compares the clock's discontinuity count and the given
 * location's altitude with values kept in a caller-owned two-slot context array, then overwrites
 * them, so calls must come in epoch order with the same array. Rate and time uncertainties are
 * counted into value-to-count histograms, summarised through WeightedPercentiles, and written out
 * together with two coverage ratios.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FeatureExtractor {

    /**
     * counterSati of 0 marks the first call, for which both change features stay 0; context needs
     * at least two slots.
     */
    public static double[] extractFeatures(List<AmapGnssMeasurement> satelliteMeasurements, AmapGnssClock clock,
                                           int counterSati,
                                           AmapLocation prevLocation, double[] context) {
        if (HeaderConfig.getSystemVersionInt() < 26 ||
                satelliteMeasurements == null || clock == null) {
            return null;
        }
        double[] result = new double[17];
        int curDiscrpncy = clock.hardwareClockDiscontinuityCount;
        double discrpncyChange = 0.0;
        double diffAlti = 0.0;
        // Differences are read before context is overwritten below; e.g. a context[0] of 3 and a
        // current count of 5 give a change of 2.
        if (counterSati != 0) {
            discrpncyChange = Math.abs((curDiscrpncy - context[0]));
            if (prevLocation != null) {
                // This compares prevLocation's altitude with the one stored from the previous
                // call's prevLocation; if prevLocation is null now, diffAlti stays 0 and
                // context[1] keeps the older altitude.
                diffAlti = Math.abs(prevLocation.getAltitude() - context[1]);
            }
        }
        context[0] = curDiscrpncy;
        if (prevLocation != null) {
            context[1] = prevLocation.getAltitude();
        }


        int nrCp = 0;
        int ncTp = 0;
        TreeMap<Double, Long> mapPsdrUncrt = new TreeMap<Double, Long>();
        TreeMap<Double, Long> mapPsdrTmUncrt = new TreeMap<Double, Long>();
        int nrSat = satelliteMeasurements.size();
        // With no measurements only slots 0, 13 and 14 are set and the rest stay 0; these are the
        // same slots the full path uses for these three values.
        if (nrSat == 0) {
            result[0] = curDiscrpncy;
            result[8 + 5] = discrpncyChange;
            result[8 + 6] = diffAlti;
            return result;
        }

        // count only measurements whose uncertainty values are below the invalid markers
        for (AmapGnssMeasurement satMeas : satelliteMeasurements) {
            double psdrUncrtMps = satMeas.pseudorangeRateUncertaintyMetersPerSecond;
            if (psdrUncrtMps < 2.99E08) {
                nrCp++;
                // Equal values share one TreeMap key whose count grows, so each map holds sorted
                // distinct values with their multiplicities.
                if (mapPsdrUncrt.containsKey(psdrUncrtMps)) {
                    long cntCm1 = mapPsdrUncrt.get(psdrUncrtMps);
                    mapPsdrUncrt.put(psdrUncrtMps, cntCm1 + 1);
                } else {
                    mapPsdrUncrt.put(psdrUncrtMps, 1L);
                }
            }
            double psdrTimeUncertainty = satMeas.receivedSvTimeUncertaintyNanos;
            if (psdrTimeUncertainty < 9.99999999E08) {
                ncTp++;
                if (mapPsdrTmUncrt.containsKey(psdrTimeUncertainty)) {
                    long cntCmP = mapPsdrTmUncrt.get(psdrTimeUncertainty);
                    mapPsdrTmUncrt.put(psdrTimeUncertainty, cntCmP + 1);
                } else {
                    mapPsdrTmUncrt.put(psdrTimeUncertainty, 1L);
                }
            }
        }


        double p25PsdrUncrt = 0.0;
        double p50PsdrUncrt = 0.0;
        double p75PsdrUncrt = 0.0;
        double p75PsdrUncrt_50 = 0.0;
        double p75PsdrUncrt_75 = 0.0;
        double stdPsdrUncrt = 0.0;
        if (nrCp > 0) {
            // Only entries 1, 3, 4, 5 and 6 of the returned list are used; this block runs only
            // when at least one value passed the filter, so the map is not empty.
            List<Double> cpThes = WeightedPercentiles.computeQuantiles(mapPsdrUncrt, "0.25,0.5,0.75", "e");
            p25PsdrUncrt = cpThes.get(1);
            p50PsdrUncrt = cpThes.get(3);
            p75PsdrUncrt_50 = cpThes.get(4);
            p75PsdrUncrt_75 = cpThes.get(5);
            p75PsdrUncrt = cpThes.get(6);
            double sumSqrErr = 0.0;
            for (Map.Entry<Double, Long> kv : mapPsdrUncrt.entrySet()) {
                double psdrUncrt = kv.getKey();
                long cnt = kv.getValue();
                // The spread is the root of the count-weighted mean squared distance from entry 3,
                // not from the mean; e.g. values {1 twice, 4 once} with entry 3 equal to 1 give
                // sqrt(9/3) ≈ 1.73.
                sumSqrErr += Math.pow(psdrUncrt - p50PsdrUncrt, 2.0) * cnt;
            }
            stdPsdrUncrt = Math.sqrt(sumSqrErr / (double) nrCp);
        }


        double p25PsdrTimeUncrt = 0.0;
        double p50PsdrTimeUncrt = 0.0;
        double p75PsdrTimeUncrt_50 = 0.0;
        double p75PsdrTimeUncrt_75 = 0.0;
        double p75PsdrTimeUncrt = 0.0;
        double stdPsdrTimeUncrt = 0.0;

        if (ncTp > 0) {
            List<Double> pcThres = WeightedPercentiles.computeQuantiles(mapPsdrTmUncrt, "0.25,0.5,0.75", "e");
            p25PsdrTimeUncrt = pcThres.get(1);
            p50PsdrTimeUncrt = pcThres.get(3);
            p75PsdrTimeUncrt_50 = pcThres.get(4);
            p75PsdrTimeUncrt_75 = pcThres.get(5);
            p75PsdrTimeUncrt = pcThres.get(6);
            double sumSqrErr = 0.0;
            for (Map.Entry<Double, Long> kv : mapPsdrTmUncrt.entrySet()) {
                double psdrUncrt = kv.getKey();
                long cnt = kv.getValue();
                sumSqrErr += Math.pow(psdrUncrt - p50PsdrTimeUncrt, 2.0) * cnt;
            }
            stdPsdrTimeUncrt = Math.sqrt(sumSqrErr / (double) ncTp);
        }
        // Layout: 0 discontinuity count, 1 to 6 rate-uncertainty statistics, 7 to 12
        // time-uncertainty statistics, 13 count change, 14 altitude difference, 15 and 16 coverage
        // ratios.
        result[0] = curDiscrpncy;

        result[0 + 1] = p25PsdrUncrt;
        result[0 + 2] = p50PsdrUncrt;
        result[0 + 3] = stdPsdrUncrt;
        result[0 + 4] = p75PsdrUncrt_50;
        result[0 + 5] = p75PsdrUncrt_75;
        result[0 + 6] = p75PsdrUncrt;


        result[7 + 0] = p25PsdrTimeUncrt;
        result[7 + 1] = p50PsdrTimeUncrt;
        result[7 + 2] = stdPsdrTimeUncrt;
        result[7 + 3] = p75PsdrTimeUncrt_50;
        result[7 + 4] = p75PsdrTimeUncrt_75;
        result[7 + 5] = p75PsdrTimeUncrt;
        result[7 + 6] = discrpncyChange;
        result[7 + 7] = diffAlti;
        // Share of all measurements that passed each filter; e.g. 6 of 8 gives 0.75. nrSat is
        // non-zero here because the empty case returned earlier.
        result[7 + 8] = nrCp * 1.0 / nrSat;
        result[7 + 9] = ncTp * 1.0 / nrSat;

        return result;
    }
}
