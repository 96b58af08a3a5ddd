package nbvc.sdgf.ourty.beruntung.ourtyentity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getLoanList (and addRecord): the loan platforms, as response.list for the home and as
 * response.cont.marketLoanTempAll for the loan market.
 */
public class SendiriLoanListEntity {

    /**
     * Unlike the other replies, this one has setters, so it can be built or changed after parsing.
     */
    private int code;
    private String msg;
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

    public static class ResponseBean {

        /**
         * The home reads list and the loan market reads cont. The one the reply omits stays null.
         */
        private ContBean cont;
        private List<ListBean> list;

        public ContBean getCont() {
            return cont;
        }

        public void setCont(ContBean cont) {
            this.cont = cont;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A loan platform as the home's list shows it.
         */
        public static class ListBean implements Serializable {

            /**
             * It is a long, so ids beyond the int range still parse.
             */
            private long id;
            private String name;
            private String logo;
            private String loanDescribe;
            /**
             * money, loanPassRate, loanTerm and payTime are kept as text in the form the server
             * sends them.
             */
            private String money;
            private String loanPassRate;
            private String loanTerm;
            private String payTime;
            private String loanIntroduce;
            private String applyRequire;
            private String linkUrl;
            private String pictureA;
            private String pictureB;
            private String pictureC;
            /**
             * This list is null when the reply has no icons.
             */
            private List<String> iconList;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getLoanDescribe() {
                return loanDescribe;
            }

            public void setLoanDescribe(String loanDescribe) {
                this.loanDescribe = loanDescribe;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getLoanPassRate() {
                return loanPassRate;
            }

            public void setLoanPassRate(String loanPassRate) {
                this.loanPassRate = loanPassRate;
            }

            public String getLoanTerm() {
                return loanTerm;
            }

            public void setLoanTerm(String loanTerm) {
                this.loanTerm = loanTerm;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getLoanIntroduce() {
                return loanIntroduce;
            }

            public void setLoanIntroduce(String loanIntroduce) {
                this.loanIntroduce = loanIntroduce;
            }

            public String getApplyRequire() {
                return applyRequire;
            }

            public void setApplyRequire(String applyRequire) {
                this.applyRequire = applyRequire;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getPictureA() {
                return pictureA;
            }

            public void setPictureA(String pictureA) {
                this.pictureA = pictureA;
            }

            public String getPictureB() {
                return pictureB;
            }

            public void setPictureB(String pictureB) {
                this.pictureB = pictureB;
            }

            public String getPictureC() {
                return pictureC;
            }

            public void setPictureC(String pictureC) {
                this.pictureC = pictureC;
            }

            public List<String> getIconList() {
                return iconList;
            }

            public void setIconList(List<String> iconList) {
                this.iconList = iconList;
            }
        }

        /**
         * ContBean is not Serializable. Only its platforms, which are ListBeans, can be passed
         * whole.
         */
        public static class ContBean {

            /**
             * Gson fills this list with MarketLoanTempAllBean objects. Since those are ListBeans,
             * either list can go to the same code.
             */
            private List<MarketLoanTempAllBean> marketLoanTempAll;

            public List<MarketLoanTempAllBean> getMarketLoanTempAll() {
                return marketLoanTempAll;
            }

            public void setMarketLoanTempAll(List<MarketLoanTempAllBean> marketLoanTempAll) {
                this.marketLoanTempAll = marketLoanTempAll;
            }

            /**
             * A loan platform of the loan market; the same fields as ListBean.
             */
            public static class MarketLoanTempAllBean extends ListBean {
            }
        }
    }
}
