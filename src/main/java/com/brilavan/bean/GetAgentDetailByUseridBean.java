/*
 * Nested response shape: data holds a UserBean with id, nickname, avatar and level, plus a list of
 * RecordsBean. Each record has start and end times as strings and three double amounts. Reaching a
 * record takes getData().getRecords(), and since nothing initialises these fields, each level is
 * null when the source omits it. All classes are getter-only and filled through reflection.
 */
package com.brilavan.bean;

import java.util.List;

public class GetAgentDetailByUseridBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;
        /**
         * Null rather than empty when the records are absent, so callers check before iterating.
         */
        private List<RecordsBean> records;

        public UserBean getUser() {
            return user;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class UserBean {
            private int user_id;
            private String nickname;
            private String avatar;
            private int level;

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
        }

        /**
         * Its start and end times are strings, so sorting or comparing periods requires parsing
         * them; the three amounts are doubles.
         */
        public static class RecordsBean {
            private String start_time;
            private String end_time;
            private double guess_sum;
            private double guess_rebate;
            private double get_rebate;

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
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
}
