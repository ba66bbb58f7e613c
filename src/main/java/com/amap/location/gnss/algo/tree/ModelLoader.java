/*
 * Downloads a tree model as JSON, parses its node arrays and installs it through
 * TreeModelHolder.setModel. ensureLoaded starts a request when GnssAlgoConfig.mergeCount is still
 * idle or the loaded name matches neither requested name, and the loading flag keeps a second
 * request from starting while one is in flight. The base-name file is tried first and the
 * full-name file only after that request fails. Completion writes GnssAlgoConfig.mergeCount, which
 * isReady reads.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.network.NetworkClient;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelLoader {
    /**
     * Node arrays from the last parseModel call, handed to setModel; a parse that fails midway
     * leaves the earlier arrays already replaced.
     */
    int[] leftChilds;
    int[] rightChilds;
    double[] thresholds;
    int[] indices;
    int[] classes;
    /**
     * Values compared with GnssAlgoConfig.mergeCount, which holds the load state rather than any
     * field of this class.
     */
    private final int stateIdle = 0;
    private final int stateLoading = 1;
    private final int stateLoaded = 2;
    /**
     * loading stays true from ensureLoaded until a callback finishes; loadedName records the name
     * of the last completed attempt, set even when parsing or setModel fails.
     */
    boolean loading = false;
    String loadedName = "";

    AmapHandler handler;

    public ModelLoader(AmapHandler handler) {
        this.handler = handler;
    }

    /**
     * Returns null for a null array; if an element cannot be read as an int, the partly filled
     * array is returned with unread slots left 0.
     */
    private int[] parseIntArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        int[] parsed = null;
        try {
            parsed = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                parsed[i] = array.getInt(i);
            }
        } catch (JSONException e) {
        }
        return parsed;
    }


    private void requestModel(final String fullName, final String baseName) {
        final HttpRequest request = new HttpRequest();
        String modelUrl = GnssAlgoConfig.modelUrlV2 + baseName + ".txt";
        request.url = modelUrl;
        request.addHeader("Referer","www.mapvendor.example");

        NetworkClient.getInstance().send(request, new NetworkClient.ResponseCallback() {
            @Override
            public void onResult(final int code, final int errCode, final String data, final Throwable throwable) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A one-slot array lets the nested callbacks write the status, since
                        // captured locals must be effectively final; it stays 0 unless setModel
                        // returns 1.
                        final int[] mergeModelStat = {0};
                        if (code == 1) {
                            if (parseModel(data, baseName)) {
                                mergeModelStat[0] = TreeModelHolder.setModel(baseName, leftChilds, rightChilds, thresholds, indices, classes);
                            }
                            // mergeCount becomes 1 after setModel succeeds and 2 otherwise, so
                            // isReady turns true after every completed attempt.
                            GnssAlgoConfig.mergeCount = mergeModelStat[0] != 0 ? mergeModelStat[0] : stateLoaded;
                            loadedName = baseName;
                            loading = false;
                        } else {
                            // fall back to the model file under the full name
                            String modelUrl = GnssAlgoConfig.modelUrlV2 + fullName + ".txt";
                            request.url = modelUrl;
                            NetworkClient.getInstance().send(request, new NetworkClient.ResponseCallback() {
                                @Override
                                public void onResult(int code, int errCode, String data, Throwable throwable) {
                                    // This callback updates state directly without handler.post;
                                    // parseModel gets baseName only for its error report, while
                                    // the model is registered under fullName.
                                    if (code == 1) {
                                        if (parseModel(data, baseName)) {
                                            mergeModelStat[0] = TreeModelHolder.setModel(fullName, leftChilds, rightChilds, thresholds, indices, classes);
                                        }
                                    }
                                    GnssAlgoConfig.mergeCount = mergeModelStat[0] != 0 ? mergeModelStat[0] : stateLoaded;
                                    loading = false;
                                    loadedName = fullName;
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Same contract as parseIntArray: null for null input, a partly filled array on a read error.
     */
    private double[] parseDoubleArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        double[] parsed = null;
        try {
            parsed = new double[array.length()];
            for (int i = 0; i < array.length(); i++) {
                parsed[i] = array.getDouble(i);
            }
        } catch (JSONException ignored) {
        }
        return parsed;
    }

    /**
     * Every key must be present; a missing key or bad JSON is caught, reported with the raw text
     * and file name, and gives false. featureflag goes into the shared
     * GnssAlgoConfig.satStateCounters rather than a field here.
     */
    final boolean parseModel(String strJson, String fileName) {
        if (TextUtils.isEmpty(strJson)){
            return false;
        }
        try {
            JSONObject obj = new JSONObject(strJson);
            JSONArray left_child_json = obj.getJSONArray("leftChilds");
            leftChilds = parseIntArray(left_child_json);
            JSONArray right_child_json = obj.getJSONArray("rightChilds");
            rightChilds = parseIntArray(right_child_json);
            JSONArray indices_json = obj.getJSONArray("indices");
            indices = parseIntArray(indices_json);
            JSONArray classes_json = obj.getJSONArray("classes");
            classes = parseIntArray(classes_json);
            JSONArray thresholds_json = obj.getJSONArray("thresholds");
            thresholds = parseDoubleArray(thresholds_json);
            JSONArray feature_json = obj.getJSONArray("featureflag");

            GnssAlgoConfig.satStateCounters = parseIntArray(feature_json);
            return true;
        } catch (Exception e) {
            UpTunnel.reportBlockData(100225,("model load error strJson:"+strJson+"\uff0cfileName:"+fileName).getBytes());
            return false;
        }
    }

    public void ensureLoaded(String fullName, String baseName) {
        // E.g. after a model loads under baseName, calling again with the same names does nothing,
        // while a new name pair starts a new request once loading is false.
        if (GnssAlgoConfig.mergeCount == stateIdle || (!baseName.equals(loadedName) && !fullName.equals(loadedName))) {
            if (!loading) {
                loading = true;
                requestModel(fullName, baseName);
            }
        }
    }

    public boolean isReady() {
        return GnssAlgoConfig.mergeCount == stateLoaded || GnssAlgoConfig.mergeCount == stateLoading;
    }

}
