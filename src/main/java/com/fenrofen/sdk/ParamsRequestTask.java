package com.fenrofen.sdk;

public class ParamsRequestTask {
    public ParamsRequestTask(PtzSpeedLevelTaskCallback ptzSpeedLevelTaskCallback) {}
    public ParamsRequestTask(RelayEnableTaskCallback relayEnableTaskCallback) {}
    public ParamsRequestTask(RelayStatusTaskCallback relayStatusTaskCallback) {}
    public ParamsRequestTask(RemainGrainNotifyTaskCallback remainGrainNotifyTaskCallback) {}
    public ParamsRequestTask(SpeakerTaskCallback speakerTaskCallback) {}
    public static String execute(Void[] voids) { return null; }
}
