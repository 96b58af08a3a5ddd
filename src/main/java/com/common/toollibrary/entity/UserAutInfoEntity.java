package com.common.toollibrary.entity;

import java.util.List;

/**
 * What the user sent for one verification step (getUserAutInfo type 2 with the step's name);
 * only that step's fields are filled in response.cont.
 */
public class UserAutInfoEntity {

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

            // identity (userInfo)
            private UserBasicBean userBasic;
            // life info (lifeInfo)
            private String provincialName;
            /**
             * The address comes as four texts, province to street, with no codes.
             */
            private String cityName;
            private String areaName;
            private String streetName;
            /**
             * Ordered: the first two contacts take relations from directList, the last two from
             * otherList.
             */
            private List<LinkmanBean> linkmans;
            private String job;
            /**
             * Income and pay-off are the chosen texts from inComeList and moneyList, not numbers.
             */
            private String monthlyIncome;
            private String monthlyPayOff;
            /**
             * Work photos come in pairs of image and title; each title is one of workList's texts.
             */
            private String workImgOne;
            private String workImgOneTitle;
            private String workImgTwo;
            private String workImgTwoTitle;
            // video (userVideo)
            private String videoUrl;
            private String videoImg;
            /**
             * The video time is kept as the reply's text; nothing here parses it.
             */
            private String videoTime;
            // bank card (userBankCard)
            private String realName;
            /**
             * bankName is one of bankList's texts.
             */
            private String bankName;
            private String bankCardNo;

            /**
             * Null unless the identity step was the one asked for. Each group of fields is empty
             * unless its own step was asked for.
             */
            public UserBasicBean getUserBasic() {
                return userBasic;
            }

            public String getProvincialName() {
                return provincialName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getStreetName() {
                return streetName;
            }

            public List<LinkmanBean> getLinkmans() {
                return linkmans;
            }

            public String getJob() {
                return job;
            }

            public String getMonthlyIncome() {
                return monthlyIncome;
            }

            public String getMonthlyPayOff() {
                return monthlyPayOff;
            }

            public String getWorkImgOne() {
                return workImgOne;
            }

            public String getWorkImgOneTitle() {
                return workImgOneTitle;
            }

            public String getWorkImgTwo() {
                return workImgTwo;
            }

            public String getWorkImgTwoTitle() {
                return workImgTwoTitle;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVideoImg() {
                return videoImg;
            }

            public String getVideoTime() {
                return videoTime;
            }

            public String getRealName() {
                return realName;
            }

            public String getBankName() {
                return bankName;
            }

            public String getBankCardNo() {
                return bankCardNo;
            }

            public static class UserBasicBean {

                /**
                 * Identity-step fields, all kept as text.
                 */
                private String name;
                private String idCard;
                /**
                 * sex, education and marriage are texts chosen from sexList, eduList and
                 * marryList.
                 */
                private String sex;
                private String education;
                private String marriage;
                /**
                 * The birthday is kept as the reply's text; nothing here parses it.
                 */
                private String birthday;
                private String frontImg;
                private String handImg;

                public String getName() {
                    return name;
                }

                public String getIdCard() {
                    return idCard;
                }

                public String getSex() {
                    return sex;
                }

                public String getEducation() {
                    return education;
                }

                public String getMarriage() {
                    return marriage;
                }

                public String getBirthday() {
                    return birthday;
                }

                public String getFrontImg() {
                    return frontImg;
                }

                public String getHandImg() {
                    return handImg;
                }
            }

            /**
             * One emergency contact of the life-info step.
             */
            public static class LinkmanBean {

                /**
                 * The relation is one of the directList or otherList texts, depending on the
                 * contact's place.
                 */
                private String relation;
                private String name;
                private String phone;

                public String getRelation() {
                    return relation;
                }

                public String getName() {
                    return name;
                }

                public String getPhone() {
                    return phone;
                }
            }
        }
    }
}
