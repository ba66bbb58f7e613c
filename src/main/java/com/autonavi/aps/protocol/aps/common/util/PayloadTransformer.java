/*
 * Undoes the transport encoding of a response body according to its format options. It gunzips
 * first, then decrypts and/or runs PayloadCompressor in an order that depends on the format. The
 * decryption key is the authority's key for the given protocol version.
 */
package com.autonavi.aps.protocol.aps.common.util;

import com.autonavi.aps.protocol.aps.authority.Authority;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.response.model.spec.ResponseSpec;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.FormatType;

/**
 * 对POJO的BODY数据进行变换，包括解压、解密等
 * 
 */
public class PayloadTransformer {

    public static byte[] transform(byte[] input, Version version, ResponseSpec.FormatOptions options,
            Authority authority) {
        byte[] buffer = input;

        if (buffer == null) return null;

        // A body that fails to gunzip is kept as received, and the later steps run on it.
        if (options.isGzipped()) {
            try {
                buffer = IoUtils.gunzip(buffer);
            } catch (Exception e) {
                // ignore
            }
        }

        FormatType format = FormatType.fromString(options.getFormat());

        // For XML, compression and encryption are exclusive: a body flagged with both is only
        // passed through PayloadCompressor.
        if (format == FormatType.XML) {
            if (options.isCompressed()) {
                buffer = PayloadCompressor.compress(buffer);
            } else if (options.isEncrypted()) {
                buffer = XxteaCipher.decrypt(buffer, authority.getKeys().get(version).getBytes());
            }
        } else if (format == FormatType.BIN) {
            if (options.isEncrypted()) {
                buffer = XxteaCipher.decrypt(buffer, authority.getKeys().get(version).getBytes());
            }
        } else if (format == FormatType.JSON) {
            // JSON is the only format handled with both steps: it is decrypted first, and the
            // plaintext then goes through PayloadCompressor.
            if (options.isEncrypted()) {
                buffer = XxteaCipher.decrypt(buffer, authority.getKeys().get(version).getBytes());
            }
            if (options.isCompressed()) {
                buffer = PayloadCompressor.compress(buffer);
            }
        } else if (format == FormatType.PB) {
            if (options.isEncrypted()) {
                buffer = XxteaCipher.decrypt(buffer, authority.getKeys().get(version).getBytes());
            }
        }

        // A format that matches none of the four branches comes back with only the gzip step
        // applied.
        return buffer;
    }
}
