/*
 * Sends account requests as JSON or multipart POSTs and signs and encrypts each one as it is made.
 * Both methods take the current time in seconds and hash it with a value from BLAccountEncryptAPI
 * to make the key for aesNoPadding. They also hash the plain text with a second value from
 * BLAccountEncryptAPI to make the token header. Caller params are merged into the headers last.
 * Only the encrypted text travels in the body, handed to BLBaseHttpAccessor with a new
 * BLTrustManager for each call.
 */
package account.net;

import cn.com.broadlink.account.BLAccountEncryptAPI;
import cn.com.broadlink.base.BLBaseHttpAccessor;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLTrustManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class AccountHttp extends BLBaseHttpAccessor{
	
	/**
	 * 执行POST请求,Json格式数据提交
	 */
	public static String postJson(String url, Map<String, String> params, String text, int connectTime) {
		
		// Whole seconds since the epoch, so 5500 ms becomes 5. The same string is used as the
		// timestamp header and as part of the key.
		long timeStamp = System.currentTimeMillis() / 1000L;
		String timestamp = String.valueOf(timeStamp);
		String key = BLCommonTools.md5(timestamp + BLAccountEncryptAPI.getInstance().blAccountTokenEncrypt());
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("timestamp", timestamp);
		// The token is hashed over the plain text, not the encrypted bytes that are actually sent.
		headers.put("token", BLCommonTools.md5(text + BLAccountEncryptAPI.getInstance().blAccountBodyEncrypt()));
		
		if(params != null && !params.isEmpty()){
			for(String k: params.keySet()){
				// Params are added after timestamp and token, so a param with either of those
				// names replaces the computed value.
				headers.put(k, params.get(k));
			}
		}
		
		BLCommonTools.debug("Json Param: " + text);
		return BLBaseHttpAccessor.post(url, headers, BLCommonTools.aesNoPadding(BLCommonTools.parseStringToByte(key), text), connectTime, new BLTrustManager());
	}

	/**
	 * 执行文件POST请求,multipart格式提交
	 */
	public static String postMultipart(String url, Map<String, String> params, String text, File file, int connectTime) {
		
		long timeStamp = System.currentTimeMillis() / 1000L;
		String timestamp = String.valueOf(timeStamp);
		String key = BLCommonTools.md5(timestamp + BLAccountEncryptAPI.getInstance().blAccountTokenEncrypt());
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("timestamp", timestamp);
		headers.put("token", BLCommonTools.md5(text + BLAccountEncryptAPI.getInstance().blAccountBodyEncrypt()));
		
		if(params != null && !params.isEmpty()){
			for(String k: params.keySet()){
				headers.put(k, params.get(k));
			}
		}
		
		BLCommonTools.debug("text: " + text);
		Map<String, Object> bodyParams = new HashMap<String, Object>(2);
		// The text is encrypted exactly as in postJson. The file goes in as picdata only when one
		// is given; a null file sends the text part alone.
		bodyParams.put("text", BLCommonTools.aesNoPadding(BLCommonTools.parseStringToByte(key), text));
		if (file != null) {
			bodyParams.put("picdata", file);
		}
		
		return BLBaseHttpAccessor.multipartPost(url, headers, bodyParams, connectTime, new BLTrustManager());
	}
	
}
