/*
 * Response shape with a status and a list of record entries. Each record holds an int record_id,
 * start and end times as strings, and guess_sum and rebate_sum as doubles. Getter-only, so it is
 * filled through reflection.
 */
package com.brilavan.bean;

import java.util.List;

public class GetAgentRecordBean {
    private int status;
    /**
     * Null, not empty, when the source has no data list.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int record_id;
        private String start_time;
        private String end_time;
        private double guess_sum;
        private double rebate_sum;

        public int getRecord_id() {
            return record_id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public double getGuess_sum() {
            return guess_sum;
        }

        public double getRebate_sum() {
            return rebate_sum;
        }
    }
}
