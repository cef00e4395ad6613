/*
 * Converts JSON text from the server into bean objects and lists of beans. Nearly all static
 * methods follow one path: parse the text as a JSONArray, turn each element object back into text,
 * map it onto a bean class with a fresh Gson, and collect the results. A JSONException ends the
 * loop, so only the elements read before it are returned. A few methods then prune the list by
 * bean fields (stores out of range, deleted banners, hidden goods and empty groups, non-index
 * ads), one builds MyArticleBean field by field, and two map a single object. The instance methods
 * instead read one top-level field from the string given to the constructor.
 */
package com.example.runtianlife.common;

import android.util.Log;

import com.example.runtianlife.common.bean.ActivityListBean;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.ApplyAnchorBean;
import com.example.runtianlife.common.bean.Banner;
import com.example.runtianlife.common.bean.BiQiangBean;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.runtianlife.common.bean.CrowdGoodsBean;
import com.example.runtianlife.common.bean.Crowdfund;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.runtianlife.common.bean.GuanzhuBean;
import com.example.runtianlife.common.bean.IntegIationListBean;
import com.example.runtianlife.common.bean.IntegLogBean;
import com.example.runtianlife.common.bean.MSGoodsBean;
import com.example.runtianlife.common.bean.MsgXtBean;
import com.example.runtianlife.common.bean.MyArticleBean;
import com.example.runtianlife.common.bean.MyAssetsBean;
import com.example.runtianlife.common.bean.MyCommentListBean;
import com.example.runtianlife.common.bean.MyFriendBean;
import com.example.runtianlife.common.bean.MyGoodsBean;
import com.example.runtianlife.common.bean.MyMaterialListBean;
import com.example.runtianlife.common.bean.MyOneCircle;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.runtianlife.common.bean.MyPraiseListBean;
import com.example.runtianlife.common.bean.MyProv;
import com.example.runtianlife.common.bean.MyShareBean;
import com.example.runtianlife.common.bean.MyVideo;
import com.example.runtianlife.common.bean.PersonZhuBean;
import com.example.runtianlife.common.bean.Pic;
import com.example.runtianlife.common.bean.ProductType;
import com.example.runtianlife.common.bean.Provine;
import com.example.runtianlife.common.bean.SearchBean;
import com.example.runtianlife.common.bean.ShouArticleBean;
import com.example.runtianlife.common.bean.StoreBean;
import com.example.runtianlife.common.bean.TodayChoiceBean;
import com.example.runtianlife.common.bean.ViewPagerEntity;
import com.example.runtianlife.common.bean.VipBean;
import com.example.runtianlife.common.bean.WithdrawBean;
import com.example.runtianlife.common.bean.groupBean;
import com.example.runtianlife.common.bean.homeVideoListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state for the static parsers; only getString and getInt use an instance and its json
 * field.
 */
public class ParseJson {
    
    /**
     * Raw JSON object text read by getString and getInt; it is set only by the one-argument
     * constructor, so an instance from the no-argument constructor has no text to read.
     */
    private String json;

    /**
     * Stores the text without parsing it; parsing happens again on every getString or getInt call,
     * so malformed text is only noticed then.
     */
    public ParseJson(String json){
        this.json=json;
    }

    /**
     * Leaves json null, so this form suits only callers that never use getString or getInt.
     */
    public ParseJson(){super();}

    /**
     * Returns true only when the object maps "child" to a JSON array; a missing key or a value of
     * another type makes getJSONArray throw, and the result stays false.
     */
    private boolean hasChild(JSONObject jsonObject){
        boolean flag = false;
        try {
            // The returned array is discarded; the call serves only as a test that throws when the
            // key is absent or not an array.
            jsonObject.getJSONArray("child");
            flag = true;
        } catch (JSONException e) {
            // no "child" array present
        }
        return flag;
    }

