/*
 * Holds one server response about the current user as mutable beans. It carries an integer code
 * and a message, then a response whose cont part holds account state ints, the loan product on
 * offer and the full product list. It also holds repayment channel details, the pending audited
 * order, and per-category integer counts with tips under userSpilderVo. The types only store
 * values: none computes, validates or links one field to another, so every rule about what a value
 * means lives in the code that fills or reads them. Only UserSpilderVoBean, its five nested
 * classes and LoanProductListBean implement Serializable.
 */
package nbvc.sdgf.ourty.beruntung.ourtyentity;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level wrapper. It does not implement Serializable, so Java serialization of a whole response
 * throws NotSerializableException; only its Serializable parts can be written that way.
 */
public class SendiriUserInfoEntity {

    /**
     * A primitive int, so a response that never sets it reads back as 0, and callers cannot tell a
     * missing code from an explicit 0.
     */
    private int code;
    /**
     * Null until set; nothing here supplies a default message.
     */
    private String msg;
    /**
     * Null until set, so readers must check it before calling getCont or getList.
     */
    private ResponseBean response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * Payload with an untyped list and the structured cont object. Like the wrapper, it is not
     * Serializable.
     */
    public static class ResponseBean {

        /**
         * Declared as Object, so its runtime shape depends on whoever fills it. Readers must check
         * its type before casting.
         */
        private Object list;
        private ContBean cont;

        public Object getList() {
            return list;
        }

        public void setList(Object list) {
            this.list = list;
        }

        public ContBean getCont() {
            return cont;
        }

        public void setCont(ContBean cont) {
            this.cont = cont;
        }

        /**
         * Carries the user's state. Because it mixes primitives and references, unset ints and
         * longs read 0, while unset nested beans and the product list read null.
         */
        public static class ContBean {

            /**
             * Kept as a String, not a number, so it is compared and passed on as text.
             */
            private String uid;
            /**
             * A single product, separate from loanProductList; nothing here keeps the two
             * consistent.
             */
            private LoanProductBean loanProduct;
            /**
             * step and the other int status fields in this class have no range enforced here. An
             * unset one reads 0, so any meaning attached to 0 also covers the absent case.
             */
            private int step;
            private int loginStatus;
            private int isViewMarket;
            private RepayConfigBean repayConfig;
            private int isNewUserStatus;
            /**
             * A primitive long, unlike the Long amounts in LoanAuditOrderVoBean, so it can never
             * be null and an absent value reads as 0.
             */
            private long lastOrderAmount;
            /**
             * This int is kept apart from the userSpilderVo object; setting one does not change
             * the other.
             */
            private int userSpilder;
            private LoanAuditOrderVoBean loanAuditOrderVo;
            private int userStatus;

            private int isSetDealPwd;
            private int frozenDays;
            /**
             * Null, not empty, until set. Its element type is Serializable, but the list's owner
             * ContBean is not.
             */
            private List<LoanProductListBean> loanProductList;
            private UserSpilderVoBean userSpilderVo;

            public int getIsViewMarket() {
                return isViewMarket;
            }

            public void setIsViewMarket(int isViewMarket) {
                this.isViewMarket = isViewMarket;
            }

            public int getIsNewUserStatus() {
                return isNewUserStatus;
            }

            public void setIsNewUserStatus(int isNewUserStatus) {
                this.isNewUserStatus = isNewUserStatus;
            }

            public long getLastOrderAmount() {
                return lastOrderAmount;
            }

            public void setLastOrderAmount(long lastOrderAmount) {
                this.lastOrderAmount = lastOrderAmount;
            }

            /**
             * Returns the stored reference, so changes made through it show in this bean.
             */
            public UserSpilderVoBean getUserSpilderVo() {
                return userSpilderVo;
            }

            public void setUserSpilderVo(UserSpilderVoBean userSpilderVo) {
                this.userSpilderVo = userSpilderVo;
            }

            public int getUserSpilder() {
                return userSpilder;
            }

            public void setUserSpilder(int userSpilder) {
                this.userSpilder = userSpilder;
            }

            public LoanAuditOrderVoBean getLoanAuditOrderVo() {
                return loanAuditOrderVo;
            }

            public void setLoanAuditOrderVo(LoanAuditOrderVoBean loanAuditOrderVo) {
                this.loanAuditOrderVo = loanAuditOrderVo;
            }

