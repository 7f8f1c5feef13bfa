// Stand-in for the app's backend gateway (the mPaaS gateway in front of the com.elAgent.* operations).
// A small HTTP server on 127.0.0.1 that the RPC stand-in (RpcService) posts to: header
// Operation-Type, body a JSON array of the facade method's arguments, reply the JSON of its return
// type. Every answer is computed from the request and the server's state: verification codes issued
// (there is no SMS or mail here: issuedCode() tells a run what was "sent") and checked once, session
// tokens, users, devices and feedback kept in memory, firmware versions compared with the data file
// (firmware catalog and the speech service key). Operations outside sign-in need a known
// X-Glasses-Token, else they answer code 401. It also answers the one-click sign-in's gateway
// operations (com.mpaas.*): init for a certifyId from oneloginInitialize, and verify, which decrypts the
// RSA-sealed random with the private key of the data file (the app ships the public half as
// assets/future-key-public.key), checks the MD5 sign and the carrier stand-in's token (process id,
// app id, number) and keeps the number for oneloginQuery.
// It also answers the dynamic-release operation (mpaas.dynamic.getUnionResource) from the release
// catalog of the data file and serves the released files from /release/. The app's upgrade check
// (mpaas.client.upgrade.versionUpdateCheck, no session needed) is handed to the upgrade server
// stand-in (stubs/standin/upgrade/UpgradeServer) over the upgrade catalog that the data file names
// ("upgradeCatalog"), and the catalog's packages are served from /upgrade/.
// Run alone: java gateway.ElAgentGateway <data.json> [port]; the app reads the address from the
// setting mobilegw.url (mpaas_settings.properties, or -Dmpaas.mobilegw.url=...).
package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import standin.upgrade.UpgradeServer;

public final class ElAgentGateway implements Closeable {
    /**
     * Operations answered without a session. Every other operation needs an X-Glasses-Token that
     * signIn issued; without one, handle sends HTTP 200 with code 401 in the body.
     */
    private static final Set<String> SIGN_IN_OPS = new HashSet<>(Arrays.asList(
            "com.elAgent.sendSmsVerifyCode", "com.elAgent.verifySmsCode", "com.elAgent.sendEmailCode",
            "com.elAgent.emailCodeVerify", "com.elAgent.encode", "com.elAgent.userInfo",
            "com.elAgent.oneloginInitialize", "com.elAgent.oneloginQuery", "com.elAgent.checkVersion",
            "com.mpaas.oneloginpass.init.json", "com.mpaas.onelogin.verify.json", "com.mpaas.onepass.verify.json",
            "com.mpaas.oneverify.client.logreport.json", "mpaas.dynamic.getUnionResource", UpgradeServer.OP_VERSION_CHECK));
    /**
     * The issueType values GlassesFeedback accepts. Any other value, or a missing one, gives 400.
     */
    private static final Set<String> ISSUE_TYPES = new HashSet<>(Arrays.asList(
            "CANNOT_CONNECT", "APP_EXCEPTION", "SUGGESTION", "UPGRADE", "OTHERS"));

    /**
     * The parsed data file, read once in the constructor and never written. It holds the firmware
     * catalog, the release catalog, the speech service entry and the oneLogin keys and app id.
     */
    private final JsonObject data;
    /**
     * The folder of the data file. Every file name in the catalogs is resolved against it, and
     * download serves only files that lie directly in it.
     */
    private final File dir;
    /**
     * Null when the data file names no upgradeCatalog. Then the version-check operation and every
     * /upgrade/ request answer 404.
     */
    private final UpgradeServer upgrade;
    private final SecureRandom random = new SecureRandom();
    /**
     * One entry per contact, so a new code replaces the one issued before. check removes the entry
     * only on success, so each code works once.
     */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>(); // contact -> {code, expiry millis}
    /**
     * Any number of tokens may name the same contact. They never expire; only userDelete drops
     * them.
     */
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // session token -> contact
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>(); // contact -> userSave
    private final Map<String, Set<String>> devices = new ConcurrentHashMap<>(); // userId -> device serials
    /**
     * An entry is added by oneloginInitialize and filled by a passing verify. The first
     * oneloginQuery that finds a number removes it.
     */
    private final Map<String, String> pendingOneLogin = new ConcurrentHashMap<>(); // certifyId -> "" or the verified number
    /**
     * A plain list, so every read and write takes the gateway's monitor (synchronized (this) in
     * answer, and feedback()).
     */
    private final List<JsonObject> feedback = new ArrayList<>();
    /**
     * Null until start. checkVersion, unionResource and the version check read its port to build
     * URLs, so requests need start to have run.
     */
    private HttpServer server;