    /**
     * Same test as hasChild for the "childs" key, so an object that has only "child" gives false
     * here.
     */
    private boolean hasChilds(JSONObject jsonObject){
        boolean flag = false;
        try {
            jsonObject.getJSONArray("childs");
            flag = true;
        } catch (JSONException e) {
            // no "childs" array present
        }
        return flag;
    }

    /**
     * Parses json afresh and returns the named top-level value as a string. If the text is not a
     * JSON object or the key is missing, the exception is logged and null is returned, so callers
     * must check for null.
     */
    public String getString(String paramName) {
        String value=null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // org.json's getString coerces non-string values, so {"count":3} yields "3" for
            // "count".
            value = jsonObject.getString(paramName);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("my:",e.getMessage());
        }
        return value;
    }

    /**
     * Works like getString but returns -1 whenever parsing fails, the key is absent or the value
     * is not numeric, so a stored -1 can't be told apart from a failure.
     */
    public int getInt(String paramName) {
        int value=-1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // org.json's getInt coerces numeric strings and truncates doubles, so {"code":"200"}
            // gives 200 and {"code":2.9} gives 2.
            value = jsonObject.getInt(paramName);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("my:",e.getMessage());
        }
        return value;
    }



    /**
     * Pattern shared by the list parsers below: json must be a JSON array of objects. For
     * "[{...},{...},7]" the first two elements become CashTickets and the third makes
     * getJSONObject throw, so the list holds two tickets. Text that is not an array yields an
     * empty list; the method never returns null.
     */
    public static ArrayList<CashTicket> paraserCashTicket(String json) {
        ArrayList<CashTicket> cashTickets = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Concatenating with "" calls JSONObject.toString, giving compact JSON text that
                // Gson maps onto CashTicket's fields; a new Gson is built for each element.
                CashTicket cashTicket=new Gson().fromJson(""+jsonArray.getJSONObject(i),CashTicket.class);
                cashTickets.add(cashTicket);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cashTickets;
    }

	/**
	 * Maps each element onto ProductType with no filtering; list order follows the array.
	 */
	public static List<ProductType> paraserProductType(String json) {
        List<ProductType> productTypes = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                ProductType productType=new Gson().fromJson(""+jsonArray.getJSONObject(i),ProductType.class);
                productTypes.add(productType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productTypes;
    }


	/**
	 * Same array-to-bean mapping for MSGoodsBean, declared to return an ArrayList like
	 * paraserCashTicket.
	 */
	public static ArrayList<MSGoodsBean> paraserMSGoodsBean(String json) {
        ArrayList<MSGoodsBean> msGoodsBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                MSGoodsBean msGoodsBean=new Gson().fromJson(""+jsonArray.getJSONObject(i),MSGoodsBean.class);
                msGoodsBeans.add(msGoodsBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msGoodsBeans;
    }

    /**
     * Parses StoreBeans, then drops every store whose distance exceeds its scope.
     */
    public static List<StoreBean> paraserStore(String json) {
        List<StoreBean> storeBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                StoreBean storeBean=new Gson().fromJson(""+jsonArray.getJSONObject(i),StoreBean.class);
                storeBeans.add(storeBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<StoreBean> beans=new ArrayList<>();
        if (storeBeans!=null){
            for(StoreBean storeBean:storeBeans){
                // Strict comparison: distance 3.5 with scope 3 is dropped, while distance 3 with
                // scope 3 stays.
                if (storeBean.getDistance()>storeBean.getScope()){
                    beans.add(storeBean);
                }
            }
            // Removal happens after the loop through a second list, because removing from
            // storeBeans while iterating over it would throw ConcurrentModificationException.
            storeBeans.removeAll(beans);
            return storeBeans;
        }
        return  storeBeans;
    }


    /**
     * Parses Banners, then removes those marked as deleted.
     */
    public static List<Banner> paraserBanner(String json) {
        List<Banner> banners = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Banner banner=new Gson().fromJson(""+jsonArray.getJSONObject(i),Banner.class);
                banners.add(banner);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<Banner> dBanners=new ArrayList<>();
        for(Banner banner:banners){
            // The null check comes first so that a banner without isdel is kept instead of
            // throwing; only the exact lowercase string "true" counts, so "TRUE" or "1" stays.
            if (banner.getIsdel()!=null&&banner.getIsdel().equals("true")){
                dBanners.add(banner);
            }
        }
        banners.removeAll(dBanners);
        return banners;
    }


	/**
	 * Maps comment entries onto MyCommentListBean; the local names areas and address do not match
	 * the element type.
	 */
	public static List<MyCommentListBean> paraserMypinlun(String json) {
		List<MyCommentListBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                MyCommentListBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),MyCommentListBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }



	/**
	 * Maps each element onto MyAssetsBean, keeping array order and every element up to the first
	 * non-object.
	 */
	public static List<MyAssetsBean> paraserMyAsset(String json) {
		List<MyAssetsBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                MyAssetsBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),MyAssetsBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }

	/**
	 * IntegIationListBean list built the same way; an empty array "[]" gives an empty list, as
	 * does malformed text.
	 */
	public static List<IntegIationListBean> paraserIntegIationList(String json) {
		List<IntegIationListBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	IntegIationListBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),IntegIationListBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }


	/**
	 * MyPraiseListBean list; Gson leaves unset any bean field whose key is absent from an element.
	 */
	public static List<MyPraiseListBean> paraserMyPraiseListBean(String json) {
		List<MyPraiseListBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	MyPraiseListBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),MyPraiseListBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }

	/**
	 * ActivityListBean list with no filtering afterwards.
	 */
	public static List<ActivityListBean> paraserMyActivityListBean(String json) {
		List<ActivityListBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	ActivityListBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),ActivityListBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }

	/**
	 * MyFriendBean list, with element order preserved.
	 */
	public static List<MyFriendBean> paraserMyFriendBean(String json) {
		List<MyFriendBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	MyFriendBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),MyFriendBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }


	/**
	 * Provine list built element by element in array order.
	 */
	public static List<Provine> paraserProvine(String json) {
		List<Provine> provines = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Provine provine=new Gson().fromJson(""+jsonArray.getJSONObject(i),Provine.class);
                provines.add(provine);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return provines;
    }


	/**
	 * WithdrawBean list; failures only print a stack trace, so the caller sees a malformed reply
	 * the same way as an empty one.
	 */
	public static List<WithdrawBean> paraserWithdraw(String json) {
		List<WithdrawBean> wbeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	WithdrawBean withdrawBean=new Gson().fromJson(""+jsonArray.getJSONObject(i),WithdrawBean.class);
            	wbeans.add(withdrawBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wbeans;
    }


	/**
	 * Maps elements onto GoodsBean; paraserGoodsBean below does the same conversion.
	 */
	public static List<GoodsBean> paraserProduct(String json) {
		List<GoodsBean> productBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	GoodsBean productBean=new Gson().fromJson(""+jsonArray.getJSONObject(i),GoodsBean.class);
            	productBeans.add(productBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productBeans;
    }

	/**
	 * MyGoodsBean list, with the same early stop at a non-object element.
	 */
	public static List<MyGoodsBean> paraserMyProduct(String json) {
		List<MyGoodsBean>productBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	MyGoodsBean myGoodsBean=new Gson().fromJson(""+jsonArray.getJSONObject(i),MyGoodsBean.class);
            	productBeans.add(myGoodsBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productBeans;
    }

    

	/**
	 * Address list built from each array element in order.
	 */
	public static List<Address> paraserArea(String json) {
		List<Address> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Address address=new Gson().fromJson(""+jsonArray.getJSONObject(i),Address.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }

	/**
	 * homeVideoListBean entries, returned unfiltered.
	 */
	public static List<homeVideoListBean> paraserhomeVideolist(String json) {
		List<homeVideoListBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	homeVideoListBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),homeVideoListBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }


	/**
	 * MyVideo entries, returned unfiltered.
	 */
	public static List<MyVideo> paraserMyVideo(String json) {
		List<MyVideo> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	MyVideo address=new Gson().fromJson(""+jsonArray.getJSONObject(i),MyVideo.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	/**
	 * MyShareBean entries, returned unfiltered.
	 */
	public static List<MyShareBean> paraserMyShareBean(String json) {
		List<MyShareBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	MyShareBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),MyShareBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	/**
	 * ShouArticleBean entries mapped by Gson, unlike paraserMyArticle, which reads each field by
	 * hand.
	 */
	public static List<ShouArticleBean> paraserShouArticle(String json) {
		List<ShouArticleBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	ShouArticleBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),ShouArticleBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	/**
	 * BiQiangBean entries, returned unfiltered.
	 */
	public static List<BiQiangBean> paraserBiQiangBean(String json) {
		List<BiQiangBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	BiQiangBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),BiQiangBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	/**
	 * groupBean entries, returned unfiltered.
	 */
	public static List<groupBean> parasergroupBeann(String json) {
		List<groupBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	groupBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),groupBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	/**
	 * MsgXtBean entries, returned unfiltered.
	 */
	public static List<MsgXtBean> paraserMyMsg(String json) {
		List<MsgXtBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	MsgXtBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),MsgXtBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	/**
	 * GuanzhuBean entries, returned unfiltered.
	 */
	public static List<GuanzhuBean> paraserMyGuanZhu(String json) {
		List<GuanzhuBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	GuanzhuBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),GuanzhuBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	
	/**
	 * TodayChoiceBean entries, returned unfiltered.
	 */
	public static List<TodayChoiceBean> paraserTodayChoiceBean(String json) {
		List<TodayChoiceBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	TodayChoiceBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),TodayChoiceBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	/**
	 * Builds MyArticleBean by hand rather than through Gson; articlePicUrl arrives as an array of
	 * plain strings, and each one is wrapped in a Pic here. Every key is read with a strict
	 * getter, so an element missing any of them throws, stops the loop, and keeps only the
	 * articles completed before it.
	 */
	public static List<MyArticleBean> paraserMyArticle(String json) {
		List<MyArticleBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	MyArticleBean cb = new MyArticleBean();
          
            	cb.setArticleId(jsonArray.getJSONObject(i).getString("articleId"));
            	cb.setArticleContent(jsonArray.getJSONObject(i).getString("articleContent"));
            	// A missing key or a non-array value throws here, while an empty array gives an
            	// article with an empty picture list.
            	JSONArray ja1 = jsonArray.getJSONObject(i).getJSONArray("articlePicUrl");
            	List<Pic> arr = new ArrayList<Pic>();
            	for(int j=0;j<ja1.length();j++){
            		Pic pic = new Pic();
            		// getString coerces values, so a numeric entry becomes its text form as the
            		// URL.
            		pic.setUrl(ja1.getString(j));
            		arr.add(pic);
            	}
            	cb.setArticlePicUrl(arr);
            	cb.setArticleTitle(jsonArray.getJSONObject(i).getString("articleTitle"));
            	// commentCount, publishArea, earningsCount and hasZan use getInt, which accepts
            	// numeric strings; publishTime uses getLong, so values beyond the int range fit.
            	cb.setCommentCount(jsonArray.getJSONObject(i).getInt("commentCount"));
            	
            	cb.setPublishArea(jsonArray.getJSONObject(i).getInt("publishArea"));
            	cb.setPublishTime(jsonArray.getJSONObject(i).getLong("publishTime"));
            	cb.setUserHeadUrl(jsonArray.getJSONObject(i).getString("userHeadUrl"));
            	cb.setUserNickName(jsonArray.getJSONObject(i).getString("userNickName"));
            	// clickNum is kept as a string, unlike the other counters.
            	cb.setClickNum(jsonArray.getJSONObject(i).getString("clickNum"));
            	cb.setEarningsCount(jsonArray.getJSONObject(i).getInt("earningsCount"));
            	// Logs the head URL of every parsed article at error level.
            	Log.e("url", cb.getUserHeadUrl());
                cb.setHasZan(jsonArray.getJSONObject(i).getInt("hasZan"));
                // The article is added only after all its fields succeed, so a half-filled article
                // never enters the list.
                areas.add(cb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	/**
	 * MyMaterialListBean entries, returned unfiltered.
	 */
	public static List<MyMaterialListBean> paraserGetMyMetrial(String json) {
		List<MyMaterialListBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	MyMaterialListBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),MyMaterialListBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	
	/**
	 * IntegLogBean entries, returned unfiltered.
	 */
	public static List<IntegLogBean> paraserIntegLogBean(String json) {
		List<IntegLogBean> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	IntegLogBean address=new Gson().fromJson(""+jsonArray.getJSONObject(i),IntegLogBean.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	/**
	 * MyOneCircle entries, returned unfiltered.
	 */
	public static List<MyOneCircle> paraserMyOneCircle(String json) {
		List<MyOneCircle> areas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	MyOneCircle address=new Gson().fromJson(""+jsonArray.getJSONObject(i),MyOneCircle.class);
                areas.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
	
	/**
	 * Maps the whole json text as one object rather than an array; with no try block, Gson's parse
	 * errors are runtime exceptions that reach the caller.
	 */
	public static ApplyAnchorBean paraserApplyAnchorBean(String json) {
		ApplyAnchorBean areas = new ApplyAnchorBean();
            // The instance created on the line above is replaced by Gson's result.
            areas =new Gson().fromJson(json,ApplyAnchorBean.class);
        return areas;
    }
	/**
	 * Same single-object mapping for PersonZhuBean, which also lets Gson exceptions propagate.
	 */
	public static PersonZhuBean paraserperson(String json) {
		PersonZhuBean areas =new Gson().fromJson(json,PersonZhuBean.class);
        return areas;
    }

	/**
	 * Parses goods groups. When showtype is 0, each group's hidden goods are removed first; in
	 * every case, groups left with no goods are then dropped. Example: group A has goods with
	 * indexhidden 1 and 0, and group B has only 1. With showtype 0, A keeps one item and B is
	 * removed; with showtype 1, both groups stay whole.
	 */
	public static List<GoodsGroupBean> paraserGoods(String json,int showtype) {
		List<GoodsGroupBean> goodsGroupBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	GoodsGroupBean goodsGroupBean=new Gson().fromJson(""+jsonArray.getJSONObject(i),GoodsGroupBean.class);
            	goodsGroupBeans.add(goodsGroupBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (showtype==0){
            for(GoodsGroupBean goodsGroupBean:goodsGroupBeans){
                List<GoodsBean> beans=goodsGroupBean.getGoods();
                List<GoodsBean> beans2=new ArrayList<>();
                if (beans!=null){
                    for(GoodsBean goodsBean:beans){
                        // Only an indexhidden of exactly 1 hides a good; any other value keeps it.
                        if (goodsBean.getIndexhidden()==1){
                            beans2.add(goodsBean);
                        }
                    }
                    // The hidden goods are collected first and removed after the loop, so the list
                    // is not changed while being iterated.
                    beans.removeAll(beans2);
                }
            }
        }
        // drop groups that have no goods left
        List<GoodsGroupBean> nBeans=new ArrayList<>();
        for(GoodsGroupBean goodsGroupBean:goodsGroupBeans){
            List<GoodsBean> beans=goodsGroupBean.getGoods();
            // A null goods list counts as empty, so a group with no goods list is dropped as well.
            if ((beans!=null)&&(beans.size()!=0)){
                continue;
            }
            nBeans.add(goodsGroupBean);
        }
        // Because the hidden-goods pass runs first, a group emptied by it under showtype 0 is
        // caught and removed here.
        goodsGroupBeans.removeAll(nBeans);
        return goodsGroupBeans;
    }
	
	/**
	 * GoodsBean list with no filtering, including goods whose indexhidden is 1.
	 */
	public static List<GoodsBean> paraserGoodsBean(String json) {
		List<GoodsBean> goodsBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	GoodsBean goodsBean=new Gson().fromJson(""+jsonArray.getJSONObject(i),GoodsBean.class);
            	goodsBeans.add(goodsBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsBeans;
    }
	
	//广告的
	public static List<ViewPagerEntity> paraserAd(String json) {
		// Keeps an ad only when showinindex is "0", isdel is false and isfornew is anything but
		// "1". Example: showinindex "0", isdel false and isfornew null is kept, while the same ad
		// with isfornew "1" or showinindex "1" is dropped.
		List<ViewPagerEntity> goodsBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	ViewPagerEntity entity=new Gson().fromJson(""+jsonArray.getJSONObject(i),ViewPagerEntity.class);
            	goodsBeans.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<ViewPagerEntity> mlist = new ArrayList<ViewPagerEntity>();
        for(ViewPagerEntity v:goodsBeans){
        	// The constant-first equals calls tolerate null fields; a null showinindex fails the
        	// test, and a null isfornew passes it.
        	if("0".equals(v.getShowinindex())&&!v.isIsdel()&&!("1".equals(v.getIsfornew()))){
        		mlist.add(v);
        	}
        }
        // Returns the new filtered list; the unfiltered goodsBeans is discarded.
        return mlist;
    }
	
	//众筹的
	public static List<CrowdGoodsBean> paraserCrowdGoodsBean(String json) {
		// CrowdGoodsBean entries, returned unfiltered.
		List<CrowdGoodsBean> goodsBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	CrowdGoodsBean goodsBean=new Gson().fromJson(""+jsonArray.getJSONObject(i),CrowdGoodsBean.class);
            	goodsBeans.add(goodsBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsBeans;
    }
	
	
	/**
	 * Crowdfund entries, returned unfiltered.
	 */
	public static List<Crowdfund> paraserCrowdfund(String json) {
		List<Crowdfund> productBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	Crowdfund crowdfund=new Gson().fromJson(""+jsonArray.getJSONObject(i),Crowdfund.class);
            	productBeans.add(crowdfund);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productBeans;
    }
	
	
	/**
	 * CartBean entries, returned unfiltered.
	 */
	public static List<CartBean> paraserCarts(String json) {
		List<CartBean> cartBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                CartBean cartBean=new Gson().fromJson(""+jsonArray.getJSONObject(i),CartBean.class);
                cartBeans.add(cartBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cartBeans;
    }

    /**
     * SearchBean entries, one per array element.
     */
    public static List<SearchBean> paraserGoodSearch(String json) {
        List<SearchBean> searchBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                SearchBean searchBean=new Gson().fromJson(""+jsonArray.getJSONObject(i),SearchBean.class);
                searchBeans.add(searchBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchBeans;
    }


	/**
	 * MyOrder entries, returned unfiltered in array order.
	 */
	public static List<MyOrder> paraserOrders(String json) {
		List<MyOrder> myOrders = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
            	MyOrder myOrder=new Gson().fromJson(""+jsonArray.getJSONObject(i),MyOrder.class);
            	myOrders.add(myOrder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myOrders;
    }



	/**
	 * VipBean entries, returned unfiltered.
	 */
	public static List<VipBean> paraserVip(String json) {
		List<VipBean> vipBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                VipBean vipBean=new Gson().fromJson(""+jsonArray.getJSONObject(i),VipBean.class);
                vipBeans.add(vipBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vipBeans;
    }

    /**
     * MyProv entries; this differs from paraserArea only in the target bean.
     */
    public static List<MyProv> paraserAreas(String json) {
        List<MyProv> myListItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                MyProv myListItem = new Gson().fromJson("" + jsonArray.getJSONObject(i), MyProv.class);
                myListItems.add(myListItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myListItems;
    }




}
