package com.common.toollibrary.entity;

/**
 * Reply of the user centre's verification state: overall status (-1 frozen, 0 in progress, 1 done), each step (1 done) and the frozen days.
 */
public class HomeUserAuthInfoEntity {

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

        private ContBean cont;

        public ContBean getCont() {
            return cont;
        }

        public static class ContBean {

            /**
             * -1 frozen, 0 in progress, 1 done; frozenDays belongs with the frozen state.
             */
            private int authStatus;
            /**
             * Each step flag is 1 when done. A missing key leaves an int at 0, which reads as not
             * done.
             */
            private int userInfo;
            private int lifeInfo;
            private int userVideo;
            private int userBankCard;
            private int frozenDays;

            public int getAuthStatus() {
                return authStatus;
            }

            public int getUserInfo() {
                return userInfo;
            }

            public int getLifeInfo() {
                return lifeInfo;
            }

            public int getUserVideo() {
                return userVideo;
            }

            public int getUserBankCard() {
                return userBankCard;
            }

            public int getFrozenDays() {
                return frozenDays;
            }
        }
    }
}
