package cn.com.broadlink.base.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A batch of trace items sent together in one request header.
 */
public class BLDataTraceBean {

    private List<BLDataTraceItemBean> infos;

    public List<BLDataTraceItemBean> getInfos() {
        return infos;
    }

    public void setInfos(List<BLDataTraceItemBean> infos) {
        this.infos = infos;
    }

    public static class BLDataTraceItemBean {
        private String type;
        private JSONObject data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public JSONObject getData() {
            return data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }
    }
}
