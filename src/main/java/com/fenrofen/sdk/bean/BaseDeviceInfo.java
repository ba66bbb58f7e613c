/*
 * Holds one device's attributes as a mutable, Serializable bean: identity and connection strings,
 * cloud and binding settings, and a long run of short-named integer values, each reached through
 * its own getter and setter. No method reads or writes more than its own field, so there is no
 * required call order and no state shared beyond the instance itself. Every setter stores its
 * argument unchecked. Only setPbs2 and setPbv return the instance for chaining; every other setter
 * returns void. Field initializers decide what a new instance reports: many ints start at -1,
 * others at 0, and albt at 30.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Every field is an int, String or boolean and none is transient, so default Java serialization
 * writes all of them. On deserialization the field initializers below do not run again; each field
 * takes the value read from the stream. equals and hashCode are not overridden, so two instances
 * holding identical values are still unequal under Object.equals.
 */
public class BaseDeviceInfo implements Serializable {

    /**
     * devTypeID, commMode and addStatus have no initializer, so a new instance reports 0 for each
     * until its setter runs.
     */
    private int devTypeID;
    private int commMode;
    /**
     * The explicit 0 matches the language default, so getStatus() on a new instance returns 0
     * either way.
     */
    private int status = 0;
    /**
     * deviceIcon starts as an empty string while deviceIconGray starts as null, so code testing
     * these two for absence needs a different check for each.
     */
    private String deviceIcon = "";
    /**
     * vid starts at -1, unlike the uninitialized ints beside it. A new instance therefore reports
     * -1, and a later 0 can only have come from setVid.
     */
    private int vid = -1;
    private String deviceIconGray;
    /**
     * initstring has no initializer, so getInitstring returns null until set.
     */
    private String initstring;
    private int addStatus;


    @Deprecated
    private int pbs = 0;
    /**
     * The ints from psl through vwh have no initializer and read 0 until set. The String fields in
     * this run (pit, pwh, tp, vot and vwh) read null.
     */
    private int psl;
    private int bowl;
    /**
     * pbs2 is written through setPbs2, one of only two setters in the class that return the
     * instance.
     */
    private int pbs2=0;
    private int fow;
    private int pip;

    /**
     * pbv is written through setPbv, the other setter that returns the instance. Its siblings in
     * this group all have void setters.
     */
    private int pbv;
    private int zmf;
    private int pcp;
    private int outf;
    private int fprm;
    private int mez;
    private int dad;

    private int bytk;
    private int dri;
    private int eat;
    private int fcb;
    private int food;
    private int hrt;
    private int mcps;
    private int mpf;
    private String pit;
    private int ptzControlEnable;
    private String pwh;
    private int rdi;
    private int rgd;
    private int settingEnable;
    private int sme;
    private int spst;
    private int stf;
    private int switchLightEnable;
    private String tp;
    private int videoCallEnable;
    private String vot;
    private String vwh;

    /**
     * Returns pbs2 as stored; this is 0 on a new instance because of the explicit initializer.
     */
    public int getPbs2() { return pbs2; }

    /**
     * Returns this so writes can chain. For example, info.setPbs2(1).setPbv(2) stores 1 in pbs2
     * and 2 in pbv, and the expression yields info itself. A chain can end in a void setter such
     * as setZmf but cannot continue past one.
     */
    public BaseDeviceInfo setPbs2(int pbs2) {
        this.pbs2 = pbs2;
        return this;
    }

    /**
     * zmf has no initializer, so this returns 0 until setZmf runs.
     */
    public int getZmf() { return zmf; }

    /**
     * Returns void, unlike setPbs2 just above, so a call to it can only be the last link of a
     * chain.
     */
    public void setZmf(int zmf) {
        this.zmf = zmf;
    }

    public int getFprm() { return fprm; }

    public void setFprm(int fprm) {
        this.fprm = fprm;
    }

    public int getMez() { return mez; }

    public void setMez(int mez) {
        this.mez = mez;
    }

    public int getDad() { return dad; }

    public void setDad(int dad) {
        this.dad = dad;
    }
    public int getPcp() { return pcp; }

    public void setPcp(int pcp) {
        this.pcp = pcp;
    }

    public int getOutf() { return outf; }

    public void setOutf(int outf) {
        this.outf = outf;
    }

    /**
     * Reads the annotated pbs field directly. It is independent of pbs2, so setting one leaves the
     * other unchanged.
     */
    public int getPbs() { return pbs; }

    /**
     * Stores any int with no range check. For example, setPbs(-5) leaves getPbs() at -5.
     */
    public void setPbs(int pbs) {
        this.pbs = pbs;
    }

    public int getPip() { return pip; }

    public void setPip(int pip) {
        this.pip = pip;
    }

    public int getPsl() { return psl; }

    public void setPsl(int psl) {
        this.psl = psl;
    }

    public int getBowl() { return bowl; }

    public void setBowl(int bowl) {
        this.bowl = bowl;
    }

    public int getFow() { return fow; }

    public void setFow(int fow) {
        this.fow = fow;
    }

    public int getPbv() { return pbv; }

    /**
     * Returns this, like setPbs2. For example, info.setPbv(3).setPbs2(4) stores both values on the
     * same object.
     */
    public BaseDeviceInfo setPbv(int pbv) {
        this.pbv = pbv;
        return this;
    }

    public int getDri() { return dri; }

    public void setDri(int dri) { this.dri = dri; }

    public int getEat() { return eat; }

    public void setEat(int eat) { this.eat = eat; }

    public int getFood() { return food; }

    public void setFood(int food) { this.food = food; }

    public int getHrt() { return hrt; }

    public void setHrt(int hrt) { this.hrt = hrt; }

    public int getPtzControlEnable() { return ptzControlEnable; }

    public void setPtzControlEnable(int ptzControlEnable) { this.ptzControlEnable = ptzControlEnable; }

    public String getPwh() { return pwh; }

    public void setPwh(String pwh) { this.pwh = pwh; }

    public int getRdi() { return rdi; }

    public void setRdi(int rdi) { this.rdi = rdi; }

    public int getRgd() { return rgd; }

    public void setRgd(int rgd) { this.rgd = rgd; }

    public int getSettingEnable() { return settingEnable; }

    public void setSettingEnable(int settingEnable) { this.settingEnable = settingEnable; }

    public int getSme() { return sme; }

    public void setSme(int sme) { this.sme = sme; }

    public int getSpst() { return spst; }

    public void setSpst(int spst) { this.spst = spst; }

    public int getStf() { return stf; }

    public void setStf(int stf) { this.stf = stf; }

    public int getSwitchLightEnable() { return switchLightEnable; }

    public void setSwitchLightEnable(int switchLightEnable) { this.switchLightEnable = switchLightEnable; }

    public String getTp() { return tp; }

