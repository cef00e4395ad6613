/*
 * Shows a user's profile page: counts, nickname, avatar and a follow button, with a three-page
 * ViewPager of fragments that the count blocks switch between. onResume, the refresh broadcast and
 * each successful follow change start a worker thread running runnable. That thread calls
 * GetPersonZhu to post the myHomepage request and hands the parsed bean to handler as message 236
 * on the main thread. The handler fills the views and, on someone else's page, sets the follow
 * button to start a follow or unfollow thread that is given this handler. The static userid is
 * shared by all of these steps and by the follow-list screen.
 */
package com.example.runtianlife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.activity.frag.FraSuCai;
import com.example.runtianlife.activity.frag.FraTieZIi;
import com.example.runtianlife.activity.frag.FraWorks;
import com.example.runtianlife.activity.txh.ChwlEditActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.PersonZhuBean;
import com.example.runtianlife.common.thread.addAttentionThread;
import com.example.runtianlife.common.thread.cancelAttentionThread;
import com.example.sudu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ActivitySoundPerson extends FragmentActivity implements OnClickListener {
	
	/**
	 * The *Count views show numbers, while videzuoping, material and article are the labels beside
	 * them; onClick colors each number and label pair together.
	 */
	TextView txtvideoCount,txtarticleCount,txtuserNickName,txtfansCount,txtmaterialCount,txtattentCount,article,material,videzuoping;//各个字段的控件
	ImageView com_home_img,txtuserHeadUrl,zhu_guan;
	/**
	 * Static, so every instance of this activity reads and writes the same value. Each onResume
	 * sets it back to its own screen's "userid" extra, and GetPersonZhu may replace null or "" with
	 * the logged-in user's id.
	 */
	public static String userid=null;//用户ID。他人传递过来的
	/**
	 * Holds the bean from the latest 236 message, even when that load failed; the unfollow
	 * listener reads its attent id at click time.
	 */
	PersonZhuBean mlist;
	LinearLayout linguanzhu;//我的关注
	LinearLayout linsucai;//我的素材布局
	LinearLayout lintiezi;//我的贴子
	LinearLayout linworks;//我的作品
	private PopupWindow avatorPop;
	List<Fragment> mFmList;//fragment的集合
	ViewPager zhuye_vp;//viewpager
	Intent intent;
	public String filePath="";
	ImageOptions option;
	DisplayImageOptions options;
	private RelativeLayout fabu_tiezi,//发布贴子
	layout_cancel,//取消按钮 
	fabu_video,//发布视频
	fabu_baoguang;//发布爆光
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	RefreshNum refreshnum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_soundperson);
		InitUI();
		setBroad();
	}
	
	/**
	 * Any broadcast with this action makes RefreshNum reload the profile data.
	 */
	private void setBroad() {
		//广播刷新操作
		IntentFilter intentFilter=new IntentFilter("com.example.sudu.Refreshperson");
		refreshnum=new RefreshNum();
		registerReceiver(refreshnum, intentFilter);
		
		
	}

	@Override
	protected void onDestroy() {
		// Nulling the field after unregistering means a repeated call skips unregisterReceiver,
		// which throws for a receiver that is not registered.
		if (refreshnum != null) {
			unregisterReceiver(refreshnum);
			refreshnum = null;
		}
		super.onDestroy();
	}

	//发布菜单的弹出。
	private void showAvatarPop() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_fabu, null);
	    fabu_tiezi=(RelativeLayout)view.findViewById(R.id.fabu_tiezi);
	    fabu_video=(RelativeLayout)view.findViewById(R.id.fabu_video);
	    fabu_baoguang=(RelativeLayout)view.findViewById(R.id.fabu_baoguang);
	    layout_cancel=(RelativeLayout)view.findViewById(R.id.layout_cancel);
	    //发布贴子
	    fabu_tiezi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				avatorPop.dismiss();
				intent=new Intent(ActivitySoundPerson.this, ChwlEditActivity.class);
				intent.putExtra("typeId", "1");
				startActivity(intent);
			}
		});
	    //发布视频
	    fabu_video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				intent=new Intent(ActivitySoundPerson.this, Activity_VideoList.class);
				startActivity(intent);
				avatorPop.dismiss();
				
			}
		});
	  //发布爆光
		 fabu_baoguang.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent=new Intent(ActivitySoundPerson.this, ChwlEditActivity.class);
					intent.putExtra("typeId", "2");
					startActivity(intent);
					avatorPop.dismiss();
				}
			});
		// The first screen dimension and 600 are only starting sizes; setWidth and setHeight below
		// replace them with MATCH_PARENT and WRAP_CONTENT before the popup is shown.
		avatorPop = new PopupWindow(view, Mapplication.screen[0], 600);
		// A touch outside the popup dismisses it and is consumed; any other touch is passed on.
		avatorPop.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					avatorPop.dismiss();
					return true;
				}
				return false;
			}
		});
		layout_cancel.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				avatorPop.dismiss();
			}
		});
		avatorPop.setWidth(LayoutParams.MATCH_PARENT);
		avatorPop.setHeight(LayoutParams.WRAP_CONTENT);
		avatorPop.setTouchable(true);
		avatorPop.setFocusable(true);
		avatorPop.setOutsideTouchable(true);
		// On older Android, PopupWindow dismisses on an outside touch or Back only when it has a
		// background drawable.
		avatorPop.setBackgroundDrawable(new BitmapDrawable());
		// 动画效果 从底部弹起
		avatorPop.setAnimationStyle(R.style.Animations_GrowFromBottom);
		// com_home_img is only needed for its window; Gravity.BOTTOM with zero offsets puts the
		// menu at the bottom of the screen.
		avatorPop.showAtLocation(com_home_img, Gravity.BOTTOM, 0, 0);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so counts and follow state reflect changes made in activities
		// started from here, such as another person's page.
		userid=getIntent().getStringExtra("userid");
		new Thread(runnable).start();
	}

	public void InitUI() {
		options=CommonFun.getChatDisplayImageOptionsBuilder().build();
		zhu_guan=(ImageView)findViewById(R.id.zhu_guan);
		userid=getIntent().getStringExtra("userid");
		option=CommonFun.getoptions();
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("我的发布");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);
		
		
		com_home_img = (ImageView) findViewById(R.id.com_home_img);
		com_home_img.setVisibility(View.GONE);
		com_home_img.setImageResource(R.drawable.img_add_sucai);
		com_home_img.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showAvatarPop();
			}
		});
		linguanzhu=(LinearLayout)findViewById(R.id.lin_guanzhu);
		txtvideoCount=(TextView)findViewById(R.id.videoCount);
		txtarticleCount=(TextView)findViewById(R.id.articleCount);
		txtuserNickName=(TextView)findViewById(R.id.userNickName);
		txtuserHeadUrl=(ImageView)findViewById(R.id.userHeadUrl);
		txtfansCount=(TextView)findViewById(R.id.fansCount);
		txtattentCount=(TextView)findViewById(R.id.attentCount);
		txtmaterialCount=(TextView)findViewById(R.id.materialCount);
		videzuoping=(TextView)findViewById(R.id.videzuoping);
		material=(TextView)findViewById(R.id.material);
		article=(TextView)findViewById(R.id.article);
		
		
		linsucai=(LinearLayout)findViewById(R.id.linsucai);
		lintiezi=(LinearLayout)findViewById(R.id.lintiezi);
		linworks=(LinearLayout)findViewById(R.id.linworks);
		zhuye_vp=(ViewPager)findViewById(R.id.zhuye_vp);
		// The activity handles back and the three count blocks in onClick.
		com_back_lin.setOnClickListener(this);
		
		lintiezi.setOnClickListener(this);
		linworks.setOnClickListener(this);
		linsucai.setOnClickListener(this);
		linguanzhu.setOnClickListener(this);
		mFmList=new ArrayList<Fragment>();
		FraWorks fraWorks=new FraWorks();//视频作品
		
		
		FraTieZIi fraTieZIi=new FraTieZIi();//帖子
		mFmList.add(fraWorks);
		mFmList.add(fraTieZIi);
		mFmList.add(new FraSuCai());//爆光 (typeId 2), the page lintiezi opens
		// Page order matters: index 0 is FraWorks, index 1 is FraTieZIi and index 2 is FraSuCai,
		// matching the setCurrentItem calls in onClick.
		MyPager pager=new MyPager(getSupportFragmentManager(), mFmList);
		zhuye_vp.setAdapter(pager);	
		
		
		
		// Replaces the activity listener set above, so taps on lin_guanzhu open the follow list
		// with the current static userid, which may be the logged-in id put there by GetPersonZhu.
		linguanzhu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//我的关注
				Intent inten=new Intent(ActivitySoundPerson.this,Activity_GuanzhuFan.class);
				//传递userid
				inten.putExtra("userid", userid);
				startActivity(inten);
			}
		});
		
		
	}
	//viewpager的适配器
	class MyPager extends FragmentPagerAdapter{
		List<Fragment> list;
		public MyPager(FragmentManager fm,List<Fragment> list) {
			super(fm);
			this.list=list;
		}
		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
		@Override
		public int getCount() {
			return list.size();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every tap first resets all six labels to black and the matching case then recolors its
		// own pair, so one pair is highlighted after a block tap; a back tap just finishes.
		txtarticleCount.setTextColor(Color.parseColor("#000000"));//帖子
		txtmaterialCount.setTextColor(Color.parseColor("#000000"));
		txtvideoCount.setTextColor(Color.parseColor("#000000"));//视频作品
		videzuoping.setTextColor(Color.parseColor("#000000"));
		material.setTextColor(Color.parseColor("#000000"));
		article.setTextColor(Color.parseColor("#000000"));
		switch(v.getId()){
		  case R.id.com_back_lin:
			finish();
			break;
		  //视频作品
		  case R.id.linworks:
			  zhuye_vp.setCurrentItem(0);
			  videzuoping.setTextColor(Color.parseColor("#30AFE6"));
			  txtvideoCount.setTextColor(Color.parseColor("#30AFE6"));
			  break;
		  case R.id.linsucai:
			  // linsucai shows page 1, the FraTieZIi fragment, while highlighting the material
			  // pair.
			  zhuye_vp.setCurrentItem(1);
			  material.setTextColor(Color.parseColor("#30AFE6"));
			  txtmaterialCount.setTextColor(Color.parseColor("#30AFE6"));
			  break;
		  case R.id.lintiezi:
			  zhuye_vp.setCurrentItem(2);
			  txtarticleCount.setTextColor(Color.parseColor("#30AFE6"));//帖子
			  article.setTextColor(Color.parseColor("#30AFE6"));
			  break;
		}
	}
	
	
	
	/**
	 * Created while the activity is constructed on the main thread, so messages from the worker
	 * threads are handled there and may touch views.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 236) {
				Map<String, Object> objects = (Map<String, Object>) msg.obj;
				// A missing bean leads to the server-error toast in the else branch, and the views
				// keep their previous values.
				mlist = (PersonZhuBean) objects.get("areas");
				if(objects.get("areas")!=null){
				String videoCount=mlist.getVideoCount();//个人视频作品总数
			    String chwl_Count=mlist.getChwlCount();//个人文字素材发布总数
			    String userNickName=mlist.getUserNickName();//用户昵称
			    String userHeadUrl=mlist.getUserHeadUrl();//用户头像路径
			    // The avatar URL is a fixed host prefix followed by the path from the bean.
			    x.image().bind(txtuserHeadUrl, "http://images.example"+userHeadUrl, option);
			    String fansCount=mlist.getFansCount();//粉丝总数
			    String attentCount=mlist.getAttentCount();//关注总数
			    String materialCount=mlist.getExposureCount();//爆光数量
			    int is_attent=mlist.getIs_attent();//判断是否关注  0为未关注，1为已关注
			     // Only the video count falls back to "0"; the other counts are set exactly as
			     // returned.
			     if(videoCount==null){
			    	 txtvideoCount.setText("0");
			     }else{
			    	 txtvideoCount.setText(videoCount);
			    	
			     }
			     // On one's own page the follow button is hidden. For example, with userid "12"
			     // and logged-in id "12" it goes GONE; with "15" it is set up as follow or
			     // unfollow.
			     if(userid!=Mapplication.userBean.getUser_id()&&(!userid.equals(Mapplication.userBean.getUser_id()))){
				      // is_attent 0 shows the add image and follows the viewed userid; any other
				      // value shows the cancel image and passes the attent id, converted to a
				      // string, to cancelAttentionThread.
				      if(is_attent==0) {//未关注
			    		 zhu_guan.setImageResource(R.drawable.addguan);
			    		 zhu_guan.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									//添加关注
									new Thread(new addAttentionThread(ActivitySoundPerson.this, handler, userid)).start();
								}
							});
			    	 }else{ //已关注
			    		 zhu_guan.setImageResource(R.drawable.quxiaoguan);
			    		 zhu_guan.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									//取消关注
									
									new Thread(new cancelAttentionThread(ActivitySoundPerson.this, handler, mlist.getAttentId()+"")).start();
									
								}
							});
						}

				     }else{
				    	 zhu_guan.setVisibility(View.GONE);
				     }
			    Log.d("videoCount", videoCount+"dfdsdfs");
			    // The article count view shows the exposure count, and the material count view
			    // shows the chwl count.
			    txtarticleCount.setText(materialCount);
			    txtuserNickName.setText(userNickName);
			    txtfansCount.setText(fansCount);
			    txtattentCount.setText(attentCount);
			    txtmaterialCount.setText(chwl_Count);
				}else{
					ToastUtil.showMessage("服务器异常");
				}
			}
			if(msg.what==249){
				Map<String, Object> hashMap=(Map<String, Object>) msg.obj;
				Object object=hashMap.get("areas");
				// For 249, any non-null "areas" counts as success and switches the icon to the
				// cancel-follow image; the reload then sets the button to cancel this follow.
				if(object==null){
					Toast.makeText(ActivitySoundPerson.this, "操作失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ActivitySoundPerson.this, "操作成功", Toast.LENGTH_SHORT).show();
					zhu_guan.setImageResource(R.drawable.quxiaoguan);
					new Thread(runnable).start();
				}
			}
			if(msg.what==250){
				Map<String, Object> hashMap=(Map<String, Object>) msg.obj;
				// A 250 message counts as success only when the "code" value's text is "0"; then
				// the icon goes back to the add image and the data is reloaded.
				String object=hashMap.get("code").toString();
				if(object!="0"&&(!object.equals("0"))){
					Toast.makeText(ActivitySoundPerson.this, "操作失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ActivitySoundPerson.this, "操作成功", Toast.LENGTH_SHORT).show();
					zhu_guan.setImageResource(R.drawable.addguan);
					new Thread(runnable).start();
				}
			}
		}
	};
	/**
	 * Runs GetPersonZhu off the main thread because it makes a network request, then posts code,
	 * message and bean together as message 236.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			PersonZhuBean mlist1 = GetPersonZhu();
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("code", code);
			result.put("message", message);
			result.put("areas", mlist1);
			handler.obtainMessage(236, result).sendToTarget();
		}
	};
	/**
	 * Set by GetPersonZhu on the worker thread and read by runnable right after it returns.
	 */
	String code = null;
	String message = null;
	String result = null;

	private PersonZhuBean GetPersonZhu() {
		// A missing or empty id falls back to the logged-in user and is written back to the static
		// field, so later follow-list and follow actions use the same id.
		if(userid==null||userid.equals("")){
			userid=Mapplication.userBean.getUser_id();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userid));
		PersonZhuBean mlist = null;
		String data = CommonFun.connectPhpPost(params, "myHomepage");// 请求个人主页数据
		if (data!=null) {
			ParseJson pj = new ParseJson(data);
			code = pj.getString("errorCode");
			message = pj.getString("msg");
			result = pj.getString("info");
			// The info text is parsed into a bean only when it is not null, "", "null" or "[]";
			// otherwise this returns null and the handler shows the server-error toast.
			if (result != null && !result.equals("")&&!result.equals("null")&&!result.equals("[]")) {
				mlist = ParseJson.paraserperson(result);
			}
		}
		// With no errorCode, message becomes the connection-failure string sent in the 236
		// message.
		if (code == null) {
			message = getString(R.string.conect_fail);
		}
		return mlist;
	}
	//自定义的广播，收到后刷新数据
	class RefreshNum extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			//一到这里就刷线呢数据
			new Thread(runnable).start();
		}
		
	}

}
