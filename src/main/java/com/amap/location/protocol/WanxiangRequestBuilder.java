/*
 * Builds a request for the main APS endpoint. buildUrl picks a base URL from the fingerprint's
 * main cell, the product id and the hidden and https flags, then appends the shared query
 * parameters. buildBody adds a header to the request, then fills a RawRequest with the
 * fingerprint, locations, request type, device id and extras and encodes it to bytes. The body is
 * flagged as compressed and not chunked, signed or encrypted. The request's version is set on both
 * the envelope and the message.
 */
package com.amap.location.protocol;

import com.amap.location.protocol.config.ApsConfig;
import com.amap.location.protocol.request.RequestFactory;
import com.amap.location.protocol.request.ApsProtocolClientUtil;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.network.HttpRequestHelper;
import com.amap.location.support.util.GeoUtils;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.entity.RawRequest;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.FormatType;

public class WanxiangRequestBuilder extends BaseRequestBuilder {

    @Override
    protected String buildUrl(ApsRequest apsRequest, boolean isHidden, boolean useHttps) {
        AmapCell cell = apsRequest.getFps().mainCell;
        // Overseas here comes from the main cell's mcc, not from apsRequest.isOverseas(). With no
        // main cell it is false.
        boolean isOverseas = cell != null && GeoUtils.mccOutOfCN(cell.getMccInt());

        StringBuilder baseUrl = new StringBuilder();
        // An overseas mcc goes to the overseas URL unless the product id is 6 or 12, in which case
        // the later checks apply. Hidden requests then go to the testing URL. Only the last branch
        // adds a scheme, chosen by useHttps. Example: an overseas mcc with product 6 and isHidden
        // true uses the testing URL.
        if (isOverseas
                && HeaderConfig.getProductId() != 6
                && HeaderConfig.getProductId() != 12) {
            baseUrl.append(ApsConfig.overseaApsUrl)
                    .append(apsRequest.getVersion());
        } else if (isHidden) {
            baseUrl.append(ApsConfig.testingApsUrl)
                    .append(apsRequest.getVersion());
        } else {
            baseUrl.append(useHttps ? "https://" : "http://")
                    .append(ApsConfig.apsUrl)
                    .append(apsRequest.getVersion());
        }

        StringBuilder url = new StringBuilder();
        url.append(baseUrl).append("&rt=pb");
        url.append(HttpRequestHelper.getCommonParams());
        url.append("&csid=").append(apsRequest.getCsid());
        // The language parameter follows apsRequest.isOverseas(), which can disagree with the mcc
        // check above.
        if (apsRequest.isOverseas()) {
            url.append("&language=").append(HeaderConfig.getLanguage());
        }
        return url.toString();
    }

    @Override
    protected byte[] buildBody(ApsRequest apsRequest) throws Exception {
        // The header is added to apsRequest itself, before any step that can throw, so it stays
        // set even if encoding fails.
        apsRequest.addHeader("et", "111");

        boolean isHidden = apsRequest.isHidden();
        boolean isOverseas = apsRequest.isOverseas();
        boolean hasGPS = apsRequest.hasGps();

        RawRequest rawRequest = new RawRequest();
        Version version = Version.fromString(apsRequest.getVersion());
        rawRequest.setVersion(version);

        RequestMessage.MessageFlags flags = new RequestMessage.MessageFlags();
        flags.setChunked(false);
        flags.setCompressed(true);
        flags.setSigned(false);
        flags.setEncrypted(false);
        rawRequest.setFlags(flags);

        RequestMessage.PbMessage body = new RequestMessage.PbMessage();
        body.setVersion(version);
        body.setFormatType(FormatType.PB);
        rawRequest.setBody(body);

        // Fills rawRequest in place. Unlike the preview body, it also passes the device id from
        // HeaderConfig and the request's extras.
        RequestFactory.fillRequest(rawRequest,
                apsRequest.getFps(), apsRequest.getLastLocation(), apsRequest.getGpsLocation(), apsRequest.getRequestType(),
                ApsConfig.cellHost, HeaderConfig.getAdiu(),
                isHidden, isOverseas, hasGPS, apsRequest.getTriggerType(), apsRequest.getExtras());

        return ApsProtocolClientUtil.getInstance().encodeApsRequestProtocol(rawRequest).toByteArray();
    }
}
