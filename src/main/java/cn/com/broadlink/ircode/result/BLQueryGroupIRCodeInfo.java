/*
 * Plain data holder for a grouped IR code query: an endpoint id, a description and a list of
 * BLIRDataInfo entries. Each entry has code, icon, name, extend, function, type and order index.
 * Fields are read and written only through getters and setters.
 */
package cn.com.broadlink.ircode.result;

import java.util.ArrayList;

public class BLQueryGroupIRCodeInfo {
    private String endpointId;
    private String codeDesc;
    /**
     * Starts as an empty list, so getIrData returns null only after setIrData(null); the getter
     * hands out the live list, so a caller's edits change this object.
     */
    private ArrayList<BLIRDataInfo> irData = new ArrayList<>();

    public String getCodeDesc() {
        return codeDesc;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public ArrayList<BLIRDataInfo> getIrData() {
        return irData;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setIrData(ArrayList<BLIRDataInfo> irData) {
        this.irData = irData;
    }

    /**
     * Inner, not static, so each entry must be created through an enclosing instance, as outer.new
     * BLIRDataInfo().
     */
    public class BLIRDataInfo {
        private String code;
        private String icon;
        private String name;
        private String extend;
        private String function;
        /**
         * type and orderIndex read as 0 when never set.
         */
        private int type = 0;
        private int orderIndex = 0;

        public String getCode() {
            return code;
        }

        public String getExtend() {
            return extend;
        }

        public String getFunction() {
            return function;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public int getType() {
            return type;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
