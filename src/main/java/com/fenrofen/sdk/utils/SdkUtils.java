/*
 * Static helpers for an Android camera SDK. They build the JSON connection string the native
 * player receives for a camera, sign HTTP and IoT requests with HMAC-SHA1, and AES-encrypt request
 * parameters. They also create TLS socket factories from downloaded or bundled certificates, turn
 * an M3U8 playlist into MP4 through the FFmpeg binding, decrypt protected snapshots, and map
 * setting values between p2p codes and UI positions. The class keeps no instance state; the
 * methods read shared state from FenrofenSmartSdk.partnerId, FenrofenUser, CloudRecordManager and
 * MMKVUtil. getM3U8Path writes the playlist that downloadMp4FromM3U8 reads, and the conversion
 * deletes that playlist once it succeeds.
 */
package com.fenrofen.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.BuilderLogUtils;
import com.fenrofen.sdk.CloudRecordManager;
import com.fenrofen.sdk.R;
import com.fenrofen.sdk.VideoInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.MscInfo;
import com.fenrofen.sdk.bean.NonCoreInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.VoiceEncodeType;
import com.fenrofen.sdk.callback.IDownloadFileCallback;
import com.fenrofen.sdk.common.ServerUrlUtils;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.VolumeLogger;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.utils.FenrofenFFmpeg;
import com.dormelin.utils.FenrofenMediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class SdkUtils {

    private static String TAG = "SdkUtils";
    public static boolean isEncrypt = true;

    /**
     * 生成随机密码
     */
    public static String createRandom(boolean containsNumber, int length) {
        // Draws length characters from chars with SecureRandom and counts how many are digits. The
        // do-while repeats the whole draw until at least minPass (2) digits appear, so the call
        // can only return when length is at least 2.
        String chars = "" ;
        int minPass = 2;
        boolean found = true;
        String pass = "";
        int len = chars.length();
        SecureRandom random = new SecureRandom();
        do {
            pass = "";
            int cnt = 0;
            for (int i = 0; i < length; i++) {
                int position = random.nextInt(len);
                char theChar = chars.charAt(position);
                if ('0' <= theChar && theChar <= '9') {
                    cnt++;
                }
                pass += chars.charAt(position);
            }
            found = cnt < minPass; // 如果数字条件不满足，则再循环一次
        } while (found);

        return pass;
    }

    public static String dealUUiD(String mhsOwnUrl){
        // For http(s) input the result is one of two things. If the first test matches, it is the
        // text starting three characters after that marker. Otherwise it is the second path
        // segment with any query removed.
        if (mhsOwnUrl.startsWith("http")) {
            if(mhsOwnUrl.contains("")){
                return mhsOwnUrl.substring(mhsOwnUrl.indexOf("")+3);
            }else {
                String substring = mhsOwnUrl.startsWith("https://") ? mhsOwnUrl.replaceFirst("https://", "") : mhsOwnUrl.replaceFirst("http://", "");
                String[] segments = substring.split("/");
                if (segments.length > 1) {
                    substring = segments[1];
                    if (substring.indexOf("?") > 0) {
                        return substring.substring(0, substring.indexOf("?"));
                    }
                    return substring;
                }else{
                    return "";
                }
            }
        } else {
            // Non-http input split on "//" keeps its second piece minus four leading characters,
            // so "p2p//abcd12345" gives "12345". A second piece of four characters or fewer gives
            // "". Input with no "//" comes back unchanged.
            if (mhsOwnUrl.contains("//")) {
                String[] segments = mhsOwnUrl.split("//");
                if(segments.length>1 && segments[1].length() > 4){
                    return segments[1].substring(4);
                }else{
                    return "";
                }
            }else{
                return mhsOwnUrl;
            }
        }


    }

    /**
     * True only when the whole id returned by dealUUiD fits the compiled pattern; matches() needs
     * the entire string to match, not just a prefix. The pattern is compiled again on every call.
     */
    public static boolean dealUUiDisMatchNew(String mhsOwnUrl){
        String s = dealUUiD(mhsOwnUrl);
        Pattern pattern = Pattern.compile("");
        Matcher matchSerial = pattern.matcher(s);
        if (matchSerial.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Follows the same http/non-http split as dealUUiD. For http(s) input it returns the result of
     * the substring test; for other input it returns the negation of its own substring test.
     */
    public static boolean dealUUiDisNew(String mhsOwnUrl){
        if (mhsOwnUrl.startsWith("http")) {
            if (mhsOwnUrl.contains("")) {
                return true;
            }else {
                return false;
            }
        } else {
            return !mhsOwnUrl.contains("");
        }
    }
    /**
     * 图片解密
     */
    private static byte[] decodeImg(byte[] src, String seriqueny) {
        byte[] dst;
        String keyQueny = null;
        int iSeriLen = seriqueny.length();
        // The key is always 16 characters, taken from index 4 of the serial onward. A 13-character
        // serial copies its 9 characters at indices 4..12 into slots 0..8, and the fill puts '0'
        // in slots 9..15. A serial of 20 or more characters uses exactly characters 4..19. The
        // serial needs at least 4 characters, otherwise getChars and fill receive invalid ranges.
        if (20 > iSeriLen) {
            char[] seri16Char = new char[16];
            seriqueny.getChars(4, iSeriLen, seri16Char, 0);
            // 取串号第4位（从0计）及以后的字符，如果不够，在后面补'0'，恰好补齐到16字节
            Arrays.fill(seri16Char, iSeriLen - 4, 16, '0');
            keyQueny = new String(seri16Char);
        } else // 取串号中截取4-20位（共16个字符，即16Byte的字符串，用于下面AesHelper类的加解密算法）
        keyQueny = seriqueny.substring(4, 20);

        // Only the first 1024 bytes are encrypted. A 5000-byte input has bytes 0..1023 decrypted
        // and the other 3976 bytes appended unchanged, so the output length is the decrypted head
        // length plus 3976. If decrypting the head fails, the whole image comes back null.
        if (src.length <= 1024) {
            dst = AesHelper.decrypt(keyQueny, src);
        } else {
            byte[] dst_temp = AesHelper.decrypt(keyQueny, src, 0, 1024);
            if (dst_temp != null) {
                dst = new byte[(src.length - 1024) + dst_temp.length];
                System.arraycopy(dst_temp, 0, dst, 0, dst_temp.length);
                System.arraycopy(src, 1024, dst, dst_temp.length, src.length - 1024);
            } else
                dst = null;
        }

        return dst;
    }


    //AES加密
    public static String encodeParam(String param, String api, long timeStamp) {

        Logger.i("encodeParam", "param=" + param + " api=" + api + FenrofenSmartSdk.partnerId + "" + timeStamp);

        // Key and IV are the same 16 characters: the start of the Base64 of api + partnerId +
        // timeStamp. Base64 turns n bytes into 4*ceil(n/3) characters, so the joined string needs
        // at least 10 bytes to yield 16. DEFAULT line breaks come after 76 characters and never
        // reach this prefix. decodeParam rebuilds the key the same way, so both sides need
        // identical api, partnerId and timeStamp.
        String key = Base64.encodeToString((api + FenrofenSmartSdk.partnerId + "" + timeStamp).getBytes(), Base64.DEFAULT).substring(0, 16);
        byte[] encodeBytes = new byte[0];
        try {
            IvParameterSpec iv = new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8));//使用CBC模式，需要一个向量iv
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            encodeBytes = cipher.doFinal(param.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 ciphertext on one line. Any exception in this block makes
            // the method return null.
            encodeBytes = Base64.encode(encodeBytes, Base64.NO_WRAP);
            param = new String(encodeBytes, StandardCharsets.UTF_8);
            Logger.i("encodeParam", "result=" + param);
            return param;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("encodeParam", e.getMessage());
        }
        return null;
    }

    //AES解密
    public static String decodeParam(String param, String api, long timeStamp) {
        Logger.i("decodeParam", "encrypted=" + param + " api=" + api);
        String keys = api + FenrofenSmartSdk.partnerId + "" + timeStamp;
        String key = Base64.encodeToString((keys).getBytes(), Base64.DEFAULT).substring(0, 16);
        byte[] encodeBytes = new byte[0];
        try {
            // Expects the Base64 ciphertext that encodeParam produces. On any failure (bad Base64,
            // wrong key, bad padding) param has not been reassigned yet, so the input string comes
            // back unchanged. A failed decrypt therefore cannot be told apart from a successful
            // one by the type of the return value.
            encodeBytes = Base64.decode(param.getBytes(), Base64.NO_PADDING);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8));//使用CBC模式，需要一个向量iv
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            encodeBytes = cipher.doFinal(encodeBytes);
            param = new String(encodeBytes, StandardCharsets.UTF_8);
            Logger.i("decodeParam", "param=" + param);
            return param;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("decodeParam", e.getMessage());
        }
        return param;
    }


    /**
     * Downloads only the first entry of the comma-separated result, into the app's external files
     * directory, and only when the target file is not already there. The callback only logs, so
     * the caller gets no signal of success or failure. Nothing happens when getExternalFilesDir
     * returns null.
     */
    public static void downloadCrt(Context context, String result) {
        if (TextUtils.isEmpty(result)) //该结果为空则返回
            return;

        String[] urls = result.split(",");
        if (urls == null || urls.length < 1) return;

        File dir = context.getExternalFilesDir("");
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "");
            if (!file.exists()) {
                Logger.i("tag", "");
                FenrofenUser.getInstance().downloadFile(urls[0], dir.getAbsolutePath(), "", new IDownloadFileCallback() {
                    @Override
                    public void onSuccess(File downloadedFile) {
                        Logger.i("tag", "");
                    }

                    @Override
                    public void downloadProgress(long current, long total, float progress, long speed) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
            } else {
                Logger.i("tag", "");
            }
        }

    }

    /**
     * The file is cached as "awsiot" in the external files directory. If it already exists,
     * onSuccess is called at once on the calling thread with the cached file and no download
     * starts; otherwise the URL in result is fetched and the outcome forwarded. When
     * getExternalFilesDir returns null, no callback fires at all.
     */
    public static void downloadAWSKeyStore(Context context, String result, IDownloadFileCallback iCallBack) {

        File dir = context.getExternalFilesDir("");
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "awsiot");
            if (!file.exists()) {
                Logger.i("tag", "" + result);
                FenrofenUser.getInstance().downloadFile(result, dir.getAbsolutePath(), "awsiot", new IDownloadFileCallback() {
                    @Override
                    public void onSuccess(File downloadedFile) {
                        Logger.i("tag", "");
                        if (iCallBack != null) {
                            iCallBack.onSuccess(downloadedFile);
                        }
                    }

                    @Override
                    public void downloadProgress(long current, long total, float progress, long speed) {
                        iCallBack.downloadProgress(current, total, progress, speed);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (iCallBack != null) {
                            iCallBack.onError(code, message);
                        }
                    }
                });
            } else {
                Logger.i("tag", "");
                if (iCallBack != null) {
                    iCallBack.onSuccess(file);
                }
            }
        }

    }

    /**
     * 将m3u8转换为mp4
     *
     * @return ffmpeg执行结果，0为成功
     */
    public static int downloadMp4FromM3U8(String m3u8Path, String mp4Path, String decryptKey) {
        // Removes any old MP4 first, so a file found at mp4Path afterwards can only come from this
        // run.
        File mp4File = new File(mp4Path);
        if (mp4File.exists()) {
            mp4File.delete();
        }
        Logger.i(TAG, "generate mp4 path:" + mp4Path);
        // The argument vector is built in command order. The optional "-dec" and key pair goes
        // right after the first element and before the input playlist. The element count is passed
        // alongside the array to the native call.
        ArrayList<String> cmdList = new ArrayList<>();
        cmdList.add("");
        if (!TextUtils.isEmpty(decryptKey)) {
            cmdList.add("-dec");
            cmdList.add(decryptKey);
        }
        cmdList.add("");
        cmdList.add(m3u8Path);
        cmdList.add("");
        cmdList.add("copy");
        cmdList.add("");
        cmdList.add(mp4Path);
        String[] cmds = new String[cmdList.size()];
        int result = FenrofenFFmpeg.ffmpegCmd(cmdList.size(), cmdList.toArray(cmds));
        BuilderLogUtils.logAppend(new StringBuilder("strings1="), m3u8Path + " " + mp4Path, TAG);
        VolumeLogger.log(result, "download mp4 result:", TAG);
        // On success (0) the playlist is deleted, so the same m3u8 path cannot be converted twice.
        // On any other code the partial MP4 is removed and the code is returned.
        if (result == 0) {
            new File(m3u8Path).delete();
            return result;
        }
        File failedFile = new File(mp4Path);
        if (failedFile.exists()) {
            failedFile.delete();
        }
        return result;
    }

    /**
     * Always rewrites the playlist: an existing file is deleted, parent directories are created,
     * and the content from CloudPlaybackUtil.generateM3U8Content is written. Append mode keeps no
     * old data because the file was just recreated. The same path comes back after success and
     * after an IOException, so the return value does not show whether writing worked.
     */
    public static String getM3U8Path(List<VideoInfo> videoInfoList, String m3u8Path) {
        Logger.i(TAG, "generate M3U8 path:" + m3u8Path);
        File file = new File(m3u8Path);
        if (file.exists()) {
            file.delete();
        }
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            String content = CloudPlaybackUtil.generateM3U8Content(videoInfoList);
            FileOutputStream outputStream = new FileOutputStream(file, true);
            outputStream.write(content.getBytes());
            outputStream.close();
            return m3u8Path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return m3u8Path;
    }

    /**
     * 加载iot证书并创建SocketFactory
     */
    public static SocketFactory getIotFactory(Context context) {


        File dir = context.getExternalFilesDir("");
        File file = new File(dir, "");
        // Without the certificate file, the platform default SSLContext is used, so server
        // certificates are checked against the system trust store.
        if (!file.exists()) {

            Logger.i("tag", "");
            try {
                SSLContext sslContext = SSLContext.getDefault();
                return sslContext.getSocketFactory();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            SSLContext tsl = null;
            try {
                CertificateFactory cf = CertificateFactory.getInstance("");

                // The certificate goes into an empty in-memory KeyStore; load(null, null) must run
                // before setCertificateEntry or the store stays uninitialised. The trust managers
                // built from that store accept only chains that end at this certificate, and the
                // context gets no key managers. Every caught exception falls through to the final
                // return null.
                X509Certificate ca = (X509Certificate) cf.generateCertificate(new FileInputStream(file));
                KeyStore keystore = KeyStore.getInstance("");
                keystore.load(null, null);
                keystore.setCertificateEntry("ca-certificate", ca);
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("");
                trustManagerFactory.init(keystore);
                tsl = SSLContext.getInstance("");
                tsl.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
                SSLSocketFactory socketFactory = tsl.getSocketFactory();
                Logger.i("tag", "");
                return socketFactory;
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                Logger.i("tag", "--->" + e.getMessage());
                Logger.i("tag", "--->" + e.toString());
                Logger.i("tag", "--->" + e.getLocalizedMessage());
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }


        }
        return null;
    }

    /**
     * 服务端证书按系统默认信任库校验
     */
    public static class miTM implements TrustManager, X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // A factory initialised with a null KeyStore loads the platform default trust
                // store. A new one is created on every server check, and its first trust manager
                // does the validation.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        public boolean isServerTrusted(X509Certificate[] certs) {
            return true;
        }

        public boolean isClientTrusted(X509Certificate[] certs) {
            return true;
        }
    }

    /**
     * 按系统默认信任库校验服务端证书的SocketFactory
     */
    public static SocketFactory getIgnoredFactory() {
        SSLSocketFactory ssFactory = null;
        try {
            miTM m = new miTM();
            TrustManager[] byPassTrustManagers = new TrustManager[]{m};

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, byPassTrustManagers, null);
            ssFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
        }
        return ssFactory;
    }

    /**
     * 加载本地tls证书
     */
    public static SocketFactory getTlsFactory(Context context) {


        SSLContext tsl = null;
        try {
            // Trust comes only from the keystore bundled as raw resource R.raw.key, loaded with a
            // fixed password. A failed load is only logged, and the method goes on with that
            // store. The TLS context uses the resulting trust managers and no key managers.
            // KeyStoreException and NoSuchAlgorithmException return null.
            KeyStore trustStore = KeyStore.getInstance("");

            InputStream localCertificate = context.getResources().openRawResource(R.raw.key);
            String trustPass = "123456";
            try {
                trustStore.load(localCertificate, trustPass.toCharArray());
            } catch (IOException e) {
                e.printStackTrace();
                Logger.e(context.getClass().getName(), e.getMessage());
            } catch (CertificateException e) {
                e.printStackTrace();
                Logger.e(context.getClass().getName(), e.getMessage());
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("");
            trustManagerFactory.init(trustStore);

            TrustManager[] trustManagerArray = trustManagerFactory.getTrustManagers();
            tsl = SSLContext.getInstance("TLS");
            try {
                tsl.init(null, trustManagerArray, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            return tsl.getSocketFactory();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getTimeOut() {
        // Produces an expiry in epoch seconds one minute ahead, shifted by the local offset. The
        // zone and DST offsets are subtracted from the instant, so in a UTC+8 zone without DST the
        // value is now + 60 s - 28800 s. getSignature puts this value into the string it signs.
        long current = System.currentTimeMillis() + 1000 * 60;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        calendar.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        Date date = new Date(calendar.getTimeInMillis());

        String s = date.getTime() / 1000 + "";

        Log.i(TAG, "====getTimeOut:" + s);

        return s;
    }

    /***
     * 获取GMT时间
     * @return gmt time 格式时间形如：Tue,1 Nov 2016 23:07:59 GMT
     */
    public static String getGmtTime() {
        Calendar cd = Calendar.getInstance();
        // Locale.US keeps day and month names in English whatever the device language, and the GMT
        // zone makes the text independent of the local zone. Each call reads the clock anew, so
        // two calls can differ by a second.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE,d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(cd.getTime());
    }

    /**
     * Returns "accessKeyId:signature". The string to sign joins a prefix, the md5_32 hash of the
     * body, the content type, the current GMT date, the method and the path with newlines. It is
     * signed with HMAC-SHA1 under accessKeySecret and encoded by BaseUtils.encode. If signing
     * throws, the signature is empty and the result is "accessKeyId:".
     */
    public static String getAuthorization(String bodyjson, String accessKeyId, String osspath, String method, String accessKeySecret) {

        String authorization = "";
        String gmtDate = SdkUtils.getGmtTime();
        String contentType = "application/json";
        String md5Json = Md5.getInstance().md5_32(bodyjson);
        String signatureForm = "" + md5Json + "\n" +
                contentType + "\n" + gmtDate + "\n" + method + "\n" + osspath;
        try {
            signatureForm = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(signatureForm, accessKeySecret));
        } catch (Exception e) {
            e.printStackTrace();
            signatureForm = "";
        }
        authorization = accessKeyId + ":" + signatureForm;

        return authorization;
    }


    /**
     * Same layout as getAuthorization, but the body hash comes from Md5.encrypt and the content
     * type carries the charset. The two therefore produce different signatures for the same body.
     */
    public static String getPostAuthorization(String json, String accessKeyId, String osspath, String method, String accessKeySecret) {

        String authorization = "";
        String gmtDate = SdkUtils.getGmtTime();
        String contentType = "application/json;charset=utf-8";
        String md5Json = Md5.getInstance().encrypt(json);
        String signatureForm = "" + md5Json + "\n" +
                contentType + "\n" + gmtDate + "\n" + method + "\n" + osspath;
        try {
            signatureForm = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(signatureForm, accessKeySecret));
        } catch (Exception e) {
            e.printStackTrace();
            signatureForm = "";
        }
        authorization = accessKeyId + ":" + signatureForm;

        return authorization;
    }

    public static String getSignature(String method, String path, String secretKey) {
        // Signs a prefix, the expiry seconds from getTimeOut, the method and the path, separated
        // by newlines, with secretKey. A signing failure returns an empty string instead of
        // throwing.
        String signatureForm = "" + getTimeOut() + "\n" + method + "\n" + path;
        try {
            return BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(signatureForm, secretKey));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getA() {
        String result = BaseUtils.getDecodeString("");
        return result;
    }

    public static String getB() {
        String result = BaseUtils.getDecodeString("");
        return result;
    }

    /**
     * Builds the JSON config string for the native player connection. Keys are written in stages,
     * and JSONObject.put replaces an earlier value, so later stages win. An iotType 3 device, for
     * example, first gets "uuid" from its device UUID and later the formatSn form of its serial.
     * Each put has its own try, so one failing key does not stop the others. paramValue may be
     * null.
     */
    public static String getConnectString(CameraInfo cameraInfo, Map<String, String> paramValue) {
        JSONObject jsonObject = new JSONObject();
        // Retry count and local UDP port, used by both the factory 9 block and the iotType 3
        // block.
        int revtry = 3;
        int localPort = 12305;
        // Factory 9 devices get the P2P fields (retries, port, did, init string, licence id,
        // protocol version) and a fixed delay of 5. All other devices only get "uuid", which for
        // devTypeID 1 is the NVR UUID.
        if (cameraInfo.getFactory() == 9) {
            try {
                jsonObject.put("trytimes", revtry);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("udpport", localPort);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("did", cameraInfo.getDeviceUUID());
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("initstring", TextUtils.isEmpty(cameraInfo.getInitstring()) ? "" : cameraInfo.getInitstring());
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("factory", cameraInfo.getFactory());
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("delaysec", 5);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("licenceid", cameraInfo.getSnNum());
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("protocolv", cameraInfo.getP2p());
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
        } else {

            if (cameraInfo.getDevTypeID() == 1) { //nvr
                try {
                    jsonObject.put("uuid", cameraInfo.getNvrUUID());
                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                }
            } else {
                try {
                    jsonObject.put("uuid", cameraInfo.getDeviceUUID());
                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }

        }
        try {
            jsonObject.put("username", "admin");
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }

        try {
            // When MMKV marks a video password as set for this serial (value 1), the password sent
            // is that password followed by the host key. The password is taken from paramValue
            // when given and non-empty, otherwise from MMKV. In any other case the host key is
            // sent alone. For example, password "abc" and host key "K" give "abcK".
            int auth = MMKVUtil.getIntData(MMKVUtil.DEVICE_VIDEO_PASSWORD_IS_SET + cameraInfo.getSnNum());
            if (auth == 1) {
                jsonObject.put("auth", 1);
                String videoPassword = null;
                if (paramValue != null) {
                    videoPassword = paramValue.get("");
                }
                String psw = "";
                if (!TextUtils.isEmpty(videoPassword)) {
                    psw = videoPassword;
                    jsonObject.put("password", psw + cameraInfo.getHostKey());
                } else {
                    psw = MMKVUtil.getData(MMKVUtil.DEVICE_VIDEO_PASSWORD + cameraInfo.getSnNum());
                    jsonObject.put("password", psw + cameraInfo.getHostKey());
                }
            } else {
                jsonObject.put("auth", 0);
                jsonObject.put("password", cameraInfo.getHostKey());
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }

        // factory is rewritten for every device: 3 for devTypeID 1, otherwise the device's own
        // factory. For factory 9 devices this replaces the value put above with the same number.
        if (cameraInfo.getDevTypeID() == 1) {
            try {
                jsonObject.put("factory", 3);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
        } else {
            try {
                jsonObject.put("factory", cameraInfo.getFactory());
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        try {
            jsonObject.put("mode", 5);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        // The single-stream bitrate table is reformatted by getFormatBps2, which adds the adaptive
        // entry only when the device supports adaptive streams.
        if (!TextUtils.isEmpty(cameraInfo.getBps2())) {
            try {
                BaseJSONObject bitRate2Obj = getFormatBps2(cameraInfo.getBps2(), FenrofenDeviceUtil.isSupportAdaptiveStream(cameraInfo));
                jsonObject.put("", bitRate2Obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Everything from here to the end of this block applies only to iotType 3 devices and
        // overrides values set above. uuid and licenceid become the padded serial forms from
        // formatSn and formatLicenceId, and factory becomes 10.
        if (cameraInfo.getIotType() == 3) {
            try {
                String uuid = cameraInfo.getSnNum();
                String uuidStr = formatSn(uuid);
                jsonObject.put("uuid", uuidStr);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("authmode", "");
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("trytimes", revtry);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("udpport", localPort);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("did", cameraInfo.getDeviceUUID());
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("initstring", TextUtils.isEmpty(cameraInfo.getInitstring()) ? "" : cameraInfo.getInitstring());
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("factory", 10);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("delaysec", 5);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("licenceid", formatLicenceId(cameraInfo.getSnNum()));
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            try {
                jsonObject.put("protocolv", cameraInfo.getP2p());
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            // devicetype is 2 for low-power devices and 3 for NVRs that are not low-power;
            // otherwise it is absent. The low-power test takes priority.
            if (FenrofenDeviceUtil.isLowPowerDevice(cameraInfo)) {  //2:低功耗
                try {
                    jsonObject.put("devicetype", 2);
                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                }
            } else {
                if (FenrofenDeviceUtil.isNvr(cameraInfo)) {
                    try {
                        jsonObject.put("devicetype", 3);
                    } catch (JSONException e) {
                        Logger.e(TAG, e.getMessage());
                    }
                }
            }
            // devTypeID 15 gets live_sync and offline_return_immediately 0. Every other iotType 3
            // device gets offline_return_immediately 1.
            if (cameraInfo.getDevTypeID() == 15) {
                try {
                    jsonObject.put("live_sync", "");
                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
            int offlineReturnImmediatelyType = cameraInfo.getDevTypeID() == 15 ? 0 : 1;
            try {
                jsonObject.put("offline_return_immediately", offlineReturnImmediatelyType);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
            // AOV devices request no audio at low frame rate. When they also have a multi-stream
            // config, they request multi_playback_sync 2.
            if (FenrofenDeviceUtil.isAOV(cameraInfo)) {
                try {
                    jsonObject.put("no_audio_lowfps", true);
                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                }
                if (!TextUtils.isEmpty(cameraInfo.getMsc())) {
                    try {
                        jsonObject.put("multi_playback_sync", 2);
                    } catch (JSONException e) {
                        Logger.e(TAG, e.getMessage());
                    }
                }
            }

            // multi_stream is set whenever msc is non-empty. The two first-frame sync flags are
            // added only when IntegerUtil reports 1 for positions 16 and 8 of mcps.
            if (!TextUtils.isEmpty(cameraInfo.getMsc())) {
                try {
                    jsonObject.put("multi_stream", true);
                    int cps = cameraInfo.getMcps();
                    if (IntegerUtil.getIntegerBitValue(cps, 16) == 1) {
                        jsonObject.put("enable_multi_first_frame_play_sync", true);
                    }
                    if (IntegerUtil.getIntegerBitValue(cps, 8) == 1) {
                        jsonObject.put("enable_multi_first_frame_playback_sync", true);
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }

            VoiceEncodeType voiceEncodeType = FenrofenDeviceUtil.getDefaultVoiceEncType(cameraInfo);
            if (voiceEncodeType != VoiceEncodeType.DEFAULT) {
                try {
                    jsonObject.put("voice_enc", voiceEncodeType.mrPlayerValue);
                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }

            String msc = cameraInfo.getMsc();
            // The msc JSON array is scanned for an entry whose value under a fixed key differs
            // from the first entry's, and a single mismatch adds the nocheck marker. Any parse or
            // null error in this scan is swallowed. A malformed msc therefore only skips the
            // marker, and the per-stream bitrate list below is still built from getMscInfo.
            if (!TextUtils.isEmpty(msc)) {
                try {
                    BaseJSONArray mscRes = new BaseJSONArray(msc);
                    BaseJSONObject obj = mscRes.optJSONObject(0);
                    String firstRes = obj.optString("");
                    boolean isNonCheckResMulti = false; //是否需要创建非校验清晰度
                    for (int i = 0; i < mscRes.length(); i++) {
                        BaseJSONObject mscObj = mscRes.optJSONObject(i);
                        String nextRes = mscObj.optString("");
                        if (!nextRes.equals(firstRes)) {
                            isNonCheckResMulti = true;
                            break;
                        }
                    }
                    if (isNonCheckResMulti) {
                        try {
                            jsonObject.put("", "nocheck");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {

                }
                // multi_bps2 holds one object per stream, with its id and its formatted bitrate
                // table, serialised to a string inside the config.
                ArrayList<MscInfo> mscInfoList = FenrofenDeviceUtil.getMscInfo(cameraInfo);
                if (!mscInfoList.isEmpty()) {
                    BaseJSONArray multiBps2Jarray = new BaseJSONArray();
                    for (int i = 0; i < mscInfoList.size(); i++) {
                        MscInfo mscInfo = mscInfoList.get(i);
                        BaseJSONObject multiBps2Obj = new BaseJSONObject();
                        multiBps2Obj.put("", mscInfo.getVId());
                        multiBps2Obj.put("", getFormatBps2(mscInfo.getBps2(), FenrofenDeviceUtil.isSupportAdaptiveStream(cameraInfo)));
                        multiBps2Jarray.put(multiBps2Obj);
                    }
                    try {
                        jsonObject.put("multi_bps2", multiBps2Jarray.toString());
                    } catch (JSONException e) {

                    }
                }
            }

            // A non-null rns object adds the nocheck marker as well.
            if (!BaseUtils.isNullJSONObject(cameraInfo.getRns())) {
                try {
                    jsonObject.put("", "nocheck");
                } catch (JSONException e) {

                }
            }

            try {
                jsonObject.put("pause_reset_speed", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // speed_support is the bitmask from toNativeSpeed and stays 0 when the device has no
            // speed list. It is written, together with the speed strategy and the audio strategy,
            // only when pbe is non-zero.
            int speedSupport = 0;
            double[] supportSpeeds = FenrofenDeviceUtil.getSupportPlaybackSpeed(cameraInfo);
            if (supportSpeeds != null) {
                speedSupport = toNativeSpeed(supportSpeeds);
            }
            int pbe = cameraInfo.getPbe();
            if (pbe != 0) {
                try {
                    jsonObject.put("speed_support", speedSupport);
                    jsonObject.put("speed_strategy", pbe);
                    jsonObject.put("speed_audio_strategy", cameraInfo.getPbv());
                } catch (JSONException e) {
                }
            }
            // set_speed_remote is 1 only when pbs2 is non-zero; AOV devices below also always get
            // speed_mode 1.
            if (cameraInfo.getPbs2() != 0) {
                try {
                    jsonObject.put("set_speed_remote", 1);
                } catch (JSONException e) {
                }
            }
            if (FenrofenDeviceUtil.isAOV(cameraInfo)) {
                try {
                    int speedMode = 1;
                    jsonObject.put("speed_mode", speedMode);
                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
            try {
                jsonObject.put("use", cameraInfo.getConnectPurpose());
            } catch (JSONException e) {
            }

            // online_mode and without_connect are copied from paramValue only when present,
            // non-empty and parseable as an int. A value such as "abc" is logged as a warning and
            // left out.
            if (paramValue != null) {
                if (paramValue.containsKey("online_mode")) {
                    try {
                        String onlineModeStr = paramValue.get("online_mode");
                        if (!TextUtils.isEmpty(onlineModeStr)) {
                            try {
                                int onlineMode = Integer.parseInt(onlineModeStr);
                                jsonObject.put("online_mode", onlineMode);
                            } catch (NumberFormatException e) {
                                Logger.w(TAG, "online_mode_"+e.getMessage());
                            }
                        }
                    } catch (JSONException e) {
                    }
                }

                if (paramValue.containsKey("without_connect")) {
                    try {
                        String withoutConnectStr = paramValue.get("without_connect");
                        if (!TextUtils.isEmpty(withoutConnectStr)) {
                            try {
                                int withoutConnect = Integer.parseInt(withoutConnectStr);
                                jsonObject.put("without_connect", withoutConnect);
                            } catch (NumberFormatException e) {
                                Logger.w(TAG, "without_connect_"+e.getMessage());
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            // cmd_wait_resp is requested only when sme is positive.
            if (cameraInfo.getSme() > 0) {
                try {
                    jsonObject.put("cmd_wait_resp", 1);
                } catch (JSONException e) {
                }
            }
        }


        Logger.i(TAG, "--->getConnectString: " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Turns the supported speeds into a bitmask against CameraPlayer.NATIVE_SPEED_SUPPORT_INFO:
     * bit i is set when the table's i-th speed appears in the list. A list holding the speeds at
     * table indices 0 and 2 gives 1 | 4 = 5. A null list, or a list of only 1, returns 0.
     * Duplicates collapse in the set, and matching uses exact Double equality.
     */
    private static int toNativeSpeed(double supportSpeeds[]) {
        int speedSupport = 0;

        if (supportSpeeds == null) {
            return 0;
        }

        if (supportSpeeds.length == 1 && supportSpeeds[0] == 1) {
            return 0;
        }

        HashSet<Double> speedSet = new HashSet<>();
        for (double speed : supportSpeeds) {
            speedSet.add(speed);
        }

        double bases[] = CameraPlayer.NATIVE_SPEED_SUPPORT_INFO;
        for (int i = 0; i < bases.length; i++) {
            double speed = bases[i];
            if (speedSet.contains(speed)) {
                speedSupport = speedSupport | (1 << i);
            }
        }
        return speedSupport;
    }

    /**
     * Reads entries "0" to "4" from the bps2 JSON and writes each under its key plus 100, so "0"
     * becomes "100" and "3" becomes "103"; keys from "5" up are ignored. Each value splits into at
     * least two parts: the first is the resolution, the second, cut at '@', is the bitrate. A
     * missing or short value gives 0 and 0. A JSONException returns what was built so far.
     */
    private static BaseJSONObject getFormatBps2(String bps2ResStr, boolean isSupportAdaptiveStream) {
        BaseJSONObject resultObj = new BaseJSONObject();
        try {
            BaseJSONObject bps2Obj = new BaseJSONObject(bps2ResStr);
            for (int i = 0; i < 5; i++) {
                if (bps2Obj.has(String.valueOf(i))) {
                    String bps2 = bps2Obj.optString(String.valueOf(i));
                    int resolution = 0;
                    int bitrate = 0;
                    if (!TextUtils.isEmpty(bps2)) {
                        String[] t = bps2.split("");
                        if (t.length >= 2) {
                            resolution = Integer.parseInt(t[0]);
                            bitrate = Integer.parseInt(t[1].split("@")[0]);
                        }
                    }
                    BaseJSONObject bps2ResObj = new BaseJSONObject();
                    bps2ResObj.put("", resolution);
                    bps2ResObj.put("", bitrate);
                    resultObj.put(String.valueOf(i + 100), bps2ResObj);
                }
            }

            // The adaptive entry sits under the id from getAdaptiveStreamId, with resolution and
            // bitrate both 0.
            if (isSupportAdaptiveStream) {
                //添加自适应码流
                BaseJSONObject bps2ResObj = new BaseJSONObject();
                bps2ResObj.put("", 0);
                bps2ResObj.put("", 0);
                resultObj.put(String.valueOf(FenrofenDeviceUtil.getAdaptiveStreamId()), bps2ResObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultObj;
    }

    /**
     * A 9-character serial gets 11 leading zeros, making 20 characters. Any other non-empty serial
     * is returned as is, and null or empty gives "".
     */
    public static String formatLicenceId(String sn) {
        if (!TextUtils.isEmpty(sn)) {
            if (sn.length() == 9) {
                return "00000000000" + sn;
            } else {
                return sn;
            }
        }
        return "";
    }


    /**
     * A 9-character serial gets 7 leading zeros, making 16 characters. Any other serial loses its
     * first 4 characters, so "ABCD1234567890" becomes "1234567890" and the serial needs at least 4
     * characters. Null or empty gives "".
     */
    public static String formatSn(String originSn) {
        if (!TextUtils.isEmpty(originSn)) {
            if (originSn.length() == 9) {  //原SN
                return "0000000" + originSn;
            } else { //新sn
                return originSn.substring(4);
            }
        }
        return "";
    }

    /**
     * Returns the camera tags from the msc array sorted ascending, or a single tag 0 when there is
     * no msc and the device supports the private video format. A failure before the array exists
     * returns null. A failure while reading entries returns the array as filled so far, unsorted,
     * with later slots left at 0.
     */
    public static int[] getMultiCameraTags(CameraInfo cameraInfo) {
        String msc = cameraInfo.getMsc();
        if (TextUtils.isEmpty(msc) && FenrofenDeviceUtil.isSupportVideoPrivateFormat(cameraInfo)) {
            return new int[1];
        }
        BaseJSONArray mscRes;
        int[] cameraTags;
        try {
            mscRes = new BaseJSONArray(msc);
            cameraTags = new int[mscRes.length()];
        } catch (Exception e) {
            return null;
        }
        try {
            for (int i = 0; i < mscRes.length(); i++) {
                BaseJSONObject mscObj = mscRes.optJSONObject(i);
                int tag = mscObj.optInt("");
                cameraTags[i] = tag;
            }
            Arrays.sort(cameraTags);
            return cameraTags;
        } catch (Exception e) {
            return cameraTags;
        }
    }

    /**
     * A non-null video password is put in a map under the key that the Map overload reads its
     * password from. A null password passes a null map, so the stored password is used.
     */
    public static String getConnectString(CameraInfo cameraInfo, String videoPassword) {
        Map<String, String> paramValue = null;
        if (videoPassword != null) {
            paramValue = new HashMap<>();
            paramValue.put("", videoPassword);
        }
        return getConnectString(cameraInfo, paramValue);
    }

    /**
     * The cast selects the Map overload; a bare null would fit both the String and Map versions
     * and not compile.
     */
    public static String getConnectString(CameraInfo cameraInfo) {
        return getConnectString(cameraInfo, (Map<String, String>) null);
    }

    /**
     * 根据进程名判断application是否在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        boolean isWork = false;
        // Only the first 40 running services returned by ActivityManager are checked, by exact
        // class name.
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(40);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * 消息时间早于登录时间则视为过期
     */
    public static boolean isExpiredMqttMessage(String message) {
        try {
            // The timestamp is read from the nested msg object when present, otherwise from the
            // top level, and defaults to 0. A message without a timestamp therefore counts as
            // expired whenever a positive login time is stored. No user, no login time, or JSON
            // that fails to parse returns false.
            BaseJSONObject jsonObject = new BaseJSONObject(message);
            BaseJSONObject msgObject = jsonObject.has("msg") ? jsonObject.optBaseJSONObject("msg") : jsonObject;
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            long messageTime = msgObject.optLong("", 0L);
            if (userInfo != null && userInfo.getLoginTime() != null && !userInfo.getLoginTime().equals("")
                    && messageTime < Long.valueOf(FenrofenUser.getInstance().getUserInfo().getLoginTime())) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * The masked size bits are compared with >=, so both LARGE and XLARGE screens count.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * IoT签名
     */
    public static HashMap<String, String> getIothubHeads(String productKey, String deviceName, String deviceSecret) {
        // Signs productKey|deviceName|timestamp, with a millisecond timestamp and '|' separators,
        // using deviceSecret. The three inputs and the signature go into the header map. If
        // signing throws, the signature header is still present with an empty value.
        HashMap<String, String> headMap = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis());
        headMap.put("X-Ca-ProductKey", productKey);
        headMap.put("X-Ca-DeviceName", deviceName);
        headMap.put("X-Ca-Timestamp", timestamp);
        String signatureForm = productKey + '|' + deviceName + '|' + timestamp;
        try {
            String encode = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(signatureForm, deviceSecret));
            headMap.put("", encode);
        } catch (Exception e) {
            headMap.put("", "");
            Logger.e(TAG, e.getMessage());
        }
        return headMap;
    }

    /**
     * Maps a random int into [min, max] by taking it modulo the span and adding min. For
     * 100000..999999 the span is 900000, so the result is the remainder plus 100000.
     */
    public static int nextInt(final int min, final int max) {
        return Math.abs(new Random().nextInt()) % (max - min + 1) + min;
    }

    /**
     * The signed string joins fixed parts, the resolved URL, the user token, the timestamp and a
     * six-digit nonce. The same token is both a header value and the HMAC key, and both are empty
     * strings without a valid CloudRecordManager session. All four headers are put only after the
     * signature exists, so a signing failure returns an empty map.
     */
    public static HashMap<String, String> getOKHttpHeader(String mUrl) {
        String url = ServerUrlUtils.getRealUrl(mUrl);
        HashMap<String, String> headMap = new HashMap<>();
        int nonce = nextInt(100000, 999999);
        String timestamp = String.valueOf(System.currentTimeMillis());

        String userToken = "";
        String sk2 = "";
        if (CloudRecordManager.getInstance().isSessionValid()) {
            UserInfo userInfo = CloudRecordManager.getInstance().getUserInfo();
            userToken = userInfo.getUserToken();
            sk2 = userToken;
        }
        String signatureForm = "" + url + "" + userToken
                + "|X-Ca-Timestamp=" + timestamp + "|X-Ca-Nonce=" + nonce;
        try {
            String encode = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(signatureForm, sk2));
            headMap.put("X-Ca-Timestamp", timestamp);
            headMap.put("", userToken);
            headMap.put("X-Ca-Nonce", String.valueOf(nonce));
            headMap.put("", encode);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return headMap;
    }

    /**
     * Builds a JWT-shaped token in three dot-separated parts. The first is Base64 of a fixed
     * header object, the second Base64 of params as a JSON object, the third the encoded HMAC-SHA1
     * of the first two keyed with deviceToken. A signing failure leaves the last part empty, so
     * the token ends with '.'. The phone type from FenrofenUser is returned alongside under
     * phoneType.
     */
    public static HashMap<String, String> getOKHttpHeaderParams(Map<String, String> params, String deviceToken) {
        HashMap<String, String> results = new HashMap<>();

        //签名步骤1：按照Header的内容组成字符串StringToSign
        BaseJSONObject header = new BaseJSONObject();
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("", "");
        headerMap.put("", "");
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            header.put(entry.getKey(), entry.getValue());
        }
        BaseJSONObject payloadObject = new BaseJSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            payloadObject.put(entry.getKey(), entry.getValue());
        }
        String headerBase64 = BaseUtils.encode(header.toString().getBytes());
        String payloadBase64 = BaseUtils.encode(payloadObject.toString().getBytes());
        String signatureForm = headerBase64 + '.' + payloadBase64;
        //签名步骤2：计算签名 HMAC，并进行 Base64 编码
        String signature = "";
        try {
            signature = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(signatureForm, deviceToken));
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        //签名步骤3：按照 JWT 的组成结构将签名字符串和之前的两个字符串进行拼接
        signatureForm = signatureForm + "." + signature;
        results.put("", signatureForm);
        String phoneType = FenrofenUser.getInstance().getPhoneType();
        results.put("phoneType", phoneType);
        return results;
    }

    /***
     * 返回当前时区的秒数
     */
    public static int getOffset() {
        // Returns the zone's raw offset in seconds, for example 28800 for UTC+8. The DST_OFFSET
        // value read below is discarded, so summer time is not counted, unlike in getTimeOut.
        TimeZone tz = TimeZone.getDefault();   //当前时区
        // 获取时区差。
        int offset = tz.getRawOffset();
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date());
        cd.get(Calendar.DST_OFFSET);
        int realOffset = offset / 1000;  //本地时区
        return realOffset;
    }

    /**
     * 获取版本号名称
     *
     * @param context 上下文
     * @return 版本号名称
     */
    public static String getAppVersionName(Context context) {
        // "2.0.0" is returned only when the package lookup fails.
        String versionName = "2.0.0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getAppVersionCode(Context context) {
        // "65" is returned only when the package lookup fails.
        String versionCode = "65";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Maps the device locale to a server language code. Partner "51" gets a two-way choice and
     * returns early. Otherwise a combined language-and-country test runs first, with a separate
     * value for partner "39", then the language tests run in order. The first match wins, so an
     * earlier prefix test shadows a later one. A language that matches none is returned as its raw
     * code.
     */
    public static String getLangType(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String lan = locale.getLanguage();
        String langType = "";
        String partnerId = FenrofenSmartSdk.partnerId;
        if (partnerId != null && partnerId.equals("51")) {
            if (lan.startsWith("")) {
                langType = "";
            } else {
                langType = "";
            }
            return langType;
        }
        String country = locale.getCountry();
        if (lan.startsWith("") && (country.equals("") || country.equals(""))) {
            if (partnerId != null && partnerId.equals("39")) {
                langType = "";
            } else {
                langType = "";
            }
        } else if (lan.equalsIgnoreCase("")) {
            langType = "";
        } else if (lan.startsWith("")) {
            langType = "";
        } else if (lan.startsWith("")) {
            langType = "";
        } else if (lan.startsWith("")) {
            langType = "";
        } else if (lan.startsWith("")) {
            langType = "";
        } else if (lan.startsWith("")) {
            langType = "";
        } else if (lan.startsWith("")) {
            langType = "";
        } else if (lan.startsWith("")) {
            langType = "";
        } else if (lan.equals("")) {
            langType = "";
        } else if (lan.equals("")) {
            langType = "";
        } else if (lan.startsWith("")) {
            langType = "";
        } else if (lan.startsWith("")) {
            langType = "";
        } else if (lan.startsWith("")) {
            langType = "";
        } else
            langType = lan;
        return langType;
    }

    /**
     * Reads the APP_STORE_CHANNEL manifest meta-data. A null context gives "google", and a failed
     * package lookup gives an empty string.
     */
    public static String getAppStoreChannel(Context context) {

        if (context == null) {
            return "google";
        }

        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.getMessage());
        }
        String APP_STORE_CHANNEL = "";
        if (appInfo != null) {
            APP_STORE_CHANNEL = appInfo.metaData.getString("APP_STORE_CHANNEL");
        }
        return APP_STORE_CHANNEL;
    }

    /**
     * Reads FENROFEN_SECRET from the application meta-data through the SDK's stored context, while
     * holding the SdkUtils class lock. getAppkey takes the same lock, so the two lookups never run
     * at the same time. A failed package lookup returns null.
     */
    public static String getAppSecret() {
        synchronized (SdkUtils.class) {
            Context context = FenrofenSdk.getInstance().getContext();
            String appSecret = "";
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                appSecret = info.metaData.getString("FENROFEN_SECRET");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            return appSecret;
        }
    }

    /**
     * Same lookup as getAppSecret but for FENROFEN_APPKEY, with the context fetched inside the
     * try.
     */
    public static String getAppkey() {
        synchronized (SdkUtils.class) {
            String appKey = "";
            try {
                Context context = FenrofenSdk.getInstance().getContext();
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                appKey = info.metaData.getString("FENROFEN_APPKEY");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            return appKey;
        }
    }

    public static String getParamsJson(List<String> keys) {
        return getParamsJson(keys, 0);
    }

    /**
     * Builds a get request with code 100001. channel is added only when iMulti is above 0. The key
     * array is added only when keys is non-empty, so a null or empty list sends no key field.
     */
    public static String getParamsJson(List<String> keys, int iMulti) {
        BaseJSONObject paramsJson = new BaseJSONObject();
        paramsJson.put("code", 100001);
        paramsJson.put("action", "get");
        paramsJson.put("name", "");
        if (iMulti > 0) {
            paramsJson.put("channel", iMulti);
        }

        BaseJSONArray keysArray = new BaseJSONArray();
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                keysArray.put(key);
            }
            paramsJson.put("", keysArray);
        }

        return paramsJson.toString();
    }

    /**
     * Same get envelope as getParamsJson, but never with a channel field.
     */
    public static String getParamsJsonDp(List<String> keys) {

        BaseJSONObject paramsJson = new BaseJSONObject();
        paramsJson.put("code", 100001);
        paramsJson.put("action", "get");
        paramsJson.put("name", "");
        BaseJSONArray keysArray = new BaseJSONArray();
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                keysArray.put(key);
            }
            paramsJson.put("", keysArray);
        }
        return paramsJson.toString();
    }

    /**
     * Puts the keys object into the get envelope without checking it.
     */
    public static String getParamsJson(BaseJSONObject keys) {
        BaseJSONObject paramsJson = new BaseJSONObject();

        paramsJson.put("code", 100001);
        paramsJson.put("action", "get");
        paramsJson.put("name", "");
        paramsJson.put("", keys);
        return paramsJson.toString();
    }

    public static String setParamsJson(BaseJSONObject data) {
        return setParamsJson(data, 0);
    }

    /**
     * Set request with the same envelope and channel rule as getParamsJson.
     */
    public static String setParamsJson(BaseJSONObject data, int iMulti) {

        BaseJSONObject paramsJson = new BaseJSONObject();
        paramsJson.put("code", 100001);
        paramsJson.put("action", "set");
        paramsJson.put("name", "");
        if (iMulti > 0) {  //主通道为0
            paramsJson.put("channel", iMulti);
        }
        paramsJson.put("", data);
        return paramsJson.toString();
    }

    /**
     * Holds only the name and the data, with no code or action fields.
     */
    public static String setParamsJsonDp(BaseJSONObject data) {

        BaseJSONObject paramsJson = new BaseJSONObject();
        paramsJson.put("name", "");
        paramsJson.put("", data);
        return paramsJson.toString();
    }

    /**
     * Sync request with the usual code; getUserParamsJson is the matching get request.
     */
    public static String setUserParamsJson(BaseJSONObject data) {
        BaseJSONObject paramsJson = new BaseJSONObject();

        paramsJson.put("code", 100001);
        paramsJson.put("action", "sync");
        paramsJson.put("name", "");
        paramsJson.put("", data);
        return paramsJson.toString();
    }

    public static String getUserParamsJson(BaseJSONObject keys) {
        BaseJSONObject paramsJson = new BaseJSONObject();

        paramsJson.put("code", 100001);
        paramsJson.put("action", "get");
        paramsJson.put("", keys);
        paramsJson.put("name", "");
        return paramsJson.toString();
    }

    /**
     * True only when the value parses as a JSON array with at least one element; invalid JSON
     * returns false.
     */
    public static boolean supportArrayCapability(String capabilityValue) {
        try {
            BaseJSONArray baseJSONArray = new BaseJSONArray(capabilityValue);
            return baseJSONArray.length() > 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scales by 1000, so 23500 gives 23.5.
     */
    public static double getTemperature(double temp) {
        return temp / 1000.0;
    }

    /**
     * 0 maps to 1 and every other value to 0. storeTypeToP2p uses the same rule, so the pair
     * invert each other only on 0 and 1.
     */
    public static int p2pToStoreType(int value) {
        if (value == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public static int storeTypeToP2p(int value) {
        if (value == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Only 1 reads as on. lightStatusToP2p writes off as 2, which maps back to 0 here.
     */
    public static int p2pToLightStatus(int value) {
        if (value == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 1 stays 1, 0 becomes 2, and any other status becomes 0.
     */
    public static int lightStatusToP2p(int value) {
        if (value == 1) {
            return 1;
        } else if (value == 0) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Twelve slots from 10 s to 1800 s. An unlisted duration falls to slot 0, so 45 s shows as the
     * 10 s slot. PositionToLightingDuration reverses the table, so 300 goes to slot 6 and back to
     * 300.
     */
    public static int lightingDurationToPosition(int seconds) {
        int position = 0;
        switch (seconds) {
            case 10:
                position = 0;
                break;
            case 20:
                position = 1;
                break;
            case 30:
                position = 2;
                break;
            case 40:
                position = 3;
                break;
            case 50:
                position = 4;
                break;
            case 60:
                position = 5;
                break;
            case 300:
                position = 6;
                break;
            case 600:
                position = 7;
                break;
            case 900:
                position = 8;
                break;
            case 1200:
                position = 9;
                break;
            case 1500:
                position = 10;
                break;
            case 1800:
                position = 11;
                break;
        }
        return position;
    }

    /**
     * Unlisted positions give 10 s, the same value as slot 0.
     */
    public static int PositionToLightingDuration(int position) {
        int seconds = 10;  //默认10
        switch (position) {
            case 0:
                seconds = 10;
                break;
            case 1:
                seconds = 20;
                break;
            case 2:
                seconds = 30;
                break;
            case 3:
                seconds = 40;
                break;
            case 4:
                seconds = 50;
                break;
            case 5:
                seconds = 60;
                break;
            case 6:
                seconds = 300;
                break;
            case 7:
                seconds = 600;
                break;
            case 8:
                seconds = 900;
                break;
            case 9:
                seconds = 1200;
                break;
            case 10:
                seconds = 1500;
                break;
            case 11:
                seconds = 1800;
                break;
        }
        return seconds;
    }

    /**
     * 0 (auto) and any unlisted duration both map to position 0.
     */
    public static int lightDurationToPosition(int seconds) {
        //        LIGHTDURATION     STRING              //持续时间 0:自动  20:20s  40:40s  60:60s
        int position = 0;
        switch (seconds) {
            case 0:  //自动
                position = 0;
                break;
            case 20:
                position = 1;
                break;
            case 40:
                position = 2;
                break;
            case 60:
                position = 3;
                break;
        }
        return position;
    }

    /**
     * Table without the auto slot; an unlisted duration maps to position 0, the 20 s slot.
     */
    public static int lightDurationToPosition2(int seconds) {
        //        LIGHTDURATION     STRING              //持续时间 20:20s  40:40s  60:60s
        int position = 0;
        switch (seconds) {
            case 20:
                position = 0;
                break;
            case 40:
                position = 1;
                break;
            case 60:
                position = 2;
                break;
        }
        return position;
    }

    /**
     * Unlisted positions give 0, the auto value.
     */
    public static int positionToLightDuration(int position) {
        //        LIGHTDURATION     STRING              //持续时间 0:自动  20:20s  40:40s  60:60s
        int seconds = 0;
        switch (position) {
            case 0:
                seconds = 0;
                break;
            case 1:
                seconds = 20;
                break;
            case 2:
                seconds = 40;
                break;
            case 3:
                seconds = 60;
                break;
        }
        return seconds;
    }

    /**
     * Unlisted positions give 20 s, the same value as position 0.
     */
    public static int positionToLightDuration2(int position) {
        //        LIGHTDURATION     STRING              //持续时间 0:20s  1:40s  2:60s
        int seconds = 20;
        switch (position) {
            case 0:
                seconds = 20;
                break;
            case 1:
                seconds = 40;
                break;
            case 2:
                seconds = 60;
                break;
        }
        return seconds;
    }

    /**
     * Returns true whatever info holds.
     */
    public static boolean needCacheAct(NonCoreInfo info) {
        return true;
    }

    /**
     * Returns the first entry in list order whose isDisplay() is true. Returns null when the bean
     * is null, the list is empty or no entry is displayed.
     */
    public static NonCoreInfo.NonCoreBean.ActBean getPriorityActBean(NonCoreInfo.NonCoreBean nonCoreBean) {
        if (nonCoreBean != null && nonCoreBean.getActCodeActivityList().size() > 0) {
            for (NonCoreInfo.NonCoreBean.ActBean actBean : nonCoreBean.getActCodeActivityList()) {
                if (actBean.isDisplay()) {
                    return actBean;
                }
            }
        }
        return null;
    }

    /**
     * UI levels 0, 1, 2 map to p2p 1, 2, 3, and any other value gives 2, the middle level.
     * p2pToPirSensitivity likewise sends unknown p2p values to the middle UI level 1.
     */
    public static int pirSensitivityToP2p(int pirSensitivity) {
        int newPirSensitivity = 2;
        switch (pirSensitivity) {
            case 0:
                newPirSensitivity = 1;
                break;
            case 1:
                newPirSensitivity = 2;
                break;
            case 2:
                newPirSensitivity = 3;
                break;
        }
        return newPirSensitivity;
    }

    public static int p2pToPirSensitivity(int p2p) {
        int newPirSensitivity = 0;
        switch (p2p) {
            case 1:
                newPirSensitivity = 0;
                break;
            case 2:
                newPirSensitivity = 1;
                break;
            case 3:
                newPirSensitivity = 2;
                break;
            default:
                newPirSensitivity = 1;
                break;
        }
        return newPirSensitivity;
    }

    /**
     * Unknown strings map to 0, the same as "off". A null value throws NullPointerException, as
     * any switch on a null String does.
     */
    public static int p2pToSleepMode(String value) {
        int coderate = 0;
        switch (value) {
            case "off":
                coderate = 0;
                break;
            case "on":
                coderate = 1;
                break;
            case "time":
                coderate = 2;  //定时
                break;
            case "geographic":
                coderate = 3;
                break;
        }
        return coderate;
    }

    /**
     * Modes outside 0..3 send "off".
     */
    public static String sleepModeToP2p(int mode) {
        String p2pValue = "off";
        switch (mode) {
            case 0:  //关闭
                p2pValue = "off";
                break;
            case 1:
                p2pValue = "";
                break;
            case 2:
                p2pValue = "time";
                break;
            case 3:
                p2pValue = "geographic";
                break;
        }
        return p2pValue;
    }


    /**
     * Unknown strings give 0, the same as "battery"; null throws in the String switch.
     */
    public static int p2pToPowerType(String value) {
        int powertype = 0;
        switch (value) {
            case "battery":  //电池
                powertype = 0;
                break;
            case "wire": //电源
                powertype = 1;
                break;
            case "both":
                powertype = 2;  //都支持
                break;
        }
        return powertype;
    }

    /**
     * Unknown strings give 0, the same as "discharging"; null throws in the String switch.
     */
    public static int p2pToChargeStatus(String value) {
        int chargeStatus = 0;
        switch (value) {
            case "discharging":
                chargeStatus = 0;
                break;
            case "charging":
                chargeStatus = 1;
                break;
            case "charged":
                chargeStatus = 2;
                break;
        }
        return chargeStatus;
    }

    /**
     * The scale is reversed between UI and p2p: 0 and 2 swap and 1 stays 1. Unknown values give 1
     * in both directions.
     */
    public static int soundSensitivityToP2p(int soundSensitivity) {
        int newmotionSensitivity = 1;
        switch (soundSensitivity) {
            case 0:
                newmotionSensitivity = 2;
                break;
            case 1:
                newmotionSensitivity = 1;
                break;
            case 2:
                newmotionSensitivity = 0;
                break;
        }
        return newmotionSensitivity;
    }

    public static int p2pToSoundSensitivity(int p2p) {
        int newSensitivity = 0;
        switch (p2p) {
            case 0:
                newSensitivity = 2;
                break;
            case 1:
                newSensitivity = 1;
                break;
            case 2:
                newSensitivity = 0;
                break;
            default:
                newSensitivity = 1;
                break;
        }
        return newSensitivity;
    }

    /**
     * UI levels 0, 1, 2 map to p2p 6, 4, 2, so a higher UI level means a lower p2p number. Unknown
     * UI values give 4, and unknown p2p values read back as UI level 1.
     */
    public static int motionSensitivityToP2p(int motionSensitivity) {
        int newmotionSensitivity = 4;
        switch (motionSensitivity) {
            case 0:
                newmotionSensitivity = 6;
                break;
            case 1:
                newmotionSensitivity = 4;
                break;
            case 2:
                newmotionSensitivity = 2;
                break;
        }
        return newmotionSensitivity;
    }

    public static int p2pToMotionSensitivity(int p2p) {
        int newSensitivity = 1;
        switch (p2p) {
            case 6:
                newSensitivity = 0;
                break;
            case 2:
                newSensitivity = 2;
                break;
            case 4:
                newSensitivity = 1;
                break;
            default:
                newSensitivity = 1;
                break;
        }
        return newSensitivity;
    }

    /**
     * Only UI 1 maps to p2p 3. p2pToMirror reads 3 back as 1 and every other p2p value, including
     * 1 and 2, as 0.
     */
    public static int mirrorToP2p(int mirror) {
        int value = 0;
        switch (mirror) {
            case 0:  //不翻转
                value = 0;
                break;
            case 1:
                value = 3;
                break;
            default:
                value = 0;
                break;
        }
        return value;
    }

    public static int p2pToMirror(int p2pValue) {
        //0: 不翻转 1：左右翻转 2：上下翻转 3：中心翻转
        int value = 0;
        switch (p2pValue) {
            case 0:
                value = 0;
                break;
            case 3:
                value = 1;
                break;
            default:
                value = 0;
                break;
        }
        return value;
    }

    /**
     * Swaps the codes in both pairs 0/3 and 1/0 as 0 to 3, 1 to 0, 2 to 2 and 3 to 1. Unknown
     * values give 0, the same result as p2p 1.
     */
    public static int p2pToNetMode(int p2pValue) {
        int value = 0;
        switch (p2pValue) {
            case 0:
                value = 3;
                break;
            case 1:
                value = 0;
                break;
            case 2:
                value = 2;
                break;
            case 3:
                value = 1;
                break;
            default:
                value = 0;
                break;
        }
        return value;
    }


    /**
     * 加密图片处理（私有格式）
     */
    public static Object[] handleEncodedImage(String imageUrl, byte[] image, String serialno, java.util.Set<String> passwordSet) {
        // Returns {bytes, Boolean}, with defaults of the input image and true. The URL selects one
        // of three schemes by marker. The first replaces the bytes with decodeImg's output keyed
        // by the serial and leaves the flag true, even if that output is null. The other two keep
        // the same array in slot 0 and set the flag to whether FenrofenMediaUtil.decodePic
        // returned 0. A URL with no marker comes back untouched.
        Object[] result = new Object[2];//{imageResult, isDecoded}
        result[0] = image;
        result[1] = true;

        if (imageUrl.indexOf("") > 0) {
            result[0] = decodeImg(image, serialno);
        } else if (imageUrl.indexOf("") > 0) {


            result[1] = false;
            try {
                String maskUrl = imageUrl.substring(0, imageUrl.indexOf(".jpg") + 4);
                String imgName = maskUrl.substring(maskUrl.lastIndexOf("/") + 1);
                // An empty caller set is replaced by a fresh one, so the stored password is added
                // to the caller's own set only when that set already had entries. Each non-empty
                // candidate is tried in turn until decodePic returns 0.
                Set<String> certificationSet = passwordSet;
                if (certificationSet.isEmpty()) {
                    certificationSet = new HashSet<>();
                }
                String videoPSW = MMKVUtil.getData(MMKVUtil.DEVICE_VIDEO_PASSWORD + serialno);

                if (!TextUtils.isEmpty(videoPSW)) {
                    certificationSet.add(videoPSW);
                }

                for (String videoPsw : certificationSet) {
                    if(TextUtils.isEmpty(videoPsw)){
                        continue;
                  }
                    result[1] = FenrofenMediaUtil.decodePic(imgName, videoPsw, image) == 0;
                    if ((boolean) result[1] == true) {
                        break;
                    }
                }
                if ((boolean) result[1] == false) {
                    Logger.e(TAG, "jpgx2 --- v1 ... ERR! key err!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "" + e.getMessage());
            }
        } else if (imageUrl.indexOf("") > 0) {
            result[1] = false;
            try {
                String maskUrl = imageUrl.substring(0, imageUrl.indexOf(".jpg") + 4);
                String imgName = maskUrl.substring(maskUrl.lastIndexOf("/") + 1);
                // This scheme has a single key, the serial padded by formatLicenceId. An empty
                // serial leaves the flag false.
                String newSerialno = formatLicenceId(serialno);
                if (!TextUtils.isEmpty(newSerialno)) {
                    result[1] = FenrofenMediaUtil.decodePic(imgName, newSerialno, image) == 0;
                }
                if ((boolean) result[1] == false) {
                    Logger.e(TAG, "jpgx3 --- v2 ... ERR! key err!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "" + e.getMessage());
            }
        }
        return result;
    }
}
