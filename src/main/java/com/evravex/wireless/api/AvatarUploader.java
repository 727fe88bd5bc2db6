/*
 * Uploads a local image file as a one-part multipart/form-data POST to the "myAvatarUpload"
 * action. The base URL is whatever ApiClient.serviceUrl holds at that moment, and the query string
 * carries the token and confirm code from preferences. The whole file is read into memory, then
 * the part header, the raw bytes and the closing boundary are written by hand. The method returns
 * the response body as a string, or "" after any exception. A non-200 status triggers a recursive
 * retry, counted in a static field that every call shares.
 */
package com.evravex.wireless.api;

import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.MultipartFile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AvatarUploader implements Runnable {

    /**
     * Shared by all uploadAvatar calls in the process and compared with 3 before each retry.
     */
    static int retryCount = 0;
    public static String uploadAvatar(String fileName) {
        HttpURLConnection conn = null;
        DataOutputStream outputStream = null;
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(fileName);
            // Copies the file in 1024-byte chunks until read returns -1, so the whole image is
            // held in memory before any network work starts.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }

            byte[] data = byteArrayOutputStream.toByteArray();

            // Exactly one part is sent; its field name, file name and content type come from
            // MultipartFile and are written into the part header below.
            MultipartFile[] formFiles = {new MultipartFile("user_up_photo.jpg", data, "img")};

            // Missing preferences fall back to "", which yields empty token and confirm parameters
            // rather than an exception.
            String confirmCode = (String) CMYApplication.getInstance().getPrefStore().get("user_confirm", "");
            String token = (String) CMYApplication.getInstance().getPrefStore().get("user_token", "");

            String strUrlPath = ApiClient.serviceUrl + "myAvatarUpload&token=" + token + "&confirm=" + confirmCode;
            URL url = new URL(strUrlPath);
            conn = (HttpURLConnection) url.openConnection();

            final String NEWLINE = "\r\n";
            // The boundary in the Content-Type header must match the separator written into the
            // body: each part starts with "--" plus BOUNDARY, and the body ends with "--" plus
            // BOUNDARY plus "--".
            final String PREFIX = "--", BOUNDARY = "---------7d4a6d158c9";

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST"); //Post Method
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + BOUNDARY);

            outputStream = new DataOutputStream(conn.getOutputStream());

            for (MultipartFile formFile : formFiles) {
                // The part header is the boundary line, a Content-Disposition line with the field
                // and file names, and a Content-Type line, followed by a blank line that separates
                // it from the raw bytes.
                StringBuilder fileEntity = new StringBuilder();
                fileEntity.append(PREFIX);
                fileEntity.append(BOUNDARY);
                fileEntity.append(NEWLINE);
                fileEntity.append("Content-Disposition: form-data;").append("name=\"").append(formFile.getFieldName()).append("\";");
                fileEntity.append("filename=\"").append(formFile.getFileName()).append("\"").append(NEWLINE);
                fileEntity.append("Content-Type: ").append(formFile.getContentType()).append(NEWLINE).append(NEWLINE);

                // getBytes() without an argument encodes the header in the platform default
                // charset.
                outputStream.write(fileEntity.toString().getBytes());

                outputStream.write(formFile.getData(), 0, formFile.getData().length);

                // The CRLF after the data puts the closing delimiter on its own line.
                outputStream.write(NEWLINE.getBytes());

            }
            byte[] endData = (PREFIX + BOUNDARY + PREFIX + NEWLINE).getBytes();
            outputStream.write(endData);
            outputStream.flush();

            // getResponseCode completes the request and blocks until the status line has been
            // read.
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // The test uses the value before the increment: starting from 0, the first three
                // non-200 responses recurse (the count becomes 1, 2, 3) and the fourth throws. The
                // catch below then turns that throw into a return of "". Each recursion opens the
                // file and a connection of its own.
                if (retryCount++ >= 3) {
                    throw new RuntimeException("请求url失败");
                } else {
                    return uploadAvatar(fileName);
                }
            }
            InputStream is = conn.getInputStream();

            StringBuilder sc = new StringBuilder();
            int ch = 0;

            // Each byte read becomes one char directly, with no charset decoding.
            while ((ch = is.read()) != -1) {
                sc.append((char) ch);
            }

            return sc.toString();
        } catch (Exception e) {
            // Any failure, including the retry-limit exception, is printed here and the method
            // falls through to return "".
            e.printStackTrace();
        } finally {
            // Close and disconnect errors are swallowed so they cannot replace the returned
            // result.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
            }
        }

        return "";
    }
}
