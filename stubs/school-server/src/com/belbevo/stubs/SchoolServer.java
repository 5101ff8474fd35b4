/*
 * STAND-IN: a small working replacement for the school servers and the central domain search that
 * the app talks to, which cannot be had here. It listens on 127.0.0.1 only and answers from the
 * seeded data in seed.json beside it and from what earlier calls stored (password changes, the
 * screens each user was tracked on, answered appointment requests).
 */
package com.belbevo.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SchoolServer {
    private static SchoolServer running;

    private final HttpServer server;
    private final JsonObject seed;
    private final String address;
    private final Path seedDir;
    /** Screens the app reported, as "userId:screen", oldest first. */
    public final List<String> trackedScreens = new ArrayList<>();

    private SchoolServer(int port, Path seedFile) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        seedDir = seedFile.getParent();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in once per JVM on the port of the app's global_server_url setting. */
    public static synchronized SchoolServer start(int port) throws IOException {
        if (running == null) {
            running = new SchoolServer(port, findSeed());
        }
        return running;
    }

    private static Path findSeed() {
        Path here = Paths.get("stubs/school-server/seed.json");
        return Files.exists(here) ? here : Paths.get("../stubs/school-server/seed.json");
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> params = parse(uri.getRawQuery());
        try (InputStream body = exchange.getRequestBody()) {
            params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
        }
        String path = uri.getPath();
        Object reply;
        if (path.startsWith("/images/")) {
            serveFile(exchange, seedDir.resolve("images").resolve(Paths.get(path).getFileName().toString()));
            return;
        }
        if (path.equals("/api/domains")) {
            reply = searchDomains(params);
        } else if (path.startsWith("/school/")) {
            String[] parts = path.split("/", 4);
            JsonObject branch = parts.length == 4 ? findBranch(parts[2]) : null;
            reply = branch == null ? null : schoolCall(branch, parts[3], params);
        } else {
            reply = null;
        }
        byte[] out;
        int code = 200;
        if (reply == null) {
            code = 404;
            out = "not found".getBytes(StandardCharsets.UTF_8);
        } else {
            out = (reply instanceof String ? (String) reply : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", reply instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void serveFile(HttpExchange exchange, Path file) throws IOException {
        byte[] out = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(out.length > 0 ? 200 : 404, out.length > 0 ? out.length : -1);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Branches of the school with that code, each as a Domain whose base URL points back here. */
    private JsonObject searchDomains(Map<String, String> params) {
        JsonArray domains = new JsonArray();
        String code = params.get("schoolcode");
        for (JsonElement school : seed.getAsJsonArray("schools")) {
            if (code != null && code.equalsIgnoreCase(school.getAsJsonObject().get("code").getAsString())) {
                for (JsonElement b : school.getAsJsonObject().getAsJsonArray("branches")) {
                    domains.add(toDomain(b.getAsJsonObject()));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", domains.size());
        result.add("domains", domains);
        return result;
    }

    private JsonObject toDomain(JsonObject branch) {
        JsonObject domain = new JsonObject();
        domain.addProperty("baseUrl", address + "school/" + branch.get("id").getAsString() + "/");
        JsonObject school = new JsonObject();
        school.addProperty("name", branch.get("name").getAsString());
        domain.add("school", school);
        domain.add("schoolDetail", branch.get("schoolDetail"));
        domain.addProperty("studAnalysisEnable", false);
        domain.add("serverId", branch.get("serverId"));
        return domain;
    }

    private JsonObject findBranch(String id) {
        for (JsonElement school : seed.getAsJsonArray("schools")) {
            for (JsonElement b : school.getAsJsonObject().getAsJsonArray("branches")) {
                if (b.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return b.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Object schoolCall(JsonObject branch, String call, Map<String, String> params) {
        switch (call) {
            case "api/schoolimages":
                JsonObject images = branch.getAsJsonObject("images").deepCopy();
                images.entrySet().forEach(e -> e.setValue(new com.google.gson.JsonPrimitive(address + e.getValue().getAsString())));
                return images;
            case "api/helpdesk":
                return branch.get("helpDesk");
            case "api/usertype":
                return userType(branch, params);
            case "api/login/student":
                return login(branch, params, "student", "parent");
            case "api/login/employee":
                return "management".equals(params.get("type"))
                        ? login(branch, params, "admin") : login(branch, params, "teacher", "transport_incharge");
            case "api/login/admin":
                return login(branch, params, "admin");
            case "api/login/alumni":
                return login(branch, params, "alumni");
            case "api/changepassword":
                return changePassword(branch, params);
            case "api/studentdetails":
                return studentDetails(branch, params.get("studentprofileid"));
            case "api/ouptoken":
                return oupToken(branch, params.get("username"));
            case "api/trackuser":
                synchronized (trackedScreens) {
                    trackedScreens.add(params.get("userid") + ":" + params.get("screen"));
                }
                return "";
            case "api/vehicleroute":
                return vehicleRoute(branch, params.get("studentprofileid"), params.get("employeeid"));
            case "api/alumnigallery":
                return alumniGallery(branch, params.get("alumniprofileid"));
            case "api/circulars/student":
            case "api/circulars/staff":
                JsonObject circulars = new JsonObject();
                circulars.add("circulars", branch.get("circulars"));
                return circulars;
            case "api/attendance/groupwise":
                JsonObject groupWise = new JsonObject();
                groupWise.add("groups", branch.getAsJsonObject("attendance").get("groups"));
                groupWise.add("periods", branch.getAsJsonObject("attendance").get("periods"));
                return groupWise;
            case "api/attendance/groupsubjects":
                return subjects(branch, "groupSubjects", params.get("classid"));
            case "api/attendance/sectionsubjects":
                return subjects(branch, "sectionSubjects", params.get("sectionid"));
            case "api/vehicleroutes":
                JsonObject driver = findEmployee(branch, params.get("employeeid"));
                return driver != null && driver.has("transport") ? driver.get("transport") : new JsonObject();
            case "api/appointments":
                return appointments(findEmployee(branch, params.get("employeeid")));
            case "api/appointments/approve":
                return answerAppointment(branch, params, "Approved");
            case "api/appointments/reject":
                return answerAppointment(branch, params, "Rejected");
            default:
                return null;
        }
    }

    private JsonObject findUser(JsonObject branch, String username, String password) {
        for (JsonElement u : branch.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("username").getAsString().equalsIgnoreCase(username)
                    && user.get("password").getAsString().equals(password)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userType(JsonObject branch, Map<String, String> params) {
        JsonObject user = findUser(branch, params.get("username"), params.get("password"));
        JsonObject result = new JsonObject();
        result.addProperty("status", user != null ? "success" : "no_success");
        if (user != null) {
            JsonObject data = new JsonObject();
            data.addProperty("userType", user.get("type").getAsString());
            result.add("data", data);
        }
        return result;
    }

    /** The user's seeded login reply, if the credentials match a user of one of these types. */
    private JsonObject login(JsonObject branch, Map<String, String> params, String... types) {
        JsonObject user = findUser(branch, params.get("username"), params.get("password"));
        String type = user != null ? user.get("type").getAsString() : "";
        boolean allowed = false;
        for (String t : types) {
            allowed |= t.equals(type);
        }
        if (!allowed) {
            JsonObject refused = new JsonObject();
            refused.addProperty("status", "no_success");
            return refused;
        }
        JsonObject reply = user.getAsJsonObject("login").deepCopy();
        if (branch.has("dashboards") && branch.getAsJsonObject("dashboards").has(dashboardOf(type))) {
            reply.add("dashboard", branch.getAsJsonObject("dashboards").get(dashboardOf(type)));
        }
        reply.addProperty("status", "success");
        reply.addProperty("changePassword", user.has("mustChangePassword") && user.get("mustChangePassword").getAsBoolean());
        return reply;
    }

    /** Students and parents share the student dashboard. */
    private static String dashboardOf(String type) {
        return type.equals("parent") ? "student" : type;
    }

    /** The user (student or parent) whose login carries this student profile id. */
    private JsonObject findStudent(JsonObject branch, String studentProfileId) {
        for (JsonElement u : branch.getAsJsonArray("users")) {
            JsonObject login = u.getAsJsonObject().getAsJsonObject("login");
            if (login.has("studentdatajson") && login.getAsJsonObject("studentdatajson")
                    .get("studentProfileId").getAsString().equals(studentProfileId)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject studentDetails(JsonObject branch, String studentProfileId) {
        JsonObject user = findStudent(branch, studentProfileId);
        if (user == null) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("studentdatajson", user.getAsJsonObject("login").get("studentdatajson"));
        reply.add("transport", user.getAsJsonObject("login").get("transport"));
        return reply;
    }

    /** A new token for the user's role, for the publisher's apps. */
    private String oupToken(JsonObject branch, String username) {
        for (JsonElement u : branch.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("username").getAsString().equalsIgnoreCase(username)) {
                JsonObject token = new JsonObject();
                token.addProperty("role", user.get("type").getAsString());
                token.addProperty("token", UUID.randomUUID().toString());
                token.addProperty("schoolCode", branch.get("id").getAsString());
                return token.toString();
            }
        }
        return null;
    }

    /** The user whose login carries this employee id. */
    private JsonObject findEmployee(JsonObject branch, String employeeId) {
        for (JsonElement u : branch.getAsJsonArray("users")) {
            JsonObject login = u.getAsJsonObject().getAsJsonObject("login");
            if (login.has("employeeinformation") && login.getAsJsonObject("employeeinformation")
                    .get("employeeId").getAsString().equals(employeeId)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The subjects of a class (group-wise) or a section (section-wise), under the call's key. */
    private JsonObject subjects(JsonObject branch, String key, String id) {
        JsonObject all = branch.getAsJsonObject("attendance").getAsJsonObject(key);
        JsonObject reply = new JsonObject();
        reply.add(key, id != null && all.has(id) ? all.get(id) : new JsonArray());
        return reply;
    }

    /** The employee's appointment requests: the new ones are pending, the rest are others. */
    private JsonObject appointments(JsonObject employee) {
        JsonArray pending = new JsonArray();
        JsonArray others = new JsonArray();
        if (employee != null && employee.has("appointments")) {
            for (JsonElement a : employee.getAsJsonArray("appointments")) {
                ("New".equals(a.getAsJsonObject().get("status").getAsString()) ? pending : others).add(a);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("pendingVisitors", pending);
        reply.add("otherVisitors", others);
        return reply;
    }

    /** Answers one request of the employee with the new status and the remark. */
    private String answerAppointment(JsonObject branch, Map<String, String> params, String status) {
        JsonObject employee = findEmployee(branch, params.get("employeeid"));
        if (employee != null && employee.has("appointments")) {
            for (JsonElement a : employee.getAsJsonArray("appointments")) {
                JsonObject appointment = a.getAsJsonObject();
                if (appointment.get("id").getAsString().equals(params.get("id"))) {
                    appointment.addProperty("status", status);
                    appointment.addProperty("remark", params.get("reason"));
                    return "{\"msg\":\"" + status + ".\"}";
                }
            }
        }
        return "{\"msg\":\"Not found.\"}";
    }

    /** The points of the route the student's (or employee's) bus takes. */
    private JsonObject vehicleRoute(JsonObject branch, String studentProfileId, String employeeId) {
        JsonObject user = studentProfileId != null ? findStudent(branch, studentProfileId) : findEmployee(branch, employeeId);
        JsonObject reply = new JsonObject();
        reply.add("latLongData", user != null && user.has("routeId")
                ? branch.getAsJsonObject("routes").get(user.get("routeId").getAsString()) : new JsonArray());
        return reply;
    }

    /** The gallery of the alumnus's batch, with picture addresses on this server. */
    private JsonObject alumniGallery(JsonObject branch, String alumniProfileId) {
        for (JsonElement u : branch.getAsJsonArray("users")) {
            JsonObject login = u.getAsJsonObject().getAsJsonObject("login");
            if (login.has("profileId") && login.get("profileId").getAsString().equals(alumniProfileId)) {
                JsonObject gallery = branch.getAsJsonObject("alumniGallery").getAsJsonObject(login.get("batchId").getAsString()).deepCopy();
                for (JsonElement image : gallery.getAsJsonArray("images")) {
                    image.getAsJsonObject().addProperty("imageUrl", address + image.getAsJsonObject().get("imageUrl").getAsString());
                }
                return gallery;
            }
        }
        JsonObject empty = new JsonObject();
        empty.add("images", new JsonArray());
        return empty;
    }

    private String changePassword(JsonObject branch, Map<String, String> params) {
        for (JsonElement u : branch.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("userId").getAsString().equals(params.get("userid"))) {
                if (!user.get("password").getAsString().equals(params.get("oldpassword"))) {
                    return "Old password is incorrect";
                }
                user.addProperty("password", params.get("newpassword"));
                user.addProperty("mustChangePassword", false);
                return "Password has been changed";
            }
        }
        return "User not found";
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