            public int getLoginStatus() {
                return loginStatus;
            }

            public void setLoginStatus(int loginStatus) {
                this.loginStatus = loginStatus;
            }

            public int getUserStatus() {
                return userStatus;
            }

            public void setUserStatus(int userStatus) {
                this.userStatus = userStatus;
            }

            /**
             * Groups five category beans and two counters. The class and every field type
             * implement Serializable, which Java serialization needs for the whole graph. A field
             * of a non-Serializable type would make writing it throw.
             */
            public static class UserSpilderVoBean implements Serializable {

                private RequireChooseBean requireChoose;
                /**
                 * noTimes and requireTimes are plain ints stored as given; nothing here derives
                 * them from the category beans.
                 */
                private int noTimes;
                private int requireTimes;
                private OptChooseBean optChoose;
                private GoandshopBean goandshop;
                private OperatorBean operator;
                private PersoninfoBean personinfo;

                public int getRequireTimes() {
                    return requireTimes;
                }

                public void setRequireTimes(int requireTimes) {
                    this.requireTimes = requireTimes;
                }

                public int getNoTimes() {
                    return noTimes;
                }

                public void setNoTimes(int noTimes) {
                    this.noTimes = noTimes;
                }

                /**
                 * The accessor names carry a Bean suffix that the field requireChoose lacks.
                 * JavaBeans property lookup sees requireChooseBean, while field-based mapping sees
                 * requireChoose.
                 */
                public RequireChooseBean getRequireChooseBean() {
                    return requireChoose;
                }

                public void setRequireChooseBean(RequireChooseBean requireChoose) {
                    this.requireChoose = requireChoose;
                }


                /**
                 * Same naming split as above: the property is optChooseBean, the field is
                 * optChoose.
                 */
                public OptChooseBean getOptChooseBean() {
                    return optChoose;
                }

                public void setOptChooseBean(OptChooseBean optChoose) {
                    this.optChoose = optChoose;
                }


                /**
                 * Unlike the two pairs above, these accessors and the ones below match their field
                 * names.
                 */
                public GoandshopBean getGoandshop() {
                    return goandshop;
                }

                public void setGoandshop(GoandshopBean goandshop) {
                    this.goandshop = goandshop;
                }


                public OperatorBean getOperator() {
                    return operator;
                }

                public void setOperator(OperatorBean operator) {
                    this.operator = operator;
                }


                public PersoninfoBean getPersoninfo() {
                    return personinfo;
                }

                public void setPersoninfo(PersoninfoBean personinfo) {
                    this.personinfo = personinfo;
                }



                /**
                 * Per-item ints plus a total and a tip. total is stored, not summed from the item
                 * fields, so the two can disagree; for example, gojek 1 and whatsapp 1 can sit
                 * beside a total of 0.
                 */
                public static class RequireChooseBean implements Serializable {

                    private int total;
                    private int telkmsel;
                    private int gojek;
                    private int whatsapp;
                    /**
                     * Null until set, and shown or ignored at the reader's choice.
                     */
                    private String tip;

                    public int getGojek() {
                        return gojek;
                    }

                    public void setGojek(int gojek) {
                        this.gojek = gojek;
                    }

                    public int getTelkmsel() {
                        return telkmsel;
                    }

                    public void setTelkmsel(int telkmsel) {
                        this.telkmsel = telkmsel;
                    }

                    public int getWhatsapp() {
                        return whatsapp;
                    }

                    public void setWhatsapp(int whatsapp) {
                        this.whatsapp = whatsapp;
                    }

                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }


                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        this.tip = tip;
                    }
                }

                /**
                 * Same shape as RequireChooseBean with a different item set. An item name shared
                 * with another category bean is a separate field in each class, so setting one
                 * does not set the other.
                 */
                public static class OptChooseBean implements Serializable {

                    private int total;
                    private int indost;
                    private int lazada;
                    private int xl;
                    private int grab;
                    private int tokopedia;
                    /**
                     * Null until set, like the tip in every category bean.
                     */
                    private String tip;


                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }

                    public int getGrab() {
                        return grab;
                    }

                    public void setGrab(int grab) {
                        this.grab = grab;
                    }

                    public int getTokopedia() {
                        return tokopedia;
                    }

