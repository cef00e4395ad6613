/*
 * Describes one display group of goods (its type, category, title, border, background, separator
 * and button colours and layout mode) together with the GoodsBean list it shows. It passes between
 * components as a Parcelable. writeToParcel writes the fields and the nested list in a fixed
 * order, and CREATOR.createFromParcel reads them back in that order into a fresh instance. The
 * goods list is declared last but is parceled right after type_name, ahead of the styling fields,
 * so the parcel format lives only in these two methods.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("serial")
public class GoodsGroupBean implements Parcelable{

    private String cate_img;
    /**
     * type is an int, while type_id and isfornew are Strings. isfornew is an int in GoodsBean, so
     * values cannot be copied between the two classes without conversion.
     */
    private int type;// 1,新商品，2热销商品，4统计排行:商品的套装不用，其他用的到
    private String type_id;//有就是类别id
    private String isfornew;//0正常1新品
    private String type_name;//类别名称
    private int titledisplay;
    private int borderstyle;// 0 不显示，1显示
    private String bordercolor;
    private String backcolor;
    private int odd;//0列表 1宫格
    private String speratecolor;
    private int speratestyle;
    private  String buycolor;
    private  String emptycolor;
    /**
     * Parceled with writeList and read back with readArrayList. Each GoodsBean element is rebuilt
     * through its own CREATOR, and the list returns as an ArrayList, or null if null was written.
     */
    private List<GoodsBean> goods;


    public int getBorderstyle() {
        return borderstyle;
    }

    public void setBorderstyle(int borderstyle) {
        this.borderstyle = borderstyle;
    }

    public String getBordercolor() {
        return bordercolor;
    }

    public void setBordercolor(String bordercolor) {
        this.bordercolor = bordercolor;
    }

    public String getBackcolor() {
        return backcolor;
    }

    public void setBackcolor(String backcolor) {
        this.backcolor = backcolor;
    }

    public int getOdd() {
        return odd;
    }

    public void setOdd(int odd) {
        this.odd = odd;
    }

    public String getSperatecolor() {
        return speratecolor;
    }

    public void setSperatecolor(String speratecolor) {
        this.speratecolor = speratecolor;
    }

    public int getSperatestyle() {
        return speratestyle;
    }

    public void setSperatestyle(int speratestyle) {
        this.speratestyle = speratestyle;
    }

    public String getBuycolor() {
        return buycolor;
    }

    public void setBuycolor(String buycolor) {
        this.buycolor = buycolor;
    }

    public String getEmptycolor() {
        return emptycolor;
    }

    public void setEmptycolor(String emptycolor) {
        this.emptycolor = emptycolor;
    }

    public String getCate_img() {
        return cate_img;
    }

    public void setCate_img(String cate_img) {
        this.cate_img = cate_img;
    }

    public int getTitledisplay() {
        return titledisplay;
    }

    public void setTitledisplay(int titledisplay) {
        this.titledisplay = titledisplay;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getIsfornew() {
        return isfornew;
    }

    public void setIsfornew(String isfornew) {
        this.isfornew = isfornew;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * Keeps the caller's list reference; no copy is made.
     */
    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Android finds this field by name to rebuild groups, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<GoodsGroupBean> CREATOR = new Creator<GoodsGroupBean>() {
        @Override
        public GoodsGroupBean createFromParcel(Parcel source) {
            // Fields not read below keep their defaults, 0 or null.
            GoodsGroupBean goodsGroupBean = new GoodsGroupBean();
            goodsGroupBean.cate_img = source.readString();
            goodsGroupBean.type = source.readInt();
            goodsGroupBean.type_id = source.readString();
            goodsGroupBean.isfornew = source.readString();

            goodsGroupBean.type_name = source.readString();

            // The list is read here, between type_name and titledisplay, because writeToParcel
            // writes it at that point. Reading it at the end would make the list read consume
            // titledisplay's int.
            goodsGroupBean.goods = source.readArrayList(GoodsBean.class
                    .getClassLoader());
            // The styling fields follow the list in the same order as the writes.
            goodsGroupBean.titledisplay = source.readInt();
            goodsGroupBean.borderstyle = source.readInt();

            goodsGroupBean.bordercolor = source.readString();
            goodsGroupBean.backcolor = source.readString();
            goodsGroupBean.odd = source.readInt();
            goodsGroupBean.speratecolor = source.readString();
            goodsGroupBean.speratestyle = source.readInt();
            goodsGroupBean.buycolor = source.readString();
            goodsGroupBean.emptycolor = source.readString();
            return goodsGroupBean;
        }

        @Override
        public GoodsGroupBean[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new GoodsGroupBean[size];
        }
    };


    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format for createFromParcel; any change here needs the same
        // change there.
        dest.writeString(this.cate_img);
        dest.writeInt(this.type);
        dest.writeString(this.type_id);

        dest.writeString(this.isfornew);
        dest.writeString(this.type_name);
        // Writes the list with each element's type, so every element must be something Parcel can
        // write, as GoodsBean is.
        dest.writeList(this.goods);
        dest.writeInt(this.titledisplay);
        dest.writeInt(this.borderstyle);

        dest.writeString(this.bordercolor);
        dest.writeString(this.backcolor );
        dest.writeInt(this.odd);
        dest.writeString(this.speratecolor);
        dest.writeInt(this.speratestyle);
        dest.writeString(this.buycolor);
        dest.writeString(this.emptycolor);
    }
}
