package com.common.toollibrary.entity;

import java.util.List;

/**
 * Reply of the home banner: its pictures, each with its kind ("h5": a web page) and address.
 */
public class HomePageBannerEntity {

    private int code;
    private String msg;
    private ResponseBean response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {

        /**
         * Null, not empty, when the reply carries no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Compared as text: "h5" means url is a web page to open; img is the picture shown.
             */
            private String type;
            private String url;
            private String img;

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
