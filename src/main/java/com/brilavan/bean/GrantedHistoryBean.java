/*
 * Same shape as the grant history response, but its rows have no level field. status and data are
 * read-only and stay at 0 and null unless filled reflectively.
 */
package com.brilavan.bean;

import java.util.List;

public class GrantedHistoryBean {
    private int status;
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
        /**
         * grant_sum is a double, so any sums built from it carry floating-point rounding.
         */
        private double grant_sum;
        private String create_time;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public double getGrant_sum() {
            return grant_sum;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
