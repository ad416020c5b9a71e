package com.dalrevex.platform.model;

/**
 * Stand-in for the game's union platform (which can't be had here): the game's dynamic config as
 * the union server sends it (data.app with its comment and vip entries).
 */
public class UnionGameConfig {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private GameDynamicConfig app;

        public GameDynamicConfig getApp() {
            return app;
        }

        public void setApp(GameDynamicConfig app) {
            this.app = app;
        }

        public static class GameDynamicConfig {
            private BaseData comment;
            private BaseData vip;

            public BaseData getComment() {
                return comment;
            }

            public void setComment(BaseData comment) {
                this.comment = comment;
            }

            public BaseData getVip() {
                return vip;
            }

            public void setVip(BaseData vip) {
                this.vip = vip;
            }
        }

        public static class BaseData {
            private int openStatus;
            private int showType;
            private String showData;
            private String jumpData;

            public void setOpenStatus(int openStatus) {
                this.openStatus = openStatus;
            }

            public void setShowType(int showType) {
                this.showType = showType;
            }

            public void setShowData(String showData) {
                this.showData = showData;
            }

            public void setJumpData(String jumpData) {
                this.jumpData = jumpData;
            }
        }
    }
}
