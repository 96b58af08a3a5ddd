// Object store of the server replacement: takes the Aliyun OSS SDK's simple PUT of an object, signed with the
// temporary credentials of getImageUploadParams, keeps it in ServerState and serves it back at its URL
package ourtyserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Objects live at the server's root, as the SDK addresses a custom endpoint: PUT /&lt;key&gt; stores (the
 * request's signature is checked for the seed's bucket), GET /&lt;key&gt; reads; anything else is 404.
 */
public class ObjectStore implements HttpHandler {

    private final ServerState state;

    public ObjectStore(ServerState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(1);
        if ("PUT".equals(ex.getRequestMethod()) && !key.isEmpty()) {
            put(ex, key);
            return;
        }
        ServerState.StoredObject object = "GET".equals(ex.getRequestMethod()) ? state.object(key) : null;
        if (object == null) {
            OurtyServer.send(ex, 404, "text/plain; charset=utf-8", OurtyServer.bytes("Tidak ditemukan"));
        } else {
            OurtyServer.send(ex, 200, object.contentType, object.bytes);
        }
    }

    private void put(HttpExchange ex, String key) throws IOException {
        byte[] body = OurtyServer.readAll(ex.getRequestBody());
        Headers headers = ex.getRequestHeaders();
        String auth = headers.getFirst("Authorization");
        int colon = auth == null ? -1 : auth.lastIndexOf(':');
        ServerState.OssCredential credential = auth != null && auth.startsWith("OSS ") && colon > 4
                ? state.ossCredential(auth.substring(4, colon)) : null;
        String error = null;
        if (credential == null) {
            error = "InvalidAccessKeyId";
        } else if (!credential.securityToken.equals(headers.getFirst("x-oss-security-token"))) {
            error = "InvalidSecurityToken";
        } else if (!auth.substring(colon + 1).equals(signature(credential.accessKeySecret, "PUT", headers,
                "/" + state.ossBucket() + "/" + key))) {
            error = "SignatureDoesNotMatch";
        }
        if (error != null) {
            System.out.println("[ourty-server] OSS PUT " + key + " -> 403 " + error);
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + error
                    + "</Code><Message>Akses ditolak</Message><RequestId>" + requestId() + "</RequestId>"
                    + "<HostId>localhost</HostId></Error>";
            OurtyServer.send(ex, 403, "application/xml", OurtyServer.bytes(xml));
            return;
        }
        String type = headers.getFirst("Content-Type");
        state.putObject(key, type == null ? "application/octet-stream" : type, body, credential.uid);
        System.out.println("[ourty-server] OSS PUT " + key + " -> 200 (" + body.length + " bytes)");
        ex.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", requestId());
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }

    /** OSS request signature: HMAC-SHA1 over verb, Content-MD5, Content-Type, Date, the x-oss- headers and the resource. */
    static String signature(String secret, String verb, Headers headers, String resource) {
        StringBuilder text = new StringBuilder(verb).append('\n');
        for (String name : new String[]{"Content-MD5", "Content-Type", "Date"}) {
            String value = headers.getFirst(name);
            text.append(value == null ? "" : value).append('\n');
        }
        Map<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            String name = e.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-oss-")) ossHeaders.put(name, e.getValue().get(0).trim());
        }
        for (Map.Entry<String, String> e : ossHeaders.entrySet()) {
            text.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        text.append(resource);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String requestId() {
        return state.randomHex(12).toUpperCase(Locale.ROOT);
    }
}
