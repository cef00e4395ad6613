/*
 * Carries five int counts, two float money totals, a business status and a reason string between
 * Android components as a Parcelable. writeToParcel writes the ints, then the floats, then the
 * strings, and CREATOR.createFromParcel reads them back in that same order into a new instance.
 * Nothing is derived or checked; each getter returns what its setter or the Parcel stored.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("serial")
public class IncomeBean implements Parcelable {

    private int goodsAmount;
    private  int newOrderAmount;
    private  int dfhOrderAmount;
    private  int yfhOrderAmount;
    private  int crowdfundedrAmount;

    /**
     * Money is held as float, so an amount such as 0.1 is stored as the nearest float, about
     * 0.100000001.
     */
    private float orderMoney;
    private float txOrderMoney;


    private String businessStatus;
    private String nopassReason;

    public int getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public int getNewOrderAmount() {
        return newOrderAmount;
    }

    public void setNewOrderAmount(int newOrderAmount) {
        this.newOrderAmount = newOrderAmount;
    }

    public int getDfhOrderAmount() {
        return dfhOrderAmount;
    }

    public void setDfhOrderAmount(int dfhOrderAmount) {
        this.dfhOrderAmount = dfhOrderAmount;
    }

    public int getYfhOrderAmount() {
        return yfhOrderAmount;
    }

    public void setYfhOrderAmount(int yfhOrderAmount) {
        this.yfhOrderAmount = yfhOrderAmount;
    }

    public int getCrowdfundedrAmount() {
        return crowdfundedrAmount;
    }

    public void setCrowdfundedrAmount(int crowdfundedrAmount) {
        this.crowdfundedrAmount = crowdfundedrAmount;
    }

    public float getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(float orderMoney) {
        this.orderMoney = orderMoney;
    }

    public float getTxOrderMoney() {
        return txOrderMoney;
    }

    public void setTxOrderMoney(float txOrderMoney) {
        this.txOrderMoney = txOrderMoney;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getNopassReason() {
        return nopassReason;
    }

    public void setNopassReason(String nopassReason) {
        this.nopassReason = nopassReason;
    }

    /**
     * Android finds this field by name, so its name and modifiers must stay as they are. Reads
     * must follow the write order: skipping the crowdfundedrAmount read would make orderMoney take
     * that int's bits.
     */
    public static final Creator<IncomeBean> CREATOR = new Creator<IncomeBean>() {
        @Override
        public IncomeBean createFromParcel(Parcel source) {
            // Starts with every field at 0, 0f or null, then overwrites each one from the Parcel.
            IncomeBean incomeBean = new IncomeBean();
            incomeBean.goodsAmount = source.readInt();
            incomeBean.newOrderAmount=source.readInt();
            incomeBean.dfhOrderAmount=source.readInt();
            incomeBean.yfhOrderAmount=source.readInt();
            incomeBean.crowdfundedrAmount=source.readInt();

            incomeBean.orderMoney=source.readFloat();
            incomeBean.txOrderMoney=source.readFloat();
            incomeBean.businessStatus=source.readString();
            incomeBean.nopassReason=source.readString();
            return incomeBean;
        }

        @Override
        public IncomeBean[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new IncomeBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints go first, then the floats and then the strings, matching the reads in
        // createFromParcel.
        dest.writeInt(this.goodsAmount);
        dest.writeInt(this.newOrderAmount);
        dest.writeInt(this.dfhOrderAmount);
        dest.writeInt(this.yfhOrderAmount);
        dest.writeInt(this.crowdfundedrAmount);
        dest.writeFloat(this.orderMoney);
        dest.writeFloat(this.txOrderMoney);
        // writeString accepts null, and readString returns it as null, so an absent status or
        // reason survives the round trip.
        dest.writeString(this.businessStatus);
        dest.writeString(this.nopassReason);
    }
}
