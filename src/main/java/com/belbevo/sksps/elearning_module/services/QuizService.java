/*
 * Declares the quiz endpoints as one Retrofit interface, with two ways to build it on the current
 * base URL. Calls typed with a model class must go through getApiService, and calls typed String
 * through getStringApiService, because the scalars converter does not map JSON into model classes.
 * Parameters travel as query maps for GETs, form fields for the plain POSTs, and multipart parts
 * when files go along. QuizList and Quiz are read-only shapes for the listing reply.
 */
package com.belbevo.sksps.elearning_module.services;

import com.belbevo.sksps.elearning_module.activites.QuizGroupWiseActivity;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel;
import com.belbevo.sksps.services.LoginService;
import com.belbevo.sksps.utils.ServerData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Quiz calls: the quizzes of a student or teacher, a quiz with its groups and questions, the stored
 * answer of one question, and (answered as JSON text {"msg": ...}) saving or clearing an answer,
 * submitting a group or the quiz, and the time a teacher added.
 */
public class QuizService {
    public static QuizApi getApiService() {
        return LoginService.getRetrofit(ServerData.getInstance().getBaseUrl()).create(QuizApi.class);
    }

    public static QuizApi getStringApiService() {
        return LoginService.getScalarsRetrofit(ServerData.getInstance().getBaseUrl()).create(QuizApi.class);
    }

    public interface QuizApi {
        @GET("api/quiz/list")
        Call<QuizList> getQuizzes(@QueryMap HashMap<String, String> params);

        @FormUrlEncoded
        @POST("api/quiz/details")
        Call<QuizDetailsModel> getQuizDetails(@FieldMap HashMap<String, String> params);

        @FormUrlEncoded
        @POST("api/quiz/questionanswer")
        Call<QuizGroupWiseActivity.QuizIndexModel> getQuestionAnswer(@FieldMap HashMap<String, String> params);

        @FormUrlEncoded
        @POST("api/quiz/saveanswer")
        Call<String> saveAnswer(@FieldMap HashMap<String, String> params);

        /**
         * Same path as saveAnswer but sent as multipart. Text fields go as RequestBody parts keyed
         * by name and each file as its own part, so an answer with files uses this call and one
         * without can use the form version.
         */
        @Multipart
        @POST("api/quiz/saveanswer")
        Call<String> saveAnswerWithAttachments(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

        @FormUrlEncoded
        @POST("api/quiz/clearquestion")
        Call<String> clearQuestion(@FieldMap HashMap<String, String> params);

        @FormUrlEncoded
        @POST("api/quiz/submitgroup")
        Call<String> submitGroup(@FieldMap HashMap<String, String> params);

        @FormUrlEncoded
        @POST("api/quiz/submit")
        Call<String> submitQuiz(@FieldMap HashMap<String, String> params);

        /**
         * The reply is JSON text that TotalTimeUpdater reads for its extendedTime value.
         */
        @GET("api/quiz/extendedtime")
        Call<String> getExtendedTime(@QueryMap HashMap<String, String> params);
    }

    /** A student's or teacher's quizzes. */
    public static class QuizList {
        private List<Quiz> quizzes;

        public List<Quiz> getQuizzes() {
            return quizzes;
        }
    }

    /** A quiz as listed: group-wise or not, and for a student whether it is submitted and its score. */
    public static class Quiz {
        private String quizId;
        private String title;
        private String subject;
        private boolean groupWise;
        private String status;
        private String score;

        public String getQuizId() {
            return quizId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubject() {
            return subject;
        }

        public boolean isGroupWise() {
            return groupWise;
        }

        public String getStatus() {
            return status;
        }

        public String getScore() {
            return score;
        }
    }
}