    public void setTp(String tp) { this.tp = tp; }

    public int getVideoCallEnable() { return videoCallEnable; }

    public void setVideoCallEnable(int videoCallEnable) { this.videoCallEnable = videoCallEnable; }

    public String getVot() { return vot; }

    public void setVot(String vot) { this.vot = vot; }

    public String getVwh() { return vwh; }

    public void setVwh(String vwh) { this.vwh = vwh; }

    /**
     * hostKey is declared beside its accessors. Placement inside the class body does not affect
     * access, and the value is null until setHostKey runs.
     */
    private String hostKey;
    public String getHostKey() { return hostKey; }

    public void setHostKey(String hostKey) { this.hostKey = hostKey; }


    /**
     * hostKey1 is a separate field. Writing hostKey1 never changes hostKey, and writing hostKey
     * never changes hostKey1.
     */
    private String hostKey1;
    public String getHostKey1() { return hostKey1; }

    public void setHostKey1(String hostKey1) { this.hostKey1 = hostKey1; }

    /**
     * model, version, deviceID, deviceUUID and licenseId have no initializer, so each getter
     * returns null on a new instance.
     */
    private String model;

    private String version;

    private String deviceID;

    private String deviceUUID;

    private String licenseId;

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    private String mac;

    private String produceAuth;
    /**
     * The explicit 0 matches the language default for idt.
     */
    private int idt=0;

    public String getProduceAuth() {
        return produceAuth;
    }

    public void setProduceAuth(String produceAuth) {
        this.produceAuth = produceAuth;
    }

    private String snNum;
    private String deviceName;
    /**
     * state is reached through isState and setState. Under JavaBeans naming its property is
     * therefore called state, and it starts false.
     */
    private boolean state;
    /**
     * iotType is written by setIotType, whose parameter is named type. The stored value is 0 until
     * that call.
     */
    private int iotType;


    private String userAccount;

    /**
     * capability is a single String, null until setCapability runs. Nothing in this class parses
     * it or links it to the int fields.
     */
    private String capability;

    /**
     * cloudType and awsCloudCompat start at 0 and awsThingName at null. Each is written only by
     * its own setter.
     */
    private int cloudType;
    private int awsCloudCompat;
    private String awsThingName;

    private int bindingType;

    /**
     * This getter appears before protocolVersion is declared. Field order has no effect on access,
     * and the value is 0 until set.
     */
    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    private int protocolVersion;

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    /**
     * sls, cycf and autoBinding have no initializer and read 0 on a new instance.
     */
    private int sls;//爆闪
    private int cycf;

    /**
     * autoBinding is an int, not a boolean, so setAutoBinding accepts any value, including ones
     * other than 0 and 1.
     */
    private int autoBinding;

    public int getAutoBinding() {
        return autoBinding;
    }

    public void setAutoBinding(int autoBinding) {
        this.autoBinding = autoBinding;
    }

    public int getAwsCloudCompat() {
        return awsCloudCompat;
    }

    public void setAwsCloudCompat(int awsCloudCompat) {
        this.awsCloudCompat = awsCloudCompat;
    }

    public String getAwsThingName() {
        return awsThingName;
    }

    public void setAwsThingName(String awsThingName) {
        this.awsThingName = awsThingName;
    }

    public int getBindingType() {
        return bindingType;
    }

    public void setBindingType(int bindingType) {
        this.bindingType = bindingType;
    }

    public int getCycf() {
        return cycf;
    }

    public void setCycf(int cycf) {
        this.cycf = cycf;
    }

    /**
     * setSls appears before getSls. The pair still works like every other accessor pair; method
     * order does not matter.
     */
    public void setSls(int sls) {
        this.sls = sls;
    }


    public int getSls() {
        return sls;
    }
    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    /**
     * From factory down to ndr, most ints start at -1. A new instance therefore reports -1 for
     * them, and a 0 read back later came from a write rather than from construction.
     */
    private int factory = -1;
    /**
     * ver is an int separate from the version String. This class never keeps the two in step; each
     * changes only through its own setter.
     */
    private int ver = -1;
    private int vtk = -1;
    private int fcr = -1;
    private int dcb = -1;
    private int md = -1;
    /**
     * ptz, ptz2, mptz and ptza are four independent fields, each starting at -1. Writing one
     * leaves the others unchanged.
     */
    private int ptz = -1;
    private int tmpr = -1;
    private int hmd = -1;
    private int pir = -1;
    private int cst = -1;
    private int geo = -1;
    private int nst = -1;
    private int evs = -1;
    private int vst = -1;
    private int btl = -1;
    private int cse = -1;
    private int dnm = -1;
    /**
     * dnm2 is independent of dnm. Both start at -1 and change only through setDnm2 and setDnm
     * respectively.
     */
    private int dnm2 = -1;
    private int led = -1;
    private int blf = -1;
    private int svc = -1;
    private int ovf = -1;
    private int cs2 = -1;
    /**
     * bps is an int starting at -1, while bps2 is a String starting null. setBps and setBps2 each
     * write only their own field.
     */
    private int bps = -1;
    private String bps2 = null;
    private int wfs = -1;
    private int flt = -1;
    private int lsa = -1;
    private int rng = -1;
    private int pwm = -1;
    /**
     * sd starts at -1 while sd2 further down starts at 0, so a new instance reports different
     * values for the two.
     */
    private int sd = -1;
    private int ota = -1;
    private int hms = -1;
    private int shd = -1;
    private int flp = -1;
    private int lcd = -1;
    private int dlk = -1;
    private int dor = -1;
    private int lgt = -1;
    private int che = -1;
    private int slp = -1;
    private int vec = -1;
    private int bcd = -1;
    private int ptr = -1;
    private int pdt = -1;
    private int wdt = -1;
    private int cct = -1;
    private int ecs = -1;
    private int rel = -1;
    private int esd = -1;
    private int alp = -1;
    private int spp = -1;
    private int ltl = -1;
    private int p2p = -1;
    private int ovc = -1;
    private int ren = -1;
    private int wkp = -1;

    private int roi = -1;
    private int afq = -1;
    private int crm = -1;

    private int fcd = -1;
    private int sla = -1;
    /**
     * slv starts at 0 while its neighbours fcd, sla and ttp start at -1.
     */
    private int slv = 0;
    private int ttp = -1;

    private  int mpc = -1;
    private  int plp = -1;
    private  int plv = -1;
    private  int rtm = -1;
    private  int fld = -1;
    private  int acs = -1;
    private int dbc = -1;   //门铃自定义图标
    private int uif = -1;
    private int mts = -1;//语音播报项
    private int rbt = -1;
    private int pcr = -1;
    private int lwm = -1;
    private int alm = -1;
    /**
     * lwm2 is stored apart from lwm. Both start at -1.
     */
    private int lwm2 = -1;
    private int gal = -1;

