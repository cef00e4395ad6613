/*
 * Builds request URLs and form bodies for the app's backend API and hands each one to the
 * AsyncHttpClientManager singleton. Except for pyVedioDetailzss, which returns what gets() gives
 * back, results reach callers only through the HttpRequestListener they pass in. Read-style calls
 * put their arguments into a query string and give get() a bean class such as SearchInfo,
 * PyVideoInfo or CommendInfo. Upload-style calls fill a RequestParams with text fields and File
 * parts and send it through upload(), while AddOrder sends a HashMap through post(). RequestHelper
 * holds no state besides its single lazily created instance, so its methods can be called in any
 * order.
 */
package com.caldatec.ruralmusicshow.network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.example.runtianlife.common.bean.CompanyAssetsBean;
import com.loopj.android.http.RequestParams;
import com.caldatec.ruralmusicshow.bean.BannerInfoList;
import com.caldatec.ruralmusicshow.bean.CommendInfo;
import com.caldatec.ruralmusicshow.bean.MaterialInfo;
import com.caldatec.ruralmusicshow.bean.MaterialInfoList;
import com.caldatec.ruralmusicshow.bean.PageHotInfoList;
import com.caldatec.ruralmusicshow.bean.PyVideoInfo;
import com.caldatec.ruralmusicshow.bean.SearchInfo;
import com.caldatec.ruralmusicshow.bean.Simple;
import com.caldatec.ruralmusicshow.bean.User;
import com.caldatec.ruralmusicshow.network.AsyncHttpClientManager.HttpRequestListener;
import com.example.runtianlife.common.MD5;
import com.caldatec.ruralmusicshow.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONArray;

public class RequestHelper {
	/**
	 * Stays null until the first getInstance call creates the shared instance.
	 */
	private static RequestHelper mInstance = null;
    private RequestHelper() {
    }