    public ElAgentGateway(File dataFile) throws IOException {
        // getAbsoluteFile first, so a bare file name such as "data.json" still gets the working
        // folder as its parent.
        dir = dataFile.getAbsoluteFile().getParentFile();
        try (Reader r = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        // The catalog's name is resolved against the data file's folder, like every other file the
        // data file names.
        upgrade = data.has("upgradeCatalog") ? new UpgradeServer(new File(dir, str(data, "upgradeCatalog"))) : null;
    }

    /** Listens on 127.0.0.1 (port 0: any free port) and returns the gateway URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Every RPC arrives at this one path; the Operation-Type header selects the answer.
        server.createContext("/mgw.htm", this::handle);
        server.createContext("/firmware/", ex -> download(ex, "/firmware/"));
        server.createContext("/release/", ex -> download(ex, "/release/"));
        // The package name after /upgrade/ is handed to UpgradeServer.packageFile. serve answers
        // 404 when there is no catalog, or when the result is null or not a regular file.
        server.createContext("/upgrade/", ex -> serve(ex, upgrade == null ? null : upgrade.packageFile(ex.getRequestURI().getPath().substring("/upgrade/".length()))));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mgw.htm";
    }

    @Override
    public void close() {
        // stop(0) does not wait for exchanges in progress. Calling close before start does
        // nothing.
        if (server != null) server.stop(0);
    }

    /** The last code "sent" to a phone number or e-mail address and not yet used, or null. */
    public String issuedCode(String contact) {
        String[] c = codes.get(contact);
        // Only check looks at the expiry, so this also returns a code that has expired but was
        // never used.
        return c == null ? null : c[0];
    }

    /**
     * A copy taken under the same lock as the adds, so a caller can iterate it while requests keep
     * arriving.
     */
    public synchronized List<JsonObject> feedback() { return new ArrayList<>(feedback); }

    /** The device serials bound to a user. */
    public Set<String> devices(String userId) { return new HashSet<>(devices.getOrDefault(userId, Collections.emptySet())); }

    /** Serves a firmware or release file of the catalog (named by its "file", beside the data file). */
    private void download(HttpExchange ex, String prefix) throws IOException {
        // The rest of the path is joined to the data file's folder, e.g. /firmware/bt.bin gives
        // dir/bt.bin.
        File f = new File(dir, ex.getRequestURI().getPath().substring(prefix.length()));
        // The parent is compared as a path, so any name with a folder part, "sub/x.bin" or
        // "../x.bin", gets null and a 404.
        serve(ex, f.getParentFile().equals(dir) ? f : null);
    }

    private static void serve(HttpExchange ex, File f) throws IOException {
        if (f == null || !f.isFile()) {
            // Length -1 sends no body. The exchange is closed here because no body stream is
            // opened to close it.
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        // The file length is sent up front as a fixed Content-Length. Closing the body stream ends
        // the exchange.
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String op = ex.getRequestHeaders().getFirst("Operation-Type");
        JsonObject req = new JsonObject();
        try (InputStream in = ex.getRequestBody()) {
            // The whole body is read into memory before parsing.
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            JsonElement body = JsonParser.parseString(buf.toString("UTF-8"));
            // Only the first facade argument is used, and only if it is a JSON object. Any other
            // shape leaves req as an empty object, and the operation then sees every field as
            // missing.
            if (body.isJsonArray() && body.getAsJsonArray().size() > 0 && body.getAsJsonArray().get(0).isJsonObject()) {
                req = body.getAsJsonArray().get(0).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            reply(ex, 400, new JsonObject());
            return;
        }
        if (op == null) {
            reply(ex, 400, new JsonObject());
            return;
        }
        // A missing header becomes the string "null" through String.valueOf. No issued token (32
        // hex digits) can equal it, so session stays null. Otherwise session is the contact that
        // the token signed in.
        String session = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("X-Glasses-Token")));
        JsonObject answer;
        if (!SIGN_IN_OPS.contains(op) && session == null) {
            // An unauthorised call still gets HTTP 200; the 401 is only in the body's code. An
            // unknown operation gets HTTP 404 instead.
            answer = status(401, false, "token invalid or expired");
        } else {
            // Operations that take a request object read its nested _requestBody: the e-mail,
            // device, feedback, user save and firmware ones. The others read the first argument's
            // own fields.
            answer = answer(op, req, req.has("_requestBody") && req.get("_requestBody").isJsonObject()
                    ? req.getAsJsonObject("_requestBody") : new JsonObject(), session);
        }
        // Null comes from an unknown operation, or from the version check when no upgrade catalog
        // is set.
        if (answer == null) {
            reply(ex, 404, new JsonObject());
        } else {
            reply(ex, 200, answer);
        }
    }

    /**
     * Most answers use the status envelope {code, success, resultMessage}, with "data" or "token"
     * added. The com.mpaas.* operations answer with retCode instead, and getTokenBydeviceId and
     * unionResource use their own shapes.
     */
    private JsonObject answer(String op, JsonObject req, JsonObject body, String session) throws IOException {
        switch (op) {
            case "com.elAgent.sendSmsVerifyCode": {
                String phone = str(req, "phoneNumber");
                // Only 5 to 15 plain digits pass, with no "+" or area code. The area code arrives
                // in its own field, and codes are stored under the bare number.
                if (phone == null || !phone.matches("\\d{5,15}")) return status(400, false, "invalid phone number");
                // A code sent by SMS stays valid for 300 seconds.
                issue(phone, 300, "27".equals(str(req, "areaCode")) ? 6 : 4); // the app checks 6 digits for +27, else 4
                return status(200, true, "sent");
            }
            case "com.elAgent.verifySmsCode": {
                String phone = str(req, "phoneNumber");
                // check consumes the code, so verifying the same code a second time fails.
                if (!check(phone, str(req, "verifyCode"))) return status(400, false, "verify code error");
                JsonObject r = status(200, true, "success");
                // The first sign-in creates the user, with the phone number as both contact and
                // nickname.
                r.addProperty("token", signIn(phone));
                return r;
            }
            case "com.elAgent.sendEmailCode": {
                String email = str(body, "email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return status(400, false, "invalid email");
                String expire = str(body, "expireSeconds");
                // expireSeconds must be a string of digits, e.g. "120" gives 120 s; anything else
                // gives 60 s. E-mail codes always have 6 digits.
                issue(email, expire != null && expire.matches("\\d+") ? Integer.parseInt(expire) : 60, 6);
                return status(200, true, "sent");
            }
            case "com.elAgent.emailCodeVerify": {
                String email = str(body, "email");
                boolean ok = check(email, str(body, "code"));
                // The boolean outcome is also sent as "data"; the token is added only when the
                // code matched.
                JsonObject r = status(ok ? 200 : 400, ok, ok ? "success" : "verify code error");
                r.addProperty("data", ok);
                if (ok) r.addProperty("token", signIn(email));
                return r;
            }
            case "com.elAgent.encode": {
                JsonObject r = status(200, true, "success");
                // Only the app id comes from the data file. target_id is a fresh UUID on each
                // call.
                r.addProperty("data", "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&app_id="
                        + str(data, "appId") + "&target_id=" + UUID.randomUUID() + "&scope=auth_user");
                return r;
            }
            case "com.elAgent.userInfo": {
                String authCode = str(req, "authCode");
                if (authCode == null || authCode.isEmpty()) return status(400, false, "missing authCode");
                // The user key is "alipay_" plus the auth code. The same code finds the same user
                // again; a different code makes a new user.
                String contact = "alipay_" + authCode;
                // An Alipay account brings no phone or e-mail: the user has a contact once a save gives one.
                JsonObject user = users.computeIfAbsent(contact, c -> newUser("", "Alipay user " + authCode.substring(0, Math.min(4, authCode.length()))));
                JsonObject info = new JsonObject();
                info.addProperty("code", "10000");
                // "mobile" is present only after a save has stored a non-empty contact.
                if (!str(user, "contact").isEmpty()) info.addProperty("mobile", str(user, "contact"));
                info.addProperty("nickName", str(user, "nickname"));
                info.addProperty("avatar", str(user, "avatarUrl"));
                info.addProperty("token", signIn(contact));
                JsonObject r = status(200, true, "success");
                // "data" carries the info object as a JSON string rather than a nested object,
                // with its own "code" of "10000".
                r.addProperty("data", info.toString());
                return r;
            }
            case "com.elAgent.oneloginInitialize": {
                String certifyId = UUID.randomUUID().toString();
                // An empty string marks a certifyId that is known but not yet verified;
                // verifiedNumber accepts only that state.
                pendingOneLogin.put(certifyId, "");
                JsonObject r = status(200, true, "success");
                r.addProperty("data", certifyId);
                return r;
            }
            case "com.elAgent.oneloginQuery": {
                String certifyId = str(req, "certifyId");
                JsonObject login = new JsonObject();
                String phone = certifyId == null ? null : pendingOneLogin.get(certifyId);
                // An unknown certifyId and one that is not yet verified both fail. An unverified
                // one stays pending, so the query can be repeated after a verify.
                if (phone == null || phone.isEmpty()) {
                    login.addProperty("status", "failed");
                    JsonObject r = status(400, false, "certifyId unknown or not verified");
                    r.add("data", login);
                    return r;
                }
                // Removed before the token is made, so each certifyId signs in only once.
                pendingOneLogin.remove(certifyId);
                login.addProperty("phone", phone);
                login.addProperty("token", signIn(phone));
                login.addProperty("status", "success");
                JsonObject r = status(200, true, "success");
                r.add("data", login);
                return r;
            }
            case "com.elAgent.getToken": {
                JsonObject r = status(200, true, "success");
                // A fresh 32-hex value with an "ai-" prefix. It is not stored in tokens, so it
                // cannot serve as a session token.
                r.addProperty("data", "ai-" + token());
                return r;
            }
            case "com.elAgent.getTokenBydeviceId": {
                String deviceId = str(body, "deviceId");
                if (deviceId == null || deviceId.isEmpty()) return status(400, false, "missing deviceId");
                JsonObject jwt = new JsonObject();
                jwt.addProperty("jwt", "device-" + token());
                jwt.addProperty("expiresIn", "3600");
                jwt.addProperty("deviceId", deviceId);
                // This reply has no code or success field, only data and resultMessage. The jwt is
                // not stored anywhere.
                JsonObject r = new JsonObject();
                r.add("data", jwt);
                r.addProperty("resultMessage", "success");
                return r;
            }
            case "com.elAgent.getserviceInfo": {
                JsonObject speech = data.getAsJsonObject("speechService");
                // getAsJsonObject gives null when the data file has no speechService entry, hence
                // the 500.
                if (speech == null) return status(500, false, "no speech service configured");
                JsonObject r = status(200, true, "success");
                JsonObject info = new JsonObject();
                info.addProperty("serviceKey", str(speech, "key"));
                info.addProperty("serviceRegion", str(speech, "region"));
                r.add("data", info);
                return r;
            }
            case "com.elAgent.userGet": {
                // The contact comes from the request, not from the session, so any signed-in
                // session can read any user. A missing contact looks up "null" and gets 404.
                JsonObject user = users.get(String.valueOf(str(req, "contact")));
                if (user == null) return status(404, false, "user not found");
                JsonObject r = status(200, true, "success");
                // userGet and userSave keep code and resultMessage but drop success.
                r.remove("success");
                r.add("data", user.deepCopy());
                return r;
            }
            case "com.elAgent.userSave":
            case "com.elAgent.userUpdate": {
                // The session names the user, whatever the contact field holds (empty after an Alipay sign-in).
                JsonObject user = users.get(session);
                // session cannot be null here, because these operations are not in SIGN_IN_OPS and
                // handle has already answered 401.
                if (user == null) return status(404, false, "user not found");
                boolean update = op.endsWith("userUpdate");
                for (String f : new String[]{"avatarUrl", "nickname", "language", "contact"}) {
                    // A field is copied when present, and others may be set to "". An empty
                    // contact is skipped, so a contact once given can't be cleared. A new contact
                    // does not re-key the map; the user stays under the session's contact.
                    if (str(body, f) != null && !(f.equals("contact") && str(body, f).isEmpty())) user.addProperty(f, str(body, f));
                }
                JsonObject r = status(200, true, "success");
                // userUpdate answers with the status alone; userSave also returns a copy of the
                // stored user.
                if (!update) {
                    r.remove("success");
                    r.add("data", user.deepCopy());
                }
                return r;
            }
            case "com.elAgent.userDelete": {
                // An Alipay user has no contact: the session names the user then.
                String contact = str(req, "contact") == null || str(req, "contact").isEmpty() ? String.valueOf(session) : str(req, "contact");
                // With a contact given, that user is removed whichever user the session names.
                if (users.remove(contact) == null) return status(404, false, "user not found");
                devices.remove(contact);
                // Every token naming this contact is dropped, so all of that user's sessions get
                // 401 from then on.
                tokens.values().removeIf(contact::equals);
                return status(200, true, "success");
            }
            case "com.elAgent.deviceAdd":
            case "com.elAgent.devceDelete": {
                String userId = str(body, "userId");
                String sn = str(body, "deviceSn");
                // userId is taken from the body and not matched against the session.
                if (userId == null || sn == null) return status(400, false, "missing userId or deviceSn");
                // A delete for an unknown userId leaves an empty set behind and answers 409.
                Set<String> owned = devices.computeIfAbsent(userId, u -> ConcurrentHashMap.newKeySet());
                boolean changed = op.endsWith("deviceAdd") ? owned.add(sn) : owned.remove(sn);
                // Set semantics decide the answer: adding "SN1" twice gives 200 then 409, and
                // removing a serial that isn't there gives 409.
                return changed ? status(200, true, "success") : status(409, false, "no change");
            }
            case "com.elAgent.GlassesFeedback": {
                String desc = str(body, "issueDesc");
                // String.valueOf turns a missing issueType into "null", which is not in the set.
                // The description needs at least one non-space character.
                if (!ISSUE_TYPES.contains(String.valueOf(str(body, "issueType"))) || desc == null || desc.trim().isEmpty()) {
                    return status(400, false, "invalid feedback");
                }
                synchronized (this) {
                    // A deep copy, so the stored entry does not share the request's tree.
                    feedback.add(body.deepCopy());
                }
                return status(200, true, "success");
            }
            case "com.mpaas.oneloginpass.init.json": {
                JsonObject r = new JsonObject();
                // The certifyId must come from oneloginInitialize, verified or not; a missing one
                // looks up "null" and fails.
                if (!pendingOneLogin.containsKey(String.valueOf(str(req, "certifyId")))) {
                    r.addProperty("retCode", "FAIL");
                    r.addProperty("retMessageSub", "unknown certifyId");
                    return r;
                }
                JsonObject info = new JsonObject();
                info.addProperty("appId", str(data.getAsJsonObject("oneLogin"), "appId"));
                JsonObject service = new JsonObject();
                service.addProperty("type", "ONE_LOGIN");
                service.addProperty("info", info.toString());
                JsonObject envelope = new JsonObject();
                envelope.addProperty("data", service.toString());
                r.addProperty("retCode", "OK");
                // Three levels of JSON text: protocol is a string holding {"data": string}, whose
                // string holds {"type", "info": string}, and info holds {"appId"}.
                r.addProperty("protocol", envelope.toString());
                return r;
            }
            case "com.mpaas.onelogin.verify.json":
            case "com.mpaas.onepass.verify.json": {
                JsonObject r = new JsonObject();
                // The operation decides whether content's "token" or its "accessCode" is read, and
                // whether that value is part of the MD5 sign.
                String phone = verifiedNumber(op.equals("com.mpaas.onelogin.verify.json"), req);
                r.addProperty("retCode", phone == null ? "FAIL" : "OK");
                if (phone == null) r.addProperty("retMessageSub", "verify failed");
                else pendingOneLogin.put(str(req, "certifyId"), phone);
                return r;
            }
            case "com.mpaas.oneverify.client.logreport.json": {
                JsonObject r = new JsonObject();
                // Only checks that a certifyId is present; nothing is recorded.
                r.addProperty("retCode", str(req, "certifyId") == null ? "FAIL" : "OK");
                return r;
            }
            case "com.elAgent.checkVersion": return checkVersion(str(req, "version"));
            case "com.elAgent.verify_firmware": return verifyFirmware(body);
            case "mpaas.dynamic.getUnionResource": return unionResource(req);
            // The whole first argument is passed as JSON text, together with the /upgrade/ base
            // URL so that package URLs point back at this server. The reply text is parsed back
            // into an object.
            case UpgradeServer.OP_VERSION_CHECK: return upgrade == null ? null : JsonParser.parseString(upgrade.versionCheck(req.toString(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade/")).getAsJsonObject();
            // Unknown operations give null, which handle sends as HTTP 404.
            default: return null;
        }
    }

    /**
     * The number of a sign-in request whose contentSig opens with the private key to the random that
     * the MD5 sign was made with (processId + random + token; one-pass: no token), and whose token
     * names the same process and this app id, for a certifyId not verified yet; else null.
     */
    private String verifiedNumber(boolean oneLogin, JsonObject req) {
        try {
            // content is itself JSON text inside the request's "content" field.
            JsonObject content = JsonParser.parseString(str(req, "content")).getAsJsonObject();
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // The key is a base64 PKCS#8 RSA private key taken from the data file's oneLogin
            // entry.
            rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.getDecoder().decode(str(data.getAsJsonObject("oneLogin"), "privateKey")))));
            // The decrypted random is base64-encoded again, so it can be compared as text in the
            // sign.
            String random = Base64.getEncoder().encodeToString(rsa.doFinal(Base64.getDecoder().decode(str(req, "contentSig"))));
            String processId = str(content, "processId");
            String token = str(content, oneLogin ? "token" : "accessCode");
            byte[] md5 = MessageDigest.getInstance("MD5").digest((processId + random + (oneLogin ? token : "")).getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            // The sign is lowercase hex, and the equals check below is case-sensitive, so an
            // uppercase sign fails.
            for (byte b : md5) sign.append(String.format("%02x", b));
            // The token must decode to exactly three ':'-separated parts: process id, app id,
            // number. A number holding ':' gives more parts and fails.
            String[] t = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8).split(":");
            boolean ok = sign.toString().equals(str(content, "sign")) && t.length == 3 && t[0].equals(processId)
                    && t[1].equals(str(data.getAsJsonObject("oneLogin"), "appId")) && "".equals(pendingOneLogin.get(str(req, "certifyId")));
            return ok ? t[2] : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** version is "<bluetooth a.b.c>.<ipc digits without dots>"; each part newer in the catalog is offered. */
    private JsonObject checkVersion(String version) {
        if (version == null || !version.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            return status(400, false, "version format error");
        }
        int cut = version.lastIndexOf('.');
        String bt = version.substring(0, cut);
        String ipc = String.join(".", version.substring(cut + 1).split(""));
        JsonObject ota = new JsonObject();
        JsonObject catalog = data.getAsJsonObject("firmware");
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/firmware/";
        // Each part is offered on its own, so the data may hold bluetooth fields, ipc fields, both
        // or neither.
        offer(ota, "bluetooth", catalog.getAsJsonObject("bluetooth"), bt, base);
        offer(ota, "ipc", catalog.getAsJsonObject("ipc"), ipc, base);
        // updateTime is sent even when nothing newer is offered.
        ota.addProperty("updateTime", str(catalog, "updateTime"));
        JsonObject r = status(200, true, "success");
        r.remove("resultMessage");
        r.add("data", ota);
        return r;
    }

    private static void offer(JsonObject ota, String prefix, JsonObject entry, String current, String base) {
        // Only a catalog version strictly newer than the current one is offered: "1.10.0" against
        // "1.9.9" is offered (10 > 9), while an equal or older one adds nothing.
        if (entry == null || compare(str(entry, "version"), current) <= 0) return;
        ota.addProperty(prefix + "Version", str(entry, "version"));
        ota.addProperty(prefix + "DownloadUrl", base + str(entry, "file"));
        // The key names join the part and the suffix, e.g. bluetoothFileSize or ipcDownloadUrl.
        ota.addProperty(prefix + "FileSize", entry.get("fileSize").getAsLong());
        ota.addProperty(prefix + "Signature", str(entry, "signature"));
        ota.add(prefix + "UpdateDesc", entry.has("updateDesc") ? entry.get("updateDesc").deepCopy() : new JsonArray());
    }

    /**
     * Dynamic release. The catalog ("dynamicRelease") holds one release a kind of resource:
     * {"BUNDLE": {"version": "2", "rollback": false, "items": [{"resId", "resVersion", "file"?, "md5"?,
     * "diff"?, "net"?}]}, "limit"?: {"waittime", "randomtime"}}. For each kind the client asks for
     * (resourceParam) whose updateVersion differs from the release's version, the release is offered;
     * bundle items are limited to the bundles asked for (bizScene), if any. The URLs of an item's file
     * and of its diff (a bsdiff patch against the installed item) point at /release/ here; the file's
     * MD5 is the catalog's published one or else computed from the file, the diff's is computed; a
     * rollback offers the items with resStatus 0 and no file. A catalog limit is passed on.
     */
    private JsonObject unionResource(JsonObject req) {
        // Without a catalog nothing is offered, but the reply still has success true and an empty
        // info array.
        JsonObject catalog = data.has("dynamicRelease") ? data.getAsJsonObject("dynamicRelease") : new JsonObject();
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        if (catalog.has("limit")) r.add("limit", catalog.get("limit").deepCopy());
        JsonArray infos = new JsonArray();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/release/";
        JsonArray params = req.has("resourceParam") ? req.getAsJsonArray("resourceParam") : new JsonArray();
        for (JsonElement p : params) {
            JsonObject param = p.getAsJsonObject();
            // A missing bizType looks up "null", which matches no kind.
            JsonElement found = catalog.get(String.valueOf(str(param, "bizType")));
            // Versions are compared as strings, so "2" and "2.0" differ and the release is offered
            // again.
            if (found == null || !found.isJsonObject() || str(found.getAsJsonObject(), "version").equals(str(param, "updateVersion"))) continue;
            JsonObject release = found.getAsJsonObject();
            JsonArray scene = param.has("bizScene") && param.get("bizScene").isJsonArray() ? param.getAsJsonArray("bizScene") : new JsonArray();
            boolean rollback = release.has("rollback") && release.get("rollback").getAsBoolean();
            JsonArray items = new JsonArray();
            for (JsonElement e : release.getAsJsonArray("items")) {
                JsonObject entry = e.getAsJsonObject();
                // contains compares JSON values, so a resId given as a number does not match a
                // bizScene entry given as a string.
                if (scene.size() > 0 && !scene.contains(entry.get("resId"))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("resId", str(entry, "resId"));
                item.addProperty("resVersion", str(entry, "resVersion"));
                item.addProperty("resStatus", rollback ? 0 : 1);
                if (!rollback) {
                    if (entry.has("file")) {
                        File f = new File(dir, str(entry, "file"));
                        item.addProperty("fileUrl", base + str(entry, "file"));
                        // The size is read from disk; File.length gives 0 for a file that does not
                        // exist.
                        item.addProperty("fileSize", f.length());
                    }
                    // A published md5 takes precedence; otherwise it is computed, giving null when
                    // the file can't be read.
                    item.addProperty("fileMD5", entry.has("md5") ? str(entry, "md5") : md5(new File(dir, str(entry, "file"))));
                    if (entry.has("diff")) {
                        File d = new File(dir, str(entry, "diff"));
                        item.addProperty("diffUrl", base + str(entry, "diff"));
                        item.addProperty("diffMD5", md5(d));
                        item.addProperty("diffFileSize", d.length());
                    }
                }
                if (entry.has("net")) {
                    JsonObject net = new JsonObject();
                    net.addProperty("key", "net");
                    net.addProperty("value", str(entry, "net"));
                    JsonArray extra = new JsonArray();
                    extra.add(net);
                    // The item's "net" value is passed on as a key/value pair in resExtraData.
                    item.add("resExtraData", extra);
                }
                items.add(item);
            }
            // A kind whose items were all filtered out by bizScene is left out of info.
            if (items.size() == 0) continue;
            JsonObject info = new JsonObject();
            info.addProperty("bizType", str(param, "bizType"));
            info.addProperty("version", str(release, "version"));
            info.addProperty("rollback", rollback);
            info.add("item", items);
            infos.add(info);
        }
        r.add("info", infos);
        return r;
    }

    private static String md5(File f) {
        try {
            StringBuilder hex = new StringBuilder();
            // The whole file is read into memory and hashed to lowercase hex. Any failure makes
            // the value null.
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Each reported version must be in the catalog with the same SHA-256. */
    private JsonObject verifyFirmware(JsonObject body) {
        // Only the parts that were reported are checked. A report of bluetoothVersion "1.2.0"
        // alone passes when the catalog's bluetooth entry has that version and the same SHA-256,
        // compared ignoring case.
        JsonObject catalog = data.getAsJsonObject("firmware");
        boolean any = false;
        for (String part : new String[]{"bluetooth", "ipc"}) {
            String v = str(body, part + "Version");
            if (v == null || v.isEmpty()) continue;
            any = true;
            JsonObject entry = catalog.getAsJsonObject(part);
            if (entry == null || !v.equals(str(entry, "version"))
                    || !String.valueOf(str(entry, "sha256")).equalsIgnoreCase(String.valueOf(str(body, part + "FileSha256")))) {
                return status(400, false, part + " firmware not verified");
            }
        }
        // A body that reports neither version gets 400.
        return any ? status(200, true, "verified") : status(400, false, "no firmware reported");
    }

    /**
     * Compares part by part as integers, with missing parts counted as 0: "1.2" equals "1.2.0",
     * and "1.10" is newer than "1.9". A part that is not a number throws NumberFormatException.
     */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private void issue(String contact, int seconds, int digits) {
        // Uniform over 0 to 10^digits − 1 and zero-padded, e.g. with 4 digits a draw of 37 gives
        // "0037".
        String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        // The expiry is stored as absolute milliseconds in text; the long multiply keeps large
        // second counts from overflowing int.
        codes.put(contact, new String[]{code, String.valueOf(System.currentTimeMillis() + seconds * 1000L)});
    }

    private boolean check(String contact, String code) {
        String[] c = contact == null ? null : codes.get(contact);
        // A wrong or late code leaves the entry in place, so the right code can still be tried
        // until it expires or a new one replaces it.
        if (c == null || code == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) return false;
        codes.remove(contact);
        return true;
    }

    private String signIn(String contact) {
        // An existing user is kept unchanged; a new one gets the contact as both contact and
        // nickname.
        users.computeIfAbsent(contact, c -> newUser(c, c));
        String t = token();
        // Each sign-in adds a new token, and earlier tokens of the same contact stay valid.
        tokens.put(t, contact);
        return t;
    }

    private String token() {
        // 16 random bytes written as 32 lowercase hex characters.
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /**
     * New users start with an empty avatar and language zh-CN.
     */
    private static JsonObject newUser(String contact, String nickname) {
        JsonObject u = new JsonObject();
        u.addProperty("contact", contact);
        u.addProperty("nickname", nickname);
        u.addProperty("avatarUrl", "");
        u.addProperty("language", "zh-CN");
        return u;
    }

    /**
     * The common answer envelope; some callers remove fields or add "data" afterwards.
     */
    private static JsonObject status(int code, boolean success, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("success", success);
        r.addProperty("resultMessage", message);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // Null for a null object, an absent key or a JSON null. getAsString throws for a JSON
        // object value.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The exact byte length is sent as Content-Length before the body is written.
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ElAgentGateway gateway = new ElAgentGateway(new File(args[0]));
        // args[0] is the data file, and the optional args[1] the port (0 picks a free one). The
        // printed URL is what the app's mobilegw.url setting should hold.
        System.out.println(gateway.start(args.length > 1 ? Integer.parseInt(args[1]) : 0));
    }
}