    private int ai = -1;

    private int flk = -1;

    private int rgb = -1;
    /**
     * rgbm starts at 0 while rgb starts at -1, so a new instance reports -1 and 0 for this pair.
     */
    private int rgbm = 0;
    private int hkt = -1;
    private int voi = -1;
    private int sti = -1;//时区

    private int lgh = -1;
    private int sir = -1;
    private int sen = -1;
    private int men = -1;
    private int rae = -1;

    private int rec = -1;
    private int aup = -1;
    private int mup = -1;
    private int lgl = -1;
    private int sot = -1;
    private int lot = -1;
    /**
     * tmz starts at -1, while tz further down starts at 0 and sti starts at -1. The three are
     * unrelated fields, and none is derived from another.
     */
    private int tmz = -1;
    private int dpc = -1;//门铃音库
    private int ajs = -1;
    private int ndr = -1;

    /**
     * mst has no initializer, so it reads 0, unlike the -1 fields around it.
     */
    private int mst;

    // 升级使用的一套参数
    private int pds = -1; //post Download Success ; 升级后版本号不一致时的头版本
    private int wds = -1; //升级新版本号
    private int evt = -1; //升级返回的错误号
    /**
     * evt2 and evt3 are independent of evt. Each starts at -1 and is written only by its own
     * setter.
     */
    private int evt2 = -1;
    private int evt3 = -1;

    private int fls = -1;
    private int cpn = -1;
    private int tv = -1;

    private int rwm = -1;
    private int lgo = -1;

    private int bat = -1;// bat default -1;
    private int pbat = -1; //pbat default -1;
    private int plg = -1;

    private int pva = -1;
    private int ptz2 = -1;
    private int pet = -1;
    private int pfv = -1;
    private int pfp = -1;
    private int pms = -1;
    private int ptf = -1;
    private int lem = -1;
    private int avd = -1;
    private int pbd = -1;
    /**
     * pbf starts at 0, unlike the -1 fields listed just above it.
     */
    private int pbf = 0;

    private int adb = -1;
    private int pvs = -1;
    private int sqr = -1;

    private int ntw = -1; //ntw 协商ntp server名 sw+time.windows.com
    private int svt = -1; //svt 协商ntp server set 结果 4
    private int ptc = -1; //保存拉码是否为后置PIR sensor
    /**
     * The range in the trailing comment is not checked here. setSwi stores whatever int it
     * receives; for example, setSwi(7) leaves swi at 7.
     */
    private int swi = -1; //swi 免打扰开关 0～4
    private int swi2 = -1; //swi2  wifi 开关 0～4
    private int ptd = -1; //sd alarm push/report service time detection config page  ;e2 ppslevel

    private int hnt = -1;

    private int arm = -1;
    private int osd = -1;

    private int bvr = -1;
    private int rly = -1;

    private int tha = -1;

    private  int ttc = -1;
    private int hts = -1;
    private int dbd = -1;
    private int meow = -1;
    /**
     * msc, bfc and sbf start as null Strings. The ints in this block keep -1 as their start value.
     */
    private String msc = null;
    private String bfc = null;
    private int slt = -1;
    private int sfi = -1;
    private int pvm = -1;
    private String sbf = null;
    private int sdc = -1;
    private int ars= -1;
    private int lmf= -1; //pir 灵敏度
    private int erd = -1; //录像回看开关（本地+云录联动开关）
    private int sld = -1; // 器具学习
    private int nms = -1; //白天云录模式
    /**
     * From auf to pbe the start value switches to 0. A new instance therefore reports 0, not -1,
     * for these fields.
     */
    private int auf = 0; //全彩功能开关
    private int mul = 0; //移动通信开关
    private int mpm = 0; //追踪模式
    private int wml = 0;
    private int trp = 0;
    private int wtl = 0;
    private int pbe = 0;
    private int cqr = -1;
    /**
     * dai and cai start as empty strings rather than null, so getDai and getCai return a non-null
     * String until a setter stores null.
     */
    private String dai = "";
    private String cai = "";
    /**
     * ccai is an int starting at 0. It has no link to the cai String above it.
     */
    private int ccai = 0;
    private int ble = 0; //全屏强光
    private int bzr = 0; //布防/撤防 铃声

    private int pri = 0; //通吃使用  宠物标记用
    private int wff = 0;//通吃使用 WIFI信号强度


    private int pfl = 0; //布防/撤防状态


    /**
     * sd2 starts at 0, unlike sd, which starts at -1.
     */
    private int sd2 = 0;
    /**
     * pbr and fey start null, while the ints around them start at 0.
     */
    private String pbr = null;
    private int ssc = 0;
    private String fey = null;

    /**
     * aid through ppc all start at 0.
     */
    private int aid = 0;
    private int sdm = 0;
    private int fme = 0;
    private int ict = 0;
    private int nct = 0;
    private int tz = 0;
    private int sds = 0;
    private int ppc = 0;

    private int rbl = 0; //高、低电量声音开关
    private int dfs = 0;  //夏令时

    /**
     * rdd starts at -1 while sig, ppl and sba beside it start at 0.
     */
    private int rdd = -1;
    private int sig = 0;
    private int ppl =0;
    private int sba = 0; //声音报警开关和类型

    private int csf = -1;
    private int elt = -1;//gpio灯板
    private int vdq = -1; //视频质量

    private int sbt = -1;

    private int awd = -1;

    private int tlr = 0; //twelve language support revision
    private int tlrf = 0; //twelve language support flag

    private int obe = -1;
    private int shs = -1;
    private int nvh = -1;

    private int frp = -1;

    /**
     * rns starts as an empty string, so getRns returns a non-null value on a new instance.
     */
    private String rns ="";

    private int sip = -1;
    private int sas = -1;
    private int pgs = -1;
    private int sps = -1;
    private int bhe = -1;
    private int bhs = -1;
    private int asc = -1;
    private int mpt = -1;
    private int gba = -1;
    private int mlc = -1;
    private int bld = -1;
    private int fcs = -1;
    private int cbc = -1;
    private int eqv = -1;
    private int ptm = -1;
    private int mptz = -1;
    private int eaf = -1;
    /**
     * eaf2 is a String starting empty, while eaf is an int starting at -1. They are written by
     * separate setters.
     */
    private String eaf2 = "";
    private int zae = -1;
    private int cps = -1;
    private int airp = -1;


    /**
     * las starts at 0, while the fields following it, from r90 to lange, start at -1.
     */
    private int las = 0;    //led自定义
    private int r90 = -1;
    private int vop = -1;
    private int pno = -1;
    private int mper = -1;
    private int ir = -1;
    private int tms = -1;
    private int rst = -1;
    private int mic = -1;
    private int lange = -1;

    private int sap = -1;

