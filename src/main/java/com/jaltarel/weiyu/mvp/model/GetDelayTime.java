/*
 * Carries three settings for one draw type, an int delay time and an int fulfil limit, with a
 * toString that prints them for logging. The units and ranges of the two ints are not defined
 * here.
 */
package com.jaltarel.weiyu.mvp.model;

public class GetDelayTime {

    private String drawType;
    /**
     * Both int fields default to 0 when never set.
     */
    private int delayTime;
    private int fulfilLimit;

    public String getDrawType() {
        return drawType;
    }

    public void setDrawType(String drawType) {
        this.drawType = drawType;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getFulfilLimit() {
        return fulfilLimit;
    }

    public void setFulfilLimit(int fulfilLimit) {
        this.fulfilLimit = fulfilLimit;
    }

    @Override
    public String toString() {
        return "GetDelayTime{" +
                "drawType='" + drawType + '\'' +
                ", delayTime=" + delayTime +
                ", fulfilLimit=" + fulfilLimit +
                '}';
    }
}