    /**
     * Checks for null once outside and once inside a block synchronized on the
     * AsyncHttpClientManager class object, so the lock is taken only while no instance exists yet,
     * and every later call returns the same object.
     */
    public static RequestHelper getInstance() {
        if (mInstance == null) {
            synchronized (AsyncHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestHelper();
                }
            }
        }
        return mInstance;
    }
	  /**
     * 搜索
     * 
     * @param context
     * @param keyWord
     */
	  public void pySearchSourceList(Context context,String keyWord,int pageSize,int currentPageNumber ,HttpRequestListener listener) {
		  // Only keyWord passes through Uri.encode, so spaces or an ampersand in the search text
		  // become percent escapes instead of splitting the query; the two int values need no
		  // escaping.
		  final String url = "http://www.musicshow.example/index.php/api/apk/pySearchSourceList?keyWord="	+
	                  Uri.encode(keyWord)+"&pageSize="+pageSize+"&currentPageNumber="+currentPageNumber; 
	  AsyncHttpClientManager.getInstance().get(context, url, SearchInfo.class, listener);
	  
	  }
	  /**
     * 最新最热资讯 1最新2热度
     * 
     * @param context
     * @param type
     */
	  public void pyHotSourceList(Context context,int type ,int pageSize,int currentPageNumber ,HttpRequestListener listener) {
		  // type picks the endpoint: 1 gives the newest list and 2 the hottest list. Any other
		  // value leaves url as the empty string, and that empty string is still passed to get().
		  String url  = "";
		  if (type == 1){
			  url  = "http://www.musicshow.example/index.php/api/apk/" +"pyNewSourceList?pageSize="+pageSize+"&currentPageNumber="+currentPageNumber;
	  
		  }else if (type==2){
			  url =   "http://www.musicshow.example/index.php/api/apk/" +"pyHotSourceList?pageSize="+pageSize+"&currentPageNumber="+currentPageNumber;

		  } 
	  // Both branches map the reply to SearchInfo, so type 1 here sends the same request as
	  // pyNewSourceList with the same page arguments.
	  AsyncHttpClientManager.getInstance().get(context, url, SearchInfo.class, listener);
	  
	  }
	  
	  
    /**
     * 最新资讯
     * 
     * @param context
     * @param listener
     */
    public void pyNewSourceList(Context context, int pageSize,int currentPageNumber, HttpRequestListener listener) {
        final String url = "http://www.musicshow.example/index.php/api/apk/" +
                "pyNewSourceList?pageSize="+pageSize+"&currentPageNumber="+currentPageNumber;
        AsyncHttpClientManager.getInstance().get(context, url, SearchInfo.class, listener);
   
    }
    
    /**
     * 视频详情
     * 
     * @param context
     * @param listener
     */
    public void pyVedioDetail(Context context,String vedioId, HttpRequestListener listener) {
        final String url = "http://www.musicshow.example/index.php/api/apk/pyVedioDetail?vedioId="+vedioId;
        AsyncHttpClientManager.getInstance().get(context, url,PyVideoInfo.class, listener);
   
    }
    /**
     * Builds the same URL as pyVedioDetail but calls gets() and returns its result instead of
     * passing a bean class; the listener is still handed on.
     */
    public PyVideoInfo pyVedioDetailzss(Context context,String vedioId,HttpRequestListener listener) {
        final String url = "http://www.musicshow.example/index.php/api/apk/pyVedioDetail?vedioId="+vedioId;
       return  AsyncHttpClientManager.getInstance().gets(context, url, listener);
   
    }
    /**
     * 获取视频评论列表
     * 
     * @param context
     * @param listener
     */
    public void pyVedioCommentList(Context context,String vedioId, int pageSize,int currentPageNumber, HttpRequestListener listener) {
        // Paged like the other lists: currentPageNumber selects the page and pageSize its length,
        // and the reply is mapped to CommendInfo.
        final String url = "http://www.musicshow.example/index.php/api/apk/pyVedioCommentList?vedioId="+vedioId+"&pageSize="+pageSize+"&currentPageNumber="+currentPageNumber;
        AsyncHttpClientManager.getInstance().get(context, url,CommendInfo.class, listener);
   
    }
    /**
     * 提交订单
     * */
    public void AddOrder(Context context,String addressId, int isUseMoney,int payType,JSONArray orders, HttpRequestListener listener) {
    	// Unlike the upload methods, the order goes out as a plain HashMap through post(), with
    	// null as the fourth argument.
    	HashMap<String, Object> params = new HashMap<String, Object>();
    	params.put("addressId", addressId);
    	params.put("isUseMoney", isUseMoney);
    	params.put("payType",payType);
    	// The whole JSONArray of orders is stored as one value under the key shopId.
    	params.put("shopId", orders);
            final String url = "http://www.musicshow.example/index.php/api/apk/" +
                    "payOrder";
        AsyncHttpClientManager.getInstance().post(context, url,params, null, listener);
    }
 

    /**
     * 对视频进行评论
     * 
     * @param context
     * @param listener
     */
    public void pyVedioComment(Context context,String vedioId,String commentVoiceUrl,String commentContent,String byCommentId, HttpRequestListener listener) {
    	 // vedioId and commentContent are always added, but byCommentId is added only when
    	 // StringUtils.isEmpty reports it non-empty, so without it the key is absent from the
    	 // form.
    	 RequestParams params = new RequestParams();
             params.put("vedioId", vedioId);
             params.put("commentContent", commentContent);
             System.out.println("commentContent : "+commentContent);
            if (!StringUtils.isEmpty(byCommentId)){
            	 params.put("byCommentId", byCommentId);
            	 System.out.println("byCommentId : "+byCommentId);
            	
            }
            if (!StringUtils.isEmpty(commentVoiceUrl)){
            	System.out.println("commentVoiceUrl : "+commentVoiceUrl);
  	   		   // The voice note is attached as a file part read from its local path. If the file
  	   		   // cannot be opened, the listener gets onFailure with the exception text and the
  	   		   // method returns before any request is sent.
  	   		   try {
	   		    		params.put("commentVoiceUrl", new File(commentVoiceUrl));
	   		     		} catch (FileNotFoundException e) {
			   		  listener.onFailure(e.toString());
			   		  return;
	   		   			 }
            	
            }
         final String url = "http://www.musicshow.example/index.php/api/apk/pyVedioComment";
        AsyncHttpClientManager.getInstance().upload(context,url,params,listener);
		        
    }

    //上传视频
    public void pyUploadVedio(Context context,String vedioContent,String vedioTitle,String sourceId,String province ,String city,String county, HttpRequestListener listener) {
    	 RequestParams params = new RequestParams();
            
            if (!StringUtils.isEmpty(vedioContent)){
            	System.out.println("vedioContent : "+vedioContent);
  	   		   // A video file that cannot be opened ends the call through onFailure, as in
  	   		   // pyVedioComment. An empty vedioContent path sends the form with no video part.
  	   		   try {
	   		    		params.put("vedioContent", new File(vedioContent));
	   		     		} catch (FileNotFoundException e) {
			   		  listener.onFailure(e.toString());
			   		  return;
	   		   			 }
            	
            }
            // vedioTitle and sourceId are always present in the form: an empty value is sent as an
            // empty string rather than leaving the key out.
            if (!StringUtils.isEmpty(vedioTitle)){
         	  params.put("vedioTitle", vedioTitle);
            }else {
           	 params.put("vedioTitle","");
            }
            if (!StringUtils.isEmpty(sourceId)){
             	  params.put("sourceId",sourceId);
              }else {
            	  	
              	  	 params.put("sourceId","");
              }
            // The three location fields are added exactly as given, with no emptiness check.
            params.put("city", city);
            params.put("province", province);
            params.put("county", county);
            final String url = "http://www.musicshow.example/index.php/api/apk/pyUploadVedio";
          AsyncHttpClientManager.getInstance().upload(context,url,params,listener);
        
        
    }
    public void pyUploadSource(Context context,String  sourceTitle,String sourceFrom,String  sourcePicUrl,String sourceUrl,String ysourceUrl,String soundUrl, HttpRequestListener listener) {
    	 // Each of the four file parts is added only when its path is non-empty. Unlike
    	 // pyUploadVedio, a file that cannot be opened is only printed and skipped, so the upload
    	 // still goes ahead without that part and the listener hears nothing of it.
    	 RequestParams params = new RequestParams();
             
             if (!StringUtils.isEmpty(sourcePicUrl)){
            	 System.out.println("sourcePicUrl : "+sourcePicUrl);
  	   		   try {
 	   		    		params.put("sourcePicUrl", new File(sourcePicUrl));
 	   		     		} catch (FileNotFoundException e) {
 			   		  e.printStackTrace();
	   		   			 }             	
             }
             if (!StringUtils.isEmpty(sourceUrl)){
            	 System.out.println("sourceUrl : "+sourceUrl);
   	   		   try {
  	   		    		params.put("sourceUrl", new File(sourceUrl));
  	   		     		} catch (FileNotFoundException e) {
 			   		  e.printStackTrace();
	   		   			 }             	
              }
             if (!StringUtils.isEmpty(ysourceUrl)){
            	 System.out.println("ysourceUrl : "+ysourceUrl);
   	   		   try {
  	   		    		params.put("ysourceUrl", new File(ysourceUrl));
  	   		     		} catch (FileNotFoundException e) {
 			   		  e.printStackTrace();
	   		   			 }            	
              }
             if (!StringUtils.isEmpty(soundUrl)){
            	 System.out.println("soundUrl : "+soundUrl);
   	   		   try {
  	   		    		params.put("soundUrl", new File(soundUrl));
  	   		     		} catch (FileNotFoundException e) {
 			   		  e.printStackTrace();
	   		   			 }            	
              }
             // The title key is always sent, falling back to an empty string, while sourceFrom is
             // sent as given.
             if (!StringUtils.isEmpty(sourceTitle)){
          	  params.put("sourceTitle", sourceTitle);
             }else {
            	 params.put("sourceTitle","");
             }
             params.put("sourceFrom", sourceFrom);
             final String url = "http://www.musicshow.example/index.php/api/apk/pyUploadSource";
            AsyncHttpClientManager.getInstance().upload(context,url,params,listener);

       
       
   }
    
    /**
     * 企业认证
     * 
     * @param context
     * @param listener
     */
    public void CompanyAssets(Context context,CompanyAssetsBean Bean, HttpRequestListener listener) {
    	 // civicsNum, companyName and name, and the frontPic and licensePic images, are each added
    	 // only when the bean value is non-empty. An image that cannot be opened is printed and
    	 // left out, and the request is still sent.
    	 RequestParams params = new RequestParams();
    	 
    	 if (!StringUtils.isEmpty(Bean.getCivicsNum())){
    		
    			 params.put("civicsNum", Bean.getCivicsNum());
	         }
    	 if (!StringUtils.isEmpty(Bean.getCompanyName())){
     		
			 params.put("companyName", Bean.getCompanyName());
	     }
    	 if (!StringUtils.isEmpty(Bean.getFrontPic())){
    		   try {
		    		params.put("frontPic", new File(Bean.getFrontPic()));
		     		} catch (FileNotFoundException e) {
				  e.printStackTrace();
  		   			 }
    	 }
    	 if (!StringUtils.isEmpty(Bean.getLicensePic())){
   		   try {
		    		params.put("licensePic", new File(Bean.getLicensePic()));
		     		} catch (FileNotFoundException e) {
				  e.printStackTrace();
 		   			 }
   	 }
    	 if (!StringUtils.isEmpty(Bean.getName())){
     		
			 params.put("name", Bean.getName());
	     }
    	 
    	 // phoneNum and reversePic skip the emptiness check the other fields get; reversePic is
    	 // always built as a File from the bean's path.
    	 params.put("phoneNum", Bean.getPhoneNum());
    	   try {
	    		params.put("reversePic", new File(Bean.getReversePic()));
	     		} catch (FileNotFoundException e) {
			  e.printStackTrace();
 		   			 }
    	 final String url = "http://www.musicshow.example/index.php/api/apk/companyAttest";
        // Sends the form through upload(), the same multipart path the other file-sending methods
        // use.
        AsyncHttpClientManager.getInstance().upload(context,url,params,listener);
    }
    /**
     * 个人认证
     * 
     * @param context
     * @param listener
     */
    public void PersdonalAssets(Context context,CompanyAssetsBean Bean, HttpRequestListener listener) {
    	 // Builds the same form as CompanyAssets minus companyName and licensePic, reuses
    	 // CompanyAssetsBean as input, and posts to userAttest.
    	 RequestParams params = new RequestParams();
   	 
    	 if (!StringUtils.isEmpty(Bean.getCivicsNum())){
    		
    			 params.put("civicsNum", Bean.getCivicsNum());
	         }
   
   	 if (!StringUtils.isEmpty(Bean.getFrontPic())){
   		   try {
		    		params.put("frontPic", new File(Bean.getFrontPic()));
		     		} catch (FileNotFoundException e) {
				  e.printStackTrace();
 		   			 }
   	 }
   	

   	 if (!StringUtils.isEmpty(Bean.getName())){
    		
			 params.put("name", Bean.getName());
	     }
   	 
   	 params.put("phoneNum", Bean.getPhoneNum());
   	
   	   try {
	    		params.put("reversePic", new File(Bean.getReversePic()));
	     		} catch (FileNotFoundException e) {
			  e.printStackTrace();
		   			 }
   	 final String url = "http://www.musicshow.example/index.php/api/apk/userAttest";
       AsyncHttpClientManager.getInstance().upload(context,url,params,listener);
    }
    
    
    /**
     * 视频点赞
     * 
     * @param context
     * @param listener
     */
    public void pyVedioZan(Context context,String vedioId, HttpRequestListener listener) {
        final String url = "http://www.musicshow.example/index.php/api/apk/pyVedioZan?vedioId="+vedioId;
        
        // The like is a GET carrying only the video id, and the reply maps to Simple.
        AsyncHttpClientManager.getInstance().get(context, url,Simple.class, listener);
   
    }
    /**
     * 每日资讯详情
     * 
     * @param context
     * @param listener
     */
    public void pySourceDetail(Context context,String vedioId, HttpRequestListener listener) {
        // The id travels under the query key vedioId even here, and the reply maps to
        // MaterialInfo.
        final String url = "http://www.musicshow.example/index.php/api/apk/pySourceDetail?vedioId="+vedioId;
        
        AsyncHttpClientManager.getInstance().get(context, url,MaterialInfo.class, listener);
   
    }
    
    
    /**
     * 获取某个素材的视频
     * 
     * @param context
     * @param listener
     */
    public void pyOneSourceVedioList(Context context,String sourceId, int pageSize,int currentPageNumber, HttpRequestListener listener) {
        // With pageSize 10 and currentPageNumber 2 the query ends in
        // sourceId=<id>&pageSize=10&currentPageNumber=2, and results map to MaterialInfoList.
        final String url = "http://www.musicshow.example/index.php/api/apk/pyOneSourceVedioList?sourceId="+sourceId+"&pageSize="+pageSize+"&currentPageNumber="+currentPageNumber;
        AsyncHttpClientManager.getInstance().get(context, url,MaterialInfoList.class, listener);
   
    }
    /**
     * 登录
     * 
     */
    public void login(Context context, String phone, String password,HttpRequestListener listener){
        
    	       // The phone number goes into phone_num as typed, while password carries the digest
    	       // that MD5.getMessageDigest computes from the password's default-charset bytes.
    	       String url = "http://www.musicshow.example/index.php/api/apk/login?"
    	            + "phone_num"+"="+phone+"&"+
    	                    "password"+"="+MD5.getMessageDigest(password.toString().getBytes());
    	       
    	       AsyncHttpClientManager.getInstance().get(context, url,
    	               User.class, listener);
    }
    
    /**
     *  广告
     * */
    public void pyAdsList(Context context,String province ,String city, String county ,HttpRequestListener listener) {
    	// province, city and county are placed in the query in that order exactly as passed, and
    	// the reply maps to BannerInfoList.
    	final String url = "http://www.musicshow.example/index.php/api/apk/pyAdsList?province="+province+"&city="+city+"&county="+county ;
        AsyncHttpClientManager.getInstance().get(context , url, BannerInfoList.class, listener);
	}

    /**
     *  首页
     * @param city 市
     * @param county 县
     * @param province 省
     * @param type 1-最新 2-热度 其他-最新(不带县)
     * @param pageSize 页的大小
     * @param currentPageNumber 当前页
     * @param listener 网络监听
     */
    public void pyNewVedioList(Context context,String province ,String city, String county ,int pageSize,int currentPageNumber ,int type, HttpRequestListener listener) {
    	     String url ;
        	 // Types 1 and 2 differ only in the endpoint, and both include county. Any other type
        	 // reuses the newest endpoint without county: type 0 with pageSize 20 and page 1 gives
        	 // pyNewVedioList?province=P&city=C&pageSize=20&currentPageNumber=1.
        	 switch (type) {
			case 1:
				url = "http://www.musicshow.example/index.php/api/apk/pyNewVedioList?province="+province+ "&city="+city+"&pageSize=" + pageSize+ "&currentPageNumber=" + currentPageNumber +"&county=" + county  ;
				break;
			case 2:
				url = "http://www.musicshow.example/index.php/api/apk/pyHotVedioList?province="+province+"&city=" +city+"&pageSize=" + pageSize+ "&currentPageNumber=" + currentPageNumber +"&county=" + county  ;
				break;
			default:
				url = "http://www.musicshow.example/index.php/api/apk/pyNewVedioList?province="+province+"&city="+city+"&pageSize="+pageSize+"&currentPageNumber="+currentPageNumber;
				break;
			}
            // The final URL is logged at error level under the tag videourl before the request is
            // made.
            Log.e("videourl", url); 
        	AsyncHttpClientManager.getInstance().get(context, url, PageHotInfoList.class, listener);
    
    }
}