    private int ndp = -1;
    private int ndc = -1;
    private int mrda = -1;

    private int hhs = -1;
    private int cfs = -1;
    private int lds = -1; // 服务授权提示意
    private int alb = 0;
    private int uvd = 0;
    /**
     * stc starts as an empty string. The ints beside it, alb, uvd and dis, start at 0.
     */
    private String stc = "";
    private int dis = 0;


    private int plm = 0;
    private int bsi = 0;
    private int lbr = 0;
    private int flit = 0;
    /**
     * albt is the only field given a positive start value. A new instance returns 30 from getAlbt
     * until setAlbt replaces it.
     */
    private int albt = 30;
    private int brs = 0; //喇叭音量大小
    private int sdv = 0;
    private int bde = 0;

    /**
     * mzr, cln and bfc2 start null. Each is written only by its own setter.
     */
    private String mzr = null;
    private String cln = null;
    private String bfc2 = null;

    private int pvim = 0;

    /**
     * dtt, scs and ptza start at -1, while pvim just above starts at 0.
     */
    private int dtt = -1;
    private int scs = -1;

    private int ptza = -1;

    /**
     * rts starts null, and its accessors follow directly below it.
     */
    private String rts = null;

    public String getRts(){
        return rts;
    }
    public void setRts(String rts){
        this.rts = rts;
    }

    public int getPtza() { return ptza; }

    public void setPtza(int ptza) { this.ptza = ptza; }


    public int getDtt() { return dtt; }

    public void setDtt(int dtt) { this.dtt = dtt; }

    public int getScs() { return scs; }

    public void setScs(int scs) { this.scs = scs; }


    public int getPvim() { return pvim; }

    public void setPvim(int pvim) { this.pvim = pvim; }

    public int getBde() { return bde; }

    public void setBde(int bde) { this.bde = bde; }

    public int getSdv() { return sdv; }

    public void setSdv(int sdv) { this.sdv = sdv; }

    public int getBrs() { return brs; }

    public void setBrs(int brs) { this.brs = brs; }

    public String getStc() { return stc; }

    public void setStc(String stc) { this.stc = stc; }

    public int getDis() { return dis; }

    public void setDis(int dis) { this.dis = dis; }

    public int getUvd() { return uvd; }

    public void setUvd(int uvd) { this.uvd = uvd; }

    public int getAlb() { return alb; }

    public void setAlb(int alb) { this.alb = alb; }

    public int getLds() { return lds; }

    public void setLds(int lds) { this.lds = lds; }

    public int getCfs() { return cfs; }

    public void setCfs(int cfs) { this.cfs = cfs; }

    public int getHhs() { return hhs; }

    public void setHhs(int hhs) { this.hhs = hhs; }

    public int getMrda() { return mrda; }

    public void setMrda(int mrda) { this.mrda = mrda; }
    public int getCcai() { return ccai; }

    public void setCcai(int ccai) { this.ccai = ccai; }

    public int getNdp() {  return ndp; }

    public void setNdp(int ndp) {    this.ndp = ndp; }

    public int getNdc() { return ndc; }

    public void setNdc(int ndc) {this.ndc = ndc;}

    public int getSap() { return sap; }

    public void setSap(int sap) {this.sap = sap; }

    public int getLange() {return lange; }

    public void setLange(int lange) {this.lange = lange; }

    public int getMic() { return mic; }

    public void setMic(int mic) {  this.mic = mic; }

    public int getRst() { return rst; }

    public void setRst(int rst) { this.rst = rst; }

    public int getTms() { return tms; }

    public void setTms(int tms) { this.tms = tms; }

    public int getIr() {  return ir;  }

    public void setIr(int ir) {  this.ir = ir;  }

    public int getMper() {  return mper;  }

    public void setMper(int mper) {  this.mper = mper;  }

    public int getPno() {  return pno;  }

    public void setPno(int pno) {  this.pno = pno;  }

    public int getVop() {  return vop;  }

    public void setVop(int vop) {  this.vop = vop;  }


    public int getR90() {  return r90;  }

    public void setR90(int r90) {  this.r90 = r90;  }

    public int getLas() {   return las;  }

    public void setLas(int las) {  this.las = las;  }

    public int getAirp() {  return airp;  }

    public void setAirp(int airp) {  this.airp = airp;  }

    public int getCps() {   return cps;  }

    public void setCps(int cps) {  this.cps = cps;  }

    public int getMcps() {  return mcps;  }

    public void setMcps(int mcps) { this.mcps = mcps;  }

    public int getZae() {  return zae;  }

    public void setZae(int zae) { this.zae = zae;  }

    public int getEaf() {  return eaf;  }

    /**
     * getEaf2 returns the String field and getEaf returns the int field. The two are never
     * converted into each other.
     */
    public String getEaf2() {  return eaf2;  }

    public void setEaf(int eaf) {  this.eaf = eaf;  }

    public void setEaf2(String eaf2) {  this.eaf2 = eaf2;  }

    public int getPtm() { return ptm; }

    public void setPtm(int ptm) { this.ptm = ptm; }

    public int getMptz() { return mptz; }

    public void setMptz(int mptz) { this.mptz = mptz; }

    public int getEqv() {return eqv; }

    public void setEqv(int eqv) {this.eqv = eqv; }

    public int getCbc() {return cbc; }

    public void setCbc(int cbc) {this.cbc = cbc; }

    public int getBld() {return bld; }

    public void setBld(int bld) {this.bld = bld; }

    public int getFcs() {return fcs; }

    public void setFcs(int fcs) {this.fcs = fcs; }

    public int getMlc() {return mlc; }

    public void setMlc(int mlc) {this.mlc = mlc; }

    public int getGba() {  return gba; }

    public void setGba(int gba) { this.gba = gba; }

    public int getMpt() {  return mpt; }

    public void setMpt(int mpt) { this.mpt = mpt; }

    public int getAsc() { return asc; }

    public void setAsc(int asc) {this.asc = asc; }

    public int getBhs() { return bhs; }

    public void setBhs(int bhs) {this.bhs = bhs; }

    public int getAi() { return ai; }

    public void setAi(int ai) {this.ai = ai; }


    public int getBhe() { return bhe; }

    public void setBhe(int bhe) {this.bhe = bhe; }

    public int getSps() { return sps; }

    public void setSps(int sps) {this.sps = sps; }


    public int getPgs() { return pgs; }

    public void setPgs(int pgs) {this.pgs = pgs; }

    public int getSip() { return sip; }

    public void setSip(int sip) {this.sip = sip; }

    public int getSas() { return sas; }

    public void setSas(int sas) {this.sas = sas; }

    /**
     * Returns the empty string on a new instance, not null.
     */
    public String getRns() { return rns; }

    public void setRns(String rns) {this.rns = rns; }

    public int getFrp() { return frp; }

