package com.dalrevex.platform.model;

/**
 * Stand-in for the game's union platform (which can't be had here): the union server's answer to
 * a channel user verification.
 */
public class UnionChannelVerModule {
    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {
        private Cres cres = new Cres();

        public Cres getCres() {
            return cres;
        }
    }

    public static class Cres {
        private int status;
        private String channelOpenId;
        private String sign;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getChannelOpenId() {
            return channelOpenId;
        }

        public void setChannelOpenId(String channelOpenId) {
            this.channelOpenId = channelOpenId;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
