/*
 * Request that deletes push rules by rule id, with familyvt identifying the gateway. One
 * constructor takes the ids from given linkages. Another collects every stored pushRuleId across a
 * device list and reads the gateway token itself. The no-argument constructor leaves familyvt null
 * and the list empty.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import java.util.ArrayList;
import java.util.List;

public class BLPushParamTempDel extends BLPushParamTempBase {
    public List<LinkagesDelBean> linkages = new ArrayList<>();

    public BLPushParamTempDel(){

    }

    // 单推
    public BLPushParamTempDel(CloudShareHelper.DidTokenBean tokenBean, List<LinkagesBean> linkages) {
        // A null linkage list produces a request with familyvt and no rule ids.
        this.familyvt = new FamilyVtBean(tokenBean);
        if (linkages != null) {
            for (LinkagesBean linkagesBean : linkages) {
                // Each ruleid is copied as it is, so empty or duplicate ids are kept.
                this.linkages.add(new LinkagesDelBean(linkagesBean.ruleid));
            }
        }
    }

    // 全删
    public BLPushParamTempDel(List<DeviceInfo> deviceInfoList) {
        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        this.familyvt = new FamilyVtBean(didTokenBean);
        if (deviceInfoList != null) {
            for (DeviceInfo deviceInfo : deviceInfoList) {
                // Devices without stored rule ids add nothing.
                if (deviceInfo.pushRuleId != null) {
                    for (String rule : deviceInfo.pushRuleId) {
                        this.linkages.add(new LinkagesDelBean(rule));
                    }
                }
            }
        }
    }
}