    public void setFrp(int frp) {this.frp = frp; }

    public int getNvh() { return nvh; }

    public void setNvh(int nvh) {this.nvh = nvh; }

    public int getShs() { return shs; }

    public void setShs(int shs) {this.shs = shs; }

    public int getObe() { return obe; }

    public void setObe(int obe) {this.obe = obe; }

    public int getTlr() { return tlr; }

    public void setTlr(int tlr) {this.tlr = tlr; }

    public int getTlrf() { return tlrf; }

    public void setTlrf(int tlrf) {this.tlrf = tlrf; }

    public int getAwd() { return awd; }

    public void setAwd(int awd) {this.awd = awd; }

    public int getSbt() { return sbt; }

    public void setSbt(int sbt) {this.sbt = sbt; }

    public int getVdq() { return vdq; }

    public void setVdq(int vdq) {this.vdq = vdq; }

    public int getElt() { return elt; }

    public void setElt(int elt) {this.elt = elt; }

    public int getCsf() { return csf; }

    public void setCsf(int csf) {this.csf = csf; }

    public int getSba() { return sba; }
    public void setSba(int sba) {this.sba = sba; }

  public int getPpl() { return ppl; }

  public void setPpl(int ppl) {this.ppl = ppl; }
    public int getSig() { return sig; }

    public void setSig(int sig) {this.sig = sig; }

    public int getRdd() { return rdd; }

    public void setRdd(int rdd) {this.rdd = rdd; }
    public int getDfs() { return dfs; }

    public void setDfs(int dfs) {this.dfs = dfs; }

    public int getRbl() { return rbl; }

    public void setRbl(int rbl) {this.rbl = rbl; }

    public int getTz() { return tz; }

    public void setTz(int tz) {this.tz = tz; }

    public int getIct() { return ict; }

    public void setIct(int ict) {this.ict = ict; }

    public int getNct() { return nct; }

    public void setNct(int nct) {this.nct = nct; }

    public int getPpc() { return ppc; }

    public void setPpc(int ppc) {this.ppc = ppc; }

    public int getSds() { return sds; }

    public void setSds(int sds) {this.sds = sds; }

    public int getFme() { return fme; }

    public void setFme(int fme) {this.fme = fme; }

    public int getSdm() { return sdm; }

    public void setSdm(int sdm) {this.sdm = sdm; }

    /**
     * getAid, getFey and setAid are interleaved. Each still touches only its own field, so the
     * order has no effect.
     */
    public int getAid() { return aid; }

    public String getFey() { return fey; }

    public void setFey(String fey) {this.fey = fey; }

    public void setAid(int aid) {this.aid = aid; }

    public int getSsc() { return ssc; }

    public void setSsc(int ssc) {this.ssc = ssc; }

    public String getPbr() { return pbr; }

    public void setPbr(String pbr) {this.pbr = pbr; }

    public int getSd2() { return sd2; }

    public void setSd2(int sd2) {this.sd2 = sd2; }

    public int getPfl() { return pfl; }

    public void setPfl(int pfl) {this.pfl = pfl; }
    public int getPri() { return pri; }

    public void setPri(int pri) {this.pri = pri; }
    public int getWff() { return wff; }

    public void setWff(int wff) {this.wff = wff; }
    public int getBzr() { return bzr; }

    public void setBzr(int bzr) {this.bzr = bzr; }
    public int getBle() { return ble; }

    public void setBle(int ble) {this.ble = ble; }
    public String getCai() {
        return cai;
    }

    public void setCai(String cai) {
        this.cai = cai;
    }

    public String getDai() {
        return dai;
    }

    public void setDai(String dai) {
        this.dai = dai;
    }

    public int getCqr() {
        return cqr;
    }

    public void setCqr(int cqr) {
        this.cqr = cqr;
    }

    public int getPbe() {
        return pbe;
    }

    public void setPbe(int pbe) {
        this.pbe = pbe;
    }

    public int getWtl() {
        return wtl;
    }

    public void setWtl(int wtl) {
        this.wtl = wtl;
    }

    public int getTrp() {
        return trp;
    }

    public void setTrp(int trp) {
        this.trp = trp;
    }

    public int getWml() {
        return wml;
    }

    public void setWml(int wml) {
        this.wml = wml;
    }

    public int getMpm() {
        return mpm;
    }

    public void setMpm(int mpm) {
        this.mpm = mpm;
    }

    public int getMul() {
        return mul;
    }

    public void setMul(int mul) {
        this.mul = mul;
    }

    public int getAuf() {
        return auf;
    }

    public void setAuf(int auf) {
        this.auf = auf;
    }

    public int getFcb() {
        return fcb;
    }

    public void setFcb(int fcb) {
        this.fcb = fcb;
    }

    public int getNms() {
        return nms;
    }

    public void setNms(int nms) {
        this.nms = nms;
    }

    public int getErd() {
        return erd;
    }

    public void setErd(int erd) {
        this.erd = erd;
    }

    public int getSld() {
        return sld;
    }

    public void setSld(int sld) {
        this.sld = sld;
    }

    public int getArs() {
        return ars;
    }

    public void setArs(int ars) {
        this.ars = ars;
    }

    public int getLmf() {
        return lmf;
    }

    public void setLmf(int lmf) {
        this.lmf = lmf;
    }

    public int getSdc() {
        return sdc;
    }

    public void setSdc(int sdc) {
        this.sdc = sdc;
    }

    public String getSbf() {
        return sbf;
    }

    public void setSbf(String sbf) {
        this.sbf = sbf;
    }

    public int getPvm() {
        return pvm;
    }

    public void setPvm(int pvm) {
        this.pvm = pvm;
    }

    public int getSfi() {
        return sfi;
    }

    public void setSfi(int sfi) {
        this.sfi = sfi;
    }

    public int getSlt() {
        return slt;
    }

    public void setSlt(int slt) {
        this.slt = slt;
    }

    public String getBfc() {
        return bfc;
    }

    public void setBfc(String bfc) {
        this.bfc = bfc;
    }

    public String getMsc() {
        return msc;
    }

    public void setMsc(String msc) {
        this.msc = msc;
    }

    public String getBfc2() {
        return bfc2;
    }

    public void setBfc2(String bfc2) {
        this.bfc2 = bfc2;
    }

    public String getCln() {
        return cln;
    }

    public void setCln(String cln) {
        this.cln = cln;
    }

    public String getMzr() { return mzr; }

    public void setMzr(String mzr) { this.mzr = mzr; }
    public int getDbd() {
        return dbd;
    }
    public void setDbd(int dbd) {
        this.dbd = dbd;
    }
    public int getMeow() {
        return meow;
    }

    public void setMeow(int meow) {
        this.meow = meow;
    }

    public int getHts() {
        return hts;
    }

