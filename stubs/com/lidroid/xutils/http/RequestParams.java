/*
 * Stand-in for xUtils (com.lidroid.xutils, not served by any registry): RequestParams, the query
 * and body parameters of one request. Body parameters go out as an
 * application/x-www-form-urlencoded UTF-8 form, or as multipart/form-data once a file is among
 * them.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestParams {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    /** 请求体参数，按加入的先后 */
    private final List<BodyPart> bodyParams = new ArrayList<BodyPart>();

    public RequestParams() {
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BodyPart(name, value, null, null));
    }

    /** 上传文件，mimeType 为该文件部分的 Content-Type */
    public void addBodyParameter(String name, File file, String mimeType) {
        bodyParams.add(new BodyPart(name, null, file, mimeType));
    }

    /** HttpUtils 用：把查询参数接到地址后面 */
    public String appendQueryString(String url) {
        if (queryParams.isEmpty()) {
            return url;
        }
        String query = URLEncodedUtils.format(queryParams, UTF_8);
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    /** HttpUtils 用：请求体，没有请求体参数时为 null */
    public HttpEntity getEntity() throws IOException {
        if (bodyParams.isEmpty()) {
            return null;
        }
        boolean hasFile = false;
        for (BodyPart part : bodyParams) {
            if (part.file != null) {
                hasFile = true;
                break;
            }
        }
        if (!hasFile) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (BodyPart part : bodyParams) {
                pairs.add(new BasicNameValuePair(part.name, part.value));
            }
            return new UrlEncodedFormEntity(pairs, "UTF-8");
        }
        return multipart();
    }

    private HttpEntity multipart() throws IOException {
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        // The whole body, file bytes included, is built in memory before sending, while xUtils'
        // multipart entity streams each file as it writes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BodyPart part : bodyParams) {
            write(out, "--" + boundary + "\r\n");
            if (part.file != null) {
                write(out, "Content-Disposition: form-data; name=\"" + part.name
                        + "\"; filename=\"" + part.file.getName() + "\"\r\n");
                String type = part.mimeType != null ? part.mimeType : "application/octet-stream";
                write(out, "Content-Type: " + type + "\r\n\r\n");
                InputStream in = new FileInputStream(part.file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                write(out, "\r\n");
            } else {
                write(out, "Content-Disposition: form-data; name=\"" + part.name + "\"\r\n");
                write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                write(out, (part.value != null ? part.value : "") + "\r\n");
            }
        }
        write(out, "--" + boundary + "--\r\n");
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private static final class BodyPart {
        final String name;
        final String value;
        final File file;
        final String mimeType;

        BodyPart(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }
}
