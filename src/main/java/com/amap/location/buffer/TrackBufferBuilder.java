/*
 * Serializes one GNSS track point: a location record plus a vector of per-satellite entries,
 * joined under a root that also carries a mode byte. buildTrack resets the shared builder and
 * writes the location and satellite vector before the root that references them. It returns the
 * finished bytes, or null on any failure.
 */
package com.amap.location.buffer;

import com.amap.location.collection.protocol.schema.LocationRecord;
import com.amap.location.collection.protocol.schema.SatelliteEntry;
import com.amap.location.collection.protocol.schema.SatelliteVector;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;
import com.amap.location.type.gnss.Satellite;

import java.util.List;

public class TrackBufferBuilder extends BufferBuilder {

    /**
     * 500 bytes is the starting capacity of this builder's buffer.
     */
    public TrackBufferBuilder() {
        super(500);
    }

    private int writeTrackLocation(AmapLocation gnssLoc) {
        // Device time is read straight from System.currentTimeMillis. The remaining fields are
        // scaled and truncated as in a plain location record, plus an average-SNR optional
        // attribute narrowed to short.
        long deviceUtcTime = System.currentTimeMillis();
        long locUtcTime = gnssLoc.getLocationUtcTime();
        int lon = (int)(gnssLoc.getLongitude() * 1e6);
        int lat = (int)(gnssLoc.getLatitude() * 1e6);
        int alt = (int)gnssLoc.getAltitude();
        int accuracy = (int)gnssLoc.getAccuracy();
        int speed = (int)gnssLoc.getSpeed();
        short bearing = (short)gnssLoc.getBearing();
        byte numOfSatells = (byte)gnssLoc.getOptAttrInt("satelliteCount", 0);
        short aveSnr = (short)gnssLoc.getOptAttrInt("aveSnr", 0);
        return LocationRecord.create(builder,
                locUtcTime, deviceUtcTime,
                lon, lat, alt,
                accuracy, speed, bearing,
                numOfSatells, aveSnr);
    }

    /**
     * Writes one SatelliteEntry per satellite and returns the vector of their offsets. Values are
     * rounded to the nearest integer; svid, cn0 and elevation are narrowed to a byte, and azimuth
     * to a short so degrees above 127 keep their value.
     */
    private int writeSatellites(List<AmapSatellite> list) {
        int satellitesCount = list.size();
        int[] satellitesArr = new int[satellitesCount];

        for (int k = 0; k < satellitesCount; k++) {
            Satellite satellites = list.get(k);
            byte svid = (byte)satellites.getSvid();
            byte cn0 = (byte)Math.round(satellites.getCn0());
            byte elevation = (byte)Math.round(satellites.getElevation());
            short azimuth = (short)Math.round(satellites.getAzimuth());
            byte isUsedInFix = (byte)(satellites.isUsedInFix() ? 1 : 0);

            int satellitesOffset = SatelliteEntry.create(builder,
                    svid,
                    cn0,
                    elevation,
                    azimuth,
                    isUsedInFix);
            satellitesArr[k] = satellitesOffset;
        }

        int satellitesVectOffset = SatelliteVector.createVector(builder, satellitesArr);

        return satellitesVectOffset;
    }

    /**
     * A null satellite list throws inside the try, so, like any other failure, it is logged under
     * trackbld and yields null.
     */
    public byte[] buildTrack(AmapLocation location, List<AmapSatellite> satellites, byte gnssOptMode) {
        super.reset();

        try {
            int locationOffset = writeTrackLocation(location);
            int satellitesVectorOffset = writeSatellites(satellites);
            int root = SatelliteVector.create(builder, locationOffset, satellitesVectorOffset, gnssOptMode);
            builder.finish(root);
            return builder.sizedByteArray();
        } catch (Throwable t) {
            ALLog.e("trackbld", t);
            return null;
        }
    }
}
