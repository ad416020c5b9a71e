package com.dalrevex.platform.verify;

/**
 * Stand-in for the game's union platform (which can't be had here): the union login token built
 * from the channel's verification.
 */
public class UnionToken {
    private CresBean cres;

    public CresBean getCresBean() {
        return cres;
    }

    public void setCresBean(CresBean cres) {
        this.cres = cres;
    }

    public static class CresBean {
        private String channelOpenId;
        private String channelToken;
        private String sign;

        public String getChannelOpenId() {
            return channelOpenId;
        }

        public void setChannelOpenId(String channelOpenId) {
            this.channelOpenId = channelOpenId;
        }

        public void setChannelToken(String channelToken) {
            this.channelToken = channelToken;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
