package cn.com.broadlink.sdk.data.controller;

import java.util.ArrayList;

/**
 * A standard device command or state: params.get(i) is a name and vals.get(i) its values.
 */
public class BLStdData {

    private String act;
    private ArrayList<String> params = new ArrayList<>();
    private ArrayList<ArrayList<Value>> vals = new ArrayList<>();

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public ArrayList<String> getParams() {
        return params;
    }

    public void setParams(ArrayList<String> params) {
        this.params = params;
    }

    public ArrayList<ArrayList<Value>> getVals() {
        return vals;
    }

    public void setVals(ArrayList<ArrayList<Value>> vals) {
        this.vals = vals;
    }

    public static class Value {
        private int idx;
        private Object val;

        public int getIdx() {
            return idx;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public Object getVal() {
            return val;
        }

        public void setVal(Object val) {
            this.val = val;
        }
    }
}
