/*
 * Getter-only response shape holding a status, a message and a DataBean with an invite code, two
 * int counts, a double rebate sum and its own status. The outer and inner status fields are
 * separate values, and both can be set only through reflection.
 */
package com.brilavan.bean;

public class AgentInfoBean {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String invite_code;
        private int plate_num;
        private int star_num;
        /**
         * A double, so showing it usually needs explicit rounding or formatting.
         */
        private double rebate_sum;
        private int status;

        public String getInvite_code() {
            return invite_code;
        }

        public int getPlate_num() {
            return plate_num;
        }

        public int getStar_num() {
            return star_num;
        }

        public double getRebate_sum() {
            return rebate_sum;
        }

        public int getStatus() {
            return status;
        }
    }
}
