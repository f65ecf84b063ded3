package com.zenmeto.liuliang.bean;

public class ResultBean {

    public String code;
    public Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String iswap;
        private String wapurl;
        private String ismust;
        private String upurl;

        public String getIsmust() {
            return ismust;
        }

        public String getIswap() {
            return iswap;
        }

        public String getUpurl() {
            return upurl;
        }

        public String getWapurl() {
            return wapurl;
        }

        public void setIsmust(String ismust) {
            this.ismust = ismust;
        }

        public void setIswap(String iswap) {
            this.iswap = iswap;
        }

        public void setUpurl(String upurl) {
            this.upurl = upurl;
        }

        public void setWapurl(String wapurl) {
            this.wapurl = wapurl;
        }
    }
}
