/*
 * Sends HTTP and HTTPS requests through static methods built on HttpURLConnection: a GET that
 * returns text or bytes, a raw-byte POST, a multipart POST, and a POST that saves the response to
 * a file. Each request method opens the connection and sets its timeouts. For https it also
 * installs a per-request TLS context. It then calls addCommandToRequest to stamp the shared
 * headers, and finally lays the caller's headers over them. A process-wide queue of trace items
 * ties requests together: each request drains up to five queued items into a Base64 "datatrace"
 * header, and after its response it queues its own URL, status and elapsed time, so that record
 * travels on a later request. The app version, common headers and login mutex mode are static
 * settings that apply to every request made after they are set. Failures are caught rather than
 * thrown: the text and byte methods return a JSON error body with code -3004, and download returns
 * -1.
 */
package cn.com.broadlink.base;

import android.text.TextUtils;
import android.util.Base64;

import cn.com.broadlink.base.bean.BLBaseHttpDataTraceBean;
import cn.com.broadlink.base.bean.BLDataTraceBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

public class BLBaseHttpAccessor {
    public static String               HTTP_GET           = "get";
    public static String               HTTP_POST          = "post";
    public static int                  HTTP_TIMEOUT       = 15000;
    /**
     * Sent as the appVersion header on every request; it stays empty until setAppVersion is
     * called.
     */
    private static String              sAppVersion        = "";
    /**
     * When true, every request made after the change carries the header loginmode:
     * mutuallyexclusive.
     */
    private static boolean             sIsLoginMutexMode  = false;
    private static String              HTTP_ERROR_MSG     = "Http error: ";
    /**
     * The most trace items one request drains into its header. With 7 items queued, the next
     * request sends 5, and the one after sends the remaining 2 plus anything queued since.
     */
    private final static int           LOG_BUFFER_SIZE    = 5;

    static {
        // Turns off fastjson's circular-reference detection for every later JSON.toJSONString call
        // in the process, so an object that is referenced twice is written out in full instead of
        // as a "$ref" placeholder.
        JSON.DEFAULT_GENERATE_FEATURE |= SerializerFeature.DisableCircularReferenceDetect.mask;

    }

    /**
     * FIFO queue of pending trace items. It is filled by insertDataTrace, insertDataTraceList and
     * pushHttpTrace2Cache, and drained by popDataTraceFromCache. Every read and write holds the
     * lock on this list.
     */
    private final static LinkedList<BLDataTraceBean.BLDataTraceItemBean> sCachedDataTraceList = new LinkedList<BLDataTraceBean.BLDataTraceItemBean>();
    /**
     * Replaced wholesale by setCommonHeader and returned as-is by getCommonHeader.
     * addCommandToRequest iterates it without taking a lock.
     */
    private static Map<String, String>                                   sCommonHeader         = new HashMap<String, String>();

    /**
     * Stamps the fixed, common, trace and login-mode headers on a connection and returns the
     * current time in milliseconds. Callers use that value both as the default messageId for their
     * trace record and as the start time when the cost is computed. The two headers use different
     * units: at 5123 ms, timestamp is "5" (seconds) and messageId is "5123" (milliseconds).
     */
    private static long addCommandToRequest(HttpURLConnection conn) {
        long timestamp = System.currentTimeMillis();
        long secondTimestamp = timestamp / 1000;

        String currentLanguage = BLCommonTools.getLanguage();

        conn.setRequestProperty("system", "android");
        conn.setRequestProperty("appPlatform", "android");
        conn.setRequestProperty("language", currentLanguage);
        conn.setRequestProperty("timestamp", String.valueOf(secondTimestamp));
        conn.setRequestProperty("appVersion", sAppVersion);
        conn.setRequestProperty("messageId", String.valueOf(timestamp));

        //设置公共header
        if (sCommonHeader != null && !sCommonHeader.isEmpty()) {
            for (String key : sCommonHeader.keySet()) {
                conn.setRequestProperty(key, sCommonHeader.get(key));
            }
        }

        //设置追踪header
        BLDataTraceBean dataTraceBean = popDataTraceFromCache();
        // The pop has already removed these items from the queue, so they are not sent again even
        // if this request fails. The header is added only when at least one item was queued.
        // NO_WRAP keeps the Base64 text on one line, which a header value needs.
        if (dataTraceBean.getInfos() != null && !dataTraceBean.getInfos().isEmpty()) {
            String serialized = JSON.toJSONString(dataTraceBean);
            String datatrace = Base64.encodeToString(serialized.getBytes(), Base64.NO_WRAP);
            conn.setRequestProperty("datatrace", datatrace);
        }

        if (sIsLoginMutexMode) {
            conn.setRequestProperty("loginmode", "mutuallyexclusive");
        }

        return timestamp;
    }

