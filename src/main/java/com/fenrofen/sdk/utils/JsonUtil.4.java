package com.fenrofen.sdk.utils;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.ServiceDevice;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Reads a two-level document: "ver" sits at the top level, and "caps" holds a second JSON
     * document stored as a string, which is parsed on its own. Every field is written on each
     * call, so a key missing from the input overwrites any earlier value in info with that field's
     * default.
     */
    private static void getCameraCapabilityInternal(CameraInfo info, String result) throws JSONException {
        BaseJSONObject jsonObject =  new BaseJSONObject(result);
        // A missing "ver" is stored as -1.
        info.setVer(jsonObject.optInt("ver", -1));
        String  capability= jsonObject.optString("caps");
        // The "caps" value is read as text and parsed again. An object stored directly under
        // "caps" works only if optString yields its JSON text.
        BaseJSONObject cabilityObject = new BaseJSONObject(capability);
        // Defaults are not uniform. Most integer fields fall back to -1, but several fall back to
        // 0 (for example slv, dbc, rgbm, idt, pbf and most fields from auf onward), and albt falls
        // back to 30. A caller testing for -1 to spot an absent capability will not see that for
        // those fields. Keep each existing default when editing this list.
        info.setVtk(cabilityObject.optInt("vtk", -1));
        info.setFcr(cabilityObject.optInt("fcr", -1));
        info.setDcb(cabilityObject.optInt("dcb", -1));
        info.setMd(cabilityObject.optInt("md", -1));
        info.setPtz(cabilityObject.optInt("ptz", -1));
        info.setTmpr(cabilityObject.optInt("tmpr", -1));
        info.setHmd(cabilityObject.optInt("hmd", -1));
        info.setPir(cabilityObject.optInt("pir", -1));
        info.setCst(cabilityObject.optInt("cst", -1));
        info.setGeo(cabilityObject.optInt("geo", -1));
        info.setNst(cabilityObject.optInt("nst", -1));
        info.setEvs(cabilityObject.optInt("evs", -1));
        info.setVst(cabilityObject.optInt("vst", -1));
        info.setBtl(cabilityObject.optInt("btl", -1));
        info.setCse(cabilityObject.optInt("cse", -1));
        info.setDnm(cabilityObject.optInt("dnm", -1));
        info.setDnm2(cabilityObject.optInt("dnm2", -1));
        info.setLed(cabilityObject.optInt("led", -1));
        info.setBlf(cabilityObject.optInt("blf", -1));
        info.setSvc(cabilityObject.optInt("svc", -1));
        info.setCs2(cabilityObject.optInt("cs2", -1));
        info.setBps(cabilityObject.optInt("bps", -1));
        info.setWfs(cabilityObject.optInt("wfs", -1));
        info.setFlt(cabilityObject.optInt("flt", -1));
        info.setLsa(cabilityObject.optInt("lsa", -1));
        info.setRng(cabilityObject.optInt("rng", -1));
        info.setPwm(cabilityObject.optInt("pwm", -1));
        info.setSd(cabilityObject.optInt("sd", -1));
        info.setOta(cabilityObject.optInt("ota", -1));
        info.setHms(cabilityObject.optInt("hms", -1));
        info.setShd(cabilityObject.optInt("shd", -1));
        info.setFlp(cabilityObject.optInt("flp", -1));
        info.setLcd(cabilityObject.optInt("lcd", -1));
        info.setDlk(cabilityObject.optInt("dlk", -1));
        info.setDor(cabilityObject.optInt("dor", -1));
        info.setLgt(cabilityObject.optInt("lgt", -1));
        info.setChe(cabilityObject.optInt("che", -1));
        info.setSlp(cabilityObject.optInt("slp", -1));
        info.setVec(cabilityObject.optInt("vec", -1));
        info.setBcd(cabilityObject.optInt("bcd", -1));
        info.setPtr(cabilityObject.optInt("ptr", -1));
        info.setPdt(cabilityObject.optInt("pdt", -1));
        info.setWdt(cabilityObject.optInt("wdt", -1));
        info.setCct(cabilityObject.optInt("cct", -1));
        info.setEcs(cabilityObject.optInt("ecs", -1));
        info.setRel(cabilityObject.optInt("rel", -1));
        info.setEsd(cabilityObject.optInt("esd", -1));
        info.setAlp(cabilityObject.optInt("alp", -1));
        info.setSpp(cabilityObject.optInt("spp", -1));
        info.setLtl(cabilityObject.optInt("ltl", -1));
        info.setP2p(cabilityObject.optInt("p2p", -1));
        info.setOvc(cabilityObject.optInt("ovc", -1));
        info.setRen(cabilityObject.optInt("ren", -1));
        info.setWkp(cabilityObject.optInt("wkp", -1));
        info.setRoi(cabilityObject.optInt("roi", -1));
        info.setAfq(cabilityObject.optInt("afq", -1));
        info.setCrm(cabilityObject.optInt("crm", -1));
        info.setFcd(cabilityObject.optInt("fcd", -1));
        info.setSla(cabilityObject.optInt("sla", -1));
        // slv falls back to 0, unlike the neighbouring fields that use -1.
        info.setSlv(cabilityObject.optInt("slv", 0));
        info.setTtp(cabilityObject.optInt("ttp", -1));
        info.setMpc(cabilityObject.optInt("mpc", -1));
        info.setPlp(cabilityObject.optInt("plp", -1));
        info.setPlv(cabilityObject.optInt("plv", -1));
        info.setVid(cabilityObject.optInt("vid", -1));
        info.setFcb(cabilityObject.optInt("fcb", -1));
        // String capabilities fall back to null here and for msc, sbf, pbr, fey, rns, bfc, mzr,
        // cln, bfc2 and rts. They fall back to "" for dai, cai, stc, pwh and eaf2. Callers must
        // handle both forms of absence.
        info.setBps2(cabilityObject.optString("bps2", null));
        info.setOvf(cabilityObject.optInt("ovf", -1));
        info.setFld(cabilityObject.optInt("fld", -1));
        info.setDbc(cabilityObject.optInt("dbc", 0));
        info.setUif(cabilityObject.optInt("uif", -1));
        info.setRtm(cabilityObject.optInt("rtm", -1));
        info.setAcs(cabilityObject.optInt("acs", -1));
        info.setMts(cabilityObject.optInt("mts", -1));
        info.setRbt(cabilityObject.optInt("rbt", -1));
        info.setPcr(cabilityObject.optInt("pcr", -1));
        info.setLwm(cabilityObject.optInt("lwm", -1));
        info.setLwm2(cabilityObject.optInt("lwm2", -1));
        info.setAlm(cabilityObject.optInt("alm", -1));
        info.setGal(cabilityObject.optInt("gal", -1));
        info.setFlk(cabilityObject.optInt("flk", -1));
        info.setRgb(cabilityObject.optInt("rgb", -1));
        info.setRgbm(cabilityObject.optInt("rgbm", 0));
        info.setSti(cabilityObject.optInt("sti", -1));
        info.setLgh(cabilityObject.optInt("lgh", -1));
        info.setSir(cabilityObject.optInt("sir", -1));
        info.setSen(cabilityObject.optInt("sen", -1));
        info.setMen(cabilityObject.optInt("men", -1));
        info.setRae(cabilityObject.optInt("rae", -1));
        info.setRec(cabilityObject.optInt("rec", -1));
        info.setAup(cabilityObject.optInt("aup", -1));
        info.setMup(cabilityObject.optInt("mup", -1));
        info.setHkt(cabilityObject.optInt("hkt", -1));
        info.setVoi(cabilityObject.optInt("voi", -1));
        info.setLgl(cabilityObject.optInt("lgl", -1));
        info.setSot(cabilityObject.optInt("sot", -1));
        info.setLot(cabilityObject.optInt("lot", -1));
        info.setTmz(cabilityObject.optInt("tmz", -1));
        info.setDpc(cabilityObject.optInt("dpc", -1));
        info.setAjs(cabilityObject.optInt("ajs", -1));
        info.setNdr(cabilityObject.optInt("ndr", -1));
        info.setPds(cabilityObject.optInt("pds", -1));
        info.setWds(cabilityObject.optInt("wds", -1));
        info.setEvt(cabilityObject.optInt("evt", -1));
        info.setFls(cabilityObject.optInt("fls", -1));
        info.setCpn(cabilityObject.optInt("cpn", -1));
        info.setTv(cabilityObject.optInt("tv", -1));
        info.setRwm(cabilityObject.optInt("rwm", -1));
        info.setLgo(cabilityObject.optInt("lgo", -1));
        info.setAi(cabilityObject.optInt("ai", -1));
        info.setR90(cabilityObject.optInt("r90", -1));
        info.setBat(cabilityObject.optInt("bat", -1));
        info.setPbat(cabilityObject.optInt("pbat", -1));
        info.setLem(cabilityObject.optInt("lem", -1));
        info.setEvt2(cabilityObject.optInt("evt2", -1));
        info.setEvt3(cabilityObject.optInt("evt3", -1));
        info.setIdt(cabilityObject.optInt("idt", 0));
        info.setPlg(cabilityObject.optInt("plg", -1));
        info.setPva(cabilityObject.optInt("pva", -1));
        info.setPtz2(cabilityObject.optInt("ptz2", -1));
        info.setPet(cabilityObject.optInt("pet", -1));
        info.setAvd(cabilityObject.optInt("avd", -1));
        info.setPbd(cabilityObject.optInt("pbd", -1));
        info.setPbf(cabilityObject.optInt("pbf", 0));
        info.setAdb(cabilityObject.optInt("adb", -1));
        info.setPfv(cabilityObject.optInt("pfv", -1));
        info.setPfp(cabilityObject.optInt("pfp", -1));
        info.setPms(cabilityObject.optInt("pms", -1));
        info.setPtf(cabilityObject.optInt("ptf", -1));
        info.setPvs(cabilityObject.optInt("pvs", -1));
        info.setSqr(cabilityObject.optInt("sqr", -1));
        info.setNtw(cabilityObject.optInt("ntw", -1));
        info.setSvt(cabilityObject.optInt("svt", -1));
        info.setPtc(cabilityObject.optInt("ptc", -1));
        info.setSwi(cabilityObject.optInt("swi", -1));
        info.setSwi2(cabilityObject.optInt("swi2", -1));
        info.setRly(cabilityObject.optInt("rly", -1));
        info.setTha(cabilityObject.optInt("tha", -1));
        info.setTtc(cabilityObject.optInt("ttc", -1));
        info.setHts(cabilityObject.optInt("hts", -1));
        info.setSap(cabilityObject.optInt("sap", -1));
        info.setDbd(cabilityObject.optInt("dbd", -1));
        info.setMeow(cabilityObject.optInt("meow", -1));
        info.setMsc(cabilityObject.optString("msc", null));
        info.setPtd(cabilityObject.optInt("ptd", -1));
        info.setSlt(cabilityObject.optInt("slt", -1));
        info.setSfi(cabilityObject.optInt("sfi", -1));
        info.setPvm(cabilityObject.optInt("pvm", -1));
        info.setSbf(cabilityObject.optString("sbf", null));
        info.setSdc(cabilityObject.optInt("sdc", -1));
        info.setArs(cabilityObject.optInt("ars", -1));
        info.setLmf(cabilityObject.optInt("lmf", -1));
        info.setErd(cabilityObject.optInt("erd", -1));
        info.setSld(cabilityObject.optInt("sld", -1));
        info.setNms(cabilityObject.optInt("nms", -1));
        info.setAuf(cabilityObject.optInt("auf", 0));
        info.setMul(cabilityObject.optInt("mul", 0));
        info.setMpm(cabilityObject.optInt("mpm", 0));
        info.setWml(cabilityObject.optInt("wml", 0));
        info.setTrp(cabilityObject.optInt("trp", 0));
        info.setWtl(cabilityObject.optInt("wtl", 0));
        info.setPbe(cabilityObject.optInt("pbe", 0));
        info.setPbs(cabilityObject.optInt("pbs", 0));
        info.setZmf(cabilityObject.optInt("zmf", 0));
        info.setCqr(cabilityObject.optInt("cqr", 0));

        info.setDai(cabilityObject.optString("dai", ""));
        info.setCai(cabilityObject.optString("cai", ""));
        // ccai falls back to 0, while the dai and cai strings above fall back to "".
        info.setCcai(cabilityObject.optInt("ccai", 0));


        info.setMrda(cabilityObject.optInt("mrda", -1));
        info.setHhs(cabilityObject.optInt("hhs", -1));

        info.setCfs(cabilityObject.optInt("cfs", -1));
        info.setLds(cabilityObject.optInt("lds", -1));
        info.setBle(cabilityObject.optInt("ble", -1));
        info.setBzr(cabilityObject.optInt("bzr", -1));
        info.setPri(cabilityObject.optInt("pri", -1));
        info.setWff(cabilityObject.optInt("wff", -1));

        info.setPfl(cabilityObject.optInt("pfl", -1));

        info.setSd2(cabilityObject.optInt("sd2", -1));
        info.setPbr(cabilityObject.optString("pbr", null));
        info.setAlb(cabilityObject.optInt("alb", 0));
        info.setSsc(cabilityObject.optInt("ssc", 0));
        info.setLas(cabilityObject.optInt("las", 0));
        info.setUvd(cabilityObject.optInt("uvd", 0));
        info.setStc(cabilityObject.optString("stc", ""));
        info.setDis(cabilityObject.optInt("dis", 0));
        info.setPlm(cabilityObject.optInt("plm", 0));

        info.setFey(cabilityObject.optString("fey", null));
        info.setDis(cabilityObject.optInt("dis", 0));
        info.setCsf(cabilityObject.optInt("csf", -1));
        info.setAid(cabilityObject.optInt("aid", 0));
        info.setSdm(cabilityObject.optInt("sdm", 0));
        info.setBsi(cabilityObject.optInt("bsi", 0));
        info.setElt(cabilityObject.optInt("elt", 0));
        info.setFme(cabilityObject.optInt("fme", 0));
        info.setVdq(cabilityObject.optInt("vdq", 0));
        info.setSbt(cabilityObject.optInt("sbt", 0));
        info.setIct(cabilityObject.optInt("ict", 0));
        info.setNct(cabilityObject.optInt("nct", 0));
        info.setTz(cabilityObject.optInt("tz", 0));
        info.setLbr(cabilityObject.optInt("lbr", 0));
        info.setAwd(cabilityObject.optInt("awd", 0));
        info.setPpl(cabilityObject.optInt("ppl", 0));
        info.setSba(cabilityObject.optInt("sba", 0));
        info.setFlit(cabilityObject.optInt("flit", 0));
        info.setNdp(cabilityObject.optInt("ndp", 0));
        info.setNdc(cabilityObject.optInt("ndc", 0));
        // An absent albt yields 30, the only non-zero, non-negative fallback in this method.
        info.setAlbt(cabilityObject.optInt("albt", 30));
        info.setPvim(cabilityObject.optInt("pvim", 0));
        info.setHnt(cabilityObject.optInt("hnt", 0));
        info.setArm(cabilityObject.optInt("arm", 0));
        info.setOsd(cabilityObject.optInt("osd", 0));
        info.setBrs(cabilityObject.optInt("brs", 0));
        info.setSds(cabilityObject.optInt("sds", 0));
        info.setTlr(cabilityObject.optInt("tlr", 0));
        info.setTlrf(cabilityObject.optInt("tlrf", 0));
        info.setObe(cabilityObject.optInt("obe", 0));
        info.setShs(cabilityObject.optInt("shs", 0));
        info.setNvh(cabilityObject.optInt("nvh", 0));
        info.setSdv(cabilityObject.optInt("sdv", 0));
        info.setPbv(cabilityObject.optInt("pbv", -1));
        info.setPbs2(cabilityObject.optInt("pbs2", 0));
        info.setPpc(cabilityObject.optInt("ppc", 0));
        info.setRbl(cabilityObject.optInt("rbl", 0));

        info.setRns(cabilityObject.optString("rns", null));
        info.setBde(cabilityObject.optInt("bde", 0));
        info.setBvr(cabilityObject.optInt("bvr", 0));
        info.setDfs(cabilityObject.optInt("dfs", 0));
        info.setFrp(cabilityObject.optInt("frp", 0));
        info.setSip(cabilityObject.optInt("sip", 0));
        info.setRdd(cabilityObject.optInt("rdd", 0));
        info.setSip(cabilityObject.optInt("sip", 0));
        info.setFood(cabilityObject.optInt("food", 0));
        info.setEat(cabilityObject.optInt("eat", 0));
        info.setOutf(cabilityObject.optInt("outf", 0));
        info.setDri(cabilityObject.optInt("dri", 0));
        info.setFprm(cabilityObject.optInt("fprm", 0));
        info.setSls(cabilityObject.optInt("sls", 0));
        info.setFow(cabilityObject.optInt("fow", 0));
        info.setSig(cabilityObject.optInt("sig", 0));
        info.setHrt(cabilityObject.optInt("hrt", 0));
        info.setMst(cabilityObject.optInt("mst", 0));
        info.setMpns(cabilityObject.optInt("mpns", 0));
        info.setBfc(cabilityObject.optString("bfc", null));
        info.setSas(cabilityObject.optInt("sas", 0));
        info.setBhs(cabilityObject.optInt("bhs", 0));
        info.setAsc(cabilityObject.optInt("asc", 0));
        info.setMlc(cabilityObject.optInt("mlc", 0));
        info.setMpt(cabilityObject.optInt("mpt", 0));

        info.setGba(cabilityObject.optInt("gba", 0));
        info.setBld(cabilityObject.optInt("bld", 0));
        info.setFcs(cabilityObject.optInt("fcs", 0));
        info.setPgs(cabilityObject.optInt("pgs", 0));
        info.setSps(cabilityObject.optInt("sps", 0));
        info.setBhe(cabilityObject.optInt("bhe", 0));

        info.setMcps(cabilityObject.optInt("mcps", 0));
        info.setPwh(cabilityObject.optString("pwh", ""));
        // pno keeps -1 as its fallback, matching getCameraCapabilityPrtp, even though the fields
        // around it use 0.
        info.setPno(cabilityObject.optInt("pno", -1));
        info.setBowl(cabilityObject.optInt("bowl", 0));
        info.setMmn(cabilityObject.optInt("mmn", 0));
        info.setEqv(cabilityObject.optInt("eqv", 0));
        info.setPtm(cabilityObject.optInt("ptm", 0));

        info.setMptz(cabilityObject.optInt("mptz", 0));
        info.setEaf(cabilityObject.optInt("eaf", 0));
        info.setEaf2(cabilityObject.optString("eaf2", ""));
        info.setZae(cabilityObject.optInt("zae", 0));
        info.setPcp(cabilityObject.optInt("pcp", 0));
        info.setMez(cabilityObject.optInt("mez", 0));
        info.setMzr(cabilityObject.optString("mzr", null));
        info.setCln(cabilityObject.optString("cln", null));
        info.setBfc2(cabilityObject.optString("bfc2", null));
        info.setCps(cabilityObject.optInt("cps", 0));
        info.setCbc(cabilityObject.optInt("cbc", 0));
        info.setRgd(cabilityObject.optInt("rgd", 0));
        info.setPip(cabilityObject.optInt("pip", 0));
        info.setAirp(cabilityObject.optInt("airp", 0));
        info.setCps(cabilityObject.optInt("cps", 0));
        info.setStf(cabilityObject.optInt("stf", 0));
        info.setBytk(cabilityObject.optInt("bytk", 0));
        info.setSpst(cabilityObject.optInt("spst", 0));
        info.setCycf(cabilityObject.optInt("cycf", 0));
        info.setDad(cabilityObject.optInt("dad", 0));
        info.setMpf(cabilityObject.optInt("mpf", 0));
        info.setSme(cabilityObject.optInt("sme", 0));
        info.setRdi(cabilityObject.optInt("rdi", 0));
        info.setPsl(cabilityObject.optInt("psl", 0));
        // dtt falls back to -1, unlike the surrounding fields that use 0.
        info.setDtt(cabilityObject.optInt("dtt", -1));
        info.setScs(cabilityObject.optInt("scs", 0));
        info.setPtza(cabilityObject.optInt("ptza", 0));

        info.setRts(cabilityObject.optString("rts", null));

    }
    /**
     * Reads a flat object with no "caps" nesting, and writes only the fields listed here. pwh,
     * pno, pir, sd, flp, mup, ai, rae and ovc are also written by getCameraCapabilityInternal, so
     * whichever parser runs last decides those values.
     */
    public static void getCameraCapabilityPrtp(CameraInfo info, String result) {
        // Logs the raw capability text before parsing, so malformed input can be seen in the log
        // even when parsing fails.
        Logger.d("capability----",result);
        try {
            BaseJSONObject jsonObject =  new BaseJSONObject(result);
            info.setVop(jsonObject.optInt("vop", -1));
            info.setPwh(jsonObject.optString("pwh", ""));
            info.setPno(jsonObject.optInt("pno", -1));
            info.setVwh(jsonObject.optString("vwh", ""));
            info.setVot(jsonObject.optString("vot", ""));
            info.setPit(jsonObject.optString("pit", ""));
            info.setMper(jsonObject.optInt("mper", -1));
            info.setPir(jsonObject.optInt("pir", -1));
            info.setSd(jsonObject.optInt("sd", -1));
            info.setFlp(jsonObject.optInt("flp", -1));
            info.setMup(jsonObject.optInt("mup", -1));
            info.setIr(jsonObject.optInt("ir", -1));
            info.setAi(jsonObject.optInt("ai", -1));
            info.setTms(jsonObject.optInt("tms", -1));
            info.setRst(jsonObject.optInt("rst", -1));
            info.setRae(jsonObject.optInt("rae", -1));
            info.setOvc(jsonObject.optInt("ovc", -1));
            info.setMic(jsonObject.optInt("mic", -1));
            info.setLange(jsonObject.optInt("lange", -1));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

    }
    /**
     * Returns null both for null input and for text that is not valid JSON. Otherwise it delegates
     * to the overload that takes the parsed object.
     */
    public static CameraInfo getCameraInfo(String data) {
        if (data == null) {
            return null;
        }
        try {
            BaseJSONObject jsonObject = new BaseJSONObject(data);
            return getCameraInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * array must not be null, because length() is called on it directly. The result has one entry
     * per element, in array order.
     */
    public static ArrayList<CameraInfo> getCameraInfos(BaseJSONArray array) {
        ArrayList<CameraInfo> cameraInfos = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            CameraInfo cameraInfo = getCameraInfo(array.getJSONObject(i));
            cameraInfos.add(cameraInfo);
        }
        return cameraInfos;
    }
    /**
     * Returns the integer under flag inside the nested "caps" object. It returns -1 when the
     * document parses but flag is absent, and 0 when neither the raw text nor the rewritten text
     * parses. A real capability value of 0 therefore looks the same as a parse failure.
     */
    public static int getCameraOneCapability(String capabilityString, String flag) {
        Logger.d("capability----",capabilityString);
        try {
            BaseJSONObject jsonObject =  new BaseJSONObject(capabilityString);
            String  capability = jsonObject.optString("caps");
            BaseJSONObject capabilityObject = new BaseJSONObject(capability);
            return capabilityObject.optInt(flag, -1);
        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback only rewrites the text with two plain substring replacements, both
            // applied to every occurrence. For example, {"caps":"{"md":1}"} becomes
            // {"caps":{"md":1}}, so a nested object that arrived wrapped in unescaped quotes can
            // be read on the second pass.
            if(capabilityString.contains("caps")) {
                // "caps" may arrive as a quoted string; unquote it and parse again
                String newcapabilityString =  capabilityString.replace("\"caps\":\"", "\"caps\":").replace("\"}", "}");
                try {
                    Logger.d("capability----2",newcapabilityString);
                    BaseJSONObject jsonObject =  new BaseJSONObject(newcapabilityString);
                    String  capability= jsonObject.optString("caps");
                    BaseJSONObject capabilityObject = new BaseJSONObject(capability);
                    return capabilityObject.optInt(flag, -1);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    // Both parse attempts failed, so the method reports 0, not the -1 used for a
                    // missing flag.
                    return 0;
                }

            }
            // Without a "caps" substring the rewrite cannot help, so the method gives up after the
            // first failure.
            return 0;
        }

    }

    /**
     * Applies only the permission keys present in the response. An absent key leaves the
     * corresponding value in cameraInfo unchanged instead of resetting it.
     */
    public static void getCameraShareCustomerAccessInfo(CameraInfo cameraInfo, String response) {
        try {
            BaseJSONObject result = new BaseJSONObject(response);
            if (result.has("videoCall")) {
                cameraInfo.setVideoCallEnable(result.optInt("videoCall"));
            }
            if (result.has("ptzControl")) {
                cameraInfo.setPtzControlEnable(result.optInt("ptzControl", -1));
            }
            if (result.has("switchLight")) {
                cameraInfo.setSwitchLightEnable(result.optInt("switchLight", -1));
            }
            if (result.has("setting")) {
                cameraInfo.setSettingEnable(result.optInt("setting", -1));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Never returns null. A null object, a missing or empty "result" array, or no usable elements
     * all yield an empty list.
     */
    public static List<ServiceDevice> getCanBindDevice(BaseJSONObject object) {
        List<ServiceDevice> deviceList = new ArrayList<>();
        if (object != null) {
            BaseJSONArray baseJSONArray = object.optBaseJSONArray("result");
            if (baseJSONArray != null && baseJSONArray.length() > 0) {
                for (int i = 0; i < baseJSONArray.length(); i++) {
                    JSONObject jsonObject = baseJSONArray.optJSONObject(i);
                    // Elements that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (jsonObject != null) {
                        ServiceDevice serviceDevice = new ServiceDevice();
                        // org.json opt getters return a fallback for missing keys. A device
                        // without deviceId gets 0, a missing name or icon gets "", and a missing
                        // bindStatus gets 0.
                        serviceDevice.setDeviceId(jsonObject.optLong("deviceId"));
                        serviceDevice.setDeviceIcon(jsonObject.optString("deviceIcon"));
                        serviceDevice.setDeviceName(jsonObject.optString("deviceName"));
                        serviceDevice.setBindStatus(jsonObject.optInt("bindStatus"));
                        deviceList.add(serviceDevice);
                    }
                }
            }
        }
        return deviceList;
    }
}
