/*
 * Response holder with a status code and a list of per-user rows. It has only getters and no
 * constructor, so its private fields keep their defaults (status 0, data null) unless something
 * fills them reflectively, for instance a deserializer.
 */
package com.brilavan.bean;

import java.util.List;

public class GetAgentUserBean {
    private int status;
    /**
     * getData returns this list by reference, not a copy, and it is null when nothing filled it.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int user_id;
        private String nickname;
        private String avatar;
        private int level;
        private double week_guess_sum;
        private double guess_rebate;
        private double get_rebate;
        /**
         * start_time and end_time are plain ints with no conversion here, so any unit or epoch
         * they carry comes from wherever they were filled.
         */
        private int start_time;
        private int end_time;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public double getWeek_guess_sum() {
            return week_guess_sum;
        }

        public double getGuess_rebate() {
            return guess_rebate;
        }

        public double getGet_rebate() {
            return get_rebate;
        }

        public int getStart_time() {
            return start_time;
        }

        public int getEnd_time() {
            return end_time;
        }
    }
}