    public void setHts(int hts) {
        this.hts = hts;
    }

    public int getTtc() {
        return ttc;
    }

    public void setTtc(int ttc) {
        this.ttc = ttc;
    }

    /**
     * Returns null on a new instance, unlike getBps, which returns -1.
     */
    public String getBps2() {
        return bps2;
    }

    /**
     * The parameter is named s, but the method stores it in bps2 just like the other setters do.
     */
    public void setBps2(String s) { this.bps2 = s;}

    public void setTha(int tha) { this.tha = tha;}

    public int getTha() { return tha;}
    public void setRly(int rly) { this.rly = rly;}

    public int getRly() { return rly;}

    public void setBvr(int bvr) { this.bvr = bvr;}

    public int getBvr() { return bvr;}

    public void setOsd(int osd) { this.osd = osd;}

    public int getOsd() { return osd;}

    public void setArm(int arm) { this.arm = arm;}

    public int getArm() { return arm;}

    public void setHnt(int hnt) { this.hnt = hnt;}

    public int getHnt() { return hnt;}

    public void setPtd(int ptd) { this.ptd = ptd;}

    public int getPtd() { return ptd;}

    public void setPtc(int ptc) { this.ptc = ptc;}

    public int getPtc() { return ptc;}

    public void setSwi2(int swi2) { this.swi2 = swi2;}

    public int getSwi2() { return swi2;}

    public void setSwi(int swi) { this.swi = swi;}

    public int getSwi() { return swi;}

    public void setSvt(int svt) { this.svt = svt;}

    public int getSvt() { return svt;}

    public void setNtw(int ntw) { this.ntw = ntw;}

    public int getNtw() { return ntw;}

    public void setSqr(int sqr) { this.sqr = sqr;}

    public int getSqr() { return sqr;}

    public void setPvs(int pvs) { this.pvs = pvs;}

    public int getPvs() { return pvs;}

    public void setAdb(int adb) { this.adb = adb;}

    public int getAdb() { return adb;}

    public void setPbf(int pbf) { this.pbf = pbf;}

    public int getPbf() { return pbf;}

    public void setPbd(int pbd) { this.pbd = pbd;}

    public int getPbd() { return pbd;}

    public void setAvd(int avd) { this.avd = avd;}

    public int getAvd() { return avd;}

    public void setLem(int lem) { this.lem = lem;}

    public int getLem() { return lem;}

    public void setPtf(int ptf) { this.ptf = ptf;}

    public int getPtf() { return ptf;}

    public void setPms(int pms) { this.pms = pms;}

    public int getPms() { return pms;}

    public void setPfp(int pfp) { this.pfp = pfp;}

    public int getPfp() { return pfp;}

    public void setPfv(int pfv) { this.pfv = pfv;}

    public int getPfv() { return pfv;}

    public void setPet(int pet) { this.pet = pet;}

    public int getPet() { return pet;}

    public void setPtz2(int ptz2) { this.ptz2 = ptz2;}

    public int getPtz2() { return ptz2;}

    public void setPva(int pva) { this.pva = pva;}

    public int getPva() { return pva;}

    public void setPlg(int plg) { this.plg = plg;}

    public int getPlg() { return plg;}

    public void setPbat(int pbat) { this.pbat = pbat;}

    public int getPbat() { return pbat;}

    public void setBat(int bat) { this.bat = bat;}

    public int getBat() { return bat;}

    public int getLgo() { return lgo;}

    public void setLgo(int lgo) { this.lgo = lgo;}

    public int getRwm() { return rwm;}

    public void setRwm(int rwm) { this.rwm = rwm;}

    public int getTv() {
        return tv;
    }

    public void setTv(int tv) {
        this.tv = tv;
    }

    public int getCpn() {
        return cpn;
    }

    public void setCpn(int cpn) {
        this.cpn = cpn;
    }

    public int getFls() {
        return fls;
    }

    public void setFls(int fls) {
        this.fls = fls;
    }
    public int getEvt() {
        return evt;
    }

    public void setEvt(int evt) {
        this.evt = evt;
    }

    public int getEvt2() {
        return evt2;
    }

    public void setEvt2(int evt2) {
        this.evt2 = evt2;
    }

    public int getEvt3() {
        return evt3;
    }

    public void setEvt3(int evt3) {
        this.evt3 = evt3;
    }

    public int getPds() {
        return pds;
    }

    public void setPds(int pds) {
        this.pds = pds;
    }

    public int getWds() {
        return wds;
    }

    public void setWds(int wds) {
        this.wds = wds;
    }


    public int getSd() {
        return sd;
    }

    public void setSd(int sd) {
        this.sd = sd;
    }

    public int getOta() {
        return ota;
    }

    public void setOta(int ota) {
        this.ota = ota;
    }

    public int getHms() {
        return hms;
    }

    public void setHms(int hms) {
        this.hms = hms;
    }

    public int getShd() {
        return shd;
    }

    public void setShd(int shd) {
        this.shd = shd;
    }

    public int getFlp() {
        return flp;
    }

    public void setFlp(int flp) {
        this.flp = flp;
    }

    public int getLcd() {
        return lcd;
    }

    public void setLcd(int lcd) {
        this.lcd = lcd;
    }

    public int getDlk() {
        return dlk;
    }

    public void setDlk(int dlk) {
        this.dlk = dlk;
    }

    public int getDor() {
        return dor;
    }

    public void setDor(int dor) {
        this.dor = dor;
    }

    public int getLgt() {
        return lgt;
    }

    public void setLgt(int lgt) {
        this.lgt = lgt;
    }

    public int getChe() {
        return che;
    }

    public void setChe(int che) {
        this.che = che;
    }

    public int getSlp() {
        return slp;
    }

    public void setSlp(int slp) {
        this.slp = slp;
    }

    public int getVec() {
        return vec;
    }

    public void setVec(int vec) {
        this.vec = vec;
    }

    public int getBcd() {
        return bcd;
    }

    public void setBcd(int bcd) {
        this.bcd = bcd;
    }

    public int getPtr() {
        return ptr;
    }

    public void setPtr(int ptr) {
        this.ptr = ptr;
    }

    public int getPdt() {
        return pdt;
    }

    public void setPdt(int pdt) {
        this.pdt = pdt;
    }

    public int getWdt() {
        return wdt;
    }

    public void setWdt(int wdt) {
        this.wdt = wdt;
    }

