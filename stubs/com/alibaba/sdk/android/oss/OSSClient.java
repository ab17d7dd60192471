// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): only the members the app
// calls. Uploads go as one signed PUT to endpoint/bucket/key (the SDK's path style for an address
// given by IP); the stand-in server's ObjectStore keeps them.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSClient {
    private final String endpoint;
    private final OSSStsTokenCredentialProvider credentials;
    private final ClientConfiguration config;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentials) {
        this(context, endpoint, credentials, new ClientConfiguration());
    }

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentials, ClientConfiguration config) {
        this.endpoint = endpoint.replaceAll("/+$", "");
        this.credentials = credentials;
        this.config = config;
        this.executor = Executors.newFixedThreadPool(config.getMaxConcurrentRequest(), r -> {
            Thread t = new Thread(r, "oss-upload");
            t.setDaemon(true);
            return t;
        });
    }

    /** Uploads the request's file on a worker thread and reports to the callback there. */
    public void asyncResumableUpload(ResumableUploadRequest request,
                                     OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
        // Returns nothing here, where the SDK returns an OSSAsyncTask that can be cancelled or
        // waited on. The whole file is read into memory and sent in one PUT, with no parts and no
        // progress record, so recordDirectory is never read and each retry starts again from the
        // first byte.
        executor.execute(() -> {
            ClientException clientError = null;
            for (int attempt = 0; attempt <= config.getMaxErrorRetry(); attempt++) {
                try {
                    callback.onSuccess(request, put(request));
                    return;
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                    return;
                } catch (IOException | RuntimeException e) {
                    clientError = new ClientException(e.getMessage(), e);
                }
            }
            callback.onFailure(request, clientError, null);
        });
    }

    private ResumableUploadResult put(ResumableUploadRequest request) throws IOException, ServiceException {
        byte[] body = Files.readAllBytes(Paths.get(request.getUploadFilePath()));
        byte[] md5;
        try {
            md5 = MessageDigest.getInstance("MD5").digest(body);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String contentMd5 = Base64.encodeToString(md5, Base64.NO_WRAP);
        String contentType = "application/octet-stream";
        SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc1123.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = rfc1123.format(new Date());
        String token = credentials.getSecurityToken();
        String resource = "/" + request.getBucketName() + "/" + request.getObjectKey();
        String toSign = "PUT\n" + contentMd5 + "\n" + contentType + "\n" + date + "\n"
                + (token == null || token.isEmpty() ? "" : "x-oss-security-token:" + token + "\n") + resource;

        HttpURLConnection c = (HttpURLConnection) new URL(endpoint + resource).openConnection();
        c.setConnectTimeout(config.getConnectionTimeout());
        c.setReadTimeout(config.getSocketTimeout());
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(body.length);
        c.setRequestProperty("Content-Type", contentType);
        c.setRequestProperty("Content-MD5", contentMd5);
        c.setRequestProperty("Date", date);
        if (token != null && !token.isEmpty()) c.setRequestProperty("x-oss-security-token", token);
        c.setRequestProperty("Authorization", "OSS " + credentials.getAccessKeyId() + ":" + sign(toSign));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        int status = c.getResponseCode();
        if (status / 100 != 2) {
            String answer = "";
            try (InputStream err = c.getErrorStream()) {
                if (err != null) answer = new String(err.readAllBytes(), StandardCharsets.UTF_8);
            }
            String code = answer.replaceAll("(?s).*<Code>(.*)</Code>.*", "$1");
            throw new ServiceException(status, code, answer.isEmpty() ? "HTTP " + status : code);
        }
        String eTag = c.getHeaderField("ETag");
        c.disconnect();
        // The SDK checks a CRC-64 of the data against the store's x-oss-hash-crc64ecma header.
        // This stub compares the MD5 with the ETag instead, and a mismatch is thrown as an
        // IOException, so it is retried and then reported as a ClientException.
        if (request.getCRC64() == OSSRequest.CRC64Config.YES && eTag != null
                && !eTag.replace("\"", "").equalsIgnoreCase(hex(md5))) {
            throw new IOException("The uploaded data does not match the file");
        }
        return new ResumableUploadResult(status, eTag);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            String secret = credentials.getSecretKeyId();
            mac.init(new SecretKeySpec((secret == null || secret.isEmpty() ? " " : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
