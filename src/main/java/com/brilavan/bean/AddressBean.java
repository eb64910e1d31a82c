/*
 * Response shape: a status code plus a list of DataBean entries, each holding name, phone and
 * address strings. With private fields, no setters and no constructor, it can be filled only
 * through reflection, such as a JSON binder.
 */
package com.brilavan.bean;

import java.util.List;

public class AddressBean {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String phone;
        private String address;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
