/*
 * Shows a short toast whose view is the lay_login_toast layout with the given text in tv_ads_main.
 * The toast is anchored to the top of the screen and pushed down by one third of the display
 * height.
 */
package com.selnolin.biotime.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolin.biotime.R;

public class CustomToast{
	private static TextView mTextView;
	private static ImageView mImageView;
	public static void showToast(Activity act,String str){
		//获取LayoutInfalter实例
		LayoutInflater inflater = LayoutInflater.from(act);
		//获取需要展示信息的View
		View layout = inflater.inflate(R.layout.lay_login_toast, null);
		//为控件赋值
		((TextView) layout.findViewById(R.id.tv_ads_main)).setText(str);
		//封装Toast对象
		Toast toast = new Toast(act);
		
		WindowManager winManager = (WindowManager)act.getSystemService(Context.WINDOW_SERVICE); 
		int height =winManager.getDefaultDisplay().getHeight(); 
		int width =winManager.getDefaultDisplay().getWidth(); 

		// The vertical offset is measured from the top edge, so on a display 1920 px high the
		// toast sits 640 px down.
		toast.setGravity(Gravity.TOP, 0,height/3);
		
		toast.setDuration(Toast.LENGTH_SHORT);
		//为toast对象设置view
		toast.setView(layout);
	
		toast.show();
		
	}
}
