/*
 * Response shape carrying only data, with no status field. DataBean holds an agent status code, a
 * registration time as an int and a nested PromoterBean with nickname, avatar and autogragh
 * strings. Getter-only, so values arrive through reflection.
 */
package com.brilavan.bean;

public class GetAgentPromoterBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int agent_status;
        /**
         * Held as an int, unlike the string times in the other beans.
         */
        private int register_time;
        private PromoterBean promoter;

        public int getAgent_status() {
            return agent_status;
        }

        public int getRegister_time() {
            return register_time;
        }

        /**
         * Null when the source omits it, so callers check before reading the promoter's fields.
         */
        public PromoterBean getPromoter() {
            return promoter;
        }

        public static class PromoterBean {
            private String nickname;
            private String avatar;
            private String autogragh;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAutogragh() {
                return autogragh;
            }
        }
    }
}
