/*
 * Shows one on-site service order, passed in as the "item" extra, in read-only text fields and two
 * thumbnails. onCreate fills every field from that object, picks the proof hint from the requested
 * service and loads both thumbnails by id. Tapping a thumbnail opens a full-screen popup. The
 * original image loads on a background thread and is handed back through a Handler, and the popup
 * closes if loading fails.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.model.UpDoor;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;

public class OrderItemActivity  extends BaseActivity  implements View.OnClickListener{
	private TextView updown_shuye_edit,equipment_text2_content,name_content,iden_id_content;
	private 
	TextView write_price_edit,mobile_phone_edit,choose_date,choose_time,
	service_object,	address_edit,remarks_edit;
	/**
	 * Read from the "item" extra in onCreate and dereferenced at once, so that extra is required.
	 */
	private UpDoor door;
	private ImageView center_image,center_image2;
	private BitmapManager bitmapManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_item);
		bitmapManager = new BitmapManager();
		updown_shuye_edit = (TextView) findViewById(R.id.updown_shuye_edit);
		equipment_text2_content = (TextView) findViewById(R.id.equipment_text2_content);
		name_content = (TextView) findViewById(R.id.name_content);
		write_price_edit = (TextView) findViewById(R.id.write_price_text2);
		mobile_phone_edit = (TextView) findViewById(R.id.mobile_phone_edit2);
		choose_date = (TextView) findViewById(R.id.choose_date_text2);
		choose_time = (TextView) findViewById(R.id.choose_time_text2);
		service_object = (TextView)findViewById(R.id.service_object_text2);
		address_edit = (TextView) findViewById(R.id.address_text2_content);
		remarks_edit = (TextView) findViewById(R.id.remarks_text2_content);
		center_image = (ImageView) findViewById(R.id.center_image02);
		center_image2 = (ImageView) findViewById(R.id.center_image22);

		iden_id_content = (TextView)findViewById(R.id.iden_id_content);
		dialog = new Dialog(this, R.style.my_dialog);
		
		door = (UpDoor)getIntent().getSerializableExtra("item");
		// Prefixing "" makes each value a String, so numeric getters are never taken as resource
		// ids by setText, and a null shows as "null".
		write_price_edit.setText(""+door.getPrice_content());
		mobile_phone_edit.setText(""+door.getMobile());
		choose_date.setText(""+door.getDate());
		choose_time.setText(""+door.getTime());
		service_object.setText(""+door.getClient_type());
		address_edit.setText(""+door.getAdd_content());
		remarks_edit.setText(""+door.getIntroduce());
		name_content.setText(""+door.getText_name());
		// The requested-service value must be non-null. The two named services get their own proof
		// hints, and any other value gets the general one.
		String xuqiu = door.getText_xuqiu_content().toString();
		if(xuqiu.equals("输液")){
			updown_shuye_edit.setHint("输液证明单");
		}else if(xuqiu.equals("打针")){
			updown_shuye_edit.setHint("打针证明单");
		}else{
			updown_shuye_edit.setHint("相关证明单");
		}

		// Any nonzero value hides the text field.
		int iden_is = door.getWith_idendifier();
		if(iden_is!=0){
			iden_id_content.setVisibility(View.GONE);
		}
		// Only 0 and 1 set a text; any other value leaves the layout's default.
		int need = door.getNeed_device();
		if(need==0){
			equipment_text2_content.setText("不需要自带设备");
		}else if(need==1){
			equipment_text2_content.setText("需要自带设备");
		}
		//加载图片
		bitmapManager.loadBitmap(URLs.SJTDFILE+door.getCertify(), center_image);
		// Thumbnails use URLs.SJTDFILE followed by the id, and the same ids are passed to bigImage
		// on tap.
		bitmapManager.loadBitmap(URLs.SJTDFILE+door.getWith_idendifier(), center_image2);
		
		center_image.setOnClickListener(this);
		center_image2.setOnClickListener(this);
	}

	@Override
	public void init() {

	}


	@Override
	public void refresh(Object... param) {

	}
	

	
	//	大图显示
	private Dialog dialog;
	/**
	 * An id of "0" opens nothing. Otherwise the popup opens at once with a progress bar, and the
	 * image replaces the bar when the background load finishes.
	 */
	private void bigImage(final String id,View parent){ 
		if(!id.equals("0")){
			//打开图片显示界面
			LayoutInflater mLayoutInflater = LayoutInflater.from(application);  
			final View popView = mLayoutInflater.inflate(R.layout.showpicturebig, null);
			popView.getLayoutParams();
			popView.getLayoutParams();
			// The popup is full screen and focusable (last argument true); the PaintDrawable
			// background is set before it is shown.
			final PopupWindow  popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);	
			final ProgressBar bar = (ProgressBar) popView.findViewById(R.id.progressBar2);
			final ImageView show_picture = (ImageView) popView.findViewById(R.id.show_picture);

			popupWindow.setBackgroundDrawable(new PaintDrawable());
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0,0);
			//加载图片
			final Handler handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what==1){
						if(msg.obj!=null){
							bar.setVisibility(View.GONE);
							show_picture.setVisibility(View.VISIBLE);
							show_picture.setImageBitmap((Bitmap) msg.obj);
							show_picture.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									popupWindow.dismiss();
								}
							});
						}else{
							// A null bitmap, left by an AppException in the loader, closes the
							// popup instead of leaving the spinner running.
							popupWindow.dismiss();
						}

					}
				}
			};
			Runnable r=new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					try {
						// The "&original_flag=1" suffix asks for the original image rather than
						// the thumbnail URL used in onCreate.
						bitmap = ApiClient.getNetBitmap(URLs.SJTDFILE+id
								+"&original_flag=1");
					} catch (AppException e) {
						e.printStackTrace();
					}
					Message message=new Message();
					message.what=1;
					message.obj=bitmap;
					handler.sendMessage(message);
				}
			};
			new Thread(r).start();
		}

	}

	@Override
	public void onClick(View view) {
		// Each thumbnail passes its own id as a String, and the decor view serves as the popup's
		// anchor.
		switch (view.getId()) {
		case R.id.center_image02:
			//大图
			bigImage(new StringBuilder(String.valueOf(door.getCertify())).toString(), getWindow().getDecorView());
			break;
		case R.id.center_image22:
			//大图
			bigImage(new StringBuilder(String.valueOf(door.getWith_idendifier())).toString(), getWindow().getDecorView());
			break;

		default:
			break;
		}
	}

}
