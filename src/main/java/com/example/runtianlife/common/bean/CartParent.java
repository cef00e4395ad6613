/*
 * Groups a cart's goods lines (OrderCards) with a float delivery fee and a float amount to be
 * reached. The list reference is stored and returned as given, so callers share it, and it stays
 * null until setOrderCards is called.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

public class CartParent {
    private float deliveryfee;

    private float limitmoney;//需要满足的金额

    public float getLimitmoney() {
        return limitmoney;
    }

    public void setLimitmoney(float limitmoney) {
        this.limitmoney = limitmoney;
    }

    public float getDeliveryfee() {
        return deliveryfee;
    }

    public void setDeliveryfee(float deliveryfee) {
        this.deliveryfee = deliveryfee;
    }

    public List<CartBean> getOrderCards() {
		return OrderCards;
	}

	public void setOrderCards(List<CartBean> orderCards) {
		OrderCards = orderCards;
	}
	List<CartBean> OrderCards;
}