    public int getCct() {
        return cct;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public int getEcs() {
        return ecs;
    }

    public void setEcs(int ecs) {
        this.ecs = ecs;
    }

    public int getRel() {
        return rel;
    }

    public void setRel(int rel) {
        this.rel = rel;
    }

    public int getEsd() {
        return esd;
    }

    public void setEsd(int esd) {
        this.esd = esd;
    }

    public int getAlp() {
        return alp;
    }

    public void setAlp(int alp) {
        this.alp = alp;
    }

    public int getSpp() {
        return spp;
    }

    public void setSpp(int spp) {
        this.spp = spp;
    }

    public int getLtl() {
        return ltl;
    }

    public void setLtl(int ltl) {
        this.ltl = ltl;
    }

    public int getP2p() {
        return p2p;
    }

    public void setP2p(int p2p) {
        this.p2p = p2p;
    }

    /**
     * isCheck is reached through isCheck() and setCheck(). Under JavaBeans introspection the
     * property is therefore named check, not isCheck.
     */
    private boolean isCheck;

    /**
     * ipConfig starts at 0, and ip and wireConfigIp start null. None of the three is derived from
     * another.
     */
    private int ipConfig;

    private String ip;
    private String wireConfigIp;
    /**
     * isWireDevice is reached through isWireDevice() and setWireDevice(). Its JavaBeans property
     * name is therefore wireDevice, and it starts false.
     */
    private boolean isWireDevice;
    /**
     * isRotate is reached through getIsRotate and setIsRotate. Unlike the other booleans here, its
     * JavaBeans property name keeps the "is" prefix as isRotate.
     */
    private boolean isRotate;

    /**
     * Uses the get prefix on a boolean, unlike isCheck and isWireDevice. Reflection-based mapping
     * therefore sees a property named isRotate.
     */
    public boolean getIsRotate(){
        return isRotate;
    }

    public void setIsRotate(boolean isRotate) {
        this.isRotate = isRotate;
    }

    /**
     * Reads isWireDevice as stored. It is false on a new instance.
     */
    public boolean isWireDevice() {
        return isWireDevice;
    }

    public void setWireDevice(boolean wireDevice) {
        isWireDevice = wireDevice;
    }

    public String getWireConfigIp() {
        return wireConfigIp;
    }

    public void setWireConfigIp(String wireConfigIp) {
        this.wireConfigIp = wireConfigIp;
    }

    public int getOvc() {
        return ovc;
    }

    public void setOvc(int ovc) {
        this.ovc = ovc;
    }

    public int getRen() {
        return ren;
    }

    public void setRen(int ren) {
        this.ren = ren;
    }

    public int getWkp() {
        return wkp;
    }

    public void setWkp(int wkp) {
        this.wkp = wkp;
    }

    public int getRoi() {
        return roi;
    }

    public void setRoi(int roi) {
        this.roi = roi;
    }

    public int getAfq() {
        return afq;
    }

    public void setAfq(int afq) {
        this.afq = afq;
    }

    public int getCrm() {
        return crm;
    }

    public void setCrm(int crm) {
        this.crm = crm;
    }

    public int getRng() {
        return rng;
    }

    public void setRng(int rng) {
        this.rng = rng;
    }

    public int getPlp() {
        return plp;
    }

    public void setPlp(int plp) {
        this.plp = plp;
    }

    public int getPlv() {
        return plv;
    }

    public void setPlv(int plv) {
        this.plv = plv;
    }

    public int getRtm() {
        return rtm;
    }

    public void setRtm(int rtm) {
        this.rtm = rtm;
    }

    public int getMpc() {
        return mpc;
    }

    public void setMpc(int mpc) {
        this.mpc = mpc;
    }

    /**
     * Returns -1 on a new instance because of vid's initializer.
     */
    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getFld() {
        return fld;
    }

    public void setFld(int fld) {
        this.fld = fld;
    }

    public int getAcs() {
        return acs;
    }

    public void setAcs(int acs) {
        this.acs = acs;
    }

    public int getDbc(){
        return dbc;
    }

    public void setDbc(int dbc) {
        this.dbc = dbc;
    }

    public int getUif() { return uif; }

    public void setUif(int uif) {
        this.uif = uif;
    }

    public int getMts() {
        return mts;
    }

    public void setMts(int mts) {
        this.mts = mts;
    }


    public int getRbt() {
        return rbt;
    }

    public void setRbt(int rbt) {
        this.rbt = rbt;
    }

    public int getPcr() {
        return pcr;
    }

    public void setPcr(int pcr) {
        this.pcr = pcr;
    }

    public int getLwm() {
        return lwm;
    }

    public void setLwm(int lwm) {
        this.lwm = lwm;
    }

    public int getAlm() {
        return alm;
    }

    public void setAlm(int alm) {
        this.alm = alm;
    }

    public int getLwm2() {
        return lwm2;
    }

    public void setLwm2(int lwm2) {
        this.lwm2 = lwm2;
    }

    public int getGal() {
        return gal;
    }

    public void setGal(int gal) {
        this.gal = gal;
    }

    public void setLgh(int lgh) { this.lgh = lgh;}

    public int getLgh() { return lgh;}

    public void setDnm(int dnm) { this.dnm = dnm;}

    public int getDnm() { return dnm;}

    public void setDnm2(int dnm2) { this.dnm2 = dnm2;}

    public int getDnm2() { return dnm2;}

    public int getFcd() {
        return fcd;
    }

    public void setFcd(int fcd) {
        this.fcd = fcd;
    }

    public int getSla() {
        return sla;
    }

    public void setSla(int sla) {
        this.sla = sla;
    }

    public int getSlv() {
        return slv;
    }

    public void setSlv(int slv) {
        this.slv = slv;
    }

    public int getTtp() {
        return ttp;
    }

    public void setTtp(int ttp) {
        this.ttp = ttp;
    }

    public int getFlk() { return flk; }

    public void setFlk(int flk) { this.flk = flk;}

    public int getRgb() {return rgb; }

    public void setRgb(int rgb) { this.rgb = rgb;}

    public int getVoi() { return voi; }

    public void setVoi(int voi) { this.voi = voi; }

    public int getRgbm() { return rgbm; }

    public void setRgbm(int rgbm) { this.rgbm = rgbm; }

    public int getSti() { return sti; }

    public void setSti(int sti) { this.sti = sti;}
    public int getWfs() {
        return wfs;
    }


    public void setWfs(int wfs) {
        this.wfs = wfs;
    }

    public int getFlt() {
        return flt;
    }

    public void setFlt(int flt) {
        this.flt = flt;
    }

    public int getLsa() {
        return lsa;
    }

    public void setLsa(int lsa) {
        this.lsa = lsa;
    }

    public int getMpf() {
        return mpf;
    }

    public void setMpf(int mpf) {
        this.mpf = mpf;
    }

    public int getHkt() { return hkt; }

    public void setHkt(int hkt) { this.hkt = hkt;}

    public int getSir() { return sir; }

    public void setSir(int sir) { this.sir = sir;}
    public int getSen() { return sen; }

    public void setSen(int sen) { this.sen = sen;}

    public int getMen() { return men; }

    public void setMen(int men) { this.men = men;}
    public int getRae() { return rae; }

    public void setRae(int rae) { this.rae = rae;}

    public int getAup() { return aup; }

    public void setAup(int aup) { this.aup = aup;}

    public int getRec() { return rec; }

    public void setRec(int rec) { this.rec = rec;}

    public int getMup() { return mup; }

    public void setMup(int mup) { this.mup = mup;}

    public int getLgl() { return lgl; }

    public void setLgl(int lgl) { this.lgl = lgl;}

    public int getMst() { return mst; }

    public void setMst(int mst) { this.mst = mst;}

    public int getSot() {
        return sot;
    }

    public void setSot(int sot) {
        this.sot = sot;
    }

    public int getLot() {
        return lot;
    }

    public void setLot(int lot) {
        this.lot = lot;
    }

    public int getTmz() {
        return tmz;
    }

    public void setTmz(int tmz) {
        this.tmz = tmz;
    }

    public int getDpc() { return dpc; }

    public void setDpc(int dpc) { this.dpc = dpc; }

    public int getAjs() {
        return ajs;
    }

    public void setAjs(int ajs) {
        this.ajs = ajs;
    }

    public int getNdr() {
        return ndr;
    }

    public void setNdr(int ndr) {
        this.ndr = ndr;
    }

    public int getPwm() {
        return pwm;
    }

    public void setPwm(int pwm) {
        this.pwm = pwm;
    }

    public int getIdt() {
        return idt;
    }

    public void setIdt(int idt) {
        this.idt = idt;
    }

    public int getLbr() {
        return lbr;
    }

    public void setLbr(int lbr) {
        this.lbr = lbr;
    }

    /**
     * Returns 30 on a new instance unless setAlbt has run.
     */
    public int getAlbt() {
        return albt;
    }

    public void setAlbt(int albt) {
        this.albt = albt;
    }

    public int getFlit() {
        return flit;
    }

    public void setFlit(int flit) {
        this.flit = flit;
    }

    public int getPlm() {
        return plm;
    }

    public void setPlm(int plm) {
        this.plm = plm;
    }

    public int getBsi() {
        return bsi;
    }

    public void setBsi(int bsi) {
        this.bsi = bsi;
    }

    /**
     * Returns false on a new instance. setCheck is its only writer.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getPit() { return pit; }

    public void setPit(String pit) { this.pit = pit; }

    public int getIpConfig() {
        return ipConfig;
    }

    public void setIpConfig(int ipConfig) {
        this.ipConfig = ipConfig;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getBytk() {
        return bytk;
    }

    public void setBytk(int bytk) {
        this.bytk = bytk;
    }

    public int getIotType() {
        return iotType;
    }

    /**
     * Stores the argument named type into iotType unchanged.
     */
    public void setIotType(int type) {
        this.iotType = type;
    }

    public int getPir() {
        return pir;
    }

    public void setPir(int pir) {
        this.pir = pir;
    }

    /**
     * Returns false until setState(true) runs.
     */
    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * getMpns and setMpns come before the mpns field they use. mpns and mmn have no initializer
     * and read 0.
     */
    public int getMpns() { return mpns;}

    public void setMpns(int mpns) { this.mpns = mpns;}

    private int mpns;

    public void setMmn( int mmn) { this.mmn = mmn;}

    public int getMmn() { return mmn;}

    private int mmn;

    /**
     * Returns -1 on a new instance because of factory's initializer.
     */
    public int getFactory() {
        return factory;
    }

    public void setFactory(int factory) {
        this.factory = factory;
    }

    public String getSnNum() {
        return snNum;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public int getCst() {
        return cst;
    }

    public void setCst(int cst) {
        this.cst = cst;
    }

    public int getGeo() {
        return geo;
    }

    public void setGeo(int geo) {
        this.geo = geo;
    }

    public int getNst() {
        return nst;
    }

    public void setNst(int nst) {
        this.nst = nst;
    }

    public int getEvs() {
        return evs;
    }

    public void setEvs(int evs) {
        this.evs = evs;
    }

    public int getVst() {
        return vst;
    }

    public void setVst(int vst) {
        this.vst = vst;
    }

    public int getBtl() {
        return btl;
    }

    public void setBtl(int btl) {
        this.btl = btl;
    }

    public int getCse() {
        return cse;
    }

    public void setCse(int cse) {
        this.cse = cse;
    }

    public int getLed() {
        return led;
    }

    public void setLed(int led) {
        this.led = led;
    }

    public int getBlf() {
        return blf;
    }

    public void setBlf(int blf) {
        this.blf = blf;
    }

    public int getSvc() {
        return svc;
    }

    public void setSvc(int svc) {
        this.svc = svc;
    }

    public int getOvf() {
        return ovf;
    }

    public void setOvf(int ovf) {
        this.ovf = ovf;
    }

    public int getMd() {
        return md;
    }

    public void setMd(int md) {
        this.md = md;
    }

    public int getCs2() {
        return cs2;
    }

    public void setCs2(int cs2) {
        this.cs2 = cs2;
    }

    public int getBps() {
        return bps;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getVtk() {
        return vtk;
    }

    public void setVtk(int vtk) {
        this.vtk = vtk;
    }

    public int getFcr() {
        return fcr;
    }

    public void setFcr(int fcr) {
        this.fcr = fcr;
    }

    public int getDcb() {
        return dcb;
    }

    public void setDcb(int dcb) {
        this.dcb = dcb;
    }

    public int getPtz() {
        return ptz;
    }

    public void setPtz(int ptz) {
        this.ptz = ptz;
    }

    public int getTmpr() {
        return tmpr;
    }

    public void setTmpr(int tmpr) {
        this.tmpr = tmpr;
    }

    public int getHmd() {
        return hmd;
    }

    public void setHmd(int hmd) {
        this.hmd = hmd;
    }

    /**
     * Returns 0 on a new instance, since devTypeID has no initializer.
     */
    public int getDevTypeID() {
        return devTypeID;
    }

    public void setDevTypeID(int devTypeID) {
        this.devTypeID = devTypeID;
    }

    public int getCommMode() {
        return commMode;
    }

    public void setCommMode(int commMode) {
        this.commMode = commMode;
    }

    /**
     * Returns 0 on a new instance, the value status is explicitly given.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns an empty string on a new instance, not null.
     */
    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getInitstring() {
        return initstring;
    }

    public void setInitstring(String initstring) {
        this.initstring = initstring;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns null on a new instance, unlike getDeviceIcon.
     */
    public String getDeviceIconGray() {
        return deviceIconGray;
    }

    public void setDeviceIconGray(String deviceIconGray) {
        this.deviceIconGray = deviceIconGray;
    }

    /**
     * Returns 0 until setAddStatus runs. Like every setter here, that setter accepts any int.
     */
    public int getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }

}
