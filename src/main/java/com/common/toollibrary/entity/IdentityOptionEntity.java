package com.common.toollibrary.entity;

import java.util.List;

/**
 * The option lists of the verification forms (sex, education, marriage, contact relations, job,
 * income, pay-off, work photo titles, banks, photo source), under response.cont.
 */
public class IdentityOptionEntity {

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
             * Every choice is plain text, and any list is null when the reply leaves it out.
             */
            private List<String> sexList;
            private List<String> eduList;
            private List<String> marryList;
            /**
             * Not a flat list: contact relations come in two lists, one for the first two contacts
             * and one for the last two.
             */
            private LinkmanMapBean linkmanMap;
            private List<String> jobList;
            /**
             * inComeList and moneyList hold the income and pay-off choices.
             */
            private List<String> inComeList;
            private List<String> moneyList;
            /**
             * workList gives the titles for the two work photos; the chosen texts come back as
             * workImgOneTitle and workImgTwoTitle.
             */
            private List<String> workList;
            private List<String> bankList;
            /**
             * The photo source choices, in the order the reply sends them.
             */
            private List<String> photoTypeList;

            public List<String> getSexList() {
                return sexList;
            }

            public List<String> getEduList() {
                return eduList;
            }

            public List<String> getMarryList() {
                return marryList;
            }

            public LinkmanMapBean getLinkmanMap() {
                return linkmanMap;
            }

            public List<String> getJobList() {
                return jobList;
            }

            public List<String> getInComeList() {
                return inComeList;
            }

            public List<String> getMoneyList() {
                return moneyList;
            }

            public List<String> getWorkList() {
                return workList;
            }

            public List<String> getBankList() {
                return bankList;
            }

            public List<String> getPhotoTypeList() {
                return photoTypeList;
            }

            /**
             * Relations for the first two contacts (direct) and the last two (other).
             */
            public static class LinkmanMapBean {

                /**
                 * A form with four contacts needs both lists: direct for contacts one and two,
                 * other for three and four.
                 */
                private List<String> directList;
                private List<String> otherList;

                public List<String> getDirectList() {
                    return directList;
                }

                public List<String> getOtherList() {
                    return otherList;
                }
            }
        }
    }
}