                    public void setTokopedia(int tokopedia) {
                        this.tokopedia = tokopedia;
                    }

                    public int getLazada() {
                        return lazada;
                    }

                    public void setLazada(int lazada) {
                        this.lazada = lazada;
                    }

                    public int getIndost() {
                        return indost;
                    }

                    public void setIndost(int indost) {
                        this.indost = indost;
                    }


                    public int getXl() {
                        return xl;
                    }

                    public void setXl(int xl) {
                        this.xl = xl;
                    }


                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        this.tip = tip;
                    }
                }

                /**
                 * Shares gojek, lazada, grab and tokopedia with the other categories but keeps its
                 * own copies of them.
                 */
                public static class GoandshopBean implements Serializable {

                    private int total;
                    private int gojek;
                    private int lazada;
                    private int grab;
                    private int tokopedia;
                    private String tip;

                    public int getLazada() {
                        return lazada;
                    }

                    public void setLazada(int lazada) {
                        this.lazada = lazada;
                    }

                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }

                    public int getGojek() {
                        return gojek;
                    }

                    public void setGojek(int gojek) {
                        this.gojek = gojek;
                    }

                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        this.tip = tip;
                    }


                    public int getTokopedia() {
                        return tokopedia;
                    }

                    public void setTokopedia(int tokopedia) {
                        this.tokopedia = tokopedia;
                    }

                    public int getGrab() {
                        return grab;
                    }

                    public void setGrab(int grab) {
                        this.grab = grab;
                    }

                }

                /**
                 * telkmsel and whatsapp also appear in RequireChooseBean, and indost and xl in
                 * OptChooseBean; each class keeps its own value.
                 */
                public static class OperatorBean implements Serializable {

                    /**
                     * As in the other categories, nothing checks total against the item ints
                     * below.
                     */
                    private int total;
                    private int telkmsel;
                    private int indost;
                    private int xl;
                    private int whatsapp;
                    private String tip;

                    public int getWhatsapp() {
                        return whatsapp;
                    }

                    public void setWhatsapp(int whatsapp) {
                        this.whatsapp = whatsapp;
                    }


                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }

                    public int getXl() {
                        return xl;
                    }

                    public void setXl(int xl) {
                        this.xl = xl;
                    }


                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        this.tip = tip;
                    }

                    public int getIndost() {
                        return indost;
                    }

                    public void setIndost(int indost) {
                        this.indost = indost;
                    }

                    public int getTelkmsel() {
                        return telkmsel;
                    }

                    public void setTelkmsel(int telkmsel) {
                        this.telkmsel = telkmsel;
                    }
                }

                /**
                 * The smallest category: two item ints plus total and tip. As with the others, no
                 * field is checked against total.
                 */
                public static class PersoninfoBean implements Serializable {

                    private int total;
                    private int npwp;
                    private int bpjs;
                    private String tip;

                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }

                    public int getNpwp() {
                        return npwp;
                    }

                    public void setNpwp(int npwp) {
                        this.npwp = npwp;
                    }

                    public int getBpjs() {
                        return bpjs;
                    }

                    public void setBpjs(int bpjs) {
                        this.bpjs = bpjs;
                    }


                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        this.tip = tip;
                    }
                }
            }


            /**
             * The pending order. Amounts and the repay timestamp are boxed Long, so they read null
             * when absent, and unboxing one into a long throws NullPointerException. The day
             * counts and status are int and read 0 instead. The class is not Serializable.
             */
            public static class LoanAuditOrderVoBean {
                /**
                 * The order number, name, bank name and card number are Strings stored as given,
                 * with no format check.
                 */
                private String auditOrderNo;
                private String name;
                private String bankName;
                private String bankCardNo;
                private Long loanAmount;   //借款金额
                /**
                 * An int here, while LoanProductListBean.loanDate is a String, so copying between
                 * the two needs a conversion.
                 */
                private int loanDate;        //借款周期
                private Long receiveAmount;   //实际到账
                private Long repayAmount;    //应还金额
                private Long fineAmount; //罚息金额
                private int overDueDays; //逾期天数
                /**
                 * A Long timestamp kept beside the int repayDays; nothing here computes one from
                 * the other.
                 */
                private Long repayMoneyDate; //还款时间戳
                private int repayDays; //距离还款天数
                /**
                 * An int with no range enforced here; unset it reads 0.
                 */
                private int status;


                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getBankName() {
                    return bankName;
                }

                public void setBankName(String bankName) {
                    this.bankName = bankName;
                }

                public String getBankCardNo() {
                    return bankCardNo;
                }

                public void setBankCardNo(String bankCardNo) {
                    this.bankCardNo = bankCardNo;
                }

                public String getAuditOrderNo() {
                    return auditOrderNo;
                }

                public void setAuditOrderNo(String auditOrderNo) {
                    this.auditOrderNo = auditOrderNo;
                }


                /**
                 * Returns the boxed value, which may be null. An order with no loanAmount set
                 * gives null here, and assigning that to a long throws.
                 */
                public Long getLoanAmount() {
                    return loanAmount;
                }

                public void setLoanAmount(Long loanAmount) {
                    this.loanAmount = loanAmount;
                }

                public int getLoanDate() {
                    return loanDate;
                }

                public void setLoanDate(int loanDate) {
                    this.loanDate = loanDate;
                }

                public Long getReceiveAmount() {
                    return receiveAmount;
                }

                public void setReceiveAmount(Long receiveAmount) {
                    this.receiveAmount = receiveAmount;
                }

                /**
                 * May return null, with the same unboxing rule as getLoanAmount.
                 */
                public Long getRepayAmount() {
                    return repayAmount;
                }

                public void setRepayAmount(Long repayAmount) {
                    this.repayAmount = repayAmount;
                }

                /**
                 * May return null when no fine was set, so a missing fine is distinct from a fine
                 * of 0.
                 */
                public Long getFineAmount() {
                    return fineAmount;
                }

                public void setFineAmount(Long fineAmount) {
                    this.fineAmount = fineAmount;
                }

                public int getOverDueDays() {
                    return overDueDays;
                }

                public void setOverDueDays(int overDueDays) {
                    this.overDueDays = overDueDays;
                }

                /**
                 * May return null; readers converting it to a date must check first.
                 */
                public Long getRepayMoneyDate() {
                    return repayMoneyDate;
                }

                public void setRepayMoneyDate(Long repayMoneyDate) {
                    this.repayMoneyDate = repayMoneyDate;
                }

                public int getRepayDays() {
                    return repayDays;
                }

                public void setRepayDays(int repayDays) {
                    this.repayDays = repayDays;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }

            /**
             * Three Strings with no validation, each null until set. The class is not
             * Serializable.
             */
            public static class RepayConfigBean {

                private String channel;
                private String bankName;
                private String bankCode;

                public String getChannel() {
                    return channel;
                }

                public void setChannel(String channel) {
                    this.channel = channel;
                }

                public String getBankName() {
                    return bankName;
                }

                public void setBankName(String bankName) {
                    this.bankName = bankName;
                }

                public String getBankCode() {
                    return bankCode;
                }

                public void setBankCode(String bankCode) {
                    this.bankCode = bankCode;
                }
            }

            /**
             * loanAmounts and loanDays are Strings, and the reader parses them if needed.
             * productId is a primitive long that reads 0 when unset.
             */
            public static class LoanProductBean {

                private String loanAmounts;
                private String loanDays;
                private long productId;

                public String getLoanAmounts() {
                    return loanAmounts;
                }

                public void setLoanAmounts(String loanAmounts) {
                    this.loanAmounts = loanAmounts;
                }

                public String getLoanDays() {
                    return loanDays;
                }

                public void setLoanDays(String loanDays) {
                    this.loanDays = loanDays;
                }

                public long getProductId() {
                    return productId;
                }

                public void setProductId(long productId) {
                    this.productId = productId;
                }
            }


            public int getIsSetDealPwd() {
                return isSetDealPwd;
            }

            public int getStep() {
                return step;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public void setIsSetDealPwd(int isSetDealPwd) {
                this.isSetDealPwd = isSetDealPwd;
            }

            public int getFrozenDays() {
                return frozenDays;
            }

            public void setFrozenDays(int frozenDays) {
                this.frozenDays = frozenDays;
            }

            public RepayConfigBean getRepayConfig() {
                return repayConfig;
            }

            public void setRepayConfig(RepayConfigBean repayConfig) {
                this.repayConfig = repayConfig;
            }

            public LoanProductBean getLoanProduct() {
                return loanProduct;
            }

            public void setLoanProduct(LoanProductBean loanProduct) {
                this.loanProduct = loanProduct;
            }

            /**
             * Returns the live list reference, so edits made through it change this bean.
             */
            public List<LoanProductListBean> getLoanProductList() {
                return loanProductList;
            }

            public void setLoanProductList(List<LoanProductListBean> loanProductList) {
                this.loanProductList = loanProductList;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            /**
             * One product entry. It is Serializable, and its fields are primitives, String or
             * Long, so the whole object can be written.
             */
            public static class LoanProductListBean implements Serializable {

                /**
                 * isActivity, isOpenLimit and isCanSell are ints, not booleans, so any value
                 * passes through unchecked; unset they read 0.
                 */
                private int isActivity;
                /**
                 * showDayRate and dayRate are independent doubles, as are showRepayAmount and
                 * repayAmount; nothing here derives the shown values from the others.
                 */
                private double showDayRate;
                private Long showRepayAmount;
                /**
                 * The field name Select is capitalized, while the accessors are isSelect and
                 * setSelect, so property lookup sees select and field-based mapping sees Select. A
                 * boolean defaults to false.
                 */
                private boolean Select;
                private long id;
                private int isOpenLimit;
                private int isCanSell;
                private String loanName;
                /**
                 * loanAmount and loanDate are Strings here, while the same names in
                 * LoanAuditOrderVoBean are Long and int.
                 */
                private String loanAmount;
                private double dayRate;
                private String loanDate;
                /**
                 * A double with no range check; unset it reads 0.0.
                 */
                private double punishRate;
                private Long repayAmount;

                public int getIsActivity() {
                    return isActivity;
                }

                public void setIsActivity(int isActivity) {
                    this.isActivity = isActivity;
                }

                public double getShowDayRate() {
                    return showDayRate;
                }

                public void setShowDayRate(double showDayRate) {
                    this.showDayRate = showDayRate;
                }

                /**
                 * May return null, because showRepayAmount is a boxed Long.
                 */
                public Long getShowRepayAmount() {
                    return showRepayAmount;
                }

                public void setShowRepayAmount(Long showRepayAmount) {
                    this.showRepayAmount = showRepayAmount;
                }

                public int getIsOpenLimit() {
                    return isOpenLimit;
                }

                public void setIsOpenLimit(int isOpenLimit) {
                    this.isOpenLimit = isOpenLimit;
                }

                public int getIsCanSell() {
                    return isCanSell;
                }

                public void setIsCanSell(int isCanSell) {
                    this.isCanSell = isCanSell;
                }

                /**
                 * Returns false until setSelect(true) is called.
                 */
                public boolean isSelect() {
                    return Select;
                }

                public void setSelect(boolean select) {
                    Select = select;
                }

                /**
                 * Declared among the methods but an ordinary instance field like those above. It
                 * is a boxed Long, so it is null when unset.
                 */
                private Long receiveAmount;


                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public String getLoanName() {
                    return loanName;
                }

                public void setLoanName(String loanName) {
                    this.loanName = loanName;
                }

                public String getLoanAmount() {
                    return loanAmount;
                }

                public void setLoanAmount(String loanAmount) {
                    this.loanAmount = loanAmount;
                }

                public double getDayRate() {
                    return dayRate;
                }

                public void setDayRate(double dayRate) {
                    this.dayRate = dayRate;
                }

                public String getLoanDate() {
                    return loanDate;
                }

                public void setLoanDate(String loanDate) {
                    this.loanDate = loanDate;
                }

                public double getPunishRate() {
                    return punishRate;
                }

                public void setPunishRate(double punishRate) {
                    this.punishRate = punishRate;
                }

                /**
                 * May return null when receiveAmount was never set.
                 */
                public Long getReceiveAmount() {
                    return receiveAmount;
                }

                public void setReceiveAmount(Long receiveAmount) {
                    this.receiveAmount = receiveAmount;
                }

                /**
                 * May return null; unboxing the result into a long throws NullPointerException.
                 */
                public Long getRepayAmount() {
                    return repayAmount;
                }

                public void setRepayAmount(Long repayAmount) {
                    this.repayAmount = repayAmount;
                }
            }
        }
    }
}