    /**
     * POSTs param and, on status 200, streams the body into targetPath; when promisePath is
     * non-null, the finished file is then moved there. Returns 200, any other status without
     * reading its body, or -1 if an exception is thrown.
     */
    public static int download(String urlpath, Map<String, String> headers, byte[] param, String targetPath, String promisePath, int timeout, TrustManager... trustManagers) {
        BLCommonTools.debug("Http Url: " + urlpath);
        BLCommonTools.debug("Http Method: Download" );
        BLCommonTools.debug("Http Param Hex: " + BLCommonTools.bytes2HexString(param));
        BLCommonTools.debug("Http Param String: " + (param == null ? "null" : new String(param)));
        try {
            URL url = new URL(urlpath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
            conn.setConnectTimeout(timeout); // 设置连接超时时间
            conn.setReadTimeout(timeout); // 设置读取超时时间

            if ("https".equals(url.getProtocol().toLowerCase())) {
                // A new TLS context is built for each request. Whichever trust managers are
                // chosen, the connection also gets Apache's strict hostname verifier, under which
                // a wildcard certificate matches only a single host label.
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // A null array, or the empty one that calling with no trust managers passes,
                // selects BLTrustManagerV2.
                if (trustManagers == null || trustManagers.length == 0) {
                    sslContext.init(null, new TrustManager[] {BLTrustManagerV2.getInstance()}, new SecureRandom());
                } else {
                    // Trust managers passed by the caller replace the default completely; they are
                    // not combined with BLTrustManagerV2.
                    sslContext.init(null, trustManagers, new SecureRandom());
                }
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            }

            // Shared headers are stamped before the caller's headers so that a caller header with
            // the same name wins.
            long timestamp = addCommandToRequest(conn);

            BLBaseHttpDataTraceBean httpDataTraceBean = new BLBaseHttpDataTraceBean();
            httpDataTraceBean.setMessageID(String.valueOf(timestamp));
            // The trace timestamp is in seconds, cast to int, while the default trace messageId
            // keeps full milliseconds.
            httpDataTraceBean.setTimestamp((int) (timestamp / 1000));

            // When a caller key equals messageId in any letter case, its value is sent and also
            // replaces the trace record's messageId.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    // A header without a name can't be sent; it is left out.
                    if (TextUtils.isEmpty(key)) continue;
                    conn.setRequestProperty(key, headers.get(key));

                    if (key.equalsIgnoreCase("messageId")) {
                        httpDataTraceBean.setMessageID(headers.get(key));
                    }
                }
            }

            BLCommonTools.debug("Http Header: " + JSON.toJSONString(conn.getRequestProperties()));

            // With a null param no body is written, and the POST is sent empty when
            // getResponseCode connects.
            if (param != null) {
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(param);
                outputStream.flush();
                outputStream.close();
            }

            // getResponseCode sends the request if it has not gone out yet and blocks until the
            // status line arrives.
            int status = conn.getResponseCode();
            BLCommonTools.debug("Http Status: " + status);

            // The trace is queued before the body is read, so here the cost covers only the time
            // until the status arrived, not the download itself.
            pushHttpTrace(urlpath, timestamp, httpDataTraceBean, status);

            // Only exactly 200 writes a file. Other 2xx codes are returned as they are, with the
            // body left unread.
            if (status == 200) {
                InputStream in = conn.getInputStream();

                File promiseFile = new File(targetPath);
                // Any existing file is deleted and recreated so each download starts from an empty
                // file, and missing parent directories are created first.
                if (promiseFile.exists()) {
                    promiseFile.delete();
                }
                if (!promiseFile.getParentFile().exists()) {
                    promiseFile.getParentFile().mkdirs();
                }
                promiseFile.createNewFile();
                OutputStream outputStream = new FileOutputStream(promiseFile);

                // Copies the body in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                byte[] buf = new byte[4096];
                int readLength = 0;
                while ((readLength = in.read(buf)) != -1) {
                    outputStream.write(buf, 0, readLength);
                }
                in.close();
                outputStream.close();

                // With a null promisePath the downloaded file stays at targetPath. Otherwise the
                // parent directories of promisePath are created and the file is moved there.
                if (promisePath != null) {
                    File targetFile = new File(promisePath);
                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                    promiseFile.renameTo(targetFile);
                }
                return 200;
            }
            return status;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return -1;
        }
    }

    public static String get(String urlpath, String param, Map<String, String> headers, int timeout, TrustManager... trustManagers) {
        BLCommonTools.debug("Http Url: " + urlpath);
        BLCommonTools.debug("Http Method: GET");
        BLCommonTools.debug("Http Param: " + param);

        BLBaseHttpDataTraceBean httpDataTraceBean = new BLBaseHttpDataTraceBean();
        // Stays 0 if the exception comes before headers are stamped; pushHttpTrace then measures
        // the cost from 0.
        long timestamp = 0;
        try {

            if (!TextUtils.isEmpty(param)) {
                urlpath += param;
            }
            URL url = new URL(urlpath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(timeout); // 设置连接超时时间
            conn.setReadTimeout(timeout); // 设置读取超时时间

            if ("https".equals(url.getProtocol().toLowerCase())) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                if (trustManagers == null || trustManagers.length == 0) {
                    sslContext.init(null, new TrustManager[] {BLTrustManagerV2.getInstance()}, new SecureRandom());
                } else {
                    sslContext.init(null, trustManagers, new SecureRandom());
                }
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            }

            timestamp = addCommandToRequest(conn);
            httpDataTraceBean.setMessageID(String.valueOf(timestamp));
            httpDataTraceBean.setTimestamp((int) (timestamp / 1000));

            if (headers != null) {
                for (String key : headers.keySet()) {
                    // A header without a name can't be sent; it is left out.
                    if (TextUtils.isEmpty(key)) continue;
                    conn.setRequestProperty(key, headers.get(key));

                    if (key.equalsIgnoreCase("messageId")) {
                        httpDataTraceBean.setMessageID(headers.get(key));
                    }
                }
            }
            BLCommonTools.debug("Http Header: " + JSON.toJSONString(conn.getRequestProperties()));

            BLCommonTools.debug("Http connect start");
            // getResponseCode would also connect; the explicit call only marks the connect phase
            // in the debug log.
            conn.connect();
            BLCommonTools.debug("Http connect end");
            int responseCode = conn.getResponseCode();
            BLCommonTools.debug("Http ResponseCode: " + responseCode);

            InputStream is;
            // For status 400 and above the body comes from the error stream, so a server error
            // message is returned the same way as a normal body.
            if (responseCode >= 400) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bsr = new BufferedReader(isr);
            String line = "";
            StringBuffer result = new StringBuffer();
            // readLine strips line terminators and the lines are joined directly, so a body of
            // "a\nb" comes back as "ab".
            while ((line = bsr.readLine()) != null) {
                result.append(line);
            }
            is.close();
            BLCommonTools.debug("Http Return: " + result.toString());
            // The trace is queued after the whole body has been read, so here the cost includes
            // reading time.
            pushHttpTrace(urlpath, timestamp, httpDataTraceBean, responseCode);
            return result.toString();
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            try {
                // Builds {"error":-3004,"status":-3004,"msg":"Http error: ..."} so the caller gets
                // a JSON reply even when no HTTP exchange completed, and queues a trace with code
                // -3004.
                JSONObject json = new JSONObject();
                json.put("error", -3004);
                json.put("status", -3004);
                json.put("msg", HTTP_ERROR_MSG + e.toString());
                pushHttpTrace(urlpath, timestamp, httpDataTraceBean, -3004);
                return json.toString();
            } catch (Exception jsonError) {
                BLCommonTools.handleError(jsonError);
            }
        }
        // Reached only when building the error JSON itself threw.
        return null;
    }

    public static String getAppVersion() {
        return sAppVersion;
    }

    /**
     * Returns the stored map, not a copy, so changes made through it alter the headers of later
     * requests.
     */
    public static Map<String, String> getCommonHeader() {
        return sCommonHeader;
    }

    /**
     * Same steps as get, but collects the body as raw bytes in 8192-byte reads. On an exception it
     * returns the -3004 JSON error text encoded as bytes, which the caller receives through the
     * same return type as a real body.
     */
    public static byte[] getResultBytes(String urlpath, String param, Map<String, String> headers, int timeout, TrustManager... trustManagers) {
        BLCommonTools.debug("Http Url: " + urlpath);
        BLCommonTools.debug("Http Method: GET");
        BLCommonTools.debug("Http Param: " + param);

        BLBaseHttpDataTraceBean httpDataTraceBean = new BLBaseHttpDataTraceBean();
        long timestamp = 0;
        try {

            if (!TextUtils.isEmpty(param)) {
                urlpath += param;
            }
            URL url = new URL(urlpath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(timeout); // 设置连接超时时间
            conn.setReadTimeout(timeout); // 设置读取超时时间

            if ("https".equals(url.getProtocol().toLowerCase())) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                if (trustManagers == null || trustManagers.length == 0) {
                    sslContext.init(null, new TrustManager[] {BLTrustManagerV2.getInstance()}, new SecureRandom());
                } else {
                    sslContext.init(null, trustManagers, new SecureRandom());
                }
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            }

            timestamp = addCommandToRequest(conn);
            httpDataTraceBean.setMessageID(String.valueOf(timestamp));
            httpDataTraceBean.setTimestamp((int) (timestamp / 1000));

            if (headers != null) {
                for (String key : headers.keySet()) {
                    // A header without a name can't be sent; it is left out.
                    if (TextUtils.isEmpty(key)) continue;
                    conn.setRequestProperty(key, headers.get(key));

                    if (key.equalsIgnoreCase("messageId")) {
                        httpDataTraceBean.setMessageID(headers.get(key));
                    }
                }
            }
            BLCommonTools.debug("Http Header: " + JSON.toJSONString(conn.getRequestProperties()));

            BLCommonTools.debug("Http connect start");
            conn.connect();
            BLCommonTools.debug("Http connect end");
            int responseCode = conn.getResponseCode();
            BLCommonTools.debug("Http ResponseCode: " + responseCode);

            InputStream is;
            if (responseCode >= 400) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }

            BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int buffersize = 8192;
            byte[] bytes_tmp = new byte[buffersize];
            int read_length = 0;
            while ((read_length = bufferedInputStream.read(bytes_tmp, 0, buffersize)) != -1) {
                bos.write(bytes_tmp, 0, read_length);
            }
            is.close();
            bos.close();

            byte[] result = bos.toByteArray();
            // The body is decoded as text only for the debug log; the returned array is left
            // unchanged.
            BLCommonTools.debug("Http Return: " + new String(result));

            pushHttpTrace(urlpath, timestamp, httpDataTraceBean, responseCode);
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            try {
                JSONObject json = new JSONObject();
                json.put("error", -3004);
                json.put("status", -3004);
                json.put("msg", HTTP_ERROR_MSG + e.toString());
                pushHttpTrace(urlpath, timestamp, httpDataTraceBean, -3004);
                return json.toString().getBytes();
            } catch (Exception jsonError) {
                BLCommonTools.handleError(jsonError);
            }
        }
        return null;
    }

    /**
     * A null bean is ignored. A queued bean waits until a later request drains it into its
     * datatrace header.
     */
    public static void insertDataTrace(BLDataTraceBean.BLDataTraceItemBean bean) {
        if (bean == null) return;

        synchronized (sCachedDataTraceList) {
            sCachedDataTraceList.add(bean);
        }
    }

    /**
     * Appends the items in list order under the queue lock. A null list is ignored, but null
     * elements inside it are not filtered out.
     */
    public static void insertDataTraceList(List<BLDataTraceBean.BLDataTraceItemBean> list) {
        if (list == null) return;

        synchronized (sCachedDataTraceList) {
            sCachedDataTraceList.addAll(list);
        }
    }

    public static boolean isLoginMutexMode() {
        return sIsLoginMutexMode;
    }

    /**
     * POSTs params as multipart/form-data with a random UUID boundary for each request. String
     * values become text/plain parts with URL-encoded content, so "a b" is sent as "a+b". byte[]
     * values become octet-stream parts with filename "UTF-8". File values are read fully into
     * memory and sent with their URL-encoded name. The reply is handled the same way as in post.
     */
    public static String multipartPost(String urlpath, Map<String, String> headers, Map<String, Object> params, int timeout, TrustManager... trustManagers) {
        BLCommonTools.debug("Http Url: " + urlpath);
        BLCommonTools.debug("Http Method: POST");

        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--", LINEND = "\r\n";
        String MULTIPART_FROM_DATA = "multipart/form-data";
        String CHARSET = "utf-8"; // 设置编码

        BLBaseHttpDataTraceBean httpDataTraceBean = new BLBaseHttpDataTraceBean();
        long timestamp = 0;
        try {
            URL url = new URL(urlpath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Keep-Alive and the other headers must be set before getOutputStream is called,
            // because the connection no longer accepts header changes after that.
            conn.setRequestProperty("connection", "Keep-Alive"); // 维持长连接
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
            conn.setConnectTimeout(timeout); // 设置连接超时时间
            conn.setReadTimeout(timeout); // 设置读取超时时间

            if ("https".equals(url.getProtocol().toLowerCase())) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                if (trustManagers == null || trustManagers.length == 0) {
                    sslContext.init(null, new TrustManager[] {BLTrustManagerV2.getInstance()}, new SecureRandom());
                } else {
                    sslContext.init(null, trustManagers, new SecureRandom());
                }
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            }

            timestamp = addCommandToRequest(conn);
            httpDataTraceBean.setMessageID(String.valueOf(timestamp));
            httpDataTraceBean.setTimestamp((int) (timestamp / 1000));

            if (headers != null) {
                for (String key : headers.keySet()) {
                    // A header without a name can't be sent; it is left out.
                    if (TextUtils.isEmpty(key)) continue;
                    conn.setRequestProperty(key, headers.get(key));

                    if (key.equalsIgnoreCase("messageId")) {
                        httpDataTraceBean.setMessageID(headers.get(key));
                    }
                }
            }
            BLCommonTools.debug("Http Header: " + JSON.toJSONString(conn.getRequestProperties()));

            // The body stream is opened only after every header has been applied, including the
            // caller's.
            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            for (String key : params.keySet()) {
                Object object = params.get(key);
                // 每个字段以--BOUNDARY开头，以\r\n分隔，请求数据以--BOUNDARY--结束
                outputStream.writeBytes(PREFIX + BOUNDARY);
                // 发送一个换行字符
                outputStream.writeBytes(LINEND);
                // 请求数据的类型
                if (object instanceof String) {
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"");
                    // 发送一个换行字符
                    outputStream.writeBytes(LINEND);
                    outputStream.writeBytes("Content-Type: text/plain");
                    outputStream.writeBytes(LINEND);
                    outputStream.writeBytes(LINEND);
                    // URL-encoding keeps the value ASCII, which matters because writeBytes keeps
                    // only the low eight bits of each char.
                    outputStream.writeBytes(URLEncoder.encode((String) object, "UTF-8"));
                    outputStream.writeBytes(LINEND);
                } else if (object instanceof byte[]) {
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"UTF-8\"");
                    // 发送一个换行字符
                    outputStream.writeBytes(LINEND);
                    outputStream.writeBytes("Content-Type: application/octet-stream");
                    outputStream.writeBytes(LINEND);
                    outputStream.writeBytes("Content-Transfer-Encoding: binary");
                    outputStream.writeBytes(LINEND);
                    outputStream.writeBytes(LINEND);
                    outputStream.write((byte[]) object);
                    outputStream.writeBytes(LINEND);
                } else if (object instanceof File) {
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + URLEncoder.encode(((File) object).getName(), "UTF-8") + "\"");
                    // 发送一个换行字符
                    outputStream.writeBytes(LINEND);
                    outputStream.writeBytes("Content-Type: application/octet-stream");
                    outputStream.writeBytes(LINEND);
                    outputStream.writeBytes("Content-Transfer-Encoding: binary");
                    outputStream.writeBytes(LINEND);
                    outputStream.writeBytes(LINEND);
                    // The whole file is buffered in memory and then written as one block.
                    InputStream fStream = new FileInputStream((File) object);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int length = 0;
                    while ((length = fStream.read(buffer)) != -1) {
                        bos.write(buffer, 0, length);
                    }
                    fStream.close();
                    outputStream.write(bos.toByteArray());
                    bos.close();
                    outputStream.writeBytes(LINEND);
                }
            }
            // 请求结束标志
            outputStream.writeBytes(PREFIX + BOUNDARY + PREFIX + LINEND);
            outputStream.writeBytes(LINEND);
            outputStream.flush();
            outputStream.close();

            // getResponseCode is called more than once; HttpURLConnection stores the status after
            // the first call, so later calls do not resend the request.
            BLCommonTools.debug("multipartPost: " + conn.getResponseCode());
            InputStream is;
            if (conn.getResponseCode() >= 400) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bsr = new BufferedReader(isr);
            String line = "";
            StringBuffer result = new StringBuffer();
            while ((line = bsr.readLine()) != null) {
                result.append(line);
            }
            is.close();

            // The trace is queued after the reply has been read, using the stored response code.
            pushHttpTrace(urlpath, timestamp, httpDataTraceBean, conn.getResponseCode());
            return result.toString();
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            try {
                JSONObject json = new JSONObject();
                json.put("error", -3004);
                json.put("status", -3004);
                json.put("msg", HTTP_ERROR_MSG + e.toString());
                pushHttpTrace(urlpath, timestamp, httpDataTraceBean, -3004);
                return json.toString();
            } catch (Exception jsonError) {
                BLCommonTools.handleError(jsonError);
            }
        }
        return null;
    }

    /**
     * Under the queue lock, copies the first min(5, size) items into a new list and then clears
     * that same range, so two concurrent requests never take the same item. With 7 queued, infos
     * gets 5 and 2 remain. With none queued, infos is an empty list and addCommandToRequest adds
     * no datatrace header.
     */
    private static BLDataTraceBean popDataTraceFromCache() {
        BLDataTraceBean dataTraceBean = new BLDataTraceBean();
        synchronized (sCachedDataTraceList) {
            dataTraceBean.setInfos(new LinkedList<BLDataTraceBean.BLDataTraceItemBean>(sCachedDataTraceList.subList(0, Math.min(LOG_BUFFER_SIZE, sCachedDataTraceList.size()))));
            sCachedDataTraceList.subList(0, Math.min(LOG_BUFFER_SIZE, sCachedDataTraceList.size())).clear();
        }
        return dataTraceBean;
    }

    /**
     * POSTs param as a raw body with the same content type as download, and returns the reply as
     * text by the same rules as get: the error stream is read for 400 and above, line breaks are
     * dropped, and exceptions produce the -3004 JSON error.
     */
    public static String post(String urlpath, Map<String, String> headers, byte[] param, int timeout, TrustManager... trustManagers) {
        BLCommonTools.debug("Http Url: " + urlpath);
        BLCommonTools.debug("Http Method: POST");
        BLCommonTools.debug("Http Param Hex: " + BLCommonTools.bytes2HexString(param));
        BLCommonTools.debug("Http Param String: " + (param == null ? "null" : new String(param)));

        BLBaseHttpDataTraceBean httpDataTraceBean = new BLBaseHttpDataTraceBean();
        long timestamp = 0;
        try {
            URL url = new URL(urlpath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
            conn.setConnectTimeout(timeout); // 设置连接超时时间
            conn.setReadTimeout(timeout); // 设置读取超时时间

            if ("https".equals(url.getProtocol().toLowerCase())) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                if (trustManagers == null || trustManagers.length == 0) {
                    sslContext.init(null, new TrustManager[] {BLTrustManagerV2.getInstance()}, new SecureRandom());
                } else {
                    sslContext.init(null, trustManagers, new SecureRandom());
                }
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            }

            timestamp = addCommandToRequest(conn);
            httpDataTraceBean.setMessageID(String.valueOf(timestamp));
            httpDataTraceBean.setTimestamp((int) (timestamp / 1000));

            if (headers != null) {
                for (String key : headers.keySet()) {
                    // A header without a name can't be sent; it is left out.
                    if (TextUtils.isEmpty(key)) continue;
                    conn.setRequestProperty(key, headers.get(key));

                    if (key.equalsIgnoreCase("messageId")) {
                        httpDataTraceBean.setMessageID(headers.get(key));
                    }
                }
            }

            BLCommonTools.debug("Http Header: " + JSON.toJSONString(conn.getRequestProperties()));

            // A null param sends the POST with no body.
            if (param != null) {
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(param);
                outputStream.flush();
                outputStream.close();
            }

            BLCommonTools.debug("post: " + conn.getResponseCode());
            InputStream is;
            if (conn.getResponseCode() >= 400) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bsr = new BufferedReader(isr);
            String line = "";
            StringBuffer result = new StringBuffer();
            while ((line = bsr.readLine()) != null) {
                result.append(line);
            }
            is.close();

            BLCommonTools.debug("Http Return: " + result.toString());
            pushHttpTrace(urlpath, timestamp, httpDataTraceBean, conn.getResponseCode());
            return result.toString();
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            try {
                JSONObject json = new JSONObject();
                json.put("error", -3004);
                json.put("status", -3004);
                json.put("msg", HTTP_ERROR_MSG + e.toString());
                pushHttpTrace(urlpath, timestamp, httpDataTraceBean, -3004);
                return json.toString();
            } catch (Exception jsonError) {
                BLCommonTools.handleError(jsonError);
            }
        }
        return null;
    }

    /**
     * Fills in the URL, status and elapsed milliseconds, then queues the record for a later
     * request's header. With a start time of 5000 and a current time of 5320, the cost is 320.
     */
    private static void pushHttpTrace(String url, long timestamp, BLBaseHttpDataTraceBean httpDataTraceBean, int httpCode) {
        httpDataTraceBean.setUrl(url);
        httpDataTraceBean.setHttpCode(httpCode);

        int cost = (int) (System.currentTimeMillis() - timestamp);
        httpDataTraceBean.setCost(cost);

        pushHttpTrace2Cache(httpDataTraceBean);
    }

    private static void pushHttpTrace2Cache(BLBaseHttpDataTraceBean httpDataTraceBean) {
        if (httpDataTraceBean == null) return;

        synchronized (sCachedDataTraceList) {
            BLDataTraceBean.BLDataTraceItemBean itemBean = new BLDataTraceBean.BLDataTraceItemBean();
            itemBean.setType("net");
            // The serialize-and-parse round trip turns the bean into a generic JSON object that is
            // fixed at this moment. Each request adds one such "net" item, and each request
            // removes at most five.
            itemBean.setData(JSON.parseObject(JSON.toJSONString(httpDataTraceBean)));
            sCachedDataTraceList.add(itemBean);
        }
    }

    public static void setAppVersion(String appVersion) {
        sAppVersion = appVersion;
    }

    /**
     * Stores the caller's map without copying it. A null map is accepted, and addCommandToRequest
     * then skips common headers.
     */
    public static void setCommonHeader(Map<String, String> commonHeader) {
        sCommonHeader = commonHeader;
    }

    /**
     * Takes effect for the next request that stamps headers; requests already sent are not
     * affected.
     */
    public static void setLoginMutexMode(boolean loginMutexMode) {
        sIsLoginMutexMode = loginMutexMode;
    }
}
