/*
 * STAND-IN: the quiz part of the school-server stand-in. It serves the quizzes seeded per branch
 * (groups of option and text questions, or questions without groups), keeps each student's attempt
 * (start time, time added by a teacher, saved answers with their files, submitted groups), applies
 * each group's attempt limit and scores the final submit.
 */
package com.belbevo.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class Quizzes {
    private final String address;
    /** Attempts by "branch:student:quiz". */
    private final Map<String, JsonObject> attempts = new HashMap<>();

    Quizzes(String address) {
        this.address = address;
    }

    /** The student (by student id) of the branch, or null. */
    private static JsonObject student(JsonObject branch, String studentId) {
        for (JsonElement u : branch.getAsJsonArray("users")) {
            JsonObject login = u.getAsJsonObject().getAsJsonObject("login");
            if (login.has("studentdatajson") && login.getAsJsonObject("studentdatajson").get("studentId").getAsString().equals(studentId)) {
                return login.getAsJsonObject("studentdatajson");
            }
        }
        return null;
    }

    private static JsonObject quiz(JsonObject branch, String quizId) {
        if (branch.has("quizzes")) {
            for (JsonElement q : branch.getAsJsonArray("quizzes")) {
                if (q.getAsJsonObject().get("quizId").getAsString().equals(quizId)) {
                    return q.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Every question of the quiz, from its groups or its plain list. */
    private static JsonArray questions(JsonObject quiz) {
        if (!quiz.has("groups")) {
            return quiz.getAsJsonArray("questions");
        }
        JsonArray all = new JsonArray();
        for (JsonElement g : quiz.getAsJsonArray("groups")) {
            all.addAll(g.getAsJsonObject().getAsJsonArray("questions"));
        }
        return all;
    }

    private synchronized JsonObject attempt(JsonObject branch, String studentId, String quizId, boolean start) {
        String key = branch.get("id").getAsString() + ":" + studentId + ":" + quizId;
        if (!attempts.containsKey(key) && start) {
            JsonObject attempt = new JsonObject();
            attempt.addProperty("startedAt", System.currentTimeMillis());
            attempt.addProperty("extraMs", 0L);
            attempt.addProperty("pendingMs", 0L);
            attempt.add("answers", new JsonObject());
            attempt.add("groups", new JsonObject());
            attempt.addProperty("submitted", false);
            attempts.put(key, attempt);
        }
        return attempts.get(key);
    }

    private static String msg(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", text);
        return reply.toString();
    }

    /** A student's quizzes with their state, or a teacher's quizzes. */
    synchronized JsonObject list(JsonObject branch, Map<String, String> params) {
        JsonArray list = new JsonArray();
        if (branch.has("quizzes")) {
            for (JsonElement q : branch.getAsJsonArray("quizzes")) {
                JsonObject quiz = q.getAsJsonObject();
                String employeeId = params.get("employeeid");
                if (employeeId != null && !quiz.getAsJsonArray("teachers").toString().contains("\"" + employeeId + "\"")) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String field : new String[]{"quizId", "title", "subject", "groupWise"}) {
                    row.add(field, quiz.get(field));
                }
                if (employeeId == null) {
                    JsonObject attempt = attempt(branch, params.get("studentid"), quiz.get("quizId").getAsString(), false);
                    boolean submitted = attempt != null && attempt.get("submitted").getAsBoolean();
                    row.addProperty("status", attempt == null ? "Not attempted" : submitted ? "Submitted" : "In progress");
                    if (submitted) {
                        row.add("score", attempt.get("score"));
                    }
                }
                list.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("quizzes", list);
        return reply;
    }

    /** A question as the app reads it: no correct option or answer key, the student's stored answer. */
    private static JsonObject shown(JsonObject question, JsonObject answers) {
        JsonObject q = question.deepCopy();
        q.remove("answerKey");
        if (q.has("options")) {
            q.getAsJsonArray("options").forEach(o -> o.getAsJsonObject().remove("correct"));
        }
        JsonObject answer = answers != null && answers.has(q.get("questionId").getAsString())
                ? answers.getAsJsonObject(q.get("questionId").getAsString()) : null;
        q.addProperty("answerDescription", answer != null ? answer.get("content").getAsString() : "");
        q.addProperty("answerOptionId", answer != null ? answer.get("optionId").getAsString() : "0");
        JsonObject files = new JsonObject();
        if (answer != null) {
            answer.getAsJsonObject("files").entrySet().forEach(e -> files.addProperty(e.getKey(), e.getValue().toString()));
        }
        q.addProperty("answerAttachments", files.toString());
        return q;
    }

    /** The quiz for a student (started now if new) or, with an employee id, its questions for the teacher. */
    synchronized JsonObject details(JsonObject branch, Map<String, String> params) {
        JsonObject quiz = quiz(branch, params.get("quizid"));
        JsonObject reply = new JsonObject();
        if (quiz == null) {
            reply.addProperty("message", "Quiz not found.");
            return reply;
        }
        if (params.containsKey("employeeid")) {
            JsonArray all = new JsonArray();
            questions(quiz).forEach(q -> all.add(shown(q.getAsJsonObject(), null)));
            reply.add("questions", all);
            return reply;
        }
        if (student(branch, params.get("studentid")) == null) {
            reply.addProperty("message", "Student not found.");
            return reply;
        }
        JsonObject attempt = attempt(branch, params.get("studentid"), params.get("quizid"), true);
        if (attempt.get("submitted").getAsBoolean()) {
            reply.addProperty("message", "Quiz already completed.");
            return reply;
        }
        for (String field : new String[]{"quizId", "reviewAllowed", "questionLimit", "attachmentRequired", "hideMarks"}) {
            reply.add(field, quiz.get(field));
        }
        JsonArray types = new JsonArray();
        for (String[] type : new String[][]{{"1", "Subjective"}, {"2", "Objective"}}) {
            JsonObject t = new JsonObject();
            t.addProperty("id", type[0]);
            t.addProperty("name", type[1]);
            types.add(t);
        }
        reply.add("questionTypes", types);
        long left = quiz.get("durationSeconds").getAsLong() * 1000 + attempt.get("extraMs").getAsLong()
                - (System.currentTimeMillis() - attempt.get("startedAt").getAsLong());
        reply.addProperty("remainingTime", String.valueOf(Math.max(0, left / 1000)));
        JsonObject answers = attempt.getAsJsonObject("answers");
        if (quiz.has("groups")) {
            JsonArray groups = new JsonArray();
            for (JsonElement g : quiz.getAsJsonArray("groups")) {
                JsonObject group = g.getAsJsonObject().deepCopy();
                JsonArray shownQuestions = new JsonArray();
                group.getAsJsonArray("questions").forEach(q -> shownQuestions.add(shown(q.getAsJsonObject(), answers)));
                group.add("questions", shownQuestions);
                JsonObject statuses = attempt.getAsJsonObject("groups");
                group.addProperty("status", statuses.has(group.get("groupId").getAsString())
                        ? statuses.get(group.get("groupId").getAsString()).getAsString() : "Not Completed");
                groups.add(group);
            }
            reply.add("groupQuestions", groups);
        } else {
            JsonArray all = new JsonArray();
            questions(quiz).forEach(q -> all.add(shown(q.getAsJsonObject(), answers)));
            reply.add("questions", all);
        }
        return reply;
    }

    synchronized JsonObject questionAnswer(JsonObject branch, Map<String, String> params) {
        JsonObject quiz = quiz(branch, params.get("quizid"));
        JsonObject attempt = attempt(branch, params.get("studentid"), params.get("quizid"), false);
        JsonArray found = new JsonArray();
        if (quiz != null) {
            for (JsonElement q : questions(quiz)) {
                if (q.getAsJsonObject().get("questionId").getAsString().equals(params.get("questionid"))) {
                    found.add(shown(q.getAsJsonObject(), attempt != null ? attempt.getAsJsonObject("answers") : null));
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("student_question_answer_array", found);
        return reply;
    }

    /** The group holding the question. */
    private static JsonObject groupOf(JsonObject quiz, String questionId) {
        if (quiz.has("groups")) {
            for (JsonElement g : quiz.getAsJsonArray("groups")) {
                if (g.getAsJsonObject().getAsJsonArray("questions").toString().contains("\"questionId\":\"" + questionId + "\"")) {
                    return g.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Stores an answer: its text or option, and its files (a changed slot takes the new file or is
     * emptied). A question answered for the first time is refused once its group's limit is reached.
     */
    synchronized String save(JsonObject branch, Map<String, String> params) {
        JsonObject quiz = quiz(branch, params.get("quizid"));
        JsonObject attempt = attempt(branch, params.get("studentid"), params.get("quizid"), false);
        if (quiz == null || attempt == null) {
            return msg("Quiz not found.");
        }
        if (attempt.get("submitted").getAsBoolean()) {
            return msg("Quiz already completed.");
        }
        String questionId = params.get("questionid");
        JsonObject answers = attempt.getAsJsonObject("answers");
        JsonObject old = answers.getAsJsonObject(questionId);
        JsonObject answer = new JsonObject();
        answer.addProperty("content", params.getOrDefault("option_contents", ""));
        answer.addProperty("optionId", params.getOrDefault("optioncorrectids", "0"));
        JsonObject files = old != null ? old.getAsJsonObject("files").deepCopy() : new JsonObject();
        for (int slot = 1; slot <= 5; slot++) {
            String key = "image_" + slot;
            if ("true".equals(params.get("attachment_" + slot + "_changed"))) {
                files.remove(key);
            }
            if (params.containsKey("file:" + key)) {
                JsonObject file = new JsonObject();
                file.addProperty("filename", params.get("filename:" + key));
                file.addProperty("servingUrl", address + "files/" + params.get("file:" + key));
                file.addProperty("content_type", "application/octet-stream");
                files.add(key, file);
            }
        }
        answer.add("files", files);
        boolean answered = !answer.get("content").getAsString().isEmpty() || !"0".equals(answer.get("optionId").getAsString()) || files.size() > 0;
        JsonObject group = groupOf(quiz, questionId);
        if (answered && old == null && group != null) {
            int taken = 0;
            for (JsonElement q : group.getAsJsonArray("questions")) {
                taken += answers.has(q.getAsJsonObject().get("questionId").getAsString()) ? 1 : 0;
            }
            if (taken >= group.get("maxAttempts").getAsInt()) {
                return msg("You have already attempted maximum question in this group/section.");
            }
        }
        if (answered) {
            answers.add(questionId, answer);
        } else {
            answers.remove(questionId);
        }
        return msg("Question Saved Successfully");
    }

    synchronized String clear(JsonObject branch, Map<String, String> params) {
        JsonObject attempt = attempt(branch, params.get("studentid"), params.get("quizid"), false);
        if (attempt == null) {
            return msg("Quiz not found.");
        }
        attempt.getAsJsonObject("answers").remove(params.get("questionid"));
        if (params.containsKey("question_groupid_id")) {
            attempt.getAsJsonObject("groups").addProperty(params.get("question_groupid_id"), "Not Completed");
        }
        return msg("Question refresh successfully");
    }

    synchronized String submitGroup(JsonObject branch, Map<String, String> params) {
        JsonObject attempt = attempt(branch, params.get("studentid"), params.get("quizid"), false);
        if (attempt == null) {
            return msg("Quiz not found.");
        }
        attempt.getAsJsonObject("groups").addProperty(params.get("question_group"), "Completed");
        return msg("Group Submitted Successfully.");
    }

    /** Ends the attempt and scores it: a right option, or a text holding the answer key, earns the marks. */
    synchronized String submit(JsonObject branch, Map<String, String> params) {
        JsonObject quiz = quiz(branch, params.get("quizid"));
        JsonObject attempt = attempt(branch, params.get("studentid"), params.get("quizid"), false);
        if (quiz == null || attempt == null) {
            return msg("Something went wrong while submitting your question.");
        }
        if (attempt.get("submitted").getAsBoolean()) {
            return msg("Quiz already completed.");
        }
        int scored = 0;
        int total = 0;
        JsonObject answers = attempt.getAsJsonObject("answers");
        for (JsonElement q : questions(quiz)) {
            JsonObject question = q.getAsJsonObject();
            int marks = question.get("marks").getAsInt();
            total += marks;
            JsonObject answer = answers.getAsJsonObject(question.get("questionId").getAsString());
            if (answer == null) {
                continue;
            }
            boolean right = false;
            if (question.has("options")) {
                for (JsonElement o : question.getAsJsonArray("options")) {
                    right |= o.getAsJsonObject().has("correct") && o.getAsJsonObject().get("optionId").getAsString().equals(answer.get("optionId").getAsString());
                }
            } else if (question.has("answerKey")) {
                right = answer.get("content").getAsString().toLowerCase().contains(question.get("answerKey").getAsString().toLowerCase());
            }
            scored += right ? marks : 0;
        }
        attempt.addProperty("submitted", true);
        attempt.addProperty("autoSubmitted", "true".equals(params.get("is_auto_submit")));
        attempt.addProperty("score", scored + "/" + total);
        return msg("Quiz submitted successfully");
    }

    /** Time a teacher added and the student's app has not had yet, in milliseconds; handed out once. */
    synchronized JsonObject extendedTime(JsonObject branch, Map<String, String> params) {
        JsonObject attempt = attempt(branch, params.get("studentid"), params.get("quizid"), false);
        JsonObject reply = new JsonObject();
        reply.addProperty("extendedTime", attempt != null ? attempt.get("pendingMs").getAsLong() : 0L);
        if (attempt != null) {
            attempt.addProperty("pendingMs", 0L);
        }
        return reply;
    }

    /** A teacher of the quiz gives a student more minutes. */
    synchronized String extend(JsonObject branch, Map<String, String> params) {
        JsonObject quiz = quiz(branch, params.get("quizid"));
        JsonObject attempt = attempt(branch, params.get("studentid"), params.get("quizid"), false);
        if (quiz == null || attempt == null || !quiz.getAsJsonArray("teachers").toString().contains("\"" + params.get("employeeid") + "\"")) {
            return msg("Not allowed.");
        }
        long added = Long.parseLong(params.get("minutes")) * 60_000;
        attempt.addProperty("extraMs", attempt.get("extraMs").getAsLong() + added);
        attempt.addProperty("pendingMs", attempt.get("pendingMs").getAsLong() + added);
        return msg("Time extended.");
    }
}
