/*
 * Scores how far the change in velocity heading between two position fixes exceeds what the
 * rotation measured by the supplied quaternion samples explains, scaled by speed-dependent
 * tolerances. update keeps the previous fix's heading, speed, time and solution, derives an
 * average yaw rate from the first and last samples of the interval, and passes it to
 * computeHeadingMismatch. The quaternion helpers store the scalar part at index 3.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;

public class HeadingTracker {
    /**
     * State from the previous fix; lastSolution stays null until the first update, which only
     * fills these in.
     */
    double lastHeading;
    double lastSpeed;
    RtkSolM lastSolution = null;
    long lastTimeMs = 0;

    // 2度 (弧度)
    public static double headingToleranceRad() {
        return 0.03490658503988659;
    }

    public static double speedToHeadingTolerance(double speedMps) {
        if (speedMps < 8) {
            // Below 8 m/s the tolerance falls linearly from 100 degrees at rest to 2.5 degrees;
            // for example 4 m/s gives 100 - 0.5 * 97.5 = 51.25 degrees, about 0.894 rad. Above 8
            // m/s it drops 0.1 degree per m/s and is clamped to 0 from 33 m/s.
            return (100 - speedMps / 8 * (100 - 2.5)) / 180 * Math.PI;
        } else {
            double tolerate = (2.5 - (speedMps - 8) * 0.1) / 180 * Math.PI;
            return tolerate >= 0 ? tolerate : 0;
        }
    }

    /**
     * 计算基于当前heading与参考heading，以及期间的yaw_rate，来计算合理的heading差，并将此作为一个特征，feed给后续的机器学习的模型。
     * 如果计算出来的heading差值如果大于 imu所能代表的差值，那么可能就不合理。
     */
    public static double computeHeadingMismatch(double headingRad, double speedMps, double refHeadingRad, double refSpeedMps, double imuYawRateHsRad, double dtSec) {
        double headingDifference = headingRad - refHeadingRad;
        // Wraps the difference into [-pi, pi]: headings of 350 and 10 degrees give 340, minus one
        // full turn, -20 degrees.
        headingDifference = headingDifference - Math.round(headingDifference / 2 / Math.PI) * 2 * Math.PI;
        double hTol = speedToHeadingTolerance(speedMps);
        double hrTol = speedToHeadingTolerance(refSpeedMps);

        // The two speed tolerances and the fixed angle add in quadrature to one normalising scale.
        double houtlier = Math.sqrt(Math.pow(hTol, 2) + Math.pow(hrTol, 2) + Math.pow(headingToleranceRad(), 2));
        // The heading change the yaw rate accounts for over dtSec is subtracted first, and a
        // result at or below zero reports 0.
        double headingMismatch = (Math.abs(headingDifference) - Math.abs(imuYawRateHsRad * dtSec)) / houtlier;
        if (headingMismatch > 0) {
            return headingMismatch;
        } else {
            return 0;
        }
    }

    private static double averageYawRate(List<TimedFloatArray> samples, long lastTimeMs, long currentTimeMs) {
        if (samples.size() > 0) {
            float[] quatStart = samples.get(0).values;
            float[] quatEnd = samples.get(samples.size() - 1).values;
            // Only the first and last samples are used, so the rate reflects net rotation over the
            // span.
            double timeDiffeSec = samples.get(samples.size() - 1).timeSeconds - samples.get(0).timeSeconds;
            double rotationRad = quatAngle(quatStart, quatEnd);
            // avoid dev by zero
            if (timeDiffeSec == 0) {
                return 0;
            } else {
                return rotationRad / timeDiffeSec * 1000;
            }
        } else {
            return 0;
        }
    }

    public static double vectorNorm(float[] vector, int rows) {
        float sumsq = 0;
        for (int i = 0; i < rows; i++) {
            sumsq += vector[i] * vector[i];
        }
        return Math.sqrt(sumsq);
    }

    /**
     * Computes the inverse of the quaternion
     */
    public static void quatConjugate(float[] inputQuat, float[] outputQuat) {
        double norm = 0.0;
        for (int i = 0; i < 3; i++) {
            outputQuat[i] = -inputQuat[i];
            norm += Math.pow(inputQuat[i], 2);
        }
        outputQuat[3] = inputQuat[3];
        norm += Math.pow(inputQuat[3], 2);
        norm = Math.pow(norm, 0.5);
        for (int i = 0; i < 4; i++) {
            outputQuat[i] /= norm;
        }
    }

    /**
     * Computes the product of two quaternions
     */
    public static void quatMultiply(float[] quatA, float[] quatB, float[] quatAB) {
        quatAB[0] = quatB[3] * quatA[0] + quatA[3] * quatB[0] + quatB[2] * quatA[1] - quatA[2] * quatB[1];
        quatAB[1] = quatB[1] * quatA[3] - quatA[0] * quatB[2] + quatA[1] * quatB[3] + quatA[2] * quatB[0];
        quatAB[2] = quatB[2] * quatA[3] + quatA[0] * quatB[1] - quatA[1] * quatB[0] + quatA[2] * quatB[3];
        quatAB[3] = quatA[3] * quatB[3] - quatA[0] * quatB[0] - quatA[1] * quatB[1] - quatA[2] * quatB[2];
    }

    /**
     * Computes an angle (in radians) between two quaternions.
     * The angle is bounded between -2*pi and 2*pi
     */
    public static double quatAngle(float[] q1, float[] q2) {
        float[] q1conj = new float[4];
        float[] qFrom = new float[4];
        quatConjugate(q1, q1conj);
        // q2 times the conjugate of q1 is the rotation carrying q1 to q2.
        quatMultiply(q2, q1conj, qFrom);
        double theta = qFrom[3];
        double vectorHalfNorm = vectorNorm(qFrom, 3);
        theta = Math.acos(theta);
        if (vectorHalfNorm < 0) {
            theta = theta * -1;
        }
        // The result is 2*acos(w) scaled by z over the x,y,z norm, or 0 when there is no rotation.
        theta = vectorHalfNorm == 0 ? 0 : 2.0 * theta * (qFrom[2] / vectorHalfNorm);
        return theta;
    }


    /**
     * 输入定位结果(含速度/钟差), 以及前后两次定位之间的imu samples
     * @return [0]: heading不一致的特征, [1]: 前后两次钟差变化(米)
     */
    public double[] update(RtkSolM currentLocation, long updatedEpoch, List<TimedFloatArray> samples) {
        double[] result = new double[2];
        if (lastSolution == null) {
            // The first fix only seeds the state and returns zeros; heading is atan2 of speed[3]
            // over speed[4].
            lastHeading = Math.atan2(currentLocation.speed[3], currentLocation.speed[4]);
            lastTimeMs = updatedEpoch;
            lastSolution = currentLocation;
            lastSpeed = Math.sqrt(Math.pow(currentLocation.speed[3], 2) + Math.pow(currentLocation.speed[4], 2));
            return result;
        }
        double avgYawRate = averageYawRate(samples, lastTimeMs, updatedEpoch);
        double dT = (updatedEpoch - lastTimeMs) * 0.001;
        double speedMps = Math.sqrt(Math.pow(currentLocation.speed[3], 2) + Math.pow(currentLocation.speed[4], 2));
        double heading = Math.atan2(currentLocation.speed[3], currentLocation.speed[4]);
        // Normalised to [0, 2pi); the wrap in computeHeadingMismatch keeps the seeded heading,
        // which may be negative, comparable.
        heading = heading < 0 ? heading + 2 * Math.PI : heading;

        // Fixes four or more seconds apart leave both outputs 0, but the state below is still
        // replaced, so the next interval starts from this fix.
        if (dT < 4) {
            result[0] = computeHeadingMismatch(heading, speedMps, lastHeading, lastSpeed, avgYawRate, dT);
            if (lastSolution != null) {
                // Multiplying the change in dtr[0] by the speed of light in m/s gives metres, for
                // example 1e-8 s becomes about 3.0 m.
                result[1] = Math.abs(currentLocation.dtr[0] - lastSolution.dtr[0]) * 299792458;
            } else {
                result[1] = 0;
            }
        }

        lastSolution = currentLocation;
        lastTimeMs = updatedEpoch;
        lastSpeed = speedMps;
        lastHeading = heading;
        return result;
    }

}
