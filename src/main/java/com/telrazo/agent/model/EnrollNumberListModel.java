/*
 * Holds a count, a long sum and a list of enrollment records. Each record has publish and close
 * times, a fee string, and arrived and applied vehicle counts. Nothing here computes count or sum
 * from the list, so either can disagree with the list's size or contents.
 */
package com.telrazo.agent.model;

import java.util.List;

/**
 * 已报名单号
 */

public class EnrollNumberListModel {

    private int count;
    private long sum;
    private List<EnrollNumberRecordListRsp> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSum() {
        return sum;
    }

    public void setSum(long sum) {
        this.sum = sum;
    }

    public List<EnrollNumberRecordListRsp> getList() {
        return list;
    }

    public void setList(List<EnrollNumberRecordListRsp> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so each record needs an enclosing EnrollNumberListModel instance, as
     * in model.new EnrollNumberRecordListRsp().
     */
    public class EnrollNumberRecordListRsp{
        /**
         * Public field with no accessor, read and written directly.
         */
        public int demandId;
        private long demandPublishDate;//需求发布时间
        private long demandCloseDate;//需求关闭时间
        private String agentFee;//服务费
        private int arriveVehicleCount;//已靠港车数
        private int applyVehicleCount;//已报名车数

        public long getDemandPublishDate() {
            return demandPublishDate;
        }

        public void setDemandPublishDate(long demandPublishDate) {
            this.demandPublishDate = demandPublishDate;
        }

        public long getDemandCloseDate() {
            return demandCloseDate;
        }

        public void setDemandCloseDate(long demandCloseDate) {
            this.demandCloseDate = demandCloseDate;
        }

        public String getAgentFee() {
            return agentFee;
        }

        public void setAgentFee(String agentFee) {
            this.agentFee = agentFee;
        }

        public int getArriveVehicleCount() {
            return arriveVehicleCount;
        }

        public void setArriveVehicleCount(int arriveVehicleCount) {
            this.arriveVehicleCount = arriveVehicleCount;
        }

        public int getApplyVehicleCount() {
            return applyVehicleCount;
        }

        public void setApplyVehicleCount(int applyVehicleCount) {
            this.applyVehicleCount = applyVehicleCount;
        }
    }
}
