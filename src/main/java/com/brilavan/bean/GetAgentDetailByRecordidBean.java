/*
 * Response shape with a status and a list of DataBean entries. Each entry carries a nickname, an
 * avatar, an int level and three double amounts: guess_sum, guess_rebate and get_rebate. There are
 * no setters, so values arrive only through reflection.
 */
package com.brilavan.bean;

import java.util.List;

public class GetAgentDetailByRecordidBean {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String avatar;
        private int level;
        /**
         * The three amounts are doubles, so formatting them for display is left to the caller.
         */
        private double guess_sum;
        private double guess_rebate;
        private double get_rebate;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public double getGuess_sum() {
            return guess_sum;
        }

        public double getGuess_rebate() {
            return guess_rebate;
        }

        public double getGet_rebate() {
            return get_rebate;
        }
    }
}
