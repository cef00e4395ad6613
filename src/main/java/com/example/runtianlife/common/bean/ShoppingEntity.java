/*
 * Nested cart model of shops and their goods lines. Each level is a mutable bean with a
 * no-argument constructor and a getter/setter pair per field, which a setter-based JSON parser
 * needs in order to fill it. The nested classes are static, so the parser can create them without
 * an outer instance.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

/**
 * The cart grouped by shop: the whole reply of "getCartList", parsed by fastjson (through the setters).
 */
public class ShoppingEntity {
	/**
	 * Stays null until setInfo is called.
	 */
	private List<InfoEntity> info;

	public List<InfoEntity> getInfo() {
		return info;
	}

	public void setInfo(List<InfoEntity> info) {
		this.info = info;
	}

	/**
	 * One shop of the cart. goods_sum_price, ticketid and ticketmoney are set on the phone.
	 */
	public static class InfoEntity {
		private String shop_id;
		private String shop_name;
		/**
		 * The delivery fee and the free-delivery threshold arrive as strings. They must be parsed
		 * to numbers before any arithmetic with the float totals below.
		 */
		private String deliveryfee;//运费
		private String freedeliverymoney;//免运费金额
		private List<GoodsEntity> goods;
		/**
		 * Float fields start at 0.0f, so a shop with no computed total or no voucher reads as
		 * zero.
		 */
		private float goods_sum_price;
		/**
		 * Null until a voucher id is set.
		 */
		private String ticketid;//代金券Id
		private float ticketmoney;//代金券金额

		public String getShop_id() {
			return shop_id;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public String getShop_name() {
			return shop_name;
		}

		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
		}

		public String getDeliveryfee() {
			return deliveryfee;
		}

		public void setDeliveryfee(String deliveryfee) {
			this.deliveryfee = deliveryfee;
		}

		public String getFreedeliverymoney() {
			return freedeliverymoney;
		}

		public void setFreedeliverymoney(String freedeliverymoney) {
			this.freedeliverymoney = freedeliverymoney;
		}

		public List<GoodsEntity> getGoods() {
			return goods;
		}

		public void setGoods(List<GoodsEntity> goods) {
			this.goods = goods;
		}

		public float getGoods_sum_price() {
			return goods_sum_price;
		}

		public void setGoods_sum_price(float goods_sum_price) {
			this.goods_sum_price = goods_sum_price;
		}

		public String getTicketid() {
			return ticketid;
		}

		public void setTicketid(String ticketid) {
			this.ticketid = ticketid;
		}

		public float getTicketmoney() {
			return ticketmoney;
		}

		public void setTicketmoney(float ticketmoney) {
			this.ticketmoney = ticketmoney;
		}

		/**
		 * One goods line of the cart; select is the check box state on the phone.
		 */
		public static class GoodsEntity {
			private String goods_id;
			private String goods_name;
			private String goods_brief;
			/**
			 * The quantity is an int while the price beside it is a string, so a line total needs
			 * the price parsed first. For example, goods_num 3 and discount_price "2.50" give 3 ×
			 * 2.5 = 7.5.
			 */
			private int goods_num;
			private String discount_price;
			private String logo_img;
			/**
			 * Starts false in each new object; parsing changes it only if the reply carries a
			 * select value.
			 */
			private boolean select;

			public String getGoods_id() {
				return goods_id;
			}

			public void setGoods_id(String goods_id) {
				this.goods_id = goods_id;
			}

			public String getGoods_name() {
				return goods_name;
			}

			public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
			}

			public String getGoods_brief() {
				return goods_brief;
			}

			public void setGoods_brief(String goods_brief) {
				this.goods_brief = goods_brief;
			}

			public int getGoods_num() {
				return goods_num;
			}

			public void setGoods_num(int goods_num) {
				this.goods_num = goods_num;
			}

			public String getDiscount_price() {
				return discount_price;
			}

			public void setDiscount_price(String discount_price) {
				this.discount_price = discount_price;
			}

			public String getLogo_img() {
				return logo_img;
			}

			public void setLogo_img(String logo_img) {
				this.logo_img = logo_img;
			}

			public boolean isSelect() {
				return select;
			}

			public void setSelect(boolean select) {
				this.select = select;
			}
		}
	}
}
