package com.fenrofen.sdk.bean;

import java.math.BigDecimal;

public class CloudPriceInfo {
    private int cloudStatus;
    private BigDecimal sevenM;
    private BigDecimal sevenS;
    private BigDecimal sevenY;
    private BigDecimal thirtyM;
    private BigDecimal thirtyS;
    private BigDecimal thirtyY;
    private BigDecimal threeM;
    private BigDecimal threeS;
    private BigDecimal threeY;
    private int trialCloud;
    public void setCloudStatus(int cloudStatus) { this.cloudStatus = cloudStatus; }
    public void setSevenM(BigDecimal sevenM) { this.sevenM = sevenM; }
    public void setSevenS(BigDecimal sevenS) { this.sevenS = sevenS; }
    public void setSevenY(BigDecimal sevenY) { this.sevenY = sevenY; }
    public void setThirtyM(BigDecimal thirtyM) { this.thirtyM = thirtyM; }
    public void setThirtyS(BigDecimal thirtyS) { this.thirtyS = thirtyS; }
    public void setThirtyY(BigDecimal thirtyY) { this.thirtyY = thirtyY; }
    public void setThreeM(BigDecimal threeM) { this.threeM = threeM; }
    public void setThreeS(BigDecimal threeS) { this.threeS = threeS; }
    public void setThreeY(BigDecimal threeY) { this.threeY = threeY; }
    public void setTrialCloud(int trialCloud) { this.trialCloud = trialCloud; }
}
