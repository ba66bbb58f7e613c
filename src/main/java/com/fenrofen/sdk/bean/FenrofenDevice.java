/*
 * Groups CameraInfo records into typed lists, one per device category, and keeps them in a
 * Serializable bean. Each list is filled only through its setter and stays null until then.
 * getAllList merges most of the lists into one new list in a fixed order, skipping null ones, and
 * getAllListSn turns that merge into serial numbers. getNoChimeSubDeviceList merges a smaller set
 * of lists and keeps only entries that pass a relay-license check. getAllListSn2 reads from the
 * SdkCacheUtil cache instead of these fields.
 */
package com.fenrofen.sdk.bean;

import android.text.TextUtils;

import com.fenrofen.sdk.utils.SdkCacheUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FenrofenDevice implements Serializable {
    /**
     * Each list field stays null until its setter runs. Getters hand back the same list reference,
     * so edits made through a getter change this object.
     */
    private List<CameraInfo> ipcs;
    private List<CameraInfo> doorBells;
    private List<CameraInfo> batteryCameras;
    private List<CameraInfo> lock;
    private List<CameraInfo> voiceBells;
    private List<CameraInfo> fourthGenerations;
    private List<CameraInfo> flightCameras;
    private List<CameraInfo> chimes;
    private List<CameraInfo> nvrNeutrals;
    private List<CameraInfo> nvrs;
    private List<CameraInfo> bases;
    private List<CameraInfo> newIoTDeviceList;
    private List<CameraInfo> picDoorbellInfos;
    private List<CameraInfo> jingleInfos;
    private List<CameraInfo> cellularInfos;
    private List<CameraInfo> locatorList;

    private List<CameraInfo> jingleBridgeList;

    /**
     * Builds a fresh ArrayList and appends the lists in the order written below, skipping null
     * ones; lock and nvrs are never added here. An entry present in two lists appears twice, and
     * if every list is null the result is an empty list, not null. Example: two ipcs and one chime
     * give a three-item list with both ipcs first.
     */
    public List<CameraInfo> getAllList(){
        List<CameraInfo> allList = new ArrayList<>();
        if (ipcs != null) {
            allList.addAll(ipcs);
        }
        if (doorBells != null) {
            allList.addAll(doorBells);
        }
        if (batteryCameras != null) {
            allList.addAll(batteryCameras);
        }
        if (voiceBells != null) {
            allList.addAll(voiceBells);
        }
        if (fourthGenerations != null) {
            allList.addAll(fourthGenerations);
        }
        if(flightCameras != null){
            allList.addAll(flightCameras);
        }
        if (chimes != null) {
            allList.addAll(chimes);
        }
        if (nvrNeutrals != null) {
            allList.addAll(nvrNeutrals);
        }
        if (bases != null) {
            allList.addAll(bases);
        }
        if (newIoTDeviceList != null) {
            allList.addAll(newIoTDeviceList);
        }
        if(picDoorbellInfos != null){
            allList.addAll(picDoorbellInfos);
        }
        if(jingleInfos != null){
            allList.addAll(jingleInfos);
        }
        if(cellularInfos != null){
            allList.addAll(cellularInfos);
        }
        if(locatorList != null) {
            allList.addAll(locatorList);
        }
        if(jingleBridgeList!=null){
            allList.addAll(jingleBridgeList);
        }
        return allList;
    }



    /**
     * Runs getAllList and collects getSnNum of each entry in the same order. The result has one
     * serial per merged entry, duplicates and null serials included.
     */
    public ArrayList<String> getAllListSn(){
        List<CameraInfo> allList = getAllList();
        ArrayList<String> sns = new ArrayList<>();
        for(CameraInfo deviceInfo : allList){
            sns.add(deviceInfo.getSnNum());
        }
        return sns;
    }

    /**
     * Ignores this object's lists entirely and reads the device list held by the SdkCacheUtil
     * singleton, so the result follows that cache even when it differs from this instance.
     */
    public ArrayList<String> getAllListSn2(){
        List<CameraInfo> allList = SdkCacheUtil.getInstance().getMyDevices();
        ArrayList<String> sns = new ArrayList<>();
        for(CameraInfo deviceInfo : allList){
            sns.add(deviceInfo.getSnNum());
        }
        return sns;
    }


    public List<CameraInfo> getBases() {
        return bases;
    }

    public List<CameraInfo> getBatteryCameras() {
        return batteryCameras;
    }

    public List<CameraInfo> getCellularInfos() {
        return cellularInfos;
    }

    public List<CameraInfo> getChimes() {
        return chimes;
    }

    public List<CameraInfo> getDoorBells() {
        return doorBells;
    }

    public List<CameraInfo> getFlightCameras() {
        return flightCameras;
    }

    public List<CameraInfo> getFourthGenerations() {
        return fourthGenerations;
    }

    public List<CameraInfo> getIpcs() {
        return ipcs;
    }

    public List<CameraInfo> getJingleBridgeList() {
        return jingleBridgeList;
    }

    public List<CameraInfo> getJingleInfos() {
        return jingleInfos;
    }

    public List<CameraInfo> getLocatorList() {
        return locatorList;
    }

    public List<CameraInfo> getLock() {
        return lock;
    }

    public List<CameraInfo> getNewIoTDeviceList() {
        return newIoTDeviceList;
    }

    /**
     * Merges nine of the lists in this order: ipcs, doorBells, batteryCameras, voiceBells,
     * fourthGenerations, cellularInfos, flightCameras, chimes, nvrNeutrals. It then filters them.
     * bases, newIoTDeviceList, picDoorbellInfos, jingleInfos, locatorList, jingleBridgeList, lock
     * and nvrs are left out.
     */
    public List<CameraInfo> getNoChimeSubDeviceList(){
        List<CameraInfo> allList = new ArrayList<>();
        if (ipcs != null) {
            allList.addAll(ipcs);
        }

        if (doorBells != null) {
            allList.addAll(doorBells);
        }
        if (batteryCameras != null) {
            allList.addAll(batteryCameras);
        }
        if (voiceBells != null) {
            allList.addAll(voiceBells);
        }
        if (fourthGenerations != null) {
            allList.addAll(fourthGenerations);
        }
        if(cellularInfos != null){
            allList.addAll(cellularInfos);
        }
        if(flightCameras != null){
            allList.addAll(flightCameras);
        }
        if (chimes != null) {
            allList.addAll(chimes);
        }
        if (nvrNeutrals != null) {
            allList.addAll(nvrNeutrals);
        }

        // Keeps an entry when its relay license ID is null or empty, which is what
        // TextUtils.isEmpty tests, or when isAsFriend returns true; any other entry is dropped.
        // For example, a chime with a relay ID set and isAsFriend false is excluded, while the
        // same chime with isAsFriend true is kept.
        List<CameraInfo> noChimeList = new ArrayList<>();
        for(CameraInfo info :allList){
            if(TextUtils.isEmpty(info.getRelayLicenseID())|| info.isAsFriend()){
                noChimeList.add(info);
            }else {
                continue;
            }
        }
        return noChimeList;
    }

    public List<CameraInfo> getNvrNeutrals() {
        return nvrNeutrals;
    }

    public List<CameraInfo> getNvrs() {
        return nvrs;
    }

    public List<CameraInfo> getPicDoorbellInfos() {
        return picDoorbellInfos;
    }

    public List<CameraInfo> getVoiceBells() {
        return voiceBells;
    }

    /**
     * Setters store the given reference without copying, and passing null makes the merge methods
     * skip that category.
     */
    public void setBases(List<CameraInfo> bases) {
        this.bases = bases;
    }

    public void setBatteryCameras(List<CameraInfo> batteryCameras) {
        this.batteryCameras = batteryCameras;
    }

    public void setCellularInfos(List<CameraInfo> cellularInfos) {
        this.cellularInfos = cellularInfos;
    }

    public void setChimes(List<CameraInfo> chimes) {
        this.chimes = chimes;
    }

    public void setDoorBells(List<CameraInfo> doorBells) {
        this.doorBells = doorBells;
    }

    public void setFlightCameras(List<CameraInfo> flightCameras) {
        this.flightCameras = flightCameras;
    }

    public void setFourthGenerations(List<CameraInfo> fourthGenerations) {
        this.fourthGenerations = fourthGenerations;
    }

    public void setIpcs(List<CameraInfo> ipcs) {
        this.ipcs = ipcs;
    }

    public void setJingleBridgeList(List<CameraInfo> jingleBridgeList) {
        this.jingleBridgeList = jingleBridgeList;
    }

    public void setJingleInfos(List<CameraInfo> jingleInfos) {
        this.jingleInfos = jingleInfos;
    }

    public void setLocatorList(List<CameraInfo> locatorList) {
        this.locatorList = locatorList;
    }

    public void setLock(List<CameraInfo> lock) {
        this.lock = lock;
    }

    public void setNewIoTDeviceList(List<CameraInfo> newIoTDeviceList) {
        this.newIoTDeviceList = newIoTDeviceList;
    }

    public void setNvrNeutrals(List<CameraInfo> nvrNeutrals) {
        this.nvrNeutrals = nvrNeutrals;
    }

    public void setNvrs(List<CameraInfo> nvrs) {
        this.nvrs = nvrs;
    }

    public void setPicDoorbellInfos(List<CameraInfo> picDoorbellInfos) {
        this.picDoorbellInfos = picDoorbellInfos;
    }

    public void setVoiceBells(List<CameraInfo> voiceBells) {
        this.voiceBells = voiceBells;
    }
}
