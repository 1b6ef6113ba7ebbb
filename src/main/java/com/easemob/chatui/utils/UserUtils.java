package com.easemob.chatui.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatui.domain.User;
import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.minepage.model.UserInfoBYhuanxinBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息工具类
 *
 */
public class UserUtils {
	
	/**
	 * Shared result slot for getUserInfo; every call overwrites it, so the value is not kept per
	 * caller.
	 */
	static User	user = null;
	/**
	 * 根据username从内存中的联系人列表获取相应user
	 * @param username
	 * @return
	 */
	public static User getUserInfo(String username){
		// A failed lookup is logged, and the method then returns null.
		try {
		user = HsApplication.getInstance().getContactList().get(username);
		} catch (Exception e) {
			e.printStackTrace();
			user = null;
		}
	
		System.out.println("CLApplication.getInstance().getContactList()"+HsApplication.getInstance().getContactList());
		if(user == null){
		}
		return user;
	}
	/**
	 * 通过环信用户名从服务器获取用户信息，显示到控件上并存入联系人列表
	 * @param username
	 */
		private static void getUserInfoByHuanxinName(final Context context, final String username, final ImageView imageView, final TextView textView1,final TextView textView2,final ImageView sex_iv) {
			// Without a network only a toast is shown, and the views keep their current content.
			if(Util.isNetAvailable(context)){
				Map<String, String> map = new HashMap<String, String>();
			
				
				map.put("username", username);
				String url = HttpUtile.getUrl("http://api.app.example/api/user/byHuanxin.do");
				// The response arrives asynchronously. The views are filled only when it succeeds,
				// and fail leaves them untouched.
				HttpManager.getDefault().post(url, map, new IRsCallBack<UserInfoBYhuanxinBean>() {
					@Override
					public void successful(UserInfoBYhuanxinBean data, String json) {
						if (data!=null) {
							
							UserInfoBYhuanxinBean userInfoBYhuanxin=data;
							// A missing image URL falls back to the default friend icon.
							if (userInfoBYhuanxin.getUserImg()!=null) {
								Util.intoPictor(context, userInfoBYhuanxin.getUserImg(),imageView);
							}
							else
							{
								imageView.setImageResource(R.drawable.friends_noiv);		
								
							}
							textView1.setText(userInfoBYhuanxin.getRealname());
							
							// textView2 and sex_iv may be null, because setUserAvatarround passes
							// null for both.
							if (textView2!=null) {
								textView2.setText(userInfoBYhuanxin.getAreaName());
							}
							if (userInfoBYhuanxin.getGender()!=null&&sex_iv!=null) {
								// Gender 1 shows the male icon and any other value the female one.
								// A null gender leaves the icon unchanged.
								if (userInfoBYhuanxin.getGender()==1) {
									sex_iv.setImageResource(R.drawable.sex_man);
								}else
								{
									sex_iv.setImageResource(R.drawable.sex_women);
								}
							}
							
							String username=userInfoBYhuanxin.getHuanxinUserName();
							String nickname=userInfoBYhuanxin.getRealname();
							String avatar=userInfoBYhuanxin.getUserImg();
							int userId=userInfoBYhuanxin.getId();
							Integer gender=userInfoBYhuanxin.getGender();
							String areaName=userInfoBYhuanxin.getAreaName();
							int areaId=userInfoBYhuanxin.getAreaId();
							int townId=userInfoBYhuanxin.getTownId();
							int countyId=userInfoBYhuanxin.getCountyId();
							boolean isVillageAdmin=userInfoBYhuanxin.isVillageAdmin();
							boolean isLawer=userInfoBYhuanxin.isLawer();
							
							User user = new User();
							user.setNick(nickname);
							user.setAvatar(avatar);
							user.setUserId(userId);
							user.setUsername(username);
							user.setGender(gender);
							user.setAreaName(areaName);
							user.setAreaId(areaId);
							user.setTownId(townId);
							user.setCountyId(countyId);
							user.setLawer(isLawer);
							user.setVillageAdmin(isVillageAdmin);
							
							// Caching the result lets the next getUserInfo call for this name skip
							// the request. The key is the name returned by the server.
							HsApplication.getInstance().addContactList(username, user);
							
							System.out.println("CLApplication.getInstance().getContactList()11"+HsApplication.getInstance().getContactList());
						}
						
						
					}
					@Override
					public boolean fail(UserInfoBYhuanxinBean data, String json) {
						Log.i("LawyerActivity", "请求失败");
						return false;
					}
				}, UserInfoBYhuanxinBean.class);
			}
			else
			{
				ToastUtils.ShowToastMessage(R.string.nonet, context);
			}			
		}

	/**
	 * 设置用户头像
	 * @param username
	 */
	public static void setUserAvatar(Context context, String username, ImageView imageView){
		User user = getUserInfo(username);
		if(user != null){
			// The default icon stays as placeholder until the avatar loads.
			Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.friends_noiv).into(imageView);	
		}else{
			Picasso.with(context).load(R.drawable.friends_noiv).into(imageView);
		}	
	}
	/**
	 * 设置圆形用户头像
	 * @param username
	 */
	public static void setUserAvatarround(final Context context, String username, final ImageView imageView, final TextView textView){
		User user = getUserInfo(username);
		// A cached user without an avatar is fetched again from the server.
		if(user != null&&user.getAvatar()!=null){
			Util.intoPictor(context, user.getAvatar(), imageView);	
			textView.setText(user.getNick());
		}else{
			getUserInfoByHuanxinName(context, username, imageView, textView, null, null);
		}	
	}
	
	public static void setGroupInfo(final Context context, String username, final ImageView imageView, final TextView textView1,final TextView textView2,final ImageView sex_iv,ImageView samevg_tag_iv,ImageView sametown_tag_iv,ImageView samecounty_tag_iv){
		User user = getUserInfo(username);
		// Unlike the round variant, a cached user is used even without an avatar, so textView2
		// must then be non-null.
		if(user != null){
			Util.intoPictor(context, user.getAvatar(), imageView);	
			textView1.setText(user.getNick());
			textView2.setText(user.getAreaName());
			if (user.getGender()!=null&&sex_iv!=null) {
				if (user.getGender()==1) {
					sex_iv.setImageResource(R.drawable.sex_man);
				}else
				{
					sex_iv.setImageResource(R.drawable.sex_women);
				}
			}
		}else{
			getUserInfoByHuanxinName(context, username, imageView, textView1, textView2, sex_iv);
		}	
	}
}
