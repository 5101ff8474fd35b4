/*
 * STAND-IN: a small working replacement for the school servers and the central domain search that
 * the app talks to, which cannot be had here. It listens on 127.0.0.1 only and answers from the
 * seeded data in seed.json beside it and from what earlier calls stored (password changes, the
 * screens each user was tracked on, answered appointment requests, sent messages and their files).
 * The caller is known by the app's "UserId" header.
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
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
    /** Messages sent through the app, oldest first; each keeps its branch, sender and recipients. */
    private final List<JsonObject> messages = new ArrayList<>();
    /** Leaves teachers applied for, oldest first, each with its attachment saved under /files/. */
    public final List<JsonObject> appliedLeaves = new ArrayList<>();
    /** The push registration id (regid) each user's last login sent, by user name. */
    public final Map<String, String> regids = new HashMap<>();
    /** How many fee transactions were started. */
    private int transactions;
    /** The students' quiz attempts. */
    private final Quizzes quizzes;
    /** Where uploaded files are kept and served from (/files/name). */
    private final Path uploads;

    private SchoolServer(int port, Path seedFile) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        seedDir = seedFile.getParent();
        uploads = Files.createTempDirectory("school-server-files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        quizzes = new Quizzes(address);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the stand-in on the port of the app's global_server_url setting, once per class
     * loader. Each Robolectric sandbox (one per graphics mode) loads this class anew: the one that
     * starts last takes the port over from the JVM's last server, kept in the system properties.
     */
    public static synchronized SchoolServer start(int port) throws IOException {
        Object serving = System.getProperties().get(SchoolServer.class.getName());
        if (running == null || serving != running.server) {
            if (serving != null) {
                ((HttpServer) serving).stop(0);
            }
            running = new SchoolServer(port, findSeed());
            System.getProperties().put(SchoolServer.class.getName(), running.server);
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
            byte[] bytes = body.readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(bytes, type.substring(type.indexOf("boundary=") + 9), params);
            } else {
                params.putAll(parse(new String(bytes, StandardCharsets.UTF_8)));
            }
        }
        params.put("header:UserId", exchange.getRequestHeaders().getFirst("UserId"));
        String path = uri.getPath();
        Object reply;
        if (path.startsWith("/images/")) {
            serveFile(exchange, seedDir.resolve("images").resolve(Paths.get(path).getFileName().toString()), "image/png");
            return;
        }
        if (path.startsWith("/files/")) {
            serveFile(exchange, uploads.resolve(Paths.get(path).getFileName().toString()), "application/octet-stream");
            return;
        }
        if (path.startsWith("/school/") && path.endsWith("/file")) {
            serveFile(exchange, seedDir.resolve("files").resolve(Paths.get(params.get("key")).getFileName().toString()), "application/octet-stream");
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

    private static void serveFile(HttpExchange exchange, Path file, String type) throws IOException {
        byte[] out = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().add("Content-Type", type);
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
                return circulars(branch, call.endsWith("student") ? params.get("classid") : null);
            case "api/news":
                JsonObject news = new JsonObject();
                news.add("news", branch.get("news"));
                return news;
            case "api/otherreports":
                return reports(branch);
            case "api/admissionsummary":
                return admissionSummary(branch);
            case "api/visitors":
                return visitors(branch, params.get("type"));
            case "api/onlinefee":
                return onlineFee(branch, params.get("studentid"));
            case "api/attendance/groupwise":
                JsonObject groupWise = new JsonObject();
                groupWise.add("groups", branch.getAsJsonObject("attendance").get("groups"));
                groupWise.add("periods", branch.getAsJsonObject("attendance").get("periods"));
                return groupWise;
            case "api/attendance/groupsubjects":
                return subjects(branch, "groupSubjects", params.get("classid"));
            case "api/attendance/sectionsubjects":
                return subjects(branch, "sectionSubjects", params.get("sectionid"));
            case "api/attendance/student":
                return studentAttendance(branch.getAsJsonObject("attendance"), params.get("studentid"));
            case "api/attendance/summary":
            case "api/attendance/classwise":
            case "api/attendance/sectionwise":
                return studentCounts(branch.getAsJsonObject("attendance"), call, params);
            case "api/attendance/departmentwise":
                return departmentAttendance(branch, params.get("date"));
            case "api/vehicleroutes":
                JsonObject driver = findEmployee(branch, params.get("employeeid"));
                return driver != null && driver.has("transport") ? driver.get("transport") : new JsonObject();
            case "api/appointments":
                return appointments(findEmployee(branch, params.get("employeeid")));
            case "api/appointments/approve":
                return answerAppointment(branch, params, "Approved");
            case "api/appointments/reject":
                return answerAppointment(branch, params, "Rejected");
            case "api/communication/inbox/student":
                return box(branch, "student", params.get("studentid"), true, null);
            case "api/communication/inbox/employee":
                return box(branch, "employee", params.get("employeeid"), true, params.get("page"));
            case "api/communication/outbox/student":
                return box(branch, "student", params.get("studentid"), false, null);
            case "api/communication/outbox/employee":
                return box(branch, "employee", params.get("employeeid"), false, params.get("page"));
            case "api/communication/send":
                return send(branch, params, recipients(branch, "employee", params.get("recipientid")));
            case "api/communication/sendtorecipients":
                return send(branch, params, "1".equals(params.get("sendertype"))
                        ? recipients(branch, "student", params.get("studentids"))
                        : recipients(branch, "employee", params.get("teacherids")));
            case "api/communication/reply":
                return reply(branch, params);
            case "api/communication/smshistory":
                JsonArray sms = new JsonArray();
                for (JsonElement m : branch.getAsJsonArray("sms")) {
                    if (m.getAsJsonObject().get("studentId").getAsString().equals(params.get("studentid"))) sms.add(m);
                }
                JsonObject smsHistory = new JsonObject();
                smsHistory.add("messages", sms);
                return smsHistory;
            case "api/communicationmap":
                return communicationMap(branch, params.get("userkey"));
            case "api/students":
                return students(branch, params.get("classids"), params.get("groupids"));
            case "api/quiz/list":
                return quizzes.list(branch, params);
            case "api/quiz/details":
                return quizzes.details(branch, params);
            case "api/quiz/questionanswer":
                return quizzes.questionAnswer(branch, params);
            case "api/quiz/saveanswer":
                return quizzes.save(branch, params);
            case "api/quiz/clearquestion":
                return quizzes.clear(branch, params);
            case "api/quiz/submitgroup":
                return quizzes.submitGroup(branch, params);
            case "api/quiz/submit":
                return quizzes.submit(branch, params);
            case "api/quiz/extendedtime":
                return quizzes.extendedTime(branch, params);
            case "api/quiz/extendtime":
                return quizzes.extend(branch, params);
            case "api/elearning/teacher/chapters":
                return teacherChapters(branch, params.get("classid"), params.get("academicyearid"));
            case "api/elearning/chapter/save":
                return saveChapter(branch, params);
            case "api/discussions":
                JsonObject discussions = new JsonObject();
                JsonArray topics = new JsonArray();
                for (JsonElement d : branch.getAsJsonArray("discussions")) {
                    JsonObject topic = new JsonObject();
                    topic.add("discussionId", d.getAsJsonObject().get("discussionId"));
                    topic.add("topic", d.getAsJsonObject().get("topic"));
                    topics.add(topic);
                }
                discussions.add("discussions", topics);
                return discussions;
            case "api/discussion/details":
                return discussion(branch, params.get("discussionid"));
            case "api/discussion/comment":
                return comment(branch, params);
            case "api/homework/teacher":
                return homework(branch, "employeeId", params.get("employeeid"), params.get("date").substring(3));
            case "api/homework/student":
                return homework(branch, "sectionId", params.get("sectionid"), LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM-yyyy")));
            case "api/homework/detail":
                return homeworkAnswer(branch, params);
            case "api/homework/submit":
                return submitHomework(branch, params);
            case "api/homework/submissions":
                return submissions(branch, params.get("homeworkid"));
            case "api/leave/teacher/apply":
                return applyLeave(branch, params);
            case "api/upload":
                return params.containsKey("file:file") ? "{\"path\":\"" + address + "files/" + params.get("file:file") + "\"}" : "{}";
            case "api/achievement/create":
                return createAchievement(branch, params);
            case "api/achievements":
                return achievements(branch, params);
            case "api/departmentteachers":
                return departmentTeachers(branch, params.get("departmentid"));
            default:
                return null;
        }
    }

    /** A user as a message party: kind (student or employee), id and name; null if neither. */
    private static JsonObject party(JsonObject user) {
        JsonObject login = user.getAsJsonObject("login");
        JsonObject party = new JsonObject();
        if (login.has("studentdatajson")) {
            party.addProperty("kind", "student");
            party.add("id", login.getAsJsonObject("studentdatajson").get("studentId"));
            party.add("name", login.getAsJsonObject("studentdatajson").get("studentname"));
        } else if (login.has("employeeinformation")) {
            party.addProperty("kind", "employee");
            party.add("id", login.getAsJsonObject("employeeinformation").get("employeeId"));
            party.add("name", login.getAsJsonObject("employeeinformation").get("employeename"));
        } else {
            return null;
        }
        return party;
    }

    /** The calling user, known by the app's UserId header. */
    private JsonObject caller(JsonObject branch, Map<String, String> params) {
        for (JsonElement u : branch.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("userId").getAsString().equals(params.get("header:UserId"))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The parties of that kind whose ids are in the comma-separated list (a parent's child once). */
    private JsonArray recipients(JsonObject branch, String kind, String ids) {
        JsonArray found = new JsonArray();
        List<String> wanted = ids == null ? List.of() : List.of(ids.split(","));
        for (JsonElement u : branch.getAsJsonArray("users")) {
            JsonObject party = party(u.getAsJsonObject());
            if (party != null && party.get("kind").getAsString().equals(kind)
                    && wanted.contains(party.get("id").getAsString()) && !found.contains(party)) {
                found.add(party);
            }
        }
        return found;
    }

    /** Stores a message from the caller to the recipients, with the files it carried. */
    private String send(JsonObject branch, Map<String, String> params, JsonArray to) {
        JsonObject from = caller(branch, params);
        if (from == null || party(from) == null || to.size() == 0) {
            return "Data Not Saved";
        }
        JsonArray attachments = new JsonArray();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().startsWith("file:")) {
                JsonObject file = new JsonObject();
                file.addProperty("attachmentName", params.get("filename:" + e.getKey().substring(5)));
                file.addProperty("attachmentUrl", address + "files/" + e.getValue());
                attachments.add(file);
            }
        }
        store(branch, party(from), to, params.get("subject"), params.get("message"), attachments);
        return "data saved";
    }

    private JsonObject store(JsonObject branch, JsonObject from, JsonArray to, String subject, String text, JsonArray attachments) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject message = new JsonObject();
        synchronized (messages) {
            message.addProperty("messageId", messages.size() + 1);
            message.addProperty("branch", branch.get("id").getAsString());
            message.add("from", from);
            message.add("to", to);
            message.addProperty("subject", subject);
            message.addProperty("message", text);
            message.addProperty("date", now.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            message.addProperty("dateTime", now.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")));
            message.add("attachmentArray", attachments);
            message.add("otherMessages", new JsonArray());
            messages.add(message);
        }
        return message;
    }

    /** Names of the recipients, comma-separated. */
    private static String names(JsonArray parties) {
        List<String> names = new ArrayList<>();
        parties.forEach(p -> names.add(p.getAsJsonObject().get("name").getAsString()));
        return String.join(", ", names);
    }

    /**
     * A party's inbox (messages to it) or outbox (messages from it), newest first, in pages of ten
     * when a page is asked for; past the last page the reply has no message list. The name the list
     * shows (receiverName in the inbox, senderName in the outbox) is the other side.
     */
    private JsonObject box(JsonObject branch, String kind, String id, boolean inbox, String page) {
        JsonObject me = new JsonObject();
        me.addProperty("kind", kind);
        me.addProperty("id", id);
        JsonArray found = new JsonArray();
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject m = messages.get(i);
                if (!m.get("branch").getAsString().equals(branch.get("id").getAsString())) {
                    continue;
                }
                JsonObject from = m.getAsJsonObject("from").deepCopy();
                from.remove("name");
                boolean toMe = false;
                for (JsonElement p : m.getAsJsonArray("to")) {
                    JsonObject party = p.getAsJsonObject().deepCopy();
                    party.remove("name");
                    toMe |= party.equals(me);
                }
                if (inbox ? toMe : from.equals(me)) {
                    JsonObject row = new JsonObject();
                    String sender = m.getAsJsonObject("from").get("name").getAsString();
                    String receivers = names(m.getAsJsonArray("to"));
                    row.add("messageId", m.get("messageId"));
                    row.add("subject", m.get("subject"));
                    row.add("message", m.get("message"));
                    row.addProperty("senderName", inbox ? sender : receivers);
                    row.addProperty("receiverName", inbox ? sender : receivers);
                    row.addProperty("recipientName", sender);
                    row.addProperty("studentName", receivers);
                    row.add("date", m.get("date"));
                    row.add("displayDate", m.get("date"));
                    row.add("sentOn", m.get("date"));
                    row.add("dateTime", m.get("dateTime"));
                    // Every seeded employee is active, so replies are open.
                    row.addProperty("teacherInactive", "false");
                    row.add("attachmentArray", m.get("attachmentArray"));
                    row.addProperty("filePath", m.getAsJsonArray("attachmentArray").size() > 0
                            ? m.getAsJsonArray("attachmentArray").get(0).getAsJsonObject().get("attachmentUrl").getAsString() : "");
                    row.add("otherMessages", m.get("otherMessages"));
                    found.add(row);
                }
            }
        }
        JsonObject reply = new JsonObject();
        int from = page == null ? 0 : (Integer.parseInt(page) - 1) * 10;
        int to = page == null ? found.size() : Math.min(found.size(), from + 10);
        if (from < to) {
            JsonArray rows = new JsonArray();
            for (int i = from; i < to; i++) {
                rows.add(found.get(i));
            }
            reply.add("messages", rows);
        }
        return reply;
    }

    /**
     * A reply by the caller to one message: it goes to the other side of that message as a new
     * message ("Re: subject"), with the Base64 file it carried, and joins the message's thread.
     */
    private String reply(JsonObject branch, Map<String, String> params) {
        JsonObject caller = caller(branch, params);
        JsonObject me = caller != null ? party(caller) : null;
        JsonObject original = null;
        synchronized (messages) {
            for (JsonObject m : messages) {
                if (m.get("messageId").getAsString().equals(params.get("messageid"))) {
                    original = m;
                }
            }
        }
        if (me == null || original == null) {
            return "Data Not Saved";
        }
        JsonArray to = new JsonArray();
        if (original.get("from").equals(me)) {
            to = original.getAsJsonArray("to");
        } else {
            to.add(original.get("from"));
        }
        JsonArray attachments = new JsonArray();
        String file = params.get("file");
        if (file != null && !file.isEmpty()) {
            String name = "reply_" + original.get("messageId").getAsString() + "_" + UUID.randomUUID() + "." + params.get("extension");
            try {
                Files.write(uploads.resolve(name), Base64.getMimeDecoder().decode(file));
            } catch (IOException e) {
                return "Data Not Saved";
            }
            JsonObject attachment = new JsonObject();
            attachment.addProperty("attachmentName", name);
            attachment.addProperty("attachmentUrl", address + "files/" + name);
            attachments.add(attachment);
        }
        JsonObject sent = store(branch, me, to, "Re: " + original.get("subject").getAsString(), params.get("message"), attachments);
        JsonObject entry = new JsonObject();
        entry.add("senderName", me.get("name"));
        entry.addProperty("message", params.get("message"));
        entry.add("date", sent.get("dateTime"));
        synchronized (messages) {
            original.getAsJsonArray("otherMessages").add(entry);
        }
        return "data saved";
    }

    /** Whom a student (known by the user key) may write to: the school's teachers and admins. */
    private JsonObject communicationMap(JsonObject branch, String userKey) {
        JsonArray list = new JsonArray();
        boolean known = false;
        for (JsonElement u : branch.getAsJsonArray("users")) {
            JsonObject login = u.getAsJsonObject().getAsJsonObject("login");
            known |= login.has("studentdatajson") && login.getAsJsonObject("studentdatajson").has("userKey")
                    && login.getAsJsonObject("studentdatajson").get("userKey").getAsString().equals(userKey);
        }
        for (JsonElement u : branch.getAsJsonArray("users")) {
            String type = u.getAsJsonObject().get("type").getAsString();
            if (known && (type.equals("teacher") || type.equals("admin"))) {
                JsonObject party = party(u.getAsJsonObject());
                JsonObject entry = new JsonObject();
                entry.add("recipientId", party.get("id"));
                entry.add("recipientName", party.get("name"));
                list.add(entry);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("communicationList", list);
        return reply;
    }

    /** The students of the sections, and of the groups when groups are given. */
    private JsonObject students(JsonObject branch, String classIds, String groupIds) {
        List<String> sections = classIds == null ? List.of() : List.of(classIds.split(","));
        List<String> groups = groupIds == null || groupIds.isEmpty() ? null : List.of(groupIds.split(","));
        JsonArray data = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement u : branch.getAsJsonArray("users")) {
            JsonObject login = u.getAsJsonObject().getAsJsonObject("login");
            JsonObject student = login.getAsJsonObject("studentdatajson");
            if (student != null && sections.contains(student.get("sectionId").getAsString())
                    && (groups == null || student.has("groupId") && groups.contains(student.get("groupId").getAsString()))
                    && !seen.contains(student.get("studentId").getAsString())) {
                seen.add(student.get("studentId").getAsString());
                JsonObject row = new JsonObject();
                row.add("id", student.get("studentId"));
                row.add("name", student.get("studentname"));
                row.add("studentId", student.get("studentId"));
                row.add("code", student.get("admissionNo"));
                data.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject findDiscussion(JsonObject branch, String id) {
        for (JsonElement d : branch.getAsJsonArray("discussions")) {
            if (d.getAsJsonObject().get("discussionId").getAsString().equals(id)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    /** A discussion's post and its comments, oldest first. */
    private JsonObject discussion(JsonObject branch, String id) {
        JsonObject found = findDiscussion(branch, id);
        if (found == null) {
            return new JsonObject();
        }
        synchronized (found) {
            JsonObject post = found.deepCopy();
            JsonObject reply = new JsonObject();
            reply.add("comments", post.remove("comments"));
            reply.add("discussion", post);
            return reply;
        }
    }

    /** Adds the user's comment, with the file it carried (kept under /files/), to the discussion. */
    private String comment(JsonObject branch, Map<String, String> params) {
        JsonObject found = findDiscussion(branch, params.get("discussionid"));
        JsonObject user = null;
        for (JsonElement u : branch.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("userId").getAsString().equals(params.get("userid"))) {
                user = u.getAsJsonObject();
            }
        }
        if (found == null || user == null || party(user) == null) {
            return "{\"msg\":\"Not allowed.\"}";
        }
        JsonObject comment = new JsonObject();
        comment.add("commentedBy", party(user).get("name"));
        comment.addProperty("createdAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")));
        comment.addProperty("comment", params.get("comment"));
        if (params.containsKey("file:attach_data")) {
            comment.addProperty("attachName", params.get("attachname"));
            comment.addProperty("attachmentUrl", address + "files/" + params.get("file:attach_data"));
        }
        synchronized (found) {
            found.getAsJsonArray("comments").add(comment);
        }
        return "{\"msg\":\"Data Saved\"}";
    }

    /** The month's homework set by that employee (or for that section); each falls on its day of the month. */
    private JsonObject homework(JsonObject branch, String key, String value, String monthYear) {
        JsonArray list = new JsonArray();
        for (JsonElement h : branch.getAsJsonArray("homework")) {
            JsonObject item = h.getAsJsonObject();
            if (item.get(key).getAsString().equals(value)) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "title", "subject", "description"}) {
                    row.add(field, item.get(field));
                }
                row.addProperty("date", String.format("%02d-%s", item.get("dayOfMonth").getAsInt(), monthYear));
                list.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("assignments", list);
        return reply;
    }

    private static JsonObject findHomework(JsonObject branch, String id) {
        for (JsonElement h : branch.getAsJsonArray("homework")) {
            if (h.getAsJsonObject().get("id").getAsString().equals(id)) {
                return h.getAsJsonObject();
            }
        }
        return null;
    }

    /** The caller's answer to a homework (empty before one is given). */
    private JsonObject homeworkAnswer(JsonObject branch, Map<String, String> params) {
        JsonObject homework = findHomework(branch, params.get("homeworkid"));
        JsonObject caller = caller(branch, params);
        JsonObject data = new JsonObject();
        data.addProperty("description", "");
        data.add("attachments", new JsonArray());
        data.addProperty("locked", false);
        if (homework != null && caller != null && homework.has("answers") && homework.getAsJsonObject("answers").has(caller.get("userId").getAsString())) {
            JsonObject answer = homework.getAsJsonObject("answers").getAsJsonObject(caller.get("userId").getAsString());
            data.add("description", answer.get("description"));
            data.add("attachments", answer.get("attachments"));
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** Keeps the caller's answer: its text, the files it kept (oldfilepath) and the new ones. */
    private String submitHomework(JsonObject branch, Map<String, String> params) {
        JsonObject homework = findHomework(branch, params.get("homeworkid"));
        JsonObject caller = caller(branch, params);
        if (homework == null || caller == null || party(caller) == null) {
            return "{\"msg\":\"Not allowed.\"}";
        }
        JsonArray attachments = new JsonArray();
        String kept = params.get("oldfilepath");
        if (kept != null && !kept.isEmpty()) {
            for (JsonElement a : new JsonParser().parse(kept).getAsJsonArray()) {
                JsonObject file = new JsonObject();
                file.add("fileName", a.getAsJsonObject().get("fileName"));
                file.add("attachUrl", a.getAsJsonObject().get("attachUrl"));
                attachments.add(file);
            }
        }
        for (int slot = 1; params.containsKey("file:image_" + slot); slot++) {
            JsonObject file = new JsonObject();
            file.addProperty("fileName", params.get("filename:image_" + slot));
            file.addProperty("attachUrl", address + "files/" + params.get("file:image_" + slot));
            attachments.add(file);
        }
        JsonObject answer = new JsonObject();
        answer.add("studentName", party(caller).get("name"));
        answer.addProperty("submittedOn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        answer.addProperty("description", params.get("description"));
        answer.add("attachments", attachments);
        synchronized (homework) {
            if (!homework.has("answers")) {
                homework.add("answers", new JsonObject());
            }
            homework.getAsJsonObject("answers").add(caller.get("userId").getAsString(), answer);
        }
        return "{\"msg\":\"Data Saved\"}";
    }

    /** The students who answered a homework, with their class. */
    private JsonObject submissions(JsonObject branch, String homeworkId) {
        JsonObject homework = findHomework(branch, homeworkId);
        JsonArray students = new JsonArray();
        if (homework != null && homework.has("answers")) {
            synchronized (homework) {
                for (Map.Entry<String, JsonElement> e : homework.getAsJsonObject("answers").entrySet()) {
                    JsonObject row = new JsonObject();
                    row.add("studentName", e.getValue().getAsJsonObject().get("studentName"));
                    row.add("className", homework.get("className"));
                    row.add("submittedOn", e.getValue().getAsJsonObject().get("submittedOn"));
                    students.add(row);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("students", students);
        return reply;
    }

    /** An achievement of students (ids "1101,1103"), recorded by an employee, with its uploaded file. */
    private String createAchievement(JsonObject branch, Map<String, String> params) {
        JsonArray students = recipients(branch, "student", params.get("studentids"));
        String activity = null;
        JsonObject employee = findEmployee(branch, params.get("employeeid"));
        if (employee != null && employee.getAsJsonObject("login").has("activityArray")) {
            for (JsonElement a : employee.getAsJsonObject("login").getAsJsonArray("activityArray")) {
                if (a.getAsJsonObject().get("id").getAsString().equals(params.get("activityid"))) {
                    activity = a.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        if (students.size() == 0 || activity == null) {
            return "{\"msg\":\"Achievement not saved.\"}";
        }
        JsonObject achievement = new JsonObject();
        for (String field : new String[]{"employeeid", "academicyearid", "activitygroupid", "activityid", "levelid", "rank", "remark", "date", "attachment", "filename"}) {
            achievement.addProperty(field, params.get(field));
        }
        achievement.addProperty("activity", activity);
        achievement.add("studentList", students);
        achievement.addProperty("students", names(students));
        synchronized (branch) {
            if (!branch.has("achievements")) {
                branch.add("achievements", new JsonArray());
            }
            branch.getAsJsonArray("achievements").add(achievement);
        }
        return "{\"msg\":\"Achievement Student Created Successfully.\"}";
    }

    /** A student's achievements, or the ones an employee recorded. */
    private JsonObject achievements(JsonObject branch, Map<String, String> params) {
        JsonArray list = new JsonArray();
        synchronized (branch) {
            if (branch.has("achievements")) {
                for (JsonElement a : branch.getAsJsonArray("achievements")) {
                    JsonObject achievement = a.getAsJsonObject();
                    boolean mine = params.containsKey("employeeid")
                            ? achievement.get("employeeid").getAsString().equals(params.get("employeeid"))
                            : achievement.get("studentList").toString().contains("\"id\":\"" + params.get("studentid") + "\"");
                    if (mine) {
                        list.add(achievement);
                    }
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("achievements", list);
        return reply;
    }

    /** A teacher's leave application; its Base64 attachment is saved as a file. */
    private String applyLeave(JsonObject branch, Map<String, String> params) {
        if (findEmployee(branch, params.get("employeeid")) == null) {
            return "Employee not found";
        }
        JsonObject leave = new JsonObject();
        for (String field : new String[]{"employeeid", "fromdate", "todate", "reason", "leavefrom", "leaveto", "leavetypeid", "attachmentname"}) {
            leave.addProperty(field, params.get(field));
        }
        String attachment = params.get("attachment");
        if (attachment != null && !attachment.isEmpty()) {
            String name = "leave_" + UUID.randomUUID() + "_" + Paths.get(params.get("attachmentname")).getFileName();
            try {
                Files.write(uploads.resolve(name), Base64.getMimeDecoder().decode(attachment));
            } catch (IOException e) {
                return "The attachment could not be saved";
            }
            leave.addProperty("attachmentUrl", address + "files/" + name);
        }
        synchronized (appliedLeaves) {
            appliedLeaves.add(leave);
        }
        return "successful";
    }

    /** A class's subjects and its chapters taught in that academic year. */
    private JsonObject teacherChapters(JsonObject branch, String classId, String yearId) {
        JsonObject elearning = branch.getAsJsonObject("elearning");
        JsonArray chapters = new JsonArray();
        synchronized (elearning) {
            for (JsonElement c : elearning.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                if (chapter.get("classId").getAsString().equals(classId)
                        && List.of(chapter.get("academicYearIds").getAsString().split(",")).contains(yearId)) {
                    chapters.add(chapter.deepCopy());
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("chapters", chapters);
        reply.add("subjects", elearning.getAsJsonObject("subjects").has(classId)
                ? elearning.getAsJsonObject("subjects").get(classId) : new JsonArray());
        return reply;
    }

    /** Adds a chapter (no id) or changes the one with that id; it belongs to the years given ("11,12"). */
    private String saveChapter(JsonObject branch, Map<String, String> params) {
        JsonObject elearning = branch.getAsJsonObject("elearning");
        synchronized (elearning) {
            JsonArray chapters = elearning.getAsJsonArray("chapters");
            JsonObject chapter = null;
            for (JsonElement c : chapters) {
                if (c.getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                    chapter = c.getAsJsonObject();
                }
            }
            if (chapter == null) {
                if (params.containsKey("id")) {
                    return "{\"msg\":\"Chapter not found.\"}";
                }
                chapter = new JsonObject();
                chapter.addProperty("id", "C" + (chapters.size() + 1));
                chapters.add(chapter);
            }
            chapter.addProperty("classId", params.get("classid"));
            chapter.addProperty("subjectId", params.get("subjectid"));
            chapter.addProperty("chapterNo", params.get("chapter_no"));
            chapter.addProperty("name", params.get("name"));
            chapter.addProperty("description", params.get("description"));
            chapter.addProperty("academicYearIds", params.get("academicyearids"));
        }
        return "{\"msg\":\"Data Saved\"}";
    }

    /** The teachers of a department. */
    private JsonObject departmentTeachers(JsonObject branch, String departmentId) {
        JsonArray list = new JsonArray();
        for (JsonElement u : branch.getAsJsonArray("users")) {
            JsonObject login = u.getAsJsonObject().getAsJsonObject("login");
            JsonObject employee = login.getAsJsonObject("employeeinformation");
            if (employee != null && employee.has("departmentId") && employee.get("departmentId").getAsString().equals(departmentId)) {
                JsonObject teacher = new JsonObject();
                teacher.add("id", employee.get("employeeId"));
                teacher.add("name", employee.get("employeename"));
                list.add(teacher);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("teacherList", list);
        return reply;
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
        regids.put(params.get("username"), params.get("regid"));
        JsonObject reply = user.getAsJsonObject("login").deepCopy();
        if (branch.has("dashboards") && branch.getAsJsonObject("dashboards").has(dashboardOf(type))) {
            reply.add("dashboard", counted(branch, branch.getAsJsonObject("dashboards").getAsJsonArray(dashboardOf(type)), reply));
        }
        reply.addProperty("status", "success");
        reply.addProperty("changePassword", user.has("mustChangePassword") && user.get("mustChangePassword").getAsBoolean());
        return reply;
    }

    /**
     * The dashboard's items with the badges counted from what the stand-in holds: a teacher's
     * homework (as its list serves them) and the school's visitors (parents and others).
     */
    private JsonArray counted(JsonObject branch, JsonArray dashboard, JsonObject login) {
        JsonArray items = dashboard.deepCopy();
        for (JsonElement i : items) {
            JsonObject item = i.getAsJsonObject();
            if (item.get("appId").getAsString().equals("teacher_homework")) {
                String employeeId = login.getAsJsonObject("employeeinformation").get("employeeId").getAsString();
                item.addProperty("count", homework(branch, "employeeId", employeeId, "").getAsJsonArray("assignments").size());
            } else if (item.get("appId").getAsString().equals("admin_visitors")) {
                item.addProperty("count", branch.getAsJsonArray("visitors").size());
            }
        }
        return items;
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

    /** All circulars for the staff; a student's class gets those for everyone or for that class. */
    private JsonObject circulars(JsonObject branch, String studentClassId) {
        JsonArray list = new JsonArray();
        for (JsonElement c : branch.getAsJsonArray("circulars")) {
            JsonObject circular = c.getAsJsonObject();
            if (studentClassId == null || (!circular.has("forStaff") && (!circular.has("classId")
                    || circular.get("classId").getAsString().equals(studentClassId)))) {
                list.add(circular);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("circulars", list);
        return reply;
    }

    /** The school's reports, each with the address its file is served at here. */
    private JsonObject reports(JsonObject branch) {
        JsonArray list = new JsonArray();
        for (JsonElement r : branch.getAsJsonArray("reports")) {
            JsonObject report = r.getAsJsonObject().deepCopy();
            report.addProperty("url", address + "school/" + branch.get("id").getAsString() + "/file?key="
                    + report.remove("key").getAsString());
            list.add(report);
        }
        JsonObject reply = new JsonObject();
        reply.add("reports", list);
        return reply;
    }

    /** The enquiries, with how many there are and how many of them were admitted. */
    private JsonObject admissionSummary(JsonObject branch) {
        JsonArray enquiries = branch.getAsJsonArray("admissions");
        int admitted = 0;
        for (JsonElement e : enquiries) {
            if (e.getAsJsonObject().has("admitted") && e.getAsJsonObject().get("admitted").getAsBoolean()) admitted++;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("enquiryCount", String.valueOf(enquiries.size()));
        reply.addProperty("admissionCount", String.valueOf(admitted));
        reply.add("admissionSummaryDetail", enquiries);
        return reply;
    }

    /** The student's fee due with the school's gateway account and a new transaction id. */
    private JsonObject onlineFee(JsonObject branch, String studentId) {
        JsonObject fee = branch.getAsJsonObject("onlineFee");
        JsonObject reply = fee.getAsJsonObject("merchant").deepCopy();
        if (fee.getAsJsonObject("dues").has(studentId)) {
            reply.add("amt", fee.getAsJsonObject("dues").get(studentId));
            reply.addProperty("txnid", "SKS" + studentId + "-" + (++transactions));
        }
        return reply;
    }

    /** The visitors of one type (parent or other). */
    private JsonObject visitors(JsonObject branch, String type) {
        JsonArray list = new JsonArray();
        for (JsonElement v : branch.getAsJsonArray("visitors")) {
            if (v.getAsJsonObject().get("type").getAsString().equals(type)) list.add(v);
        }
        JsonObject reply = new JsonObject();
        reply.add("visitors", list);
        return reply;
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** The status stored for a dd/MM/yyyy date: days hold today first, then the days before. */
    private static String statusOn(JsonArray days, String date) {
        try {
            long day = ChronoUnit.DAYS.between(LocalDate.parse(date, DAY), LocalDate.now());
            return days != null && day >= 0 && day < days.size() ? days.get((int) day).getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The student's stored days, newest first, each with its date and status code. */
    private JsonObject studentAttendance(JsonObject attendance, String studentId) {
        JsonArray days = new JsonArray();
        for (JsonElement s : attendance.getAsJsonArray("students")) {
            JsonObject student = s.getAsJsonObject();
            if (student.get("studentId").getAsString().equals(studentId)) {
                JsonArray statuses = student.getAsJsonArray("days");
                for (int i = 0; i < statuses.size(); i++) {
                    JsonObject day = new JsonObject();
                    day.addProperty("date", LocalDate.now().minusDays(i).format(DAY));
                    day.add("status", statuses.get(i));
                    days.add(day);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("attendance", days);
        return reply;
    }

    /**
     * The students of a day counted by status id (summary), by class for one status (classwise),
     * or listed with their section for one status and class (sectionwise).
     */
    private JsonObject studentCounts(JsonObject attendance, String call, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonArray students = new JsonArray();
        for (JsonElement s : attendance.getAsJsonArray("students")) {
            JsonObject student = s.getAsJsonObject();
            String status = statusOn(student.getAsJsonArray("days"), params.get("date"));
            if (status == null) continue;
            String statusId = attendance.getAsJsonObject("statusIds").get(status).getAsString();
            JsonObject section = attendance.getAsJsonObject("sections").getAsJsonObject(student.get("sectionId").getAsString());
            String classId = section.get("classId").getAsString();
            if (call.endsWith("summary")) {
                increment(reply, statusId);
            } else if (statusId.equals(params.get("statusid")) && call.endsWith("classwise")) {
                increment(reply, "studentcount_" + classId);
            } else if (statusId.equals(params.get("statusid")) && classId.equals(params.get("classid"))) {
                JsonObject row = student.deepCopy();
                row.remove("days");
                row.add("sectionName", section.get("sectionName"));
                students.add(row);
            }
        }
        if (call.endsWith("classwise")) reply.add("data", attendance.get("classes"));
        if (call.endsWith("sectionwise")) reply.add("data", students);
        return reply;
    }

    private static void increment(JsonObject counts, String key) {
        counts.addProperty(key, String.valueOf((counts.has(key) ? counts.get(key).getAsInt() : 0) + 1));
    }

    /** Each department with how many of its staff were present on the day. */
    private JsonObject departmentAttendance(JsonObject branch, String date) {
        JsonObject attendance = branch.getAsJsonObject("attendance");
        JsonArray departments = new JsonArray();
        for (JsonElement d : attendance.getAsJsonArray("departments")) {
            int present = 0;
            for (JsonElement u : branch.getAsJsonArray("users")) {
                JsonObject login = u.getAsJsonObject().getAsJsonObject("login");
                JsonObject employee = login.getAsJsonObject("employeeinformation");
                if (employee != null && employee.has("departmentId")
                        && employee.get("departmentId").getAsString().equals(d.getAsJsonObject().get("id").getAsString())
                        && "P".equals(statusOn(attendance.getAsJsonObject("staffDays").getAsJsonArray(employee.get("employeeId").getAsString()), date))) {
                    present++;
                }
            }
            JsonObject row = new JsonObject();
            row.add("name", d.getAsJsonObject().get("name"));
            row.addProperty("count", String.valueOf(present));
            departments.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", departments);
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

    /**
     * A multipart/form-data body: text parts become params; each file part is saved under a new
     * name, given as "file:field" with its original name as "filename:field".
     */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> params) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                String saved = UUID.randomUUID() + "_" + Paths.get(file.group(1)).getFileName();
                Files.write(uploads.resolve(saved), value.getBytes(StandardCharsets.ISO_8859_1));
                params.put("file:" + name.group(1), saved);
                params.put("filename:" + name.group(1), file.group(1));
            } else {
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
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
