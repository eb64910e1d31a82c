/*
 * Read-only response holder whose data is a single object with a nickname and an avatar, not a
 * list. data stays null unless filled reflectively.
 */
package com.brilavan.bean;

public class PromoInfoBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
