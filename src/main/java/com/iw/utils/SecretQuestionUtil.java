/*
 * Supplies the fixed security questions as SecretQuestion beans whose id is the question's array
 * index as a string, so an id maps back to the array by position. Reordering or inserting entries
 * changes which question an existing id refers to.
 */
package com.iw.utils;

import java.util.ArrayList;
import java.util.List;

public class SecretQuestionUtil {
    /**
     * Public and non-final, so other code can replace or edit the array, which changes what
     * getSecretQuestionList returns.
     */
    public static String[] questions = {
            "您母亲的姓名是？",
            "您配偶的生日是？",
            "您的学号（或工号）是？",
            "您母亲的生日是？",
            "您高中班主任的名字是？",
            "您父亲的姓名是？",
            "您配偶的姓名是？",
            "您初中班主任的名字是？",
            "您最熟悉的童年好友名字是？",
            "您最熟悉的学校宿舍室友名字是？",
            "对您影响最大的人名字是？"};

    public static List<SecretQuestion> getSecretQuestionList() {
        List<SecretQuestion> secretQuestionList = new ArrayList<>();
        for (int i = 0; i < questions.length; i++) {
            SecretQuestion secretQuestion = new SecretQuestion();
            // Example: the third question gets id "2".
            secretQuestion.setId(i + "");
            secretQuestion.setQuestion(questions[i]);
            secretQuestionList.add(secretQuestion);
        }
        return secretQuestionList;
    }


    public static class SecretQuestion {
        String id;
        String question;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }


    }
}
